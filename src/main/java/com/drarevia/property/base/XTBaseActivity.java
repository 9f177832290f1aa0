/*
 * Base activity that restores application-wide user, token and community state from the saved
 * bundle into the application singleton, wires shared services, pushes itself onto the activity
 * stack and registers a connectivity receiver and a local "NEW_BROADCAST" receiver during
 * onCreate; onDestroy undoes each of these steps. Network requests pass through addRequest, which
 * stamps them with the subclass-provided tag so all of this activity's pending requests can be
 * cancelled together on destroy. Toast, progress and alert dialog, status-bar tint and
 * fragment-switching helpers are shared by subclasses, which must supply setTag and the network
 * and loading-view hooks. Push messages arriving as local broadcasts become a modal dialog that
 * routes to a detail screen, and chat messages can be raised as a system notification.
 */
package com.drarevia.property.base;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aliyun.roompaas.base.util.CommonUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EasyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.ActivityStackManager;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.assess.ServiceAssessActivity;
import com.drarevia.property.activities.circle.CircleDetailActivity;
import com.drarevia.property.activities.community.CommunityNoticeDetailActivity;
import com.drarevia.property.activities.complaint.ComplaintDetailActivity;
import com.drarevia.property.activities.easemob.ChatActivity;
import com.drarevia.property.activities.live.LiveCommDetailActivity;
import com.drarevia.property.activities.repair.RepairDetailActivity;
import com.drarevia.property.activities.seckill.SeckillDetailActivity;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.common.UserToken;
import com.drarevia.property.easemob.utils.EaseMobUtils;
import com.drarevia.property.entities.CommunityResponseEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.exception.ValidateException;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CircleBitmapProcessor;
import com.drarevia.property.utils.CommonUtils;

/**
 * 为所有Activity提供的基类 进行公共封装
 */

public abstract class XTBaseActivity extends AppCompatActivity implements XTViewBase {
    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate; they carry the
     * application-wide user, token, current community and community list across activity
     * recreation.
     */
    public static final String CURRENT_USER_INFO = "extra:current_user";
    public static final String USER_TOKEN = "extra:user_token";
    public static final String CURRENT_COMMUNITY = "extra:current_community";
    public static final String COMMUNITY_LIST = "extra:community_list";
    
    private static final String TAG = "XTBaseActivity";
    
    private static final String TAG_PROGRESS_DIALOG = "tag_progress_dialog";
    private static final String TAG_PROMPT_DIALOG = "tag_prompt_dialog";
    private static final String TAG_ALERT_DIALOG = "tag_alert_dialog";
    
    private DrareViaApplication mApplication = null;

    private FragmentManager mFragmentManager = null;

    private ActivityStackManager mActivityStackManager = null;
    
    /**
     * Value returned by setTag during onCreate; getTag stringifies it for every request and
     * onDestroy cancels with it. Because setTag returns a String, String.valueOf yields an equal
     * string, so cancelAll(tag) matches requests tagged through setRequestTag.
     */
    private Object tag = null;

    /**
     * One Toast reused for every showToast overload except the String one, so a new message
     * replaces the visible one instead of queueing behind it.
     */
    private Toast mToast = null;

    private RequestQueue mRequestQueue = null;

    private ConnectionChangeReceiver mConnectChangeReceiver = null;

    /**
     * Last connectivity result written by ConnectionChangeReceiver after it has notified the
     * subclass.
     */
    private boolean currentConnState = false;

    /**
     * False until a subclass calls registerNetStateChanged; while false, connectivity changes are
     * recorded but onNetStateChanged is not called. onDestroy resets it.
     */
    private boolean careNetState = false;

    /**
     * Holds at most one progress dialog: each showProgressDialog dismisses the previous one before
     * creating a new one, and the reference is kept (not nulled) after dismissal.
     */
    private SweetAlertDialog mProgressDialog = null;
    
    private InputMethodManager inputMethodManager = null;
    
    /**
     * Created in onCreate after the translucent-status flag is set; the setStatusBar* methods
     * dereference it without a null check, so they may only run after onCreate.
     */
    protected SystemBarTintManager tintManager = null;
    
    protected NotificationManager mNotificationManager;
    /**
     * Options for the notification avatar: circular post-processing, the default avatar on failure
     * or an empty URI, and caching in both memory and disk.
     */
    private DisplayImageOptions displayImageOptions
            = new DisplayImageOptions.Builder()
            .postProcessor(new CircleBitmapProcessor())
            .showImageOnFail(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    /**
     * Used both as the notification id and as the PendingIntent request code, so each new chat
     * notification replaces the previous one rather than stacking.
     */
    private static final int notifyId = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this has to precede
        // super.onCreate and every setContentView call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Each key is restored independently and only when present; on a fresh start the bundle is
        // null and the application's current values are left untouched.
        if (savedInstanceState != null
                && savedInstanceState.getParcelable(CURRENT_USER_INFO) != null) {
            DrareViaApplication.getInstance().setUserInfo((UserInfoEntity) savedInstanceState.getParcelable(CURRENT_USER_INFO));
        }

        if (savedInstanceState != null
                && savedInstanceState.getParcelable(USER_TOKEN) != null) {
            DrareViaApplication.getInstance().setUserToken((UserToken) savedInstanceState.getParcelable(USER_TOKEN));
        }

        if (savedInstanceState != null
                && savedInstanceState.getParcelable(CURRENT_COMMUNITY) != null) {
            DrareViaApplication.getInstance().setCurrentCommunity((CommunityToken) savedInstanceState.getParcelable(CURRENT_COMMUNITY));
        }

        if (savedInstanceState != null
                && savedInstanceState.getParcelable(COMMUNITY_LIST) != null) {
            DrareViaApplication.getInstance().setCommunityList((CommunityResponseEntity) savedInstanceState.getParcelable(COMMUNITY_LIST));
        }
        
        // Shared objects are looked up once here; mRequestQueue is the application's queue shared
        // by all activities, so this activity can only cancel its own requests by tag, never stop
        // the queue.
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mApplication = (DrareViaApplication)getApplication();
        mRequestQueue = mApplication.getRequestQueue();
        mActivityStackManager = mApplication.getActivityStackManager();
        mFragmentManager = this.getSupportFragmentManager();

        // Paired with popActivity at the end of onDestroy.
        mActivityStackManager.pushActivity(this);
        
        // setTag runs inside super.onCreate, before the subclass's own onCreate body continues, so
        // its result must not depend on fields the subclass initializes afterwards.
        tag = setTag();

        // Registered for every activity whether or not it opted into network callbacks, and
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mConnectChangeReceiver = new ConnectionChangeReceiver();
        registerReceiver(mConnectChangeReceiver, intentFilter);
        
        // FLAG_TRANSLUCENT_STATUS only exists from API 19 (KitKat), so older devices keep an
        // opaque status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);

        }
        //状态栏组件
        tintManager = new SystemBarTintManager(this);
        // Transparent tint as the default; subclasses recolor through the setStatusBar* methods.
        setStatusBarResource(android.R.color.transparent);

        // Sets mBroadcastRegistered, which onDestroy checks before unregistering.
        registerBoradcastReceiver();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: drop the progress dialog, stop forwarding network changes, cancel this
        // activity's tagged requests so their callbacks do not reach a destroyed activity, dismiss
        // the push dialog, unregister both receivers, then leave the activity stack.
        super.onDestroy();

        removeProgressDialog();

        careNetState = false;
        // When setTag returned null, tag is null and no requests are cancelled here.
        if (mRequestQueue != null && tag != null) {
            Log.d(TAG, "Cancel all request for tag :[" + tag + "]");
            mRequestQueue.cancelAll(tag);
        }

        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        
        unregisterReceiver(mConnectChangeReceiver);
        if (mBroadcastRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
            mBroadcastRegistered = false;
        }
        //从Activity栈中移除
        mActivityStackManager.popActivity(this);
    }

    /**
     * 保存全局用户和社区状态，以便重建时恢复
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The four values come from the application, not from this activity, so every activity
        // saves the same global state.
        super.onSaveInstanceState(outState);

        outState.putParcelable(CURRENT_USER_INFO, mApplication.getCurrentUser());
        
        outState.putParcelable(USER_TOKEN, mApplication.getUserToken());

        outState.putParcelable(CURRENT_COMMUNITY, mApplication.getCurrentCommunity());

        outState.putParcelable(COMMUNITY_LIST, mApplication.getCommunityList());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // The keyboard is hidden after super.finish(); the window and its focused view are still
        // attached at this point, so the token is still valid.
        super.finish();
        hideSoftKeyboard();
    }

    protected void hideSoftKeyboard() {
        // Skips the call when the window's soft-input mode is STATE_HIDDEN, and needs a focused
        // view because its window token identifies the keyboard's target.
        if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){            
            if(getCurrentFocus()!=null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }  
    }
    

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves the other window flags as they
        // are.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    
    
    public void showErrorMsg(VolleyError volleyError) {
        showToast(formatError(volleyError), Toast.LENGTH_SHORT);
    }

    /**
     * Maps a Volley error to a localized message. NoConnectionError extends NetworkError, so it
     * must be tested first to get its specific text. A ValidateException supplies its own message,
     * and when its code equals "4014", push delivery is stopped for the whole application before
     * returning. Any other type falls back to the unknown-error text.
     */
    public String formatError(VolleyError volleyError) {
        String errorMsg = "";

        if (volleyError instanceof AuthFailureError) {
            errorMsg = getString(R.string.http_connect_auth_failure_error_msg);
        } else if (volleyError instanceof NoConnectionError) {
            errorMsg = getString(R.string.http_connect_no_connection_error_msg);
        } else if (volleyError instanceof NetworkError) {
            errorMsg = getString(R.string.http_connect_network_error_msg);
        } else if (volleyError instanceof ParseError) {
            errorMsg = getString(R.string.http_connect_parse_error_msg);
        } else if (volleyError instanceof ServerError) {
            errorMsg = getString(R.string.http_connect_server_error_msg);
        } else if (volleyError instanceof TimeoutError) {
            errorMsg = getString(R.string.http_connect_timeout_error_msg);
        } else if (volleyError instanceof ValidateException) {
            ValidateException ve = (ValidateException) volleyError;
            errorMsg = ve.getMsg();
            if (ve.getCode().equals("4014")) {
                JPushInterface.stopPush(DrareViaApplication.getInstance());
            }
        } else {
            errorMsg = getString(R.string.http_connect_unknown_error_msg);
        }

        return errorMsg;
    }

    protected void registerNetStateChanged() {
        // There is no opt-out call; the flag stays set until onDestroy.
        careNetState = true;
    }

    /**
     * String.valueOf turns a null tag into the string "null".
     */
    public String getTag() {
        return String.valueOf(tag);
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }


    /**
     * Reuses mToast: it is created on the first call, then only its text and duration change. A
     * toast still on screen is cancelled first so the new text is shown afresh.
     */
    public void showToast(CharSequence text, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(this, text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }

        if (mToast.getView() != null && mToast.getView().isShown()) {
            mToast.cancel();
        }

        mToast.show();
    }

    /**
     * Goes through CommonUtil rather than mToast, so cancelToast does not affect toasts shown this
     * way.
     */
    protected void showToast(String msg) {
        CommonUtil.showToast(this, msg);
    }

    /**
     * Same flow as the CharSequence overload, taking a string resource id.
     */
    public void showToast(int text, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(this, text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }

        if (mToast.getView() != null && mToast.getView().isShown()) {
            mToast.cancel();
        }

        mToast.show();
    }

    /**
     * Called from onPause so a toast does not stay on screen over the next activity.
     */
    public void cancelToast() {
        if (mToast != null && mToast.getView() != null && mToast.getView().isShown()) {
            mToast.cancel();
        }
    }

    @Override
    public void setXTContentView(int layoutResID) {
        setContentView(layoutResID);
    }

    @Override
    public void setXTContentView(View view) {
        setContentView(view);
    }

    /**
     * A null varargs array is ignored; otherwise each request is tagged and enqueued in order.
     */
    @Override
    public void performRequest(final Request<?>... requests) {
        if (requests != null) {
            for (int i = 0; i < requests.length; i++)
                addRequest(requests[i]);
        }
    }

    /**
     * 给指定Request添加Tag标签，方便于Activity 退出的时候调用 getRequestQueue().cancelAll(tag);
     * 取消所有该Activity 的访问
     */
    protected void addRequest(final Request<?> request) {
        // The tag must be set before the request is enqueued so onDestroy's cancelAll can find it.
        setRequestTag(request);
        getRequestQueue().add(request);
    }

    /**
     * Uses getTag(), the stringified tag, which equals the value onDestroy cancels with.
     */
    protected void setRequestTag(Request<?> request) {
        request.setTag(getTag());
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(R.string.gl_wait_msg);
    }

    @Override
    public void showProgressDialog(int titleId) {
        showProgressDialog(getResources().getString(titleId));
    }

    @Override
    public void showProgressDialog(String title) {
        showProgressDialog(title, true);
    }
    
    @Override
    public void showProgressDialog(String title, boolean cancelable) {
        showProgressDialog(title, cancelable, null);
    }

    @Override
    public void showProgressDialog(String title, boolean cancelable, SweetAlertDialog.OnSweetClickListener listener) {
        // Dismisses any existing dialog first, so repeated calls never leave two progress dialogs
        // on screen.
        removeProgressDialog();
        mProgressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        mProgressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        if (!TextUtils.isEmpty(title)) {
            mProgressDialog.setTitleText(title);
        }
        mProgressDialog.setCancelable(cancelable);
        // One flag controls both the back key and touches outside the dialog.
        mProgressDialog.setCanceledOnTouchOutside(cancelable);
        
        if (listener != null) {
            // The listener is attached to the cancel button, not to the dialog's dismissal.
            mProgressDialog.setCancelClickListener(listener);
        }
        
        mProgressDialog.show();
    }

    @Override
    public void removeProgressDialog() {
        // Safe to call when no dialog exists or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showAlertDialog(String title, String message) {
        // Alert and prompt dialogs are not kept in a field, so onDestroy does not dismiss them.
        SweetAlertDialog dialog = new SweetAlertDialog(this);
        dialog.setTitleText(title).setContentText(message).show();
    }
    
    @Override
    public void showAlertDialog(String title) {
        SweetAlertDialog dialog = new SweetAlertDialog(this);
        dialog.setTitleText(title).show();
    }
    
    @Override
    public void showAlertDialog(String title, String message, int flag) {
        // flag is passed through as the SweetAlertDialog type, such as WARNING_TYPE.
        SweetAlertDialog dialog = new SweetAlertDialog(this, flag);
        dialog.setTitleText(title).setContentText(message).show();
    }
    
    @Override
    public void showAlertDialog(String title, String content, String confirmText, SweetAlertDialog.OnSweetClickListener sweetClickListener) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(title).setContentText(content).setConfirmText(confirmText).setConfirmClickListener(sweetClickListener).show();
    }

    @Override
    public void showPromptDialog(String title, String content, String confirmText, SweetAlertDialog.OnSweetClickListener sweetClickListener) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(title).setContentText(content).setConfirmText(confirmText).setConfirmClickListener(sweetClickListener).show();
    }

    @Override
    public void showPromptDialog(String title, String content, String confirmText, String cancelText, SweetAlertDialog.OnSweetClickListener cancelListener, SweetAlertDialog.OnSweetClickListener confirmListener) {
        // Shows both buttons, each with its own listener, for a two-choice warning prompt.
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(title).setContentText(content).setCancelText(cancelText).setConfirmText(confirmText).showCancelButton(true).setCancelClickListener(cancelListener).setConfirmClickListener(confirmListener).show();
    }
   
    /**
     * The bundle is optional; when null, the intent carries no extras.
     */
    public void startActivity(Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null)
            intent.putExtras(bundle);
        intent.setClass(this, pClass);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> pClass, Bundle bundle,int pRequestCode) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent,pRequestCode);
    }
    
    /**
     * popBackStack is asynchronous, so this loop queues one pop per entry counted at call time;
     * the back stack is empty once the queued pops run.
     */
    protected void popStackFragment(){
        if(mFragmentManager != null){
            int backStackCount = mFragmentManager.getBackStackEntryCount();
            for (int i = 0; i < backStackCount; i++) {
                mFragmentManager.popBackStack();
            }
        }
    }

    
    /**
     * The transaction is not added to the back stack, and commit() throws if called after
     * onSaveInstanceState.
     */
    protected void replaceFragment(Fragment fragment,int containerViewId) {
        if(mFragmentManager == null)
            mFragmentManager = getSupportFragmentManager();
        mFragmentManager.beginTransaction().replace(containerViewId, fragment).commit();
    }

    protected void replaceFragment(Fragment fragment,int containerViewId,String tag) {
        if(mFragmentManager == null)
            mFragmentManager = getSupportFragmentManager();
        mFragmentManager.beginTransaction().replace(containerViewId, fragment,tag).commit();
    }
    

    
    /**
     * Switches fragments by hiding and showing them instead of replacing them, using each class's
     * simple name as its fragment tag. Example: turnToFragment(null, A, id, p) creates A and adds
     * it as "A". Then (A, B) hides A and adds B. Then (B, A) finds "A" already added and shows it,
     * keeping its view state.
     */
    public void turnToFragment(Class<? extends Fragment> lastFragment,Class<? extends Fragment> targetFragment,int containerViewId,Bundle param) {
        
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        
        // Every fragment currently held by the manager is hidden, so only the target is visible
        // after the commit, even when lastFragment is null.
        if(mFragmentManager.getFragments() != null){
            Log.i(TAG,mFragmentManager.getFragments().toString());
            for(int i=0 ;i<getSupportFragmentManager().getFragments().size();i++){
                transaction.hide(getSupportFragmentManager().getFragments().get(i));
            }
        }
        
        // A null target returns before commit, so the queued hide operations are discarded.
        if(targetFragment == null)
            return;

        String lastFragmentTag = null;
        if(lastFragment !=null)
            lastFragmentTag =lastFragment.getSimpleName();
        String targetFragmentTag = targetFragment.getSimpleName();
        Fragment stackFragment = null;
        if(!TextUtils.isEmpty(lastFragmentTag))
            stackFragment = mFragmentManager.findFragmentByTag(lastFragmentTag);
        // Looking up by tag reuses an existing instance instead of creating a duplicate.
        Fragment turnToFragment = mFragmentManager.findFragmentByTag(targetFragmentTag);
        
        if(turnToFragment == null){
            try {
                // newInstance requires a public no-argument constructor on the fragment class.
                turnToFragment = targetFragment.newInstance();
                turnToFragment.setArguments(param);
            } catch (InstantiationException e) {
                Log.e(TAG, e.getMessage(), e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        
        // Parameters are merged into any existing arguments, so a reused fragment receives the new
        // values. For a newly created fragment, which already holds param, putAll re-puts the same
        // entries.
        if(param != null && !param.isEmpty()){
            if(turnToFragment.getArguments() == null)
                turnToFragment.setArguments(new Bundle());
            turnToFragment.getArguments().putAll(param);
        }
        
        if(stackFragment != null){
            transaction.hide(stackFragment);
            Log.i(TAG,"hide "+stackFragment);
        }

        if(!turnToFragment.isAdded()){            
            transaction.add(containerViewId,turnToFragment,targetFragmentTag);
            Log.i(TAG,"add "+turnToFragment);
        }
        else{
            transaction.show(turnToFragment);
            Log.i(TAG,"show "+turnToFragment);
        }
        // commitAllowingStateLoss does not throw when the switch happens after
        // onSaveInstanceState, but the change may be lost if the activity is then restored.
        transaction.commitAllowingStateLoss();

        // Logs each fragment's visibility two seconds after the switch; the Runnable keeps a
        // reference to the activity until it runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mFragmentManager.getFragments() != null){
                    for(int i=0 ;i<mFragmentManager.getFragments().size();i++){
                        Fragment fragment = mFragmentManager.getFragments().get(i);
                        Log.i(TAG,fragment.toString() + fragment.isVisible());
                    }
                }
            }
        }, 2000);
        
    }
    

    /**
     * 返回网络是否可用
     */
    protected boolean isNetWorkAvailable() {
        return CommonUtils.isNetWorkAvailable(this);
    }
    
    /**
     * Inner class so it can read careNetState and update currentConnState. An exception from the
     * availability check is treated as disconnected.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isConnected = false;

            // 网络是否可用
            try {
                isConnected = isNetWorkAvailable();
            } catch (Exception e) {
                
            }

            // 是否关注网络变化状态
            if (careNetState)
                onNetStateChanged(isConnected);

            // Updated only after the callback, so inside onNetStateChanged the field still holds
            // the previous state and can be compared with the new one.
            currentConnState = isConnected;
        }
    }

    protected abstract void onNetStateChanged(boolean currentConnState);

    protected abstract void onShowLoadingView();

    protected abstract void onShowEmptyView(OnReloadListener reloadListener);

    protected abstract void onShowErrorView(VolleyError volleyError,OnReloadListener reloadListener);

    public abstract void onLoadingComplete();
    
    /**
     * Each status-bar setter enables tinting on first use, then applies its value.
     */
    public void setStatusBarResource(int resourceId){
        if(!tintManager.isStatusBarTintEnabled())
            tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(resourceId);
    }
    
    public void setStatusBarColor(int color){
        if(!tintManager.isStatusBarTintEnabled())
            tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(color);
    }
    
    public void setStatusBarDrawable(Drawable drawable){
        if(!tintManager.isStatusBarTintEnabled())
            tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(drawable);
    }
    
    public void setStatusBarAlpha(int alpha){
        if(!tintManager.isStatusBarTintEnabled())
            tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarAlpha(alpha);
    }
    
    /**
     * Returns 0 when tintManager has not been created yet, i.e. before onCreate.
     */
    public int getStatusBarHeight(){
        if(tintManager != null){
            return tintManager.getConfig().getStatusBarHeight();
        }
        return 0;
    }

    public abstract String setTag();

    /**
     * 获取用户Activity的Activity对象管理器
     */
    public ActivityStackManager getActivityStackManager(){
        return mActivityStackManager;
    }
    

    public FragmentManager getMyFragmentManager() {
        return mFragmentManager;
    }
    
    /**
     * Built at field initialization on the thread creating the activity. Its callback returns
     * false, so messages fall through to default handling; here it only schedules the delayed
     * fragment log.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    
    
    @Override
    protected void onPause() {
        // Paired with the JPushInterface and MobclickAgent calls in onResume.
        super.onPause();
        this.cancelToast();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        EMChatManager.getInstance().activityResumed();
        MobclickAgent.onResume(this);
        // A push dialog left open when the activity went to the background is closed on return.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        // Records the simple class name of the activity now in the foreground in the application.
        DrareViaApplication.getInstance().setCountclassName(this.getClass().getSimpleName());
    }

    
    /**
     * 消息通知栏
     * @param message 需要显示的消息内容
     */
    protected void notifyNewMessage(EMMessage message) {
        //如果程序在后台运行，return
        if (!EasyUtils.isAppRunningForeground(this)) {
            return;
        }
        String ticker = EaseMobUtils.getMessageDigest(message, this);
        String defaultSound = getResources().getString(R.string.expression);
        if (message.getType() == EMMessage.Type.TXT) {
            // Text messages have every bracketed 2–3 character token replaced with a resource
            // string; for example "hi [ab]" becomes "hi " followed by that string.
            ticker = ticker.replaceAll("\\[.{2,3}\\]", defaultSound);
        }
        
        // The sender id is the fallback title. If reading "nickname" throws, both defaults remain;
        // if only "photo" throws, the nickname is updated and the photo stays "".
        String fromNickName = message.getFrom();
        String fromPhoto = "";
        try {
            fromNickName = message.getStringAttribute("nickname");
            fromPhoto = message.getStringAttribute("photo");
        } catch (EaseMobException e) {
        }
        
        // loadImageSync blocks the calling thread until the 40dp avatar is loaded or the fallback
        // drawable is used.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(fromNickName)
                .setContentText(ticker)
                .setLargeIcon(ImageLoader.getInstance().loadImageSync(AlbumDisplayUtils.getAvatarUri(fromPhoto,40),
                        new ImageSize(CommonUtils.dip2px(this, 40), CommonUtils.dip2px(this, 40)), displayImageOptions))
                .setAutoCancel(true);
        mBuilder.setTicker(fromNickName + ": " + ticker);
        
        //创建intent
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userId", message.getFrom());
        intent.putExtra("toUserNickName", fromNickName);
        intent.putExtra("toUserAvatar", fromPhoto);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ONE_SHOT lets the pending intent fire once, and FLAG_UPDATE_CURRENT replaces the
        // extras of an existing one with the same request code, so the chat opened is always the
        // latest sender's.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        
        mBuilder.setContentIntent(pendingIntent);
        Notification notification = mBuilder.build();

        mNotificationManager.notify(notifyId, notification);

    }

    /**
     * The most recent push prompt; dismissed on resume, on destroy and before a new prompt is
     * built.
     */
    private AlertDialog dialog;

    private boolean mBroadcastRegistered = false;


    /**
     * Shows a prompt only when the "num" extra is "1". Any other value unregisters this receiver,
     * after which this activity shows no further push prompts unless registerBoradcastReceiver is
     * called again.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getStringExtra("num").equals("1")) {
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                String action = intent.getAction();
                final String method = intent.getStringExtra("method");
                final String id = intent.getStringExtra("id");
                String title = intent.getStringExtra("title");
                String msg = intent.getStringExtra("content");
                // One specific title string is replaced with a generic one before display.
                if ("家在示例".equals(title)){
                    title = "新消息";
                }
                // The method code picks a fixed prompt text; for any other code, the broadcast's
                // own content is shown.
                if ("1001".equals(method)) {
                    msg = "您收到了一条新的公告信息，请查看详情";
                } else if ("1014".equals(method)){
                    msg = "您的报修有了新的反馈信息，请查看详情";
                } else if ("1015".equals(method)){
                    msg = "您的投诉有了新的反馈信息，请查看详情";
                } else if ("1018".equals(method)){
                    msg = "您收到一条新的社区活动消息，请查看详情";
                } else if ("1010".equals(method)){
                    msg = "您的圈子有一条新的动态，请查看详情";
                } else if ("1028".equals(method)) {
                    msg = "您收到一条新的示例有礼活动信息，请查看详情";
                } else if ("1029".equals(method)) {
                    msg = "您收到一条新的示例社区评价信息，请查看详情";
                }
                if (action.equals("NEW_BROADCAST")) {
                    // Non-cancelable, so the user must choose: the positive button only dismisses,
                    // and the negative button opens the matching detail screen.
                    dialog = new AlertDialog.Builder(context)
                            .setTitle(title)
                            .setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton("忽略", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("查看详情", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    // Each known code opens its detail activity for the given id,
                                    // always with request code 1001. For an unknown code, the
                                    // button only closes the dialog.
                                    if ("1001".equals(method)){
                                        startActivityForResult(CommunityNoticeDetailActivity.makeIntent(XTBaseActivity.this,id,""), 1001);
                                    } else if ("1014".equals(method)){
                                        startActivityForResult(RepairDetailActivity.makeIntent(XTBaseActivity.this, id), 1001);
                                    } else if ("1015".equals(method)){
                                        startActivityForResult(ComplaintDetailActivity.makeIntent(XTBaseActivity.this, id), 1001);
                                    } else if ("1018".equals(method)){
                                        startActivityForResult(LiveCommDetailActivity.makeIntent(XTBaseActivity.this, id), 1001);
                                    } else if ("1010".equals(method)){
                                        startActivityForResult(CircleDetailActivity.makeIntent(XTBaseActivity.this, id), 1001);
                                    } else if ("1028".equals(method)) {
                                        startActivityForResult(SeckillDetailActivity.makeIntent(XTBaseActivity.this, id), 1001);
                                    } else if ("1029".equals(method)) {
                                        startActivityForResult(ServiceAssessActivity.makeIntent(XTBaseActivity.this, id), 1001);
                                    }

                                }
                            })
                            .show();
                }
            } else {
                LocalBroadcastManager.getInstance(XTBaseActivity.this).unregisterReceiver(mBroadcastReceiver);
                mBroadcastRegistered = false;
            }
        }
    };

    /**
     * Called from onCreate; sets the flag that onDestroy and the "num" branch read to avoid
     * unregistering twice.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("NEW_BROADCAST");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, myIntentFilter);
        mBroadcastRegistered = true;
    }


}
