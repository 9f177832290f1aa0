/*
 * Builds Volley POST requests for the consultation endpoints: registering a consultation, loading
 * a list page and loading one consultation's detail. Each method only constructs the request and
 * returns it. Nothing is sent until the caller adds it to a request queue, and the typed result
 * goes to the supplied callback. In every method the form parameters come from an overridden
 * getParams. There RequestParamsWrapper combines the context with either a request entity or a
 * one-entry map and produces the final map for getMethodName(url).
 */
package com.drarevia.property.models.consultation;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.ConsultDetailEntity;
import com.drarevia.property.entities.ConsultListEntity;
import com.drarevia.property.entities.request.BaseListRequestEntity2;
import com.drarevia.property.entities.request.ConsultRegisterEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

public class ConsultationDataModel extends BaseModel {

    /**
     * ctx and entity are final because the anonymous GSonRequest subclass captures them. The
     * entity is read inside getParams, so a change made to it after this method returns, but
     * before the request runs, is what gets sent.
     */
    public Request consultationAddApi(final Context ctx, final ConsultRegisterEntity entity, GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> listener){
        final String url = API.consultation.API_CONSULTATION_REGISTER;
        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, listener){
            // Volley calls getParams when it builds the body of a POST, so the parameters are
            // assembled at dispatch time rather than when the request object is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, entity);
                final Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                // The full parameter map, including whatever the wrapper added, is logged under
                // the tag "Request Params" each time the body is built.
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    public Request consultationListApi(final Context ctx, final BaseListRequestEntity2 entity, GSonRequest.Callback<ConsultListEntity> listener){
        final String url = API.consultation.API_CONSULTATION_LIST;
        return new GSonRequest<ConsultListEntity>(Request.Method.POST, url, ConsultListEntity.class, listener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, entity);
                final Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Unlike the other two methods, this one wraps a map holding only consultId under the key
     * "consultid". The map is built once here, and every getParams call wraps that same map.
     */
    public Request consultationDetailApi(final Context ctx, final String consultId, GSonRequest.Callback<ConsultDetailEntity> listener){
        final String url = API.consultation.API_CONSULTATION_DETAIL;
        final Map<String,String> map = new HashMap<>();
        map.put("consultid",consultId);
        return new GSonRequest<ConsultDetailEntity>(Request.Method.POST, url, ConsultDetailEntity.class, listener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx,map);
                final Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
