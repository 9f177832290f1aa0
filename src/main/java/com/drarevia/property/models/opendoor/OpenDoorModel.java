/*
 * Creates the Volley POST requests for opening doors: a banner query, a door info lookup by id, a
 * validation by rid, and an upload of an open-door log entry. Each returns an unsent anonymous
 * GSonRequest whose result goes to the caller's GSonRequest.Callback. The two id-based calls put
 * their single key into a HashMap up front and hand that map to RequestParamsWrapper inside
 * getParams. The banner call sends no payload, and the log call passes its entity directly. Every
 * getParams logs the finished map under the tag "Request Params" before returning it.
 */
package com.drarevia.property.models.opendoor;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.OpenDoorInfoResponse;
import com.drarevia.property.entities.OpenDoorLogEntity;
import com.drarevia.property.entities.OpenDoorValidateResponse;
import com.drarevia.property.entities.ShareParkCountResponse;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 开门Model
 */
public class OpenDoorModel extends BaseModel {

    /**
     * 获取开门轮播接口
     *
     * @param ctx      调用的context
     * @param callback 回调方法，处理成功和失败
     */
    public Request getRotationQuery(Context ctx, GSonRequest.Callback<ShareParkCountResponse> callback) {
        final String url = API.OpenDoor.API_OPEN_DOOR_BANNER;
        return new GSonRequest<ShareParkCountResponse>(Request.Method.POST,
                url, ShareParkCountResponse.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Only the context is given, so the body holds just what the wrapper builds from
                // ctx and the method name taken from url.
                RequestParamsWrapper<Object> objectRequestParamsWrapper =
                        new RequestParamsWrapper<Object>(ctx);
                Map<String, String> requestParams = objectRequestParamsWrapper.getRequestParams(getMethodName(url));
                // Debug log of the whole parameter map, written each time Volley calls getParams
                // while encoding the body.
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }

    /**
     * 开门请求
     *
     * @param ctx      调用的context
     * @param doorID   开门ID
     * @param callback 回调方法，处理成功和失败
     */
    public Request openDoorInfoApi(Context ctx, String doorID, GSonRequest.Callback<OpenDoorInfoResponse> callback) {
        final String url = API.OpenDoor.API_OPEN_DOOR_INFO;

        // Built when the method is called, not at dispatch, and captured by the anonymous request.
        // The door id is sent under the key "id". A null doorID is stored as a null value, because
        // HashMap permits it.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("id", doorID);
        return new GSonRequest<OpenDoorInfoResponse>(Request.Method.POST,
                url, OpenDoorInfoResponse.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                RequestParamsWrapper<Object> objectRequestParamsWrapper =
                        new RequestParamsWrapper<Object>(ctx, mParams);
                Map<String, String> requestParams = objectRequestParamsWrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }

    /**
     * 开门数据校验接口
     *
     * @param ctx      调用的context
     * @param rid      校验ID
     * @param callback 回调方法，处理成功和失败
     */
    public Request openDoorValidateApi(Context ctx, String rid,
                                       GSonRequest.Callback<OpenDoorValidateResponse> callback) {
        final String url = API.OpenDoor.API_OPEN_DOOR_VALIDATE;

        Map<String, String> mParams = new HashMap<>();
        // Same pattern as openDoorInfoApi but keyed "rid". The map is filled once, so every later
        // getParams call wraps the same entry.
        mParams.put("rid", rid);
        return new GSonRequest<OpenDoorValidateResponse>(Request.Method.POST,
                url, OpenDoorValidateResponse.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                RequestParamsWrapper<Object> objectRequestParamsWrapper =
                        new RequestParamsWrapper<Object>(ctx, mParams);
                Map<String, String> requestParams = objectRequestParamsWrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }

    /**
     * 开门日志请求接口
     *
     * @param ctx            调用的context
     * @param openDoorLogEntity 开门日志
     * @param callback       回调方法，处理成功和失败
     */
    public Request openDoorLogApi(Context ctx, OpenDoorLogEntity openDoorLogEntity,
                                  GSonRequest.Callback<Object> callback) {
        final String url = API.OpenDoor.API_OPEN_DOOR_LOG;
        // The reply is parsed into plain Object.class, matching the Callback<Object> the caller
        // supplies, so no entity type is bound to the log upload's result.
        return new GSonRequest<Object>(Request.Method.POST,
                url, Object.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Here the wrapper is typed to the log entity itself rather than Object, and the
                // entity is passed as the payload instead of a prebuilt map.
                RequestParamsWrapper<OpenDoorLogEntity> objectRequestParamsWrapper =
                        new RequestParamsWrapper<>(ctx, openDoorLogEntity);
                Map<String, String> requestParams = objectRequestParamsWrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }

}
