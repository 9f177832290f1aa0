/*
 * Builds Volley POST requests for the circle endpoints: the feed, post detail, tags, praise,
 * comment lists, replies, new comments, user homepage info, per-user lists, sharing and default
 * communities. Each method takes a Context, an input (a request entity, a plain map, or nothing)
 * and a typed callback. It returns a GSonRequest without queuing it, so the caller must add it to
 * a request queue. Form parameters are only built when Volley calls getParams. At that point the
 * input is wrapped by RequestParamsWrapper together with the value of getMethodName(url), and the
 * resulting map is logged.
 */
package com.drarevia.property.models.circle;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.CircleCommentListEntity;
import com.drarevia.property.entities.CircleCommunityListEntity;
import com.drarevia.property.entities.CircleDetailEntity;
import com.drarevia.property.entities.CircleListEntity;
import com.drarevia.property.entities.CircleTagResponseEntity;
import com.drarevia.property.entities.ContentDetailResponseEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.CirclePraiseRequestEntity;
import com.drarevia.property.entities.request.CircleRequestEntity;
import com.drarevia.property.entities.request.CircleSendRequestEntity;
import com.drarevia.property.entities.request.CircleShareRequestEntity;
import com.drarevia.property.entities.request.CircleTypeRequestEntity;
import com.drarevia.property.entities.request.CommenListEntity;
import com.drarevia.property.entities.request.ConvenienceReplyRequestEntity;
import com.drarevia.property.entities.request.UserListRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares no fields of its own, so one instance can create any number of requests; the methods
 * share no state and can be called in any order.
 */
public class CircleModel extends BaseModel {

    /**
     * Fetches the main circle feed. The entity is captured by reference, so any field changed
     * after this call but before Volley encodes the body is what gets sent.
     */
    public Request attemptCircleList(final Context ctx, final CircleRequestEntity request, final GSonRequest.Callback<CircleListEntity> callback) {
        final String url = API.circle.API_GET_CIRCLE_LIST;
        GSonRequest<CircleListEntity> circleListRequest = new GSonRequest<CircleListEntity>(Request.Method.POST, url, CircleListEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Runs when Volley encodes the POST body, not when the enclosing method returns.
                // The captured input and the value returned by getMethodName(url) are handed to
                // the wrapper, which produces the form fields.
                Map<String, String> map = new RequestParamsWrapper<>(ctx, request).getRequestParams(getMethodName(url));
                // Logs the full map the wrapper produced at debug level, each time the body is
                // built.
                Log.d("Request Params", map.toString());
                return map;
            }
        };
        return circleListRequest;
    }

    /**
     * Unlike the entity-based methods, this one wraps the single id into a map up front, at call
     * time rather than at send time.
     */
    public Request attemptCircleDetail(final Context ctx, final String rid, final GSonRequest.Callback<CircleDetailEntity> callback) {
        final String url = API.circle.API_GET_CIRCLE_DETAIL;
        final Map<String, String> paramMap = new HashMap<>();
        // HashMap accepts a null value, so a null rid is stored as it is and reaches the wrapper
        // unchanged.
        paramMap.put("rid", rid);//动态ID

        GSonRequest<CircleDetailEntity> circleDetailRequest = new GSonRequest<CircleDetailEntity>(Request.Method.POST, url, CircleDetailEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper<>(ctx, paramMap).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
        return circleDetailRequest;
    }

    /**
     * The parameter is the whole request entity for the tag list, not a separate value.
     */
    public Request attemptCircleType(final Context ctx, final CircleTypeRequestEntity requestEntity, final GSonRequest.Callback<CircleTagResponseEntity> callback) {
        final String url = API.circle.API_GET_CIRCLE_TAG;
        GSonRequest<CircleTagResponseEntity> attemptCircleTypeRequest = new GSonRequest<CircleTagResponseEntity>(Request.Method.POST, url, CircleTagResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper<>(ctx, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
        return attemptCircleTypeRequest;
    }

    /**
     * Passes null where the other methods pass a response class, and the callback is typed Object,
     * so nothing here names a type for the reply.
     */
    public Request attmpetCirclePraise(final Context ctx, final CirclePraiseRequestEntity requestEntity, final GSonRequest.Callback<Object> callback) {
        final String url = API.circle.API_CIRCLE_PRAISE;
        GSonRequest<Object> circlePraiseRequest = new GSonRequest<Object>(Request.Method.POST, url, null, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper<>(ctx, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
        return circlePraiseRequest;
    }

    /**
     * Loads the comments for a post. The CommenListEntity is handed to the wrapper without being
     * read here, so every filter or position value must already be set on it.
     */
    public Request attemptCircleCommentList(final Context ctx, final CommenListEntity request, final GSonRequest.Callback<CircleCommentListEntity> callback) {
        final String url = API.circle.API_GET_COMMENT_LIST;
        GSonRequest<CircleCommentListEntity> circleCommentListRequest = new GSonRequest<CircleCommentListEntity>(Request.Method.POST, url, CircleCommentListEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper<>(ctx, request).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
        return circleCommentListRequest;
    }

    /**
     * 回复
     *
     * @param ctx
     * @param requestEntity
     * @param callback
     * @return
     */
    public Request attemptCircleReply(final Context ctx, final ConvenienceReplyRequestEntity requestEntity, final GSonRequest.Callback<ContentDetailResponseEntity> callback) {
        // Decodes into ContentDetailResponseEntity, the same type attemptCircleSend uses, so one
        // callback type can serve both reply and comment.
        final String url = API.circle.API_REPLY_COMMENT;
        GSonRequest<ContentDetailResponseEntity> circleReplyRequest = new GSonRequest<ContentDetailResponseEntity>(Request.Method.POST, url, ContentDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper<>(ctx, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
        return circleReplyRequest;
    }

    /**
     * 评论
     *
     * @param ctx
     * @param requestEntity
     * @param callback
     * @return
     */
    public Request attemptCircleSend(final Context ctx, final CircleSendRequestEntity requestEntity, final GSonRequest.Callback<ContentDetailResponseEntity> callback) {
        // Mirrors attemptCircleReply in structure; only the URL and the request entity type
        // differ.
        final String url = API.circle.API_PUBLISH_COMMENT;
        GSonRequest<ContentDetailResponseEntity> circleSendRequest = new GSonRequest<ContentDetailResponseEntity>(Request.Method.POST, url, ContentDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper<>(ctx, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
        return circleSendRequest;
    }

    /**
     * 获取用户信息
     *
     * @param ctx
     * @param userId
     * @param callback
     * @return
     */
    public Request attmpetUserInfo(final Context ctx, final String userId, final GSonRequest.Callback<UserInfoEntity> callback) {
        // Like attemptCircleDetail, it builds the parameter map eagerly at call time instead of
        // using a request entity.
        final String url = API.circle.API_PERSONAL_HOMEPAGE;
        final Map<String, String> paramMap = new HashMap<>();
        // The form field name is the lower-case literal "userid", not the camel-case parameter
        // name.
        paramMap.put("userid", userId);
        GSonRequest<UserInfoEntity> userInfoRequest = new GSonRequest<UserInfoEntity>(Request.Method.POST, url, UserInfoEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper<>(ctx, paramMap).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
        return userInfoRequest;
    }

    /**
     * Uses the same response type as attemptCircleList, so a single user's list and the main feed
     * decode into the same entity; only the URL and the request entity differ.
     */
    public Request attemptUserCircleList(final Context ctx, final UserListRequestEntity requestEntity, final GSonRequest.Callback<CircleListEntity> callback) {
        final String url = API.circle.API_GET_PERSONAL_CIRCLE_LIST;
        GSonRequest<CircleListEntity> userCircleListRequest = new GSonRequest<CircleListEntity>(Request.Method.POST, url, CircleListEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper<>(ctx, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
        return userCircleListRequest;
    }


    /**
     * 分享邻圈
     *
     * @param ctx
     * @param requestEntity
     * @param callback
     * @return
     */
    public GSonRequest<BaseResponseWrapper.EmptyEntity> circleInShareApi(final Context ctx, final CircleShareRequestEntity requestEntity, final GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        // Returns the concrete GSonRequest type rather than Request, so callers reach GSonRequest
        // members without a cast. The reply is decoded as BaseResponseWrapper.EmptyEntity, which
        // carries no payload fields of its own here.
        String url = API.circle.API_CIRCLE_IN_SHARE;
        GSonRequest<BaseResponseWrapper.EmptyEntity> circleShareRequest = new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper<>(ctx, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
        return circleShareRequest;
    }

    /**
     * 邻圈默认显示的社区
     *
     * @param ctx
     * @param callback
     * @return
     */
    public Request circleCommunityListApi( final Context ctx, final GSonRequest.Callback<CircleCommunityListEntity> callback) {
        // Takes no input besides the Context and callback; it is the only method here with no
        // per-call parameters.
        String url = API.circle.API_CIRCLE_COMMUNITY;
        GSonRequest<CircleCommunityListEntity> circleListRequest = new GSonRequest<CircleCommunityListEntity>(Request.Method.POST, url, CircleCommunityListEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Uses the single-argument wrapper constructor, so the form holds only what the
                // wrapper derives from ctx and the method name.
                Map<String, String> map = new RequestParamsWrapper<>(ctx).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
        return circleListRequest;
    }
}
