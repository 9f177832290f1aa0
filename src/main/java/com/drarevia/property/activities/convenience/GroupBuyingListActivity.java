/*
 * Shows the goods of one group-buying shop, chosen by the "rid" and "name" extras, as a paged list
 * with tag chips and delivery fee details. Each request goes through requestTakeawayShop, which
 * keeps mPage in step with the request type: "first" or "refresh" resets it, and "load" advances
 * it. Each response refreshes the fee fields, the explanation and the tags, then replaces or
 * appends list rows. A tapped row opens the detail screen, and its purchase button builds a
 * one-item cart for the payment screen. Both screens receive the fees last stored from a response.
 */
package com.drarevia.property.activities.convenience;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.VerticalSpaceItemDecoration;
import com.drarevia.property.activities.live.LiveHotDetailActivity;
import com.drarevia.property.activities.live.PayForLivesGoodsCarActivity;
import com.drarevia.property.adapters.GroupBuyingListAdapter;
import com.drarevia.property.adapters.TagAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.BuyCarListResponseEntity;
import com.drarevia.property.entities.TakeAwayCarResponse;
import com.drarevia.property.entities.request.TakeawayRequestEntity;
import com.drarevia.property.models.convenience.ConvenienceModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.Arith;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.widgets.DrawLineTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * 拼团商家
 */
public class GroupBuyingListActivity extends XTActionBarActivity {

    private ConvenienceModel mDataModel = new ConvenienceModel();
    private RecyclerView rvTags;
    private TagAdapter tagAdapter;
    /**
     * Page number of the most recent request: reset to 1 for "first" and "refresh", incremented
     * for "load", and stepped back when a request fails.
     */
    private int mPage = 1;

    public static Intent getCallingIntent(Context context, String rid, String name) {
        Intent intent = new Intent(context, GroupBuyingListActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("name", name);
        return intent;
    }

    private String rid;
    private String name;
    private TextView tvDistribfee;
    private TextView tvStartDistribfee;
    private TextView tvDistribtime;
    private TextView tvExplain;
    private DrawLineTextView tvODistribfee;
    private RecyclerView rvGoods;
    private GroupBuyingListAdapter mAdapter;
    /**
     * Fees parsed from the latest response; a response with an empty fee field leaves the earlier
     * value in place, so the first value stays until the server sends a non-empty one.
     */
    private double distribfee = 0.00;
    private double odistribfee = 0.00;

    @Override
    public String setTag() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_group_buying_list);
        rid = getIntent().getStringExtra("rid");
        name = getIntent().getStringExtra("name");
        getXTActionBar().setTitleText(name);
        initView();
        // The initial load uses "first", so the progress dialog is shown and the page resets to 1.
        requestTakeawayShop(rid, "first");
    }

    private void initView() {
        tvDistribfee = findViewById(R.id.tv_distribfee);
        tvODistribfee = findViewById(R.id.tv_odistribfee);
        tvExplain = findViewById(R.id.tv_explain);
        rvTags = findViewById(R.id.rv_tags);
        rvTags.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tagAdapter = new TagAdapter(new ArrayList<>());
        tagAdapter.bindToRecyclerView(rvTags);


        rvGoods = findViewById(R.id.rv_goods);
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        // Puts a 1dp gap between goods rows, converted to pixels for the current screen density.
        rvGoods.addItemDecoration(new VerticalSpaceItemDecoration(CommonUtils.dip2px(this, 1)));
        mAdapter= new GroupBuyingListAdapter(new ArrayList<>());
        mAdapter.bindToRecyclerView(rvGoods);
        mAdapter.setEmptyView(R.layout.empty_view, rvGoods);
        // Scrolling to the end asks for the next page through the "load" path of
        // requestTakeawayShop.
        mAdapter.setOnLoadMoreListener(() -> requestTakeawayShop(rid, "load"), rvGoods);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            TakeAwayCarResponse.ListBean item = adapter.getItem(position);
            if (item != null) {
                Intent intent = new Intent(this, LiveHotDetailActivity.class);
                intent.putExtra("rid", item.getRid());
                intent.putExtra("distribfee", distribfee);
                intent.putExtra("odistribfee", odistribfee);
                // The adapter formats the activity time; the raw end time is passed on only while
                // the deal is still running.
                intent.putExtra("activitytime", mAdapter.formatTime(item.getActivitytime()));
                // An ended deal sends a null end time, so the detail screen gets no end time for
                // expired items.
                intent.putExtra("endtime", checkEndTime(item)?null:item.getEndtime());
                startActivity(intent);
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TakeAwayCarResponse.ListBean item = adapter.getItem(position);
            if (item != null) {
                switch (view.getId()) {
                    case R.id.tv_purchase:
                        // Purchase is blocked once the end time has passed, and a toast is shown
                        // instead.
                        if(checkEndTime(item)){
                            showToast("该团购已结束", Toast.LENGTH_SHORT);
                        }else {
                            // Builds a single-entry cart with quantity "1" and an empty delivery
                            // id, using the item's price and stock as its norms values.
                            ArrayList<BuyCarListResponseEntity.BuyCarList> goodslist = new ArrayList<>();
                            BuyCarListResponseEntity.BuyCarList buyCarList = new BuyCarListResponseEntity.BuyCarList();
                            buyCarList.setName(item.getName());
                            buyCarList.setNum("1");
                            buyCarList.setPhoto(item.getPic());
                            buyCarList.setProdid(item.getRid());
                            buyCarList.setNormsid(item.getNormsid());
                            buyCarList.setDeliveryid("");
                            buyCarList.setNormsprice(item.getPrice());
                            buyCarList.setNormsstock(item.getStock());
                            goodslist.add(buyCarList);
                            // Total is the delivery fee plus the unit price, with an empty price
                            // counted as 0; for example, fee 3.0 and price "12.5" give 15.5.
                            double allmoney = Arith.add(distribfee, Double.parseDouble(TextUtils.isEmpty(item.getPrice()) ? "0" : item.getPrice()));
                            Intent intent = new Intent(GroupBuyingListActivity.this, PayForLivesGoodsCarActivity.class);
                            intent.putParcelableArrayListExtra("goodslist", goodslist);
                            // "allmoney" carries the display string with the currency sign, and
                            // "money" carries the bare number.
                            intent.putExtra("allmoney", String.format("￥%s", allmoney));
                            intent.putExtra("money", String.valueOf(allmoney));
                            intent.putExtra("type", "1");
                            intent.putExtra("distribfee", distribfee);
                            intent.putExtra("odistribfee", odistribfee);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Reports whether the item's end time is at or before now; an empty end time means the deal
     * has not ended.
     */
    private boolean checkEndTime(TakeAwayCarResponse.ListBean item) {
        if (!TextUtils.isEmpty(item.getEndtime())) {
            // The end time must use the pattern "yyyy-MM-dd HH:mm:ss" and is read in the device's
            // default locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {

                long discountTime = format.parse(item.getEndtime()).getTime();

                // A zero or negative difference counts as ended, so an end time equal to the
                // current millisecond already blocks purchase.
                if (discountTime - System.currentTimeMillis() <= 0) {
                    return true;
                }
            } catch (ParseException e) {
                // An unparseable end time falls through to false, so the item is treated as still
                // running.
                e.printStackTrace();
            }
        }
        return false;
    }

    public void requestTakeawayShop(String rid, String type) {
        // Paging loads rely on the adapter's load-more footer, so the blocking dialog appears only
        // for non-load requests.
        if (!"load".equals(type))
            showProgressDialog(getString(R.string.gl_wait_msg), false);
        if ("load".equals(type)) {
            mPage++;
        } else {
            mPage = 1;
        }
        TakeawayRequestEntity entity = new TakeawayRequestEntity();
        entity.setRid(rid);
        entity.setType("1");
        entity.setPagenum(String.valueOf(mPage));
        // Pages hold 15 rows; responses below compare the returned count with the same 15 to
        // decide whether more pages exist.
        entity.setRownum("15");
        performRequest(mDataModel.attemptTakeawayShopProdList(this, entity, new GSonRequest.Callback<TakeAwayCarResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the page step from before the request. A failed load from page 2 returns
                // to 1, and a failed first request (0) is clamped back to 1.
                mPage--;
                if (mPage <= 1)
                    mPage = 1;
                removeProgressDialog();
                showErrorMsg(error);
                if ("load".equals(type))
                    mAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(TakeAwayCarResponse response) {
                removeProgressDialog();
                if (!TextUtils.isEmpty(response.getGdistribfee())) {
                    distribfee = Double.parseDouble(response.getGdistribfee());
                }
                if (!TextUtils.isEmpty(response.getOgdistribfee()))
                    odistribfee = Double.parseDouble(response.getOgdistribfee());
                tvDistribfee.setText(String.format("配送￥%s", distribfee));
                // The crossed-out original fee is shown only when the response carries one.
                tvODistribfee.setVisibility(TextUtils.isEmpty(response.getOgdistribfee()) ? View.GONE : View.VISIBLE);
                tvODistribfee.setText(String.format("￥%s", response.getOgdistribfee()));
                tvExplain.setText(String.format("配送说明：%s", TextUtils.isEmpty(response.getGdistribexplain())?"":response.getGdistribexplain()));

                // An empty tags string splits to a single empty element, which the check below
                // skips, so the earlier tags stay shown.
                String[] splits = response.getTags().split(",");
                if (splits.length >= 1 && !TextUtils.isEmpty(splits[0]))
                    tagAdapter.setNewData(Arrays.asList(splits));

                switch (type) {
                    case "first":
                    case "refresh":
                        // A full first page of 15 rows enables load-more; a shorter page ends
                        // paging at once.
                        mAdapter.setNewData(response.getList());
                        if (response.getList().size() >= Integer.parseInt("15")) {
                            mAdapter.setEnableLoadMore(true);
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                        break;
                    case "load":
                        mAdapter.loadMoreComplete();
                        mAdapter.addData(response.getList());
                        // A short page during paging means the last page was reached, so the
                        // footer shows the end state.
                        if (response.getList().size() < Integer.parseInt("15")) {
                            mAdapter.loadMoreEnd();
                        }
                        break;

                }
            }
        }));
    }
}
