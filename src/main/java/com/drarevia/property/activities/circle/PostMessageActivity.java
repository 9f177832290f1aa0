/*
 * Lets the user compose a circle post with a title, content, a type chosen from tabs, photos from
 * the camera or a gallery, and contacts to remind. Photos are decoded and compressed on worker
 * threads into UploadAdapter, whose trailing add tile opens the photo source dialog. The type tabs
 * write typeid and typecode into the shared params entity as they are selected. Contact picks fill
 * mHeadPhotos and the members string. Tapping the action-bar button runs executePostData, which
 * validates the text, uploads every photo path, waits on a background task for all callbacks, and
 * then sends the post request. Success sends a local broadcast and closes the screen.
 */
package com.drarevia.property.activities.circle;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.orhanobut.dialogplus.DialogPlus;
import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.ViewPagerActivity;
import com.drarevia.property.activities.easemob.PickContactsActivity;
import com.drarevia.property.adapters.BindAbleAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Constants;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.entities.AtHeadImageEntity;
import com.drarevia.property.entities.CircleTagResponseEntity;
import com.drarevia.property.entities.EaseMobUser;
import com.drarevia.property.entities.PostMessageResponseEntity;
import com.drarevia.property.entities.request.PostMessageRequestEntity;
import com.drarevia.property.models.circle.PostMessageModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.UploadFileHelper;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.ImageUtils;
import com.drarevia.property.views.NoScrollGridView;
import com.drarevia.property.widgets.gallery.GalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PostMessageActivity extends XTActionBarActivity implements View.OnClickListener{

    public static final String TAG = "PostMessageActivity";

    /**
     * Sent through LocalBroadcastManager after a successful post, so a receiver must register with
     * the local manager and this action string to see it.
     */
    public static final String ACTION_SEND_HOME_PAGE_UPLOAD_DATA = "send_home_page_upload_data";

    /**
     * Request codes that onActivityResult uses to route results from the camera, the gallery and
     * the contact picker.
     */
    private static final int REQUEST_CAMERA = 10012;
    private static final int REQUEST_IMAGES = 10013;
    private static final int REQUEST_REMINDS = 10014;

    private EditText mTitle, mContent;
    private TextView mRecordNumber;
    private LinearLayout mHeadPhotosLayout;

    private TextView mAddUsersImg;

    private UploadAdapter mUploadAdapter;

    private DialogPlus photoDialog;

    private TabLayout mTabLayout;

    private PostMessageModel mDataModel = new PostMessageModel();

    private InputMethodManager inputMethodManager;

    /**
     * Picked contacts, replaced in executeReminds and cleared on RESULT_CLEAR; the avatar strip
     * and the post's reminds list are both built from it.
     */
    private List<AtHeadImageEntity> mHeadPhotos = new ArrayList<>();

    /**
     * Filled in two places: the tab listener sets typeid and typecode whenever a tab is selected,
     * and executePostData sets the remaining fields at post time.
     */
    private PostMessageRequestEntity params = new PostMessageRequestEntity();

    /**
     * Comma-joined usernames of the picked contacts, for example "a,b". It is rebuilt by
     * showHeadPhotos and handed to the contact picker each time it is opened.
     */
    private String members = "";

    /**
     * Name of the file the camera is asked to write into. It is kept in the saved state so
     * executeCameraImage can rebuild the same path if the activity was recreated while the camera
     * app was in front.
     */
    private String tempImageFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before initialize runs, so a recreated activity still knows the pending
        // capture's file name when the camera result arrives.
        if (savedInstanceState != null) {
            tempImageFileName = savedInstanceState.getString("tempImageFileName", "");
        }
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        setXTContentView(R.layout.activity_post_message);
        initialize();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempImageFileName", tempImageFileName);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // umeng event statistics. 统计留言圈
        MobclickAgent.onEvent(this, "sendcircle");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera and gallery are launched from this dialog, so it is closed on every result,
        // including cancellations.
        if(photoDialog != null)
            photoDialog.dismiss();
        // Only RESULT_OK and the picker's RESULT_CLEAR are acted on; a cancelled camera or gallery
        // adds nothing and keeps the current photos.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_CAMERA:
                    executeCameraImage();
                    break;
                case REQUEST_IMAGES:
                    executeImage(data);
                    break;
                case REQUEST_REMINDS:
                    executeReminds(data);
                    break;
                default:
                    break;
            }
        } else if (resultCode == PickContactsActivity.RESULT_CLEAR) {
            // contact picking returned with the selection cleared
            mHeadPhotos.clear();
            showHeadPhotos(mHeadPhotos);
        }
    }


    @Override
    public String setTag() {
        return TAG;
    }

    private void initialize(){

        // "types" supplies the tab entries; "photo" is an optional image path that is preloaded as
        // the first photo.
        ArrayList<CircleTagResponseEntity.CircleTagEntity> types = getIntent().getParcelableArrayListExtra("types");
        String path = getIntent().getStringExtra("photo");
        initActionbar();
        mTabLayout = findViewById(R.id.tb_type);
        mTitle = findViewById(R.id.message_title);
        mContent = findViewById(R.id.message_title_text);
        NoScrollGridView mShowPhotos = findViewById(R.id.show_photos_gridview);
        mRecordNumber = findViewById(R.id.write_num_text);
        mAddUsersImg = findViewById(R.id.add_img);
        mHeadPhotosLayout = findViewById(R.id.head_photo_linear);

        initTab(types);

        // mTitle feeds the post title and is capped at 25 characters. Going over removes the
        // character just before the cursor and shows a toast.
        mTitle.addTextChangedListener(new TextWatcher() {
            private int editStart;
            private int editEnd;
            private final int charMaxNum = 25;
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = mTitle.getSelectionStart();
                editEnd = mTitle.getSelectionEnd();
                // For example, typing a 26th character gives a length of 26 with the cursor at 26,
                // so delete(25, 26) removes the character just typed.
                if (temp.length() > charMaxNum){
                    Toast.makeText(getApplicationContext(), R.string.error_max_text_ling, Toast.LENGTH_LONG).show();
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    mTitle.setText(s);
                    mTitle.setSelection(tempSelection);
                }
            }
        });

        // mContent feeds the post content and is capped at 1000 characters. The counter below it
        // reads, e.g., "37 / 1000".
        mContent.addTextChangedListener(new TextWatcher() {
            private int editStart;
            private int editEnd;
            private final int charMaxNum = 1000;
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = mContent.getSelectionStart();
                editEnd = mContent.getSelectionEnd();
                // Deleting from s and calling setText below both run this watcher again, so after
                // an overflow the counter ends up showing the trimmed length rather than 1001.
                mRecordNumber.setText(String.format("%s / 1000", temp.length()));
                if (temp.length() > charMaxNum){
                    Toast.makeText(getApplicationContext(), R.string.error_max_text_ling, Toast.LENGTH_LONG).show();
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    mContent.setText(s);
                    mContent.setSelection(tempSelection);
                }
            }
        });

        // The chat button and the avatar strip both open the contact picker through onClick.
        findViewById(R.id.jump_chat).setOnClickListener(this);
        findViewById(R.id.head_photo_linear).setOnClickListener(this);

        mUploadAdapter = new UploadAdapter(this);
        // The preloaded photo is decoded on a worker thread; the adapter is notified once the
        // bitmap is ready, so attaching it afterwards is fine.
        if(!TextUtils.isEmpty(path)){
            handleImage(path);
        }
        mShowPhotos.setAdapter(mUploadAdapter);
        mShowPhotos.setOnItemClickListener((parent, view, position, id) -> {
            hideSoftKeyboard();
            // Type 1 is the add tile and opens the photo source dialog; type 0 is a chosen photo
            // and opens the preview.
            if(1 == mUploadAdapter.getItem(position).getType()){
                showPhotoDialog();
            } else {

                // Photos always come before the add tile, so the grid position also indexes this
                // list of file URIs and opens the preview on the tapped photo.
                ArrayList<String> paths = new ArrayList<>();
                for(String path1: mUploadAdapter.getPhotos()){
                    paths.add(Uri.fromFile(new File(path1)).toString());
                }

                Intent intent = ViewPagerActivity.makeShowLocalIntent(PostMessageActivity.this, paths, position);
                startActivity(intent);
            }
        });
        mShowPhotos.setOnItemLongClickListener((parent, view, position, id) -> {
            // Only photos can be removed; returning false on the add tile leaves the long press
            // unhandled.
            if(mUploadAdapter.getItem(position).getType() == 0){
                confirmRemoveImage(position);
                return true;
            }
            return false;
        });
    }

    private void initActionbar() {
        getXTActionBar().setTitleText(R.string.activity_title_post_message_circle);
        getXTActionBar().setTitleTextSize(15);
        TextView textViewRequest = new TextView(this);
        textViewRequest.setText(R.string.action_post_message);
        textViewRequest.setTextSize(14);
        textViewRequest.setTextColor(getResources().getColor(R.color.colorAccent));
        textViewRequest.setGravity(Gravity.CENTER);
        // This id routes the action-bar tap to onClick, which calls executePostData.
        textViewRequest.setId(R.id.action_request);
        getXTActionBar().addRightView(textViewRequest, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.action_request:
                executePostData();
                break;
            case R.id.from_cancel:
                if(photoDialog != null){
                    photoDialog.dismiss();
                }
                break;
            case R.id.from_camera:
                Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                // A fresh file name is generated for each capture and kept in the field, because
                // the camera result carries no path back.
                tempImageFileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                File image = providerFile(tempImageFileName);
                Uri uri;
                //适配安卓7.0版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this,
                            "com.drarevia.property" + ".fileprovider",
                            image);//通过FileProvider创建一个content类型的Uri
                } else {
                    uri =Uri.fromFile(image);
                }

                // Grants the camera app access to the content Uri it is given as the output
                // target.
                intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent2.addCategory(Intent.CATEGORY_DEFAULT);
                intent2.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent2, REQUEST_CAMERA);
                break;
            case R.id.from_images:
                Intent intent3 = new Intent(this, GalleryActivity.class);
                // getCount includes the add tile, hence the +1. For example, with two photos
                // getCount is 3, so the limit is MAX_IMAGE_SIZE minus 2.
                intent3.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", Constants.MAX_IMAGE_SIZE - mUploadAdapter.getCount() + 1);
                startActivityForResult(intent3, REQUEST_IMAGES);
                break;

            case R.id.head_photo_linear:
            case R.id.jump_chat:
                startActivityForResult(PickContactsActivity.makeIntent(this, members), REQUEST_REMINDS);
                break;

            default:
                break;
        }
    }

    private void initTab(List<CircleTagResponseEntity.CircleTagEntity> tabs){
        // The listener is attached before any tab is added. TabLayout selects the first tab added
        // to an empty layout, and tab1.select() may pick another, so typeid and typecode get
        // written as soon as tabs appear.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The tag is the {rid, code} pair set when the tab was created below.
                String args[] = (String[]) tab.getTag();
                if(args != null) {
                    params.setTypeid(args[0]);
                    params.setTypecode(args[1]);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // With no tag entries the listener is still attached, but nothing ever sets typeid or
        // typecode.
        if(tabs == null || tabs.size() == 0)
            return;

        for(CircleTagResponseEntity.CircleTagEntity tab: tabs){
            TabLayout.Tab tab1 = mTabLayout.newTab();
            tab1.setText(tab.getValue());
            tab1.setTag(new String[]{tab.getRid(), tab.getCode()});
            mTabLayout.addTab(tab1);
            // Every entry marked "1" is selected in turn, so the last such entry stays selected.
            if("1".equals(tab.getIsSelect()))
                tab1.select();
        }
    }

    private void showPhotoDialog(){
        // Built once and reused; its three buttons send their clicks to this activity's onClick.
        if (photoDialog == null) {
            photoDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.layout_take_pic_dialog))
                    .setCancelable(true)
                    .create();
            View view = photoDialog.getHolderView();
            view.findViewById(R.id.from_camera).setOnClickListener(this);
            view.findViewById(R.id.from_images).setOnClickListener(this);
            view.findViewById(R.id.from_cancel).setOnClickListener(this);
        }
        photoDialog.show();
    }

    private void executePostData() {

            String title = mTitle.getText().toString().trim();
            String content = mContent.getText().toString().trim();
            // Both checks run on the trimmed text and return before the progress dialog is shown,
            // so whitespace-only input is rejected with a toast.
            if(TextUtils.isEmpty(title)){
                showToast(R.string.error_no_text_title, Toast.LENGTH_SHORT);
                return;
            }
            if(TextUtils.isEmpty(content)){
                showToast(R.string.error_no_text_ling, Toast.LENGTH_SHORT);
                return;
            }

            showProgressDialog(R.string.gl_wait_msg);

            params.setTitle(title);
            params.setCommunityid(DrareViaApplication.getInstance().getCommunityId());
            params.setContent(content);
            // Reminds are sent as the usernames of the picked contacts.
            params.setReminds(upDataRemind(mHeadPhotos));

            // The paths are read once here; photos added or removed later do not affect this post.
            List<String> photos = mUploadAdapter.getPhotos();

            // Counts finished uploads, whether they succeeded or failed. A failed upload stops the
            // post and says so.
            AtomicInteger count = new AtomicInteger(0);
            AtomicBoolean failed = new AtomicBoolean(false);

            // Upload callbacks may run on other threads, hence the synchronized list. Keys are
            // appended in the order uploads finish, which may differ from the grid order.
            List<String> oss = Collections.synchronizedList(new ArrayList<>());
            for(String path: photos) {
                UploadFileHelper.upload(2, path, new SaveCallback() {
                    @Override
                    public void onSuccess(String objectKey) {
                        oss.add(objectKey);
                        count.addAndGet(1);

                    }

                    @Override
                    public void onFailure(String objectKey, OSSException ossException) {
                        failed.set(true);
                        count.addAndGet(1);

                    }

                    @Override
                    public void onProgress(String objectKey, int byteCount, int totalSize) {

                    }
                });
            }

            // The wait runs off the main thread. With no photos, count already equals
            // photos.size(), which is 0, so the post is sent at once with an empty photo list.
            new AsyncTask<Void, Void, Void>(){
                @Override
                protected Void doInBackground(Void... voids) {
                    // wait until every upload has reported back
                    while (true){
                       if(count.get() == photos.size())
                           break;
                    }
                    if (failed.get()) {
                        // Dialog and toast work is posted back to the main thread, because this
                        // code runs on the AsyncTask's worker thread.
                        runOnUiThread(() -> {
                            removeProgressDialog();
                            showToast("图片上传失败", Toast.LENGTH_SHORT);
                        });
                        return null;
                    }
                    // Only reached when no upload failed, so oss then holds one object key per
                    // photo path.
                    params.setPhotos(oss);

                    // The request is built and queued from the background thread. The callbacks
                    // close the progress dialog; on success the local broadcast is sent and the
                    // activity finishes.
                    Request request = mDataModel.attmpetPostMessage(PostMessageActivity.this, params, new GSonRequest.Callback<PostMessageResponseEntity>() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            removeProgressDialog();
                            showErrorMsg(error);
                        }

                        @Override
                        public void onResponse(PostMessageResponseEntity response) {
                            removeProgressDialog();
                            sendUpdateDataBroadcast();
                            finish();
                        }
                    });
                    performRequest(request);
                    return null;
                }
            }.execute();



    }

    /**
     * Resolves a file inside the APP_IMAGE folder under external storage, creating the folder if
     * needed but not the file. Launching the camera and reading its result both call this with the
     * same name, so they get the same path.
     */
    private File providerFile(String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator  +
                SysConstants.APP_IMAGE);
        if (!dir.exists())
            dir.mkdirs();
        return new File(dir, fileName);
    }

    private void executeCameraImage() {
        // Relies on tempImageFileName still holding the name used when the camera was launched,
        // either from the field or from the saved state.
        handleImage(providerFile(tempImageFileName).getPath());
    }

    private void executeImage(Intent data) {
        // The extra key matches the one used for the photo limit sent to GalleryActivity; an empty
        // selection adds nothing.
        ArrayList<String> results = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
        if(results.size() == 0)
            return;
        handleImage(results);
    }

    private void executeReminds(Intent data) {
        // A new pick replaces the previous selection rather than adding to it.
        mHeadPhotos.clear();
        Parcelable parcelables[] = data.getParcelableArrayExtra("result_pick_contacts");

        if (parcelables != null && parcelables.length > 0) {
            for (Parcelable p : parcelables) {
                AtHeadImageEntity atHeadImageEntity = new AtHeadImageEntity();
                // Each result is cast to EaseMobUser. Its avatar value is stored through
                // setImageBitmap and later given to displayAvatarAlbumFromCDN, and its username
                // becomes the remind name.
                EaseMobUser user = (EaseMobUser) p;
                atHeadImageEntity.setImageBitmap(user.getAvatar());
                atHeadImageEntity.setImageName(user.getUsername());
                mHeadPhotos.add(atHeadImageEntity);
            }
            showHeadPhotos(mHeadPhotos);
        }
    }

    /**
     * Decodes and compresses every path on a new thread. Any exception stops the whole batch with
     * a failure toast and adds nothing; otherwise bitmaps and paths, index-aligned, go to the
     * adapter on the main thread.
     */
    private void handleImage(List<String> paths){
        // process bitmap
        showProgressDialog("图片处理中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Bitmap> bitmaps = new ArrayList<>();
                for(String path: paths){
                    Bitmap bitmap;
                    try {
                        Bitmap tmp = BitmapFactory.decodeFile(path);
                        // Compression is centred on the middle of the decoded image. A file that
                        // cannot be decoded leaves tmp null, so compressBitmap or tmp.recycle()
                        // throws and the catch below reports the failure.
                        float centerX = 0, centerY = 0;
                        if(tmp != null){
                            centerX = tmp.getWidth() / 2.f;
                            centerY = tmp.getHeight() / 2.f;
                        }
                        bitmap = ImageUtils.compressBitmap(tmp, centerX, centerY);
                        tmp.recycle();
                    }catch (Exception e){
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

                    bitmaps.add(bitmap);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeProgressDialog();
                        mUploadAdapter.addImageBitmap(bitmaps, paths);
                    }
                });
            }
        }).start();
    }

    /**
     * Single-path version of the method above: it runs the same decode, compress and failure steps
     * and adds one item to the adapter.
     */
    private void handleImage(String path){
        // process bitmap
        showProgressDialog("图片处理中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    Bitmap tmp = BitmapFactory.decodeFile(path);
                    float centerX = 0, centerY = 0;
                    if(tmp != null){
                        centerX = tmp.getWidth() / 2.f;
                        centerY = tmp.getHeight() / 2.f;
                    }
                    bitmap = ImageUtils.compressBitmap(tmp, centerX, centerY);
                    tmp.recycle();
                }catch (Exception e){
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
                       mUploadAdapter.addImageBitmap(bitmap, path);
                   }
               });

            }
        }).start();
    }

    /**
     * Looks up the MediaStore DATA column for the Uri and returns the first row's value, or null
     * when the query returns no rows.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String path = null;
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }

    /**
     * The position is captured at the long press and removed only after the user confirms.
     */
    private void confirmRemoveImage(int position){
        new SweetAlertDialog(PostMessageActivity.this)
                .setTitleText("确认移除已添加图片吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        mUploadAdapter.remove(position);
                        sDialog.dismiss();
                    }
                })
                .showCancelButton(true)
                .show();
    }

    /**
     * Redraws the avatar strip as 30dp image views and rebuilds members from the names. The
     * add-contacts icon turns green while anyone is selected.
     */
    private void showHeadPhotos(List<AtHeadImageEntity> list){
        members = "";
        mHeadPhotosLayout.removeAllViews();
        if (list.size() > 0) {
            mAddUsersImg.setBackgroundResource(R.drawable.ic_circle_a_green);
            for(int i = 0; i < list.size(); i++){
                 ImageView imageView = new ImageView(this);
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(CommonUtils.dip2px(PostMessageActivity.this, 30),
                        CommonUtils.dip2px(PostMessageActivity.this, 30));
                imageView.setLayoutParams(param);
                AlbumDisplayUtils.displayAvatarAlbumFromCDN(imageView, list.get(i).getImageBitmap(), 40);

                mHeadPhotosLayout.addView(imageView);
                // Names are read from mHeadPhotos, which is the list every caller passes in.
                members += mHeadPhotos.get(i).getImageName() + ",";
            }
             // Drops the trailing comma, for example "a,b," becomes "a,b".
             members = members.substring(0, members.length() - 1);
        } else {
            members = "";
            mAddUsersImg.setBackgroundResource(R.drawable.ic_circle_a);
        }
    }

    /**
     * Returns the usernames in pick order, or an empty list for null or empty input, so setReminds
     * never receives null.
     */
    private List<String> upDataRemind(List<AtHeadImageEntity> list) {
        List<String> members = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                members.add(list.get(i).getImageName());
            }
        }
        return members;
    }


    /**
     * Grid items are photos (type 0) followed by the shared add tile (type 1, defaultItem). The
     * list holds at most six entries, so a sixth photo pushes the add tile out.
     */
    public static class UploadAdapter extends BindAbleAdapter<UploadAdapter.ImageItem> {

        private ArrayList<ImageItem> bitmaps = new ArrayList<>(4);
        private ImageItem defaultItem;

        public UploadAdapter(Context context){
            super(context);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_addpic_focused);
            defaultItem = new ImageItem(bitmap, 1);
            bitmaps.add(defaultItem);
        }

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public ImageItem getItem(int position) {
            return bitmaps.get(position);
        }

        @Override
        public View newView(LayoutInflater inflater, int i, ViewGroup viewGroup) {
            View view = inflater.inflate(R.layout.view_post_message_upload_image_item, viewGroup, false);
            view.setTag(new ViewHolder(view));
            return view;
        }

        @Override
        public void bindView(ImageItem item, int i, View view) {
           ((ViewHolder)view.getTag()).bindTo(item);

        }

        public void addImageBitmap(Bitmap bitmap, String path){
            // Inserting at size minus one places the new photo just before the last entry, which
            // is normally the add tile.
            int position = bitmaps.size() == 0 ? 0 : bitmaps.size() - 1;
            bitmaps.add(position, new ImageItem(bitmap, path, 0));
            // only 6 pictures.
            if(bitmaps.size() > 6){
                // Index 6 is the seventh entry. With five photos and the tile, the insert pushes
                // the tile to index 6 and it is removed, leaving six photos.
                bitmaps.remove(6);
            }
            notifyDataSetChanged();
        }

        public void addImageBitmap(List<Bitmap> bitmapsList, List<String> paths){
            // The index is fixed before the loop, so each new photo goes ahead of the ones just
            // inserted. For example, [a, tile] plus batch p0, p1 becomes [a, p1, p0, tile]. If the
            // two lists differ in size, nothing is added.
            int position = bitmaps.size();
            if(bitmapsList.size() == paths.size()){
                for(int i = 0; i < paths.size(); i++){
                    bitmaps.add((position == 0 ? 0 : position - 1), new ImageItem(bitmapsList.get(i), paths.get(i), 0));
                    if(bitmaps.size() > 6){
                        bitmaps.remove(6);
                    }
                }
            }

            notifyDataSetChanged();
        }

        /**
         * Recycles the photo's bitmap and then drops the item. If the list is then left without
         * the add tile at its end, which happens after removing from a full grid of six photos,
         * the shared tile is appended again.
         */
        public void remove(int position){
            ImageItem item = bitmaps.get(position);
            if(item.getType() == 0){
                item.getImage().recycle();
            }
            bitmaps.remove(position);
            ImageItem item1 = bitmaps.get(bitmaps.size() - 1);
            if(item1 != null && item1.getType() != 1){
                bitmaps.add(defaultItem);
            }
            notifyDataSetChanged();
        }

        /**
         * Returns the paths of the photo items only, in grid order; the add tile has no path.
         */
        public List<String> getPhotos(){
            List<String> paths = new ArrayList<>();
            for(ImageItem item: bitmaps){
                if(item.getType() == 0)
                    paths.add(item.getPath());
            }
            return paths;
        }
        /**
         * A grid entry: type 0 is a photo with a bitmap and a file path, type 1 is the add tile
         * with a bitmap and no path.
         */
        public final class ImageItem{
            private int type;
            private Bitmap image;
            private String path;

            public ImageItem(){

            }

            public ImageItem(Bitmap image, int type){
                this.image = image;
                this.type = type;
            }

            public ImageItem(Bitmap image, String path, int type){
                this.image = image;
                this.path = path;
                this.type = type;
            }

            public Bitmap getImage() {
                return image;
            }

            public void setImage(Bitmap image) {
                this.image = image;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Created once per inflated view in newView and stored as the view's tag, so bindView
         * reuses it instead of looking up the ImageView again.
         */
        public final class ViewHolder{
            private ImageView mImageView;

            public ViewHolder(View view){
                mImageView = view.findViewById(R.id.upload_image);
            }

            public void bindTo(ImageItem item){
                mImageView.setImageBitmap(item.getImage());
            }
        }
    }

    /**
     * Notifies local receivers registered for ACTION_SEND_HOME_PAGE_UPLOAD_DATA that a post has
     * been published.
     */
    private void sendUpdateDataBroadcast(){
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_SEND_HOME_PAGE_UPLOAD_DATA));
    }
}
