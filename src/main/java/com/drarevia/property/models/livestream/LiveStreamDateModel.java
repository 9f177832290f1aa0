/*
 * Builds Volley POST requests for the live-stream screens: a rotation query, click counts for live
 * items and banners, the live list and a token fetch. Each method returns a GSonRequest that it
 * does not queue; the caller must add it to a request queue and gets the parsed reply or error
 * through the given callback. An anonymous getParams override turns the method's inputs into form
 * fields through RequestParamsWrapper, keyed by getMethodName of the request URL. Volley calls
 * getParams only when it builds the body, so the fields are assembled at send time from values
 * captured when the request was created.
 */
package com.drarevia.property.models.livestream;

import android.content.Context;
import android.util.Log;

import com.aliyun.roompaas.biz.exposable.model.TokenInfo;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.LiveStreamListResponseEntity;
import com.drarevia.property.entities.ShareParkCountResponse;
import com.drarevia.property.entities.request.HomePageBannerClickRequestEntity;
import com.drarevia.property.entities.request.LiveClickRequestEntity;
import com.drarevia.property.entities.request.LiveStreamRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

public class LiveStreamDateModel extends BaseModel {

    /**
     * Sends no entity: the wrapper gets only the context, so the body holds whatever
     * RequestParamsWrapper adds for the method name alone. The reply is parsed as
     * ShareParkCountResponse.
     */
    public Request getRotationQuery(Context context, GSonRequest.Callback<ShareParkCountResponse> callback) {
        String url = API.LiveStream.API_LIVE_STREAM_ROTATION_QUERY;
        return new GSonRequest<ShareParkCountResponse>(Request.Method.POST, url, ShareParkCountResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<ShareParkCountResponse> wrapper = new RequestParamsWrapper<>(context);
                Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;


            }
        };

    }


    /**
     * Posts a LiveClickRequestEntity to the live click counter. A successful reply carries no
     * payload, so the callback receives an EmptyEntity.
     */
    public Request liveClickThroughCount(Context context, LiveClickRequestEntity params, final GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, API.LiveStream.API_LIVE_COUNT, BaseResponseWrapper.EmptyEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The entity is logged before it is wrapped, so params must not be null, or
                // toString throws when Volley builds the body.
                Log.d("Request Params: ", params.toString());
                RequestParamsWrapper<LiveClickRequestEntity> wrapper = new RequestParamsWrapper<>(context, params);
                Map<String, String> p = wrapper.getRequestParams(getMethodName(API.LiveStream.API_LIVE_COUNT));
                return p;
            }
        };
    }


    /**
     * banner  广告点击统计的API
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public Request bannerClickThroughCount(Context context, HomePageBannerClickRequestEntity params, final GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, API.home.API_BANNER_VIEWS, BaseResponseWrapper.EmptyEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.d("Request Params: ", params.toString());
                RequestParamsWrapper<HomePageBannerClickRequestEntity> wrapper = new RequestParamsWrapper<>(context, params);
                Map<String, String> p = wrapper.getRequestParams(getMethodName(API.home.API_BANNER_VIEWS));
                return p;
            }
        };
    }

    /**
     * 直播列表查询
     *
     * @param context
     * @param callback
     * @return
     */
    public Request getuserlivelistapi(Context context, LiveStreamRequestEntity requestEntity, GSonRequest.Callback<LiveStreamListResponseEntity> callback) {
        // The URL is held in a local so the same value picks both the endpoint and the method name
        // passed to the wrapper.
        String url = API.LiveStream.API_LIVE_STREAM_LIST;
        return new GSonRequest<LiveStreamListResponseEntity>(Request.Method.POST, url, LiveStreamListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<LiveStreamRequestEntity> wrapper = new RequestParamsWrapper<>(context, requestEntity);
                Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }


    /**
     * 获取token
     */
    public Request gettokenapi(Context context, String deviceid, GSonRequest.Callback<TokenInfo> callback)
    {
        String url=API.LiveStream.API_GET_TOKEN;
        // The map is filled once, at call time, with deviceid as its only entry; getParams hands
        // this same map to the wrapper each time the body is built.
        Map<String,String> tokenmap=new HashMap<>();
        tokenmap.put("deviceid",deviceid);
        return new GSonRequest<TokenInfo>(Request.Method.POST,url,TokenInfo.class,callback)
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<Map<String,String>> wrapper=new RequestParamsWrapper<>(context,tokenmap);
                Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
