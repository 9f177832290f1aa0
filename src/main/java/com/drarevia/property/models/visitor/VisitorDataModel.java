/*
 * Builds Volley POST requests for three visitor actions: sending a second invitation, loading the
 * visit history and deleting one of the user's visitors. Each method captures its endpoint and
 * entity in an anonymous GSonRequest. Its getParams, run by Volley when the body is written,
 * passes the entity through RequestParamsWrapper to get the signed common fields plus the entity
 * as RECDATA JSON. The requests are returned unsent, and queueing them is up to the caller.
 */
package com.drarevia.property.models.visitor;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.VisitorGetTowEntity;
import com.drarevia.property.entities.VisitorHistoryResponseEntity;
import com.drarevia.property.entities.request.DeleteRequestEntity;
import com.drarevia.property.entities.request.VisitorGetTowRequestEntity;
import com.drarevia.property.entities.request.VisitorHistoryRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

public class VisitorDataModel extends BaseModel {

    /**
     * 二次邀请
     */
    public Request attemptTwoApi(final Context ctx, VisitorGetTowRequestEntity requestEntity
            , GSonRequest.Callback<VisitorGetTowEntity> listener) {
        final String URL = API.visitor.API_VISITOR_TWO;
        return new GSonRequest<VisitorGetTowEntity>(Request.Method.POST,
                URL, VisitorGetTowEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<VisitorGetTowRequestEntity> wrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                // METHOD comes from the base model's getMethodName applied to this endpoint
                // string, so changing the constant also changes METHOD.
                Map<String, String> requestParams = wrapper.getRequestParams(VisitorDataModel.this.getMethodName(URL));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }

    /**
     * 获取来访列表
     */
    public Request attemptHistory(final Context ctx, VisitorHistoryRequestEntity requestEntity
            , GSonRequest.Callback<VisitorHistoryResponseEntity> listener) {
        final String URL = API.visitor.API_VISITOR_HISTORY_LIST;

        return new GSonRequest<VisitorHistoryResponseEntity>(Request.Method.POST,
                URL, VisitorHistoryResponseEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<VisitorHistoryRequestEntity> wrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = wrapper.getRequestParams(VisitorDataModel.this.getMethodName(URL));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };

    }

    /**
     * 删除我的访客
     */
    public Request attemptMyVisitorDelete(final Context ctx, DeleteRequestEntity requestEntity
            , GSonRequest.Callback<Object> listener) {
        final String URL = API.visitor.API_DELETE_MINE_CIRCLE;
        // No response class is given to GSonRequest and the listener is typed Object, so the
        // caller gets no typed entity back.
        return new GSonRequest<Object>(Request.Method.POST,
                URL, null, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The DeleteRequestEntity's fields, serialized by Gson, become the RECDATA JSON
                // text.
                RequestParamsWrapper<DeleteRequestEntity> wrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = wrapper.getRequestParams(VisitorDataModel.this.getMethodName(URL));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };

    }

}
