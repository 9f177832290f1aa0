/*
 * Shows the signed-in user's own circle posts, taken from the "uid" extra, as a paged list with
 * pull-to-refresh, load-more, opening a post and deleting it. Every fetch goes through
 * requestRefreshListData, whose action type ("first", "refresh" or "load") decides which loading
 * indicator to close and whether the adapter is cleared before rows are appended. The pNum and
 * pageCounts fields are shared by the response callback and the load-more handler to track the
 * next page and the last page. A local broadcast receiver patches praise and comment counts into
 * the rows, keyed by the adapter position that each row passes to the detail screen.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.CircleView;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.CircleInfoEntity;
import com.drarevia.property.entities.CircleListEntity;
import com.drarevia.property.entities.request.DeleteRequestEntity;
import com.drarevia.property.entities.request.UserInfoListRequestEntity;
import com.drarevia.property.models.circle.MyPostDeleteModel;
import com.drarevia.property.models.circle.MyPostModel;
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
import java.util.List;

/**
 * Hosts the list and owns the page counters; it is its own OnReloadListener, so a reload restarts
 * paging from the first page.
 */
public class MyPostActivity extends XTActionBarActivity implements OnReloadListener {
    private static final String TAG = MyPostActivity.class.getSimpleName();

    private ListView mCircleList;
    private MyPostAdapter myPostAdapter;

    /**
     * Holds the request models for fetching pages and for deleting a post; both are reused for
     * every request this screen makes.
     */
    private MyPostModel mDataModel = new MyPostModel();
    private MyPostDeleteModel mDeleteDataModel = new MyPostDeleteModel();

    /**
     * Next page to request; it starts at 1 and goes up by one after each response that brings
     * rows.
     */
    private int pNum = 1;
    /**
     * Last page number, recomputed from the total row count in every successful response; it stays
     * 0 until the first one arrives.
     */
    private int pageCounts = 0;

    private LoadMoreListViewContainer loadMoreListViewContainer;

    private String strUid;

    private PtrClassicFrameLayout mPtrFrameLayout;

    /**
     * Stays null until the first onResume, which is how that method knows it has already
     * registered the receiver.
     */
    private Receiver mReceiver;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setXTContentView(R.layout.activity_myself_post);

        strUid = getIntent().getStringExtra("uid");

        // Starts the first page at once, with the full-screen loading view.
        requestRefreshListData("first", "15", 1);

        initActionBar();

        initView();
    }

    /**
     * Only actionType changes the behaviour; rowNum is ignored, and the page parameter shadows the
     * pNum field, so the field is changed only through MyPostActivity.this.
     */
    private void requestRefreshListData(final String actionType, final String rowNum, final int pNum) {
        if (actionType.equals("first")) {
            onShowLoadingView();
        }

        UserInfoListRequestEntity requestEntity = new UserInfoListRequestEntity();
        requestEntity.setUserid(strUid);
        // The page size sent is fixed at 15, the same number the has-more check in onResponse
        // compares with.
        requestEntity.setRownum("15");
        requestEntity.setActiontype(actionType);
        requestEntity.setPagenum("" + pNum);

        // Builds the request and hands it to performRequest; each callback first closes whichever
        // indicator the action type opened.
        final Request initRequest = mDataModel.attemptMyPost(this, requestEntity, new GSonRequest.Callback<CircleListEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                // When loading more fails, the footer is told more data still exists, so scrolling
                // can retry the same page, because pNum was not advanced.
                if (actionType.equals("load")) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                } else {
                    mPtrFrameLayout.refreshComplete();
                }
                // Retrying from the error view starts over at page 1, with the full-screen loading
                // view.
                onShowErrorView(error, new OnReloadListener() {
                    @Override
                    public void onReload() {
                        MyPostActivity.this.pNum = 1;
                        requestRefreshListData("first", "15", 1);
                    }
                });
            }

            @Override
            public void onResponse(CircleListEntity response) {
                if (actionType.equals("first")) {
                    onLoadingComplete();
                }

                // A row count that fits on two pages gives pageCounts of 2, so load-more stops
                // once pNum goes past 2.
                pageCounts = StringUtils.getAllPageNum(response.getAllrownum());
                Log.d("res", response.getAllrownum());

                List<CircleInfoEntity> items = response.getList();
                if (items != null && !items.isEmpty()) {
                    // "first" and "refresh" drop the old rows; an empty refresh result clears
                    // them below.
                    if ("refresh".equals(actionType) || "first".equals(actionType)) {
                        myPostAdapter.clear();

                        mPtrFrameLayout.refreshComplete();
                    }

                    // A full page of 15 rows leaves the footer able to load more; a short page of,
                    // say, 9 rows marks the end.
                    loadMoreListViewContainer.loadMoreFinish(false, items.size() >= Integer.parseInt("15"));

                    // Advanced before the rows are added, so after the first page pNum is 2 and
                    // the next load-more asks for page 2.
                    MyPostActivity.this.pNum++;

                    myPostAdapter.addItem(items);
                } else {
                    // With no rows, "first" shows the empty view, "load" closes the footer with no
                    // more data, and "refresh" empties the list.
                    if ("first".equals(actionType)) {
                        onShowEmptyView(MyPostActivity.this);
                        mPtrFrameLayout.refreshComplete();
                    } else if (actionType.equals("load")) {
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    } else if (actionType.equals("refresh")) {
                        myPostAdapter.clear();
                        mPtrFrameLayout.refreshComplete();
                    }
                }
            }
        });

        performRequest(initRequest);
    }

    /**
     * Must run before any row is bound or any list callback fires, because the adapter and the
     * refresh views are created here.
     */
    private void initView() {
        mCircleList = (ListView) findViewById(R.id.listView);

        myPostAdapter = new MyPostAdapter(this);

        mCircleList.setAdapter(myPostAdapter);

        initRefreshView();
    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);

        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Keeps the pull-to-refresh header visible for at least one second, even when the response
        // arrives sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top, so pulling
                // down in the middle of the list just scrolls it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mCircleList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always goes back to page 1; an empty list uses "first", so an empty
                // result can show the empty view again.
                pNum = 1;
                if (myPostAdapter.getCount() != 0) {
                    requestRefreshListData("refresh", "15", 1);
                } else {
                    requestRefreshListData("first", "15", 1);
                }
            }
        });

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Does nothing while the list is empty, since the first page, or its empty view,
                // is still pending.
                if (myPostAdapter.getCount() != 0) {
                    // Once pNum passes the last page, for example 3 with pageCounts of 2, the
                    // footer is closed without sending a request.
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
        getXTActionBar().setTitleText(R.string.activity_title_my_post);
    }

    /**
     * Restarts at page 1 without resetting the pNum field; the field goes up again from its
     * current value on the next response with rows.
     */
    @Override
    public void onReload() {
        requestRefreshListData("first", "15", 1);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "mycircle");
        // One receiver is kept for both actions and registered once, on the first resume.
        if (mReceiver == null) {
            mReceiver = new Receiver(this);
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("update_praise_num_for_post"));
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("update_comment_num_for_post"));
        }
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver removes the receiver from both of its action filters in one call.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * Binds each post to the row layout, which is a CircleView, and wires up opening, praising and
     * long-press deletion of that post.
     */
    private class MyPostAdapter extends ListBindAbleAdapter<CircleInfoEntity> {
        public MyPostAdapter(Context context) {
            super(context);
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            return inflater.inflate(R.layout.row_circle_item, container, false);
        }

        @Override
        public void bindView(final CircleInfoEntity item, final int position, final View view) {
            CircleView circleView = (CircleView) view;
            circleView.bindTo(getItem(position), false, CircleView.From.NONE, position, false);
            // The position sent to the detail screen is the one the receiver later uses to find
            // the row to update.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(CircleDetailActivity.makeIntent(getContext(), item.getRid(), CircleView.From.POST, position));
                }
            });

            final TextView commentNumText = (TextView) view.findViewById(R.id.cmmtnum_text);
            final TextView praiseNumText = (TextView) view.findViewById(R.id.praisenum_text);
            TextView typeText = (TextView) view.findViewById(R.id.type_text);
            typeText.setVisibility(View.VISIBLE);
            typeText.setText(item.getTypename());

            // One listener serves both count views and tells them apart by view id.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.cmmtnum_text:
                            getContext().startActivity(CircleDetailActivity.makeIntent(getContext(), item.getRid(), CircleView.From.HOME, position));
                            break;
                        case R.id.praisenum_text:
                            // The praise view is disabled before CircleView's praise handling is
                            // given that same view, which blocks repeated taps while it runs.
                            praiseNumText.setEnabled(false);
                            CircleView mCircleView = (CircleView) view;
                            mCircleView.initPraiseClickListener(getItem(position), CircleView.From.NONE, position, praiseNumText);
                            break;
                    }
                }
            };

            commentNumText.setOnClickListener(onClickListener);
            praiseNumText.setOnClickListener(onClickListener);

            // Returning true consumes the long press, so releasing it does not also fire the row's
            // click listener that opens the post.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(getContext().getResources().getString(R.string.prompt_delete_my_comment));
                    builder.setNegativeButton(getContext().getResources().getString(R.string.action_cancel_btn),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.setPositiveButton(getContext().getResources().getString(R.string.action_sure_btn),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    showProgressDialog();

                                    DeleteRequestEntity requestEntity = new DeleteRequestEntity();
                                    requestEntity.setRid(item.getRid());

                                    // The row is removed only after the server confirms; on
                                    // failure the list is left as it was and the error is shown.
                                    Request request = mDeleteDataModel.attemptMyPostDelete(MyPostActivity.this, requestEntity, new GSonRequest.Callback<Object>() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            removeProgressDialog();
                                            showErrorMsg(error);
                                        }

                                        @Override
                                        public void onResponse(Object response) {
                                            removeProgressDialog();
                                            // Removing a row shifts every later row up by one, so
                                            // the positions captured by bindings made before this
                                            // change no longer match.
                                            removeItem(item);
                                            notifyDataSetChanged();
                                        }
                                    });
                                    performRequest(request);
                                }
                            });
                    builder.show();
                    return true;
                }
            });
        }
    }

    /**
     * Static and holding the activity only through a WeakReference, so registration with
     * LocalBroadcastManager does not keep the activity strongly reachable.
     */
    private static class Receiver extends BroadcastReceiver {
        private WeakReference<MyPostActivity> mActivity;

        public Receiver(MyPostActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("update_praise_num_for_post".equals(action)) {
                String status = intent.getStringExtra("ARGS_STATUS");
                String num = intent.getStringExtra("ARGS_NUM");
                // -1 is the default when the extra is missing, and the check below then ignores
                // the broadcast.
                int position = intent.getIntExtra("ARGS_POSITION", -1);
                if (position >= 0) {
                    MyPostActivity activity = mActivity.get();
                    // The count is written into the adapter's item itself, and
                    // notifyDataSetChanged then rebinds the visible rows, so the new praise state
                    // and count appear in the row.
                    CircleInfoEntity item = activity.myPostAdapter.getItem(position);
                    item.setIspraise(status);
                    item.setPraisenum(num);
                    activity.myPostAdapter.notifyDataSetChanged();
                }
            } else if ("update_comment_num_for_post".equals(action)) {
                String num = intent.getStringExtra("ARGS_NUM");
                int position = intent.getIntExtra("ARGS_POSITION", -1);
                if (position >= 0) {
                    MyPostActivity activity = mActivity.get();
                    CircleInfoEntity item = activity.myPostAdapter.getItem(position);
                    item.setCmmtnum(num);
                    activity.myPostAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
