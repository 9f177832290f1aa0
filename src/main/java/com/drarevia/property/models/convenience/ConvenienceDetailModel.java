/*
 * Builds Volley POST requests for one convenience post: loading the post detail, loading its
 * comment list and publishing a comment. The three methods share one shape. Each captures the
 * context and a request entity and returns an unsent GSonRequest typed to its response class. The
 * overridden getParams then turns the entity into form parameters through RequestParamsWrapper,
 * keyed by getMethodName(url). The caller enqueues the returned request and receives the response
 * or error through the callback.
 */
package com.drarevia.property.models.convenience;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.ContentDetailResponseEntity;
import com.drarevia.property.entities.ConvenienceDetailResponseEntity;
import com.drarevia.property.entities.ConvenienceMessageDetailResponseEntity;
import com.drarevia.property.entities.request.ConvenienceDetailMsgRequestEntity;
import com.drarevia.property.entities.request.ConvenienceDetailRequestEntity;
import com.drarevia.property.entities.request.ConvenienceSendRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

public class ConvenienceDetailModel extends BaseModel {

    /**
     * 获取便利信息详情
     */
    public Request attemptConvenienceDetail(final Context ctx,
                                            final ConvenienceDetailMsgRequestEntity requestEntity,
                                            GSonRequest.Callback<ConvenienceMessageDetailResponseEntity> listener) {
        final String url = API.convenience.API_GET_CONVENIENCE_DETAIL;
        // The class argument has to agree with the callback's type parameter, because it names the
        // type this listener is declared to receive.
        return new GSonRequest<ConvenienceMessageDetailResponseEntity>(Request.Method.POST, url, ConvenienceMessageDetailResponseEntity.class, listener) {
            // Volley runs getParams while building the POST body, so requestEntity is read at send
            // time, not when this method returns.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, requestEntity);
                final Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                // Logging happens after the wrapper has run, so the logged map shows exactly what
                // goes into the body.
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 获取评论列表
     */
    public Request attemptConvenienceComment(final Context ctx,
                                             final ConvenienceDetailRequestEntity requestEntity,
                                             GSonRequest.Callback<ConvenienceDetailResponseEntity> listener) {
        // The comment list pairs ConvenienceDetailRequestEntity with
        // ConvenienceDetailResponseEntity. The post detail above uses the Msg request type and the
        // message response type instead. Callers must keep these exact pairings, since the
        // signatures enforce them.
        final String url = API.convenience.API_GET_COMMENT_LIST;
        return new GSonRequest<ConvenienceDetailResponseEntity>(Request.Method.POST, url, ConvenienceDetailResponseEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, requestEntity);
                final Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 发布评论
     */
    public Request attemptConvenienceSend(final Context ctx,
                                          final ConvenienceSendRequestEntity requestEntity,
                                          GSonRequest.Callback<ContentDetailResponseEntity> listener) {
        final String url = API.convenience.API_PUBLISH_COMMENT;
        // Publishing a comment is answered with ContentDetailResponseEntity, so the listener for
        // this call is typed to that class rather than to one of the convenience response types.
        return new GSonRequest<ContentDetailResponseEntity>(Request.Method.POST, url, ContentDetailResponseEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, requestEntity);
                final Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
