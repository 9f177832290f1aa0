/*
 * Form widget for binding a user to a community in one of two modes chosen by tab. Type 1 takes a
 * verification code that is typed in or filled from a scan. Type 2 takes a community, a house
 * number and two photo albums. The hosting screen supplies a BindCommunityListener that starts the
 * scan, camera and gallery requests, then passes each result back through parseData with the same
 * request code. Before a photo is chosen, showPhotoDialog records in fromType which album the
 * result goes to. The host then calls verify and reads the entered values through getType and the
 * getters.
 */
package com.drarevia.property.activities.common;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.adapters.AlbumUploadAdapter;
import com.drarevia.property.base.XTBaseActivity;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.entities.CommunityResponseEntity;
import com.drarevia.property.models.homepage.HomePageDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.CommonUtils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BindCommunityWidget extends LinearLayout implements View.OnClickListener {

    /**
     * Request codes handed to the listener and expected back in parseData; they must stay distinct
     * so each result reaches the right branch there.
     */
    private static final int REQUEST_SCAN = 10011;
    private static final int REQUEST_CAMERA = 10012;
    private static final int REQUEST_IMAGES = 10013;
    /**
     * Maps community name to id; the spinner shows the keys, and LinkedHashMap insertion order
     * keeps the list order in the spinner.
     */
    private Map<String, String> mCommunityMap = new LinkedHashMap<String, String>();
    private Spinner mCommSpinner;
    private EditText mVerificationCodeView;//验证码
    private EditText mHouseNum; //房号
    /**
     * Estate album; tapping an item of type 1 opens the photo dialog, while items of type 0 are
     * the ones the photo getters return.
     */
    private AlbumUploadAdapter mEstateAdapter;
    private AlbumUploadAdapter mIdcardAdapter;
    /**
     * Built lazily on the first showPhotoDialog call and reused afterwards, so its buttons are
     * wired to onClick only once.
     */
    private DialogPlus photoDialog;

    private BindCommunityListener mListener;

    /**
     * 1 routes the next camera or gallery result to the estate album and 2 to the ID card album;
     * only showPhotoDialog sets it.
     */
    private int fromType;
    private TabLayout bindTablayout;

    private SegmentedGroup mSegmentText;
    private SegmentedChangeListener mChangeListener;

    private int type = 1;//默认为1扫码绑定，2，申请绑定
    private TextView mOpenQRCode;

    /**
     * Only this constructor inflates the layout; the other two chain into it, so initialize always
     * runs after the child views exist.
     */
    public BindCommunityWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_bind_community_new, this);
        initialize();
    }



    public BindCommunityWidget(Context context) {
        this(context, null);
    }

    public BindCommunityWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Looks up the child views, loads the community list, builds both albums and adds the two mode
     * tabs, whose selection sets type and toggles which sections are visible.
     */
    private void initialize() {
        mCommSpinner = (Spinner) findViewById(R.id.house_spinner);
        mHouseNum = (EditText) findViewById(R.id.house_num);
        bindTablayout = (TabLayout) findViewById(R.id.bind_tablayout);
        mVerificationCodeView = (EditText) findViewById(R.id.verification_code_edit);
        mOpenQRCode = (TextView) findViewById(R.id.open_QR_code);
        mOpenQRCode.setOnClickListener(this);

        GridView estateAlbum = (GridView) findViewById(R.id.estate_album_gv);
        GridView idcardAlbum = (GridView) findViewById(R.id.idcard_album_gv);
        findViewById(R.id.scan_image_view).setOnClickListener(this);
        initCommunity();
        // One decoded bitmap is shared by both adapters as the add-picture icon.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_addpic_focused);

        mEstateAdapter = new AlbumUploadAdapter(getContext(), bitmap);
        mIdcardAdapter = new AlbumUploadAdapter(getContext(), bitmap);

        estateAlbum.setAdapter(mEstateAdapter);
        estateAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's type decides the action: 1 opens the photo dialog for the
                // estate album (fromType 1), and any other value asks to remove that image.
                int type = mEstateAdapter.getItem(position).getType();
                if (1 == type) {
                    showPhotoDialog(1);
                } else {
                    // 删除图片
                    confirmRemoveAlbum(mEstateAdapter, position);
                }
            }
        });

        idcardAlbum.setAdapter(mIdcardAdapter);
        idcardAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int type = mIdcardAdapter.getItem(position).getType();

                if (1 == type) {
                    // 添加图片
                    showPhotoDialog(2);
                } else {
                    // 删除图片
                    confirmRemoveAlbum(mIdcardAdapter, position);
                }
            }
        });

        // Tab position 0 maps to type 1 and position 1 to type 2 in the listener below, so the
        // order in which the tabs are added matters.
        bindTablayout.addTab(bindTablayout.newTab().setText("\u626b\u7801\u7ed1\u5b9a"));
        bindTablayout.addTab(bindTablayout.newTab().setText("\u7533\u8bf7\u7ed1\u5b9a"));

        bindTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Only one set of sections is visible at a time, and type is updated here so that
                // verify and getType follow the visible tab.
                switch (position) {
                    case 0:
                        type = 1;
                        findViewById(R.id.layout_02).setVisibility(GONE);
                        findViewById(R.id.ly_bind_estate).setVisibility(VISIBLE);
                        findViewById(R.id.ly_prove_estate).setVisibility(GONE);
                        break;

                    case 1:
                        type = 2;
                        findViewById(R.id.layout_02).setVisibility(VISIBLE);
                        findViewById(R.id.ly_prove_estate).setVisibility(VISIBLE);
                        findViewById(R.id.ly_bind_estate).setVisibility(GONE);

                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    public void setListener(BindCommunityListener listener) {
        this.mListener = listener;
    }

    public void setChangeListener(SegmentedChangeListener changeListener) {
        this.mChangeListener = changeListener;
    }

    @Override
    public void onClick(View v) {
        // Handles the scan icon, the QR text and the three photo dialog buttons; the dialog
        // buttons reach this method only after showPhotoDialog has wired them.
        switch (v.getId()) {
            // Both scan triggers use REQUEST_SCAN, so parseData fills the verification code either
            // way.
            case R.id.open_QR_code:
                if (null != mListener) {
                    this.mListener.scanImage(REQUEST_SCAN);
                }
                break;
            case R.id.scan_image_view:
                if (null != mListener) {
                    mListener.scanImage(REQUEST_SCAN);
                }
                break;
            case R.id.from_cancel:
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                break;
            case R.id.from_camera:
                if (null != mListener) {
                    try
                    {
                        // A new image file is prepared under external storage and passed to the
                        // listener as a file Uri; any exception in these steps shows a long toast,
                        // and no camera request is made.
                        String fileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                        File tmpFile = providerFile(fileName);
                        Uri uri = Uri.fromFile(tmpFile);
                        mListener.camera(REQUEST_CAMERA, uri);
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(getContext(), "\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u6253\u5f00\u76f8\u673a\u6743\u9650", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.from_images:
                if (null != mListener) {
                    mListener.images(REQUEST_IMAGES);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the host with the result of one of the three requests, and data must be non-null.
     * The photo dialog is closed first; the result is then routed by request code, and camera and
     * gallery results are further routed by fromType.
     */
    public void parseData(int requestCode, Intent data) {

        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
        if (REQUEST_SCAN == requestCode) {
            // The scan result arrives in the "zxing_result_value" extra and replaces the
            // verification code text.
            String resultString = data.getStringExtra("zxing_result_value");
            mVerificationCodeView.setText(resultString);
        } else if (REQUEST_CAMERA == requestCode) {
            // The camera result path is read from the "temp_path" extra; if fromType is neither 1
            // nor 2, the image is dropped.
            String tmpPath = data.getStringExtra("temp_path");
            if (fromType == 1) {
                mEstateAdapter.addImageBitmap(BitmapFactory.decodeFile(tmpPath), tmpPath);
            } else if (fromType == 2) {
                mIdcardAdapter.addImageBitmap(BitmapFactory.decodeFile(tmpPath), tmpPath);
            }
        } else if (REQUEST_IMAGES == requestCode) {
            Uri imgUrl = data.getData();
            // 获得系统发出的imgUrl, 如果有值, 则执行下面的
            if (imgUrl != null && !TextUtils.isEmpty(imgUrl.getAuthority())) {
                String imgPath = getRealPathFromURI(imgUrl);
                if (fromType == 1) {
                    mEstateAdapter.addImageBitmap(BitmapFactory.decodeFile(imgPath), imgPath);
                } else if (fromType == 2) {
                    mIdcardAdapter.addImageBitmap(BitmapFactory.decodeFile(imgPath), imgPath);
                }
            }
        }
    }

    /**
     * Returns whether the fields for the current type are complete, stopping at the first failing
     * field. For type 1, the code must be non-empty and at least 10 characters long, so a
     * 9-character code fails with a format error. For type 2, the house number must be non-empty
     * and neither album may hold only its add slot.
     */
    public boolean verify() {

        if (type == 1) {
            String estate = mVerificationCodeView.getText().toString();
            if (TextUtils.isEmpty(estate)) {
                mVerificationCodeView.requestFocus();
                mVerificationCodeView.setError("\u623f\u4ea7\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                return false;
            }

            if (!TextUtils.isEmpty(estate) && estate.length()<10) {
                mVerificationCodeView.requestFocus();
                mVerificationCodeView.setError("\u623f\u4ea7\u9a8c\u8bc1\u7801\u683c\u5f0f\u4e0d\u6b63\u786e");
                return false;
            }
            return true;
        }

        int eCount = mEstateAdapter.getCount();
        int iCount = mIdcardAdapter.getCount();
        if (TextUtils.isEmpty(mHouseNum.getText().toString())) {
            Toast.makeText(getContext(), "\u8bf7\u586b\u5199\u623f\u53f7", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // An album whose single item has type 1 holds the add slot and no picked image; for
            // example, a fresh album (count 1, item type 1) fails here.
            if (eCount == 1 && mEstateAdapter.getItem(0).getType() == 1) {
                Toast.makeText(getContext(), "\u8bf7\u4e0a\u4f20\u623f\u4ea7\u8bc1\u56fe\u7247", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                if (iCount == 1 && mIdcardAdapter.getItem(0).getType() == 1) {
                    Toast.makeText(getContext(), "\u8bf7\u4e0a\u4f20\u8eab\u4efd\u8bc1\u56fe\u7247", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    public int getType() {
        return type;
    }

    public String getHouseValidateCode() {
        return mVerificationCodeView.getText().toString();
    }

    /**
     * The spinner holds community names, so the selected name is looked up to get its id; the
     * result is null when nothing is selected or the name is not in the map.
     */
    public String getCommunityId() {
        return mCommunityMap.get(mCommSpinner.getSelectedItem());
    }

    public String getHouseNum() {
        return mHouseNum.getText().toString().trim();
    }

    /**
     * Collects only items of type 0, so the type 1 add slot is never returned; an empty list means
     * no image was picked.
     */
    public List<AlbumUploadAdapter.ImageItem> getHousecerPhotos() {
        List<AlbumUploadAdapter.ImageItem> items = new ArrayList<>();
        int eCount = mEstateAdapter.getCount();
        for (int i = 0; i < eCount; i++) {
            AlbumUploadAdapter.ImageItem item = mEstateAdapter.getItem(i);
            if (item.getType() == 0) {
                items.add(item);
            }
        }
        return items;
    }

    public List<AlbumUploadAdapter.ImageItem> getIdCardPhotos() {
        List<AlbumUploadAdapter.ImageItem> items = new ArrayList<>();
        int iCount = mIdcardAdapter.getCount();
        for (int i = 0; i < iCount; i++) {
            AlbumUploadAdapter.ImageItem item = mIdcardAdapter.getItem(i);
            if (item.getType() == 0) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * whichAlbum is the tapped adapter position, and that item is removed only when the user
     * confirms.
     */
    private void confirmRemoveAlbum(final AlbumUploadAdapter adapter, final int whichAlbum) {
        SweetAlertDialog pDialog = new SweetAlertDialog(getContext())
                .setTitleText("\u786e\u8ba4\u79fb\u9664\u5df2\u6dfb\u52a0\u56fe\u7247\u5417\uff1f")
                .setCancelText("\u53d6\u6d88")
                .setConfirmText("\u786e\u5b9a")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        adapter.remove(whichAlbum);
                        sDialog.dismiss();
                    }
                })
                .showCancelButton(true);
        pDialog.show();
    }

    /**
     * The target album must be recorded before the dialog is shown, because parseData reads
     * fromType when the result comes back.
     */
    private void showPhotoDialog(int from) {
        this.fromType = from;
        if (photoDialog == null) {
            View popContent = LayoutInflater.from(getContext()).inflate(R.layout.layout_take_pic_dialog, null);
            photoDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(new ViewHolder(popContent))
                    .setCancelable(true)
                    .create();
            View popUpView = photoDialog.getHolderView();
            popUpView.findViewById(R.id.from_camera).setOnClickListener(this);
            popUpView.findViewById(R.id.from_images).setOnClickListener(this);
            popUpView.findViewById(R.id.from_cancel).setOnClickListener(this);
        }
        photoDialog.show();
    }

    /**
     * Returns the DATA column of the first row for the Uri, or null when the query gives no cursor
     * or no rows; the finally block closes the cursor in every case.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContext().getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return result;
        }
        try {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                result = cursor.getString(column_index);
            }
        } finally {
            cursor.close();
        }
        return result;
    }


    /**
     * Uses the list cached on the application when present; otherwise it requests the list from
     * the server and fills the spinner when the reply arrives.
     */
    private void initCommunity() {
        CommunityResponseEntity entity = DrareViaApplication.getInstance().getCommunityList();
        if (entity == null) {
            obtainCommunityListFromServer();
        } else {
            setSpiner(entity.getCommunitys());
        }
    }

    private void setSpiner(List<CommunityResponseEntity.CommunityEntity> communitys) {
        // The map is cleared first, so it holds only the given communities, in their order.
        mCommunityMap.clear();
        // A repeated name overwrites the earlier id but keeps its first position, so two
        // communities both named A give one spinner entry mapped to the later id.
        for (CommunityResponseEntity.CommunityEntity n : communitys) {
            String communityid = n.getCommunityid();
            String communityname = n.getCommunityname();
            mCommunityMap.put(communityname, communityid);
        }

        List<String> commList = new ArrayList<>();
        if (mCommunityMap != null && mCommunityMap.size() > 0) {
            for (String name : mCommunityMap.keySet()) {
                commList.add(name);
            }

        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.simple_item, commList);
        mCommSpinner.setAdapter(adapter);
    }


    /**
     * Re-runs initCommunity, so when no list is cached the spinner changes only after the server
     * reply arrives.
     */
    public void notifyCommunityDataSetChanged() {
        initCommunity();
        List<String> commList = new ArrayList<>();
        if (mCommunityMap != null && mCommunityMap.size() > 0) {
            for (String name : mCommunityMap.keySet()) {
                commList.add(name);
            }
        }
    }

    /**
     * Builds the target file under the app image folder in external storage, creating any missing
     * folders first; the file itself is not created here.
     */
    private File providerFile(String fileName) {
        File appRoot = new File(Environment.getExternalStorageDirectory() + File.separator + SysConstants.APP_IMAGE);
        if (!appRoot.exists()) {
            appRoot.mkdirs();
        }
        return new File(appRoot, fileName);
    }

    /**
     * The context must be an XTBaseActivity, since the progress dialog and the request dispatch
     * both go through it. The progress dialog is removed on both error and response. A null or
     * empty community list leaves the spinner unchanged.
     */
    private void obtainCommunityListFromServer() {
        HomePageDataModel m = new HomePageDataModel();
        ((XTBaseActivity) getContext()).showProgressDialog("\u8bf7\u7a0d\u540e...");
        Request<CommunityResponseEntity> request = m.obtainCommunityFromServer(getContext(),
                new GSonRequest.Callback<CommunityResponseEntity>() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ((XTBaseActivity) getContext()).removeProgressDialog();
                        Toast.makeText(getContext(), "\u83b7\u53d6\u793e\u533a\u5217\u8868\u5931\u8d25!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(CommunityResponseEntity entity) {
                        if (entity != null) {
                            if (entity.getCommunitys() != null && entity.getCommunitys().size() > 0) {
                                setSpiner(entity.getCommunitys());
                            }
                        }
                        ((XTBaseActivity) getContext()).removeProgressDialog();
                    }
                });
        ((XTBaseActivity) getContext()).performRequest(request);
    }


    /**
     * Implemented by the host to start the scan, camera and gallery screens; the host must pass
     * each result back to parseData with the request code it was given.
     */
    public interface BindCommunityListener {

        void scanImage(int requestCode);

        /**
         * outImageUri is the file Uri prepared for the camera output.
         */
        void camera(int requestCode, Uri outImageUri);

        void images(int requestCode);

    }


    public interface SegmentedChangeListener {
        void onChanged(int id);
    }

}
