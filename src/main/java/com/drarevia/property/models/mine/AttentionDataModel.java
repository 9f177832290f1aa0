/*
 * Builds Volley POST requests for the user's own area: an advertisement list, the followed-users
 * list, cancelling a follow, and a call to API_GET_NEW_MESSAGE whose reply is parsed as
 * UserInfoEntity. Each method returns an unsent GSonRequest. Its getParams passes ctx, plus the
 * request entity for cancelAttention, to RequestParamsWrapper along with getMethodName(url).
 * Unlike the maintenance fee models, these requests do not log their parameters.
 */
package com.drarevia.property.models.mine;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.AdvertisementEntity;
import com.drarevia.property.entities.AttentionFriendEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.CancelAttentionRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

/**
 * 我的关注列表
 */
public class AttentionDataModel extends BaseModel {


    /**
     * 获取广告列表
     */
    public Request obtainAdvertisementServer(final Context ctx,
                                             GSonRequest.Callback<AdvertisementEntity> listener) {
        final String url = API.mine.API_ADVE_TISEMENT_API;
        return new GSonRequest<AdvertisementEntity>(Request.Method.POST,
                url, AdvertisementEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The wrapper's map is returned as is; only parameters built from ctx are sent.
                return new RequestParamsWrapper(ctx).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 获取我的关注人列表
     */
    public Request obtainAttentionsFromServer(final Context ctx,
                                              GSonRequest.Callback<AttentionFriendEntity> listener) {
        final String url = API.mine.API_GET_MINE_ATTENTION_LIST;
        return new GSonRequest<AttentionFriendEntity>(Request.Method.POST,
                url, AttentionFriendEntity.class, listener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Same ctx-only parameters as the advertisement request; only the url and the
                // AttentionFriendEntity reply type differ.
                return new RequestParamsWrapper(ctx).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 取消关注
     */
    public Request cancelAttention(final Context ctx,
                                   final CancelAttentionRequestEntity params,
                                   GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> listener) {
        final String url = API.mine.API_CANCEL_ATTENTION;
        // The reply is parsed into BaseResponseWrapper.EmptyEntity, so the listener receives that
        // type rather than a data entity.
        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST,
                url, BaseResponseWrapper.EmptyEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // params here is the final CancelAttentionRequestEntity argument, not a map; the
                // wrapper turns its fields into form parameters each time getParams runs.
                return new RequestParamsWrapper(ctx, params).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 获取新信息
     */
    public Request obtainCommunityFromServer(final Context ctx,
                                             GSonRequest.Callback<UserInfoEntity> listener) {
        final String url = API.mine.API_GET_NEW_MESSAGE;
        return new GSonRequest<UserInfoEntity>(Request.Method.POST,
                url, UserInfoEntity.class, listener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Only ctx-derived parameters are sent, and the reply from API_GET_NEW_MESSAGE is
                // parsed into UserInfoEntity.
                return new RequestParamsWrapper(ctx).getRequestParams(getMethodName(url));
            }
        };
    }


}
