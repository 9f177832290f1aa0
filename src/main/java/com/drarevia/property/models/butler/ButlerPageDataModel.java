/*
 * Builds unsent POST requests for the convenience-service screens: service listings, comment
 * lists, posting and replying to comments, the circle square list, posting and detail, and a home
 * click counter. Each method picks an endpoint and a response class and returns an anonymous
 * GSonRequest. Its getParams combines the context, the caller's entity or map, and the method name
 * cut from the URL after its first '=' through RequestParamsWrapper. All methods except the last
 * then log the finished map at debug level before returning it.
 */
package com.drarevia.property.models.butler;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.AdvisoryDetailEntity;
import com.drarevia.property.entities.ButlerEntity;
import com.drarevia.property.entities.ButlerPhoneListEntity;
import com.drarevia.property.entities.CircleListEntity;
import com.drarevia.property.entities.CommentResponseEntity;
import com.drarevia.property.entities.ConvenienceDetailResponseEntity;
import com.drarevia.property.entities.PostMessageResponseEntity;
import com.drarevia.property.entities.request.ButlerCommentListRequestEntity;
import com.drarevia.property.entities.request.ButlerCommentReplyRequestEntity;
import com.drarevia.property.entities.request.ButlerCommentRequestEntity;
import com.drarevia.property.entities.request.ButlerPhoneListRequestEntity;
import com.drarevia.property.entities.request.CircleRequestEntity;
import com.drarevia.property.entities.request.PostAdvisoryRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础便捷服务数据模块  便捷服务地图以外的各模块
 *
 */
public class ButlerPageDataModel extends BaseModel {

    /**
     * 获取便捷服务標註點
     * @param callback CallBack
     * @param ct       上下文對象
     * @return Request
     */
    public Request obtainModelFromServer(final Context ct, GSonRequest.Callback<ButlerEntity> callback) {
        // Only the context and the method name feed the parameters; no caller data is added.
        final String url = API.butler.API_GET_BUTLER_LIST;
        Class<ButlerEntity> clazz = ButlerEntity.class;

        return new GSonRequest<ButlerEntity>(Request.Method.POST, url, clazz, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The wrapper is rebuilt on each getParams call, so the map, and the log line
                // below, are produced again whenever Volley requests the body.
                Map<String, String> map = new RequestParamsWrapper<>(ct).getRequestParams(getMethodName(url));
                // Logs every posted key and value under the tag 'Request Params'.
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * 获取便民服务列表
     * @param callback CallBack
     * @param ct       上下文對象
     * @return Request
     */
    public Request obtainModelListFromServer(final Context ct, final ButlerPhoneListRequestEntity butlerPhoneListRequestEntity, GSonRequest.Callback<ButlerPhoneListEntity> callback) {
        // The _NEW list endpoint differs from the one obtainModelFromServer uses, and it also
        // takes a ButlerPhoneListRequestEntity.
        final String url = API.butler.API_GET_BUTLER_LIST_NEW;
        Class<ButlerPhoneListEntity> clazz = ButlerPhoneListEntity.class;

        // Built but not enqueued; the caller adds it to a Volley RequestQueue, and the callback
        // receives the parsed ButlerPhoneListEntity.
        return new GSonRequest<ButlerPhoneListEntity>(Request.Method.POST, url, clazz, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The entity is captured by reference and read here at send time, so edits made to
                // it before dispatch are included.
                Map<String, String> map = new RequestParamsWrapper<>(ct, butlerPhoneListRequestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * 便民服务_商城页面  获取评论列表，点赞，点踩 接口
     *
     * @param callback Callback<ConvenienceDetailResponseEntity>
     * @param ct       上下文对象
     */
    public Request obtainButlerCommentListFromServer(final Context ct, final ButlerCommentListRequestEntity butlerCommentListRequestEntity, GSonRequest.Callback<ConvenienceDetailResponseEntity> callback) {
        // All parameters beyond the context and the method name come from
        // ButlerCommentListRequestEntity; the method adds none of its own.
        final String url = API.butler.API_GET_COMMENT_LIST;
        Class<ConvenienceDetailResponseEntity> clazz = ConvenienceDetailResponseEntity.class;

        // The anonymous subclass overrides only getParams, so the HTTP method, URL, parsing class
        // and callback are fixed by the constructor arguments.
        return new GSonRequest<ConvenienceDetailResponseEntity>(Request.Method.POST, url, clazz, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper<>(ct, butlerCommentListRequestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * 便民服务发表商城留言接口（商城详情页面）
     *
     * @param callback Callback<CommentResponseEntity>
     * @param ct       上下文对象
     */
    public Request attemptButlerComment(final Context ct, final ButlerCommentRequestEntity butlerCommentRequestEntity, GSonRequest.Callback<CommentResponseEntity> callback) {
        // Publishing a comment returns CommentResponseEntity; the comment content travels only
        // through ButlerCommentRequestEntity.
        final String url = API.butler.API_PUBLISH_COMMENT;
        Class<CommentResponseEntity> clazz = CommentResponseEntity.class;

        return new GSonRequest<CommentResponseEntity>(Request.Method.POST, url, clazz, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper<>(ct, butlerCommentRequestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * 商城留言回复评论
     *
     * @param callback Callback<String>
     * @param ct       上下文对象
     */
    public Request attemptButlerCommentReply(final Context ct, final ButlerCommentReplyRequestEntity butlerCommentReplyRequestEntity, GSonRequest.Callback<String> callback) {
        // Unlike its siblings, the reply request targets String.class, and the callback is typed
        // Callback<String>.
        final String url = API.butler.API_REPLY_COMMENT;
        Class<String> clazz = String.class;

        return new GSonRequest<String>(Request.Method.POST, url, clazz, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper<>(ct, butlerCommentReplyRequestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * 便民圈广场列表
     *
     * @param ctx
     * @param circleRequestEntity
     * @param callback
     * @return
     */
    public Request attemptCircleList(final Context ctx, final CircleRequestEntity circleRequestEntity, GSonRequest.Callback<CircleListEntity> callback) {
        // Every caller-side parameter for the square list comes from CircleRequestEntity.
        final String url = API.butler.API_GET_BUTLER_ADVISORY_LIST;
        Class<CircleListEntity> clazz = CircleListEntity.class;

        return new GSonRequest<CircleListEntity>(Request.Method.POST, url, clazz, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Parameters are derived from the entity again each time getParams runs.
                Map<String, String> map = new RequestParamsWrapper<>(ctx, circleRequestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * 发表信息
     *
     * @param ctx
     * @param postAdvisoryRequestEntity
     * @param callback
     * @return
     */
    public Request attmpetPostMessage(final Context ctx, final PostAdvisoryRequestEntity postAdvisoryRequestEntity, GSonRequest.Callback<PostMessageResponseEntity> callback) {
        final String url = API.butler.API_PUBLISH_ADVISORY;
        Class<PostMessageResponseEntity> clazz = PostMessageResponseEntity.class;

        return new GSonRequest<PostMessageResponseEntity>(Request.Method.POST, url, clazz, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The entity is read only when Volley calls getParams, so it must not be cleared
                // or reused for another post until this request has been sent.
                Map<String, String> map = new RequestParamsWrapper<>(ctx, postAdvisoryRequestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * 便民广场详情
     *
     * @param ctx
     * @param rid
     * @param callback
     * @return
     */
    public Request attemptCircleDetail(final Context ctx, String rid, GSonRequest.Callback<AdvisoryDetailEntity> callback) {
        // Like homeWebClickThroughCount below, this builds its one-key map at call time; rid is
        // copied into the map now, so the requested detail is fixed once this method returns.
        final String url = API.butler.API_GET_ADVISORY_DETAIL;
        Map<String, String> params = new HashMap<>();
        params.put("rid", rid);
        Class<AdvisoryDetailEntity> clazz = AdvisoryDetailEntity.class;
        return new GSonRequest<AdvisoryDetailEntity>(Request.Method.POST, url, clazz, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map goes to a new wrapper on each call; a null rid stays in the map as a
                // null value, since HashMap permits it.
                Map<String, String> map = new RequestParamsWrapper<>(ctx, params).getRequestParams(getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * 记录首页banner图和推荐图的点击事件
     */
    public Request homeWebClickThroughCount(final Context ctx, final String type, GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        // Unlike the other methods, this one uses the home API endpoint and parses the reply into
        // BaseResponseWrapper.EmptyEntity.
        final String url = API.home.API_REQUEST_LOG;
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(
                Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Logs the raw one-key map before wrapping, so the log leaves out whatever
                // RequestParamsWrapper adds; the other methods log the wrapped result.
                Log.d("Request Params: ", params.toString());
                // The type value was fixed at call time in the map created above.
                return new RequestParamsWrapper<>(ctx, params).getRequestParams(getMethodName(url));
            }
        };
    }
}
