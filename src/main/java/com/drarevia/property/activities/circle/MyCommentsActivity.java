/*
 * Shows a paged, pull-to-refresh list of one user's comments, for the user id in the "uid" intent
 * extra, and lets the user open or delete each one. All list loading goes through
 * requestRefreshListData, whose action type ("first", "refresh" or "load") decides whether the
 * list is cleared, which progress indicator is closed and what an empty page means. The
 * pull-to-refresh handler and the load-more handler both call it, and they share pNum as the next
 * page to ask for and pageCounts as the page total from the last response. A local broadcast
 * receiver is registered on resume and unregistered on destroy, and it reloads the first page when
 * a praise or comment count changes elsewhere. A tap opens CircleDetailActivity, and a confirmed
 * long press deletes the comment on the server before its row is removed.
 */
package com.drarevia.property.activities.circle;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.CircleView;
import com.drarevia.property.adapters.MyCommentsAdapter;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.MyCommentsResponseEntity;
import com.drarevia.property.entities.request.DeleteRequestEntity;
import com.drarevia.property.entities.request.UserInfoListRequestEntity;
import com.drarevia.property.models.circle.MyCommentsDeleteModel;
import com.drarevia.property.models.circle.MyCommentsModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyCommentsActivity extends XTActionBarActivity implements OnReloadListener {
    private static final String TAG = MyCommentsActivity.class.getSimpleName();
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private MyCommentsAdapter myCommentsAdapter;
    private ListView mCircleList;

    /**
     * Backing list shared by reference with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<MyCommentsResponseEntity.MyCommentsResponse> mResponseList = new ArrayList<>();
    MyCommentsResponseEntity.MyCommentsResponse selectedComment;
    /**
     * Created once in onResume; a non-null value means both filters are already registered.
     */
    private Receiver mReceiver;
    private MyCommentsModel mDataModel = new MyCommentsModel();
    private MyCommentsDeleteModel mDeleteDataModel = new MyCommentsDeleteModel();
    /**
     * Sent as the userid of every list request; getStringExtra gives null when the extra is
     * absent.
     */
    private String strUid;
    /**
     * Next page for load-more; reset to 1 on refresh and incremented after each non-empty page, so
     * it is 2 once page 1 has loaded.
     */
    private int pNum = 1;
    /**
     * Page total worked out from the server's total row count; 0 until the first response arrives.
     */
    private int pageCounts = 0;

    @Override
    public String setTag() {return TAG;   }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_myself_post);
        strUid = getIntent().getStringExtra("uid");
        initActionBar();
        initView();
        // The views must exist before this call, because its callbacks use mPtrFrameLayout and
        // loadMoreListViewContainer; "first" also brings up the full-screen loading view.
        requestRefreshListData("first", "15", 1);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onEvent(MyCommentsActivity.this,"myfollow");
        // Guard so that resuming again does not register the same receiver twice; it stays
        // registered until onDestroy.
        if (mReceiver == null) {
            this.mReceiver = new Receiver(this);
            Log.d("BroadcastReceiver", "register Receiver");

            // One receiver object registered once per action; the single unregister call in
            // onDestroy removes both registrations.
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("update_praise_num_for_thread"));
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("update_comment_num_for_thread"));
        }
        super.onResume();
    }

    private void initView() {
        mCircleList = (ListView) findViewById(R.id.listView);
        // The adapter reads mResponseList directly, so every later change to that list only needs
        // a notify.
        myCommentsAdapter = new MyCommentsAdapter(this, mResponseList);
        mCircleList.setAdapter(myCommentsAdapter);
        mCircleList.setDividerHeight(0);
        mCircleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedComment = (MyCommentsResponseEntity.MyCommentsResponse) parent.getItemAtPosition(position);
                // The detail screen is opened by the comment's rid, with THREAD as its origin and
                // the tapped position passed along.
                Intent i = new Intent(MyCommentsActivity.this, CircleDetailActivity.class);
                i.putExtra("rid", selectedComment.getRid());
                i.putExtra("extra.from", CircleView.From.THREAD);
                i.putExtra("extra_position", position);
                startActivity(i);
            }
        });
        mCircleList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDialogs (position);
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
        initRefreshView();
    }

    /**
     * position is captured by both callbacks: the row at that index is read when the user
     * confirms, and the same index is removed when the server answers.
     */
    private void showDialogs(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.prompt_delete_my_comment));
        builder.setNegativeButton(getResources().getString(R.string.action_cancel_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getResources().getString(R.string.action_sure_btn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        MyCommentsActivity.this.showProgressDialog();
                        MyCommentsResponseEntity.MyCommentsResponse response =  mResponseList.get(position);
                        DeleteRequestEntity myCommentRequestEntity = new DeleteRequestEntity();
                        // The delete request sends the comment's postid as rid, while the detail
                        // screen is opened with getRid.
                        myCommentRequestEntity.setRid(response.getPostid());
                        Request<?> request = mDeleteDataModel.attemptMyCommentsDelete(MyCommentsActivity.this, myCommentRequestEntity, new GSonRequest.Callback<Object>() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                removeProgressDialog();
                                showErrorMsg(error);
                            }

                            @Override
                            public void onResponse(Object response) {
                                removeProgressDialog();
                                // On success the row is removed locally instead of reloading, so
                                // pNum and pageCounts keep their values.
                                mResponseList.remove(position);
                                myCommentsAdapter.notifyDataSetChanged();
                            }
                        });
                        MyCommentsActivity.this.performRequest(request);
                    }
                });
        builder.show();
    }

    /**
     * Sends one page request; "first" is the initial or retry load, "refresh" comes from pulling
     * down and "load" from reaching the list end, and the callbacks merge the results according to
     * the same actionType.
     */
    private void requestRefreshListData(final String actionType, String strRowNum, int pageNum) {
        if (actionType.equals("first")) {
            onShowLoadingView();
        }
        UserInfoListRequestEntity requestEntity = new UserInfoListRequestEntity();
        requestEntity.setUserid(strUid);
        // Page size is fixed at 15 rows, the same 15 that is compared below to decide whether more
        // pages may follow.
        requestEntity.setRownum("15");
        requestEntity.setActiontype(actionType);
        requestEntity.setPagenum(pageNum + "");
        performRequest(mDataModel.attemptMyComments(this, requestEntity, new GSonRequest.Callback<MyCommentsResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                // Closes whichever indicator this action used: the load-more footer for "load",
                // the pull-to-refresh header otherwise.
                if (actionType.equals("load")) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                } else {
                    mPtrFrameLayout.refreshComplete();
                }
                // The retry in the error view starts again from page 1 as a "first" load.
                onShowErrorView(error, new OnReloadListener() {
                    @Override
                    public void onReload() {
                        requestRefreshListData("first", "15", 1);
                    }
                });
            }

            @Override
            public void onResponse(MyCommentsResponseEntity response) {
                if (actionType.equals("first")) {
                    onLoadingComplete();
                }
                // Example: if the total row count gives 3 pages, load-more keeps asking while pNum
                // is 2 or 3 and stops once pNum reaches 4.
                pageCounts = StringUtils.getAllPageNum(response.getAllrownum());
                if (response.getList() != null && response.getList().size() > 0) {
                    if (actionType.equals("first") || actionType.equals("refresh")) {
                        mResponseList.clear();
                        // the list now holds page 1 again
                        pNum = 1;
                    }
                    // Load-more pages are appended after the existing rows; "first" and "refresh"
                    // pages replace them, since the list was cleared just above.
                    mResponseList.addAll(response.getList());
                    if (myCommentsAdapter != null) {
                        myCommentsAdapter.notifyDataSetChanged();
                    } else {
                        myCommentsAdapter = new MyCommentsAdapter(MyCommentsActivity.this, mResponseList);
                        mCircleList.setAdapter(myCommentsAdapter);
                    }
                    // The second argument is true only when the page came back full: 15 rows means
                    // another page may exist, while 10 rows ends load-more.
                    loadMoreListViewContainer.loadMoreFinish(false, Integer.parseInt("15") <= response.getList().size() ? true : false);
                    // Advances to the next page number, which onLoadMore sends with its next
                    // request.
                    pNum++;
                    mCircleList.setDividerHeight(0);
                } else {
                    // An empty page means something different for each action: no comments at all
                    // on the first load, end of data on load-more, and an emptied list on refresh.
                    if (actionType.equals("first")) {
                        onShowEmptyView(MyCommentsActivity.this);
                    } else if (actionType.equals("load")) {
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    } else if (actionType.equals("refresh")) {
                        mResponseList.clear();
                        if (myCommentsAdapter != null) {
                            myCommentsAdapter.notifyDataSetChanged();
                        }
                        mPtrFrameLayout.refreshComplete();
                    }
                }
                // Completes the pull-to-refresh header after any successful response, whatever the
                // action type.
                mPtrFrameLayout.refreshComplete();
            }
        }));
    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // optional settings
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh can start only when the list cannot scroll further up, that is,
                // when it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mCircleList, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pNum = 1;
                // With no rows yet, the pull is treated as a "first" load, so the full-screen
                // loading and empty views are used instead of the refresh path.
                if(mResponseList.size() != 0) {
                    requestRefreshListData("refresh", "15", 1);
                } else {
                    requestRefreshListData("first", "15", 1);
                }
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(final LoadMoreContainer loadMoreContainer) {
                // Load-more does nothing while the list is empty; after that it asks for pNum
                // until pNum passes pageCounts, then ends the footer with no more data.
                if (mResponseList.size() != 0) {
                    if (pNum <= pageCounts) {
                        requestRefreshListData("load", "15", pNum);
                    } else {
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    }
                }
            }
        });
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_my_comments);
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if onResume registered the receiver at some point.
        if (mReceiver != null) {
            Log.d("BroadcastReceiver", "unregister Receiver");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onReload() {
        // Restarts from page 1 as a "first" load, the same as the retry in the error view.
        requestRefreshListData("first", "15", 1);
    }

    /**
     * Static and holding the activity only weakly, so a registered receiver does not keep the
     * activity alive.
     */
    private static class Receiver extends BroadcastReceiver {
        private WeakReference<MyCommentsActivity> mActivity;

        public Receiver(MyCommentsActivity activity) {
            mActivity = new WeakReference<MyCommentsActivity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("BroadcastReceiver", action);

            // Both actions only check that a position of 0 or more was sent, then reload the first
            // page instead of updating the one row.
            if ("update_praise_num_for_thread".equals(action)) {
                intent.getStringExtra("ARGS_NUM");
                int position = intent.getIntExtra("ARGS_POSITION", -1);
                if (position >= 0) {
                    mActivity.get().requestRefreshListData("first", "15", 1);
                }
            } else if ("update_comment_num_for_thread".equals(action)) {
                int position = intent.getIntExtra("ARGS_POSITION", -1);
                if (position >= 0) {
                    mActivity.get().requestRefreshListData("first", "15", 1);
                }
            }
        }
    }
}
