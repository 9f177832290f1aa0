/*
 * Builds POST requests that bind the user to a community, either by certificate details or by a
 * code, with both replies typed as UserInfoEntity. Each method wraps its entity in an anonymous
 * GSonRequest whose getParams builds form fields through RequestParamsWrapper, passing the name
 * getMethodName returns for the URL. The request is returned for the caller to queue.
 */
package com.drarevia.property.models.community;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.CommunityCerBoundRequestEntity;
import com.drarevia.property.entities.request.CommunityCodeBoundRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

public class CommunityBoundModel extends BaseModel {

    /**
     * Certificate route: fields come from CommunityCerBoundRequestEntity and are posted to
     * API_COMMUNITY_CER_BOUND.
     */
    public Request attemptCommunitycerboundapi(final Context ctx, final CommunityCerBoundRequestEntity entity,
                                               GSonRequest.Callback<UserInfoEntity> listener) {
        String url = API.mine.API_COMMUNITY_CER_BOUND;
        return new GSonRequest<UserInfoEntity>(Request.Method.POST, url, UserInfoEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<CommunityCerBoundRequestEntity>(ctx, entity)
                        .getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Code route: identical to the certificate method except for the entity type and the
     * API_COMMUNITY_CODE_BOUND endpoint; the two share no code, so a change to the common request
     * shape has to be made in both.
     */
    public Request attemptCommunitycodeboundapi(final Context ctx, final CommunityCodeBoundRequestEntity entity,
                                                GSonRequest.Callback<UserInfoEntity> listener) {
        String url = API.mine.API_COMMUNITY_CODE_BOUND;
        return new GSonRequest<UserInfoEntity>(Request.Method.POST, url, UserInfoEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The entity is read when getParams runs at send time, not when this method is
                // called.
                Map<String, String> params = new RequestParamsWrapper<CommunityCodeBoundRequestEntity>(ctx, entity)
                        .getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
