/*
 * Builds and submits an advisory post addressed to one butler. On creation it reads the community
 * and butler ids from the intent, binds the form views and fetches the butler list to show the
 * matching butler's card. The user fills a length-limited title and body, adds photos from the
 * camera or gallery into UploadAdapter, and may pick contacts whose usernames go out as reminders.
 * Submitting validates both texts and fills the shared params entity. It then uploads every photo,
 * waits on a background task until all uploads answer, posts through ButlerPageDataModel and
 * closes the screen on success.
 */
package com.drarevia.property.activities.butler;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.drarevia.property.entities.ButlerEntity;
import com.drarevia.property.entities.CircleTagResponseEntity;
import com.drarevia.property.entities.EaseMobUser;
import com.drarevia.property.entities.PostMessageResponseEntity;
import com.drarevia.property.entities.request.PostAdvisoryRequestEntity;
import com.drarevia.property.events.ActivityFinishEvent;
import com.drarevia.property.models.butler.ButlerPageDataModel;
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

import org.greenrobot.eventbus.EventBus;

public class PostAdvisoryActivity extends XTActionBarActivity implements View.OnClickListener {

    /**
     * Returned by setTag() to the base activity.
     */
    public static final String TAG = "PostMessageActivity";
    public static final String ACTION_SEND_HOME_PAGE_UPLOAD_DATA = "send_home_page_upload_data";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to route
     * camera, gallery and contact-picker results.
     */
    private static final int REQUEST_CAMERA = 10012;
    private static final int REQUEST_IMAGES = 10013;
    private static final int REQUEST_REMINDS = 10014;

    private EditText mContent;
    private EditText mTitle;
    private TextView mRecordNumber;
    private TabLayout mTabLayout;
    private NoScrollGridView mGridView;

    private DialogPlus photoDialog;
    private UploadAdapter mUploadAdapter;
    /**
     * Model that sends the final post; the butler lookup builds its own ButlerPageDataModel
     * instead of using this one.
     */
    private ButlerPageDataModel mDataModel = new ButlerPageDataModel();
    /**
     * One request entity per screen, filled in steps: typecode by the tab listener, then text,
     * house, community and reminders in executePostData, and photo keys only after all uploads
     * succeed.
     */
    private PostAdvisoryRequestEntity params = new PostAdvisoryRequestEntity();

    private String curCommunityId;
    private ImageView photo;
    private TextView name ,job, house;
    private RatingBar ratingBar;
    private TextView mAddUsersImg;
    private LinearLayout mHeadPhotosLayout;
    /**
     * Contacts chosen as reminders, replaced as a whole by executeReminds and emptied on a clear
     * result; their usernames feed both members and the params reminders.
     */
    private List<AtHeadImageEntity> mHeadPhotos = new ArrayList<>();
    /**
     * Comma-joined usernames of the current reminders, rebuilt by showHeadPhotos and handed to
     * PickContactsActivity.makeIntent when the picker is opened.
     */
    private String members ="";
    private String butlerId;
    private Button btnPostAdvisory;

    /**
     * Name of the file the camera was told to write to; set when the camera is launched and read
     * back in executeCameraImage, so it must hold until the camera result arrives.
     */
    private String tempImageFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_post_advisory);
        // rid names the community and is sent as communityid; butlerId selects which butler card
        // to show.
        curCommunityId = getIntent().getStringExtra("rid");
        butlerId = getIntent().getStringExtra("butlerId");
        // Views must be bound before the fetch, because its callback writes into photo, name, job,
        // house and ratingBar.
        initialize();
        obtainButlerFromServer();
    }

    /**
     * Fetches the whole butler list and fills the card from the entry whose rid equals butlerId; a
     * null butlerId or no match leaves the card blank, and if several entries match, the last one
     * wins.
     */
    private void obtainButlerFromServer(){
        performRequest((new ButlerPageDataModel().obtainModelFromServer(this, new GSonRequest.Callback<ButlerEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            @Override
            public void onResponse(ButlerEntity response) {
                // A null or empty response keeps the card at its layout defaults.
                if(response == null || response.getList().isEmpty()) return;
                for(ButlerEntity.ButlerListEntity entity : response.getList()){
                    if(entity.getRid().equals(butlerId)){
                        AlbumDisplayUtils.displayAvatarAlbumFromCDN(photo, entity.getPhoto(), 75f);
                        name.setText(String.format("姓名: %s", entity.getName()));
                        job.setText(String.format("职务: %s", entity.getDept()));
                        house.setText(String.format("房号: %s", entity.getHousename()));
                        // levelscore arrives as text and is parsed to a float, so "4.5" becomes a
                        // rating of 4.5.
                        ratingBar.setRating(Float.parseFloat(entity.getLevelscore()));
                    }
                }
            }
        })));
    }



    private void initActionbar() {
        getXTActionBar().setTitleText(R.string.action_online_consult);
        getXTActionBar().setTitleTextSize(15);
    }

    /**
     * 初始化控件
     */
    private void initialize() {
        initActionbar();
        mTabLayout = (TabLayout) findViewById(R.id.tb_type);
        mTabLayout.setVisibility(View.GONE);//去掉发布消息类型标签

        photo =  (ImageView) findViewById(R.id.butler_head_image);
        name =  (TextView) findViewById(R.id.butler_name);
        job = (TextView) findViewById(R.id.butler_job);
        house = (TextView) findViewById(R.id.house_name);
        ratingBar = (RatingBar) findViewById(R.id.butler_ratingBar);
        mTitle = (EditText) findViewById(R.id.message_title);
        mContent = (EditText) findViewById(R.id.message_title_text);

        mGridView = (NoScrollGridView) findViewById(R.id.show_photos_gridview);
        mRecordNumber = (TextView) findViewById(R.id.write_num_text);
        mAddUsersImg = (TextView) findViewById(R.id.add_img);
        mHeadPhotosLayout = (LinearLayout) findViewById(R.id.head_photo_linear);
        btnPostAdvisory = (Button) findViewById(R.id.btn_post_advisory);
        btnPostAdvisory.setOnClickListener(this);


        // Caps the title at 25 characters. temp holds the CharSequence given to beforeTextChanged,
        // and afterTextChanged compares its length with the cap.
        mTitle.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int charMaxNum = 25;

            private int editStart;

            private int editEnd;

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                temp = s;
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void afterTextChanged(Editable s) {
                editStart = mTitle.getSelectionStart();
                editEnd = mTitle.getSelectionEnd();
                if (temp.length() > charMaxNum) {
                    Toast.makeText(getApplicationContext(),
                            R.string.error_max_text_ling, Toast.LENGTH_LONG)
                            .show();
                    // Over the cap, the one character before the cursor is cut: typing a 26th
                    // character at the end gives editStart 26, so delete(25, 26) drops it. The
                    // text is then written back and the cursor set to the saved editStart.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    mTitle.setText(s);
                    mTitle.setSelection(tempSelection);
                }
            }
        });

        // Same scheme for the body with a cap of 1000, plus a live character counter.
        mContent.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int charMaxNum = 1000;

            private int editStart;

            private int editEnd;

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                temp = s;
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void afterTextChanged(Editable s) {
                editStart = mContent.getSelectionStart();
                editEnd = mContent.getSelectionEnd();
                // The counter is written before the cap check; when a character is cut, setText
                // runs this watcher again and the counter is rewritten with the trimmed length.
                mRecordNumber.setText(String.format("%s / 1000", temp.length()));
                if (temp.length() > charMaxNum) {
                    Toast.makeText(getApplicationContext(),
                            R.string.error_max_text_ling, Toast.LENGTH_LONG)
                            .show();
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    mContent.setText(s);
                    mContent.setSelection(tempSelection);
                }
            }
        });

        // With jump_chat hidden, tapping the avatar row is the only way into the contact picker.
        findViewById(R.id.jump_chat).setVisibility(View.GONE);
        findViewById(R.id.head_photo_linear).setOnClickListener(this);
        mUploadAdapter = new UploadAdapter(this);
        mGridView.setAdapter(mUploadAdapter);
        // Type 1 is the add placeholder and opens the photo source dialog; any other item opens
        // the viewer on all attached photos as file URIs. When present, the placeholder is always
        // the last item, so a photo's grid position equals its index in getPhotos.
        mGridView.setOnItemClickListener((parent, view1, position, id) -> {
            this.hideSoftKeyboard();
            if (1 == mUploadAdapter.getItem(position).getType()) {
                showPhotoDialog();
            } else {
                ArrayList<String> list = new ArrayList<>();
                for(String path : mUploadAdapter.getPhotos()){
                    list.add(Uri.fromFile(new File(path)).toString());
                }
                startActivity(ViewPagerActivity.makeShowLocalIntent(this, list, position));
            }
        });
        // Only photos can be removed; returning true consumes the long press so the click listener
        // does not also fire.
        mGridView.setOnItemLongClickListener((parent, view1, position, id) -> {
            if(mUploadAdapter.getItem(position).getType() == 0){
                this.confirmRemoveImage(position);
                return true;
            }
            return false;
        });

    }

    /**
     * Fills the type tabs from server tags. The listener is attached before any tab is added, so
     * selecting a tab inside the loop already writes its code into params.typecode. Each tab's tag
     * is {rid, code}; only the code at index 1 is used, and tags with isSelect "1" are selected as
     * they are added.
     */
    private void initTab(List<CircleTagResponseEntity.CircleTagEntity> list){

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String[] tagPair = (String[]) tab.getTag();
                // Tabs without a tag leave the type unchanged.
                if(tagPair == null) return;
                params.setTypecode(tagPair[1]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // A null or empty list still leaves the listener installed but adds no tabs, so typecode
        // stays unset.
        if(list == null || list.size() == 0) return;
        for(CircleTagResponseEntity.CircleTagEntity entity : list){
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(entity.getValue());
            tab.setTag(new String[]{entity.getRid(), entity.getCode()});
            mTabLayout.addTab(tab);
            if("1".equals(entity.getIsSelect())){
                tab.select();
            }
        }
    }

    /**
     * Builds the photo source dialog once and reuses it; all three of its buttons route to onClick
     * on this activity.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.layout_take_pic_dialog))
                    .setCancelable(true).create();
            View view = photoDialog.getHolderView();
            view.findViewById(R.id.from_camera).setOnClickListener(this);
            view.findViewById(R.id.from_images).setOnClickListener(this);
            view.findViewById(R.id.from_cancel).setOnClickListener(this);
        }
        photoDialog.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_post_advisory:
                executePostData();
                break;
            case R.id.from_cancel:
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                break;

            case R.id.from_camera:
                // The camera writes the full-size shot to EXTRA_OUTPUT rather than returning it,
                // so a target file is chosen first and its name kept in tempImageFileName.
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = providerFile(tempImageFileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE));
                Uri imageUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(this, "com.drarevia.property" + ".fileprovider",
                            file);
                } else {
                    imageUri = android.net.Uri.fromFile(file);
                }
                // Grants the receiving app read access to the URI.
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                intent1.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent1, REQUEST_CAMERA);
                break;

            case R.id.from_images:
                // The gallery limit is the space left: the grid count includes the placeholder, so
                // the +1 cancels it. With two photos the count is 3 and the limit is
                // MAX_IMAGE_SIZE minus 2.
                Intent intent = new Intent(this, GalleryActivity.class);
                intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT",
                        Constants.MAX_IMAGE_SIZE - mUploadAdapter.getCount() + 1);
                startActivityForResult(intent, REQUEST_IMAGES);
                break;
            case R.id.jump_chat:
            case R.id.head_photo_linear:
                // members carries the current reminders into the picker.
                Intent intent2 = PickContactsActivity.makeIntent(this, members);
                startActivityForResult(intent2, REQUEST_REMINDS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo dialog is dismissed on any result, including a cancel.
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    executeCameraImage();
                    break;
                case REQUEST_IMAGES:
                    executeImage(data);
                    break;
                case REQUEST_REMINDS:
                    executeReminds(data);
                    break;
            }
        }else if(resultCode == PickContactsActivity.RESULT_CLEAR){
            mHeadPhotos.clear();
            showHeadPhotos(mHeadPhotos);
        }
    }


    /**
     * Returns a file under the app's image folder on external storage, creating the folder if
     * needed; the file itself is not created here.
     */
    private File providerFile(String fileName) {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + SysConstants.APP_IMAGE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, fileName);
    }

    /**
     * Reads back the shot the camera wrote to the path chosen in onClick.
     */
    private void executeCameraImage() {
        File imageFile = providerFile(tempImageFileName);
        handleImage(imageFile.getPath());
    }

    /**
     * The gallery returns a list of file paths; an empty selection adds nothing.
     */
    private void executeImage(Intent dataIntent) {
        ArrayList<String> outputPut = dataIntent.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
        if(outputPut.size() == 0) return;
        handleImage(outputPut);
    }

    /**
     * A picker result replaces the reminders rather than extending them. Each EaseMobUser's avatar
     * string is kept in imageBitmap and its username in imageName, and the username is what gets
     * posted.
     */
    private void executeReminds(Intent data){
        mHeadPhotos.clear();
        Parcelable[] parcelableExtra = data.getParcelableArrayExtra("result_pick_contacts");
        if (parcelableExtra != null && parcelableExtra.length > 0){
            for (Parcelable parcelable : parcelableExtra){
                AtHeadImageEntity atheadImage = new AtHeadImageEntity();
                EaseMobUser user = (EaseMobUser) parcelable;
                atheadImage.setImageBitmap(user.getAvatar());
                atheadImage.setImageName(user.getUsername());
                mHeadPhotos.add(atheadImage);
            }
            showHeadPhotos(mHeadPhotos);
        }
    }

    /**
     * Decodes and compresses each picked image on a worker thread, passing half the decoded width
     * and height to ImageUtils.compressBitmap; a 3000x4000 image gives fx 1500 and fy 2000. Any
     * exception aborts the whole batch, so either all images are added or none. Results go to the
     * adapter on the UI thread because views may only be touched there.
     */
    private void handleImage(final List<String> imagePaths) {
        showProgressDialog("图片处理中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> finalCompress = new ArrayList<>();
                Bitmap bitmap;
                for (String path : imagePaths) {
                    try {
                        Bitmap decodeFile = BitmapFactory.decodeFile(path);
                        float fx = 0;
                        float fy = 0;
                        if(decodeFile != null){
                            fx = decodeFile.getWidth() / 2f;
                            fy = decodeFile.getHeight()/2f;
                        }
                        bitmap = ImageUtils.compressBitmap(decodeFile, fx, fy);
                        // The decoded original is recycled once compressBitmap has returned,
                        // releasing its pixel memory.
                        decodeFile.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                removeProgressDialog();
                                showToast("图片处理失败",Toast.LENGTH_SHORT);
                            }
                        });
                        return;
                    }
                    finalCompress.add(bitmap);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeProgressDialog();
                        // The bitmap and path lists are index-aligned, which addImageBitmap checks
                        // before adding.
                        mUploadAdapter.addImageBitmap(finalCompress,imagePaths);
                    }
                });
            }
        }).start();
    }

    /**
     * Single-image path for the camera result, with the same half-size compression, failure toast
     * and UI-thread handoff.
     */
    private void handleImage(final String imagePath) {
        showProgressDialog("图片处理中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap finalCompress;
                try {
                    Bitmap decodeFile = BitmapFactory.decodeFile(imagePath);
                    float fx = 0;
                    float fy = 0;
                    if(decodeFile != null){
                        fx = decodeFile.getWidth() / 2f;
                        fy = decodeFile.getHeight()/2f;
                    }
                    finalCompress = ImageUtils.compressBitmap(decodeFile, fx, fy);
                    decodeFile.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeProgressDialog();
                            showToast("图片处理失败",Toast.LENGTH_SHORT);
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeProgressDialog();
                        mUploadAdapter.addImageBitmap(finalCompress,imagePath);
                    }
                });
            }
        }).start();
    }

    /**
     * Looks up the file path behind a content URI via its _data column; returns null when the
     * cursor has no row.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {"_data"};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String path = null;
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        }
        cursor.close();
        return path;
    }

    /**
     * Validates, fills params, uploads the photos and posts. The title is checked before the body,
     * so with both empty only the title error shows.
     */
    private void executePostData() {
        // mTitle is the title field, capped at 25 characters. mContent holds the body, capped at
        // 1000, and is sent as content.
        final String postMessageTitleText = mTitle.getText().toString().trim();
        final String postMessageText = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(postMessageTitleText)) {
            showToast(R.string.error_no_text_title, Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(postMessageText)) {
            showToast(R.string.error_no_text_ling, Toast.LENGTH_SHORT);
            return;
        }

        // The progress dialog stays up until the post answers or an upload fails; each of those
        // exits below removes it.
        showProgressDialog(R.string.gl_wait_msg);

        params.setTitle(postMessageTitleText);
        params.setHouseid(DrareViaApplication.getInstance().getHouseId());
        params.setCommunityid(curCommunityId);
        params.setContent(postMessageText);
        // upDataRemind never returns null, so reminds is an empty list when nobody was picked.
        params.setReminds(upDataRemind(mHeadPhotos));

        final List<String> photos = mUploadAdapter.getPhotos();
        // The counter is atomic because upload callbacks may arrive off the UI thread. Success and
        // failure both count, so the wait below always ends once every upload has answered. The
        // oss list follows completion order, and a failed image stops the post.
        final AtomicInteger count = new AtomicInteger(0);
        final AtomicBoolean failed = new AtomicBoolean(false);
        final List<String> oss = Collections.synchronizedList(new ArrayList<>());
        // The counters exist before any upload starts, so callbacks that finish early are already
        // counted when the waiting task begins checking.
        for(String imagePath : photos){
            UploadFileHelper.upload(2, imagePath, new SaveCallback() {
                @Override
                public void onSuccess(String s) {
                    // The string handed to onSuccess is what is later posted as a photo entry.
                    oss.add(s);
                    count.addAndGet(1);
                }

                @Override
                public void onFailure(String s, OSSException e) {
                    failed.set(true);
                    count.addAndGet(1);
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
        }
        // Waiting runs on a background task so the UI thread stays free while uploads run. With no
        // photos, photos.size() is 0 and the loop ends at once.
        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                // 等待所有图片上传结束（成功或失败）
                while (count.get() != photos.size()) {
                }
                // A single failed upload cancels the whole post; images that did upload are not
                // sent.
                if (failed.get()) {
                    runOnUiThread(() -> {
                        removeProgressDialog();
                        showToast("图片上传失败", Toast.LENGTH_SHORT);
                    });
                    return null;
                }
                // Only reached when every upload succeeded, so oss holds one entry per photo.
                params.setPhotos(oss);

                Request<?> request = mDataModel.attmpetPostMessage(PostAdvisoryActivity.this, params, new GSonRequest.Callback<PostMessageResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(PostMessageResponseEntity response) {
                        removeProgressDialog();
                        // ActivityFinishEvent is posted before this screen closes, so subscribers
                        // learn of the successful post.
                        EventBus.getDefault().post(new ActivityFinishEvent());
                        finish();
                    }
                });
                performRequest(request);
                return null;
            }
        }.execute();
    }

    /**
     * The position is fixed when the dialog opens; confirming removes that grid item.
     */
    private void confirmRemoveImage(final int position) {
        new SweetAlertDialog(this)
                .setTitleText("确认移除已添加图片吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        mUploadAdapter.remove(position);
                        sweetAlertDialog.dismiss();
                    }
                })
                .showCancelButton(true)
                .show();
    }


    /**
     * 展示头像
     *
     */
    private void showHeadPhotos(List<AtHeadImageEntity> headPhotos){
        // Rebuilds the avatar row from scratch, one 30dp image per reminder loaded with 40f. With
        // any reminders the add icon turns green and members becomes the usernames joined by
        // commas: ["a", "b"] builds "a,b," and the trailing comma is cut to "a,b". With none,
        // members is empty and the plain icon returns.
        mHeadPhotosLayout.removeAllViews();
        String names = "";
        if (headPhotos.size() > 0){
            mAddUsersImg.setBackgroundResource(R.drawable.ic_circle_a_green);
            for (int i=0; i<headPhotos.size(); i++){
                ImageView imgicon = new ImageView(this);
                imgicon.setLayoutParams(new ViewGroup.LayoutParams(CommonUtils.dip2px(this,30),CommonUtils.dip2px(this,30)));
                AlbumDisplayUtils.displayAvatarAlbumFromCDN(imgicon, headPhotos.get(i).getImageBitmap(), 40f);
                mHeadPhotosLayout.addView(imgicon);
                names += mHeadPhotos.get(i).getImageName() + ",";
            }
            members = names.substring(0,names.length()-1);

        }else{
            members = "";
            mAddUsersImg.setBackgroundResource(R.drawable.ic_circle_a);
        }

    }



    /**
     * 查找用户名上传到后台
     *
     */
    private List<String> upDataRemind(List<AtHeadImageEntity> headPhotos){
        // Collects usernames in order; a null or empty list yields an empty list.
        List<String> mList = new ArrayList<>();
        if (headPhotos != null && !headPhotos.isEmpty()) {
            for (int i=0; i<headPhotos.size(); i++) {
                mList.add(headPhotos.get(i).getImageName());
            }
        }
        return mList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the "sendcircle" analytics event each time the screen comes to the front.
        MobclickAgent.onEvent(this, "sendcircle");
    }

    private void sendUpdateDataBroadcast(){
        // Sent through LocalBroadcastManager, so only receivers registered in this process see it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_SEND_HOME_PAGE_UPLOAD_DATA));
    }

    /**
     * Grid model for attached photos plus one trailing add placeholder. Type 0 items are photos
     * with a path; type 1 is the placeholder, whose path is null. New photos go in just before the
     * last item and the list is cut back to six items, so a full grid holds six photos and no
     * placeholder.
     */
    private static class UploadAdapter extends BindAbleAdapter<UploadAdapter.ImageItem>{

        private ArrayList<ImageItem> bitmaps;
        /**
         * Shared placeholder instance; remove() re-appends this same object when the last slot no
         * longer holds it.
         */
        private ImageItem defaultItem;

        public UploadAdapter(Context context) {
            super(context);
            this.bitmaps = new ArrayList<>(4);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_addpic_focused);
            defaultItem = new ImageItem(bitmap, 1);
            bitmaps.add(defaultItem);
        }

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return bitmaps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift when items are removed.
            return position;
        }

        @Override
        public View newView(LayoutInflater layoutInflater, int position, ViewGroup viewGroup) {
            // The holder is stored as the view's tag; bindView reads it back from there.
            View view = layoutInflater.inflate(R.layout.view_post_message_upload_image_item, viewGroup, false);
            UploadAdapter.ViewHolder vh = new UploadAdapter.ViewHolder(view);
            view.setTag(vh);
            return view;
        }

        @Override
        public void bindView(ImageItem item, int position, View view) {
            UploadAdapter.ViewHolder vh = (UploadAdapter.ViewHolder) view.getTag();
            vh.bindTo(item);
        }

        public void addImageBitmap(Bitmap bitmap, String path){
            int size = bitmaps.size();
            // The insert index is before the last item, that is, before the placeholder while it
            // is present; an empty list inserts at the head.
            bitmaps.add(size == 0? 0 : size-1, new ImageItem(bitmap, path, 0));
            // 超出 6 项时移除多余项
            if(bitmaps.size() > 6){
                bitmaps.remove(6);
            }
            this.notifyDataSetChanged();
        }

        public void addImageBitmap(List<Bitmap> capacities, List<String> paths){
            // size is read once, so every item goes in at the same index and the batch ends up
            // reversed: adding A then B to an empty grid yields [B, A, add]. Lists of different
            // sizes add nothing but still refresh.
            int size = bitmaps.size();
            if(capacities.size() == paths.size()){
                for(int i=0; i<paths.size(); i++){
                    bitmaps.add(size == 0? 0 : size-1, new ImageItem(capacities.get(i), paths.get(i), 0));
                    // 超出 6 项时移除多余项
                    if(bitmaps.size() > 6){
                        bitmaps.remove(6);
                    }
                }
            }
            this.notifyDataSetChanged();
        }

        /**
         * Recycles the photo's bitmap and removes the item, then puts the placeholder back at the
         * end if the last item is not one already, as happens after removing from a full grid of
         * six.
         */
        public void remove(int position){
            ImageItem item = bitmaps.get(position);
            if (item.getType() == 0) {
                item.getImage().recycle();
            }
            bitmaps.remove(position);
            ImageItem imageItem = bitmaps.get(bitmaps.size() - 1);
            if(imageItem != null){
                if(imageItem.getType() != 1){
                    bitmaps.add(defaultItem);
                }
            }
            this.notifyDataSetChanged();
        }

        /**
         * Paths of photos in grid order, skipping the placeholder; the viewer and the uploader
         * both use this order.
         */
        public List<String> getPhotos(){
            List<String> paths = new ArrayList<>();
            for(ImageItem imageItem : bitmaps){
                if(imageItem.getType() == 0){
                    paths.add(imageItem.getPath());
                }
            }
            return paths;
        }

        /**
         * One grid cell: the bitmap shown, its source path for photos, and the type flag the
         * activity branches on.
         */
        public final class ImageItem{
            private Bitmap image;
            private String path;
            private int type;

            public ImageItem() {
            }

            public ImageItem(Bitmap image, int type) {
                this.image = image;
                this.type = type;
            }

            public ImageItem(Bitmap image, String path, int type) {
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
         * Caches the cell's ImageView so binding skips findViewById.
         */
        public final class ViewHolder{
            private ImageView mImageView;
            public ViewHolder(View view) {
                mImageView = (ImageView) view.findViewById(R.id.upload_image);
            }

            public void bindTo(ImageItem item){
                mImageView.setImageBitmap(item.getImage());
            }
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
