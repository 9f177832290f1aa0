/*
 * Settings screen for the signed-in user: cache size and clearing, a push notification switch,
 * version check and upgrade, logout, account cancellation, and links to other screens. Cache work
 * runs on plain background threads and reports back through mHandler messages, which update the
 * cache label on the main thread. The push switch writes the per-user Config first and then tells
 * the server; a failed request sets both the Config and the switch back. Config is opened for the
 * current user's uid in onCreate, so a signed-in user must exist when this screen starts.
 */
package com.drarevia.property.activities.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.CommonWebViewActivity;
import com.drarevia.property.activities.homepage.AdvertisementActivity;
import com.drarevia.property.activities.login.LoginActivity;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Config;
import com.drarevia.property.entities.VersionEntity;
import com.drarevia.property.entities.request.CheckVersionRequestEntity;
import com.drarevia.property.entities.request.PushRequestEntity;
import com.drarevia.property.models.mine.MinePageDataModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.UpdateManager;
import com.drarevia.property.widgets.UpgradeDialog;

public class SettingsActivity extends XTActionBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = SettingsActivity.class.getSimpleName();
    /**
     * Message codes: 101 carries the computed cache size in bytes as a Long in obj; 102 signals
     * that clearing has finished.
     */
    public static final int MSG_CALC_CACHE = 101;
    public static final int MSG_CLEAR_CACHE = 102;
    private RelativeLayout platformBtn;
    private RelativeLayout mFeedBackBtn;
    private RelativeLayout mClearCacheBtn;
    private RelativeLayout mCheckVersionBtn;
    private RelativeLayout mAboutUsBtn;
    private RelativeLayout mLogoutAccountBtn;
    private RelativeLayout mPlayBtn;
    private RelativeLayout mOpinion;//意见反馈
    private RelativeLayout mServiceAgreementBtn;
    private CheckBox mWifiSettingCheckbox;
    private SwitchButton mPushSettingCheckbox;
    private TextView mAboutLogoTextView;
    private TextView mCacheSizeTextView;
    private TextView mVersionCodeTextView;
    private Button mLogoutBtn;
    /**
     * Per-user settings store opened in loadLocalConfig; onClick and setCanReceivePush write the
     * push flag to it.
     */
    private Config config;
    private MinePageDataModel minePageDataModel;


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "setting");
        // Forwards the resume to the shared UpdateManager; onPause makes the matching call.
        UpdateManager.getInstance(this).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UpdateManager.getInstance(this).onPause();
    }

    /**
     * Created while the activity is constructed on the main thread, so its callback runs there and
     * may touch views on behalf of the worker runnables.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CALC_CACHE:
                    // Integer division truncates to whole megabytes: 5,767,168 bytes shows as 5
                    // MB, and anything under 1,048,576 bytes shows as 0 MB.
                    long cacheSize = (Long) msg.obj / 1024 / 1024;
                    mCacheSizeTextView.setText(cacheSize + " MB");
                    break;
                case MSG_CLEAR_CACHE:
                    removeProgressDialog();
                    mCacheSizeTextView.setText("0 MB");
                    showToast("清除成功！", Toast.LENGTH_SHORT);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // by default.
            return false;
        }
    });
    /**
     * Runs on a new thread started by initContent; only the result comes back, as a MSG_CALC_CACHE
     * message.
     */
    private Runnable calcCacheSizeRunnable = new Runnable() {
        @Override
        public void run() {
            long cacheSize = CommonUtils.calcCacheSize(SettingsActivity.this);
            Message msg = mHandler.obtainMessage(MSG_CALC_CACHE);
            msg.obj = cacheSize;
            mHandler.sendMessage(msg);
        }
    };
    private Runnable clearCacheRunnable = new Runnable() {
        @Override
        public void run() {
            // Deletes on the worker thread; the label reset, toast and progress dialog removal
            // wait for MSG_CLEAR_CACHE on the main thread.
            CommonUtils.clearCache(SettingsActivity.this);
            mHandler.sendEmptyMessage(MSG_CLEAR_CACHE);
        }
    };

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_settings);
        minePageDataModel = new MinePageDataModel();
        initActionBar();
        initView();
        // initContent and loadLocalConfig both use views bound in initView, so they must run after
        // it.
        initContent();
        loadLocalConfig();
    }

    private void initContent() {
        // The size is computed off the main thread; the label is filled in when MSG_CALC_CACHE
        // arrives.
        new Thread(calcCacheSizeRunnable).start();
        // Shows the version name with a "v" prefix, e.g. "2.3.1" becomes "v2.3.1".
        mVersionCodeTextView.setText(String.format("v%s", CommonUtils.getVersionName(this)));
    }

    private void loadLocalConfig() {
        // Config is keyed by the current user's uid, so the push preference is kept per user.
        config = Config.openConfig(this, ((DrareViaApplication) getApplication()).getCurrentUser().getUid());
        // setChecked fires no click listener, so restoring the saved state sends no request to the
        // server.
        mPushSettingCheckbox.setChecked(config.isReceiveMessage());
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("设置与说明");
    }

    private void initView() {
        platformBtn = (RelativeLayout) findViewById(R.id.platform_togather);
        mFeedBackBtn = (RelativeLayout) findViewById(R.id.feedback_btn);
        mClearCacheBtn = (RelativeLayout) findViewById(R.id.clear_cache_btn);
        mCheckVersionBtn = (RelativeLayout) findViewById(R.id.check_version_btn);
        mAboutUsBtn = (RelativeLayout) findViewById(R.id.about_btn);
        mLogoutAccountBtn = (RelativeLayout) findViewById(R.id.logout_account_btn);
        mPlayBtn = (RelativeLayout) findViewById(R.id.play_btn);
        mPushSettingCheckbox = (SwitchButton) findViewById(R.id.push_setting_checkbox);
        mOpinion = (RelativeLayout) findViewById(R.id.opinion_btn);
        mLogoutBtn = (Button) findViewById(R.id.logout_btn);
        mServiceAgreementBtn = (RelativeLayout) findViewById(R.id.service_agreement_btn);
        mCacheSizeTextView = (TextView) findViewById(R.id.cache_size_tv);
        mVersionCodeTextView = (TextView) findViewById(R.id.version_code);

        platformBtn.setOnClickListener(this);
        mFeedBackBtn.setOnClickListener(this);
        mServiceAgreementBtn.setOnClickListener(this);
        mClearCacheBtn.setOnClickListener(this);
        mCheckVersionBtn.setOnClickListener(this);
        mLogoutBtn.setOnClickListener(this);
        mAboutUsBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mOpinion.setOnClickListener(this);
        mLogoutAccountBtn.setOnClickListener(this);
        // The switch reacts through a click listener, so only user taps reach onClick; calls to
        // setChecked in code do not.
        mPushSettingCheckbox.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.opinion_btn:
                startActivity(OpinionActivity.class, null);
                break;
            case R.id.about_btn:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.feedback_btn:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.logout_account_btn:
                // Of the two listeners, the first only dismisses; the second dismisses, shows a
                // progress dialog and sends the account cancellation request.
                showPromptDialog(getString(R.string.title_tips),
                        getString(R.string.prompt_logout_account_str),
                        getString(R.string.action_confirm), getString(R.string.action_cancel),
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                showProgressDialog("正在注销...", false);
                                requestUserLogoutAccount();
                            }
                        });
                break;
            case R.id.clear_cache_btn:
                clearCache();
                break;
            case R.id.check_version_btn:
                checkVersion();
                break;
            case R.id.push_setting_checkbox:
                // Saves the new state locally before the server call; setCanReceivePush sets it
                // back if the request fails.
                config.setReceiveMessage(mPushSettingCheckbox.isChecked());
                setCanReceivePush(mPushSettingCheckbox.isChecked());
                break;
            case R.id.service_agreement_btn:
                startActivity(new Intent(this, ServiceWebActivity.class));
                break;
            case R.id.logout_btn:
                // In the second listener, confirming logout records an analytics event, signs out
                // locally and stops JPush, so this device stops receiving pushes.
                showPromptDialog(getString(R.string.title_tips),
                        getString(R.string.prompt_logout_str),
                        getString(R.string.action_confirm), getString(R.string.action_cancel),

                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                MobclickAgent.onEvent(SettingsActivity.this, "cancel");
                                sweetAlertDialog.dismissWithAnimation();
                                logout();
                                JPushInterface.stopPush(DrareViaApplication.getInstance());
                            }
                        });

                break;
            case R.id.play_btn:
                startActivity(AdvertisementActivity.makeIntent(this, false));
                break;
            case R.id.platform_togather:
                jumpPlatform();
                break;
        }
    }

    /**
     * 注销账户
     */
    private void requestUserLogoutAccount() {
        // Local sign-out happens only after the server accepts the cancellation; on error the user
        // stays signed in and is shown the error.
        performRequest(minePageDataModel.getUsercancelapi(this, new GSonRequest.Callback<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(Object response) {
                removeProgressDialog();
                logout();
            }
        }));
    }

    /**
     * 平台合作
     */
    private void jumpPlatform() {
        // Opens the cooperation URL from API in the shared web view activity, using a string
        // resource as its title.
        startActivity(CommonWebViewActivity.makeIntent(this, API.PLATFORM_COOPERATION, getString(R.string.str_cooperation)));
    }

    /**
     * 检查版本
     */
    private void checkVersion() {
        showProgressDialog("正在检测,请稍候");
        CheckVersionRequestEntity checkVersionRequestEntity = new CheckVersionRequestEntity();
        checkVersionRequestEntity.setCtype("android");
        // Sends the numeric version code, while the reply is compared below by version name.
        checkVersionRequestEntity.setVnumber(String.valueOf(CommonUtils.getVersionCode(this)));
        performRequest(minePageDataModel.checkVersion(this, checkVersionRequestEntity, new GSonRequest.Callback<VersionEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(VersionEntity response) {
                removeProgressDialog();
                if (response != null) {
                    String currentVersion = CommonUtils.getVersionName(SettingsActivity.this);
                    // Keeps only the part before the first '-', e.g. "2.3.1-debug" becomes
                    // "2.3.1", so only the numeric part is compared.
                    if (currentVersion.contains("-")) {
                        String[] split = currentVersion.split("-");
                        currentVersion = split[0];
                    }
                    int i = CommonUtils.compareVersion(response.getSversion(), currentVersion);
                    // A compareVersion result of 0 or -1 is treated as already up to date; any
                    // other result opens the upgrade dialog.
                    if (i == 0 || i == -1) {
                        showToast("当前已是最新版本", Toast.LENGTH_SHORT);
                    } else {
                        // A force flag of "Y", in any letter case, opens a dialog that cannot be
                        // dismissed.
                        if ("Y".equalsIgnoreCase(response.getForce())) {
                            showUpdateDialog(response.getSversion(), response.getLog(), response.getUrl(), true);
                        } else {
                            showUpdateDialog(response.getSversion(), response.getLog(), response.getUrl(), false);
                        }
                    }
                } else {
                    // A null body is treated as no update being available.
                    showToast("当前已是最新版本", Toast.LENGTH_SHORT);
                }
            }
        }));
    }

    /**
     * 设置通知
     */
    private void setCanReceivePush(final boolean b) {
        // b is the requested state; the error path below uses it to set both Config and the switch
        // back to !b.
        showProgressDialog("正在设置");
        PushRequestEntity pushRequestEntity = new PushRequestEntity();
        // The server expects "Y" or "N" rather than a boolean.
        pushRequestEntity.setIspush(b ? "Y" : "N");
        performRequest(minePageDataModel.setPush(this, pushRequestEntity, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                config.setReceiveMessage(!b);
                // setChecked fires no click listener, so turning the switch back does not send
                // another request.
                mPushSettingCheckbox.setChecked(!b);
                showErrorMsg(error);
            }

            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                removeProgressDialog();
            }
        }));
    }

    /**
     * 显示版本更新
     */
    private void showUpdateDialog(String version, String content, final String url, final boolean isForce) {
        final UpgradeDialog upgradeDialog = new UpgradeDialog(this, R.style.AppTheme_Dialogstyle);
        // Shows the server version with a "V" prefix, e.g. "2.4.0" as "V2.4.0".
        upgradeDialog.setVersion(String.format("V%s", version));
        upgradeDialog.setContent(content);
        // Starts the download through UpdateManager; for an optional update the dialog closes and
        // a notice says the download runs in the background, while a forced update keeps the
        // dialog open.
        upgradeDialog.setUpgradeBtnListener(v -> {
            try {
                UpdateManager.getInstance(SettingsActivity.this)
                        .startDownload(url);
                if (!isForce) {
                    upgradeDialog.dismiss();
                    showMessageDialog();
                }
            } catch (Exception e) {
                // Exceptions from starting the download are only printed, and the dialog stays as
                // it was.
                e.printStackTrace();
            }
        });
        if (isForce) {
            // A forced update blocks the back key and outside taps; its close button clears all
            // notifications and finishes this activity.
            upgradeDialog.setCancelable(false);
            upgradeDialog.setCanceledOnTouchOutside(false);
            upgradeDialog.setCloseBtnListener(v -> {
                JPushInterface.clearAllNotifications(SettingsActivity.this);
                finish();
            });
        } else {
            upgradeDialog.setCloseBtnListener(v -> upgradeDialog.dismiss());
        }
        upgradeDialog.show();
    }

    private void showMessageDialog() {
        // Notice shown after an optional update's download has started; it cannot be cancelled, so
        // only its button closes it.
        new AlertDialog.Builder(SettingsActivity.this)
                .setTitle("提示")
                .setMessage("新版本正在后台下载，请稍后。")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Asks for confirmation before clearing; confirm records an analytics event, shows a
        // progress dialog and starts clearCacheRunnable, whose MSG_CLEAR_CACHE message removes
        // that dialog.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.title_tips))
                .setContentText(getString(R.string.prompt_clear_cache_str))
                .setConfirmText(getString(R.string.action_confirm))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        MobclickAgent.onEvent(SettingsActivity.this, "clearmomery");
                        sweetAlertDialog.dismissWithAnimation();
                        showProgressDialog("正在清除...", false);
                        new Thread(clearCacheRunnable).start();
                    }
                })
                .setCancelText(getString(R.string.action_cancel))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
    }

    private void logout() {
        DrareViaApplication application = (DrareViaApplication) getApplication();
        // The phone is read before logout and release run, and is then passed to
        // LoginActivity.makeAutoLoginFailureIntent.
        String phone = application.getCurrentUser().getPhone();
        application.logout(null);
        application.release();
        startActivity(LoginActivity.makeAutoLoginFailureIntent(this, phone));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.push_setting_checkbox:
                config.setReceiveMessage(isChecked);
                setCanReceivePush(isChecked);
                break;
        }
    }
}
