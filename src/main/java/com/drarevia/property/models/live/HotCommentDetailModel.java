/*
 * Builds the single POST request that fetches the comment list of a hot item and returns it to the
 * callback as a HotDetailListResponseEntity. Parameters are assembled lazily in getParams from the
 * caller's entity and Context.
 */
package com.drarevia.property.models.live;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.HotDetailListResponseEntity;
import com.drarevia.property.entities.request.HotDetailListRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

public class HotCommentDetailModel extends BaseModel {
    public HotCommentDetailModel() {

    }

    /**
     * Has the same method name, entity type and response type as in CommCommentDetailModel; only
     * the endpoint constant differs.
     */
    public Request attemptConvenienceComment(final Context ctx, final HotDetailListRequestEntity requestEntity,
             final GSonRequest.Callback<HotDetailListResponseEntity> callback) {
        final String url = API.live.API_LIVE_HOT_DETAIL_LIST;
        return new GSonRequest<HotDetailListResponseEntity>(Request.Method.POST, url, HotDetailListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                RequestParamsWrapper<HotDetailListRequestEntity> requestParamsWrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = requestParamsWrapper.getRequestParams(getMethodName(url));
                // Logs the parameter map at debug level whenever Volley builds the body.
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };

    }
}
