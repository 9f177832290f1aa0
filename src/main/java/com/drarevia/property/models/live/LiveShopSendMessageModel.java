/*
 * Builds two business-group POST requests for shop messages: one publishes a comment and the other
 * posts a reply. Each method captures its request entity and URL in an anonymous GSonRequest. Its
 * getParams passes them, with the URL-derived method name, to RequestParamsWrapper when Volley
 * builds the body. Neither method enqueues anything, so the caller must add the returned Request
 * to a queue.
 */
package com.drarevia.property.models.live;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.ContentDetailResponseEntity;
import com.drarevia.property.entities.ContentRplyResponseEntity;
import com.drarevia.property.entities.request.ContentRplyRequestEntity;
import com.drarevia.property.entities.request.ConvenienceSendRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

public class LiveShopSendMessageModel extends BaseModel {
    /**
     * Publishes a ConvenienceSendRequestEntity to the shop comment URL. The reply is delivered to
     * callback as a ContentDetailResponseEntity.
     */
    public Request attemptConvenienceSend(Context context, final ConvenienceSendRequestEntity requestEntity, GSonRequest.Callback<ContentDetailResponseEntity> callback) {
        final Context ctx           = context;
        final String  url           = API.business.API_LIVE_SHOP_PUBLISH_COMMENT;
        Class         responseClass = ContentDetailResponseEntity.class;
        return new GSonRequest<ContentDetailResponseEntity>(Request.Method.POST, url, responseClass, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The entity is read here, at send time, not when the request object was created.
                RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, requestEntity);
                Map<String, String> params = wrapper.getRequestParams(LiveShopSendMessageModel.this.getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Posts a ContentRplyRequestEntity to the shop reply list URL and hands the reply to callback
     * as ContentRplyResponseEntity.
     */
    public Request attemptContentReply(Context context, final ContentRplyRequestEntity requestEntity, GSonRequest.Callback<ContentRplyResponseEntity> callback) {
        final Context ctx           = context;
        final String  url           = API.business.API_REPLY_SHOP_LIST;
        Class         responseClass = ContentRplyResponseEntity.class;
        return new GSonRequest<ContentRplyResponseEntity>(Request.Method.POST, url, responseClass, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, requestEntity);
                Map<String, String> params = wrapper.getRequestParams(LiveShopSendMessageModel.this.getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

}
