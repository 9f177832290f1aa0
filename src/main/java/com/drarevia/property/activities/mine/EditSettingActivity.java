/*
 * Lets the user edit one profile field, picked by an int code in the launch extras. Nickname, ID
 * card, real name and email share one text box, sex uses two tappable options, and the phone
 * number uses an SMS-verified form. onCreate reads the starting value and the code, setContent
 * binds the views, and initView shows the matching section and wires a title-bar save action.
 * Saving validates the input and posts it to the server. On success the activity returns the new
 * value under ARG_COMMON with RESULT_OK and finishes. The field text is shared across these steps:
 * it holds the incoming value, the value being saved, and the current sex choice.
 */
package com.drarevia.property.activities.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.request.EditUserInfoRequestEntity;
import com.drarevia.property.entities.request.EditUserPhoneRequestEntity;
import com.drarevia.property.entities.request.SmsValidatorRequestEntity;
import com.drarevia.property.models.common.SmsRequestModel;
import com.drarevia.property.models.mine.MinePageDataModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.ClearEditText;

import java.text.ParseException;

public class EditSettingActivity extends XTActionBarActivity implements View.OnClickListener{
    private static final String TAG = EditSettingActivity.class.getSimpleName();
    /**
     * These six codes decide which editor is shown and which type string is sent to the server.
     * Callers pass one of them as argType to setParams. If the extra is missing, getInt yields 0,
     * which matches no case, so no editor section is made visible.
     */
    public static final int NICK_NAME_CODE = 275;//昵称
    public static final int SEX_CODE = 276;//性别
    public static final int ID_CARD_CODE = 277;//身份证
    public static final int PHONE_CODE = 278;//手机号
    public static final int NAME_CODE = 279;//真实姓名
    public static final int EMAIL_CODE = 280;//邮箱
    /**
     * The same key carries the starting value into the activity and the saved value back in the
     * result Intent.
     */
    public static final String ARG_COMMON = "argCommon";//传递参数
    private static final String ARG_TYPE = "argType";
    private LinearLayout otherUpdateLayout;
    private LinearLayout phoneUpdateLayout;
    private LinearLayout sexUpdateLayout;
    private ClearEditText otherEdit;
    private TextView boyText;
    private TextView grilText;
    private ClearEditText mSmsCodeEdit;
    private Button mRequestSmsCodeBtn;
    /**
     * Set when an SMS request starts and cleared on a request error or when the 60-second
     * countdown ends. Taps in between send no second SMS.
     */
    private boolean requestSMSCode = false; // 是否已经在发送短信
    private SmsRequestModel mSmsModel = null;
    private CountDownTimer mCountDownTimer;
    private ClearEditText mPhoneEdit;
    private Drawable sexDrawable;
    private Button confirmButton;
    /**
     * Holds the incoming value, then the value being saved. In sex mode it holds "male" or
     * "female".
     */
    private String text;
    private int code;
    /**
     * The server field name. The save action sets it just before updateUserInfo reads it.
     */
    private String type;

    @Override
    public String setTag() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, text stays null and code stays 0.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            text = bundle.getString(ARG_COMMON);
            code = bundle.getInt(ARG_TYPE);
        }
        // The layout must be set before setContent looks up views by id.
        setXTContentView(R.layout.activity_edit_setting);
        setContent();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from updating the button after the activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * 添加布局
     */
    private void setContent(){
        // All three editor sections live in one layout; initView makes only the one for the
        // current code visible.
        otherUpdateLayout = (LinearLayout) findViewById(R.id.other_layout);
        phoneUpdateLayout = (LinearLayout) findViewById(R.id.update_phone_layout);
        sexUpdateLayout = (LinearLayout) findViewById(R.id.update_sex_layout);
        otherEdit = (ClearEditText) findViewById(R.id.update_other_text);
        mPhoneEdit = (ClearEditText) findViewById(R.id.update_phone_edit);
        mRequestSmsCodeBtn = (Button) findViewById(R.id.update_action_request_sms_code);
        mSmsCodeEdit = (ClearEditText) findViewById(R.id.update_sms_code_edit);
        boyText = (TextView) findViewById(R.id.update_boy_text);
        grilText = (TextView) findViewById(R.id.update_gril_text);
        // The sex options and the confirm button get listeners in every mode. The request-code
        // button gets one only in phone mode.
        boyText.setOnClickListener(this);
        grilText.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.update_action_sign_up);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 初始化布局
     * 向TitleBar添加保存按钮
     */
    private void initView(){
        TextView rightTxt = new TextView(this);
        rightTxt.setText("保存");
        rightTxt.setTextColor(getResources().getColor(R.color.colorAccent));
        rightTxt.setGravity(Gravity.CENTER);
        // The code is read at tap time. For the text modes the box content is copied into the
        // field text before validateText, so the success callback returns what was typed.
        getXTActionBar().addRightView(rightTxt, v ->{
            switch (code){
                case NICK_NAME_CODE:
                    type="nickname";
                    text = otherEdit.getText().toString();
                    validateText(text);
                    break;
                case ID_CARD_CODE:
                    type="idcard";
                    text = otherEdit.getText().toString();
                    validateText(text);
                    break;
                // In phone mode this does nothing; a new phone number is submitted through the
                // confirm button in onClick.
                case PHONE_CODE:
                    break;
                case NAME_CODE:
                    type="name";
                    text = otherEdit.getText().toString();
                    validateText(text);
                    break;
                case EMAIL_CODE:
                    type="email";
                    text = otherEdit.getText().toString();
                    validateText(text);
                    break;
                case SEX_CODE:
                    type="sex";
                    // Sex is sent without validation. text is "male" or "female" once an option
                    // is pre-checked or tapped.
                    updateUserInfo(text);
                    break;
            }
        });
        // Sets up the editor for the code: title, visible section, hint, and the prefilled value
        // with the cursor placed at its end.
        switch (code){
            case NICK_NAME_CODE:
                getXTActionBar().setTitleText(R.string.activity_title_name_setting);
                otherUpdateLayout.setVisibility(View.VISIBLE);
                otherEdit.setHint("输入昵称");
                otherEdit.setText(text);
                otherEdit.setSelection(otherEdit.getText().length());
                break;
            case ID_CARD_CODE:
                getXTActionBar().setTitleText(R.string.activity_title_card_setting);
                otherUpdateLayout.setVisibility(View.VISIBLE);
                otherEdit.setHint("请输入身份证号码");
                otherEdit.setText(text);
                otherEdit.setSelection(otherEdit.getText().length());
                break;
            case PHONE_CODE:
                mSmsModel = new SmsRequestModel();
                getXTActionBar().setTitleText(R.string.activity_title_phone_setting);
                phoneUpdateLayout.setVisibility(View.VISIBLE);
                mRequestSmsCodeBtn.setOnClickListener(this);
                // Clears the title-bar text in phone mode, leaving the confirm button as the way
                // to submit.
                rightTxt.setOnClickListener(null);
                rightTxt.setText("");
                confirmButton.setVisibility(View.VISIBLE);
                break;
            case NAME_CODE:
                getXTActionBar().setTitleText(R.string.activity_title_real_name_setting);
                otherUpdateLayout.setVisibility(View.VISIBLE);
                otherEdit.setHint("输入名称");
                otherEdit.setText(text);
                otherEdit.setSelection(otherEdit.getText().length());
                break;
            case EMAIL_CODE:
                getXTActionBar().setTitleText(R.string.activity_title_real_mail_setting);
                otherUpdateLayout.setVisibility(View.VISIBLE);
                otherEdit.setHint("输入邮箱");
                otherEdit.setText(text);
                // Only the email box gets an input cap of 50 characters. The other text fields are
                // length-checked in validateText instead.
                otherEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                otherEdit.setSelection(otherEdit.getText().length());
                break;
            case SEX_CODE:
                getXTActionBar().setTitleText(R.string.activity_title_sex_setting);
                sexUpdateLayout.setVisibility(View.VISIBLE);
                sexDrawable = this.getResources().getDrawable(R.drawable.ic_sex_confirm);
                // setCompoundDrawables draws using the drawable's own bounds, so these must be set
                // or the check mark has no size.
                sexDrawable.setBounds(0, 0, sexDrawable.getMinimumWidth(),sexDrawable.getMinimumHeight());
                // A display value of "男" becomes "male" and "女" becomes "female", and that option
                // is marked. Any other value leaves text as it was, with neither option marked.
                if(text.equals("男")){
                    text = "male";
                    boyText.setCompoundDrawables(null,null,sexDrawable,null);
                }else if(text.equals("女")){
                    text = "female";
                    grilText.setCompoundDrawables(null,null,sexDrawable,null);
                }
                break;
        }
    }

    /**
     * 验证输入文本
     * @param text
     */
    private void validateText(String text){
        // Empty input puts an error on the box and sends nothing. Each failing check below returns
        // early in the same way, so updateUserInfo runs only when the field's rule passes. For
        // example, a nickname "abcdefghi" of length 9 fails the 1-8 check.
        if(TextUtils.isEmpty(text)){
            otherEdit.setError(getString(R.string.edit_text_be_empty));
            return ;
        }else{
            switch (code){
                case NICK_NAME_CODE:
                    if(text.length()<1||text.length()>8){
                        otherEdit.setError("昵称长度是1-8位哦");
                        return ;
                    }
                    break;
                case ID_CARD_CODE:
                    // iDCardValidate returns a message for an invalid number and an empty string
                    // for a valid one. A ParseException is also shown as a bad format.
                    String errorInf = "";
                    try {
                        errorInf = StringUtils.iDCardValidate(text);
                        if(!TextUtils.isEmpty(errorInf)){
                            otherEdit.setError(errorInf);
                            return ;
                        }
                    } catch (ParseException e) {
                        otherEdit.setError("身份证格式不正确");
                        return ;
                    }
                    break;
                case NAME_CODE:
                    if(text.length()<1||text.length()>8){
                        otherEdit.setError("姓名长度是1-8位哦");
                        return ;
                    }
                    break;
                case EMAIL_CODE:
                    if(!StringUtils.emailFormat(text)){
                        otherEdit.setError("邮箱格式不正确");
                        return ;
                    }
                    break;
            }
            updateUserInfo(text);
        }
    }

    private void updateUserInfo(String text){
        // Sends the type and value to the server. On success the result carries the field text,
        // which each caller has passed as the argument.
        MinePageDataModel dataModel = new MinePageDataModel();
        EditUserInfoRequestEntity entity = new EditUserInfoRequestEntity();
        entity.setType(type);
        entity.setValue(text);
        showProgressDialog("请稍候");
        performRequest(dataModel.updateUserInfoForServer(new RequestParamsWrapper<>(this, entity),
                new Response.Listener<BaseResponseWrapper.EmptyEntity>() {
                    @Override
                    public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                        // Dismisses the dialog before finishing so it doesn't outlive the
                        // activity.
                        removeProgressDialog();
                        Intent mIntent = new Intent();
                        Log.i("text",EditSettingActivity.this.text);
                        mIntent.putExtra(ARG_COMMON,EditSettingActivity.this.text);
                        setResult(Activity.RESULT_OK,mIntent);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the dialog is dismissed and the activity stays open, so the
                        // user can edit and retry.
                        showErrorMsg(error);
                        removeProgressDialog();
                    }
                }));
    }




    /**
     * 传递进入的参数
     * @param common
     * @return
     */
    public static Bundle setParams(String common,int argType){
        // Builds the launch extras. The caller puts them on the Intent, and onCreate reads them
        // back with getExtras.
        Bundle args = new Bundle();
        args.putString(ARG_COMMON,common);
        args.putInt(ARG_TYPE,argType);
        return  args;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.update_action_request_sms_code:
                attemptRequestSmsCode();
                break;
            case R.id.update_action_sign_up:
                // Reset errors.
                mSmsCodeEdit.setError(null);
                mPhoneEdit.setError(null);
                // Checks run in order and stop at the first failure, focusing the field at fault:
                // phone empty, phone format, code empty, then code length.
                if (TextUtils.isEmpty(mPhoneEdit.getText().toString())) {
                    mPhoneEdit.setError("请输入手机号码");
                    mPhoneEdit.requestFocus();
                } else if (!StringUtils.isVaildPhoneNumber(mPhoneEdit.getText().toString())) {
                    mPhoneEdit.setError("请输入正确的手机号码");
                    mPhoneEdit.requestFocus();
                } else if (TextUtils.isEmpty(mSmsCodeEdit.getText().toString())) {
                    mSmsCodeEdit.setError(getString(R.string.error_invalid_sms_code));
                    mSmsCodeEdit.requestFocus();
                } else if (4 != mSmsCodeEdit.getText().toString().length()) {
                    mSmsCodeEdit.setError(getString(R.string.error_invalid_sms_code));
                    mSmsCodeEdit.requestFocus();
                } else {
                    updatePhone();
                }
                break;
            case R.id.update_boy_text:
                // Tapping an option only sets text and moves the check mark. Nothing is sent until
                // the title-bar save.
                text = "male";
                boyText.setCompoundDrawables(null,null,sexDrawable,null);
                grilText.setCompoundDrawables(null,null,null,null);
                break;
            case R.id.update_gril_text:
                text = "female";
                boyText.setCompoundDrawables(null,null,null,null);
                grilText.setCompoundDrawables(null,null,sexDrawable,null);
                break;
            default:
                break;
        }
    }

    // 请求发送短信验证码
    private void attemptRequestSmsCode() {
        // Reset errors.
        mPhoneEdit.setError(null);

        // get username
        String username = mPhoneEdit.getText().toString();

        // cancel and focusView record the first validation failure, so the error field gets focus
        // in one place below.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid username.
        if (TextUtils.isEmpty(username)) {
            mPhoneEdit.setError(getString(R.string.prompt_username));
            focusView = mPhoneEdit;
            cancel = true;
        } else if (!isPhoneValid(username)) {
            mPhoneEdit.setError(getString(R.string.error_invalid_username));
            focusView = mPhoneEdit;
            cancel = true;
        }

        // A valid phone while a request or countdown is running (requestSMSCode true) falls
        // through both branches and does nothing.
        if (cancel) {
            // There was an error; don't request the code and focus the
            // form field with an error.
            focusView.requestFocus();
        } else if (!requestSMSCode) {
            // 设置正在请求的标志位
            requestSMSCode = true;
            showProgressDialog(R.string.gl_wait_msg);
            // The phone number is sent together with the "modifyphone" purpose string.
            performRequest(mSmsModel.attemptSendSms(this, new SmsValidatorRequestEntity(username,"modifyphone"),
                    new GSonRequest.Callback<Object>() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Remove data dialog.
                            removeProgressDialog();
                            showErrorMsg(error);
                            // 解除标志位
                            requestSMSCode = false;
                            // Restores the button label so the user can request again after a
                            // failed send.
                            mRequestSmsCodeBtn.setText(R.string.action_request_sms_code);
                        }

                        @Override
                        public void onResponse(Object response) {

                            // Remove data dialog.
                            removeProgressDialog();

                            // Ticks every 1000 ms for 60000 ms and shows whole seconds left. For
                            // example, 59500 ms left shows 59. requestSMSCode stays true until
                            // onFinish, which blocks resends for the full minute.
                            mCountDownTimer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    mRequestSmsCodeBtn.setText(String.format("%s秒后再次获取", millisUntilFinished / 1000));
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

    private boolean isPhoneValid(String phone) {
        // Same phone-format rule that the confirm path in onClick applies.
        return StringUtils.isVaildPhoneNumber(phone);
    }


    private void updatePhone(){
        MinePageDataModel dataModel = new MinePageDataModel();
        EditUserPhoneRequestEntity requestEntity = new EditUserPhoneRequestEntity();
        // The phone and code are read from the boxes at call time; onClick has already checked
        // both.
        requestEntity.setPhone(mPhoneEdit.getText().toString());
        requestEntity.setVcode(mSmsCodeEdit.getText().toString());
        showProgressDialog("请稍后...");
        performRequest(dataModel.updateUserPhoneForService(new RequestParamsWrapper<EditUserPhoneRequestEntity>(this,requestEntity),
                new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                        removeProgressDialog();
                    }

                    @Override
                    public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                        // The new phone number becomes the value returned to the caller under
                        // ARG_COMMON.
                        text = mPhoneEdit.getText().toString();
                        Intent intent = new Intent();
                        intent.putExtra(ARG_COMMON,text);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                        removeProgressDialog();
                    }
                }));
    }

}
