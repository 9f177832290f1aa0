/*
 * Builds a Volley POST request for the result of a property fee payment query and returns it
 * unsent. The fields of MaintenanceFeeQueryRequestEntity go out as form parameters built by
 * RequestParamsWrapper. The reply is parsed into MaintenanceQueryResponseEntity for the listener.
 */
package com.drarevia.property.models.maintenance_fee;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.MaintenanceQueryResponseEntity;
import com.drarevia.property.entities.request.MaintenanceFeeQueryRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

/**
 * 物业费支付查询功能
 */
public class MaintenanceFeeQueryRresultsModel extends BaseModel {
    
    /**
     * 获取物业费查询结果
     *
     * @param origin   请求数据
     */
    public Request MaintenanceFeeQueryModel(final Context ctx, final MaintenanceFeeQueryRequestEntity origin,
                                            GSonRequest.Callback<MaintenanceQueryResponseEntity> listener) {
        // One url serves as both the request target and the key passed to getMethodName, so the
        // two stay matched.
        final String url = API.property.API_QUERY_PROPERTY_PAY_RESULT;
        return new GSonRequest<MaintenanceQueryResponseEntity>(Request.Method.POST,
                url, MaintenanceQueryResponseEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // origin is read when getParams runs, so changes made to it after this method
                // returns but before getParams runs are sent.
                Map<String, String> params = new RequestParamsWrapper(ctx, origin)
                                    .getRequestParams(getMethodName(url));
                // Every call logs the whole parameter map at debug level under the tag "Request
                // Params".
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
