/*
 * Shows a paged list of group-buying shops for a rid, 15 rows per page. requestTakeawayShop is the
 * only load path and is keyed by a type string: "first" when the view is created, "refresh" on
 * pull, and "load" when the list is scrolled to its end. "first" and "refresh" reset to page 1 and
 * replace the rows, while "load" moves to the next page and appends. A row tap opens
 * GroupBuyingListActivity, and a tap on the row's layout_shop view opens ConvenienceDetailActivity
 * with the shop's rid and position.
 */
package com.drarevia.property.activities.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.adapters.GroupBuyingShopAdapter;
import com.drarevia.property.base.BaseFragment;
import com.drarevia.property.entities.TakeawayResponse;
import com.drarevia.property.entities.request.TakeawayRequestEntity;
import com.drarevia.property.models.convenience.ConvenienceModel;
import com.drarevia.property.network.GSonRequest;

import java.util.ArrayList;

public class GroupBuyingFragment extends BaseFragment {
    private GroupBuyingShopAdapter mAdapter;
    private ConvenienceModel mDataModel = new ConvenienceModel();
    private RecyclerView recyclerView;
    private String rid;
    /**
     * Page number of the latest request; it starts at 1 and is restored on failure.
     */
    private int mPage = 1;
    private SwipeRefreshLayout refreshLayout;

    public static GroupBuyingFragment newInstance(String rid) {
        Bundle args = new Bundle();
        args.putString("rid", rid);
        GroupBuyingFragment fragment = new GroupBuyingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_common_recyclerview, container, false);
        // Needs the arguments bundle set by newInstance.
        rid = getArguments().getString("rid");
        initView(view);
        requestTakeawayShop("first");
        return view;
    }

    private void initView(View view){
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.colorAccent));
        refreshLayout.setOnRefreshListener(() -> requestTakeawayShop("refresh"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new GroupBuyingShopAdapter(new ArrayList<>());
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(R.layout.empty_view, recyclerView);

        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            TakeawayResponse.ListBean bean = mAdapter.getItem(position);
            if (null != bean) {
                startActivity(GroupBuyingListActivity.getCallingIntent(getContext(), bean.getRid(), bean.getName()));
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view12, position) -> {
            TakeawayResponse.ListBean bean = mAdapter.getItem(position);
            if (null != bean && view12.getId() == R.id.layout_shop) {
                Intent intent = new Intent(getCurrentActivity(), ConvenienceDetailActivity.class);
                intent.putExtra("rid", bean.getRid());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        mAdapter.setOnLoadMoreListener(() -> {
            requestTakeawayShop("load");
        }, recyclerView);
    }

    private void requestTakeawayShop(String type) {
        requestTakeawayShop(rid, type);
    }

    /**
     * Overwrites the stored rid, so later refresh and load calls query this rid.
     */
    public void requestTakeawayShop(String rid, String type) {
        this.rid = rid;
        // Only "first" and "refresh" show the blocking progress dialog, because "load" uses the
        // adapter's load-more footer instead.
        if (!"load".equals(type)) {
            getCurrentActivity().showProgressDialog(getString(R.string.gl_wait_msg), false);
        }
        final int prevPage = mPage;
        // Example: with mPage 2, "load" keeps prevPage 2 and requests page 3, while "refresh"
        // requests page 1.
        mPage = "load".equals(type) ? ++mPage : 1;
        TakeawayRequestEntity requestEntity = new TakeawayRequestEntity();
        requestEntity.setRid(rid);
        requestEntity.setType("1");
        requestEntity.setPagenum(String.valueOf(mPage));
        requestEntity.setRownum("15");
        Request request = mDataModel.attemptTakeawayShopList(getContext(), requestEntity, new GSonRequest.Callback<TakeawayResponse>() {

            @Override
            public void onResponse(TakeawayResponse response) {
                refreshLayout.setRefreshing(false);
                getCurrentActivity().removeProgressDialog();
                switch (type) {
                    case "first":
                    case "refresh": {
                        mAdapter.setNewData(response.getList());
                        // A full page of 15 rows means more may exist, so load-more stays on; 9
                        // rows end paging at once.
                        if (response.getList().size() >= Integer.parseInt("15")) {
                            mAdapter.setEnableLoadMore(true);
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                        break;
                    }
                    case "load": {
                        // The footer is reset before appending, and a short page then marks the
                        // end of the list.
                        mAdapter.loadMoreComplete();
                        mAdapter.addData(response.getList());
                        if (response.getList().size() < Integer.parseInt("15")) {
                            mAdapter.loadMoreEnd();
                        }
                        break;
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // This restores the page held before the failed request, so a retry asks for the
                // same page and a failed refresh keeps the page of the rows still shown.
                mPage = prevPage;
                // Keeps the page from going below 1.
                if (mPage <= 1) {
                    mPage = 1;
                }
                refreshLayout.setRefreshing(false);
                getCurrentActivity().removeProgressDialog();
                getCurrentActivity().showErrorMsg(error);
                // Only a failed "load" marks the footer as failed, since the other types do not
                // use it.
                if ("load".equals(type)) {
                    mAdapter.loadMoreFail();
                }
            }
        });
        getCurrentActivity().performRequest(request);
    }
}
