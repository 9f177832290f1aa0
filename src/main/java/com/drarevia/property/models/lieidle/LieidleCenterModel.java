/*
 * Builds unsent Volley POST requests for the endpoints in API.lieidle, one factory method per
 * endpoint, each reporting its result through a single GSonRequest.Callback. Each returned request
 * is an anonymous GSonRequest whose getParams turns the caller's request entity, or just the
 * Context for the home and offer-reason calls, into form fields via RequestParamsWrapper, keyed by
 * getMethodName(url). The reply is parsed into the named response entity. The offreasale, delete
 * and republish calls instead parse against Object.class and so yield no typed result. Callers
 * must add the returned request to a queue themselves; no method here sends anything or keeps
 * state between calls.
 */
package com.drarevia.property.models.lieidle;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.LieidleAttenDusedResponseEntity;
import com.drarevia.property.entities.LieidleCenterHomeResponseEntity;
import com.drarevia.property.entities.LieidleCommentRequestEntity;
import com.drarevia.property.entities.LieidleCommentResponseEntity;
import com.drarevia.property.entities.LieidleGoodsCommentListResponseEntity;
import com.drarevia.property.entities.LieidleGoodsDetailResponseEntity;
import com.drarevia.property.entities.LieidleGoodsListResponseEntity;
import com.drarevia.property.entities.LieidleInitupdateResponseEntity;
import com.drarevia.property.entities.LieidleMyAttentListResponseEntity;
import com.drarevia.property.entities.LieidleMyPublishListResponseEntity;
import com.drarevia.property.entities.LieidleOfferasonListResponseEntity;
import com.drarevia.property.entities.LieidleParamsListResponseEntity;
import com.drarevia.property.entities.LieidlePublishHusedResponseEntity;
import com.drarevia.property.entities.request.LieidleAttenDusedRequestEntity;
import com.drarevia.property.entities.request.LieidleDeleteRequestEntity;
import com.drarevia.property.entities.request.LieidleGoodsCommentListRequestEntity;
import com.drarevia.property.entities.request.LieidleGoodsDetailRequestEntity;
import com.drarevia.property.entities.request.LieidleGoodsListRequestEntity;
import com.drarevia.property.entities.request.LieidleInitupdateRequestEntity;
import com.drarevia.property.entities.request.LieidleMyAttentListRequestEntity;
import com.drarevia.property.entities.request.LieidleMyPublishListRequestEntity;
import com.drarevia.property.entities.request.LieidleOffreasaleListRequestEntity;
import com.drarevia.property.entities.request.LieidleParamsListRequestEntity;
import com.drarevia.property.entities.request.LieidlePublishHusedRequestEntity;
import com.drarevia.property.entities.request.LieidleRePublishRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

/**
 * Stateless: every factory method builds a fresh request from its arguments, so one instance can
 * serve any number of calls.
 */
public class LieidleCenterModel extends BaseModel {

	public LieidleCenterModel() {
		super();
	}

	/**
	 * Takes no request entity, so the body holds only what the wrapper derives from the Context
	 * and method name.
	 */
	public Request getCenterHomeFromServer(Context ctx, GSonRequest.Callback<LieidleCenterHomeResponseEntity> callback) {
		final String url = API.lieidle.API_LIEIDLE_CENTER_HOME;
		// Uses the single-callback GSonRequest constructor, so success and failure both go to the
		// one callback.
		return new GSonRequest<LieidleCenterHomeResponseEntity>(Request.Method.POST, url, LieidleCenterHomeResponseEntity.class, callback) {
			// Runs when Volley builds the POST body, which happens when the queued request
			// executes, not when this method returns.
			protected Map<String, String> getParams() throws AuthFailureError {
				// Both the endpoint and the method-name key come from the same url constant.
				return new RequestParamsWrapper<Map<String, String>>(ctx).getRequestParams(LieidleCenterModel.this.getMethodName(url));
			}
		};
	}

	/**
	 * The goods list request entity is read lazily in getParams, so edits to it before dispatch
	 * are sent.
	 */
	public Request getGoodsListFromServer(Context ctx, final LieidleGoodsListRequestEntity params, GSonRequest.Callback<LieidleGoodsListResponseEntity> callback) {
		final String url = API.lieidle.API_LIEIDLE_CENTER_GOODS_LIST;
		return new GSonRequest<LieidleGoodsListResponseEntity>(Request.Method.POST, url, LieidleGoodsListResponseEntity.class, callback) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return new RequestParamsWrapper<LieidleGoodsListRequestEntity>(ctx, params).getRequestParams(LieidleCenterModel.this.getMethodName(url));
			}
		};
	}

	/**
	 * Fetches one item's detail, with the detail request entity as the only source of body fields.
	 */
	public Request getGoodsDetailFromServer(Context ctx, final LieidleGoodsDetailRequestEntity params, GSonRequest.Callback<LieidleGoodsDetailResponseEntity> callback) {
		final String url = API.lieidle.API_LIEIDLE_CENTER_GOODS_DETAIL;
		return new GSonRequest<LieidleGoodsDetailResponseEntity>(Request.Method.POST, url, LieidleGoodsDetailResponseEntity.class, callback) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return new RequestParamsWrapper<LieidleGoodsDetailRequestEntity>(ctx, params).getRequestParams(LieidleCenterModel.this.getMethodName(url));
			}
		};
	}

	/**
	 * Fetches the comment list for an item and parses it into the comment-list response entity.
	 */
	public Request getGoodsCommentListFromServer(Context ctx, final LieidleGoodsCommentListRequestEntity params, GSonRequest.Callback<LieidleGoodsCommentListResponseEntity> callback) {
		final String url = API.lieidle.API_LIEIDLE_CENTER_GOODS_COMMENT_LIST;
		return new GSonRequest<LieidleGoodsCommentListResponseEntity>(Request.Method.POST, url, LieidleGoodsCommentListResponseEntity.class, callback) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return new RequestParamsWrapper<LieidleGoodsCommentListRequestEntity>(ctx, params).getRequestParams(LieidleCenterModel.this.getMethodName(url));
			}
		};
	}

	/**
	 * Like the home call, this sends no entity and relies on the wrapper alone for its body.
	 */
	public Request getOfferasonListFromServer(Context ctx, GSonRequest.Callback<LieidleOfferasonListResponseEntity> callback) {
		final String url = API.lieidle.API_LIEIDLE_CENTER_OFFREASON_LIST;
		return new GSonRequest<LieidleOfferasonListResponseEntity>(Request.Method.POST, url, LieidleOfferasonListResponseEntity.class, callback) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return new RequestParamsWrapper<Map<String, String>>(ctx).getRequestParams(LieidleCenterModel.this.getMethodName(url));
			}
		};
	}

	/**
	 * Shares both its request and response types with getBySubmitFromServer; only the endpoint
	 * constant differs.
	 */
	public Request getParamsListFromServer(Context ctx, final LieidleParamsListRequestEntity params, GSonRequest.Callback<LieidleParamsListResponseEntity> callback) {
		final String url = API.lieidle.API_LIEIDLE_CENTER_PARAMS_LIST;
		return new GSonRequest<LieidleParamsListResponseEntity>(Request.Method.POST, url, LieidleParamsListResponseEntity.class, callback) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return new RequestParamsWrapper<LieidleParamsListRequestEntity>(ctx, params).getRequestParams(LieidleCenterModel.this.getMethodName(url));
			}
		};
	}

	/**
	 * Posts to the by-submit endpoint but reuses LieidleParamsListRequestEntity and
	 * LieidleParamsListResponseEntity from the params-list call.
	 */
	public Request getBySubmitFromServer(Context ctx, final LieidleParamsListRequestEntity params, GSonRequest.Callback<LieidleParamsListResponseEntity> callback) {
		final String url = API.lieidle.API_LIEIDLE_CENTER_BY_SUBMIT;
		return new GSonRequest<LieidleParamsListResponseEntity>(Request.Method.POST, url, LieidleParamsListResponseEntity.class, callback) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return new RequestParamsWrapper<LieidleParamsListRequestEntity>(ctx, params).getRequestParams(LieidleCenterModel.this.getMethodName(url));
			}
		};
	}

	/**
	 * The reply is parsed against Object.class, so the callback receives an untyped value and must
	 * inspect it without a dedicated entity.
	 */
	public Request getOffreasaleListFromServer(Context ctx, final LieidleOffreasaleListRequestEntity params, GSonRequest.Callback<Object> callback) {
		final String url = API.lieidle.API_LIEIDLE_CENTER_OFFREASALE_LIST;
		return new GSonRequest<Object>(Request.Method.POST, url, Object.class, callback) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return new RequestParamsWrapper<LieidleOffreasaleListRequestEntity>(ctx, params).getRequestParams(LieidleCenterModel.this.getMethodName(url));
			}
		};
	}

	/**
	 * Lists the user's own published items; the body comes entirely from the my-publish request
	 * entity.
	 */
	public Request getMyPublishListFromServer(Context ctx, final LieidleMyPublishListRequestEntity params, GSonRequest.Callback<LieidleMyPublishListResponseEntity> callback) {
		final String url = API.lieidle.API_LIEIDLE_CENTER_MYPUBLISH_LIST;
		return new GSonRequest<LieidleMyPublishListResponseEntity>(Request.Method.POST, url, LieidleMyPublishListResponseEntity.class, callback) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return new RequestParamsWrapper<LieidleMyPublishListRequestEntity>(ctx, params).getRequestParams(LieidleCenterModel.this.getMethodName(url));
			}
		};
	}

	/**
	 * Lists the items the user follows, using the my-attent request entity for the body.
	 */
	public Request getMyAttentListFromServer(Context ctx, final LieidleMyAttentListRequestEntity params, GSonRequest.Callback<LieidleMyAttentListResponseEntity> callback) {
		final String url = API.lieidle.API_LIEIDLE_CENTER_MYATTENT_LIST;
		return new GSonRequest<LieidleMyAttentListResponseEntity>(Request.Method.POST, url, LieidleMyAttentListResponseEntity.class, callback) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return new RequestParamsWrapper<LieidleMyAttentListRequestEntity>(ctx, params).getRequestParams(LieidleCenterModel.this.getMethodName(url));
			}
		};
	}

	/**
	 * Sends the atten-dused request entity and parses the reply into its matching response entity.
	 */
	public Request getAttenDusedFromServer(Context ctx, final LieidleAttenDusedRequestEntity params, GSonRequest.Callback<LieidleAttenDusedResponseEntity> callback) {
		final String url = API.lieidle.API_LIEIDLE_CENTER_ATTEN_DUSED;
		return new GSonRequest<LieidleAttenDusedResponseEntity>(Request.Method.POST, url, LieidleAttenDusedResponseEntity.class, callback) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return new RequestParamsWrapper<LieidleAttenDusedRequestEntity>(ctx, params).getRequestParams(LieidleCenterModel.this.getMethodName(url));
			}
		};
	}

	/**
	 * Posts a comment built from LieidleCommentRequestEntity and parses the reply as
	 * LieidleCommentResponseEntity.
	 */
	public Request getCommentFromServer(Context ctx, final LieidleCommentRequestEntity params, GSonRequest.Callback<LieidleCommentResponseEntity> callback) {
		final String url = API.lieidle.API_LIEIDLE_CENTER_COMMENT;
		return new GSonRequest<LieidleCommentResponseEntity>(Request.Method.POST, url, LieidleCommentResponseEntity.class, callback) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return new RequestParamsWrapper<LieidleCommentRequestEntity>(ctx, params).getRequestParams(LieidleCenterModel.this.getMethodName(url));
			}
		};
	}

	/**
	 * Publishes an item from the publish-hused request entity; the reply type is the matching
	 * publish-hused response entity.
	 */
	public Request getPublishHusedFromServer(Context ctx, final LieidlePublishHusedRequestEntity params, GSonRequest.Callback<LieidlePublishHusedResponseEntity> callback) {
		final String url = API.lieidle.API_LIEIDLE_CENTER_PUBLISH_HUSED;
		return new GSonRequest<LieidlePublishHusedResponseEntity>(Request.Method.POST, url, LieidlePublishHusedResponseEntity.class, callback) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return new RequestParamsWrapper<LieidlePublishHusedRequestEntity>(ctx, params).getRequestParams(LieidleCenterModel.this.getMethodName(url));
			}
		};
	}

	/**
	 * Sends the initupdate request entity and parses the reply into
	 * LieidleInitupdateResponseEntity.
	 */
	public Request getInitupdateFromServer(Context ctx, final LieidleInitupdateRequestEntity params, GSonRequest.Callback<LieidleInitupdateResponseEntity> callback) {
		final String url = API.lieidle.API_LIEIDLE_CENTER_INITUPDATE;
		return new GSonRequest<LieidleInitupdateResponseEntity>(Request.Method.POST, url, LieidleInitupdateResponseEntity.class, callback) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return new RequestParamsWrapper<LieidleInitupdateRequestEntity>(ctx, params).getRequestParams(LieidleCenterModel.this.getMethodName(url));
			}
		};
	}

	/**
	 * As with the offreasale call, the reply is parsed against Object.class, so callers get no
	 * typed result.
	 */
	public Request getDeleteFromServer(Context ctx, final LieidleDeleteRequestEntity params, GSonRequest.Callback<Object> callback) {
		final String url = API.lieidle.API_LIEIDLE_CENTER_DELETE;
		return new GSonRequest<Object>(Request.Method.POST, url, Object.class, callback) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return new RequestParamsWrapper<LieidleDeleteRequestEntity>(ctx, params).getRequestParams(LieidleCenterModel.this.getMethodName(url));
			}
		};
	}

	/**
	 * Also parsed against Object.class; the only input besides the Context is the republish
	 * request entity.
	 */
	public Request getRePublishFromServer(Context ctx, final LieidleRePublishRequestEntity params, GSonRequest.Callback<Object> callback) {
		final String url = API.lieidle.API_LIEIDLE_CENTER_REPUBLISH;
		return new GSonRequest<Object>(Request.Method.POST, url, Object.class, callback) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return new RequestParamsWrapper<LieidleRePublishRequestEntity>(ctx, params).getRequestParams(LieidleCenterModel.this.getMethodName(url));
			}
		};
	}

}
