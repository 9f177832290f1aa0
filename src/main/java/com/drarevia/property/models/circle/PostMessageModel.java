/*
 * Builds a Volley POST request that publishes a circle post to API.circle.API_PUBLISH_CIRCLE. The
 * PostMessageRequestEntity is converted to form fields only when Volley builds the body, and the
 * reply decodes to PostMessageResponseEntity.
 */
package com.drarevia.property.models.circle;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.PostMessageResponseEntity;
import com.drarevia.property.entities.request.PostMessageRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

public class PostMessageModel extends BaseModel {

    /**
     * Returns the request without queuing it. The entity is captured by reference, so it must be
     * complete before Volley sends it, not merely before this call.
     */
    public Request attmpetPostMessage(final Context ctx, final PostMessageRequestEntity requestEntity, final GSonRequest.Callback<PostMessageResponseEntity> callback) {
        final String url = API.circle.API_PUBLISH_CIRCLE;
        GSonRequest<PostMessageResponseEntity> postMessageRequest = new GSonRequest<PostMessageResponseEntity>(Request.Method.POST, url, PostMessageResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper<>(ctx, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
        return postMessageRequest;
    }
}
