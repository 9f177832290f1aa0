/*
 * Builds Volley POST requests for an express list and for the time of one express record, parsed
 * into ExpressListEntity and the nested ExpressTime. Both methods follow one path. The URL
 * constant picks the endpoint. getParams, run by Volley when it needs the body, wraps the Context
 * and the call's fields in a RequestParamsWrapper and returns its map for the name getMethodName
 * derives from that URL. Nothing is queued here; callers submit the returned Request themselves.
 */
package com.drarevia.property.models.express;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.ExpressListEntity;
import com.drarevia.property.entities.request.ExpressParamsEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

public class ExpressDataModel extends BaseModel {

    /**
     * 快递列表
     */
    public Request getExpressListApi(final Context ctx, final ExpressParamsEntity paramsEntity,
                                     final GSonRequest.Callback<ExpressListEntity> callback) {
        final String url = API.express.API_EXPERESS_LIST;

        GSonRequest<ExpressListEntity> request = new GSonRequest<ExpressListEntity>(Request.Method.POST,
                url,
                ExpressListEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's paramsEntity is handed to the wrapper only when getParams runs, so
                // the wrapper sees that object as it is at send time, not as it was when
                // getExpressListApi was called.
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx, paramsEntity);
                Map<String, String> postHeader = paramsWrapper.getRequestParams(ExpressDataModel.this.getMethodName(url));
                Log.d("Request Params", postHeader.toString());
                return postHeader;
            }
        };
        return request;
    }


    /**
     * 快递时间列表
     */
    public Request getEnsureEexpressApi(final Context ctx, final String id,
                                        final GSonRequest.Callback<ExpressTime> callback) {
        final String url = API.express.API_EXPERESS_ENSURE;
        final Map<String, String> parme = new HashMap<>();
        // The id argument goes out under the key rid, not id; a null id is kept as a null value in
        // the HashMap.
        parme.put("rid", id);
        GSonRequest<ExpressTime> request = new GSonRequest<ExpressTime>(Request.Method.POST,
                url,
                ExpressTime.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map captured above is reused on every body build for this request, so each
                // build gets the same rid.
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx, parme);
                Map<String, String> postHeader = paramsWrapper.getRequestParams(ExpressDataModel.this.getMethodName(url));
                Log.d("Request Params", postHeader.toString());
                return postHeader;
            }
        };
        return request;
    }

    /**
     * Response type for getEnsureEexpressApi, parsed with the class object passed to its
     * GSonRequest; it holds only the taketime string.
     */
    public class ExpressTime {

        /**
         * Left null by GSON parsing when the response has no taketime field.
         */
        private String taketime;

        public String getTaketime() {
            return taketime;
        }

        public void setTaketime(String taketime) {
            this.taketime = taketime;
        }

    }
}
