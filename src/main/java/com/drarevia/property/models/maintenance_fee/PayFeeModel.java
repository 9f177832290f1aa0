/*
 * Collects the Volley POST requests for fee payment and electronic invoices: fee and car report
 * lists, arrears and prepay lists, payment results, invoice images and invoice emails. Each method
 * fixes an endpoint url and returns a GSonRequest whose getParams hands ctx, plus a map of the
 * caller's string arguments where there are any, to RequestParamsWrapper and logs the resulting
 * map. The reply JSON is parsed into the entity class given to each constructor and delivered to
 * the listener. None of the methods queue the request, so the caller decides when it is sent.
 */
package com.drarevia.property.models.maintenance_fee;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.ArrearagePayEntity;
import com.drarevia.property.entities.CarReportListEntity;
import com.drarevia.property.entities.FeeListEntity;
import com.drarevia.property.entities.InvoiceEmailEntity;
import com.drarevia.property.entities.InvoiceimgEntity;
import com.drarevia.property.entities.InvoiceimgNewEntity;
import com.drarevia.property.entities.PayFeeResultEntity;
import com.drarevia.property.entities.RepairFeePayEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares no fields, so each method call yields an independent request and calls do not affect
 * one another here.
 */
public class PayFeeModel extends BaseModel {

    /**
     *
     * 功能描述：
     * 获取用户下所有的的房屋 + 进行中车位列表
     *
     * @return GSonRequest<FeeListEntity>
     */

    public Request attemptFeeList(final Context ctx,GSonRequest.Callback<FeeListEntity> listener
                                                                  ) {
        final String url = API.property.API_GET_PROPERTY_LIST;

        return new GSonRequest<FeeListEntity>(Request.Method.POST, url
                , FeeListEntity.class, listener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                // No call-specific fields are added; the request carries only what
                // RequestParamsWrapper builds from ctx alone.
                Map<String, String> params = new RequestParamsWrapper(ctx)
                        .getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     *
     * 功能描述：
     * 获取用户下所有的的车辆 报修列表
     *
     * @return GSonRequest<CarReportListEntity>
     */

    public Request attemptCarReportList(final Context ctx,GSonRequest.Callback<CarReportListEntity> listener
    ) {
        final String url = API.property.API_PROPERTY_CAR_REPORT_LIST;

        // Same shape as attemptFeeList; only the endpoint and the CarReportListEntity response
        // type differ.
        return new GSonRequest<CarReportListEntity>(Request.Method.POST, url
                , CarReportListEntity.class, listener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx)
                        .getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 缴纳物业费--欠费列表
     */
    public Request attemptArrearagelist(final Context ctx,String houseid,
                                        GSonRequest.Callback<ArrearagePayEntity> listener
    ) {
        final String url = API.property.API_GET_PROPERTY_ARREARAGE_PAY_LIST;
        // The map is filled now, when the method is called, so later changes to the caller's
        // strings cannot reach it; getParams only reads it.
        final Map map = new HashMap<String,String>();
        // HashMap accepts a null value, so a null houseid is stored rather than rejected here.
        map.put("houseid", houseid);
        return new GSonRequest<ArrearagePayEntity>(Request.Method.POST, url
                , ArrearagePayEntity.class, listener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map keys are sent as written, so "houseid" must match the field name the
                // endpoint reads.
                Map<String, String> params = new RequestParamsWrapper(ctx,map)
                        .getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 缴纳物业费--预缴费列表
     */
    public Request attemptMonthlist(final Context ctx, String houseid,String  prepayendmonth,
                                    GSonRequest.Callback<RepairFeePayEntity> listener
    ) {
        final String url = API.property.API_GET_PROPERTY_ARREARAGE_PREPAY_LIST;
        final Map map = new HashMap<String,String>();
        map.put("houseid",houseid);
        // prepayendmonth is logged once at info level under the tag "res" here, and again inside
        // the full map when getParams runs.
        Log.i("res","prepayendmonth=" + prepayendmonth);
        // Both houseid and prepayendmonth go into the request as the caller gave them, with no
        // format check.
        map.put("prepayendmonth",prepayendmonth);
        return new GSonRequest<RepairFeePayEntity>(Request.Method.POST, url
                , RepairFeePayEntity.class, listener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx,map)
                        .getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 缴纳物业费--预缴费支付结果
     */
    public Request attemptResult(final Context ctx, String orderid, String orderno,
                                 GSonRequest.Callback<PayFeeResultEntity> listener
    ) {
        final String url = API.property.API_GET_PROPERTY_ARREARAGE_PREPAY_RESULT;
        final Map map = new HashMap<String,String>();
        // Both order identifiers are sent. The reply type PayFeeResultEntity is the same one
        // attemptHouseResult uses.
        map.put("orderid",orderid);
        map.put("orderno",orderno);
        return new GSonRequest<PayFeeResultEntity>(Request.Method.POST, url
                , PayFeeResultEntity.class, listener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx,map)
                        .getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
    /**
     * 家政--支付结果
     */
    public Request attemptHouseResult(final Context ctx, String orderno,
                                      GSonRequest.Callback<PayFeeResultEntity> listener
    ) {
        // Posts to the housekeeping endpoint rather than a property one and sends only orderno,
        // yet parses the same PayFeeResultEntity as attemptResult.
        final String url = API.housekeep.API_GET_HOUSE_PAY_RESULT;
        final Map map = new HashMap<String,String>();
        map.put("orderno",orderno);
        return new GSonRequest<PayFeeResultEntity>(Request.Method.POST, url
                , PayFeeResultEntity.class, listener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx,map)
                        .getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 发票下载
     */
    public Request getImager(final Context ctx, String rid,
                                      GSonRequest.Callback<InvoiceimgEntity> listener
    ) {
        final String url = API.invoice.API_ELECTRON_INVOICE_IMAGER;
        final Map map = new HashMap<String, String>();
        // Only rid is sent. fetchInvoiceImage is the variant that also sends type and parses into
        // InvoiceimgNewEntity instead of InvoiceimgEntity.
        map.put("rid", rid);
        return new GSonRequest<InvoiceimgEntity>(Request.Method.POST, url
                , InvoiceimgEntity.class, listener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx,map)
                        .getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
    /**
     * 发送发票邮箱
     */
    public Request subEmail(final Context ctx, String rid,
                                      GSonRequest.Callback<InvoiceEmailEntity> listener
    ) {
        // Uses the same single rid field as getImager but posts to the invoice email endpoint; the
        // reply is parsed into InvoiceEmailEntity.
        final String url = API.invoice.API_ELECTRON_INVOICE_EMAIL;
        final Map map = new HashMap<String, String>();
        map.put("rid", rid);
        return new GSonRequest<InvoiceEmailEntity>(Request.Method.POST, url
                , InvoiceEmailEntity.class, listener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx,map)
                        .getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 物业发票下载
     */
    public Request fetchInvoiceImage(final Context ctx, String rid, String type,
                                     GSonRequest.Callback<InvoiceimgNewEntity> listener
    ) {
        final String url = API.invoice.API_ELECTRON_PROPERTY_INVOICE_IMAGER;
        final Map map = new HashMap<String, String>();
        map.put("rid", rid);
        // type is sent next to rid; both strings come from the caller unchecked, so the endpoint
        // alone decides what values are valid.
        map.put("type", type);
        return new GSonRequest<InvoiceimgNewEntity>(Request.Method.POST, url
                , InvoiceimgNewEntity.class, listener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx,map)
                        .getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 物业发送发票邮箱
     */
    public Request sendEmail(final Context ctx, String taxid,
                            GSonRequest.Callback<InvoiceEmailEntity> listener
    ) {
        final String url = API.invoice.API_ELECTRON_PROPERTY_INVOICE_EMAIL;
        final Map map = new HashMap<String, String>();
        // Keyed by "taxid" instead of the "rid" used by subEmail, though both parse the reply into
        // InvoiceEmailEntity.
        map.put("taxid", taxid);
        return new GSonRequest<InvoiceEmailEntity>(Request.Method.POST, url
                , InvoiceEmailEntity.class, listener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(ctx,map)
                        .getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
