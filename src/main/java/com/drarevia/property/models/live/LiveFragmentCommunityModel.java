/*
 * Loads the community list: one POST request to the community list endpoint, parsed as a
 * LiveCommunityResponseEntity. The class keeps no state, so one instance can build any number of
 * independent requests.
 */
package com.drarevia.property.models.live;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.LiveCommunityResponseEntity;
import com.drarevia.property.entities.request.LiveCommunityRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

public class LiveFragmentCommunityModel extends BaseModel {

    public LiveFragmentCommunityModel() {

    }

    /**
     * The anonymous GSonRequest captures the caller's entity, context and callback. Its getParams
     * converts the entity through RequestParamsWrapper, keyed by the method name derived from this
     * url, then logs the resulting map before returning it.
     */
    public Request attemptConvenience(final Context ctx, final LiveCommunityRequestEntity requestEntity,
                                      final GSonRequest.Callback<LiveCommunityResponseEntity> callback) {
        final String url = API.community.API_LIVE_COMM_LIST;
        return new GSonRequest<LiveCommunityResponseEntity>(Request.Method.POST, url, LiveCommunityResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                RequestParamsWrapper<LiveCommunityRequestEntity> requestParamsWrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = requestParamsWrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };

    }

}
