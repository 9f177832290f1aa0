/*
 * Holds the network calls behind the hot item and order screens: item detail, pending property
 * fees, the order list and its details, deleting and cancelling orders, publishing a post, adding
 * to the cart and reading the cart count. Each method builds a POST GSonRequest as an anonymous
 * subclass. Its getParams turns the caller's entity into form fields through RequestParamsWrapper,
 * using a method name derived from that request's url. The class holds no fields, so each returned
 * request carries its own context, entity and callback. Calls that take a Callback<Object> pass
 * null in place of a response class.
 */
package com.drarevia.property.models.live;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.HotMessageDetailResponseEntity;
import com.drarevia.property.entities.MainOrderDetailResponseEntity;
import com.drarevia.property.entities.MainOrderListResponseEntity;
import com.drarevia.property.entities.MainOrderLiverDetailResponseEntity;
import com.drarevia.property.entities.MaintenanceQueryResponseEntity;
import com.drarevia.property.entities.PostMessageResponseEntity;
import com.drarevia.property.entities.ShopGoodsNumEntity;
import com.drarevia.property.entities.request.ConvenienceDetailMsgRequestEntity;
import com.drarevia.property.entities.request.DelOrderRequestEntity;
import com.drarevia.property.entities.request.LiveHotAddGoodsRequestEntity;
import com.drarevia.property.entities.request.MainOrderDetailRequestEntity;
import com.drarevia.property.entities.request.MainOrderListRequestEntity;
import com.drarevia.property.entities.request.MainOrderLiverDetailRequestEntity;
import com.drarevia.property.entities.request.MaintenanceFeeQueryRequestEntity;
import com.drarevia.property.entities.request.PostGoodsMessageRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

public class HotDetailModel extends BaseModel {
    public HotDetailModel() {

    }

    /**
     * Fetches one hot item's detail with the same request entity type as the community detail
     * call, parsed as a HotMessageDetailResponseEntity. Unlike most methods here, it does not log
     * the parameter map.
     */
    public Request attemptConvenienceDetail(final Context ctx, String firstString, String secondString, final ConvenienceDetailMsgRequestEntity params,
                                            final GSonRequest.Callback<HotMessageDetailResponseEntity> callback) {
        final String url = API.live.API_LIVE_HOT_DETAIL;
        return new GSonRequest<HotMessageDetailResponseEntity>(Request.Method.POST, url, HotMessageDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // params is read only when Volley calls getParams, so any change made to it after
                // this method returns but before the body is built is included in what is sent.
                RequestParamsWrapper<ConvenienceDetailMsgRequestEntity> requestParamsWrapper = new RequestParamsWrapper<>(ctx, params);
                Map<String, String> requestParams = requestParamsWrapper.getRequestParams(getMethodName(url));
                return requestParams;
            }
        };
    }
    //待缴物业
    public Request attemptPayForRESModel(final Context ctx, final MaintenanceFeeQueryRequestEntity requestEntity,
                                         final GSonRequest.Callback<MaintenanceQueryResponseEntity> callback) {
        final String url = API.live.API_LIVE_HOT_PAY_FOR_RES;
        return new GSonRequest<MaintenanceQueryResponseEntity>(Request.Method.POST, url, MaintenanceQueryResponseEntity.class, callback) {
            // Volley calls this override while building the POST body; an AuthFailureError thrown
            // from here propagates out of body building and fails the request.
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                RequestParamsWrapper<MaintenanceFeeQueryRequestEntity> requestParamsWrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = requestParamsWrapper.getRequestParams(getMethodName(url));
                // Logs the complete map at debug level on every body build, as most methods in
                // this class do.
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };

    }

    //主页订单列表
    public Request attemptMyOrderList(final Context ctx, final MainOrderListRequestEntity requestEntity,
                                      final GSonRequest.Callback<MainOrderListResponseEntity> callback) {
        // The order list has its own request and response entity pair, so the fields sent and
        // parsed for this endpoint are defined entirely by MainOrderListRequestEntity and
        // MainOrderListResponseEntity.
        final String url = API.live.API_LIVE_MAIN_ORDER_LIST;
        return new GSonRequest<MainOrderListResponseEntity>(Request.Method.POST, url, MainOrderListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                // The entity is captured by reference, and a new wrapper is created each time
                // getParams runs rather than once when the request is built.
                RequestParamsWrapper<MainOrderListRequestEntity> requestParamsWrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = requestParamsWrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }

    //管家订单明细
    public Request attemptMyOrderLiverDetail(final Context ctx, final MainOrderLiverDetailRequestEntity requestEntity,
                                             final GSonRequest.Callback<MainOrderLiverDetailResponseEntity> callback) {
        // Uses the liver-detail endpoint with the MainOrderLiverDetail entity pair, separate from
        // the plain order detail call below, which has its own endpoint and entities.
        final String url = API.live.API_LIVE_PAY_LIVER_DETAIL;
        return new GSonRequest<MainOrderLiverDetailResponseEntity>(Request.Method.POST, url, MainOrderLiverDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                RequestParamsWrapper<MainOrderLiverDetailRequestEntity> requestParamsWrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = requestParamsWrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };

    }

    //订单明细
    public Request attemptMyOrderDetail(final Context ctx, final MainOrderDetailRequestEntity requestEntity,
                                        final GSonRequest.Callback<MainOrderDetailResponseEntity> callback) {
        // Posts a MainOrderDetailRequestEntity and parses a MainOrderDetailResponseEntity; this
        // follows the same lazy getParams pattern as the other calls.
        final String url = API.live.API_LIVE_MAIN_ORDER_DETAIL;
        return new GSonRequest<MainOrderDetailResponseEntity>(Request.Method.POST, url, MainOrderDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                RequestParamsWrapper<MainOrderDetailRequestEntity> requestParamsWrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = requestParamsWrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }


    //删除订单
    public Request attemptDelOrderList(final Context ctx, final DelOrderRequestEntity requestEntity,
                                       final GSonRequest.Callback<Object> callback) {
        // Posts a DelOrderRequestEntity with a null response class and a Callback<Object>, so no
        // response entity type is declared for deletion.
        final String url = API.live.API_LIVE_MAIN_ORDER_DEL;
        return new GSonRequest<Object>(Request.Method.POST, url, null, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                RequestParamsWrapper<DelOrderRequestEntity> requestParamsWrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = requestParamsWrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };

    }

    //取消订单
    public Request attemptCancelOrderList(final Context ctx, final DelOrderRequestEntity requestEntity,
                                          final GSonRequest.Callback<Object> callback) {
        // Uses the same endpoint constant, entity type and null response class as
        // attemptDelOrderList, so the two methods build identical requests for identical entities.
        final String url = API.live.API_LIVE_MAIN_ORDER_DEL;
        return new GSonRequest<Object>(Request.Method.POST, url, null, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                RequestParamsWrapper<DelOrderRequestEntity> requestParamsWrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = requestParamsWrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };

    }

    /**
     * Publishes a post built from PostGoodsMessageRequestEntity to the circle-publishing endpoint
     * and parses the reply as a PostMessageResponseEntity.
     */
    public Request attmpetPostMessage(final Context ctx, final PostGoodsMessageRequestEntity requestEntity,
                                      final GSonRequest.Callback<PostMessageResponseEntity> callback) {
        final String url = API.live.API_PUBLISH_CIRCLE;
        return new GSonRequest<PostMessageResponseEntity>(Request.Method.POST, url, PostMessageResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                RequestParamsWrapper<PostGoodsMessageRequestEntity> requestParamsWrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = requestParamsWrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };

    }

    //添加购物车
    public Request attemptAddGoods(final Context ctx, final LiveHotAddGoodsRequestEntity requestEntity,
                                   final GSonRequest.Callback<Object> callback) {
        final String url = API.live.API_LIVE_HOT_ADD_GOODS;
        // Like the delete and cancel calls, it gives a null response class with a
        // Callback<Object>, so no response entity type is declared for adding goods.
        return new GSonRequest<Object>(Request.Method.POST, url, null, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                RequestParamsWrapper<LiveHotAddGoodsRequestEntity> requestParamsWrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = requestParamsWrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params11111", requestParams.toString());
                return requestParams;
            }
        };

    }

    //获取商品数量
    public Request getShopNum(final Context ctx, final GSonRequest.Callback<ShopGoodsNumEntity> callback) {
        // Takes no request entity; the caller supplies only a Context and a callback that receives
        // a ShopGoodsNumEntity.
        final String url = API.live.API_SHOPPING_CART_GOODS_NUM;

        return new GSonRequest<ShopGoodsNumEntity>(Request.Method.POST, url, ShopGoodsNumEntity.class, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                // The wrapper is built from the Context alone, and String only fills its type
                // parameter, so no caller fields are sent. The body is whatever the wrapper
                // produces from the Context and the method name.
                RequestParamsWrapper<String> requestParamsWrapper = new RequestParamsWrapper<>(ctx);
                Map<String, String> requestParams = requestParamsWrapper.getRequestParams(getMethodName(url));
                // The parameter map is returned without being logged.
                return requestParams;
            }
        };
    }
}
