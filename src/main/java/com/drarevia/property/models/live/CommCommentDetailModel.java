/*
 * Builds Volley POST requests for the community comment screen: one fetches a list of comments and
 * the other posts a reply. Each method wraps the caller's request entity and callback in an
 * anonymous GSonRequest subclass. That subclass's getParams override turns the entity into form
 * fields only when Volley builds the body, so the entity is read at send time, not when the
 * request is created.
 */
package com.drarevia.property.models.live;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.ContentRplyResponseEntity;
import com.drarevia.property.entities.HotDetailListResponseEntity;
import com.drarevia.property.entities.request.ContentRplyRequestEntity;
import com.drarevia.property.entities.request.HotDetailListRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

public class CommCommentDetailModel extends BaseModel {
    public CommCommentDetailModel() {

    }

    /**
     * Targets the community detail-list endpoint but uses the same HotDetailListRequestEntity and
     * HotDetailListResponseEntity types as HotCommentDetailModel, so the two methods differ only
     * in their url constant.
     */
    public Request attemptConvenienceComment(final Context ctx, final HotDetailListRequestEntity requestEntity,
                                             final GSonRequest.Callback<HotDetailListResponseEntity> callback) {
        final String url = API.community.API_LIVE_COMM_DETAIL_LIST;
        return new GSonRequest<HotDetailListResponseEntity>(Request.Method.POST, url, HotDetailListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                RequestParamsWrapper<HotDetailListRequestEntity> requestParamsWrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                // The method name given to the wrapper comes from this request's own url through
                // the inherited getMethodName, which keeps the endpoint and the name paired if the
                // url constant changes.
                Map<String, String> requestParams = requestParamsWrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }

    /**
     * Posts a reply in the same way as the list call above, with its own endpoint, request entity
     * and response type.
     */
    public Request attemptContentReply(final Context ctx, final ContentRplyRequestEntity requestEntity,
                                       final GSonRequest.Callback<ContentRplyResponseEntity> callback) {
        final String url = API.community.API_LIVE_COMM_REPLY;
        return new GSonRequest<ContentRplyResponseEntity>(Request.Method.POST, url, ContentRplyResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                RequestParamsWrapper<ContentRplyRequestEntity> requestParamsWrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = requestParamsWrapper.getRequestParams(getMethodName(url));
                // Logs the full parameter map at debug level each time Volley asks for the body.
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };

    }

}
