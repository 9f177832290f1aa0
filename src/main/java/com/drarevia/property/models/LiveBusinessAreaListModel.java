/*
 * Creates an unsent POST request for the business-area list, which GSonRequest decodes as
 * BusinessAreaListResponse.
 */
package com.drarevia.property.models;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.BusinessAreaListResponse;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

public class LiveBusinessAreaListModel extends BaseModel {
    public Request attemptConvenienceBusiness(final Context ctx, GSonRequest.Callback<BusinessAreaListResponse> callback) {
        final String url = API.goaround.API_BUSINESS_LIST;
        Class<BusinessAreaListResponse> clazz = BusinessAreaListResponse.class;

        return new GSonRequest<BusinessAreaListResponse>(Request.Method.POST, url, clazz, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley evaluates this lazily when it asks for the body, so the captured context
                // is read at send time; each call builds a fresh wrapper.
                return new RequestParamsWrapper<>(ctx).getRequestParams(getMethodName(url));
            }
        };
    }
}
