/*
 * Builds the POST request for the shop detail list in the business API group. Its parameters come
 * from the caller's HotDetailListRequestEntity through RequestParamsWrapper once Volley sends the
 * request.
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

public class ShopCommentDetailModel extends BaseModel {
    /**
     * Reuses the hot detail-list request and response entities against a shop URL, so fields those
     * entities carry are sent to and read from this endpoint too.
     */
    public Request attemptConvenienceComment(Context context, final HotDetailListRequestEntity requestEntity, GSonRequest.Callback<HotDetailListResponseEntity> callback) {
        final Context ctx           = context;
        final String  url           = API.business.API_LIVE_SHOP_DETAIL_LIST;
        Class         responseClass = HotDetailListResponseEntity.class;
        return new GSonRequest<HotDetailListResponseEntity>(Request.Method.POST, url, responseClass, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // ctx and requestEntity are final captures, read only when Volley calls getParams.
                RequestParamsWrapper wrapper = new RequestParamsWrapper(ctx, requestEntity);
                Map<String, String> params = wrapper.getRequestParams(ShopCommentDetailModel.this.getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
