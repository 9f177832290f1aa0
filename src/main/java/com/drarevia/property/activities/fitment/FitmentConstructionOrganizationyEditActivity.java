/*
 * Loads an existing decoration application by the rid intent extra, fills an editable form with
 * it, and sends the edited application back. getDate's response reaches setViewDate, which fills
 * the fields and the shared fitmentApplyforEntity, then loads the two server image grids on worker
 * threads and hands them to the handler, which builds the grid adapters. Picker, camera and
 * gallery results come back through onActivityResult, routed by typePhoto and cardIndex into the
 * grids or the idphoto list. On submit the form is validated, and new local images are uploaded in
 * a chain (drawings, qualifications, ID card) before subDate posts the entity and closes the
 * screen. Both grid adapters exist only after the handler has run, and the grid listeners and
 * submitFitment read them.
 */
package com.drarevia.property.activities.fitment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.drarevia.property.entities.FitmentDetailsEditListResponseEntity;
import com.drarevia.property.entities.FitmentEstateListResponseEntity;
import com.drarevia.property.entities.request.FitmentSubmitRequestEntity;
import com.drarevia.property.models.fitment.FitmentDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.UploadFileHelper;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.ImageUtils;
import com.drarevia.property.views.NoScrollGridView;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Screen for editing and resubmitting the application. It is its own View.OnClickListener, so one
 * onClick switch handles taps from the form views that initView registers and from the photo
 * dialog buttons that showPhotoDialog registers.
 */
public class FitmentConstructionOrganizationyEditActivity extends XTActionBarActivity implements View.OnClickListener {
    /**
     * Returned by setTag for the base activity.
     */
    public static final String TAG = "FitmentConstructionOrganizationyEditActivity";
    private TextView mFitmentIsApplyTv;
    private TextView mFitmentIsConstructionTv;
    private TextView mFitmentUserNameTv;
    private TextView mFitmentHouseNameTv;
    private TextView mFitmentCoveredAreaTv;
    private TextView mFitmentManagementCostTv;
    private LinearLayout mFitmentSelectHouseLl;
    private EditText mFitmentLinkName;
    private EditText mFitmentLinkPhone;
    private TextView mFitmentSelectContentTv;
    private TextView mFitmentSelectStartTimeTv;
    private TextView mFitmentSelectEndTimeTv;
    private RadioButton mFitmentCashRb;
    private RadioButton mFitmentForwarderRb;
    private EditText mFitmentRemarkEd;
    private NoScrollGridView mAlbumGv0;
    private LinearLayout mEditFitmentLl0;
    private EditText mFitmentConstructionOrganizationyEt;
    private NoScrollGridView mAlbumGv1;
    private EditText mFitmentPrincipalNameEt;
    private EditText mFitmentPrincipalPhoneEt;
    private EditText mFitmentPrincipalCardEt;
    private LinearLayout mEditFitmentLl1;
    private Button mFitmentEditBt;
    private ImageView mFitmentCardFrontIv;
    private ImageView mFitmentCardReverseIv;

    /**
     * Builds the detail, edit and estate-list requests that are handed to performRequest.
     */
    private FitmentDataModel mDataModel = new FitmentDataModel();
    private InputMethodManager inputMethodManager;
    private FitmentUploadImageAdapter fitmentUploadImageAdapter;
    private FitmentUploadImageAdapter fitmentUploadPhotosAdapter;
    private OptionsPickerView pvCustomOptions;
    /**
     * Estate list from the latest selectHouse response; setHouse indexes into its list, so it must
     * be set before setHouse runs.
     */
    private FitmentEstateListResponseEntity responseEntity;
    /**
     * Detail response kept by setViewDate. The handler reads the photo and qualification key lists
     * from it when it builds the adapters.
     */
    private FitmentDetailsEditListResponseEntity editListResponseEntity;
    /**
     * Request body that is sent to the edit API. setViewDate seeds it from the server record, the
     * pickers update it, and submitFitment and the upload stages fill in the rest before subDate
     * sends it.
     */
    private FitmentApplyforEntity fitmentApplyforEntity = new FitmentApplyforEntity();
    /**
     * Selected content codes. It is null when nothing is chosen, and submitFitment then joins an
     * empty value that fails validation. The object is passed to FitmentContentActivity and
     * replaced by the one that comes back.
     */
    private FitmentContentEntity contentCode;
    private String contentMessage = "";
    /**
     * Application id from the launching intent, used for the detail request, the feedback screen
     * and the entity's rid.
     */
    private String rid = "";
    private String complaintNum;
    /**
     * Camera output name for the drawings grid. It is generated just before the camera starts and
     * read back in executeCameraImage, so both must resolve to the same providerFile.
     */
    private String tempImageFileName = "";
    /**
     * Camera output name for the qualifications grid, read back by executeCameraImage1.
     */
    private String tempImageFileName1 = "";
    /**
     * While true, an estate-list response applies the first estate directly; the house row's tap
     * clears it, so a tap opens the picker.
     */
    private boolean firstHouse = true;
    /**
     * ID card images: index 0 front, index 1 reverse. It holds server keys or local paths, and a
     * null front while only the reverse has been picked.
     */
    private List<String> idphoto = new ArrayList<>();
    /**
     * Which ID card side the pending pick is for: 0 for the front, 1 for the reverse. It is set
     * before the photo dialog opens, read when the result returns, and used as the slot in
     * idphoto.
     */
    private int cardIndex = 0;
    /**
     * Camera output name for an ID card photo, read back by executeCardCameraImage.
     */
    private String cardImageFileName = "";

    /**
     * Target of the photo dialog: 0 for the drawings grid, 1 for the qualifications grid, 2 for an
     * ID card side. It selects the request code used when the camera or gallery starts.
     */
    private int typePhoto = 0;
    private DialogPlus photoDialog;
    /**
     * Request codes in camera and gallery pairs, one pair per typePhoto target. onActivityResult
     * maps each code back to its grid or card view.
     */
    private static final int REQUEST_CAMERA = 10012;
    private static final int REQUEST_IMAGES = 10013;
    private static final int REQUEST_TWO_CAMERA = 10022;
    private static final int REQUEST_TWO_IMAGES = 10023;
    private static final int REQUEST_CARD_CAMERA = 10032;
    private static final int REQUEST_CARD_IMAGES = 10033;
    /**
     * Set when a local file replaces that ID card side (left is the front, right is the reverse),
     * and cleared when the server record supplies both sides. They choose which idphoto entries
     * the submit chain uploads.
     */
    private boolean leftCim = false;
    private boolean rightCim = false;
    private List<Boolean> isUpload;
    /**
     * Shared by all three upload stages of one submit. Callbacks write it from any thread and
     * polling threads read it, hence volatile. submitFitment clears it before the chain starts.
     */
    private volatile boolean uploadFailed;

    /**
     * Pixel sizes from 110dp and 160dp, set in initialize and passed when the server ID card
     * images are displayed.
     */
    private int mHeight;
    private int mWidth;
    /**
     * Builds the two image grids from server data. what 0 fills the drawings grid and what 1 the
     * qualifications grid; each message carries the items that setViewDate's threads loaded from
     * the key lists. Items are created with type 1, the type used here for images already on the
     * server.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    List<String> subList0 = editListResponseEntity.getPhotos();
                    ArrayList<FitmentUploadImageAdapter.ImageItem> imageItem0 = (ArrayList<FitmentUploadImageAdapter.ImageItem>) msg.obj;
                    fitmentUploadPhotosAdapter = new FitmentUploadImageAdapter(FitmentConstructionOrganizationyEditActivity.this,
                            subList0, imageItem0);
                    mAlbumGv0.setAdapter(fitmentUploadPhotosAdapter);
                    fitmentApplyforEntity.setPhotos(fitmentUploadPhotosAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL));
                    break;
                case 1:
                    List<String> subList1 = editListResponseEntity.getQualifications();
                    ArrayList<FitmentUploadImageAdapter.ImageItem> imageItem1 = (ArrayList<FitmentUploadImageAdapter.ImageItem>) msg.obj;
                    fitmentUploadImageAdapter = new FitmentUploadImageAdapter(FitmentConstructionOrganizationyEditActivity.this,
                            subList1, imageItem1);
                    mAlbumGv1.setAdapter(fitmentUploadImageAdapter);
                    fitmentApplyforEntity.setQualifications(fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL));
                    break;
            }
        }

    };

    /**
     * The rid is read before the request is built. initView must run before initialize and setupUI
     * because both use the views. getDate goes last, since its response fills those views and uses
     * the sizes that initialize sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rid = getIntent().getStringExtra("rid");
        setXTContentView(R.layout.activity_edit_fitment_construction_organization);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initView();
        setupUI();
        initialize();
        getDate();
    }

    /**
     * Sets the title and adds a red text action on the right that opens the review feedback screen
     * for this rid.
     */
    private void setupUI() {
        getXTActionBar().setTitleText("装修资料");
        TextView view = new TextView(this);
        view.setText("审核反馈");
        view.setTextSize(15);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(R.color.red_E24E53));
        getXTActionBar().addRightView(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = FitmentReviewFeedbackActivity.makeIntent(FitmentConstructionOrganizationyEditActivity.this, rid);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the application detail for rid. On success setViewDate fills the form; on error the
     * message is shown and the form stays empty.
     */
    private void getDate() {
        performRequest(mDataModel.decorateapplydetailapi(this, rid, new GSonRequest.Callback<FitmentDetailsEditListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(FitmentDetailsEditListResponseEntity response) {
                onLoadingComplete();
                setViewDate(response);
            }
        }));
    }

    /**
     * Copies the form into the request entity and validates it in a fixed order; the first failing
     * check shows a toast and stops. It then starts the upload chain. Both date text views must be
     * non-empty, or only the time toast is shown. A null contentCode (no content chosen) gives an
     * empty value, which fails the content check.
     */
    private void submitFitment() {
        fitmentApplyforEntity.setContact(mFitmentLinkName.getText().toString().trim());
        fitmentApplyforEntity.setPhone(mFitmentLinkPhone.getText().toString().trim());
        // Joins the chosen codes with commas and no trailing separator, e.g. codes A, B and C give
        // "A,B,C", and one code gives just that code.
        String value = "";
        for (int i = 0; contentCode != null && i < contentCode.getList().size(); i++) {
            if (i == contentCode.getList().size() - 1) {
                value += contentCode.getList().get(i).getCode();
            } else {
                value += contentCode.getList().get(i).getCode() + ",";
            }
        }
        fitmentApplyforEntity.setValue(value);
        fitmentApplyforEntity.setContractor(mFitmentConstructionOrganizationyEt.getText().toString().trim());
        fitmentApplyforEntity.setLeader(mFitmentPrincipalNameEt.getText().toString().trim());
        fitmentApplyforEntity.setLeaderphone(mFitmentPrincipalPhoneEt.getText().toString().trim());
        fitmentApplyforEntity.setIdcard(mFitmentPrincipalCardEt.getText().toString().trim());
        // If neither radio button is checked, the entity keeps the value that setViewDate set from
        // the server record.
        if (mFitmentCashRb.isChecked()) {
            fitmentApplyforEntity.setGarbageclean("0");
        }
        if (mFitmentForwarderRb.isChecked()) {
            fitmentApplyforEntity.setGarbageclean("1");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (!mFitmentSelectStartTimeTv.getText().toString().trim().isEmpty() && !mFitmentSelectEndTimeTv.getText().toString().trim().isEmpty()) {
            fitmentApplyforEntity.setRemark(mFitmentRemarkEd.getText().toString().trim());
            fitmentApplyforEntity.setPhotos(fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL));
            if (fitmentApplyforEntity.getHouseid().isEmpty()) {
                Toast.makeText(this, "请选择房产", Toast.LENGTH_SHORT).show();
            } else if (fitmentApplyforEntity.getContact().isEmpty()) {
                Toast.makeText(this, "请输入装修联系人", Toast.LENGTH_SHORT).show();
            } else if (fitmentApplyforEntity.getPhone().isEmpty()) {
                Toast.makeText(this, "请输入联系人电话", Toast.LENGTH_SHORT).show();
            } else if (fitmentApplyforEntity.getValue().isEmpty()) {
                Toast.makeText(this, "请选择装修内容", Toast.LENGTH_SHORT).show();
            } else if (fitmentApplyforEntity.getGarbageclean().isEmpty()) {
                Toast.makeText(this, "请选择装清运", Toast.LENGTH_SHORT).show();
            } else if (fitmentApplyforEntity.getStartdate().isEmpty()) {
                Toast.makeText(this, "请选择开始施工日", Toast.LENGTH_SHORT).show();
            } else if (fitmentApplyforEntity.getEnddate().isEmpty()) {
                Toast.makeText(this, "请选择结束施工日", Toast.LENGTH_SHORT).show();
            } else if((fitmentUploadPhotosAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_REMOTE).size() + fitmentUploadPhotosAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL).size()) < 1){
                Toast.makeText(this,"请选择至少一张装修图纸",Toast.LENGTH_SHORT).show();
            }else if (mFitmentConstructionOrganizationyEt.getText().toString().trim().isEmpty()) {
                Toast.makeText(getBaseContext(), "施工单位不能为空", Toast.LENGTH_SHORT).show();
            } else if (mFitmentPrincipalNameEt.getText().toString().trim().isEmpty()) {
                Toast.makeText(getBaseContext(), "负责人不能为空", Toast.LENGTH_SHORT).show();
            } else if (mFitmentPrincipalPhoneEt.getText().toString().trim().isEmpty()) {
                Toast.makeText(getBaseContext(), "联系电话不能为空", Toast.LENGTH_SHORT).show();
            } else if (mFitmentPrincipalCardEt.getText().toString().trim().isEmpty()) {
                Toast.makeText(getBaseContext(), "身份证号不能为空", Toast.LENGTH_SHORT).show();
            } else if (idphoto.size() < 2 || idphoto.contains(null)) {
                Toast.makeText(getBaseContext(), "身份证信息照片不完全", Toast.LENGTH_SHORT).show();
            } else {
                // The loading view stays up through the whole upload chain and is closed in
                // subDate's callbacks, or when an upload fails.
                onShowLoadingView();
                uploadFailed = false;
                // Entry to the upload chain: the drawings stage runs first if it has local files,
                // otherwise the chain moves to qualifications and then to the ID card step. The
                // same decision is repeated at the end of subImage0 and subImage1, so the three
                // copies must change together.
                if (fitmentUploadPhotosAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL).size() > 0) {
                    // 上传文件
                    subImage0(fitmentUploadPhotosAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL));
                } else {
                    // 图片没有变化
                    fitmentApplyforEntity.setPhotos(fitmentUploadPhotosAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_REMOTE));
                    if (fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL).size() > 0) {
                        // 文件需要上传
                        subImage1(fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL));
                    } else {
                        //图片无变化
                        fitmentApplyforEntity.setQualifications(fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_REMOTE));
                        List<String> idphotos = new ArrayList<>();
                        // leftCim and rightCim mark which ID card side holds a newly picked local
                        // file. With one side new, the entity takes a copy of idphoto holding only
                        // the kept server key, and only the new side's local path is uploaded.
                        if (leftCim && rightCim) {
                            // 两个都是本地文件
                            subImage2(idphoto, 2);
                        } else if (rightCim && !leftCim) {
                            // 右边是本地文件
                            idphotos.addAll(idphoto);
                            fitmentApplyforEntity.setIdphoto(idphotos);
                            idphotos.remove(1);
                            subImage2(Collections.singletonList(idphoto.get(1)), 1);
                        } else if (leftCim && !rightCim) {
                            // 左边是本地文件
                            idphotos.addAll(idphoto);
                            fitmentApplyforEntity.setIdphoto(idphotos);
                            idphotos.remove(0);
                            subImage2(Collections.singletonList(idphoto.get(0)), 0);
                        } else {
                            // 都没有变化
                            fitmentApplyforEntity.setIdphoto(idphoto);
                            subDate();
                        }
                    }
                }
            }
        } else {
            Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Final step of every submit path. It posts the entity; success closes the loading view, shows
     * a toast and finishes the activity, and an error keeps the form open with the message shown.
     */
    public void subDate() {
        performRequest(mDataModel.decorateeditapi(this, fitmentApplyforEntity, new GSonRequest.Callback<FitmentSubmitRequestEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(FitmentSubmitRequestEntity response) {
                onLoadingComplete();
                Toast.makeText(getBaseContext(), "提交成功", Toast.LENGTH_SHORT).show();
                FitmentConstructionOrganizationyEditActivity.this.finish();
            }
        }));

    }

    /**
     * Uploads the new local drawings and then goes on to the next stage. The count goes up once
     * per callback, whether it succeeded or failed, so the wait below ends once every file has
     * reported back.
     */
    public void subImage0(List<String> list) {
        AtomicInteger count = new AtomicInteger(0);
        // A synchronized list and an atomic counter let the callbacks record results from any
        // thread. Keys are appended as callbacks arrive, so their order follows completion rather
        // than the grid.
        List<String> url = Collections.synchronizedList(new ArrayList<>());
        isUpload = new ArrayList<>();
        for (String s : list) {
            UploadFileHelper.upload(2, s, new SaveCallback() {
                @Override
                public void onSuccess(String s) {
                    url.add(s);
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
        // Waits off the main thread by spinning on the counter. For example, with three files, two
        // successes and one failure, the count reaches 3 with uploadFailed set, and onUploadFailed
        // runs instead of the next stage.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // 等待所有上传回调完成
                while (true) {
                    // Same wait as in subImage2. The submitted drawings are the kept server keys
                    // first, followed by the keys of the new uploads.
                    if (count.get() == list.size()) {
                        if (uploadFailed) {
                            onUploadFailed();
                            break;
                        }
                        List<String> strings = new ArrayList<>();
                        strings.addAll(fitmentUploadPhotosAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_REMOTE));
                        for (String s : url) {
                            strings.add(s);
                        }
                        fitmentApplyforEntity.setPhotos(strings);
                        // Hands over to the qualifications stage if that grid has local files,
                        // otherwise settles qualifications from server keys and goes to the ID
                        // card step, with the same branches as submitFitment.
                        if (fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL) != null && fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL).size() > 0) {
                            subImage1(fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL));
                        } else {
                            fitmentApplyforEntity.setQualifications(fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_REMOTE));
                            List<String> idphotos = new ArrayList<>();
                            if (leftCim && rightCim) {
                                // 两个都是本地文件
                                subImage2(idphoto, 2);
                            } else if (rightCim && !leftCim) {
                                // 右边是本地文件
                                idphotos.addAll(idphoto);
                                fitmentApplyforEntity.setIdphoto(idphotos);
                                idphotos.remove(1);
                                subImage2(Collections.singletonList(idphoto.get(1)), 1);
                            } else if (leftCim && !rightCim) {
                                // 左边是本地文件
                                idphotos.addAll(idphoto);
                                fitmentApplyforEntity.setIdphoto(idphotos);
                                idphotos.remove(0);
                                subImage2(Collections.singletonList(idphoto.get(0)), 0);
                            } else {
                                // 都没有变化
                                fitmentApplyforEntity.setIdphoto(idphoto);
                                subDate();
                            }
                        }
                        break;
                    }

                }
                return null;
            }
        }.execute();

    }

    /**
     * Qualifications stage. It works like subImage0 but does not reset isUpload, and it always
     * continues to the ID card step or to subDate.
     */
    public void subImage1(List<String> list) {
        AtomicInteger count = new AtomicInteger(0);
        List<String> url = Collections.synchronizedList(new ArrayList<>());
        for (String s : list) {
            UploadFileHelper.upload(2, s, new SaveCallback() {
                @Override
                public void onSuccess(String s) {
                    url.add(s);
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
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                while (true) {
                    if (count.get() == list.size()) {
                        if (uploadFailed) {
                            onUploadFailed();
                            break;
                        }
                        List<String> strings = new ArrayList<>();
                        strings.addAll(fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_REMOTE));
                        for (String s : url) {
                            strings.add(s);
                        }
                        // Submitted qualifications are the kept server keys followed by the newly
                        // uploaded keys.
                        fitmentApplyforEntity.setQualifications(strings);
                        List<String> idphotos = new ArrayList<>();
                        if (leftCim && rightCim) {
                            // 两个都是本地文件
                            subImage2(idphoto, 2);
                        } else if (rightCim && !leftCim) {
                            // 右边是本地文件
                            idphotos.addAll(idphoto);
                            fitmentApplyforEntity.setIdphoto(idphotos);
                            idphotos.remove(1);
                            subImage2(Collections.singletonList(idphoto.get(1)), 1);
                        } else if (leftCim && !rightCim) {
                            // 左边是本地文件
                            idphotos.addAll(idphoto);
                            fitmentApplyforEntity.setIdphoto(idphotos);
                            idphotos.remove(0);
                            subImage2(Collections.singletonList(idphoto.get(0)), 0);
                        } else {
                            // 都没有变化
                            fitmentApplyforEntity.setIdphoto(idphoto);
                            subDate();
                        }
                        break;
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Uploads ID card images, then submits. index decides how the results are merged. 0 inserts
     * the uploaded key at the front of the entity's idphoto list, 1 inserts it at position 1, and
     * 2 replaces the whole list with the uploaded keys. Callers pass 2 with both local paths, or 0
     * or 1 with that side's local path alone, after setting the entity's list to the other key.
     */
    public void subImage2(List<String> ls, final int index) {
        // The result list starts as a copy of ls, so every slot already exists and set(slot) below
        // is valid whatever order the callbacks come in.
        AtomicInteger count = new AtomicInteger(0);
        List<String> url = Collections.synchronizedList(new ArrayList<>(ls));
        isUpload = new ArrayList<>();
        for (int i = 0; i < ls.size(); i++) {
            final int slot = i;
            UploadFileHelper.upload(2, ls.get(i), new SaveCallback() {
                @Override
                public void onSuccess(String s) {
                    // Puts the key in the same position as its source file, so with both sides
                    // uploading the front key stays at index 0 and the reverse at index 1.
                    url.set(slot, s);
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
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Polls on the background thread until every upload callback, success or failure,
                // has counted. A failed upload stops the submit. Each key takes the place of its
                // file in ls, whatever order the callbacks arrive in.
                while (true) {
                    if (count.get() == ls.size()) {
                        if (uploadFailed) {
                            onUploadFailed();
                            break;
                        }

                        // Worked case for index 0: idphoto is [frontPath, backKey], the entity
                        // list was cut to [backKey], the front uploads as newKey, and add(0) gives
                        // [newKey, backKey]. Index 1 mirrors this at position 1.
                        switch (index) {
                            case 0:
                                fitmentApplyforEntity.getIdphoto().add(0, url.get(0));
                                break;
                            case 1:
                                fitmentApplyforEntity.getIdphoto().add(1, url.get(0));
                                break;
                            case 2:
                                fitmentApplyforEntity.setIdphoto(url);
                                break;
                        }
                        subDate();
                        break;
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Called from the polling threads, so the loading view and the toast are posted to the UI
     * thread. The form stays as it was for another try.
     */
    private void onUploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadingComplete();
                Toast.makeText(getBaseContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Wires both image grids the same way: a tap on the add tile opens the photo dialog for that
     * grid, a tap on a photo opens the full-screen viewer, and a long press offers removal. Then
     * it wires the content selector and computes the ID card display sizes.
     */
    private void initialize() {
        mAlbumGv0.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideMySoftKeyboard();
                // TYPE_LAST marks the add tile. typePhoto is set after the dialog is shown, but it
                // is only read when a dialog button is tapped, so it is set in time.
                if (FitmentUploadImageAdapter.ImageItem.TYPE_LAST == fitmentUploadPhotosAdapter.getItem(position).getType()) {
                    showPhotoDialog();
                    typePhoto = 0;
                } else {
                    // Builds the viewer list with server images first, as OSS URLs, and then local
                    // files as file URIs. The tapped position is passed unchanged, so it indexes
                    // this remote-then-local order.
                    ArrayList<String> liUrl = new ArrayList<>();
                    if (fitmentUploadPhotosAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_REMOTE).size() > 0) {
                        for (String s : fitmentUploadPhotosAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_REMOTE)) {
                            liUrl.add(API.API_OSS_BASE_URL + s);
                        }
                    }
                    if (fitmentUploadPhotosAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL).size() > 0) {
                        for (String s : fitmentUploadPhotosAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL)) {
                            liUrl.add(Uri.fromFile(new File(s)).toString());
                        }
                    }
                    Intent intent = ViewPagerActivity.makeShowImagerIntent(
                            FitmentConstructionOrganizationyEditActivity.this, liUrl, position);
                    startActivity(intent);
                }
            }

            // Hides the keyboard only if the window's soft input mode is not the hidden state and
            // some view holds focus, since the token comes from the focused view.
            private void hideMySoftKeyboard() {
                if (getWindow().getAttributes().softInputMode != WindowManager
                        .LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        // Returning true consumes the long press, so no click follows it. Returning false on the
        // add tile leaves normal handling in place.
        mAlbumGv0.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Removal is offered for every photo, not the add tile.
                if (fitmentUploadPhotosAdapter.getItem(position).getType() != FitmentUploadImageAdapter.ImageItem.TYPE_LAST) {
                    confirmRemoveImage(position, fitmentUploadPhotosAdapter);
                    return true;
                }
                return false;
            }
        });
        // Same handling as the drawings grid, but it targets the qualifications adapter and
        // typePhoto 1.
        mAlbumGv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideMySoftKeyboard();
                if (FitmentUploadImageAdapter.ImageItem.TYPE_LAST == fitmentUploadImageAdapter.getItem(position).getType()) {
                    showPhotoDialog();
                    typePhoto = 1;
                } else {
                    ArrayList<String> liUrl = new ArrayList<>();
                    if (fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_REMOTE).size() > 0) {
                        for (String s : fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_REMOTE)) {
                            liUrl.add(API.API_OSS_BASE_URL + s);
                        }
                    }
                    if (fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL).size() > 0) {
                        for (String s : fitmentUploadImageAdapter.getPhotos(FitmentUploadImageAdapter.ImageItem.TYPE_NORMAL)) {
                            liUrl.add(Uri.fromFile(new File(s)).toString());
                        }
                    }
                    Intent intent = ViewPagerActivity.makeShowImagerIntent(
                            FitmentConstructionOrganizationyEditActivity.this, liUrl, position);
                    startActivity(intent);
                }
            }

            private void hideMySoftKeyboard() {
                if (getWindow().getAttributes().softInputMode != WindowManager
                        .LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        mAlbumGv1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                if (fitmentUploadImageAdapter.getItem(position).getType() != FitmentUploadImageAdapter.ImageItem.TYPE_LAST) {
                    confirmRemoveImage(position, fitmentUploadImageAdapter);
                    return true;
                }
                return false;
            }
        });

        // This listener replaces the one that initView set on the same view, because initialize
        // runs after initView, so a tap here opens the content screen and never reaches onClick.
        mFitmentSelectContentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FitmentConstructionOrganizationyEditActivity.this, FitmentContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("contentCode", contentCode);
                bundle.putString("contentMessage", contentMessage);
                bundle.putBoolean("type", false);
                intent.putExtras(bundle);
                // Request code 393 marks the content selection result, which onActivityResult
                // handles before the resultCode check.
                startActivityForResult(intent, 393);
            }
        });
        mHeight = CommonUtils.dip2px(this, 110);
        mWidth = CommonUtils.dip2px(this, 160);
    }

    /**
     * 确认删除已选择的图片
     *
     * @param position
     */
    private void confirmRemoveImage(final int position, final FitmentUploadImageAdapter imageAdapter) {
        // Removes the item at the position captured when the long press happened, and only after
        // the user confirms. Cancelling leaves the grid unchanged.
        SweetAlertDialog pDialog = new SweetAlertDialog(this);
        pDialog.setTitleText("确认移除已添加图片吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        imageAdapter.remove(position);
                        sDialog.dismiss();
                    }
                }).showCancelButton(true).show();
    }


    /**
     * Handles both the form views and the photo dialog buttons. The dialog buttons read typePhoto,
     * and for ID cards cardIndex, as set when the dialog was opened.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both card views use typePhoto 2, and cardIndex records which side the result is for.
            case R.id.fitment_card_front_iv:
                this.cardIndex = 0;
                this.typePhoto = 2;
                showPhotoDialog();
                break;
            case R.id.fitment_card_reverse_iv:
                this.cardIndex = 1;
                this.typePhoto = 2;
                showPhotoDialog();
                break;
            case R.id.fitment_edit_bt:
                submitFitment();
                break;
            // The two labels act as tabs: the selected one turns red and shows its panel, the
            // other turns grey and hides its panel.
            case R.id.fitment_is_apply_tv:
                mFitmentIsApplyTv.setTextColor(getResources().getColor(R.color.red_E24E53));
                mFitmentIsConstructionTv.setTextColor(getResources().getColor(R.color.gray_ACACAC));
                mEditFitmentLl0.setVisibility(View.VISIBLE);
                mEditFitmentLl1.setVisibility(View.GONE);
                break;
            case R.id.fitment_is_construction_tv:
                mFitmentIsApplyTv.setTextColor(getResources().getColor(R.color.gray_ACACAC));
                mFitmentIsConstructionTv.setTextColor(getResources().getColor(R.color.red_E24E53));
                mEditFitmentLl0.setVisibility(View.GONE);
                mEditFitmentLl1.setVisibility(View.VISIBLE);
                break;
            case R.id.fitment_select_start_time_tv://开始时间
                FitmentConstructionOrganizationyEditActivity.this.
                        selectTime(mFitmentSelectStartTimeTv);
                break;
            case R.id.fitment_select_end_time_tv://结束时间
                FitmentConstructionOrganizationyEditActivity.this.
                        selectTime(mFitmentSelectEndTimeTv);
                break;
            case R.id.fitment_select_house_ll://选择房产
                // Cleared before the request, so the estate-list response opens the picker instead
                // of applying the first estate.
                firstHouse = false;
                selectHouse();
                break;
            case R.id.from_cancel:
                if (photoDialog != null)
                    photoDialog.dismiss();
                break;
            case R.id.from_camera:
                // Each target gets its own output file name and request code, so its file can be
                // found again when the camera returns.
                switch (typePhoto) {
                    case 0:
                        //调用相机拍照
                        tempImageFileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(providerFile(tempImageFileName)));
                        startActivityForResult(intent, REQUEST_CAMERA);
                        break;
                    case 1:
                        //调用相机拍照
                        tempImageFileName1 = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(providerFile(tempImageFileName1)));
                        startActivityForResult(intent1, REQUEST_TWO_CAMERA);
                        break;
                    case 2:
                        this.cardImageFileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(providerFile(cardImageFileName)));
                        startActivityForResult(intent2, REQUEST_CARD_CAMERA);
                        break;
                }
                break;
            case R.id.from_images:
                // Gallery picks carry no file name, and the returned URI is resolved to a path in
                // executeImage or executeCardImage.
                switch (typePhoto) {
                    case 0:
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_IMAGES);
                        break;
                    case 1:
                        Intent intent1 = new Intent(Intent.ACTION_PICK);
                        intent1.setType("image/*");
                        startActivityForResult(intent1, REQUEST_TWO_IMAGES);
                        break;
                    case 2:
                        Intent intent2 = new Intent(Intent.ACTION_PICK);
                        intent2.setType("image/*");
                        startActivityForResult(intent2, REQUEST_CARD_IMAGES);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Resolves a name inside the app image folder on external storage and creates the folder if it
     * does not exist yet. The camera intents and the camera result handlers both go through it, so
     * they refer to the same file.
     */
    private File providerFile(String filename) {
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + SysConstants.APP_IMAGE);
        if (!f.exists()) {
            f.mkdirs();
        }
        return new File(f, filename);
    }

    /**
     * Built once and reused. Its three buttons are bound to this activity's onClick, where
     * typePhoto decides what a choice does.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.layout_take_pic_dialog))
                    .setCancelable(true)
                    .create();
            View rootView = photoDialog.getHolderView();
            rootView.findViewById(R.id.from_camera).setOnClickListener(this);
            rootView.findViewById(R.id.from_images).setOnClickListener(this);
            rootView.findViewById(R.id.from_cancel).setOnClickListener(this);
        }
        photoDialog.show();
    }

    /**
     * A URI with an authority is resolved through a MediaStore DATA query; one without an
     * authority goes through ImageUtils.getPath. Either path then goes to handleImage.
     */
    private void executeImage(Intent data, FitmentUploadImageAdapter imageAdapter) {
        Uri originalUri = data.getData();
        if (!TextUtils.isEmpty(originalUri.getAuthority())) {
            String imagePath = getRealPathFromURI(originalUri);
            handleImage(imagePath, imageAdapter);
        } else {
            String imagePath = ImageUtils.getPath(this, originalUri);
            handleImage(imagePath, imageAdapter);
        }
    }

    /**
     * Same URI resolution as executeImage, but the path goes to the ID card slot given by
     * cardIndex.
     */
    private void executeCardImage(Intent data, ImageView imageView) {
        Uri originalUri = data.getData();
        if (!TextUtils.isEmpty(originalUri.getAuthority())) {
            String imagePath = getRealPathFromURI(originalUri);
            handleCardImage(imagePath, cardIndex, imageView);
        } else {
            String imagePath = ImageUtils.getPath(this, originalUri);
            handleCardImage(imagePath, cardIndex, imageView);
        }
    }

    /**
     * Returns null when the query yields no cursor or no rows. The cursor is closed in finally
     * even if the column lookup throws.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        String realPath = null;
        try {
            if (cursor.moveToFirst()) {
                int imgIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                realPath = cursor.getString(imgIndex);
            }
        } finally {
            cursor.close();
        }
        return realPath;
    }

    /**
     * Reads the drawing that the camera wrote to the file named in tempImageFileName.
     */
    private void executeCameraImage(FitmentUploadImageAdapter imageAdapter) {
        String imagePath = providerFile(tempImageFileName).getPath();
        handleImage(imagePath, imageAdapter);
    }

    private void executeCameraImage1(FitmentUploadImageAdapter imageAdapter) {
        String imagePath = providerFile(tempImageFileName1).getPath();
        handleImage(imagePath, imageAdapter);
    }

    private void executeCardCameraImage(ImageView imageView) {
        String imagePath = providerFile(cardImageFileName).getPath();
        handleCardImage(imagePath, cardIndex, imageView);
    }

    /**
     * Decodes and shrinks the image on a worker thread to fit a 120dp by 120dp box, then adds it
     * to the adapter on the UI thread with its original path, which the upload later reads.
     */
    private void handleImage(final String imagePath, final FitmentUploadImageAdapter imageAdapter) {
        showProgressDialog("图片处理中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap compressedBitmap = null;
                try {
                    // A file that cannot be decoded gives a null bitmap, so compressing or
                    // recycling it throws. The catch turns that into a toast and leaves the grid
                    // unchanged.
                    Bitmap inputBitmap = BitmapFactory.decodeFile(imagePath);
                    float maxWidth = CommonUtils.dip2px(FitmentConstructionOrganizationyEditActivity.this, 120);
                    float maxHeight = CommonUtils.dip2px(FitmentConstructionOrganizationyEditActivity.this, 120);
                    compressedBitmap = ImageUtils.compressBitmap(inputBitmap, maxWidth, maxHeight);
                    inputBitmap.recycle();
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
                final Bitmap finalCompress = compressedBitmap;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeProgressDialog();
                        // The progress dialog is removed on the UI thread in both outcomes.
                        imageAdapter.addImageBitmap(finalCompress, imagePath);
                    }
                });
            }
        }).start();
    }

    /**
     * Same decode and compress flow as handleImage, but it fits a 250dp by 100dp box and writes
     * into the ID card slot for index.
     */
    private void handleCardImage(final String imagePath, final int index, final ImageView imageView) {
        showProgressDialog("图片处理中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap compressedBitmap = null;
                try {
                    Bitmap inputBitmap = BitmapFactory.decodeFile(imagePath);
                    float maxWidth = CommonUtils.dip2px(FitmentConstructionOrganizationyEditActivity.this, 250);
                    float maxHeight = CommonUtils.dip2px(FitmentConstructionOrganizationyEditActivity.this, 100);
                    compressedBitmap = ImageUtils.compressBitmap(inputBitmap, maxWidth, maxHeight);
                    inputBitmap.recycle();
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
                final Bitmap finalCompress = compressedBitmap;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeProgressDialog();
                        // Flags are set only after decoding succeeds, so a failed pick leaves the
                        // side's previous state unchanged.
                        switch (index) {
                            case 0:
                                leftCim = true;
                                break;
                            case 1:
                                rightCim = true;
                                break;
                        }
                        // The pick replaces that side's entry; a reverse picked while idphoto is
                        // empty leaves a null front slot. The flag set above marks that side as a
                        // local file awaiting upload.
                        while (idphoto.size() <= index) {
                            idphoto.add(null);
                        }
                        idphoto.set(index, imagePath);
                        imageView.setImageBitmap(finalCompress);
                    }
                });
            }
        }).start();
    }

    /**
     * Closes the photo dialog first whatever the result is. It then handles the content selection
     * and routes successful image results by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        // Handled before the resultCode check: a result without data clears the selection and
        // restores the prompt text, so submit will ask for content again.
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
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    executeCameraImage(fitmentUploadPhotosAdapter);
                    break;
                case REQUEST_IMAGES:
                    executeImage(data, fitmentUploadPhotosAdapter);
                    break;
                case REQUEST_TWO_CAMERA:
                    executeCameraImage1(fitmentUploadImageAdapter);
                    break;
                case REQUEST_TWO_IMAGES:
                    executeImage(data, fitmentUploadImageAdapter);
                    break;
                case REQUEST_CARD_CAMERA:
                    // cardIndex still holds the side that was tapped before the camera started,
                    // and it picks the matching image view.
                    switch (this.cardIndex) {
                        case 0:
                            executeCardCameraImage(this.mFitmentCardFrontIv);
                            break;
                        case 1:
                            executeCardCameraImage(this.mFitmentCardReverseIv);
                            break;
                    }
                    break;
                case REQUEST_CARD_IMAGES:
                    switch (this.cardIndex) {
                        case 0:
                            executeCardImage(data, this.mFitmentCardFrontIv);
                            break;
                        case 1:
                            executeCardImage(data, this.mFitmentCardReverseIv);
                            break;
                    }
                    break;
            }
        }
        // The base activity receives every result after this activity has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a date-only picker (year, month and day columns) for the given text view. The entity
     * takes a picked start date as yyyy-MM-dd. The end date, in the entity and the text view,
     * changes only when the start date compares as earlier than the picked date.
     */
    public void selectTime(final TextView textView) {
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(FitmentConstructionOrganizationyEditActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The entity takes the start date as soon as it is picked. The display text is set
                // in the else branch below, since the start view is never the end view.
                if (textView == mFitmentSelectStartTimeTv) {
                    fitmentApplyforEntity.setStartdate(getTime(date, "yyyy-MM-dd"));
                }
                // An end date is checked against the start date as shown on screen, so a start
                // date must be displayed first.
                if (mFitmentSelectEndTimeTv.equals(textView)) {
                    if (!mFitmentSelectStartTimeTv.getText().toString().isEmpty()) {
                        //结束时间减开始时间
                        DateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                        try {
                            Date startDate = sdf.parse(mFitmentSelectStartTimeTv.getText().toString());
                            // Date.compareTo returns -1, 0 or 1 here. Only -1, a start earlier
                            // than the picked end, stores and shows the end. A picked end equal to
                            // the start gives 0 and a toast, and an earlier one gives 1 and a
                            // different toast.
                            switch (startDate.compareTo(date)) {
                                case -1:
                                    fitmentApplyforEntity.setEnddate(getTime(date, "yyyy-MM-dd"));
                                    textView.setText(getTime(date, "yyyy年MM月dd日"));
                                    break;
                                case 0:
                                    Toast.makeText(FitmentConstructionOrganizationyEditActivity.this, "时间不够", Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    Toast.makeText(FitmentConstructionOrganizationyEditActivity.this, "结束时间不能提前于开始时间", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    break;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(FitmentConstructionOrganizationyEditActivity.this, "请先选择开始时间", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Start date display, in the same pattern that the end check parses.
                    textView.setText(getTime(date, "yyyy年MM月dd日"));
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText("选择时间")
                .setOutSideCancelable(false)
                .isCyclic(true)// 是否循环滚动
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.red_E24D53))
                .setCancelColor(getResources().getColor(R.color.red_E24D53))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();
        pvTime.show();
    }

    /**
     * Formats with the given pattern: yyyy-MM-dd for the entity, and the year-month-day pattern
     * with Chinese unit characters for display.
     */
    private String getTime(Date date, String fmt) {
        SimpleDateFormat format = new SimpleDateFormat(fmt);
        return format.format(date);
    }

    /**
     * Shows the loading view and fetches the estate list. The response is kept in responseEntity,
     * so setHouse can index into it now or later from the picker.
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
            public void onResponse(FitmentEstateListResponseEntity response) {
                onLoadingComplete();
                responseEntity = response;
                if (firstHouse) {
                    setHouse(0);
                } else {
                    // The picker shows estate names in list order, so the chosen option index
                    // matches the index in responseEntity's list.
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < response.getList().size(); i++) {
                        list.add(response.getList().get(i).getName());
                    }
                    //条件选择器
                    pvCustomOptions = new OptionsPickerBuilder(FitmentConstructionOrganizationyEditActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            setHouse(options1);
                        }
                    })
                            .setLayoutRes(R.layout.fitment_select_dialog_view, new CustomListener() {
                                @Override
                                public void customLayout(View v) {
                                    TextView tvSubmit = (TextView) v.findViewById(R.id.determine);
                                    TextView ivCancel = (TextView) v.findViewById(R.id.cancel);
                                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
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
                    pvCustomOptions.setPicker(list);//添加数据
                    if (pvCustomOptions != null) {
                        pvCustomOptions.show();
                    }
                }
            }
        }));
    }

    /**
     * Shows the chosen estate and sets its rid as the house id. For example, an area of 120 with a
     * price of 3 displays as 建筑面积：120m² and 装修管理费：3元/m².
     */
    public void setHouse(int n) {
        mFitmentUserNameTv.setText(responseEntity.getList().get(n).getOwner());
        mFitmentHouseNameTv.setText(responseEntity.getList().get(n).getName());
        mFitmentCoveredAreaTv.setText("建筑面积：" + responseEntity.getList().get(n).getArea() + "m²");
        mFitmentManagementCostTv.setText("装修管理费：" + responseEntity.getList().get(n).getPrice() + "元/m²");
        fitmentApplyforEntity.setHouseid(responseEntity.getList().get(n).getRid());
    }

    /**
     * Fills the form and the entity from the server record. The image grids are built later by the
     * handler, because their bitmaps load on two worker threads.
     */
    private void setViewDate(FitmentDetailsEditListResponseEntity response) {
        editListResponseEntity = response;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread because loadImageSync blocks until each image is
                // fetched. Items keep the raw key, which is what the submit sends back for kept
                // images.
                List<String> subList0 = editListResponseEntity.getPhotos();
                ArrayList<FitmentUploadImageAdapter.ImageItem> imageItem0 = new ArrayList<>();
                // Both %s placeholders take the pixel value of 1024dp for this device.
                String params0 = String.format("@1e_1c_0o_0l_%sh_%sw_60q.jpg",
                        Integer.valueOf(CommonUtils.dip2px(getApplicationContext(), 1024)),
                        Integer.valueOf(CommonUtils.dip2px(getApplicationContext(), 1024)));
                for (int i = 0; i < subList0.size(); i++) {
                    // A key that already starts with http is used as is; any other key is joined
                    // to the CDN host and gets the size suffix.
                    String subUrl = subList0.get(i).substring(0, 4).equals("http") ? subList0.get(i) : API.API_CDN_HOST_ADDRESS + "/" +
                            subList0.get(i) + params0;
                    imageItem0.add(new FitmentUploadImageAdapter.ImageItem(ImageLoader.getInstance().loadImageSync(subUrl), subList0.get(i), FitmentUploadImageAdapter.ImageItem.TYPE_REMOTE));
                }
                Message message = new Message();
                message.what = 0;
                message.obj = imageItem0;
                // handleMessage runs on the main thread only after setViewDate returns, so the
                // entity lists set at the end of this method are then replaced by what the handler
                // sets.
                handler.sendMessage(message);
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same loading as the drawings thread, but it reads the qualification keys and
                // posts message 1.
                List<String> subList1 = editListResponseEntity.getQualifications();
                ArrayList<FitmentUploadImageAdapter.ImageItem> imageItem1 = new ArrayList<>();
                String params1 = String.format("@1e_1c_0o_0l_%sh_%sw_60q.jpg",
                        Integer.valueOf(CommonUtils.dip2px(getApplicationContext(), 1024)),
                        Integer.valueOf(CommonUtils.dip2px(getApplicationContext(), 1024)));
                for (int i = 0; i < subList1.size(); i++) {
                    String subUrl1 = subList1.get(i).substring(0, 4).equals("http") ? subList1.get(i) : API.API_CDN_HOST_ADDRESS + "/" +
                            subList1.get(i) + params1;
                    imageItem1.add(new FitmentUploadImageAdapter.ImageItem(ImageLoader.getInstance().loadImageSync(subUrl1), subList1.get(i), FitmentUploadImageAdapter.ImageItem.TYPE_REMOTE));
                }
                Message message = new Message();
                message.what = 1;
                message.obj = imageItem1;
                handler.sendMessage(message);
            }
        }).start();
        fitmentApplyforEntity.setIdphoto(editListResponseEntity.getIdphoto());
        fitmentApplyforEntity.setPhotos(editListResponseEntity.getPhotos());
        fitmentApplyforEntity.setQualifications(editListResponseEntity.getQualifications());
        mFitmentRemarkEd.setText(editListResponseEntity.getRemark());
        mFitmentHouseNameTv.setText(editListResponseEntity.getEstatename());
        mFitmentCoveredAreaTv.setText("建筑面积：" + editListResponseEntity.getArea() + "m²");
        mFitmentManagementCostTv.setText("装修管理费：" + editListResponseEntity.getPrice() + "元/m²");
        mFitmentUserNameTv.setText(editListResponseEntity.getName());
        mFitmentPrincipalPhoneEt.setText(editListResponseEntity.getLeaderphone());
        mFitmentPrincipalCardEt.setText(editListResponseEntity.getIdcard());
        mFitmentConstructionOrganizationyEt.setText(editListResponseEntity.getContractor());
        mFitmentPrincipalNameEt.setText(editListResponseEntity.getLeader());
        // The ID card slots and images are filled only when the server has at least two entries.
        // Then both flags are cleared, so a submit without new picks keeps these keys.
        if (editListResponseEntity.getIdphoto().size() >= 2) {
            AlbumDisplayUtils.displayAvatarAlbumFromREN(mFitmentCardFrontIv, editListResponseEntity.getIdphoto().get(0), mHeight, mWidth);
            AlbumDisplayUtils.displayAvatarAlbumFromREN(mFitmentCardReverseIv, editListResponseEntity.getIdphoto().get(1), mHeight, mWidth);
            this.idphoto.add(0, editListResponseEntity.getIdphoto().get(0));
            this.idphoto.add(1, editListResponseEntity.getIdphoto().get(1));
            leftCim = false;
            rightCim = false;
        }

        // A non-empty value restores the selected state and creates contentCode if needed; the
        // codes parsed below are attached to it.
        if (!editListResponseEntity.getValue().isEmpty()) {
            contentMessage = editListResponseEntity.getMessage();
            fitmentApplyforEntity.setMessage(contentMessage);
            mFitmentSelectContentTv.setText("已选择");
            if (contentCode == null) {
                contentCode = new FitmentContentEntity();
            }
        }
        List<FitmentContentEntity.ListBean> list = new ArrayList<>();
        // Rebuilds the content selection from the comma-separated codes, e.g. "A,B" gives two
        // entries. An empty value still yields one entry with an empty code, because String.split
        // returns the whole input when there is no separator; it is dropped, since no contentCode
        // was created for it.
        String[] codes = editListResponseEntity.getValue().split(",");
        for (int i = 0; i < codes.length; i++) {
            FitmentContentEntity.ListBean listBean = new FitmentContentEntity.ListBean();
            listBean.setCode(codes[i]);
            list.add(listBean);
        }
        if (contentCode != null) {
            contentCode.setList(list);
        }
        mFitmentLinkName.setText(editListResponseEntity.getContact());
        mFitmentLinkPhone.setText(editListResponseEntity.getPhone());
        // Server dates are in yyyy-MM-dd and are shown in the display pattern. If the start date
        // fails to parse, the end date is not converted either, and the views keep their previous
        // text.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            date = formatter.parse(editListResponseEntity.getStartdate().trim());
            mFitmentSelectStartTimeTv.setText(getTime(date, "yyyy年MM月dd日"));
            date = formatter.parse(editListResponseEntity.getEnddate().trim());
            mFitmentSelectEndTimeTv.setText(getTime(date, "yyyy年MM月dd日"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only "0" or "1" checks a radio button; any other value leaves both unchecked and the
        // entity's value as it was.
        switch (editListResponseEntity.getGarbageclean()) {
            case "0":
                mFitmentCashRb.setChecked(true);
                mFitmentForwarderRb.setChecked(false);
                fitmentApplyforEntity.setGarbageclean("0");
                break;
            case "1":
                mFitmentCashRb.setChecked(false);
                mFitmentForwarderRb.setChecked(true);
                fitmentApplyforEntity.setGarbageclean("1");
                break;
        }
        // Copies the just-filled fields back into the entity, so a submit that changes nothing
        // sends the same values. Dates stay in the server's yyyy-MM-dd form.
        fitmentApplyforEntity.setName(mFitmentUserNameTv.getText().toString().trim());
        fitmentApplyforEntity.setContractor(mFitmentConstructionOrganizationyEt.getText().toString().trim());
        fitmentApplyforEntity.setLeader(mFitmentPrincipalNameEt.getText().toString().trim());
        fitmentApplyforEntity.setLeaderphone(mFitmentPrincipalPhoneEt.getText().toString().trim());
        fitmentApplyforEntity.setIdcard(mFitmentPrincipalCardEt.getText().toString().trim());
        fitmentApplyforEntity.setContact(mFitmentLinkName.getText().toString().trim());
        fitmentApplyforEntity.setPhone(mFitmentLinkPhone.getText().toString().trim());
        fitmentApplyforEntity.setRemark(mFitmentRemarkEd.getText().toString().trim());
        fitmentApplyforEntity.setHouseid(editListResponseEntity.getHouseid());
        fitmentApplyforEntity.setRid(rid);
        fitmentApplyforEntity.setStartdate(editListResponseEntity.getStartdate());
        fitmentApplyforEntity.setEnddate(editListResponseEntity.getEnddate());
        fitmentApplyforEntity.setIdphoto(editListResponseEntity.getIdphoto());
        fitmentApplyforEntity.setQualifications(editListResponseEntity.getQualifications());
        fitmentApplyforEntity.setPhotos(editListResponseEntity.getPhotos());
    }


    /**
     * Binds every view and registers this activity as the click listener for the submit button,
     * tabs, date fields, house row and both ID card images.
     */
    private void initView() {
        mFitmentIsApplyTv = (TextView) findViewById(R.id.fitment_is_apply_tv);
        mFitmentIsConstructionTv = (TextView) findViewById(R.id.fitment_is_construction_tv);
        mFitmentUserNameTv = (TextView) findViewById(R.id.fitment_user_name_tv);
        mFitmentHouseNameTv = (TextView) findViewById(R.id.fitment_house_name_tv);
        mFitmentCoveredAreaTv = (TextView) findViewById(R.id.fitment_covered_area_tv);
        mFitmentManagementCostTv = (TextView) findViewById(R.id.fitment_management_cost_tv);
        mFitmentSelectHouseLl = (LinearLayout) findViewById(R.id.fitment_select_house_ll);
        mFitmentLinkName = (EditText) findViewById(R.id.fitment_link_name);
        mFitmentLinkPhone = (EditText) findViewById(R.id.fitment_link_phone);
        mFitmentSelectContentTv = (TextView) findViewById(R.id.fitment_select_content_tv);
        mFitmentSelectStartTimeTv = (TextView) findViewById(R.id.fitment_select_start_time_tv);
        mFitmentSelectEndTimeTv = (TextView) findViewById(R.id.fitment_select_end_time_tv);
        mFitmentCashRb = (RadioButton) findViewById(R.id.fitment_cash_rb);
        mFitmentForwarderRb = (RadioButton) findViewById(R.id.fitment_forwarder_rb);
        mFitmentRemarkEd = (EditText) findViewById(R.id.fitment_remark_ed);
        mAlbumGv0 = (NoScrollGridView) findViewById(R.id.album_gv0);
        mEditFitmentLl0 = (LinearLayout) findViewById(R.id.edit_fitment_ll0);
        mFitmentConstructionOrganizationyEt = (EditText) findViewById(R.id.fitment_construction_organizationy_et);
        mAlbumGv1 = (NoScrollGridView) findViewById(R.id.album_gv1);
        mFitmentPrincipalNameEt = (EditText) findViewById(R.id.fitment_principal_name_et);
        mFitmentPrincipalPhoneEt = (EditText) findViewById(R.id.fitment_principal_phone_et);
        mFitmentPrincipalCardEt = (EditText) findViewById(R.id.fitment_principal_card_et);
        mFitmentCardFrontIv = (ImageView) findViewById(R.id.fitment_card_front_iv);
        mFitmentCardReverseIv = (ImageView) findViewById(R.id.fitment_card_reverse_iv);
        mEditFitmentLl1 = (LinearLayout) findViewById(R.id.edit_fitment_ll1);
        mFitmentEditBt = (Button) findViewById(R.id.fitment_edit_bt);

        mFitmentEditBt.setOnClickListener(this);
        mFitmentIsConstructionTv.setOnClickListener(this);
        mFitmentIsApplyTv.setOnClickListener(this);
        mFitmentSelectStartTimeTv.setOnClickListener(this);
        mFitmentSelectEndTimeTv.setOnClickListener(this);
        mFitmentSelectHouseLl.setOnClickListener(this);
        // This registration is replaced later in initialize by the content-screen listener.
        mFitmentSelectContentTv.setOnClickListener(this);
        mFitmentCardFrontIv.setOnClickListener(this);
        mFitmentCardReverseIv.setOnClickListener(this);
    }

    /**
     * Supplies TAG to the base activity.
     */
    @Override
    public String setTag() {
        return TAG;
    }

}
