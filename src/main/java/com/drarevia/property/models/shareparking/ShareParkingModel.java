/*
 * Builds Volley POST requests for the share-parking endpoints and for one home-page click log,
 * with one factory method per server endpoint. Each method picks an endpoint URL constant and
 * creates an anonymous GSonRequest subclass bound to a response class and the caller's callback.
 * It then returns that request without sending it. Request parameters are not assembled until
 * Volley asks for them through getParams. There a RequestParamsWrapper is built from the Context,
 * any entity or map the caller supplied, and the method name that BaseModel derives from the URL.
 * The model keeps no fields of its own, so its methods can be called in any order and any number
 * of times.
 */
package com.drarevia.property.models.shareparking;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.CommunityConfigEntity;
import com.drarevia.property.entities.EnterReportResponse;
import com.drarevia.property.entities.LongStopPositionResponse;
import com.drarevia.property.entities.MyLongPostionResponse;
import com.drarevia.property.entities.MyRentCarResponse;
import com.drarevia.property.entities.MyShareCommunityAreaNameResponses;
import com.drarevia.property.entities.MyShareParkingResponse;
import com.drarevia.property.entities.QueryParkResponse;
import com.drarevia.property.entities.QueryPublishInfoResponse;
import com.drarevia.property.entities.QueryRentParkInfoResponse;
import com.drarevia.property.entities.QueryShareCarNumResponse;
import com.drarevia.property.entities.QueryShareEstateResponse;
import com.drarevia.property.entities.QueryShareParkCarNumResponse;
import com.drarevia.property.entities.QueryShareParkUserCarNumberResponse;
import com.drarevia.property.entities.RotationQueryResponse;
import com.drarevia.property.entities.ScreenShareResponses;
import com.drarevia.property.entities.SelectAddressResponse;
import com.drarevia.property.entities.SelectAreaNameResponse;
import com.drarevia.property.entities.SelectSetRentResponse;
import com.drarevia.property.entities.ShareMyPublicResponse;
import com.drarevia.property.entities.ShareParkCountResponse;
import com.drarevia.property.entities.ShareParkMineResponse;
import com.drarevia.property.entities.ShareParkingPublicEntity;
import com.drarevia.property.entities.ShareTenantListResponse;
import com.drarevia.property.entities.SuspendedTenantResponse;
import com.drarevia.property.entities.request.EnterReportRequest;
import com.drarevia.property.entities.request.ExportReportRequest;
import com.drarevia.property.entities.request.ExportVerificationRequest;
import com.drarevia.property.entities.request.GetLongRentRequest;
import com.drarevia.property.entities.request.GetLongRentRespone;
import com.drarevia.property.entities.request.ReleaseRecordRequestEntity;
import com.drarevia.property.entities.request.SavePublishRequest;
import com.drarevia.property.entities.request.SaveShareBlackListRequest;
import com.drarevia.property.entities.request.ScreenShareRequests;
import com.drarevia.property.entities.request.StopShareParkCarRequest;
import com.drarevia.property.entities.request.UpdateSetRentRequest;
import com.drarevia.property.entities.request.UpdateSharePublicRequest;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Each public method returns a newly built request, so two calls to the same method give two
 * independent requests that can each be queued on their own.
 */
public class ShareParkingModel extends BaseModel {

    /**
     * Fetches the community configuration with no caller arguments, so the posted fields come only
     * from what the wrapper builds from ctx and the method name. The reply is parsed into
     * CommunityConfigEntity and handed to callback.
     */
    public Request getCommunityConfigApi(final Context ctx, GSonRequest.Callback<CommunityConfigEntity> callback) {
        // Final so the anonymous subclass below can capture it. The same URL is both the request
        // target and the input to getMethodName, so changing the constant changes both.
        final String url = API.ShareParking.API_SHAREPARKING_COMMUNITY_CONFIG;
        // Every request in this model is a POST. Volley's base Request reads getParams only for
        // POST and PUT bodies, so switching the method to GET would drop these parameters unless
        // the URL carried them.
        return new GSonRequest<CommunityConfigEntity>(com.android.volley.Request.Method.POST, url, CommunityConfigEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The anonymous class captures ctx and keeps it reachable for as long as the
                // request object lives, so an Activity passed here stays referenced until the
                // request is released.
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx);
                // Qualified with ShareParkingModel.this so the outer model's getMethodName is the
                // one that runs, even from inside the anonymous request subclass.
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                // Logs the map after wrapping, so the debug output shows exactly what getParams
                // returns to Volley.
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Same shape as getCommunityConfigApi, but against the public share-parking endpoint, and the
     * reply is parsed into ShareParkingPublicEntity. It takes nothing beyond the Context and
     * callback.
     */
    public Request getShareParkingPublic(final Context ctx, GSonRequest.Callback<ShareParkingPublicEntity> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_PUBLIC;
        return new GSonRequest<ShareParkingPublicEntity>(com.android.volley.Request.Method.POST, url, ShareParkingPublicEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Calls the endpoint behind API_SHAREPARKING_MINE_FOAPI with only Context-derived parameters,
     * and delivers a ShareParkMineResponse.
     */
    public Request getmineinfoapi(final Context ctx, GSonRequest.Callback<ShareParkMineResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_MINE_FOAPI;
        return new GSonRequest<ShareParkMineResponse>(com.android.volley.Request.Method.POST, url, ShareParkMineResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Requests a count from API_SHAREPARKING_COUNT with no extra inputs, and callers receive a
     * ShareParkCountResponse.
     */
    public Request getShareParkCount(final Context ctx, GSonRequest.Callback<ShareParkCountResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_COUNT;
        return new GSonRequest<ShareParkCountResponse>(com.android.volley.Request.Method.POST, url, ShareParkCountResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Posts a ReleaseRecordRequestEntity to the "my public" endpoint. The entity is captured by
     * reference and handed to the wrapper only inside getParams. Any field the caller changes
     * after this method returns, but before Volley builds the body, is therefore what gets sent.
     */
    public Request getShareMyPublic(final Context ctx, final ReleaseRecordRequestEntity entity, GSonRequest.Callback<ShareMyPublicResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_MYPUBLIC;
        return new GSonRequest<ShareMyPublicResponse>(com.android.volley.Request.Method.POST, url, ShareMyPublicResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The two-argument wrapper constructor is the path for entity-based calls, so the
                // entity must be complete by dispatch time, not only when the request is built.
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, entity);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Takes the same ReleaseRecordRequestEntity type as getShareMyPublic but targets the
     * tenant-list endpoint and yields a ShareTenantListResponse. If one entity instance is shared
     * by both pending requests, each reads its fields at its own dispatch time.
     */
    public Request gettenantlistapi(final Context ctx, final ReleaseRecordRequestEntity entity, GSonRequest.Callback<ShareTenantListResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_GETTENANTLIST;
        return new GSonRequest<ShareTenantListResponse>(com.android.volley.Request.Method.POST, url, ShareTenantListResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, entity);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Submits a SaveShareBlackListRequest. The reply is parsed as Object, so the callback gets no
     * endpoint-specific type to read fields from.
     */
    public Request saveShareBlackList(final Context ctx, final SaveShareBlackListRequest entity, GSonRequest.Callback<Object> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_BLACKLIST;
        return new GSonRequest<Object>(com.android.volley.Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, entity);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Looks up one publication by publishId. Unlike the entity-based methods, the id is copied
     * into a new HashMap right here, so the value sent is fixed at call time. A null id is stored
     * as a null value, because HashMap permits one.
     */
    public Request queryPublishInfo(final Context ctx, String publishId, GSonRequest.Callback<QueryPublishInfoResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_QUERY_INFO;
        // Final so the anonymous class can capture it. The map belongs to this one request and is
        // never shared between calls.
        final Map<String, String> params = new HashMap<>();
        // "publishId" is the field name the server receives. The same key is used verbatim by
        // stopSharePark, queryShareCarNum and cancelPublish, so a rename has to be made in all
        // four places.
        params.put("publishId", publishId);
        return new GSonRequest<QueryPublishInfoResponse>(com.android.volley.Request.Method.POST, url, QueryPublishInfoResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map-based wrapper constructor, as opposed to the entity form used by
                // getShareMyPublic and similar methods.
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, params);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Sends an UpdateSharePublicRequest to the update endpoint and parses the reply as Object. As
     * with the other entity methods, the entity is read no earlier than when getParams runs.
     */
    public Request updateSharePublish(final Context ctx, final UpdateSharePublicRequest entity, GSonRequest.Callback<Object> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_UPDATE_PUBLIC;
        return new GSonRequest<Object>(com.android.volley.Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, entity);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Fetches data from the suspended-tenant endpoint using only Context-derived parameters, and
     * returns a SuspendedTenantResponse.
     */
    public Request suspendedTenant(final Context ctx, GSonRequest.Callback<SuspendedTenantResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_SUSPENDED_TENANT;
        return new GSonRequest<SuspendedTenantResponse>(com.android.volley.Request.Method.POST, url, SuspendedTenantResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Stops one shared publication identified by publishId. The id travels under the same key as
     * in queryPublishInfo, and the reply is untyped.
     */
    public Request stopSharePark(final Context ctx, String publishId, GSonRequest.Callback<Object> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_STOP_PARK;
        final Map<String, String> params = new HashMap<>();
        // The map is filled before the request object exists, so nothing the caller does
        // afterwards can change the id that is sent.
        params.put("publishId", publishId);
        return new GSonRequest<Object>(com.android.volley.Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, params);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Retrieves data from the my-parking endpoint. It takes no arguments beyond the Context, and
     * the reply is parsed into MyShareParkingResponse.
     */
    public Request getMyShareParking(final Context ctx, GSonRequest.Callback<MyShareParkingResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_MY_PARKING;
        return new GSonRequest<MyShareParkingResponse>(com.android.volley.Request.Method.POST, url, MyShareParkingResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Retrieves data from the rent-car endpoint as MyRentCarResponse. No user identifier is
     * passed, so any identification has to come from what the wrapper derives from ctx.
     */
    public Request getMyRentCar(final Context ctx, GSonRequest.Callback<MyRentCarResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_MY_RENT_CAR;
        return new GSonRequest<MyRentCarResponse>(com.android.volley.Request.Method.POST, url, MyRentCarResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Fetches position data into MyLongPostionResponse. The class name is used exactly as
     * declared, so it must match the entity type's spelling.
     */
    public Request getMyLongPosition(final Context ctx, GSonRequest.Callback<MyLongPostionResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_MY_POSITION;
        return new GSonRequest<MyLongPostionResponse>(com.android.volley.Request.Method.POST, url, MyLongPostionResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Loads community area names into MyShareCommunityAreaNameResponses, again with Context-only
     * parameters.
     */
    public Request getMyShareCommunityAreaName(final Context ctx, GSonRequest.Callback<MyShareCommunityAreaNameResponses> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_COMMUNITY_AREA;
        return new GSonRequest<MyShareCommunityAreaNameResponses>(com.android.volley.Request.Method.POST, url, MyShareCommunityAreaNameResponses.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Hits API_SHAREPARKING_QUERY_USERCARNUM with no caller arguments and parses the reply as
     * QueryShareParkUserCarNumberResponse.
     */
    public Request getMyShareParkUserCarNum(final Context ctx, GSonRequest.Callback<QueryShareParkUserCarNumberResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_QUERY_USERCARNUM;
        return new GSonRequest<QueryShareParkUserCarNumberResponse>(com.android.volley.Request.Method.POST, url, QueryShareParkUserCarNumberResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Posts a ScreenShareRequests entity and parses the reply as ScreenShareResponses. The
     * entity's state at dispatch time, not at this call, decides what is sent.
     */
    public Request fetchScreenShare(final Context ctx, final ScreenShareRequests entity, GSonRequest.Callback<ScreenShareResponses> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_SCREEN_SHARE;
        return new GSonRequest<ScreenShareResponses>(com.android.volley.Request.Method.POST, url, ScreenShareResponses.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, entity);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Queries car numbers for a single publication, keyed by publishId like the other
     * publication-scoped calls, and returns a QueryShareCarNumResponse.
     */
    public Request queryShareCarNum(final Context ctx, String publishId, GSonRequest.Callback<QueryShareCarNumResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_QUERY_SHARECARNUM;
        final Map<String, String> params = new HashMap<>();
        params.put("publishId", publishId);
        return new GSonRequest<QueryShareCarNumResponse>(com.android.volley.Request.Method.POST, url, QueryShareCarNumResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, params);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Sends a reminder message, with the two values under the keys "userid" and "content".
     * Renaming either key changes the form field the server receives.
     */
    public Request sendremindmsgapi(final Context ctx, String userId, String content, GSonRequest.Callback<Object> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_SEND_REMIND;
        final Map<String, String> params = new HashMap<>();
        // The key is all lower case, unlike the userId parameter name, and form field names are
        // case-sensitive on the wire.
        params.put("userid", userId);
        params.put("content", content);
        return new GSonRequest<Object>(com.android.volley.Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, params);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Lists area names into SelectAreaNameResponse using Context-only parameters.
     */
    public Request selectAreaName(final Context ctx, GSonRequest.Callback<SelectAreaNameResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_SELECT_AREA;
        return new GSonRequest<SelectAreaNameResponse>(com.android.volley.Request.Method.POST, url, SelectAreaNameResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Stops sharing through a StopShareParkCarRequest entity. Compare stopSharePark, which sends
     * only a publishId string to a different endpoint.
     */
    public Request stopShareParkCar(final Context ctx, final StopShareParkCarRequest entity, GSonRequest.Callback<Object> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_STOP_SHAREPARKCAR;
        return new GSonRequest<Object>(com.android.volley.Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, entity);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Loads addresses for one area, with the areaId argument placed under the key "areaId" at call
     * time.
     */
    public Request fetchSelectAddress(final Context ctx, String areaId, GSonRequest.Callback<SelectAddressResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_SELECT_ADDRESS;
        final Map<String, String> params = new HashMap<>();
        params.put("areaId", areaId);
        return new GSonRequest<SelectAddressResponse>(com.android.volley.Request.Method.POST, url, SelectAddressResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, params);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Fetches long-stop positions as LongStopPositionResponse, with no caller inputs.
     */
    public Request fetchLongStopPosition(final Context ctx, GSonRequest.Callback<LongStopPositionResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_LONGSTOP_POSITION;
        return new GSonRequest<LongStopPositionResponse>(com.android.volley.Request.Method.POST, url, LongStopPositionResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Saves followed areas. areaIds is a single string, so when several ids are meant, the caller
     * must already have joined them; this method sends the string unchanged.
     */
    public Request saveFollowSharePark(final Context ctx, String areaIds, GSonRequest.Callback<Object> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_SAVE_FOLLOW;
        final Map<String, String> params = new HashMap<>();
        // The key is plural, "areaIds", unlike the singular "areaId" used by fetchSelectAddress.
        params.put("areaIds", areaIds);
        return new GSonRequest<Object>(com.android.volley.Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, params);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Reads rent settings into SelectSetRentResponse. updateSetRent is the write call for the same
     * settings group.
     */
    public Request selectSetRent(final Context ctx, GSonRequest.Callback<SelectSetRentResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_SELECT_SETRENT;
        return new GSonRequest<SelectSetRentResponse>(com.android.volley.Request.Method.POST, url, SelectSetRentResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Queries rented-park information with no caller arguments, parsed into
     * QueryRentParkInfoResponse.
     */
    public Request queryRentParkInfo(final Context ctx, GSonRequest.Callback<QueryRentParkInfoResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_QUERY_RENTPARKINFO;
        return new GSonRequest<QueryRentParkInfoResponse>(com.android.volley.Request.Method.POST, url, QueryRentParkInfoResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Writes rent settings from an UpdateSetRentRequest. The reply is parsed as Object, so the
     * saved values do not come back in a typed form.
     */
    public Request updateSetRent(final Context ctx, final UpdateSetRentRequest entity, GSonRequest.Callback<Object> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_UPDATE_SETRENT;
        return new GSonRequest<Object>(com.android.volley.Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, entity);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Posts a GetLongRentRequest and parses the reply into GetLongRentRespone. Both classes live
     * in the request package, and the response class name is used as spelled.
     */
    public Request getlongrentinfoapi(final Context ctx, final GetLongRentRequest entity, GSonRequest.Callback<GetLongRentRespone> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_GETLONGRENT;
        return new GSonRequest<GetLongRentRespone>(com.android.volley.Request.Method.POST, url, GetLongRentRespone.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, entity);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Queries share-parking car numbers without any publishId, unlike queryShareCarNum, which is
     * scoped to one publication.
     */
    public Request queryShareParkCarNum(final Context ctx, GSonRequest.Callback<QueryShareParkCarNumResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_QUERY_PARK_CARNUM;
        return new GSonRequest<QueryShareParkCarNumResponse>(com.android.volley.Request.Method.POST, url, QueryShareParkCarNumResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Retrieves data from the share estate-id endpoint as QueryShareEstateResponse, with
     * Context-only parameters.
     */
    public Request queryShareEstateId(final Context ctx, GSonRequest.Callback<QueryShareEstateResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_QUERY_SHARE_ESTATEID;
        return new GSonRequest<QueryShareEstateResponse>(com.android.volley.Request.Method.POST, url, QueryShareEstateResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Registers a licence plate against a house. houseId and licensePlate are copied into the map
     * at call time, under exactly those keys.
     */
    public Request saveMyCarNum(final Context ctx, String houseId, String licensePlate, GSonRequest.Callback<Object> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_SAVE_CARNUM;
        final Map<String, String> params = new HashMap<>();
        // Both entries are stored before the request exists, and Java strings are immutable, so
        // the values sent are the ones given here.
        params.put("houseId", houseId);
        params.put("licensePlate", licensePlate);
        return new GSonRequest<Object>(com.android.volley.Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, params);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Deletes one car-number record. The key is carNumberId rather than licensePlate, so this call
     * identifies the record differently from how saveMyCarNum creates it.
     */
    public Request delectCarNum(final Context ctx, String carNumberId, GSonRequest.Callback<Object> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_DELETE_CARNUM;
        final Map<String, String> params = new HashMap<>();
        params.put("carNumberId", carNumberId);
        return new GSonRequest<Object>(com.android.volley.Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, params);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Stops renting one space identified by parkId, which is sent under the key "parkId". The
     * reply is untyped.
     */
    public Request stopRentSharePark(final Context ctx, String parkId, GSonRequest.Callback<Object> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_STOP_RENT;
        final Map<String, String> params = new HashMap<>();
        params.put("parkId", parkId);
        return new GSonRequest<Object>(com.android.volley.Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, params);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Calls the rotation-query endpoint with no inputs and parses the reply into
     * RotationQueryResponse.
     */
    public Request rotationQuery(final Context ctx, GSonRequest.Callback<RotationQueryResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_ROTATION_QUERY;
        return new GSonRequest<RotationQueryResponse>(com.android.volley.Request.Method.POST, url, RotationQueryResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Calls the park-query endpoint with no inputs. It differs from queryShareParkCarNum only in
     * its endpoint and its QueryParkResponse result type.
     */
    public Request queryPark(final Context ctx, GSonRequest.Callback<QueryParkResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_QUERY_PARK;
        return new GSonRequest<QueryParkResponse>(com.android.volley.Request.Method.POST, url, QueryParkResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Creates a publication from a SavePublishRequest entity. cancelPublish and stopSharePark
     * instead act on an existing publication by its publishId.
     */
    public Request savePublish(final Context ctx, final SavePublishRequest entity, GSonRequest.Callback<Object> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_SAVE_PUBLISH;
        return new GSonRequest<Object>(com.android.volley.Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, entity);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Cancels a publication by publishId, built eagerly into a map in the same way as
     * queryPublishInfo.
     */
    public Request cancelPublish(final Context ctx, String publishId, GSonRequest.Callback<Object> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_CANCEL_PUBLISH;
        final Map<String, String> params = new HashMap<>();
        params.put("publishId", publishId);
        return new GSonRequest<Object>(com.android.volley.Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, params);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Submits an EnterReportRequest and receives an EnterReportResponse through the callback.
     */
    public Request enterReport(final Context ctx, final EnterReportRequest entity, GSonRequest.Callback<EnterReportResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_ENTER_REPORT;
        return new GSonRequest<EnterReportResponse>(com.android.volley.Request.Method.POST, url, EnterReportResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, entity);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Has its own ExportReportRequest input but parses the reply into EnterReportResponse, the
     * same class enterReport uses. Any change to that class therefore affects all three report
     * calls.
     */
    public Request exportReport(final Context ctx, final ExportReportRequest entity, GSonRequest.Callback<EnterReportResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_EXPORT_REPORT;
        return new GSonRequest<EnterReportResponse>(com.android.volley.Request.Method.POST, url, EnterReportResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, entity);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Follows the same pattern with an ExportVerificationRequest, and the reply again maps to
     * EnterReportResponse.
     */
    public Request exportVerification(final Context ctx, final ExportVerificationRequest entity, GSonRequest.Callback<EnterReportResponse> callback) {
        final String url = API.ShareParking.API_SHAREPARKING_EXPORT_VERIFICATION;
        return new GSonRequest<EnterReportResponse>(com.android.volley.Request.Method.POST, url, EnterReportResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(ctx, entity);
                Map<String, String> map = requestParamsWrapper.getRequestParams(ShareParkingModel.this.getMethodName(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };
    }

    /**
     * Records a home-page click of the given type. It targets API.home.API_REQUEST_LOG instead of
     * a share-parking URL, still derives the method name from that URL through this model, and
     * expects an EmptyEntity reply.
     */
    public Request homeWebClickThroughCount(final Context ctx, String type, GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        final String url = API.home.API_REQUEST_LOG;
        final Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(com.android.volley.Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Unlike the other methods, this logs the caller's map before wrapping, so the log
                // shows only the "type" entry and not the final body.
                Log.d("Request Params: ", params.toString());
                // The wrapper's output is returned directly, without being stored or logged.
                return new RequestParamsWrapper(ctx, params).getRequestParams(ShareParkingModel.this.getMethodName(url));
            }
        };
    }
}
