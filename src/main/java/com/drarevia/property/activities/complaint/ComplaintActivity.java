/*
 * Collects a complaint: the user picks a house from a spinner, enters a phone number and text, and
 * may attach one voice recording, at most one video and up to three photos. On start it asks the
 * server how many complaints still await rating, and any count other than "0" brings up a prompt
 * to rate them. Submitting runs validator and then attemptPostData. That method starts one upload
 * per attachment, waits on a background thread until a shared counter reaches the number of
 * uploads started, puts the returned keys into the request entity and posts it. Voice playback
 * reuses a single MediaPlayer, and a Timer drives a three-frame icon animation through a Handler.
 */
package com.drarevia.property.activities.complaint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.CommonWebViewActivity;
import com.drarevia.property.activities.repair.MovieRecorderActivity;
import com.drarevia.property.adapters.AlbumUploadAdapter;
import com.drarevia.property.adapters.HopeTimesAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.entities.ComplaintNumEntity;
import com.drarevia.property.entities.HopeTimesModel;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.ComplaintAddRequestEntity;
import com.drarevia.property.models.complaint.ComplaintDataModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.UploadFileHelper;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.ImageUtils;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.ExpandGridView;
import com.drarevia.property.views.RecordButton;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 类描述：投诉页面
 */
public class ComplaintActivity extends XTActionBarActivity implements View.OnClickListener {

    /**
     * Log tag for this screen, also returned to the base activity by setTag.
     */
    public static final String TAG = "RepairActivity";

    private AppCompatSpinner mHouseSpinner;
    private EditText mPhoneView;
    private EditText mContentView;
    private ImageView mGetPhotos;
    private DialogPlus actionDialog;
    private AlbumUploadAdapter mAlbumAdapter;
    private DialogPlus videoDialog;
    private String typeStr = "0";
    private ScrollView mScrollView;
    private RecordButton mRecordButton;
    private ImageView mPlayImage;
    private LinearLayout mRepairDate;
    private TextView mTimeText;
    private TextView mTypeText;
    private TextView mTypeName;
    /**
     * Count string from the unrated-complaints request, shown in the prompt title.
     */
    private String complaintNum;
    private TextView mWriteNumView;
    /**
     * One player serves both the duration read after recording and later playback; it is reset
     * before every new data source and released in onDestroy.
     */
    private MediaPlayer mPlayer = new MediaPlayer();
    private LinearLayout controlLayout;
    /**
     * Filled with three entries in initialize; the item click handler keeps at most one of them
     * checked.
     */
    private List<HopeTimesModel> hopeTimes = new ArrayList<>();
    private HopeTimesAdapter hopeTimesAdapter;
    private ExpandGridView mRepairDatelist;
    /**
     * Time code of the checked entry in hopeTimes, or empty when none is checked.
     */
    private String hopeType = "";
    /**
     * Set by querySysAppInfo to the package of a launcher app labelled as the camera, then used to
     * aim the capture intent at that app.
     */
    String packName;
    /**
     * Both lists are refreshed from the adapter in validator and again in attemptPostData, so they
     * always reflect the grid at submit time.
     */
    private List<AlbumUploadAdapter.ImageItem> videoList = new ArrayList<>();
    private List<AlbumUploadAdapter.ImageItem> photoList = new ArrayList<>();

    InputMethodManager inputMethodManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for hideMySoftKeyboard.
        inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The content view must be set before initialize looks up views, and initialize must run
        // before initData can show its prompt over the form.
        setXTContentView(R.layout.activity_repair);
        initialize();
        initData();
    }

    private void initData() {
        onShowLoadingView();
        // The response carries the number of the user's complaints that have not been rated yet.
        performRequest(dataModel.complaintNum(this, new GSonRequest.Callback<ComplaintNumEntity>() {
            @Override
            public void onErrorResponse(VolleyError ex) {
                onLoadingComplete();
                showErrorMsg(ex);
            }

            @Override
            public void onResponse(ComplaintNumEntity response) {
                onLoadingComplete();
                complaintNum = response.getCount();
                // Any count other than "0", for example "2", opens the rating prompt.
                if (!complaintNum.equals("0")) {
                    showDialog();
                }
            }
        }));
    }

    private void showDialog() {
        // The prompt cannot be cancelled, so one button must be chosen: "later" only dismisses it,
        // and "rate now" opens the history screen while leaving this screen on the back stack.
        AlertDialog.Builder builder = new AlertDialog.Builder(ComplaintActivity.this)
                .setTitle("您有" + complaintNum + "个未评价投诉")
                .setMessage("评价有助于提升为您的服务")
                .setCancelable(false)
                .setPositiveButton("稍后评价", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("立即评价", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ComplaintActivity.this, ComplaintHistoryActivity.class);
                        startActivity(intent);
                    }
                });
        builder.show();
    }

    private void initialize() {
        getXTActionBar().setTitleText("投诉");
        ImageView img = new ImageView(this);
        img.setImageResource(R.drawable.ic_history);
        getXTActionBar().addRightView(img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComplaintActivity.this, ComplaintHistoryActivity.class);
                startActivity(intent);
            }
        });

        // The expected-time section of the shared repair layout is hidden for complaints, but its
        // grid is still filled and wired below.
        findViewById(R.id.repair_date_layout).setVisibility(View.GONE);
        mRepairDate = (LinearLayout) findViewById(R.id.repair_date_layout);
        mRepairDatelist = (ExpandGridView) findViewById(R.id.hope_date_list);
        mGetPhotos = (ImageView) findViewById(R.id.get_photo);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mRecordButton = (RecordButton) findViewById(R.id.record_button);
        mPlayImage = (ImageView) findViewById(R.id.play_image);
        mTimeText = (TextView) findViewById(R.id.time_text);
        mTypeText = (TextView) findViewById(R.id.type_text);
        mTypeName = (TextView) findViewById(R.id.type_name);
        GridView mGridView = (GridView) findViewById(R.id.album_gv);
        mHouseSpinner = (AppCompatSpinner) findViewById(R.id.house_spinner);
        mPhoneView = (EditText) findViewById(R.id.phone_edit);
        mContentView = (EditText) findViewById(R.id.content_edit);
        mWriteNumView = (TextView) findViewById(R.id.write_num_text);
        controlLayout = (LinearLayout) findViewById(R.id.control_ly);
        mContentView.requestFocus();
        findViewById(R.id.have_tel).setOnClickListener(this);
        // These labels replace the layout's texts; tapping the second one opens the complaint
        // protocol page through onClick.
        mTypeText.setText("投诉内容");
        mTypeName.setText("保修说明");
        mRepairDate.setVerticalGravity(Gravity.NO_GRAVITY);
        mTypeName.setOnClickListener(this);
        // Creates three entries with time codes "0", "1" and "2", none of them checked.
        for (int i = 0; i < 3; i++) {
            HopeTimesModel modle = new HopeTimesModel();
            modle.setTimeDate(i + "");
            modle.setIsCheck(false);
            hopeTimes.add(modle);
        }
        hopeTimesAdapter = new HopeTimesAdapter(this, hopeTimes);
        mRepairDatelist.setAdapter(hopeTimesAdapter);
        mRepairDatelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single-choice toggle. Tapping position 1 while it is unchecked checks it, sets
                // hopeType to "1" and unchecks the others. Tapping it again unchecks it and clears
                // hopeType to "".
                for (int j = 0; j < hopeTimes.size(); j++) {
                    if (position == j) {
                        if (hopeTimes.get(j).isCheck()) {
                            hopeType = "";
                            hopeTimes.get(j).setIsCheck(false);
                        } else {
                            hopeType = hopeTimes.get(j).getTimeDate();
                            hopeTimes.get(j).setIsCheck(true);
                        }
                    } else {
                        hopeTimes.get(j).setIsCheck(false);
                    }
                }
                hopeTimesAdapter.notifyDataSetChanged();
            }
        });
        mGetPhotos.setOnClickListener(this);
        mPhoneView.setOnClickListener(this);

        mRecordButton.setAudioRecord(new RecordButton.AudioRecorder());
        // When a recording ends, the record button is swapped for the playback controls and the
        // player is prepared only to read the length. For example, a 3500 ms clip shows 3''
        // because of integer division. If prepare fails, the button comes back and the user is
        // told to grant the recording permission.
        mRecordButton.setRecordListener(new RecordButton.RecordListener() {
            @Override
            public void recordEnd(String path) {
                Log.d(TAG, path);
                controlLayout.setVisibility(View.VISIBLE);
                mRecordButton.setVisibility(View.GONE);
                mRecordPath=path;
                try {
                    mPlayer.reset();
                    mPlayer.setDataSource(mRecordPath);
                    mPlayer.prepare();
                    mTimeText.setText(mPlayer.getDuration()/1000+"''");
                } catch (IOException e) {
                    mRecordButton.dismissDialog();
                    controlLayout.setVisibility(View.GONE);
                    mRecordButton.setVisibility(View.VISIBLE);
                    Toast.makeText(ComplaintActivity.this,"请在设置中打开录音权限",Toast.LENGTH_LONG).show();
                    Log.e(TAG, "prepare() failed");
                }
            }
        });
        findViewById(R.id.play_ly).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.action_request).setOnClickListener(this);

        // While a finger is down on the record button, the scroll view is told not to intercept,
        // so vertical movement does not steal the press. The block is lifted on ACTION_UP.
        // Returning false lets RecordButton handle the event itself.
        mRecordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        Bitmap mDefaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_focused);
        // The adapter shows the default add icon as its entry tile.
        mAlbumAdapter = new AlbumUploadAdapter(this, mDefaultIcon, 2);
        mGridView.setAdapter(mAlbumAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideMySoftKeyboard();
                // A type 1 item opens the attachment menu, a type 2 item plays its video, and any
                // other item asks whether to remove that photo.
                if (1 == mAlbumAdapter.getItem(position).getType()) {
                    showActionDialog();
                } else if (2 == mAlbumAdapter.getItem(position).getType()) {
                    showPlayVideoDialog(mAlbumAdapter.getItem(position).getPath());
                } else {
                    confirmRemoveAlbum(mAlbumAdapter, position);
                }
            }
        });
        // A long press removes only videos. Returning true consumes the press for a video; any
        // other item returns false.
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (2 == mAlbumAdapter.getItem(position).getType()) {
                    confirmRemoveVideo(mAlbumAdapter, position);
                    return true;
                }
                return false;
            }
        });
        // initSpinner may finish the activity when the user has no bound house.
        initSpinner();
        // The phone field is pre-filled only when a user is signed in.
        UserInfoEntity user = DrareViaApplication.getInstance().getCurrentUser();
        if (user != null) {
            mPhoneView.setText(user.getPhone());
        }
        // An editor action that carries an Enter key event is reported as handled, so Enter in the
        // content box does nothing. Actions that arrive without a key event fall through.
        mContentView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        mContentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length against 500, for example "42/500". This listener only
                // displays the count and does not limit the text.
                mWriteNumView.setText(String.format("%s/500", charSequence.length()));

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Nothing is done when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when no view
     * has focus, since a focused view is needed for the window token.
     */
    void hideMySoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Scans every launcher activity and records the package whose label is one of the two camera
     * names. If several match, the last one wins. Each app is also printed to standard output.
     */
    public void querySysAppInfo() {
        PackageManager packages = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> result = packages.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : result
                ) {
            String className=info.activityInfo.name; // 获得该应用程序的启动Activity的name
            String pkgName=info.activityInfo.packageName; // 获得应用程序的包名
            String appName=(String)info.loadLabel(packages); // 获得应用程序的Label
            if(appName.equals("相机") || appName.equals("照相机")){
                packName=pkgName;
            }
            // 获得应用程序图标
            info.loadIcon(packages);
            System.out.println(appName+" activityName---"+className+" pkgName---"+pkgName);
        }

    }

    /**
     * Handles both the screen's own views and the four attachment-menu buttons that
     * showActionDialog wires to this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Selecting all the text means typing replaces the pre-filled number; the keyboard is
            // then shown for the phone field.
            case R.id.have_tel:
                mPhoneView.requestFocus();
                mPhoneView.setSelectAllOnFocus(true);
                mPhoneView.selectAll();
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mPhoneView, 0);
                break;
            case R.id.get_photo:
                showActionDialog();
                break;
            // Deleting removes the recorded file, stops the player and clears mRecordPath, so
            // validator and attemptPostData treat the complaint as having no voice. The record
            // button is shown again even when no recording existed.
            case R.id.btn_delete:
                if (!TextUtils.isEmpty(mRecordPath)) {
                    File file = new File(mRecordPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    mPlayer.stop();
                    mRecordPath = "";
                }
                controlLayout.setVisibility(View.GONE);
                mRecordButton.setVisibility(View.VISIBLE);
                break;
            // One control toggles playback: it stops while playing and otherwise restarts from the
            // beginning.
            case R.id.play_ly:
                if (mPlayer != null && mPlayer.isPlaying()) {
                    stopPlaying();
                } else {
                    startPlaying();
                }
                break;
            case R.id.action_request:
                validator();
                break;
            case R.id.type_name:
                startActivity(CommonWebViewActivity.makeIntent(this, API.COMPLAINT_PROTOCOL_URL, mTypeName.getText().toString()));
                break;
            // Only one video is allowed. The recorder result comes back as request code 101;
            // otherwise the menu closes and a toast explains the limit.
            case R.id.from_video:
                if(mAlbumAdapter.getVideos().size()==0) {
                    Intent intent = new Intent(this, MovieRecorderActivity.class);
                    startActivityForResult(intent, 101);
                }else{
                    if (actionDialog != null && actionDialog.isShowing()) {
                        actionDialog.dismiss();
                    }
                    showToast("最多上传一个视频", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.from_camera:
                // The three-photo limit counts camera and gallery photos together. If a capture
                // activity belongs to packName, the intent is pinned to it, and to the last such
                // match when there are several. Otherwise the system chooses the camera app. The
                // result returns as request code 102.
                if(mAlbumAdapter.getPhotos().size()<3){
                    querySysAppInfo();
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    PackageManager pkManager = getPackageManager();
                    List<ResolveInfo> info = pkManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo res : info) {
                        ActivityInfo activityInfo = res.activityInfo;
                        if (packName != null && packName.length() > 0) {
                            if (packName.equals(activityInfo.applicationInfo.packageName)) {
                                intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
                            }
                        }
                    }
                    startActivityForResult(intent, 102);
                }else{
                    if (actionDialog != null && actionDialog.isShowing()) {
                        actionDialog.dismiss();
                    }
                    showToast("最多上传三张图片", Toast.LENGTH_SHORT);
                }

                break;
            case R.id.from_images:
                // Opens the system picker for images and returns as request code 103, under the
                // same three-photo limit.
                if(mAlbumAdapter.getPhotos().size()<3){
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // 启动系统相册
                    startActivityForResult(intent, 103);
                }else{
                    if (actionDialog != null && actionDialog.isShowing()) {
                        actionDialog.dismiss();
                    }
                    showToast("最多上传三张图片", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.from_cancel:
                if (actionDialog != null && actionDialog.isShowing()) {
                    actionDialog.dismiss();
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The attachment menu is closed on every result, including cancelled ones.
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }

        super.onActivityResult(requestCode, resultCode, data);
        // The recorder returns the video file path in the "path" extra. The thumbnail may be null
        // if no frame could be read.
        if (resultCode == RESULT_OK && requestCode == 101) {
            String fileName = data.getStringExtra("path");
            Bitmap bitmap = createVideoThumbnail(fileName);
            mAlbumAdapter.addVideoBitmap(bitmap, fileName);
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            // 获取相机返回的缩略图
            Bundle bundle = data.getExtras();
            Bitmap bitmap = (Bitmap) bundle.get("data");
            String name = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);

            // The photo is saved as a generated file name in the app's image folder on external
            // storage, and the folder is created if missing. A failed write shows a toast and the
            // photo is not added.
            File appDir = new File(Environment.getExternalStorageDirectory() + File.separator + SysConstants.APP_IMAGE);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            File outputFile = null;
            try {
                outputFile = new File(appDir, name);
                ImageUtils.writeToSdcard(bitmap.copy(bitmap.getConfig(), false), outputFile);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("图片保存失败", Toast.LENGTH_SHORT);
                return;
            }

            // The adapter shows the camera thumbnail itself. The path is the file its copy was
            // written to.
            mAlbumAdapter.addImageBitmap(bitmap, outputFile == null ? "":outputFile.getPath());
        } else if (resultCode == RESULT_OK && requestCode == 103) {
            Bitmap bmp;
            String realFilePath;
            // Only URIs with an authority are resolved. The file path comes from the MediaStore
            // DATA column, and the full-size file is decoded for the grid.
            Uri uri = data.getData();
            if (!TextUtils.isEmpty(uri.getAuthority())) {
                realFilePath = getRealPathFromURI(uri);
                bmp = BitmapFactory.decodeFile(realFilePath);
                mAlbumAdapter.addImageBitmap(bmp, realFilePath);
            }
        }
    }

    /**
     * Audio stops whenever the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopPlaying();
    }

    /**
     * Cancels the animation timer and releases the player; the player must not be used after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        mPlayer.release();
    }

    /**
     * The dialog is built on first use and then reused. Each call attaches a new MediaController,
     * sets the stored path as a URI and starts playback. An empty path does nothing.
     */
    private void showPlayVideoDialog(final String fileKey) {
        if (!TextUtils.isEmpty(fileKey)) {
            if (videoDialog == null) {
                View contentHolder = getLayoutInflater().inflate(R.layout.layout_video_play_dialog, null);
                videoDialog = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(contentHolder)).setGravity(Gravity.CENTER).setCancelable(true).create();
            }
            VideoView videoView = (VideoView) videoDialog.getHolderView().findViewById(R.id.video_view);
            MediaController mediaController = new MediaController(this);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse(fileKey));
            videoView.start();
            videoDialog.show();
        }
    }

    /**
     * Built once on first use; later calls only show it again. Its four buttons are handled in
     * onClick.
     */
    private void showActionDialog() {
        if (actionDialog == null) {
            View contentHolder = getLayoutInflater().inflate(R.layout.layout_take_multimedia_dialog, null);
            actionDialog = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(contentHolder)).setCancelable(true).create();
            actionDialog.getHolderView().findViewById(R.id.from_video).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_camera).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_images).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_cancel).setOnClickListener(this);
        }
        actionDialog.show();
    }

    /**
     * The position is captured when the dialog opens, and the photo is removed only on confirm.
     */
    private void confirmRemoveAlbum(final AlbumUploadAdapter adapter, final int position) {
        SweetAlertDialog dia = new SweetAlertDialog(this);
        dia.setTitleText("确认移除已添加图片吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        adapter.remove(position);
                        sweetAlertDialog.dismiss();
                    }
                })
                .showCancelButton(true)
                .show();
    }


    /**
     * Reached from a long press on a video; the video is removed only on confirm.
     */
    private void confirmRemoveVideo(final AlbumUploadAdapter adapter, final int position) {
        SweetAlertDialog dia = new SweetAlertDialog(this);
        dia.setTitleText("确认移除已添加的视频吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        adapter.remove(position);
                        sweetAlertDialog.dismiss();
                    }
                })
                .showCancelButton(true)
                .show();
    }

    /**
     * The player is reset first because recordEnd or an earlier play has already prepared it, so
     * each play reopens mRecordPath from the start. A failed prepare is only logged, and the
     * animation does not start.
     */
    private void startPlaying() {
        try {
            mPlayer.reset();
            mPlayer.setDataSource(mRecordPath);
            mPlayer.prepare();
            mTimeText.setText(mPlayer.getDuration()/1000+"''");
            mPlayer.start();
            playAudioAnimation(mPlayImage);
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
        }
    }

    /**
     * Only a player that is currently playing is stopped, so onStop can call this in any state.
     */
    private void stopPlaying() {
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    /**
     * Animation state. index is the current frame, 0 to 2, and it carries over from one playback
     * to the next.
     */
    Timer mTimer = null;
    TimerTask mTimerTask = null;
    int index = 1;
    /**
     * Cancels any running timer and sends 3 to the previous handler so its icon goes back to the
     * resting frame. Then a new handler and task are set up for this icon.
     */
    private void playAudioAnimation(ImageView iconImageView) {
        stopTimer();
        mTimer = new Timer();
        if (audioAnimationHandler != null) {
            Message msg = new Message();
            msg.what = 3;
            audioAnimationHandler.sendMessage(msg);
        }
        // Created here on the UI thread, so its messages run on the main looper and the timer
        // thread can update the ImageView through it.
        audioAnimationHandler = new AudioAnimationHandler(iconImageView);
        // Runs every 500 ms on the Timer thread. While audio plays it advances the frame; once
        // playback has been seen to stop, it shows the resting frame and cancels itself.
        mTimerTask = new TimerTask() {
            public boolean hasPlayed = false;

            @Override
            public void run() {
                if (mPlayer.isPlaying()) {
                    hasPlayed = true;
                    // Cycles the frame, for example 1, then 2, then 0, then 1.
                    index = (index + 1) % 3;
                    Message msg = new Message();
                    msg.what = index;
                    audioAnimationHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 3;
                    audioAnimationHandler.sendMessage(msg);
                    if (hasPlayed) {
                        stopTimer();
                    }
                }
            }
        };
        // The first tick runs at once, then one tick every 500 ms.
        mTimer.schedule(mTimerTask, 0, 500);
    }

    /**
     * Cancels and clears both timer objects, so calling this again, or before any playback, does
     * nothing.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Static, so it holds no reference to the activity, only the icon it animates.
     */
    private static class AudioAnimationHandler extends Handler {
        ImageView imageView;

        public AudioAnimationHandler(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages 0 to 2 show frames f1 to f3. Message 3, and any other value, shows f3 as
            // the resting frame.
            switch (msg.what) {
                case 0:
                    imageView.setImageResource(R.drawable.voice_playing_f1);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.voice_playing_f2);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.voice_playing_f3);
                    break;
                default:
                    imageView.setImageResource(R.drawable.voice_playing_f3);
                    break;
            }
        }
    }

    private AudioAnimationHandler audioAnimationHandler = null;


    /**
     * Maps house name to house id in insertion order. The bound check uses the current community,
     * not each house, so either every house is added or none is. Two houses with the same name
     * keep the later id and appear as one entry. With no houses, a toast is shown and the activity
     * finishes, though the spinner is still filled.
     */
    private void initSpinner() {
        for (UserInfoEntity.Houses house : DrareViaApplication.getInstance().getCurrentUser().getHouses()) {
            //已绑定
            if ("Y".equals(DrareViaApplication.getInstance().getCurrentCommunity().getIsBound())) {
                String key = house.getHouseid();
                String value = house.getHousename();
                mHouse.put(value, key);
            }
        }
        if (mHouse.size() == 0) {
            showToast("您还未绑定房产", Toast.LENGTH_SHORT);
            finish();
        }
        List<String> strings = new ArrayList<String>();
        for (String key : mHouse.keySet()) {
            strings.add(key);
        }
        mHouseSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_item, strings));
    }

    /**
     * One request entity is reused, so a retried submission overwrites fields on the same object.
     */
    private ComplaintAddRequestEntity params = new ComplaintAddRequestEntity();
    /**
     * An empty string means no recording; recordEnd sets the path and the delete button clears it.
     */
    String mRecordPath = "";
    private Map<String, String> mHouse = new LinkedHashMap<String, String>();
    private ComplaintDataModel dataModel = new ComplaintDataModel();
    /**
     * True from the start of an upload until the post succeeds or fails, so a second tap on submit
     * is ignored.
     */
    private boolean mPostStatus = false;

    /**
     * Clears the old errors, then checks in order: the phone is present, the phone is valid, and
     * at least one of text, voice, video or photo is present. Only the first failure is marked and
     * focused. If all checks pass, data is posted unless a post is already running.
     */
    private void validator() {
        mPhoneView.setError(null);
        mContentView.setError(null);


        String phone = mPhoneView.getText().toString();
        String content = mContentView.getText().toString();
        videoList=mAlbumAdapter.getVideos();
        photoList=mAlbumAdapter.getPhotos();
        boolean cancel = false;
        View focusView = null;
        if (TextUtils.isEmpty(phone)) {
            mPhoneView.setError(getString(R.string.prompt_username));
            focusView = mPhoneView;
            cancel = true;
        } else if (!StringUtils.isVaildPhoneNumber(phone)) {
            mPhoneView.setError(getString(R.string.error_invalid_username));
            focusView = mPhoneView;
            cancel = true;
        } else if (TextUtils.isEmpty(content) && "".equals(mRecordPath) && videoList.size()<1 && photoList.size()<1) {
            mContentView.setError("请输入报修的内容");
            focusView = mContentView;
            Toast.makeText(this,"文字、图片和语音，任选其一提交",Toast.LENGTH_SHORT).show();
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

    /**
     * The house id is looked up by the spinner's selected name in mHouse. Phone and content are
     * read again here because they are not passed in from validator.
     */
    private void attemptPostData() {
        mPostStatus = true;
        showProgressDialog(R.string.gl_wait_msg);
        String phone = mPhoneView.getText().toString();
        String content = mContentView.getText().toString();

        params.setPhone(phone);
        params.setRcontent(content);
        params.setHouseid(mHouse.get(mHouseSpinner.getSelectedItem()));

        // upload method count
        int callCount = 0;
        // count goes up once per finished upload, whether it succeeds or fails; failed is set only
        // by photo uploads. A failed voice or video upload only shows a toast, and the complaint
        // is still sent without that key.
        final AtomicInteger count = new AtomicInteger(0);
        final AtomicBoolean failed = new AtomicBoolean(false);

        // upload voice. if not empty then count + 1
        if (!TextUtils.isEmpty(mRecordPath)) {
            callCount += 1;
            // 3: voice
            UploadFileHelper.upload(3, mRecordPath, new SaveCallback() {
                @Override
                public void onSuccess(String response) {
                    params.setRadioname(response);
                    count.addAndGet(1);
                }

                @Override
                public void onFailure(String objectKey, OSSException ossException) {
                    count.addAndGet(1);
                    showToast("语音上传失败！", Toast.LENGTH_SHORT);
                }

                @Override
                public void onProgress(String objectKey, int byteCount, int totalSize) {

                }
            });
        }

        videoList=mAlbumAdapter.getVideos();
        photoList=mAlbumAdapter.getPhotos();
        // upload video. if not empty then count + 1
        if (videoList.size() > 0) {
            callCount += 1;
            // 4: video
            UploadFileHelper.upload(4, videoList.get(0).getPath(), new SaveCallback() {
                @Override
                public void onSuccess(String response) {
                    params.setVideoname(response);
                    count.addAndGet(1);
                }

                @Override
                public void onFailure(String objectKey, OSSException ossException) {
                    count.addAndGet(1);
                    showToast("视频上传失败！", Toast.LENGTH_SHORT);
                }

                @Override
                public void onProgress(String objectKey, int byteCount, int totalSize) {

                }
            });
        }

        // A synchronized list, since several photo upload callbacks add to it.
        final List<String> photos = Collections.synchronizedList(new ArrayList<>());
        // upload photos. if not empty then count + photos.size
        if (photoList.size() > 0) {
            for (AlbumUploadAdapter.ImageItem item : photoList) {
                // One call is counted per photo. For example, voice plus a video plus two photos
                // gives a finalCallCount of 4.
                callCount += 1;
                // 5: image
                UploadFileHelper.upload(5, item.getPath(), new SaveCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Photo keys are added in the order the uploads complete, not in grid
                        // order. A failed photo stops the submission.
                        photos.add(response);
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
        }

        // A final copy so the anonymous task can read the total.
        final int finalCallCount = callCount;
        // Runs off the UI thread because it loops until every counted upload has reported. With no
        // attachments the total is 0, so it goes on at once. If a photo failed, the UI thread
        // clears the progress dialog and re-enables submit.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                // wait until every upload has finished
                while (count.get() != finalCallCount) {

                }
                if (failed.get()) {
                    runOnUiThread(() -> {
                        removeProgressDialog();
                        showToast("图片上传失败", Toast.LENGTH_SHORT);
                        mPostStatus = false;
                    });
                    return null;
                }

                // The enclosing instance is named because the task's own parameter is also called
                // params. An empty list is set when there were no photos.
                ComplaintActivity.this.params.setPhotos(photos);

                // On error the progress dialog is removed and submit is re-enabled. On success a
                // note dialog is shown, and its OK button, close button and cancel each lead to
                // goToHistory.
                Request request = dataModel.complaintAddApi(ComplaintActivity.this, ComplaintActivity.this.params, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {

                    @Override
                    public void onErrorResponse(VolleyError ex) {
                        removeProgressDialog();
                        showErrorMsg(ex);
                        mPostStatus = false;
                    }

                    @Override
                    public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                        removeProgressDialog();
                        mPostStatus = false;
                        final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(ComplaintActivity.this).inflate(R.layout.activity_repair_note, null);
                        ((TextView) (linearLayout.findViewById(R.id.msg_text))).setText(R.string.complaint_note);
                        // The dialog is shown before its window content is replaced, so the custom
                        // layout takes the place of the dialog's own view.
                        final Dialog dialog = new AlertDialog.Builder(ComplaintActivity.this).create();
                        dialog.show();
                        Window window = dialog.getWindow();
                        window.setContentView(linearLayout);
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                goToHistory();
                            }
                        });
                        linearLayout.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                goToHistory();
                            }
                        });
                        linearLayout.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                goToHistory();
                            }
                        });
                    }
                });

                ComplaintActivity.this.performRequest(request);

                return null;
            }
        }.execute();
    }

    /**
     * Opens the history screen with the iscomplaint flag set to 1, and finishes this screen so
     * Back does not return to the filled form.
     */
    private void goToHistory() {
        Intent intent = new Intent(ComplaintActivity.this, ComplaintHistoryActivity.class);
        intent.putExtra("iscomplaint", 1);
        startActivity(intent);
        finish();
    }

    /**
     * Reads a thumbnail through MediaMetadataRetriever, called by reflection. Up to GINGERBREAD it
     * uses captureFrame. Later versions first decode any embedded picture and, if none is found,
     * take a frame from getFrameAtTime. Any failure is logged and null is returned. The retriever
     * is released whenever it was created.
     */
    public static Bitmap createVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        Class<?> clazz = null;
        Object instance = null;

        try {
            clazz = Class.forName("android.media.MediaMetadataRetriever");
            instance = clazz.newInstance();
            Method method = clazz.getMethod("setDataSource", String.class);
            method.invoke(instance, videoPath);

            // API level 9 and below use captureFrame
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                bitmap = (Bitmap) clazz.getMethod("captureFrame").invoke(instance);
            } else {
                byte[] data = (byte[]) clazz.getMethod("getEmbeddedPicture").invoke(instance);
                if (data != null) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                if (bitmap == null) {
                    bitmap = (Bitmap) clazz.getMethod("getFrameAtTime").invoke(instance);
                }
            }
        } catch (RuntimeException ex) {
            Log.e("TAG", "createVideoThumbnail", ex);
        } catch (InstantiationException ex) {
            Log.e("TAG", "createVideoThumbnail", ex);
        } catch (IllegalAccessException ex) {
            Log.e("TAG", "createVideoThumbnail", ex);
        } catch (NoSuchMethodException ex) {
            Log.e("TAG", "createVideoThumbnail", ex);
        } catch (ClassNotFoundException ex) {
            Log.e("TAG", "createVideoThumbnail", ex);
        } catch (InvocationTargetException ex) {
            Log.e("TAG", "createVideoThumbnail", ex);
        } finally {
            if (clazz != null && instance != null) {
                try {
                    clazz.getMethod("release").invoke(instance);
                } catch (Exception ex) {
                    // ignore
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns the DATA column of the first row for the URI. It returns null when the query gives
     * no cursor or no rows, and the cursor is always closed.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String res = null;
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                res = cursor.getString(column_index);
            }
        } finally {
            cursor.close();
        }
        return res;
    }

    /**
     * Hands TAG to the base activity.
     */
    @Override
    public String setTag() {
        return TAG;
    }
}
