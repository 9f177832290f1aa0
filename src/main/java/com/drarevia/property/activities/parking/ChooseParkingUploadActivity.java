/*
 * Lets the user attach up to five photos for the record named by the rid extra, then uploads them
 * and submits their keys to the server. Photos come from the camera or a gallery picker. They are
 * decoded and compressed on worker threads and added to UploadAdapter, which keeps a camera item
 * at the end of the list as the add button. On submit each file is uploaded through
 * UploadFileHelper, and a background task waits for every callback. The request is sent with the
 * collected keys only when no upload failed, and a success dialog finishes the activity on
 * confirm.
 */
package com.drarevia.property.activities.parking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.orhanobut.dialogplus.DialogPlus;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.ViewPagerActivity;
import com.drarevia.property.activities.parking.dialog.NormalMsgDialog;
import com.drarevia.property.adapters.BindAbleAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.entities.UploadPicResponse;
import com.drarevia.property.entities.request.UploadPicRequestEntity;
import com.drarevia.property.models.home.HomeModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.UploadFileHelper;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.ImageUtils;
import com.drarevia.property.widgets.gallery.GalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class  ChooseParkingUploadActivity extends XTActionBarActivity
    implements View.OnClickListener {
    /**
     * The two request codes tell onActivityResult whether the result came from the camera or from
     * the gallery picker.
     */
    private static final int REQUEST_CAMERA = 10012;
    private static final int REQUEST_IMAGES = 10013;

    private ImageView uploadImg;            // 上传图片
    private Button commitBtn;               // 提交按钮
    private ListView photosList;            // 图片列表

    private DialogPlus photoDialog;

    private UploadAdapter mUploadAdapter;


    private HomeModel mDataModel = new HomeModel();

    /**
     * The name of the file the camera writes into. It is empty until the camera is chosen, and it
     * is saved with the instance state so the file can still be found after the activity is
     * recreated.
     */
    private String tempImageFileName = "";


    /**
     * The rid extra is read back in executeUploadData and sent with the photo keys.
     */
    public static Intent getCallingIntent(Context ctx, String rid){
        Intent intent = new Intent(ctx, ChooseParkingUploadActivity.class);
        intent.putExtra("rid", rid);
        return intent;
    }

        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the name before anything else lets executeCameraImage locate the captured file
        // when the activity was destroyed while the camera ran.
        if(savedInstanceState != null){
            tempImageFileName = savedInstanceState.getString("tempImageFileName", "");
        }
        setXTContentView(R.layout.activity_choose_parking_upload);
        getXTActionBar().setTitleText("在线选");

        uploadImg = (ImageView) findViewById(R.id.iv_upload);
        commitBtn = (Button) findViewById(R.id.btn_commit);
        photosList = (ListView) findViewById(R.id.lv_photo);

        mUploadAdapter = new UploadAdapter(this);
        photosList.setAdapter(mUploadAdapter);

        uploadImg.setOnClickListener(view -> {

            // The limit counts only real photos, not the add item, so a full list holds five
            // photos.
            if(mUploadAdapter.getPhotos().size() >= 5){
                showToast("最多可以上传5张", Toast.LENGTH_SHORT);
                return;
            }

            showPhotoDialog();
        });

        photosList.setOnItemClickListener((adapterView, view, i, l) -> {

            ArrayList<String> showItems = new ArrayList<>();
            for(String path : mUploadAdapter.getPhotos()) {
                showItems.add(Uri.fromFile(new File(path)).toString());
            }

            startActivity(ViewPagerActivity.makeShowLocalIntent(ChooseParkingUploadActivity.this, showItems, i));

        });

        photosList.setOnItemLongClickListener((adapterView, view, i, l) -> {
            // Only type 0 items can be removed. Returning false for the add item leaves the long
            // press unconsumed.
            UploadAdapter.ImageItem item = mUploadAdapter.getItem(i);
            if (item.getType() == 0) {
                confirmRemoveImage(i);
                return true;
            }

            return false;
        });

        commitBtn.setOnClickListener(view -> executeUploadData());
    }

    @Override
    public String setTag() {
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This pairs with the restore in onCreate.
        outState.putString("tempImageFileName", tempImageFileName);
    }


    /**
     * Uploads every selected photo and then, on a background task, submits the collected keys. An
     * empty selection only shows a toast.
     */
    private  void executeUploadData(){
        final List<String> paths = mUploadAdapter.getPhotos();
        if(paths.isEmpty()){
            showToast("请上传照片凭证", Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog(R.string.gl_wait_msg);

        final UploadPicRequestEntity params = new UploadPicRequestEntity();
        params.setRid(getIntent().getStringExtra("rid"));

        // 上传照片
        final AtomicInteger count = new AtomicInteger(0);
        final AtomicBoolean failed = new AtomicBoolean(false);
        // Keys arrive in completion order, which can differ from the order of the list. A failed
        // upload is counted and marked, and then no request is sent.
        final List<String> oss = Collections.synchronizedList(new ArrayList<>());
        // All uploads start at once. The loop does not wait for any of them.
        for(String filePath : paths){
            UploadFileHelper.upload(7, filePath, new SaveCallback() {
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

        // 等待所有照片上传结束后再提交
        new AsyncTask<Void, Void, Void>(){

            // This runs off the main thread because it spins until count equals the number of
            // paths. For three photos it waits for three callbacks, whether each one succeeded or
            // failed.
            @Override
            protected Void doInBackground(Void... voids) {

                while (count.get() != paths.size());

                if (failed.get()) {
                    // The dialog and toast touch views, so they are posted to the UI thread.
                    runOnUiThread(() -> {
                        removeProgressDialog();
                        showToast("图片上传失败", Toast.LENGTH_SHORT);
                    });
                    return null;
                }

                // The keys are set only once every callback has reported, so the list is complete
                // at this point.
                params.setPhotos(oss);

                // The request is built and queued from the background thread. Both callbacks
                // remove the progress dialog that executeUploadData opened.
                Request request = mDataModel.uploadPicDataModelFromServer(ChooseParkingUploadActivity.this, params, new GSonRequest.Callback<UploadPicResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(UploadPicResponse response) {
                        removeProgressDialog();
                        // 上传成功
                      showDialog(response.getSuccmsg());
                    }
                });

                performRequest(request);
                return null;
            }
        }.execute();
    }

    /**
     * Shows the server's success message. Confirming finishes the activity, while touching outside
     * only closes the dialog and keeps the screen open.
     */
    private void showDialog(String message) {
        NormalMsgDialog dialog = new NormalMsgDialog
            (ChooseParkingUploadActivity.this, NormalMsgDialog.DialogType.onlyConfirm, new NormalMsgDialog.Callback() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        dialog.setTitle("上传成功！");
        dialog.setContent(message);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The app image folder under external storage is created on first use. The same name always
     * maps to the same file, which is how the camera intent and executeCameraImage meet.
     */
    private File providerFile(String fileName){
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + SysConstants.APP_IMAGE);
        if(!file.exists()){
            file.mkdirs();
        }

        return new File(file, fileName);
    }

    private void executeCameraImage(){
        // This rebuilds the path from tempImageFileName, so it depends on the name set when the
        // camera was launched.
        File file = providerFile(tempImageFileName);
        handleImage(file.getPath());
    }

    private void executeImage(Intent intent){
        // The gallery returns its selection under this extra. An empty list ends here without
        // opening a progress dialog.
        final ArrayList<String> paths = intent.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
        if(paths.size() == 0){
            return;
        }

        handleImage(paths);
    }


    /**
     * Decodes and compresses each path on a new thread, using the source's own width and height,
     * and recycles each source after compressing it. Any exception discards the whole batch and
     * shows a failure toast. Otherwise the adapter is updated on the UI thread with bitmaps and
     * paths in the same order.
     */
    private void handleImage(final List<String> imagePaths){
        showProgressDialog("图片处理中");

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> finalCompress = new ArrayList<>();
                try{
                    for(String path : imagePaths){
                        Bitmap src = BitmapFactory.decodeFile(path);
                        float ow = src != null ? src.getWidth() : .0f;
                        float oh = src != null ? src.getHeight() : .0f;
                        Bitmap bitmap = ImageUtils.compressBitmap(src, ow, oh);
                        src.recycle();
                        finalCompress.add(bitmap);
                    }
                }catch (Exception e){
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
                        mUploadAdapter.addImageBitmap(finalCompress, imagePaths);
                    }
                });
            }
        }).start();
    }

    /**
     * The same as the list version, but for the single file produced by the camera.
     */
    private void handleImage(String imagePath){
        showProgressDialog("图片处理中");

        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap finalCompress;
                try{
                    Bitmap src = BitmapFactory.decodeFile(imagePath);
                    float ow = src != null ? src.getWidth() : .0f;
                    float oh = src != null ? src.getHeight() : .0f;
                    Bitmap bitmap = ImageUtils.compressBitmap(src, ow, oh);
                    src.recycle();
                    finalCompress = bitmap;
                }catch (Exception e){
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
                        mUploadAdapter.addImageBitmap(finalCompress, imagePath);
                    }
                });
            }
        }).start();
    }

    private void confirmRemoveImage(final int position){
        // The position is captured when the dialog opens and used on confirm to remove that item
        // from the adapter.
        new SweetAlertDialog(this)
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
            .showCancelButton(true)
            .show();
    }

    private void showPhotoDialog(){
        // The sheet is built once and reused. Its three buttons are routed to onClick.
        if(photoDialog == null){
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.from_camera:
                Intent camera_intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // A fresh name is generated for each capture and kept in the field, so the result
                // handler knows which file to read.
                tempImageFileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                File file = providerFile(tempImageFileName);
                Uri fileUri;

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(this, "com.drarevia.property" + ".fileprovider", file);
                } else {
                    fileUri = Uri.fromFile(file);
                }

                // The camera app needs permission on the content URI to write the capture into it.
                camera_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                camera_intent.addCategory(Intent.CATEGORY_DEFAULT);
                camera_intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                // Without an app that can handle the capture intent, a toast is shown instead of
                // starting an activity.
                if(camera_intent.resolveActivity(getPackageManager()) != null){
                    startActivityForResult(camera_intent, REQUEST_CAMERA);
                }else{
                    showToast("系统无法调用摄像头", Toast.LENGTH_SHORT);
                }


                break;
            case R.id.from_images:
                Intent intent = new Intent(ChooseParkingUploadActivity.this, GalleryActivity.class);
                // The add item is counted by getCount, so with three photos and the add item the
                // limit is 5 - 4 + 1 = 2, the number of free slots.
                intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", 5 - mUploadAdapter.getCount() + 1);
                startActivityForResult(intent, REQUEST_IMAGES);
                break;
            case R.id.from_cancel:
                if(photoDialog != null){
                    photoDialog.dismiss();
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The sheet is closed for every result, including a cancelled one.
        if(photoDialog != null){
            photoDialog.dismiss();
        }

        if(resultCode != Activity.RESULT_OK){
            return;
        }

        switch (requestCode){
            case REQUEST_CAMERA:
                executeCameraImage();
                break;
            case REQUEST_IMAGES:
                // This is the last case, so no break is needed.
                executeImage(data);
        }
    }



    /**
     * Backs the photo list. Items are kept in a fixed order: photos first, then at most one add
     * item at the end, with at most five items in total. When five photos are present the add item
     * is dropped.
     */
    private static class UploadAdapter extends BindAbleAdapter<UploadAdapter.ImageItem>{

        private ArrayList<ImageItem> bitmaps;
        /**
         * One shared add item, decoded once from the camera icon and re-added by remove whenever
         * the list stops being full.
         */
        private ImageItem defaultItem;

        public UploadAdapter(Context context) {
            super(context);
            // The list starts with only the add item.
            bitmaps = new ArrayList<>(5);
            Bitmap defaultImage = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_camera);
            defaultItem = new ImageItem(defaultImage, 1);
            bitmaps.add(defaultItem);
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
        public View newView(LayoutInflater inflater, int position, ViewGroup parent) {
            View view = inflater.inflate(R.layout.view_upload_image_item, parent, false);
            view.setTag(new ViewHolder(view));
            return view;
        }

        @Override
        public void bindView(ImageItem item, int position, View view) {
            ((ViewHolder) view.getTag()).bindTo(item);
        }

        public void addImageBitmap(Bitmap bitmap, String path){
            // The new photo goes just before the add item. With four photos plus the add item, it
            // lands at index 4 and the list reaches six items, so index 5 (the add item) is
            // dropped, leaving five photos.
            int size = bitmaps.size();
            bitmaps.add(size == 0? 0 : size - 1, new ImageItem(bitmap, path, 0));
            if(bitmaps.size() > 5){
                bitmaps.remove(5);
            }
            notifyDataSetChanged();
        }

        public void addImageBitmap(List<Bitmap> bitmapList, List<String> pathList) {
            // Every insert uses the same index, computed once, so each new item pushes earlier
            // ones right and a batch appears in reverse pick order. If the two lists differ in
            // length nothing is added, though the list is still refreshed.
            int size = bitmaps.size();

            if (bitmapList.size() == pathList.size()) {
                for (int i = 0; i < pathList.size(); i++) {
                    bitmaps.add(size == 0 ? 0 : size - 1, new ImageItem(bitmapList.get(i), pathList.get(i), 0));
                    if(bitmaps.size() > 5){
                        bitmaps.remove(5);
                    }
                }
            }

            notifyDataSetChanged();
        }

        /**
         * Recycles the bitmap of a photo, but never the shared add item, before removing it.
         */
        public void remove(int position){
            ImageItem item = bitmaps.get(position);
            if(item.getType() == 0){
                item.getImage().recycle();
            }

            bitmaps.remove(position);
            // If the last remaining item is a photo, the list was full and had no add item, so it
            // is appended again. Five photos become four photos plus the add item.
            ImageItem lastItem = bitmaps.get(bitmaps.size() - 1);
            if(lastItem != null && lastItem.getType() != 1){
                bitmaps.add(defaultItem);
            }

            notifyDataSetChanged();
        }

        public List<String> getPhotos(){
            // Only type 0 items are returned, in list order. This is the count used for the
            // five-photo limit and the set of files that get uploaded.
            List<String> paths = new ArrayList<>();
            for(ImageItem item : bitmaps){
                if(item.getType() == 0){
                    paths.add(item.getPath());
                }
            }

            return paths;
        }

        /**
         * Stored as each row's tag in newView and fetched again in bindView.
         */
        public final class ViewHolder{
            private ImageView mImageView;

            public ViewHolder(View view){
                mImageView = (ImageView) view.findViewById(R.id.upload_image);
            }

            public void bindTo(ImageItem item){
                // The add item's image view is hidden, so its row shows only what the item layout
                // draws around it.
                mImageView.setVisibility(item.getType() == 1? View.GONE : View.VISIBLE);
                mImageView.setImageBitmap(item.getImage());
            }
        }

        /**
         * 列表项：type 0 为已添加图片，type 1 为默认的添加按钮
         */
        public final class ImageItem{
            private Bitmap image;
            private int type;
            /**
             * null for the add item, which is built without a path.
             */
            private String path;

            public ImageItem(){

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
}
