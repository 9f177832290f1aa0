/*
 * A Volley request whose body is decoded by BaseResponseWrapper into the class given at
 * construction. Volley calls parseNetworkResponse off the main thread. Success goes to
 * deliverResponse, which passes the object to the listener, while ParseError and ValidateException
 * flow to the error listener. The Callback constructor adapts one Callback object into the two
 * Volley listeners.
 */
package com.drarevia.property.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * POST 请求：服务端返回 {"code":..,"msg":..,"data":..}，data 解析为 T 后交给回调。
 * 调用方以匿名子类重写 getParams() 提交表单参数。
 */
public class GSonRequest<T> extends Request<T> {

    /**
     * 请求结果回调
     */
    public interface Callback<T> {
        void onResponse(T response);

        void onErrorResponse(VolleyError error);
    }

    private final Class<T> mClazz;
    private final Response.Listener<T> mListener;
    private final ResponseWrapper mResponseWrapper = new BaseResponseWrapper();

    public GSonRequest(int method, String url, Class<T> clazz, final Callback<T> callback) {
        this(method, url, clazz, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                // A null callback is allowed; both outcomes are then dropped.
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onErrorResponse(error);
                }
            }
        });
    }

    public GSonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The error listener is held by Volley's Request base class; only the success listener is
        // kept here.
        super(method, url, errorListener);
        this.mClazz = clazz;
        this.mListener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String data;
        try {
            // Uses the charset from the Content-Type header, falling back to UTF-8 when none is
            // given.
            data = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
        try {
            T result = mResponseWrapper.parse(data, mClazz);
            // A null result from absent data still counts as success, and the response's cache
            // headers are kept for Volley's cache.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (VolleyError error) {
            return Response.error(error);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
