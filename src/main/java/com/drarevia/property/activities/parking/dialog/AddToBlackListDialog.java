/*
 * Collects a warning message, an optional toggle and an optional camera photo for one berth
 * record, and passes a filled SaveShareBlackListRequest to a Callback on confirm. newInstance
 * stores the record in the fragment arguments, and initView reads it and seeds the request.
 * Tapping the photo launches the camera into a file under external storage. onActivityResult hands
 * that file to a background thread, which compresses a preview and uploads the original; the
 * returned URL is written into the request on the UI thread. The temp file name is kept in the
 * saved instance state so a recreated fragment can still find the photo.
 */
package com.drarevia.property.activities.parking.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.drarevia.property.R;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.entities.ShareMyPublicResponse;
import com.drarevia.property.entities.request.SaveShareBlackListRequest;
import com.drarevia.property.network.UploadFileHelper;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.ImageUtils;

import java.io.File;

public class AddToBlackListDialog extends DialogFragment implements View.OnClickListener {

    private TextView tvTitle;
    private EditText etContent;
    private LinearLayout layoutLicensePlate;
    private ImageView ivSelect;
    private TextView tvLicensePlate;
    private ImageView ivPhoto;
    private TextView tvCancel;
    private TextView tvConfirm;

    /**
     * Restored in onCreate, but initView always reassigns it from the arguments.
     */
    private ShareMyPublicResponse.CurrPublicBean data;
    private Callback mCallback;

    /**
     * Starts false, so the first tap sets type "0" and the next sets "1"; until the first tap this
     * class never sets the request's type.
     */
    private boolean isCheck;
    private SaveShareBlackListRequest request;
    private SweetAlertDialog mProgressDialog;
    /**
     * File the camera writes to. It is regenerated on each capture and saved with the instance
     * state because the fragment may be recreated while the camera app is in front.
     */
    private String tempImageFileName = "";


    public static AddToBlackListDialog newInstance(ShareMyPublicResponse.CurrPublicBean data) {
        Bundle args = new Bundle();
        args.putSerializable("bean", data);
        AddToBlackListDialog fragment = new AddToBlackListDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = R.style.AppTheme_Dialogstyle;
        setStyle(style, theme);
        if (null != savedInstanceState) {
            data = (ShareMyPublicResponse.CurrPublicBean) savedInstanceState.getSerializable("bean");
            // Restoring the name lets onActivityResult resolve the same file after recreation.
            tempImageFileName = savedInstanceState.getString("tempImageFileName", "");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("bean", data);
        outState.putString("tempImageFileName", tempImageFileName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_to_blacklist, container, false);

        initView(view);

        bindListener();

        return view;
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_dialog_title);
        etContent = view.findViewById(R.id.et_content);
        layoutLicensePlate = view.findViewById(R.id.layout_licensepalte);
        ivSelect = view.findViewById(R.id.iv_select);
        tvLicensePlate = view.findViewById(R.id.tv_text);
        ivPhoto = view.findViewById(R.id.iv_pic);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvConfirm = view.findViewById(R.id.tv_confirm);

        Bundle bundle = getArguments();
        // Requires the fragment to have been created through newInstance, which supplies this
        // bundle.
        data = (ShareMyPublicResponse.CurrPublicBean) bundle.getSerializable("bean");
        request = new SaveShareBlackListRequest();
        if (null != data) {
            tvLicensePlate.setText(String.format("黑名单(%s)", data.getBerthnumber()));
            // Both phone and publishId take the berth number; url starts empty, which the photo
            // handler treats as no photo uploaded yet.
            request.setPhone(data.getBerthnumber());
            request.setPublishId(data.getBerthnumber());
            request.setUrl("");
        }
    }

    private void bindListener() {
        layoutLicensePlate.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic:
                // Once an upload has produced a URL, further taps are ignored, so only one photo
                // can be attached.
                if (!TextUtils.isEmpty(request.getUrl())) {
                    return;
                }

                tempImageFileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = providerFile(tempImageFileName);
                Uri temUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        FileProvider.getUriForFile(getContext(), "com.drarevia.property" + ".fileprovider", f) :
                        Uri.fromFile(f);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, temUri);
                // onActivityResult does not check this request code; any RESULT_OK result there
                // processes tempImageFileName.
                startActivityForResult(intent, 0);
                break;
            case R.id.layout_licensepalte:
                if (!isCheck) {
                    ivSelect.setImageResource(R.mipmap.ic_select);
                    isCheck = true;
                    request.setType("0");
                } else {
                    ivSelect.setImageResource(R.mipmap.ic_unselect);
                    isCheck = false;
                    request.setType("1");
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请填写提醒信息");
                    return;
                }
                // The request is handed over only when a callback is set; otherwise the dialog
                // stays open with warnMsg already filled.
                request.setWarnMsg(content);
                if (null != mCallback) {
                    mCallback.onConfirm(request);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
    public void showProgressDialog(String title) {
        // Created once and reused; later calls only change its title.
        if (mProgressDialog == null) {
            mProgressDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
            mProgressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        }
        mProgressDialog.setTitleText(title);
        mProgressDialog.show();
    }

    public void removeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    private void executeCameraImage() {
        File file = providerFile(tempImageFileName);
        String vPath = file.getPath();
        handleImage(vPath);
    }

    private void handleImage(String imagePath) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                Bitmap finalCompress;
                try {
                    // Decoding and compressing run off the UI thread; the compressed bitmap serves
                    // only as the preview, while the upload below sends the original file at
                    // imagePath.
                    Bitmap bit = BitmapFactory.decodeFile(imagePath);
                    float w = 0;
                    float h = 0;
                    if (bit != null) {
                        // Target size is half of each side, e.g. a 4000x3000 photo gives
                        // 2000x1500. If decoding returned null, w and h stay 0 and recycle on the
                        // null bitmap throws, so the catch branch reports the failure.
                        w = bit.getWidth() / 2f;
                        h = bit.getHeight() / 2f;
                    }

                    finalCompress = ImageUtils.compressBitmap(bit, w, h);

                    // The full-size decode is freed right after compressing; only finalCompress is
                    // kept for the preview.
                    bit.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                    // getActivity is called from the worker thread, so the fragment must still be
                    // attached when this and the upload callbacks run.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeProgressDialog();
                            showToast("图片处理失败");
                        }
                    });
                    return;
                }

                // Each outcome is posted to the UI thread before it touches views or the request.
                UploadFileHelper.upload(5, imagePath, new SaveCallback() {
                    @Override
                    public void onSuccess(String url) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                removeProgressDialog();
                                ivPhoto.setImageBitmap(finalCompress);
                                // Setting the URL both attaches the photo to the request and
                                // blocks retakes through the check in onClick.
                                request.setUrl(url);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String objectKey, OSSException e) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                removeProgressDialog();
                                showToast("图片上传失败");
                            }
                        });
                    }

                    @Override
                    public void onProgress(String objectKey, int byteCount, int totalSize) {

                    }
                });
            }
        });
        // Shown before the thread starts, so it is already on screen when any callback tries to
        // remove it.
        showProgressDialog("图片处理中");
        thread.start();
    }

    //拍照图片保存在应用文件下
    private File providerFile(String fileName) {
        // Uses a fixed folder under the external storage root, created on first use. The same name
        // always maps to the same file, which is how executeCameraImage finds the camera output.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + SysConstants.APP_IMAGE);
        if (!file.exists())
            file.mkdirs();

        return new File(file, fileName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves tempImageFileName set but starts no processing.
        if (Activity.RESULT_OK == resultCode) {
            executeCameraImage();
        }
    }

    public void setCallback (Callback callback){
        mCallback = callback;
    }
    
    public interface Callback {
        void onConfirm(SaveShareBlackListRequest request);
    }
}
