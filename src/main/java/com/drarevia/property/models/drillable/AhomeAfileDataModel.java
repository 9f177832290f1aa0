/*
 * Builds Volley POST requests for two endpoints: a list of estates and the owner archive of one
 * estate. Each method returns an anonymous GSonRequest whose getParams override creates a
 * RequestParamsWrapper from the Context and any call-specific fields. It then asks that wrapper
 * for the body map under the name getMethodName derives from the URL. The requests are only built
 * and returned, so the caller must add them to a request queue; the callback then receives the
 * parsed entity.
 */
package com.drarevia.property.models.drillable;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.ArchivalinFormationEntity;
import com.drarevia.property.entities.EstateListEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

public class AhomeAfileDataModel extends BaseModel {

    /*物业小区列表*/
    public Request estateListApi(final Context ctx, GSonRequest.Callback<EstateListEntity> callback) {
        // The same url is both the request target and the input to getMethodName, so this one
        // constant decides where the request goes and which name the wrapper is given.
        final String url = API.archival.API_GET_ESTATE_LIST;

        GSonRequest<EstateListEntity> request = new GSonRequest<EstateListEntity>(Request.Method.POST,
                url,
                EstateListEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams only when it builds the body, so the wrapper is created
                // at send time rather than when estateListApi runs; null is passed because this
                // request carries no extra fields.
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx, null);
                Map<String, String> postHeader = paramsWrapper.getRequestParams(AhomeAfileDataModel.this.getMethodName(url));
                Log.d("Request Params", postHeader.toString());
                return postHeader;
            }
        };
        return request;
    }


    /*业主档案*/
    public Request archivalinFormationApi(final Context ctx, final String estateid, GSonRequest.Callback<ArchivalinFormationEntity> callback) {
        final String url = API.archival.API_GET_ARCHIVALIN_FORMATION;
        // The map is filled before the request exists and is captured by the anonymous class; a
        // null estateid is stored as a null value because HashMap allows it.
        final Map<String, String> parm = new HashMap<>();
        // The key "estateid" is the field the endpoint reads, and estateid is put under it unchanged.
        parm.put("estateid", estateid);

        GSonRequest<ArchivalinFormationEntity> request = new GSonRequest<ArchivalinFormationEntity>(Request.Method.POST,
                url,
                ArchivalinFormationEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final RequestParamsWrapper paramsWrapper = new RequestParamsWrapper(ctx, parm);
                Map<String, String> postHeader = paramsWrapper.getRequestParams(AhomeAfileDataModel.this.getMethodName(url));
                Log.d("Request Params", postHeader.toString());
                return postHeader;
            }
        };
        // Nothing is sent until the caller adds this request to a queue.
        return request;
    }
}
