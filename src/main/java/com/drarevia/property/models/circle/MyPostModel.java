/*
 * Builds a Volley POST request for API.mine.API_GET_MINE_CIRCLE_LIST. It wraps a
 * UserInfoListRequestEntity into form fields when Volley encodes the body and decodes the reply as
 * CircleListEntity.
 */
package com.drarevia.property.models.circle;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.CircleListEntity;
import com.drarevia.property.entities.request.UserInfoListRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

public class MyPostModel extends BaseModel {


    /**
     * Returns the request unqueued. It shares CircleListEntity with the feed requests in
     * CircleModel, so the same list handling can consume it.
     */
    public Request attemptMyPost(final Context ctx, final UserInfoListRequestEntity requestEntity, final GSonRequest.Callback<CircleListEntity> callback) {
        final String url = API.mine.API_GET_MINE_CIRCLE_LIST;
        GSonRequest<CircleListEntity> circleListRequest = new GSonRequest<CircleListEntity>(Request.Method.POST, url, CircleListEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper<>(ctx, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
        return circleListRequest;
    }
}
