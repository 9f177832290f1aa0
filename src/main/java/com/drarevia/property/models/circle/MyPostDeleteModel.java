/*
 * Builds a Volley POST request that sends a DeleteRequestEntity to
 * API.mine.API_DELETE_MINE_CIRCLE. The body fields are produced lazily by the wrapper when Volley
 * encodes the request.
 */
package com.drarevia.property.models.circle;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.request.DeleteRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

public class MyPostDeleteModel extends BaseModel{


    /**
     * Returns the request unqueued, with null in place of a response class and an Object-typed
     * callback. It matches MyCommentsDeleteModel except for the URL.
     */
    public Request attemptMyPostDelete(final Context ctx, final DeleteRequestEntity requestEntity, final GSonRequest.Callback<Object> callback) {
        final String url = API.mine.API_DELETE_MINE_CIRCLE;
        GSonRequest<Object> deletePostRequest = new GSonRequest<Object>(Request.Method.POST, url, null, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper<>(ctx, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
        return deletePostRequest;
    }

}
