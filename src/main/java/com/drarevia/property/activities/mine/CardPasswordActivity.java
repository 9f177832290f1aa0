/*
 * Validates an old, a new and a confirmation password entered on screen and, if all pass, sends a
 * change request for the club id taken from the launching intent. action checks every field and
 * marks each problem on its field, then either focuses a field or calls attemptPostData. On
 * success, the current user's stored member password is set to the new value and the screen
 * closes. On failure, the progress dialog is removed and the error is shown.
 */
package com.drarevia.property.activities.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.request.MineCardPwdRequestEntity;
import com.drarevia.property.models.club.ClubDataModel;
import com.drarevia.property.network.GSonRequest;

/**
 * 会员卡修改密码
 */
public class CardPasswordActivity extends XTActionBarActivity {
    private static final String TAG = CardPasswordActivity.class.getSimpleName();
    private EditText mOldPassword;
    private EditText mNewPassword;
    private EditText mConfirmPassword;
    private TextView mPush;
    private ClubDataModel mModel = new ClubDataModel();
    /**
     * Stays null when the intent carries no clubid extra or an empty one.
     */
    private String  myClubid;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_card_possword);

        initActionBar();
        initView();
    }

    private void initView() {
        mOldPassword = (EditText) findViewById(R.id.old_password_edit);
        mNewPassword = (EditText) findViewById(R.id.new_password_edit);
        mConfirmPassword = (EditText) findViewById(R.id.confirm_password_edit);
        mPush = (TextView) findViewById(R.id.action_sign_up);
        mPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action();
            }
        });
    }

    private void action() {
        // Clears errors from the previous attempt so only this attempt's problems show.
        mOldPassword.setError(null);
        mNewPassword.setError(null);
        mConfirmPassword.setError(null);

        String oldPassword = mOldPassword.getText().toString();
        String newPassword = mNewPassword.getText().toString();
        String confirmPassword = mConfirmPassword.getText().toString();

        boolean cancel = false;
        // Later failing checks overwrite focusView, so focus lands on the last failing field. With
        // an empty old password and a mismatched confirmation, the confirmation field gets focus.
        View focusView = null;
        if (TextUtils.isEmpty(oldPassword)) {
            mOldPassword.setError("请输入6位数旧密码");
            focusView = mOldPassword;
            cancel = true;
        }

        if (TextUtils.isEmpty(newPassword)) {
            mNewPassword.setError("请输入6位数新密码");
            focusView = mNewPassword;
            cancel = true;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            mConfirmPassword.setError("请输入6位数确认密码");
            focusView = mConfirmPassword;
            cancel = true;
        }

        // An empty field also fails its length check, so the length message replaces the
        // empty-field message set above. Only a minimum of six characters is checked.
        if (oldPassword.length() < 6) {
            mOldPassword.setError("请输入6位纯数字的有效密码");
            focusView = mOldPassword;
            cancel = true;
        }
        if (newPassword.length() < 6) {
            mNewPassword.setError("请输入6位纯数字的有效密码");
            focusView = mNewPassword;
            cancel = true;
        }

        if (confirmPassword.length() < 6) {
            mConfirmPassword.setError("请输入6位纯数字的有效密码");
            focusView = mConfirmPassword;
            cancel = true;
        }
        // Two empty values are equal, so when both fields are empty only the earlier messages
        // apply to the confirmation field.
        if (!confirmPassword.equals(newPassword)) {
            mConfirmPassword.setError("两次输入的密码不一致");
            focusView = mConfirmPassword;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        }
        else {
            attemptPostData();
        }
    }

    private void attemptPostData() {
        showProgressDialog(R.string.gl_wait_msg);
        MineCardPwdRequestEntity entity = new MineCardPwdRequestEntity();
        entity.setOldpwd(mOldPassword.getText().toString());
        entity.setNewpwd(mNewPassword.getText().toString());
        entity.setClubid(myClubid);
        performRequest(mModel.attemptPostPwd(this, entity, new GSonRequest.Callback<Object>() {
            @Override
            public void onResponse(Object response) {
                removeProgressDialog();
                Toast.makeText(CardPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                // Set only after the server accepts the change, so a failed request leaves the
                // stored password as it was.
                DrareViaApplication.getInstance().getCurrentUser().setClubmemberpwd(mNewPassword.getText().toString());
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }
        }));
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(getString(R.string.activity_card_password));
        getXTActionBar().setLeftImage(R.drawable.ic_back);
        // Read during action bar setup, before initView, so myClubid is settled before any submit.
        String clubid = getIntent().getStringExtra("clubid");
        if (!TextUtils.isEmpty(clubid)) {
            myClubid = clubid;
        }
    }

}
