/*
 * Shows the user's housekeeping services in one scrolling list: a header holds current orders, and
 * a paged history of past services sits below it. onCreate fetches current orders first, and the
 * first history page is requested only from that request's success callback, so on start-up the
 * two loads run one after the other. Pull-to-refresh reloads history page 1, and the load-more
 * footer appends later pages, with currentPage and MaxPage tracking the paging. isShowError1 and
 * isShowError2 record an empty result from each request, and showEmptyView swaps the list for the
 * error layout only when both are set.
 */
package com.drarevia.property.activities.housekeeping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.linearlistview.LinearListView;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.activities.maintenance_fee.InvoiceNewActivity;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.HouseKeepingHoldOrderResponseEntity;
import com.drarevia.property.entities.HouseKeepingServiceDetailResponseEntity;
import com.drarevia.property.entities.HouseKeepingServiceHistoryListResponseEntity;
import com.drarevia.property.entities.HouseKeepingServiceListResponseEntity;
import com.drarevia.property.entities.request.HouseKeepingServiceHistoryListRequestEntity;
import com.drarevia.property.entities.request.HousekeepingServiceCancleRequestEntity;
import com.drarevia.property.models.housekeeping.HouseKeepingDetailDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen combining a header list of current orders with a paged, refreshable history list, both
 * filled from server callbacks on the main thread.
 */
public class MyServiceListActivity extends XTActionBarActivity {

    private PtrClassicFrameLayout mPtrFrameLayout;
    private ListView mEvaluateList;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * Adapter for the history rows. It is created once in initView over mResponseList, so later
     * responses only need notifyDataSetChanged.
     */
    private HouseKeepingServiceHistoryListAdapter mHistoryHistoryAdapter;
    private LinearLayout linearError;
    /**
     * Adapter for the header's current-order list. It is created lazily on the first response, and
     * created again whenever that response is empty.
     */
    private CurrentServiceAdapter mAdapter;
    private LinearListView listView;
    /**
     * Backing list for mAdapter. A non-empty response clears and refills it in place, so an
     * existing adapter keeps pointing at the same instance.
     */
    private List<HouseKeepingServiceListResponseEntity.ServiceList> showList = new ArrayList<>();
    /**
     * Next history page to request on load-more. It starts at 2 because page 1 always comes from a
     * "first" request, and every "first" response resets it to 2.
     */
    private int currentPage = 2;
    /**
     * Total history pages, computed from the row count of the last "first" response. It stays 0
     * until such a response arrives.
     */
    private int MaxPage;
    /**
     * isShowError1 marks an empty current-order list and isShowError2 an empty history list. Each
     * is reset to false when its request starts.
     */
    private Boolean isShowError1 = false, isShowError2 = false;

    private static final String TAG = MyServiceListActivity.class.getSimpleName();

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initView must create the adapters and the refresh handlers before
        // any server callback can touch them.
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_my_service_list);
        initActionBar();
        initView();
        obtainServiceListFromServer();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("我的服务");
    }

    private void initView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mEvaluateList = (ListView) findViewById(R.id.listView);
        linearError = (LinearLayout) findViewById(R.id.linear_error);
        // The header is inflated without a parent because addHeaderView attaches it to the
        // ListView below.
        View headView = LayoutInflater.from(this).inflate(R.layout.view_head_my_service, null);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        listView = (LinearListView) headView.findViewById(R.id.list);
        // The header scrolls as the first row of mEvaluateList, so the current orders and the
        // history share one scroll position.
        mEvaluateList.addHeaderView(headView, null, true);
        initRefreshView();
        // Any touch on the list hides the soft keyboard if a focused window has one open.
        mEvaluateList.setOnTouchListener((v, event) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(MyServiceListActivity.INPUT_METHOD_SERVICE);
            if (imm.isActive()
                    && getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Returning false leaves the touch unconsumed, so the ListView still scrolls and
            // handles clicks normally.
            return false;
        });
        // mResponseList is still empty here. The history adapter renders its empty placeholder
        // until the first history response arrives.
        mHistoryHistoryAdapter = new HouseKeepingServiceHistoryListAdapter(mResponseList, this);
        mEvaluateList.setAdapter(mHistoryHistoryAdapter);
    }

    /**
     * Loads the current (unfinished) orders into the header list. On success it also starts the
     * first history page request, so history loading on start-up depends on this call succeeding.
     */
    private void obtainServiceListFromServer() {
        // Cleared up front so a stale empty flag from an earlier load can't hide the list while
        // this request is pending.
        isShowError1 = false;
        onShowLoadingView();
        final Request request = new HouseKeepingDetailDataModel().obtainServiceListFromServer(this, new GSonRequest.Callback<HouseKeepingServiceListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                // The reload action simply repeats this whole request, history chaining included.
                onShowErrorView(error, () -> {
                    obtainServiceListFromServer();
                });
            }

            @Override
            public void onResponse(HouseKeepingServiceListResponseEntity response) {
                //根据response来刷新ui
                requestListRefreshData("first", "15", 1);
                // A null or zero-length list takes the else branch. Both branches end with
                // onLoadingComplete, so the loading view is dismissed either way.
                if (null != response.getList() && response.getList().size() > 0) {
                    onLoadingComplete();
                    showList.clear();
                    showList.addAll(response.getList());
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {

                        mAdapter = new CurrentServiceAdapter(showList, MyServiceListActivity.this);
                        listView.setAdapter(mAdapter);
                    }

                } else {
                    // With no current orders, the header list is rebound to a fresh adapter over
                    // the now-empty showList, and the flag is set so showEmptyView can hide
                    // everything if history is also empty.
                    isShowError1 = true;
                    showList.clear();
                    mAdapter = new CurrentServiceAdapter(showList, MyServiceListActivity.this);
                    listView.setAdapter(mAdapter);
                    onLoadingComplete();
                }


            }
        });
        performRequest(request);

    }

    /**
     * Sends a cancel for the order with the given rid. On success it re-requests the current order
     * list, which in turn reloads history page 1.
     */
    private void requestCancelData(String rids) {
        HousekeepingServiceCancleRequestEntity e = new HousekeepingServiceCancleRequestEntity();
        HouseKeepingDetailDataModel temp = new HouseKeepingDetailDataModel();
        e.setRid(rids);
        final Request r = temp.attemptCancel(this, e, new GSonRequest.Callback<HouseKeepingServiceDetailResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            @Override
            public void onResponse(HouseKeepingServiceDetailResponseEntity response) {
                //根据response来刷新ui
                obtainServiceListFromServer();
                // This runs right after obtainServiceListFromServer has reset isShowError1 to
                // false, so at this point the list stays visible; the final state is decided when
                // the reloads' callbacks call showEmptyView again.
                showEmptyView();
            }
        });
        performRequest(r);
    }

    /**
     * Shows the error layout only when both the current-order list and the history list came back
     * empty; if either has data, the refreshable list is shown instead.
     */
    private void showEmptyView() {
        if (isShowError2 && isShowError1) {
            mPtrFrameLayout.setVisibility(View.GONE);
            linearError.setVisibility(View.VISIBLE);

        } else {
            mPtrFrameLayout.setVisibility(View.VISIBLE);
            linearError.setVisibility(View.GONE);

        }
    }

    /**
     * History rows shared by the history adapter and the paging code. A "first" response clears
     * and refills it, and a "load" response appends to it. The same instance is kept throughout so
     * the adapter always sees the changes.
     */
    private List<HouseKeepingServiceHistoryListResponseEntity.HistoryList> mResponseList = new ArrayList<>();

    /**
     * Requests one page of history. Actiontype "first" replaces the list with page 1 and
     * recomputes MaxPage; "load" appends the page given by newPage. rows is sent as the page size
     * and must match the 15 used for the page count below.
     */
    private void requestListRefreshData(final String Actiontype, String rows, int newPage) {

        // Reset before every request, so only the latest non-"load" result decides whether history
        // counts as empty.
        isShowError2 = false;
        HouseKeepingServiceHistoryListRequestEntity e = new HouseKeepingServiceHistoryListRequestEntity();
        HouseKeepingDetailDataModel temp = new HouseKeepingDetailDataModel();

        e.setActiontype(Actiontype);
        e.setRownum(rows);
        e.setPagenum(newPage + "");
        final Request r = temp.attemptMyServiceHistorylList(this, e, new GSonRequest.Callback<HouseKeepingServiceHistoryListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onShowErrorView(error, new OnReloadListener() {
                    @Override
                    public void onReload() {

                    }
                });
                showErrorMsg(error);
                // Stops whichever indicator started this request: the load-more footer for "load",
                // the pull-to-refresh header otherwise.
                if (Actiontype.equals("load")) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                } else {
                    mPtrFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onResponse(HouseKeepingServiceHistoryListResponseEntity response) {

                //根据response来刷新ui
                if (null != response.getList() && response.getList().size() > 0) {
                    if (Actiontype.equals("load")) {
                        mResponseList.addAll(response.getList());
                        // Paging example with MaxPage 3: loading page 2 gives 2 < 3, so
                        // currentPage becomes 3 and the footer passes true; loading page 3 gives 3
                        // < 3, which is false, so currentPage stays at 3 and the footer passes
                        // false.
                        if ((currentPage) < MaxPage) {
                            currentPage++;
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            currentPage = MaxPage;
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        }

                    } else {
                        // 计算总页数。
                        int num = Integer.valueOf(response.getAllrownum());
                        // This divisor has to equal the rows value sent with the request. If they
                        // differ, MaxPage no longer matches the pages the server returns.
                        int msgMaxage = Integer.valueOf("15");
                        // MaxPage is the ceiling of num / 15. For example, 31 rows gives 31 % 15 =
                        // 1, so 31 / 15 + 1 = 3 pages; 30 rows gives remainder 0, so 2 pages.
                        int temp = num % msgMaxage;
                        if (temp > 0) {
                            MaxPage = (num / msgMaxage) + 1;
                        } else {
                            MaxPage = (num / msgMaxage);
                        }

                        mResponseList.clear();
                        mResponseList.addAll(response.getList());
                        mPtrFrameLayout.refreshComplete();
                        // Page 1 has just been loaded, so the next load-more asks for page 2.
                        currentPage = 2;
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    }

                    // In normal flow the adapter already exists from initView. The else branch
                    // only rebuilds it if it was never created.
                    if (mHistoryHistoryAdapter != null) {
                        mHistoryHistoryAdapter.notifyDataSetChanged();
                    } else {
                        mHistoryHistoryAdapter = new HouseKeepingServiceHistoryListAdapter(mResponseList, MyServiceListActivity.this);
                        mEvaluateList.setAdapter(mHistoryHistoryAdapter);
                    }
                } else {

                    // For an empty page, "load" just ends paging. "first" clears the history and
                    // marks it empty. Any other action type marks it empty and only
                    // ends the pull-to-refresh.
                    if (Actiontype.equals("load")) {

                        // An empty page on load-more stops paging without touching the rows
                        // already shown.
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    } else if (Actiontype.equals("first")) {
                        isShowError2 = true;
                        mResponseList.clear();
                        mHistoryHistoryAdapter.notifyDataSetChanged();
                        mPtrFrameLayout.refreshComplete();
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    } else {
                        isShowError2 = true;
                        mPtrFrameLayout.refreshComplete();

                    }

                }

                // Runs after every successful history response, so the empty layout also reflects
                // the current-order flag set earlier.
                showEmptyView();
            }
        });
        performRequest(r);
    }

    /**
     * Renders history rows from mResponseList. When that list is empty, it renders a placeholder
     * view instead.
     */
    private class HouseKeepingServiceHistoryListAdapter extends AdapterBase<HouseKeepingServiceHistoryListResponseEntity.HistoryList> {
        private HouseKeepingServiceHistoryListAdapter(List<HouseKeepingServiceHistoryListResponseEntity.HistoryList> elements, Context context) {
            super(elements, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // Emptiness is checked on the outer mResponseList rather than on position, so with no
            // history every call inflates a fresh placeholder tagged "empty" and ignores
            // convertView.
            if (mResponseList.size() == 0) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, parent, false);
                view.setTag("empty");
                return view;
            } else {
                view = null == convertView ? LayoutInflater.from(getContext()).inflate(R.layout.view_service_history_item, parent, false) : convertView;
                final HouseKeepingServiceHistoryListResponseEntity.HistoryList item = getItem(position);
                if (null != item) {
                    TextView text = (TextView) obtainViewFromViewHolder(view, R.id.text);
                    TextView time = (TextView) obtainViewFromViewHolder(view, R.id.service_time);
                    TextView room = (TextView) obtainViewFromViewHolder(view, R.id.service_house);
                    TextView content = (TextView) obtainViewFromViewHolder(view, R.id.service_content);
                    TextView money = (TextView) obtainViewFromViewHolder(view, R.id.money);
                    TextView comment = (TextView) obtainViewFromViewHolder(view, R.id.comment);
                    LinearLayout LinerItem = (LinearLayout) obtainViewFromViewHolder(view, R.id.liner_item);
                    TextView mTvInvoice = (TextView) obtainViewFromViewHolder(view, R.id.invoice_button);

                    // The section heading is shown only on the first history row and hidden on
                    // recycled views in every other position.
                    text.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                    time.setText(item.getHouseholdtime());
                    room.setText(item.getHousename());
                    content.setText(item.getHouseholddesc());
                    money.setText(String.format("¥%s", item.getTotal()));
                    // Only an isinvoice value of exactly "0" hides the invoice button; any other
                    // value, null included, shows it.
                    mTvInvoice.setVisibility("0".equals(item.getIsinvoice()) ? View.GONE : View.VISIBLE);
                    mTvInvoice.setOnClickListener(v -> {
                        // The invoice screen is opened for this order's rid with the housekeeping
                        // type.
                        Intent intent = InvoiceNewActivity.makeIntent(getContext(), item.getRid(), InvoiceNewActivity.TYPE_HOUSE);
                        getContext().startActivity(intent);
                    });
                    // "1" means the service has been reviewed. Both branches open the same detail
                    // screen by rid and differ only in label and styling.
                    if (item.getIscomment().equals("1")) {
                        comment.setText("已评价");
                        comment.setBackgroundResource(R.drawable.bg_round_finish);
                        LinerItem.setOnClickListener(v -> {
                            Intent intent = new Intent(getContext(), MyServiceDetailActivity.class);
                            intent.putExtra("rid", item.getRid());
                            getContext().startActivity(intent);
                        });

                    } else {
                        comment.setText("去评价");
                        comment.setTextColor(0xffffffff);
                        comment.setBackgroundResource(R.drawable.bg_round_comment);
                        LinerItem.setOnClickListener(v -> {
                            Intent intent = new Intent(getContext(), MyServiceDetailActivity.class);
                            intent.putExtra("rid", item.getRid());
                            getContext().startActivity(intent);
                        });
                    }


                }
            }
            return view;
        }
    }

    /**
     * Wires both gestures to requestListRefreshData: pull-down reloads page 1 as "first", and
     * reaching the footer loads currentPage as "load".
     */
    private void initRefreshView() {
        // ListView列表(也可以是GridView等)使用默认的页脚视图
        loadMoreListViewContainer.useDefaultFooter();
        // 第一页也显示加载中
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Keeps the pull-to-refresh header visible for at least 1000 ms, even when the response
        // arrives sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        // header
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down may start a refresh only while mEvaluateList is scrolled to its
                // top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mEvaluateList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestListRefreshData("first", "15", 1);
            }
        });

        loadMoreListViewContainer.setLoadMoreHandler(loadMoreContainer -> {
            // With no history shown there is nothing to page after, so the footer is finished
            // immediately with false and no request is sent.
            if (mResponseList.size() > 0) {
                requestListRefreshData("load", "15", currentPage);
            } else {
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    /**
     * Renders the header's current orders. Paid orders offer review or detail; unpaid orders offer
     * payment and cancellation.
     */
    private class CurrentServiceAdapter extends AdapterBase<HouseKeepingServiceListResponseEntity.ServiceList> {

        private CurrentServiceAdapter(List<HouseKeepingServiceListResponseEntity.ServiceList> elements, Context context) {
            super(elements, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;


            {

                // A recycled convertView is reused, so every field and listener below is set on
                // each call to overwrite the previous row's state.
                view = null == convertView ? LayoutInflater.from(getContext()).inflate(R.layout.view_service_item, parent, false) : convertView;
                TextView time = (TextView) obtainViewFromViewHolder(view, R.id.time);
                TextView room = (TextView) obtainViewFromViewHolder(view, R.id.service_house);
                TextView content = (TextView) obtainViewFromViewHolder(view, R.id.service_content);
                TextView money = (TextView) obtainViewFromViewHolder(view, R.id.money);
                TextView comment = (TextView) obtainViewFromViewHolder(view, R.id.comment);
                TextView mTextDismiss = (TextView) obtainViewFromViewHolder(view, R.id.dismiss);
                LinearLayout mLineSwitchPage = (LinearLayout) obtainViewFromViewHolder(view, R.id.line1);
                TextView mTvInvoice = (TextView) obtainViewFromViewHolder(view, R.id.invoice_button);

                final HouseKeepingServiceListResponseEntity.ServiceList item = getItem(position);
                if (null != item) {
                    time.setText(item.getHouseholdtime());
                    room.setText(item.getHousename());
                    content.setText(item.getHouseholddesc());
                    money.setText(String.format("¥%s", item.getTotal()));
                    mTvInvoice.setVisibility("0".equals(item.getIsinvoice()) ? View.GONE : View.VISIBLE);
                    mTvInvoice.setOnClickListener(v -> {
                        Intent intent = InvoiceNewActivity.makeIntent(getContext(), item.getRid(), InvoiceNewActivity.TYPE_HOUSE);
                        getContext().startActivity(intent);
                    });
                    // "1" marks a paid order. Paid orders hide the cancel button, and only unpaid
                    // ones can be cancelled.
                    if (item.getIspaied().equals("1")) {
                        mTextDismiss.setVisibility(View.GONE);
                        // For a reviewed order only the row opens the detail screen; for an
                        // unreviewed one, both the label and the row open it.
                        if (item.getIscomment().equals("1")) {
                            comment.setText("已评价");
                            comment.setBackgroundResource(R.drawable.bg_round_finish);
                            mLineSwitchPage.setOnClickListener(v -> {
                                Intent intent = new Intent(MyServiceListActivity.this, MyServiceDetailActivity.class);
                                intent.putExtra("rid", item.getRid());
                                startActivity(intent);
                            });

                        } else {
                            comment.setText("去评价");
                            comment.setBackgroundResource(R.drawable.bg_round_comment);
                            comment.setOnClickListener(v -> {
                                Intent intent = new Intent(MyServiceListActivity.this, MyServiceDetailActivity.class);
                                intent.putExtra("rid", item.getRid());
                                startActivity(intent);
                            });
                            mLineSwitchPage.setOnClickListener(v -> {
                                Intent intent = new Intent(MyServiceListActivity.this, MyServiceDetailActivity.class);
                                intent.putExtra("rid", item.getRid());
                                startActivity(intent);
                            });
                        }
                    } else {
                        // Unpaid: the cancel button is shown and the label becomes a pay action.
                        mTextDismiss.setVisibility(View.VISIBLE);
                        comment.setText("去支付");
                        comment.setBackgroundResource(R.drawable.bg_round_pay);
                        // Copies the order's fields into a hold-order entity for the payment
                        // screen. type is not stored in that entity and is passed as a separate
                        // argument.
                        comment.setOnClickListener(v -> {
                            String orderno = item.getOrderno();
                            String linkname = item.getLinkname();
                            String linkphone = item.getLinkphone();
                            String housename = item.getHousename();
                            String householdtime = item.getHouseholdtime();
                            String householddesc = item.getHouseholddesc();
                            String amount = item.getAmount();
                            String discountdesc = item.getDiscountdesc();
                            String discountamount = item.getDiscountamount();
                            String total = item.getTotal();
                            String remark = item.getRemark();
                            String houseid = item.getHouseid();
                            String rid = item.getRid();
                            String type = item.getType ();
                            HouseKeepingHoldOrderResponseEntity l = new HouseKeepingHoldOrderResponseEntity();
                            l.setRid(rid);
                            l.setOrderno(orderno);
                            l.setLinkname(linkname);
                            l.setLinkphone(linkphone);
                            l.setHousename(housename);
                            l.setHouseholdtime(householdtime);
                            l.setHouseholddesc(householddesc);
                            l.setAmount(amount);
                            l.setDiscountdesc(discountdesc);
                            l.setDiscountamount(discountamount);
                            l.setTotal(total);
                            l.setRemark(remark);
                            l.setHouseid(houseid);
                            Intent intent = HouseKeepingPayDetailActivity.getCallingIntent(MyServiceListActivity.this, l,type);
                            startActivity(intent);
                        });

                        // Asks for confirmation before cancelling. One listener only closes the
                        // dialog; the other sends the cancel request for this rid and then closes
                        // it.
                        mTextDismiss.setOnClickListener(v -> showPromptDialog("提示", "是否取消订单？", "确认", "取消",
                                SweetAlertDialog::dismissWithAnimation, dialog -> {
                                    requestCancelData(item.getRid());
                                    dialog.dismissWithAnimation();
                                }));

                    }


                }
            }
            return view;
        }
    }
}
