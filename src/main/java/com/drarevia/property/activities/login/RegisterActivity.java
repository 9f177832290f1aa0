/*
 * Account registration: the user gets an SMS code for a phone number, then submits phone, code and
 * password, which LoginDataModel sends as a registration request. Code requests share the same
 * guard as password recovery: a requestSMSCode flag plus a 60-second CountDownTimer that relabels
 * the button. The flag is cleared when the request fails or the countdown ends. The protocol link
 * opens the service terms in CommonWebViewActivity. A successful registration opens MainActivity,
 * and onDestroy cancels any running timer.
 */
package com.drarevia.property.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.common.CommonWebViewActivity;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.RegisterFinishRequestEntity;
import com.drarevia.property.entities.request.SmsValidatorRequestEntity;
import com.drarevia.property.models.common.SmsRequestModel;
import com.drarevia.property.models.login.LoginDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.EncryptUtils;
import com.drarevia.property.utils.StringUtils;

import java.util.regex.Pattern;

public class RegisterActivity extends XTActionBarActivity implements View.OnClickListener {
    public static final String TAG = "RegisterActivity";

    private EditText mPhoneEdit;
    private EditText mSmsCodeEdit;
    private EditText mPasswordEdit;
    private Button mRequestSmsCodeBtn;
    private SmsRequestModel mSmsModel = new SmsRequestModel();
    private LoginDataModel mDataModel = new LoginDataModel();
    /**
     * True while a code request is in flight or its 60-second countdown is running;
     * attemptRequestSmsCode ignores taps while it is set.
     */
    private boolean requestSMSCode = false;
    /**
     * Kept in a field so onDestroy can cancel it.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_register);

        initActionBar();
        initView();
        initListener();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("注册");
    }

    private void initView() {
        mPhoneEdit = (EditText) findViewById(R.id.phone_edit);
        mSmsCodeEdit = (EditText) findViewById(R.id.sms_code_edit);
        mPasswordEdit = (EditText) findViewById(R.id.password_edit);
        mRequestSmsCodeBtn = (Button) findViewById(R.id.action_request_sms_code);
    }

    private void initListener() {
        findViewById(R.id.protocol_layout).setOnClickListener(this);
        findViewById(R.id.action_sign_up).setOnClickListener(this);
        findViewById(R.id.action_request_sms_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.protocol_layout:
                toProtocol();
                break;
            case R.id.action_request_sms_code:
                attemptRequestSmsCode();
                break;
            case R.id.action_sign_up:
                validator();
                break;
        }
    }

    private void toProtocol() {
        // Opens the registration protocol page from API.REGISTER_PROTOCOL_URL in the shared web
        // view, with its own title.
        startActivity(CommonWebViewActivity.makeIntent(this, API.REGISTER_PROTOCOL_URL, "服务协议"));
    }

    /**
     * Runs only after validator passes. The values are trimmed here, while validator checked the
     * untrimmed text. The password rule already rejects whitespace, so trimming does not change
     * the password.
     */
    private void attemptSignUp() {
        showProgressDialog(R.string.gl_wait_msg);

        // The device UUID from CommonUtils goes into the request as its identifier.
        String deviceCode = CommonUtils.getUUID(this);

        RegisterFinishRequestEntity requestEntity = new RegisterFinishRequestEntity();
        requestEntity.setPhone(mPhoneEdit.getText().toString().trim());
        // As in login, the password is sent as the upper-cased md5Str digest.
        requestEntity.setPwd(EncryptUtils.md5Str(mPasswordEdit.getText().toString().trim()).toUpperCase());
        requestEntity.setCidentifier(deviceCode);
        // The alias copies the phone that was just set, so it is already trimmed.
        requestEntity.setAlias(requestEntity.getPhone());
        requestEntity.setVcode(mSmsCodeEdit.getText().toString().trim());

        performRequest(mDataModel.attemptRegister(this, requestEntity, new GSonRequest.Callback<UserInfoEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(UserInfoEntity response) {
                removeProgressDialog();

                // MainActivity is started with the clear-top and clear-task flags; this activity
                // does not call finish itself.
                Intent i = new Intent(RegisterActivity.this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        }));
    }

    private void attemptRequestSmsCode() {
        // Reset errors.
        mPhoneEdit.setError(null);

        // Store values at the time of the attempt.
        String phone = mPhoneEdit.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid phone number.
        if (TextUtils.isEmpty(phone)) {
            mPhoneEdit.setError(getString(R.string.prompt_username));
            focusView = mPhoneEdit;
            cancel = true;
        } else if (!isPhoneValid(phone)) {
            mPhoneEdit.setError(getString(R.string.error_invalid_username));
            focusView = mPhoneEdit;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't request the code and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // While the flag is set, extra taps on the code button send nothing and show nothing.
            if (!requestSMSCode) {
                requestSMSCode = true;

                showProgressDialog(R.string.gl_wait_msg);

                // The "register" type sets this code apart from the password-recovery code, which
                // uses "returnpwd".
                SmsValidatorRequestEntity smsValidatorRequestEntity = new SmsValidatorRequestEntity(phone, "register");
                performRequest(mSmsModel.attemptSendSms(this, smsValidatorRequestEntity, new GSonRequest.Callback<Object>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);

                        // Reset on failure so the button works again right away.
                        requestSMSCode = false;
                        mRequestSmsCodeBtn.setText(R.string.action_request_sms_code);
                    }

                    @Override
                    public void onResponse(Object response) {
                        removeProgressDialog();

                        // 60,000 ms total with a tick each 1,000 ms. Only onFinish clears the
                        // flag, so a new code can be requested only after the full minute.
                        mCountDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long l) {
                                // The label shows whole seconds left; for example, 15,900 ms
                                // remaining shows "15".
                                mRequestSmsCodeBtn.setText(String.valueOf(l / 1000) + "秒后再次获取");
                            }

                            @Override
                            public void onFinish() {
                                requestSMSCode = false;
                                mRequestSmsCodeBtn.setText(R.string.action_request_sms_code);
                            }
                        }.start();
                    }
                }));
            }
        }
    }


    /**
     * Checks run in the order password, code, phone. Each failing check moves the focus target, so
     * when several fail focus ends on the last one: the phone, then the code, then the password.
     */
    private void validator() {
        // Reset errors.
        mPhoneEdit.setError(null);
        mSmsCodeEdit.setError(null);
        mPasswordEdit.setError(null);

        // Store values at the time of the sign-up attempt.
        String phone = mPhoneEdit.getText().toString();
        String smsCode = mSmsCodeEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (TextUtils.isEmpty(password) || !isPasswordValid(password)) {
            mPasswordEdit.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordEdit;
            cancel = true;
        }

        // Check for a valid sms code, if the user entered one.
        if (TextUtils.isEmpty(smsCode)) {
            mSmsCodeEdit.setError(getString(R.string.error_invalid_sms_code));
            focusView = mSmsCodeEdit;
            cancel = true;
        } else if (4 != smsCode.length()) {
            mSmsCodeEdit.setError(getString(R.string.error_invalid_sms_code));
            focusView = mSmsCodeEdit;
            cancel = true;
        }

        // Check for a valid phone number.
        if (TextUtils.isEmpty(phone)) {
            mPhoneEdit.setError(getString(R.string.prompt_username));
            focusView = mPhoneEdit;
            cancel = true;
        } else if (!isPhoneValid(phone)) {
            mPhoneEdit.setError(getString(R.string.error_invalid_username));
            focusView = mPhoneEdit;
            cancel = true;
        }

        // focusView is never null when cancel is true, since every failing check sets both.
        if (cancel) {
            // There was an error; don't attempt sign-up and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            attemptSignUp();
        }
    }

    private boolean isPhoneValid(String phone) {
        return StringUtils.isVaildPhoneNumber(phone);
    }

    private boolean isPasswordValid(String password) {
        // Accepts 6 to 20 ASCII letters or digits. For example, "pass1234" passes and "pass12!"
        // fails.
        Pattern pattern = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
        return pattern.matcher(password).matches();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick or finish callback touches the button after destruction.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
