/*
 * Shows a paged grid of owners, each with a name and an image, fetched 16 rows per page, with
 * pull-to-refresh and scroll-to-bottom load-more. onCreate sets up the action bar and views, and
 * initView wires the refresh and load-more handlers and then makes the first request. All three
 * paths go through initData with a mode string of "first", "refresh" or "load". The response
 * callback updates the shared list, the adapter, currentPage, MaxPage and the header and footer
 * state according to that mode. Tapping an owner's image stores the entry's rid on the application
 * object and opens a detail screen.
 */
package com.drarevia.property.activities.recommendation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.MoreOwnerListResponseEntity;
import com.drarevia.property.entities.request.MoreOwnerListRequestEntity;
import com.drarevia.property.models.recommend.OwnerRecommModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreGridViewContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MoreOwnerListActivity extends XTActionBarActivity implements View.OnClickListener {
    private static final String TAG = MoreOwnerListActivity.class.getSimpleName();
    /**
     * Builds the owner-list request; initData is its only caller here.
     */
    private OwnerRecommModel ownerRecommModel = new OwnerRecommModel();
    private int page = 1;
    /**
     * Page count worked out from the total row count in the "first" response; until that response
     * arrives it is 0. Load-more stops advancing currentPage once it reaches this value.
     */
    private int MaxPage;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    LoadMoreGridViewContainer loadMoreGridViewContainer;
    GridView gridview;
    MoreOwnerListResponseEntity recommdNewsListResponseEntity;
    private MoreOwnerListAdapter moreOwnerListAdapter;
    /**
     * Rows currently shown, kept in step with the adapter. Load-more sends a request only while
     * this list is non-empty.
     */
    private List<MoreOwnerListResponseEntity.ListBean> list = new ArrayList<>();
    /**
     * Next page requested by load-more; the first load fetches page 1, so this starts at 2 and is
     * reset to 2 after each first-load or refresh response.
     */
    private int currentPage = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_more_owner_list);
        initActionBar();
        initView();
    }

    private void initView() {
        ptrClassicFrameLayout = ((PtrClassicFrameLayout) findViewById(R.id.ptr_frame));
        loadMoreGridViewContainer = findViewById(R.id.load_more_owener_list_view_container);
        gridview = findViewById(R.id.more_owner_list);
        moreOwnerListAdapter = new MoreOwnerListAdapter(MoreOwnerListActivity.this);
        gridview.setAdapter(moreOwnerListAdapter);
        // Keeps the refresh header visible for at least 1000 ms, even when the data returns
        // sooner.
        ptrClassicFrameLayout.setLoadingMinTime(1000);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, gridview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After a 100 ms delay, this requests page 1 in "refresh" mode. refreshComplete
                // runs as soon as the request is queued, and the response handler also calls it.
                ptrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        initData("refresh", "16", 1);
                        ptrClassicFrameLayout.refreshComplete();

                    }
                }, 100);
            }
        });


        loadMoreGridViewContainer.useDefaultFooter();
        // Shows the footer's loading state during the first page load as well.
        loadMoreGridViewContainer.setShowLoadingForFirstPage(true);
        loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // With no rows loaded, there is nothing to page after, so the footer is closed
                // without sending a request.
                if (list.size() > 0) {
                    initData("load", "16", currentPage);
                } else {
                    loadMoreGridViewContainer.loadMoreFinish(false, false);
                }
            }
        });
        // Only this "first" request computes MaxPage, and its response resets currentPage to 2.
        initData("first", "16", 1);

    }

    private void initActionBar() {
        getXTActionBar().setTitleText("");
        getXTActionBar().setVisibility(View.VISIBLE);
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Binds each ListBean into a grid cell, with the owner's name and a clickable image.
     */
    private static class MoreOwnerListAdapter extends ListBindAbleAdapter<MoreOwnerListResponseEntity.ListBean> {

        private MoreOwnerListActivity activity;

        public MoreOwnerListAdapter(MoreOwnerListActivity context) {
            super(context);
            this.activity = context;
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            return inflater.inflate(R.layout.layout_more_owner_list_item, container, false);
        }

        @Override
        public void bindView(final MoreOwnerListResponseEntity.ListBean item, int position, View view) {
            TextView tv_owner_name = view.findViewById(R.id.id_owner_name);
            ImageView img_owner_src = view.findViewById(R.id.id_owner_icon);
            tv_owner_name.setText(item.getName());
            // The image URL is the OSS base URL with the item's pic path appended directly.
            String url = API.API_OSS_BASE_URL + item.getPic();
            ImageLoader.getInstance().displayImage(url, img_owner_src);
            img_owner_src.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), OwnerRecommdationProjectDetailActivity.class);
                    // The detail screen receives the rid in two ways: as the "rid" intent extra
                    // and as the project id on the application singleton, next to a house-icon
                    // flag of "1".
                    DrareViaApplication.getInstance().setHouseIcon("1");
                    intent.putExtra("rid", item.getRid());
                    DrareViaApplication.getInstance().setProjectId(item.getRid());
                    getContext().startActivity(intent);
                }
            });

        }
    }

    private void initData(final String mPtarget, String TargetRowNum, final int PageNum) {

        MoreOwnerListRequestEntity requestEntity = new MoreOwnerListRequestEntity();
        // The page number is sent as a string. The row count is the fixed string "16", which
        // matches mPdefaultRowNum used to compute MaxPage.
        requestEntity.setPagenum(PageNum + "");
        requestEntity.setRownum("16");
        Request requestGetMoreOwnerList = ownerRecommModel.getMoreOwnerList(this, requestEntity, new GSonRequest.Callback<MoreOwnerListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
                // On failure, only "load" mode closes the footer while still expecting more pages,
                // so scrolling can retry. The "first" and "refresh" modes keep their current rows.
                if (mPtarget.equals("load")) {
                    loadMoreGridViewContainer.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onResponse(MoreOwnerListResponseEntity response) {
                onLoadingComplete();
                if (response.getList().size() != 0) {
                    int mPdefaultRowNum = 16;
                    if (mPtarget.equals("load")) {
                        list.addAll(response.getList());
                        // Example with allrownum 40, so MaxPage is 3. The first load leaves
                        // currentPage at 2. Loading page 2 gives 2 < 3, so currentPage becomes 3
                        // and more pages are allowed. Loading page 3 gives 3 < 3 false, so paging
                        // ends.
                        if (currentPage < MaxPage) {
                            currentPage++;
                            loadMoreGridViewContainer.loadMoreFinish(false, true);
                        } else {
                            currentPage = MaxPage;
                            loadMoreGridViewContainer.loadMoreFinish(false, false);
                        }
                        // The new page is appended to both the list and the adapter, so the grid
                        // grows without being rebuilt.
                        moreOwnerListAdapter.addItem(response.getList());
                    } else if (mPtarget.equals("refresh")) {
                        list.clear();
                        list.addAll(response.getList());
                        currentPage = 2;
                        loadMoreGridViewContainer.loadMoreFinish(false, true);
                        // A refresh replaces the adapter's content instead of appending to it, and
                        // the next load-more starts again from page 2.
                        moreOwnerListAdapter.clear();
                        moreOwnerListAdapter.addItem(response.getList());
                        ptrClassicFrameLayout.refreshComplete();
                    } else {
                        // total row count rounded up to whole pages
                        int allRowNum = Integer.valueOf(response.getAllrownum());
                        // Example: 33 rows gives 33 % 16 = 1, so MaxPage is 33 / 16 + 1 = 3. 32
                        // rows gives exactly 2.
                        if (allRowNum % mPdefaultRowNum > 0)
                            MaxPage = allRowNum / mPdefaultRowNum + 1;
                        else MaxPage = allRowNum / mPdefaultRowNum;
                        list.clear();
                        list.addAll(response.getList());
                        ptrClassicFrameLayout.refreshComplete();
                        currentPage = 2;
                        loadMoreGridViewContainer.loadMoreFinish(false, true);
                        // The whole list is appended without clearing the adapter first, so this
                        // relies on the adapter still being empty, as it is right after initView.
                        moreOwnerListAdapter.addItem(list);
                    }
                    // initView always creates the adapter, so the rebuild branch runs only if it
                    // is null and then rebinds the grid to the list.
                    if (moreOwnerListAdapter != null) {
                        moreOwnerListAdapter.notifyDataSetChanged();
                    } else {
                        moreOwnerListAdapter = new MoreOwnerListAdapter(MoreOwnerListActivity.this);
                        moreOwnerListAdapter.addItem(list);
                        gridview.setAdapter(moreOwnerListAdapter);
                    }
                } else {
                    // An empty page ends load-more; an empty first load still leaves the footer
                    // expecting more; an empty refresh clears the rows and releases the header.
                    if (mPtarget.equals("load")) {
                        loadMoreGridViewContainer.loadMoreFinish(false, false);
                    } else if (mPtarget.equals("first")) {
                        ptrClassicFrameLayout.refreshComplete();
                        loadMoreGridViewContainer.loadMoreFinish(false, true);
                    } else {
                        list.clear();
                        if (moreOwnerListAdapter != null) {
                            moreOwnerListAdapter.clear();
                        }
                        ptrClassicFrameLayout.refreshComplete();
                    }
                }

            }
        });
        // The request is queued through the base activity. The callbacks above run later, once it
        // completes.
        performRequest(requestGetMoreOwnerList);


    }
}
