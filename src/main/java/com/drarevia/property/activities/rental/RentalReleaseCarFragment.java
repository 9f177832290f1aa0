/*
 * Collects a rental listing for a parking space (price, description, a space chosen from a list
 * fetched from the server, and up to nine photos), then uploads the photos and posts the listing.
 * onCreateView builds one request entity, starts the space-list fetch and wires a photo grid whose
 * last cell is an add tile; tapping it opens a camera/gallery dialog, and the chosen image comes
 * back through onActivityResult, is downscaled on a worker thread and inserted into the grid
 * adapter. Submit and save both run submitValidate, which copies the form into the shared request
 * entity and sets the save flag. getInfopublih then uploads every photo path, waits for all
 * callbacks and sends the entity with the returned keys.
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
import com.drarevia.property.activities.common.ViewPagerActivity;
import com.drarevia.property.activities.easemob.PickContactsActivity;
import com.drarevia.property.adapters.BindAbleAdapter;
import com.drarevia.property.base.BaseFragment;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.entities.AtHeadImageEntity;
import com.drarevia.property.entities.EaseMobUser;
import com.drarevia.property.entities.RentalCarlistResponseEntity;
import com.drarevia.property.entities.RentalInfopublihResponseEntity;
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

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link RentalReleaseCarFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RentalReleaseCarFragment extends BaseFragment implements View.OnClickListener {
    // the fragment initialization parameters

    private static final String ARG_RENTAL_WAY = "param2";
    /**
     * Request codes that onActivityResult uses to send each returned result to its own handler.
     */
    private static final int REQUEST_CAMERA = 10012;
    private static final int REQUEST_IMAGES = 10013;
    private static final int REQUEST_REMINDS = 10014;
    private DialogPlus photoDialog;
    private RentalCenterModel mModel;
    /**
     * Set just before the camera is launched and read again by executeCameraImage, which rebuilds
     * the same file path to find the captured picture.
     */
    private String tempImageFileName = "";
    private View rootView;
    private UploadAdapter mUploadAdapter;
    private NoScrollGridView photosList;             //获取的上传的图片
    /**
     * Read from the arguments; it picks the price unit label in initView and is copied into the
     * request entity.
     */
    private String mRentalWay = "";
    private InputMethodManager inputMethodManager;    //获取软件盘管理者对象
    /**
     * Filled from a contact-pick result and emptied when that screen returns RESULT_CLEAR; each
     * result replaces the previous selection.
     */
    private List<AtHeadImageEntity> mHeadPhotos = new ArrayList<>();

    private TextView mRentalCarSp;
    private EditText mRentalPriceEt;
    private EditText mRentalDescEt;
    private Button mRentalSubmitBt;
    private Button mRentalSaveBt;
    private TextView mRentalReleaseCompany;
    /**
     * Rebuilt on every tap of the space selector, so it always shows the current carList.
     */
    private OptionsPickerView pvCustomOptionsCar;
    /**
     * Stays null until the getCarlist response arrives; until then taps on the space selector do
     * nothing.
     */
    private RentalCarlistResponseEntity carList;
    /**
     * One mutable request filled in stages: type and rental way at creation, space id from the
     * picker, price, description and save flag in submitValidate, and image keys after upload.
     */
    private RentalInfopublihRequestEntity requestEntity;
    /**
     * Assigned right after getInfopublih starts, but read only in the asynchronous server
     * response, so the response always sees the text for the button that was pressed.
     */
    private String toastText = "";


    public RentalReleaseCarFragment() {
    }

    /**
     * The rental way goes into the arguments bundle so it is restored if the system re-creates the
     * fragment.
     */
    public static RentalReleaseCarFragment newInstance(String rentalWay) {
        RentalReleaseCarFragment fragment = new RentalReleaseCarFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_RENTAL_WAY, rentalWay);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRentalWay = getArguments().getString(ARG_RENTAL_WAY);
        }
        // Cached here so the grid click listener can hide the soft keyboard before opening a
        // dialog or viewer.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once. Later onCreateView calls return the same view, model,
        // adapter and request entity, so photos and typed values remain and the space list is not
        // fetched again.
        if (rootView == null) {
            mModel = new RentalCenterModel();
            requestEntity = new RentalInfopublihRequestEntity();
            requestEntity.setType("1");
            requestEntity.setRentalway(mRentalWay);
            // The fetch starts before inflation, which works because carList is only used later,
            // when the selector is tapped.
            getCarlist();
            rootView = inflater.inflate(R.layout.fragment_rental_release_car, container, false);
            initView(rootView);
            mUploadAdapter = new UploadAdapter(getActivity());
            photosList.setAdapter(mUploadAdapter);
            photosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    hideMySoftKeyboard();
                    // Type 1 marks the add tile; every other item is a photo.
                    if (1 == mUploadAdapter.getItem(position).getType()) {
                        showPhotoDialog();
                    } else {
                        // Photos always come before the add tile, so a grid position is also the
                        // index into getPhotos. For example, in [p0, p1, add] tapping position 1
                        // opens the viewer at p1.
                        ArrayList<String> localImageItems = new ArrayList<>();
                        for (String item : mUploadAdapter.getPhotos()) {
                            Uri uri = Uri.fromFile(new File(item));
                            localImageItems.add(uri.toString());
                        }
                        Intent startViewPagerIntent = ViewPagerActivity.makeShowLocalIntent(getActivity(),
                                localImageItems, position);
                        startActivity(startViewPagerIntent);
                    }
                }

                private void hideMySoftKeyboard() {
                    // The keyboard is hidden only when the window is not already in the hidden
                    // state and some view holds focus, because hiding needs that view's window
                    // token.
                    if (getActivity().getWindow().getAttributes().softInputMode !=
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                        // 强制隐藏输入软键盘
                        if (getActivity().getCurrentFocus() != null)
                            inputMethodManager.hideSoftInputFromWindow(
                                    getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });
            photosList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only photos (type 0) can be removed. Returning false for the add tile leaves
                    // the long press unconsumed.
                    if (mUploadAdapter.getItem(position).getType() == 0) {
                        confirmRemoveImage(position);
                        return true;
                    }
                    return false;
                }
            });
        }
        return rootView;
    }

    private void showPhotoDialog() {
        // The dialog is created lazily once and reused; its three buttons are handled by this
        // fragment's onClick.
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
        switch (v.getId()) {
            case R.id.from_camera: //拍摄新照片
                // A new file name for each shot keeps earlier captures from being overwritten. The
                // camera writes to providerFile(name), and the same path is rebuilt when the
                // result returns.
                tempImageFileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(providerFile(tempImageFileName)));
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
                break;
            case R.id.from_images://手机相册
                Intent imageIntent = new Intent(Intent.ACTION_PICK);
                imageIntent.setType("image/*");
                startActivityForResult(imageIntent, REQUEST_IMAGES);
                break;
            case R.id.from_cancel:
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                break;
            case R.id.rental_submit_bt:                              //发布
                // "1" means publish and "0" means save. Both go through the same upload and
                // request path; only the saveway field and the toast text differ.
                if (submitValidate("1") == true) {
                    getInfopublih();
                    toastText = "发布成功";
                }

                break;
            case R.id.rental_save_bt:
                if (submitValidate("0") == true) {
                    getInfopublih();
                    toastText = "保存成功";
                }
                break;
            case R.id.rental_car_sp:                 //选择车位
                // Ignored until the space list has loaded.
                if (carList == null) {
                    break;
                }
                pvCustomOptionsCar = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = carList.getList().get(options1).getPickerViewText();
                        String carID = carList.getList().get(options1).getParkid();
                        mRentalCarSp.setText(tx);
                        requestEntity.setRentalcarid(carID);
                    }
                })
                        .setLayoutRes(R.layout.lieidle_sheif_dialog_view, new CustomListener() {

                            @Override
                            public void customLayout(View v) {
                                final TextView determineView = (TextView) v.findViewById(R.id.determine);
                                final TextView cancelView = (TextView) v.findViewById(R.id.cancel);

                                determineView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // returnData sends the current wheel selection to
                                        // onOptionsSelect, and only then is the dialog closed.
                                        pvCustomOptionsCar.returnData();
                                        pvCustomOptionsCar.dismiss();
                                    }
                                });

                                cancelView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pvCustomOptionsCar.dismiss();
                                    }
                                });

                            }
                        })
                        .isDialog(true)
                        .build();
                // The list items supply their own display text to the picker wheel.
                pvCustomOptionsCar.setPicker(carList.getList());
                if (pvCustomOptionsCar != null) {
                    pvCustomOptionsCar.show();
                }
                break;
        }
    }

    /**
     * A URI with an authority (a content provider) is resolved through its DATA column; any other
     * URI is handed to ImageUtils.getPath.
     */
    private void executeImage(Intent data) {
        Uri originalUri = data.getData();
        String path;
        if (!TextUtils.isEmpty(originalUri.getAuthority()))
            path = getRealPathFromURI(originalUri);
        else
            path = ImageUtils.getPath(getContext(), originalUri);
        handleImage(path);
    }

    private void executeReminds(Intent data) {
        // Cleared first, so a new pick result replaces the earlier one instead of adding to it.
        mHeadPhotos.clear();
        Parcelable[] pickContactsArr = data.getParcelableArrayExtra("result_pick_contacts");
        if (pickContactsArr != null && pickContactsArr.length > 0) {
            for (Parcelable parcelable : pickContactsArr) {
                AtHeadImageEntity entity = new AtHeadImageEntity();
                // Each returned Parcelable is cast to EaseMobUser, and its avatar and username
                // become one entry.
                EaseMobUser contact = (EaseMobUser) parcelable;
                entity.setImageBitmap(contact.getAvatar());
                entity.setImageName(contact.getUsername());
                mHeadPhotos.add(entity);//添加@人
            }
        }


    }

    private void executeCameraImage() {
        // Uses the name stored when the camera was launched, so it points at the file the camera
        // was told to write.
        String path = providerFile(tempImageFileName).getPath();
        handleImage(path);
    }

    /**
     * Creates the app image folder under external storage when it is missing, then returns a File
     * for the name inside it.
     */
    private File providerFile(String fileName) {
        File dirs = new File(Environment.getExternalStorageDirectory()
                + File.separator + SysConstants.APP_IMAGE);
        if (!dirs.exists())
            dirs.mkdirs();
        return new File(dirs, fileName);
    }

    private void handleImage(final String imagePath) {
        // The progress dialog opens on the UI thread and is removed in both the failure and the
        // success branch.
        getCurrentActivity().showProgressDialog("图片处理中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap finalCompress;
                try {
                    float maxWidth = CommonUtils.dip2px(getActivity(), 120);
                    float maxHeight = CommonUtils.dip2px(getActivity(), 120);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode reads the picture's width and height without allocating
                    // its pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);
                    options.inSampleSize = 1;
                    // The sample size doubles while halving once more still keeps both sides at or
                    // above the limit. With 120dp = 360px and a 4000x3000 photo, sizes 2, 4 and 8
                    // pass (500x375 at 8), while 16 would give 250 < 360, so 8 is used.
                    while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                            && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
                        options.inSampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    Bitmap tempBitmap = BitmapFactory.decodeFile(imagePath, options);
                    // The sampled bitmap is scaled by compressBitmap to fit the 120dp box, and the
                    // intermediate decode is then recycled.
                    finalCompress = ImageUtils.compressBitmap(tempBitmap, maxWidth, maxHeight);
                    tempBitmap.recycle();
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCurrentActivity().removeProgressDialog();
                            getCurrentActivity().showToast("图片处理失败", Toast.LENGTH_SHORT);
                        }
                    });
                    return;
                }
                // The adapter is changed and the dialog removed on the UI thread, because the list
                // is bound to the grid view.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCurrentActivity().removeProgressDialog();
                        mUploadAdapter.addImageBitmap(finalCompress, imagePath);
                    }
                });
            }
        }).start();
    }

    /**
     * 获取当前车位列表
     */
    public void getCarlist() {
        // The loading view shown here is closed by both callbacks.
        getCurrentActivity().onShowLoadingView();
        Request request = mModel.getCarlistFromServer(getContext(), new GSonRequest.Callback<RentalCarlistResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError e) {
                getCurrentActivity().showErrorMsg(e);
                getCurrentActivity().onLoadingComplete();
            }

            @Override
            public void onResponse(RentalCarlistResponseEntity response) {
                // Stored for the picker; an error leaves carList unchanged.
                carList = response;
                getCurrentActivity().onLoadingComplete();

            }
        });
        getCurrentActivity().performRequest(request);

    }

    /**
     * 车辆发布请求
     */
    public void getInfopublih() {
        getCurrentActivity().onShowLoadingView();
        // A snapshot of the photo paths in grid order; its size is the number of callbacks the
        // wait below expects.
        final List<String> photos = mUploadAdapter.getPhotos();           //获取照片
        // Counts finished uploads, successful or not.
        final AtomicInteger count = new AtomicInteger(0);
        final AtomicBoolean failed = new AtomicBoolean(false);
        // Synchronized so keys added from concurrent callbacks are all kept.
        final List<String> oss = Collections.synchronizedList(new ArrayList<>());
        for (String item : photos) {
            // Each path is uploaded on its own. The callbacks only record the result, and all
            // waiting happens in the task below.
            UploadFileHelper.upload(2, item, new SaveCallback() {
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
        // Waits on a worker thread until every upload callback has fired. Both success and failure
        // bump count, so one failed upload does not stall the wait; a failed upload stops the
        // publish and says so. The keys follow completion order, not grid order. With no photos
        // the loop ends at once and rentalimg is an empty list.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // 等待所有图片上传结束
                while (count.get() != photos.size()) {
                }
                // If any upload failed, the request is not sent and the loading view is closed
                // with a failure toast.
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
                // The collected object keys become the listing's image list.
                requestEntity.setRentalimg(oss);
                Request request = mModel.getInfopublihFromServer(getContext(), requestEntity, new GSonRequest.Callback<RentalInfopublihResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        getCurrentActivity().showErrorMsg(e);
                        getCurrentActivity().onLoadingComplete();
                    }

                    @Override
                    public void onResponse(RentalInfopublihResponseEntity response) {
                        // On success the hosting activity finishes and shows the text set by the
                        // button that was pressed.
                        getActivity().finish();
                        Toast.makeText(getActivity(), toastText, Toast.LENGTH_SHORT).show();
                        getCurrentActivity().onLoadingComplete();
                    }
                });
                getCurrentActivity().performRequest(request);


                return null;
            }
        }.execute();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo dialog is dismissed for every result, including a cancelled camera or gallery.
        super.onActivityResult(requestCode, resultCode, data);
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        if (resultCode == Activity.RESULT_OK) {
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
        } else if (resultCode == PickContactsActivity.RESULT_CLEAR) {
            mHeadPhotos.clear();
        }
    }

    /**
     * Returns null when the query gives no cursor, when the cursor is empty or when the DATA
     * column is missing; the cursor is closed in every case.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String path = null;
        String[] proj = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (cursor.moveToFirst() && column_index >= 0) {
                path = cursor.getString(column_index);
            }
        } finally {
            cursor.close();
        }

        return path;
    }

    /**
     * The position is captured at the long press and removed only when the user confirms.
     */
    private void confirmRemoveImage(final int position) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity())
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
                .showCancelButton(true);
        sweetAlertDialog.show();
    }

    private void initView(View view) {
        photosList = (NoScrollGridView) view.findViewById(R.id.show_photos_rentalcar_gridview);
        mRentalCarSp = (TextView) view.findViewById(R.id.rental_car_sp);
        mRentalPriceEt = (EditText) view.findViewById(R.id.rental_price_et);
        mRentalDescEt = (EditText) view.findViewById(R.id.rental_desc_et);
        mRentalSubmitBt = (Button) view.findViewById(R.id.rental_submit_bt);
        mRentalSaveBt = (Button) view.findViewById(R.id.rental_save_bt);
        mRentalReleaseCompany = (TextView) view.findViewById(R.id.rental_release_company);

        mRentalSubmitBt.setOnClickListener(this);
        mRentalSaveBt.setOnClickListener(this);
        mRentalCarSp.setOnClickListener(this);
        MoneyEditText.setPricePoint(mRentalPriceEt);
        // "parkingrent" shows a per-month yuan unit; any other rental way shows the ten-thousand
        // unit.
        if ("parkingrent".equals(mRentalWay)) {
            mRentalReleaseCompany.setText("元/月");
        } else {
            mRentalReleaseCompany.setText("万");
        }

    }

    /**
     * 验证内容
     */
    public boolean submitValidate(String str) {
        // The checks run in order (price, space, description) and stop at the first failure with a
        // toast. The price is written before the later checks, so a failed run can leave it in the
        // entity; the next successful run overwrites it.
        if (TextUtils.isEmpty(mRentalPriceEt.getText())) {
            Toast.makeText(getActivity(), "请输入价格", Toast.LENGTH_SHORT).show();
            return false;
        }
        requestEntity.setRentalprice(mRentalPriceEt.getText().toString());
        if (TextUtils.isEmpty(requestEntity.getRentalcarid())) {
            Toast.makeText(getActivity(), "请选择车位", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty((mRentalDescEt.getText()))) {
            Toast.makeText(getActivity(), "请输入详细描述", Toast.LENGTH_SHORT).show();
            return false;
        }
        requestEntity.setRentaldesc(mRentalDescEt.getText().toString());
        // Set last, so the flag is written only when every check passed.
        requestEntity.setSaveway(str);//0保存1发布

        return true;
    }

    /**
     * Keeps the photos (type 0) in insertion order, followed by the add tile (type 1) at the end.
     * The list is capped at nine entries, so after the ninth photo the add tile is dropped.
     */
    private static class UploadAdapter extends BindAbleAdapter<UploadAdapter.ImageItem> {
        private ArrayList<ImageItem> bitmaps = new ArrayList<>(4);
        /**
         * The same add-tile instance is reused whenever remove puts the tile back.
         */
        private ImageItem defaultItem;

        public UploadAdapter(Context context) {
            super(context);
            Bitmap addBimap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_addbig_focused);
            defaultItem = new ImageItem(addBimap, 1);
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
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            View view = inflater.inflate(R.layout.view_post_rental_upload_image_item, container, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(ImageItem item, int position, View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.bindTo(item);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void addImageBitmap(Bitmap bitmap, String path) {
            // Inserts just before the last entry, which is the add tile: [p0, add] becomes [p0,
            // p1, add]. With nine photos the list reaches ten entries, and removing index 9 drops
            // the add tile.
            int s = bitmaps.size() == 0 ? 0 : bitmaps.size() - 1;    //集合不为0就-1
            bitmaps.add(s, new ImageItem(bitmap, path, 0)); //添加位置为s,图片信息也要放进去
            if (bitmaps.size() > 9) {
                bitmaps.remove(9);
            }
            notifyDataSetChanged();
        }


        /**
         * Does nothing but refresh if the two lists differ in length. Every item is inserted at
         * the same index s, so the new items end up in reverse order: adding a then b to [add]
         * gives [b, a, add]. The nine-entry cap is applied after each insert.
         */
        public void addImageBitmap(List<Bitmap> bitmap, List<String> path) {
            int s = bitmaps.size() == 0 ? 0 : bitmaps.size() - 1;    //集合不为0就-1
            if (bitmap.size() == path.size()) {
                for (int i = 0; i < path.size(); i++) {
                    bitmaps.add(s, new ImageItem(bitmap.get(i), path.get(i), 0)); //添加位置为s,图片信息也要放进去

                    if (bitmaps.size() > 9) {
                        bitmaps.remove(9);
                    }
                }
            }
            notifyDataSetChanged();
        }


        /**
         * A photo's bitmap is recycled before it is removed. Then, if the last entry is not the
         * add tile (as after the cap dropped it), the tile is appended again, so nine photos minus
         * one gives eight photos plus the add tile.
         */
        public void remove(int position) {
            ImageItem imageItem = bitmaps.get(position);        //获取当前的itme
            if (imageItem.getType() == 0) {
                imageItem.getImage().recycle();              //回收图片
            }
            bitmaps.remove(position);                  //集合将其删除
            ImageItem imgfinallyItem = bitmaps.get(bitmaps.size() - 1);  //最后一项
            if (imgfinallyItem != null && imgfinallyItem.getType() != 1) {    //如果最后一个不是加号
                bitmaps.add(defaultItem);          //集合添加一个默认图标
            }
            notifyDataSetChanged();
        }

        /**
         * Returns the paths of photo entries only, in grid order, which both the viewer and the
         * upload rely on.
         */
        public List<String> getPhotos() {
            List<String> photoPathList = new ArrayList<>();
            for (ImageItem item : bitmaps) {
                if (item.getType() == 0) {
                    photoPathList.add(item.getPath());
                }
            }
            return photoPathList;
        }

        /**
         * 类型，图片地址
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
         * Created once per cell in newView and kept as the view's tag, so bindView can fetch it
         * again instead of looking up the ImageView.
         */
        public final class ViewHolder {
            private ImageView mImageView;

            public ViewHolder(View view) {
                mImageView = (ImageView) view.findViewById(R.id.upload_image);
            }

            public void bindTo(ImageItem item) {
                mImageView.setImageBitmap(item.getImage());
            }
        }
    }
}
