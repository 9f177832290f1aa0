/*
 * Builds the POST request that asks the server to send an SMS verification code, taking its form
 * fields from a SmsValidatorRequestEntity through RequestParamsWrapper when getParams runs; the
 * request is returned to the caller, not queued.
 */
package com.drarevia.property.models.common;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.request.SmsValidatorRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.Map;

/**
 * 发送短信验证码接口
 */

public class SmsRequestModel extends BaseModel {

    public SmsRequestModel() {
        super();
    }

    public Request attemptSendSms(final Context ctx, final SmsValidatorRequestEntity entity, GSonRequest.Callback<Object> listener) {
        String url = API.user.API_SEND_SMS;
        // null stands where the other models pass a response class, and the listener is typed
        // Object, so no concrete entity type is named for the reply.
        return new GSonRequest<Object>(Request.Method.POST, url, null,
                listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<SmsValidatorRequestEntity>(ctx, entity)
                        .getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

}
