/*
 * Builds Volley POST requests for the real-estate home list, a project-progress read list, a
 * follow call, project detail, project feedback listing and sending, and news list, detail and
 * feedback. Each method only constructs and returns a GSonRequest and never enqueues it, so the
 * caller must add it to a request queue for anything to be sent. Each request overrides getParams,
 * which Volley calls when it builds the POST body, so the parameters are assembled at send time
 * rather than when the method runs. The body comes from RequestParamsWrapper, built from the
 * Context plus, where one is given, a request entity or a string map, and keyed by getMethodName
 * applied to the endpoint URL.
 */
package com.drarevia.property.models.purchasing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.RealestateHomeListResponseEntity;
import com.drarevia.property.entities.RealestateNewsDetailResponseEntity;
import com.drarevia.property.entities.RealestateNewsFeedBackListResponseEntity;
import com.drarevia.property.entities.RealestateNewsListResponseEntity;
import com.drarevia.property.entities.RealestateProjectFeedBackListResponseEntity;
import com.drarevia.property.entities.RealestateProjectdetailResponseEntity;
import com.drarevia.property.entities.RealestateSendNewsFeedBackResponseEntity;
import com.drarevia.property.entities.RealestateSendProjectFeedBackResponseEntity;
import com.drarevia.property.entities.request.RealestateNewsDetailRequestEntity;
import com.drarevia.property.entities.request.RealestateNewsFeedBackListRequestEntity;
import com.drarevia.property.entities.request.RealestateNewsListRequestEntity;
import com.drarevia.property.entities.request.RealestateProjectFeedBackListRequestEntity;
import com.drarevia.property.entities.request.RealestateProjectdetailRequestEntity;
import com.drarevia.property.entities.request.RealestateSendNewsFeedBackRequestEntity;
import com.drarevia.property.entities.request.RealestateSendProjectFeedBackRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares no fields of its own, so its methods do not depend on one another, can be called in any
 * order, and each call returns a new request object.
 */
public class HousePurchasingModel extends BaseModel {

    /**
     * Takes no caller-supplied fields: the wrapper is built from the Context alone, so the body
     * holds only what RequestParamsWrapper produces for this URL's method name.
     */
    public Request getRealestateHomeList(final Context ctx, GSonRequest.Callback<RealestateHomeListResponseEntity> callback) {
        String url = API.realestate.API_REALESTATE_HOME_LIST;
        return new GSonRequest<RealestateHomeListResponseEntity>(Request.Method.POST, url, RealestateHomeListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Runs when Volley dispatches the request, not when this method returns, so the
                // captured Context is used at that later point.
                Map<String, String> params = (new RequestParamsWrapper(ctx)).getRequestParams(HousePurchasingModel.this.getMethodName(url));
                return params;
            }
        };
    }
    /**
     * Posts to API.ProjectProgress.API_GET_PROJECT_PROGRESS_READ_LIST rather than a realestate
     * endpoint, and types the reply as BaseResponseWrapper.EmptyEntity.
     */
    public Request getRealEstateHomeIsRead(final Context ctx, GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        String url = API.ProjectProgress.API_GET_PROJECT_PROGRESS_READ_LIST;
        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx)).getRequestParams(HousePurchasingModel.this.getMethodName(url));
                // Logs the finished parameter map at debug level on every body build; toString
                // would throw here if the wrapper returned null.
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
    /**
     * Unlike the entity-based methods below, this one takes raw strings and packs them into a map
     * before the request is built.
     */
    public Request getToAttention(final Context ctx, String rid, String newsId, GSonRequest.Callback<Object> callback){
        String url = API.realestate.API_PROJECT_FELLOW;
        // Filled now, at call time, and captured by the anonymous request, so getParams later sees
        // exactly the keys put here.
        final Map<String , String> reqdata = new HashMap<>();
        // rid is always put, even when it is null or empty, since HashMap accepts null values.
        reqdata.put("rid", rid);
        // TextUtils.isEmpty is true for both null and "", so newsId "" leaves a map holding only
        // rid, while newsId "42" adds newsid=42.
        if (!TextUtils.isEmpty(newsId)) {
            reqdata.put("newsid", newsId);
        }
        // The reply is bound to Object, so the callback receives an untyped result.
        return new GSonRequest<Object>(Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Uses the Context-plus-map constructor of RequestParamsWrapper rather than the
                // Context-plus-entity form used by the methods below.
                Map<String, String> params = (new RequestParamsWrapper(ctx, reqdata)).getRequestParams(HousePurchasingModel.this.getMethodName(url));
                return params;
            }
        };
    }

    /**
     * This and the methods after it share one shape: the caller's request entity is captured and
     * only handed to RequestParamsWrapper at send time, so changes made to it after this call but
     * before dispatch can change what is posted.
     */
    public Request getRealestateProjectdetail(final Context ctx, final RealestateProjectdetailRequestEntity entity, GSonRequest.Callback<RealestateProjectdetailResponseEntity> callback) {
        String url = API.realestate.API_REALESTATE_PROJECTDETA;
        return new GSonRequest<RealestateProjectdetailResponseEntity>(Request.Method.POST, url, RealestateProjectdetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx, entity)).getRequestParams(HousePurchasingModel.this.getMethodName(url));
                return params;
            }
        };
    }

    /**
     * Lists feedback on a project; the paging or filter fields come entirely from the caller's
     * RealestateProjectFeedBackListRequestEntity.
     */
    public Request getRealestateProjectFeedBackList(final Context ctx, final RealestateProjectFeedBackListRequestEntity entity, GSonRequest.Callback<RealestateProjectFeedBackListResponseEntity> callback) {
        String url = API.realestate.API_REALESTATE_PRJECTFEED;
        return new GSonRequest<RealestateProjectFeedBackListResponseEntity>(Request.Method.POST, url, RealestateProjectFeedBackListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx, entity)).getRequestParams(HousePurchasingModel.this.getMethodName(url));
                return params;
            }
        };
    }

    /**
     * Submits a project feedback entry, with the reply typed as
     * RealestateSendProjectFeedBackResponseEntity.
     */
    public Request getRealestateSendProjectFeedBack(final Context ctx, final RealestateSendProjectFeedBackRequestEntity entity, GSonRequest.Callback<RealestateSendProjectFeedBackResponseEntity> callback) {
        String url = API.realestate.API_REALESTATE_SEND_PROJECTFEEDBACK;
        return new GSonRequest<RealestateSendProjectFeedBackResponseEntity>(Request.Method.POST, url, RealestateSendProjectFeedBackResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx, entity)).getRequestParams(HousePurchasingModel.this.getMethodName(url));
                return params;
            }
        };
    }

    /**
     * Fetches one news item, identified by whatever fields the caller set on
     * RealestateNewsDetailRequestEntity.
     */
    public Request getRealestateNewsDetail(final Context ctx, final RealestateNewsDetailRequestEntity entity, GSonRequest.Callback<RealestateNewsDetailResponseEntity> callback) {
        String url = API.realestate.API_REALESTATE_NEWSDETAI;
        return new GSonRequest<RealestateNewsDetailResponseEntity>(Request.Method.POST, url, RealestateNewsDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx, entity)).getRequestParams(HousePurchasingModel.this.getMethodName(url));
                return params;
            }
        };
    }

    /**
     * Lists feedback on a news item through API_REALESTATE_NEWSFEEDBACK_LIST, mirroring the
     * project feedback list call above.
     */
    public Request getRealestateNewsFeedBackList(final Context ctx, final RealestateNewsFeedBackListRequestEntity entity, GSonRequest.Callback<RealestateNewsFeedBackListResponseEntity> callback) {
        String url = API.realestate.API_REALESTATE_NEWSFEEDBACK_LIST;
        return new GSonRequest<RealestateNewsFeedBackListResponseEntity>(Request.Method.POST, url, RealestateNewsFeedBackListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx, entity)).getRequestParams(HousePurchasingModel.this.getMethodName(url));
                return params;
            }
        };
    }

    /**
     * Submits feedback on a news item; the reply type differs from the project-feedback send even
     * though the request shape is the same.
     */
    public Request getRealestateSendNewsFeedBack(final Context ctx, final RealestateSendNewsFeedBackRequestEntity entity, GSonRequest.Callback<RealestateSendNewsFeedBackResponseEntity> callback) {
        String url = API.realestate.API_REALESTATE_SENDNEWSFEEDBACK;
        return new GSonRequest<RealestateSendNewsFeedBackResponseEntity>(Request.Method.POST, url, RealestateSendNewsFeedBackResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx, entity)).getRequestParams(HousePurchasingModel.this.getMethodName(url));
                return params;
            }
        };
    }

    /**
     * Lists news items; the query comes from RealestateNewsListRequestEntity, and the reply is
     * bound to RealestateNewsListResponseEntity.
     */
    public Request getRealestateNewsList(final Context ctx, final RealestateNewsListRequestEntity entity, GSonRequest.Callback<RealestateNewsListResponseEntity> callback) {
        String url = API.realestate.API_REALESTATE_NEWSLIST;
        return new GSonRequest<RealestateNewsListResponseEntity>(Request.Method.POST, url, RealestateNewsListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx, entity)).getRequestParams(HousePurchasingModel.this.getMethodName(url));
                return params;
            }
        };
    }


}
