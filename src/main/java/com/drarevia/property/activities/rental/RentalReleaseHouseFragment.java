/*
 * Runs a form for publishing a house listing. It collects a price, a description, one of the
 * current user's houses, a layout pattern loaded from the server, and up to nine photos taken with
 * the camera or picked from the gallery. Photos are shrunk on a worker thread and held in an
 * in-memory grid adapter that keeps an "add" tile after them. The one request entity is created
 * with the view and filled in turn by the pickers, by validation and by the upload step. On save
 * or submit, every photo is uploaded, a background task waits until all of them report back, and
 * the collected keys are then sent with the request.
 */
package com.drarevia.property.activities.rental;

import android.app.Activity;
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
import com.orhanobut.dialogplus.DialogPlus;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.ViewPagerActivity;
import com.drarevia.property.activities.easemob.PickContactsActivity;
import com.drarevia.property.adapters.BindAbleAdapter;
import com.drarevia.property.base.BaseFragment;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.entities.AtHeadImageEntity;
import com.drarevia.property.entities.EaseMobUser;
import com.drarevia.property.entities.RentalInfopublihResponseEntity;
import com.drarevia.property.entities.RentalPatterResponseEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.RentalInfopublihRequestEntity;
import com.drarevia.property.models.rental.RentalCenterModel;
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

public class RentalReleaseHouseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell the camera, gallery and contact-pick results
     * apart.
     */
    private static final int REQUEST_CAMERA = 10012;
    private static final int REQUEST_IMAGES = 10013;
    private static final int REQUEST_REMINDS = 10014;

    /**
     * Holds the file name chosen when the camera starts, because the camera result carries no
     * path. executeCameraImage rebuilds the same file from this name.
     */
    private String tempImageFileName = "";

    private NoScrollGridView photosList;
    private DialogPlus photoDialog;
    private UploadAdapter mUploadAdapter;
    private View rootView;
    private InputMethodManager inputMethodManager;
    //    租赁方式
    private static final String ARG_RENTAL_WAY = "param1";
    /**
     * Stays empty when the fragment was created without arguments. Otherwise it is the value
     * passed to newInstance, and it is copied into the request and used to pick the price unit
     * label.
     */
    private String mRentalWay = "";
    /**
     * Rebuilt from each contact-pick result and cleared when the picker returns RESULT_CLEAR.
     */
    private List<AtHeadImageEntity> mHeadPhotos = new ArrayList<>();
    private EditText mRentalPriceEt;
    private EditText mRentalDescEt;
    private TextView mRentalHousecodeSp;
    private TextView mRentalHousesSp;
    private Button mRentalSaveBt;
    private Button mRentalSubmitBt;
    private RentalCenterModel mModel;
    /**
     * Replaced in onCreateView with the current user's houses. The house picker both displays this
     * list and indexes into it, so picker positions and list positions match.
     */
    private List<UserInfoEntity.Houses> houses = new ArrayList<>();
    /**
     * Created once per cached view. Each picker writes its own field into it, and submitValidate
     * and getInfopublih complete it before it is sent.
     */
    private RentalInfopublihRequestEntity requestEntity;
    /**
     * Stays null until getPattern's response arrives. While it is null, tapping the pattern field
     * does nothing.
     */
    private RentalPatterResponseEntity patterResponseEntity;
    private OptionsPickerView pvCustomOptionsHouses;
    private OptionsPickerView pvCustomOptionsHousecode;
    private TextView mRentalReleaseCompany;

    public RentalReleaseHouseFragment() {
    }

    /**
     * 租赁方式
     */
    public static RentalReleaseHouseFragment newInstance(String rentalWay) {
        // The rental way travels in the arguments bundle so onCreate can read it back, including
        // when the system recreates the fragment.
        RentalReleaseHouseFragment fragment = new RentalReleaseHouseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_RENTAL_WAY, rentalWay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRentalWay = getArguments().getString(ARG_RENTAL_WAY);
        }
        // Kept for the item-click handler, which hides the keyboard before opening the photo
        // dialog or the viewer.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached across view re-creation. The model, request entity, pattern
        // request, adapter and grid listeners are therefore set up only the first time, and the
        // form keeps what the user already entered.
        if (rootView == null) {
            mModel = new RentalCenterModel();
            requestEntity = new RentalInfopublihRequestEntity();
            requestEntity.setType("1");
            requestEntity.setRentalway(mRentalWay);
            // The pattern request is started before the layout is inflated. Its response only sets
            // patterResponseEntity, so it does not need the views.
            getPattern();
            rootView = inflater.inflate(R.layout.fragment_rental_release_house, container, false);
            initView(rootView);
            houses = DrareViaApplication.getInstance().getCurrentUser().getHouses();
            mUploadAdapter = new UploadAdapter(getActivity());
            photosList.setAdapter(mUploadAdapter);
            photosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    hideMySoftKeyboard();
                    UploadAdapter.ImageItem item = mUploadAdapter.getItem(position);
                    // Type 1 marks the add tile, which opens the photo source dialog. Any other
                    // cell is a photo.
                    if (1 == item.getType()) {
                        showPhotoDialog();
                    } else {
                        ArrayList<String> urls = new ArrayList<>();
                        // getPhotos returns the paths in grid order, and photos always sit before
                        // the add tile. The tapped position is therefore also the right start
                        // index in the viewer.
                        for (String path : mUploadAdapter.getPhotos()) {
                            Uri uri = Uri.fromFile(new File(path));
                            urls.add(uri.toString());
                        }
                        final Intent intent = ViewPagerActivity.makeShowLocalIntent(getActivity(),
                                urls, position);
                        startActivity(intent);
                    }
                }

                private void hideMySoftKeyboard() {
                    // Only hides the keyboard when the window is not already in hidden state and
                    // some view has focus. That focused view supplies the window token that
                    // hideSoftInputFromWindow needs.
                    if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                            && getActivity().getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });

            photosList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only photo cells can be removed. Returning true consumes the long press, so
                    // the normal click does not also open the viewer.
                    if (mUploadAdapter.getItem(position).getType() == 0) {
                        confirmRemoveImage(position);
                        return true;
                    }
                    return false;
                }
            });
        }
        // Runs on every call, cached view or not, so the field references and click listeners are
        // bound to the view being returned.
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        mRentalPriceEt = (EditText) rootView.findViewById(R.id.rental_price_et);
        mRentalDescEt = (EditText) rootView.findViewById(R.id.rental_desc_et);
        mRentalSaveBt = (Button) rootView.findViewById(R.id.rental_save_bt);
        mRentalSubmitBt = (Button) rootView.findViewById(R.id.rental_submit_bt);
        photosList = (NoScrollGridView) rootView.findViewById(R.id.show_photos_rentalhouse_gridview);
        mRentalHousecodeSp = (TextView) rootView.findViewById(R.id.rental_housecode_sp);
        mRentalHousesSp = (TextView) rootView.findViewById(R.id.rental_houses_sp);
        mRentalReleaseCompany = (TextView) rootView.findViewById(R.id.rental_release_company);
        mRentalSaveBt.setOnClickListener(this);
        mRentalHousecodeSp.setOnClickListener(this);
        mRentalHousesSp.setOnClickListener(this);
        mRentalSubmitBt.setOnClickListener(this);
        MoneyEditText.setPricePoint(mRentalPriceEt);
        // "estaterent" gets the per-month unit label next to the price. Every other rental way,
        // including the empty default, gets the other unit.
        if ("estaterent".equals(mRentalWay)) {
            mRentalReleaseCompany.setText("元/月");
        } else {
            mRentalReleaseCompany.setText("万");
        }
    }

    private void showPhotoDialog() {
        // The dialog is built once and reused. Its three buttons are routed to this fragment's
        // onClick, next to the form buttons.
        if (photoDialog == null) {
            photoDialog = DialogPlus.newDialog(getActivity())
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

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.from_camera: {
                // A new name is made for each capture. The camera writes the full image to that
                // file under external storage, and the result is read back from the same location.
                tempImageFileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(providerFile(tempImageFileName)));
                startActivityForResult(intent, REQUEST_CAMERA);
                break;
            }
            case R.id.from_images: {
                // Gallery picks come back as a content URI, which executeImage resolves to a file
                // path.
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_IMAGES);
                break;
            }
            case R.id.from_cancel: {
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                break;
            }
            case R.id.rental_housecode_sp:
                // The picker is rebuilt on every tap, from the houses list held at that moment. A
                // choice updates both the visible text and the estate id in the request.
                pvCustomOptionsHousecode = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = houses.get(options1).getPickerViewText();
                        String houseid = houses.get(options1).getHouseid();
                        mRentalHousecodeSp.setText(tx);
                        requestEntity.setEstateid(houseid);
                    }
                })
                        .setLayoutRes(R.layout.lieidle_sheif_dialog_view, new CustomListener() {
                            @Override
                            public void customLayout(View v) {
                                final TextView determine = (TextView) v.findViewById(R.id.determine);
                                final TextView cancel = (TextView) v.findViewById(R.id.cancel);
                                determine.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // returnData passes the current wheel position to the
                                        // select listener above. Cancel only dismisses the picker,
                                        // leaving the earlier choice in place.
                                        pvCustomOptionsHousecode.returnData();
                                        pvCustomOptionsHousecode.dismiss();
                                    }
                                });
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        pvCustomOptionsHousecode.dismiss();
                                    }
                                });
                            }
                        })
                        .isDialog(true)
                        .build();
                pvCustomOptionsHousecode.setPicker(houses);//添加数据源
                if (null != pvCustomOptionsHousecode) {
                    pvCustomOptionsHousecode.show();
                }
                break;
            case R.id.rental_houses_sp:
                // Without a pattern response there is nothing to show, so the tap is ignored until
                // getPattern succeeds.
                if (patterResponseEntity != null) {
                    pvCustomOptionsHouses = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            String tx = patterResponseEntity.getList().get(options1).getPickerViewText();
                            String code = patterResponseEntity.getList().get(options1).getCode();
                            mRentalHousesSp.setText(tx);
                            // The pattern code is what submitValidate checks before it accepts the
                            // form.
                            requestEntity.setRentalpatterncode(code);
                        }
                    })
                            .setLayoutRes(R.layout.lieidle_sheif_dialog_view, new CustomListener() {
                                @Override
                                public void customLayout(View v) {
                                    final TextView determine = (TextView) v.findViewById(R.id.determine);
                                    final TextView cancel = (TextView) v.findViewById(R.id.cancel);
                                    determine.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            pvCustomOptionsHouses.returnData();
                                            pvCustomOptionsHouses.dismiss();
                                        }
                                    });
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            pvCustomOptionsHouses.dismiss();
                                        }
                                    });
                                }
                            })
                            .isDialog(true)
                            .build();
                    pvCustomOptionsHouses.setPicker(patterResponseEntity.getList());//添加数据源
                    if (null != pvCustomOptionsHouses) {
                        pvCustomOptionsHouses.show();
                    }
                }
                break;
            case R.id.rental_save_bt:
                // Save and submit differ only in the saveway value, "0" or "1", written by
                // submitValidate. Both go through the same upload and publish path.
                if (submitValidate("0")) {
                    getInfopublih();
                }
                break;
            case R.id.rental_submit_bt:
                if (submitValidate("1")) {
                    getInfopublih();
                }
                break;
        }
    }

    private void executeImage(Intent data) {
        Uri uri = data.getData();
        // Only URIs with an authority are resolved through the media store. A result without one
        // adds no photo.
        if (!TextUtils.isEmpty(uri.getAuthority())) {
            handleImage(getRealPathFromURI(uri));
        }
    }

    private void executeReminds(Intent data) {
        // Each result replaces the earlier mention list instead of adding to it. An empty or
        // missing extra leaves the list empty.
        mHeadPhotos.clear();
        Parcelable[] pars = data.
                getParcelableArrayExtra("result_pick_contacts");
        if (pars != null && pars.length > 0) {
            for (Parcelable parcelable : pars) {
                AtHeadImageEntity atHeadImageEntity = new AtHeadImageEntity();
                // Each parcel is expected to be an EaseMobUser. Its avatar and username become one
                // mention entry.
                EaseMobUser user = (EaseMobUser) parcelable;
                atHeadImageEntity.setImageBitmap(user.getAvatar());
                atHeadImageEntity.setImageName(user.getUsername());
                mHeadPhotos.add(atHeadImageEntity);
            }
        }
    }

    private void executeCameraImage() {
        // Uses the name stored when the camera was launched, so it points at the file the camera
        // was told to write.
        final String path = providerFile(tempImageFileName).getPath();
        handleImage(path);
    }

    private File providerFile(String fileName) {
        // The image folder is created on first use. Both the camera launch and the later read go
        // through this method, so they agree on the file.
        File path = new File(Environment.getExternalStorageDirectory() + File.separator + SysConstants.APP_IMAGE);
        if (!path.exists()) {
            path.mkdirs();
        }
        return new File(path, fileName);
    }

    private void handleImage(final String path) {
        // The progress dialog stays up until one of the two UI-thread runnables below removes it,
        // on success or on failure.
        getCurrentActivity().showProgressDialog("图片处理中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Scaled to fit a 120dp square; the sampled original is recycled once the
                    // copy exists.
                    float maxSize = CommonUtils.dip2px(getActivity(), 120.0F);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    options.inSampleSize = 1;
                    // Doubles the sample size while both halved dimensions still reach maxSize.
                    // For example, with maxSize 360 px and a 4000x3000 photo, sizes 2, 4 and 8
                    // pass (500x375 at 8), and 16 would give 250, so 8 is used. The decoded bitmap
                    // stays at least maxSize on both sides.
                    while (options.outWidth / (options.inSampleSize * 2) >= maxSize
                            && options.outHeight / (options.inSampleSize * 2) >= maxSize) {
                        options.inSampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    final Bitmap originBm = BitmapFactory.decodeFile(path, options);
                    final Bitmap bm = ImageUtils.compressBitmap(originBm, maxSize, maxSize);
                    originBm.recycle();

                    // The adapter and dialogs must be touched on the UI thread, so the result is
                    // handed back through runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCurrentActivity().removeProgressDialog();
                            mUploadAdapter.addImageBitmap(bm, path);
                        }
                    });
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCurrentActivity().removeProgressDialog();
                            getCurrentActivity().showToast("图片处理失败", Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        }).start();
    }

    public void getInfopublih() {
        getCurrentActivity().onShowLoadingView();
        // A snapshot of the photo paths, taken before uploading. The wait below compares the
        // callback count against this list's size.
        final List<String> imgList = mUploadAdapter.getPhotos();
        // count goes up on both success and failure, so the wait below ends once every upload has
        // reported either way. A failed upload stops the publish and says so.
        final AtomicInteger count = new AtomicInteger(0);
        final AtomicBoolean failed = new AtomicBoolean(false);
        // Upload callbacks may run on other threads, so the keys list is synchronized. Keys are
        // added in the order uploads finish, which need not match the grid order.
        final List<String> oss = Collections.synchronizedList(new ArrayList<String>());
        for (String path : imgList) {
            SaveCallback saveCallback = new SaveCallback() {
                @Override
                public void onSuccess(String key) {
                    oss.add(key);
                    count.addAndGet(1);
                }

                @Override
                public void onFailure(String key, OSSException e) {
                    failed.set(true);
                    count.addAndGet(1);
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            };
            // Each photo is uploaded separately with the same category argument. All uploads are
            // started before the waiting task begins.
            UploadFileHelper.upload(2, path, saveCallback);
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                while (true) {
                    // With no photos, the size is 0 and the count starts at 0, so the loop ends at
                    // once and the listing is published with an empty image list.
                    if (count.get() == imgList.size()) {
                        break;
                    }
                }
                // When any upload failed, the listing request is never sent. The loading view is
                // cleared and a toast is shown instead.
                if (failed.get()) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCurrentActivity().onLoadingComplete();
                            getCurrentActivity().showToast("图片上传失败", Toast.LENGTH_SHORT);
                        }
                    });
                    return null;
                }
                //全部上传完成
                requestEntity.setRentalimg(oss);
                // Runs on the background thread after every upload has succeeded. The key list
                // collected by the callbacks becomes the request's image list.
                Request request = mModel.getInfopublihFromServer(getContext(), requestEntity, new GSonRequest.Callback<RentalInfopublihResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        getCurrentActivity().showErrorMsg(error);
                        getCurrentActivity().onLoadingComplete();
                    }

                    @Override
                    public void onResponse(RentalInfopublihResponseEntity response) {
                        // A successful publish closes the host activity, so the user leaves the
                        // form as soon as the server accepts it.
                        getActivity().finish();
                        Toast.makeText(getActivity(), "发布成功", Toast.LENGTH_SHORT).show();
                        getCurrentActivity().onLoadingComplete();
                    }
                });
                getCurrentActivity().performRequest(request);
                return null;
            }
        }.execute();
    }

    public void getPattern() {
        getCurrentActivity().onShowLoadingView();
        // Fills patterResponseEntity, which the pattern picker needs before it will open. On
        // error, the field stays null and the picker stays inert.
        Request request = mModel.getbySubmitFromServer(getContext(), new GSonRequest.Callback<RentalPatterResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getCurrentActivity().showErrorMsg(error);
                getCurrentActivity().onLoadingComplete();
            }

            @Override
            public void onResponse(RentalPatterResponseEntity response) {
                patterResponseEntity = response;
                getCurrentActivity().onLoadingComplete();
            }
        });
        getCurrentActivity().performRequest(request);
    }

    /**
     * The photo dialog is dismissed for every result, including a cancelled one.
     * PickContactsActivity.RESULT_CLEAR is a result code of its own and only clears the mention
     * list.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the result code is checked, so the dialog is dismissed for every result that
        // arrives.
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGES:
                    executeImage(data);
                    break;
                case REQUEST_CAMERA:
                    executeCameraImage();
                    break;
                case REQUEST_REMINDS:
                    executeReminds(data);
                    break;
            }
        } else if (resultCode == PickContactsActivity.RESULT_CLEAR) {
            mHeadPhotos.clear();
        }
    }

    private String getRealPathFromURI(Uri contentUri) {
        // Asks only for the media store's file-path column, which is read from the first row.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null,
                null, null);
        // Returns null when the query gives no cursor, the row is missing or the column is absent.
        // The finally block closes the cursor on every path that opens one.
        if (cursor == null) {
            return null;
        }
        String res = null;
        try {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst() && column_index >= 0) {
                res = cursor.getString(column_index);
            }
        } finally {
            cursor.close();
        }
        return res;
    }

    private void confirmRemoveImage(final int position) {
        // The position is captured at long-press time, and the item at that position is removed
        // only when the user confirms.
        new SweetAlertDialog(getActivity()).setTitleText("确认移除已添加图片吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        mUploadAdapter.remove(position);
                        sweetAlertDialog.dismiss();
                    }
                }).showCancelButton(true).show();
    }

    /**
     * Keeps photo items (type 0) followed by at most one add tile (type 1). The list is capped at
     * nine items, so it holds up to eight photos plus the tile, or nine photos with the tile gone.
     */
    private static class UploadAdapter extends BindAbleAdapter<UploadAdapter.ImageItem> {
        private ArrayList<UploadAdapter.ImageItem> bitmaps;
        /**
         * The same tile instance is reused whenever remove needs to put the add cell back.
         */
        private ImageItem defaultItem;

        public UploadAdapter(Context context) {
            super(context);
            this.bitmaps = new ArrayList<>(4);
            Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.icon_addbig_focused);
            defaultItem = new ImageItem(defaultBitmap, 1);
            // Starts with only the add tile, so an empty form shows a single cell that opens the
            // photo dialog.
            bitmaps.add(defaultItem);
        }

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public UploadAdapter.ImageItem getItem(int position) {
            return bitmaps.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            final View view = inflater.inflate(R.layout.view_post_rental_upload_image_item,
                    container, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(UploadAdapter.ImageItem item, int position, View view) {
            final ViewHolder holder = (ViewHolder) view.getTag();
            holder.bindTo(item);
        }

        public void addImageBitmap(Bitmap bitmap, String path) {
            int sz = bitmaps.size();
            // New photos go in just before the last item, the add tile, so they keep their adding
            // order. Example: with eight photos plus the tile, a ninth makes ten items, and
            // removing index 9 drops the tile.
            bitmaps.add((sz == 0 ? 0 : sz - 1), new UploadAdapter.ImageItem(bitmap, path, 0));
            if (bitmaps.size() > 9) {
                bitmaps.remove(9);
            }
            notifyDataSetChanged();
        }

        /**
         * The batch is added only when both lists have the same size. Otherwise nothing is added,
         * but the grid is still refreshed.
         */
        public void addImageBitmap(List<Bitmap> bitmapList, List<String> pathList) {
            int sz = bitmaps.size();
            if (bitmapList.size() == pathList.size()) {
                for (int i = 0; i < pathList.size(); i++) {
                    // Every item goes in at the index the last item had before the loop, so the
                    // batch ends up in reverse order. The nine-item cap is checked after each
                    // insert.
                    bitmaps.add((sz == 0 ? 0 : sz - 1), new UploadAdapter.ImageItem(
                            bitmapList.get(i), pathList.get(i), 0));
                    if (bitmaps.size() > 9) {
                        bitmaps.remove(9);
                    }
                }
            }
            notifyDataSetChanged();
        }

        public void remove(int position) {
            ImageItem item = bitmaps.get(position);
            // Only photo bitmaps are recycled. The tile's bitmap is shared and must survive,
            // because the tile may be re-added.
            if (item.getType() == 0) {
                item.getImage().recycle();
            }
            bitmaps.remove(position);
            // When the removed photo was one of nine and the tile was gone, the last item is now a
            // photo, so the tile is appended again. Example: nine photos, remove one, and eight
            // photos plus the tile remain.
            ImageItem last = bitmaps.get(bitmaps.size() - 1);
            if (last != null && last.getType() != 1) {
                bitmaps.add(defaultItem);
            }

            notifyDataSetChanged();
        }

        /**
         * Returns only photo paths, skipping the tile, in grid order. This is what the viewer and
         * the upload step use.
         */
        public List<String> getPhotos() {
            List<String> list = new ArrayList<>();
            for (ImageItem item : bitmaps) {
                if (item.getType() == 0) {
                    list.add(item.getPath());
                }
            }
            return list;
        }

        /**
         * Type 0 items carry a decoded bitmap and its file path. The type 1 tile is built without
         * a path.
         */
        public final class ImageItem {

            private Bitmap image;
            private String path;
            private int type;

            public ImageItem() {
            }

            public ImageItem(Bitmap image, String path, int type) {
                this.image = image;
                this.path = path;
                this.type = type;
            }

            public ImageItem(Bitmap image, int type) {
                this.image = image;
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
         * Created once per inflated cell and stored in the view's tag, so bindView can reuse the
         * image view lookup.
         */
        public final class ViewHolder {
            private ImageView mImageView;

            public ViewHolder(View itemView) {
                mImageView = (ImageView) itemView.findViewById(R.id.upload_image);
            }

            public void bindTo(UploadAdapter.ImageItem item) {
                mImageView.setImageBitmap(item.getImage());
            }
        }

    }

    /**
     * 出租信息发布
     */
    public boolean submitValidate(String saveWay) {
        // Checks run in a fixed order: price, pattern, house, description. The first one missing
        // shows its toast and stops. The price is written into the request before later checks, so
        // a failed attempt can still update the price.
        if (TextUtils.isEmpty(mRentalPriceEt.getText())) {
            Toast.makeText(getActivity(), "请输入价格", Toast.LENGTH_SHORT).show();
            return false;
        }
        requestEntity.setRentalprice(mRentalPriceEt.getText().toString());
        if (TextUtils.isEmpty(requestEntity.getRentalpatterncode())) {
            Toast.makeText(getActivity(), "请选择户型", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(requestEntity.getEstateid())) {
            Toast.makeText(getActivity(), "请选择房产", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mRentalDescEt.getText())) {
            Toast.makeText(getActivity(), "请输入详细描述", Toast.LENGTH_SHORT).show();
            return false;
        }
        requestEntity.setRentaldesc(mRentalDescEt.getText().toString());
        // The description and saveway are written only when every check has passed, right before
        // the caller starts uploading.
        requestEntity.setSaveway(saveWay);
        return true;
    }
}
