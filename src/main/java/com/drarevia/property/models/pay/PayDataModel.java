/*
 * Creates the unsent Volley POST requests for payments: repair, fitment order, property fee, a
 * single shop item, a shop cart, and the property service charge. Every method follows one
 * pattern. It picks an endpoint constant from the API groups repair, decorate, property or live.
 * It then returns an anonymous GSonRequest whose getParams wraps the supplied entity with the
 * context in a RequestParamsWrapper keyed by getMethodName(url). Replies are parsed into
 * HouseKeepingPayToServiceResponseEntity, or into PayResponseEntity for the property fee and
 * single-item calls, and passed to the caller's callback. Nothing is sent until the caller queues
 * the returned Request.
 */
package com.drarevia.property.models.pay;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.HouseKeepingPayToServiceResponseEntity;
import com.drarevia.property.entities.PayResponseEntity;
import com.drarevia.property.entities.request.FitmentGoBuyRequest;
import com.drarevia.property.entities.request.KindsTypeEntity;
import com.drarevia.property.entities.request.PayPropertyEntity;
import com.drarevia.property.entities.request.PayRepairEntity;
import com.drarevia.property.entities.request.PayShopEntity;
import com.drarevia.property.entities.request.PayShopMoreEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

/**
 * 物业缴费请求
 */
public class PayDataModel extends BaseModel {

    /**
     * 维修缴费
     * @param ctx 调用的context
     * @param payRepairEntity   维修缴费接口请求参数
     * @param callback  回调
     */
    public Request getPayRepairApi(Context ctx, PayRepairEntity payRepairEntity,
                                   GSonRequest.Callback<HouseKeepingPayToServiceResponseEntity> callback) {
        // The repair payment endpoint comes from API.repair. payRepairEntity is captured and read
        // only when Volley calls getParams, so edits made to it after this method returns but
        // before dispatch end up in the body.
        final String url = API.repair.API_PAY_REPAIR;
        return new GSonRequest<HouseKeepingPayToServiceResponseEntity>(Request.Method.POST,
                url, HouseKeepingPayToServiceResponseEntity.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                RequestParamsWrapper<Object> objectRequestParamsWrapper =
                        new RequestParamsWrapper<Object>(ctx, payRepairEntity);
                Map<String, String> requestParams = objectRequestParamsWrapper.getRequestParams(getMethodName(url));
                // Logs the full parameter map, payment fields included, each time getParams runs.
                // The same map is then returned to Volley unchanged.
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }

    /**
     * 装修缴费
     * @param ctx 调用的context
     * @param params    装修缴费接口请求参数
     * @param callback  回调
     */
    public Request payorderinfoapi(Context ctx, final FitmentGoBuyRequest params, final GSonRequest.Callback<HouseKeepingPayToServiceResponseEntity> callback) {
        // This is the only method here whose arguments are declared final and that skips the debug
        // log. Its getParams returns the wrapper's map directly.
        final String url = API.decorate.API_PAYORDER_INFO_FITMENT;
        return new GSonRequest<HouseKeepingPayToServiceResponseEntity>(Request.Method.POST,
                url, HouseKeepingPayToServiceResponseEntity.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return new RequestParamsWrapper<Object>(ctx, params).getRequestParams(getMethodName(url));
            }

        };
    }

    /**
     * 缴费
     * @param ctx   调用的context
     * @param payPropertyEntity 缴费接口请求参数
     * @param callback  回调请求
     */
    @Deprecated
    public Request getPayPropertyApi(Context ctx, PayPropertyEntity payPropertyEntity,
                                     GSonRequest.Callback<PayResponseEntity> callback) {
        // Marked @Deprecated, yet built the same way as the other calls. It posts to
        // API.property.API_PROPERTY_PAYMENT and parses the reply as PayResponseEntity.
        // getPropertyPayApi instead uses API_GET_PROPERTY_PAY_API and the
        // HouseKeepingPayToServiceResponseEntity type.
        final String url = API.property.API_PROPERTY_PAYMENT;
        return new GSonRequest<PayResponseEntity>(Request.Method.POST,
                url, PayResponseEntity.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                RequestParamsWrapper<Object> objectRequestParamsWrapper =
                        new RequestParamsWrapper<Object>(ctx, payPropertyEntity);
                Map<String, String> requestParams = objectRequestParamsWrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }

    /**
     * 购买商品
     * @param ctx   调用的context
     * @param payShopEntity 购买商品接口请求参数
     * @param callback   回调请求
     */
    public Request getPayShopApi(Context ctx, PayShopEntity payShopEntity, GSonRequest.Callback<PayResponseEntity> callback) {
        // Single-item purchase. Its cart counterpart getPayShopsApi posts to
        // API_LIVE_HOT_PAY_FOR_MORE and expects HouseKeepingPayToServiceResponseEntity instead, so
        // callbacks for the two calls are not interchangeable.
        final String url = API.live.API_LIVE_HOT_PAY_FOR;
        return new GSonRequest<PayResponseEntity>(Request.Method.POST,
                url, PayResponseEntity.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                RequestParamsWrapper<Object> objectRequestParamsWrapper =
                        new RequestParamsWrapper<Object>(ctx, payShopEntity);
                Map<String, String> requestParams = objectRequestParamsWrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }

    /**
     * 购买商品 - 购物车
     * @param ctx   调用的context
     * @param payShopMoreEntity 购买多个商品请求参数
     * @param callback  回调
     */
    public Request getPayShopsApi(Context ctx, PayShopMoreEntity payShopMoreEntity,
                                  GSonRequest.Callback<HouseKeepingPayToServiceResponseEntity> callback) {
        // The cart payload PayShopMoreEntity is wrapped as a whole, in the same way as the
        // single-item entity, and is read at dispatch time.
        final String url = API.live.API_LIVE_HOT_PAY_FOR_MORE;
        return new GSonRequest<HouseKeepingPayToServiceResponseEntity>(Request.Method.POST,
                url, HouseKeepingPayToServiceResponseEntity.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                RequestParamsWrapper<Object> objectRequestParamsWrapper =
                        new RequestParamsWrapper<Object>(ctx, payShopMoreEntity);
                Map<String, String> requestParams = objectRequestParamsWrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }

    /**
     * 物业客服缴费
     * @param ctx   调用的context
     * @param kindsTypeEntity   物业缴费请求参数
     * @param callback  回调请求
     */
    public Request getPropertyPayApi(Context ctx, KindsTypeEntity kindsTypeEntity,
                                     GSonRequest.Callback<HouseKeepingPayToServiceResponseEntity> callback) {
        // Property service payment with a KindsTypeEntity payload. Apart from the endpoint and the
        // entity, it matches getPayRepairApi step for step, including the debug log.
        final String url = API.property.API_GET_PROPERTY_PAY_API;
        return new GSonRequest<HouseKeepingPayToServiceResponseEntity>(Request.Method.POST,
                url, HouseKeepingPayToServiceResponseEntity.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                RequestParamsWrapper<Object> objectRequestParamsWrapper =
                        new RequestParamsWrapper<Object>(ctx, kindsTypeEntity);
                Map<String, String> requestParams = objectRequestParamsWrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }
}
