/*
 * Shows the wallet balance and a paged list of wallet transactions, with pull-to-refresh and
 * load-more. Every fetch goes through requestData with a page size of "15", an action type of
 * "first", "refresh" or "load", and a page number. "first" and "refresh" request page 1 and
 * replace the list, while "load" requests currentPage and appends to it. The fields items,
 * currentPage, allNum and MaxPage are shared by these paths and change only inside the response
 * callback. The adapter is created on the first non-empty response and afterwards only notified. A
 * "first" fetch is issued from onCreate, onResume and onReload.
 */
package com.drarevia.property.activities.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.WalletDetailEntity;
import com.drarevia.property.entities.request.WalletRefreshRequestEntity;
import com.drarevia.property.models.mine.MinePageDataModel;
import com.drarevia.property.network.RequestParamsWrapper;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class WalletDetailActivity extends XTActionBarActivity implements OnReloadListener {
    private static final String TAG = WalletDetailActivity.class.getSimpleName();

    @Override
    public String setTag() {
        return TAG;
    }

    private ListView mListView;



    /**
     * The backing list handed to the adapter. It is changed in place with clear and addAll, so the
     * adapter sees the new rows after notifyDataSetChanged.
     */
    private List<WalletDetailEntity.WalletEntity> items = new ArrayList<>();
    private ThisAdapter mAdapter;

    private PtrClassicFrameLayout mPtrFrameLayout;

    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * The next page to request on load-more; page 1 comes from "first" or "refresh", which both
     * reset this to 2.
     */
    private int currentPage = 2;
    /**
     * allNum is the total row count reported by the server, REFRESH_NUM the page size, and MaxPage
     * the number of pages, rounded up.
     */
    private int allNum;
    /**
     * requestData has a parameter with the same name, so the callback reaches this field through
     * WalletDetailActivity.this.REFRESH_NUM.
     */
    private int REFRESH_NUM;
    private int MaxPage;
    private TextView textMoney;
    private MinePageDataModel model;
    private Button btnCharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_integral_deatils1);
        initView();
        initRefreshView();
        requestData("15", "first", "1");
    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.integral_ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.integral_load);
        textMoney=(TextView)findViewById(R.id.text_money);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);

        // Keeps the refresh header visible for at least 1000 ms, even when the response arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With nothing shown, a pull uses "first", which shows the loading view and, on
                // failure, the error view. Otherwise "refresh" keeps the current rows visible
                // while it loads.
                if (items.size() != 0) {
                    requestData("15", "refresh", "1");
                } else {
                    requestData("15", "first", "1");
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more is ignored while the list is empty.
                if (items.size() != 0) {
                    requestData("15", "load", currentPage + "");
                }
            }
        });
    }

    /**
     * The page size, action type and page number are passed to the server as strings; the action
     * type also selects the branch taken in each callback.
     */
    private void requestData(final String REFRESH_NUM,final String ptarget,final String pageNum) {
        if(model==null){
            model=new MinePageDataModel();
        }
        WalletRefreshRequestEntity requestEntity=new WalletRefreshRequestEntity();
        requestEntity.setRownum(REFRESH_NUM);
        requestEntity.setActiontype(ptarget);
        requestEntity.setPagenum(pageNum);
        // Only "first" shows the full loading view; "refresh" and "load" rely on the pull header
        // and the list footer.
        if(ptarget.equals("first")){
            onShowLoadingView();
        }
        performRequest(model.getWalletDetailsForServer(new RequestParamsWrapper<>(this, requestEntity),new Response.Listener<WalletDetailEntity>() {
            @Override
            public void onResponse(WalletDetailEntity walletDetailEntity) {
                // A null or empty list counts as no data. Each mode ends its own indicator, and
                // "refresh" also clears the items shown.
                if (walletDetailEntity != null&&walletDetailEntity.getList()!=null&&walletDetailEntity.getList().size()>0) {
                    switch (ptarget) {
                        case "first":
                            // allrownum must be a decimal integer string, because Integer.valueOf
                            // throws a NumberFormatException otherwise.
                            allNum = Integer.valueOf(walletDetailEntity.getAllrownum());
                            WalletDetailActivity.this.REFRESH_NUM = Integer.valueOf("15");
                            // MaxPage is the rounded-up number of pages. For example, 31 rows
                            // gives 31 % 15 = 1, so MaxPage = 31 / 15 + 1 = 3; 30 rows gives
                            // exactly 2.
                            if (allNum % WalletDetailActivity.this.REFRESH_NUM > 0) {
                                MaxPage = allNum / WalletDetailActivity.this.REFRESH_NUM + 1;
                            } else {
                                MaxPage = allNum / WalletDetailActivity.this.REFRESH_NUM;
                            }
                            items.clear();
                            items.addAll(walletDetailEntity.getList());
                            mPtrFrameLayout.refreshComplete();
                            currentPage = 2;
                            // The second argument says whether more pages exist. It is true only
                            // when allNum exceeds one page of 15, so 15 rows gives false.
                            loadMoreListViewContainer.loadMoreFinish(false, allNum <= WalletDetailActivity.this.REFRESH_NUM ? false : true);
                            // Dismisses the loading view that onShowLoadingView opened, which only
                            // the "first" path uses.
                            onLoadingComplete();
                            break;
                        case "refresh":
                            // Same page arithmetic as "first", but there is no loading view to
                            // dismiss.
                            allNum = Integer.valueOf(walletDetailEntity.getAllrownum());
                            WalletDetailActivity.this.REFRESH_NUM = Integer.valueOf("15");
                            if (allNum % WalletDetailActivity.this.REFRESH_NUM > 0) {
                                MaxPage = allNum / WalletDetailActivity.this.REFRESH_NUM + 1;
                            } else {
                                MaxPage = allNum / WalletDetailActivity.this.REFRESH_NUM;
                            }
                            items.clear();
                            items.addAll(walletDetailEntity.getList());
                            mPtrFrameLayout.refreshComplete();
                            currentPage = 2;
                            loadMoreListViewContainer.loadMoreFinish(false, allNum <= WalletDetailActivity.this.REFRESH_NUM ? false : true);
                            break;
                        case "load":
                            items.addAll(walletDetailEntity.getList());
                            // With MaxPage 3, loading page 2 moves currentPage to 3 and keeps
                            // load-more open. Loading page 3 leaves currentPage at 3 and closes
                            // the footer with no more pages.
                            if (currentPage < MaxPage) {
                                currentPage++;
                                loadMoreListViewContainer.loadMoreFinish(false, allNum <= WalletDetailActivity.this.REFRESH_NUM ? false : true);
                            } else {
                                currentPage = MaxPage;
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                            }
                            break;
                    }
                    // The adapter is created on the first non-empty response. Later responses
                    // reuse it, because items is the same list it was given.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new ThisAdapter(items, WalletDetailActivity.this);
                        mListView.setAdapter(mAdapter);
                    }
                } else {
                    switch (ptarget) {
                        case "first":
                            mPtrFrameLayout.refreshComplete();
                            onLoadingComplete();
                            break;
                        case "refresh":
                            // An empty refresh clears the old rows, so the list matches the
                            // server's empty result.
                            items.clear();
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            mPtrFrameLayout.refreshComplete();
                            break;
                        case "load":
                            // An empty page ends load-more and reports that no more pages exist.
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                            break;
                    }
                }
                // The balance is shown from every response body, even when the list is empty.
                if (walletDetailEntity != null) {
                    textMoney.setText(walletDetailEntity.getBalance());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure, "first" replaces the content with the error view, "refresh" keeps
                // the current rows, and "load" marks the footer as failed.
                switch (ptarget) {
                    case "first":
                        mPtrFrameLayout.refreshComplete();
                        onShowErrorView(volleyError,WalletDetailActivity.this);
                        break;
                    case "refresh":
                        mPtrFrameLayout.refreshComplete();
                        break;
                    case "load":
                        loadMoreListViewContainer.loadMoreError(0, "");
                        break;
                }
            }
        }));
    }

    @Override
    protected void onResume() {
        MobclickAgent.onEvent(this,"myintegraldetail");
        super.onResume();
        // Refetches page 1 each time the screen returns to the foreground, including on return
        // from WalletRechargeActivity. onResume also runs right after onCreate, so startup sends
        // this request as well as the one in onCreate.
        requestData("15", "first", "1");
    }

    private void initView() {
        getXTActionBar().setTitleText("我的钱包");
        mListView = (ListView) findViewById(R.id.integral_list);
        btnCharge=(Button)findViewById(R.id.btn_charge);
        btnCharge.setOnClickListener(v->{
            // Opens the recharge screen with no extras.
            startActivity(WalletRechargeActivity.class,null);
        });

    }

    @Override
    public void onReload() {
        requestData("15", "first", "1");
    }

    private class ThisAdapter extends AdapterBase<WalletDetailEntity.WalletEntity> {


        public ThisAdapter(List<WalletDetailEntity.WalletEntity> items, Context context) {
            super(items, context);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when no recycled view is supplied, and their child views are
            // then looked up through obtainViewFromViewHolder.
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(R.layout.view_integral_deatils, parent, false);
            }
            TextView editInput = (TextView) obtainViewFromViewHolder(convertView, R.id.edit_input);
            TextView timeText = (TextView) obtainViewFromViewHolder(convertView, R.id.time_text);
            TextView countText = (TextView) obtainViewFromViewHolder(convertView, R.id.count_text);
            WalletDetailEntity.WalletEntity data = null;
            if(getItem(position)!=null){
                data = getItem(position);
            }
            if (data != null) {
                // Type "plus" shows a "+" prefix in green and "minus" shows a "-" prefix in
                // orange. Any other type leaves countText unchanged, so a recycled row can keep
                // the previous row's amount.
                if(data.getType().equals("plus")){
                    countText.setText("+"+data.getAmount());
                    countText.setTextColor(WalletDetailActivity.this.getResources().getColor(R.color.green));
                }else if(data.getType().equals("minus")){
                    countText.setText("-"+data.getAmount());
                    countText.setTextColor(WalletDetailActivity.this.getResources().getColor(R.color.orange));
                }
                editInput.setText(data.getName());
                timeText.setText(data.getDatetime());
            }
            return convertView;
        }
    }
}
