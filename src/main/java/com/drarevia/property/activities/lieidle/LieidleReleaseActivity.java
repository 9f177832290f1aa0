/*
 * Form screen that collects a listing's title, current and original price, phone, description,
 * community, classification and photos, then sends them through LieidleCenterModel to be saved or
 * published. On start it requests the community and classification lists. When the "type" extra is
 * "0" it then loads the existing entry by goodsid and fills the form; otherwise it shows an empty
 * photo grid at once. Photos come from the camera or the gallery, are shrunk on a worker thread
 * and shown by the inner UploadAdapter, which keeps local photos, hosted photos and the add button
 * in one list. Save and publish both validate into the shared requestEntity, upload local photos,
 * wait on an AsyncTask for every upload callback, add the hosted links and post the request, then
 * return RESULT_OK with the save mode and finish.
 */
package com.drarevia.property.activities.lieidle;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.dialogplus.DialogPlus;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.ViewPagerActivity;
import com.drarevia.property.activities.easemob.PickContactsActivity;
import com.drarevia.property.adapters.BindAbleAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.entities.AtHeadImageEntity;
import com.drarevia.property.entities.EaseMobUser;
import com.drarevia.property.entities.LieidleInitupdateResponseEntity;
import com.drarevia.property.entities.LieidleParamsListResponseEntity;
import com.drarevia.property.entities.LieidlePublishHusedResponseEntity;
import com.drarevia.property.entities.request.LieidleInitupdateRequestEntity;
import com.drarevia.property.entities.request.LieidleParamsListRequestEntity;
import com.drarevia.property.entities.request.LieidlePublishHusedRequestEntity;
import com.drarevia.property.models.lieidle.LieidleCenterModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.UploadFileHelper;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.ImageUtils;
import com.drarevia.property.utils.MoneyEditText;
import com.drarevia.property.views.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LieidleReleaseActivity extends XTActionBarActivity implements View.OnClickListener {
    private static final String TAG = LieidleReleaseActivity.class.getSimpleName();
    private InputMethodManager inputMethodManager;

    /**
     * Request codes for onActivityResult: camera capture, gallery pick, and a contact pick whose
     * result fills mHeadPhotos.
     */
    private static final int REQUEST_CAMERA = 10012;
    private static final int REQUEST_IMAGES = 10013;
    private static final int REQUEST_REMINDS = 10014;

    private LieidleCenterModel mModel;
    /**
     * Avatars and names of contacts returned with REQUEST_REMINDS. The list is replaced on each
     * such result and emptied when the picker returns RESULT_CLEAR.
     */
    private List<AtHeadImageEntity> mHeadPhotos = new ArrayList<>();
    /**
     * Both pickers are rebuilt on every tap of their field, so each one opens with the current
     * lists from paramsListResponseEntity.
     */
    private OptionsPickerView communityPickerView, classifyPickerView;

    // 请求参数
    private LieidlePublishHusedRequestEntity requestEntity;
    /**
     * Community and classification lists from getParamsList. This is null until that request
     * succeeds, and taps on the picker fields do nothing while it is null.
     */
    private LieidleParamsListResponseEntity paramsListResponseEntity;
    /**
     * Carries only goodsid, used to load an existing entry in getInitupdate.
     */
    private LieidleInitupdateRequestEntity initupdateRequestEntity;
    /**
     * Existing entry's data. It must be set before UploadAdapter is built in edit mode, because
     * the adapter's constructor reads its attachment list.
     */
    private LieidleInitupdateResponseEntity initupdateResponseEntity;
    /**
     * Id of the goods being edited, taken from the intent. It is copied into both request entities
     * in initView and is null when the extra is absent.
     */
    private String goodsid;

    private DialogPlus photoDialog;
    private TextView mLieidleCommunitySp;
    private EditText mLieidleTitleEt;
    /**
     * Intent extra. "0" selects the edit path (load existing data, delayed title focus), and the
     * value is also sent as the request's type on submit.
     */
    private String type;
    private LinearLayout mLieidleSubmitLl;
    private TextView mLieidlePresentPriceCompany;
    private TextView mLieidleOriginalPriceCompany;
    private EditText mLieidleOriginalPriceEt;
    private EditText mLieidlePhoneEt;
    private EditText mLieidleDescEt;
    private NoScrollGridView photosList;
    private TextView mShowPhotosTv;
    private Button mLieidleSaveBt;
    private Button mLieidleSubmitBt;
    private TextView mLieidleClassifySp;
    private EditText mLieidlePresentPriceEt;
    private TextView tvIsFree;
    /**
     * Toggled by tvIsFree; true writes "0" into the current price field. It is also set when a
     * loaded entry's price is "0.00".
     */
    private boolean isFree = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_lieidle_release);//发布,编辑
        // Both extras are read from getExtras(), so the launching intent must carry a bundle.
        type = getIntent().getExtras().getString("type");
        goodsid = getIntent().getExtras().getString("goodsid");//编辑时的商品id
        inputMethodManager = (InputMethodManager) LieidleReleaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // initView starts the parameter request, which in edit mode chains the load of the
        // existing entry.
        initView();
        initActionBar();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.lieidle_release_title);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void initView() {
        // Fresh request entities for this screen. goodsid goes into both, so loading and saving
        // refer to the same entry.
        mModel = new LieidleCenterModel();
        requestEntity = new LieidlePublishHusedRequestEntity();
        initupdateRequestEntity = new LieidleInitupdateRequestEntity();
        initupdateRequestEntity.setGoodsid(goodsid);
        requestEntity.setGoodsid(goodsid);//编辑的商品id
        mLieidleTitleEt = (EditText) findViewById(R.id.lieidle_title_et);
        mLieidlePresentPriceEt = (EditText) findViewById(R.id.lieidle_present_price_et);
        mLieidlePresentPriceCompany = (TextView) findViewById(R.id.lieidle_present_price_company);
        mLieidleOriginalPriceEt = (EditText) findViewById(R.id.lieidle_original_price_et);
        mLieidleOriginalPriceCompany = (TextView) findViewById(R.id.lieidle_original_price_company);
        mLieidleClassifySp = (TextView) findViewById(R.id.lieidle_classify_sp);
        mLieidleCommunitySp = (TextView) findViewById(R.id.lieidle_community_sp);
        mLieidlePhoneEt = (EditText) findViewById(R.id.lieidle_phone_et);
        mLieidleDescEt = (EditText) findViewById(R.id.lieidle_desc_et);
        photosList = (NoScrollGridView) findViewById(R.id.show_photos_lieidlehouse_gridview);
        mLieidleSaveBt = (Button) findViewById(R.id.lieidle_save_bt);
        mLieidleSubmitBt = (Button) findViewById(R.id.lieidle_submit_bt);
        mShowPhotosTv = (TextView) findViewById(R.id.show_photos_tv);
        mLieidleSubmitLl = (LinearLayout) findViewById(R.id.lieidle_submit_ll);
        mLieidleSubmitBt.setOnClickListener(this);
        mLieidleSaveBt.setOnClickListener(this);
        mLieidleCommunitySp.setOnClickListener(this);
        mLieidleClassifySp.setOnClickListener(this);
        MoneyEditText.setPricePoint(mLieidleOriginalPriceEt);
        MoneyEditText.setPricePoint(mLieidlePresentPriceEt);

        // 是否免费点击
        tvIsFree = (TextView) findViewById(R.id.tv_is_free);
        // Each tap flips isFree, sets the current price to "0" or clears it, and swaps the end
        // drawable to the selected or unselected icon.
        tvIsFree.setOnClickListener(view -> {
            isFree = !isFree;
            mLieidlePresentPriceEt.setText(isFree ? "0" : "");
            tvIsFree.setCompoundDrawablesWithIntrinsicBounds(0, 0, isFree ? R.drawable.idle_selected : R.drawable.idle_unselected, 0);
        });
        // In edit mode the adapter is created later, in getInitupdate, once the existing
        // attachments are known; here the title only gets focus after a 500 ms delay. For a new
        // entry the grid gets an adapter at once, holding just the add button.
        if ("0".equals(type)) {
            mLieidleTitleEt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLieidleTitleEt.requestFocus();
                }
            }, 500);
        } else {
            mUploadAdapter = new UploadAdapter(this);
            photosList.setAdapter(mUploadAdapter);
        }
        // Tapping the add button opens the photo source dialog. Tapping a photo opens the viewer
        // with hosted images first and local files after. This matches grid order, because hosted
        // items are loaded first and local ones are always inserted just before the add button.
        photosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideMySoftKeyboard();
                if (UploadAdapter.Type.UPLOAD_IMAGE_ADD == mUploadAdapter.getItem(position).getType()) {
                    showPhotoDialog();
                } else {
                    ArrayList<String> imageList = new ArrayList<>();
                    //查看照片时获取网络图片和本地图片
                    if (mUploadAdapter.getPhotos(1).size() > 0) {
                        for (String photo : mUploadAdapter.getPhotos(1)) {
                            // Hosted paths are prefixed with the OSS base URL; local paths become
                            // file URIs.
                            imageList.add(API.API_OSS_BASE_URL + photo);
                        }
                    }
                    if (mUploadAdapter.getPhotos(0).size() > 0) {
                        for (String photo : mUploadAdapter.getPhotos(0)) {
                            imageList.add(Uri.fromFile(new File(photo)).toString());
                        }
                    }
                    Intent intent = ViewPagerActivity.makeShowImagerIntent(LieidleReleaseActivity.this,
                            imageList, position);
                    startActivity(intent);
                }
            }
        });
        // Only photo items, hosted or local, can be removed by long press. Returning false for the
        // add button leaves that long press unhandled.
        photosList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (UploadAdapter.Type.UPLOAD_IMAGE_ITEM == mUploadAdapter.getItem(position).getType()
                        || UploadAdapter.Type.UPLOAD_IMAGE_HTTP == mUploadAdapter.getItem(position).getType()) {
                    confirmRemoveImage(position);
                    return true;
                }
                return false;
            }
        });
        // Fetches the community and classification lists. In edit mode, a successful response also
        // triggers loading the existing entry.
        getParamsList();//获取社区和分类内容
    }

    /**
     * Does nothing when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN. Otherwise
     * it hides the keyboard from the focused view, if there is one.
     */
    private void hideMySoftKeyboard() {
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            return;
        if (getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

    }

    @Override
    public void onClick(View view) {
        // Handles the form buttons, both picker fields, and the three buttons of the photo dialog,
        // which showPhotoDialog wires to this same listener.
        switch (view.getId()) {
            case R.id.lieidle_submit_bt://发布
                // submitValidate copies the form into requestEntity, with save mode "1" for
                // publish or "0" for save. toastText is assigned after the upload task is started,
                // but it is read only in the later network response.
                if (submitValidate("1")) {
                    getInfopublih();
                    toastText = "发布成功";
                }
                break;
            case R.id.lieidle_save_bt://保存
                if (submitValidate("0")) {
                    getInfopublih();
                    toastText = "保存成功";
                }
                break;
            case R.id.lieidle_community_sp:
                // The picker cannot be built before the lists arrive.
                if (paramsListResponseEntity == null) {
                    break;
                }
                //条件选择器初始化
                communityPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = paramsListResponseEntity.getCommunitylist().get(options1).getPickerViewText();
                        String cy = paramsListResponseEntity.getCommunitylist().get(options1).getCommunityid();
                        mLieidleCommunitySp.setText(tx);
                        requestEntity.setCommunityid(cy);

                    }
                }).setLayoutRes(R.layout.lieidle_sheif_dialog_view, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout's confirm button makes the picker report its current
                        // selection through the listener above, then closes it; cancel only
                        // closes.
                        final TextView determine = (TextView) v.findViewById(R.id.determine);
                        TextView cancel = (TextView) v.findViewById(R.id.cancel);
                        determine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                communityPickerView.returnData();
                                communityPickerView.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                communityPickerView.dismiss();
                            }
                        });
                    }
                })
                        .isDialog(true)
                        .build();
                communityPickerView.setPicker(paramsListResponseEntity.getCommunitylist());
                if (communityPickerView != null) {
                    communityPickerView.show();
                }
                break;
            case R.id.lieidle_classify_sp:
                if (paramsListResponseEntity == null) {
                    break;
                }
                //条件选择器初始化
                classifyPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = paramsListResponseEntity.getClassifylist().get(options1).getPickerViewText();
                        String cy = paramsListResponseEntity.getClassifylist().get(options1).getClassifyid();
                        mLieidleClassifySp.setText(tx);
                        requestEntity.setClassifyid(cy);
                    }
                }).setLayoutRes(R.layout.lieidle_sheif_dialog_view, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView determine = (TextView) v.findViewById(R.id.determine);
                        TextView cancel = (TextView) v.findViewById(R.id.cancel);
                        determine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                classifyPickerView.returnData();
                                classifyPickerView.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                classifyPickerView.dismiss();
                            }
                        });
                    }
                })
                        .isDialog(true)
                        .build();
                classifyPickerView.setPicker(paramsListResponseEntity.getClassifylist());
                if (classifyPickerView != null) {
                    classifyPickerView.show();
                }
                break;
            case R.id.from_camera:
                // The generated name is kept in tempImageFileName because the camera result
                // carries no path; executeCameraImage rebuilds the same file from it.
                tempImageFileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes the full-size picture straight into that file.
                Uri uriForFile = Uri.fromFile(providerFile(tempImageFileName));
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
                break;
            case R.id.from_images:
                // Gallery pick; executeImage resolves the returned content URI to a file path.
                Intent imageIntent = new Intent(Intent.ACTION_PICK);
                imageIntent.setType("image/*");
                startActivityForResult(imageIntent, REQUEST_IMAGES);
                break;
            case R.id.from_cancel:
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    //照相底部弹出框
    private void showPhotoDialog() {
        // Built once and reused; its three buttons route to onClick.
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


    /**
     * Queries the MediaStore DATA column for the URI and returns the first row's value, or null
     * when the cursor has no rows.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};

        Cursor cursor = getContentResolver().query(contentUri, proj, null, null,
                null);// 获取游标
        String path = null;
        if (cursor.moveToFirst()) {// 滑动到第一条
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); // 获取列下标
            path = cursor.getString(column_index); // 根据下标获取路径
        }
        cursor.close();
        return path;
    }

    /**
     * Asks for confirmation first. On confirm, the adapter drops the item at that grid position
     * and restores the add button if needed.
     */
    private void confirmRemoveImage(final int position) {
        new SweetAlertDialog(LieidleReleaseActivity.this).setTitleText("确认移除已添加图片吗？")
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
     * Only URIs with a non-empty authority are resolved and processed; others are ignored without
     * any message.
     */
    private void executeImage(Intent data) {
        Uri imageUri = data.getData(); // 获取系统返回的照片的Uri
        if (!TextUtils.isEmpty(imageUri.getAuthority())) {
            String path = getRealPathFromURI(imageUri);
            handleImage(path);
        }
    }

    /**
     * Replaces mHeadPhotos with one entry per picked contact, taking the avatar and user name. An
     * absent or empty result leaves the list empty.
     */
    private void executeReminds(Intent data) {
        mHeadPhotos.clear();
        Parcelable[] result = data.getParcelableArrayExtra("result_pick_contacts");

        if (null != result && result.length > 0) {
            for (Parcelable aResult : result) {
                AtHeadImageEntity entity = new AtHeadImageEntity();
                EaseMobUser contacts = (EaseMobUser) aResult;
                entity.setImageBitmap(contacts.getAvatar());
                entity.setImageName(contacts.getUsername());
                mHeadPhotos.add(entity);
            }
        }
    }


    /**
     * Reads back the file the camera wrote, using the name chosen when the capture started.
     */
    private void executeCameraImage() {
        String path = providerFile(tempImageFileName).getPath();
        handleImage(path);
    }


    /**
     * Resolves a file of that name in the app image folder on external storage, creating the
     * folder first if it does not exist.
     */
    private File providerFile(String name) {
        String folderPath = Environment.getExternalStorageDirectory() + File.separator
                + SysConstants.APP_IMAGE;
        File destFolder = new File(folderPath);
        if (!destFolder.exists()) {
            destFolder.mkdirs();
        }

        return new File(destFolder, name);
    }

    /**
     * Decodes and shrinks the image on a new thread, then adds it to the grid on the UI thread. A
     * progress dialog covers the whole step and is removed on both success and failure.
     */
    private void handleImage(final String path) {
        showProgressDialog("图片处理中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                //压缩图片
                final Bitmap photo;
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    // The target box is 120 dp on each side, converted by CommonUtils.dip2px. The
                    // full-size decode is recycled once the smaller copy exists.
                    float maxWH = CommonUtils.dip2px(LieidleReleaseActivity.this, 120);
                    photo = ImageUtils.compressBitmap(bitmap, maxWH, maxWH);
                    bitmap.recycle();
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
                        // The original path is stored with the preview, so the later upload sends
                        // that file rather than the shrunken bitmap.
                        mUploadAdapter.addImageBitmap(photo, path);
                    }
                });
            }
        }).start();
    }

    /**
     * Name of the pending camera file, set when the capture starts.
     */
    private String tempImageFileName = "";
    /**
     * Message shown after a successful request; the button that started the request chooses it.
     */
    private String toastText = "";

    //获取社区和分类内容
    public void getParamsList() {
        onShowLoadingView();
        LieidleParamsListRequestEntity requestEntity = new LieidleParamsListRequestEntity();
        requestEntity.setUserid(DrareViaApplication.getInstance().getCurrentUser().getUid());

        Request<?> request = mModel.getBySubmitFromServer(LieidleReleaseActivity.this, requestEntity, new GSonRequest.Callback<LieidleParamsListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onLoadingComplete();
            }

            @Override
            public void onResponse(LieidleParamsListResponseEntity response) {
                // Kept for the pickers and for getInitupdate. That method runs only after this
                // response, so the lists exist when it reads them.
                paramsListResponseEntity = response;
                onLoadingComplete();
                if ("0".equals(type)) {
                    //获取编辑信息
                    getInitupdate();
                }

            }
        });


        performRequest(request);

    }

    //初始接口编辑
    public void getInitupdate() {
        // Loads the entry being edited and copies each value into its field and into
        // requestEntity. This way the community and classification ids, which otherwise come only
        // from the pickers, are already set on submit.
        onShowLoadingView();

        Request<?> request = mModel.getInitupdateFromServer(LieidleReleaseActivity.this, initupdateRequestEntity, new GSonRequest.Callback<LieidleInitupdateResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onLoadingComplete();
            }

            @Override
            public void onResponse(final LieidleInitupdateResponseEntity response) {
                // Stored first, because the UploadAdapter built below reads its attachment list.
                initupdateResponseEntity = response;
                //获取初始接口数据初始化界面
                mLieidleTitleEt.setText(response.getGoodstitle());//标题
                // Places the cursor after the loaded title.
                mLieidleTitleEt.setSelection(response.getGoodstitle().length());
                requestEntity.setGoodstitle(response.getGoodstitle());//标题
                mLieidlePresentPriceEt.setText(response.getGoodscash());//现价
                requestEntity.setGoodscash(response.getGoodscash());//现价
                mLieidleOriginalPriceEt.setText(response.getGoodsprice());//原价
                requestEntity.setGoodsprice(response.getGoodsprice());//原价
                mLieidlePhoneEt.setText(response.getLinktel());//手机号
                requestEntity.setLinktel(response.getLinktel());//手机号
                mLieidleDescEt.setText(response.getGoodsdepict());//描述
                requestEntity.setDepict(response.getGoodsdepict());//描述
                mLieidleCommunitySp.setText(response.getCommunityname());//社区
                requestEntity.setCommunityid(response.getCommunityid());//社区id
                mLieidleClassifySp.setText(response.getClassifyname());//分类
                requestEntity.setClassifyid(response.getClassifyid());//分类id

                for (LieidleParamsListResponseEntity.CommunitylistBean bean : paramsListResponseEntity.getCommunitylist()) {
                    if (response.getCommunityname().equals(bean)) {
                        mLieidleCommunitySp.setText(response.getCommunityname());//社区
                        requestEntity.setCommunityid(response.getCommunityid());//社区id
                    }
                }

                for (LieidleParamsListResponseEntity.ClassifylistBean bean : paramsListResponseEntity.getClassifylist()) {
                    if (response.getClassifyname().equals(bean)) {
                        mLieidleClassifySp.setText(response.getClassifyname());//分类
                        requestEntity.setClassifyid(bean.getClassifyid());//分类id
                    }
                }
                //新建图片添加的对象
                mUploadAdapter = new UploadAdapter(LieidleReleaseActivity.this);
                photosList.setAdapter(mUploadAdapter);
                // A current price of exactly "0.00" marks the entry as free; the price field
                // already shows the loaded value.
                if ("0.00".equals(response.getGoodscash())) {
                    isFree = true;
                    tvIsFree.setCompoundDrawablesWithIntrinsicBounds(0, 0, isFree ? R.drawable.idle_selected : R.drawable.idle_unselected, 0);
                }
                onLoadingComplete();


            }
        });


        performRequest(request);
    }

    //编辑保存发布
    public void getInfopublih() {
        onShowLoadingView();
        // Only local photos are uploaded; hosted ones are appended later unchanged.
        final List<String> photos = mUploadAdapter.getPhotos(0);
        // count rises once per finished upload, whether it succeeded or failed; failed records
        // whether any upload failed.
        final AtomicInteger count = new AtomicInteger(0);
        final AtomicBoolean failed = new AtomicBoolean(false);
        // Synchronized because the upload callbacks and the background task both add to it.
        final List<String> oss = Collections.synchronizedList(new ArrayList<>());
        for (String photoPath : photos) {
            // A path beginning with "http" is not uploaded.
            if (photoPath.substring(0, 4).equals("http")) {
                continue;
            }
            UploadFileHelper.upload(2, photoPath,
                    new SaveCallback() {
                        @Override
                        public void onSuccess(String url) {
                            oss.add(url);
                            count.addAndGet(1);
                        }

                        @Override
                        public void onFailure(String failKey, OSSException oe) {
                            failed.set(true);
                            count.addAndGet(1);
                        }

                        @Override
                        public void onProgress(String successHeadPath, int currentSize, int totalSize) {
                        }
                    });
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // 等待本地图片全部上传结束
                while (count.get() != photos.size()) {

                }
                // One failure is enough to abort; neither the hosted images nor the form are sent.
                if (failed.get()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoadingComplete();
                            Toast.makeText(LieidleReleaseActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return null;
                }
                //已是链接的图片直接加入提交列表
                List<String> linkedPhotos = mUploadAdapter.getPhotos(1);
                if (linkedPhotos.size() > 0) {
                    for (String photo : linkedPhotos) {
                        oss.add(photo);
                    }
                }
                // The image list sent holds the new upload URLs in the order their callbacks
                // arrived, followed by the hosted paths.
                requestEntity.setImglist(oss);
                Request<?> request = mModel.getPublishHusedFromServer(LieidleReleaseActivity.this, requestEntity,
                        new GSonRequest.Callback<LieidlePublishHusedResponseEntity>() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showErrorMsg(error);
                                onLoadingComplete();
                            }

                            @Override
                            public void onResponse(LieidlePublishHusedResponseEntity response) {
                                // The result carries the save mode ("0" or "1"), so the caller
                                // receives whether this was a save or a publish.
                                Intent intent = new Intent(LieidleReleaseActivity.this, LieidleDetailsActivity.class);
                                intent.putExtra("Saveway", requestEntity.getSaveway());
                                setResult(RESULT_OK, intent);
                                Toast.makeText(LieidleReleaseActivity.this, toastText, Toast.LENGTH_SHORT).show();
                                finish();
                                onLoadingComplete();

                            }

                        });
                // The request is queued from the AsyncTask's background thread.
                performRequest(request);
                return null;
            }
        }.execute();
    }


    //发布,保存验证
    private boolean submitValidate(String status) {
        String title = mLieidleTitleEt.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
            return false;
        } else
            requestEntity.setGoodstitle(title);


        String presentPrice = mLieidlePresentPriceEt.getText().toString().trim();
        if (TextUtils.isEmpty(presentPrice)) {
            Toast.makeText(this, "请输入现价", Toast.LENGTH_SHORT).show();
            return false;
        } else
            requestEntity.setGoodscash(presentPrice);

        String originalPrice = mLieidleOriginalPriceEt.getText().toString().trim();
        if (TextUtils.isEmpty(originalPrice)) {
            Toast.makeText(this, "请输入原价", Toast.LENGTH_SHORT).show();
            return false;
        } else
            requestEntity.setGoodsprice(originalPrice);
        String phone = mLieidlePhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;

        } else
            requestEntity.setLinktel(phone);
        String desc = mLieidleDescEt.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            Toast.makeText(this, "请输入详细描述", Toast.LENGTH_SHORT).show();
            return false;
        } else
            requestEntity.setDepict(desc);
        // getPhotos(2) counts local and hosted photos together; the add button is never counted.
        if (mUploadAdapter.getPhotos(2).size() == 0) {
            Toast.makeText(this, "至少选择一张图片", Toast.LENGTH_SHORT).show();
            return false;
        }
        // These ids come only from the pickers or the loaded entry, so a new entry needs both
        // pickers to be used.
        if (requestEntity.getClassifyid() == null) {
            Toast.makeText(this, "请选择分类", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (requestEntity.getCommunityid() == null) {
            Toast.makeText(this, "请选择社区", Toast.LENGTH_SHORT).show();
            return false;
        }

        requestEntity.setSaveway(status);
        requestEntity.setType(type);
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        if (RESULT_OK == resultCode) {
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
                default:
                    break;
            }
        } else if (PickContactsActivity.RESULT_CLEAR == resultCode) {
            mHeadPhotos.clear();
        }
    }

    /**
     * Created in initView for a new entry, or in getInitupdate once the existing entry is loaded.
     */
    private UploadAdapter mUploadAdapter;

    /**
     * Backs the photo grid with one list of ImageItem holding local photos, hosted photos and the
     * add button, which stays last while there is room. Insertions go just before the last item,
     * and the list is trimmed back to nine, so nine photos leave no add button.
     */
    private class UploadAdapter extends BindAbleAdapter<UploadAdapter.ImageItem> {
        /**
         * URL of the attachment currently being loaded.
         */
        private String realAvatarUrl = "";


        public UploadAdapter(Context context) {
            super(context);
            // The add button is an ImageItem with a bitmap and no path.
            Bitmap addBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_addbig_focused);
            defaultItem = new ImageItem(addBitmap, Type.UPLOAD_IMAGE_ADD);


            // In edit mode with attachments, each one is loaded synchronously inside an AsyncTask,
            // and all are added at once on the UI thread. Until then the grid is empty and has no
            // add button.
            if ("0".equals(type)) {
                if (initupdateResponseEntity.getAttachlist().size() > 0) {
                    new AsyncTask<Void, Void, Void>() {
                        private final List<ImageItem> loaded = new ArrayList<>();

                        @Override
                        protected Void doInBackground(Void... voids) {
                            for (int i = 0; i < initupdateResponseEntity.getAttachlist().size(); i++) {
                                // Paths already starting with "http" are loaded as they are;
                                // others get the CDN host and a slash in front. The item keeps the
                                // raw value, so it is resent unchanged on submit.
                                if (initupdateResponseEntity.getAttachlist().get(i).getGoodsimg().substring(0, 4).equals("http")) {
                                    realAvatarUrl = initupdateResponseEntity.getAttachlist().get(i).getGoodsimg();
                                } else {
                                    realAvatarUrl = API.API_CDN_HOST_ADDRESS + "/" + initupdateResponseEntity.getAttachlist().get(i).getGoodsimg();
                                }
                                Bitmap defaultBitmap = ImageLoader.getInstance().loadImageSync(realAvatarUrl);
                                defaultItems = new ImageItem(defaultBitmap, initupdateResponseEntity.getAttachlist().get(i).getGoodsimg(), Type.UPLOAD_IMAGE_HTTP);
                                loaded.add(defaultItems);
                                // After the last attachment, the add button is appended only if
                                // there are fewer than nine. For example, 3 attachments give 4
                                // items, while 9 give 9 items and no add button.
                                if (loaded.size() == initupdateResponseEntity.getAttachlist().size() && initupdateResponseEntity.getAttachlist().size() < 9) {
                                    loaded.add(defaultItem);
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            bitmaps.addAll(loaded);
                            notifyDataSetChanged();
                        }
                    }.execute();
                } else {
                    bitmaps.add(defaultItem);
                }

            } else {
                bitmaps.add(defaultItem);
            }
        }

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public ImageItem getItem(int i) {
            return bitmaps.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View newView(LayoutInflater layoutInflater, int i, ViewGroup viewGroup) {
            // Each cell is inflated from the upload-item layout and gets its holder once, stored
            // in the view's tag.
            View view = layoutInflater.inflate(R.layout.view_post_rental_upload_image_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
            return view;
        }

        @Override
        public void bindView(ImageItem item, int i, View view) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            viewHolder.bindTo(item);
        }


        /**
         * Collects paths by item type in grid order: param 0 gives local photos, 1 gives hosted
         * photos, and any other value gives both. The add button has no type case here, so it is
         * never included.
         */
        public List<String> getPhotos(int param) {
            List<String> photos = new ArrayList<>();
            List<String> photo = new ArrayList<>();
            List<String> photo_http = new ArrayList<>();
            for (ImageItem item : bitmaps) {
                switch (item.getType()) {
                    case Type.UPLOAD_IMAGE_HTTP:
                        photos.add(item.getPath());
                        photo_http.add(item.getPath());
                        break;
                    case Type.UPLOAD_IMAGE_ITEM:
                        photos.add(item.getPath());
                        photo.add(item.getPath());
                }
            }
            if (param == 0) {
                return photo;
            } else if (param == 1) {
                return photo_http;
            } else
                return photos;
        }

        public void addImageBitmap(Bitmap photo, String path) {
            // Inserts before the last item, which is the add button while one exists; with 2
            // photos and the button, the new photo goes to index 2. If the list then exceeds nine,
            // index 9 is dropped. With 8 photos plus the button, the new photo lands at index 8
            // and the button, pushed to 9, is removed.
            int position = bitmaps.size() == 0 ? 0 : bitmaps.size() - 1;
            bitmaps.add(position, new ImageItem(photo, path, Type.UPLOAD_IMAGE_ITEM));
            if (bitmaps.size() > 9) {
                bitmaps.remove(9);
            }
            notifyDataSetChanged();
        }

        /**
         * Batch form with the same insert-before-last position and nine-item cap. Nothing is added
         * when the bitmap and path lists differ in length.
         */
        public void addImageBitmap(List<Bitmap> photo, List<String> path) {
            int position = bitmaps.size();
            if (photo.size() == path.size()) {
                for (int i = 0; i < path.size(); i++) {
                    bitmaps.add(position == 0 ? 0 : position - 1, new ImageItem(photo.get(i), path.get(i), Type.UPLOAD_IMAGE_ITEM));
                    if (bitmaps.size() > 9) {
                        bitmaps.remove(9);

                    }

                }
            }

            notifyDataSetChanged();
        }

        /**
         * Local bitmaps are recycled before removal; hosted ones are not. If the item now last is
         * not the add button, as after removing a photo from a grid of nine, the button is
         * appended again.
         */
        public void remove(int position) {
            ImageItem imageItem = bitmaps.get(position);
            if (imageItem.getType() == Type.UPLOAD_IMAGE_ITEM) {
                imageItem.getImage().recycle();
            }
            bitmaps.remove(position);

            //超过9张，判断最后一张是否为"添加按钮”
            int lastPosition = bitmaps.size() - 1;
            ImageItem lastItem = bitmaps.get(lastPosition);
            if (lastItem != null && Type.UPLOAD_IMAGE_ADD != lastItem.getType()) {
                bitmaps.add(defaultItem);
            }
            notifyDataSetChanged();
        }

        /**
         * Shared add-button item; remove reinserts this same instance.
         */
        private ImageItem defaultItem;
        /**
         * Most recent hosted item built during the initial load.
         */
        private ImageItem defaultItems;

        /**
         * Grid contents in display order; getCount and getItem read this list directly.
         */
        private List<UploadAdapter.ImageItem> bitmaps = new ArrayList<>(4);

        /**
         * One grid cell: its preview bitmap, the path used for upload or display (null for the add
         * button) and one of the Type codes.
         */
        public final class ImageItem {

            private Bitmap image;
            private String path;
            private int type;

            public ImageItem() {
            }

            public ImageItem(Bitmap image, int type) {
                this.image = image;
                this.type = type;
            }

            public ImageItem(Bitmap bitmap, String watch, int type) {
                this.image = bitmap;
                this.path = watch;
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

            public void setPath(String watch) {
                this.path = watch;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Item kinds compared in the click handlers, getPhotos and remove.
         */
        public final class Type {
            public static final int UPLOAD_IMAGE_ITEM = 0; //0:图片
            public static final int UPLOAD_IMAGE_HTTP = 1;//1:链接
            public static final int UPLOAD_IMAGE_ADD = 9;  //9:添加图片按钮
        }

        /**
         * Stored in the cell view's tag by newView and read back in bindView; bindTo shows the
         * item's bitmap whether or not it has a path.
         */
        public final class ViewHolder {
            private ImageView mImageView;

            public ViewHolder(View view) {
                mImageView = (ImageView) view.findViewById(R.id.upload_image);
            }

            public void bindTo(UploadAdapter.ImageItem item) {
                if (item.getPath() != null) {
                    mImageView.setImageBitmap(item.getImage());
                } else {
                    mImageView.setImageBitmap(item.getImage());
                }


            }
        }
    }
}
