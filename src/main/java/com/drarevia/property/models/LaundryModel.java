/*
 * Builds, but does not send, a POST Volley request for the laundry endpoint, which GSonRequest
 * parses into LaundryResponse.
 */
package com.drarevia.property.models;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.LaundryResponse;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

/**
 * 便民服务-洗衣干洗业务接口
 */
public class LaundryModel extends BaseModel {
    // 洗衣干洗业务列表
    public Request getLaudnDry(final Context ctx,
                               GSonRequest.Callback<LaundryResponse> callback) {
        final String url = API.laundry.API_LAUNDRY_WEB;// 您定义的API接口
        Class<LaundryResponse> clazz = LaundryResponse.class;// GSonRequest 泛型

        return new GSonRequest<LaundryResponse>(Request.Method.POST, url,
                clazz, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the body, not at construction. The parameters
                // come from the context plus the URL text after its first '=', or the whole URL if
                // it has no '='.
                return new RequestParamsWrapper<>(ctx)
                        .getRequestParams(getMethodName(url));
            }
        };
    }

}
