/*
 * Final step of password recovery: takes the phone and verification code passed in by
 * PwdFindValidateActivity and asks the user to enter a new password twice. When both entries are
 * valid and equal, the upper-cased MD5 of the password is sent with the phone and code through
 * LoginDataModel. On success a toast is shown, LoginActivity is started and this screen finishes;
 * on failure the error is shown and the form stays as typed.
 */
package com.drarevia.property.activities.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.models.login.LoginDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.EncryptUtils;

import java.util.regex.Pattern;

public class PwdFindFinishActivity extends XTActionBarActivity {
    public static final String TAG = "PwdFindFinishActivity";

    /**
     * Phone and vcode arrive through the intent extras written by makeIntent and are sent back
     * unchanged with the new password.
     */
    private String phone;
    private String vcode;


    private LoginDataModel mDataModel = new LoginDataModel();

    private EditText mPasswordEdit;
    private EditText mRePasswordEdit;


    /**
     * The "phone" and "vcode" keys must match the ones read in initialize, or both fields end up
     * null.
     */
    public static Intent makeIntent(Context ctx, String phone, String vcode) {
        Intent intent = new Intent(ctx, PwdFindFinishActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("vcode", vcode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_pwd_find_finish);

        initialize();
    }


    private void initialize() {
        phone = getIntent().getStringExtra("phone");
        vcode = getIntent().getStringExtra("vcode");

        getXTActionBar().setTitleText("新密码");

        mPasswordEdit = (EditText) findViewById(R.id.password_edit);
        mRePasswordEdit = (EditText) findViewById(R.id.re_password_edit);

        findViewById(R.id.action_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator();
            }
        });
    }


    /**
     * Both entries must pass the 6 to 20 letters-or-digits rule, and the repeat entry must equal
     * the first one.
     */
    private void validator() {
        // Reset errors.
        mPasswordEdit.setError(null);
        mRePasswordEdit.setError(null);

        // Store values at the time of the attempt.
        String password = mPasswordEdit.getText().toString();
        String rePassword = mRePasswordEdit.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (TextUtils.isEmpty(password) || !isPasswordValid(password)) {
            mPasswordEdit.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordEdit;
            cancel = true;
        }

        // Check that the repeated password is valid and matches.
        if (TextUtils.isEmpty(rePassword) || !isPasswordValid(rePassword)) {
            mRePasswordEdit.setError("再次输入密码");
            // This check runs after the first-password check, so when both fail the repeat field's
            // focus wins.
            focusView = mRePasswordEdit;
            cancel = true;
        } else if (!rePassword.equals(password)) {
            mRePasswordEdit.setError("两次密码输入不一致");
            focusView = mRePasswordEdit;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't send the request and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            attemptApi();
        }
    }

    private void attemptApi() {
        // The password is read again from the field; it is the same text validator just checked,
        // because both run in one click.
        String password = mPasswordEdit.getText().toString();

        showProgressDialog(R.string.gl_wait_msg);

        // The new password is sent as the upper-cased md5Str digest, next to the unchanged phone
        // and vcode.
        performRequest(mDataModel.attemptPwdfindfinishapi(this,
                phone, EncryptUtils.md5Str(password).toUpperCase(), vcode,
                new GSonRequest.Callback<String>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(String response) {
                        removeProgressDialog();
                        showToast("密码更改成功，请登录", Toast.LENGTH_SHORT);

                        // After the password change, the user returns to sign-in with the
                        // clear-top and clear-task flags set, and this screen finishes.
                        Intent intent = new Intent(PwdFindFinishActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        finish();
                    }
                }));
    }

    private boolean isPasswordValid(String password) {
        // Same rule as the other screens: 6 to 20 ASCII letters or digits.
        Pattern pattern = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
        return pattern.matcher(password).matches();
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
