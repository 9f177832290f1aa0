/*
 * Builds one POST request for the shop list in the business API group. When Volley sends it,
 * getParams turns the caller's LiveShopRequestEntity and the URL-derived method name into request
 * parameters. The caller queues the returned Request.
 */
package com.drarevia.property.models.live;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.LiveShopResponseEntity;
import com.drarevia.property.entities.request.LiveShopRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

public class LiveFragmentShopModel extends BaseModel {

    /**
     * Unlike the hot list method of the same name, this one takes a request entity whose fields go
     * into the parameters. The reply reaches callback as LiveShopResponseEntity.
     */
    public Request attemptConvenience(Context context, final LiveShopRequestEntity requestEntity, GSonRequest.Callback<LiveShopResponseEntity> callback) {
        final Context ctx           = context;
        final String  url           = API.business.API_LIVE_SHOP_LIST;
        Class         responseClass = LiveShopResponseEntity.class;
        return new GSonRequest<LiveShopResponseEntity>(Request.Method.POST, url, responseClass, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, requestEntity);
                Map<String, String> params = wrapper.getRequestParams(LiveFragmentShopModel.this.getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
