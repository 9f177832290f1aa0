/*
 * Provides a reply bar that combines a text box, a button for attaching photos and a grid of
 * attached photos, and hands the finished reply to a host listener. Photos are picked outside the
 * view: the camera and gallery buttons pass a request code to the listener, and the host returns
 * the result Intent through parseData, which adds the image path. Two lists are kept in the same
 * order, photos with plain paths and list with entities for the grid adapter, so one position
 * removes the same image from both. The attach button is hidden once six photos are held, and
 * sending clears both lists and the text.
 */
package com.drarevia.property.activities.common.reply;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.adapters.SuggestImageAdapter;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.entities.UploadImageEntity;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.ImageUtils;
import com.drarevia.property.views.NoScrollGridView;
import com.drarevia.property.widgets.photoview.Bimp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WritePhotoView  extends LinearLayout implements View.OnClickListener{
    /**
     * Request codes handed to the listener and matched again in parseData to tell a camera result
     * from a gallery result.
     */
    private static final int REQUEST_CAMERA = 10012;
    private static final int REQUEST_IMAGES = 10013;

    private DialogPlus photoDialog;
    private ImageView mReplyPhoto;
    private TextView mReplySend;
    private EditText mReplyCircle;
    private SuggestImageAdapter photosAdapter;
    private NoScrollGridView mReplyGridView;
    /**
     * Paths passed to the listener on send. The list runs parallel to list, which backs the grid,
     * so index i in each refers to the same image.
     */
    private List<String> photos = new ArrayList<>();
    private LinearLayout mThisLayout;
    private LinearLayout mReplySendLayout;
    private InputMethodManager inputMethodManager;
    private WriteReplyPhotoListener mListener;
    private List<UploadImageEntity> list = new ArrayList<UploadImageEntity>();

    /**
     * The other two constructors chain into this one, so every instance inflates the layout and
     * wires its children through initView.
     */
    public WritePhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_reply_title_photo, this);
        initView();
    }

    public WritePhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WritePhotoView(Context context) {
        this(context, null);
    }

    private void initView(){
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        mThisLayout = (LinearLayout) findViewById(R.id.reply_title_text_layout);
        mReplySendLayout  = (LinearLayout) findViewById(R.id.send_layout);
        mReplyCircle = (EditText)findViewById(R.id.edit_input);
        mReplyPhoto = (ImageView)findViewById(R.id.pick_photo_img);
        mReplySend = (TextView) findViewById(R.id.send_out);
        mReplyGridView = (NoScrollGridView) findViewById(R.id.photo_gridview);
        mThisLayout.setOnClickListener(this);
        mReplyCircle.setOnClickListener(this);
        mReplyPhoto.setOnClickListener(this);
        mReplySend.setOnClickListener(this);

        photosAdapter = new SuggestImageAdapter(getContext(), list);
        mReplyGridView.setAdapter(photosAdapter);
        // A long press offers deletion only for a position inside list. With no photos it shows a
        // toast instead.
        mReplyGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position,long arg3) {

                if(list.size() == 0){
                    Toast.makeText(getContext(), getResources().getString(R.string.error_no_image_delete), Toast.LENGTH_LONG).show();
                }else if (list.size() != 0) {
                    if (position <= list.size() - 1) {
                        showDialogs(position);
                    }
                }
                return true;
            }
        });

        // Before each edit, the attach button is hidden when six or more photos are held. The
        // other two callbacks do nothing.
        mReplyCircle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (list.size() >= 6) {
                    mReplyPhoto.setVisibility(View.GONE);

                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // On gaining focus, the attach button is shown below the six-photo limit and hidden at or
        // above it. Losing focus changes nothing here.
        mReplyCircle.setOnFocusChangeListener(new OnFocusChangeListener() {


            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (list.size() >= 6) {
                        mReplyPhoto.setVisibility(View.GONE);

                    } else {
                        mReplyPhoto.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * On confirmation, the image at position is removed from Bimp.drr, list and photos together,
     * which keeps the two lists aligned, and the grid is refreshed. An empty list hides the grid,
     * and the attach button is shown again unless six or more photos remain.
     */
    private void showDialogs(final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.prompt_delete_images));
        builder.setNegativeButton(getResources().getString(R.string.action_cancel_btn),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(getResources().getString(R.string.action_sure_btn),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String  imageBit = list.get(position).getImageBitmap();
                        Bimp.drr.remove(imageBit);
                        list.remove(position);
                        photos.remove(position);
                        photosAdapter.notifyDataSetChanged();
                        if (list.size() <= 0) {
                            mReplyGridView.setVisibility(View.GONE);
                        }
                        if (list.size() >= 6) {
                            mReplyPhoto.setVisibility(View.GONE);
                        } else {
                            mReplyPhoto.setVisibility(View.VISIBLE);
                        }
                    }
                });
        builder.show();
    }


    /**
     * The send branch calls the listener without a null check, so one must be set before sending.
     * The camera and gallery branches skip a null listener.
     */
    public void setListener(WriteReplyPhotoListener listener){
        mListener = listener;
    }

    public void setRequestFocus(){
        mReplyCircle.requestFocus();
        ((InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mReplyCircle,
                InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Clearing focus also hides the attach button whatever the photo count, and
     * isReplyPhotoVisible reports that state.
     */
    public void clearFocus() {
        mReplyCircle.clearFocus();
        mReplyPhoto.setVisibility(GONE);
    }

    public boolean isReplyPhotoVisible(){
        return mReplyPhoto.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // This method also receives clicks from the three buttons of the photo dialog, because
        // showPhotoDialog registers this view on them.
        switch (v.getId()){
            case R.id.pick_photo_img:
                showPhotoDialog();
                break;
            case R.id.from_cancel:
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                break;
            case R.id.from_camera:
                if (mListener != null) {
                    mListener.camera(REQUEST_CAMERA);
                }
                break;
            case R.id.from_images:
                if (mListener != null) {
                    mListener.photos(REQUEST_IMAGES);
                }
                break;
            // Below the limit, a tap here shows the send layout. At the limit it only hides the
            // attach button.
            case R.id.reply_title_text_layout:
                if (list.size() >= 6) {
                    mReplyPhoto.setVisibility(View.GONE);
                } else {
                    mReplySendLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.edit_input:
                if (list.size() >= 6) {
                    mReplyPhoto.setVisibility(View.GONE);
                } else {
                    mReplySendLayout.setVisibility(View.VISIBLE);
                }
                // After the branch, the send layout is shown in either case.
                mReplySendLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.send_out:
                String content = mReplyCircle.getText().toString();
                // Sends when the text has a non-blank character or at least one photo is attached;
                // for example, "   " with no photos shows the error toast instead. The listener
                // receives the same photos list that is cleared right after, so it must read or
                // copy the paths during post.
                if ( (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) ||photos.size() > 0){
                    mReplyPhoto.setVisibility(View.GONE);
                    mListener.post(content, photos);
                    mReplyCircle.setText("");
                    photos.clear();
                    list.clear();
                    photosAdapter.notifyDataSetChanged();
                    mReplyGridView.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mReplyCircle.getWindowToken(), 0);
                }else{
                    Toast.makeText(getContext(), getResources().getString(R.string.error_no_reply_ling), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Dismisses the picker dialog first, then adds at most one image per call. data must be
     * non-null for both request codes, since both branches read it unchecked. Afterwards the
     * attach button's visibility is recomputed from the count, so adding the sixth photo hides it.
     */
    public void parseData(int requestCode ,Intent data){
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }

        //选择图片类型
        if(requestCode == REQUEST_IMAGES) {
            Uri selectImage = data.getData();
            String str = selectImage.getAuthority();
            // A URI with no authority adds nothing, and neither does one whose path cannot be
            // resolved.
            String imagePath = TextUtils.isEmpty(str) ? null : getRealPathFromURI(selectImage);
            if (imagePath != null) {
                mReplyGridView.setVisibility(View.VISIBLE);
                photos.add(imagePath);
                //插入的图片
                UploadImageEntity uploadImageEntity = new UploadImageEntity();
                uploadImageEntity.setImageBitmap(imagePath);
                list.add(uploadImageEntity);
                photosAdapter.notifyDataSetChanged();
            }
            //拍照时类型
        }else if(REQUEST_CAMERA  == requestCode){
            // The camera result is the Bitmap in the "data" extra, not a file. It is written into
            // the app image folder under external storage with a generated file name.
            Bitmap photo = (Bitmap) data.getExtras().get("data"); // 获取相机
            String fileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
            // 创建一个文件夹
            String path = Environment.getExternalStorageDirectory() +
                    File.separator + SysConstants.APP_IMAGE;
            File file = new File(path);
            // 如果文件夹不存在
            if (!file.exists()) {
                // 创建文件夹
                file.mkdirs();
            }
            File fileImage = null;
            try {
                // 文件
                fileImage = new File(file, fileName);
                // If the copy or the write throws, the error is printed and nothing is added.
                Bitmap bitmap = photo.copy(photo.getConfig(), false);
                // 将相机得来的数据存放到图片中
                ImageUtils.writeToSdcard(bitmap, fileImage);
            } catch (Exception e) {
                e.printStackTrace();
                fileImage = null;
            }
            // A null file here means the copy or write failed, so neither list grows and the grid
            // is left as it was.
            if (fileImage != null) {
                mReplyGridView.setVisibility(View.VISIBLE);
                photos.add(fileImage.getPath());
                //插入的图片
                UploadImageEntity uploadImageEntity = new UploadImageEntity();
                uploadImageEntity.setImageBitmap(fileImage.getPath());
                list.add(uploadImageEntity);
                photosAdapter.notifyDataSetChanged();
            }
        }
        if (list.size() >= 6) {
            mReplyPhoto.setVisibility(View.GONE);

        } else {
            mReplyPhoto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据相应返回一个真实的路径
     */
    private String getRealPathFromURI(Uri uri) {
        // Returns the DATA column of the first row, or null when the query gives no cursor or no
        // rows. Once a cursor is obtained, it is closed on every path.
        String result = null;
        String []proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = this.getContext().getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                result = cursor.getString(idx);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Hides the keyboard only when the window's soft input mode is not already the hidden state
     * and some view has focus. If the context is not an Activity, the cast throws and the
     * exception is ignored.
     */
    void hideMySoftKeyboard() {
        try{
            Activity activity = (Activity) getContext();
            if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (activity.getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                            activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * The dialog is built on first use and reused after that. Its three buttons are routed to
     * onClick, and the keyboard is hidden before the dialog appears.
     */
    private void showPhotoDialog() {
        hideMySoftKeyboard();
        if(photoDialog == null){
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View layout = layoutInflater.inflate(R.layout.layout_take_pic_dialog, null);
            photoDialog = DialogPlus.newDialog(getContext()).setContentHolder(new ViewHolder(layout)).setCancelable(true).create();
            View view = photoDialog.getHolderView();
            view.findViewById(R.id.from_camera).setOnClickListener(this);
            view.findViewById(R.id.from_images).setOnClickListener(this);
            view.findViewById(R.id.from_cancel).setOnClickListener(this);
        }
        photoDialog.show();
    }

    /**
     * post receives the text and the photo paths on send. camera and photos receive a request
     * code, which the host's result must carry back into parseData.
     */
    public interface WriteReplyPhotoListener{

        void post(String content, List<String> photos);

        void camera(int requestCode);

        void photos(int requestCode);
    }

}
