/*
 * Shows the member's club card as a header above a paged list of bookings, and lets the member
 * unbind the card, open its password screen or cancel a booking. onCreate takes the club id from
 * the intent or the application, builds the action bar and views, then requests the card info and
 * page 1 of the history. requestRefreshData serves three action types, "first", "refresh"
 * (pull-down) and "load" (footer), which share historyResponses, currentPage and MaxPage: page 1
 * replaces the list and later pages append to it. The manage button opens a dialog built once,
 * whose clicks come back through onClick, and each row's cancel button runs a confirm-then-delete
 * pair of requests before reloading.
 */
package com.drarevia.property.activities.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.orhanobut.dialogplus.DialogPlus;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.club.ClubDetailActivity;
import com.drarevia.property.activities.maintenance_fee.InvoiceNewActivity;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.ClubHistoryResponseEntity;
import com.drarevia.property.entities.ClubVipInfoResponseEntity;
import com.drarevia.property.entities.DeleteResponseEntity;
import com.drarevia.property.entities.UnbindCardEntity;
import com.drarevia.property.entities.request.ClubIdRequestEntity;
import com.drarevia.property.entities.request.DeleteRequestEntity;
import com.drarevia.property.entities.request.VisitorHistoryRequestEntity;
import com.drarevia.property.models.club.ClubDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/*
 *
 *用户绑定名片
 *
 */

public class MyCardActivity extends XTActionBarActivity implements View.OnClickListener{
    @Override
    public String setTag() {
        return TAG;
    }

    private static final String TAG = MyCardActivity.class.getSimpleName();

    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private ListView mList;
    /**
     * Every request in this screen (card info, history, unbind, cancel) is built by this model and
     * then handed to performRequest.
     */
    private ClubDataModel mDataModel = new ClubDataModel();

    private ClubHistoryAdapter mAdapter;
    private String clubId;
    private View headerViewLayout;
    private TextView textView;
    private TextView tv_time;
    private TextView tv_experience;
    private RelativeLayout mycardHanderRl;
    private ImageView imageView;
    private TextView nameView;
    private TextView cardTypeView;
    private TextView tv_hsname;
    /**
     * Page count worked out from the total row count of the last "first" or "refresh" response; it
     * stays 0 until one arrives.
     */
    private int MaxPage;
    /**
     * Backing list shared with the adapter and never reassigned, so clearing or appending here
     * followed by notifyDataSetChanged is enough to redraw the rows.
     */
    private List<ClubHistoryResponseEntity.ClubHistoryResponse> historyResponses = new ArrayList<>();
    /**
     * Next page to ask for on "load"; it starts at 2 because the first request always fetches page
     * 1.
     */
    private int currentPage = 2;
    /**
     * Manage button in the action bar; it is hidden when the member is not a VIP or when the card
     * info request fails.
     */
    private View rightView;
    /**
     * Built on the first press of the manage button and reused after that.
     */
    private DialogPlus actionDialog;
    /**
     * Card number from the card info response; it stays null until that response arrives, and both
     * unbinding and the password screen use it.
     */
    private String cardno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_visitor_history);
        initActionBar();
        // An explicit "clubid" extra takes precedence; the application's current club id is only
        // the fallback.
        clubId = getIntent().getStringExtra("clubid");
        if (TextUtils.isEmpty(clubId)) {
            clubId = DrareViaApplication.getInstance().getClubId();
        }
        initView();
        // Without a club id no request is sent, so the screen shows the empty view instead of a
        // list.
        if (!TextUtils.isEmpty(clubId)){

            requestVipInfo();
            requestRefreshData("first", "15",1);
        }else {
            showToast("暂未开通", Toast.LENGTH_SHORT);
            onShowEmptyView(null);
        }
    }

    private void requestVipInfo() {
        ClubIdRequestEntity entity = new ClubIdRequestEntity();
        entity.setClubid(clubId);
        Request request = mDataModel.attemptClubVipInfo(this, entity, new GSonRequest.Callback<ClubVipInfoResponseEntity>() {
            @Override
            public void onResponse(ClubVipInfoResponseEntity response) {
                // Only the exact string "0" hides the card body and the manage button; any other
                // value, null included, shows both.
                if ("0".equals(response.getIsvip())){
//                    根据是否是vip进行card布局填充
                    mycardHanderRl.setVisibility(View.GONE);
                    rightView.setVisibility(View.GONE);
                }else {
                    mycardHanderRl.setVisibility(View.VISIBLE);
                    rightView.setVisibility(View.VISIBLE);
                }
                textView.setText(String.format("NO.%s", response.getCardno()));
                cardno = response.getCardno();
                nameView.setText(response.getName());
                cardTypeView.setText(response.getCardtype());
                tv_hsname.setText(response.getClubname());
                if (response.getVipStartTime().isEmpty()){
                    tv_time.setVisibility(View.GONE);
                }else {
                    // A start time longer than 11 characters keeps only characters 0 to 10, so a
                    // 19-character value is shown as its first 11 characters; shorter values are
                    // shown whole.
                    if (response.getVipStartTime().length()>11){
                        tv_time.setText("会籍开始："+response.getVipStartTime().substring(0,11));
                    }else {
                        tv_time.setText("会籍开始："+response.getVipStartTime());
                    }
                    tv_time.setVisibility(View.VISIBLE);
                }

                // The experience line is only shown when the response carries text for it.
                if (response.getExperience().isEmpty()){
                    tv_experience.setVisibility(View.GONE);
                }else {
                    tv_experience.setText(response.getExperience());
                    tv_experience.setVisibility(View.VISIBLE);
                }

            }

            // On failure, the header keeps the state it was inflated with, and the manage action,
            // which needs the card number, is hidden.
            @Override
            public void onErrorResponse(VolleyError error) {
                rightView.setVisibility(View.GONE);
                showErrorMsg(error);
            }
        });
        performRequest(request);
    }

    /**
     * 网络请求
     *
     * @param actionType
     * @param rownum
     * @param pagenum
     */

    private void requestRefreshData(final String actionType, String rownum, int pagenum) {
        // Only the initial load uses the full-screen loading view; pull-down and footer loads show
        // their own indicators.
        if (actionType.equals("first")) {
            onShowLoadingView();
        }
        // Page size and page number go to the server as strings; the page size must match the "15"
        // used to work out MaxPage below.
        VisitorHistoryRequestEntity entity = new VisitorHistoryRequestEntity();
        entity.setClubid(clubId);
        entity.setActiontype(actionType);
        entity.setRownum(rownum);
        entity.setPagenum(String.valueOf(pagenum));
        Request request = mDataModel.attemptClubHistoryNewList(MyCardActivity.this,
                entity, new GSonRequest.Callback<ClubHistoryResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Each action type closes only its own indicator; a failed "load" leaves
                        // the footer offering more, so the user can scroll again to retry the same
                        // page.
                        if (actionType.equals("first")) {
                            onLoadingComplete();
                        } else if (actionType.equals("load")) {
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else if (actionType.equals("refresh")) {
                            mPtrFrameLayout.refreshComplete();
                        }
                    }

                    @Override
                    public void onResponse(ClubHistoryResponseEntity response) {
                        // The list frame is made visible on any successful response, even an empty
                        // one.
                        mPtrFrameLayout.setVisibility(View.VISIBLE);
                        if (actionType.equals("first")) {
                            onLoadingComplete();
                        }
                        if (response.getList() != null && response.getList().size() > 0) {

                            // A footer load appends the page, then moves currentPage on while
                            // pages remain; on the last page it pins currentPage to MaxPage and
                            // tells the footer there is nothing more.
                            if (actionType.equals("load")) {
                                historyResponses.addAll(response.getList());
                                if (currentPage < MaxPage) {
                                    currentPage++;
                                    loadMoreListViewContainer.loadMoreFinish(false, true);
                                } else {
                                    currentPage = MaxPage;
                                    loadMoreListViewContainer.loadMoreFinish(false, false);
                                }
                            } else {

                                // For "first" and "refresh" the page count is a ceiling division
                                // of the total by 15: 31 rows gives 31 % 15 = 1, so MaxPage = 2 +
                                // 1 = 3, while 30 rows gives exactly 2. A missing or empty total
                                // counts as 0 rows.
                                int allrownum = 0;
                                int rownum = Integer.parseInt("15");
                                if ((response.getAllrownum() != null) && (!"".equals(response.getAllrownum()))) {
                                    allrownum = Integer.parseInt(response.getAllrownum());
                                }
                                if (allrownum % rownum > 0) {
                                    MaxPage = allrownum / rownum + 1;
                                } else {
                                    MaxPage = allrownum / rownum;
                                }
                                // Clearing before adding makes page 1 replace whatever was loaded,
                                // so a refresh does not duplicate rows.
                                historyResponses.clear();
                                historyResponses.addAll(response.getList());
                                mPtrFrameLayout.refreshComplete();
                                // Paging restarts after a page-1 load, so the next footer load
                                // asks for page 2 again.
                                currentPage = 2;
                                // More pages are offered only when the total exceeds one page;
                                // with 15 rows or fewer the footer is closed at once.
                                boolean isHaveMore = allrownum > rownum;
                                loadMoreListViewContainer.loadMoreFinish(false, isHaveMore);
                            }
                            // The adapter is normally created in initView already, so this usually
                            // just redraws the shared list.
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter = new ClubHistoryAdapter(historyResponses, MyCardActivity.this);
                                mList.setAdapter(mAdapter);
                            }
                        } else {
                            // With no rows, "first" clears the list, redraws it and leaves the
                            // footer offering more, "load" closes it, and "refresh" clears the list
                            // and stops the pull animation.
                            if (actionType.equals("first")) {
                                historyResponses.clear();
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                loadMoreListViewContainer.loadMoreFinish(false, true);
                            } else if (actionType.equals("load")) {
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                            } else if (actionType.equals("refresh")) {
                                historyResponses.clear();
                                mAdapter.notifyDataSetChanged();
                                mPtrFrameLayout.refreshComplete();
                            }
                        }
                    }
                });
        performRequest(request);

    }

    private void initView() {
        mList = (ListView) findViewById(R.id.listView);
        // The header is inflated with no parent, so it takes its size from the ListView when it is
        // added.
        headerViewLayout = LayoutInflater.from(this).inflate(R.layout.activity_mycard, null);
        tv_hsname = (TextView) headerViewLayout.findViewById(R.id.hsname_text);
        tv_time = (TextView) headerViewLayout.findViewById(R.id.tv_time);
        tv_experience = (TextView) headerViewLayout.findViewById(R.id.tv_experience);
        mycardHanderRl = (RelativeLayout) headerViewLayout.findViewById(R.id.mycard_hander_rl);
        textView = (TextView) headerViewLayout.findViewById(R.id.id_card_number);
        nameView = (TextView) headerViewLayout.findViewById(R.id.name_text);
        cardTypeView = (TextView) headerViewLayout.findViewById(R.id.sex_text);
        // The header is registered with null data, so getItemAtPosition returns null for it; the
        // click handler below relies on that.
        mList.addHeaderView(headerViewLayout,null,true);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header, so the adapter index is looked up through the parent
                // rather than used directly.
                ClubHistoryResponseEntity.ClubHistoryResponse item = (ClubHistoryResponseEntity.ClubHistoryResponse) parent.getItemAtPosition(position);
                // the card header has no history item
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(MyCardActivity.this, ClubDetailActivity.class);
                // The detail screen receives only the booking's rid and loads the rest itself.
                intent.putExtra("rid", item.getRid());
                startActivity(intent);
            }
        });
        mAdapter = new ClubHistoryAdapter(historyResponses, this);
        mList.setAdapter(mAdapter);
        initRefreshView();
    }

    private void initRefreshView() {
        // The pull-to-refresh frame and the load-more container are looked up from the activity
        // layout, which wraps the same list view.
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // The pull-down indicator stays up for at least 1000 ms even when the response comes back
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        // The last-update time shown in the pull header is kept per this activity.
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // A pull-down starts a refresh only when the list itself cannot scroll further up,
                // that is, when it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both branches run the same request: a refresh always reloads page 1 with 15
                // rows.
                if (historyResponses.size()!=0){
                    requestRefreshData("refresh", "15", 1);
                }else {
                    requestRefreshData("refresh", "15", 1);
                }
            }

        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The footer only asks for the next page once the list has rows, so an empty list
                // never requests page currentPage.
                if (historyResponses.size()!=0){
                    requestRefreshData("load", "15", currentPage);
                }
            }
        });

    }

    private  void initActionBar () {
        getXTActionBar().setTitleText("预订历史");
        // The manage button is a plain text view styled here rather than from a layout.
        TextView mRight = new TextView(this);
        mRight.setText("管理");
        mRight.setTextSize(14);
        mRight.setTextColor(getResources().getColor(R.color.colorAccent));
        mRight.setGravity(Gravity.CENTER);
        rightView = mRight;
        // The button's click only opens the action dialog; what happens next depends on which
        // dialog item is picked.
        getXTActionBar().addRightView(rightView, view -> {
            showActionDialog();
        });
    }

    private void showActionDialog() {
        // The dialog and its three listeners are set up only once; later presses just show the
        // same instance.
        if (actionDialog == null) {
            View dialogView = getLayoutInflater().inflate(R.layout.layout_card_dialog, null);
            actionDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(dialogView))
                    .setCancelable(true)
                    .create();

            View mFromCamera = actionDialog.getHolderView().findViewById(R.id.from_camera);
            View mFromImages = actionDialog.getHolderView().findViewById(R.id.from_images);
            View mCancel = actionDialog.getHolderView().findViewById(R.id.from_cancel);
            // All three dialog items route to this activity's onClick, which tells them apart by
            // view id.
            mFromCamera.setOnClickListener(this);
            mFromImages.setOnClickListener(this);
            mCancel.setOnClickListener(this);
        }
        actionDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Each case dismisses the dialog itself, since the dialog does not close on an item click
        // by its own.
        switch (view.getId()){
            case R.id.from_camera://解绑
                unbindCard();
                actionDialog.dismiss();
                break;
            case R.id.from_images://修改密码
                Intent intent =new Intent(this,CardPasswordActivity.class);
                // The card number is passed under the "clubid" key to the password screen.
                intent.putExtra("clubid",cardno);
                startActivity(intent);
                actionDialog.dismiss();
                break;
            case R.id.from_cancel:
                actionDialog.dismiss();
                break;
        }
    }

    /**
     * Sends the card number to the server; on success the current user's club member number, name
     * and password are cleared, and the screen finishes with RESULT_OK and "user" set to "1" so
     * the caller can tell the card was unbound.
     */
    private void unbindCard() {
        DrareViaApplication.getInstance().getCurrentUser().getClubmemberno();
        UnbindCardEntity entity = new UnbindCardEntity();
        // If the card info has not arrived yet, cardno is still null when this request is built.
        entity.setClubid(cardno);
        Request request = mDataModel.attemptDelPwd(this, entity, new GSonRequest.Callback<Object>() {
            @Override
            public void onResponse(Object response) {
                removeProgressDialog();
                Toast.makeText(MyCardActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
                DrareViaApplication.getInstance().getCurrentUser().setClubmemberpwd("");
                DrareViaApplication.getInstance().getCurrentUser().setClubmemberno("");
                DrareViaApplication.getInstance().getCurrentUser().setClubmembername("");
                Intent intent = new Intent();
                intent.putExtra("user","1");
                // The result is set before finish so it reaches the activity that started this
                // screen.
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                // On failure the screen stays open and the user's club fields are left as they
                // were.
                showErrorMsg(error);
            }
        });
        performRequest(request);
    }

    /**
     * Binds each booking row: name, status, price, time, photo, and the invoice and cancel
     * buttons, whose visibility comes from per-row flags.
     */
    private  class ClubHistoryAdapter extends AdapterBase<ClubHistoryResponseEntity.ClubHistoryResponse> {

        public ClubHistoryAdapter(List<ClubHistoryResponseEntity.ClubHistoryResponse> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through convertView, so each bind sets every field and resets both
            // click listeners to act on the current item.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_club_history_list_item, parent, false);
            }
            ClubHistoryResponseEntity.ClubHistoryResponse response = getItem(position);
            TextView name = (TextView) obtainViewFromViewHolder(convertView, R.id.club_name);
            ImageView photo = (ImageView) obtainViewFromViewHolder(convertView, R.id.club_photo);
            TextView price = (TextView) obtainViewFromViewHolder(convertView, R.id.price_text);
            TextView time = (TextView) obtainViewFromViewHolder(convertView, R.id.time_text);
            TextView num = (TextView) obtainViewFromViewHolder(convertView, R.id.num);
            TextView cancel = (TextView) obtainViewFromViewHolder(convertView, R.id.cancel_btn);
            TextView startView = (TextView) obtainViewFromViewHolder(convertView, R.id.start_view);
            TextView invoice = (TextView) obtainViewFromViewHolder(convertView, R.id.invoice_button);

            if (response != null) {
                name.setText(response.getName());
                startView.setText(response.getStatus());
                price.setText("预订费用:￥".concat(response.getRentprice()));
                time.setText("预订时间:".concat(response.getBooktime()).concat(" ").concat(response.getTimestr()));
                AlbumDisplayUtils.displayShopAlbumFromCDN(photo, response.getPhoto());

                // The invoice button is hidden only when the invoice flag is exactly "0".
                invoice.setVisibility("0".equals(response.getIsinvoice())? View.GONE:View.VISIBLE);
                invoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
//                       查看发票信息
                        getContext().startActivity(InvoiceNewActivity.makeIntent(getContext(),
                                response.getInvoiceid(),"0"));
                    }
                });

                // Same rule for cancelling: a flag of "0" hides the button, any other value shows
                // it.
                cancel.setVisibility("0".equals(response.getIscancel())?View.GONE:View.VISIBLE);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling takes two requests: the first fetches a confirmation message
                        // for this booking, the second, sent only from the prompt, performs the
                        // deletion.
                        showProgressDialog("请稍等...");
                        DeleteRequestEntity entity = new DeleteRequestEntity();
                        entity.setBookid(response.getBookid());
                        Request request = mDataModel.attemptMyVisitorDeleteMsg(MyCardActivity.this, entity, new GSonRequest.Callback<DeleteResponseEntity>() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                removeProgressDialog();
                                showErrorMsg(error);
                            }

                            @Override
                            public void onResponse(DeleteResponseEntity deleteResponse) {
                                removeProgressDialog();
                                // Of the two prompt listeners, the first only closes the prompt
                                // and the second sends the deletion for the same booking id.
                                showPromptDialog("提示",
                                        deleteResponse.getConfirmmsg(),
                                        "确认", "取消", new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        }, new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                showProgressDialog("请稍等...");
                                                DeleteRequestEntity entity = new DeleteRequestEntity();
                                                entity.setBookid(response.getBookid());
                                                Request request = mDataModel.attemptMyVisitorDelete(MyCardActivity.this, entity, new GSonRequest.Callback<Object>() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        removeProgressDialog();
                                                        showErrorMsg(error);
                                                    }

                                                    @Override
                                                    public void onResponse(Object result) {
                                                        removeProgressDialog();
                                                        // After a deletion the list reloads from page 1 as a
                                                        // "first" load, which shows the loading view and
                                                        // resets paging.
                                                        requestRefreshData("first", "15", 1);
                                                    }
                                                });
                                                performRequest(request);
                                                sweetAlertDialog.dismiss();
                                            }
                                        });
                                // The list is also reloaded as soon as the confirmation message
                                // arrives, while the prompt is still open.
                                requestRefreshData("first", "15", 1);
                            }
                        });
                        performRequest(request);
                    }
                });
            }
            return convertView;
        }
    }
}
