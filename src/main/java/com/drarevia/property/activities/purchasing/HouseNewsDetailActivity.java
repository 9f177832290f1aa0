/*
 * Shows one real-estate news item, keyed by the intent's "rid" extra, above a paged list of its
 * comments, and lets the user comment, reply, follow the linked project, dial it or share.
 * initView inflates a header holding the title, time, counts, project shortcuts and a web view,
 * adds it above the comment list, then starts two independent requests: initData for the article
 * and initDataFeedBack for comment page 1, 15 rows per page. Pull-to-refresh repeats both
 * requests. Scrolling to the end asks for currentPage, which the comment callback advances up to
 * MaxPage. Posting runs through postOther, whose branch depends on the type flag and the
 * sendProjectFeedBack field, set by the comment bar or a tapped row before the dialog opens.
 */
package com.drarevia.property.activities.purchasing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.HouseNewsCommentView;
import com.drarevia.property.activities.common.reply.WriteReplyView;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.dialog.CommentDialog;
import com.drarevia.property.entities.RealestateNewsDetailResponseEntity;
import com.drarevia.property.entities.RealestateNewsFeedBackListResponseEntity;
import com.drarevia.property.entities.RealestateSendNewsFeedBackResponseEntity;
import com.drarevia.property.entities.ShareEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.RealestateNewsDetailRequestEntity;
import com.drarevia.property.entities.request.RealestateNewsFeedBackListRequestEntity;
import com.drarevia.property.entities.request.RealestateSendNewsFeedBackRequestEntity;
import com.drarevia.property.models.purchasing.HousePurchasingModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.ShareUtil;
import com.drarevia.property.utils.ValidateUtil;
import com.drarevia.property.views.NoScrollWebView;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * postOther is marked as an override and is also wired directly as the comment dialog's send
 * listener, so both the reply view and the dialog deliver text to it.
 */
public class HouseNewsDetailActivity extends XTActionBarActivity implements Drillable, View.OnClickListener, WriteReplyView.WriteReplyListener {

  private static final String TAG = HouseNewsDetailActivity.class.getSimpleName();
  /**
   * Stamps comments added locally after a successful post with the current time, so they look like
   * server rows until the next refresh replaces them.
   */
  private static final SimpleDateFormat SIMPLEDATEFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
  private HousePurchasingModel purchasingModel = new HousePurchasingModel();
  private String rid;
  private UserInfoEntity mCurrentUser;
  private ListView mCommentList;
  private TextView mHousePurchasingFeedBackTitleTv;
  private TextView mHousePurchasingFeedBackTimeTv;
  private TextView mHousePurchasingFeedBackReadTv;
  private TextView mHousePurchasingFeedBackNumTv;

  private LinearLayout mHouseHeadItemLl;
  private LinearLayout mHouseGoMoreLl;
  private TextView mHouseProjectName;
  private LinearLayout mHouseGoAttentionLl;
  private LinearLayout mHouseGoCallLl;
  private ImageView mShare;
  private PtrClassicFrameLayout mPtrFrame;
  private LoadMoreListViewContainer mLoadMoreListViewContainer;
  private ImageButton mFab;
  private WriteReplyView mWriteReply;
  private RealestateNewsDetailResponseEntity realestateNewsDetailResponseEntity;
  private List<RealestateNewsFeedBackListResponseEntity.ListBean> commentList = new ArrayList<>();
  private View headerView;
  private RealestateNewsFeedBackListResponseEntity.ListBean sendProjectFeedBack;
  private HouseProjectCommentAdapter houseProjectCommentAdapter;
  private NoScrollWebView mHousePurchasingFeedBackWv;
  /**
   * True makes the next postOther send a top-level comment; false makes it a reply to
   * sendProjectFeedBack. The comment bar sets it to true and a tapped comment row sets it to
   * false.
   */
  public boolean type = true;

  /**
   * Total comment pages, computed only by a first load or a refresh; it stays 0 until one of them
   * succeeds.
   */
  private int MaxPage;
  /**
   * Next page to request on load-more; it starts at 2 because page 1 comes from the first load,
   * and each refresh resets it to 2.
   */
  private int currentPage = 2;
  private LinearLayout commentLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setXTContentView(R.layout.activity_house_project_news);
    // The launching intent must carry extras holding "rid", as makeDrillIntent builds them; every
    // request on this screen is keyed by it.
    rid = getIntent().getExtras().getString("rid");
    initView();
  }

  private void initView() {
    getXTActionBar().setTitleText("置业信息");

    mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
    mWriteReply = (WriteReplyView) findViewById(R.id.write_reply);
    mWriteReply.setListener(this);
    mCommentList = (ListView) findViewById(R.id.comment_list);
    mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
    commentLayout = (LinearLayout) findViewById(R.id.layout_comment);
    commentLayout.setOnClickListener(this);
    // 下拉刷新
    mPtrFrame.setLoadingMinTime(1000);
    mPtrFrame.setLastUpdateTimeRelateObject(this);
    mPtrFrame.setPtrHandler(new PtrHandler() {
      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull only starts a refresh when the comment list is already at its top; otherwise the
        // gesture scrolls the list.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mCommentList, header);
      }

      @Override
      public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Only the comment callback calls refreshComplete, so the header closes when the comments
        // return, whether or not the detail request has finished.
        mPtrFrame.postDelayed(() -> {
          initData();
          initDataFeedBack(rid, "refresh", "15", 1);
        }, 100);
      }
    });

    mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
    // 上滑加载更多
    mLoadMoreListViewContainer.useDefaultFooter();
    mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
    // Passes the current value of currentPage, which the "load" branch of the comment callback
    // advances after each page.
    mLoadMoreListViewContainer.setLoadMoreHandler((container) -> initDataFeedBack(rid, "load", "15", currentPage));


    // Inflated without a parent and added as the list header below, so it scrolls with the
    // comments and takes list position 0.
    headerView = LayoutInflater.from(this).inflate(R.layout.house_project_feed_back_headview, null);
    mHousePurchasingFeedBackTitleTv = headerView.findViewById(R.id.house_purchasing_feed_back_title_tv);
    mHousePurchasingFeedBackTimeTv = headerView.findViewById(R.id.house_purchasing_feed_back_time_tv);
    mHousePurchasingFeedBackReadTv = headerView.findViewById(R.id.house_purchasing_feed_back_read_tv);
    mHousePurchasingFeedBackWv = headerView.findViewById(R.id.house_purchasing_feed_back_wv);
    mHousePurchasingFeedBackNumTv = headerView.findViewById(R.id.house_purchasing_feed_back_num_tv);
    mShare = (ImageView) headerView.findViewById(R.id.share);
    mShare.setOnClickListener(this);

    mHouseHeadItemLl = (LinearLayout) headerView.findViewById(R.id.house_news_head_item);
    // The project shortcut row starts visible and is hidden only when the detail response has an
    // empty project id.
    mHouseHeadItemLl.setVisibility(View.VISIBLE);
    mHouseGoMoreLl = (LinearLayout) headerView.findViewById(R.id.house_go_more_ll);
    mHouseProjectName = (TextView) headerView.findViewById(R.id.tv_project_name);

    mHouseGoAttentionLl = (LinearLayout) headerView.findViewById(R.id.house_go_attention_ll);
    mHouseGoCallLl = (LinearLayout) headerView.findViewById(R.id.house_go_call_ll);

    mHouseGoMoreLl.setOnClickListener(this);
    mHouseGoAttentionLl.setOnClickListener(this);
    mHouseGoCallLl.setOnClickListener(this);

    mCommentList.addHeaderView(headerView);
    houseProjectCommentAdapter = new HouseProjectCommentAdapter(this);
    mCommentList.setAdapter(houseProjectCommentAdapter);

    mCurrentUser = DrareViaApplication.getInstance().getCurrentUser();
    /**webView设置*/
    mHousePurchasingFeedBackWv.setWebViewClient(new WebViewClient() {
      // Returning true after loadUrl keeps tapped links inside this web view instead of handing
      // them to another app.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
      }
    });
    // Both initial callbacks call onLoadingComplete, so the loading view closes when the first of
    // the two requests returns.
    onShowLoadingView();
    initData();
    initDataFeedBack(rid, "first", "15", 1);
  }

  @Override
  public String setTag() {
    return TAG;
  }

  @Override
  public Intent makeDrillIntent(String rid, String source) {
    Intent intent = new Intent();
    intent.putExtra("rid", rid);
    intent.putExtra("source", source);
    return intent;
  }

  @Override
  public void onClick(View v) {
    // Every click but the comment bar reads the detail entity, which stays null until initData
    // has stored a response.
    if (realestateNewsDetailResponseEntity == null && v.getId() != R.id.layout_comment) return;
    // Null only for a comment-bar click made before the detail response arrives, and that case
    // never reads it.
    String projectid = realestateNewsDetailResponseEntity == null ? null : realestateNewsDetailResponseEntity.getProjectid();

    switch (v.getId()) {
      case R.id.house_go_more_ll:
        Intent intent = new Intent(this, HouseProjectDetailActivity.class);
        // Stores the icon flag and project id on the application object before launch, and also
        // passes the id as the "rid" extra of the project screen.
        DrareViaApplication.getInstance().setHouseIcon("1");
        intent.putExtra("rid", projectid);
        DrareViaApplication.getInstance().setProjectId(projectid);
        startActivity(intent);
        break;
      case R.id.house_go_attention_ll:
        toGetAttention(projectid, realestateNewsDetailResponseEntity.getRid());
        break;
      case R.id.house_go_call_ll:
        showTelDialog(realestateNewsDetailResponseEntity.getProjecttel());
        break;
      case R.id.layout_comment:
        type = true;
        CommentDialog dialog = CommentDialog.newInstance(getResources().getString(R.string.prompt_hint_circle_detail));
        dialog.show(getSupportFragmentManager(), "comment");
        dialog.setOnSendOutListener(this::postOther);
        break;
      case R.id.share:
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setId(rid);
        shareEntity.setContent(realestateNewsDetailResponseEntity.getName());
        shareEntity.setTitle("置业信息");
        ShareUtil.openShare(this, shareEntity, ShareUtil.ESTATENEWS_URL);
        break;
    }
  }

  /**
   * Follows the project for this news item; the progress dialog is removed on either outcome, and
   * a success shows a toast without reading the response body.
   */
  private void toGetAttention(String projectId, String rid) {
    showProgressDialog();
    performRequest(purchasingModel.getToAttention(this, projectId, rid, new GSonRequest.Callback<Object>() {
      @Override
      public void onErrorResponse(VolleyError error) {
        removeProgressDialog();
        showErrorMsg(error);
      }

      @Override
      public void onResponse(Object response) {
        removeProgressDialog();
        HouseNewsDetailActivity.this.showToast("关注成功，您将及时获得项目信息！", Toast.LENGTH_SHORT);
      }
    }));
  }

  /**
   * Loads the article into the header and stores the response, which onClick needs before any
   * click other than the comment bar can act. A null response leaves the header unchanged.
   */
  private void initData() {
    RealestateNewsDetailRequestEntity requestEntity = new RealestateNewsDetailRequestEntity();
    requestEntity.setRid(rid);
    performRequest(purchasingModel.getRealestateNewsDetail(this, requestEntity, new GSonRequest.Callback<RealestateNewsDetailResponseEntity>() {
      @Override
      public void onErrorResponse(VolleyError error) {
        onLoadingComplete();
        showErrorMsg(error);
      }

      @Override
      public void onResponse(RealestateNewsDetailResponseEntity response) {
        onLoadingComplete();
        if (response != null) {
          realestateNewsDetailResponseEntity = response;
          mHousePurchasingFeedBackTitleTv.setText(response.getName());
          mHousePurchasingFeedBackTimeTv.setText(response.getPublishtime());
          // Both the read label and the count label receive getComments, and refreshCommentNum
          // later writes the same value into both.
          mHousePurchasingFeedBackReadTv.setText(response.getComments());

          mHouseProjectName.setText(response.getProjectname());
          if (TextUtils.isEmpty(response.getProjectid())) {
            mHouseHeadItemLl.setVisibility(View.GONE);
          }
          // A link URL takes priority; without one the HTML content is loaded with the API web
          // address as base URL, so relative links and images resolve against it.
          if (!TextUtils.isEmpty(response.getLinkurl())) {
            mHousePurchasingFeedBackWv.loadUrl(response.getLinkurl());
          } else
            mHousePurchasingFeedBackWv.loadDataWithBaseURL(API.API_BASE_WEB_ADDRESS, response.getContent(), "text/html", "UTF-8",null);

          mHousePurchasingFeedBackNumTv.setText(response.getComments());
        }
      }
    }));
  }

  /**
   * Only actionType "load" is special: it appends a page. "first" and "refresh" behave the same,
   * replacing the rows and recomputing MaxPage.
   */
  private void initDataFeedBack(String rid, String actionType, String rows, int page) {
    RealestateNewsFeedBackListRequestEntity requestEntity = new RealestateNewsFeedBackListRequestEntity();
    requestEntity.setRownum(rows);
    requestEntity.setPagenum(String.valueOf(page));
    requestEntity.setRid(rid);
    performRequest(purchasingModel.getRealestateNewsFeedBackList(this, requestEntity, new GSonRequest.Callback<RealestateNewsFeedBackListResponseEntity>() {
      @Override
      public void onErrorResponse(VolleyError error) {
        onLoadingComplete();
        showErrorMsg(error);
        // On failure, a load-more keeps the footer able to retry, while a first load or refresh
        // closes the refresh header.
        if (actionType.equals("load")) {
          mLoadMoreListViewContainer.loadMoreFinish(false, true);
        } else {
          mPtrFrame.refreshComplete();
        }
      }

      @Override
      public void onResponse(RealestateNewsFeedBackListResponseEntity response) {
        onLoadingComplete();
        // A null response or an empty list ends paging. On a first load or a refresh, the rows
        // are cleared and the footer is also told the result is empty.
        if (response != null && !response.getList().isEmpty()) {
          if (actionType.equals("load")) {
            commentList.addAll(response.getList());
            houseProjectCommentAdapter.addItem(response.getList());
            // Example: 40 rows give MaxPage 3. Loading page 2 moves currentPage to 3 and reports
            // more pages; loading page 3 fails the test, clamps currentPage to 3 and reports none.
            if (currentPage < MaxPage) {
              ++currentPage;
              mLoadMoreListViewContainer.loadMoreFinish(false, true);
            } else {
              currentPage = MaxPage;
              mLoadMoreListViewContainer.loadMoreFinish(false, false);
            }
            return;
          } else {
            // Rounds up: 40 rows over 15 gives 2 with remainder 10, so 3 pages; 30 rows gives
            // exactly 2.
            int allRow = Integer.parseInt(response.getAllrownum());
            // This literal page size must match the rows argument passed on every call, or MaxPage
            // will not match the pages the server returns.
            int row = Integer.parseInt("15");
            if (allRow % row > 0) MaxPage = allRow / row + 1;
            else MaxPage = allRow / row;
            commentList.clear();
            commentList.addAll(response.getList());
            houseProjectCommentAdapter.clear();
            houseProjectCommentAdapter.addItem(commentList);
            currentPage = 2;
            mPtrFrame.refreshComplete();
            // The footer offers more only when the total exceeds one page; with exactly 15 rows it
            // reports nothing more.
            mLoadMoreListViewContainer.loadMoreFinish(false, allRow > row);
          }
        } else {
          if (actionType.equals("load")) {
            mLoadMoreListViewContainer.loadMoreFinish(false, false);
          } else {
            commentList.clear();
            houseProjectCommentAdapter.clear();
            mPtrFrame.refreshComplete();
            // The first argument marks the result as empty, where the load branch only marks the
            // end.
            mLoadMoreListViewContainer.loadMoreFinish(true, false);
          }
        }
      }
    }));
  }

  @Override
  public void postOther(String text) {
    // Nothing is sent when ValidateUtil.validateUtil returns true.
    if (ValidateUtil.validateUtil(this)) return;
    if (type) {
      showProgressDialog();
      RealestateSendNewsFeedBackRequestEntity sendProjectFeedBackRequestEntity = new RealestateSendNewsFeedBackRequestEntity();
      sendProjectFeedBackRequestEntity.setRid(rid);
      sendProjectFeedBackRequestEntity.setSuserid(mCurrentUser.getUid());
      sendProjectFeedBackRequestEntity.setScontent(text);
      // The top-level branch sends "-1" as the reply target, where the reply branch sends the
      // answered author's user id.
      sendProjectFeedBackRequestEntity.setRuserid("-1");
      performRequest(purchasingModel.getRealestateSendNewsFeedBack(this, sendProjectFeedBackRequestEntity, new GSonRequest.Callback<RealestateSendNewsFeedBackResponseEntity>() {
        @Override
        public void onErrorResponse(VolleyError error) {
          showErrorMsg(error);
          removeProgressDialog();
        }

        @Override
        public void onResponse(RealestateSendNewsFeedBackResponseEntity response) {
          removeProgressDialog();
          if (response != null) {
            // Adds one to the displayed count locally rather than fetching the list again.
            refreshCommentNum();

            RealestateNewsFeedBackListResponseEntity.ListBean newFeedBack = new RealestateNewsFeedBackListResponseEntity.ListBean();
            newFeedBack.setRid(response.getRid());
            // The local row shows the community name, a space, then the user's nickname.
            newFeedBack.setSnickname(String.format("%s %s", DrareViaApplication.getInstance().getCommunityName(), mCurrentUser.getNickname()));
            newFeedBack.setSheadphoto(mCurrentUser.getHeadphoto());
            newFeedBack.setSconent(text);
            newFeedBack.setStime(SIMPLEDATEFORMAT.format(new Date()));
            newFeedBack.setSuserid(mCurrentUser.getUid());
            newFeedBack.setIsofficial(mCurrentUser.getIsofficial());
            // The row goes only into the adapter; commentList receives it on the next first-page
            // load or refresh, which rebuilds both.
            houseProjectCommentAdapter.addFirstItem(newFeedBack);
            // Position 1 is the newest comment, because position 0 is the header view.
            mCommentList.setSelection(1);
            mWriteReply.setVisibility(View.GONE);
          }
        }
      }));
    } else {
      // sendProjectFeedBack must already be set by a row click, which also sets type to false
      // before opening the dialog.
      RealestateSendNewsFeedBackRequestEntity sendProjectFeedBackRequestEntity = new RealestateSendNewsFeedBackRequestEntity();
      sendProjectFeedBackRequestEntity.setRid(rid);
      sendProjectFeedBackRequestEntity.setSuserid(mCurrentUser.getUid());
      sendProjectFeedBackRequestEntity.setScontent(text);
      sendProjectFeedBackRequestEntity.setRuserid(sendProjectFeedBack.getSuserid());
      showProgressDialog();
      performRequest(purchasingModel.getRealestateSendNewsFeedBack(this, sendProjectFeedBackRequestEntity, new GSonRequest.Callback<RealestateSendNewsFeedBackResponseEntity>() {
        @Override
        public void onErrorResponse(VolleyError error) {
          showErrorMsg(error);
          removeProgressDialog();
        }

        @Override
        public void onResponse(RealestateSendNewsFeedBackResponseEntity response) {
          removeProgressDialog();
          refreshCommentNum();
          RealestateNewsFeedBackListResponseEntity.ListBean newFeedBack = new RealestateNewsFeedBackListResponseEntity.ListBean();
          newFeedBack.setSconent(sendProjectFeedBackRequestEntity.getScontent());
          newFeedBack.setSnickname(String.format("%s %s", DrareViaApplication.getInstance().getCommunityName(), mCurrentUser.getNickname()));
          newFeedBack.setSheadphoto(mCurrentUser.getHeadphoto());
          newFeedBack.setStime(SIMPLEDATEFORMAT.format(new Date()));
          newFeedBack.setRnickname(sendProjectFeedBack.getSnickname());
          // The reply goes to the author of the comment being answered, as sent.
          newFeedBack.setRuserid(sendProjectFeedBack.getSuserid());
          newFeedBack.setSuserid(mCurrentUser.getUid());
          houseProjectCommentAdapter.addFirstItem(newFeedBack);
          mCommentList.setSelection(1);
          mWriteReply.setVisibility(View.GONE);
        }
      }));
    }
  }

  /**
   * Parses the count label as an integer, so it relies on getComments having put a plain number
   * there; for example "7" becomes "8" in both labels.
   */
  private void refreshCommentNum() {
    int num = Integer.parseInt(mHousePurchasingFeedBackNumTv.getText().toString()) + 1;
    String newNum = String.valueOf(num);
    mHousePurchasingFeedBackNumTv.setText(newNum);
    mHousePurchasingFeedBackReadTv.setText(newNum);
  }

  /**
   * A comma-separated number list becomes one dialog row per number; for example "a,b" gives two
   * rows. An empty value shows a toast instead.
   */
  private void showTelDialog(String tel) {
    String[] telArray;
    if (TextUtils.isEmpty(tel)) {
      android.widget.Toast.makeText(this, R.string.prompt_no_tel, android.widget.Toast.LENGTH_SHORT).show();
      return;
    }
    telArray = tel.split("[,]");
    final List<String> telArrayList = Arrays.asList(telArray);
    final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.row_telphone, R.id.phoneNumber, telArrayList);
    ListHolder holder = new ListHolder();
    final DialogPlus dialog = DialogPlus.newDialog(this)
        .setAdapter(adapter)
        .setContentHolder(holder)
        .setFooter(R.layout.row_cancel_view)
        .setOnItemClickListener((dialog1, item, view, position) -> {
          String tel1 = adapter.getItem(position);
          if (!TextUtils.isEmpty(tel1)) {
            Uri uri = Uri.parse("tel:" + tel1);
            Intent intent1 = new Intent();
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself; the dialog closes after any row tap.
            intent1.setAction(Intent.ACTION_DIAL);
            intent1.setData(uri);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
          }
          dialog1.dismiss();
        })
        .create();
    View viewDialog = dialog.getHolderView();
    // The footer's cancel button is found on the dialog's holder view and only dismisses the
    // dialog.
    viewDialog.findViewById(R.id.cancel_btn).setOnClickListener(v -> dialog.dismiss());
    dialog.show();
  }

  @Override
  public void onBackPressed() {
    // Back first hides the reply view when it is showing, and leaves the screen only when it is
    // already hidden.
    if (mWriteReply.getVisibility() == View.VISIBLE) mWriteReply.setVisibility(View.GONE);
    else super.onBackPressed();
  }

  /**
   * Keeps the activity reference so a row click can set the activity's type flag and
   * sendProjectFeedBack before opening the reply dialog.
   */
  private class HouseProjectCommentAdapter extends ListBindAbleAdapter<RealestateNewsFeedBackListResponseEntity.ListBean> {

    private HouseNewsDetailActivity activity;

    public HouseProjectCommentAdapter(HouseNewsDetailActivity activity) {
      super(activity);
      this.activity = activity;
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
      return inflater.inflate(R.layout.house_news_detail_comment_item, container, false);
    }

    @Override
    public void bindView(RealestateNewsFeedBackListResponseEntity.ListBean item, int position, View view) {
      HouseNewsCommentView houseNewsCommentView = (HouseNewsCommentView) view;
      houseNewsCommentView.bindTo(item, 0);
      view.setOnClickListener(v -> {
        activity.type = false;
        // Reads the item at the position captured when the row was bound, and postOther's reply
        // branch then uses that item's author id and nickname.
        activity.sendProjectFeedBack = activity.houseProjectCommentAdapter.getItem(position);
        // The dialog hint names the author of the comment being answered.
        CommentDialog dialog = CommentDialog.newInstance(String.format("回复 %s:", item.getSnickname()));
        dialog.show(getSupportFragmentManager(), "comment");
        dialog.setOnSendOutListener(activity::postOther);
      });
    }
  }
}
