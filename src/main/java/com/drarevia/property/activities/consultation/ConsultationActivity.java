/*
 * Collects a consultation request (a description with a 200-character counter, a contact phone, a
 * chosen house and attached photos) and submits it. Photos come from the camera or the gallery
 * through a bottom dialog and are held as URIs in the photo adapter. On commit, every photo is
 * uploaded. A background task then waits until each upload has reported back, and unless one
 * failed, sends the entity with the collected upload results through the data model. The house
 * picker fills a name-to-id map and writes the chosen id into estateid. The camera path needs
 * tempImageFileName to be set before capture so the result handler can rebuild the same file.
 */
package com.drarevia.property.activities.consultation;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.adapters.PhotoAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.ConsultRegisterEntity;
import com.drarevia.property.models.consultation.ConsultationDataModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.UploadFileHelper;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.FileUtils;
import com.drarevia.property.views.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as the click listener for the house row, the commit button and the three photo-dialog
 * buttons, and as Drillable supplies an intent with two string extras.
 */
public class ConsultationActivity extends XTActionBarActivity implements View.OnClickListener, Drillable {

    /**
     * These request codes let onActivityResult tell a camera result from a gallery result.
     */
    private static final int REQUEST_CAMERA = 10012;
    private static final int REQUEST_IMAGES = 10013;
    /**
     * Holds the selected house id, taken from the first house when the community is bound or from
     * the picker, and sent as the estate id; it stays null if neither sets it.
     */
    private String estateid;
    private ConsultationDataModel mDataModel = new ConsultationDataModel();

    /**
     * Keys are house names and values are ids; the LinkedHashMap keeps insertion order, so the
     * picker list built from its keys lines up with it. Duplicate names keep only the last id.
     */
    private Map<String, String> mHouse = new LinkedHashMap<String, String>();

    public static final String TAG = "ConsultationActivity";
    private LinearLayout houseLayout, phoneLayout;
    private TextView tvHouse, tvLeftLength;
    private EditText etPhone, etDescribe;
    private NoScrollGridView gvSelectPhoto;
    private Button btnCommit;

    private DialogPlus photoDialog;
    private PhotoAdapter photoAdapter;

    /**
     * Holds the file name the camera writes to; it is set on each camera tap and read back when
     * the camera result arrives.
     */
    private String tempImageFileName = "";

    private OptionsPickerView pvCustomOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_consultation);
        initView();
    }

    private void initView() {
        getXTActionBar().setTitleText("咨询");
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.ic_history);
        getXTActionBar().addRightView(imageView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 历史
                Intent intent = new Intent(ConsultationActivity.this, ConsultHistoryActivity.class);
                startActivity(intent);
            }
        });

        houseLayout = findViewById(R.id.layout_house);
        phoneLayout = findViewById(R.id.layout_phone);
        tvHouse = (TextView) findViewById(R.id.et_house);
        etPhone = (EditText) findViewById(R.id.phone_edit);
        etDescribe = (EditText) findViewById(R.id.et_describe);
        tvLeftLength = (TextView) findViewById(R.id.tv_left_length);
        gvSelectPhoto = (NoScrollGridView) findViewById(R.id.gv_upload);
        btnCommit = (Button) findViewById(R.id.btn_commit);

        houseLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        UserInfoEntity userInfo = DrareViaApplication.getInstance().getCurrentUser();
        if (userInfo != null) {
            etPhone.setText(userInfo.getPhone());
            // Places the cursor after the prefilled phone number.
            etPhone.setSelection(userInfo.getPhone().length());
            List<UserInfoEntity.Houses> houses = userInfo.getHouses();
            // When the current community is bound, the first house is preselected; index 0 expects
            // the user to have at least one house.
            if ("Y".equals(DrareViaApplication.getInstance().getCurrentCommunity().getIsBound())) {
                tvHouse.setText(houses.get(0).getHousename());
                estateid = houses.get(0).getHouseid();
            }
        }

        etDescribe.setFocusable(false);
        etDescribe.setFocusableInTouchMode(true);
        etDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the typed length against 200; for example, 35 characters shows "35/200".
                // The limit is only displayed here, not enforced.
                tvLeftLength.setText(String.format("%s/200", TextUtils.isEmpty(charSequence) ? 0 : charSequence.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        photoAdapter = new PhotoAdapter(this);
        gvSelectPhoto.setAdapter(photoAdapter);

        // Only the adapter's add cell opens the photo dialog; taps on existing photos do nothing
        // here.
        gvSelectPhoto.setOnItemClickListener((adapterView, view, i, l) -> {
            // 选择照片
            if (photoAdapter.isAdd(i)) {
                showPhotoDialog();
            }
        });
    }

    /**
     * The dialog is built once and reused; its camera, gallery and cancel buttons all route to
     * this activity's onClick.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.layout_take_pic_dialog))
                    .setCancelable(true)
                    .create();
            // 绑定拍照、相册、取消的点击事件
            View contentView = photoDialog.getHolderView();
            contentView.findViewById(R.id.from_camera).setOnClickListener(this);
            contentView.findViewById(R.id.from_images).setOnClickListener(this);
            contentView.findViewById(R.id.from_cancel).setOnClickListener(this);
        }
        photoDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; the phone row is registered but has no branch, so its clicks fall
        // through.
        int id = view.getId();
        if (id == R.id.layout_house) {
            // 房产
            selectHouse();
        } else if (id == R.id.btn_commit) {
            // 提交
            doCommit();
        } else if (id == R.id.from_camera) {
            // 拍照
            tempImageFileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
            // The camera writes the full image to the file passed as EXTRA_OUTPUT, so the result
            // intent's data is not used for this path.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(providerFile(tempImageFileName));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CAMERA);
        } else if (id == R.id.from_images) {
            // The gallery picker returns the chosen image URI in the result intent's data.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_IMAGES);
        } else if (id == R.id.from_cancel) {
            if (photoDialog != null) {
                photoDialog.dismiss();
            }
        }
    }

    /**
     * Validates the description, starts one upload per attached photo, then waits off the main
     * thread for all of them before sending the request.
     */
    private void doCommit() {
        String desc = etDescribe.getText().toString();
        String phone = etPhone.getText().toString();
        // Only the description is required; phone and house may be empty.
        if (TextUtils.isEmpty(desc)) {
            showToast("请输入咨询内容", Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog(R.string.gl_wait_msg);

        final ConsultRegisterEntity entity = new ConsultRegisterEntity();
        entity.setEstateid(estateid);
        entity.setContent(desc);
        entity.setLinktel(phone);

        final List<Uri> photos = photoAdapter.getPhotoUris();
        // count rises once per finished upload, whether it succeeded or failed, and failed becomes
        // true on any failure; atomics are used because upload callbacks may run on other threads.
        final AtomicInteger count = new AtomicInteger(0);
        final AtomicBoolean failed = new AtomicBoolean(false);
        // Collects the results of the uploads; a failed upload stops the submit below.
        final List<String> oss = Collections.synchronizedList(new ArrayList<>());
        for (Uri uri : photos) {
            String filePath = FileUtils.getPath(this, uri);
            // Each URI is resolved to a file path and its upload starts immediately, so uploads
            // run concurrently.
            UploadFileHelper.upload(6, filePath, new SaveCallback() {
                @Override
                public void onSuccess(String s) {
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

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // 等待所有图片上传完成（无论成功或失败）
                while (true) {
                    // Spins until finished uploads equal the photo count; with no photos, 0 equals
                    // 0 and it exits at once. For example, with 3 photos where 2 succeed and 1
                    // fails, count reaches 3, failed is true, and nothing is submitted.
                    if (count.get() == photos.size()) {
                        break;
                    }
                }
                if (failed.get()) {
                    // Dialog and toast changes are posted to the main thread because this code
                    // runs in the background task.
                    runOnUiThread(() -> {
                        removeProgressDialog();
                        showToast("图片上传失败", Toast.LENGTH_SHORT);
                    });
                    return null;
                }
                // The entity only gets its attachments once every upload has succeeded.
                entity.setAttach(oss);
                performRequest(mDataModel.consultationAddApi(ConsultationActivity.this, entity, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                        // A successful submit closes the screen; an error leaves the form filled
                        // so it can be retried.
                        removeProgressDialog();
                        finish();
                    }
                }));
                return null;
            }
        }.execute();


    }

    /**
     * Returns a file under the app image folder on external storage, creating the folder if
     * needed. The same name always yields the same path, which is how the camera result is found
     * again.
     */
    private File providerFile(String tempImageFileName) {
        File imgDir = new File(Environment.getExternalStorageDirectory() + File.separator + SysConstants.APP_IMAGE);
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
        return new File(imgDir, tempImageFileName);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo dialog is dismissed for every result, including a cancelled one.
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        // A cancelled capture or pick leaves the adapter unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA: {
                executeCameraImage();
                break;
            }
            case REQUEST_IMAGES: {
                executeImage(data);
                break;
            }
        }
    }

    /**
     * 拍照处理
     */
    private void executeCameraImage() {
        // Rebuilds the file from the name stored before the camera launched and adds it as a file
        // URI.
        final File file = providerFile(tempImageFileName);
        photoAdapter.add(Uri.fromFile(file));
    }

    private void executeImage(Intent intent) {
        // The gallery URI is stored as-is; it is turned into a file path only at commit time.
        Uri mImageCaptureUri = intent.getData();
        photoAdapter.add(mImageCaptureUri);
    }

    @Override
    public Intent makeDrillIntent(String s, String s1) {
        Intent intent = new Intent();
        intent.putExtra("rid", s);
        intent.putExtra("source", s1);
        return intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Rebuilds the house map from the current user and shows a single-column picker whose confirm
     * button writes the chosen name and id.
     */
    private void selectHouse() {
        List<UserInfoEntity.Houses> houses = DrareViaApplication.getInstance().getCurrentUser().getHouses();
        String houseid;
        String housename;
        for (UserInfoEntity.Houses house : houses) {
            // The bound flag belongs to the community rather than the house, so either every house
            // is added or none.
            if ("Y".equals(DrareViaApplication.getInstance().getCurrentCommunity().getIsBound())) {
                houseid = house.getHouseid();
                housename = house.getHousename();
                mHouse.put(housename, houseid);
            }
        }

        // With no bound house, the activity shows a toast and finishes.
        if (mHouse.size() == 0) {
            showToast("您还未绑定房产", Toast.LENGTH_SHORT);
            finish();
        }

        final List<String> houseNames = new ArrayList<>();
        // Names follow the map's insertion order, so picker index n maps to the nth inserted
        // house.
        for (String key : mHouse.keySet()) {
            houseNames.add(key);
        }

        //房产选中事件回调
        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int option3, View v) {
                // options1 is the index into houseNames, mapped back through mHouse to get the id.
                tvHouse.setText(houseNames.get(options1));
                estateid = mHouse.get(houseNames.get(options1));
            }
        };


        //条件选择器初始化，自定义布局
        pvCustomOptions = new OptionsPickerBuilder(this, listener)
                .setLayoutRes(R.layout.fitment_select_dialog_view, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                        // 绑定监听器
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.determine);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the current selection to the listener above
                                // before the picker closes.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });

                    }
                })
                .isDialog(true)
                .build();

        // Only the first picker level is filled, so options2 and option3 are not used.
        pvCustomOptions.setPicker(houseNames);//添加数据源


        if (pvCustomOptions != null) {
            pvCustomOptions.show();
        }
    }
}
