/*
 * Builds Volley POST requests for the endpoints named in API and returns them unsent. Each method
 * picks one endpoint URL and wraps it in an anonymous GSonRequest subclass, together with the
 * response class to decode into and the caller's callback. The caller must add the result to a
 * Volley RequestQueue before anything is sent. The form fields come from the overridden getParams,
 * which Volley calls when it builds the body. So RequestParamsWrapper combines the Context with
 * nothing, a small HashMap or a request entity at send time, keyed by getMethodName(url). Only
 * doCollectAdd reads application state in its own body, and it does so while the request is being
 * built rather than when it is sent.
 */
package com.drarevia.property.models.home;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.api.API;
import com.drarevia.property.common.PreferenceUtils;
import com.drarevia.property.entities.AttachListResponse;
import com.drarevia.property.entities.CanSelectListEntity;
import com.drarevia.property.entities.CheckParkingEntity;
import com.drarevia.property.entities.ChoseHouseIdPayEntity;
import com.drarevia.property.entities.DataRegistrationEntity;
import com.drarevia.property.entities.GetConfigEntity;
import com.drarevia.property.entities.HouseInspectionEntity;
import com.drarevia.property.entities.NewLiveHomeEntity;
import com.drarevia.property.entities.ParkingInfoEntity;
import com.drarevia.property.entities.SetCollectResponse;
import com.drarevia.property.entities.ShowCheckEntity;
import com.drarevia.property.entities.UploadPicResponse;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.CheckHouseIdRequestEntity;
import com.drarevia.property.entities.request.CheckRequestEntity;
import com.drarevia.property.entities.request.ChoseParkingRequestEntity;
import com.drarevia.property.entities.request.DataRegistrationRequestEntity;
import com.drarevia.property.entities.request.HomeRequestEntity;
import com.drarevia.property.entities.request.UploadPhotoRequestEntity;
import com.drarevia.property.entities.request.UploadPicRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares no fields, so one instance can build any number of requests. Each call returns a new,
 * independent Request, and two calls never share parameter maps.
 */
public class HomeModel extends BaseModel {
    /**
     * Takes no caller data, so every field sent comes from what RequestParamsWrapper derives from
     * the context alone.
     */
    public Request obtainModelFromServer(final Context context, GSonRequest.Callback<NewLiveHomeEntity> l) {
        // The local must be final (or effectively final) because the anonymous subclass reads it
        // again inside getParams.
        final String url = API.checkinhome.API_CHECK_IN_HOME;
        // With Request.Method.POST, Volley sends the map from getParams as a form-encoded body.
        // NewLiveHomeEntity.class is the type the reply is decoded into before it reaches the
        // callback l.
        Request request = new GSonRequest<NewLiveHomeEntity>(Request.Method.POST, url,
                NewLiveHomeEntity.class, l) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The wrapper is rebuilt each time Volley asks for the body. Anything it reads
                // from the context therefore reflects the moment of sending, not the moment this
                // method returned.
                Map<String, String> params = new RequestParamsWrapper(context).getRequestParams(getMethodName(url));
                // Writes the whole parameter map, including every value sent, to the debug log
                // under the tag "Request Params".
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        // Nothing has been sent at this point. The caller may still set a tag, a retry policy or
        // cancel the request before adding it to a queue.
        return request;
    }

    /**
     * Same shape as obtainModelFromServer but with a different endpoint, and the reply is decoded
     * into DataRegistrationEntity. Its nested EmptyEntity is the result type of the three submit
     * calls further down.
     */
    public Request obtainDataModelFromServer(final Context context, GSonRequest.Callback<DataRegistrationEntity> l) {
        final String url = API.checkinhome.API_INFORMATION_REG;
        Request request = new GSonRequest<DataRegistrationEntity>(Request.Method.POST, url
                , DataRegistrationEntity.class, l) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return request;
    }

    /**
     * Takes no caller data, like the two methods above. Only the endpoint and the decoded
     * GetConfigEntity differ.
     */
    public Request obtainConfigFromServer(final Context context, GSonRequest.Callback<GetConfigEntity> l) {
        final String url = API.parkingselect.API_GET_CONFIG;
        Request request = new GSonRequest<GetConfigEntity>(Request.Method.POST, url,
                GetConfigEntity.class, l) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return request;
    }

    /**
     * Sends fields drawn from the caller's UploadPicRequestEntity instead of a map. The entity is
     * captured by the anonymous class.
     */
    public Request uploadPicDataModelFromServer(final Context context, final UploadPicRequestEntity entity,
                                                GSonRequest.Callback<UploadPicResponse> l) {
        final String url = API.parkingselect.API_UPLOAD_PIC;
        Request request = new GSonRequest<UploadPicResponse>(Request.Method.POST, url
                , UploadPicResponse.class, l) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The wrapper is constructed only here, so the entity is read when Volley builds
                // the body. Any change the caller makes to it after this method returns and before
                // sending is what the server sees.
                Map<String, String> params = new RequestParamsWrapper(context, entity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return request;
    }

    /**
     * The id argument is sent under the key "parkingname". A null id is stored as a null value,
     * because HashMap accepts null values.
     */
    public Request obtainParkingInfoFromServer(final Context context, String id, GSonRequest.Callback<ParkingInfoEntity> l) {
        final String url = API.parkingselect.API_PARKING_INFO;
        // A fresh map per call keeps concurrent requests from seeing each other's values. It is
        // captured by the anonymous class and handed to the wrapper at send time.
        final Map<String, String> map = new HashMap<>();
        map.put("parkingname", id);
        Request request = new GSonRequest<ParkingInfoEntity>(Request.Method.POST, url,
                ParkingInfoEntity.class, l) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, map).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return request;
    }

    /**
     * Takes no caller data. The reply is decoded into CanSelectListEntity.
     */
    public Request obtainHouseParkingDataModelFromServer(final Context context, GSonRequest.Callback<CanSelectListEntity> l) {
        final String url = API.parkingselect.API_CAN_SELECT;
        Request request = new GSonRequest<CanSelectListEntity>(Request.Method.POST, url,
                CanSelectListEntity.class, l) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return request;
    }

    /**
     * Paging values are passed through as strings with no range or number check. For example,
     * pageNum "2" and rowNum "10" go out as pagenum=2 and rownum=10.
     */
    public Request doCollectList(final Context context, final String pageNum, final String rowNum, GSonRequest.Callback<SetCollectResponse> l) {
        final String url = API.collectParkingSpace.API_COLLECT_LIST;
        final Map<String, String> map = new HashMap<>();
        // The put order does not matter, because a HashMap keeps no insertion order. Note that the
        // parameters arrive as (pageNum, rowNum) while the keys are written in the opposite order.
        map.put("rownum", rowNum);
        map.put("pagenum", pageNum);
        Request request = new GSonRequest<SetCollectResponse>(Request.Method.POST, url,
                SetCollectResponse.class, l) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Builds the wrapper and then asks for the params in two steps. This gives the
                // same result as the one-line form used by the other methods.
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, map);
                Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        return request;
    }

    /**
     * Unlike the other methods, this one resolves part of its payload immediately. The community
     * id is fixed when the request is created, not when it is sent.
     */
    public Request doCollectAdd(final Context context, String id, GSonRequest.Callback<SetCollectResponse.SetCollectItem> l) {
        final String url = API.collectParkingSpace.API_COLLECT_ADD;
        final Map<String, String> map = new HashMap<>();
        map.put("name", id);
        // Reads the logged-in user from the application singleton. When it returns null, the code
        // takes the literal fallback branch below.
        UserInfoEntity info = DrareViaApplication.getInstance().getCurrentUser();
        String communityId;
        if (info == null) {
            // With no current user, the community id sent is always the string "1".
            communityId = "1";
        } else {
            PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(DrareViaApplication.getInstance());
            // The preference store is opened per user id before it is read. getCurrentCommunity
            // therefore returns the community saved for this user, not for whoever was opened
            // last.
            preferenceUtils.openPreference(info.getUid());
            communityId = preferenceUtils.getCurrentCommunity().getCommunityId();
        }
        // Sent beside "name" in the same map. In the end, both are available to the wrapper at
        // send time.
        map.put("communityId", communityId);
        Request request = new GSonRequest<SetCollectResponse.SetCollectItem>(Request.Method.POST, url,
                SetCollectResponse.SetCollectItem.class, l) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, map).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return request;
    }

    /**
     * Removes by the key "rid", while doCollectAdd sends its id under "name". The id passed here
     * is therefore a different value from the one passed to add, and it sends no community id.
     */
    public Request doCollectDelete(final Context context, String id, GSonRequest.Callback<SetCollectResponse.SetCollectItem> l) {
        final String url = API.collectParkingSpace.API_COLLECT_DELETE;
        final Map<String, String> map = new HashMap<>();
        map.put("rid", id);
        Request request = new GSonRequest<SetCollectResponse.SetCollectItem>(Request.Method.POST, url,
                SetCollectResponse.SetCollectItem.class, l) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, map).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return request;
    }


    /**
     * Sends the fields of the caller's CheckRequestEntity, read at send time. The reply is decoded
     * into CheckParkingEntity.
     */
    public Request obtainCheckParkingDataModelFromServer(final Context context
            , final CheckRequestEntity checkRequestEntity, GSonRequest.Callback<CheckParkingEntity> l) {
        final String url = API.parkingselect.API_CHECK_SELECT;
        Request request = new GSonRequest<CheckParkingEntity>(Request.Method.POST, url
                , CheckParkingEntity.class, l) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, checkRequestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return request;
    }

    /**
     * Takes no caller data. The reply is decoded into ShowCheckEntity.
     */
    public Request obtainShowChechFromServer(final Context context, GSonRequest.Callback<ShowCheckEntity> l) {
        final String url = API.parkingselect.API_SHOW_SELECT;
        Request request = new GSonRequest<ShowCheckEntity>(Request.Method.POST, url
                , ShowCheckEntity.class, l) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return request;
    }

    /**
     * Posts the HomeRequestEntity fields to the house-status endpoint in the checkhouse group. The
     * reply is decoded into HouseInspectionEntity.
     */
    public Request obtainHouseModelFromServer(final Context context
            , final HomeRequestEntity homeRequestEntity, GSonRequest.Callback<HouseInspectionEntity> l) {
        final String url = API.checkhouse.API_HOUSE_STATUS;
        Request request = new GSonRequest<HouseInspectionEntity>(Request.Method.POST, url
                , HouseInspectionEntity.class, l) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, homeRequestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return request;
    }

    /**
     * The parameter holds a CheckHouseIdRequestEntity. That same type is sent by
     * obtainRequestCheckHouseIdFromServer, but this call reads back a ChoseHouseIdPayEntity.
     */
    public Request obtainRequestPayModelFromServer(final Context context
            , final CheckHouseIdRequestEntity checkHouseIdRequestEntity, GSonRequest.Callback<ChoseHouseIdPayEntity> l) {
        // Reads from the parkingselect group, even though the request type is shared with the
        // house-id check below.
        final String url = API.parkingselect.API_CHECK_PAY_SELECT;
        Request request = new GSonRequest<ChoseHouseIdPayEntity>(Request.Method.POST, url
                , ChoseHouseIdPayEntity.class, l) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, checkHouseIdRequestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return request;
    }

    /**
     * One of the three calls whose reply is DataRegistrationEntity.EmptyEntity, so the callback
     * learns about success or failure rather than receiving data.
     */
    public Request obtainRequestModelFromServer(final Context context
            , final DataRegistrationRequestEntity dataRegistrationRequestEntity, GSonRequest.Callback<DataRegistrationEntity.EmptyEntity> l) {
        final String url = API.checkinhome.API_REQUEST_DATA;
        Request request = new GSonRequest<DataRegistrationEntity.EmptyEntity>(Request.Method.POST, url
                , DataRegistrationEntity.EmptyEntity.class, l) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, dataRegistrationRequestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        return request;
    }

    /**
     * Sends the ChoseParkingRequestEntity fields to the parking selection request endpoint. The
     * reply is the same EmptyEntity type as in obtainRequestModelFromServer.
     */
    public Request obtainRequestCheckFromServer(final Context context
            , final ChoseParkingRequestEntity choseParkingRequestEntity, GSonRequest.Callback<DataRegistrationEntity.EmptyEntity> l) {
        final String url = API.parkingselect.API_CHECK_REQUEST_SELECT;
        Request request = new GSonRequest<DataRegistrationEntity.EmptyEntity>(Request.Method.POST, url
                , DataRegistrationEntity.EmptyEntity.class, l) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, choseParkingRequestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        return request;
    }

    /**
     * Sends the same CheckHouseIdRequestEntity type as obtainRequestPayModelFromServer, but to a
     * different endpoint. Its reply is only an EmptyEntity.
     */
    public Request obtainRequestCheckHouseIdFromServer(final Context context
            , final CheckHouseIdRequestEntity checkHouseIdRequestEntity, GSonRequest.Callback<DataRegistrationEntity.EmptyEntity> l) {
        final String url = API.parkingselect.API_CHECK_HOUSEID_SELECT;
        Request request = new GSonRequest<DataRegistrationEntity.EmptyEntity>(Request.Method.POST, url
                , DataRegistrationEntity.EmptyEntity.class, l) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, checkHouseIdRequestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        return request;
    }

    /**
     * Asks for Object as the target type, so the callback receives no specific entity type.
     * Callers must inspect the result themselves.
     */
    public Request uploadPhotoDataInServer(final Context context
            , final UploadPhotoRequestEntity uploadPhotoRequestEntity, GSonRequest.Callback<Object> l) {
        final String url = API.checkinhome.API_UPLOAD_PHOTO_DATA;
        Request request = new GSonRequest<Object>(Request.Method.POST, url
                , Object.class, l) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, uploadPhotoRequestEntity).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        return request;
    }

    /**
     * 请求附件列表的接口实现
     * */
    public Request getattachlistapi(final Context context,GSonRequest.Callback<AttachListResponse> l){
        // Takes no caller data, and its params come from the context alone. The reply is decoded
        // into AttachListResponse.
        final String url = API.checkinhome.API_ATTACH_LIST;
        Request request = new GSonRequest<AttachListResponse>(Request.Method.POST, url,
                AttachListResponse.class, l){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context).getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        return request;
    }
}
