/*
 * Builds, but does not send, the Volley POST requests for the club screens. Each method pairs one
 * API.club URL with a response class and the caller's callback, and returns an anonymous
 * GSonRequest. That request overrides getParams so that the form body is built from a
 * RequestParamsWrapper. The wrapper gets the Context, a request entity where the method takes one,
 * and a method name that BaseModel's getMethodName derives from the same URL. The caller must add
 * the returned request to a RequestQueue, since no method here does so. The class declares no
 * fields, so calls do not share state.
 */
package com.drarevia.property.models.club;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.ClubBannerListEntity;
import com.drarevia.property.entities.ClubCardResponseEntity;
import com.drarevia.property.entities.ClubDataListResponseEntity;
import com.drarevia.property.entities.ClubHistoryResponseEntity;
import com.drarevia.property.entities.ClubIdResponseEntity;
import com.drarevia.property.entities.ClubMessageDetailResponseEntity;
import com.drarevia.property.entities.ClubPostResponseEntity;
import com.drarevia.property.entities.ClubResponseEntity;
import com.drarevia.property.entities.ClubUserResponseEntity;
import com.drarevia.property.entities.ClubVipInfoResponseEntity;
import com.drarevia.property.entities.DeleteResponseEntity;
import com.drarevia.property.entities.GetClubListResponseEntity;
import com.drarevia.property.entities.UnbindCardEntity;
import com.drarevia.property.entities.request.ClubIdRequestEntity;
import com.drarevia.property.entities.request.ClubPostRequestEntity;
import com.drarevia.property.entities.request.CommunityNoticeDetailRequestEntity;
import com.drarevia.property.entities.request.ConvenienceDetailMsgRequestEntity;
import com.drarevia.property.entities.request.DeleteRequestEntity;
import com.drarevia.property.entities.request.MemberRegistrationRequestEntity;
import com.drarevia.property.entities.request.MineCardPwdRequestEntity;
import com.drarevia.property.entities.request.VisitorHistoryRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

/**
 * Every method follows the same pattern and needs no setup beforehand. They differ only in URL
 * constant, entity type, response class and whether parameters are logged, so one instance can
 * build any number of requests.
 */
public class ClubDataModel extends BaseModel {

    /**
     * Posts a ClubIdRequestEntity to API_CLUB_USER and parses the reply as ClubUserResponseEntity.
     * attemptClubVipInfo sends the same entity type to another URL, so the URL constant, not the
     * entity, decides which reply comes back.
     */
    public Request attemptClubUser(final Context ctx,
                                           final ClubIdRequestEntity entity,
                                           GSonRequest.Callback<ClubUserResponseEntity> callback) {

        // Declared final because the anonymous subclass reads it inside getParams; Java lets an
        // inner class capture only final or effectively final locals, and ctx and entity are final
        // for the same reason.
        final String url = API.club.API_CLUB_USER;
        final GSonRequest<ClubUserResponseEntity> request =
                new GSonRequest<ClubUserResponseEntity>(Request.Method.POST, url, ClubUserResponseEntity.class, callback) {
                    // Volley calls getParams when it encodes the POST body, which happens after
                    // the request is queued, not when attemptClubUser returns. So ctx and entity
                    // must still be usable at that later point.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // A new wrapper is made each time getParams runs, so the entity reaches
                        // the wrapper only then. Any change to the entity after this method
                        // returns but before dispatch is what gets passed on.
                        RequestParamsWrapper<ClubIdRequestEntity> wrapper =
                                new RequestParamsWrapper<ClubIdRequestEntity>(ctx, entity);
                        // Passing getMethodName(url) keys the parameters to the same URL the
                        // request is sent to. Changing the URL constant therefore changes both the
                        // target and the method name given to the wrapper.
                        Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                        // Writes the whole parameter map to Logcat at debug level under the tag
                        // "Request Params". Every method in this class does so except
                        // attemptPostPwd.
                        Log.d("Request Params", params.toString());
                        return params;
                    }
                };
        // Unsent at this point. The caller can still attach a tag or retry policy to the returned
        // Request before queueing it, because Volley reads those only at dispatch.
        return request;
    }
    /**
     * Sends a ConvenienceDetailMsgRequestEntity, captured under its capitalised parameter name
     * Rid, to API_CLUB_DETAIL. It expects a ClubMessageDetailResponseEntity in reply.
     */
    public Request attemptConvenienceDetail(final Context ctx,
                                            final ConvenienceDetailMsgRequestEntity Rid,
                                            GSonRequest.Callback<ClubMessageDetailResponseEntity> callback) {
        final String url = API.club.API_CLUB_DETAIL;
        final GSonRequest<ClubMessageDetailResponseEntity> request =
                new GSonRequest<ClubMessageDetailResponseEntity>(Request.Method.POST, url, ClubMessageDetailResponseEntity.class, callback) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        RequestParamsWrapper<ConvenienceDetailMsgRequestEntity> wrapper =
                                new RequestParamsWrapper<ConvenienceDetailMsgRequestEntity>(ctx, Rid);
                        Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                        Log.d("Request Params", params.toString());
                        return params;
                    }
                };
        return request;
    }

    /**
     *获取当前小区会所ID
     * @param ctx
     * @param callback
     * @return
     */
    public Request attemptCurrentClub(final Context ctx,
                                      GSonRequest.Callback<ClubIdResponseEntity> callback) {

        // Takes no request entity, only the Context, so the caller supplies nothing beyond the
        // callback.
        final String url = API.club.API_GET_CURRENT_CLUB;
        final GSonRequest<ClubIdResponseEntity> request =
                new GSonRequest<ClubIdResponseEntity>(Request.Method.POST, url, ClubIdResponseEntity.class, callback) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Uses the wrapper's context-only constructor as a raw type. The body is
                        // whatever the wrapper builds from the Context and the method name, and
                        // attemptClubList without entity and attemptClubBannerList do the same.
                        RequestParamsWrapper wrapper =
                                new RequestParamsWrapper(ctx);
                        Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                        Log.d("Request Params", params.toString());
                        return params;
                    }
                };
        return request;
    }

    /**
     * 获取会所列表
     * @param ctx
     * @param callback
     * @return
     */
    public Request attemptClubList(final Context ctx,
                                           GSonRequest.Callback<GetClubListResponseEntity> callback) {

        // Three attemptClubList overloads reach three different URLs: API_GET_CLUB_LIST here,
        // API_CLUB_LIST and API_CLUB_DATA_LIST below. Java picks the overload at compile time from
        // the argument types, so the entity class a caller passes, or leaving it out, decides the
        // endpoint.
        final String url = API.club.API_GET_CLUB_LIST;
        final GSonRequest<GetClubListResponseEntity> request =
                new GSonRequest<GetClubListResponseEntity>(Request.Method.POST, url,
                        GetClubListResponseEntity.class, callback) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        RequestParamsWrapper wrapper =
                                new RequestParamsWrapper(ctx);
                        Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                        Log.d("Request Params", params.toString());
                        return params;
                    }
                };
        return request;
    }
    /**
     * 获取会所轮播图
     * @param ctx
     * @param callback
     * @return
     */
    public Request attemptClubBannerList(final Context ctx,
                                           GSonRequest.Callback<ClubBannerListEntity> callback) {

        // Builds the same context-only body as attemptCurrentClub. The only differences are the
        // URL API_GET_CLUB_BANNER_LIST and parsing the reply as ClubBannerListEntity.
        final String url = API.club.API_GET_CLUB_BANNER_LIST;
        final GSonRequest<ClubBannerListEntity> request =
                new GSonRequest<ClubBannerListEntity>(Request.Method.POST, url,
                        ClubBannerListEntity.class, callback) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        RequestParamsWrapper wrapper =
                                new RequestParamsWrapper(ctx);
                        Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                        Log.d("Request Params", params.toString());
                        return params;
                    }
                };
        return request;
    }
    /**
     * 获取消息列表
     * @param ctx
     * @param entity
     * @param callback
     * @return
     */
    public Request attemptClubList(final Context ctx, final VisitorHistoryRequestEntity entity,
                                   GSonRequest.Callback<ClubResponseEntity> callback) {

        // With a VisitorHistoryRequestEntity this overload posts to API_CLUB_LIST and parses into
        // ClubResponseEntity. The no-entity overload uses API_GET_CLUB_LIST instead, and the same
        // entity type also drives both history methods below.
        final String url = API.club.API_CLUB_LIST;
        final GSonRequest<ClubResponseEntity> request =
                new GSonRequest<ClubResponseEntity>(Request.Method.POST, url,
                        ClubResponseEntity.class, callback) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        RequestParamsWrapper<VisitorHistoryRequestEntity> wrapper =
                                new RequestParamsWrapper<VisitorHistoryRequestEntity>(ctx, entity);
                        Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                        Log.d("Request Params", params.toString());
                        return params;
                    }
                };
        return request;
    }

    /**
     *获取会所资讯列表
     * @param ctx
     * @param rid
     * @param callback
     * @return
     */
    public Request attemptClubList(final Context ctx, final CommunityNoticeDetailRequestEntity rid,
                                   GSonRequest.Callback<ClubDataListResponseEntity> callback) {

        // With a CommunityNoticeDetailRequestEntity this overload targets API_CLUB_DATA_LIST and
        // parses into ClubDataListResponseEntity. The parameter is named rid, but it is the whole
        // entity that reaches the wrapper.
        final String url = API.club.API_CLUB_DATA_LIST;
        final GSonRequest<ClubDataListResponseEntity> request =
                new GSonRequest<ClubDataListResponseEntity>(Request.Method.POST, url,
                        ClubDataListResponseEntity.class, callback) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        RequestParamsWrapper<CommunityNoticeDetailRequestEntity> wrapper =
                                new RequestParamsWrapper<CommunityNoticeDetailRequestEntity>(ctx, rid);
                        Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                        Log.d("Request Params", params.toString());
                        return params;
                    }
                };
        return request;
    }
    /**
     * 报名
     * @param ctx
     * @param requestEntity
     * @param callback
     * @return
     */
    public Request attemptPost(final Context ctx, final ClubPostRequestEntity requestEntity,
                               GSonRequest.Callback<ClubPostResponseEntity> callback) {
        // The ClubPostRequestEntity goes to the wrapper unchanged, and the reply is parsed as
        // ClubPostResponseEntity.
        final String url = API.club.API_CLUB_POST;
        final GSonRequest<ClubPostResponseEntity> request =
                new GSonRequest<ClubPostResponseEntity>(Request.Method.POST, url,
                        ClubPostResponseEntity.class, callback) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        RequestParamsWrapper<ClubPostRequestEntity> wrapper =
                                new RequestParamsWrapper<ClubPostRequestEntity>(ctx, requestEntity);
                        Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                        Log.d("Request Params", params.toString());
                        return params;
                    }
                };
        return request;
    }
    /**
     * 成员注册
     * @param ctx
     * @param requestEntity
     * @param callback
     * @return
     */
    public Request attemptCard(final Context ctx, final MemberRegistrationRequestEntity requestEntity,
                               GSonRequest.Callback<ClubCardResponseEntity> callback) {
        // A MemberRegistrationRequestEntity is posted to API_CLUB_CARD, and the reply is parsed as
        // ClubCardResponseEntity. As in the other methods, the entity is passed to the wrapper
        // only when getParams runs.
        final String url = API.club.API_CLUB_CARD;
        final GSonRequest<ClubCardResponseEntity> request =
                new GSonRequest<ClubCardResponseEntity>(Request.Method.POST, url,
                        ClubCardResponseEntity.class, callback) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        RequestParamsWrapper<MemberRegistrationRequestEntity> wrapper =
                                new RequestParamsWrapper<MemberRegistrationRequestEntity>(ctx, requestEntity);
                        Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                        Log.d("Request Params", params.toString());
                        return params;
                    }
                };
        return request;
    }
    /**
     * 提交会员卡密码
     * @param ctx
     * @param requestEntity
     * @param callback
     * @return
     */
    public Request attemptPostPwd(final Context ctx, final MineCardPwdRequestEntity requestEntity,
                                            GSonRequest.Callback<Object> callback) {
        final String url = API.club.API_CLUB_POST_PWD;
        final GSonRequest<Object> request =
                new GSonRequest<Object>(Request.Method.POST, url,
                        null, callback) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        RequestParamsWrapper<MineCardPwdRequestEntity> wrapper =
                                new RequestParamsWrapper<MineCardPwdRequestEntity>(ctx, requestEntity);
                        // params carry the card password, so they are not logged
                        Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                        return params;
                    }
                };
        return request;
    }
    /**
     * Sends an UnbindCardEntity to API_CLUB_DEL_PWD. Like attemptPostPwd it passes null for the
     * response class with an Object callback, but it does log its parameters.
     */
    public Request attemptDelPwd(final Context ctx, final UnbindCardEntity entity,
                                 GSonRequest.Callback<Object> callback) {
        final String url = API.club.API_CLUB_DEL_PWD;
        final GSonRequest<Object> request =
                new GSonRequest<Object>(Request.Method.POST, url,
                        null, callback) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        RequestParamsWrapper<UnbindCardEntity> wrapper =
                                new RequestParamsWrapper<UnbindCardEntity>(ctx, entity);
                        Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                        Log.d("Request Params", params.toString());
                        return params;
                    }
                };
        return request;
    }

    /**
     * 获取当前登录人的成员信息
     * @param ctx
     * @param entity
     * @param callback
     * @return
     */
    public Request attemptClubVipInfo(final Context ctx, final ClubIdRequestEntity entity,
                                      GSonRequest.Callback<ClubVipInfoResponseEntity> callback) {

        // Reuses ClubIdRequestEntity from attemptClubUser. Only the URL API_CLUB_GET_VIP_INFO and
        // the reply class ClubVipInfoResponseEntity differ.
        final String url = API.club.API_CLUB_GET_VIP_INFO;
        final GSonRequest<ClubVipInfoResponseEntity> request =
                new GSonRequest<ClubVipInfoResponseEntity>(Request.Method.POST, url,
                        ClubVipInfoResponseEntity.class, callback) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        RequestParamsWrapper<ClubIdRequestEntity> wrapper =
                                new RequestParamsWrapper<ClubIdRequestEntity>(ctx, entity);
                        Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                        Log.d("Request Params", params.toString());
                        return params;
                    }
                };
        return request;
    }
    /**
     * 获取面板记录
     * @param ctx
     * @param entity
     * @param callback
     * @return
     */
    public GSonRequest<ClubHistoryResponseEntity> attemptClubHistoryList(final Context ctx, final VisitorHistoryRequestEntity entity,
                                                GSonRequest.Callback<ClubHistoryResponseEntity> callback) {

        // Unlike the other methods, this one is declared to return
        // GSonRequest<ClubHistoryResponseEntity> rather than Request. Callers therefore keep the
        // typed request without a cast.
        final String url = API.club.API_CLUB_HISTORY_LIST;
        final GSonRequest<ClubHistoryResponseEntity> request =
                new GSonRequest<ClubHistoryResponseEntity>(Request.Method.POST, url,
                        ClubHistoryResponseEntity.class, callback) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        RequestParamsWrapper<VisitorHistoryRequestEntity> wrapper =
                                new RequestParamsWrapper<VisitorHistoryRequestEntity>(ctx, entity);
                        Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                        Log.d("Request Params", params.toString());
                        return params;
                    }
                };
        return request;
    }
    /**
     * 获取面板新纪录
     * @param ctx
     * @param entity
     * @param callback
     * @return
     */
    public Request attemptClubHistoryNewList(final Context ctx, final VisitorHistoryRequestEntity entity,
                                                GSonRequest.Callback<ClubHistoryResponseEntity> callback) {

        // Takes the same VisitorHistoryRequestEntity and parses into the same
        // ClubHistoryResponseEntity as attemptClubHistoryList. Only the URL
        // API_CLUB_HISTORY_LIST_NEW differs, so both replies can be handled by one callback type.
        final String url = API.club.API_CLUB_HISTORY_LIST_NEW;
        final GSonRequest<ClubHistoryResponseEntity> request =
                new GSonRequest<ClubHistoryResponseEntity>(Request.Method.POST, url,
                        ClubHistoryResponseEntity.class, callback) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        RequestParamsWrapper<VisitorHistoryRequestEntity> wrapper =
                                new RequestParamsWrapper<VisitorHistoryRequestEntity>(ctx, entity);
                        Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                        Log.d("Request Params", params.toString());
                        return params;
                    }
                };
        return request;
    }
    /**
     * 删除访客
     * DeleteRequestEntity
     * @param ctx
     * @param requestEntity
     * @param callback
     * @return
     */
    public Request attemptMyVisitorDelete(final Context ctx, final DeleteRequestEntity requestEntity,
                                             GSonRequest.Callback<Object> callback) {
        // Targets API_DELETE_MINE_CIRCLE with a DeleteRequestEntity. As with the card password
        // calls, null is passed for the response class, so no reply entity is named.
        final String url = API.club.API_DELETE_MINE_CIRCLE;
        final GSonRequest<Object> request =
                new GSonRequest<Object>(Request.Method.POST, url,
                        null, callback) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        RequestParamsWrapper<DeleteRequestEntity> wrapper =
                                new RequestParamsWrapper<DeleteRequestEntity>(ctx, requestEntity);
                        Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                        Log.d("Request Params", params.toString());
                        return params;
                    }
                };
        return request;
    }
    /**
     * Posts the same DeleteRequestEntity type as attemptMyVisitorDelete, but to
     * API_DELETE_MINE_CIRCLE_MSG. This one names DeleteResponseEntity as the reply class, so its
     * callback receives a typed result.
     */
    public Request attemptMyVisitorDeleteMsg(final Context ctx, final DeleteRequestEntity requestEntity,
                                             GSonRequest.Callback<DeleteResponseEntity> callback) {
        final String url = API.club.API_DELETE_MINE_CIRCLE_MSG;
        final GSonRequest<DeleteResponseEntity> request =
                new GSonRequest<DeleteResponseEntity>(Request.Method.POST, url,
                        DeleteResponseEntity.class, callback) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        RequestParamsWrapper<DeleteRequestEntity> wrapper =
                                new RequestParamsWrapper<DeleteRequestEntity>(ctx, requestEntity);
                        Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                        Log.d("Request Params", params.toString());
                        return params;
                    }
                };
        return request;
    }
}
