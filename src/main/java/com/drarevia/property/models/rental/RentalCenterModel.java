/*
 * Builds Volley POST requests for the rental center's server endpoints, with one factory method
 * per endpoint. Each method returns an unsent request whose JSON reply GSonRequest parses into the
 * given response class and passes to the caller's callback. Every method pairs a URL constant from
 * API.rental with a response type. It also overrides getParams so that a RequestParamsWrapper,
 * built from the Context and sometimes a request entity or a small map, yields the form fields
 * from the method name that getMethodName derives from the URL. No state is kept between calls,
 * and the caller owns queuing and cancelling the returned Request.
 */
package com.drarevia.property.models.rental;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.CommunityListResponseEntity;
import com.drarevia.property.entities.RentalAttendResponseEntity;
import com.drarevia.property.entities.RentalCarlistResponseEntity;
import com.drarevia.property.entities.RentalCenterHomeResponseEntity;
import com.drarevia.property.entities.RentalContactListResponse;
import com.drarevia.property.entities.RentalHouseCodeResponseEntity;
import com.drarevia.property.entities.RentalInfoListResponseEntity;
import com.drarevia.property.entities.RentalInfodetailResponsetEntity;
import com.drarevia.property.entities.RentalInfopublihResponseEntity;
import com.drarevia.property.entities.RentalMyattentionCountResponseEntity;
import com.drarevia.property.entities.RentalMyattentionResponseEntity;
import com.drarevia.property.entities.RentalMypublishDetailResponseEntity;
import com.drarevia.property.entities.RentalMypublishResponseEntity;
import com.drarevia.property.entities.RentalPatterResponseEntity;
import com.drarevia.property.entities.RentalWayListResponseEntity;
import com.drarevia.property.entities.request.RentalAttendRequestEntity;
import com.drarevia.property.entities.request.RentalInfoListRequestEntity;
import com.drarevia.property.entities.request.RentalInfodetailRequestEntity;
import com.drarevia.property.entities.request.RentalInfopublihRequestEntity;
import com.drarevia.property.entities.request.RentalMyattentionRequestEntity;
import com.drarevia.property.entities.request.RentalMypublishDeleteRequestEntity;
import com.drarevia.property.entities.request.RentalMypublishDetailRequestEntity;
import com.drarevia.property.entities.request.RentalMypublishRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The class has no fields, so one instance can serve any number of screens. Calling a method only
 * constructs a request, and nothing reaches the network until the caller adds the result to a
 * RequestQueue.
 */
public class RentalCenterModel extends BaseModel {
    /**
     * Requests the rental center home data and sends no caller-supplied fields, only what
     * RequestParamsWrapper builds from the Context alone.
     */
    public Request getCenterHomeFromServer(final Context ctx, GSonRequest.Callback<RentalCenterHomeResponseEntity> callback) {
        // Declared final because the anonymous subclass reads it inside getParams. The same string
        // is both the endpoint and the input to getMethodName, so the two cannot drift apart.
        final String url = API.rental.API_RENTAL_CENTER_HOME;
        return new GSonRequest<RentalCenterHomeResponseEntity>(Request.Method.POST, url, RentalCenterHomeResponseEntity.class, callback) {
            // Volley calls getParams when it builds the POST body, not when the request is
            // constructed. The wrapper is therefore created, and the Context read, only once the
            // queue dispatches the request, and the request holds the Context until then.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(ctx).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * Fetches listings described by the given request entity. The entity is captured by reference
     * and the wrapper that turns it into fields is built only when getParams runs, so a field set
     * on it after this call but before dispatch still reaches the body.
     */
    public Request getCenterListFromServer(final Context ctx, final RentalInfoListRequestEntity params,
                                           GSonRequest.Callback<RentalInfoListResponseEntity> callback) {
        final String url = API.rental.API_RENTAL_CENTER_LIST;
        return new GSonRequest<RentalInfoListResponseEntity>(Request.Method.POST, url, RentalInfoListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(ctx, params).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * Sends a contact request for the listing identified by rid. Unlike the entity-based methods,
     * this one fills its field map now, at call time, under the key "rid", so reassigning the
     * caller's variable later has no effect. A null rid is stored as a null value, which HashMap
     * accepts.
     */
    public Request attemptContactMe(final Context ctx, final String rid, GSonRequest.Callback<Object> callback) {
        final String url = API.rental.API_CONTACT_ME;
        final Map<String, String> map = new HashMap<>();
        map.put("rid", rid);

        // The reply is typed only as Object, so the callback receives no typed fields to read.
        return new GSonRequest<Object>(Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(ctx, map).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * Uses the same single "rid" field as attemptContactMe, built eagerly in the same way, but
     * posts to the list endpoint and parses the reply into a RentalContactListResponse.
     */
    public Request attemptContactMeList(final Context ctx, final String rid, GSonRequest.Callback<RentalContactListResponse> callback) {
        final String url = API.rental.API_CONTACT_ME_LIST;
        final Map<String, String> map = new HashMap<>();
        map.put("rid", rid);

        return new GSonRequest<RentalContactListResponse>(Request.Method.POST, url, RentalContactListResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(ctx, map).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * Fetches the community list with only the Context-derived fields, the same parameterless
     * pattern as the home request.
     */
    public Request getCommunityFromServer(final Context ctx, GSonRequest.Callback<CommunityListResponseEntity> callback) {
        final String url = API.rental.API_RENTAL_CENTER_COMMUNITY;
        return new GSonRequest<CommunityListResponseEntity>(Request.Method.POST, url, CommunityListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(ctx).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * Fetches data from the pattern endpoint with no caller-supplied fields.
     */
    public Request getPatternFromServer(final Context ctx, GSonRequest.Callback<RentalPatterResponseEntity> callback) {
        final String url = API.rental.API_RENTAL_CENTER_PATTERN;
        return new GSonRequest<RentalPatterResponseEntity>(Request.Method.POST, url, RentalPatterResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(ctx).getRequestParams(getMethodName(url));
            }
        };
    }


    /**
     * Posts to a different endpoint from getPatternFromServer but parses into the same
     * RentalPatterResponseEntity. Both replies must therefore fit that shape, and changing the
     * entity affects both callers.
     */
    public Request getbySubmitFromServer(final Context ctx, GSonRequest.Callback<RentalPatterResponseEntity> callback) {
        final String url = API.rental.API_RENTAL_CENTER_PATTERN_BY_SUBMIT;
        return new GSonRequest<RentalPatterResponseEntity>(Request.Method.POST, url, RentalPatterResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(ctx).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * Fetches one listing's detail. The request entity supplies the fields and, as in the list
     * request, is read only when Volley asks for the body.
     */
    public Request getInfodetailFromServer(final Context ctx, final RentalInfodetailRequestEntity params,
                                           GSonRequest.Callback<RentalInfodetailResponsetEntity> callback) {
        final String url = API.rental.API_RENTAL_CENTER_INFODETAIL;
        return new GSonRequest<RentalInfodetailResponsetEntity>(Request.Method.POST, url, RentalInfodetailResponsetEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(ctx, params).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * Submits a new listing built from the publish request entity and parses the server's answer
     * into RentalInfopublihResponseEntity.
     */
    public Request getInfopublihFromServer(final Context ctx, final RentalInfopublihRequestEntity params,
                                           GSonRequest.Callback<RentalInfopublihResponseEntity> callback) {
        final String url = API.rental.API_RENTAL_CENTER_INFOPUBLIH;
        return new GSonRequest<RentalInfopublihResponseEntity>(Request.Method.POST, url, RentalInfopublihResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(ctx, params).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * Posts the attend request entity and returns the typed RentalAttendResponseEntity reply.
     * Fields come from the entity at dispatch time, not at call time.
     */
    public Request getAttendFromServer(final Context ctx, final RentalAttendRequestEntity params,
                                       GSonRequest.Callback<RentalAttendResponseEntity> callback) {
        final String url = API.rental.API_RENTAL_CENTER_ATTEND;
        return new GSonRequest<RentalAttendResponseEntity>(Request.Method.POST, url, RentalAttendResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(ctx, params).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * Fetches the caller's own published entries using the paging or filter fields carried by the
     * request entity.
     */
    public Request getMypublishFromServer(final Context ctx, final RentalMypublishRequestEntity params,
                                          GSonRequest.Callback<RentalMypublishResponseEntity> callback) {
        final String url = API.rental.API_RENTAL_CENTER_MYPUBLISH;
        return new GSonRequest<RentalMypublishResponseEntity>(Request.Method.POST, url, RentalMypublishResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(ctx, params).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * Deletes a published entry. As with attemptContactMe, the reply is parsed only as Object, so
     * the callback can distinguish success from error but gets no typed data.
     */
    public Request getMypublishDeleteFromServer(final Context ctx, final RentalMypublishDeleteRequestEntity params,
                                                GSonRequest.Callback<Object> callback) {
        final String url = API.rental.API_RENTAL_CENTER_MYPUBLISH_DELETE;
        return new GSonRequest<Object>(Request.Method.POST, url, Object.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(ctx, params).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * Fetches the detail of one of the caller's published entries, identified by whatever the
     * detail request entity carries when the body is built.
     */
    public Request getMypublishDetailFromServer(final Context ctx, final RentalMypublishDetailRequestEntity params,
                                                GSonRequest.Callback<RentalMypublishDetailResponseEntity> callback) {
        final String url = API.rental.API_RENTAL_CENTER_MYPUBLISH_DETAIL;
        return new GSonRequest<RentalMypublishDetailResponseEntity>(Request.Method.POST, url, RentalMypublishDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(ctx, params).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * Fetches the attention list described by the request entity and parses it into
     * RentalMyattentionResponseEntity.
     */
    public Request getMyattentionFromServer(final Context ctx, final RentalMyattentionRequestEntity params,
                                            GSonRequest.Callback<RentalMyattentionResponseEntity> callback) {
        final String url = API.rental.API_RENTAL_CENTER_MYATTENTION;
        return new GSonRequest<RentalMyattentionResponseEntity>(Request.Method.POST, url, RentalMyattentionResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(ctx, params).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * Fetches the attention count. It takes no request entity, so the body holds only the
     * Context-derived fields.
     */
    public Request getMyattentionCountFromServer(final Context ctx, GSonRequest.Callback<RentalMyattentionCountResponseEntity> callback) {
        final String url = API.rental.API_RENTAL_CENTER_MYATTENTIONCOUNT;
        return new GSonRequest<RentalMyattentionCountResponseEntity>(Request.Method.POST, url, RentalMyattentionCountResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(ctx).getRequestParams(getMethodName(url));
            }
        };
    }


    /**
     * Fetches the car list with only the Context-derived fields.
     */
    public Request getCarlistFromServer(final Context ctx, GSonRequest.Callback<RentalCarlistResponseEntity> callback) {
        final String url = API.rental.API_RENTAL_CENTER_CARLIST;
        return new GSonRequest<RentalCarlistResponseEntity>(Request.Method.POST, url, RentalCarlistResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(ctx).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * Fetches house code data with only the Context-derived fields and parses it into
     * RentalHouseCodeResponseEntity.
     */
    public Request getHouseCodeFromServer(final Context ctx, GSonRequest.Callback<RentalHouseCodeResponseEntity> callback) {
        final String url = API.rental.API_RENTAL_CENTER_HOUSECODE;
        return new GSonRequest<RentalHouseCodeResponseEntity>(Request.Method.POST, url, RentalHouseCodeResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(ctx).getRequestParams(getMethodName(url));
            }
        };
    }

    /**
     * Fetches the way list. Like every other method here, it returns the request unsent, and its
     * getParams runs only when the queue dispatches it.
     */
    public Request getWayListFromServer(final Context ctx, GSonRequest.Callback<RentalWayListResponseEntity> callback) {
        final String url = API.rental.API_RENTAL_CENTER_WAYLIST;
        return new GSonRequest<RentalWayListResponseEntity>(Request.Method.POST, url, RentalWayListResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper(ctx).getRequestParams(getMethodName(url));
            }
        };
    }
}
