/*
 * Runs the repair-request form: the user picks a house, room and part, enters a phone number and
 * description, and can add a voice note, up to three photos, one video and a preferred time. On
 * start, two RepairDataModel requests load the count of unrated repairs and the room and location
 * lists. The room and location lists fill the room and part spinners. On submit, validator checks
 * the fields, and attemptPostData uploads each attachment in parallel. It then waits on a
 * background task until every upload callback has reported, and sends one add request built from
 * the shared params entity. Voice playback drives an icon animation: a Timer on a background
 * thread posts frame numbers to a Handler that swaps images on the main thread.
 */
package com.drarevia.property.activities.repair;

import android.app.Activity;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.CommonWebViewActivity;
import com.drarevia.property.adapters.AlbumUploadAdapter;
import com.drarevia.property.adapters.HopeTimesAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.entities.HopeTimesModel;
import com.drarevia.property.entities.RepairNumEntity;
import com.drarevia.property.entities.RepairRoomLocationApiListEntity;
import com.drarevia.property.entities.RepairUrlDataEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.RepairAddRequestEntity;
import com.drarevia.property.entities.request.RepairUrlDataRequestEntity;
import com.drarevia.property.models.repair.RepairDataModel;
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
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 报修
 */
public class RepairActivity extends XTActionBarActivity implements View.OnClickListener {
    /**
     * Used for logging and returned by setTag.
     */
    public static final String TAG = RepairActivity.class.getSimpleName();
    /**
     * Count of unrated repairs, as text from the server; any value other than "0" brings up the
     * reminder dialog.
     */
    String repairNum;
    /**
     * Picker for camera, gallery, video or cancel. showActionDialog builds it once, and it is
     * dismissed from several click paths and from onActivityResult.
     */
    private DialogPlus actionDialog;
    /**
     * Built on first use by showPlayVideoDialog and reused for every later video.
     */
    private DialogPlus videoDialog;

    private String typeStr = "0";

    private EditText mPhoneView;
    private EditText mContentView;
    private EditText mOtherTime;
    private RecordButton mRecordButton;
    private LinearLayout controlLayout;
    private ScrollView mScrollView;
    private ImageView mGetPhotos;
    private ImageView mPlayImage;
    private TextView mTimeText;
    private TextView mWriteNumView;
    private TextView mTypeText;
    private TextView mTypeName;
    private LinearLayout mRepairDate;
    private ExpandGridView mRepairDatelist;
    private LinearLayout mRepairNewRoomLl;
    private LinearLayout mRepairNewPartLl;
    private AlbumUploadAdapter mAlbumAdapter;

    /**
     * One player shared by the record-end duration probe, startPlaying, stopPlaying and the
     * animation timer task; onDestroy releases it.
     */
    private MediaPlayer mPlayer = new MediaPlayer();

    private HopeTimesAdapter hopeTimesAdapter;
    /**
     * Three preset time entries; the grid click listener keeps at most one of them checked.
     */
    private List<HopeTimesModel> hopeTimes = new ArrayList<>();

    private InputMethodManager inputMethodManager;
    /**
     * Date of the checked preset entry, or "" when none is checked or the free-text time has taken
     * focus.
     */
    private String hopeType = "";
    /**
     * Free-text time copied from mOtherTime at submit; when non-empty it takes priority over
     * hopeType.
     */
    private String time = "";
    /**
     * Snapshots of the adapter's videos and photos, taken again in validator and in
     * attemptPostData.
     */
    private List<AlbumUploadAdapter.ImageItem> videoList = new ArrayList<>();
    private List<AlbumUploadAdapter.ImageItem> photoList = new ArrayList<>();
    /**
     * Path of the finished voice recording; "" means no recording, and both validator and
     * attemptPostData test for that.
     */
    String mRecordPath = "";
    /**
     * Created by playAudioAnimation and cleared by stopTimer; both are null while no animation
     * runs.
     */
    Timer mTimer = null;
    TimerTask mTimerTask = null;
    /**
     * Package of a launcher app labelled as a camera, found by querySysAppInfo; it keeps its value
     * across calls until another match replaces it.
     */
    String packName;
    /**
     * Current animation frame. It is kept between plays, so a new play continues the cycle where
     * the last one stopped.
     */
    int index = 1;
    AudioAnimationHandler audioAnimationHandler = null;
    /**
     * One request entity for the whole screen, filled by the room and part spinners, the upload
     * callbacks and attemptPostData. It is never recreated, so a value set by an earlier attempt
     * stays until it is overwritten.
     */
    private RepairAddRequestEntity params = new RepairAddRequestEntity();
    // Controls
    private AppCompatSpinner mHouseSpinner;
    private AppCompatSpinner mRoomSpinner;
    private AppCompatSpinner mPartSpinner;
    /**
     * House name to house id, in insertion order; the house spinner shows the keys, and submission
     * looks up the id by the selected name.
     */
    private Map<String, String> mHouse = new LinkedHashMap<>();
    private RepairDataModel mDataModel = new RepairDataModel();

    /**
     * True from the start of attemptPostData until the request fails or succeeds or a photo upload
     * fails; validator does not submit while it is set, so a second tap is ignored.
     */
    private boolean mPostStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initialize binds the views that the request callbacks later use. initSpinner inside it
        // may call finish when no house is bound, yet both requests below are still sent.
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        setXTContentView(R.layout.activity_repair);
        initialize();
        initData();
        getLoactionList();
    }

    public void getLoactionList() {
        // Loads rooms and locations under a progress dialog. A location belongs to a room when its
        // pid equals the room's rid, and the part list starts with the first room's locations.
        // Example: rooms A (rid 7) and B (rid 9) with locations X (pid 7) and Y (pid 9) give a
        // part spinner that first shows only X.
        showProgressDialog(R.string.gl_wait_msg);
        performRequest(
                mDataModel.repairroomlocationapi(this,
                        new GSonRequest.Callback<RepairRoomLocationApiListEntity>() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                removeProgressDialog();
                                showErrorMsg(error);
                            }

                            @Override
                            public void onResponse(RepairRoomLocationApiListEntity entity) {
                                removeProgressDialog();
                                // initRoomSpinner installs a listener that rebuilds the part list
                                // whenever a room is selected.
                                initRoomSpinner(entity);
                                List<String> locationlist = new ArrayList<>();
                                // Guards get(0) when the server sends no rooms; the part list then
                                // stays empty.
                                if (entity.getRoomlist().size() > 0) {
                                    for (RepairRoomLocationApiListEntity.LocationListEntity location : entity
                                            .getLocationlist()) {
                                        if (entity.getRoomlist().get(0).getRid()
                                                .equals(location.getPid())) {
                                            locationlist.add(location.getName());
                                        }
                                    }
                                }
                                initPartSpinner(locationlist);
                                if (entity.getRoomlist().size() > 0) {
                                    mRoomSpinner.setSelection(0);
                                }
                                if (entity.getLocationlist().size() > 0) {
                                    mPartSpinner.setSelection(0);
                                }
                            }
                        }));
    }

    private void initData() {
        // Fetches how many repairs still wait for a rating. It uses the loading view rather than
        // the progress dialog that getLoactionList shows.
        onShowLoadingView();
        performRequest(
                mDataModel.repairNum(this, new GSonRequest.Callback<RepairNumEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(RepairNumEntity entity) {
                        onLoadingComplete();
                        repairNum = entity.getCount();
                        // Compared as text, so only the exact string "0" skips the reminder.
                        if (!repairNum.equals("0")) {
                            showDialog();
                        }
                    }
                }));
    }


    private void showDialog() {
        // The dialog cannot be cancelled, so the user must choose a button. The positive button
        // only closes it; the negative one opens the history screen and leaves this form in the
        // back stack.
        new AlertDialog.Builder(this).setTitle("您有" + repairNum + "个未评价报修")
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
                        Intent intent = new Intent(RepairActivity.this, RepairHistoryActivity.class);
                        startActivity(intent);
                    }
                }).show();
    }

    private void initialize() {
        // Adds a history icon to the action bar, binds every view, sets up the preferred-time
        // grid, the voice recorder, the attachment grid and the house spinner, and fills in the
        // phone from the current user.
        getXTActionBar().setTitleText("报修");
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.ic_history);
        getXTActionBar().addRightView(imageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RepairActivity.this, RepairHistoryActivity.class);
                startActivity(intent);
            }
        });
        mRepairDate = (LinearLayout) findViewById(R.id.repair_date_layout);
        mRepairDatelist = (ExpandGridView) findViewById(R.id.hope_date_list);
        mGetPhotos = (ImageView) findViewById(R.id.get_photo);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mRecordButton = (RecordButton) findViewById(R.id.record_button);
        mPlayImage = (ImageView) findViewById(R.id.play_image);
        mTimeText = (TextView) findViewById(R.id.time_text);
        mTypeText = (TextView) findViewById(R.id.type_text);
        mTypeName = (TextView) findViewById(R.id.type_name);
        GridView gridView = (GridView) findViewById(R.id.album_gv);

        mHouseSpinner = (AppCompatSpinner) findViewById(R.id.house_spinner);
        mRoomSpinner = (AppCompatSpinner) findViewById(R.id.room_spinner);
        mPartSpinner = (AppCompatSpinner) findViewById(R.id.part_spinner);

        mOtherTime = (EditText) findViewById(R.id.other_time_edit);

        mPhoneView = (EditText) findViewById(R.id.phone_edit);
        mContentView = (EditText) findViewById(R.id.content_edit);
        mWriteNumView = (TextView) findViewById(R.id.write_num_text);

        mRepairNewRoomLl = (LinearLayout) findViewById(R.id.repair_new_room_ll);
        mRepairNewPartLl = (LinearLayout) findViewById(R.id.repair_new_part_ll);
        controlLayout = (LinearLayout) findViewById(R.id.control_ly);
        mContentView.requestFocus();
        findViewById(R.id.have_tel).setOnClickListener(this);

        mTypeText.setText("报修内容");
        mTypeName.setText("收费标准");
        mRepairDate.setVerticalGravity(View.VISIBLE);
        // Both the room row and the part row are made visible here; getLoactionList fills their
        // lists later.
        mRepairNewPartLl.setVisibility(View.VISIBLE);
        mRepairNewRoomLl.setVisibility(View.VISIBLE);

        mTypeName.setOnClickListener(this);

        // Three entries with dates "0", "1" and "2". The first is checked by default, and hopeType
        // starts from its date, as the complaint screen takes it.
        for (int i = 0; i < 3; i++) {
            HopeTimesModel hopeTime = new HopeTimesModel();
            hopeTime.setTimeDate("" + i);
            hopeTime.setIsCheck(false);
            hopeTimes.add(hopeTime);
        }
        //设置默认
        hopeTimes.get(0).setIsCheck(true);
        hopeType = hopeTimes.get(0).getTimeDate();
        hopeTimesAdapter = new HopeTimesAdapter(this, hopeTimes);
        mRepairDatelist.setAdapter(hopeTimesAdapter);
        //设置布局
        int size = hopeTimes.size();
        // Grid sizing: with fewer than four entries, each column takes an equal share of the
        // screen width. With four or more, each takes a quarter and the grid grows wider than the
        // screen. Example: three entries on a 1080 px screen give 360 px columns and a 1080 px
        // grid; on 1081 px the columns are still 360 px because of integer division.
        int allSize;
        int length;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        if (size >= 4) {     //显示四个或以上 则每行四个
            allSize = size;
            length = mScreenWidth / 4;
        } else {    //小于4个的话 均分左右间距
            allSize = size;
            length = mScreenWidth / size;
        }


        // The width is columns times column width, and NO_STRETCH below keeps each column at
        // exactly length pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allSize * length, LinearLayout.LayoutParams.MATCH_PARENT);
        mRepairDatelist.setLayoutParams(params); // 设置GirdView布局参数

        mRepairDatelist.setColumnWidth(length);// 设置列表项宽
        mRepairDatelist.setHorizontalSpacing(0); // 设置列表项水平间距

        mRepairDatelist.setStretchMode(GridView.NO_STRETCH);
        // All entries sit in a single row.
        mRepairDatelist.setNumColumns(size); // 设置列数量=条目数目

        mRepairDatelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the checked entry unchecks it and clears hopeType. Tapping any other
                // entry checks it, copies its date into hopeType, and empties and unfocuses the
                // free-text time. Every other entry is unchecked, so at most one stays checked.
                for (int i = 0; i < hopeTimes.size(); i++) {
                    if (position == i) {
                        if (hopeTimes.get(i).isCheck()) {
                            hopeType = "";
                            hopeTimes.get(i).setIsCheck(false);
                        } else {
                            hopeType = hopeTimes.get(i).getTimeDate();
                            hopeTimes.get(i).setIsCheck(true);
                            // The free-text time is emptied because a non-empty mOtherTime would
                            // override hopeType at submit.
                            mOtherTime.setText("");
                            mOtherTime.clearFocus();
                        }
                    } else {
                        hopeTimes.get(i).setIsCheck(false);
                    }
                }
                hopeTimesAdapter.notifyDataSetChanged();
            }
        });

        mGetPhotos.setOnClickListener(this);

        mPhoneView.setOnClickListener(this);
        mRecordButton.setAudioRecord(new RecordButton.AudioRecorder());
        mRecordButton.setRecordListener(new RecordButton.RecordListener() {
            @Override
            public void recordEnd(String recordTemName) {
                Log.d(TAG, recordTemName);
                // When recording ends, the play and delete controls replace the record button, and
                // the file is opened once only to read its length. The duration is milliseconds
                // divided by 1000 with integer division, so 4500 ms shows as 4''.
                controlLayout.setVisibility(View.VISIBLE);
                mRecordButton.setVisibility(View.GONE);
                mRecordPath = recordTemName;

                try {
                    mPlayer.reset();
                    mPlayer.setDataSource(mRecordPath);
                    mPlayer.prepare();
                    mTimeText.setText(String.format("%s''", (mPlayer.getDuration() / 1000)));
                } catch (IOException e) {
                    // A file that cannot be prepared is treated as missing record permission: the
                    // controls switch back to the record button and a toast points to the
                    // settings.
                    mRecordButton.dismissDialog();
                    controlLayout.setVisibility(View.GONE);
                    mRecordButton.setVisibility(View.VISIBLE);
                    Toast.makeText(RepairActivity.this, "请在设置中打开录音权限", Toast.LENGTH_LONG).show();
                    Log.e(TAG, "prepare() failed");
                }
            }
        });
        findViewById(R.id.play_ly).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.action_request).setOnClickListener(this);

        // While the finger is on the record button, the scroll view is told not to intercept, so a
        // hold-to-record gesture is not taken over by scrolling. Any action other than ACTION_UP
        // keeps that block on. Returning false lets RecordButton handle the touch itself.
        mRecordButton.setOnTouchListener((view1, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                mScrollView.requestDisallowInterceptTouchEvent(false);
            else
                mScrollView.requestDisallowInterceptTouchEvent(true);
            return false;
        });

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_focused);
        // The item type decides what a click does: 1 opens the media picker, 2 plays that video,
        // and any other type asks to remove the image. The keyboard is hidden first so it does not
        // cover the picker.
        gridView.setAdapter(mAlbumAdapter = new AlbumUploadAdapter(this, bmp, 2));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideMySoftKeyboard();
                if (1 == mAlbumAdapter.getItem(position).getType()) {
                    showActionDialog();
                } else if (2 == mAlbumAdapter.getItem(position).getType()) {
                    showPlayVideoDialog(mAlbumAdapter.getItem(position).getPath());

                } else {
                    confirmRemoveAlbum(mAlbumAdapter, position);
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only video items consume the long press, and they are offered for removal.
                if (2 == mAlbumAdapter.getItem(position).getType()) {
                    confirmRemoveVideo(mAlbumAdapter, position);
                    return true;
                }
                return false;
            }
        });

        initSpinner();
        UserInfoEntity currentUser = DrareViaApplication.getInstance().getCurrentUser();
        if (currentUser != null) {
            // The phone field is filled only when a current user exists.
            mPhoneView.setText(currentUser.getPhone());
        }

        mContentView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Returns true, consuming the action, only when it arrives with an Enter key
                // event; a null event, as sent for IME action buttons, is not consumed.
                return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        mOtherTime.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Same Enter handling as the description field.
                return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        mContentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 500. The watcher only counts; it does not cut
                // the text.
                mWriteNumView.setText(String.format("%s/500", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Focusing the free-text time unchecks every preset entry and clears hopeType.
        mOtherTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Losing focus changes nothing, so a cleared preset stays cleared until a grid
                // entry is tapped.
                if (b) {
                    hopeType = "";
                    for (HopeTimesModel m : hopeTimes) {
                        m.setIsCheck(false);
                    }
                    hopeTimesAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * 隐藏软键盘
     */
    void hideMySoftKeyboard() {
        // Skips the call when the window's soft input mode equals exactly SOFT_INPUT_STATE_HIDDEN,
        // and when no view has focus, because the keyboard is hidden through the focused view's
        // window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void querySysAppInfo() {
        // 创建临时Intent用于寻找匹配的Activities
        PackageManager mPackageManager = getPackageManager();
        // Scans every launcher activity and stores in packName the package of the last one whose
        // label matches either camera label. It also prints each app's label, activity and package
        // to standard output.
        Intent mIntent = new Intent(Intent.ACTION_MAIN, null);
        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 通过查询，获得所有ResolveInfo对象.
        List<ResolveInfo> resolveInfos = mPackageManager.queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo reInfo : resolveInfos) {
            String activityName = reInfo.activityInfo.name; // 获得该应用程序的启动Activity的name
            String pkgName = reInfo.activityInfo.packageName; // 获得应用程序的包名
            String appLabel = (String) reInfo.loadLabel(mPackageManager); // 获得应用程序的Label
            // An exact text match against two fixed labels; a camera app with any other label
            // leaves packName unchanged.
            if (appLabel.equals("相机") || appLabel.equals("照相机")) {
                packName = pkgName;
            }
            reInfo.loadIcon(mPackageManager); // 获得应用程序图标
            System.out.println(appLabel + " activityName---" + activityName + " pkgName---" + pkgName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Handles the form's own views and the picker dialog's buttons, which showActionDialog
            // wires to this same listener.
            case R.id.have_tel://点击
                // Focuses the phone field and selects the whole number so typing replaces it, then
                // asks for the soft keyboard.
                mPhoneView.requestFocus();//获取焦点
                mPhoneView.setSelectAllOnFocus(true);
                mPhoneView.selectAll();//全选
                InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mPhoneView, 0);
                break;
            case R.id.get_photo:

                showActionDialog();
                break;
            case R.id.from_camera:
                // Photos are capped at three. The capture intent is pinned to the packName camera
                // when one of its handlers belongs to that package; otherwise the system picks the
                // handler. No output file is given, so the result carries only the small bitmap
                // that onActivityResult reads from the data extra.
                if (mAlbumAdapter.getPhotos().size() < 3) {
                    querySysAppInfo();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo res : list) {
                        ActivityInfo ai = res.activityInfo;
                        if (packName != null && packName.length() > 0 && packName.equals(ai.applicationInfo.packageName)) {
                            intent.setComponent(new ComponentName(ai.packageName, ai.name));
                        }
                    }
                    startActivityForResult(intent, 102);
                } else {
                    // At the cap, the picker is closed before the toast so it does not stay open
                    // over the form.
                    if (actionDialog != null && actionDialog.isShowing()) {
                        actionDialog.dismiss();
                    }
                    showToast("最多上传三张图片", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.from_images:
                // Gallery picks share the three-photo cap; the result comes back with code 103.
                if (mAlbumAdapter.getPhotos().size() < 3) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 103);
                } else {
                    if (actionDialog != null && actionDialog.isShowing()) {
                        actionDialog.dismiss();
                    }
                    showToast("最多上传三张图片", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.from_video:
                // Only one video is allowed; the recorder screen returns its file path with code
                // 101.
                if (mAlbumAdapter.getVideos().size() == 0) {
                    startActivityForResult(new Intent(this, MovieRecorderActivity.class), 101);
                } else {
                    if (actionDialog != null && actionDialog.isShowing()) {
                        actionDialog.dismiss();
                    }
                    showToast("最多上传一个视频", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.from_cancel:
                if (actionDialog != null && actionDialog.isShowing()) {
                    actionDialog.dismiss();
                }
                break;
            case R.id.type_name:
                // Opens the fee-standard page, titled with the label's current text.
                startActivity(CommonWebViewActivity.makeIntent(this, API.REPAIR_PROTOCOL_URL, mTypeName.getText().toString()));
                break;
            case R.id.play_ly:
                // Toggles playback of the voice note.
                if (null != mPlayer && mPlayer.isPlaying()) {
                    stopPlaying();
                } else {
                    startPlaying();
                }
                break;
            case R.id.btn_delete:
                // Deletes the recording file and stops the player, then clears mRecordPath so
                // validator and attemptPostData see no voice note. The record button comes back
                // even when no path was set.
                if (!TextUtils.isEmpty(mRecordPath)) {
                    File tem = new File(mRecordPath);
                    if (tem.exists())
                        tem.delete();
                    mPlayer.stop();
                    mRecordPath = "";
                }
                controlLayout.setVisibility(View.GONE);
                mRecordButton.setVisibility(View.VISIBLE);
                break;
            case R.id.action_request:
                validator();
                break;
            default:
                break;
        }
    }

    private void getUrl() {
        // Asks the server for a page address for the selected house, whose id is looked up by its
        // spinner name in mHouse, and opens the page in the web view with no title. Errors only
        // show a message.
        RepairUrlDataRequestEntity requestEntity = new RepairUrlDataRequestEntity();
        requestEntity.setHouseid(mHouse.get(mHouseSpinner.getSelectedItem()));
        performRequest(mDataModel.getURlData(this, requestEntity,
                new GSonRequest.Callback<RepairUrlDataEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(RepairUrlDataEntity repairUrlDataEntity) {
                        String url = repairUrlDataEntity.getContent();
                        startActivity(CommonWebViewActivity.makeIntent(RepairActivity.this, url, null));
                    }
                })
        );
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // The picker closes first, whatever the result. Request codes: 101 is the video recorder,
        // 102 the camera and 103 the gallery; results other than RESULT_OK are ignored.
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && 101 == requestCode) {
            //视频录制返回
            String path = data.getStringExtra("path");
            Bitmap videoThumbnail = createVideoThumbnail(path);
            mAlbumAdapter.addVideoBitmap(videoThumbnail, path);

        } else if (Activity.RESULT_OK == resultCode && 102 == requestCode) {
            Bitmap bm = null;
            // The bitmap comes from the data extra. An immutable copy is written under a generated
            // name in the app image folder on external storage, and the folder is created when
            // absent.
            bm = (Bitmap) data.getExtras().get("data");
            String mCurrentPhotoPath = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);

            File file = new File(Environment.getExternalStorageDirectory() + File.separator + SysConstants.APP_IMAGE);
            if (!file.exists()) {
                file.mkdirs();
            }
            File tmpFile = null;
            try {
                // tmpFile is assigned before the write. When writing throws, nothing is added.
                tmpFile = new File(file, mCurrentPhotoPath);
                ImageUtils.writeToSdcard(bm.copy(bm.getConfig(), false), tmpFile);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("图片保存失败", Toast.LENGTH_SHORT);
                return;
            }
            // The adapter gets the in-memory bitmap for display and the file path for the later
            // upload.
            mAlbumAdapter.addImageBitmap(bm, tmpFile == null ? "" : tmpFile.getPath());

        } else if (Activity.RESULT_OK == resultCode && 103 == requestCode) {
            // Only URIs with an authority are handled. The file path is read from the MediaStore
            // DATA column, and the full image is decoded from it.
            Uri selectedImage = data.getData();
            //正常文件
            if (!TextUtils.isEmpty(selectedImage.getAuthority())) {
                String imgPath = getRealPathFromURI(
                        selectedImage);
                Bitmap bm = BitmapFactory.decodeFile(imgPath);
                mAlbumAdapter.addImageBitmap(bm, imgPath);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback when the screen leaves the foreground; the animation timer then sees
        // playback stopped and resets the icon.
        stopPlaying();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before the player is released, so no further tick is scheduled to
        // query the released player.
        stopTimer();
        mPlayer.release();
        super.onDestroy();
    }

    private String getRealPathFromURI(Uri contentUri) {
        // Returns null when the resolver gives no cursor or the cursor has no row; when a cursor
        // exists, it is closed in either case.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null,
                null);
        if (cursor == null) {
            return null;
        }
        String res = null;
        try {
            if (cursor.moveToFirst()) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                res = cursor.getString(column_index);
            }
        } finally {
            cursor.close();
        }
        return res;
    }

    private void showPlayVideoDialog(String path) {
        // Empty paths are ignored. The dialog and its layout are built once and reused; each call
        // attaches a fresh MediaController, loads the path as a URI and starts playback before the
        // dialog shows.
        if (!TextUtils.isEmpty(path)) {
            if (videoDialog == null) {
                View views = getLayoutInflater().inflate(R.layout.layout_video_play_dialog, null);
                videoDialog = DialogPlus.newDialog(this)
                        .setContentHolder(new ViewHolder(views))
                        .setGravity(Gravity.CENTER)
                        .setCancelable(true)
                        .create();
            }
            VideoView videoView = (VideoView) videoDialog.getHolderView().findViewById(R.id.video_view);
            MediaController mediaController = new MediaController(this);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse(path));
            videoView.start();
            videoDialog.show();
        }

    }


    private void showActionDialog() {
        // Built on first use and kept, so its four buttons are wired to onClick only once.
        if (actionDialog == null) {
            View views = getLayoutInflater().inflate(R.layout.layout_take_multimedia_dialog, null);
            actionDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(views))
                    .setCancelable(true)
                    .create();

            actionDialog.getHolderView().findViewById(R.id.from_video).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_camera).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_images).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_cancel).setOnClickListener(this);
        }
        actionDialog.show();
    }

    private void confirmRemoveAlbum(final AlbumUploadAdapter adapter, final int pos) {
        // After the user confirms, removes the adapter item at the position captured when the
        // image was clicked.
        new SweetAlertDialog(this)
                .setTitleText("确认移除已添加图片吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        adapter.remove(pos);
                        sweetAlertDialog.dismiss();
                    }
                })
                .showCancelButton(true)
                .show();
    }

    private void confirmRemoveVideo(final AlbumUploadAdapter adapter, final int pos) {
        // After the user confirms, removes the video at the position captured on the long press.
        new SweetAlertDialog(this)
                .setTitleText("确认移除已添加的视频吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        adapter.remove(pos);
                        sweetAlertDialog.dismiss();
                    }
                })
                .showCancelButton(true)
                .show();
    }

    /**
     * 开始播放录音
     */
    private void startPlaying() {
        try {
            // reset returns the player to its idle state, which setDataSource requires, so the
            // same recording can be replayed after a stop.
            mPlayer.reset();
            mPlayer.setDataSource(mRecordPath);
            mPlayer.prepare();
            mTimeText.setText(String.format("%s''", (mPlayer.getDuration() / 1000)));
            mPlayer.start();
            // The animation starts only after start succeeds; an IOException is only logged, and
            // no animation runs.
            playAudioAnimation(mPlayImage);
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
        }
    }

    /**
     * 停止播放录音
     */
    private void stopPlaying() {
        // Stops only an active player, so a call from onStop with nothing playing does nothing.
        if (mPlayer.isPlaying())
            mPlayer.stop();
    }


    /**
     * 启动周期性切换语音播放图标
     */
    private void playAudioAnimation(ImageView imageView) {
        // Any earlier timer is cancelled, and the earlier handler is told to show the resting
        // frame before a new handler takes the given view. The handler is created on the calling
        // main thread, so the frame changes that the timer thread sends run there.
        stopTimer();
        mTimer = new Timer();
        if (null != audioAnimationHandler) {
            Message msg = new Message();
            msg.what = 3;
            audioAnimationHandler.sendMessage(msg);
        }
        audioAnimationHandler = new AudioAnimationHandler(imageView);
        mTimerTask = new TimerTask() {
            // Set on the first tick that sees playback, so the task stops itself only after
            // playback has started and then ended.
            public boolean hasPlayed = false;

            @Override
            public void run() {
                if (mPlayer.isPlaying()) {
                    hasPlayed = true;
                    // 音频播放正常动画
                    index = (index + 1) % 3;
                    // Frames cycle through 0, 1 and 2, starting after the stored index. From index
                    // 1 the sequence is 2, 0, 1, 2, with one step every 500 ms.
                    Message msg = new Message();
                    msg.what = index;
                    audioAnimationHandler.sendMessage(msg);
                } else {
                    // 音频播放图标复原
                    Message msg = new Message();
                    // 3 falls outside the frame cases, so the handler shows its resting frame.
                    msg.what = 3;
                    audioAnimationHandler.sendMessage(msg);
                    if (hasPlayed) {
                        // Called from the timer thread itself; cancelling from inside a running
                        // task lets that run finish and schedules no further runs.
                        stopTimer();
                    }
                }
            }
        };
        // The first tick runs at once, then one every 500 ms.
        mTimer.schedule(mTimerTask, 0, 500);
    }

    /**
     * 语音播放图标缓慢切换的Handler
     *
     */
    private static class AudioAnimationHandler extends Handler {
        /**
         * The only reference the handler keeps; as a static nested class it holds no implicit
         * reference to the activity.
         */
        ImageView imageView;

        public AudioAnimationHandler(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Values 0, 1 and 2 pick the three playing frames. Any other value, such as 3, shows
            // the third frame, which also serves as the resting icon.
            switch (msg.what) {
                case 0:
                    imageView
                            .setImageResource(R.drawable.voice_playing_f1);
                    break;
                case 1:
                    imageView
                            .setImageResource(R.drawable.voice_playing_f2);
                    break;
                case 2:
                    imageView
                            .setImageResource(R.drawable.voice_playing_f3);
                    break;
                default:
                    imageView
                            .setImageResource(R.drawable.voice_playing_f3);
            }
        }

    }

    /**
     * 停止录音动画切换设置定时器
     */
    private void stopTimer() {
        // Cancels both the timer and the task and clears the fields, so a repeated call, or a call
        // with nothing running, does nothing.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void initLocation() {
        // Starts a location client that scans every 1000 ms with GPS on and address lookup. The
        // first fix stores its address text in params as the repair location and stops the client.
        final LocationClient locationClient = new LocationClient(getApplicationContext()); //声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型为百度经纬度坐标
        option.setScanSpan(1000);//设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {  //注册监听函数
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                params.setRlocation(bdLocation.getAddrStr());
                locationClient.stop();
            }
        });
        locationClient.start();//调用此方法开始定位
    }

    /**
     * 绑定房产Spinner
     */
    private void initSpinner() {
        //绑定房产id
        for (UserInfoEntity.Houses house : DrareViaApplication.getInstance().getCurrentUser().getHouses()) {
            // The bound check reads the current community, not the house, so it gives the same
            // answer for every house: either all houses are added or none. A repeated house name
            // keeps the last id and appears once.
            if ("Y".equals(DrareViaApplication.getInstance().getCurrentCommunity().getIsBound())) {
                String id = house.getHouseid();
                String housename = house.getHousename();
                mHouse.put(housename, id);
            }
        }
        // finish only schedules the close; the method carries on and binds an empty adapter.
        if (mHouse.size() == 0) {
            showToast("您还未绑定房产", Toast.LENGTH_SHORT);
            finish();
        }

        // Names follow mHouse's insertion order, which is the order of the user's houses.
        List<String> names = new ArrayList<>();
        for (String n : mHouse.keySet()) {
            names.add(n);
        }

        mHouseSpinner.setAdapter(new ArrayAdapter(this, R.layout.simple_item, names));
    }

    private void initRoomSpinner(final RepairRoomLocationApiListEntity entity) {
        List<String> namerooms = new ArrayList<>();
        final List<RepairRoomLocationApiListEntity.RoomListEntity> roomlist = entity.getRoomlist();
        for (RepairRoomLocationApiListEntity.RoomListEntity m : roomlist) {
            namerooms.add(m.getName());
        }
        mRoomSpinner.setAdapter(new ArrayAdapter(this, R.layout.simple_item, namerooms));
        mRoomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a room stores its name and rebuilds the part list from the locations
                // whose pid equals the room's rid. It also sets the location to the first of them.
                // When no location matches, params keeps its previous location while the part
                // spinner empties.
                params.setRoom(roomlist.get(position).getName());
                List<String> locationlist = new ArrayList<>();
                for (RepairRoomLocationApiListEntity.LocationListEntity location : entity.getLocationlist()) {
                    if (roomlist.get(position).getRid().equals(location.getPid())) {
                        locationlist.add(location.getName());
                        // Runs on every match but always stores element 0, the first matching
                        // location.
                        params.setLocation(locationlist.get(0));
                    }
                }
                initPartSpinner(locationlist);
                if (locationlist.size() > 0) {
                    mPartSpinner.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initPartSpinner(final List<String> locationlist) {
        // The adapter and listener are replaced together, so the listener always reads from the
        // list the spinner shows.
        mPartSpinner.setAdapter(new ArrayAdapter(this, R.layout.simple_item, locationlist));
        mPartSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                params.setLocation(locationlist.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void validator() {
        // Checks run in order and stop at the first failure: an empty phone, a phone that
        // isVaildPhoneNumber rejects, then a form with no text, no recording, no video and no
        // photo. Example: a valid phone with empty text and one photo passes.
        mPhoneView.setError(null);
        mContentView.setError(null);

        String phone = mPhoneView.getText().toString();
        String content = mContentView.getText().toString();
        videoList = mAlbumAdapter.getVideos();
        photoList = mAlbumAdapter.getPhotos();
        boolean cancel = false;
        View focusView = null;

        // Check for a valid phone
        if (TextUtils.isEmpty(phone)) {
            mPhoneView.setError(getString(R.string.prompt_username));
            focusView = mPhoneView;
            cancel = true;
        } else if (!StringUtils.isVaildPhoneNumber(phone)) {
            mPhoneView.setError(getString(R.string.error_invalid_username));
            focusView = mPhoneView;
            cancel = true;
        } else if (TextUtils.isEmpty(content) && "".equals(mRecordPath) && videoList.size() < 1 && photoList.size() < 1) {
            mContentView.setError("请输入报修的内容");
            focusView = mContentView;
            cancel = true;
            Toast.makeText(RepairActivity.this, "文字、图片和语音，任选其一提交", Toast.LENGTH_SHORT).show();
        }
        if (cancel) {
            // Moves focus to the field that carries the error.
            focusView.requestFocus();
        } else {
            // While an attempt is in progress the tap is ignored.
            if (!mPostStatus) {
                attemptPostData();
            }
        }
    }

    private void attemptPostData() {
        // The free-text time is read before any upload starts. The request sends it when it is
        // non-empty, and the checked preset's date otherwise.
        time = mOtherTime.getText().toString();
        // Set before any upload starts, so a second tap is ignored until this attempt ends.
        mPostStatus = true;
        showProgressDialog(R.string.gl_wait_msg);
        String phone = mPhoneView.getText().toString();
        String content = mContentView.getText().toString();
        params.setPhone(phone);
        params.setRcontent(content);

        // The house id is looked up by the name shown in the spinner.
        params.setHouseid(mHouse.get(mHouseSpinner.getSelectedItem()));
        // allCount counts started uploads, and count counts finished callbacks of either outcome;
        // submission goes on once they match. Example: a voice note, one video and two photos give
        // allCount 4.
        int allCount = 0;
        AtomicInteger count = new AtomicInteger(0);
        AtomicBoolean failed = new AtomicBoolean(false);
        if (!TextUtils.isEmpty(mRecordPath)) {
            // Voice, video and photos are uploaded in parallel, using type codes 3, 4 and 5. When
            // a voice or video upload fails, only a toast is shown, the field stays unset and
            // submission goes on without it. A failed photo stops the submission.
            UploadFileHelper.upload(3, mRecordPath, new SaveCallback() {
                @Override
                public void onSuccess(String url) {
                    // The URL passed to onSuccess is stored as the voice file name.
                    params.setRadioname(url);
                    count.addAndGet(1);
                }

                @Override
                public void onFailure(String requestId, OSSException exception) {
                    count.addAndGet(1);
                    showToast("语音上传失败！", Toast.LENGTH_SHORT);
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
            // Counted after the upload call, while video and photos are counted before theirs; the
            // wait reads the total only after every upload has been started.
            allCount++;
        }
        //视频信息
        videoList = mAlbumAdapter.getVideos();
        photoList = mAlbumAdapter.getPhotos();
        if (videoList.size() > 0) {
            allCount++;
            // Only the first video is uploaded; the picker allows at most one.
            UploadFileHelper.upload(4, videoList.get(0).getPath(), new SaveCallback() {
                @Override
                public void onSuccess(String requestId) {
                    params.setVideoname(requestId);
                    count.addAndGet(1);
                }

                @Override
                public void onFailure(String requestId, OSSException exception) {
                    count.addAndGet(1);
                    showToast("视频上传失败！", Toast.LENGTH_SHORT);
                }

                @Override
                public void onProgress(String requestId, int progress, int max) {

                }
            });
        }
        //图片信息
        final List<String> photos = new ArrayList<>();
        if (photoList.size() > 0) {
            for (final AlbumUploadAdapter.ImageItem item : photoList) {
                allCount++;
                UploadFileHelper.upload(5, item.getPath(), new SaveCallback() {
                    @Override
                    public void onSuccess(String requestId) {
                        // Photo names are added in the order the uploads finish, not the order
                        // they were picked.
                        synchronized (photos) { photos.add(requestId); }
                        count.addAndGet(1);
                    }

                    @Override
                    public void onFailure(String requestId, OSSException exception) {
                        // One failed photo marks the whole attempt as failed, while the remaining
                        // callbacks are still counted.
                        failed.set(true);
                        count.addAndGet(1);
                    }

                    @Override
                    public void onProgress(String requestId, int progress, int max) {

                    }
                });
            }
        }

        // A final copy so the background task can read the total.
        int finalAllCount = allCount;
        // The wait runs off the main thread. With no attachments allCount is 0, and the loop ends
        // at once.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // 等待所有上传回调完成
                while (count.get() != finalAllCount) {
                }
                // The progress dialog is closed and mPostStatus reset on the main thread, and no
                // add request is sent.
                if (failed.get()) {
                    runOnUiThread(() -> {
                        removeProgressDialog();
                        showToast("图片上传失败", Toast.LENGTH_SHORT);
                        mPostStatus = false;
                    });
                    return null;
                }
                params.setPhotos(photos);
                // Example: a free-text time of "Sat morning" is sent as it is; with the field
                // empty and the second preset checked, hopetime is "1"; with neither, it is "".
                params.setHopetime(time != null && time.length() > 0 ? time : hopeType);
                // params now holds every uploaded name and the chosen time; the add request is
                // built and queued from the background task.
                Request request = mDataModel.repairAddApi(RepairActivity.this, params,
                        new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                removeProgressDialog();
                                // The message shows twice: once as a centred long toast and once
                                // through showToast. mPostStatus is reset so the user can try
                                // again.
                                String msg = formatError(error);
                                Toast toast = Toast.makeText(RepairActivity.this, msg, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                showToast(msg, Toast.LENGTH_SHORT);
                                mPostStatus = false;
                            }

                            @Override
                            public void onResponse(BaseResponseWrapper.EmptyEntity updateUserRegEntity) {
                                removeProgressDialog();
                                // On success, a note dialog with the repair message appears. Its
                                // ok button, close button and cancel each lead to goToHistory, so
                                // every way out leaves this form.
                                mPostStatus = false;
                                LinearLayout layout = (LinearLayout) LayoutInflater.from(RepairActivity.this).inflate(R.layout.activity_repair_note, null);
                                ((TextView) layout.findViewById(R.id.msg_text)).setText(R.string.repail_note);
                                final Dialog dialog = new AlertDialog.Builder(RepairActivity.this).create();
                                dialog.show();
                                // The custom note layout replaces the window content after the
                                // dialog is shown.
                                dialog.getWindow().setContentView(layout);
                                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        goToHistory();
                                    }
                                });
                                // 为按钮绑定点击事件监听器
                                TextView ok = (TextView) layout.findViewById(R.id.ok);
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        goToHistory();
                                    }
                                });
                                // 关闭alert对话框
                                TextView cancel = (TextView) layout.findViewById(R.id.close_btn);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        goToHistory();
                                    }
                                });
                            }
                        });
                performRequest(request);
                return null;
            }
        }.execute();
    }

    private void goToHistory() {
        // Opens the history with iscomplaint set to 1 and finishes this form, so back does not
        // return to it.
        Intent intent = new Intent(RepairActivity.this, RepairHistoryActivity.class);
        intent.putExtra("iscomplaint", 1);
        startActivity(intent);
        finish();
    }

    /**
     * 获取视频封面
     */
    public static Bitmap createVideoThumbnail(final String videoPath) {
        // Reaches MediaMetadataRetriever through reflection. On API 9 and below it uses
        // captureFrame; above that it prefers the embedded picture and falls back to
        // getFrameAtTime. Returns null when any step throws.
        Class<?> clazz = null;
        Object instance = null;
        try {
            Bitmap bitmap = null;
            clazz = Class.forName("android.media.MediaMetadataRetriever");
            instance = clazz.newInstance();
            Method method = clazz.getMethod("setDataSource", String.class);
            method.invoke(instance, videoPath);
            // The method name changes between API Level 9 and 10.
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
            return bitmap;
        } catch (Exception ex) {
            Log.e("TAG", "createVideoThumbnail", ex);
        } finally {
            // release runs in finally, so the retriever is freed both on return and after an
            // exception; a failing release is ignored.
            if (instance != null) {
                try {
                    clazz.getMethod("release").invoke(instance);
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
