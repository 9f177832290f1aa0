/*
 * Builds the Volley POST requests behind the user's mine and settings screens: integral, discount,
 * wallet, lottery and bill lists, wallet and payment recharge, owner binding and house-code
 * checks, profile and phone edits, version check, push setting, feedback and account cancellation.
 * Every method picks one URL constant from API, creates an anonymous GSonRequest subclass typed to
 * the expected response entity, and returns it without adding it to any queue, so the caller must
 * enqueue it. Each subclass overrides getParams, which passes the URL through getMethodName and
 * hands the result to a RequestParamsWrapper to get the form parameters. Results reach the caller
 * either through a Listener and ErrorListener pair or through a single GSonRequest.Callback,
 * depending on the method.
 */
package com.drarevia.property.models.mine;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.HouseCodeEntity;
import com.drarevia.property.entities.IntegralDetailsEntity;
import com.drarevia.property.entities.MaintenanceFeeHistoryResponseEntity;
import com.drarevia.property.entities.MyDiscountEntity;
import com.drarevia.property.entities.MyFamilyEntity;
import com.drarevia.property.entities.MyLuckyDrawEntity;
import com.drarevia.property.entities.OpinionListResponseEntity;
import com.drarevia.property.entities.VersionEntity;
import com.drarevia.property.entities.WalletDetailEntity;
import com.drarevia.property.entities.WalletRechargeResponseEntity;
import com.drarevia.property.entities.WechataliPayResponseEntity;
import com.drarevia.property.entities.request.CheckVersionRequestEntity;
import com.drarevia.property.entities.request.EditUserInfoRequestEntity;
import com.drarevia.property.entities.request.EditUserPhoneRequestEntity;
import com.drarevia.property.entities.request.HouseCode;
import com.drarevia.property.entities.request.MaintenanceFeeHistoryRequestEntity;
import com.drarevia.property.entities.request.OpinionListRequestEntity;
import com.drarevia.property.entities.request.OpinionRequestEntity;
import com.drarevia.property.entities.request.PushRequestEntity;
import com.drarevia.property.entities.request.RefreshRequestEntity;
import com.drarevia.property.entities.request.UndoRequestEntity;
import com.drarevia.property.entities.request.WalletRechargeRequestEntity;
import com.drarevia.property.entities.request.WalletRefreshRequestEntity;
import com.drarevia.property.entities.request.WechataliPayRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

/**
 * Holds no fields of its own, so one instance can build any number of requests; all per-request
 * state lives in the arguments each anonymous request captures.
 */
public class MinePageDataModel extends BaseModel {
    /**
     * 通过网络获取积分
     * @param params
     * @param listener
     * @param errorListener
     * @return
     */
    public Request getIntegralDetailsForServer(final RequestParamsWrapper<RefreshRequestEntity> params,
                                               Response.Listener<IntegralDetailsEntity> listener,
                                               Response.ErrorListener errorListener) {
        // The URL must be a final local because getParams runs later, when Volley asks for the
        // POST body, and the anonymous subclass captures it; the same string addresses the request
        // and is passed again to getMethodName inside getParams.
        final String url = API.mine.API_GET_MINE_INTEGRAL_LIST;
        //请求对象参数
        return new GSonRequest<IntegralDetailsEntity>(Request.Method.POST, url, IntegralDetailsEntity.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller-built wrapper is captured by reference and read only here, when the
                // body is built, so changes the caller makes to it before dispatch end up in the
                // request.
                return params.getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 通过网络获取优惠
     * @param params
     * @param listener
     * @param errorListener
     * @return
     */
    public Request getDiscountForServer(final RequestParamsWrapper<WalletRefreshRequestEntity> params,
                                        Response.Listener<MyDiscountEntity> listener,
                                        Response.ErrorListener errorListener) {
        // Shares the WalletRefreshRequestEntity parameter type with getWalletDetailsForServer;
        // only the URL constant and the response class MyDiscountEntity differ.
        final String url = API.mine.API_GET_MINE_DISCOUNT_LIST;
        //请求对象参数
        return new GSonRequest<MyDiscountEntity>(Request.Method.POST, url, MyDiscountEntity.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params.getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 通过网络获取钱包数据
     * @param params
     * @param listener
     * @param errorListener
     * @return
     */
    public Request getWalletDetailsForServer(final RequestParamsWrapper<WalletRefreshRequestEntity> params,
                                             Response.Listener<WalletDetailEntity> listener,
                                             Response.ErrorListener errorListener) {
        // Same shape as getDiscountForServer; the wallet list response is parsed into
        // WalletDetailEntity.
        final String url = API.mine.API_GET_MINE_WALLET_LIST;
        //请求对象参数
        return new GSonRequest<WalletDetailEntity>(Request.Method.POST, url, WalletDetailEntity.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params.getRequestParams(getMethodName(url));
            }
        };
    }
    /**
     * 钱包充值
     */
    public Request attemptCardnocodeboundapi(Context context, final WalletRechargeRequestEntity entity,
                                             final GSonRequest.Callback<WalletRechargeResponseEntity> callback) {
        // Unlike the listener-based methods above, this one takes the Context and a bare entity
        // and wraps them itself inside getParams.
        final String url = API.mine.API_WALLET_CODE_BOUND;
        // This constructor takes one Callback in place of the listener pair, so success and
        // failure both go to that single object.
        GSonRequest<WalletRechargeResponseEntity> rechargeRequest = new GSonRequest<WalletRechargeResponseEntity>(Request.Method.POST,
                url, WalletRechargeResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // context is not declared final, yet capturing it compiles because it is never
                // reassigned in this method (effectively final); a new wrapper is made from the
                // entity as it stands each time getParams is called.
                RequestParamsWrapper<WalletRechargeRequestEntity> params = new RequestParamsWrapper<WalletRechargeRequestEntity>(context, entity);
                // Raw Map, so the compiler does not check that keys and values are Strings before
                // it is returned as Map<String, String>.
                Map params1 = params.getRequestParams(getMethodName(url));
                // Writes the entire parameter map to logcat under the tag Request Params every
                // time the body is built.
                Log.d("Request Params", params1.toString());
                return params1;
            }
        };
        // Returned unsent; the caller decides when to queue it.
        return rechargeRequest;
    }
    /**
     * 微信支付宝充值
     */
    public Request wechatalipayrechargeapi(Context context, final WechataliPayRequestEntity entity,
                                           final GSonRequest.Callback<WechataliPayResponseEntity> callback) {
        // Same construction as attemptCardnocodeboundapi, differing only in the URL, the request
        // entity and the response class WechataliPayResponseEntity.
        final String url = API.mine.API_WECHATALI_PAT_RECHARGE;
        GSonRequest<WechataliPayResponseEntity> rechargeRequest = new GSonRequest<WechataliPayResponseEntity>(Request.Method.POST,
                url, WechataliPayResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // context is captured here as an effectively final variable too, and the wrapper
                // is rebuilt on each getParams call.
                RequestParamsWrapper<WechataliPayRequestEntity> params = new RequestParamsWrapper<WechataliPayRequestEntity>(context, entity);
                Map params1 = params.getRequestParams(getMethodName(url));
                // As with the card recharge request, the full parameter map is logged before it is
                // returned.
                Log.d("Request Params", params1.toString());
                return params1;
            }
        };
        return rechargeRequest;
    }

    /**
     *通过网络获取绑定的业主信息
     * @param context
     * @param listener
     * @param errorListener
     * @return
     */
    public Request getMyFamilyForServer(final Context context, Response.Listener<MyFamilyEntity> listener,
                                        Response.ErrorListener errorListener) {
        // No request entity is taken: the body carries only what the context-only
        // RequestParamsWrapper produces.
        final String url = API.mine.API_COMMUNITY_BOUND_LIST;
        //请求对象参数
        return new GSonRequest<MyFamilyEntity>(Request.Method.POST, url, MyFamilyEntity.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Raw RequestParamsWrapper built from just the Context; a fresh wrapper is made on
                // every getParams call.
                return new RequestParamsWrapper(context).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 解除业主绑定
     * @param params
     * @param listener
     * @param errorListener
     * @return
     */
    public Request setUndoForServer(final RequestParamsWrapper<UndoRequestEntity> params,
                                    Response.Listener<BaseResponseWrapper.EmptyEntity> listener,
                                    Response.ErrorListener errorListener) {
        // The response is parsed as BaseResponseWrapper.EmptyEntity rather than a data entity; the
        // caller's UndoRequestEntity wrapper supplies everything sent.
        final String url = API.mine.API_COMMUNITY_RELIEVE_BOUND;
        //请求对象参数
        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params.getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 通过网络获取抽奖
     * @param params
     * @param listener
     * @param errorListener
     * @return
     */
    public Request getLotterysForServer(final RequestParamsWrapper<RefreshRequestEntity> params,
                                        Response.Listener<MyLuckyDrawEntity> listener,
                                        Response.ErrorListener errorListener) {
        // Takes the same RefreshRequestEntity wrapper type as getIntegralDetailsForServer; the
        // response is parsed into MyLuckyDrawEntity instead.
        final String url = API.mine.API_GET_MINE_LOTTERY_LIST;
        //请求对象参数
        return new GSonRequest<MyLuckyDrawEntity>(Request.Method.POST, url, MyLuckyDrawEntity.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params.getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     *修改 用户信息
     * @param params
     * @param listener
     * @param errorListener
     * @return
     */
    public Request updateUserInfoForServer(final RequestParamsWrapper<EditUserInfoRequestEntity> params,
                                           Response.Listener<BaseResponseWrapper.EmptyEntity> listener,
                                           Response.ErrorListener errorListener) {
        // Like setUndoForServer, the response is parsed as BaseResponseWrapper.EmptyEntity and
        // delivered to the listener pair.
        final String url = API.mine.API_MODIFY_USER_INFO;
        //请求对象参数
        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params.getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 更换新的手机号码
     * @param params
     * @param callback
     * @return
     */
    public Request updateUserPhoneForService(final RequestParamsWrapper<EditUserPhoneRequestEntity> params,
                                             final GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        // Takes a prebuilt wrapper like the listener-based methods but reports through a single
        // Callback, the only method here to mix the two styles that way besides sendOpinion.
        final String url = API.mine.API_MODIFY_PHONE;
        //请求对象参数
        GSonRequest<BaseResponseWrapper.EmptyEntity> request = new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST,
                url, BaseResponseWrapper.EmptyEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params.getRequestParams(getMethodName(url));
            }
        };
        return request;
    }
    /**
     * 通过网络获取我的账单数据
     * @param context
     * @param requestEntity
     * @param callback
     */
    public Request getBillForServer(final Context context, final MaintenanceFeeHistoryRequestEntity requestEntity,
                                    final GSonRequest.Callback<MaintenanceFeeHistoryResponseEntity> callback) {
        // Bill history is fetched with the callback style, building the wrapper from context and
        // requestEntity at send time.
        final String url = API.mine.API_GET_MINE_BILL_LIST;
        // The anonymous request captures context and requestEntity, both declared final, so
        // getParams can read them after this method returns.
        GSonRequest<MaintenanceFeeHistoryResponseEntity> getBillRequest = new GSonRequest<MaintenanceFeeHistoryResponseEntity>(Request.Method.POST,
                url, MaintenanceFeeHistoryResponseEntity.class, callback){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<MaintenanceFeeHistoryRequestEntity> params =
                        new RequestParamsWrapper<MaintenanceFeeHistoryRequestEntity>(context, requestEntity);
                Map params1 =  params.getRequestParams(getMethodName(url));
                // Logs the whole parameter map, as the recharge and cancellation requests do.
                Log.d("Request Params", params1.toString());
                return  params1;
            }
        };
        return getBillRequest;
    }

    /**
     * 检测新版本
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public Request checkVersion(final Context context, final CheckVersionRequestEntity params, final GSonRequest.Callback<VersionEntity> callback){
        // The URL comes from API.setting rather than API.mine, as it also does for setPush,
        // sendOpinion, sendOpinionList and getUsercancelapi.
        final String url = API.setting.API_CHECK_VERSION;
        //请求对象参数
        return new GSonRequest<VersionEntity>(Request.Method.POST, url, VersionEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Here params names the version request entity, not a wrapper; it is wrapped with
                // the Context through the raw RequestParamsWrapper constructor at send time.
                return new RequestParamsWrapper(context, params).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 设置消息推送
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public Request setPush(final Context context, final PushRequestEntity params, final GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback){
        // Same pattern as checkVersion: Context plus entity in, empty-entity response through the
        // Callback.
        final String url = API.setting.API_SETTING_PUSH;
        //请求对象参数
        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // A raw wrapper is built from the push entity each time getParams runs, so the
                // compiler does not check the map's element types.
                return new RequestParamsWrapper(context, params).getRequestParams(getMethodName(url));
            }
        };
    }
    /**
     *业主平台认证
     */
    public Request attHouseCode(final Context context, final HouseCode Rid, final GSonRequest.Callback<HouseCodeEntity> callback) {
        // attHouseCode and ratHouseCode are identical apart from the URL constant: both send a
        // HouseCode entity and expect a HouseCodeEntity back.
        final String url = API.mine.API_GET_MINE_HOUSE_CODE;
        //接口参数
        GSonRequest<HouseCodeEntity> request = new GSonRequest<HouseCodeEntity>(Request.Method.POST,
                url, HouseCodeEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Rid is the HouseCode argument itself, wrapped together with the Context.
                return new RequestParamsWrapper(context, Rid).getRequestParams(getMethodName(url));
            }
        };
        return request;
    }
    /**
     *业主APP平台认证
     */
    public Request ratHouseCode(final Context context, final HouseCode Rid, final GSonRequest.Callback<HouseCodeEntity> callback) {
        // Sends the same HouseCode payload as attHouseCode to the API_GET_MINE_HOUSE_CODE_NEW
        // endpoint.
        final String url = API.mine.API_GET_MINE_HOUSE_CODE_NEW;
        //接口参数
        GSonRequest<HouseCodeEntity> request = new GSonRequest<HouseCodeEntity>(Request.Method.POST,
                url, HouseCodeEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(context, Rid).getRequestParams(getMethodName(url));
            }
        };
        return request;
    }

    /**
     * 意见反馈
     * @param params
     * @param callback
     * @return
     */
    public Request sendOpinion(final RequestParamsWrapper<OpinionRequestEntity> params, final GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback){
        // The caller supplies the finished wrapper here, whereas sendOpinionList takes a Context
        // and entity and wraps them itself.
        final String url = API.setting.API_FEEDBACK;
        //请求对象参数
        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params.getRequestParams(getMethodName(url));
            }
        };
    }


    /**
     * 意见反馈列表
     */
    public Request sendOpinionList(final Context context, final OpinionListRequestEntity params, final GSonRequest.Callback<OpinionListResponseEntity> callback){
        // The feedback list response is parsed into OpinionListResponseEntity; the
        // OpinionListRequestEntity is wrapped with the Context at send time.
        final String url = API.setting.API_FEEDBACK_LIST;
        //请求对象参数
        return new GSonRequest<OpinionListResponseEntity>(Request.Method.POST, url, OpinionListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(context, params).getRequestParams(getMethodName(url));
            }
        };
    }
    /**
     *获取注销账号申请
     */
    public Request getUsercancelapi(final Context context, final GSonRequest.Callback<Object> callback) {
        // Like getMyFamilyForServer, sends only the context-derived parameters, with no entity.
        final String url = API.setting.API_LOGOUT_ACCOUNT;
        // The response type is Object.class, so the callback gets no typed entity and must inspect
        // whatever GSonRequest yields for it.
        GSonRequest<Object> request = new GSonRequest<Object>(Request.Method.POST,
                url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // A raw constructor assigned to RequestParamsWrapper<Object> is an unchecked
                // conversion the compiler allows with a warning.
                RequestParamsWrapper<Object> params = new RequestParamsWrapper(context);
                Map params1 = params.getRequestParams(getMethodName(url));
                // Logs the parameter map before returning it, the same as the other callback
                // requests that build their wrapper inside getParams.
                Log.d("Request Params", params1.toString());
                return params1;
            }
        };
        return request;
    }
}
