/*
 * Handles sign-in, registration, profile completion, password recovery and a click log as Volley
 * POST requests, and runs the work shared after a sign-in. The login, auto-login and register
 * requests wrap the caller's callback, so a successful reply first goes through
 * handleAfterLoginOrRegister. That method stores the user token and current community in the
 * application and preferences, then starts the EaseMob session through processLoginEase. EaseMob
 * registration runs on a worker thread and reports back through mHandler, which also replays JPush
 * alias attempts that timed out. The other requests pass the caller's callback straight to
 * GSonRequest.
 */
package com.drarevia.property.models.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.api.API;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.common.Config;
import com.drarevia.property.common.PreferenceUtils;
import com.drarevia.property.common.UserToken;
import com.drarevia.property.easemob.EaseMobSDKHelper;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.LoginAutoRequestEntity;
import com.drarevia.property.entities.request.LoginRequestEntity;
import com.drarevia.property.entities.request.PerfectByHouseCertRequestEntity;
import com.drarevia.property.entities.request.PerfectByHouseCodeRequestEntity;
import com.drarevia.property.entities.request.RegisterFinishRequestEntity;
import com.drarevia.property.models.BaseModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;
import com.drarevia.property.push.JPushUtil;
import com.drarevia.property.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoginDataModel extends BaseModel {
    /**
     * What codes for mHandler: the register result from the worker thread, and a delayed retry of
     * setJPushParams.
     */
    private static final int MSG_REGISTER_EASEMOB = 16;
    private static final int MSG_SET_ALIAS = 17;

    /**
     * Created with the Looper of the thread that constructs this model, so register results and
     * alias retries run on that thread, which must have a Looper. Returning false lets Handler's
     * own handleMessage run after this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REGISTER_EASEMOB:
                    // arg1 is the EaseMob error code, or 0 when register returned without
                    // throwing; any other code leaves the user signed out of EaseMob.
                    int code = msg.arg1;
                    String uid = String.valueOf(msg.obj);
                    // -1015: user already registered, login anyway
                    if (code == -1015 || code == 0) {
                        // login easemob
                        loginEaseMob(uid);
                    }
                    break;
                // The Bundle carries alias and uid as strings; a message without data is ignored.
                case MSG_SET_ALIAS:
                    Bundle data = msg.getData();
                    if (data != null) {
                        String alias = data.getString("alias");
                        String uuid = data.getString("uid");
                        // The retry uses the application context, because the context given to the
                        // first attempt is not carried in the message.
                        setJPushParams(DrareViaApplication.getInstance(), uuid, alias);
                    }
                    break;
                default:
                    break;
            }

            return false;
        }
    });

    /**
     * An existing EaseMob session only has its conversations reloaded; otherwise the user is
     * registered, and is logged in later through MSG_REGISTER_EASEMOB.
     */
    private void processLoginEase(String userId) {
        if (HXSDKHelper.getInstance().isLogined()) {
            EMChatManager.getInstance().loadAllConversations();
        } else {
            registerEaseMob(userId);
        }
    }

    private void registerEaseMob(final String userName) {
        // Registration runs off the calling thread. The result is posted to mHandler rather than
        // acted on here, so loginEaseMob runs on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The message is filled before the call, so a successful register sends arg1 as 0,
                // and only an EaseMobException replaces it with its error code.
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_REGISTER_EASEMOB;
                msg.obj = userName;
                msg.arg1 = 0;
                try {
                    EaseMobSDKHelper.getInstance().register(userName);
                } catch (EaseMobException e) {
                    msg.arg1 = e.getErrorCode();
                }
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void loginEaseMob(final String userName) {
        EaseMobSDKHelper.getInstance().login(userName, new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });

    }

    /**
     * Returns the connection state checked here, not the alias outcome. The alias is applied
     * asynchronously, and only when connected and when JPushUtil accepts it, so true does not mean
     * the alias was set. A stopped push service is resumed first.
     */
    public boolean setJPushParams(Context context, final String uid, final String alias) {
        Log.i("jpush", "begin set jpush params.");
        if (JPushInterface.isPushStopped(DrareViaApplication.getInstance())) {
            JPushInterface.resumePush(DrareViaApplication.getInstance());
        }
        boolean checkRet = JPushInterface.getConnectionState(context);
        if (checkRet && JPushUtil.isValidTagAndAlias(alias)) {
            JPushInterface.setAlias(context, alias, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    if (i == 0) {
                        Log.i("jpush", "set alias success.");
                        // Success marks the alias as set in the preferences opened for this uid.
                        PreferenceUtils pref = PreferenceUtils.getInstance(context);
                        pref.openPreference(uid);
                        pref.setJPushSetAlias(true);
                    } else if (i == 6002) {
                        Log.i("jpush", "Failed to set alias and tags due to timeout. Try again after 30s.");
                        Message msg = mHandler.obtainMessage(MSG_SET_ALIAS);
                        Bundle bundle = new Bundle();
                        bundle.putString("alias", alias);
                        bundle.putString("uid", uid);
                        msg.setData(bundle);
                        mHandler.sendMessageDelayed(msg, 1000 * 30);
                    }
                }
            });
        }
        return checkRet;
    }

    /**
     * Shared by the three sign-in paths once the server returns a user. It builds one UserToken
     * from token, phone and uid and sets it on the application, and records the last uid and phone
     * after opening the global preferences. It then opens the preferences for this uid before
     * saving the token and the open-video flag.
     */
    private void handleAfterLoginOrRegister(Context context, UserInfoEntity userInfo) {

        UserToken userToken = new UserToken(userInfo.getToken(), userInfo.getPhone(), userInfo.getUid());
        DrareViaApplication.getInstance().setUserInfo(userInfo);
        DrareViaApplication.getInstance().setUserToken(userToken);
        PreferenceUtils pref = PreferenceUtils.getInstance(context);
        pref.openGlobalPreference();
        pref.setGlobalLastLoginUid(userInfo.getUid());
        pref.setGlobalLastLoginUserName(userInfo.getPhone());
        pref.openPreference(userInfo.getUid());
        pref.saveUserToken(userToken);
        pref.setOpenVideo(1);
        if (pref.getCurrentCommunity() == null) {
            // With no saved community, the first house becomes current when getHouses() holds at
            // least one entry; otherwise no community is set.
            List<UserInfoEntity.Houses> houseList = userInfo.getHouses();
            if (houseList != null && houseList.size() > 0) {
                // Only the first house is used; its community id, name, code, phone and bound flag
                // form the token.
                UserInfoEntity.Houses houses = houseList.get(0);
                CommunityToken communityToken = new CommunityToken(houses.getCommunityid(), houses.getCommunityname(), houses.getCommunitycode(), houses.getCommunitytel(), houses.getIsbound());
                pref.setCurrentCommunity(communityToken);
            }
        } else {
            // With a saved community, its bound flag is refreshed from the house whose community
            // id matches; if no house matches, the saved token is left as it was. Example: saved
            // id A with houses [B, A] takes the flag from the second house and stops.
            CommunityToken communityToken = pref.getCurrentCommunity();
            String currentCommunityId = communityToken.getCommunityId();
            List<UserInfoEntity.Houses> houseList = userInfo.getHouses();
            if (houseList != null && houseList.size() > 0) {
                for (UserInfoEntity.Houses h : houseList) {
                    if (h.getCommunityid().equals(currentCommunityId)) {
                        communityToken.setIsBound(h.getIsbound());
                        DrareViaApplication.getInstance().setCurrentCommunity(communityToken);
                        pref.setCurrentCommunity(communityToken);
                        break;
                    }
                }
            }
        }
        // Runs after both branches, so the application ends with what the preferences hold, which
        // stays null when there was no saved community and no house.
        DrareViaApplication.getInstance().setCurrentCommunity(pref.getCurrentCommunity());
        // EaseMob sign-in comes last, after the user token and community are stored.
        processLoginEase(userInfo.getUid());
    }

    /**
     * 登录接口
     */
    public Request attemptLogin(final Context context, LoginRequestEntity entity, final GSonRequest.Callback<UserInfoEntity> callback) {
        final LoginRequestEntity requestEntity = entity;
        String url = API.user.API_USER_LOGIN;
        // The caller's callback is wrapped and may be null; errors pass straight through.
        return new GSonRequest<UserInfoEntity>(Request.Method.POST, url, UserInfoEntity.class, new GSonRequest.Callback<UserInfoEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onErrorResponse(error);
                }
            }

            @Override
            public void onResponse(UserInfoEntity userInfo) {
                // save userInfo
                handleAfterLoginOrRegister(context, userInfo);
                // Auto-login is enabled for this uid only after the user data has been stored.
                // Unlike registration, no JPush alias is set here.
                Config config = Config.openConfig(context, userInfo.getUid());
                config.setAutoLogin(true);

                if (callback != null) {
                    callback.onResponse(userInfo);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<LoginRequestEntity> wrapper = new RequestParamsWrapper<>(context, requestEntity);
                Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                return params;
            }
        };
    }

    public Request attemptAutoLogin(final Context context, UserToken token, String registrationId, final GSonRequest.Callback<UserInfoEntity> callback) {
        String url = API.user.API_AUTO_LOGIN;

        // The request entity is built once, when the request is created, from the saved token's
        // phone and token, the device UUID from CommonUtils and the push registrationId; token
        // must not be null.
        final LoginAutoRequestEntity entity = new LoginAutoRequestEntity(token.getPhone(), token.getToken(), CommonUtils.getUUID(context), registrationId);
        return new GSonRequest<UserInfoEntity>(Request.Method.POST, url, UserInfoEntity.class, new GSonRequest.Callback<UserInfoEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onErrorResponse(error);
                }
            }

            @Override
            public void onResponse(UserInfoEntity userInfo) {
                // A null user is dropped: neither handleAfterLoginOrRegister nor the caller's
                // onResponse runs, so the caller hears nothing. The auto-login config is not
                // touched on this path.
                if (userInfo != null) {
                    handleAfterLoginOrRegister(context, userInfo);
                    if (callback != null) {
                        callback.onResponse(userInfo);
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<LoginAutoRequestEntity> wrapper = new RequestParamsWrapper<>(context, entity);
                Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                return params;
            }
        };
    }


    /**
     * 注册请求
     *
     * @param context
     * @param registerRequestEntity
     * @param callback
     * @return
     */
    public Request attemptRegister(final Context context, RegisterFinishRequestEntity registerRequestEntity, final GSonRequest.Callback<UserInfoEntity> callback) {
        final RegisterFinishRequestEntity entity = registerRequestEntity;
        String url = API.user.API_REGISTER_FINISH;
        return new GSonRequest<UserInfoEntity>(Request.Method.POST, url, UserInfoEntity.class, new GSonRequest.Callback<UserInfoEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onErrorResponse(error);
                }
            }

            @Override
            public void onResponse(UserInfoEntity userInfo) {
                // save userInfo
                handleAfterLoginOrRegister(context, userInfo);
                // Registration also sets the JPush alias to the phone number, and marks both
                // auto-login and action-complete for this uid.
                setJPushParams(context, userInfo.getUid(), userInfo.getPhone());
                Config config = Config.openConfig(context, userInfo.getUid());
                config.setAutoLogin(true);
                config.setActionComplete(true);
                if (callback != null) {
                    callback.onResponse(userInfo);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<RegisterFinishRequestEntity> wrapper = new RequestParamsWrapper<>(context, entity);
                Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 完善信息 : 补全其他信息, 根据房产地址方式
     */
    public Request attemptPerfectByHouseCode(final Context context, PerfectByHouseCodeRequestEntity requestEntity, GSonRequest.Callback<UserInfoEntity> callback) {
        final PerfectByHouseCodeRequestEntity entity = requestEntity;
        String url = API.user.API_REGISTER_BY_HOUSE_CODE;
        // The caller's callback is passed straight through, so this method stores nothing locally
        // about the completed profile.
        return new GSonRequest<UserInfoEntity>(Request.Method.POST, url, UserInfoEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<PerfectByHouseCodeRequestEntity> wrapper = new RequestParamsWrapper<>(context, entity);
                Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 完善信息 : 补全其他信息, 根据房产证方式
     */
    public Request attemptPerfectByHouseCert(final Context context, PerfectByHouseCertRequestEntity requestEntity, GSonRequest.Callback<UserInfoEntity> callback) {
        final PerfectByHouseCertRequestEntity entity = requestEntity;
        String url = API.user.API_REGISTER_BY_HOUSE_CERT;
        // Same flow as the house-code variant, with the certificate entity and its own URL.
        return new GSonRequest<UserInfoEntity>(Request.Method.POST, url, UserInfoEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<PerfectByHouseCertRequestEntity> wrapper = new RequestParamsWrapper<>(context, entity);
                Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }


    /**
     * 忘记密码 第一步验证
     *
     * @param context
     * @param phone
     * @param vcode
     * @param callback
     * @return
     */
    public Request attemptPwdfindvalidateapi(Context context, String phone, String vcode, GSonRequest.Callback<String> callback) {
        String url = API.user.API_FIND_PASSWORD_VALIDATE;
        // Phone and verification code are posted as a plain map; the reply is parsed as a String.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("vcode", vcode);
        return new GSonRequest<String>(Request.Method.POST, url, String.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<Map<String, String>> wrapper = new RequestParamsWrapper<>(context, paramsMap);
                Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 忘记密码完成操作
     *
     * @param context
     * @param phone
     * @param pwd
     * @param vcode
     * @param callback
     * @return
     */
    public Request attemptPwdfindfinishapi(Context context, String phone, String pwd, String vcode, GSonRequest.Callback<String> callback) {
        String url = API.user.API_FIND_PASSWORD_MODIFY;
        // Same map-based body, with the new password added under pwd.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("pwd", pwd);
        paramsMap.put("vcode", vcode);
        return new GSonRequest<String>(Request.Method.POST, url, String.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<Map<String, String>> wrapper = new RequestParamsWrapper<>(context, paramsMap);
                Map<String, String> params = wrapper.getRequestParams(getMethodName(url));
                return params;
            }
        };
    }

    /**
     * type is posted under the key "type".
     */
    public Request homeWebClickThroughCount(Context context, String type, final GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        String url = API.home.API_REQUEST_LOG;
        // The map is built at call time and read by getParams when Volley builds the body.
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("type", type);

        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.d("Request Params: ", queryParams.toString());
                RequestParamsWrapper<Map<String, String>> wrapper = new RequestParamsWrapper<>(context, queryParams);
                return wrapper.getRequestParams(getMethodName(url));
            }
        };
    }

}
