/*
 * Builds Volley POST requests for the live section, one method per endpoint: the hot list, the hot
 * types, the cart list, adding and deleting goods, and three payment-parameter lookups. Each
 * method captures the Context, the URL constant and any request entity in an anonymous
 * GSonRequest. That request's getParams hands them to RequestParamsWrapper along with the name the
 * inherited getMethodName derives from the URL. Nothing is sent here. The caller must add the
 * returned Request to a queue, and the parameters are built only when Volley asks for the POST
 * body.
 */
package com.drarevia.property.models.live;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.BuyCarListResponseEntity;
import com.drarevia.property.entities.HouseKeepingPayDataResponseEntity;
import com.drarevia.property.entities.LiveHotResponseEntity;
import com.drarevia.property.entities.LiveHotTypeResponseEntity;
import com.drarevia.property.entities.request.DeleteRequestEntity;
import com.drarevia.property.entities.request.GetPayParamHouseRequestEntity;
import com.drarevia.property.entities.request.LiveHotAddGoodsRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

public class LiveFragmentHotModel extends BaseModel {

    /**
     * Requests the hot list without a request entity, so the body holds only what
     * RequestParamsWrapper produces from the Context and the method name. The reply reaches
     * callback typed as LiveHotResponseEntity.
     */
    public Request attemptConvenience(Context context, GSonRequest.Callback<LiveHotResponseEntity> callback) {
        // Copied into a final local so the anonymous request below can still read it when
        // getParams runs, after this method has returned.
        final Context ctx           = context;
        final String  url           = API.live.API_LIVE_HOT_LIST;
        // Not final, because it is used only in the constructor call outside the anonymous class.
        Class         responseClass = LiveHotResponseEntity.class;
        return new GSonRequest<LiveHotResponseEntity>(Request.Method.POST, url, responseClass, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // A null entity means no caller-supplied fields, but the wrapper still gets the
                // Context.
                RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, null);
                // Volley calls getParams while building the POST body at dispatch time, so this
                // map is computed then rather than when the method returns.
                Map<String, String> params = wrapper.getRequestParams(LiveFragmentHotModel.this.getMethodName(url));
                // Writes the whole parameter map to the log under the tag Request Params on every
                // send.
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
    /**
     * Same shape as attemptConvenience, but it targets the hot type list URL and replies with
     * LiveHotTypeResponseEntity.
     */
    public Request attemptTypeConvenience(Context context, GSonRequest.Callback<LiveHotTypeResponseEntity> callback) {
        final Context ctx           = context;
        final String  url           = API.live.API_LIVE_HOT_TYPE_LIST;
        Class         responseClass = LiveHotTypeResponseEntity.class;
        return new GSonRequest<LiveHotTypeResponseEntity>(Request.Method.POST, url, responseClass, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, null);
                Map<String, String> params = wrapper.getRequestParams(LiveFragmentHotModel.this.getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Sends the fields of requestEntity to the add-goods URL. Where the other methods pass a
     * response class, this one passes null, so the callback is typed Object.
     */
    public Request attemptAddGoods(Context context, final LiveHotAddGoodsRequestEntity requestEntity, GSonRequest.Callback<Object> callback) {
        final Context ctx = context;
        final String url = API.live.API_LIVE_HOT_ADD_GOODS;
        return new GSonRequest<Object>(Request.Method.POST, url, null, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // requestEntity is captured by reference. Changes made to it after this method
                // returns, but before Volley builds the body, end up in the sent parameters.
                RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, requestEntity);
                Map<String, String> params = wrapper.getRequestParams(LiveFragmentHotModel.this.getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Fetches the goods cart list and, like the other list calls, sends no entity.
     */
    public Request attemptBuyCarList(Context context, GSonRequest.Callback<BuyCarListResponseEntity> callback) {
        final Context ctx           = context;
        final String  url           = API.live.API_LIVE_HOT_GOODS_CAR_LIST;
        Class         responseClass = BuyCarListResponseEntity.class;
        return new GSonRequest<BuyCarListResponseEntity>(Request.Method.POST, url, responseClass, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, null);
                Map<String, String> params = wrapper.getRequestParams(LiveFragmentHotModel.this.getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Requests payment parameters from the URL in the live API group, using the fields of a
     * GetPayParamHouseRequestEntity.
     */
    public Request attemptPayParamList(Context context, final GetPayParamHouseRequestEntity requestEntity, GSonRequest.Callback<HouseKeepingPayDataResponseEntity> callback) {
        final Context ctx           = context;
        final String  url           = API.live.API_LIVE_PAY_PARAM_LIST;
        Class         responseClass = HouseKeepingPayDataResponseEntity.class;
        return new GSonRequest<HouseKeepingPayDataResponseEntity>(Request.Method.POST, url, responseClass, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, requestEntity);
                Map<String, String> params = wrapper.getRequestParams(LiveFragmentHotModel.this.getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Matches attemptPayParamList except that the URL comes from API.repair. That URL is the only
     * input that differs, both for the request and for getMethodName.
     */
    public Request attemptPayParamList1(Context context, final GetPayParamHouseRequestEntity requestEntity, GSonRequest.Callback<HouseKeepingPayDataResponseEntity> callback) {
        final Context ctx           = context;
        final String  url           = API.repair.API_LIVE_PAY_PARAM_LIST1;
        Class         responseClass = HouseKeepingPayDataResponseEntity.class;
        return new GSonRequest<HouseKeepingPayDataResponseEntity>(Request.Method.POST, url, responseClass, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, requestEntity);
                Map<String, String> params = wrapper.getRequestParams(LiveFragmentHotModel.this.getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * The same payment-parameter call again, this time with the URL from API.property.
     */
    public Request attemptPayParamList2(Context context, final GetPayParamHouseRequestEntity requestEntity, GSonRequest.Callback<HouseKeepingPayDataResponseEntity> callback) {
        final Context ctx           = context;
        final String  url           = API.property.API_LIVE_PAY_PARAM_LIST2;
        Class         responseClass = HouseKeepingPayDataResponseEntity.class;
        return new GSonRequest<HouseKeepingPayDataResponseEntity>(Request.Method.POST, url, responseClass, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, requestEntity);
                Map<String, String> params = wrapper.getRequestParams(LiveFragmentHotModel.this.getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Posts requestEntity to API.live.API_DELETE_MINE_CIRCLE with a null response class and an
     * Object callback, in the same way as attemptAddGoods.
     */
    public Request attemptGoodsDelete(Context context, final DeleteRequestEntity requestEntity, GSonRequest.Callback<Object> callback) {
        final Context ctx = context;
        final String url = API.live.API_DELETE_MINE_CIRCLE;
        return new GSonRequest<Object>(Request.Method.POST, url, null, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, requestEntity);
                Map<String, String> params = wrapper.getRequestParams(LiveFragmentHotModel.this.getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
