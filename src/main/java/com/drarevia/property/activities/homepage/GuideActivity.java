/*
 * Splash screen that decides between login and the main screen, with an optional cached
 * advertisement image and countdown in between. initView opens the global preferences and, when a
 * last uid exists, that user's preferences. If auto-login is enabled and a token is saved, it
 * posts an auto-login request; otherwise it heads to LoginActivity after a minimum delay. A
 * successful login shows the cached ad image with a one-second countdown that opens MainActivity
 * at zero, or opens MainActivity at once when no image is cached. Tapping the ad opens
 * GuideWebActivity and sets isOpen, so openActivity drops jumps until skip or an
 * ActivityFinishEvent clears it and redoes the jump chosen by gotoMain.
 */
package com.drarevia.property.activities.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alivc.live.pusher.LogUtil;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.drarevia.property.R;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.login.LoginActivity;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTFullScreenActivity;
import com.drarevia.property.common.Config;
import com.drarevia.property.common.PreferenceUtils;
import com.drarevia.property.common.UserToken;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.events.ActivityFinishEvent;
import com.drarevia.property.models.login.LoginDataModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.CommonUtils;

import java.io.File;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideActivity extends XTFullScreenActivity implements View.OnClickListener {
    private static final String TAG = GuideActivity.class.getSimpleName();

    /**
     * Minimum time in milliseconds the splash stays up when a start time is passed to the jump
     * methods.
     */
    private final static int sleepTime = 3000;

    private ImageView icGuide;
    private ImageView bgGuide;

    private LoginDataModel mDataModel;

    /**
     * Countdown seconds: the timer posts 3, 2, 1 and 0, one per second, and the handler jumps on
     * 0.
     */
    private int count = 3;
    private TextView mJumpText;
    private RelativeLayout mRlJump;
    private boolean isOpen = false;
    private PreferenceUtils preferenceUtils;

    private String adUrl;

    private final static int NO_ERROR = 0;
    /**
     * Status values for jumpToLoginActivity: NO_ERROR opens login normally, AUTO_LOGIN_ERROR
     * reopens it with the failed token's phone.
     */
    private final static int AUTO_LOGIN_ERROR = NO_ERROR + 1;

    /**
     * Records the auto-login outcome, so skip and ActivityFinishEvent go to the main screen after
     * success and back to login after failure.
     */
    private boolean gotoMain = true;
    private UserToken token;
    private Timer timer;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so ActivityFinishEvent reaches
        // onWebBackOrJump only while this screen exists.
        EventBus.getDefault().register(this);
        mDataModel = new LoginDataModel();
        setXTContentView(R.layout.activity_guide);
        initView();
    }

    private void initView() {
        bgGuide = (ImageView) findViewById(R.id.bg_guide);
        icGuide = (ImageView) findViewById(R.id.guide_icon);
        mJumpText = (TextView) findViewById(R.id.tv_jump);
        mRlJump = (RelativeLayout) findViewById(R.id.rl_jump);
        mJumpText.setOnClickListener(this);
        mRlJump.setOnClickListener(this);
        bgGuide.setOnClickListener(this);

        // Captured before the preference reads and the network request, so that time counts toward
        // sleepTime. If auto-login fails after 1200 ms, the jump thread sleeps the remaining 1800
        // ms.
        final long start = System.currentTimeMillis();
        preferenceUtils = PreferenceUtils.getInstance(this);
        preferenceUtils.openGlobalPreference();
        String uid = preferenceUtils.getGlobalLastLoginUid();
        if (!TextUtils.isEmpty(uid)) {
            preferenceUtils.openPreference(uid);
        }

        // An open-video value of 0 skips auto-login entirely and goes to login with the usual
        // delay.
        if (preferenceUtils.getOpenVideo() == 0) {
            jumpToLoginActivity(NO_ERROR, start, null);
            return;
        }
        // The config is opened for the last uid, which is empty when nobody has logged in before.
        if (Config.openConfig(this, uid).isAutoLogin()) {
            token = preferenceUtils.getUserToken();
            if (token != null) {
                performRequest(mDataModel.attemptAutoLogin(this, token,
                        CommonUtils.getVersionName(GuideActivity.this), new GSonRequest.Callback<UserInfoEntity>() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Clearing gotoMain makes a later skip or finish event return to
                                // login with this same token.
                                gotoMain = false;
                                showErrorMsg(error);
                                jumpToLoginActivity(AUTO_LOGIN_ERROR, start, token);
                            }

                            @Override
                            public void onResponse(UserInfoEntity response) {
                                gotoMain = true;
                                // Success passes no start time onward; the ad countdown, or an
                                // immediate jump, decides how long the splash stays.
                                loginShowSkip();
                            }
                        }));
            } else {
                jumpToLoginActivity(NO_ERROR, start, null);
            }
        } else {
            jumpToLoginActivity(NO_ERROR, start, null);
        }
    }

    public void loginShowSkip() {
        // The ad image path is looked up by the current community of the last user, with an empty
        // community id when there is no uid. The image shows only if the image loader's disk cache
        // already holds the file for the OSS base URL plus that path; otherwise MainActivity opens
        // at once.
        String uid = preferenceUtils.getGlobalLastLoginUid();
        String cid = "";
        if (!TextUtils.isEmpty(uid)) {
            preferenceUtils.openPreference(uid);
            cid = preferenceUtils.getCurrentCommunity().getCommunityId();
        }
        String imagePath = preferenceUtils.getImagePath(cid);
        LogUtil.e("imagePath:" + imagePath);
        if (!TextUtils.isEmpty(imagePath)) {
            File file = DiskCacheUtils.findInCache(API.API_OSS_BASE_URL + imagePath, ImageLoader.getInstance().getDiskCache());
            if (file != null && file.exists()) {
                icGuide.setVisibility(View.GONE);
                mJumpText.setVisibility(View.VISIBLE);
                bgGuide.setVisibility(View.VISIBLE);
                startCount();
                ImageLoader.getInstance().displayImage(Uri.fromFile(file).toString(), bgGuide);
                // An empty click URL leaves the image shown but makes taps on it do nothing.
                adUrl = preferenceUtils.getImageClickUrl();
            } else {
                jumpToMainActivity(0);
            }
        } else {
            jumpToMainActivity(0);
        }
    }

    /**
     * 睡眠让引导页更好的显示
     *
     * @param start
     */
    private void sleep(final long start) {
        // Sleeps only for what is left of sleepTime since start. For a start 500 ms ago it sleeps
        // 2500 ms; after 3000 ms or more it returns at once.
        long sleep = System.currentTimeMillis() - start;
        sleep = sleepTime - sleep;
        if (sleep > 0) {
            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 进登录和引导页
     *
     * @param status 0.不用自动登录, >0 自动登陆失败
     * @param start
     */
    private void jumpToLoginActivity(final int status, final long start, final UserToken token) {
        // Runs on a new thread so the sleep does not block the UI thread.
        new Thread(() -> {
            if (start != 0) {
                sleep(start);
            }
            switch (status) {
                case NO_ERROR:
                    // Reopens the global preferences to read the last user name, passed under the
                    // failure.phone extra. Because this goes through openActivity, it is dropped
                    // while isOpen is set.
                    preferenceUtils.openGlobalPreference();
                    String phone = preferenceUtils.getGlobalLastLoginUserName();
                    Bundle data = new Bundle();
                    data.putString("failure.phone", phone);
                    openActivity(LoginActivity.class, data);
                    break;
                case AUTO_LOGIN_ERROR:
                    if (token != null) {
                        // Starts LoginActivity directly, bypassing openActivity's isOpen check;
                        // with a null token no activity is started.
                        startActivity(LoginActivity.makeAutoLoginFailureIntent(this, token.getPhone()));
                        finish();
                    }
                    break;
            }

        }).start();
    }

    /**
     * 直接进主页
     *
     * @param start
     */
    private void jumpToMainActivity(final long start) {
        // Every caller in this class passes 0, so MainActivity opens without a delay.
        new Thread(() -> {
            if (start != 0) {
                sleep(start);
            }
            openActivity(MainActivity.class, null);
        }).start();
    }

    /**
     * 启动Activity
     *
     * @param activity
     */
    private void openActivity(final Class activity, final Bundle data) {
        // isOpen is true while the ad web page is up, and any jump in that time is dropped so the
        // splash does not navigate behind it.
        if (isOpen) return;
        Intent intent = new Intent(this, activity);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebBackOrJump(ActivityFinishEvent event) {
        isOpen = false;
        if (timer != null) {
            timer.cancel();
        }
        mHandle.removeCallbacksAndMessages(null);
        if (gotoMain) {
            jumpToMainActivity(0);
        } else {
            jumpToLoginActivity(AUTO_LOGIN_ERROR, 0, token);
        }
    }

    public void startCount() {
        timer = new Timer();
        // Fires at once and then every 1000 ms; with count 3 it sends 3, 2, 1 and 0, and cancels
        // itself after sending 0, when count drops to -1.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (count >= 0) {
                    Message message = new Message();
                    message.arg1 = count;
                    // The timer runs on its own thread, so the value goes through mHandle, which
                    // is bound to the main looper where it was created, to update the TextView.
                    mHandle.sendMessage(message);
                }
                count--;
                if (count < 0) {
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mJumpText.setText(String.format(Locale.getDefault(),"跳过(%d)", msg.arg1));
            LogUtil.e("mHandle:" + msg.arg1);
            // Reaching 0 opens MainActivity; if the ad page is open, openActivity drops the jump
            // and onWebBackOrJump redoes it later.
            if (msg.arg1 == 0) {
                jumpToMainActivity(0);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_jump:
            case R.id.rl_jump:
                onWebBackOrJump(null);
                break;
            case R.id.bg_guide:
                if (!TextUtils.isEmpty(adUrl)) {
                    // The click-through count is sent with empty callbacks, and the web page opens
                    // without waiting for the reply.
                    performRequest(mDataModel.homeWebClickThroughCount(this, "androidadcountapi", new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }

                        @Override
                        public void onResponse(BaseResponseWrapper.EmptyEntity response) {

                        }
                    }));
                    startActivity(GuideWebActivity.makeIntent(this, "", adUrl));
                    // Set after startActivity, so any countdown or event jump that arrives while
                    // the page is open is ignored.
                    isOpen = true;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer and pending messages so no jump is attempted after the screen is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        mHandle.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
