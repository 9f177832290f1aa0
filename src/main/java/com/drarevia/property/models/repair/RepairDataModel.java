/*
 * Builds Volley POST requests for the repair feature: address data, detail, list, room locations,
 * adding a repair, the new-repair count, comments, payment and the fee query. Each public method
 * picks an endpoint constant and returns an anonymous GSonRequest without sending it, so the
 * caller must add it to a request queue. The request's getParams override hands the caller's
 * entity to RequestParamsWrapper. Volley calls getParams only when it writes the body, so the
 * timestamp, token and signature are taken at send time, not when the method is called. The parsed
 * reply goes to the callback, typed by the response class given here.
 */
package com.drarevia.property.models.repair;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.MaintenanceQueryResponseEntity;
import com.drarevia.property.entities.RepairEntity;
import com.drarevia.property.entities.RepairListEntity;
import com.drarevia.property.entities.RepairNumEntity;
import com.drarevia.property.entities.RepairPayEntity;
import com.drarevia.property.entities.RepairRoomLocationApiListEntity;
import com.drarevia.property.entities.RepairUrlDataEntity;
import com.drarevia.property.entities.request.BaseListRequestEntity2;
import com.drarevia.property.entities.request.BaseSendCommentRequestEntity;
import com.drarevia.property.entities.request.DeleteRequestEntity;
import com.drarevia.property.entities.request.MaintenanceFeeQueryRequestEntity;
import com.drarevia.property.entities.request.RepairAddRequestEntity;
import com.drarevia.property.entities.request.RepairPayRequestEntity;
import com.drarevia.property.entities.request.RepairUrlDataRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

public class RepairDataModel extends BaseModel {
    /**
     * 获取地址数据
     */
    public Request getURlData(final Context ctx, RepairUrlDataRequestEntity requestEntity
            , GSonRequest.Callback<RepairUrlDataEntity> listener) {
        // URL is final so the anonymous getParams below can read it; the same string is passed to
        // getMethodName, whose result becomes the METHOD field.
        final String URL = API.repair.API_GET_URL;
        return new GSonRequest<RepairUrlDataEntity>(Request.Method.POST,
                URL, RepairUrlDataEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Each getParams call builds a new wrapper, so REQTIME and SIGN are computed
                // afresh from the clock and the signed-in user at that moment.
                RequestParamsWrapper<RepairUrlDataRequestEntity> wrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                // The wrapper puts the entity's JSON text in RECDATA, alongside the common
                // REQTIME, SIGN, VERSION, TOKEN, COMMUNITYID, METHOD and CTYPE fields.
                Map<String, String> requestParams = wrapper.getRequestParams(RepairDataModel.this.getMethodName(URL));
                // Every form field is logged at debug level, token and signature included.
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }

    /**
     * 公共维修详情
     */
    public Request repairDetailApi(final Context ctx, String rid,
                                   GSonRequest.Callback<RepairEntity> listener) {
        final String URL = API.repair.API_GET_REPAIR_DETAIL;
        // Only the rid goes into the map, so RECDATA is a one-key JSON object; for example, rid
        // "42" is sent as {"rid":"42"}.
        final Map<String, String> requestData2 = new HashMap<String, String>();
        requestData2.put("rid", rid);
        return new GSonRequest<RepairEntity>(Request.Method.POST, URL,
                RepairEntity.class, listener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<Map<String, String>> wrapper = new RequestParamsWrapper<>(ctx, requestData2);

                Map<String, String> requestParams = wrapper.getRequestParams(RepairDataModel.this.getMethodName(URL));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }

    /**
     * 报修列表
     */
    public Request repairListApi(final Context ctx, BaseListRequestEntity2 requestEntity
            , GSonRequest.Callback<RepairListEntity> listener) {
        final String URL = API.repair.API_GET_REPAIR_LIST;
        return new GSonRequest<RepairListEntity>(Request.Method.POST, URL,
                RepairListEntity.class, listener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<BaseListRequestEntity2> wrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = wrapper.getRequestParams(RepairDataModel.this.getMethodName(URL));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }

    /**
     * 获取报修房间位置列表
     */
    public Request repairroomlocationapi(final Context ctx,
                                         GSonRequest.Callback<RepairRoomLocationApiListEntity> listener) {
        final String URL = API.repair.API_REPAIRROOM_LOCATION;
        return new GSonRequest<RepairRoomLocationApiListEntity>(Request.Method.POST, URL,
                RepairRoomLocationApiListEntity.class, listener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No entity is passed, so recdata stays null. Gson leaves null fields out, so the
                // wrapper's getString("recdata") throws, the wrapper catches it, and the form has
                // no RECDATA field at all.
                RequestParamsWrapper<Object> wrapper = new RequestParamsWrapper<>(ctx);
                Map<String, String> requestParams = wrapper.getRequestParams(RepairDataModel.this.getMethodName(URL));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }

    /**
     * 添加报修
     */
    public Request repairAddApi(final Context ctx, RepairAddRequestEntity requestEntity
            , GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> listener) {
        final String URL = API.repair.API_ADD_REPAIR;
        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, URL,
                BaseResponseWrapper.EmptyEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<RepairAddRequestEntity> wrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = wrapper.getRequestParams(RepairDataModel.this.getMethodName(URL));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }

    /**
     * 获得新的报修消息数
     *
     * @param listener 返回对象
     */
    public Request repairNum(final Context ctx,
                             GSonRequest.Callback<RepairNumEntity> listener) {
        final String URL = API.repair.API_GET_REPAIR_NUM;
        return new GSonRequest<RepairNumEntity>(Request.Method.POST, URL,
                RepairNumEntity.class, listener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // As in repairroomlocationapi, no entity is given, so this form carries only the
                // common fields and no RECDATA.
                RequestParamsWrapper<Object> wrapper = new RequestParamsWrapper<>(ctx);
                Map<String, String> requestParams = wrapper.getRequestParams(RepairDataModel.this.getMethodName(URL));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }


    /**
     * 发布评论
     */
    public Request repairSendCommentApi(final Context ctx, BaseSendCommentRequestEntity requestEntity
            , GSonRequest.Callback<DeleteRequestEntity> listener) {
        final String URL = API.repair.API_PUBLISH_COMMENT;
        // The reply is parsed into DeleteRequestEntity, the same type the visitor delete call
        // sends as its request body.
        return new GSonRequest<DeleteRequestEntity>(Request.Method.POST, URL,
                DeleteRequestEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<BaseSendCommentRequestEntity> wrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = wrapper.getRequestParams(RepairDataModel.this.getMethodName(URL));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }

    /**
     * 缴费
     */
    public Request repairPayApi(final Context ctx, RepairPayRequestEntity requestEntity
            , GSonRequest.Callback<RepairPayEntity> listener) {
        final String URL = API.repair.API_PUBLISH_COMMENT;
        return new GSonRequest<RepairPayEntity>(Request.Method.POST, URL,
                RepairPayEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<RepairPayRequestEntity> wrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = wrapper.getRequestParams(RepairDataModel.this.getMethodName(URL));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }

    /**
     * Posts a maintenance fee query and parses the reply into MaintenanceQueryResponseEntity. It
     * follows the same pattern as the methods above, and the query entity's fields become the
     * RECDATA JSON.
     */
    public Request attemptPayForRESModel(final Context ctx,
                                         MaintenanceFeeQueryRequestEntity requestEntity,
                                         GSonRequest.Callback<MaintenanceQueryResponseEntity> listener) {
        final String URL = API.repair.API_PAY_FOR_RES;
        return new GSonRequest<MaintenanceQueryResponseEntity>(Request.Method.POST, URL,
                MaintenanceQueryResponseEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<MaintenanceFeeQueryRequestEntity> wrapper = new RequestParamsWrapper<>(ctx, requestEntity);
                Map<String, String> requestParams = wrapper.getRequestParams(RepairDataModel.this.getMethodName(URL));
                Log.d("Request Params", requestParams.toString());
                return requestParams;
            }
        };
    }
}
