/*
 * Shows the current user's profile fields and lets each be changed. makeIntent packs the starting
 * values into extras, and onCreate reads them and fills the rows. Tapping a text row opens
 * EditSettingActivity with that row's shown text and a request code. onActivityResult then takes
 * the "argCommon" extra for that code, updates the row and the application's current user, and
 * sets RESULT_OK for the caller. Tapping the avatar row goes through PhotoPickCompat instead: the
 * picked file is uploaded, and updateUserInfo stores the returned address on the server before the
 * current user's headphoto changes.
 */
package com.drarevia.property.activities.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.request.EditUserInfoRequestEntity;
import com.drarevia.property.models.mine.MinePageDataModel;
import com.drarevia.property.network.RequestParamsWrapper;
import com.drarevia.property.network.UploadFileHelper;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.widgets.photopick.PhotoPickCompat;

public class EditInfoActivity extends XTActionBarActivity implements View.OnClickListener {
    private final static String TAG = EditInfoActivity.class.getSimpleName();

    /**
     * makeIntent writes these keys and onCreate reads them, so the two must stay in step.
     */
    private static final String ARG_PHONE = "argPhone";
    private static final String ARG_NICK_NAME = "argNickName";
    private static final String ARG_SEX = "argSex";
    private static final String ARG_HEADPHOTO = "argHeadPhoto";
    private static final String ARG_ID_CARD = "argIdCard";
    private static final String ARG_MAIL = "argMail";

    private String phone;
    private String nickname;
    private String sex;
    private String headphoto;
    private String idcard;
    private String mail;

    private TextView sexText;
    private TextView nickNameText;
    private TextView phoneText;
    private TextView idCardText;
    private TextView editName;
    private TextView editEmail;

    private ImageView mAvatarImageView;

    private LinearLayout headPhotoLayout;
    private LinearLayout sexLayout;
    private LinearLayout nickNameLayout;
    private LinearLayout phoneLayout;
    private LinearLayout idCardLayout;
    private LinearLayout nameLayout;
    private LinearLayout editEmailLayout;

    private PhotoPickCompat mPhotoPickCompat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no extras, every field stays null. The rows then show nothing, and the sex row
        // shows 女.
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            phone = arguments.getString(ARG_PHONE);
            nickname = arguments.getString(ARG_NICK_NAME);
            sex = arguments.getString(ARG_SEX);
            headphoto = arguments.getString(ARG_HEADPHOTO);
            idcard = arguments.getString(ARG_ID_CARD);
            mail = arguments.getString(ARG_MAIL);
        }

        // The order matters: the layout must exist before initView looks up views. initView must
        // run before initContent, which writes to those views and creates the picker that onClick
        // and onActivityResult use.
        setXTContentView(R.layout.activity_edit_info);

        initActionBar();
        initView();
        initContent();
    }

    @Override
    protected void onResume() {
        // This fires on every resume, including each return from EditSettingActivity or the photo
        // picker.
        MobclickAgent.onEvent(this, "editinformation");
        super.onResume();
    }

    private void initContent() {
        // Only the exact value "male" shows 男; any other value, including null, shows 女.
        if ("male".equals(sex)) {
            sexText.setText("男");
        } else {
            sexText.setText("女");
        }

        nickNameText.setText(nickname);
        phoneText.setText(phone);
        idCardText.setText(idcard);
        editEmail.setText(mail);

        // The real name comes from the application's current user rather than from the intent
        // extras, unlike the other fields.
        editName.setText(DrareViaApplication.getInstance().getCurrentUser().getName());

        AlbumDisplayUtils.displayAvatarAlbumFromCDN(mAvatarImageView, headphoto, 75.0F);

        // The picked image is previewed from its local path before the upload starts. The progress
        // dialog stays open until the upload fails or updateUserInfo gets a response or an error.
        mPhotoPickCompat = new PhotoPickCompat(this, path -> {
            // The preview is decoded at 60 by 60 and cropped from the centre to fill the image
            // view.
            Glide.with(EditInfoActivity.this)
                    .load(path)
                    .override(60, 60)
                    .centerCrop()
                    .into(mAvatarImageView);
            showProgressDialog();
            // upload the picked image, then save the returned address as the avatar
            UploadFileHelper.upload(0, path, new SaveCallback() {
                @Override
                public void onSuccess(String cdnUrl) {
                    updateUserInfo(cdnUrl);
                }

                @Override
                public void onFailure(String s, OSSException e) {
                    // A failed upload closes the dialog and never reaches updateUserInfo, so the
                    // current user's headphoto is not changed.
                    removeProgressDialog();
                    showToast("图片上传失败", Toast.LENGTH_SHORT);
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
        });
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("资料编辑");
    }

    private void initView() {
        // Each row layout gets this activity as its click listener, and onClick tells the rows
        // apart by view id.
        headPhotoLayout = (LinearLayout) findViewById(R.id.edit_head_photo_layout);
        sexLayout = (LinearLayout) findViewById(R.id.edit_sex_layout);
        nickNameLayout = (LinearLayout) findViewById(R.id.edit_nick_name_layout);
        phoneLayout = (LinearLayout) findViewById(R.id.edit_phone_layout);
        idCardLayout = (LinearLayout) findViewById(R.id.edit_id_card_layout);
        nameLayout = (LinearLayout) findViewById(R.id.edit_name_layout);
        editEmailLayout = (LinearLayout) findViewById(R.id.edit_email_layout);

        sexText = (TextView) findViewById(R.id.edit_sex);
        nickNameText = (TextView) findViewById(R.id.edit_nick_name);
        phoneText = (TextView) findViewById(R.id.edit_phone);
        idCardText = (TextView) findViewById(R.id.edit_id_card);

        mAvatarImageView = (ImageView) findViewById(R.id.edit_head_photo);
        editName = (TextView) findViewById(R.id.edit_name);
        editEmail = (TextView) findViewById(R.id.edit_email);

        headPhotoLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        idCardLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        editEmailLayout.setOnClickListener(this);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * The parameter order differs from the field order: sex comes second, before nickName, so
     * callers must pass the values in this exact order.
     */
    public static Intent makeIntent(Context context,
                                    String phone, String sex, String nickName, String headPhoto, String idCard, String mail) {
        Intent intent = new Intent(context, EditInfoActivity.class);
        intent.putExtra(ARG_PHONE, phone);
        intent.putExtra(ARG_SEX, sex);
        intent.putExtra(ARG_NICK_NAME, nickName);
        intent.putExtra(ARG_HEADPHOTO, headPhoto);
        intent.putExtra(ARG_ID_CARD, idCard);
        intent.putExtra(ARG_MAIL, mail);
        return intent;
    }

    @Override
    public void onClick(View view) {
        // Each text row passes the text it shows as the starting value. For sex this is the label
        // 男 or 女, not a "male" or "female" code.
        switch (view.getId()) {
            case R.id.edit_email_layout:
                startActivityForResult(editEmail.getText().toString(), EditSettingActivity.EMAIL_CODE);
                break;
            case R.id.edit_head_photo_layout:
                // The avatar row does not use EditSettingActivity. The picker's own result comes
                // back through onActivityResult, which passes it on to mPhotoPickCompat.
                mPhotoPickCompat.showPhotoDialog();
                break;
            case R.id.edit_id_card_layout:
                startActivityForResult(idCardText.getText().toString(), EditSettingActivity.ID_CARD_CODE);
                break;
            case R.id.edit_name_layout:
                startActivityForResult(editName.getText().toString(), EditSettingActivity.NAME_CODE);
                break;
            case R.id.edit_nick_name_layout:
                startActivityForResult(nickNameText.getText().toString(), EditSettingActivity.NICK_NAME_CODE);
                break;
            case R.id.edit_phone_layout:
                startActivityForResult(phoneText.getText().toString(), EditSettingActivity.PHONE_CODE);
                break;
            case R.id.edit_sex_layout:
                startActivityForResult(sexText.getText().toString(), EditSettingActivity.SEX_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * The same code goes both into EditSettingActivity.setParams and to the base class's
     * startActivityForResult as the request code, which onActivityResult switches on.
     */
    private void startActivityForResult(String params, int requestCode) {
        startActivityForResult(EditSettingActivity.class, EditSettingActivity.setParams(params, requestCode), requestCode);
    }

    /**
     * The upload callback calls this with the address of the uploaded image. The server request
     * always carries type "headphoto". Both callbacks close the progress dialog that the picker
     * callback opened, and only a successful response writes the address into the current user.
     */
    final void updateUserInfo(String url) {
        final String type = "headphoto";
        MinePageDataModel model = new MinePageDataModel();
        EditUserInfoRequestEntity entity = new EditUserInfoRequestEntity();
        entity.setType(type);
        entity.setValue(url);

        RequestParamsWrapper<EditUserInfoRequestEntity> wrapper = new RequestParamsWrapper<>(this, entity);
        performRequest(model.updateUserInfoForServer(wrapper, (response) -> {
            removeProgressDialog();
            DrareViaApplication.getInstance().getCurrentUser().setHeadphoto(url);
            showToast("上传成功", Toast.LENGTH_SHORT);
        }, (error) -> {
            removeProgressDialog();
            showErrorMsg(error);
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the picker first, so it can handle its own request codes. The
        // switch below then handles the EditSettingActivity codes, and each case acts only on
        // RESULT_OK, so a cancelled edit leaves the row and the user unchanged.
        mPhotoPickCompat.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case EditSettingActivity.NICK_NAME_CODE:
                if (resultCode == RESULT_OK) {
                    String nickName = data.getStringExtra("argCommon");
                    nickNameText.setText(nickName);
                    DrareViaApplication.getInstance().getCurrentUser().setNickname(nickName);
                    // RESULT_OK tells the starting activity that at least one field changed. A
                    // later cancelled edit does not reset it.
                    setResult(RESULT_OK);
                }
                break;
            case EditSettingActivity.SEX_CODE:
                if (resultCode == RESULT_OK) {
                    String s = data.getStringExtra("argCommon");
                    // This mapping runs the other way from initContent: only "female" shows 女 and
                    // any other value shows 男. The raw returned value s is stored on the user, not
                    // the label.
                    if ("female".equals(s)) {
                        sexText.setText("女");
                    } else {
                        sexText.setText("男");
                    }
                    DrareViaApplication.getInstance().getCurrentUser().setSex(s);

                    setResult(RESULT_OK);
                }
                break;
            case EditSettingActivity.ID_CARD_CODE:
                if (resultCode == RESULT_OK) {
                    String idCard = data.getStringExtra("argCommon");
                    idCardText.setText(idCard);
                    DrareViaApplication.getInstance().getCurrentUser().setIdcard(idCard);
                    setResult(RESULT_OK);
                }
                break;
            case EditSettingActivity.NAME_CODE:
                if (resultCode == RESULT_OK) {
                    String name = data.getStringExtra("argCommon");
                    editName.setText(name);
                    DrareViaApplication.getInstance().getCurrentUser().setName(name);
                    setResult(RESULT_OK);
                }
                break;
            case EditSettingActivity.PHONE_CODE:
                if (resultCode == RESULT_OK) {
                    String editPhone = data.getStringExtra("argCommon");
                    phoneText.setText(editPhone);
                    DrareViaApplication.getInstance().getCurrentUser().setPhone(editPhone);
                    setResult(RESULT_OK);
                }
                break;
            case EditSettingActivity.EMAIL_CODE:
                if (resultCode == RESULT_OK) {
                    String email = data.getStringExtra("argCommon");
                    editEmail.setText(email);
                    DrareViaApplication.getInstance().getCurrentUser().setMail(email);
                    setResult(RESULT_OK);
                }
                break;
            default:
                break;

        }
    }
}
