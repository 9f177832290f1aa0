/*
 * Builds a Volley POST request for API.mine.API_GET_MINE_COMMENT_LIST. The
 * UserInfoListRequestEntity is wrapped into form fields only when Volley encodes the body, and the
 * reply is decoded as MyCommentsResponseEntity.
 */
package com.drarevia.property.models.circle;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.MyCommentsResponseEntity;
import com.drarevia.property.entities.request.UserInfoListRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

public class MyCommentsModel extends BaseModel {

    /**
     * Returns the request without queuing it. MyPostModel takes the same entity type, so a caller
     * can reuse one entity for both lists, changing only which model it calls.
     */
    public Request attemptMyComments(final Context ctx, final UserInfoListRequestEntity requestEntity, final GSonRequest.Callback<MyCommentsResponseEntity> callback) {
        final String url = API.mine.API_GET_MINE_COMMENT_LIST;
        GSonRequest<MyCommentsResponseEntity> myCommentsRequest = new GSonRequest<MyCommentsResponseEntity>(Request.Method.POST, url, MyCommentsResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Executed at send time, so entity fields changed after this method returns are
                // still picked up.
                Map<String, String> map = new RequestParamsWrapper<>(ctx, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
        return myCommentsRequest;

    }

}
