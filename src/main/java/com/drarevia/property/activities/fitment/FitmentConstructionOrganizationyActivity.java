/*
 * Collects a fitment application's construction company, leader name, phone and ID number, a grid
 * of extra photos and the front and back ID card photos, all on top of the application entity
 * passed in the launching intent. Submitting checks the fields and then uploads images in a chain
 * of background steps. subImage0 uploads the entity's own photos, subImage1 the grid photos and
 * subImage2 the ID photos, and subDate then sends the form through FitmentDataModel. The isPhoto
 * and cardIndex fields tell the shared picker dialog and onActivityResult where a new image goes.
 * The volatile uploadFailed flag is shared by all three upload steps. A successful submit finishes
 * this screen and posts ActivityFinishEvent, which this class also handles by finishing.
 */
package com.drarevia.property.activities.fitment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.android.volley.VolleyError;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.ViewPagerActivity;
import com.drarevia.property.adapters.FitmentAddApplyAdapter;
import com.drarevia.property.adapters.FitmentUploadImageAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.entities.FitmentApplyforEntity;
import com.drarevia.property.entities.request.FitmentSubmitRequestEntity;
import com.drarevia.property.events.ActivityFinishEvent;
import com.drarevia.property.models.fitment.FitmentDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.UploadFileHelper;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.ImageUtils;
import com.drarevia.property.views.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FitmentConstructionOrganizationyActivity extends XTActionBarActivity implements View.OnClickListener {

    /**
     * Distinct request codes let onActivityResult tell grid photos from ID card photos and camera
     * shots from gallery picks.
     */
    private static final int REQUEST_CAMERA = 10012;
    private static final int REQUEST_IMAGES= 10013;
    private static final int REQUEST_CARD_CAMERA = 10022;
    private static final int REQUEST_CARD_IMAGES = 10023;

    private EditText mFitmentConstructionOrganizationyEt;
    private NoScrollGridView mAlbumGv;
    private EditText mFitmentPrincipalNameEt;
    private EditText mFitmentPrincipalPhoneEt;
    private EditText mFitmentPrincipalCardEt;
    private ImageView mFitmentCardFrontIv;
    private ImageView mFitmentCardReverseIv;
    private Button mFitmentKnowBt;

    private FitmentAddApplyAdapter addApplyAdapter;
    private FitmentUploadImageAdapter fitmentUploadImageAdapter;
    private FitmentDataModel mDataModel=new FitmentDataModel();
    private DialogPlus photoDialog;
    private InputMethodManager inputMethodManager;

    public static final String TAG = "FitmentAddApplyActivity";
    private String complaintNum;
    /**
     * Holds the camera output name between launching the camera and onActivityResult, since the
     * shot is read back from this file and not from the result intent.
     */
    private String tempImageFileName = "";
    private String cardImageFileName="";
    private int mHeight;
    private int mWidth;
    private FitmentApplyforEntity fitmentApplyforEntity;
    /**
     * Local paths of the ID card photos, indexed by cardIndex: slot 0 is the front and slot 1 the
     * reverse. A slot stays null until its photo is chosen.
     */
    private List<String> idphoto=new ArrayList<>();
    private int cardIndex = 0;//0表示是正面照，1表示反面照
    private boolean isPhoto=true;//true 正常加载照片  ，false 身份证照片
    private List<Boolean> isUpload;
    /**
     * Set by any failed upload callback and read by the background wait loops, hence volatile.
     * subImage0 resets it at the start of each submit, and subImage1 and subImage2 only ever set
     * it.
     */
    private volatile boolean uploadFailed;
    /**
     * Local paths of the entity's photos from the latest submit, kept so onUploadFailed can
     * restore them after they were replaced by upload keys.
     */
    private List<String> photoPaths;

    /**
     * The entity must be read before any submit, and initView must run before initialize, because
     * initialize attaches the adapter to the grid that initView looks up. Registering with
     * EventBus here pairs with the unregister in onDestroy.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fitmentApplyforEntity= getIntent().getParcelableExtra("fitment_apply_for");
        setXTContentView(R.layout.activity_fitment_construction_organization);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        EventBus.getDefault().register(this);
        initView();
        initialize();
    }

    /**
     * 提交装修申请填写的信息
     */
    private void submitFitment() {
        // Each required field is checked in turn. The first empty one shows its own message and
        // stops the submit.
        if(mFitmentConstructionOrganizationyEt.getText().toString().trim().isEmpty()){
            Toast.makeText(getBaseContext(),"施工单位不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if(mFitmentPrincipalNameEt.getText().toString().trim().isEmpty()){
            Toast.makeText(getBaseContext(),"负责人不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if(mFitmentPrincipalPhoneEt.getText().toString().trim().isEmpty()){
            Toast.makeText(getBaseContext(),"联系电话不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if(mFitmentPrincipalCardEt.getText().toString().trim().isEmpty()){
            Toast.makeText(getBaseContext(),"身份证号不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // Both ID slots must hold a path. A list of size 2 with a null slot means only one side
        // was chosen.
        if(idphoto.size()<2||idphoto.contains(null)){
            Toast.makeText(getBaseContext(),"身份证信息照片不完全",Toast.LENGTH_SHORT).show();
            return;
        }
        // The trimmed form values are written into the entity before any upload starts, so subDate
        // sends them along with the image keys.
        fitmentApplyforEntity.setContractor(mFitmentConstructionOrganizationyEt.getText().toString().trim());
        fitmentApplyforEntity.setLeader(mFitmentPrincipalNameEt.getText().toString().trim());
        fitmentApplyforEntity.setLeaderphone(mFitmentPrincipalPhoneEt.getText().toString().trim());
        fitmentApplyforEntity.setIdcard(mFitmentPrincipalCardEt.getText().toString().trim());
        onShowLoadingView();
        // The upload chain, and so the request, starts only when the entity already carries
        // photos.
        if(fitmentApplyforEntity.getPhotos()!=null&&fitmentApplyforEntity.getPhotos().size()>0)
           subImage0(fitmentApplyforEntity.getPhotos());

    }


    /**
     * Sends the filled entity as the final step of the chain. Both callbacks end the loading view
     * that submitFitment showed. On success it finishes and broadcasts ActivityFinishEvent so
     * subscribed screens can close too.
     */
    public  void subDate(){
        performRequest(mDataModel.decorateapplyapi(this,fitmentApplyforEntity,
                new GSonRequest.Callback<FitmentSubmitRequestEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(FitmentSubmitRequestEntity response) {
                        onLoadingComplete();
                        Toast.makeText(getBaseContext(),"提交成功",Toast.LENGTH_SHORT).show();
                        finish();
                        EventBus.getDefault().post(new ActivityFinishEvent());

                    }
                }));
    }

    /**
     * Uploads every path in the list at once and counts callbacks, successes and failures alike. A
     * background task waits until the count equals the list size, so it knows every upload has
     * reported.
     */
    public void subImage0(final List<String> photos){

        final AtomicInteger count = new AtomicInteger(0);
        uploadFailed = false;
        // Kept before the entity's photo list is replaced by keys, so a failed submit can be
        // retried with the local files.
        photoPaths = photos;
        // A synchronized list, so keys added by several callbacks do not interleave unsafely.
        final List<String> oss=Collections.synchronizedList(new ArrayList<>());
        isUpload=new ArrayList<>();
        for (String photo:photos) {
            UploadFileHelper.upload(2, photo, new SaveCallback() {
                @Override
                public void onSuccess(String s) {
                    // Only successful uploads add a key, in the order they finish, which can differ
                    // from the input order.
                    oss.add(s);
                    count.addAndGet(1);
                }

                @Override
                public void onFailure(String s, OSSException e) {
                    uploadFailed = true;
                    count.addAndGet(1);
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
        }
        // Busy-waits off the UI thread until every callback has fired, then picks the next step.
        new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... voids) {

                // wait until every upload has reported back
                while (true){
                    if (count.get() == photos.size()) {
                        if (uploadFailed) {
                            onUploadFailed();
                            break;
                        }
                        // On success the local photo paths are replaced by their upload keys.
                        fitmentApplyforEntity.setPhotos(oss);
                        // Grid photos go next through subImage1. Without any, the chain skips
                        // straight to the ID photos in subImage2.
                        if (fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL) != null && fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL).size() > 0) {
                            subImage1(fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL));
                            break;
                        } else if (idphoto != null && idphoto.size() > 0) {
                            subImage2(idphoto);
                            break;
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Uploads the grid photos the same way as subImage0 and stores their keys as the
     * qualifications. This step does not check uploadFailed. A failure here leaves the flag set
     * and subImage2 reports it after its own uploads finish.
     */
    public void subImage1(final List<String> photos){

        final AtomicInteger count = new AtomicInteger(0);
        final List<String> oss=Collections.synchronizedList(new ArrayList<>());
        for (String photo:photos) {
            UploadFileHelper.upload(2, photo, new SaveCallback() {
                @Override
                public void onSuccess(String s) {
                    oss.add(s);
                    count.addAndGet(1);
                }

                @Override
                public void onFailure(String s, OSSException e) {
                    uploadFailed = true;
                    count.addAndGet(1);
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
        }
        new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... voids) {

                while (true){
                    if (count.get() == photos.size()) {
                        fitmentApplyforEntity.setQualifications(oss);
                        // The chain then moves on to the ID photos.
                        if (idphoto != null && idphoto.size() > 0) {
                            subImage2(idphoto);
                            break;
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Uploads the ID photos and keeps each key at its source slot, so the front key stays first
     * and the reverse key second. It then sends the form only if no upload in the whole chain
     * failed.
     */
    public void subImage2(final List<String> photos){

        final AtomicInteger count = new AtomicInteger(0);
        // Pre-filled with the local paths so set(slot, ...) has an element to replace. For paths
        // [front, back], a back upload that finishes first turns the list into [front, backKey].
        final List<String> oss=Collections.synchronizedList(new ArrayList<>(photos));
        isUpload=new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            // The loop index is copied into a final variable so each callback writes its own slot.
            final int slot = i;
            UploadFileHelper.upload(2, photos.get(i), new SaveCallback() {
                @Override
                public void onSuccess(String s) {
                    oss.set(slot, s);
                    count.addAndGet(1);
                }

                @Override
                public void onFailure(String s, OSSException e) {
                    uploadFailed = true;
                    count.addAndGet(1);
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
        }
        new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... voids) {

                // Last step: once every ID card upload has reported back, the keys are stored and,
                // if no upload failed, the form is sent.
                while (true){
                    if (count.get() == photos.size()) {
                        fitmentApplyforEntity.setIdphoto(oss);
                        break;
                    }
                }
                // The shared flag covers this step and any failure left over from subImage1.
                if (uploadFailed) {
                    onUploadFailed();
                    return null;
                }
                subDate();

                return null;
            }
        }.execute();

    }

    /**
     * Called from background tasks, so the entity change, the loading view and the toast are all
     * moved onto the UI thread.
     */
    private void onUploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new submit uploads the local photos again, not the keys of the first step.
                fitmentApplyforEntity.setPhotos(photoPaths);
                onLoadingComplete();
                Toast.makeText(getBaseContext(),"图片上传失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化
     */
    private void initialize() {
        // The adapter starts empty, and its add tile lets the user choose grid photos.
        fitmentUploadImageAdapter = new FitmentUploadImageAdapter(this, null,null);
        mAlbumGv.setAdapter(fitmentUploadImageAdapter);
        mAlbumGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideMySoftKeyboard();
                // The add tile opens the picker in grid-photo mode. Any other tile opens the image
                // viewer.
                if(FitmentUploadImageAdapter.ImageItem.TYPE_LAST ==fitmentUploadImageAdapter.getItem(position).getType()) {
                    isPhoto=true;
                    showPhotoDialog();
                }else{
                    ArrayList<String> urls = new ArrayList<>();
                    // Remote photos are turned into full URLs with the OSS base URL and local ones
                    // into file URIs. Remote photos come first, then local ones, and the clicked
                    // position is passed to the viewer.
                    if (fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_REMOTE).size()> 0) {
                        for (String photo : fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_REMOTE)) {
                            urls.add(API.API_OSS_BASE_URL+photo);
                        }
                    }
                    if (fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL).size()> 0) {
                        for (String photo : fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL)) {
                            urls.add(Uri.fromFile(new File(photo)).toString());
                        }
                    }
                    Intent intent = ViewPagerActivity.makeShowImagerIntent(FitmentConstructionOrganizationyActivity.this, urls, position);
                    startActivity(intent);
                }
            }

            // Hides the keyboard only when the window is not already in the hidden soft-input
            // state and some view holds focus, since the window token comes from the focused view.
            private void hideMySoftKeyboard() {
                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        mAlbumGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Removal is offered for every photo, not the add tile. Otherwise the long press is
                // left unhandled.
                if(fitmentUploadImageAdapter.getItem(position).getType()!=FitmentUploadImageAdapter.ImageItem.TYPE_LAST)
                    confirmRemoveImage(position,fitmentUploadImageAdapter);
                else
                    return false;
                return true;
            }
        });
        // Target size of the ID card previews, 160 by 110 dp in pixels, used by handleCardImage.
        mHeight = CommonUtils.dip2px(this, 110);
        mWidth = CommonUtils.dip2px(this, 160);

    }

    /**
     * Asks before removing the grid item at the given position. The adapter changes only when the
     * user confirms.
     */
    private void confirmRemoveImage(final int position, final FitmentUploadImageAdapter fitmentUploadImageAdapter) {
        new SweetAlertDialog(this)
                .setTitleText("确认移除已添加图片吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        fitmentUploadImageAdapter.remove(position);
                        sDialog.dismiss();
                    }
                })
                .showCancelButton(true)
                .show();
    }

    /**
     * One listener serves the submit button, both ID card image views and the three buttons of the
     * picker dialog. isPhoto decides which request code a camera or gallery choice uses.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fitment_know_bt:
                submitFitment();
                break;
            case R.id.from_camera:
                if(isPhoto) {
                    // The camera writes its full image to this file through EXTRA_OUTPUT. The name
                    // is saved so executeCameraImage can rebuild the same path.
                    tempImageFileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = providerFile(tempImageFileName);
                    Uri uri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, REQUEST_CAMERA);
                }else{
                    cardImageFileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = providerFile(cardImageFileName);
                    Uri uri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, REQUEST_CARD_CAMERA);
                }

                break;
            case R.id.from_images:
                if(isPhoto) {
                    Intent imagesIntent = new Intent(Intent.ACTION_PICK);
                    imagesIntent.setType("image/*");
                    startActivityForResult(imagesIntent, REQUEST_IMAGES);
                }else{
                    Intent imagesIntent = new Intent(Intent.ACTION_PICK);
                    imagesIntent.setType("image/*");
                    startActivityForResult(imagesIntent, REQUEST_CARD_IMAGES);
                }
                break;
            case R.id.from_cancel:
                if (photoDialog != null)
                    photoDialog.dismiss();
                break;

            // Tapping an ID card image sets the slot and switches the picker to ID mode before
            // opening it.
            case R.id.fitment_card_front_iv:
                cardIndex=0;isPhoto=false;
                showPhotoDialog();
                break;
            case R.id.fitment_card_reverse_iv:
                cardIndex=1;isPhoto=false;
                showPhotoDialog();
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Builds a path in the app image folder on external storage and creates the folder first if
     * needed. Calling it again with the same name gives the same path.
     */
    private File providerFile(String imageFileName) {
        File cropDir = new File(Environment.getExternalStorageDirectory() + File.separator + SysConstants.APP_IMAGE);
        if (!cropDir.exists()) {
            cropDir.mkdirs();
        }
        return new File(cropDir, imageFileName);
    }

    /**
     * The dialog is built once and reused. Its three buttons are wired to this activity's onClick.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.layout_take_pic_dialog))
                    .setCancelable(true)
                    .create();
            View contentView = photoDialog.getHolderView();
            contentView.findViewById(R.id.from_camera).setOnClickListener(this);
            contentView.findViewById(R.id.from_images).setOnClickListener(this);
            contentView.findViewById(R.id.from_cancel).setOnClickListener(this);
        }
        photoDialog.show();
    }

    /**
     * A URI with an authority is resolved through the content resolver. Any other URI goes to
     * ImageUtils.getPath. Both paths then go to handleImage.
     */
    private void executeImage(Intent data) {
        Uri photoUri = data.getData();
        if (!TextUtils.isEmpty(photoUri.getAuthority())) {
            String path = getRealPathFromURI(photoUri);
            handleImage(path);
        } else {
            String path = ImageUtils.getPath(this, photoUri);
            handleImage(path);
        }
    }
    /**
     * Resolves the picked URI in the same way as executeImage, then sends the path to the ID card
     * slot chosen by cardIndex.
     */
    private void executeCardImage(Intent data,ImageView iv ) {
        Uri photoUri = data.getData();
        if (!TextUtils.isEmpty(photoUri.getAuthority())) {
            String path = getRealPathFromURI(photoUri);
            handleCardImage(path,cardIndex,iv);
        } else {
            String path = ImageUtils.getPath(this, photoUri);
            handleCardImage(path,cardIndex,iv);
        }
    }

    /**
     * Reads the MediaStore DATA column of the first row. It returns null when the query yields no
     * row.
     */
    private String getRealPathFromURI(Uri uri) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            result = cursor.getString(columnIndex);
        }
        cursor.close();
        return result;
    }

    /**
     * Uses the file named when the camera was launched, because that file is where the camera
     * wrote the photo.
     */
    private void executeCameraImage() {
        handleImage(providerFile(tempImageFileName).getPath());
    }

    private void executeCardCameraImage(ImageView iv) {
        handleCardImage(providerFile(cardImageFileName).getPath(),cardIndex,iv);
    }

    /**
     * Decodes and shrinks the image on a worker thread, then adds the bitmap and its original path
     * to the grid on the UI thread. Any exception during decoding or compression ends in a toast
     * and no item is added.
     */
    private void handleImage(final String imagePath) {
        showProgressDialog("图片处理中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    Bitmap tempbitmap = BitmapFactory.decodeFile(imagePath);
                    // Thumbnails are limited to 120 dp on each side.
                    float maxLen = CommonUtils.dip2px(FitmentConstructionOrganizationyActivity.this, 120);
                    bitmap = ImageUtils.compressBitmap(tempbitmap, maxLen, maxLen);
                    // The full-size decode is recycled once the smaller copy exists.
                    tempbitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeProgressDialog();
                            showToast("图片处理失败", Toast.LENGTH_SHORT);
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeProgressDialog();
                        fitmentUploadImageAdapter.addImageBitmap(bitmap, imagePath);
                    }
                });
            }
        }).start();
    }
    /**
     * Works like handleImage, but the preview goes into the given ID card view and the path is
     * stored in idphoto at the given index.
     */
    private void handleCardImage(final String imagePath, final int index,final ImageView iv) {
        showProgressDialog("图片处理中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    Bitmap tempbitmap = BitmapFactory.decodeFile(imagePath);
                    CommonUtils.dip2px(FitmentConstructionOrganizationyActivity.this, 250);
                    CommonUtils.dip2px(FitmentConstructionOrganizationyActivity.this, 100);
                    // Compressed to the preset ID card preview size.
                    bitmap = ImageUtils.compressBitmap(tempbitmap, mWidth,mHeight);
                    tempbitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeProgressDialog();
                            showToast("图片处理失败", Toast.LENGTH_SHORT);
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeProgressDialog();
                        // keep front and reverse photos at their own slots
                        while (idphoto.size() <= index) {
                            idphoto.add(null);
                        }
                        // With an empty list and index 1, the loop pads the list to [null, null]
                        // and this line makes it [null, path]. submitFitment rejects that until
                        // the front slot is filled as well.
                        idphoto.set(index,imagePath);
                        iv.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }


    /**
     * Looks up the form views and wires the submit button and both ID card images to onClick. The
     * grid's own listeners are set in initialize.
     */
    private void initView() {
        getXTActionBar().setTitleText("施工单位");
        mFitmentConstructionOrganizationyEt = (EditText) findViewById(R.id.fitment_construction_organizationy_et);
        mAlbumGv = (NoScrollGridView) findViewById(R.id.album_gv);
        mFitmentPrincipalNameEt = (EditText) findViewById(R.id.fitment_principal_name_et);
        mFitmentPrincipalPhoneEt = (EditText) findViewById(R.id.fitment_principal_phone_et);
        mFitmentPrincipalCardEt = (EditText) findViewById(R.id.fitment_principal_card_et);
        mFitmentCardFrontIv = (ImageView) findViewById(R.id.fitment_card_front_iv);
        mFitmentCardReverseIv = (ImageView) findViewById(R.id.fitment_card_reverse_iv);
        mFitmentKnowBt = (Button) findViewById(R.id.fitment_know_bt);
        mFitmentKnowBt.setOnClickListener(this);
        mFitmentCardFrontIv.setOnClickListener(this);
        mFitmentCardReverseIv.setOnClickListener(this);
    }


    /**
     * Each picker is launched from the photo dialog, so the dialog exists whenever a result is
     * expected. The dialog is closed, and only RESULT_OK results are processed.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (photoDialog != null) {
            photoDialog.dismiss();
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_CAMERA:
                        executeCameraImage();
                        break;
                    case REQUEST_IMAGES:
                        executeImage(data);
                        break;
                    case REQUEST_CARD_CAMERA:
                        // cardIndex, set when an ID card image was tapped, picks the view and slot
                        // that receive the photo.
                        switch (cardIndex){
                            case 0:executeCardCameraImage(mFitmentCardFrontIv);
                                break;
                            case 1:executeCardCameraImage(mFitmentCardReverseIv);
                                break;
                        }
                        break;
                    case REQUEST_CARD_IMAGES:
                        switch (cardIndex){
                            case 0:executeCardImage(data,mFitmentCardFrontIv);
                                break;
                            case 1:executeCardImage(data,mFitmentCardReverseIv);
                                break;
                        }
                        break;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Supplies TAG as the tag this activity reports through setTag.
     */
    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Unregisters from the EventBus registration made in onCreate, so events stop reaching a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Closes this screen whenever an ActivityFinishEvent is posted, including the one subDate
     * posts after a successful submit.
     */
    @Subscribe
    public void onEventMainThread(ActivityFinishEvent event) {
        this.finish();
    }
}
