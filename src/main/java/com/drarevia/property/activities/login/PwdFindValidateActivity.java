/*
 * First step of password recovery: sends an SMS code to a phone number, then verifies the phone
 * and the typed code through LoginDataModel. The requestSMSCode flag and a 60-second
 * CountDownTimer stop repeat code requests, and the button label shows the seconds left. A
 * successful verification opens PwdFindFinishActivity with the phone and code. That screen sends
 * them again together with the new password. onDestroy cancels any running timer.
 */
package com.drarevia.property.activities.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.request.SmsValidatorRequestEntity;
import com.drarevia.property.models.common.SmsRequestModel;
import com.drarevia.property.models.login.LoginDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.StringUtils;

public class PwdFindValidateActivity extends XTActionBarActivity implements View.OnClickListener {
    public static final String TAG = "PwdFindValidateActivity";

    private EditText mPhoneEdit;
    private EditText mSmsCodeEdit;
    private Button mRequestSmsCodeBtn;
    /**
     * One model sends the SMS code, the other verifies the code.
     */
    private SmsRequestModel mSmsModel = new SmsRequestModel();
    private LoginDataModel mDataModel = new LoginDataModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_pwd_find_validate);

        initialize();
    }


    private void initialize() {
        getXTActionBar().setTitleText("修改密码");

        mPhoneEdit = (EditText) findViewById(R.id.phone_edit);
        mSmsCodeEdit = (EditText) findViewById(R.id.sms_code_edit);
        mRequestSmsCodeBtn = (Button) findViewById(R.id.action_request_sms_code);

        findViewById(R.id.action_sign_up).setOnClickListener(this);
        findViewById(R.id.action_request_sms_code).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_request_sms_code:
                attemptRequestSmsCode();
                break;
            case R.id.action_sign_up:
                validator();
                break;
        }
    }

    /**
     * The flag is true from the moment a code request is sent until it fails or the 60-second
     * countdown ends. While it is true, further taps on the code button do nothing.
     */
    private boolean requestSMSCode = false;
    /**
     * Kept in a field so onDestroy can cancel it.
     */
    private CountDownTimer mCountDownTimer;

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
        } else if (!StringUtils.isVaildPhoneNumber(phone)) {
            mPhoneEdit.setError(getString(R.string.error_invalid_username));
            focusView = mPhoneEdit;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't request the code and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // A second tap while a request is in flight, or during the countdown, skips the
            // request entirely with no message.
            if (!requestSMSCode) {
                requestSMSCode = true;

                showProgressDialog(R.string.gl_wait_msg);

                // The "returnpwd" type marks this code as one for password recovery;
                // RegisterActivity sends "register" instead.
                SmsValidatorRequestEntity smsValidatorRequestEntity = new SmsValidatorRequestEntity(phone, "returnpwd");
                performRequest(mSmsModel.attemptSendSms(this, smsValidatorRequestEntity, new GSonRequest.Callback<Object>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);

                        // On failure the flag and label are reset, so the user can retry at once.
                        requestSMSCode = false;
                        mRequestSmsCodeBtn.setText(R.string.action_request_sms_code);
                    }

                    @Override
                    public void onResponse(Object response) {
                        removeProgressDialog();

                        // Counts down 60 seconds with a tick every second. requestSMSCode stays
                        // true until onFinish.
                        mCountDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long l) {
                                // Integer division drops the milliseconds. For example, 42,700 ms
                                // remaining shows "42".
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


    private void validator() {
        // Reset errors.
        mPhoneEdit.setError(null);
        mSmsCodeEdit.setError(null);

        // Store values at the time of the attempt.
        String phone = mPhoneEdit.getText().toString();
        String smsCode = mSmsCodeEdit.getText().toString();

        boolean cancel = false;
        View focusView = null;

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
        } else if (!StringUtils.isVaildPhoneNumber(phone)) {
            mPhoneEdit.setError(getString(R.string.error_invalid_username));
            focusView = mPhoneEdit;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't send the request and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            attemptValidate();
        }
    }

    private void attemptValidate() {
        // Final locals, so the anonymous callback can pass the exact phone and code that were
        // verified on to the next screen.
        final String phone = mPhoneEdit.getText().toString();
        final String smsCode = mSmsCodeEdit.getText().toString();

        showProgressDialog(R.string.gl_wait_msg);

        performRequest(mDataModel.attemptPwdfindvalidateapi(this, phone, smsCode, new GSonRequest.Callback<String>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(String response) {
                removeProgressDialog();

                // This screen is not finished here, so Back from the next step returns to it.
                startActivity(PwdFindFinishActivity.makeIntent(PwdFindValidateActivity.this, phone, smsCode));
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks that would otherwise write to the button after the
        // activity is destroyed.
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
