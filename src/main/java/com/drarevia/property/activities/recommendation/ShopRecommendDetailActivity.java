/*
 * Shows one shop recommendation, keyed by the "rid" extra. It loads the shop's summary fields and
 * HTML body, plus a paged list of comments. The user can toggle a praise, share, open the comment
 * screen or reply to a tapped comment. onCreate wires the views, starts the detail request and the
 * first comment page together, then binds the click handlers. The isRecommend string is shared by
 * the detail response and the praise toggle, mPage tracks the comment page across requests, and
 * every resume after the first pause refreshes the comments.
 */
package com.drarevia.property.activities.recommendation;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.reply.WriteReplyView;
import com.drarevia.property.adapters.ShopCommentListAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.ShareEntity;
import com.drarevia.property.entities.ShopCommentListResponse;
import com.drarevia.property.entities.ShopRecommendDetailResponse;
import com.drarevia.property.entities.request.SendCommentRequest;
import com.drarevia.property.entities.request.ShopCommentListResquestEntity;
import com.drarevia.property.models.recommend.ShopRecommendModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.ShareUtil;
import com.drarevia.property.utils.ValidateUtil;
import com.drarevia.property.views.DisplayTextView;

import java.util.ArrayList;

public class ShopRecommendDetailActivity extends XTActionBarActivity implements SwipeRefreshLayout
        .OnRefreshListener, WriteReplyView.WriteReplyListener, Drillable {

    public static final String TAG = "ShopRecommendDetailActivity";
    private ShopRecommendModel mDataModel = new ShopRecommendModel();

    private String rid;
    private DisplayTextView tvScore;
    private DisplayTextView tvRecommend;
    private LinearLayout layoutChest;
    private LinearLayout layoutPraise;
    private LinearLayout layoutComment;
    private TextView tvChest;
    TextView tvPraise;
    private TextView tvCommentNum;
    private WebView webView;
    private RecyclerView rvComment;
    private SwipeRefreshLayout refreshLayout;
    private WriteReplyView mReplyView;
    private ShopCommentListAdapter mAdapter;
    /**
     * Current 1-based comment page: raised before a "load" request, reset to 1 for "first" and
     * "refresh", and stepped back on failure but never below 1.
     */
    private int mPage = 1;
    /**
     * Adapter position of the comment last tapped; postOther reads it to find the reply target, so
     * it stays 0 until an item is tapped.
     */
    private int replyPosition = 0;
    private String shopName;
    /**
     * "0" means not praised and picks the normal icon; any other value, including null, picks the
     * pressed icon.
     */
    String isRecommend;
    /**
     * Cleared on the first onPause so that onResume skips the refresh on first display, when
     * initRequest has already loaded everything.
     */
    private boolean isFirst = true;

    /**
     * The "rid" extra set here is what onCreate reads; getStringExtra gives null if a caller
     * builds the intent without it.
     */
    public static Intent getCallingIntent(Context context, String rid) {
        Intent intent = new Intent(context, ShopRecommendDetailActivity.class);
        intent.putExtra("rid", rid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_shop_recommend_detail);
        getXTActionBar().setTitleText("仁品推荐");
        rid = getIntent().getStringExtra("rid");
        initView();
        // initView must run before this, because the request callbacks and the listeners bound
        // next use the views it looks up.
        initRequest();
        bindListener();
    }

    private void initRequest() {
        onShowLoadingView();
        fetchShopDetail();
        fetchCommentList("first");
    }

    private void bindListener() {
        layoutPraise.setOnClickListener(v -> {
            showProgressDialog(getString(R.string.gl_wait_msg), false);
            // Sends the opposite of the current state: "0" sends "1", and any other value, null
            // included, sends "0".
            performRequest(mDataModel.praiseRecommend(this, rid, "0".equals(isRecommend) ? "1" : "0", new GSonRequest
                    .Callback
                    <Object>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    removeProgressDialog();
                    showErrorMsg(error);
                }

                @Override
                public void onResponse(Object response) {
                    removeProgressDialog();
                    // The local state flips only after the server accepts, using the same rule as
                    // the request value, e.g. "1" becomes "0".
                    isRecommend = "0".equals(isRecommend) ? "1" : "0";
                    Drawable drawable = getResources().getDrawable("0".equals(isRecommend) ? R.mipmap.ic_praise_normal :
                            R.mipmap.ic_praise_pressed);// 获得Drawable对象
                    // setCompoundDrawables draws nothing useful unless bounds are set, which is
                    // why the size is copied from the drawable's minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 设置边界
                    tvPraise.setCompoundDrawables(null, null, drawable, null);// 画在右边
                    // Reloads the detail so the counts and the server's isRecommend replace the
                    // locally flipped value.
                    fetchShopDetail();
                }
            }));
        });
        layoutComment.setOnClickListener(v -> startActivity(ShopRecommendCommentActivity.getCallingIntent(this, rid)));
    }

    /**
     * Runs at start and after each successful praise toggle, and clears the loading view on both
     * success and error.
     */
    final void fetchShopDetail() {
        performRequest(mDataModel.queryBusinessInfo(this, rid, new GSonRequest.Callback<ShopRecommendDetailResponse>
                () {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(ShopRecommendDetailResponse response) {
                onLoadingComplete();
                // A null response leaves every view as it was.
                if (response != null) {
                    shopName = response.getShopname();
                    getXTActionBar().setTitleText(response.getShopname());
                    tvScore.setValueText(response.getScore());
                    tvRecommend.setValueText(response.getRecommendnum());
                    // The base address lets relative links and images in the HTML resolve against
                    // the web server.
                    webView.loadDataWithBaseURL(API.API_BASE_WEB_ADDRESS, response.getContent(), "text/html", "UTF-8",
                            null);
                    // The row hides only for an empty or null amount or the exact string "0.00";
                    // since this is a string compare, "0" or "0.0" would still show it.
                    layoutChest.setVisibility(TextUtils.isEmpty(response.getWelfaremoney()) || "0.00".equals(response.getWelfaremoney
                            ()) ? View.GONE : View.VISIBLE);
                    tvChest.setText(response.getWelfaremoney());
                    // The server's value overrides any earlier local toggle.
                    isRecommend = response.getIsrecommend();
                    Drawable drawable = getResources().getDrawable("0".equals(isRecommend) ? R.mipmap.ic_praise_normal :
                            R.mipmap.ic_praise_pressed);// 获得Drawable对象
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 设置边界
                    tvPraise.setCompoundDrawables(null, null, drawable, null);// 画在右边
                }
            }
        }));
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            onRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFirst = false;
    }

    /**
     * loading is "first", "refresh" or "load"; only "first" shows the loading view. Example: with
     * mPage at 2, "load" requests page 3, while "refresh" requests page 1.
     */
    private void fetchCommentList(String loading) {
        if ("first".equals(loading)) {
            onShowLoadingView();
        }
        int pageNum = 1;
        if ("load".equals(loading)) {
            pageNum = ++mPage;
        }
        mPage = pageNum;
        ShopCommentListResquestEntity entity = new ShopCommentListResquestEntity();
        entity.setRid(rid);
        entity.setPagenum(String.valueOf(mPage));
        // 15 rows per page, the same threshold the response handling uses to decide whether
        // another page may exist.
        entity.setRownum("15");
        performRequest(mDataModel.getRecommendCommentList(this, entity, new GSonRequest.Callback<ShopCommentListResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Rolls the page back after a failure. A failed load from 2 to 3 returns to 2, and
                // the clamp keeps a failed first or refresh at 1 instead of 0.
                mPage--;
                if (mPage <= 1) {
                    mPage = 1;
                }
                refreshLayout.setRefreshing(false);
                onLoadingComplete();
                showErrorMsg(error);
                if ("load".equals(loading)) mAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(ShopCommentListResponse response) {
                onLoadingComplete();
                // The header shows the total count from the server, not the number of rows loaded.
                tvCommentNum.setText(String.format("评价（%s）", response.getAllrownum()));
                switch (loading) {
                    case "first":
                    case "refresh":
                        mAdapter.setNewData(response.getList());
                        refreshLayout.setRefreshing(false);
                        // A full page of 15 or more suggests more pages, so load-more is enabled;
                        // a shorter page marks the end right away.
                        if (response.getList().size() >= Integer.valueOf("15")) {
                            mAdapter.setEnableLoadMore(true);
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                        break;
                    case "load":
                        // Appends the page; a short page ends paging. For example, pages of 15, 15
                        // and 7 rows stop after the third.
                        mAdapter.loadMoreComplete();
                        mAdapter.addData(response.getList());
                        if (response.getList().size() < Integer.valueOf("15")) {
                            mAdapter.loadMoreEnd();
                        }
                        break;
                }
            }
        }));
    }


    private void initView() {
        // Share button; shopName is null until the detail arrives, so an early share carries no
        // shop name.
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.ic_share);
        getXTActionBar().addRightView(imageView, v -> {
            ShareEntity entity = new ShareEntity();
            entity.setId(rid);
            entity.setTitle("仁品推荐");
            entity.setContent(shopName);
            ShareUtil.openShare(ShopRecommendDetailActivity.this, entity, ShareUtil.SHOP_RECOMMEND_URL);
        });
        tvScore = (DisplayTextView) findViewById(R.id.tv_score);
        tvRecommend = (DisplayTextView) findViewById(R.id.tv_recommend);
        layoutChest = (LinearLayout) findViewById(R.id.layout_chest);
        layoutPraise = (LinearLayout) findViewById(R.id.layout_praise);
        layoutComment = (LinearLayout) findViewById(R.id.layout_comment);
        tvChest = (TextView) findViewById(R.id.tv_chest);
        tvPraise = (TextView) findViewById(R.id.tv_praise);
        tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        webView = (WebView) findViewById(R.id.web_detail);
        rvComment = (RecyclerView) findViewById(R.id.rv_comment);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShopCommentListAdapter(new ArrayList<>(0));
        mAdapter.bindToRecyclerView(rvComment);
        // Scrolling to the end calls fetchCommentList with "load", which advances mPage.
        mAdapter.setOnLoadMoreListener(() -> fetchCommentList("load"), rvComment);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position is recorded before the null check, so a tap on a missing item still
            // changes the reply target.
            replyPosition = position;
            ShopCommentListResponse.ListBean item = mAdapter.getItem(position);
            if (item != null) {
                mReplyView.setVisibility(View.VISIBLE);
                mReplyView.setHint(String.format("回复 %s:", item.getSnickname()));
                mReplyView.setRequestFocus();
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue_06B4FD));
        refreshLayout.setOnRefreshListener(this);
        mReplyView = (WriteReplyView) findViewById(R.id.write_reply);
        mReplyView.setListener(this);
    }


    @Override
    public void onRefresh() {
        // Used by the pull gesture, by onResume and after a reply is posted; it closes the reply
        // box and keyboard and reloads only page 1 of the comments, not the shop detail.
        mReplyView.setVisibility(View.GONE);
        hideSoftKeyboard();
        fetchCommentList("refresh");
    }

    @Override
    public void postOther(String replyContent) {
        // When ValidateUtil.validateUtil returns true, nothing is sent.
        if (ValidateUtil.validateUtil(this)) {
            return;
        }
        // The reply goes to the author of the comment at replyPosition, through its suserid sent
        // as ruserid, with the scoring field set to "0".
        ShopCommentListResponse.ListBean item = mAdapter.getItem(replyPosition);

        SendCommentRequest requestEntity = new SendCommentRequest();
        requestEntity.setRid(rid);
        requestEntity.setScontent(replyContent);
        requestEntity.setScoring("0");
        requestEntity.setRuserid(item.getSuserid());
        showProgressDialog(R.string.gl_wait_msg);
        performRequest(mDataModel.sendRecommendComment(this, requestEntity, new GSonRequest.Callback<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                removeProgressDialog();
                // The reply box closes on failure as well, so the user must tap a comment again to
                // retry.
                mReplyView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Object response) {
                removeProgressDialog();
                mReplyView.setVisibility(View.GONE);
                // On success, the list reloads from page 1.
                fetchCommentList("refresh");
            }
        }));
    }

    @Override
    public Intent makeDrillIntent(String id, String type) {
        Intent extras = new Intent();
        extras.putExtra("rid", id);
        return extras;
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
