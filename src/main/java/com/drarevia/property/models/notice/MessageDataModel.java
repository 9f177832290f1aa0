/*
 * Builds, without sending, the Volley POST requests for messages: the message list, the unread
 * count, and clearing that count. Each method resolves its endpoint from API.message and returns
 * an anonymous GSonRequest. That request parses the reply into the given entity class and reports
 * through the listener pair or the callback. The form body is built only when Volley asks the
 * request for its parameters, so the context and request entity are read at dispatch time. Nothing
 * happens until the caller adds the returned Request to a queue.
 */
package com.drarevia.property.models.notice;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.MessageDetailsEntity;
import com.drarevia.property.entities.UnReadMessageResponseEntity;
import com.drarevia.property.entities.request.ClearUnreadMessageRequestEntity;
import com.drarevia.property.entities.request.MessageListRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

/**
 * 消息通知Model类
 */
public class MessageDataModel extends BaseModel {

    /**
     * 消息列表请求
     *
     * @param ctx           调用的context
     * @param params        MessageListRequestEntity 请求参数
     * @param listener      请求成功回调
     * @param errorListener 请求失败回调
     */
    public Request obtainMessageForServer(Context ctx, final MessageListRequestEntity params,
                                          Response.Listener<MessageDetailsEntity> listener,
                                          Response.ErrorListener errorListener) {

        // Kept final and captured by the anonymous subclass, so the same URL both addresses the
        // request and feeds getMethodName when the parameters are built.
        final String url = API.message.API_GET_MESSAGE_TYPE;
        return new GSonRequest<MessageDetailsEntity>(Request.Method.POST,
                url, MessageDetailsEntity.class, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this while encoding the POST body, so the wrapper is created from
                // ctx and params only then. Changes made to params after this method returns but
                // before dispatch are therefore sent.
                return new RequestParamsWrapper<>(ctx, params)
                        .getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 取得未读消息数量请求
     *
     * @param ctx      调用的context
     * @param callback 回调方法，处理成功和失败
     */
    public Request obtainUnreadMessageNumFromServer(Context ctx,
                                                    final GSonRequest.Callback<UnReadMessageResponseEntity> callback) {

        final String url = API.message.API_GET_MESSAGE_COUNT;

        // Uses the single-callback GSonRequest constructor instead of the success and error
        // listener pair that obtainMessageForServer takes.
        return new GSonRequest<UnReadMessageResponseEntity>(Request.Method.POST,
                url, UnReadMessageResponseEntity.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // No request entity is passed, so the body holds only what the wrapper adds from
                // the context and the method name derived from url.
                return new RequestParamsWrapper<Object>(ctx)
                        .getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 清除未读消息数量请求
     *
     * @param ctx      调用的context
     * @param params   ClearUnreadMessageRequestEntity 请求参数
     * @param callback 回调方法，处理成功和失败
     */
    public Request clearUnreadMessageNum(Context ctx, final ClearUnreadMessageRequestEntity params,
                                         final GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        final String url = API.message.API_CLEAR_UNREAD_MESSAGE;

        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST,
                url, BaseResponseWrapper.EmptyEntity.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Same shape as the list request: the clear entity is wrapped with the context at
                // dispatch time. The reply is parsed into BaseResponseWrapper.EmptyEntity, so that
                // empty class is the callback's typed result.
                return new RequestParamsWrapper<>(ctx, params)
                        .getRequestParams(getMethodName(url));
            }
        };
    }
}
