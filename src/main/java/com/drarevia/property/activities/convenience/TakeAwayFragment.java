/*
 * Lists takeaway shops for the rid passed at creation, 15 per page, in a RecyclerView with swipe
 * refresh and adapter-driven load-more. mPage holds the last page requested: "first" and "refresh"
 * reset it to 1, "load" advances it, and a failed request restores the value it had before.
 * Tapping a row opens that shop's cart screen, and tapping the shop child view opens the shop
 * detail screen with its rid and list position.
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
import com.drarevia.property.adapters.TakeawayShopAdapter;
import com.drarevia.property.base.BaseFragment;
import com.drarevia.property.entities.TakeawayResponse;
import com.drarevia.property.entities.request.TakeawayRequestEntity;
import com.drarevia.property.models.convenience.ConvenienceModel;
import com.drarevia.property.network.GSonRequest;

import java.util.ArrayList;

/**
 * A fragment containing a simple view.
 */
public class TakeAwayFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TakeawayShopAdapter mAdapter;
    private ConvenienceModel mDataModel = new ConvenienceModel();
    /**
     * Last page requested; 1 after any first load or refresh.
     */
    private int mPage = 1;
    private String rid;

    public TakeAwayFragment() {
    }

    /**
     * The rid is stored in the arguments and read back in onCreateView before the first request.
     */
    public static TakeAwayFragment newInstance(String rid) {
        Bundle args = new Bundle();
        args.putString("rid",rid);
        TakeAwayFragment fragment = new TakeAwayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_common_recyclerview, container, false);
        rid = getArguments().getString("rid");
        initView(rootView);
        requestTakeawayShop("first");
        return rootView;
    }

    private void initView(View rootView) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        refreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.colorAccent));
        refreshLayout.setOnRefreshListener(() -> requestTakeawayShop("refresh"));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new TakeawayShopAdapter(new ArrayList<>());
        mAdapter.bindToRecyclerView(recyclerView);
        // The empty view shows whenever the adapter holds no rows.
        mAdapter.setEmptyView(R.layout.empty_view, recyclerView);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            TakeawayResponse.ListBean data = adapter.getItem(position);
            if (data != null)
                startActivity(TakeAwayCarActivity.getCallingIntent(getContext(), data.getRid(), data.getName()));
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TakeawayResponse.ListBean data = adapter.getItem(position);
            if (data != null) {
                switch (view.getId()) {
                    case R.id.layout_shop:
                        Intent intent = new Intent(getCurrentActivity(), ConvenienceDetailActivity.class);
                        intent.putExtra("rid", data.getRid());
                        intent.putExtra("position", position);
                        startActivity(intent);
                        break;
                }
            }
        });

        // Scrolling to the end requests the next page with state "load".
        mAdapter.setOnLoadMoreListener(() -> requestTakeawayShop("load"), recyclerView);
    }

    private void requestTakeawayShop(String target) {
        requestTakeawayShop(rid, target);
    }

    /**
     * This public overload also replaces the stored rid, so later refreshes and load-mores use the
     * new one. Every state except "load" shows a blocking progress dialog.
     */
    public void requestTakeawayShop(final String rid, final String state) {
        this.rid = rid;
        if (!"load".equals(state)) {
            getCurrentActivity().showProgressDialog(getString(R.string.gl_wait_msg), false);
        }
        final int prevPage = mPage;
        // For example, with mPage at 2 a "load" asks for page 3, while "first" or "refresh" ask
        // for page 1.
        mPage = "load".equals(state) ? ++mPage : 1;
        TakeawayRequestEntity entity = new TakeawayRequestEntity();
        entity.setRid(rid);
        entity.setType("2");
        entity.setPagenum(String.valueOf(mPage));
        entity.setRownum("15");
        Request request = mDataModel.attemptTakeawayShopList(getContext(), entity,
                new GSonRequest.Callback<TakeawayResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request restores the page held before it, never below 1, so
                        // the next load-more asks for the same page again and a failed refresh
                        // keeps the page of the rows still shown.
                        mPage = prevPage;
                        if (mPage <= 1) mPage = 1;
                        refreshLayout.setRefreshing(false);
                        getCurrentActivity().removeProgressDialog();
                        getCurrentActivity().showErrorMsg(error);
                        if ("load".equals(state)) mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(TakeawayResponse response) {
                        refreshLayout.setRefreshing(false);
                        getCurrentActivity().removeProgressDialog();
                        switch (state) {
                            case "first":
                            case "refresh":
                                mAdapter.setNewData(response.getList());
                                // A full page of 15 rows means more may follow; a shorter page,
                                // such as 9 rows, ends load-more.
                                if (response.getList().size() >= Integer.parseInt("15"))
                                    mAdapter.setEnableLoadMore(true);
                                else
                                    mAdapter.loadMoreEnd();
                                break;
                            case "load":
                                // The load-more spinner is closed before the rows are appended; a
                                // page shorter than 15 rows then marks the end.
                                mAdapter.loadMoreComplete();
                                mAdapter.addData(response.getList());
                                if (response.getList().size() < Integer.parseInt("15"))
                                    mAdapter.loadMoreEnd();
                                break;
                        }
                    }
                });
        getCurrentActivity().performRequest(request);
    }
}
