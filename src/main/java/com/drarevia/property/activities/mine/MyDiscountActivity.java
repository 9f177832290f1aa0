/*
 * Shows the user's deduction records and balance as a paged list with pull-to-refresh and
 * load-more, plus a button that opens WalletRechargeActivity. requestData sends the row count,
 * action type and page number through MinePageDataModel. Its listeners switch on the action type
 * ("first", "refresh" or "load") to replace or append items, recompute MaxPage and currentPage,
 * and close the matching indicator. onCreate, onResume and the error view's reload all send
 * "first" for page 1. The pull header sends "refresh", or "first" while the list is empty, and the
 * footer sends "load" for currentPage.
 */
package com.drarevia.property.activities.mine;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.MyDiscountEntity;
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

//我的抵扣
public class MyDiscountActivity extends XTActionBarActivity implements OnReloadListener {
    private static final String TAG = MyDiscountActivity.class.getSimpleName();

    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private ListView mListView;
    private ThisAdapter mAdapter;
    /**
     * Page size, total row count and page count are recomputed from each non-empty first or
     * refresh response, and load responses read them.
     */
    private int REFRESH_NUM;
    private int allNum;
    private int MaxPage;
    /**
     * Next page a load request asks for. It starts at 2 because "first" always fetches page 1.
     */
    private int currentPage = 2;

    /**
     * Rows shown by the list. The adapter is built over this same list, so responses change it in
     * place and then notify.
     */
    private List<MyDiscountEntity.DiscountEntity> items = new ArrayList<>();
    private MinePageDataModel model;
    private TextView textMoney;
    private Button btnCharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_integral_deatils2);

        initView();
        initRefreshView();
        requestData("15", "first", "1");
    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.integral_ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.integral_load);
        textMoney = ((TextView) findViewById(R.id.text_money));

        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no rows loaded, a pull sends "first" instead. The loading view then covers
                // the screen, and a failure shows the error view rather than only closing the
                // header.
                if (items.size() != 0) {
                    requestData("15", "refresh", "1");
                } else {
                    requestData("15", "first", "1");
                }
            }

        });

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more is ignored while no rows exist, so a page request only follows a
                // response that filled items.
                if (items.size() != 0) {
                    requestData("15", "load", String.valueOf(currentPage));
                }
            }
        });
    }

    private void requestData(String pRownum, String actionType, String PageNum) {
        // The data model is created on the first call and reused for every later request.
        if (model == null) {
            model = new MinePageDataModel();
        }
        WalletRefreshRequestEntity e = new WalletRefreshRequestEntity();
        e.setRownum(pRownum);
        e.setActiontype(actionType);
        e.setPagenum(PageNum);
        // Only "first" shows the full-screen loading view. The other actions rely on the header or
        // footer indicator.
        if (actionType.equals("first")) {
            onShowLoadingView();
        }
        RequestParamsWrapper wrapper = new RequestParamsWrapper<>(this, e);
        Request discountRequest = model.getDiscountForServer(wrapper, new Response.Listener<MyDiscountEntity>() {
            @Override
            public void onResponse(MyDiscountEntity responseObject) {
                // A null response, a null list and an empty list are treated alike. This
                // actionType's indicator closes, "refresh" clears the rows shown, and "first"
                // shows no empty view.
                if (null == responseObject || null == responseObject.getList() || responseObject.getList().size() <= 0) {
                    switch (actionType) {
                        case "first":
                            mPtrFrameLayout.refreshComplete();
                            onLoadingComplete();
                            break;
                        case "load":
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                            break;
                        case "refresh":
                            items.clear();
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            mPtrFrameLayout.refreshComplete();
                            break;
                    }

                } else {
                    switch (actionType) {
                        case "first":
                            // getAllrownum must be decimal text here, since Integer.valueOf throws
                            // NumberFormatException on anything else, including null. With 31 rows
                            // the remainder 1 adds a page, giving MaxPage 3, and 30 rows give
                            // exactly 2.
                            allNum = Integer.valueOf(responseObject.getAllrownum());
                            REFRESH_NUM = Integer.valueOf("15");
                            if (allNum % REFRESH_NUM > 0) {
                                MaxPage = allNum / REFRESH_NUM + 1;
                            } else {
                                MaxPage = allNum / REFRESH_NUM;
                            }
                            items.clear();
                            items.addAll(responseObject.getList());
                            // The header is closed here as well because a pull on an empty list
                            // arrives as "first".
                            mPtrFrameLayout.refreshComplete();
                            currentPage = 2;
                            // The footer offers more only when the total exceeds one page of 15.
                            loadMoreListViewContainer.loadMoreFinish(false, allNum > REFRESH_NUM);
                            onLoadingComplete();
                            break;
                        case "load":
                            items.addAll(responseObject.getList());
                            // After first, currentPage is 2. With MaxPage 3, loading page 2
                            // advances it to 3 and keeps the footer open. Loading page 3 pins it
                            // at 3 and closes the footer.
                            if (currentPage < MaxPage) {
                                currentPage++;
                                loadMoreListViewContainer.loadMoreFinish(false, allNum > REFRESH_NUM);
                            } else {
                                currentPage = MaxPage;
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                            }
                            break;
                        case "refresh":
                            // Refresh recomputes the totals and replaces the rows just as first
                            // does, but leaves the loading view alone.
                            allNum = Integer.valueOf(responseObject.getAllrownum());
                            REFRESH_NUM = Integer.valueOf("15");
                            if (allNum % REFRESH_NUM > 0) {
                                MaxPage = allNum / REFRESH_NUM + 1;
                            } else {
                                MaxPage = allNum / REFRESH_NUM;
                            }
                            items.clear();
                            items.addAll(responseObject.getList());
                            mPtrFrameLayout.refreshComplete();
                            currentPage = 2;
                            loadMoreListViewContainer.loadMoreFinish(false, allNum > REFRESH_NUM);
                            break;
                    }
                    // The adapter is created on the first non-empty response and reused after
                    // that.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new ThisAdapter(items, MyDiscountActivity.this);
                        mListView.setAdapter(mAdapter);
                    }
                }
                // The balance is shown from any non-null response, even one whose list is empty.
                if (responseObject != null) {
                    textMoney.setText(responseObject.getBalance());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // For "first", this activity is passed as the OnReloadListener, so a retry from
                // the error view calls onReload and sends "first" again. A failed load marks the
                // footer as errored instead of ended.
                switch (actionType) {
                    case "first":
                        mPtrFrameLayout.refreshComplete();
                        onShowErrorView(error, MyDiscountActivity.this);//显示错误界面
                        break;
                    case "load":
                        loadMoreListViewContainer.loadMoreError(0, "");
                        break;
                    case "refresh":
                        mPtrFrameLayout.refreshComplete();
                        break;
                }

            }
        });

        performRequest(discountRequest);
    }

    @Override
    protected void onResume() {
        // Records the analytics event and then reloads page 1 with "first" each time the activity
        // resumes, so the rows and balance are replaced whenever it returns to the foreground.
        MobclickAgent.onEvent(this, "myintegraldetail");
        super.onResume();
        requestData("15", "first", "1");
    }

    private void initView() {
        getXTActionBar().setTitleText("我的抵扣");
        mListView = (ListView) findViewById(R.id.integral_list);
        btnCharge = (Button) findViewById(R.id.btn_charge);
        btnCharge.setOnClickListener(v -> {
                    startActivity(WalletRechargeActivity.class, null);
                }
        );
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Each bind fetches its three text views through obtainViewFromViewHolder and fills them from
     * the record at that position.
     */
    private class ThisAdapter extends AdapterBase<MyDiscountEntity.DiscountEntity> {
        public ThisAdapter(List<MyDiscountEntity.DiscountEntity> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (null == convertView) {
                // Inflating against parent with attachToRoot false keeps the item root's layout
                // params without adding the row to the list itself.
                convertView = getLayoutInflater().inflate(R.layout.view_integral_deatils, parent, false);
            }

            TextView textName = obtainViewFromViewHolder(convertView, R.id.edit_input);
            TextView textTime = obtainViewFromViewHolder(convertView, R.id.time_text);
            TextView textCount = obtainViewFromViewHolder(convertView, R.id.count_text);

            MyDiscountEntity.DiscountEntity entity = null;
            if (getItem(position) != null) {
                entity = getItem(position);
            }

            if (entity != null) {

                textName.setText(entity.getEstatename());
                // Status is matched on its display name. Unused rows show a green "+" amount with
                // the end time, and used rows a "-" amount with usetime. Any other status shows an
                // unsigned orange amount with usetime.
                if (entity.getStatusname().equals("未使用")) {
                    textCount.setText("+" + entity.getDeductbalance());
                    textCount.setTextColor(Color.rgb(34, 160, 42));
                    textTime.setText("截止时间：" + entity.getEndtime());
                } else if (entity.getStatusname().equals("已使用")) {
                    textTime.setText("使用时间：" + entity.getUsetime());
                    // Context.getColor(int) exists only from API 23, so older devices read the
                    // colour through Resources.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        textCount.setTextColor(getColor(R.color.orange));
                    } else {
                        textCount.setTextColor(getResources().getColor(R.color.orange));
                    }
                    textCount.setText("-" + entity.getDeductbalance());
                } else {
                    textTime.setText("冻结时间：" + entity.getUsetime());
                    textCount.setTextColor(Color.rgb(255, 137, 54));
                    textCount.setText(entity.getDeductbalance());
                }

            }

            return convertView;
        }
    }

    @Override
    public void onReload() {
        // Called from the error view shown after a failed "first" request, and repeats that
        // request for page 1.
        requestData("15", "first", "1");
    }
}
