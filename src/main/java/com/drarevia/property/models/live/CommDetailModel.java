/*
 * Groups the community message calls: fetching a message's detail, enrolling, putting a message
 * and loading a history list. Every method returns a POST GSonRequest whose anonymous getParams
 * override passes the Context and the caller's entity through RequestParamsWrapper. The wrapper is
 * keyed by a method name derived from that request's url. The class has no fields, so each request
 * carries only its own context, entity and callback, captured through final parameters.
 */
package com.drarevia.property.models.live;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.CommHistoryResponseEntity;
import com.drarevia.property.entities.CommMessageDetailResponseEntity;
import com.drarevia.property.entities.CommMessageEnrollResponseEntity;
import com.drarevia.property.entities.request.ConvenienceDetailMsgRequestEntity;
import com.drarevia.property.entities.request.LiveRegistrationRequestEntity;
import com.drarevia.property.entities.request.VisitorHistoryRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

public class CommDetailModel extends BaseModel {
    public CommDetailModel() {

    }

    /**
     * Fetches one message's detail and delivers a CommMessageDetailResponseEntity; unlike the
     * other methods in this class, it does not log the parameter map.
     */
    public Request attemptConvenienceDetail(final Context ctx, String firstString, String secondString, final ConvenienceDetailMsgRequestEntity params,
                                            final GSonRequest.Callback<CommMessageDetailResponseEntity> callback) {
        final String url = API.community.API_LIVE_COMM_DETAIL;
        return new GSonRequest<CommMessageDetailResponseEntity>(Request.Method.POST, url, CommMessageDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // ctx and params are final so the anonymous subclass can capture them; they are
                // read when Volley calls getParams, not when this method returns.
                RequestParamsWrapper<ConvenienceDetailMsgRequestEntity> requestParamsWrapper = new RequestParamsWrapper<>(ctx, params);
                Map<String, String> requestParams = requestParamsWrapper.getRequestParams(getMethodName(url));
                return requestParams;
            }
        };
    }

    /**
     * Uses ConvenienceDetailMsgRequestEntity, the same entity type as the detail call above, but
     * posts it to the enroll endpoint and parses a CommMessageEnrollResponseEntity.
     */
    public Request attemptEnrollDetail(final Context ctx, final ConvenienceDetailMsgRequestEntity Rid,
                                       final GSonRequest.Callback<CommMessageEnrollResponseEntity> callback) {
        final String url = API.community.API_LIVE_COMM_ENROLL;
        return new GSonRequest<CommMessageEnrollResponseEntity>(Request.Method.POST, url, CommMessageEnrollResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                RequestParamsWrapper<ConvenienceDetailMsgRequestEntity> requestParamsWrapper = new RequestParamsWrapper<>(ctx, Rid);
                Map<String, String> requestParams = requestParamsWrapper.getRequestParams(getMethodName(url));
                // Logs the whole parameter map at debug level each time Volley builds the request
                // body.
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };

    }
    /**
     * Passes null where the other methods pass a response class and takes a Callback<Object>, so
     * no response entity type is declared for this endpoint.
     */
    public Request attemptPutMsg(final Context ctx, final LiveRegistrationRequestEntity requestEntity,
                                 final GSonRequest.Callback<Object> callback) {
        final String url = API.community.API_LIVE_COMM_PUT_MESSAGE;
        return new GSonRequest<Object>(Request.Method.POST, url, null, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                RequestParamsWrapper<LiveRegistrationRequestEntity> requestParamsWrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = requestParamsWrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };

    }

    /**
     * Loads a history list. The body holds only what RequestParamsWrapper produces from the
     * Context and the given VisitorHistoryRequestEntity.
     */
    public Request attemptHistory(final Context ctx, final VisitorHistoryRequestEntity entity,
                                  final GSonRequest.Callback<CommHistoryResponseEntity> callback) {
        final String url = API.community.API_LIVE_COMM_HISTORY_LIST;
        return new GSonRequest<CommHistoryResponseEntity>(Request.Method.POST, url, CommHistoryResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                // A new wrapper is created on every getParams call rather than once per request,
                // so the entity's state at send time is what gets posted.
                RequestParamsWrapper<VisitorHistoryRequestEntity> requestParamsWrapper = new RequestParamsWrapper<>(ctx, entity);
                Map<String, String> requestParams = requestParamsWrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }

}
