/*
 * Shows a card-binding form or a low-balance notice, chosen by the "type" extra. In "ismember"
 * mode it prefills the current user's stored card number, password and holder name. After the
 * fields pass validation, it returns them with the "jump" extra as RESULT_OK and finishes. In any
 * other mode, the post button and the close button both just finish.
 */
package com.drarevia.property.activities.club;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.entities.UserInfoEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemberRegistrationActivity extends AppCompatActivity {
    private static final String TAG = MemberRegistrationActivity.class.getSimpleName();

    private UserInfoEntity currentUser;
    private TextView mClosed;
    private LinearLayout mMemberLayout;
    private EditText mName;
    private EditText mPassWord;
    private EditText mUser;
    private TextView mPostBtn;
    private TextView mTitle;
    private TextView mMsgText;
    private RelativeLayout mTitleLayout;
    private boolean mPostStatus = false;
    private String type = "";
    private String jump = "";
    private String name = "";
    private String password = "";
    private String user = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_registration);
        // initView reads the card fields of this user without a null check, so a current user must
        // exist when this screen opens.
        currentUser = DrareViaApplication.getInstance().getCurrentUser();
        type = getIntent().getStringExtra("type");
        jump = getIntent().getStringExtra("jump");
        initView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
        return super.onTouchEvent(event);
    }

    private void initView() {
        mClosed = (TextView) findViewById(R.id.close_btn);
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        mTitle = (TextView) findViewById(R.id.edit_input);
        mMemberLayout = (LinearLayout) findViewById(R.id.reason_layout);
        mName = (EditText) findViewById(R.id.name);
        mPassWord = (EditText) findViewById(R.id.password);
        mUser = (EditText) findViewById(R.id.user_name);
        mPostBtn = (TextView) findViewById(R.id.post);
        mMsgText = (TextView) findViewById(R.id.msg_text);
        // A type other than these two changes neither section, so the layout's default visibility
        // and title remain.
        if ("ismember".equals(type)) {
            mMsgText.setVisibility(View.GONE);
            mMemberLayout.setVisibility(View.VISIBLE);
            mTitleLayout.setBackgroundResource(R.drawable.ic_card_head_bg);
            mTitle.setText("请绑定会员卡");
        } else if ("balancebelow".equals(type)) {
            mMsgText.setVisibility(View.VISIBLE);
            mMemberLayout.setVisibility(View.GONE);
            mTitleLayout.setBackgroundResource(R.drawable.ic_error_msg_bg);
            mTitle.setText("提示");
        }
        mName.setText(currentUser.getClubmemberno());
        mPassWord.setText(currentUser.getClubmemberpwd());
        mUser.setText(currentUser.getClubmembername());
        mPostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("ismember".equals(type)) {
                    validator();
                } else {
                    finish();
                }
            }
        });
        mClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 验证正确性
     */
    private void validator() {
        // Clears old errors first, then checks holder name, card number, password presence and
        // password format in that order; only the first failure is flagged and focused, so fields
        // are fixed one at a time.
        boolean cancel = false;
        View focusView = null;
        mName.setError(null);
        mPassWord.setError(null);
        mUser.setError(null);
        name = mName.getText().toString();
        password = mPassWord.getText().toString();
        user = mUser.getText().toString();
        if (TextUtils.isEmpty(user)) {
            mUser.setError("请输入持卡人姓名");
            focusView = mUser;
            cancel = true;
        } else if (TextUtils.isEmpty(name)) {
            mName.setError("请输入会员卡卡号");
            focusView = mName;
            cancel = true;
        } else if (TextUtils.isEmpty(password)) {
            mPassWord.setError("请输入会员卡密码");
            focusView = mPassWord;
            cancel = true;
        } else if (!isPasswordValid(password)) {
            mPassWord.setError("输入的密码格式不正确");
            focusView = mPassWord;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            if (!mPostStatus) {
                attemptPostData();
            }
        }
    }

    private boolean isPasswordValid(String password) {
        // Accepts 6 to 20 ASCII letters or digits: "abc123" passes, "abc12" is too short, and "abc
        // 123" fails on the space.
        String regex = "^[0-9a-zA-Z]{6,20}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(password);
        return m.matches();
    }

    private void attemptPostData() {
        // The card number is stored under "user" and the holder name under "user_name"; the caller
        // must read these keys as they are. jump is passed back unchanged.
        Intent intent = new Intent();
        intent.putExtra("user", name);
        intent.putExtra("password", password);
        intent.putExtra("user_name", user);
        intent.putExtra("jump", jump);
        setResult(RESULT_OK, intent);
        finish();
    }
}
