/*
 * Builds the Volley POST requests behind the community notice screens: the notice list, one
 * notice's detail, its comment list, posting a comment, replying to a comment, and a check for new
 * notices. Every method follows one pattern: the caller's context and request entity are captured
 * by an anonymous GSonRequest subclass. Its getParams converts the entity to form fields through
 * RequestParamsWrapper, passing the name getMethodName returns for the endpoint URL, and logs
 * them. The reply is parsed into the class passed to the constructor and handed to the listener.
 * The class holds no fields, so the methods may be called in any order; each returns a request
 * that is not yet queued.
 */
package com.drarevia.property.models.community;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.CommentResponseEntity;
import com.drarevia.property.entities.CommunityNoticeDetailEntity;
import com.drarevia.property.entities.CommunityNoticeEntity;
import com.drarevia.property.entities.CommunityNoticeReplyCommentResponseEntity;
import com.drarevia.property.entities.ConvenienceDetailResponseEntity;
import com.drarevia.property.entities.IsNewNoticEntity;
import com.drarevia.property.entities.request.CommunityNoticeCommentListRequestEnity;
import com.drarevia.property.entities.request.CommunityNoticeDetailRequestEntity;
import com.drarevia.property.entities.request.CommunityNoticeListRequestEntity;
import com.drarevia.property.entities.request.CommunityNoticeReplyCommentRequestEntity;
import com.drarevia.property.entities.request.CommunityNoticeSendCommentRequestEnity;
import com.drarevia.property.entities.request.IsNewNoticRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

public class CommunityNoticePageDataModel extends BaseModel {

    /**
     * Notice list; the reply type is the nested class
     * CommunityNoticeEntity.CommunityNoticeListEntity rather than a top-level entity.
     */
    public Request obtainCommunityNoticeListFromServer(final Context ct,
                                                       final CommunityNoticeListRequestEntity requestEntity,
                                                       GSonRequest.Callback<CommunityNoticeEntity.CommunityNoticeListEntity> listener) {
        String url = API.notice.API_GET_NOTICE_LIST;
        return new GSonRequest<CommunityNoticeEntity.CommunityNoticeListEntity>(Request.Method.POST, url,
                CommunityNoticeEntity.CommunityNoticeListEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Params are rebuilt each time getParams runs, so fields set on requestEntity
                // after this method returns still reach the server if they are set before
                // dispatch.
                Map<String, String> params = new RequestParamsWrapper<CommunityNoticeListRequestEntity>(ct, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Unlike its neighbours this returns the concrete GSonRequest<CommunityNoticeDetailEntity>, so
     * callers can use GSonRequest members without a cast; the body is built the same way.
     */
    public GSonRequest<CommunityNoticeDetailEntity> obtainCommunityNoticeDetailFromServer(final Context ct,
                                                         final CommunityNoticeDetailRequestEntity requestEntity,
                                                         GSonRequest.Callback<CommunityNoticeDetailEntity> listener) {
        String url = API.notice.API_GET_NOTICE_DETAIL_BY_ID;
        return new GSonRequest<CommunityNoticeDetailEntity>(Request.Method.POST, url,
                CommunityNoticeDetailEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<CommunityNoticeDetailRequestEntity>(ct, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Comment list for a notice; the reply is parsed into ConvenienceDetailResponseEntity, so a
     * change to that class changes what this callback receives.
     */
    public Request obtainCommunityNoticeCommentListFromServer(final Context ct, final CommunityNoticeCommentListRequestEnity requestEnity,
                                                              GSonRequest.Callback<ConvenienceDetailResponseEntity> listener) {
        String url = API.notice.API_GET_NOTICE_COMMENT_LIST;
        return new GSonRequest<ConvenienceDetailResponseEntity>(Request.Method.POST, url,
                ConvenienceDetailResponseEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<CommunityNoticeCommentListRequestEnity>(ct, requestEnity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Posts a new comment built from requestEnity and hands the server's CommentResponseEntity to
     * listener.
     */
    public Request attemptCommunityNoticeCommentSend(final Context ct, final CommunityNoticeSendCommentRequestEnity requestEnity,
                                                     GSonRequest.Callback<CommentResponseEntity> listener) {
        String url = API.notice.API_PUBLISH_COMMENT;
        return new GSonRequest<CommentResponseEntity>(Request.Method.POST, url,
                CommentResponseEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<CommunityNoticeSendCommentRequestEnity>(ct, requestEnity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Reply to an existing comment; it has its own endpoint, API_REPLY_COMMENT, and its own
     * response type, so it cannot be routed through the send-comment method.
     */
    public Request attemptCommunityNoticeCommentReply(final Context ct, final CommunityNoticeReplyCommentRequestEntity requestEntity,
                                                      GSonRequest.Callback<CommunityNoticeReplyCommentResponseEntity> listener) {
        String url = API.notice.API_REPLY_COMMENT;
        return new GSonRequest<CommunityNoticeReplyCommentResponseEntity>(Request.Method.POST, url,
                CommunityNoticeReplyCommentResponseEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<CommunityNoticeReplyCommentRequestEntity>(ct, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
    /**
     * Asks whether there is a new notice; the URL comes from API.home rather than API.notice, even
     * though the method sits with the notice requests.
     */
    public Request isNewNotic(final Context ct, final IsNewNoticRequestEntity requestEntity,
                                                      GSonRequest.Callback<IsNewNoticEntity> listener) {
        String url = API.home.API_IS_NEW_COMMENT;
        return new GSonRequest<IsNewNoticEntity>(Request.Method.POST, url,
                IsNewNoticEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The argument to getMethodName here is the API.home URL, so whatever name the
                // wrapper receives follows that endpoint, not the notice ones.
                Map<String, String> params = new RequestParamsWrapper<IsNewNoticRequestEntity>(ct, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
