/*
 * Builds Volley POST requests for housekeeping data: the main housekeeping data, an item list for
 * a type id, the shops for an item, and the user's coupons. Each method returns an anonymous
 * GSonRequest whose getParams passes the Context to RequestParamsWrapper, together with an
 * optional one-key map or a request entity and getMethodName(url). No method queues its request;
 * the caller must add it to a queue.
 */
package com.drarevia.property.models.housekeeping;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.HouseCleaningShopListResponseEntity;
import com.drarevia.property.entities.HouseKeepingListResponseEntity;
import com.drarevia.property.entities.HouseKeepingResponseEntity;
import com.drarevia.property.entities.MyCouponsListResponse;
import com.drarevia.property.entities.request.MyCouponsRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

public class HouseKeepingDateModel extends BaseModel{

    /**
     * Returns GSonRequest rather than Request and sends no per-call fields. It is the only method
     * here that does not log its parameters.
     */
    public GSonRequest obtainDateFromServer(final Context context, GSonRequest.Callback<HouseKeepingResponseEntity> callback) {
        final String url = API.housekeep.API_HOUSE_KEEPING;
        return new GSonRequest<HouseKeepingResponseEntity>(Request.Method.POST, url, HouseKeepingResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(context).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 杂物间列表查询
     */
    public GSonRequest householditemlistapi(final Context context, final String typeId, GSonRequest.Callback<HouseKeepingListResponseEntity> callback) {
        // The String parameter is a single value, not an entity object. It is sent
        // under "typeid".
        final String url = API.housekeep.API_HOUSE_HOLD_ITEM_LIST;
        final Map<String, String> map = new HashMap<String, String>();
        map.put("typeid", typeId);
        return new GSonRequest<HouseKeepingListResponseEntity>(Request.Method.POST, url, HouseKeepingListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Logs the completed map, so the log shows the wrapper's additions as well as the
                // "typeid" entry.
                Map<String, String> params = new RequestParamsWrapper(context, map).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
    /**
     * 杂物间店铺列表查询
     */
    public GSonRequest householditemshoplistapi(final Context context, final String rid, GSonRequest.Callback<HouseCleaningShopListResponseEntity> callback) {
        final String url = API.housekeep.API_HOUSE_HOLD_ITEM_SHOP_LIST;
        // Same one-key pattern as the item list, with the key "rid". The value is stored as given,
        // including null, because HashMap allows null values.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("rid", rid);
        return new GSonRequest<HouseCleaningShopListResponseEntity>(Request.Method.POST, url, HouseCleaningShopListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, map).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
    /**
     * 我的代金券查询
     */
    public Request minevoucherlistapi(final Context context, final MyCouponsRequestEntity entity, GSonRequest.Callback<MyCouponsListResponse> callback) {
        // The only method in this class that takes a request entity instead of a single string,
        // and the only one declared to return Request.
        final String url = API.housekeep.API_GET_MINE_COUPONS;
        return new GSonRequest<MyCouponsListResponse>(Request.Method.POST, url, MyCouponsListResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The whole MyCouponsRequestEntity is converted at getParams time, so edits to it
                // made before then are included in the POST.
                Map<String, String> params = new RequestParamsWrapper(context, entity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
