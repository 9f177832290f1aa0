/*
 * Builds Volley POST requests for shop recommendations: a home list, a business list, one
 * business's detail, its comment list, sending a comment, and a praise call. Every getParams
 * override logs the finished parameter map at debug level, and Volley calls getParams when it
 * builds the POST body, so parameters are assembled and logged at send time. Methods that take
 * plain strings pack them into a HashMap captured by the request, while methods that take entities
 * pass the entity to RequestParamsWrapper. Each method only returns the request, and the caller
 * must add it to a queue.
 */
package com.drarevia.property.models.recommend;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.RecommendResponseEntity;
import com.drarevia.property.entities.ShopCommentListResponse;
import com.drarevia.property.entities.ShopRecommendDetailResponse;
import com.drarevia.property.entities.ShopRecommendListResponseEntity;
import com.drarevia.property.entities.request.SendCommentRequest;
import com.drarevia.property.entities.request.ShopCommentListResquestEntity;
import com.drarevia.property.entities.request.ShopRecommendListResquestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

public class ShopRecommendModel extends BaseModel {

    /**
     * Takes no caller input, so the body is only what RequestParamsWrapper builds from the Context
     * for this URL's method name.
     */
    public Request getRecommendHomeList(final Context ctx, GSonRequest.Callback<RecommendResponseEntity> callback) {
        String url = API.GoodsRecommend.API_SHOP_RECOMMD_HOME_LIST;
        return new GSonRequest<RecommendResponseEntity>(Request.Method.POST, url, RecommendResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx)).getRequestParams(ShopRecommendModel.this.getMethodName(url));
                // Called on each body build, so a retried request logs its parameters again.
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Fetches a page of recommended businesses, with the filter fields supplied by
     * ShopRecommendListResquestEntity.
     */
    public Request getRecommendBusinessList(final Context ctx, final ShopRecommendListResquestEntity entity, GSonRequest.Callback<ShopRecommendListResponseEntity> callback) {
        String url = API.GoodsRecommend.API_SHOP_RECOMMD_BUSINESS_LIST;
        return new GSonRequest<ShopRecommendListResponseEntity>(Request.Method.POST, url, ShopRecommendListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx, entity)).getRequestParams(ShopRecommendModel.this.getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Looks up one business by rid alone; rid goes in unchecked, so a null or empty id is still
     * sent as the rid entry.
     */
    public Request queryBusinessInfo(final Context ctx, String rid, GSonRequest.Callback<ShopRecommendDetailResponse> callback) {
        String url = API.GoodsRecommend.API_SHOP_RECOMMD_DETAIL;
        // Built eagerly and captured by reference, so getParams at send time sees this one-entry
        // map.
        final Map<String, String> request = new HashMap<>();
        request.put("rid", rid);

        return new GSonRequest<ShopRecommendDetailResponse>(Request.Method.POST, url, ShopRecommendDetailResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx, request)).getRequestParams(ShopRecommendModel.this.getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Lists comments on a recommendation, using ShopCommentListResquestEntity for the query.
     */
    public Request getRecommendCommentList(final Context ctx, final ShopCommentListResquestEntity entity, GSonRequest.Callback<ShopCommentListResponse> callback) {
        String url = API.GoodsRecommend.API_SHOP_RECOMMD_COMMENT_LIST;
        return new GSonRequest<ShopCommentListResponse>(Request.Method.POST, url, ShopCommentListResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx, entity)).getRequestParams(ShopRecommendModel.this.getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Posts a new comment from SendCommentRequest and binds the reply to Object, so the callback
     * gets no typed result.
     */
    public Request sendRecommendComment(final Context ctx, final SendCommentRequest entity, GSonRequest.Callback<Object> callback) {
        String url = API.GoodsRecommend.API_SHOP_RECOMMD_SEND_COMMENT;
        return new GSonRequest<Object>(Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = (new RequestParamsWrapper(ctx, entity)).getRequestParams(ShopRecommendModel.this.getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

    }
    /**
     * Sends rid and type together, for example rid "7" and type "1" produce a two-entry map;
     * neither value is checked for null or empty before it is put.
     */
    public Request praiseRecommend(final Context ctx, String rid, String type,GSonRequest.Callback<Object> callback) {
        String url = API.GoodsRecommend.API_SHOP_RECOMMD_PRAISE;
        final Map<String, String> request = new HashMap<>();
        request.put("rid", rid);
        request.put("type", type);
        return new GSonRequest<Object>(Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Passes the captured map to the Context-plus-map wrapper constructor, the same
                // path queryBusinessInfo uses.
                Map<String, String> params = (new RequestParamsWrapper(ctx, request)).getRequestParams(ShopRecommendModel.this.getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

    }

}
