/*
 * Shows the sign-in form (phone and password) and links to registration and password recovery.
 * Tapping sign-in first asks for the runtime permission set, then validates the form, then hashes
 * the password and sends a login request through LoginDataModel. The activity itself is the
 * request callback. A progress dialog stays up for the whole request and is removed in both
 * callback branches. On success the app opens MainActivity and finishes this screen; on failure it
 * shows the error and leaves the form as typed.
 */
package com.drarevia.property.activities.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.drarevia.property.R;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.LoginRequestEntity;
import com.drarevia.property.models.login.LoginDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.EncryptUtils;
import com.drarevia.property.utils.StringUtils;

import java.util.regex.Pattern;

import rx.functions.Action1;

public class LoginActivity extends XTActionBarActivity implements View.OnClickListener, GSonRequest.Callback<UserInfoEntity> {
    public static final String TAG = "LoginActivity";

    /**
     * Extra key read by initView; makeAutoLoginFailureIntent writes it.
     */
    public static final String EXTRA_FAILURE_PHONE = "failure.phone";

    private EditText mPhoneEdit;
    private EditText mPasswordEdit;

    /**
     * Builds an intent that reopens this screen with the given phone already filled in. A null or
     * empty phone leaves the field blank, because initView ignores it.
     */
    public static Intent makeAutoLoginFailureIntent(Context ctx, String failurePhone) {
        Intent intent = new Intent(ctx, LoginActivity.class);
        intent.putExtra(EXTRA_FAILURE_PHONE, failurePhone);
        return intent;
    }

    /**
     * Model that builds the login request; attemptLogin hands the request it returns to
     * performRequest.
     */
    private LoginDataModel mDataModel = new LoginDataModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setXTContentView(R.layout.activity_login);

        initActionBar();

        initView();

        initListener();
    }

    /**
     * Requests all seven permissions in one prompt. The subscriber ignores the granted flag, so
     * validation runs whether or not the user granted them.
     */
    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean call) {
                        validator();
                    }
                });
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("登录");
        getXTActionBar().hideLeftView();
    }

    private void initView() {
        mPhoneEdit = (EditText) findViewById(R.id.phone_edit);
        mPasswordEdit = (EditText) findViewById(R.id.password_edit);

        // Only a non-empty extra is written into the phone field, so a normal launch keeps
        // whatever the layout provides.
        String failurePhone = getIntent().getStringExtra(EXTRA_FAILURE_PHONE);
        if (!TextUtils.isEmpty(failurePhone)) {
            mPhoneEdit.setText(failurePhone);
        }
    }

    private void initListener() {
        findViewById(R.id.action_sign_in).setOnClickListener(this);
        findViewById(R.id.action_sign_up).setOnClickListener(this);
        findViewById(R.id.action_forgot_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_forgot_password:
                toForgotPassword();
                break;
            case R.id.action_sign_in:
                // Sign-in goes through the permission prompt first, and validator runs from the
                // permission callback rather than directly from the click.
                requestPermissions();
                break;
            case R.id.action_sign_up:
                toSignUp();
                break;
        }
    }

    private void toSignUp() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    private void toForgotPassword() {
        startActivity(new Intent(this, PwdFindValidateActivity.class));
    }

    /**
     * Attempts to sign in with the account specified by the login form.
     * If there are form errors (invalid phone, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void validator() {
        // Reset errors.
        mPhoneEdit.setError(null);
        mPasswordEdit.setError(null);

        // Store values at the time of the login attempt.
        String phone = mPhoneEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();

        // The cancel flag gathers every failed check, so all fields show their errors together
        // before any request is considered.
        boolean cancel = false;
        View focusView = null;

        // Check for a non-empty, valid password.
        if (TextUtils.isEmpty(password)) {
            mPasswordEdit.setError(getString(R.string.error_empty_password));
            focusView = mPasswordEdit;
            cancel = true;
        } else if (!isPasswordValid(password)) {
            mPasswordEdit.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordEdit;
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

        // A focusView is set whenever cancel is true, so requestFocus cannot be called on null
        // here.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            attemptLogin(phone, password);
        }
    }

    private boolean isPhoneValid(String phone) {
        return StringUtils.isVaildPhoneNumber(phone);
    }

    private boolean isPasswordValid(String password) {
        // Accepts 6 to 20 ASCII letters or digits and nothing else. For example, "abc123" passes,
        // "abc12" is too short and "abc 123" fails on the space.
        Pattern pattern = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
        return pattern.matcher(password).matches();
    }

    private void attemptLogin(String phone, String password) {
        // The dialog opened here is closed in onErrorResponse or onResponse.
        showProgressDialog(R.string.gl_wait_msg);

        String uuid = CommonUtils.getUUID(this);
        String versionName = CommonUtils.getVersionName(this);

        // The password is sent as the upper-cased EncryptUtils.md5Str digest, never as typed. The
        // phone is passed twice, in the first and fourth positions, next to the device UUID and
        // the app version name.
        LoginRequestEntity requestEntity = new LoginRequestEntity(phone,
                EncryptUtils.md5Str(password).toUpperCase(),
                uuid,
                phone,
                versionName);

        // Passing this as the callback routes the result to onErrorResponse or onResponse below.
        performRequest(mDataModel.attemptLogin(this, requestEntity, this));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        removeProgressDialog();
        showErrorMsg(error);
    }

    @Override
    public void onResponse(UserInfoEntity response) {
        removeProgressDialog();
        jumpToMainActivity();

        // Finishing after starting MainActivity takes the login screen off the back stack.
        finish();
    }

    private void jumpToMainActivity() {
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

    }

    /**
     * Returns the TAG constant as this screen's tag for the base activity.
     */
    @Override
    public String setTag() {
        return TAG;
    }
}
