/*
 * Creates the Volley POST requests that load project progress: the full list, the month list of
 * one project by guid, and the detail of one entry by rid. Each returns an unsent anonymous
 * GSonRequest whose getParams builds the body through RequestParamsWrapper at dispatch time. The
 * list call uses the context alone, and the two keyed calls use a one-entry HashMap.
 */
package com.drarevia.property.models.progress;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.ProductMonthListResponse;
import com.drarevia.property.entities.ProductProgressResponse;
import com.drarevia.property.entities.ProjectDetailResponse;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目进度Model类
 */
public class ProjectProgressModel extends BaseModel {

    /**
     * 项目进度列表请求
     *
     * @param ctx      调用的context
     * @param callback 回调方法，处理成功和失败
     */
    public Request getProductProgressList(Context ctx, GSonRequest.Callback<ProductProgressResponse> callback) {

        final String url = API.ProjectProgress.API_GET_PROJECT_PROGRESS_LIST;
        return new GSonRequest<ProductProgressResponse>(Request.Method.POST,
                url, ProductProgressResponse.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The list call takes no filter, so only the context and the method name derived
                // from url reach the wrapper.
                return new RequestParamsWrapper<>(ctx)
                        .getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 项目进度月份列表请求
     *
     * @param ctx      调用的context
     * @param callback 回调方法，处理成功和失败
     */
    public Request getProductProgressMonthList(Context ctx, String guid,
                                               GSonRequest.Callback<ProductMonthListResponse> callback) {

        final String url = API.ProjectProgress.API_GET_PROJECT_PROGRESS_MONTH_LIST;

        // The project guid is sent under the key "guid". The map is built right away and captured,
        // so every getParams call wraps this same entry, and a null guid is stored as a null
        // value.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("guid", guid);

        return new GSonRequest<ProductMonthListResponse>(Request.Method.POST,
                url, ProductMonthListResponse.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return new RequestParamsWrapper<>(ctx, mParams)
                        .getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 项目进度详情请求
     *
     * @param ctx      调用的context
     * @param callback 回调方法，处理成功和失败
     */
    public Request getProductProgressDetail(Context ctx, String rid,
                                            GSonRequest.Callback<ProjectDetailResponse> callback) {
        // The map is built before the URL is resolved, but neither step depends on the other, so
        // their order has no effect. The entry id is sent under the key "rid".
        Map<String, String> mParams = new HashMap<>();
        mParams.put("rid", rid);
        final String url = API.ProjectProgress.API_GET_PROJECT_PROGRESS_DETAIL;
        return new GSonRequest<ProjectDetailResponse>(Request.Method.POST,
                url, ProjectDetailResponse.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Wrapped with the context only when Volley requests the body, like the month list
                // call. The reply is parsed into ProjectDetailResponse.
                return new RequestParamsWrapper<>(ctx, mParams)
                        .getRequestParams(getMethodName(url));
            }
        };
    }

}
