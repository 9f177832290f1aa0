/*
 * Shows a paged list of community live items inside a fragment, fetched from the server through
 * LiveFragmentCommunityModel, with pull-to-refresh and load-more. onCreateView inflates the view
 * once and starts a "first" load whenever the application's community id differs from the one last
 * loaded. requestRefreshCommData sends a "first", "refresh" or "load" request, and its callback
 * updates the adapter, the page counters and the refresh header or load-more footer. The fields
 * mCommActivitiesList, currentPage and MaxPage are shared between that callback and the refresh
 * and load-more handlers. Tapping a row opens LiveCommDetailActivity for a result, and setChange
 * later writes the returned comment count back into that row.
 */
package com.drarevia.property.activities.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.BaseFragment;
import com.drarevia.property.base.XTBaseActivity;
import com.drarevia.property.entities.LiveCommunityResponseEntity;
import com.drarevia.property.entities.request.LiveCommunityRequestEntity;
import com.drarevia.property.models.live.LiveFragmentCommunityModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that keeps its inflated view between view recreations and reloads only when the
 * selected community changes.
 */
public class LiveCommFragment extends BaseFragment {

    private final static String TAG = LiveCommFragment.class.getSimpleName();
    private Context mContext;
    /**
     * 模型类
     */
    private LiveFragmentCommunityModel mCommModel = new LiveFragmentCommunityModel();

    private ListView mList ;
    private LiveCommunityAdapter communityAdapter;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrameLayout;

    private LinearLayout mProgressContainer;
    private ImageView mProgress;
    private TextView mTypeImg;

    private View rootView;
    /**
     * Holds only the rows of the latest "first" or "refresh" page, because "load" pages go
     * straight to the adapter. Its emptiness decides whether pull-to-refresh and load-more send a
     * request.
     */
    private List<LiveCommunityResponseEntity.LiveCommunityResponse> mCommActivitiesList = new ArrayList<>();

    /**
     * The next page number a "load" request will ask for. It starts at 2 because page 1 always
     * comes from a "first" or "refresh" request, and it is set back to 2 after each of those.
     * MaxPage, declared below, is the page count worked out from the server's total row count.
     */
    private int currentPage = 2;
    //页数设置
    private int MaxPage;
    /**
     * Last community id this fragment loaded for. It is compared with the application's value on
     * every onCreateView.
     */
    private String communityId = "";

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static LiveCommFragment newInstance() {
        Bundle args = new Bundle();
        LiveCommFragment fragment = new LiveCommFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached, so initView runs only on the first onCreateView of this instance.
        // Later calls reuse the same list and adapter.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_live_child, container, false);
            initView();
        }
        // A changed community id triggers a fresh first page of 15 rows, even when the cached view
        // is reused.
        if (!communityId.equals(DrareViaApplication.getInstance().getCommunityId())){
            communityId = DrareViaApplication.getInstance().getCommunityId();
            requestRefreshCommData("first","15",1);
        }
        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        mList = (ListView) rootView.findViewById(R.id.listView);
        communityAdapter = new LiveCommunityAdapter(mContext);
        mList.setAdapter(communityAdapter);
        // Stores the row's rid, its position and the value "3" in the application object before
        // opening the detail screen. The result, request code 1001, goes to the current activity,
        // which is expected to pass the returned intent to setChange.
        mList.setOnItemClickListener((parent, view, position, id) -> {
            LiveCommunityResponseEntity.LiveCommunityResponse response = (LiveCommunityResponseEntity.LiveCommunityResponse) parent.getItemAtPosition(position);
            if (response != null) {
                String rid = response.getRid();
                DrareViaApplication.getInstance().setLiveIcon("3");
                DrareViaApplication.getInstance().setLiveId(rid);
                DrareViaApplication.getInstance().setChange(String.valueOf(position));
                Intent intent = LiveCommDetailActivity.makeIntent(mContext, rid, position);
                getCurrentActivity().startActivityForResult(intent, 1001);
            }
        });

        mProgressContainer = (LinearLayout) rootView.findViewById(R.id.progress_container);
        mProgress = (ImageView) rootView.findViewById(R.id.progress);
        mTypeImg = (TextView) rootView.findViewById(R.id.type_text);

        initRefreshView();
    }

    /**
     * Expects the "position" and "retCommentNum" extras from the detail screen, with position
     * defaulting to -1 when it is absent. The adapter is notified in every case so the row redraws
     * with the new comment count.
     */
    public void setChange(Intent data) {
        int position = data.getIntExtra("position", -1);
        String retCommentNum = data.getStringExtra("retCommentNum");
        LiveCommunityResponseEntity.LiveCommunityResponse item = communityAdapter.getItem(position);
        if (item != null) {
            item.setCommentnum(retCommentNum);
        }
        communityAdapter.notifyDataSetChanged();
    }

    /**
     * actionType selects the flow ("first", "refresh" or "load"), row is the page size sent as a
     * string, and page is 1-based. The status image is hidden first so a previous empty or error
     * state does not stay on screen.
     */
    private void requestRefreshCommData(final String actionType, final String row, int page) {
        mTypeImg.setVisibility(View.GONE);
        // Only a first load uses the full-screen progress overlay; refresh and load rely on the
        // pull header and the load-more footer.
        if (actionType.equals("first")) {
            onShowLoadingView();
        }
        LiveCommunityRequestEntity requestEntity = new LiveCommunityRequestEntity();
        requestEntity.setActiontype(actionType);
        requestEntity.setPagenum(String.valueOf(page));
        requestEntity.setRownum(row);

        // The request is built by the model and then run through the host activity's
        // performRequest, so the host activity must be an XTBaseActivity or the cast fails.
        Request request = mCommModel
                .attemptConvenience(mContext, requestEntity,
                        new GSonRequest.Callback<LiveCommunityResponseEntity>() {
                            @Override
                            public void onResponse(LiveCommunityResponseEntity response) {
                                mPtrFrameLayout.setVisibility(View.VISIBLE);
                                if (actionType.equals("first")) {
                                    onLoadingComplete();
                                }
                                // Assumes getList() never returns null; an empty list goes to the
                                // per-action switch below.
                                if (response.getList().size() != 0) {
                                    // A "load" response is appended rather than replacing rows,
                                    // and the page counter advances only while pages remain.
                                    if (actionType.equals("load")) {
                                        communityAdapter.addItem(response.getList());
                                        // Example: with MaxPage 3, a load of page 2 sets
                                        // currentPage to 3 and keeps load-more on. The next load
                                        // of page 3 leaves currentPage at 3 and turns load-more
                                        // off.
                                        if (currentPage < MaxPage) {
                                            currentPage++;
                                            loadMoreListViewContainer.loadMoreFinish(false, true);
                                        } else {
                                            currentPage = MaxPage;
                                            loadMoreListViewContainer.loadMoreFinish(false, false);
                                        }
                                    } else {
                                        // This branch handles both "first" and "refresh". Both
                                        // replace the whole list with page 1.
                                        int allRow = 0;
                                        int pageSize = 0;
                                        // allRow and pageSize stay 0 when the total is missing or
                                        // empty. A total that is not numeric makes parseInt throw.
                                        if (response.getAllrownum() != null && !"".equals(response.getAllrownum())) {
                                            allRow = Integer.parseInt(response.getAllrownum());
                                            pageSize = Integer.parseInt("15");
                                        }
                                        // 没有总条数时页大小为0，不能做除法
                                        if (pageSize == 0) {
                                            MaxPage = 0;
                                        } else if (allRow % pageSize > 0) {
                                            // Ceiling division: allRow 31 with pageSize 15 gives
                                            // 31 % 15 = 1, so MaxPage = 2 + 1 = 3.
                                            MaxPage = (allRow / pageSize) + 1;
                                        } else {
                                            // allRow 30 divides evenly, so MaxPage = 30 / 15 = 2.
                                            MaxPage = (allRow / pageSize);
                                        }
                                        // The backing list is refilled before the adapter, because
                                        // the refresh and load-more handlers check this list.
                                        mCommActivitiesList.clear();
                                        mCommActivitiesList.addAll(response.getList());
                                        mPtrFrameLayout.refreshComplete();
                                        currentPage = 2;
                                        // More pages are offered only when the total exceeds one
                                        // page: 15 rows gives false, 16 gives true.
                                        loadMoreListViewContainer.loadMoreFinish(false, allRow > pageSize);
                                        communityAdapter.clear();
                                        communityAdapter.addItem(mCommActivitiesList);
                                    }
                                } else {
                                    // An empty page is handled by action type. A first load shows
                                    // the empty image and retries when tapped. A refresh clears
                                    // the rows and closes the header. A load turns off further
                                    // load-more.
                                    switch (actionType) {
                                        case "first":
                                            mPtrFrameLayout.setVisibility(View.GONE);
                                            mTypeImg.setVisibility(View.VISIBLE);
                                            mTypeImg.setBackgroundResource(R.drawable.empty_img);
                                            mTypeImg.setOnClickListener(v ->
                                                    requestRefreshCommData("first", "15", 1));
                                            break;
                                        case "refresh":
                                            communityAdapter.clear();
                                            mPtrFrameLayout.refreshComplete();
                                            break;
                                        case "load":
                                            loadMoreListViewContainer.loadMoreFinish(false, false);
                                            break;
                                    }
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure, a first load swaps the list for a tappable error
                                // image that retries the first request. Refresh and load only
                                // close their indicators.
                                if (actionType.equals("first")) {//错误事件
                                    //隐藏加载中
                                    onLoadingComplete();
                                    mPtrFrameLayout.setVisibility(View.GONE);
                                    mTypeImg.setVisibility(View.VISIBLE);
                                    mTypeImg.setBackgroundResource(R.drawable.error_img);
                                    mTypeImg.setOnClickListener(v -> requestRefreshCommData("first", "15", 1));
                                } else if (actionType.equals("refresh")) {
                                    mPtrFrameLayout.refreshComplete();
                                } else if (actionType.equals("load")) {
                                    // hasMore stays true and currentPage was not advanced, so the
                                    // next load-more retries the same page.
                                    loadMoreListViewContainer.loadMoreFinish(false, true);
                                }
                            }
                        });
        ((XTBaseActivity) getActivity()).performRequest(request);
    }

    /**
     * Requires the progress view's background to be an AnimationDrawable. The animation starts
     * only if it is not already running.
     */
    private void onShowLoadingView() {
        mProgressContainer.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mProgress.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();//动画开始
        }
    }

    /**
     * Counterpart of onShowLoadingView: hides the overlay and stops the animation only if it is
     * running.
     */
    private void onLoadingComplete() {
        mProgressContainer.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mProgress.getBackground();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();//动画停止
        }
    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        // 默认显示进度条。
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);

        // Keeps the refresh header visible for at least 1000 ms, even when the response arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        // Ties the header's "last updated" time to this fragment instance.
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no rows loaded, the header is closed at once and no request is sent.
                if (mCommActivitiesList.size() != 0) {
                    requestRefreshCommData("refresh", "15", 1);
                } else {
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more needs a first page already loaded; otherwise it is switched off
                // without a request.
                if (mCommActivitiesList.size() != 0) {
                    requestRefreshCommData("load", "15", currentPage);
                } else {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                }
            }
        });
    }

    /**
     * Static adapter: newView inflates a row layout and bindView fills it from the item at that
     * position.
     */
    private static class LiveCommunityAdapter extends ListBindAbleAdapter<LiveCommunityResponseEntity.LiveCommunityResponse> {

        private final int width;
        private final int height;


        public LiveCommunityAdapter(Context context) {
            super(context);

            width = CommonUtils.dip2px(context,360f);
            height = CommonUtils.dip2px(context,180f);
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            return inflater.inflate(R.layout.row_live_comm_list_item, container, false);
        }

        @Override
        public void bindView(LiveCommunityResponseEntity.LiveCommunityResponse item, int position, View view) {
            // A new holder is built on every bind, so the four view lookups repeat each time a row
            // is bound.
            ViewHolder holder = new ViewHolder(view);

            // Reads the row through getItem(position) and skips binding when that returns null.
            LiveCommunityResponseEntity.LiveCommunityResponse item1 = getItem(position);
            if (item1 != null) {
                holder.name.setText(item1.getTitle());
                holder.num.setText(item1.getCommentnum());

                // An empty or null publish time is shown as it is; otherwise
                // StringUtils.getNewDate formats it.
                if (TextUtils.isEmpty(item1.getPublishtime())) {
                    holder.time.setText(item1.getPublishtime());
                }else {
                    holder.time.setText(StringUtils.getNewDate(item1.getPublishtime()));
                }
                // The image URL is the CDN host, a slash and the item's photo path. The same
                // default drawable is used while loading and on failure, and fit() scales the
                // image to the view's size.
                Picasso.with(getContext()).load(API.API_CDN_HOST_ADDRESS + "/" + item1.getPhoto())
                        .placeholder(R.drawable.default_convenience_image)
                        .error(R.drawable.default_convenience_image)
                        .fit()
                        .into(holder.image);

            }
        }

        /**
         * Holds the title, comment count, time and image views looked up from
         * row_live_comm_list_item.
         */
        private static class ViewHolder {

            TextView name;
            TextView num;
            TextView time;
            ImageView image;

            public ViewHolder(View view) {

                name = (TextView) view.findViewById(R.id.comm_title);
                num = (TextView) view.findViewById(R.id.num);
                time = (TextView) view.findViewById(R.id.time);
                image = (ImageView) view.findViewById(R.id.comm_img);
            }
        }

    }


    
}
