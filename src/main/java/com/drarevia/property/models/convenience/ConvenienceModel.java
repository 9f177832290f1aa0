/*
 * Builds Volley POST requests for the convenience section. It covers ad lists and ad detail, the
 * convenience list, business-area detail and its comments, takeaway shop and cart-product lists,
 * and coupon shop lists. Every method returns an unsent GSonRequest typed to its response class,
 * and the caller queues it and gets the result through the callback. Methods that take plain
 * values first copy them into a fresh HashMap, while the others pass a request entity. In both
 * cases the overridden getParams hands that input and the context to RequestParamsWrapper, which
 * yields the final form map for getMethodName(url).
 */
package com.drarevia.property.models.convenience;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.BusinessAreaCommentListResp;
import com.drarevia.property.entities.BusinessAreaDetailResponse;
import com.drarevia.property.entities.ConvenienceAdListResponse;
import com.drarevia.property.entities.ConvenienceAdResponse;
import com.drarevia.property.entities.ConvenienceResponseEntity;
import com.drarevia.property.entities.CouponListResponse;
import com.drarevia.property.entities.TakeAwayCarResponse;
import com.drarevia.property.entities.TakeawayResponse;
import com.drarevia.property.entities.request.BusinessAreaCommentEntity;
import com.drarevia.property.entities.request.BusinessAreaSendCommentEntity;
import com.drarevia.property.entities.request.ConvenienceMainRequestEntity;
import com.drarevia.property.entities.request.TakeawayRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：便利信息api
 */
public class ConvenienceModel extends BaseModel {

    /**
     *获取广告列表
     */
    public Request attemptConvenienceAdList(final Context ctx,final String rid,
                                            GSonRequest.Callback<ConvenienceAdListResponse> listener) {
        // The ad list and ad detail calls send the same single parameter, rid, and differ only in
        // URL and response class.
        final String url = API.convenience.API_GET_CONVENIENCE_AD_LIST;
        // The map is built once per call, outside getParams, and captured by the anonymous
        // subclass. A null rid is stored as it is, since HashMap accepts null values.
        final Map<String,String> map = new HashMap<>();
        map.put("rid",rid);
        return new GSonRequest<ConvenienceAdListResponse>(Request.Method.POST, url, ConvenienceAdListResponse.class, listener){
            // Volley calls getParams while building the POST body, so the wrapper is created and
            // the parameters are logged at send time, not here.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx,map);
                final Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                // The logged map is the place to check what the wrapper added on top of the rid
                // entry.
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     *获取广告详情
     */
    public Request attemptConvenienceAdDetail(final Context ctx,final String rid,
                                              GSonRequest.Callback<ConvenienceAdResponse> listener) {
        final String url = API.convenience.API_GET_CONVENIENCE_AD_DETAIL;
        final Map<String,String> map = new HashMap<>();
        map.put("rid",rid);
        return new GSonRequest<ConvenienceAdResponse>(Request.Method.POST, url, ConvenienceAdResponse.class, listener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx,map);
                final Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 获取便利信息列表
     */
    public Request attemptConvenience(final Context ctx,
                                      final ConvenienceMainRequestEntity requestEntity,
                                      GSonRequest.Callback<ConvenienceResponseEntity> listener) {
        // The convenience list passes its whole request entity, so the wrapper derives the
        // parameters from ConvenienceMainRequestEntity instead of from a hand-built map.
        final String url = API.convenience.API_GET_CONVENIENCE_LIST;
        return new GSonRequest<ConvenienceResponseEntity>(Request.Method.POST, url, ConvenienceResponseEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, requestEntity);
                final Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 便民-获取商圈详情
     */
    public Request attemptBusinessAreaDetail(final Context ctx,
                                             final String rid,
                                             GSonRequest.Callback<BusinessAreaDetailResponse> listener) {
        // Business-area detail reuses the single rid key of the ad calls, but it targets its own
        // URL and returns BusinessAreaDetailResponse.
        final String url = API.convenience.API_GET_BUSINESS_AREA_DETAIL;
        final Map<String,String> map = new HashMap<>();
        map.put("rid",rid);
        return new GSonRequest<BusinessAreaDetailResponse>(Request.Method.POST, url, BusinessAreaDetailResponse.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, map);
                final Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 便民-获取商圈留言
     */
    public Request attemptBusinessAreaComment(final Context ctx,
                                              final BusinessAreaCommentEntity requestEntity,
                                              GSonRequest.Callback<BusinessAreaCommentListResp> listener) {
        // Reading comments sends a BusinessAreaCommentEntity, while posting one sends a
        // BusinessAreaSendCommentEntity. The two are separate types and cannot stand in for each
        // other in these signatures.
        final String url = API.convenience.API_GET_BUSINESS_AREA_COMMENT_LIST;
        return new GSonRequest<BusinessAreaCommentListResp>(Request.Method.POST, url, BusinessAreaCommentListResp.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, requestEntity);
                final Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 便民-发布商圈留言
     */
    public Request attemptBusinessAreaSendComment(final Context ctx,
                                                  final BusinessAreaSendCommentEntity requestEntity,
                                                  GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> listener) {
        final String url = API.convenience.API_GET_BUSINESS_AREA_SEND_COMMENT;
        // Posting a business-area comment is typed to BaseResponseWrapper.EmptyEntity, so the
        // listener passed in must be declared for that class.
        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, requestEntity);
                final Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 外卖-获取商家列表
     */
    public Request attemptTakeawayShopList(final Context ctx,
                                           final TakeawayRequestEntity requestEntity,
                                           GSonRequest.Callback<TakeawayResponse> listener) {
        // The shop list and the cart-product list both take a TakeawayRequestEntity. Only the URL
        // and the response class differ (TakeawayResponse versus TakeAwayCarResponse), so one
        // entity instance can be passed to either call.
        final String url = API.convenience.API_GET_TAKEAWAY_SHOP_LIST;
        return new GSonRequest<TakeawayResponse>(Request.Method.POST, url, TakeawayResponse.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, requestEntity);
                final Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 优惠券-获取商家列表
     */
    public Request attemptCouponShopList(final Context ctx,
                                         final String rid,final String rownum, final String pagenum,
                                         GSonRequest.Callback<CouponListResponse> listener) {
        // Paging values arrive as strings and go into the map unchanged. For rid "5", rownum "10"
        // and pagenum "2", the map holds exactly those three entries, so any numeric formatting is
        // the caller's job.
        final String url = API.convenience.API_GET_COUPON_SHOP_LIST;
        final Map<String, String> map = new HashMap<>();
        map.put("rid",rid);
        map.put("rownum",rownum);
        map.put("pagenum", pagenum);
        return new GSonRequest<CouponListResponse>(Request.Method.POST, url, CouponListResponse.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The wrapper receives the three-entry map built above, which is captured once and
                // reused each time the body is built.
                final RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, map);
                final Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 外卖-获取外卖勾选购物车商品列表
     */
    public Request attemptTakeawayShopProdList(final Context ctx,
                                               final TakeawayRequestEntity requestEntity,
                                               GSonRequest.Callback<TakeAwayCarResponse> listener) {
        // Unlike the shop list, this call's result type is TakeAwayCarResponse, so a listener
        // written for TakeawayResponse cannot be passed here.
        final String url = API.convenience.API_GET_TAKEAWAY_SHOP_PROD_LIST;
        return new GSonRequest<TakeAwayCarResponse>(Request.Method.POST, url, TakeAwayCarResponse.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, requestEntity);
                final Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
