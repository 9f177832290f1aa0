/*
 * Builds, without sending, a Volley POST request for the maintenance fee history list. The
 * caller's MaintenanceFeeHistoryRequestEntity becomes form parameters through
 * RequestParamsWrapper. GSonRequest parses the JSON reply into a
 * MaintenanceFeeHistoryResponseEntity and passes it to the listener. The caller must add the
 * returned Request to a queue.
 */
package com.drarevia.property.models.maintenance_fee;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.MaintenanceFeeHistoryResponseEntity;
import com.drarevia.property.entities.request.MaintenanceFeeHistoryRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

/**
 * Maintenance Fee History Model
 */
public class MaintenanceFeeHistoryModel extends BaseModel {



    /**
     * 历史记录列表 请求
     * @param entity 请求数据
     */
    public Request attemptMaintenanceFeeHistory(final Context ctx,
                                                final MaintenanceFeeHistoryRequestEntity entity,
                                                GSonRequest.Callback<MaintenanceFeeHistoryResponseEntity> listener) {
        final String url = API.property.API_GET_PROPERTY_PAY_HISTORY_LIST;
        // The same url is both the POST target and the argument to getMethodName inside getParams,
        // so changing the constant changes both.
        return new GSonRequest<MaintenanceFeeHistoryResponseEntity>(Request.Method.POST, url
                , MaintenanceFeeHistoryResponseEntity.class, listener) {

            protected Map<String, String> getParams() throws AuthFailureError {
                // ctx and entity are final so the anonymous subclass can capture them, and
                // entity's fields are read each time getParams runs, not when
                // attemptMaintenanceFeeHistory is called.
                Map<String, String> params = new RequestParamsWrapper(ctx, entity)
                                        .getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

}
