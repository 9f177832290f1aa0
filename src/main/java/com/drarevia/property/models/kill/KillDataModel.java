/*
 * Builds unsent Volley POST requests for the seckill endpoints in API.kill, one method per
 * endpoint, each returning a GSonRequest that parses the reply into the given entity class. Every
 * request overrides getParams so the form body comes from a RequestParamsWrapper built from the
 * Context and the caller's entity or map, keyed by getMethodName(url). Most methods take a
 * Response.Listener and ErrorListener pair. obtainCooperationImgFromServer takes a single
 * GSonRequest.Callback instead. No method adds its request to a queue, so nothing is sent until
 * the caller does so.
 */
package com.drarevia.property.models.kill;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.ContentDetailResponseEntity;
import com.drarevia.property.entities.KillCheckResponseEntity;
import com.drarevia.property.entities.KillCommendListResponseEntity;
import com.drarevia.property.entities.KillDetailResponseEntity;
import com.drarevia.property.entities.KillEntity;
import com.drarevia.property.entities.KillHistoryListResponseEntity;
import com.drarevia.property.entities.KillOfMyListResponseEntity;
import com.drarevia.property.entities.SeckillCooperationImgResponse;
import com.drarevia.property.entities.request.KillCheckRequestEntity;
import com.drarevia.property.entities.request.KillCommendListRequestEntity;
import com.drarevia.property.entities.request.KillCommentRequestEntity;
import com.drarevia.property.entities.request.KillDetailRequestEntity;
import com.drarevia.property.entities.request.KillHistoryRequestEntity;
import com.drarevia.property.entities.request.SignCheckReponseEntity;
import com.drarevia.property.entities.request.SignEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields of its own; each call builds a new request, and that request captures its own
 * url, Context and parameters.
 */
public class KillDataModel extends BaseModel {
    public KillDataModel() {
        super();
    }

    /**
     * Unlike the other methods, this one has no request entity, so it wraps the shop id in a
     * one-entry map under the key "shopid".
     */
    public Request obtainSecKillFromServer(Context ctx, String shopid, Response.Listener<KillEntity> l, Response.ErrorListener e) {

        final String url = API.kill.API_SECK_KILL_LIST;

        final Map<String, String> map = new HashMap<String, String>();

        // The map is built once per call and captured by the anonymous request below, so its
        // content is fixed before the body is built; HashMap stores a null shopid as is.
        map.put("shopid", shopid);

        // The anonymous subclass closes over ctx, map and url, so the returned Request carries
        // everything needed to build its body later.
        return new GSonRequest<KillEntity>(Request.Method.POST, url, KillEntity.class, l, e) {
            // Volley calls getParams when it builds the POST body, which happens when the queued
            // request runs, not when this method returns.
            protected Map<String, String> getParams() throws AuthFailureError {
                // The same url picks both the endpoint and the name handed to getRequestParams, so
                // changing the API constant changes both together.
                return new RequestParamsWrapper<Map<String, String>>(ctx, map).getRequestParams(KillDataModel.this.getMethodName(url));
            }
        };
    }

    /**
     * The body comes entirely from the KillCheckRequestEntity; because the entity is read in
     * getParams, changes made to it before dispatch still reach the server.
     */
    public Request obtainSecKillCheckFromServer(Context ctx, final KillCheckRequestEntity params, Response.Listener<KillCheckResponseEntity> l, Response.ErrorListener e) {

        final String url = API.kill.API_SECK_KILL_CHECK;

        return new GSonRequest<KillCheckResponseEntity>(Request.Method.POST, url, KillCheckResponseEntity.class, l, e) {
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper<KillCheckRequestEntity>(ctx, params).getRequestParams(KillDataModel.this.getMethodName(url));
            }
        };
    }

    /**
     * Sends the SignEntity and parses the reply as SignCheckReponseEntity, using the same wrapper
     * pattern as the check request.
     */
    public Request obtainSignFromServer(Context ctx, final SignEntity params, Response.Listener<SignCheckReponseEntity> l, Response.ErrorListener e) {

        final String url = API.kill.API_SECK_KILL_SIGN;

        return new GSonRequest<SignCheckReponseEntity>(Request.Method.POST, url, SignCheckReponseEntity.class, l, e) {
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper<SignEntity>(ctx, params).getRequestParams(KillDataModel.this.getMethodName(url));
            }
        };
    }

    /**
     * This endpoint takes no caller data, and the reply is delivered through one
     * GSonRequest.Callback rather than a listener pair.
     */
    public Request obtainCooperationImgFromServer(Context ctx, GSonRequest.Callback<SeckillCooperationImgResponse> callback) {

        final String url = API.kill.API_SECK_KILL_COOPERATION;

        return new GSonRequest<SeckillCooperationImgResponse>(Request.Method.POST, url, SeckillCooperationImgResponse.class, callback) {
            protected Map<String, String> getParams() throws AuthFailureError {
                // The wrapper is built from the Context alone, so the body holds only what
                // RequestParamsWrapper adds on its own for this method name.
                return new RequestParamsWrapper<Map<String, String>>(ctx).getRequestParams(KillDataModel.this.getMethodName(url));
            }
        };
    }

    /**
     * Only the Context and the KillDetailRequestEntity feed the body built in getParams below.
     */
    public Request obtainSecKillDetailFromServer(Context ctx, String deviceID, String userID, final KillDetailRequestEntity params, Response.Listener<KillDetailResponseEntity> l,
            Response.ErrorListener e) {
        final String url = API.kill.API_SECK_KILL_DETAIL;

        return new GSonRequest<KillDetailResponseEntity>(Request.Method.POST, url, KillDetailResponseEntity.class, l, e) {
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper<KillDetailRequestEntity>(ctx, params).getRequestParams(KillDataModel.this.getMethodName(url));
            }
        };
    }

    /**
     * Fetches the commend list, with the list request entity as the only source of body fields.
     */
    public Request obtainSecKillCommendListFromServer(Context ctx, final KillCommendListRequestEntity params, Response.Listener<KillCommendListResponseEntity> l, Response.ErrorListener e) {

        final String url = API.kill.API_SECK_KILL_COMMEND_LIST;

        return new GSonRequest<KillCommendListResponseEntity>(Request.Method.POST, url, KillCommendListResponseEntity.class, l, e) {
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper<KillCommendListRequestEntity>(ctx, params).getRequestParams(KillDataModel.this.getMethodName(url));
            }
        };
    }

    /**
     * Posts a comment, and the reply is parsed as ContentDetailResponseEntity rather than as a
     * kill-specific type.
     */
    public Request obtainSecKillCommendReply(Context ctx, final KillCommentRequestEntity params, Response.Listener<ContentDetailResponseEntity> l, Response.ErrorListener e) {
        final String url = API.kill.API_SECK_KILL_COMMEND;

        return new GSonRequest<ContentDetailResponseEntity>(Request.Method.POST, url, ContentDetailResponseEntity.class, l, e) {
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper<KillCommentRequestEntity>(ctx, params).getRequestParams(KillDataModel.this.getMethodName(url));
            }
        };
    }

    /**
     * Shares KillHistoryRequestEntity with obtainSecKillRecodeListFromServer; only the endpoint
     * and the response type differ.
     */
    public Request obtainSecKillHistoryListFromServer(Context ctx, final KillHistoryRequestEntity params, Response.Listener<KillHistoryListResponseEntity> l, Response.ErrorListener e) {
        final String url = API.kill.API_SECK_KILL_HISTORY;

        return new GSonRequest<KillHistoryListResponseEntity>(Request.Method.POST, url, KillHistoryListResponseEntity.class, l, e) {
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper<KillHistoryRequestEntity>(ctx, params).getRequestParams(KillDataModel.this.getMethodName(url));
            }
        };
    }

    /**
     * Takes the same request entity as the history list but posts to API_SECK_KILL_RECORD and
     * parses into KillOfMyListResponseEntity.
     */
    public Request obtainSecKillRecodeListFromServer(Context ctx, final KillHistoryRequestEntity params, Response.Listener<KillOfMyListResponseEntity> l, Response.ErrorListener e) {
        final String url = API.kill.API_SECK_KILL_RECORD;

        return new GSonRequest<KillOfMyListResponseEntity>(Request.Method.POST, url, KillOfMyListResponseEntity.class, l, e) {
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper<KillHistoryRequestEntity>(ctx, params).getRequestParams(KillDataModel.this.getMethodName(url));
            }
        };
    }

}
