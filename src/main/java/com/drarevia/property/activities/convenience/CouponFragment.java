/*
 * Lists coupon shops for one rid in a RecyclerView, with swipe-to-refresh and load-more driven by
 * the adapter. Every fetch goes through requestCouponShop with a load state: "first" and "refresh"
 * reset to page 1, show a progress dialog and replace the data, while "load" advances mPage and
 * appends. Pages hold 15 rows, and a shorter page ends load-more. Tapping a row opens the coupon
 * list for that shop, and tapping its shop area opens the shop detail screen.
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
import com.drarevia.property.adapters.CouponShopAdapter;
import com.drarevia.property.base.BaseFragment;
import com.drarevia.property.entities.CouponListResponse;
import com.drarevia.property.models.convenience.ConvenienceModel;
import com.drarevia.property.network.GSonRequest;

import java.util.ArrayList;

public class CouponFragment extends BaseFragment {

    private ConvenienceModel mDataModel = new ConvenienceModel();
    private CouponShopAdapter mAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Shop id sent with every page request; it is read from the arguments and replaced by any
     * outside call to the public requestCouponShop.
     */
    private String rid;
    /**
     * Last page requested; it is 1 after a first or refresh load.
     */
    private int mPage = 1;

    /**
     * Creates the fragment with the rid stored in its arguments, where onCreateView reads it back.
     */
    public static CouponFragment newInstance(String rid) {
        Bundle args = new Bundle();
        args.putString("rid", rid);
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_common_recyclerview, container, false);
        // The rid must be read before the first request, which sends it.
        rid = getArguments().getString("rid");
        initView(view);
        requestCouponShop("first");
        return view;
    }

    private void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.colorAccent));
        refreshLayout.setOnRefreshListener(() -> requestCouponShop("refresh"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CouponShopAdapter(new ArrayList<>());
        mAdapter.bindToRecyclerView(recyclerView);
        // The adapter shows this layout while the list it holds is empty.
        mAdapter.setEmptyView(R.layout.empty_view, recyclerView);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            CouponListResponse.ListBean itemBean = adapter.getItem(position);
            if (itemBean != null)
                startActivity(CouponListActivity.getCallingIntent(getCurrentActivity(), itemBean.getRid(), itemBean.getName()));
        });
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            CouponListResponse.ListBean itemBean = adapter.getItem(position);
            if (itemBean != null) {
                switch (view1.getId()) {
                    case R.id.layout_shop:

                        Intent intent = new Intent(getCurrentActivity(), ConvenienceDetailActivity.class);
                        intent.putExtra("rid", itemBean.getRid());
                        intent.putExtra("position", position);
                        startActivity(intent);
                        break;
                }
            }
        });
        // A full first or refresh page turns load-more on, and a short page ends it.
        mAdapter.setOnLoadMoreListener(() -> requestCouponShop("load"), recyclerView);
    }

    private void requestCouponShop(String loadState) {
        requestCouponShop(rid, loadState);
    }

    /**
     * Public so a caller can switch to another rid; the new rid is kept for later refresh and load
     * calls.
     */
    public void requestCouponShop(String rid, final String loadState) {
        this.rid = rid;
        // Load-more has its own footer, so the blocking progress dialog is shown only for first
        // and refresh.
        if (!"load".equals(loadState))
            getCurrentActivity().showProgressDialog(getString(R.string.gl_wait_msg), false);
        // Captured before mPage changes so the error callback can restore it. Example: with mPage
        // 2, a load asks for page 3, and if it fails mPage returns to 2, so the next load asks for
        // page 3 again.
        final int prevPage = mPage;
        mPage = "load".equals(loadState) ? mPage + 1 : 1;

        Request<?> request = mDataModel.attemptCouponShopList(getContext(), rid, "15", String.valueOf(mPage),
                new GSonRequest.Callback<CouponListResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The roll back restores the page held before this request, so a retry
                        // requests the same page again. It never drops below 1.
                        mPage = prevPage;
                        if (mPage <= 1)
                            mPage = 1;
                        refreshLayout.setRefreshing(false);
                        getCurrentActivity().removeProgressDialog();
                        getCurrentActivity().showErrorMsg(error);
                        if ("load".equals(loadState))
                            mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(CouponListResponse response) {
                        refreshLayout.setRefreshing(false);
                        getCurrentActivity().removeProgressDialog();
                        switch (loadState) {
                            case "first":
                            case "refresh":
                                mAdapter.setNewData(response.getList());
                                // A full page of 15 means more may follow: 15 rows enable
                                // load-more, while 9 rows end it at once.
                                if (response.getList().size() >= Integer.parseInt("15")) {
                                    mAdapter.setEnableLoadMore(true);
                                } else {
                                    mAdapter.loadMoreEnd();
                                }

                                break;
                            case "load":
                                // The load-more footer is released before the new rows are
                                // appended, and a short page then marks the end.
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
