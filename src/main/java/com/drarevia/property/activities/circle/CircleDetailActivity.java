/*
 * Shows one feed post, identified by the rid extra, with its paged comment list underneath, and
 * lets the user reply to a comment or post a new comment with photos. initialize puts the post
 * view and a comments header above the adapter rows, then wires pull-to-refresh to reload page 1
 * and a load-more footer to fetch later pages through obtainCircleData and obtainCommentListData.
 * The comment callback reads the shared comParams actiontype ("first", "refresh" or "load") to
 * decide whether to clear or append, while pagNum and pnumCount track the next page and the total
 * page count. After a reply or post succeeds, the new comment is inserted at the top locally and
 * the new count goes out by local broadcast to the screen named by the From extra.
 */
package com.drarevia.property.activities.circle;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.CircleCommentView;
import com.drarevia.property.activities.common.CircleView;
import com.drarevia.property.activities.common.reply.WritePhotoView;
import com.drarevia.property.activities.common.reply.WriteReplyView;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.CircleCommentEntity;
import com.drarevia.property.entities.CircleCommentListEntity;
import com.drarevia.property.entities.CircleDetailEntity;
import com.drarevia.property.entities.CircleInfoEntity;
import com.drarevia.property.entities.ContentDetailResponseEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.CircleSendRequestEntity;
import com.drarevia.property.entities.request.CommenListEntity;
import com.drarevia.property.entities.request.ConvenienceReplyRequestEntity;
import com.drarevia.property.entities.request.ISCommentListRequestEntity;
import com.drarevia.property.models.circle.CircleModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.UploadFileHelper;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.utils.ValidateUtil;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 信息流详情
 */
public class CircleDetailActivity extends XTActionBarActivity implements WriteReplyView.WriteReplyListener, Drillable,
        WritePhotoView.WriteReplyPhotoListener {
    /**
     * Key for the CircleView.From value that sendUpdateCommentNumBroadcast maps to a broadcast
     * action.
     */
    public static final String EXTRA_FROM = "extra.from";
    /**
     * Key for the post's position in the opening list; it is echoed back in the count broadcast
     * and read with a default of -1.
     */
    public static final String EXTRA_POSITION = "extra_position";

    private static final String TAG = "CircleDetailActivity";

    /**
     * Stamps locally created comments with the current time, in yyyy-MM-dd HH:mm:ss form with
     * Locale.CHINA.
     */
    private static final SimpleDateFormat SIMPLEDATEFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.CHINA);
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private CircleView mCircleView;

    private WritePhotoView mReplyPhotoView;

    private WriteReplyView mReplyView;
    private ImageView mHeadPhotoView;
    private TextView tvPraisenum;
    /**
     * Adapter index of the comment being replied to. A row click sets it and postOther reads it;
     * it starts at 0, the first comment.
     */
    private int replyPosition = 0;

    private CommentAdapter mAdapter;
    private CircleModel mDataModel = new CircleModel();

    private ISCommentListRequestEntity mParams = new ISCommentListRequestEntity();

    /**
     * Request state shared by the first load, refresh, load-more and the comment callback. Its
     * actiontype decides whether a response clears or appends rows, and its row count is the same
     * 15 that the callback uses for a full page.
     */
    private CommenListEntity comParams = new CommenListEntity();

    private String rid = "";
    /**
     * Next page to request, starting at 1; it is reset to 1 on refresh and advanced only when a
     * page comes back non-empty.
     */
    private int pagNum = 1;
    /**
     * Total page count, recomputed from the server's total row count on each comment response;
     * load-more stops once pagNum is greater than this.
     */
    private int pnumCount = 0;
    /**
     * Comments header under the post, visible when rows exist and invisible when the list is
     * empty.
     */
    private View view;
    private CircleView.From mFrom;
    private int mPosition;

    /**
     * Builds the launch intent; the rid must be non-empty, since initialize finishes the activity
     * on an empty rid.
     */
    public static Intent makeIntent(Context context, String rid, CircleView.From from, int position) {
        Intent it = new Intent(context, CircleDetailActivity.class);
        it.putExtra("rid", rid);
        it.putExtra(EXTRA_FROM, from);
        it.putExtra(EXTRA_POSITION, position);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_circle_detail_v2);
        initialize();
    }

    /**
     * Reads the extras, sets up the first-page request, builds the list with its two headers,
     * wires refresh and load-more, then starts both loads.
     */
    private void initialize() {
        rid = getIntent().getStringExtra("rid");
        mFrom = (CircleView.From) getIntent().getSerializableExtra(EXTRA_FROM);
        mPosition = getIntent().getIntExtra(EXTRA_POSITION, -1);

        if (TextUtils.isEmpty(rid)) {
            finish();
        }
        mParams.setRid(rid);
        // With "first" as the action type, both loaders show the loading view and a non-empty
        // comment response clears the adapter before adding.
        comParams.setActiontype("first");
        comParams.setPagenum("1");
        comParams.setRid(rid);
        comParams.setRownum("15");
        getXTActionBar().setTitleText("详情");

        mReplyPhotoView = (WritePhotoView) findViewById(R.id.write_reply_photo);
        mReplyPhotoView.setListener(this);
        // hasBound returns true here, so the photo composer starts visible; the ValidateUtil check
        // further down may hide it again.
        mReplyPhotoView.setVisibility(hasBound() ? View.VISIBLE : View.GONE);

        mReplyView = (WriteReplyView) findViewById(R.id.write_reply);
        mReplyView.setListener(this);

        mCircleView = new CircleView(this);
        tvPraisenum = (TextView) mCircleView.findViewById(R.id.praisenum_text);
        mHeadPhotoView = (ImageView) mCircleView.findViewById(R.id.headphoto_img);
        mCircleView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));

        // Tapping comment on the post swaps the plain reply box for the photo composer and focuses
        // it.
        if (hasBound()) {
            mCircleView.setCommentClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When ValidateUtil.validateUtil returns true, the tap does nothing.
                    if (ValidateUtil.validateUtil(CircleDetailActivity.this))
                        return;
                    mReplyView.setVisibility(View.GONE);
                    mReplyPhotoView.setVisibility(View.VISIBLE);
                    mReplyPhotoView.setRequestFocus();
                }
            });
        }

        mAdapter = new CommentAdapter(this);

        final ListView listView = (ListView) findViewById(R.id.comment_list);

        // Inflated with no parent and added as a header, so its visibility can be toggled apart
        // from the rows.
        view = LayoutInflater.from(this).inflate(R.layout.comments_detail_headview, null);
        // Header order puts the post first and the comments header second, both above the adapter
        // rows.
        listView.addHeaderView(mCircleView);
        listView.addHeaderView(view);
        listView.setAdapter(mAdapter);
        final PtrClassicFrameLayout ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);

        // Keeps the refresh indicator up for at least 1000 ms even if the reload is issued sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        // Pull-down is allowed only when the list is scrolled to its top, judged on listView
        // rather than the frame's content view.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 默认实现
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // After a 100 ms delay, resets to page 1 with "refresh" so the comment callback
                // replaces the rows, and reloads both the post and the comments without the
                // loading view.
                ptrFrameLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pagNum = 1;
                        comParams.setActiontype("refresh");
                        comParams.setPagenum("1");
                        comParams.setRid(rid);
                        obtainCircleData();
                        obtainCommentListData();
                        // Runs right after the requests are issued, not when they return, so the
                        // indicator closes whatever the network result.
                        ptrFrameLayout.refreshComplete();
                    }
                }, 100);
            }

        });

        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);

        // Each load-more runs after a 500 ms delay and chooses between stopping and requesting
        // page pagNum.
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mLoadMoreListViewContainer.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        int count = mAdapter.getCount();
                        if (count != 0) {
                            // Example: with pnumCount 3, pages 1 to 3 each advance pagNum, and
                            // once it reaches 4 the footer is finished with no request.
                            if (pagNum > pnumCount) {//页码大于总页码时，已加载全部数据
                                mLoadMoreListViewContainer.loadMoreFinish(false, false);
                            } else {
                                comParams.setActiontype("load");
                                comParams.setPagenum(pagNum + "");
                                obtainCommentListData();
                            }
                        } else {
                            // An empty adapter sends no request and finishes the footer with the
                            // second flag true.
                            mLoadMoreListViewContainer.loadMoreFinish(false, true);
                        }
                    }
                }, 500);
            }

        });

        // When ValidateUtil.validateUtil returns true at start, the photo composer is hidden.
        if (ValidateUtil.validateUtil(this)) {
            mReplyPhotoView.setVisibility(View.GONE);
        }
        // The two requests run side by side; only the post callbacks call onLoadingComplete, so
        // the post response clears the loading view set on the first load.
        obtainCircleData();
        obtainCommentListData();
    }

    /**
     * Loads the post itself and binds it into mCircleView, wiring the avatar and praise taps to
     * the returned entity.
     */
    private void obtainCircleData() {
        if ("first".equals(comParams.getActiontype())) {
            onShowLoadingView();
        }
        performRequest(mDataModel.attemptCircleDetail(this, rid, new GSonRequest.Callback<CircleDetailEntity>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingComplete();
                // The reload action retries only the post, not the comments.
                onShowErrorView(volleyError, new OnReloadListener() {
                    @Override
                    public void onReload() {
                        obtainCircleData();
                    }
                });
            }

            @Override
            public void onResponse(CircleDetailEntity response) {
                onLoadingComplete();
                // getList holds the single post here; a null value shows the empty view instead of
                // binding.
                final CircleInfoEntity info = response.getList();
                if (info != null) {
                    mCircleView.bindTo(info, true, mFrom, mPosition);
                    // The avatar opens the author's user center only when a current user exists
                    // and the author is someone else; tapping your own avatar does nothing.
                    mHeadPhotoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserInfoEntity userInfoEntity = DrareViaApplication.getInstance().getCurrentUser();
                            if (userInfoEntity != null) {
                                // Compares the post's userid with the current user's uid.
                                if (!info.getUserid().equals(userInfoEntity.getUid())) {
                                    if (ValidateUtil.validateUtil(CircleDetailActivity.this))
                                        return;
                                    Intent it = new Intent(CircleDetailActivity.this, CircleUserCenterActivity.class);
                                    it.putExtra("extra.uid", info.getUserid());
                                    it.putExtra("extra.nickname", info.getNickname());
                                    startActivity(it);

                                }
                            }
                        }
                    });
                    tvPraisenum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The praise text is disabled before the call and handed to
                            // initPraiseClickListener.
                            tvPraisenum.setEnabled(false);
                            // From.HOME is passed here whatever mFrom holds.
                            mCircleView.initPraiseClickListener(info, CircleView.From.HOME, mPosition, tvPraisenum);
                        }
                    });

                } else {
                    onShowEmptyView(new OnReloadListener() {
                        @Override
                        public void onReload() {
                            obtainCircleData();
                        }
                    });
                }
            }
        }));
    }

    /**
     * Loads one page of comments using comParams and merges it into the adapter according to the
     * action type.
     */
    private void obtainCommentListData() {
        if ("first".equals(comParams.getActiontype())) {
            onShowLoadingView();
        }

        performRequest(mDataModel.attemptCircleCommentList(this, comParams,
                new GSonRequest.Callback<CircleCommentListEntity>() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Every failure shows its message, but only a load-more attempt has a
                        // footer to finish.
                        showErrorMsg(volleyError);
                        // Ending a load-more with the second flag true leaves the footer open for
                        // another try.
                        if ("load".equals(comParams.getActiontype())) {
                            mLoadMoreListViewContainer.loadMoreFinish(false, true);
                        }
                    }

                    @Override
                    public void onResponse(CircleCommentListEntity response) {
                        List<CircleCommentEntity> list = response.getList();
                        view.setVisibility(View.VISIBLE);

                        // Recomputed on every response, so pnumCount follows the server's current
                        // total.
                        pnumCount = StringUtils.getAllPageNum(response.getAllrownum());
                        if (list != null && !list.isEmpty()) {

                            // Refresh and first load clear the old rows before adding, so page 1
                            // replaces the list instead of being appended.
                            if ("refresh".equals(comParams.getActiontype()) || "first".equals(comParams
                                    .getActiontype())) {
                                mAdapter.clear();
                            }
                            // A full page of 15 sets the second flag true and a shorter page sets
                            // it false; for example 15 rows give true and 7 give false.
                            mLoadMoreListViewContainer.loadMoreFinish(false, list.size() >= Integer.parseInt("15"));
                            // Advanced only on a non-empty page, so an empty or failed page keeps
                            // the same page number for the next try.
                            pagNum++;
                            mAdapter.addItem(list);

                        } else {
                            // An empty refresh clears the rows, so comments gone from the server
                            // disappear; a first load already starts empty.
                            if ("refresh".equals(comParams.getActiontype())) {
                                mAdapter.clear();
                            }
                            // An empty page hides the comments header and finishes the footer with
                            // the second flag true.
                            view.setVisibility(View.INVISIBLE);
                            mLoadMoreListViewContainer.loadMoreFinish(false, true);
                        }
                    }
                }));
    }

    @Override
    public void postOther(String content) {
        if (ValidateUtil.validateUtil(this)) {
            return;
        }
        // The target comment is read once before the request and captured, so the response uses it
        // even if replyPosition changes meanwhile.
        final CircleCommentEntity entity = mAdapter.getItem(replyPosition);
        final ConvenienceReplyRequestEntity params = new ConvenienceReplyRequestEntity();
        params.setRid(rid);
        params.setScontent(content);
        params.setSuserid(DrareViaApplication.getInstance().getCurrentUser().getUid());
        // The reply goes from the current user's uid to the target comment's suserid.
        params.setRuserid(entity.getSuserid());

        showProgressDialog(R.string.gl_wait_msg);

        performRequest(mDataModel.attemptCircleReply(this, params,
                new GSonRequest.Callback<ContentDetailResponseEntity>() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showErrorMsg(volleyError);
                        removeProgressDialog();
                        // Whether the reply fails or succeeds, the composer comes back and the
                        // plain reply box is hidden.
                        mReplyPhotoView.setVisibility(View.VISIBLE);
                        mReplyView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(ContentDetailResponseEntity response) {
                        removeProgressDialog();
                        mReplyPhotoView.setVisibility(View.VISIBLE);
                        mReplyView.setVisibility(View.GONE);

                        // The post view's updated comment count is broadcast as a string to the
                        // screen that opened this one.
                        int num = mCircleView.updateCommentNum();
                        sendUpdateCommentNumBroadcast(mFrom, mPosition, num + "");

                        UserInfoEntity infoEntity = DrareViaApplication.getInstance().getCurrentUser();

                        // Local copy of the new reply built from the request text, the current
                        // user's nickname, avatar and the target comment's author, so it shows
                        // without reloading.
                        CircleCommentEntity headEntity = new CircleCommentEntity();
                        headEntity.setSconent(params.getScontent());
                        headEntity.setSnickname(infoEntity.getNickname());
                        headEntity.setSheadphoto(infoEntity.getHeadphoto());
                        headEntity.setStime(SIMPLEDATEFORMAT.format(new Date()));
                        headEntity.setRnickname(entity.getSnickname());
                        headEntity.setRuserid(entity.getSuserid());

                        mAdapter.addFirstItem(headEntity);
                    }
                }));
    }

    @Override
    public void photos(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void camera(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void post(String content, List<String> files) {
        showProgressDialog(R.string.gl_wait_msg);
        // The list, counter and flag are thread-safe types because upload callbacks write them
        // while the background task reads them.
        final List<String> photos = Collections.synchronizedList(new ArrayList<>());
        final AtomicInteger count = new AtomicInteger(0);
        final AtomicBoolean failed = new AtomicBoolean(false);
        // tasks counts the uploads started; with null or empty files it stays 0, so the wait ends
        // at once and a text-only comment is sent.
        int tasks = 0;
        if (files != null && !files.isEmpty()) {
            for (String file : files) {
                tasks++;
                UploadFileHelper.upload(2, file, new SaveCallback() {
                    @Override
                    public void onSuccess(final String url) {
                        photos.add(url);
                        count.addAndGet(1);
                    }

                    @Override
                    public void onFailure(String uploadKey, OSSException exception) {
                        failed.set(true);
                        count.addAndGet(1);
                    }

                    @Override
                    public void onProgress(String uploadKey, int currentSize, int totalSize) {
                    }
                });
            }
        }

        // The wait runs on a background thread, so the UI thread is not held and callbacks
        // delivered on it can arrive.
        final int finalTasks = tasks;
        // Waits until count reaches finalTasks, then either reports failure or sends the comment.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // 等待全部上传回调结束
                while (finalTasks != count.get()) {

                }
                // Any single failed upload cancels the whole post, and URLs from uploads that did
                // succeed are dropped.
                if (failed.get()) {
                    // The dialog and toast are view work, so they are posted to the UI thread from
                    // doInBackground.
                    runOnUiThread(() -> {
                        removeProgressDialog();
                        showToast("图片上传失败", Toast.LENGTH_SHORT);
                    });
                    return null;
                }

                // Built only after every upload has reported back, so photos holds the URLs in
                // completion order rather than file order.
                final CircleSendRequestEntity params = new CircleSendRequestEntity();
                // The text, the photo URLs, the post rid and the current user's uid make up the
                // send request.
                params.setContent(content);
                params.setPhotos(photos);
                params.setRid(rid);
                params.setUserid(DrareViaApplication.getInstance().getCurrentUser().getUid());

                // The send request is issued from doInBackground, and its callbacks remove the
                // dialog and update the list.
                performRequest(mDataModel.attemptCircleSend(CircleDetailActivity.this, params,
                        new GSonRequest.Callback<ContentDetailResponseEntity>() {

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                removeProgressDialog();
                                showErrorMsg(volleyError);
                            }

                            @Override
                            public void onResponse(ContentDetailResponseEntity response) {
                                removeProgressDialog();
                                // On success the composer loses focus, the count is broadcast, and
                                // a local copy with photos is inserted at the top.
                                mReplyPhotoView.clearFocus();

                                int num = mCircleView.updateCommentNum();
                                sendUpdateCommentNumBroadcast(mFrom, mPosition, num + "");

                                UserInfoEntity infoEntity = DrareViaApplication.getInstance().getCurrentUser();

                                // Local copy built from the sent parameters and the current user,
                                // including the photo URLs, user id and official flag.
                                CircleCommentEntity headEntity = new CircleCommentEntity();
                                headEntity.setPhotos(params.getPhotos());
                                headEntity.setSconent(params.getContent());
                                headEntity.setSnickname(infoEntity.getNickname());
                                headEntity.setSheadphoto(infoEntity.getHeadphoto());
                                headEntity.setSuserid(params.getUserid());
                                headEntity.setStime(SIMPLEDATEFORMAT.format(new Date()));

                                headEntity.setIsofficial(infoEntity.getIsofficial());
                                mAdapter.addFirstItem(headEntity);
                                // After the insert the count is above 0, so the comments header
                                // becomes visible.
                                if (mAdapter != null) {
                                    if (mAdapter.getCount() > 0) {
                                        Log.d("res", "onResponse: mAdapter.getCount()=" + mAdapter.getCount());
                                        view.setVisibility(View.VISIBLE);
                                    } else {
                                        view.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        }));
                return null;
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result is passed to the composer, along with the request code that
        // photos or camera used.
        if (resultCode == RESULT_OK) {
            mReplyPhotoView.parseData(requestCode, data);
        }
    }

    /**
     * Maps the From value to a broadcast action and sends the position and count locally; any
     * other value, such as NONE, sends nothing.
     */
    private void sendUpdateCommentNumBroadcast(CircleView.From from, int position, String num) {
        Intent intent = null;
        // from must not be null, since a switch on a null enum throws NullPointerException.
        switch (from) {
            case HOME:
                intent = new Intent("update_comment_num_for_list");
                break;
            case UC:
                intent = new Intent("update_comment_num_for_uc");
                break;
            case POST:
                intent = new Intent("update_comment_num_for_post");
                break;
            case THREAD:
                intent = new Intent("update_comment_num_for_thread");
                break;
        }
        if (intent != null) {
            // Receivers read an int under ARGS_POSITION and a string under ARGS_NUM.
            intent.putExtra("ARGS_POSITION", position);
            intent.putExtra("ARGS_NUM", num);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public Intent makeDrillIntent(String which, String source) {
        Intent it = new Intent();
        it.putExtra("rid", which);
        it.putExtra("source", source);
        it.putExtra(EXTRA_FROM, CircleView.From.NONE);
        it.putExtra(EXTRA_POSITION, 0);
        return it;
    }

    /**
     * Leaves out EXTRA_POSITION, so mPosition reads as -1, and From.NONE means no count broadcast
     * is sent.
     */
    public static Intent makeIntent(Context context, String newRid) {
        Intent it = new Intent(context, CircleDetailActivity.class);
        it.putExtra("rid", newRid);
        it.putExtra(EXTRA_FROM, CircleView.From.NONE);
        return it;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            if (mAdapter.getCount() > 0) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes the reply box, clearing its text and restoring the composer;
        // a later one clears the composer's focus if it is showing; only then does the screen
        // close.
        if (mReplyView.getVisibility() == View.VISIBLE) {
            mReplyView.clearText();
            mReplyView.setVisibility(View.GONE);
            mReplyPhotoView.setVisibility(View.VISIBLE);
        } else {
            // Checks the composer's own visibility before falling through to the default back
            // handling.
            if (mReplyPhotoView.isReplyPhotoVisible()) {
                mReplyPhotoView.clearFocus();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Holds the activity so row clicks can reach its private reply fields and views.
     */
    private static class CommentAdapter extends ListBindAbleAdapter<CircleCommentEntity> {

        private CircleDetailActivity activity;

        public CommentAdapter(CircleDetailActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            // The row layout's root must be a CircleCommentView, because bindView casts to it.
            return inflater.inflate(R.layout.row_circle_comment_item, container, false);
        }

        @Override
        public void bindView(CircleCommentEntity item, final int position, View convertView) {
            CircleCommentView view = (CircleCommentView) convertView;
            view.bindTo(item, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.hasBound()) {
                        // position is the adapter's own index, with the list headers not counted,
                        // so getItem returns this row's comment.
                        activity.replyPosition = position;
                        CircleCommentEntity entity = activity.mAdapter.getItem(activity.replyPosition);
                        activity.mReplyPhotoView.setVisibility(View.GONE);
                        activity.mReplyView.setVisibility(View.VISIBLE);
                        // The reply box hint is formatted with the nickname of the comment's
                        // author.
                        activity.mReplyView.setHint(String.format("\u56de\u590d %s:", entity.getSnickname()));
                        activity.mReplyView.setRequestFocus();
                    }

                }
            });
        }
    }

    /**
     * Returns true, so every branch guarded by hasBound runs.
     */
    private boolean hasBound() {
        return true;
    }
}
