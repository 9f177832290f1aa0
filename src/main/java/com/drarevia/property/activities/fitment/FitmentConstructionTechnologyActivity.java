/*
 * Collects a renovation application: contact details, construction dates, house, renovation
 * content, garbage-clearance choice, remarks and at least one drawing photo. Input is written into
 * a single FitmentApplyforEntity, which is then passed by intent to
 * FitmentConstructionOrganizationyActivity. The house list comes from a network call that either
 * fills in the first house or opens a picker. Photos from the camera or gallery are scaled down on
 * a worker thread and handed to the grid adapter. An EventBus ActivityFinishEvent closes the
 * screen, and the subscription lasts from onCreate to onDestroy.
 */
package com.drarevia.property.activities.fitment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.ViewPagerActivity;
import com.drarevia.property.adapters.FitmentUploadImageAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.entities.FitmentApplyforEntity;
import com.drarevia.property.entities.FitmentContentEntity;
import com.drarevia.property.entities.FitmentEstateListResponseEntity;
import com.drarevia.property.events.ActivityFinishEvent;
import com.drarevia.property.models.fitment.FitmentDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.ImageUtils;
import com.drarevia.property.views.NoScrollGridView;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FitmentConstructionTechnologyActivity extends XTActionBarActivity implements View.OnClickListener {

    /**
     * Holds the photo tiles for the grid, including the trailing TYPE_LAST "add" tile. Its
     * TYPE_NORMAL paths are what gets submitted.
     */
    private FitmentUploadImageAdapter fitmentUploadImageAdapter;

    private NoScrollGridView mAlbumGv;

    private InputMethodManager inputMethodManager;

    /**
     * Shared accumulator for the whole form. selectTime, setHouse, onActivityResult and
     * startIntent each write their own fields into it, so it must exist before any of them runs.
     */
    private FitmentApplyforEntity fitmentApplyforEntity;

    private Button mFitmentKnowBt;

    private DialogPlus photoDialog;
    private EditText mFitmentLinkName;
    private EditText mFitmentLinkPhone;
    private TextView mFitmentSelectStartTimeTv;
    private TextView mFitmentSelectEndTimeTv;
    private RadioButton mFitmentCashRb;
    private RadioButton mFitmentForwarderRb;
    private LinearLayout mFitmentSelectHouseLl;
    private TextView mFitmentUserNameTv;
    private TextView mFitmentHouseNameTv;
    private TextView mFitmentCoveredAreaTv;
    private TextView mFitmentManagementCostTv;
    private EditText mFitmentRemarkEd;
    private TextView mFitmentSelectContentTv;
    /**
     * Last renovation-content selection returned by FitmentContentActivity. It is sent back to
     * that screen so the choice is preselected, and startIntent joins its codes into the entity
     * value.
     */
    private FitmentContentEntity contentCode;


    /**
     * Built afresh on each non-initial house response. The custom dialog buttons reach it through
     * this field because the builder's callback runs before build() returns.
     */
    private OptionsPickerView pvCustomOptions;
    /**
     * Latest house list. setHouse indexes into it, so picker positions and list positions must
     * stay aligned.
     */
    private FitmentEstateListResponseEntity responseEntity;
    private FitmentDataModel mDataModel = new FitmentDataModel();
    /**
     * Chooses what a house-list response does: true auto-fills the first house (set in onCreate),
     * false opens the picker (set by tapping the house row).
     */
    private boolean firstHouse = true;

    public static final String TAG = "FitmentAddApplyActivity";

    /**
     * Request codes let onActivityResult tell gallery picks from camera shots. The content screen
     * uses the literal 393 instead.
     */
    private static final int REQUEST_IMAGES = 10013;
    private static final int REQUEST_CAMERA = 10012;

    /**
     * Set just before launching the camera and read again when the result arrives, so both steps
     * resolve to the same file via providerFile.
     */
    private String tempImageFileName = "";

    /**
     * Free-text part of the content selection, kept so it can be round-tripped to
     * FitmentContentActivity and copied into the entity message.
     */
    private String contentMessage = "";
    private String complaintNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initialize, because initialize attaches listeners to views it
        // finds. initData must run before selectHouse, because the response writes the house id
        // into the entity.
        setXTContentView(R.layout.activity_fitment_construction_technology);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        EventBus.getDefault().register(this);
        initView();
        initialize();

        initData();
        firstHouse = true;
        selectHouse();
    }

    private void initData() {
        fitmentApplyforEntity = new FitmentApplyforEntity();
    }

    /**
     * A URI with a non-empty authority is resolved through the MediaStore DATA column. Otherwise
     * ImageUtils.getPath works out the path.
     */
    private void executeImage(Intent data) {
        Uri uri = data.getData();
        if (!TextUtils.isEmpty(uri.getAuthority())) {
            handleImage(getRealPathFromURI(uri));
        } else {
            handleImage(ImageUtils.getPath(FitmentConstructionTechnologyActivity.this, uri));
        }
    }

    /**
     * Reads only the first row's MediaStore DATA column. If the query returns no rows the result
     * stays null, and the cursor is closed in both cases.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String res = null;
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    /**
     * The camera wrote into the file given as EXTRA_OUTPUT, so its path is rebuilt from the same
     * tempImageFileName and directory rather than taken from the result intent.
     */
    private void executeCameraImage() {
        String imagePath = providerFile(tempImageFileName).getPath();
        handleImage(imagePath);
    }

    /**
     * Decoding and compressing run off the UI thread while a progress dialog shows. The dialog is
     * removed on the UI thread in both the success and failure branches.
     */
    private void handleImage(final String imagePath) {
        showProgressDialog("图片处理中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;

                try {
                    bitmap = BitmapFactory.decodeFile(imagePath);
                    // The bound is 120dp converted to pixels, and compressBitmap uses it for both
                    // width and height. This keeps the stored thumbnail small whatever the source
                    // resolution.
                    float px = CommonUtils.dip2px(FitmentConstructionTechnologyActivity.this, 120);
                    final Bitmap finalCompress = ImageUtils.compressBitmap(bitmap, px, px);
                    // The full-size bitmap is freed as soon as the compressed copy exists, so only
                    // the thumbnail stays in memory.
                    bitmap.recycle();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeProgressDialog();
                            // The adapter gets both the thumbnail and the original path. The path
                            // is what getPhotos(TYPE_NORMAL) later returns for submission and
                            // preview.
                            fitmentUploadImageAdapter.addImageBitmap(finalCompress, imagePath);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeProgressDialog();
                            showToast("图片处理失败", Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        }).start();
    }

    private void initialize() {
        fitmentUploadImageAdapter = new FitmentUploadImageAdapter(FitmentConstructionTechnologyActivity.this, null, null);
        mAlbumGv.setAdapter(fitmentUploadImageAdapter);
        mAlbumGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideMySoftKeyboard();//隐藏键盘

                // Tapping the trailing add tile opens the camera/gallery chooser. Tapping any
                // other tile opens the full-screen viewer.
                if (FitmentUploadImageAdapter.ImageItem.TYPE_LAST == fitmentUploadImageAdapter.getItem(position).getType()) {
                    showPhotoDialog();
                } else {
                    ArrayList<String> photosBeanList = new ArrayList<>();
                    if (fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_REMOTE).size() > 0) {
                        for (String url : fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_REMOTE)) {
                            photosBeanList.add(API.API_OSS_BASE_URL + url);
                        }
                    }
                    if (fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL).size() > 0) {
                        for (String url : fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL)) {
                            Uri uri = Uri.fromFile(new File(url));
                            photosBeanList.add(uri.toString());
                        }
                    }

                    Intent intent = ViewPagerActivity.makeShowImagerIntent(FitmentConstructionTechnologyActivity.this, photosBeanList, position);
                    startActivity(intent);
                }

            }

            // The keyboard is hidden only when the window's soft input mode isn't already
            // STATE_HIDDEN and a view has focus, since the hide call needs that view's window
            // token.
            private void hideMySoftKeyboard() {
                // 隐藏键盘
                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (getCurrentFocus() != null)
                        inputMethodManager.hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        mAlbumGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Removal is offered for every photo, not the add tile. Returning false lets the
                // touch fall through to a normal click.
                if (fitmentUploadImageAdapter.getItem(position).getType() != FitmentUploadImageAdapter.ImageItem.TYPE_LAST) {

                    confirmRemoveImage(position, fitmentUploadImageAdapter);
                    return true;
                }
                return false;
            }
        });

        // Opens the content chooser with the current selection and message so it can be edited.
        // The result comes back under request code 393.
        mFitmentSelectContentTv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent = new Intent(FitmentConstructionTechnologyActivity.this,FitmentContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("contentCode",contentCode);
                bundle.putString("contentMessage",contentMessage);
                bundle.putBoolean("type",false);
                intent.putExtras(bundle);
                startActivityForResult(intent,393);
            }
        });
    }

    /**
     * The tile is removed only after the user confirms. The position captured at long-press time
     * is the one removed.
     */
    private void confirmRemoveImage(final int position, final FitmentUploadImageAdapter imageAdapter) {
        new SweetAlertDialog(this)
                .setTitleText("确认移除已添加图片吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        imageAdapter.remove(position);
                        sDialog.dismiss();
                    }
                })
                .showCancelButton(true)
                .show();
    }

    /**
     * The dialog and its three button listeners are built once and reused. Clicks go to this
     * activity's onClick.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(R.layout.layout_take_pic_dialog)).setCancelable(true).create();
            View holderView = photoDialog.getHolderView();
            holderView.findViewById(R.id.from_camera).setOnClickListener(this);
            holderView.findViewById(R.id.from_images).setOnClickListener(this);
            holderView.findViewById(R.id.from_cancel).setOnClickListener(this);
        }
        photoDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.from_camera:
                // A fresh file name is made for each shot, and the camera writes to it through
                // EXTRA_OUTPUT. executeCameraImage later reads the same name back.
                tempImageFileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File tempFile = providerFile(tempImageFileName);
                // 从文件中创建uri
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //android 7.0系统解决拍照的问题
                    uri = FileProvider.getUriForFile(this, "com.drarevia.property" + ".fileprovider", tempFile);
                } else {
                    uri = Uri.fromFile(tempFile);
                }
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intentCamera, REQUEST_CAMERA);
                break;
            case R.id.from_images:
                Intent intentImages = new Intent(Intent.ACTION_PICK);
                intentImages.setType("image/*");
                startActivityForResult(intentImages, REQUEST_IMAGES);
                break;
            case R.id.from_cancel:
                if (photoDialog != null) photoDialog.dismiss();
                break;
            // Both date labels share one picker routine. selectTime tells them apart by the
            // TextView passed in.
            case R.id.fitment_select_start_time_tv:
                selectTime(mFitmentSelectStartTimeTv);
                break;
            case R.id.fitment_select_end_time_tv:
                selectTime(mFitmentSelectEndTimeTv);
                break;
            case R.id.fitment_know_bt:
                // startIntent validates the form and, if every check passes, opens the next step.
                try {
                    startIntent();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.fitment_select_house_ll:
                // Clearing firstHouse makes the fresh house-list response open the picker instead
                // of auto-selecting.
                firstHouse = false;
                selectHouse();
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Looks up the form views and routes the date, house and submit taps to onClick. The name,
     * phone, remark and info labels also get this listener, but onClick has no case for them.
     */
    private void initView() {
        getXTActionBar().setTitleText("申请资料");
        mFitmentSelectContentTv = (TextView) findViewById(R.id.fitment_select_content_tv);
        mAlbumGv = (NoScrollGridView) findViewById(R.id.album_gv);
        mFitmentKnowBt = (Button) findViewById(R.id.fitment_know_bt);
        mFitmentKnowBt.setOnClickListener(this);
        mFitmentLinkName = (EditText) findViewById(R.id.fitment_link_name);
        mFitmentLinkName.setOnClickListener(this);
        mFitmentLinkPhone = (EditText) findViewById(R.id.fitment_link_phone);
        mFitmentLinkPhone.setOnClickListener(this);
        mFitmentSelectStartTimeTv = (TextView) findViewById(R.id.fitment_select_start_time_tv);
        mFitmentSelectStartTimeTv.setOnClickListener(this);
        mFitmentSelectEndTimeTv = (TextView) findViewById(R.id.fitment_select_end_time_tv);
        mFitmentSelectEndTimeTv.setOnClickListener(this);
        mFitmentCashRb = (RadioButton) findViewById(R.id.fitment_cash_rb);
        mFitmentForwarderRb = (RadioButton) findViewById(R.id.fitment_forwarder_rb);
        mFitmentSelectHouseLl = (LinearLayout) findViewById(R.id.fitment_select_house_ll);
        mFitmentSelectHouseLl.setOnClickListener(this);
        mFitmentUserNameTv = (TextView) findViewById(R.id.fitment_user_name_tv);
        mFitmentUserNameTv.setOnClickListener(this);
        mFitmentHouseNameTv = (TextView) findViewById(R.id.fitment_house_name_tv);
        mFitmentHouseNameTv.setOnClickListener(this);
        mFitmentCoveredAreaTv = (TextView) findViewById(R.id.fitment_covered_area_tv);
        mFitmentCoveredAreaTv.setOnClickListener(this);
        mFitmentManagementCostTv = (TextView) findViewById(R.id.fitment_management_cost_tv);
        mFitmentManagementCostTv.setOnClickListener(this);
        mFitmentRemarkEd = (EditText) findViewById(R.id.fitment_remark_ed);
        mFitmentRemarkEd.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo dialog is closed on every return, whether the user picked, shot or cancelled.
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        // Code 393 is handled whatever the result code. A null data intent, as on back-out, clears
        // the content selection, the entity message and the label.
        if (requestCode == 393) {
            if (data != null) {
                contentCode = (FitmentContentEntity) data.getSerializableExtra("contentCode");
                contentMessage = data.getStringExtra("contentMessage");
                fitmentApplyforEntity.setMessage(contentMessage);
                mFitmentSelectContentTv.setText("已选择");
            } else {
                contentCode = null;
                contentMessage = "";
                fitmentApplyforEntity.setMessage("");
                mFitmentSelectContentTv.setText("请选择内容");
            }
        }
        // Image results are processed only on RESULT_OK, so a cancelled camera or gallery leaves
        // the grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGES:
                    executeImage(data);
                    break;
                case REQUEST_CAMERA:
                    executeCameraImage();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Builds a date-only picker (year, month, day) each time it is called. The target TextView
     * decides whether the result is a start date or an end date.
     */
    public void selectTime(final TextView textView) {
        final TimePickerView timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The start date goes into the entity as yyyy-MM-dd. The later else branch shows
                // it on the label as yyyy年MM月dd日.
                if (textView == mFitmentSelectStartTimeTv) {
                    fitmentApplyforEntity.setStartdate(getTime(date, "yyyy-MM-dd"));
                }

                if (mFitmentSelectEndTimeTv.equals(textView)) {
                    // An end date is checked against the start label, not the entity, so the
                    // label's format must match the parse pattern below.
                    if (!mFitmentSelectStartTimeTv.getText().toString().isEmpty()) {
                        DateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                        try {
                            Date date1 = formatter.parse(mFitmentSelectStartTimeTv.getText().toString());
                            // The millisecond difference is divided by 86,400,000 and truncated to
                            // whole days, so 90.9 days counts as 90 and passes. An end before the
                            // start gives a negative count and moves on to the comparison.
                            int day = (int) ((date.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
                            if (day > 90) {
                                showToast("结束时间不可以超过3个月", Toast.LENGTH_SHORT);
                                return;
                            }
                            // Only the results -1, 0 and 1 are handled. The end date is stored and
                            // shown only when the start is strictly earlier.
                            switch (date1.compareTo(date)) {
                                case -1:
                                    fitmentApplyforEntity.setEnddate(getTime(date, "yyyy-MM-dd"));
                                    textView.setText(getTime(date, "yyyy年MM月dd日"));
                                    break;
                                case 0:
                                    Toast.makeText(FitmentConstructionTechnologyActivity.this, "时间不够", Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    Toast.makeText(FitmentConstructionTechnologyActivity.this, "结束时间不能提前于开始时间", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {

                        Toast.makeText(FitmentConstructionTechnologyActivity.this, "请先选择开始时间", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    textView.setText(getTime(date, "yyyy年MM月dd日"));
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.red_F94F56))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.red_F94F56))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(true)
                .build();
        timePickerView.show();
    }

    /**
     * A new formatter is made per call, with the pattern chosen by the caller. yyyy-MM-dd is used
     * for the entity and yyyy年MM月dd日 for the labels.
     */
    private String getTime(Date date, String time) {
        SimpleDateFormat format = new SimpleDateFormat(time, Locale.getDefault());
        return format.format(date);
    }

    /**
     * Copies the current form state into the entity, then runs the checks in a fixed order. The
     * first missing item shows a toast and stops; only a complete form starts the next activity.
     */
    public void startIntent() throws ParseException {
        fitmentApplyforEntity.setContact(mFitmentLinkName.getText().toString().trim());
        fitmentApplyforEntity.setPhone(mFitmentLinkPhone.getText().toString().trim());
        String code = "";
        // Content codes are joined with commas and no trailing separator: codes A, B and C give
        // "A,B,C". No selection, or an empty list, leaves "".
        if (contentCode != null) {
            for (int i = 0; i < contentCode.getList().size(); i++) {
                if (i == contentCode.getList().size() - 1) {
                    code = code + contentCode.getList().get(i).getCode();
                } else {
                    code = code + contentCode.getList().get(i).getCode() + ",";
                }
            }
        }
        fitmentApplyforEntity.setValue(code);
        // Cash sets garbage clearance to "0" and forwarder sets "1". If neither is checked, the
        // entity keeps its prior value.
        if (mFitmentCashRb.isChecked()) {
            fitmentApplyforEntity.setGarbageclean("0");
        }
        if (mFitmentForwarderRb.isChecked()) {
            fitmentApplyforEntity.setGarbageclean("1");
        }
        fitmentApplyforEntity.setRemark(mFitmentRemarkEd.getText().toString().trim());
        // Only TYPE_NORMAL tiles, the locally added image paths, are attached as photos.
        fitmentApplyforEntity.setPhotos(fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL));
        // The date labels are checked before the entity fields.
        if (mFitmentSelectStartTimeTv.getText().toString().trim().isEmpty() || mFitmentSelectEndTimeTv.getText().toString().trim().isEmpty()) {
            Toast.makeText(FitmentConstructionTechnologyActivity.this, "请选择时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fitmentApplyforEntity.getHouseid().isEmpty()) {
            Toast.makeText(FitmentConstructionTechnologyActivity.this, "请选择房产", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fitmentApplyforEntity.getContact().isEmpty()) {
            Toast.makeText(FitmentConstructionTechnologyActivity.this, "请输入装修联系人", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fitmentApplyforEntity.getPhone().isEmpty()) {
            Toast.makeText(FitmentConstructionTechnologyActivity.this, "请输入联系人电话", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fitmentApplyforEntity.getValue().isEmpty()) {
            Toast.makeText(FitmentConstructionTechnologyActivity.this, "请选择装修内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fitmentApplyforEntity.getGarbageclean().isEmpty()) {
            Toast.makeText(FitmentConstructionTechnologyActivity.this, "请选择装清运", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fitmentApplyforEntity.getStartdate().isEmpty()) {
            Toast.makeText(FitmentConstructionTechnologyActivity.this, "请选择开始施工日", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fitmentApplyforEntity.getEnddate().isEmpty()) {
            Toast.makeText(FitmentConstructionTechnologyActivity.this, "请选择结束施工日", Toast.LENGTH_SHORT).show();
            return;
        }

        if (fitmentApplyforEntity.getPhotos().size() == 0) {
            Toast.makeText(FitmentConstructionTechnologyActivity.this, "请选择至少一张装修图纸", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, FitmentConstructionOrganizationyActivity.class);
        intent.putExtra("fitment_apply_for", fitmentApplyforEntity);
        startActivity(intent);
    }

    /**
     * Always fetches a fresh list and shows the loading view until either callback runs. What
     * happens next depends on firstHouse.
     */
    private void selectHouse() {
        onShowLoadingView();
        performRequest(mDataModel.estatelistapi(this, new GSonRequest.Callback<FitmentEstateListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(final FitmentEstateListResponseEntity response) {
                onLoadingComplete();
                responseEntity = response;
                if (firstHouse) {
                    // On first load the first house is filled in only if the list is non-empty.
                    // Otherwise the house fields stay blank and submission later stops at the
                    // house check.
                    if (!response.getList().isEmpty()) {
                        setHouse(0);
                    }
                } else {
                    // Picker entries are the house names in list order, so options1 in the
                    // callback is a valid index into responseEntity.
                    List<String> houselist = new ArrayList<>();
                    for (int i = 0; i < response.getList().size(); i++) {
                        houselist.add(response.getList().get(i).getName());
                    }
                    pvCustomOptions = new OptionsPickerBuilder(FitmentConstructionTechnologyActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            setHouse(options1);
                        }
                    }).setLayoutRes(R.layout.fitment_select_dialog_view, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final TextView determine = (TextView) v.findViewById(R.id.determine);
                            final TextView cancel = (TextView) v.findViewById(R.id.cancel);

                            determine.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData reports the current wheel position, which
                                    // triggers onOptionsSelect and setHouse, before the dialog
                                    // closes.
                                    pvCustomOptions.returnData();
                                    pvCustomOptions.dismiss();
                                }
                            });

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvCustomOptions.dismiss();
                                }
                            });
                        }
                    }).isDialog(true).build();

                    pvCustomOptions.setPicker(houselist);
                    if (pvCustomOptions != null) {
                        pvCustomOptions.show();
                    }
                }
            }
        }));
    }

    /**
     * Fills the owner, name, area and fee labels from the list entry and stores its rid as the
     * house id. An area of 88 shows as "建筑面积：88m²". The position must be within the current list.
     */
    public void setHouse(int position) {
        mFitmentUserNameTv.setText(responseEntity.getList().get(position).getOwner());
        mFitmentHouseNameTv.setText(responseEntity.getList().get(position).getName());
        mFitmentCoveredAreaTv.setText("建筑面积：" + responseEntity.getList().get(position).getArea() + "m²");
        mFitmentManagementCostTv.setText("装修管理费：" + responseEntity.getList().get(position).getPrice() + "元/m²");
        fitmentApplyforEntity.setHouseid(responseEntity.getList().get(position).getRid());
    }

    /**
     * Resolves a name inside the app's image folder on external storage and creates the folder if
     * needed. Camera launch and camera result both use it, so they agree on the location.
     */
    private File providerFile(String tempImageFileName) {
        File fileDir = new File(Environment.getExternalStorageDirectory() + File.separator + SysConstants.APP_IMAGE);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return new File(fileDir, tempImageFileName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any posted ActivityFinishEvent closes this screen.
     */
    @Subscribe
    public void onEventMainThread(ActivityFinishEvent event) {
        finish();
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
