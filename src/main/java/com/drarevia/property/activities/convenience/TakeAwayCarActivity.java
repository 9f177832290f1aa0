/*
 * Shows one takeaway shop's products as a paged cart. The first request fills the product list and
 * sets the delivery fee, crossed-out fee, minimum order, delivery time, explanation and tag row.
 * Pull-to-refresh reloads page 1, and load-more appends later pages. The adapter's add and remove
 * buttons change quantities in place, and each change recomputes the selected total and unit
 * count, which also enables or greys the checkout button against the minimum order. Checkout
 * copies the items marked "Y" into purchase entries and passes them, with the fees and total, to
 * the payment screen.
 */
package com.drarevia.property.activities.convenience;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.activities.live.LiveHotDetailActivity;
import com.drarevia.property.activities.live.PayForLivesGoodsCarActivity;
import com.drarevia.property.adapters.TagAdapter;
import com.drarevia.property.adapters.TakeAwayCarAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.BuyCarListResponseEntity;
import com.drarevia.property.entities.TakeAwayCarResponse;
import com.drarevia.property.entities.request.TakeawayRequestEntity;
import com.drarevia.property.models.convenience.ConvenienceModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.Arith;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;
import com.drarevia.property.widgets.DrawLineTextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//外卖购物车列表
public class TakeAwayCarActivity extends XTActionBarActivity implements View.OnClickListener {
    //布局
    private TextView tvBuy;//结算按钮
    private TextView tvNum;//Bottom数量
    private TextView tvTotalMoney;//Bottom价钱
    private TextView tvDistribfee;//配送费用
    private DrawLineTextView tvODistribfee;//划线配送费用
    private TextView tvStartDistribfee;//起送费用
    private TextView tvDistribtime;//配送时间
    private TextView tvExplain;//配送说明
    private RecyclerView rvTags;//Tag list
    private ListView rvGoods;//商品list
    //数据
    private String rid;
    private String name;
    private ConvenienceModel mDataModel = new ConvenienceModel();
    private int mPage = 1;
    /**
     * Total from the last countTotalMoney run: the selected goods plus the delivery fee, or 0 when
     * nothing is selected. Checkout reads it.
     */
    private double mTotal = 0;
    /**
     * The three fees are parsed from each response; an empty field in a response keeps the
     * previous value, which starts at 0.
     */
    private double distribfee = 0;//配送费
    private double odistribfee = 0;
    private double startdistribfee = 0;//起送价
    private TakeAwayCarAdapter mAdapter;
    private TagAdapter tagAdapter;
    /**
     * Rows handed to the adapter when it is first created; later requests change this list in
     * place and then notify the adapter.
     */
    private List<TakeAwayCarResponse.ListBean> mTakeAwayResponseList = new ArrayList<>();

    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * Page count at 15 rows per page, derived from the row total on each first load or refresh.
     */
    private int MaxPage;// 最大页面
    /**
     * Next page a load-more asks for; reset to 2 whenever page 1 is loaded.
     */
    private int currentPage = 2;// 当前页面

    /**
     * The "rid" and "name" extras are read back in onCreate, as the shop id for requests and as
     * the title.
     */
    public static Intent getCallingIntent(Context context, String rid, String name) {
        return new Intent(context, TakeAwayCarActivity.class).putExtra("rid", rid).
                putExtra("name", name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_takeaway_car_list);
        //数据处理
        rid = getIntent().getStringExtra("rid");
        name = getIntent().getStringExtra("name");
        //头部处理
        getXTActionBar().setTitleText(name);
        //View加载
        initView();
        // Loads page 1 with 15 rows; "first" shows the full-screen loading view until the response
        // arrives.
        requestTakeawayShop("first", "15", 1);
    }

    @Override
    public String setTag() {
        return null;
    }

    private void initView() {
        //关联View
        tvBuy = findViewById(R.id.buy_bottom);
        tvNum = findViewById(R.id.msg_num);
        tvTotalMoney = findViewById(R.id.tv_total_money);
        tvDistribfee = findViewById(R.id.tv_distribfee);
        tvODistribfee = findViewById(R.id.tv_odistribfee);
        tvStartDistribfee = findViewById(R.id.tv_startdistribfee);
        tvDistribtime = findViewById(R.id.tv_distribtime);
        tvExplain = findViewById(R.id.tv_explain);
        //注册监听
        tvBuy.setOnClickListener(this);
        rvTags = findViewById(R.id.rv_tags);
        // The tag row scrolls horizontally and starts empty until a response supplies tags.
        rvTags.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new TagAdapter(new ArrayList<>());
        tagAdapter.bindToRecyclerView(rvTags);

        rvGoods = findViewById(R.id.rv_goods);
        mPtrFrameLayout = findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = findViewById(R.id.load_more_list_view_container);
        //显示默认底部加载
        loadMoreListViewContainer.useDefaultFooter();
        // 第一页也显示loading
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);

        // Keeps the refresh header visible for at least 1000 ms, even when the response comes back
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);

        // 配置下拉刷新
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the goods list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rvGoods, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                if (mTakeAwayResponseList.size() != 0) {
                    // A refresh always re-requests page 1 with 15 rows, whether or not rows are
                    // already loaded.
                    requestTakeawayShop("refresh", "15", 1);
                } else {
                    requestTakeawayShop("refresh", "15", 1);
                }
            }

        });
        // 配置加载更多
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more is requested only once a first page has produced rows.
                if (mTakeAwayResponseList.size() != 0) {
                    requestTakeawayShop("load", "15", currentPage);
                }

            }
        });
    }

    /**
     * Sums price times quantity over items selected "Y", using Arith for the decimal arithmetic.
     * For example, 12.50 × 2 plus 3.00 × 1 gives 28.00. With a minimum order of 20 this enables
     * checkout, and with a delivery fee of 5 it shows "￥33.00".
     */
    private void countTotalMoney() {
        DecimalFormat df = new DecimalFormat("0.00");
        List<TakeAwayCarResponse.ListBean> data = mAdapter.getDataList();
        double f = 0;
        for (TakeAwayCarResponse.ListBean item : data) {
            if ("Y".equals(item.getSelect()))
                f = Arith.add(f, Arith.mul(Double.parseDouble(item.getPrice()), item.getNum()));
        }
        // A subtotal exactly equal to the minimum order also enables checkout. With a minimum
        // order of 0, checkout stays enabled even with nothing selected; the click handler then
        // shows a toast.
        if (Arith.sub(f, startdistribfee) >= 0)//若应该付金额大于起送费用，则开放应该付按钮。
        {
            tvBuy.setEnabled(true);
            tvBuy.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        } else {
            tvBuy.setEnabled(false);
            tvBuy.setBackgroundColor(getResources().getColor(R.color.gray_ACACAC));
        }
        if (f > 0) {//判断若结算商品大于0，总金额才加上配送费用
            mTotal = Arith.add(distribfee, f);
        } else {//若首次进入页面，没商品总价为0
            mTotal = 0;
        }
        tvTotalMoney.setText(String.format("￥%s", df.format(mTotal)));
        // A second pass counts selected units for the badge, which is hidden when the count is 0.
        int t = 0;
        for (TakeAwayCarResponse.ListBean item : data) {
            if ("Y".equals(item.getSelect()))
                t += item.getNum();
        }
        tvNum.setVisibility(t == 0 ? View.GONE : View.VISIBLE);
        tvNum.setText(String.valueOf(t));
    }

    /**
     * mPtarget is "first", "refresh" or "load". It decides which indicator is shown and closed,
     * and whether the returned rows replace the list or are appended to it.
     */
    public void requestTakeawayShop(final String mPtarget, String rowNum, int pageNum) {
        if (mPtarget.equals("first")) {
            onShowLoadingView();
        }
        TakeawayRequestEntity entity = new TakeawayRequestEntity();
        entity.setRid(rid);
        entity.setType("2");
        entity.setPagenum(String.valueOf(pageNum));
        entity.setRownum(rowNum);
        performRequest(mDataModel.attemptTakeawayShopProdList(this, entity,
                new GSonRequest.Callback<TakeAwayCarResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed refresh closes the header, and a failed load-more marks the
                        // footer as still having more pages so the user can scroll to retry. For
                        // "first", neither indicator is closed here.
                        showErrorMsg(error);
                        if (mPtarget.equals("refresh")) {
                            mPtrFrameLayout.refreshComplete();
                        } else if (mPtarget.equals("load")) {
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        }
                    }

                    @Override
                    public void onResponse(TakeAwayCarResponse response) {
                        // The fee fields are refreshed from every response, load-more pages
                        // included.
                        removeProgressDialog();
                        if(!TextUtils.isEmpty(response.getDistribfee()))
                            distribfee = Double.parseDouble(response.getDistribfee());
                        if(!TextUtils.isEmpty(response.getOdistribfee()))
                            odistribfee = Double.parseDouble(response.getOdistribfee());
                        if(!TextUtils.isEmpty(response.getStartdistribfee()))
                            startdistribfee = Double.parseDouble(response.getStartdistribfee());
                        // Shows the parsed double, so a fee of "5" displays as "配送￥5.0". The
                        // crossed-out fee and the minimum order show the raw response strings.
                        tvDistribfee.setText(String.format("配送￥%s", distribfee));
                        tvODistribfee.setVisibility(TextUtils.isEmpty(response.getOdistribfee())?View.GONE:View.VISIBLE);
                        tvODistribfee.setText(String.format("￥%s",response.getOdistribfee()));
                        tvStartDistribfee.setText(String.format("起送￥%s", response.getStartdistribfee()));
                        tvDistribtime.setVisibility(!TextUtils.isEmpty(response.getDistribtime())?View.VISIBLE:View.GONE);
                        tvDistribtime.setText(String.format("配送%s分钟", response.getDistribtime()));
                        tvExplain.setText(String.format("配送说明：%s", !TextUtils.isEmpty(response.getDistribexplain())?response.getDistribexplain():""));
                        // A missing or empty tags field leaves the tag row unchanged; "a,b" gives
                        // two tags.
                        String[] tags = TextUtils.isEmpty(response.getTags()) ? new String[0] : response.getTags().split(",");
                        // A tags value such as ",x" splits into an empty first entry and also
                        // leaves the tag row unchanged.
                        if (tags.length >= 1&&!TextUtils.isEmpty(tags[0])) {
                            tagAdapter.setNewData(Arrays.asList(tags));
                        }

                        if (response != null) {
                            mPtrFrameLayout.setVisibility(View.VISIBLE);
                            if (mPtarget.equals("first")) {
                                onLoadingComplete();
                            }
                            if (response.getList() != null && response.getList().size() > 0) {
                                if (mPtarget.equals("load")) {
                                    // Appends the page. currentPage advances while it is below
                                    // MaxPage. For example, with 40 rows MaxPage is 3: after page
                                    // 2 loads it becomes 3 and more is offered; after page 3 loads
                                    // the footer reports no more.
                                    mTakeAwayResponseList.addAll(response.getList());
                                    if (currentPage < MaxPage) {
                                        currentPage++;
                                        loadMoreListViewContainer.loadMoreFinish(false, true);
                                    } else {
                                        currentPage = MaxPage;
                                        loadMoreListViewContainer.loadMoreFinish(false, false);
                                    }

                                } else {
                                    // MaxPage is the ceiling of allrownum/15: 30 rows give 2
                                    // pages, and 31 give 3. An empty allrownum leaves both numbers
                                    // 0, so MaxPage is 0.
                                    int allRownum = 0;
                                    int eachNum = 0;
                                    if (response.getAllrownum() != null && !"".equals(response.getAllrownum())) {
                                        allRownum = Integer.parseInt(response.getAllrownum());
                                        eachNum = Integer.parseInt("15");
                                    }
                                    if (eachNum == 0) {
                                        MaxPage = 0;
                                    } else if (allRownum % eachNum > 0) {
                                        MaxPage = allRownum / eachNum + 1;
                                    } else {
                                        MaxPage = allRownum / eachNum;
                                    }
                                    // Clearing and refilling keeps the same list object the
                                    // adapter was created with.
                                    mTakeAwayResponseList.clear();
                                    mTakeAwayResponseList.addAll(response.getList());
                                    mPtrFrameLayout.refreshComplete();
                                    currentPage = 2;
                                    // More pages are offered only when the total exceeds one page
                                    // of 15; an empty total offers none.
                                    loadMoreListViewContainer.loadMoreFinish(false, allRownum <= eachNum ? false : true);
                                }

                                // The adapter and its three listeners are created once, on the
                                // first page that has rows.
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mAdapter = new TakeAwayCarAdapter(mTakeAwayResponseList, TakeAwayCarActivity.this);
                                    rvGoods.setAdapter(mAdapter);
                                    mAdapter.setImgClickListener(new TakeAwayCarAdapter.IImgListener() {
                                        @Override
                                        public void onItemImgClick(int pos) {
                                            // The product image opens the detail screen with that
                                            // product's rid and both fees.
                                            TakeAwayCarResponse.ListBean data = mAdapter.getItem(pos);
                                            Intent intent = new Intent(TakeAwayCarActivity.this, LiveHotDetailActivity.class);
                                            intent.putExtra("rid", data.getRid());
                                            intent.putExtra("distribfee", distribfee);
                                            intent.putExtra("odistribfee", odistribfee);
                                            startActivity(intent);
                                        }
                                    });
                                    mAdapter.setAddBtnClickListener(new TakeAwayCarAdapter.IAddBtnListener() {
                                        @Override
                                        public void onItemImgClick(int pos) {
                                            TakeAwayCarResponse.ListBean data = mAdapter.getItem(pos);
                                            int num = data.getNum() + 1;
                                            String stock = data.getStock();
                                            // An add is refused when the new quantity would exceed
                                            // stock, and an empty stock counts as 0. For example,
                                            // with stock "3" and a quantity of 3, the next add
                                            // gives 4 > 3 and shows the toast.
                                            if (num > Integer.parseInt(TextUtils.isEmpty(stock) ? "0" : stock)) {
                                                showToast("已超出最大库存", Toast.LENGTH_SHORT);
                                                return;
                                            }
                                            data.setNum(num);
                                            // Any accepted add marks the item selected, so it
                                            // counts toward the total and checkout.
                                            if (num > 0)
                                                data.setSelect("Y");
                                            mAdapter.notifyDataSetChanged();
                                            countTotalMoney();
                                        }
                                    });

                                    mAdapter.setDelBtnClickListener(new TakeAwayCarAdapter.IDelBtnListener() {
                                        @Override
                                        public void onItemImgClick(int pos) {
                                            TakeAwayCarResponse.ListBean data = mAdapter.getItem(pos);
                                            int num = data.getNum() - 1;
                                            // The quantity never goes below 0. Reaching 0
                                            // deselects the item; for example, a quantity of 1
                                            // becomes 0 with select "N", and the item drops out of
                                            // the total.
                                            data.setNum(Math.max(num, 0));
                                            if (num <= 0)
                                                data.setSelect("N");
                                            mAdapter.notifyDataSetChanged();
                                            countTotalMoney();
                                        }
                                    });
                                }
                                // Only a refresh recomputes the bottom bar here; after "first" or
                                // "load" it keeps its earlier values until a quantity changes.
                                if (mPtarget.equals("refresh")) {
                                    countTotalMoney();
                                }

                            } else {
                                if (mPtarget.equals("first")) {
                                    onShowEmptyView(null);
                                } else if (mPtarget.equals("load")) {
                                    loadMoreListViewContainer.loadMoreFinish(false, false);
                                } else if (mPtarget.equals("refresh")) {
                                    // A refresh that returns no rows empties the list. The total
                                    // is recomputed only if an adapter already exists, because
                                    // countTotalMoney reads the adapter's data.
                                    mTakeAwayResponseList.clear();
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                        countTotalMoney();
                                    }
                                    mPtrFrameLayout.refreshComplete();
                                }
                            }
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_bottom:
                // Before any adapter exists, this falls back to the shared list, which is empty
                // then and leads to the "请选择商品" toast.
                List<TakeAwayCarResponse.ListBean> data = mAdapter != null ? mAdapter.getDataList() : mTakeAwayResponseList;
                ArrayList<BuyCarListResponseEntity.BuyCarList> goodsList = new ArrayList<>();
                for (TakeAwayCarResponse.ListBean item : data) {
                    if ("Y".equals(item.getSelect())) {
                        BuyCarListResponseEntity.BuyCarList b = new BuyCarListResponseEntity.BuyCarList();
                        b.setName(item.getName());
                        b.setNum(String.valueOf(item.getNum()));
                        b.setPhoto(item.getPic());
                        b.setProdid(item.getRid());
                        b.setNormsid(item.getNormsid());
                        // No delivery id is chosen on this screen, so each entry gets an empty
                        // one.
                        b.setDeliveryid("");
                        b.setNormsprice(item.getPrice());
                        b.setNormsstock(item.getStock());
                        goodsList.add(b);
                    }
                }
                if (!goodsList.isEmpty()) {
                    Intent intent = new Intent(this, PayForLivesGoodsCarActivity.class);
                    intent.putParcelableArrayListExtra("goodslist", goodsList);
                    // "allmoney" carries the displayed text, such as "￥33.00". "money" carries the
                    // raw double as a string and is added only when the total is non-zero.
                    intent.putExtra("allmoney", tvTotalMoney.getText().toString());
                    if (mTotal != 0)
                        intent.putExtra("money", String.valueOf(mTotal));
                    // "2" is the same type value this screen sends with its product requests.
                    intent.putExtra("type", "2");
                    intent.putExtra("distribfee", distribfee);
                    intent.putExtra("odistribfee", odistribfee);
                    startActivity(intent);
                } else {
                    showToast("请选择商品", Toast.LENGTH_SHORT);
                }
                break;
        }

    }
}
