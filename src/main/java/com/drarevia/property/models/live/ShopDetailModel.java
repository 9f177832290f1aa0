/*
 * Builds the POST request that loads one shop message's detail from the business group. The
 * caller's ConvenienceDetailMsgRequestEntity becomes the request parameters through
 * RequestParamsWrapper and the URL-derived method name when Volley sends it.
 */
package com.drarevia.property.models.live;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.ShopMessageDetailResponseEntity;
import com.drarevia.property.entities.request.ConvenienceDetailMsgRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

public class ShopDetailModel extends BaseModel {
    /**
     * Rid holds the ConvenienceDetailMsgRequestEntity whose fields are sent to the shop detail
     * URL. callback receives a ShopMessageDetailResponseEntity.
     */
    public Request attemptConvenienceDetail(Context context, final ConvenienceDetailMsgRequestEntity Rid, GSonRequest.Callback<ShopMessageDetailResponseEntity> callback) {
        final Context ctx           = context;
        final String  url           = API.business.API_LIVE_SHOP_DETAIL;
        Class         responseClass = ShopMessageDetailResponseEntity.class;
        return new GSonRequest<ShopMessageDetailResponseEntity>(Request.Method.POST, url, responseClass, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Rid is captured by reference, so its current field values are what get sent.
                RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, Rid);
                Map<String, String> params = wrapper.getRequestParams(ShopDetailModel.this.getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

}
