/*
 * Builds POST requests for the assessment feature. Each method picks an API.assess endpoint and a
 * response class, then returns an anonymous GSonRequest. Its getParams passes the caller's data to
 * RequestParamsWrapper together with the context and the method name cut from the URL after its
 * first '='. Nothing is sent here; the caller adds the returned Request to a Volley queue and gets
 * the parsed entity through the callback. Parameters are built only when Volley asks for the body,
 * so request entities are read at that moment, not when the method is called.
 */
package com.drarevia.property.models.assess;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.AssessPayResultResponseEntity;
import com.drarevia.property.entities.AssessServiceResponseEntity;
import com.drarevia.property.entities.AssessStaffListResponseEntity;
import com.drarevia.property.entities.AssessStaffValuationResponseEntity;
import com.drarevia.property.entities.CommunityHistoryEntity;
import com.drarevia.property.entities.HouseKeepingPayToServiceResponseEntity;
import com.drarevia.property.entities.StaffeHistoryResponseEntity;
import com.drarevia.property.entities.request.AssessCommunityRequestEntity;
import com.drarevia.property.entities.request.AssessPayResultRequestEntity;
import com.drarevia.property.entities.request.AssessStaffListRequestEntity;
import com.drarevia.property.entities.request.AssessStaffValuationRequestEntity;
import com.drarevia.property.entities.request.HistoryAssessListPersonalRequest;
import com.drarevia.property.entities.request.HistoryAssessListRequest;
import com.drarevia.property.entities.request.HouseKeepingPayToServiceRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

public class AssessPageDataModel extends BaseModel {
    /**
     * Assess  获取小区员工服务列表
     * @param ctx
     * @param communityid
     * @param communityServiceCallback
     * @return
     */
    public Request getUserCommunityFromServer(final Context ctx, String communityid, GSonRequest.Callback<AssessServiceResponseEntity> communityServiceCallback) {

        // The endpoint sets where the request goes and, through getMethodName, also supplies the
        // method name: a URL ending in '?act=list' would yield 'list'.
        final String url = API.assess.API_ASSESS_SERVICE_LIST;

        // Unlike the entity-based methods, this one collects its single parameter in a map at call
        // time; a null communityid is stored as is, since HashMap accepts null values.
        Map<String, String> params = new HashMap<>();
        params.put("communityid", communityid);

        Class<AssessServiceResponseEntity> clazz = AssessServiceResponseEntity.class;
        return new GSonRequest<AssessServiceResponseEntity>(
                Request.Method.POST, url, clazz,communityServiceCallback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The anonymous subclass captures the map and hands it to a new
                // RequestParamsWrapper each time Volley calls getParams.
                return new RequestParamsWrapper<>(ctx, params).getRequestParams(getMethodName(url));
            }
        };

    }

    /**
     * 获取小区员工列表
     * @param assessStaffListRequestEntity
     * @param assessStaffListResponseEntityCallback
     * @return
     */
    public Request getStaffListFromServer(final Context ctx, final AssessStaffListRequestEntity assessStaffListRequestEntity, GSonRequest.Callback<AssessStaffListResponseEntity> assessStaffListResponseEntityCallback) {
        // Posts the fields of the supplied AssessStaffListRequestEntity rather than a hand-built
        // map.
        final String url = API.assess.API_ASSESS_SERVICE_USERS;

        Class<AssessStaffListResponseEntity> clazz = AssessStaffListResponseEntity.class;
        return new GSonRequest<AssessStaffListResponseEntity>(
                Request.Method.POST, url, clazz,assessStaffListResponseEntityCallback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The entity is held by reference, so changes made to it after this method returns
                // but before the request is sent appear in the posted parameters.
                return new RequestParamsWrapper<>(ctx, assessStaffListRequestEntity).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 获取小区评价
     * @param ctx
     * @param assessCommunityRequestEntity
     * @param assessCommunityResponseEntityCallback
     * @return
     */
    public Request getCommunityFromServer(final Context ctx, final AssessCommunityRequestEntity assessCommunityRequestEntity, GSonRequest.Callback<Object> assessCommunityResponseEntityCallback) {
        final String url = API.assess.API_ASSESS_SERVICE_COMMUNITY;

        // No response class is supplied here: clazz is null and the callback is typed Object,
        // while every other method in this class passes a concrete entity class.
        Class<Object> clazz = null;
        return new GSonRequest<Object>(
                Request.Method.POST, url, clazz,assessCommunityResponseEntityCallback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posts the AssessCommunityRequestEntity fields; the method name again comes from
                // the text after the URL's first '='.
                return new RequestParamsWrapper<>(ctx, assessCommunityRequestEntity).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 提交员工评价
     * @param ctx
     * @param assessStaffValuationRequestEntity
     * @param assessStaffValuationResponseEntityCallback
     * @return
     */
    public Request getStaffValuationFromServer(final Context ctx, final AssessStaffValuationRequestEntity  assessStaffValuationRequestEntity, GSonRequest.Callback<AssessStaffValuationResponseEntity> assessStaffValuationResponseEntityCallback) {
        // The request is built but not queued, so calling this twice creates two independent
        // requests; each must be queued separately, and each posts the entity's state at its own
        // send time.
        final String url = API.assess.API_ASSESS_SERVICE_STAFFEVA;

        Class<AssessStaffValuationResponseEntity> clazz = AssessStaffValuationResponseEntity.class;
        return new GSonRequest<AssessStaffValuationResponseEntity>(
                Request.Method.POST, url, clazz,assessStaffValuationResponseEntityCallback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Parameters are assembled here, at send time, from the valuation entity and the
                // context.
                return new RequestParamsWrapper<>(ctx, assessStaffValuationRequestEntity).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 赏金支付
     * @param ctx
     * @param houseKeepingPayToServiceRequestEntity
     * @param houseKeepingPayToServiceResponseEntityCallback
     * @return
     */
    public Request getBountyPayFromServer(final Context ctx, final HouseKeepingPayToServiceRequestEntity  houseKeepingPayToServiceRequestEntity, GSonRequest.Callback<HouseKeepingPayToServiceResponseEntity> houseKeepingPayToServiceResponseEntityCallback) {
        // Bounty payment reuses the housekeeping pay request and response entities, so their
        // fields define what this endpoint receives and returns.
        final String url = API.assess.API_ASSESS_SERVICE_PAY;

        Class<HouseKeepingPayToServiceResponseEntity> clazz = HouseKeepingPayToServiceResponseEntity.class;
        return new GSonRequest<HouseKeepingPayToServiceResponseEntity>(
                Request.Method.POST, url, clazz,houseKeepingPayToServiceResponseEntityCallback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper<>(ctx, houseKeepingPayToServiceRequestEntity).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 支付结果查询
     * @param ctx
     * @param assessPayResultRequestEntity
     * @param assessPayResultResponseEntityCallback
     * @return
     */
    public Request getPayResultFromServer(final Context ctx, final AssessPayResultRequestEntity assessPayResultRequestEntity, GSonRequest.Callback<AssessPayResultResponseEntity> assessPayResultResponseEntityCallback) {
        // No state is shared with getBountyPayFromServer; the caller must put whatever identifies
        // the payment to check into AssessPayResultRequestEntity.
        final String url = API.assess.API_ASSESS_SERVICE_PAY_SELECT;

        Class<AssessPayResultResponseEntity> clazz = AssessPayResultResponseEntity.class;
        return new GSonRequest<AssessPayResultResponseEntity>(
                Request.Method.POST, url, clazz,assessPayResultResponseEntityCallback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form parameters of a POST, because GSonRequest is built with
                // Request.Method.POST and getParams supplies the map.
                return new RequestParamsWrapper<>(ctx, assessPayResultRequestEntity).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 便民评价：历史评价列表
     * @param ctx
     * @param historyAssessListPersonalRequest
     * @param staffeHistoryResponseEntityCallback
     * @return
     */
    public Request getStaffeHistoryFromServer(final Context ctx, final HistoryAssessListPersonalRequest  historyAssessListPersonalRequest, GSonRequest.Callback<StaffeHistoryResponseEntity> staffeHistoryResponseEntityCallback) {
        // Posts the HistoryAssessListPersonalRequest fields; this endpoint is separate from the
        // community history one below, and each has its own request type.
        final String url = API.assess.API_ASSESS_SERVICE_HISTORY;

        Class<StaffeHistoryResponseEntity> clazz = StaffeHistoryResponseEntity.class;
        return new GSonRequest<StaffeHistoryResponseEntity>(
                Request.Method.POST, url, clazz,staffeHistoryResponseEntityCallback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper<>(ctx, historyAssessListPersonalRequest).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * 小区评价历史列表接口
     * @param ctx
     * @param historyAssessListRequest
     * @param nityevaluationCallback
     * @return
     */
    public Request getNityevaluationFromServer(final Context ctx, final HistoryAssessListRequest  historyAssessListRequest, GSonRequest.Callback<CommunityHistoryEntity> nityevaluationCallback) {
        // Community counterpart of the personal history call: HistoryAssessListRequest goes in,
        // CommunityHistoryEntity comes out.
        final String url = API.assess.API_ASSESS_SERVICE_COMMUNITY_HISTORY;

        Class<CommunityHistoryEntity> clazz = CommunityHistoryEntity.class;
        return new GSonRequest<CommunityHistoryEntity>(
                Request.Method.POST, url, clazz,nityevaluationCallback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Every getParams call builds a new RequestParamsWrapper, so repeated calls
                // re-read the entity rather than reuse an earlier map.
                return new RequestParamsWrapper<>(ctx, historyAssessListRequest).getRequestParams(getMethodName(url));
            }
        };
    }


}
