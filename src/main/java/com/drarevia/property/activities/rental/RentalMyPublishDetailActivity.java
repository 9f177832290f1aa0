/*
 * Loads one of the current user's own rental or sale postings by the publishid extra and shows it
 * either as an editable form or as a read-only view. The publishstatus extra decides which: "0"
 * gives editable price, description, house or parking pickers and a photo grid with add and
 * remove; any other value, null included, gives plain text views and a grid that opens a photo
 * viewer. onCreate builds the views, then requests the contact list and the posting detail. The
 * detail response picks the grid adapter and, by rentaltype, triggers getPattern or getCarlist,
 * which load picker data and preselect the saved values. requestEntity is shared and filled step
 * by step by initView, the detail and picker callbacks, submitValidate and getInfopublih, which
 * uploads new photos and then sends the request.
 */
package com.drarevia.property.activities.rental;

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
import android.support.v4.app.Fragment;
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
import android.widget.ListView;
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
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.ViewPagerActivity;
import com.drarevia.property.activities.easemob.PickContactsActivity;
import com.drarevia.property.adapters.BindAbleAdapter;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.adapters.RentalContactListAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.entities.AtHeadImageEntity;
import com.drarevia.property.entities.EaseMobUser;
import com.drarevia.property.entities.RentalCarlistResponseEntity;
import com.drarevia.property.entities.RentalContactListResponse;
import com.drarevia.property.entities.RentalInfopublihResponseEntity;
import com.drarevia.property.entities.RentalMypublishDetailResponseEntity;
import com.drarevia.property.entities.RentalPatterResponseEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.RentalInfopublihRequestEntity;
import com.drarevia.property.entities.request.RentalMypublishDetailRequestEntity;
import com.drarevia.property.models.rental.RentalCenterModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.UploadFileHelper;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.ImageUtils;
import com.drarevia.property.views.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Desc 我的发布详情
 */
public class RentalMyPublishDetailActivity extends XTActionBarActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to send each result to the camera, gallery or
     * contact-pick handler.
     */
    private static final int REQUEST_CAMERA = 10012;
    private static final int REQUEST_IMAGES = 10013;
    private static final int REQUEST_REMINDS = 10014;
    private static final String TAG = RentalMyPublishDetailActivity.class.getSimpleName();
    /**
     * View fields are bound in initView. Most of them live in the inflated header view, not in the
     * activity layout.
     */
    private TextView mRentalHousecodeSp;
    private TextView mRentalHousesSp;
    private TextView mRentalHousesNoTv;
    private TextView mRentalTextMessagerTv;
    private TextView mRentalPriceTv;
    private TextView mRentalDescTv;
    private TextView mRentalHousesorcarNameTv;
    private TextView mRentalHousecodeNoTv;
    private TextView mUploadPhotoTipTv;
    private TextView tvContactTip;
    private LinearLayout mRentalHousecodeLl;
    private EditText mRentalPriceEt;
    private EditText mRentalDescEt;
    private NoScrollGridView photosList;
    // 图片选择器
    private DialogPlus photoDialog;
    private Button mRentalSaveBt;
    private LinearLayout mRentalHousesOrcarLl;


    /**
     * Picker data loaded by getCarlist and getPattern. Each stays null until its request succeeds,
     * and the pickers in onClick check for that before they open.
     */
    private RentalCarlistResponseEntity carList;
    private RentalPatterResponseEntity patters;
    private LinearLayout mRentalHousesLl;
    private UploadAdapter mUploadAdapter;
    private ShowPhoneAdapter mShowPhoneAdapter;
    private List<Fragment> list;
    private Button mRentalSubmitBt;
    private LinearLayout mRentalButtonLl;
    /**
     * Set just before the camera is launched and read again in executeCameraImage. The field has
     * to keep the name between the two calls, because it is the only link to the file the camera
     * wrote.
     */
    private String tempImageFileName = "";
    private InputMethodManager inputMethodManager;
    /**
     * Rebuilt from picked contacts in executeReminds, and cleared when the contact picker returns
     * RESULT_CLEAR.
     */
    private List<AtHeadImageEntity> mHeadPhotos = new ArrayList<>();
    /**
     * Replaced in initView by the current user's houses. The house picker indexes straight into
     * this list, so it has to be the same list that was passed to setPicker.
     */
    private List<UserInfoEntity.Houses> houses = new ArrayList<>();
    private RentalCenterModel mModel;
    private RentalMypublishDetailRequestEntity params;
    private RentalMypublishDetailResponseEntity mypublishDetailResponseEntity;
    private String publishid;
    /**
     * true after getPattern succeeds, false after getCarlist succeeds. It decides whether the
     * rental_housecode_sp picker lists houses or parking spaces.
     */
    private boolean patternOrCar = false;
    /**
     * Request body for save and submit. It gets type and rentalid in initView, rentalway from the
     * detail response, ids and codes from pickers or preselection, price, description and saveway
     * in submitValidate, and rentalimg in getInfopublih.
     */
    private RentalInfopublihRequestEntity requestEntity;
    /**
     * Assigned right after getInfopublih starts. The request finishes asynchronously, so the text
     * is already set when onResponse shows it.
     */
    private String toastText = "";
    private OptionsPickerView pvCustomOptionsHousecode;
    private OptionsPickerView pvCustomOptionsHouses;
    private OptionsPickerView pvCustomOptionsCar;
    private ListView contactMeListView;
    private RentalContactListAdapter mAdapter;
    /**
     * Only the exact string "0" turns on the editable layout; every other value, including null,
     * gives the read-only one.
     */
    private String publishstatus;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Both extras are read with getExtras(), so the launching intent has to carry a bundle or
        // this throws.
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_rental_my_publish_detail);
        publishid = getIntent().getExtras().getString("publishid");
        publishstatus = getIntent().getExtras().getString("publishstatus");
        // initView runs before the two requests because it creates mModel and params and binds the
        // views their callbacks write to.
        initView();
        initActionBar();
        getContactMeList();
        getMypublishDetail();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.rental_mypublish_title);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void initView() {
        // The form is inflated as a separate header and added to the contact ListView, so the form
        // and the contact rows scroll as one list.
        View headView = LayoutInflater.from(this).inflate(R.layout.view_head_my_publish_detail, null);
        mRentalHousecodeSp = (TextView) headView.findViewById(R.id.rental_housecode_sp);
        mRentalHousecodeNoTv = (TextView) headView.findViewById(R.id.rental_housecode_no_tv);
        mRentalHousecodeLl = (LinearLayout) headView.findViewById(R.id.rental_housecode_ll);
        mRentalPriceEt = (EditText) headView.findViewById(R.id.rental_price_et);
        mUploadPhotoTipTv = (TextView) headView.findViewById(R.id.textView8);
        mRentalHousesSp = (TextView) headView.findViewById(R.id.rental_houses_sp);
        mRentalHousesLl = (LinearLayout) headView.findViewById(R.id.rental_houses_ll);
        mRentalHousesNoTv = (TextView) headView.findViewById(R.id.rental_houses_no_tv);
        mRentalDescEt = (EditText) headView.findViewById(R.id.rental_desc_et);
        mRentalDescTv = (TextView) headView.findViewById(R.id.rental_desc_tv);
        photosList = (NoScrollGridView) headView.findViewById(R.id.show_photos_rentalhouse_gridview);
        mRentalSaveBt = (Button) findViewById(R.id.rental_save_bt);
        mRentalSubmitBt = (Button) findViewById(R.id.rental_submit_bt);
        mRentalButtonLl = (LinearLayout) findViewById(R.id.rental_button_ll);
        mRentalHousesorcarNameTv = (TextView) headView.findViewById(R.id.rental_housesorcar_name_tv);
        mRentalHousesOrcarLl = (LinearLayout) headView.findViewById(R.id.rental_houses_orcar_ll);
        mRentalPriceTv = (TextView) headView.findViewById(R.id.rental_price_tv);
        tvContactTip = (TextView) headView.findViewById(R.id.tv_contact_tip);
        contactMeListView = (ListView) findViewById(R.id.listView);
        // The header is added before setAdapter, which older platform versions require.
        contactMeListView.addHeaderView(headView);

        //contactMe
        mAdapter = new RentalContactListAdapter(this);
        contactMeListView.setAdapter(mAdapter);
        //拨打电话
        mAdapter.setOnTelClickListener(RentalMyPublishDetailActivity.this::call);

        mRentalSaveBt.setOnClickListener(this);
        mRentalHousecodeSp.setOnClickListener(this);
        mRentalHousesSp.setOnClickListener(this);
        mRentalSubmitBt.setOnClickListener(this);
        this.mModel = new RentalCenterModel();
        this.params = new RentalMypublishDetailRequestEntity();
        requestEntity = new RentalInfopublihRequestEntity();
        // The user's houses become the data for the house picker and for matching the saved house
        // in getPattern.
        houses = DrareViaApplication.getInstance().getCurrentUser().getHouses();
        // The rentalid and the detail request's publishid are both taken from the same publishid
        // extra, so the later publish call refers to the record shown here.
        requestEntity.setType("0");
        requestEntity.setRentalid(publishid);
        params.setPublishid(publishid);
        // Used by the grid's click handler to hide the keyboard before a dialog or the viewer
        // opens.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // This view comes from the activity layout, not the header. Its clicks reach onClick,
        // whose switch has no case for its id.
        mRentalTextMessagerTv = (TextView) findViewById(R.id.rental_text_messager_tv);
        mRentalTextMessagerTv.setOnClickListener(this);
    }

    /**
     * Appends the people who contacted this posting to the list below the form. A null or empty
     * response leaves the tip and the list as they were.
     */
    private void getContactMeList() {
        performRequest(mModel.attemptContactMeList(this, publishid,
                new GSonRequest.Callback<RentalContactListResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(RentalContactListResponse response) {
                        if (response != null && !response.getList().isEmpty()) {
                            tvContactTip.setVisibility(View.VISIBLE);
                            mAdapter.addItem(response.getList());
                        }
                    }
                }));
    }

    /**
     * Shows the loading view. It is dismissed on error, directly for an unrecognised rentaltype,
     * or otherwise by the getPattern or getCarlist callbacks that run after this one. For example,
     * "estaterent" leads to getPattern, and loading ends when that request answers.
     */
    public void getMypublishDetail() {
        onShowLoadingView();
        performRequest(mModel.getMypublishDetailFromServer(
                this, params, new GSonRequest.Callback<RentalMypublishDetailResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                        onLoadingComplete();
                    }

                    @Override
                    public void onResponse(RentalMypublishDetailResponseEntity response) {

                        // Stored before anything else, because the UploadAdapter constructor,
                        // getPattern, getCarlist and submitValidate all read it later.
                        mypublishDetailResponseEntity = response;
                        requestEntity.setRentalway(response.getRentaltype());
                        // Records how many images the server returned for this posting.
                        photoWindex = response.getRentalimg().size();
                        mRentalDescEt.setText(response.getRentaldesc());
                        mRentalHousesNoTv.setText(response.getPatternname());
                        // Editable mode: the upload grid with its tap and long-press handlers, and
                        // the price field prefilled.
                        if ("0".equals(publishstatus)) {

                            mRentalTextMessagerTv.setVisibility(View.VISIBLE);
                            // Built only after mypublishDetailResponseEntity is set, since the
                            // constructor reads the server image list from it.
                            mUploadAdapter = new UploadAdapter(RentalMyPublishDetailActivity.this);
                            photosList.setAdapter(mUploadAdapter);
                            photosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    hideMySoftKeyboard();
                                    // Tapping the add tile opens the camera/gallery chooser.
                                    // Tapping any photo opens the full-screen viewer at that grid
                                    // position.
                                    if (UploadAdapter.ImageItem.TYPE_LAST == mUploadAdapter.getItem(position).getType()) {
                                        showPhotoDialog();
                                    } else {
                                        // The viewer list is server images first, then local ones,
                                        // the same order the grid keeps them in. With two server
                                        // images and one new photo the grid is [R0, R1, L0, add];
                                        // tapping position 2 opens list index 2, which is L0.
                                        ArrayList<String> photos = new ArrayList<>();
                                        if (mUploadAdapter.getPhotos(1).size() > 0) {
                                            for (String path : mUploadAdapter.getPhotos(1)) {
                                                // Server paths not already starting with http get
                                                // the OSS base URL in front.
                                                photos.add(path.startsWith("http") ? path : API.API_OSS_BASE_URL + path);
                                            }
                                        }
                                        if (mUploadAdapter.getPhotos(0).size() > 0) {
                                            for (String path : mUploadAdapter.getPhotos(0)) {
                                                // Local photos are file paths, so they are turned
                                                // into file URIs for the viewer.
                                                photos.add(Uri.fromFile(new File(path)).toString());
                                            }
                                        }
                                        Intent intent = ViewPagerActivity.makeShowImagerIntent(RentalMyPublishDetailActivity.this, photos, position);
                                        startActivity(intent);
                                    }
                                }

                                // Hides the keyboard only when the window's soft input mode is not
                                // STATE_HIDDEN and some view has focus. It uses that view's window
                                // token.
                                private void hideMySoftKeyboard() {
                                    if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                                        if (getCurrentFocus() != null) {
                                            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                        }
                                    }
                                }
                            });
                            photosList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                @Override
                                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                                    // The add tile is never offered for removal. Every photo is
                                    // removable, including in a full grid.
                                    if (mUploadAdapter.getItem(position).getType() != UploadAdapter.ImageItem.TYPE_LAST) {
                                        confirmRemoveImage(position);
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            // In editable mode the price goes into the input. The read-only branch
                            // shows it in mRentalPriceTv.
                            mRentalPriceEt.setText(response.getRentalprice());
                        } else {
                            // Read-only mode swaps every input for its text counterpart. The
                            // button row is made INVISIBLE rather than GONE, so it keeps its
                            // space.
                            mRentalButtonLl.setVisibility(View.INVISIBLE);
                            mRentalTextMessagerTv.setVisibility(View.GONE);
                            mRentalHousecodeLl.setVisibility(View.GONE);
                            mRentalHousesLl.setVisibility(View.GONE);
                            mRentalPriceEt.setVisibility(View.GONE);
                            mRentalDescTv.setVisibility(View.VISIBLE);
                            mRentalHousesNoTv.setVisibility(View.VISIBLE);
                            mRentalPriceTv.setVisibility(View.VISIBLE);
                            mRentalDescEt.setVisibility(View.GONE);
                            mRentalHousecodeNoTv.setVisibility(View.VISIBLE);
                            mRentalDescTv.setText(response.getRentaldesc());
                            mRentalHousecodeNoTv.setText(response.getParkingno());
                            mRentalPriceTv.setText(response.getRentalprice());
                            // The read-only grid gets its images straight from the response, with
                            // no add tile and no remove.
                            mShowPhoneAdapter = new ShowPhoneAdapter(RentalMyPublishDetailActivity.this, response);
                            photosList.setAdapter(mShowPhoneAdapter);
                        }
                        // rentaltype decides whether house patterns or parking spaces are loaded.
                        // The upload tip is visible only when the posting is editable.
                        if ("estatesell".equals(response.getRentaltype())
                                || "estaterent".equals(response.getRentaltype())) {
                            if ("0".equals(publishstatus)) {

                                mUploadPhotoTipTv.setVisibility(View.VISIBLE);
                            } else {
                                mUploadPhotoTipTv.setVisibility(View.INVISIBLE);

                            }
                            getPattern();
                        } else if ("parkingsell".equals(response.getRentaltype())
                                || "parkingrent".equals(response.getRentaltype())) {
                            if ("0".equals(publishstatus)) {
                                mUploadPhotoTipTv.setVisibility(View.VISIBLE);
                            } else {
                                mUploadPhotoTipTv.setVisibility(View.INVISIBLE);

                            }
                            // Parking postings load the parking list. Its callback hides the
                            // pattern row and preselects the saved space.
                            getCarlist();
                        } else {
                            // Any other rentaltype needs no picker data, so loading ends here.
                            onLoadingComplete();
                        }
                    }
                }));
    }

    /**
     * Creates the photo-source dialog on first use and reuses it later. Its three buttons are
     * routed to this activity's onClick.
     */
    private void showPhotoDialog() {
        if (null == photoDialog) {
            photoDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.layout_take_pic_dialog))
                    .setCancelable(true)
                    .create();

            View holderView = photoDialog.getHolderView();

            holderView.findViewById(R.id.from_camera).setOnClickListener(this);
            holderView.findViewById(R.id.from_images).setOnClickListener(this);
            holderView.findViewById(R.id.from_cancel).setOnClickListener(this);
        }
        photoDialog.show();
    }

    /**
     * One handler for the photo dialog buttons, both pickers and the save and submit buttons,
     * chosen by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.from_camera:
                // A fresh name is generated for every capture. It is kept in tempImageFileName so
                // executeCameraImage can find the file the camera writes through EXTRA_OUTPUT.
                tempImageFileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(providerFile(tempImageFileName)));
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
                break;

            case R.id.from_cancel:
                if (null != photoDialog) {
                    photoDialog.dismiss();
                }
                break;

            case R.id.from_images:
                // The gallery returns a content URI, which executeImage resolves to a file path
                // through MediaStore.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_IMAGES);
                break;
            case R.id.rental_housecode_sp:
                // Opens the house picker once patterns are loaded, otherwise the parking picker if
                // its list is loaded. If neither request has answered yet, the click does nothing.
                if (patternOrCar) {
                    // The picker is rebuilt on every click, so it always reflects the current
                    // houses list.
                    pvCustomOptionsHousecode = new OptionsPickerBuilder(RentalMyPublishDetailActivity.this, new OnOptionsSelectListener() {


                        @Override
                        public void onOptionsSelect(int option1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            String tx = houses.get(option1).getPickerViewText();
                            String houseid = houses.get(option1).getHouseid();
                            mRentalHousecodeSp.setText(tx);
                            requestEntity.setEstateid(houseid);
                        }
                    }).setLayoutRes(R.layout.lieidle_sheif_dialog_view, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final TextView submitTv = (TextView) v.findViewById(R.id.determine);
                            TextView cancelTv = (TextView) v.findViewById(R.id.cancel);

                            submitTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData sends the current wheel selection to
                                    // onOptionsSelect, and then the dialog closes. Cancel only
                                    // closes it, so the earlier choice stays.
                                    pvCustomOptionsHousecode.returnData();
                                    pvCustomOptionsHousecode.dismiss();
                                }
                            });

                            cancelTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvCustomOptionsHousecode.dismiss();
                                }
                            });

                        }
                    })
                            .isDialog(true)
                            .build();
                    pvCustomOptionsHousecode.setPicker(houses);
                    if (pvCustomOptionsHousecode != null) {
                        pvCustomOptionsHousecode.show();
                    }
                } else if (carList != null) {

                    // The parking picker works the same way over carList's entries. The chosen
                    // parkid becomes rentalcarid.
                    pvCustomOptionsCar = new OptionsPickerBuilder(RentalMyPublishDetailActivity.this, new OnOptionsSelectListener() {


                        @Override
                        public void onOptionsSelect(int option1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            String tx = carList.getList().get(option1).getPickerViewText();
                            String parkid = carList.getList().get(option1).getParkid();
                            mRentalHousecodeSp.setText(tx);
                            requestEntity.setRentalcarid(parkid);
                        }
                    }).setLayoutRes(R.layout.lieidle_sheif_dialog_view, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final TextView submitTv = (TextView) v.findViewById(R.id.determine);
                            TextView cancelTv = (TextView) v.findViewById(R.id.cancel);

                            submitTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvCustomOptionsCar.returnData();
                                    pvCustomOptionsCar.dismiss();
                                }
                            });

                            cancelTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvCustomOptionsCar.dismiss();
                                }
                            });

                        }
                    })
                            .isDialog(true)
                            .build();
                    pvCustomOptionsCar.setPicker(carList.getList());
                    if (pvCustomOptionsCar != null) {
                        pvCustomOptionsCar.show();
                    }
                }


                break;
            // The pattern picker opens only after getPattern has filled patters. A choice sets the
            // visible name and rentalpatterncode.
            case R.id.rental_houses_sp:
                if (patters != null) {

                    pvCustomOptionsHouses = new OptionsPickerBuilder(RentalMyPublishDetailActivity.this, new OnOptionsSelectListener() {


                        @Override
                        public void onOptionsSelect(int option1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            String tx = patters.getList().get(option1).getPickerViewText();
                            String code = patters.getList().get(option1).getCode();
                            mRentalHousesSp.setText(tx);
                            requestEntity.setRentalpatterncode(code);
                        }
                    }).setLayoutRes(R.layout.lieidle_sheif_dialog_view, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final TextView submitTv = (TextView) v.findViewById(R.id.determine);
                            TextView cancelTv = (TextView) v.findViewById(R.id.cancel);

                            submitTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvCustomOptionsHouses.returnData();
                                    pvCustomOptionsHouses.dismiss();
                                }
                            });

                            cancelTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvCustomOptionsHouses.dismiss();
                                }
                            });

                        }
                    })
                            .isDialog(true)
                            .build();
                    pvCustomOptionsHouses.setPicker(patters.getList());
                    if (pvCustomOptionsHouses != null) {
                        pvCustomOptionsHouses.show();
                    }
                }

                break;
            // Save passes saveway "0" and submit passes "1". getInfopublih runs only when every
            // required field passed submitValidate.
            case R.id.rental_save_bt:
                if (submitValidate("0")) {
                    getInfopublih();
                    toastText = "保存成功";
                }
                break;
            case R.id.rental_submit_bt:
                if (submitValidate("1")) {
                    getInfopublih();
                    toastText = "发布成功";
                }
                break;
        }
    }

    /**
     * Handles only URIs that have an authority. The resolved path can be null when MediaStore has
     * no row for the URI.
     */
    private void executeImage(Intent intent) {

        Uri uri = intent.getData();
        if (!TextUtils.isEmpty(uri.getAuthority())) {
            handleImage(getRealPathFromURI(uri));
        }
    }

    /**
     * Replaces mHeadPhotos with the picked contacts' avatars and usernames. Each parcelable is
     * cast to EaseMobUser, and a missing or empty extra leaves the list empty.
     */
    private void executeReminds(Intent intent) {
        mHeadPhotos.clear();
        Parcelable[] contactList = intent.getParcelableArrayExtra("result_pick_contacts");
        if (contactList != null && contactList.length > 0) {
            for (Parcelable aContactList : contactList) {
                AtHeadImageEntity imageEntity = new AtHeadImageEntity();
                EaseMobUser contacts = (EaseMobUser) aContactList;
                imageEntity.setImageBitmap(contacts.getAvatar());
                imageEntity.setImageName(contacts.getUsername());
                mHeadPhotos.add(imageEntity);
            }
        }

    }

    /**
     * Reads back the file the camera wrote under the name chosen in onClick.
     */
    private void executeCameraImage() {
        handleImage(providerFile(tempImageFileName).getPath());
    }

    /**
     * Builds the path under external storage in the SysConstants.APP_IMAGE folder, creating the
     * folder if it is missing. The same name always gives the same File, which is how the camera
     * output is found again.
     */
    private File providerFile(String tempImageFileName) {
        File cacheDir = new File(Environment.getExternalStorageDirectory() + File.separator + SysConstants.APP_IMAGE);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return new File(cacheDir, tempImageFileName);
    }

    /**
     * Decodes and downsizes the image off the main thread, then adds it to the upload grid on the
     * UI thread. Any exception, including one caused by a null decode result, removes the progress
     * dialog and shows a failure toast instead.
     */
    private void handleImage(final String imagePath) {
        showProgressDialog("图片处理中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap finalCompress;
                try {
                    final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    // The target bound is 120dp in pixels; at density 3.0 that is 360 px for both
                    // width and height.
                    float scale = CommonUtils.dip2px(RentalMyPublishDetailActivity.this, 120.0F);
                    finalCompress = ImageUtils.compressBitmap(bitmap, scale, scale);
                    // Only the compressed copy is kept, so the full-size decode is recycled
                    // straight away.
                    bitmap.recycle();
                }catch (Exception e){
                    e.printStackTrace();
                    RentalMyPublishDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeProgressDialog();
                            showToast("图片处理失败", Toast.LENGTH_SHORT);
                        }
                    });
                    return;
                }

                // The adapter is changed on the UI thread because it backs the visible grid.
                RentalMyPublishDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeProgressDialog();
                        mUploadAdapter.addImageBitmap(finalCompress, imagePath);
                    }
                });
            }
        }).start();
    }

    /**
     * Uploads the new local photos, waits in a background task until each one has reported back,
     * then sends the publish request with all image keys. count rises once per local entry,
     * whether it succeeded, failed or was skipped. For example, with three new photos and one
     * failing upload, count reaches 3, failed is true, a failure toast is shown and nothing is
     * sent.
     */
    public void getInfopublih() {
        onShowLoadingView();
        List<String> listAll = mUploadAdapter.getPhotos(0);
        final AtomicInteger count = new AtomicInteger(0);
        final AtomicBoolean failed = new AtomicBoolean(false);
        // Synchronized because upload callbacks and the background task both add to this list.
        final List<String> oss = Collections.synchronizedList(new ArrayList<>());
        for (final String child : listAll) {
            // An entry that already starts with http needs no upload and is added as it is.
            if (child.substring(0, 4).equals("http")) {
                oss.add(child);
                count.addAndGet(1);
            } else {
                UploadFileHelper.upload(2, child, new SaveCallback() {
                    @Override
                    public void onSuccess(String key) {
                        // The key returned by the upload, not the local path, is what goes into
                        // the request.
                        oss.add(key);
                        count.addAndGet(1);
                    }

                    @Override
                    public void onFailure(String key, OSSException e) {
                        failed.set(true);
                        count.addAndGet(1);
                    }

                    @Override
                    public void onProgress(String key, int currentSize, int totalSize) {
                    }
                });
            }

        }

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                //等待所有文件都上传完毕
                while (count.get() != listAll.size()) {
                }
                if (failed.get()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoadingComplete();
                            showToast("图片上传失败", Toast.LENGTH_SHORT);
                        }
                    });
                    return null;
                }
                // Existing server images are added after the new upload keys. The new keys are in
                // the order their uploads finished.
                List<String> listBit = mUploadAdapter.getPhotos(1);
                if (listBit.size() > 0) {
                    for (String bit : listBit) {
                        oss.add(bit);
                    }
                }
                requestEntity.setRentalimg(oss);
                // The request is built on the background thread and handed to performRequest.
                // Success shows the save or publish text and closes the screen.
                Request request = mModel.getInfopublihFromServer(
                        RentalMyPublishDetailActivity.this, requestEntity
                        , new GSonRequest.Callback<RentalInfopublihResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                        onLoadingComplete();
                    }

                    @Override
                    public void onResponse(RentalInfopublihResponseEntity response) {
                        Toast.makeText(RentalMyPublishDetailActivity.this, toastText, Toast.LENGTH_SHORT).show();
                        finish();
                        onLoadingComplete();
                    }
                });

                performRequest(request);

                return null;
            }
        }.execute();
    }

    private int photoWindex = 0;

    /**
     * Loads house patterns, selects the picker kind for houses and preselects saved values. A
     * pattern whose name equals the saved patternname sets rentalpatterncode, and a house whose
     * housename equals the saved housecode sets estateid. Neither loop stops early, so the last
     * match wins.
     */
    public void getPattern() {
        onShowLoadingView();
        performRequest(mModel.getbySubmitFromServer(
                this, new GSonRequest.Callback<RentalPatterResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                        onLoadingComplete();
                    }

                    @Override
                    public void onResponse(RentalPatterResponseEntity response) {
                        patters = response;
                        patternOrCar = true;
                        // The saved house code is shown in the text view whether or not it matches
                        // any of the user's houses.
                        mRentalHousecodeNoTv.setText(mypublishDetailResponseEntity.getHousecode());
                        for (RentalPatterResponseEntity.ListBean patter : response.getList()) {
                            if (patter.getName().equals(mypublishDetailResponseEntity.getPatternname())) {
                                mRentalHousesSp.setText(mypublishDetailResponseEntity.getPatternname());
                                requestEntity.setRentalpatterncode(patter.getCode());
                            }
                        }
                        for (UserInfoEntity.Houses house : houses) {
                            if (house.getHousename().equals(mypublishDetailResponseEntity.getHousecode())) {
                                mRentalHousecodeSp.setText(mypublishDetailResponseEntity.getHousecode());
                                // estateid comes from the detail response, not from the matched
                                // house, once a name match is found.
                                requestEntity.setEstateid(mypublishDetailResponseEntity.getEstateid());
                            }
                        }
                        onLoadingComplete();
                    }
                }));
    }

    /**
     * Loads the user's parking spaces and switches the picker to parking. The space whose parkno
     * equals the saved parkingno is preselected and its parkid becomes rentalcarid.
     */
    public void getCarlist() {
        onShowLoadingView();
        performRequest(mModel.getCarlistFromServer(
                this, new GSonRequest.Callback<RentalCarlistResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                        onLoadingComplete();
                    }

                    @Override
                    public void onResponse(RentalCarlistResponseEntity response) {
                        carList = response;
                        patternOrCar = false;
                        for (RentalCarlistResponseEntity.ListBean car : response.getList()) {
                            if (car.getParkno().equals(mypublishDetailResponseEntity.getParkingno())) {
                                mRentalHousecodeSp.setText(mypublishDetailResponseEntity.getParkingno());
                                requestEntity.setRentalcarid(car.getParkid());
                            }
                        }
                        // Relabels the shared picker row for parking and hides the pattern row,
                        // which parking postings do not use.
                        mRentalHousesorcarNameTv.setText("车位");
                        mRentalHousesOrcarLl.setVisibility(View.GONE);
                        onLoadingComplete();
                    }
                }));
    }

    /**
     * Closes the photo dialog after any result. OK results go to the handler for their request
     * code, and the contact picker's RESULT_CLEAR empties mHeadPhotos. A cancelled camera or
     * gallery result does nothing else.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (null != photoDialog) {
            photoDialog.dismiss();
        }
        if (resultCode == RESULT_OK) {
            switch (reqCode) {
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
            mHeadPhotos.clear();
        }
    }

    /**
     * Reads the MediaStore DATA column for the URI. It returns null when the query gives no cursor
     * or no rows, and the cursor is always closed.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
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
     * Asks for confirmation before removing a photo. The position is captured at long-press time
     * and used only when the user confirms.
     */
    private void confirmRemoveImage(final int position) {
        new SweetAlertDialog(this)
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
     * Read-only photo grid backed directly by the response's image list. The constructor
     * precomputes a full-size URL per image, so tapping tile i opens image i in the viewer.
     */
    private class ShowPhoneAdapter extends ListBindAbleAdapter<RentalMypublishDetailResponseEntity.RentalimgBean> {
        private Context context;
        private RentalMypublishDetailResponseEntity rentalMypublishDetailResponseEntity;
        private String realAvatarUrl = "";
        private String cdnPath;
        private List<String> photos;

        public ShowPhoneAdapter(Context context,
                                RentalMypublishDetailResponseEntity rentalMypublishDetailResponseEntity) {
            super(context);
            this.context = context;
            this.rentalMypublishDetailResponseEntity = rentalMypublishDetailResponseEntity;
            photos = new ArrayList<>();
            // 1024dp converted to pixels fills both size slots of the suffix appended to CDN image
            // URLs. Values that already start with http are used unchanged.
            int px = CommonUtils.dip2px(context, 1024.0F);
            cdnPath = String.format("@1e_1c_0o_0l_%sh_%sw_60q.jpg", px, px);
            for (int i = 0; i < rentalMypublishDetailResponseEntity.getRentalimg().size(); i++) {
                if (rentalMypublishDetailResponseEntity.getRentalimg().get(i).getRentalimg().substring(0, 4).equals("http")) {
                    realAvatarUrl = rentalMypublishDetailResponseEntity.getRentalimg().get(i).getRentalimg();
                } else {
                    realAvatarUrl = API.API_CDN_HOST_ADDRESS + '/' + rentalMypublishDetailResponseEntity.getRentalimg().get(i).getRentalimg() + cdnPath;
                }
                photos.add(realAvatarUrl);
            }
        }

        @Override
        public int getCount() {
            // The count follows the response list exactly; this grid has no add tile.
            return rentalMypublishDetailResponseEntity.getRentalimg().size();
        }

        @Override
        public RentalMypublishDetailResponseEntity.RentalimgBean getItem(final int position) {
            return rentalMypublishDetailResponseEntity.getRentalimg().get(position);
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            View v = inflater.inflate(R.layout.view_post_rental_upload_image_item, container, false);
            v.setTag(new ViewHolder(v));
            return v;
        }

        @Override
        public void bindView(RentalMypublishDetailResponseEntity.RentalimgBean imgBean,
                             final int position, View convertView) {
            // A new holder is built from the bound view on each bind, instead of reading the tag
            // set in newView.
            final ViewHolder holder = new ViewHolder(convertView);
            // Thumbnails are loaded at 100x100 and set in the loader's completion callback.
            ImageSize imageSize = new ImageSize(100, 100);
            if (imgBean.getRentalimg().substring(0, 4).equals("http")) {
                realAvatarUrl = imgBean.getRentalimg();
            } else {
                realAvatarUrl = API.API_CDN_HOST_ADDRESS + '/' + imgBean.getRentalimg() + cdnPath;
            }
            ImageLoader.getInstance().loadImage(realAvatarUrl, imageSize, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.mImageView.setImageBitmap(loadedImage);
                }
            });
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the viewer on the full-size URL list at the tapped position.
                    Intent intent = ViewPagerActivity.makeShowImagerIntent(getContext(), (ArrayList) photos, position);
                    getContext().startActivity(intent);
                }
            });
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        public final class ViewHolder {
            private ImageView mImageView;

            public ViewHolder(View v) {
                mImageView = (ImageView) v.findViewById(R.id.upload_image);
            }
        }

    }

    //------------------------------------------上传图片----------------------------------------------

    private class UploadAdapter extends BindAbleAdapter<UploadAdapter.ImageItem> {

        /**
         * Grid items in display order: server images, then new local ones, then the add tile
         * whenever there is room. The 4 is only the starting capacity.
         */
        private ArrayList<ImageItem> bitmaps = new ArrayList<ImageItem>(4);
        /**
         * defaultItem is the single shared add tile. defaultItems holds the last server image
         * built while loading.
         */
        private ImageItem defaultItem;
        private ImageItem defaultItems;
        private String realAvatarUrl = "";

        /**
         * With server images present, save and submit are disabled while a background task loads
         * every bitmap, then the items are appended and the buttons are enabled again. The add
         * tile follows only when there are fewer than 9 images. For example, 3 server images give
         * 4 tiles, while 9 give 9 tiles and no add tile.
         */
        public UploadAdapter(Context context) {
            super(context);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_addbig_focused);
            defaultItem = new ImageItem(bitmap, ImageItem.TYPE_LAST);
            if (mypublishDetailResponseEntity.getRentalimg().size() > 0) {
                mRentalSaveBt.setEnabled(false);
                mRentalSubmitBt.setEnabled(false);
                new AsyncTask<Void, Void, List<ImageItem>>() {
                    @Override
                    protected List<ImageItem> doInBackground(Void... params) {
                        List<ImageItem> loaded = new ArrayList<>();
                        int px = CommonUtils.dip2px(RentalMyPublishDetailActivity.this, 1024.0F);
                        String cdnPath = String.format("@1e_1c_0o_0l_%sh_%sw_60q.jpg", px, px);
                        for (int i = 0; i < mypublishDetailResponseEntity.getRentalimg().size(); i++) {
                            if (mypublishDetailResponseEntity.getRentalimg().get(i).getRentalimg().substring(0, 4).equals("http")) {
                                realAvatarUrl = mypublishDetailResponseEntity.getRentalimg().get(i).getRentalimg();
                            } else {
                                realAvatarUrl = API.API_CDN_HOST_ADDRESS + '/' + mypublishDetailResponseEntity.getRentalimg().get(i).getRentalimg() + cdnPath;
                            }
                            // loadImageSync blocks, which is why this runs in doInBackground.
                            Bitmap b = ImageLoader.getInstance().loadImageSync(realAvatarUrl);
                            defaultItems = new UploadAdapter.ImageItem(b, mypublishDetailResponseEntity.getRentalimg().get(i).getRentalimg(), UploadAdapter.ImageItem.TYPE_REMOTE);
                            loaded.add(defaultItems);
                            // This holds only on the last iteration, so the add tile, when added,
                            // ends up last.
                            if (loaded.size() == mypublishDetailResponseEntity.getRentalimg().size()) {
                                if (mypublishDetailResponseEntity.getRentalimg().size() < 9) {
                                    loaded.add(defaultItem);
                                }
                            }
                        }

                        return loaded;
                    }

                    @Override
                    protected void onPostExecute(List<ImageItem> loaded) {
                        // Runs on the UI thread, so the grid's backing list is changed only there.
                        bitmaps.addAll(loaded);
                        notifyDataSetChanged();
                        mRentalSaveBt.setEnabled(true);
                        mRentalSubmitBt.setEnabled(true);
                    }
                }.execute();
            } else {
                // With no server images the grid starts as just the add tile.
                bitmaps.add(defaultItem);
            }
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
            return position;
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            View v = inflater.inflate(R.layout.view_post_rental_upload_image_item, container, false);
            v.setTag(new ViewHolder(v));
            return v;
        }

        @Override
        public void bindView(ImageItem imageItem, int position, View convertView) {
            ((ViewHolder) convertView.getTag()).bindTo(imageItem);
        }

        /**
         * Inserts the new photo just before the last tile, the add tile, and caps the grid at 9
         * items. For example, 8 photos plus the add tile is 9; the insert makes 10, and removing
         * index 9 drops the add tile, leaving 9 photos. An empty list takes the item at index 0.
         */
        public void addImageBitmap(Bitmap bitmap, String path) {
            int size = bitmaps.size();
            bitmaps.add(size == 0 ? 0 : size - 1, new ImageItem(bitmap, path, ImageItem.TYPE_NORMAL));
            if (bitmaps.size() > 9) {
                bitmaps.remove(9);
            }
            notifyDataSetChanged();
        }

        /**
         * The insert index comes from the size before the loop, so every item goes in at that same
         * index. Lists of different lengths add nothing, but the grid still refreshes.
         */
        public void addImageBitmap(List<Bitmap> bitmap, List<String> path) {
            int size = bitmaps.size();
            if (bitmap.size() == path.size()) {
                for (int a = 0; a < path.size(); a++) {
                    bitmaps.add(size == 0 ? 0 : size - 1, new ImageItem(bitmap.get(a), path.get(a), ImageItem.TYPE_NORMAL));
                    if (bitmaps.size() > 9) {
                        bitmaps.remove(9);
                    }
                }
            }
            notifyDataSetChanged();
        }


        /**
         * Only local photos have their bitmap recycled; server bitmaps come from the image loader,
         * and the add tile is shared. If the new last item is not the add tile, the add tile is
         * appended again. For example, removing one of 9 photos leaves 8 photos plus the add tile.
         */
        public void remove(int position) {
            ImageItem imageItem = bitmaps.get(position);
            if (imageItem.getType() == ImageItem.TYPE_NORMAL) {
                imageItem.getImage().recycle();
            }
            bitmaps.remove(position);
            int size = bitmaps.size();
            ImageItem last = bitmaps.get((size - 1));
            if (null != last) {
                if (last.getType() != ImageItem.TYPE_LAST) {
                    bitmaps.add(defaultItem);
                }
            }
            notifyDataSetChanged();
        }


        // 0: newly added local images, 1: images already on the server, otherwise both
        public List<String> getPhotos(int a) {
            // Each item is sorted by type, and the add tile falls to the default case, so it never
            // appears in any of the three lists.
            List<String> newPhotos = new ArrayList<>();
            List<String> oldPhotos = new ArrayList<>();
            List<String> photos = new ArrayList<>();
            for (ImageItem i : bitmaps) {
                switch (i.getType()) {
                    case ImageItem.TYPE_NORMAL:
                        newPhotos.add(i.getPath());
                        photos.add(i.getPath());
                        break;
                    case ImageItem.TYPE_REMOTE:
                        oldPhotos.add(i.getPath());
                        photos.add(i.getPath());
                        break;
                    default:
                        break;
                }

            }
            if (a == 0) {
                return newPhotos;
            } else if (a == 1) {
                return oldPhotos;
            } else {
                return photos;
            }
        }


        public final class ViewHolder {
            private ImageView mImageView;

            public ViewHolder(View v) {
                mImageView = (ImageView) v.findViewById(R.id.upload_image);

            }

            /**
             * Both branches set the same bitmap. The add tile has a null path and shows its icon
             * the same way.
             */
            public void bindTo(ImageItem item) {
                if (item.getPath() != null) {
                    mImageView.setImageBitmap(item.getImage());
                } else {
                    mImageView.setImageBitmap(item.getImage());
                }
            }
        }

        public final class ImageItem {

            /**
             * TYPE_LAST marks the add tile, which the long-press check excludes from removal.
             */
            public static final int TYPE_LAST = 0x09;
            /**
             * TYPE_NORMAL items carry a local file path. TYPE_REMOTE items carry the image value
             * as stored on the server.
             */
            public static final int TYPE_NORMAL = 0x00;
            public static final int TYPE_REMOTE = 0x01;

            private String path;
            private Bitmap image;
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

    }

    /**
     * Checks price and description first, then the fields required for the posting's rentaltype,
     * and stops at the first failure with a toast. Price and description are written to
     * requestEntity as soon as each one passes, even if a later check fails. Estate types need a
     * pattern code and estateid, parking types need rentalcarid, and any other type needs only the
     * first two. On success, saveway is set to a.
     */
    public boolean submitValidate(String a) {
        if (TextUtils.isEmpty(mRentalPriceEt.getText())) {
            Toast.makeText(this, "请输入价格", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            requestEntity.setRentalprice(mRentalPriceEt.getText().toString());
        }
        if (TextUtils.isEmpty(mRentalDescEt.getText())) {
            Toast.makeText(this, "请输入详细描述", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            requestEntity.setRentaldesc(mRentalDescEt.getText().toString());
        }
        if ("estatesell".equals(mypublishDetailResponseEntity.getRentaltype())
                || "estaterent".equals(mypublishDetailResponseEntity.getRentaltype())) {
            if (TextUtils.isEmpty(requestEntity.getRentalpatterncode())) {
                Toast.makeText(this, "请选择户型", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(requestEntity.getEstateid())) {
                Toast.makeText(this, "请选择房产", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if ("parkingsell".equals(mypublishDetailResponseEntity.getRentaltype())
                || "parkingrent".equals(mypublishDetailResponseEntity.getRentaltype())) {
            if (TextUtils.isEmpty(requestEntity.getRentalcarid())) {
                Toast.makeText(this, "请选择车位", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        requestEntity.setSaveway(a);
        return true;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in, and the call is not placed until the
     * user confirms it.
     */
    private void call(String phone){
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
