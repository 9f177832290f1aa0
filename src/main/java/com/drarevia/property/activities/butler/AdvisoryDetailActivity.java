/*
 * Shows one advisory post as the header of a comment list and lets the user write a reply with
 * text and photos. initialize reads rid, from and position from the launching intent, wires the
 * views, then calls obtainCircleData; pull-to-refresh calls obtainCircleData again after resetting
 * comParams. Each detail response becomes a CircleInfoEntity bound to the header CircleView, and
 * its comment list fills a new adapter. Replies come through the WritePhotoView listener into
 * post, which uploads each image and calls buildReply once every upload callback has counted in.
 */
package com.drarevia.property.activities.butler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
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
import com.drarevia.property.activities.circle.CircleUserCenterActivity;
import com.drarevia.property.activities.common.CircleCommentView;
import com.drarevia.property.activities.common.CircleView;
import com.drarevia.property.activities.common.reply.WritePhotoView;
import com.drarevia.property.activities.common.reply.WriteReplyView;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.AdvisoryDetailEntity;
import com.drarevia.property.entities.CircleCommentEntity;
import com.drarevia.property.entities.CircleInfoEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.CircleSendRequestEntity;
import com.drarevia.property.entities.request.CommenListEntity;
import com.drarevia.property.entities.request.ISCommentListRequestEntity;
import com.drarevia.property.models.butler.ButlerPageDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.UploadFileHelper;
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
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 详情页面   在该页面呈现详情数据和评论  可做点赞等操作
 */
public class AdvisoryDetailActivity extends XTActionBarActivity
        implements WriteReplyView.WriteReplyListener, Drillable, WritePhotoView.WriteReplyPhotoListener {
    private static final String TAG = "AdvisoryDetailActivity";
    private static final SimpleDateFormat SIMPLEDATEFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Both extra keys are written by makeIntent(context, rid, from, position) and read back in
     * initialize.
     */
    public static final String EXTRA_FROM = "extra.from";
    public static final String EXTRA_POSITION = "extra_position";
    private CommentAdapter mAdapter;
    private CircleView mCircleView;
    private TextView tvPraisenum ;
    private WriteReplyView mReplyView;
    private WritePhotoView mReplyPhotoView;
    private int replyPosition = 0;
    /**
     * Empty until initialize reads the "rid" extra, which keys both the detail request and the
     * comment parameters.
     */
    private String rid = "";
    /**
     * Volatile so that a write from one upload callback's thread is visible to whichever callback
     * thread later calls buildReply.
     */
    private volatile boolean uploadFailed;

    private ImageView mHeadPhotoView;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;

    private ButlerPageDataModel mDataModel = new ButlerPageDataModel();
    private ISCommentListRequestEntity mParams = new ISCommentListRequestEntity();
    /**
     * Holds the paging state: actiontype "first" makes obtainCircleData show the full loading
     * view, while a refresh switches it to "refresh".
     */
    private CommenListEntity     comParams = new  CommenListEntity();
    private View view ;
    private CircleView.From mFrom;
    private int mPosition;
    private int pagNum = 1;
    private int  pnumCount=0;
    /**
     * The from and position values go to CircleView.bindTo along with the detail, so the header
     * knows which list and row it was opened from.
     */
    public static Intent makeIntent(Context context, String rid, CircleView.From from, int position) {
        Intent intent = new Intent(context, AdvisoryDetailActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_POSITION, position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_circle_detail_v2);
        initialize();
    }

    /**
     * The rid check comes before any view work, so an intent without a rid finishes the activity
     * without sending a request.
     */
    private void initialize() {
        rid = getIntent().getStringExtra("rid");
        mFrom = (CircleView.From) getIntent().getSerializableExtra(EXTRA_FROM);
        // Defaults to -1 when absent, as with the two-argument makeIntent, which also leaves mFrom
        // null.
        mPosition = getIntent().getIntExtra(EXTRA_POSITION, -1) ;
        if (TextUtils.isEmpty(rid)) {
         // finish() does not end this method, so the return is needed to skip the setup below.
         finish();
         return;
        }
        mParams.setRid(rid);

        // Page size is 15 rows, and the "first" action type means only this initial load shows the
        // full loading view.
        comParams.setActiontype("first");
        comParams.setPagenum("1");
        comParams.setRid(rid);
        comParams.setRownum("15");



        getXTActionBar().setTitleText("\u8be6\u60c5");

        mReplyPhotoView = (WritePhotoView) findViewById(R.id.write_reply_photo);
        mReplyPhotoView.setListener(this);
        mReplyPhotoView.setVisibility(hasBound() ? View.VISIBLE : View.GONE);
        mReplyView = (WriteReplyView) findViewById(R.id.write_reply);
        mReplyView.setListener(this);

        // The detail view is built in code and added as a list header, so it scrolls with the
        // comments; the praise and avatar views are looked up now so listeners can be attached
        // once data arrives.
        mCircleView = new CircleView(this);
        tvPraisenum = (TextView) mCircleView.findViewById(R.id.praisenum_text);
        mHeadPhotoView = (ImageView) mCircleView.findViewById(R.id.headphoto_img) ;
        // ListView header views need AbsListView.LayoutParams, because the list casts its
        // children's layout params to that type.
        mCircleView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (hasBound()) {
            mCircleView.setCommentClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When validateUtil returns true, the comment box is not opened.
                    if (ValidateUtil.validateUtil(AdvisoryDetailActivity.this)) {
                        return;
                    }
                    // Swaps the composers: the text-only reply view is hidden and the photo
                    // composer is shown and focused; onBackPressed reverses this.
                    mReplyView.setVisibility(View.GONE);
                    mReplyPhotoView.setVisibility(View.VISIBLE);
                    mReplyPhotoView.setRequestFocus();
                }
            });

        }

        mAdapter = new CommentAdapter(this);
        final ListView listView = (ListView) findViewById(R.id.comment_list);
        // The header is added before setAdapter, which older Android versions require for header
        // views.
        listView.addHeaderView(mCircleView);
        listView.setAdapter(mAdapter);
        final PtrClassicFrameLayout ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);

        // The refresh indicator stays visible for at least 1000 ms, even if the request is queued
        // sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // refreshComplete runs right after the request is queued, not when its response
                // arrives, so the indicator's end depends on the minimum loading time.
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Going back to page 1 with actiontype "refresh" makes obtainCircleData
                        // skip the full-screen loading view during a pull-to-refresh.
                        pagNum = 1;
                        comParams.setActiontype("refresh");
                        comParams.setPagenum("1");
                        comParams.setRid(rid);
                        obtainCircleData();
                        ptrFrameLayout.refreshComplete();
                    }
                }, 100);
            }
        });

        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);

// 使用默认footer
        mLoadMoreListViewContainer.useDefaultFooter();

        // Shows the loading footer even while the first page is loading.
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);

        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500);
            }
        });

        // The photo composer starts hidden, overriding the visibility set earlier in initialize;
        // tapping the comment button shows it.
        mReplyPhotoView.setVisibility(View.GONE);
        obtainCircleData();

    }

    /**
     * Queues the detail request for rid through mDataModel. An error shows the error view with a
     * retry, and a response replaces both the header content and the comment rows.
     */
    private void obtainCircleData() {
        if ("first".equals(comParams.getActiontype())) {
            onShowLoadingView();
        }
            performRequest(mDataModel.attemptCircleDetail(AdvisoryDetailActivity.this, rid, new GSonRequest.Callback<AdvisoryDetailEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                // Reload calls this method with comParams unchanged, so a retry after a refresh
                // keeps the "refresh" action type and skips the loading view.
                onShowErrorView(error, new OnReloadListener() {
                    @Override
                    public void onReload() {
                        obtainCircleData();
                    }
                });
            }
            @Override
            public void onResponse(AdvisoryDetailEntity response) {
                onLoadingComplete();
                if (response != null) {
                    // Final so the avatar and praise click listeners below can capture the
                    // converted entity.
                    final  CircleInfoEntity info  = changeToCircleInfoEntity(response);
                    mCircleView.bindTo(info, true, mFrom, mPosition);
                    // The share icon and both counts are set INVISIBLE rather than GONE, so they
                    // keep their space and the header layout does not shift.
                    mCircleView.findViewById(R.id.share_img).setVisibility(View.INVISIBLE);
                    mCircleView.findViewById(R.id.cmmtnum_text).setVisibility(View.INVISIBLE);
                    mCircleView.findViewById(R.id.praisenum_text).setVisibility(View.INVISIBLE);
                    mHeadPhotoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UserInfoEntity user = DrareViaApplication.getInstance().getCurrentUser();
                            // Tapping the avatar does nothing when no user is signed in or when
                            // the post is the user's own; otherwise it opens that author's user
                            // center with uid and nickname.
                            if (user == null || info.getUserid().equals(user.getUid())) {
                                return;
                            }
                            if (ValidateUtil.validateUtil(AdvisoryDetailActivity.this)) {
                                return;
                            }
                            Intent intent = new Intent(AdvisoryDetailActivity.this, CircleUserCenterActivity.class);
                            intent.putExtra("extra.uid", info.getUserid());
                            intent.putExtra("extra.nickname", info.getNickname());
                            startActivity(intent);
                        }
                    });

                     // The praise view is disabled before the work is handed to CircleView, so
                     // further taps are ignored until it is enabled again; HOME is passed as the
                     // source, not mFrom.
                     tvPraisenum.setOnClickListener(view ->{
                         tvPraisenum.setEnabled(false);
                          mCircleView.initPraiseClickListener(info,CircleView.From.HOME,mPosition,tvPraisenum);

                     });

                    List<CircleCommentEntity> data = response.getList();
                    // Each response carries the full comment list, so it replaces the previous rows.
                    mAdapter = new CommentAdapter(AdvisoryDetailActivity.this);
                    ((ListView) findViewById(R.id.comment_list)).setAdapter(mAdapter);
                    // An empty list leaves the new adapter with no rows.
                    if (!data.isEmpty()) {
                        mAdapter.addItem(data);
                    }

                    // Ends the footer's loading state after each response, with both flags false.
                    mLoadMoreListViewContainer.loadMoreFinish(false, false);
                } else {
                    // A null response shows the empty view, whose retry calls this method again.
                    onShowEmptyView(() -> obtainCircleData());
                }
            }
        }));
    }
    /**
     * Copies thirteen fields one to one; any other CircleInfoEntity fields keep their default
     * values.
     */
    private CircleInfoEntity changeToCircleInfoEntity(AdvisoryDetailEntity entity){
        CircleInfoEntity info = new CircleInfoEntity();
           info.setCommunityname(entity.getCommunityname());
           info.setTitle(entity.getTitle());
           info.setContent(entity.getContent());
           info.setIsofficial(entity.getIsofficial());
           info.setCmmtnum(entity.getCmmtnum());
           info.setHeadphoto(entity.getHeadphoto());
           info.setIsmanager(entity.getIsmanager());
           info.setNickname(entity.getNickname());
           info.setPhotos(entity.getPhotos());
           info.setPointlevel(entity.getPointlevel());
           info.setPublishdate(entity.getPublishdate());
           info.setRid(entity.getRid());
           info.setUserid(entity.getUserid());

        return info;
    }


    private void obtainCommentListData() {
        if ("first".equals(comParams.getActiontype())) {
            onShowLoadingView();
        }
    }


    @Override
    public void photos(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void camera(int requestCode) {
        // No EXTRA_OUTPUT is set, so the captured image comes back only in the result intent
        // handed to parseData.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Each upload callback adds one to the counter, on success or failure, so the reply is built once
     * every file has reported back. A failed upload stops the reply and says so. With null or empty
     * uris, count stays 0 and there is no wait.
     */
    @Override
    public void post(final String msg, List<String> uris) {
        // The dialog stays up through the uploads; the failure path in buildReply removes it.
        showProgressDialog(R.string.gl_wait_msg);
        // Reset on each post, so a failure from an earlier post does not block this one.
        uploadFailed = false;
        // Synchronized because upload callbacks may add to it at the same time; keys are stored in
        // completion order, not in the order of uris.
        final List<String> photos = Collections.synchronizedList(new ArrayList<>());
        int count = 0;
        final AtomicInteger atomicInteger = new AtomicInteger(0);
        if (uris != null && !uris.isEmpty()) {
            // For example, with 3 uris the counter reaches 1, 2 and 3 across the callbacks, and
            // only the callback that sees 3 calls buildReply, whether earlier uploads succeeded or
            // failed.
            final int total = uris.size();
            for (String uri : uris) {
                count++;
                UploadFileHelper.upload(2, uri, new SaveCallback() {
                    @Override
                    public void onSuccess(String ossKey) {
                        photos.add(ossKey);
                        if (atomicInteger.addAndGet(1) == total) {
                            buildReply(msg, photos);
                        }
                    }

                    @Override
                    public void onFailure(String filePath, OSSException ossException) {
                        // Set before the counter increment, so the callback that reaches total
                        // sees the failure when buildReply reads the flag.
                        uploadFailed = true;
                        if (atomicInteger.addAndGet(1) == total) {
                            buildReply(msg, photos);
                        }
                    }

                    @Override
                    public void onProgress(String filePath, int bytesWritten, int totalSize) {

                    }
                });
            }
        }

        // Without images the reply is built at once; otherwise the last upload callback builds it.
        if (count == 0) {
            buildReply(msg, photos);
        }
    }

    /**
     * May run on an upload callback's thread. On any failed upload it removes the dialog and shows
     * a toast; otherwise it fills a CircleSendRequestEntity with the text, the uploaded keys, rid
     * and the current user's uid.
     */
    private void buildReply(String msg, List<String> photos) {
        if (uploadFailed) {
            // Dialog and toast calls are posted to the UI thread, since the caller may be an
            // upload callback.
            runOnUiThread(() -> {
                removeProgressDialog();
                showToast("图片上传失败", Toast.LENGTH_SHORT);
            });
            return;
        }
        CircleSendRequestEntity params = new CircleSendRequestEntity();
        params.setContent(msg);
        params.setPhotos(photos);
        params.setRid(rid);
        params.setUserid(DrareViaApplication.getInstance().getCurrentUser().getUid());
    }

    @Override
    public void postOther(String msg) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are parsed; a cancelled pick or capture is ignored.
        if (resultCode == RESULT_OK) {
            mReplyPhotoView.parseData(requestCode, data);
        }
    }

    /**
     * Maps the source list to its broadcast action and sends position and count as ARGS_POSITION
     * and ARGS_NUM; From values without a case, such as NONE, send nothing.
     */
    private void sendUpdateCommentNumBroadcast(CircleView.From from, int position, String num) {
        Intent i = null;
        switch (from) {
            case HOME:
                i = new Intent("update_comment_num_for_list");
                break;
            case UC:
                i = new Intent("update_comment_num_for_uc");
                break;
            case POST:
                i = new Intent("update_comment_num_for_post");
                break;
            case THREAD:
                i = new Intent("update_comment_num_for_thread");
                break;
        }
        if (i != null) {
            i.putExtra("ARGS_POSITION", position);
            i.putExtra("ARGS_NUM", num);
            LocalBroadcastManager.getInstance(this).sendBroadcast(i);
        }
    }

    @Override
    public Intent makeDrillIntent(String uid, String nick) {
        Intent i = new Intent();
        i.putExtra("rid", uid);
        i.putExtra("source", nick);
        i.putExtra(EXTRA_FROM, CircleView.From.NONE);
        i.putExtra(EXTRA_POSITION, 0);
        return i;
    }

    /**
     * Sets only rid, so initialize reads a null mFrom and a position of -1.
     */
    public static Intent makeIntent(Context context, String uid) {
        Intent i = new Intent(context, AdvisoryDetailActivity.class);
        i.putExtra("rid", uid);
        return i;
    }

    /**
     * Static nested class that keeps an explicit activity reference rather than an implicit outer
     * one.
     */
    private static class CommentAdapter extends ListBindAbleAdapter<CircleCommentEntity> {
        private AdvisoryDetailActivity activity;

        public CommentAdapter(AdvisoryDetailActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public View newView(LayoutInflater inflater, final int position, ViewGroup container) {
            // The row layout's root must be a CircleCommentView, because bindView casts the view
            // to that type.
            return inflater.inflate(R.layout.row_circle_comment_item, container, false);
        }

        @Override
        public void bindView(final CircleCommentEntity item, int pos, View view) {
            CircleCommentView ccv = (CircleCommentView) view;
            ccv.bindTo(item, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the text reply and returns to the photo composer, then clears the
        // composer's focus, and only after that leaves the activity.
        if (mReplyView.getVisibility() == View.VISIBLE) {
            mReplyView.clearText();
            mReplyView.setVisibility(View.GONE);
            mReplyPhotoView.setVisibility(View.VISIBLE);
        } else if (mReplyPhotoView.isReplyPhotoVisible()) {
            mReplyPhotoView.clearFocus();
        } else {
            super.onBackPressed();
        }
    }

    private boolean hasBound() {
        return true;
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
