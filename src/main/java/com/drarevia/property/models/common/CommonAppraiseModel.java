/*
 * Builds Volley POST requests that submit a user's evaluation comment for three kinds of record:
 * repair orders, complaints and consultations. Each method captures the caller's context and
 * request entity in an anonymous GSonRequest subclass. Its getParams turns the entity into form
 * fields through RequestParamsWrapper, passing the name getMethodName returns for the endpoint
 * URL. The methods only build and return the request with the caller's callback; nothing here adds
 * it to a queue, so the caller must do that.
 */
package com.drarevia.property.models.common;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.request.AppraiseCommentRequestEntity;
import com.drarevia.property.entities.request.DeleteRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

/**
 * 用户评价动作处理
 */

public class CommonAppraiseModel extends BaseModel {
    public CommonAppraiseModel() {
        super();
    }

    /**
     * Repair variant; the reply is parsed into DeleteRequestEntity and delivered to listener.
     */
    public Request repairSendCommentApi(final Context ctx,
                                        final AppraiseCommentRequestEntity entity, GSonRequest.Callback<DeleteRequestEntity> listener) {
        String url = API.repair.API_PUBLISH_COMMENT;
        return new GSonRequest<DeleteRequestEntity>(Request.Method.POST, url,
                DeleteRequestEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Fields are read from entity only when getParams runs, not when the request
                // object is built, so changes made to entity before the request is sent end up in
                // the body.
                Map<String, String> params = new RequestParamsWrapper<AppraiseCommentRequestEntity>(ctx, entity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Uses the same endpoint as ComplaintDataModel.complaintSendCommentApi, but the body comes
     * from an AppraiseCommentRequestEntity instead of a BaseSendCommentRequestEntity.
     */
    public Request complaintSendCommentApi(final Context ctx,
                                           final AppraiseCommentRequestEntity entity, GSonRequest.Callback<DeleteRequestEntity> listener) {
        String url = API.complaint.API_SEND_COM_COMPLAINT;
        return new GSonRequest<DeleteRequestEntity>(Request.Method.POST, url,
                DeleteRequestEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<AppraiseCommentRequestEntity>(ctx, entity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    public Request consultSendCommentApi(final Context ctx, final AppraiseCommentRequestEntity entity,
                                         GSonRequest.Callback<Object> listener) {
        String url = API.consultation.API_CONSULTATION_COMMENT;
        // Object.class is given as the response type, so the listener is typed Object rather than
        // a specific entity.
        return new GSonRequest<Object>(Request.Method.POST, url, Object.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<AppraiseCommentRequestEntity>(ctx, entity)
                        .getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
