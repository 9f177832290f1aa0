/*
 * Builds Volley POST requests for the owner-recommendation screens: a home list, project detail,
 * project feedback listing and sending, news list, detail and feedback, and an extended owner
 * list. Several methods reuse the realestate request entity types and the method names of
 * HousePurchasingModel while posting to API.ownerRecommd endpoints and, in places, binding replies
 * to OwnerRecommd response types. As in that model, each method returns an unqueued GSonRequest
 * whose getParams builds the body from RequestParamsWrapper only when Volley sends it.
 */
package com.drarevia.property.models.recommend;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.MoreOwnerListResponseEntity;
import com.drarevia.property.entities.OwnerRecommdDetailResponseEntity;
import com.drarevia.property.entities.OwnerRecommdFeedBackListResponseEntity;
import com.drarevia.property.entities.OwnerRecommdNewsDetailResponseEntity;
import com.drarevia.property.entities.OwnerRecommdNewsListResponseEntity;
import com.drarevia.property.entities.RealestateProjectFeedBackListResponseEntity;
import com.drarevia.property.entities.RealestateSendNewsFeedBackResponseEntity;
import com.drarevia.property.entities.RealestateSendProjectFeedBackResponseEntity;
import com.drarevia.property.entities.request.MoreOwnerListRequestEntity;
import com.drarevia.property.entities.request.OwnerRecommendationResponseEntity;
import com.drarevia.property.entities.request.RealestateNewsDetailRequestEntity;
import com.drarevia.property.entities.request.RealestateNewsFeedBackListRequestEntity;
import com.drarevia.property.entities.request.RealestateNewsListRequestEntity;
import com.drarevia.property.entities.request.RealestateProjectFeedBackListRequestEntity;
import com.drarevia.property.entities.request.RealestateProjectdetailRequestEntity;
import com.drarevia.property.entities.request.RealestateSendNewsFeedBackRequestEntity;
import com.drarevia.property.entities.request.RealestateSendProjectFeedBackRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

/**
 * Declares no fields of its own; every method is independent and returns a new request that the
 * caller must enqueue.
 */
public class OwnerRecommModel extends BaseModel {

    /**
     * Shares its name with the realestate home-list call but posts to API_OWNER_RECOMMD_HOME_LIST
     * and binds the reply to OwnerRecommendationResponseEntity, a type imported from the request
     * entities package.
     */
    public Request getRealestateHomeList(final Context ctx, GSonRequest.Callback<OwnerRecommendationResponseEntity> callback) {
        String url = API.ownerRecommd.API_OWNER_RECOMMD_HOME_LIST;
        return new GSonRequest<OwnerRecommendationResponseEntity>(Request.Method.POST, url, OwnerRecommendationResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No entity is passed, so the body is only what RequestParamsWrapper derives from
                // the Context and this URL's method name.
                Map<String, String> params = (new RequestParamsWrapper(ctx)).getRequestParams(OwnerRecommModel.this.getMethodName(url));
                return params;
            }
        };
    }
    /**
     * Reuses RealestateProjectdetailRequestEntity as input but reads the reply as
     * OwnerRecommdDetailResponseEntity, so the two models can share request builders while parsing
     * different detail payloads.
     */
    public Request getRealestateProjectdetail(final Context ctx, final RealestateProjectdetailRequestEntity entity, GSonRequest.Callback<OwnerRecommdDetailResponseEntity> callback) {
        String url = API.ownerRecommd.API_OWNERRECOMMD_PROJECTDETA;
        return new GSonRequest<OwnerRecommdDetailResponseEntity>(Request.Method.POST, url, OwnerRecommdDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The entity is read here at send time, not when getRealestateProjectdetail
                // returned.
                Map<String, String> params = (new RequestParamsWrapper(ctx, entity)).getRequestParams(OwnerRecommModel.this.getMethodName(url));
                return params;
            }
        };
    }

    /**
     * Keeps the realestate request and response types for feedback listing and only swaps the
     * endpoint to API_OWNERFEEDBACK_PRJECTFEED.
     */
    public Request getRealestateProjectFeedBackList(final Context ctx, final RealestateProjectFeedBackListRequestEntity entity, GSonRequest.Callback<RealestateProjectFeedBackListResponseEntity> callback) {
        String url = API.ownerRecommd.API_OWNERFEEDBACK_PRJECTFEED;
        return new GSonRequest<RealestateProjectFeedBackListResponseEntity>(Request.Method.POST, url, RealestateProjectFeedBackListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx, entity)).getRequestParams(OwnerRecommModel.this.getMethodName(url));
                return params;
            }
        };
    }

    /**
     * Sends project feedback to the owner-recommendation endpoint with the same request and
     * response types as the realestate version.
     */
    public Request getRealestateSendProjectFeedBack(final Context ctx, final RealestateSendProjectFeedBackRequestEntity entity, GSonRequest.Callback<RealestateSendProjectFeedBackResponseEntity> callback) {
        String url = API.ownerRecommd.API_OWNERRECOMMD_SEND_PROJECTFEEDBACK;
        return new GSonRequest<RealestateSendProjectFeedBackResponseEntity>(Request.Method.POST, url, RealestateSendProjectFeedBackResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx, entity)).getRequestParams(OwnerRecommModel.this.getMethodName(url));
                return params;
            }
        };
    }

    /**
     * Posts to API_OWNERRECOMMD_DETAIL and binds the reply to
     * OwnerRecommdNewsDetailResponseEntity, although the method name and input type match the
     * realestate news detail call.
     */
    public Request getRealestateNewsDetail(final Context ctx, final RealestateNewsDetailRequestEntity entity, GSonRequest.Callback<OwnerRecommdNewsDetailResponseEntity> callback) {
        String url = API.ownerRecommd.API_OWNERRECOMMD_DETAIL;
        return new GSonRequest<OwnerRecommdNewsDetailResponseEntity>(Request.Method.POST, url, OwnerRecommdNewsDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx, entity)).getRequestParams(OwnerRecommModel.this.getMethodName(url));
                return params;
            }
        };
    }

    /**
     * Lists news feedback via API_OWNENESRFEEDBACK_PRJECTFEED and returns
     * OwnerRecommdFeedBackListResponseEntity rather than the realestate feedback list type.
     */
    public Request getRealestateNewsFeedBackList(final Context ctx, final RealestateNewsFeedBackListRequestEntity entity, GSonRequest.Callback<OwnerRecommdFeedBackListResponseEntity> callback) {
        String url = API.ownerRecommd.API_OWNENESRFEEDBACK_PRJECTFEED;
        return new GSonRequest<OwnerRecommdFeedBackListResponseEntity>(Request.Method.POST, url, OwnerRecommdFeedBackListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx, entity)).getRequestParams(OwnerRecommModel.this.getMethodName(url));
                return params;
            }
        };
    }

    /**
     * Sends news feedback to the owner-recommendation endpoint, keeping the realestate request and
     * response types.
     */
    public Request getRealestateSendNewsFeedBack(final Context ctx, final RealestateSendNewsFeedBackRequestEntity entity, GSonRequest.Callback<RealestateSendNewsFeedBackResponseEntity> callback) {
        String url = API.ownerRecommd.API_OWNERRECOMMD_SENDNEWSFEEDBACK;
        return new GSonRequest<RealestateSendNewsFeedBackResponseEntity>(Request.Method.POST, url, RealestateSendNewsFeedBackResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx, entity)).getRequestParams(OwnerRecommModel.this.getMethodName(url));
                return params;
            }
        };
    }

    /**
     * Lists owner-recommendation news; the query fields come from the caller's
     * RealestateNewsListRequestEntity.
     */
    public Request getRealestateNewsList(final Context ctx, final RealestateNewsListRequestEntity entity, GSonRequest.Callback<OwnerRecommdNewsListResponseEntity> callback) {
        String url = API.ownerRecommd.API_OWNERRECOMMD_NEWSLIST;
        // Logs the endpoint URL when the request is built, which can be well before Volley sends
        // it.
        Log.d("API_OW",url);
        return new GSonRequest<OwnerRecommdNewsListResponseEntity>(Request.Method.POST, url, OwnerRecommdNewsListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx, entity)).getRequestParams(OwnerRecommModel.this.getMethodName(url));
                return params;
            }
        };
    }
    /**
     * The only method here with its own request type, MoreOwnerListRequestEntity, whose fields
     * make up the posted body.
     */
    public Request getMoreOwnerList(final Context ctx, final MoreOwnerListRequestEntity entity, GSonRequest.Callback<MoreOwnerListResponseEntity> callback) {
        String url = API.ownerRecommd.API_MOREOWNER_LIST;
        // Logged under the same tag as the news list call, so the two can only be told apart by
        // the URL text.
        Log.d("API_OW",url);
        return new GSonRequest<MoreOwnerListResponseEntity>(Request.Method.POST, url, MoreOwnerListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx, entity)).getRequestParams(OwnerRecommModel.this.getMethodName(url));
                return params;
            }
        };
    }

}
