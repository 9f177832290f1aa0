/*
 * Builds Volley POST requests for the housekeeping service flow: listing and submitting comments,
 * placing, saving, paying for, re-paying, submitting and cancelling orders, and fetching service
 * lists, payment data and history. Every method follows one pattern. It picks a URL from
 * API.housekeep and creates an anonymous GSonRequest bound to a response class. In getParams it
 * passes the Context, the caller's request entity and getMethodName(url) to RequestParamsWrapper,
 * then logs and returns the resulting map. No method keeps state or queues its request, so
 * sending, cancelling and handling the callback stay with the caller.
 */
package com.drarevia.property.models.housekeeping;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.HouseKeepingDetailListResponseEntity;
import com.drarevia.property.entities.HouseKeepingDetailResponseEntity;
import com.drarevia.property.entities.HouseKeepingHoldOrderResponseEntity;
import com.drarevia.property.entities.HouseKeepingOrderResponseEntity;
import com.drarevia.property.entities.HouseKeepingPayDataResponseEntity;
import com.drarevia.property.entities.HouseKeepingPayToServiceResponseEntity;
import com.drarevia.property.entities.HouseKeepingServiceDetailResponseEntity;
import com.drarevia.property.entities.HouseKeepingServiceHistoryListResponseEntity;
import com.drarevia.property.entities.HouseKeepingServiceListResponseEntity;
import com.drarevia.property.entities.request.HouseKeepingDetailListRequestEntity;
import com.drarevia.property.entities.request.HouseKeepingDetailRequestEntity;
import com.drarevia.property.entities.request.HouseKeepingHoldOrderRequestEntity;
import com.drarevia.property.entities.request.HouseKeepingOrderRequestEntity;
import com.drarevia.property.entities.request.HouseKeepingPayToServiceRequestEntity;
import com.drarevia.property.entities.request.HouseKeepingPostServiceRequestEntity;
import com.drarevia.property.entities.request.HouseKeepingRePayRequestEntity;
import com.drarevia.property.entities.request.HouseKeepingServiceDetailRequestEntity;
import com.drarevia.property.entities.request.HouseKeepingServiceHistoryListRequestEntity;
import com.drarevia.property.entities.request.HousekeepingServiceCancleRequestEntity;
import com.drarevia.property.entities.request.HousekeepingToPayRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

/**
 * Adds no fields. Several endpoints here share a response class, so the response type alone does
 * not tell the calls apart; the URL does.
 */
public class HouseKeepingDetailDataModel extends BaseModel {
    /**
     * 评论查询列表接口调用
     */
    public Request attemptHouseKeepingDetailList(final Context context, final HouseKeepingDetailListRequestEntity requestEntity, GSonRequest.Callback<HouseKeepingDetailListResponseEntity> callback) {
        // Comments are fetched from API_HOUSE_KEEPING_COMMENT_LIST and parsed as
        // HouseKeepingDetailListResponseEntity. Every request field comes from the entity and the
        // wrapper.
        final String url = API.housekeep.API_HOUSE_KEEPING_COMMENT_LIST;
        return new GSonRequest<HouseKeepingDetailListResponseEntity>(Request.Method.POST, url, HouseKeepingDetailListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The entity is converted only when getParams runs, not when this method returns.
                // The map that is logged is the same one returned as the form body.
                Map<String, String> params = new RequestParamsWrapper(context, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 评论提交接口调用
     */
    public Request attemptHouseKeepingDetail(final Context context, final HouseKeepingDetailRequestEntity requestEntity, GSonRequest.Callback<HouseKeepingDetailResponseEntity> callback) {
        // Pairs the API_HOUSE_KEEPING_DETAIL_LIST endpoint with HouseKeepingDetailResponseEntity.
        // The class given here, not the URL, decides how the reply is parsed.
        final String url = API.housekeep.API_HOUSE_KEEPING_DETAIL_LIST;
        return new GSonRequest<HouseKeepingDetailResponseEntity>(Request.Method.POST, url, HouseKeepingDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 订单提交接口调用
     */
    public Request attemptOrderData(final Context context, final HouseKeepingOrderRequestEntity orderEntity, GSonRequest.Callback<HouseKeepingOrderResponseEntity> callback) {
        // The whole HouseKeepingOrderRequestEntity becomes the form body. This method adds nothing
        // to it beyond what the wrapper contributes.
        final String url = API.housekeep.API_HOUSE_KEEPING_ORDER;
        return new GSonRequest<HouseKeepingOrderResponseEntity>(Request.Method.POST, url, HouseKeepingOrderResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, orderEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 获取服务列表
     */
    public Request obtainServiceListFromServer(final Context ct, GSonRequest.Callback<HouseKeepingServiceListResponseEntity> callback) {
        // Uses the one-argument wrapper, so the list request carries no caller-supplied fields;
        // its Context parameter is named ct.
        final String url = API.housekeep.API_HOUSE_SERVICE_LIST;
        return new GSonRequest<HouseKeepingServiceListResponseEntity>(Request.Method.POST, url, HouseKeepingServiceListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Because there is no entity, the logged map holds only what the wrapper derives
                // from the Context and method name.
                Map<String, String> params = new RequestParamsWrapper(ct).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 获取支付所需信息
     */
    public Request obtainPayDataFromServer(final Context ct, final HousekeepingToPayRequestEntity requestEntity, GSonRequest.Callback<HouseKeepingPayDataResponseEntity> callback) {
        // The parameter is a whole HousekeepingToPayRequestEntity, and all of it goes
        // through the wrapper, not just one id.
        final String url = API.housekeep.API_HOUSE_PAY_DATA;
        return new GSonRequest<HouseKeepingPayDataResponseEntity>(Request.Method.POST, url, HouseKeepingPayDataResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ct, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 我的服务历史list查询
     */
    public Request attemptMyServiceHistorylList(final Context context, final HouseKeepingServiceHistoryListRequestEntity requestEntity, GSonRequest.Callback<HouseKeepingServiceHistoryListResponseEntity> callback) {
        // The history list posts the caller's HouseKeepingServiceHistoryListRequestEntity to
        // API_HOUSE_SERVICE_HISTORY_LIST. Any paging values must already be set on the entity
        // before getParams runs.
        final String url = API.housekeep.API_HOUSE_SERVICE_HISTORY_LIST;
        return new GSonRequest<HouseKeepingServiceHistoryListResponseEntity>(Request.Method.POST, url, HouseKeepingServiceHistoryListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
    /**
     * 保存订单
     */
    public Request attemptHoldOrder(final Context context, final HouseKeepingHoldOrderRequestEntity requestEntity, GSonRequest.Callback<HouseKeepingHoldOrderResponseEntity> callback) {
        // Saving an order posts HouseKeepingHoldOrderRequestEntity and parses the reply as its own
        // HouseKeepingHoldOrderResponseEntity, unlike the payment calls that follow.
        final String url = API.housekeep.API_HOUSE_HOLD_ORDER;
        return new GSonRequest<HouseKeepingHoldOrderResponseEntity>(Request.Method.POST, url, HouseKeepingHoldOrderResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
    /**
     * 服务支付
     */
    public Request attemptPayToService(final Context context, final HouseKeepingPayToServiceRequestEntity requestEntity, GSonRequest.Callback<HouseKeepingPayToServiceResponseEntity> callback) {
        // HouseKeepingPayToServiceResponseEntity is also the reply type of attemptRepayment, so
        // one callback implementation can serve both calls.
        final String url = API.housekeep.API_HOUSE_PAY_MULTIPLE_SERVICE;
        return new GSonRequest<HouseKeepingPayToServiceResponseEntity>(Request.Method.POST, url, HouseKeepingPayToServiceResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
    /**
     * 订单支付
     */
    public Request attemptOrderDetail(final Context context, final HouseKeepingServiceDetailRequestEntity requestEntity, GSonRequest.Callback<HouseKeepingServiceDetailResponseEntity> callback) {
        // attemptOrderDetail and attemptPayOrderDetail take the same request entity type and parse
        // the same response class. Only this URL, API_HOUSE_PAY_TO_SERVICE_DETAIL, separates them.
        final String url = API.housekeep.API_HOUSE_PAY_TO_SERVICE_DETAIL;
        return new GSonRequest<HouseKeepingServiceDetailResponseEntity>(Request.Method.POST, url, HouseKeepingServiceDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
    /**
     * 预支付订单支付
     */
    public Request attemptPayOrderDetail(final Context context, final HouseKeepingServiceDetailRequestEntity requestEntity, GSonRequest.Callback<HouseKeepingServiceDetailResponseEntity> callback) {
        // Identical to attemptOrderDetail except for API_HOUSE_PAY_TO_ORDER_DETAIL. Calling the
        // wrong one of the pair still compiles, because both signatures match.
        final String url = API.housekeep.API_HOUSE_PAY_TO_ORDER_DETAIL;
        return new GSonRequest<HouseKeepingServiceDetailResponseEntity>(Request.Method.POST, url, HouseKeepingServiceDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
    /**
     * 重复保存服务支付
     */
    public Request attemptRepayment(final Context context, final HouseKeepingRePayRequestEntity requestEntity, GSonRequest.Callback<HouseKeepingPayToServiceResponseEntity> callback) {
        // Takes its own HouseKeepingRePayRequestEntity but parses the reply into the same class as
        // attemptPayToService.
        final String url = API.housekeep.API_HOUSE_PAYMENT_RE;
        return new GSonRequest<HouseKeepingPayToServiceResponseEntity>(Request.Method.POST, url, HouseKeepingPayToServiceResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
    /**
     * 提交服务
     */
    public Request attemptPostToService(final Context context, final HouseKeepingPostServiceRequestEntity requestEntity, GSonRequest.Callback<HouseKeepingServiceDetailResponseEntity> callback) {
        // Submits HouseKeepingPostServiceRequestEntity, and the reply is parsed as
        // HouseKeepingServiceDetailResponseEntity, like both order-detail calls.
        final String url = API.housekeep.API_HOUSE_PAY_POST_TO_SERVICE;
        return new GSonRequest<HouseKeepingServiceDetailResponseEntity>(Request.Method.POST, url, HouseKeepingServiceDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
    /**
     * 取消服务
     */
    public Request attemptCancel(final Context context, final HousekeepingServiceCancleRequestEntity requestEntity, GSonRequest.Callback<HouseKeepingServiceDetailResponseEntity> callback) {
        // Cancelling is the fourth method to parse into HouseKeepingServiceDetailResponseEntity,
        // along with attemptOrderDetail, attemptPayOrderDetail and attemptPostToService.
        final String url = API.housekeep.API_HOUSE_SERVICE_CANCEL;
        return new GSonRequest<HouseKeepingServiceDetailResponseEntity>(Request.Method.POST, url, HouseKeepingServiceDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Like every method here, it converts the entity at getParams time and logs the
                // finished map before returning it.
                Map<String, String> params = new RequestParamsWrapper(context, requestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
