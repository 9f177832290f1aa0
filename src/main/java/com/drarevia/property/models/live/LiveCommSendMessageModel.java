/*
 * Sends a new community comment. A single POST GSonRequest carries the caller's
 * ConvenienceSendRequestEntity as form fields and delivers a ContentDetailResponseEntity to the
 * callback. The fields are built in getParams only when Volley asks for the body.
 */
package com.drarevia.property.models.live;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.ContentDetailResponseEntity;
import com.drarevia.property.entities.request.ConvenienceSendRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

public class LiveCommSendMessageModel extends BaseModel {
    public LiveCommSendMessageModel() {

    }

    /**
     * The entity, context and callback are captured as final parameters by the anonymous request.
     */
    public Request attemptConvenienceSend(final Context ctx, final ConvenienceSendRequestEntity requestEntity,
                                          final GSonRequest.Callback<ContentDetailResponseEntity> callback) {
        final String url = API.community.API_LIVE_COMM_PUBLISH_COMMENT;
        return new GSonRequest<ContentDetailResponseEntity>(Request.Method.POST, url, ContentDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                // A new wrapper and parameter map are created on each getParams call, so the
                // entity's state at send time is what gets posted.
                RequestParamsWrapper<ConvenienceSendRequestEntity> requestParamsWrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = requestParamsWrapper.getRequestParams(getMethodName(url));
                // Logs the map at debug level.
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };

    }
}
