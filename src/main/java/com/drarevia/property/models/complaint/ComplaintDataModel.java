/*
 * Builds the Volley POST requests for the complaint pages: filing a complaint, loading one
 * complaint's detail, fetching a complaint count, commenting on a complaint and listing
 * complaints. Each method returns an anonymous GSonRequest whose getParams builds form fields with
 * RequestParamsWrapper and getMethodName(url) and logs them. The reply is parsed into the class
 * given to the constructor and passed to the listener. Detail and count differ from the rest:
 * detail sends a hand-built map instead of an entity, and count passes no entity at all. Nothing
 * is queued here.
 */
package com.drarevia.property.models.complaint;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.ComplaintNumEntity;
import com.drarevia.property.entities.RepairEntity;
import com.drarevia.property.entities.RepairListEntity;
import com.drarevia.property.entities.request.BaseListRequestEntity2;
import com.drarevia.property.entities.request.BaseSendCommentRequestEntity;
import com.drarevia.property.entities.request.ComplaintAddRequestEntity;
import com.drarevia.property.entities.request.DeleteRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载投诉页面的数据
 */

public class ComplaintDataModel extends BaseModel {
    public ComplaintDataModel() {
        super();
    }

    /**
     * Filing a complaint uses BaseResponseWrapper.EmptyEntity as the reply type rather than a data
     * entity.
     */
    public Request complaintAddApi(final Context ctx, final ComplaintAddRequestEntity entity, GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> listener) {
        String url = API.complaint.API_ADD_COMPLAINT;
        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url,
                BaseResponseWrapper.EmptyEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<ComplaintAddRequestEntity>(ctx, entity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

    }

    /**
     * The complaint detail reply is parsed into RepairEntity.
     */
    public Request complaintDetailApi(final Context ctx, final String rid, GSonRequest.Callback<RepairEntity> listener) {
        String url = API.complaint.API_DETIALE_COMPLAINT;
        // The map is filled once, when this method runs, so rid is fixed at that moment; a null
        // rid is stored as a null value, since HashMap accepts null values.
        final Map<String, String> map = new HashMap<>();
        map.put("rid", rid);
        return new GSonRequest<RepairEntity>(Request.Method.POST, url, RepairEntity.class,
                listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // RequestParamsWrapper is typed with Map<String, String> here, so the wrapper
                // receives the map itself instead of an entity object.
                Map<String, String> params = new RequestParamsWrapper<Map<String, String>>(ctx, map).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * The count request takes no input from the caller; only the context reaches the wrapper.
     */
    public Request complaintNum(final Context ctx, GSonRequest.Callback<ComplaintNumEntity> listener) {
        String url = API.complaint.API_COMPLAINT_NUM;
        return new GSonRequest<ComplaintNumEntity>(Request.Method.POST, url, ComplaintNumEntity.class,
                listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The single-argument wrapper constructor is used, so the body holds only what
                // RequestParamsWrapper adds from the context and the method name.
                Map<String, String> params = new RequestParamsWrapper<Object>(ctx).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Posts to the same API_SEND_COM_COMPLAINT URL as CommonAppraiseModel.complaintSendCommentApi,
     * but with a BaseSendCommentRequestEntity body; both parse the reply as DeleteRequestEntity.
     */
    public Request complaintSendCommentApi(final Context ctx, final BaseSendCommentRequestEntity entity, GSonRequest.Callback<DeleteRequestEntity> listener) {
        String url = API.complaint.API_SEND_COM_COMPLAINT;
        return new GSonRequest<DeleteRequestEntity>(Request.Method.POST, url,
                DeleteRequestEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<BaseSendCommentRequestEntity>(ctx, entity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Complaint list; BaseListRequestEntity2 supplies the fields and the reply is parsed into
     * RepairListEntity.
     */
    public Request complaintListApi(final Context ctx, final BaseListRequestEntity2 entity, GSonRequest.Callback<RepairListEntity> listener) {
        String url = API.complaint.API_LIST_COMPLAINT;
        return new GSonRequest<RepairListEntity>(Request.Method.POST, url, RepairListEntity.class,
                listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<BaseListRequestEntity2>(ctx, entity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
