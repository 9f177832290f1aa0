/*
 * Builds Volley POST requests for the home page: modules, banners, the community and message
 * lists, the shared-parking count, and click and view counts reported back to the server. Each
 * method picks an endpoint constant from API and returns an anonymous GSonRequest subclass tied to
 * the response class its callback expects. The callback is passed through unchanged. The form
 * fields are produced only inside getParams. There, RequestParamsWrapper combines the Context, an
 * optional entity or one-key map, and the value getMethodName returns for the URL. None of the
 * methods adds the request to a queue, so nothing is sent until the caller does.
 */
package com.drarevia.property.models.homepage;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.CategoryEntity;
import com.drarevia.property.entities.CommunityResponseEntity;
import com.drarevia.property.entities.HomeBannerEntity;
import com.drarevia.property.entities.LiveBannerListResponse;
import com.drarevia.property.entities.LiveModulesResponse;
import com.drarevia.property.entities.MessageResponseEntity;
import com.drarevia.property.entities.ShareParkCountResponse;
import com.drarevia.property.entities.request.ClickOrCancelRequestEntity;
import com.drarevia.property.entities.request.HomePageBannerClickRequestEntity;
import com.drarevia.property.entities.request.HomePageBannerRequestEntity;
import com.drarevia.property.entities.request.HomePageModuleRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds no fields of its own. Every method keeps its arguments in final locals that the anonymous
 * request reads later, so one instance can build any number of requests.
 */
public class HomePageDataModel extends BaseModel {
    /**
     * @param context  上下文
     * @param entity   请求实体类
     * @param callback 回调
     * @return 发送查询AT
     */
    public Request obtainModuleFromServer(final Context context, final HomePageModuleRequestEntity entity,
                                          GSonRequest.Callback<CategoryEntity> callback) {
        // The URL is kept in a final local because the anonymous subclass reads it a second time
        // in getParams. The same string both addresses the POST and is passed to getMethodName.
        final String url = API.home.API_GET_HOMEPAGE_MODULE;
        // CategoryEntity.class is the class GSonRequest is given to parse the reply into. It names
        // the same type as the callback's type parameter.
        return new GSonRequest<CategoryEntity>(Request.Method.POST, url, CategoryEntity.class,
                                               callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Logs the entity's own toString, not the finished map, so any fields the wrapper
                // adds do not show in this log line.
                Log.d("Request Params: ", entity.toString());
                // The entity is turned into form fields only here, when getParams is called, not
                // when obtainModuleFromServer runs. Changes made to it after the method returns,
                // but before getParams is called, are therefore included.
                return new RequestParamsWrapper(context, entity).getRequestParams(getMethodName(
                        url));
            }
        };
    }

    /**
     * Built like the module request, but the callback and parse class are Object, so the caller
     * gets no specific response entity type.
     */
    public Request countClickOrCancel(final Context context,
                                      final ClickOrCancelRequestEntity entity,
                                      GSonRequest.Callback<Object> callback) {
        final String url = API.home.API_CLICK_OR_CANCEL;
        return new GSonRequest<Object>(Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.d("Request Params: ", entity.toString());
                return new RequestParamsWrapper(context, entity).getRequestParams(getMethodName(
                        url));
            }
        };
    }

    /**
     * @param context  上下文
     * @param entity   请求实体类
     * @param callback 回调
     * @return 发送banner图查询AT
     */
    public Request obtainBannersFromServer(final Context context,
                                           final HomePageBannerRequestEntity entity,
                                           GSonRequest.Callback<HomeBannerEntity> callback) {
        // The banner query posts the caller's HomePageBannerRequestEntity to API_HOUSE_BANNER's
        // home group constant and parses the reply as HomeBannerEntity.
        final String url = API.home.API_HOMEPAGE_BANNER;
        return new GSonRequest<HomeBannerEntity>(Request.Method.POST, url, HomeBannerEntity.class,
                                                 callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.d("Request Params: ", entity.toString());
                return new RequestParamsWrapper(context, entity).getRequestParams(getMethodName(
                        url));
            }
        };
    }

    /**
     * 获取小区列表
     *
     * @param context  上下文
     * @param callback 回调
     * @return 发送获取小区列表AT
     */
    public Request obtainCommunityFromServer(final Context context,
                                             GSonRequest.Callback<CommunityResponseEntity> callback) {
        // Takes no entity. The one-argument wrapper constructor builds the fields from the Context
        // and the method name only, so the request carries no per-call values.
        final String url = API.home.API_GET_COMMUNITY_LIST;
        return new GSonRequest<CommunityResponseEntity>(Request.Method.POST, url,
                                                        CommunityResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Unlike most methods in this class, it does not log its parameters.
                return new RequestParamsWrapper(context).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 获取用户消息列表
     *
     * @param context  上下文
     * @param callback 回调
     * @return 发送获取用户消息列表AT
     */
    public Request obtainMessageFromServer(final Context context,
                                           GSonRequest.Callback<MessageResponseEntity> callback) {
        final String url = API.home.API_GET_MSG_LIST;
        return new GSonRequest<MessageResponseEntity>(Request.Method.POST, url,
                                                      MessageResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(context).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * Uses the ShareParking group of API constants rather than home, but is built the same way as
     * the other no-entity requests.
     */
    public Request getShareParkCount(final Context context,
                                     GSonRequest.Callback<ShareParkCountResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_COUNT;
        return new GSonRequest<ShareParkCountResponse>(Request.Method.POST, url,
                                                       ShareParkCountResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Logs the finished map rather than the input, so whatever the wrapper puts in is
                // visible in the log.
                Map<String, String> params = new RequestParamsWrapper(context).getRequestParams(
                        getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Declared to return GSonRequest rather than Request, so callers get the subclass type. It
     * takes the same entity type as advertClickThroughCount; only the endpoint differs.
     */
    public GSonRequest bannerClickThroughCount(final Context context,
                                           final HomePageBannerClickRequestEntity entity,
                                           GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        final String url = API.home.API_BANNER_VIEWS;
        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url,
                                                                BaseResponseWrapper.EmptyEntity.class,
                                                                callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.d("Request Params: ", entity.toString());
                return new RequestParamsWrapper(context, entity).getRequestParams(getMethodName(
                        url));
            }
        };
    }

    /**
     * Posts the same HomePageBannerClickRequestEntity shape as bannerClickThroughCount, but to
     * API_ADVERTISE_VIEWS, and declares the plain Request return type.
     */
    public Request advertClickThroughCount(final Context context,
                                           final HomePageBannerClickRequestEntity entity,
                                           GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        final String url = API.home.API_ADVERTISE_VIEWS;
        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url,
                                                                BaseResponseWrapper.EmptyEntity.class,
                                                                callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.d("Request Params: ", entity.toString());
                return new RequestParamsWrapper(context, entity).getRequestParams(getMethodName(
                        url));
            }
        };
    }

    public Request obtainBannerListFromServer(final Context context, final String module,
                                              GSonRequest.Callback<LiveBannerListResponse> callback) {
        final String url = API.home.API_GET_BANNER;
        // The map is built once, outside getParams, with exactly one key. A null module is stored
        // as a null value, since HashMap accepts it, and is handed to the wrapper as is.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("module", module);
        return new GSonRequest<LiveBannerListResponse>(Request.Method.POST, url,
                                                       LiveBannerListResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Logs the one-key input map, for example {module=x}, before the wrapper adds
                // anything.
                Log.d("Request Params: ", map.toString());
                return new RequestParamsWrapper(context, map).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * The argument is sent under the key "type".
     */
    public Request obtainDynamicModuleListFromServer(final Context context, final String type,
                                                     GSonRequest.Callback<LiveModulesResponse> callback) {
        final String url = API.home.API_GET_DYNAMIC_MODULE_LIST;
        // Same single-key pattern as the banner list. The map is created when this method runs, so
        // a later change to the caller's string variable does not reach it.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        return new GSonRequest<LiveModulesResponse>(Request.Method.POST, url,
                                                    LiveModulesResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.d("Request Params: ", map.toString());
                return new RequestParamsWrapper(context, map).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * Sends the same single "type" key as obtainDynamicModuleListFromServer, but to
     * API_REQUEST_LOG, and parses the reply as BaseResponseWrapper.EmptyEntity.
     */
    public Request homeWebClickThroughCount(final Context context, final String type,
                                            GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        final String url = API.home.API_REQUEST_LOG;
        final Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url,
                                                                BaseResponseWrapper.EmptyEntity.class,
                                                                callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Logs the one-key input map, not the wrapper's output, as the other map-based
                // methods in this class do.
                Log.d("Request Params: ", map.toString());
                return new RequestParamsWrapper(context, map).getRequestParams(getMethodName(url));
            }
        };
    }
}
