/*
 * Builds Volley POST requests for the fitment workflow and for two complaint endpoints. The
 * fitment requests cover the list, details, estates, workers, records, notice, payment order,
 * review feedback, apply and edit. Each method picks a URL constant and captures nothing, a small
 * HashMap or a caller entity. It then returns an anonymous GSonRequest whose getParams builds a
 * RequestParamsWrapper and returns its map for the name getMethodName derives from that URL. Each
 * method fixes one response type, which is delivered to the callback. Nothing is queued here, and
 * four methods skip the parameter log the others write.
 */
package com.drarevia.property.models.fitment;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.ComplaintNumEntity;
import com.drarevia.property.entities.FitmentAddPeoplesEntity;
import com.drarevia.property.entities.FitmentAddpeopleEntity;
import com.drarevia.property.entities.FitmentApplyforEntity;
import com.drarevia.property.entities.FitmentBuyAccountEntity;
import com.drarevia.property.entities.FitmentContentEntity;
import com.drarevia.property.entities.FitmentDecorateListEntity;
import com.drarevia.property.entities.FitmentDetailsEditListResponseEntity;
import com.drarevia.property.entities.FitmentEstateListResponseEntity;
import com.drarevia.property.entities.FitmentLogEntity;
import com.drarevia.property.entities.FitmentReviewFeedbackListEntity;
import com.drarevia.property.entities.FitmentSubTwoDimensionalEntity;
import com.drarevia.property.entities.FitmentTwoDimensionalEntity;
import com.drarevia.property.entities.FitmentWebEntity;
import com.drarevia.property.entities.RepairListEntity;
import com.drarevia.property.entities.request.BaseListRequestEntity2;
import com.drarevia.property.entities.request.FitmentLogRequest;
import com.drarevia.property.entities.request.FitmentSubmitRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

public class FitmentDataModel extends BaseModel {

    /*装修办理listItem*/
    public Request decoratelistapi(final Context ctx, GSonRequest.Callback<FitmentDecorateListEntity> callback) {
        // No caller data is taken; the one-argument wrapper constructor is used, so the body holds
        // only what the wrapper produces from the Context.
        final String url = API.decorate.API_DECORATE_LIST_FITMENT;

        GSonRequest<FitmentDecorateListEntity> request = new GSonRequest<FitmentDecorateListEntity>(Request.Method.POST,
                url,
                FitmentDecorateListEntity.class, callback) {
            // Volley invokes getParams when it builds the body, so a new wrapper and map are made
            // at send time, not when decoratelistapi runs.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx);
                // getMethodName is inherited from BaseModel and is given the full url. Its result
                // is the only argument getRequestParams receives besides what the constructor was
                // given.
                Map<String, String> postHeader = paramsWrapper.getRequestParams(FitmentDataModel.this.getMethodName(url));
                // Writes the whole map to the debug log under the tag Request Params on every body
                // build.
                Log.d("Request Params", postHeader.toString());
                return postHeader;
            }
        };
        // The caller must add this to a request queue; until then nothing is sent.
        return request;
    }

    /*装修办理详情*/
    public Request decoratecontentapi(final Context ctx, GSonRequest.Callback<FitmentContentEntity> callback) {
        // No record id is sent, unlike decorateapplydetailapi; the body is only what the
        // one-argument wrapper produces.
        final String url = API.decorate.API_DECORATE_CONTENT_FITMENT;

        GSonRequest<FitmentContentEntity> request = new GSonRequest<FitmentContentEntity>(Request.Method.POST,
                url,
                FitmentContentEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> postHeader = paramsWrapper.getRequestParams(FitmentDataModel.this.getMethodName(url));
                Log.d("Request Params", postHeader.toString());
                return postHeader;
            }
        };
        return request;
    }

    /*物业小区列表*/
    public Request estatelistapi(final Context ctx, GSonRequest.Callback<FitmentEstateListResponseEntity> callback) {
        // Fitment's own estate list uses the one-argument wrapper, while
        // AhomeAfileDataModel.estateListApi passes an explicit null map to the two-argument one.
        final String url = API.decorate.API_ESTATE_LIST_FITMENT;

        GSonRequest<FitmentEstateListResponseEntity> request = new GSonRequest<FitmentEstateListResponseEntity>(Request.Method.POST,
                url,
                FitmentEstateListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> postHeader = paramsWrapper.getRequestParams(FitmentDataModel.this.getMethodName(url));
                Log.d("Request Params", postHeader.toString());
                return postHeader;
            }
        };
        return request;
    }

    /*装修办理详情编辑*/
    public Request decorateapplydetailapi(final Context ctx, final String rid, GSonRequest.Callback<FitmentDetailsEditListResponseEntity> callback) {
        final String url = API.decorate.API_DECORATEAPPLY_DETAIL_FITMENT;
        // Built once per call and captured, so every body build for this request reads the same
        // map; a null rid is still stored, as HashMap allows null values.
        final Map<String, String> parm = new HashMap<>();
        parm.put("rid", rid);

        GSonRequest<FitmentDetailsEditListResponseEntity> request = new GSonRequest<FitmentDetailsEditListResponseEntity>(Request.Method.POST,
                url,
                FitmentDetailsEditListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx, parm);
                Map<String, String> postHeader = paramsWrapper.getRequestParams(FitmentDataModel.this.getMethodName(url));
                Log.d("Request Params", postHeader.toString());
                return postHeader;
            }
        };
        return request;
    }


    /*人员保存获取*/
    public Request decorateaddpeopleapi(final Context ctx, final String rid, final String name,
                                        final String phone, final String expiryDate, final String startDate,
                                        GSonRequest.Callback<FitmentAddPeoplesEntity> callback) {
        final String url = API.decorate.API_ADDPEOPLE_FITMENT;
        // All five fields go into one map. The keys expirydate and startdate are lowercase and
        // differ from the parameter names; those key strings are what the wrapper receives. Null
        // arguments are stored as null values.
        final Map<String, String> parm = new HashMap<>();
        parm.put("rid", rid);
        parm.put("name", name);
        parm.put("phone", phone);
        parm.put("expirydate", expiryDate);
        parm.put("startdate", startDate);

        // The response is parsed into FitmentAddPeoplesEntity, which differs from the
        // FitmentAddpeopleEntity of decoratepeoplelistapii by case and a trailing s.
        GSonRequest<FitmentAddPeoplesEntity> request = new GSonRequest<FitmentAddPeoplesEntity>(Request.Method.POST,
                url,
                FitmentAddPeoplesEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx, parm);
                Map<String, String> postHeader = paramsWrapper.getRequestParams(FitmentDataModel.this.getMethodName(url));
                Log.d("Request Params", postHeader.toString());
                return postHeader;
            }
        };
        return request;
    }

    /*装修人员*/
    public Request decorategetpeopleapi(final Context ctx, final String rid, GSonRequest.Callback<FitmentTwoDimensionalEntity> callback) {
        // Same rid-only body as decorateapplydetailapi, but the response is parsed into
        // FitmentTwoDimensionalEntity.
        final String url = API.decorate.API_PEOPLE_FITMENT;
        final Map<String, String> parm = new HashMap<>();
        parm.put("rid", rid);

        GSonRequest<FitmentTwoDimensionalEntity> request = new GSonRequest<FitmentTwoDimensionalEntity>(Request.Method.POST,
                url,
                FitmentTwoDimensionalEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx, parm);
                Map<String, String> postHeader = paramsWrapper.getRequestParams(FitmentDataModel.this.getMethodName(url));
                Log.d("Request Params", postHeader.toString());
                return postHeader;
            }
        };
        return request;
    }

    /*装修人员编辑*/
    public Request decorategeteditpeopleapi(final Context ctx, final String rid, final String expiryDay,
                                            final String isCancel, GSonRequest.Callback<FitmentSubTwoDimensionalEntity> callback) {
        final String url = API.decorate.API_EDITPEOPLE_FITMENT;
        final Map<String, String> parm = new HashMap<>();
        parm.put("rid", rid);
        // Keys are used exactly as spelled here: expiryDay goes under expirday and isCancel under
        // iscalcle. Renaming a parameter leaves the key alone, and editing a key string changes
        // the field name handed to the wrapper.
        parm.put("expirday", expiryDay);
        parm.put("iscalcle", isCancel);

        // The response type FitmentSubTwoDimensionalEntity pairs with the
        // FitmentTwoDimensionalEntity of decorategetpeopleapi.
        GSonRequest<FitmentSubTwoDimensionalEntity> request = new GSonRequest<FitmentSubTwoDimensionalEntity>(Request.Method.POST,
                url,
                FitmentSubTwoDimensionalEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx, parm);
                Map<String, String> postHeader = paramsWrapper.getRequestParams(FitmentDataModel.this.getMethodName(url));
                Log.d("Request Params", postHeader.toString());
                return postHeader;
            }
        };
        return request;
    }

    /*人员保存列表*/
    public Request decoratepeoplelistapii(final Context ctx, final String rid, GSonRequest.Callback<FitmentAddpeopleEntity> callback) {
        // Another rid-only body, parsed into FitmentAddpeopleEntity.
        final String url = API.decorate.API_PEOPLE_LIST_FITMENT;
        final Map<String, String> parm = new HashMap<>();
        parm.put("rid", rid);

        GSonRequest<FitmentAddpeopleEntity> request = new GSonRequest<FitmentAddpeopleEntity>(Request.Method.POST,
                url,
                FitmentAddpeopleEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx, parm);
                Map<String, String> postHeader = paramsWrapper.getRequestParams(FitmentDataModel.this.getMethodName(url));
                Log.d("Request Params", postHeader.toString());
                return postHeader;
            }
        };
        return request;
    }

    /*装修申请记录*/
    public Request decoratedecoraterecordapi(final Context ctx, final FitmentLogRequest params, GSonRequest.Callback<FitmentLogEntity> callback) {
        // The caller's FitmentLogRequest goes to the wrapper as is, so whatever fields it carries
        // must be set by the caller before the request is sent.
        final String url = API.decorate.API_DECORATERECORD_FITMENT;


        GSonRequest<FitmentLogEntity> request = new GSonRequest<FitmentLogEntity>(Request.Method.POST,
                url,
                FitmentLogEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The wrapper gets the entity reference only inside getParams, so it sees the
                // object's state at send time.
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx, params);
                Map<String, String> postHeader = paramsWrapper.getRequestParams(FitmentDataModel.this.getMethodName(url));
                // Returned without the debug log that most methods here write.
                return postHeader;
            }
        };
        return request;
    }


    /*装修办理注意事项*/
    public Request getnoticeapi(final Context ctx, GSonRequest.Callback<FitmentWebEntity> callback) {
        // Takes nothing but the Context and, like decoratedecoraterecordapi, returns the map
        // without logging it.
        final String url = API.decorate.API_NOTICE_FITMENT;


        GSonRequest<FitmentWebEntity> request = new GSonRequest<FitmentWebEntity>(Request.Method.POST,
                url,
                FitmentWebEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> postHeader = paramsWrapper.getRequestParams(FitmentDataModel.this.getMethodName(url));
                return postHeader;
            }
        };
        return request;
    }

    /*装修购买账户保证金/管理费*/
    public Request decoratepayorderapi(final Context ctx, final String rid, GSonRequest.Callback<FitmentBuyAccountEntity> callback) {
        final String url = API.decorate.API_PAYORDER_FITMENT;
        // The map is named params here but is used the same way as parm elsewhere: rid is the only
        // caller field in the body.
        final Map<String, String> params = new HashMap<>();
        params.put("rid", rid);

        GSonRequest<FitmentBuyAccountEntity> request = new GSonRequest<FitmentBuyAccountEntity>(Request.Method.POST,
                url,
                FitmentBuyAccountEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx, params);
                Map<String, String> postHeader = paramsWrapper.getRequestParams(FitmentDataModel.this.getMethodName(url));
                // No debug log in this method.
                return postHeader;
            }
        };
        return request;
    }

    /*装修审核查看/驳回理由*/
    public Request decoratefeedbackapi(final Context ctx, final String rid, GSonRequest.Callback<FitmentReviewFeedbackListEntity> callback) {
        // Same rid-only body as decoratepayorderapi, parsed into FitmentReviewFeedbackListEntity
        // and likewise not logged.
        final String url = API.decorate.API_DECORATE_FEEDBACK_FITMENT;
        final Map<String, String> params = new HashMap<>();
        params.put("rid", rid);

        GSonRequest<FitmentReviewFeedbackListEntity> request = new GSonRequest<FitmentReviewFeedbackListEntity>(Request.Method.POST,
                url,
                FitmentReviewFeedbackListEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx, params);
                Map<String, String> postHeader = paramsWrapper.getRequestParams(FitmentDataModel.this.getMethodName(url));
                return postHeader;
            }
        };
        return request;
    }


    /*对应小区报事数量*/
    public Request complaintNum(final Context ctx, GSonRequest.Callback<ComplaintNumEntity> callback) {
        // Uses the complaint URL group although it lives in this fitment model; the body is only
        // what the one-argument wrapper builds.
        final String url = API.complaint.API_COMPLAINT_NUM;

        GSonRequest<ComplaintNumEntity> request = new GSonRequest<ComplaintNumEntity>(Request.Method.POST,
                url,
                ComplaintNumEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx);
                Map<String, String> postHeader = paramsWrapper.getRequestParams(FitmentDataModel.this.getMethodName(url));
                Log.d("Request Params", postHeader.toString());
                return postHeader;
            }
        };
        return request;
    }

    /*装修申请提交*/
    public Request decorateapplyapi(final Context ctx, final FitmentApplyforEntity entity, GSonRequest.Callback<FitmentSubmitRequestEntity> callback) {
        // Submit and decorateeditapi take the same FitmentApplyforEntity and parse the same
        // FitmentSubmitRequestEntity. Only the URL differs, and with it the name getMethodName
        // returns, so swapping the two constants would send each call to the other endpoint.
        final String url = API.decorate.API_DECORATE_APPLY_FITMENT;

        GSonRequest<FitmentSubmitRequestEntity> request = new GSonRequest<FitmentSubmitRequestEntity>(Request.Method.POST,
                url,
                FitmentSubmitRequestEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The entity reaches the wrapper only when Volley builds the body, so fields
                // changed after this method returns but before sending are the ones the wrapper
                // sees.
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx, entity);
                Map<String, String> postHeader = paramsWrapper.getRequestParams(FitmentDataModel.this.getMethodName(url));
                Log.d("Request Params", postHeader.toString());
                return postHeader;
            }
        };
        return request;
    }

    /*装修申请编辑*/
    public Request decorateeditapi(final Context ctx, final FitmentApplyforEntity entity, GSonRequest.Callback<FitmentSubmitRequestEntity> callback) {
        // Mirrors decorateapplyapi except for the URL constant.
        final String url = API.decorate.API_DECORATE_EDIT_APPLY_FITMENT;

        GSonRequest<FitmentSubmitRequestEntity> request = new GSonRequest<FitmentSubmitRequestEntity>(Request.Method.POST,
                url,
                FitmentSubmitRequestEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx, entity);
                Map<String, String> postHeader = paramsWrapper.getRequestParams(FitmentDataModel.this.getMethodName(url));
                Log.d("Request Params", postHeader.toString());
                return postHeader;
            }
        };
        return request;
    }

    //获取报事列表信息
    public Request complaintListApi(final Context ctx, final BaseListRequestEntity2 entity,
                                    final GSonRequest.Callback<RepairListEntity> callback) {
        // The caller's BaseListRequestEntity2 is turned into the body by the wrapper when Volley
        // calls getParams; the response is parsed into RepairListEntity.
        final String url = API.complaint.API_LIST_COMPLAINT;

        GSonRequest<RepairListEntity> request = new GSonRequest<RepairListEntity>(Request.Method.POST,
                url,
                RepairListEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx, entity);
                Map<String, String> postHeader = paramsWrapper.getRequestParams(FitmentDataModel.this.getMethodName(url));
                Log.d("Request Params", postHeader.toString());
                return postHeader;
            }
        };
        // Like every method in this model, the returned request holds the callback but does
        // nothing until it is queued.
        return request;
    }
}
