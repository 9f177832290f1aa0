/*
 * Settings screen for the logged-in user, covering cache size and clearing, version check and
 * update, push-message opt-in, feedback, service agreement and logout. Cache work runs on plain
 * background threads, which post MSG_CALC_CACHE or MSG_CLEAR_CACHE to a Handler so the size label
 * is only changed on the main thread. The push checkbox is backed by a per-user Config. Each
 * change is stored locally first, then sent to the server, and both are rolled back if the request
 * fails. A version check compares local and server version codes and, when the server is newer,
 * shows an optional or forced update dialog that hands the download URL to UpdateManager.
 */
package com.drarevia.property.activities.mine;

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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.CommonWebViewActivity;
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

public class AboutUsActivity extends XTActionBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = AboutUsActivity.class.getSimpleName();

    /**
     * Message codes handled by mHandler; calcCacheSizeRunnable and clearCacheRunnable send them
     * from their worker threads.
     */
    public static final int MSG_CALC_CACHE = 101;
    public static final int MSG_CLEAR_CACHE = 102;

    private RelativeLayout mFeedBackBtn;
    private RelativeLayout mClearCacheBtn;
    private RelativeLayout mCheckVersionBtn;
    private CheckBox mPushSettingCheckbox;
    private CheckBox mWifiSettingCheckbox;
    private Button mLogoutBtn;
    private TextView mServiceAgreementTextView;
    private TextView mCacheSizeTextView;
    private TextView mVersionCodeTextView;
    private TextView mAboutLogoTextView;

    private Config config;
    private MinePageDataModel minePageDataModel;

    @Override
    protected void onResume() {
        super.onResume();

        // An analytics "setting" event is logged on every resume, not only on first open.
        MobclickAgent.onEvent(this, "setting");

        // UpdateManager's onResume and onPause calls are paired with this activity's own
        // lifecycle.
        UpdateManager.getInstance(this).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UpdateManager.getInstance(this).onPause();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setXTContentView(R.layout.activity_about_us);
        minePageDataModel = new MinePageDataModel();
        initActionBar();
        initView();
        // initContent and loadLocalConfig both write to views, so they must follow initView.
        initContent();
        loadLocalConfig();
    }

    private void initContent() {
        // Cache size is computed off the main thread; the label is filled later, when
        // MSG_CALC_CACHE arrives.
        new Thread(calcCacheSizeRunnable).start();
        mVersionCodeTextView.setText(" v" + CommonUtils.getVersionName(this));
    }

    private void loadLocalConfig() {
        // Config is opened per user id, so this needs a current user on the application; each
        // account keeps its own push setting.
        config = Config.openConfig(this, ((DrareViaApplication) getApplication()).getCurrentUser().getUid());
        // setChecked does not fire the click listener registered in initView, so loading the saved
        // state sends no push request.
        mPushSettingCheckbox.setChecked(config.isReceiveMessage());
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_settings);
    }

    private void initView() {
        mFeedBackBtn = (RelativeLayout) findViewById(R.id.feedback_btn);
        mClearCacheBtn = (RelativeLayout) findViewById(R.id.clear_cache_btn);
        mCheckVersionBtn = (RelativeLayout) findViewById(R.id.check_version_btn);
        mPushSettingCheckbox = (CheckBox) findViewById(R.id.push_setting_checkbox);
        mLogoutBtn = (Button) findViewById(R.id.logout_btn);
        mServiceAgreementTextView = (TextView) findViewById(R.id.service_agreement_tv);
        mCacheSizeTextView = (TextView) findViewById(R.id.cache_size_tv);
        mVersionCodeTextView = (TextView) findViewById(R.id.version_code);

        mFeedBackBtn.setOnClickListener(this);
        mClearCacheBtn.setOnClickListener(this);
        mCheckVersionBtn.setOnClickListener(this);
        mLogoutBtn.setOnClickListener(this);
        mServiceAgreementTextView.setOnClickListener(this);
        // The checkbox reacts to clicks rather than check changes, so only a user tap starts a
        // push request; the setChecked rollback after a failure does not start another one.
        mPushSettingCheckbox.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_btn:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.logout_btn:
                // Of the two listeners, the first only dismisses the dialog; the second logs an
                // analytics event, dismisses the dialog and then logs out.
                showPromptDialog(getString(R.string.title_tips), getString(R.string.prompt_logout_str), getString(R.string.action_confirm), getString(R.string.action_cancel), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        MobclickAgent.onEvent(AboutUsActivity.this, "cancel");

                        sweetAlertDialog.dismissWithAnimation();

                        logout();
                    }
                });
                break;
            case R.id.service_agreement_tv:
                toProtocol();
                break;
            case R.id.check_version_btn:
                checkVersion();
                break;
            case R.id.clear_cache_btn:
                clearCache();
                break;
            case R.id.push_setting_checkbox:
                // isChecked already holds the new state after the tap; it is saved before the
                // server call and undone in setCanReceivePush if that call fails.
                config.setReceiveMessage(mPushSettingCheckbox.isChecked());
                setCanReceivePush(mPushSettingCheckbox.isChecked());
                break;
            default:
                break;
        }
    }

    private void checkVersion() {
        showProgressDialog("正在检测,请稍候");

        CheckVersionRequestEntity requestEntity = new CheckVersionRequestEntity();
        requestEntity.setCtype("android");
        // The server receives the local version code as a decimal string, for example "12".
        requestEntity.setVnumber(String.valueOf(CommonUtils.getVersionCode(this)));

        performRequest(minePageDataModel.checkVersion(this, requestEntity, new GSonRequest.Callback<VersionEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(VersionEntity response) {
                removeProgressDialog();
                if (null != response) {
                    //检测新版本
                    int locVersion = CommonUtils.getVersionCode(AboutUsActivity.this);
                    // parseInt requires the server version to be a plain decimal integer; anything
                    // else throws NumberFormatException inside this callback. A null response
                    // skips the check and shows nothing.
                    int serverVersion = Integer.parseInt(response.getSversion());
                    // An update is offered only when the server code is strictly higher. With
                    // local 12, server 12 gives the toast, while local 12, server 13 opens the
                    // dialog.
                    if (locVersion >= serverVersion) {
                        showToast("当前已是最新版本", Toast.LENGTH_SHORT);
                    } else {
                        // The force flag is matched case-insensitively, so "y" also forces the
                        // update; any other value, null included, gives the optional dialog.
                        if ("Y".equalsIgnoreCase(response.getForce())) {
                            showUpdateDialog(response.getLog(), response.getUrl(), true);
                        } else {
                            showUpdateDialog(response.getLog(), response.getUrl(), false);
                        }
                    }
                }
            }
        }));
    }

    private void setCanReceivePush(final boolean b) {
        showProgressDialog("正在设置");

        PushRequestEntity requestEntity = new PushRequestEntity();
        // The server takes the opt-in as "Y" or "N".
        requestEntity.setIspush(b ? "Y" : "N");
        performRequest(minePageDataModel.setPush(this, requestEntity, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                // On failure both the stored config and the checkbox return to the opposite of b,
                // the state before the tap.
                config.setReceiveMessage(!b);
                mPushSettingCheckbox.setChecked(!b);
                showErrorMsg(error);
            }

            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                removeProgressDialog();
            }
        }));
    }

    private void showUpdateDialog(String description, final String pathUrl, boolean force) {
        // The forced dialog has no cancel button and is not cancelable, so neither an outside tap
        // nor back can dismiss it without starting the download.
        if (force) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("发现新版本")
                    .setContentText(description)
                    .setConfirmText("立即更新")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Any exception from startDownload is only printed, and the dialog is
                            // dismissed either way.
                            try {
                                UpdateManager.getInstance(AboutUsActivity.this).startDownload(pathUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).showCancelButton(false);
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.show();
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("发现新版本")
                    .setContentText(description)
                    .setConfirmText("立即更新")
                    .setCancelText("取消")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            try {
                                UpdateManager.getInstance(AboutUsActivity.this).startDownload(pathUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }

                    });
            sweetAlertDialog.show();
        }
    }

    private void toProtocol() {
        startActivity(CommonWebViewActivity.makeIntent(this, API.REGISTER_PROTOCOL_URL, "服务协议"));
    }

    private void clearCache() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.title_tips))
                .setContentText(getString(R.string.prompt_clear_cache_str))
                .setConfirmText(getString(R.string.action_confirm))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        MobclickAgent.onEvent(AboutUsActivity.this, "clearmomery");
                        sweetAlertDialog.dismissWithAnimation();
                        showProgressDialog("正在清除...", false);
                        // Clearing runs on a worker thread; the progress dialog stays up until
                        // MSG_CLEAR_CACHE reaches the handler.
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
        DrareViaApplication app = (DrareViaApplication) getApplication();


        // The phone number is read before logout and release, then passed to the login screen's
        // auto-login-failure intent.
        String phone = app.getCurrentUser().getPhone();

        app.logout(null);
        app.release();

        startActivity(LoginActivity.makeAutoLoginFailureIntent(this, phone));
    }

    /**
     * The Handler is built while the activity is constructed on the main thread, so it binds to
     * the main looper and its messages can touch views. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CALC_CACHE:
                    // msg.obj holds a boxed Long from calcCacheSizeRunnable and is unboxed here.
                    long mLong = (long) msg.obj;
                    // Integer division rounds down at each step. For example, 5,500,000 bytes
                    // becomes 5371 KB and then 5 MB, and any cache under 1 MB shows as 0 MB.
                    long cacheSize = (((mLong / 1024) / 1024));

                    mCacheSizeTextView.setText(cacheSize + " MB");
                    break;
                case MSG_CLEAR_CACHE:
                    removeProgressDialog();
                    // After clearing, the label is set to 0 MB directly instead of measuring the
                    // cache again.
                    mCacheSizeTextView.setText("0 MB");
                    showToast("清除成功！", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private Runnable calcCacheSizeRunnable = new Runnable() {
        @Override
        public void run() {
            long size = CommonUtils.calcCacheSize(AboutUsActivity.this);
            Message msg = mHandler.obtainMessage(MSG_CALC_CACHE);
            // The long size is autoboxed into msg.obj for the handler to unbox.
            msg.obj = size;
            mHandler.sendMessage(msg);
        }
    };

    private Runnable clearCacheRunnable = new Runnable() {
        @Override
        public void run() {
            CommonUtils.clearCache(AboutUsActivity.this);
            // The completion message is sent only after clearCache returns, so the progress dialog
            // covers the whole clearing run.
            mHandler.sendEmptyMessage(MSG_CLEAR_CACHE);
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.push_setting_checkbox:
                // Same path as the checkbox's click branch, except that the new state arrives as
                // isChecked instead of being read from the checkbox.
                config.setReceiveMessage(isChecked);
                setCanReceivePush(isChecked);
                break;
            default:
                break;
        }
    }
}
