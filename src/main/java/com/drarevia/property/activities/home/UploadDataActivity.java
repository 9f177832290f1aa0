/*
 * Lets the user collect photos from the camera, the gallery picker or a "photo" intent extra,
 * scales each down on a background thread and shows it in a grid, then uploads it to object
 * storage and sends the returned keys to the server. On start it loads the previously submitted
 * attachment list and shows those remote images. The upload button's Boolean tag works as a mode
 * switch. When it is true, the screen is locked and adding or long-press removal is refused. When
 * it is false, the grid can be edited. Pressing the button flips the tag and either clears the
 * grid or starts doUpload.
 */
package com.drarevia.property.activities.home;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.dialogplus.DialogPlus;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.ViewPagerActivity;
import com.drarevia.property.adapters.BindAbleAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Constants;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.entities.AttachListResponse;
import com.drarevia.property.entities.request.UploadPhotoRequestEntity;
import com.drarevia.property.models.home.HomeModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.UploadFileHelper;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.ImageUtils;
import com.drarevia.property.views.NoScrollGridView;
import com.drarevia.property.widgets.gallery.GalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Also acts as the click listener for the three buttons of the photo source dialog.
 */
public class UploadDataActivity extends XTActionBarActivity implements View.OnClickListener {

    private static final String TAG = UploadDataActivity.class.getSimpleName();

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a camera result
     * from a gallery result.
     */
    private static final int REQUEST_CAMERA = 10012;
    private static final int REQUEST_IMAGES = 10013;
    private static final int REQUEST_REMINDS = 10014;

    private UploadAdapter mUploadAdapter;

    private NoScrollGridView photosList;

    /**
     * 上传
     */
    private Button uploadBt;

    /**
     * The camera writes to the EXTRA_OUTPUT file and hands back no path, so the generated name is
     * kept here and executeCameraImage rebuilds the same file from it.
     */
    private String tempImageFileName = "";

    /**
     * Built on first use by showPhotoDialog and reused afterwards.
     */
    private DialogPlus photoDialog;

    /**
     * A single request entity is reused; each upload overwrites its photo list before sending.
     */
    private UploadPhotoRequestEntity params = new UploadPhotoRequestEntity();

    private HomeModel homeModel=new HomeModel();


    /**
     * Stays null until the attachment list arrives; ViewHolder.bindTo only loads item paths
     * through ImageLoader once this holds a non-null photo list.
     */
    private AttachListResponse responses;

    @Override
    public String setTag() {
        return TAG;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_data_upload);

        initialize();

        initActionBar();

        initAttachRequest();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("防疫资料上传");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Fetches the earlier uploads behind a non-cancelable progress dialog. On error it only
     * removes the dialog. On success it appends the remote images, relabels the button and
     * installs its click handler.
     */
    private void initAttachRequest() {

        showProgressDialog("请稍后", false);
        Request request = homeModel.getattachlistapi(this, new GSonRequest.Callback<AttachListResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {

                removeProgressDialog();
            }

            @Override
            public void onResponse(AttachListResponse response) {

                removeProgressDialog();

                // Stored before the adapter is refreshed so that bindTo already sees a non-null
                // response when the new remote items are drawn.
                responses = response;


                mUploadAdapter.addRequestImage(response.getPhotos());
                uploadBt.setText("重新上传");
                uploadBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tag starts as true from initialize. The first press clears the grid
                        // and unlocks editing (false). The next press locks it again and uploads.
                        // doUpload sets the tag back to false when a file upload fails, so the
                        // following press retries.
                        if (v.getTag().equals(true)) {
                            uploadBt.setTag(false);
                            mUploadAdapter.bitmaps.clear();
                            mUploadAdapter.notifyDataSetChanged();
                            uploadBt.setText("上传");

                        } else if (v.getTag().equals(false)) {
                            uploadBt.setTag(true);
                            doUpload();
                        }

                    }
                });

            }

        });
        performRequest(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.from_cancel:
                if (null != photoDialog)
                    photoDialog.dismiss();
                break;
            case R.id.from_camera:

                // 进入相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The generated name is saved in tempImageFileName because the path is needed
                // again when the camera result comes back.
                tempImageFileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                File imageFile = providerFile(tempImageFileName);
                Uri imageUri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(this, "com.drarevia.property" + ".fileprovider", imageFile);
                } else {
                    imageUri = Uri.fromFile(imageFile);
                }
                // The read grant lets the camera app open the content Uri that it is asked to
                // write to.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                startActivityForResult(intent, REQUEST_CAMERA);
                break;
            case R.id.from_images:

                intent = new Intent(this, GalleryActivity.class);
                // Worked example: with 3 items in the grid, the picker may return up to
                // MAX_IMAGE_SIZE - 3 + 4 = MAX_IMAGE_SIZE + 1 photos.
                intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", Constants.MAX_IMAGE_SIZE - mUploadAdapter.getCount() + 4);
                startActivityForResult(intent, REQUEST_IMAGES);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The source dialog is closed whatever the result, including a cancelled capture or pick.
        if (photoDialog != null) {
            photoDialog.dismiss();
        }

        // Only RESULT_OK is handled, so a cancelled camera or picker leaves the grid unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:

                    executeCameraImage();
                    break;
                case REQUEST_IMAGES:
                    executeImage(data);
                    break;

            }
        }
    }

    private File providerFile(String name) {
        // Camera files go in an app folder under the external storage root. The folder is created
        // on first use so that the camera has somewhere to write.
        File sdPath = new File(Environment.getExternalStorageDirectory() + File.separator + SysConstants.APP_IMAGE);
        if (!sdPath.exists()) {
            sdPath.mkdirs();
        }
        return new File(sdPath, name);
    }

    private void executeCameraImage() {
        // Rebuilds the same path that was passed to the camera as EXTRA_OUTPUT.
        String imagePath = providerFile(tempImageFileName).getPath();
        handleImage(imagePath);
    }

    private void executeImage(Intent data) {
        ArrayList<String> imagePath = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
        // An empty selection is ignored, so no progress dialog is shown for it.
        if (imagePath.size() != 0) {
            handleImage(imagePath);
        }
    }

    public void doUpload() {

        // Only type-0 entries are collected. That includes remote entries, because the path-only
        // ImageItem constructor leaves the type at 0.
        final List<String> photos = mUploadAdapter.getPhotos();
        if (photos.isEmpty()) {
            showToast("请添加上传图片", Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog(R.string.gl_wait_msg);

        // Every upload callback increments count, whether it succeeds or fails. Any failure sets
        // failed. The background task compares count with photos.size() to know when all callbacks
        // have fired.
        final AtomicInteger count = new AtomicInteger(0);
        final AtomicBoolean failed = new AtomicBoolean(false);


        // Callbacks may add keys from other threads, so the list is synchronized. Keys are stored
        // in the order the callbacks fire.
        final List<String> oss = Collections.synchronizedList(new ArrayList<String>());
        for (String path : photos) {
            UploadFileHelper.upload(8, path, new SaveCallback() {
                @Override
                public void onSuccess(String s) {
                    oss.add(s);
                    // The counter goes up on failure as well as on success, so the wait below ends
                    // once every callback has fired. A failed upload adds no key to oss and
                    // stops the request below from being sent.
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

        // The wait happens on an AsyncTask thread so that the UI thread is not blocked. The loop
        // spins without sleeping, and count reaching photos.size() is its only exit.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                // wait until every upload has finished or failed
                while (count.get() != photos.size()) {

                }

                if (failed.get()) {
                    runOnUiThread(() -> {
                        removeProgressDialog();
                        // Unlocking the button means the next press goes down the upload branch
                        // and tries all photos again.
                        uploadBt.setTag(false);
                        showToast("图片上传失败", Toast.LENGTH_SHORT);
                    });
                    return null;
                }

                // The keys are sent only when every file upload succeeded, so the server never
                // gets a partial list from this path.
                params.setPhotos(oss);

                Request request = homeModel.uploadPhotoDataInServer(UploadDataActivity.this, params, new GSonRequest.Callback<Object>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);

                    }

                    @Override
                    public void onResponse(Object response) {
                        removeProgressDialog();
                        Toast.makeText(UploadDataActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                        // Closing the screen after a successful submit means this activity never
                        // shows the server's response.
                        finish();
                    }
                });
                performRequest(request);
                return null;
            }
        }.execute();

    }

    /**
     * 初始化view
     */
    private void initialize() {
        ImageView picImage = (ImageView) findViewById(R.id.add_photo);
        uploadBt = (Button) findViewById(R.id.upload_bt);
        // True means locked: adding photos and long-press removal are both refused until the
        // button is pressed once.
        uploadBt.setTag(true);
        photosList = (NoScrollGridView) findViewById(R.id.show_photos_gridview);

        String photo = getIntent().getStringExtra("photo");

        /**
         * 添加相片
         */
        picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploadBt.getTag().equals(false)) {
                    showPhotoDialog();
                } else
                    Toast.makeText(UploadDataActivity.this, "请清除图片", Toast.LENGTH_SHORT).show();
            }
        });

        mUploadAdapter = new UploadAdapter(this);

        // A "photo" path passed in the intent is scaled and added as the first local item.
        if (!TextUtils.isEmpty(photo)) {
            handleImage(photo);
        }

        photosList.setAdapter(mUploadAdapter);

        photosList.setOnItemClickListener((parent, view, position, id) -> {
            hideSoftKeyboard();

            UploadAdapter.ImageItem item = mUploadAdapter.getItem(position);
            // Only type-1 items, which no shown path creates, skip the viewer. All other items
            // open it.
            if (1 != item.getType()) {
                ArrayList<String> imageList = new ArrayList<>();
                for (String file : mUploadAdapter.getPhotos()) {
                    String uri = file.startsWith(API.API_OSS_BASE_URL) ? file : Uri.fromFile(new File(file)).toString();
                    imageList.add(uri);
                }
                startActivity(ViewPagerActivity.makeShowLocalIntent(UploadDataActivity.this, imageList, position));
            }
        });

        photosList.setOnItemLongClickListener((parent, view, position, id) -> {
            // Removal is offered only in edit mode and only for type-0 items. Returning true
            // consumes the long press so that no item click follows it.
            if (uploadBt.getTag().equals(false)) {
                if (mUploadAdapter.getItem(position).getType() == 0) {
                    confirmRemoveImage(position);
                    return true;
                }
            }
            return false;
        });
    }


    private void showPhotoDialog() {
        // The three buttons route to this activity's onClick, which dispatches by view id.
        if (null == photoDialog) {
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

    private void confirmRemoveImage(final int position) {
        new SweetAlertDialog(this)
                .setTitleText("确认移除已添加图片吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The position is captured when the dialog opens. The grid cannot change
                        // while the dialog is showing, so it still points at the chosen item.
                        mUploadAdapter.remove(position);
                        sweetAlertDialog.dismiss();
                    }
                })
                .showCancelButton(true).show();
    }

    /**
     * Decodes and scales every path on a worker thread, then hands all results to the adapter in a
     * single UI-thread call. An exception on any file aborts the whole batch, and none of the
     * bitmaps already scaled are added.
     */
    private void handleImage(final List<String> imagePaths) {
        showProgressDialog("图片处理中");

        new Thread(new Runnable() {
            @Override
            public void run() {
                float w;
                float h;
                final List<Bitmap> finalCompress = new ArrayList<>();
                for (String path : imagePaths) {
                    try {

                        Bitmap bitmap = BitmapFactory.decodeFile(path);

                        Log.i(TAG, "run111: " + path);

                        if (bitmap != null) {
                            // The target size is half of each side. For example, a 4000x3000 photo
                            // is compressed toward 2000x1500.
                            w = (float) bitmap.getWidth() / 2;
                            h = (float) bitmap.getHeight() / 2;
                        } else {
                            w = 0;
                            h = 0;
                        }
                        Bitmap compressed = ImageUtils.compressBitmap(bitmap, w, h);
                        // The full-size decode is released right away, so that only the compressed
                        // copy stays in memory for each photo.
                        bitmap.recycle();
                        finalCompress.add(compressed);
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

                }

                // The adapter is only touched on the UI thread, after the loop has finished.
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
     * Single-path version of the batch handler, used for a camera shot and for the "photo" intent
     * extra. The same halving and failure toast apply to it.
     */
    private void handleImage(final String imagePath) {
        showProgressDialog("图片处理中");

        new Thread(new Runnable() {
            @Override
            public void run() {
                float w = 0;
                float h = 0;
                Bitmap finalCompress;
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    if (bitmap != null) {
                        w = (float) bitmap.getWidth() / 2;
                        h = (float) bitmap.getHeight() / 2;
                    }
                    // A decode that returns no bitmap leaves w and h at 0.
                    finalCompress = ImageUtils.compressBitmap(bitmap, w, h);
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
                        mUploadAdapter.addImageBitmap(finalCompress, imagePath);
                    }
                });
            }
        }).start();
    }


    /**
     * Backs the photo grid with one list that holds both the remote images loaded from the server
     * and the local compressed bitmaps.
     */
    private class UploadAdapter extends BindAbleAdapter<UploadAdapter.ImageItem> {
        /**
         * Holds at most 10 entries; both addImageBitmap methods trim the list back to this size.
         */
        private ArrayList<ImageItem> bitmaps = new ArrayList<>(4);

        public UploadAdapter(Context context) {
            super(context);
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
            View convertView = inflater.inflate(R.layout.view_data_upload_image_item, container, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            return convertView;
        }

        @Override
        public void bindView(ImageItem item, int position, View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.bindTo(item);
        }

        public void addImageBitmap(Bitmap bitmap, String path) {
            // The new entry goes just before the current last entry. For example, [A,B] becomes
            // [A,new,B]; an empty list becomes [new].
            int pos = bitmaps.size() == 0 ? 0 : bitmaps.size() - 1;
            bitmaps.add(pos, new ImageItem(bitmap, path, 0));
            // When an eleventh entry appears, index 10 is dropped. Because the insert happens
            // before the last slot, the entry dropped is the one that was last before this add.
            if (bitmaps.size() > 10) {
                bitmaps.remove(10);
            }
            notifyDataSetChanged();
        }

        /**
         * 批量添加
         */
        public void addImageBitmap(List<Bitmap> bitmap, List<String> path) {
            // pos is fixed before the loop, so each photo is inserted at the same index. Adding X
            // then Y to [A,B] gives [A,Y,X,B], which puts the batch in reverse order.
            int pos = bitmaps.size();
            // If the two lists differ in length, nothing is added, but the grid is still
            // refreshed.
            if (bitmap.size() == path.size()) {
                for (int i = 0; i < path.size(); i++) {
                    bitmaps.add(pos == 0 ? 0 : pos - 1, new ImageItem(bitmap.get(i), path.get(i), 0));
                    if (bitmaps.size() > 10) {
                        bitmaps.remove(10);
                    }
                }
            }

            notifyDataSetChanged();
        }

        /**
         * Type-0 bitmaps are recycled before the entry is removed, so their memory is freed as
         * soon as they leave the grid.
         */
        public void remove(int position) {
            ImageItem item = bitmaps.get(position);
            if (item.getType() == 0) {
                item.getImage().recycle();
            }
            bitmaps.remove(position);
            notifyDataSetChanged();
        }

        /**
         * Returns the paths of type-0 entries in grid order. doUpload uses them as the files to
         * send, and the item click handler uses them for the viewer list.
         */
        public List<String> getPhotos() {
            List<String> paths = new ArrayList<>();
            for (ImageItem item : bitmaps) {
                if (item.getType() == 0) {
                    paths.add(item.getPath());
                }
            }
            return paths;
        }

        /**
         * Holds the last URL built by addRequestImage; bindTo uses it only for its log line.
         */
        private String uri;

        /**
         * Appends remote entries at the end of the list. Each key is prefixed with
         * API.API_OSS_BASE_URL, the same prefix the item click handler uses to tell remote entries
         * from local files.
         */
        public void addRequestImage(List<String> content) {
            for (int i = 0; i < content.size(); i++) {

                uri = API.API_OSS_BASE_URL + content.get(i);
                Log.i(TAG, "addRequestImage: " + API.API_OSS_BASE_URL + content.get(i));
                bitmaps.add(new ImageItem(API.API_OSS_BASE_URL + content.get(i)));


            }
            notifyDataSetChanged();
        }

        /**
         * image is set only for locally decoded photos, and path is either a file path or a full
         * remote URL.
         */
        public final class ImageItem {

            private Bitmap image;
            private String path;
            /**
             * 0 marks entries that getPhotos collects and that long-press removal accepts; it is
             * also the default when no type is passed. The click handler treats 1 as not viewable.
             */
            private int type;

            public ImageItem() {

            }

            public ImageItem(String path) {
                this.path = path;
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
         * One holder is created per inflated cell in newView and kept in the view tag, so bindView
         * can reuse it without looking the ImageView up again.
         */
        public final class ViewHolder {
            private ImageView mImageView;

            public ViewHolder(View view) {
                mImageView = (ImageView) view.findViewById(R.id.upload_image);
            }

            public void bindTo(ImageItem item) {
                Log.i(TAG, "UploadAdapterbindTo: " + uri);
                // Paths are loaded through ImageLoader only once the attachment list response
                // holds photos. Before that, only entries that carry a bitmap show anything.
                if (responses != null && responses.getPhotos() != null) {

                    ImageLoader.getInstance().displayImage(item.getPath(), mImageView);

                }
                // When the entry has its own bitmap, it replaces whatever ImageLoader was asked to
                // show, so local photos always display their compressed copy.
                if (item.getImage() != null) {
                    mImageView.setImageBitmap(item.getImage());
                }


            }
        }
    }
}
