/*
 * Lets the user score, comment on and attach up to three photos for each goods item of an order,
 * then uploads the photos and posts every evaluation in one request. List rows write their rating,
 * text and photo adapter into SparseArrays keyed by row position, and validator reads them back
 * from there. A photo pick starts with a click in a row's grid, which sets currentPosition and
 * opens the dialog. The camera or gallery result comes back through onActivityResult to
 * GoodsListAdapter, which decodes the image on a worker thread and adds it to the grid of the row
 * at currentPosition. On submit, each item's photos are uploaded and a background task waits for
 * them and queues the item's message; the last item's task calls postMsg, which returns RESULT_OK
 * and finishes.
 */
package com.drarevia.property.activities.mine;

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
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.android.volley.VolleyError;
import com.orhanobut.dialogplus.DialogPlus;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.ViewPagerActivity;
import com.drarevia.property.adapters.BindAbleAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.entities.OrderGoodsList;
import com.drarevia.property.entities.PostMessageResponseEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.PostGoodsMessageRequestEntity;
import com.drarevia.property.models.live.HotDetailModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.UploadFileHelper;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.ImageUtils;
import com.drarevia.property.views.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class GoodsEvaluationActivity extends XTActionBarActivity implements View.OnClickListener {
    private static final String TAG = GoodsEvaluationActivity.class.getSimpleName();
    /**
     * Sentinel for currentPosition meaning no row's photo grid has been clicked yet; handleImage
     * adds nothing while it holds.
     */
    public static final int INVALID_POSITION = -1;

    private GoodsListAdapter mAdapter;
    private ListView mGoodsListView;
    private UploadAdapter mUploadAdapter;
    private TextView mOK;

    private UserInfoEntity currentUser;
    private HotDetailModel mDataModel;
    private ArrayList<OrderGoodsList> goodslists;
    /**
     * Order id sent as the rid of the request; read from the intent extras in onCreate, or from
     * saved state when the intent has none.
     */
    private String rid = "";
    /**
     * One message per goods item, added from background threads during a submit and read by
     * postMsg; cleared at the start of every submit.
     */
    private List<PostGoodsMessageRequestEntity.GoodsEvaluationMsg> pushMsgList;
    /**
     * Photo adapter per row position, so a row's photos survive ListView view recycling; filled
     * lazily as rows are first bound.
     */
    private SparseArray<UploadAdapter> mPhotoAdapters = new SparseArray<>();
    /**
     * Rating per row position, written by the RatingBar listener; a missing entry means the
     * default of 5 stars both on screen and on submit.
     */
    private SparseArray<Float> mRatings = new SparseArray<>();
    /**
     * Comment text per row position, written by the row's TextWatcher; a missing entry is sent as
     * an empty string.
     */
    private SparseArray<String> mMessages = new SparseArray<>();

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * camera shot from a gallery pick.
     */
    private static final int REQUEST_CAMERA = 10011 + 1;
    private static final int REQUEST_IMAGES = 10012 + 1;

    /**
     * Row whose photo grid last got a click or long click; the result handlers use it to find that
     * row's grid after a dialog or another activity returns.
     */
    private int currentPosition = INVALID_POSITION;


    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * goodslists set here is replaced in onCreate by the intent's parcelable list.
     */
    public GoodsEvaluationActivity() {
        mDataModel = new HotDetailModel();
        goodslists = new ArrayList<OrderGoodsList>();
        pushMsgList = new ArrayList<PostGoodsMessageRequestEntity.GoodsEvaluationMsg>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is consulted only when the intent carries no extras at all.
        Bundle b = getIntent().getExtras();
        if (b == null)
            b = savedInstanceState;
        if (b != null) {
            rid = b.getString("rid");
        }
        // Must be set before initView, because the list adapter wraps this exact list.
        goodslists = getIntent().getParcelableArrayListExtra("goodslist");
        setXTContentView(R.layout.activity_goods_evaluation);
        initActionBar();
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            validator();
        }
    }


    /**
     * The photo dialog is dismissed before the result code is checked, so a cancelled camera or
     * gallery pick still closes it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mAdapter.photoDialog != null)
            mAdapter.photoDialog.dismiss();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    //执行拍照
                    mAdapter.executeCameraImage();
                    break;
                case REQUEST_IMAGES:
                    //执行选图
                    mAdapter.executeImage(data);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds one evaluation message per goods item, uploading that item's photos first, and lets
     * the last item's task send the whole batch. A rating is truncated to an int, so 3.5 stars
     * becomes "3" and a missing rating becomes "5". Any item whose rating truncates to 0, such as
     * 0.5 stars, stops the submit with a toast before further uploads start; items before it will
     * already have started uploading.
     */
    private void validator() {
        showProgressDialog(R.string.gl_wait_msg);
        pushMsgList.clear();
        // Shared by every item's uploads; one failure anywhere keeps the final task from posting.
        final AtomicBoolean uploadFailed = new AtomicBoolean(false);
        for (int i = 0; i < goodslists.size(); i++) {
            // Copy of i for use inside the AsyncTask, which can only capture effectively final
            // locals.
            int temp = i;
            // The rating, text and photos for goods item i are read from the per-position state
            // that the rows record, so rows that are off screen or recycled are covered too.
            String message = mMessages.get(i);
            Float rating = mRatings.get(i);
            int rbGrade = (int) (rating == null ? 5f : rating.floatValue());
            if (rbGrade == 0) {
                removeProgressDialog();
                Toast.makeText(this, "请对所有商品打分", Toast.LENGTH_SHORT).show();
                return;
            }
            final PostGoodsMessageRequestEntity.GoodsEvaluationMsg msg = new
                    PostGoodsMessageRequestEntity.GoodsEvaluationMsg();

            msg.setContent(message == null ? "" : message);
            msg.setLevelscore(String.valueOf(rbGrade));
            msg.setProdid(goodslists.get(i).getProdid());

            // A row that was never bound has no adapter yet and therefore contributes no photos.
            UploadAdapter adapter = mPhotoAdapters.get(i);
            final List<String> photos = adapter == null ? new ArrayList<String>() : adapter.getPhotos();

            // Per-item completion counter and key list; the list is synchronized because the
            // upload callbacks are treated as running off the UI thread, as shown by their use of
            // runOnUiThread.
            final AtomicInteger count = new AtomicInteger(0);
            final List<String> ossUrls = Collections.synchronizedList(new ArrayList<>());

            for (String path : photos) {
                UploadFileHelper.upload(2, path, new SaveCallback() {
                    @Override
                    public void onSuccess(String objectKey) {
                        // Keys are stored in completion order, which can differ from the order of
                        // the photos in the grid.
                        ossUrls.add(objectKey);
                        count.addAndGet(1);
                    }

                    @Override
                    public void onFailure(String objectKey, OSSException e) {
                        // A failure still bumps the counter so the waiting task for this item can
                        // finish; the flag then stops postMsg.
                        uploadFailed.set(true);
                        count.addAndGet(1);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                removeProgressDialog();
                                Toast.makeText(GoodsEvaluationActivity.this, "图片上传失败,请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onProgress(String objectKey, int byteCount, int totalSize) {

                    }
                });
            }
            // With execute()'s default serial executor these tasks run one after another in item
            // order, so when the last item's task finishes, every earlier item has already added
            // its message.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    // wait until every photo upload has finished
                    while (count.get() != photos.size()) {
                    }
                    // The counter equals the photo count only after every callback has run, so
                    // ossUrls holds every successful key; an item with no photos passes the wait
                    // at once with an empty list.
                    msg.setPhotos(ossUrls);
                    pushMsgList.add(msg);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // Only the last item's task posts: with 3 goods items, only the task with temp
                    // == 2 calls postMsg, and only if no upload failed.
                    if (temp + 1 == goodslists.size() && !uploadFailed.get()) {
                        postMsg();
                    }
                }
            }.execute();
        }
    }

    /**
     * Sends rid, the current user's uid and the collected messages in one request. Both callbacks
     * close the progress dialog opened in validator; on success the caller receives RESULT_OK with
     * "loading" set to "1".
     */
    private void postMsg() {
        PostGoodsMessageRequestEntity entity = new PostGoodsMessageRequestEntity();
        entity.setRid(rid);
        entity.setUserid(currentUser.getUid());
        entity.setList(pushMsgList);
        performRequest(mDataModel.attmpetPostMessage(GoodsEvaluationActivity.this,
                entity, new GSonRequest.Callback<PostMessageResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(PostMessageResponseEntity response) {
                        removeProgressDialog();
                        Toast.makeText(GoodsEvaluationActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("loading", "1");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }));
    }

    /**
     * currentUser is loaded here and used later by postMsg.
     */
    private void initView() {
        mGoodsListView = (ListView) findViewById(R.id.goods_list);
        mAdapter = new GoodsListAdapter(goodslists, this);
        mGoodsListView.setAdapter(mAdapter);

        // 获取当前登录用户信息
        currentUser = DrareViaApplication.getInstance().getCurrentUser();

        mOK = (TextView) findViewById(R.id.ok);
        mOK.setOnClickListener(this);
    }

    /**
     * The left action bar button leaves without submitting or setting a result.
     */
    private void initActionBar() {
        getXTActionBar().setTitleText("评价");
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * One row per goods item with photo, rating, comment and photo grid. It also holds the photo
     * dialog and the camera and gallery result handling that the activity forwards to it.
     */
    private class GoodsListAdapter extends AdapterBase<OrderGoodsList> {

        public GoodsListAdapter(List<OrderGoodsList> data, Context context) {
            super(data, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The TextWatcher is attached once per inflated view. Since the view is reused for
            // other positions, it reads the target position from the view tag instead of capturing
            // one.
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.view_evaluation_goods_list_item, parent, false);
                final EditText newMsg = (EditText) convertView.findViewById(R.id.message_title_text);
                newMsg.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // A null tag marks a rebinding in progress, so text set by getView is not
                        // stored under the old position.
                        Object tag = newMsg.getTag(R.id.message_title_text);
                        if (tag != null) {
                            mMessages.put((Integer) tag, s.toString());
                        }
                    }
                });
            }
            final OrderGoodsList listItem = getItem(position);
            final int index = position;
            ImageView iv_photo = (ImageView) obtainViewFromViewHolder(convertView, R.id.goods_photo);
            RatingBar rb = (RatingBar) obtainViewFromViewHolder(convertView, R.id.ratingBar);
            EditText etMsg = (EditText) obtainViewFromViewHolder(convertView, R.id.message_title_text);
            final NoScrollGridView mGoodsPhotos = (NoScrollGridView) obtainViewFromViewHolder(convertView, R.id.show_photos_gridview);

            // The listener still holds the previous position of a recycled view; removing it first
            // keeps setRating from writing this row's value into that position.
            rb.setOnRatingBarChangeListener(null);
            Float rating = mRatings.get(index);
            rb.setRating(rating == null ? 5 : rating);
            rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean fromUser) {
                    mRatings.put(index, v);
                }
            });
            // Clear the tag, set the saved text, then set the new position, so the setText call is
            // ignored by the watcher.
            etMsg.setTag(R.id.message_title_text, null);
            String message = mMessages.get(index);
            etMsg.setText(message == null ? "" : message);
            etMsg.setTag(R.id.message_title_text, index);
            AlbumDisplayUtils.displayShopAlbumFromCDN(iv_photo, listItem.getPhoto());

            // Each row position keeps one adapter, created on its first bind with only the add
            // tile. mUploadAdapter always refers to the most recently bound row's adapter.
            mUploadAdapter = mPhotoAdapters.get(index);
            if (mUploadAdapter == null) {
                mUploadAdapter = new UploadAdapter(this.mContext);
                mPhotoAdapters.put(index, mUploadAdapter);
            }
            mGoodsPhotos.setAdapter(mUploadAdapter);
            // A click on the add tile opens the photo dialog; a click on a photo opens the
            // full-screen viewer. Photos always precede the add tile, so grid index i is also the
            // photo's index in getPhotos and serves as the viewer's start index.
            mGoodsPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    currentPosition = index;
                    int type = ((UploadAdapter) mGoodsPhotos.getAdapter()).getItem(i).getType();
                    if (UploadAdapter.ImageItem.TYPE_DEFAULT == type) {
                        showPhotoDialog();
                    } else {
                        //查看大图
                        ArrayList<String> paths = new ArrayList<>();
                        for (String path : ((UploadAdapter) mGoodsPhotos.getAdapter()).getPhotos()) {
                            paths.add(Uri.fromFile(new File(path)).toString());
                        }
                        Intent intent = ViewPagerActivity.makeShowLocalIntent(mContext, paths, i);
                        mContext.startActivity(intent);
                    }
                }
            });
            // Long clicks on the add tile return false and remove nothing.
            mGoodsPhotos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    int type = ((UploadAdapter) mGoodsPhotos.getAdapter()).getItem(i).getType();
                    if (UploadAdapter.ImageItem.TYPE_IMAGE == type) {
                        currentPosition = index;
                        confirmRemoveImage(i);
                        return true;
                    }
                    return false;
                }
            });
            return convertView;
        }

        /**
         * Created on first use and reused afterwards; onActivityResult dismisses it when a pick
         * returns.
         */
        private DialogPlus photoDialog;

        /**
         * The camera choice writes to a new file under the app image directory; the gallery choice
         * asks for any image type. Both results come back to the activity's onActivityResult.
         */
        public void showPhotoDialog() { //弹出图片选择框
            if (photoDialog == null) {
                photoDialog = DialogPlus.newDialog(mContext)
                        .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.layout_take_pic_dialog))
                        .setCancelable(true)
                        .create();
                View holderView = photoDialog.getHolderView();
                holderView.findViewById(R.id.from_camera).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Kept in a field because the camera returns no path; executeCameraImage
                        // rebuilds the file from this name.
                        tempImageFileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(providerFile(tempImageFileName)));
                        ((GoodsEvaluationActivity) mContext).startActivityForResult(intent, REQUEST_CAMERA);
                    }
                });
                holderView.findViewById(R.id.from_images).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//从相册选取一张照片
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setType("image/*");
                        ((GoodsEvaluationActivity) mContext).startActivityForResult(intent, REQUEST_IMAGES);
                    }
                });
                holderView.findViewById(R.id.from_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (photoDialog != null)
                            photoDialog.dismiss();
                    }
                });
            }
            photoDialog.show();
        }

        private String tempImageFileName = "";

        /**
         * Returns a file in the SysConstants.APP_IMAGE directory on external storage, creating the
         * directory when it is missing.
         */
        private File providerFile(String imageFileName) {
            File sdCardDir = new File(Environment.getExternalStorageDirectory() + File.separator + SysConstants.APP_IMAGE);
            if (!sdCardDir.exists()) {
                sdCardDir.mkdirs();
            }
            return new File(sdCardDir, imageFileName);
        }

        /**
         * position is the tile index within the grid. The row view is found by subtracting the
         * first visible position, because getChildAt counts only visible children: currentPosition
         * 5 with first visible 3 gives child 2.
         */
        public void confirmRemoveImage(final int position) {
            SweetAlertDialog alertDialog = new SweetAlertDialog(mContext)
                    .setTitleText("确认移除已添加图片吗？").setCancelText("取消").setConfirmText("确定")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            View view = mGoodsListView.getChildAt(currentPosition - mGoodsListView.getFirstVisiblePosition());

                            NoScrollGridView mGoodsPhotos =
                                    (NoScrollGridView) view.findViewById(R.id.show_photos_gridview);
                            ((UploadAdapter) mGoodsPhotos.getAdapter()).remove(position);
                            sweetAlertDialog.dismiss();
                        }
                    });
            alertDialog.showCancelButton(true);
            alertDialog.show();
        }

        /**
         * Reads back the file the camera wrote to, using the name saved when the camera was
         * launched.
         */
        private void executeCameraImage() {
            File file = providerFile(tempImageFileName);
            handleImage(file.getPath());
        }

        /**
         * Turns a gallery content URI into a file path through the MediaStore DATA column. A URI
         * with an empty authority is skipped with no image added, and path stays null when the
         * cursor has no rows.
         */
        private void executeImage(Intent data) {
            final Uri uri = data.getData();
            if (!TextUtils.isEmpty(uri.getAuthority())) {
                String path = null;
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = mContext.getContentResolver().query(
                        uri,
                        filePathColumn, null, null, null);
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(columnIndex);
                }
                cursor.close();
                handleImage(path);
            }
        }

        /**
         * Decodes the file on a new thread, shrinks it with ImageUtils.compressBitmap using the
         * bound from CommonUtils.dip2px(mContext, 50) for both sides, and recycles the full
         * bitmap. Back on the UI thread it adds the small bitmap with the original path to the
         * grid at currentPosition. The grid shows the small bitmap, while the path is what
         * validator later uploads. Any exception during decoding ends with a failure toast.
         */
        private void handleImage(final String path) {

            ((GoodsEvaluationActivity) mContext).showProgressDialog("图片处理中");
            // 处理
            final Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    Bitmap finalCompress;
                    try {
                        final Bitmap bitmap = BitmapFactory.decodeFile(path);
                        final float size = CommonUtils.dip2px(mContext, 50);
                        finalCompress = ImageUtils.compressBitmap(bitmap, size, size);
                        bitmap.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((GoodsEvaluationActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((GoodsEvaluationActivity) mContext).removeProgressDialog();
                                ((GoodsEvaluationActivity) mContext).showToast("图片处理失败", Toast.LENGTH_SHORT);
                            }
                        });
                        return;
                    }
                    ((GoodsEvaluationActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((GoodsEvaluationActivity) mContext).removeProgressDialog();
                            if (currentPosition != INVALID_POSITION) {
                                // Same visible-child lookup as in confirmRemoveImage, for the row
                                // that opened the dialog.
                                View view = mGoodsListView.getChildAt(currentPosition - mGoodsListView.getFirstVisiblePosition());
                                NoScrollGridView mGoodsPhotos =
                                        (NoScrollGridView) view.findViewById(R.id.show_photos_gridview);
                                if (null != mGoodsPhotos) {
                                    UploadAdapter adapter = (UploadAdapter) mGoodsPhotos.getAdapter();
                                    adapter.addImageBitmap(finalCompress, path);
                                }
                            }
                        }
                    });
                }
            });
            thread.start();
        }


    }

    /**
     * Tiles for one row's grid: photo tiles first, then an add tile while fewer than three photos
     * are present.
     */
    private class UploadAdapter extends BindAbleAdapter<UploadAdapter.ImageItem> {

        /**
         * Photos come first, and the add tile is last whenever it is present.
         */
        private ArrayList<ImageItem> bitmaps;

        /**
         * Single shared add tile, re-appended by remove; its bitmap is never recycled.
         */
        private ImageItem defaultItem;

        public UploadAdapter(Context context) {
            super(context);
            bitmaps = new ArrayList<>(4);
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_addpic_focused);
            defaultItem = new ImageItem(icon, ImageItem.TYPE_DEFAULT);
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
        public long getItemId(int position) {
            return position;
        }

        /**
         * The holder is stored in the view tag so bindView can rebind recycled views without
         * further lookups.
         */
        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            View convertView = inflater.inflate(R.layout.view_post_message_upload_image_item, container, false);
            convertView.setTag(new ViewHolder(convertView));
            return convertView;
        }

        @Override
        public void bindView(ImageItem item, int position, View view) {
            final ViewHolder holder = (ViewHolder) view.getTag();
            holder.bindTo(item);
        }

        public final class ViewHolder {
            private ImageView mImageView;

            public ViewHolder(View view) {
                mImageView = (ImageView) view.findViewById(R.id.upload_image);
            }

            public void bindTo(ImageItem item) {
                mImageView.setImageBitmap(item.getImage());
            }
        }

        /**
         * A grid tile; the type tells a photo, which has a path, from the add tile, which has only
         * an icon.
         */
        public final class ImageItem {
            private Bitmap image;
            private String path;
            private int type;
            /**
             * remove() tests against these values.
             */
            public static final int TYPE_IMAGE = 0;
            public static final int TYPE_DEFAULT = 1;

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
         * Inserts the photo just before the last tile, the add tile, then caps the list at three
         * tiles. [img, img, add] becomes [img, img, img, add], and removing index 3 drops the add
         * tile, so a full grid offers no add button.
         */
        public void addImageBitmap(Bitmap bitmap, String path) {
            int size = bitmaps.size();
            bitmaps.add(size == 0 ? 0 : size - 1, new ImageItem(bitmap, path, ImageItem.TYPE_IMAGE));
            if (bitmaps.size() > 3) {
                bitmaps.remove(3);
            }
            notifyDataSetChanged();
        }

        /**
         * Recycles only photo bitmaps, so the shared add icon stays usable, then makes sure an add
         * tile ends the list. [img, img, img] with remove(1) gives [img, img] and then [img, img,
         * add].
         */
        public void remove(int position) {
            ImageItem removed = bitmaps.get(position);
            if (removed.getType() == ImageItem.TYPE_IMAGE)
                removed.getImage().recycle();
            bitmaps.remove(position);

             /*
            * 判断列表最后一项是否为加号图片，
            * 若不是则在最后追加一项
            * */
            removed = bitmaps.get(bitmaps.size() - 1);
            if (null != removed && removed.getType() != ImageItem.TYPE_DEFAULT) {
                bitmaps.add(defaultItem);
            }
            notifyDataSetChanged();
        }

        /**
         * Paths of the photo tiles in grid order; the add tile is skipped, so an empty grid yields
         * an empty list.
         */
        public List<String> getPhotos() {
            List<String> result = new ArrayList<>();
            for (ImageItem item : bitmaps) {
                if (ImageItem.TYPE_IMAGE == item.getType())
                    result.add(item.getPath());
            }
            return result;
        }
    }

}
