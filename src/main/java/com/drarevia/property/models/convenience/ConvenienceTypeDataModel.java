/*
 * Builds Volley POST requests for convenience filter data: the type list for an area and the
 * slider list. Both methods return an unsent GSonRequest for the caller to queue. Each fills the
 * body in an overridden getParams through RequestParamsWrapper and getMethodName(url).
 */
package com.drarevia.property.models.convenience;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.ConvenienceFilterSliderResponseEntity;
import com.drarevia.property.entities.ConvenienceFilterTypeResponseEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

public class ConvenienceTypeDataModel extends BaseModel{

    /**
     * The str argument is sent under the key "areaid". The map holding it is built once here and
     * captured by getParams.
     */
    public Request attemptConvenienceType(final Context ctx,final String str,
                                          GSonRequest.Callback<ConvenienceFilterTypeResponseEntity> listener) {
        final String url = API.convenience.API_GET_TYPE_COMMENT;
        final Map<String,String> map = new HashMap<>();
        map.put("areaid",str);
        return new GSonRequest<ConvenienceFilterTypeResponseEntity>(Request.Method.POST, url, ConvenienceFilterTypeResponseEntity.class, listener){
            // getParams runs when Volley builds the body, so the wrapper is created and the map is
            // logged only when the request is dispatched.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx,map);
                final Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
    /**
     * This method takes no request data, only the context and the listener.
     */
    public Request attemptConvenienceSlider(final Context ctx,
                                            GSonRequest.Callback<ConvenienceFilterSliderResponseEntity> listener) {
        final String url = API.convenience.API_GET_SLIDER_COMMENT;
        return new GSonRequest<ConvenienceFilterSliderResponseEntity>(Request.Method.POST, url, ConvenienceFilterSliderResponseEntity.class, listener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No entity or map is given, so the parameters are only what the wrapper builds
                // from the context for this method name.
                final RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx);
                final Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
