/*
 * Shows the paged log of one fitment application in a list with pull-to-refresh and load-more.
 * Every request goes through obtainData, using one shared params object that carries the
 * application id, page number, page size 15 and an action type of first, refresh or load. The
 * action type decides whether the loading overlay appears, whether rows are replaced or appended,
 * and which empty or error image is shown. pnum tracks the next page and pnumCount the total from
 * the last response; load-more stops once pnum passes pnumCount. One instance is kept in a static
 * field so the pager screen can reuse it.
 */
package com.drarevia.property.activities.fitment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.adapters.FitmentLogAdapter;
import com.drarevia.property.base.BaseFragment;
import com.drarevia.property.entities.FitmentLogEntity;
import com.drarevia.property.entities.request.FitmentLogRequest;
import com.drarevia.property.models.fitment.FitmentDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 装修相关日志
 */
public class FitmentLogFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mProgressContainer;
    private ImageView mProgress;
    private TextView mTypeImg;
    private LinearLayout mListLayout;
    private FitmentDataModel mDataModel = new FitmentDataModel();
    private PtrClassicFrameLayout mPtrFrame;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private ListView mList;
    /**
     * Cached by getInstanse and replaced by each newly created instance in onCreate. onDestroy
     * clears it only if it still points at that instance.
     */
    private static FitmentLogFragment instanse;

    private FitmentLogAdapter fitmentLogAdapter;
    private String rid = "";
    private String complaintNum;
    /**
     * Shared by every request, and its fields persist between calls, so a retry repeats the last
     * page number and action type.
     */
    private FitmentLogRequest params = new FitmentLogRequest();
    private View rootView;
    /**
     * Next page to request, starting at 1 and incremented after each non-empty response.
     */
    private int pnum = 1;
    /**
     * Total page count from the last response; 0 until a response arrives.
     */
    private int pnumCount = 0;

    public static FitmentLogFragment getInstanse(){
        if (instanse==null) {
            instanse = new FitmentLogFragment();
        }
        return instanse;
    }

    /**
     * Returns the static instance rather than this, so chaining after getInstanse yields the same
     * object. rid is copied into params on every request, so a value set later still takes effect.
     */
    public FitmentLogFragment setRid(String rid) {
        this.rid = rid;
        return instanse;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanse = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instanse == this) {
            instanse = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
    final Bundle savedInstanceState) {

        // The view is inflated and wired only once. Later calls reuse the same rootView, which
        // keeps the adapter and its rows.
        if (rootView==null) {
            rootView = inflater.inflate(R.layout.fragment_fitment_log, container, false);
            mProgressContainer = (LinearLayout) rootView.findViewById(R.id.progress_container);
            mProgress = (ImageView) rootView.findViewById(R.id.progress);
            mTypeImg = (TextView) rootView.findViewById(R.id.type_text);
            mListLayout = (LinearLayout) rootView.findViewById(R.id.list_layout);
            initView(rootView);
            initialize();

            mList.setAdapter(fitmentLogAdapter);
            mLoadMoreListViewContainer.useDefaultFooter();
            mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
            // Keeps the refresh header visible for at least one second.
            mPtrFrame.setLoadingMinTime(1000);
            mPtrFrame.setLastUpdateTimeRelateObject(this);
            //刷新
            mPtrFrame.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // After 100 ms the page resets to 1, and the action becomes refresh if rows
                    // are showing, otherwise first. refreshComplete runs right after the request
                    // is queued, not when the response arrives.
                    mPtrFrame.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if(fitmentLogAdapter.getCount() != 0){
                                pnum = 1;
                                params.setPagenum(""+pnum);
                                params.setActiontype("refresh");
                            }else{
                                pnum = 1;
                                params.setPagenum(""+pnum);
                                params.setActiontype("first");
                            }
                            obtainData();
                            mPtrFrame.refreshComplete();
                        }
                    }, 100);
                }
            });
        }

        //加载更多
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {

                // This handler is set again on every onCreateView. After 500 ms, if rows exist and
                // pnum hasn't passed pnumCount, the next page is requested as load; past the end,
                // the footer is told there is no more data. Example: with 3 total pages, pnum
                // becomes 4 after page 3 succeeds, so the next attempt stops. The footer is
                // otherwise marked finished with more available, without waiting for the response,
                // and with no rows no request is made.
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(fitmentLogAdapter.getCount() != 0){
                            if (pnum<=pnumCount) {
                                params.setPagenum(""+pnum);
                                params.setActiontype("load");
                                obtainData();
                            } else {
                                mLoadMoreListViewContainer.loadMoreFinish(false, false);
                                return;
                            }
                        }

                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                }, 500);
            }
        });

        return rootView;
    }

    @Override
    public void onResume(){
        // Data is requested again on every resume, restarting at page 1.
        pnum = 1;
        params.setPagenum(""+pnum);
        params.setActiontype(fitmentLogAdapter.getCount() != 0 ? "refresh" : "first");
        obtainData();
        super.onResume();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
    }

    /**
     * Creates the adapter and seeds params for the first request. It must run before
     * mList.setAdapter, which receives this adapter.
     */
    private void initialize() {
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        fitmentLogAdapter = new FitmentLogAdapter(getContext());
        params.setRid(rid);
        params.setActiontype("first");
        params.setPagenum("1");
        // Page size 15 must match the 15 that onResponse compares against when deciding whether
        // more pages may exist.
        params.setRownum("15");

    }

    private void initView(View rootView) {
        mList = (ListView) rootView.findViewById(R.id.list);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_list_view_container);
        mPtrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_frame);
    }

    private void obtainData() {
        // Only the initial load shows the full-screen progress overlay. refresh and load rely on
        // the pull header and the footer instead.
        if ("first".equals(params.getActiontype())) {
            onShowLoadingView();
        }
        params.setRid(rid);
        Request request = mDataModel.decoratedecoraterecordapi(getContext(), params, new GSonRequest.Callback<FitmentLogEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure replaces the list with the error image. Tapping that image repeats
                // the request with the current params.
                onLoadingComplete();
                mListLayout.setVisibility(View.GONE);
                mTypeImg.setVisibility(View.VISIBLE);
                mTypeImg.setBackgroundResource(R.drawable.error_img);
                mTypeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        obtainData();
                    }
                });
            }



            @Override
            public void onResponse(FitmentLogEntity response) {
                // Recomputed from the total row count on every response, including empty ones.
                pnumCount = StringUtils.getAllPageNum(response.getAllrownum());
                if ("first".equals(params.getActiontype())) {
                    onLoadingComplete();
                }
                List<FitmentLogEntity.ListBean> listBeen = response.getList();
                // An empty page on the initial load shows the empty image with tap-to-retry. On a
                // refresh it clears the rows; on a later page it only marks the list as having no
                // more data.
                if (listBeen == null || listBeen.size() ==0 ){
                    if ("first".equals(params.getActiontype())) {
                        mListLayout.setVisibility(View.GONE);
                        mTypeImg.setVisibility(View.VISIBLE);
                        mTypeImg.setBackgroundResource(R.drawable.empty_img);
                        mTypeImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                obtainData();
                            }
                        });
                    }else{
                        if ("refresh".equals(params.getActiontype())) {
                            fitmentLogAdapter.clear();
                        }
                        //当前页设置为满
                        mLoadMoreListViewContainer.loadMoreFinish(false, false);
                    }
                }else{
                    mListLayout.setVisibility(View.VISIBLE);
                    mTypeImg.setVisibility(View.GONE);
                    // first and refresh replace the existing rows, while load appends to them.
                    if ("refresh".equals(params.getActiontype()) || "first".equals(params.getActiontype())) {
                        fitmentLogAdapter.clear();
                    }
                    pnum++;
                    // A full page of 15 rows means more may follow, and anything shorter marks the
                    // end. Example: 15 rows passes true and 7 passes false.
                    mLoadMoreListViewContainer.loadMoreFinish(false, listBeen.size()>=Integer.parseInt("15"));
                    // Called for every non-empty response, so the overlay is also hidden after a
                    // refresh or load.
                    onLoadingComplete();
                    fitmentLogAdapter.addItem(listBeen);
                }
            }
        });

        getCurrentActivity().performRequest(request);
    }



    @Override
    public void onClick(View arg0) {

    }

    private void onShowLoadingView() {
        mProgressContainer.setVisibility(View.VISIBLE);
        // The progress view's background must be an AnimationDrawable. It is started only if it is
        // not already running.
        final AnimationDrawable anim = ((AnimationDrawable) mProgress.getBackground());
        if (!anim.isRunning()) {
            anim.start();
        }
    }

    private void onLoadingComplete() {
        mProgressContainer.setVisibility(View.GONE);
        final AnimationDrawable anim = ((AnimationDrawable) mProgress.getBackground());
        if (anim.isRunning()) {
            anim.stop();
        }
    }
}
