/*
 * Collects a signed-in user's avatar, nickname, real name, sex and community binding, uploads any
 * chosen photos, and then sends one of two profile-completion requests. An avatar picked from the
 * gallery or taken with the camera is copied to a temporary file on a worker thread and sent to a
 * crop screen. The cropped path is kept for upload. Community binding is handled by an embedded
 * widget, and this activity starts the scan, camera and gallery screens for it and passes their
 * results back. Submission validates the fields, waits in the background until every upload has
 * reported, and then picks the request from the widget's type.
 */
package com.drarevia.property.activities.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.zxing.client.android.CaptureActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.BindCommunityWidget;
import com.drarevia.property.activities.common.CropImageActivity;
import com.drarevia.property.adapters.AlbumUploadAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.common.Config;
import com.drarevia.property.common.PreferenceUtils;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.common.UserToken;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.PerfectByHouseCertRequestEntity;
import com.drarevia.property.entities.request.PerfectByHouseCodeRequestEntity;
import com.drarevia.property.events.CommunityDataLoadedEvent;
import com.drarevia.property.models.login.LoginDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.UploadFileHelper;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as both the click handler for its own views and the listener that the embedded binding
 * widget calls to start scan, camera and gallery screens.
 */
public class CompleteInfoActivity extends XTActionBarActivity implements
        View.OnClickListener, BindCommunityWidget.BindCommunityListener {

    public static final String TAG = "CompleteInfoActivity";

    /**
     * Request codes 1 to 3 belong to the avatar flow in onActivityResult; any widget request code
     * equal to one of them would be handled as an avatar result and never reach the widget.
     */
    private static final int REQ_CODE_TAKE_PHOTO = 1;

    private static final int REQ_CODE_PICK_PHOTO = 2;

    private static final int REQ_CODE_CROP_PHOTO = 3;

    private LoginDataModel mDataModel = new LoginDataModel();
    private BindCommunityWidget mBindCommunityWidget;
    private RadioGroup mSexRG;
    private RadioButton mMaleRB, mFamaleRB;
    /**
     * Starts as "male" and changes only when the radio group reports a checked change, so this
     * default is sent if the user never touches the group.
     */
    private String sex = "male";
    private EditText mNicknameEdit, mNameEdit;
    private UserInfoEntity userInfoEntity;
    /**
     * Path of the cropped avatar file; while it is null or empty, requestData skips the avatar
     * upload and sends no head photo.
     */
    private String headphoto;

    /**
     * Output Uri of the last camera shot started for the binding widget, kept apart from the
     * avatar's tmpFileUri so the two camera flows do not overwrite each other.
     */
    private Uri tempPath;

    /**
     * The current user is read before initView because initView fills the nickname box from it.
     * EventBus registration here is matched by the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_complete_info_new);
        userInfoEntity = DrareViaApplication.getInstance().getCurrentUser();
        EventBus.getDefault().register(this);
        initActionBar();
        initView();
        initListener();
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tells the binding widget to refresh its community list whenever a CommunityDataLoadedEvent
     * is posted while this activity is registered.
     */
    @Subscribe
    public void onEventMainThread(CommunityDataLoadedEvent event) {
        mBindCommunityWidget.notifyCommunityDataSetChanged();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("资料完善");
        getXTActionBar().hideLeftView();
    }

    /**
     * Binds the views and wires the avatar, binding widget and sex radio group to this activity;
     * it needs userInfoEntity to be set already.
     */
    private void initView() {
        mUserAvatarImageView = (ImageView) findViewById(R.id.user_avatar_iv);
        mSexRG = (RadioGroup) findViewById(R.id.sex_rg);
        mMaleRB = (RadioButton) findViewById(R.id.male_sex_rb);
        mFamaleRB = (RadioButton) findViewById(R.id.female_sex_rb);

        mUserAvatarImageView.setOnClickListener(this);
        mNicknameEdit = (EditText) findViewById(R.id.nickname_edit);
        mNameEdit = (EditText) findViewById(R.id.name_edit);
        mNicknameEdit.setText(userInfoEntity.getNickname());
        // Moves the cursor to the end of the prefilled nickname so typing appends to it.
        mNicknameEdit.setSelection(mNicknameEdit.getText().length());
        mBindCommunityWidget = (BindCommunityWidget) findViewById(R.id.bind_community_widget);
        mBindCommunityWidget.setListener(this);
        // Only the two known button ids change sex; any other checked id leaves the previous value
        // in place.
        mSexRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.male_sex_rb == checkedId) {
                    sex = "male";
                } else if (R.id.female_sex_rb == checkedId) {
                    sex = "female";
                }
            }
        });
    }

    private void initListener() {
        findViewById(R.id.action_request).setOnClickListener(this);

    }

    /**
     * Opens the per-user Config keyed by the current uid and clears its action-complete flag each
     * time this screen is created.
     */
    private void initialize() {
        Config config = Config.openConfig(this, DrareViaApplication.getInstance().getCurrentUser().getUid());
        config.setActionComplete(false);
    }

    /**
     * Handles the avatar, the three buttons inside the photo dialog and the submit button; the
     * dialog's buttons are routed here by showPhotoDialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.user_avatar_iv:
                showPhotoDialog();
                // 弹出dialog
                break;
            case R.id.from_images:
                // 去图库选取图片
                Intent intentPick = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intentPick.setType("image/*");
                startActivityForResult(intentPick, REQ_CODE_PICK_PHOTO);
                break;
            case R.id.from_camera:
                // 去拍照
                Intent intentTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A new temporary file name is generated for each shot, and its Uri is stored in
                // tmpFileUri before the camera starts so processTakePhoto can find the picture
                // afterwards.
                String fileName = CommonUtils
                        .generateFileName(SysConstants.FileType.FILE_TYPE_TMP);
                try {
                    File appTmpFile = CommonUtils.getAppTmpFile(fileName);
                    // When no temporary file can be made, the method returns with a toast and the
                    // camera is not started.
                    if (null == appTmpFile) {
                        Toast.makeText(CompleteInfoActivity.this, "文件创建失败",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    tmpFileUri = Uri.fromFile(appTmpFile);
                    intentTakePhoto
                            .putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                                    tmpFileUri); // 保存拍摄的图片文件
                    startActivityForResult(intentTakePhoto, REQ_CODE_TAKE_PHOTO);
                } catch (Exception e) {
                    Log.e("takePhoto", e.getMessage(), e);
                    Toast.makeText(CompleteInfoActivity.this, "未检测到sdcard，请先插入sdcard",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.from_cancel:
                // 取消
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                break;
            case R.id.action_request:
                // 发送请求
                validator();
                break;
            default:
                break;
        }

    }

    /**
     * The photo dialog is closed for every result, including cancelled ones. Non-OK results stop
     * here, so cancelled widget requests never reach the widget either.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null != photoDialog && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }

        if (RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case REQ_CODE_PICK_PHOTO:
                // 处理选择的图片
                if (null == data) {
                    return;
                }
                processPickPhoto(data);
                break;
            case REQ_CODE_TAKE_PHOTO:
                // 相机中拿出图片
                processTakePhoto();
                break;
            case REQ_CODE_CROP_PHOTO:
                // 截图后动作
                if (data == null) {
                    return;
                }
                // The crop screen returns a file path, not a bitmap; the path is stored for upload
                // and decoded only to show a preview.
                String cropBitmap = data
                        .getStringExtra("crop_bitmap");

                headphoto = cropBitmap;
               Bitmap bm= BitmapFactory
                       .decodeFile(cropBitmap);
                mUserAvatarImageView
                        .setImageBitmap(bm);
                break;
            // Every other request code comes from the widget's scanImage, camera or images calls.
            // An empty Intent is created so parseData always gets a non-null one.
            default:
                // 其余请求交给小区绑定控件处理
                if (data == null) {
                    data = new Intent();
                }
                // After a widget camera shot the picture is in the file chosen in camera(), so its
                // path is passed along under "temp_path"; tempPath is not cleared, so later
                // results carry the same path.
                if (tempPath != null)
                    data.putExtra("temp_path", tempPath.getPath());
                mBindCommunityWidget.parseData(requestCode, data);
                break;

        }
    }

    /**
     * Widget callback: starts the barcode scanner with the widget's own request code so the result
     * comes back through the default branch of onActivityResult.
     */
    @Override
    public void scanImage(int requestCode) {
        Intent intent = new Intent(CompleteInfoActivity.this, CaptureActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Widget callback: remembers the output Uri before starting the camera, because the camera
     * result Intent is not relied on for the image location.
     */
    @Override
    public void camera(int requestCode, Uri uri) {
        tempPath = uri;
        Intent intentTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentTakePhoto.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                tempPath); // 保存拍摄的图片文件
        startActivityForResult(intentTakePhoto, requestCode);
    }

    /**
     * Widget callback: opens an image picker without a fixed content Uri, unlike the avatar
     * gallery pick.
     */
    @Override
    public void images(int requestCode) {
        Intent intentPick = new Intent(Intent.ACTION_PICK);
        intentPick.setType("image/*");
        startActivityForResult(intentPick, requestCode);
    }

    /**
     * Built once on first use and reused, so the click listeners on its buttons are attached only
     * once.
     */
    private DialogPlus photoDialog;

    /**
     * Inflates the pick-photo layout and sends its camera, gallery and cancel buttons to onClick,
     * where they are told apart by view id.
     */
    private void showPhotoDialog() {
        if (null == photoDialog) {
            View photoDialogView = this.getLayoutInflater().inflate(
                    R.layout.layout_take_pic_dialog, null);
            photoDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(photoDialogView))
                    .setCancelable(true).create();
            View holderView = photoDialog.getHolderView();
            View fromCamera = holderView.findViewById(R.id.from_camera);
            fromCamera.setOnClickListener(this);
            View fromImages = holderView.findViewById(R.id.from_images);
            fromImages.setOnClickListener(this);
            View fromCancel = holderView.findViewById(R.id.from_cancel);
            fromCancel.setOnClickListener(this);
        }
        photoDialog.show();
    }

    private Uri tmpFileUri; // 拍摄图片的临时文件
    private Uri lastTmpFileUri; // 从相机拿出图片的临时文件，用于处理后删除该文件。
    private ImageView mUserAvatarImageView;

    /**
     * Needs tmpFileUri from the camera branch of onClick. Because photoProcess clears it after a
     * crop is started, a second camera result without a new shot throws here.
     */
    private void processTakePhoto() {
        if (null == tmpFileUri) {
            throw new RuntimeException("photo cannot be created.");
        }
        photoProcess(new File(tmpFileUri.getPath()), tmpFileUri);
    }

    /**
     * Copies the picked image into a newly named temporary file. The Uri stays the source, and
     * photoProcess writes it into that file before cropping.
     */
    private void processPickPhoto(Intent data) {
        Uri imageUri = data.getData();
        String fileName = CommonUtils
                .generateFileName(SysConstants.FileType.FILE_TYPE_TMP);
        try {
            File appTmpFile = CommonUtils.getAppTmpFile(fileName);

            if (null == appTmpFile) {
                Toast.makeText(CompleteInfoActivity.this, "文件创建失败",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            photoProcess(appTmpFile, imageUri);
        } catch (Exception e) {
            Log.e(TAG, "StatusAuthActivity processPickPhoto" + e.getMessage(), e);
            Toast.makeText(CompleteInfoActivity.this, "未检测到sdcard，请先插入sdcard",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The bitmap decode and disk write run on a plain thread behind a non-cancelable progress
     * dialog, and all UI work returns through runOnUiThread. Both the camera path and the gallery
     * path end up starting the crop screen.
     */
    private void photoProcess(final File imageTmpFile, final Uri imageUri) {
        showProgressDialog("正在处理", false);
        // 将拍摄的图片保存为可被处理的文件。
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // When the file already exists, for example because the camera wrote into it,
                    // the decode is skipped and the file is cropped as is; otherwise the image
                    // behind the Uri is decoded and written into the file.
                    if (!imageTmpFile.exists()) {
                        bitmap = MediaStore.Images.Media.getBitmap(
                                getContentResolver(), imageUri);
                        ImageUtils.writeToSdcard(bitmap, imageTmpFile);
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            removeProgressDialog();
                            Uri file = Uri.fromFile(imageTmpFile);
                            Intent r = new Intent(CompleteInfoActivity.this,
                                    CropImageActivity.class);
                            // The crop screen gets the temporary file's Uri and two fixed size
                            // arguments; its result comes back under REQ_CODE_CROP_PHOTO.
                            Bundle bundle = CropImageActivity.buildParams(file,
                                    75, 75);
                            r.putExtras(bundle);
                            startActivityForResult(r, REQ_CODE_CROP_PHOTO);
                            // Deletes the file from the previous round before remembering this
                            // one, so at most one processed temporary file is kept between crops.
                            deleteLastTmpFile();
                            lastTmpFileUri = file;
                            // Clearing the camera Uri means a later camera result must come from a
                            // new shot started in onClick.
                            CompleteInfoActivity.this.tmpFileUri = null;
                        }
                    });

                } catch (Exception e) {
                    // On failure the progress dialog is removed and no crop starts.
                    Log.e(TAG, e.getMessage(), e);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            removeProgressDialog();
                            Toast.makeText(CompleteInfoActivity.this, "图片处理失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                } finally {
                    // The decoded bitmap is needed only to write the file, so it is recycled
                    // whether the crop starts or an error occurs.
                    if (null != bitmap) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            }
        })
                .start();
    }

    /**
     * Deletes only the file kept by the last photoProcess round; it does nothing when no round has
     * finished or the file is already gone.
     */
    private void deleteLastTmpFile() {
        if (lastTmpFileUri != null) {
            File lastTmpFile = new File(lastTmpFileUri.getPath());
            if (lastTmpFile.exists()) {
                Log.d(TAG, "deleteLastTmpFile :" + lastTmpFile.getPath());
                lastTmpFile.delete();
            }
        }
    }

    /**
     * All checks run every time, so each bad field gets its error mark at once. Focus goes to the
     * last failing one in the order nickname, real name, widget: with both text fields empty,
     * focus lands on the real-name box.
     */
    private void validator() {
        mNicknameEdit.setError(null);
        String nickName = mNicknameEdit.getText().toString();
        mNameEdit.setError(null);
        String realName = mNameEdit.getText().toString();
        View focusView = null;
        // This becomes true when any check fails. requestData runs only when every check passes.
        boolean hasError = false;

        if (TextUtils.isEmpty(nickName)) {
            mNicknameEdit.setError("请输入昵称");
            focusView = mNicknameEdit;
            hasError = true;
        } else if (nickName.length() < 2 || nickName.length() > 8) {
            mNicknameEdit.setError("亲、昵称只能位2-8之间哦");
            focusView = mNicknameEdit;
            hasError = true;
        }

        if (TextUtils.isEmpty(realName)) {
            mNameEdit.setError("请输入真实姓名");
            focusView = mNameEdit;
            hasError = true;
        }
        // The widget is verified even when the text fields already failed, so it shows its own
        // errors in the same pass.
        boolean bind = mBindCommunityWidget.verify();
        if (!bind) {
            hasError = true;
            focusView = mBindCommunityWidget;
        }
        if (hasError) {
            focusView.requestFocus();
        } else {
            requestData();
        }
    }

    /**
     * Both request entities are filled, but only one is sent: the house-certificate request when
     * the widget type is 2, and the house-code request for any other type. Uploads are started
     * first, and a background task sends the request after every upload has called back.
     */
    private void requestData() {
        // 没问题，提交数据
        // 1. 先上传"headphoto","housecerphotos","idcardphotos"等字段然后得到图片字符串
        // 2. 通过接口+数据提交接口
        String cid = CommonUtils.getUUID(CompleteInfoActivity.this);
        final String nickname = mNicknameEdit.getText().toString();
        final String realname = mNameEdit.getText().toString();

        int type = mBindCommunityWidget.getType();
        final String communityId = mBindCommunityWidget.getCommunityId();
        final String housevalidatecode = mBindCommunityWidget
                .getHouseValidateCode();
        final String housecode = mBindCommunityWidget.getHouseNum();
        List<AlbumUploadAdapter.ImageItem> housecerPhotos = mBindCommunityWidget
                .getHousecerPhotos();
        List<AlbumUploadAdapter.ImageItem> idCardPhotos = mBindCommunityWidget.getIdCardPhotos();
        // Shared fields are copied into both entities up front; upload callbacks later add the
        // head photo key to both.
        final PerfectByHouseCodeRequestEntity houseCodeRequestEntity = new PerfectByHouseCodeRequestEntity();
        final PerfectByHouseCertRequestEntity houseCertRequestEntity = new PerfectByHouseCertRequestEntity();
        houseCodeRequestEntity.setCidentifier(cid);
        houseCodeRequestEntity.setNickname(nickname);
        houseCodeRequestEntity.setHousevalidatecode(housevalidatecode);
        houseCodeRequestEntity.setSex(sex);
        houseCodeRequestEntity.setRealname(realname);

        houseCertRequestEntity.setCidentifier(cid);
        houseCertRequestEntity.setNickname(nickname);
        houseCertRequestEntity.setCommunityid(communityId);
        houseCertRequestEntity.setHousecode(housecode);
        houseCertRequestEntity.setSex(sex);
        houseCertRequestEntity.setRealname(realname);
        // Each upload callback adds one to count, whether it succeeded or failed, and a failure
        // also sets uploadFailed. This lets the waiting task tell that every upload has ended and
        // whether any of them failed.
        final AtomicInteger count = new AtomicInteger(0);// finished upload count
        final AtomicBoolean uploadFailed = new AtomicBoolean(false);
        int allCount = 0;
        showProgressDialog(R.string.gl_wait_msg);
        // allCount counts started uploads. For example, an avatar plus two house certificates and
        // one ID card gives 1 + 2 + 1 = 4, and the task waits until count reaches 4.
        if (!TextUtils.isEmpty(headphoto)) {// upload head photo
            allCount++;
            // If this upload fails, the request is not sent.
            UploadFileHelper.upload(0, headphoto, new SaveCallback() {

                @Override
                public void onSuccess(String objectKey) {
                    houseCodeRequestEntity.setHeadphoto(objectKey);
                    houseCertRequestEntity.setHeadphoto(objectKey);
                    count.getAndAdd(1);
                }

                @Override
                public void onProgress(String objectKey, int byteCount,
                                       int totalSize) {

                }

                @Override
                public void onFailure(String objectKey, OSSException ossException) {
                    uploadFailed.set(true);
                    count.getAndAdd(1);
                }
            });
        }
        // The wait loops read the upload total from inside anonymous classes, so it is copied into
        // a final local once all uploads are started.
        final int finalAllCount;
        if (type == 2) {
            // if has cert
            final List<String> housecerphotos = Collections.synchronizedList(new ArrayList<>());
            final List<String> idcardphotos = Collections.synchronizedList(new ArrayList<>());
            for (final AlbumUploadAdapter.ImageItem item : housecerPhotos) {
                allCount++;
                UploadFileHelper.upload(1, item.getPath(), new SaveCallback() {

                    @Override
                    public void onSuccess(String objectKey) {
                        housecerphotos.add(objectKey);
                        count.addAndGet(1);
                    }

                    @Override
                    public void onProgress(String objectKey, int byteCount,
                                           int totalSize) {

                    }

                    @Override
                    public void onFailure(String objectKey, OSSException ossException) {
                        uploadFailed.set(true);
                        count.addAndGet(1);

                    }
                });
            }

            for (final AlbumUploadAdapter.ImageItem itemCard : idCardPhotos) {
                allCount++;
                UploadFileHelper.upload(1, itemCard.getPath(), new SaveCallback() {

                    @Override
                    public void onSuccess(String objectKey) {
                        idcardphotos.add(objectKey);
                        count.addAndGet(1);
                    }

                    @Override
                    public void onProgress(String objectKey, int byteCount,
                                           int totalSize) {

                    }

                    @Override
                    public void onFailure(String objectKey, OSSException ossException) {
                        uploadFailed.set(true);
                        count.addAndGet(1);

                    }
                });
            }
            // Set only after both loops, so the total includes every house-certificate and ID-card
            // upload started above.
            finalAllCount = allCount;
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    // The task spins off the main thread until all callbacks have reported. With
                    // no uploads at all, the total is 0 and the loop ends at once.
                    while (finalAllCount != count.get()) {
                        //waiting for all requestData end
                    }

                    // One failed upload cancels the whole submission; the user sees a toast and
                    // can press submit again, which starts every upload afresh.
                    if (uploadFailed.get()) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                removeProgressDialog();
                                showToast("图片上传失败，请重试", Toast.LENGTH_LONG);
                            }
                        });
                        return null;
                    }
                    // The key lists are attached only after the wait, once every callback that
                    // adds to them has finished.
                    houseCertRequestEntity.setHousecerphotos(housecerphotos);
                    houseCertRequestEntity.setIdcardphotos(idcardphotos);
                    Request<?> request = mDataModel
                            .attemptPerfectByHouseCert(
                                    CompleteInfoActivity.this,
                                    houseCertRequestEntity,
                                    new GSonRequest.Callback<UserInfoEntity>() {

                                        @Override
                                        public void onErrorResponse(
                                                VolleyError error) {
                                            removeProgressDialog();
                                            showErrorMsg(error);
                                        }

                                        @Override
                                        public void onResponse(
                                                UserInfoEntity response) {

                                            removeProgressDialog();
                                            if (null != response) {
                                                handleAfterBindCommunity(response);
                                                showToast("您的申请绑定已在审核中，请耐心等待！", Toast.LENGTH_LONG);
                                            }
                                            // The screen closes after any response, even a null
                                            // one; this branch sets no result code, unlike the
                                            // house-code branch.
                                            finish();
                                        }
                                    });
                    performRequest(request);
                    return null;
                }
            }.execute();
        } else {
            // if don't has cert
            finalAllCount = allCount;
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Same wait as the certificate branch; here at most the avatar upload is
                    // counted.
                    while (finalAllCount != count.get()) {
                        //waiting for all requestData end
                    }
                    if (uploadFailed.get()) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                removeProgressDialog();
                                showToast("图片上传失败，请重试", Toast.LENGTH_LONG);
                            }
                        });
                        return null;
                    }
                    Request<?> request = mDataModel
                            .attemptPerfectByHouseCode(
                                    CompleteInfoActivity.this,
                                    houseCodeRequestEntity,
                                    new GSonRequest.Callback<UserInfoEntity>() {

                                        @Override
                                        public void onErrorResponse(
                                                VolleyError error) {
                                            removeProgressDialog();
                                            showErrorMsg(error);
                                        }

                                        @Override
                                        public void onResponse(
                                                UserInfoEntity response) {

                                            removeProgressDialog();
                                            if (null != response) {
                                                handleAfterBindCommunity(response);
                                            }
                                            // Reports RESULT_OK to the caller before closing,
                                            // whether or not a user entity came back.
                                            setResult(RESULT_OK);
                                            finish();

                                        }
                                    });
                    performRequest(request);
                    return null;
                }
            }.execute();


        }
    }

    /**
     * 绑定小区后更新SP和Application
     *
     * @param response
     */

    private void handleAfterBindCommunity(UserInfoEntity response) {
        // Replaces the application's user info and token with the server response, then updates
        // the current community in both the application and preferences.
        UserToken token = new UserToken(response.getToken(),
                response.getPhone(), response.getUid());
        DrareViaApplication.getInstance().setUserInfo(response);
        DrareViaApplication.getInstance().setUserToken(token);
        CommunityToken communityToken = DrareViaApplication.getInstance()
                .getCurrentCommunity();
        PreferenceUtils sp = PreferenceUtils.getInstance(CompleteInfoActivity.this);
        // Type 1 takes the first house from the response, which must hold at least one house. Any
        // other type only marks the current community as bound, and only when its id equals the id
        // chosen in the widget.
        if (mBindCommunityWidget.getType() == 1) {
            // bind community by houseCode must generate a community.
            UserInfoEntity.Houses community = response.getHouses().get(0);
            communityToken.setIsBound(community.getIsbound());
            communityToken.setCommunityCode(community.getCommunitycode());
            communityToken.setCommunityId(community.getCommunityid());
            communityToken.setCommunityName(community.getCommunityname());
            communityToken.setCommunityTel(community.getCommunitytel());
            DrareViaApplication.getInstance().setCurrentCommunity(communityToken);
            sp.setCurrentCommunity(communityToken);
        } else {
            String communityid = mBindCommunityWidget.getCommunityId();
            if (communityToken.getCommunityId().equals(communityid)) {
                communityToken.setIsBound("Y");
                DrareViaApplication.getInstance().setCurrentCommunity(communityToken);
                sp.setCurrentCommunity(communityToken);
            }
        }
    }

    /**
     * Supplies the tag value to the base activity.
     */
    @Override
    public String setTag() {
        return TAG;
    }
}
