/*
 * Shows one second-hand item, chosen by the "goodsid" extra, with its image banner, prices and
 * description in a list header and the item's comments in a pageable list below. onResume reloads
 * the details each time the screen is shown, while initView loads the first comment page once and
 * wires pull-to-refresh and load-more. Both of those go through obtainData, the shared params
 * request and the pnum/pnumCount counters. The bottom buttons change role with myPublishType: a
 * viewer follows, dials the seller or writes a comment, and an owner edits, republishes or takes
 * the item off sale after picking a reason. The detail, comment-list, follow, republish and
 * take-down requests get the goods id in onCreate and are reused by every later call.
 */
package com.drarevia.property.activities.lieidle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.LieidleCommentView;
import com.drarevia.property.activities.common.ViewPagerActivity;
import com.drarevia.property.activities.common.reply.WriteReplyView;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.BannerHeightImageLoader;
import com.drarevia.property.entities.LieidleAttenDusedResponseEntity;
import com.drarevia.property.entities.LieidleCommentRequestEntity;
import com.drarevia.property.entities.LieidleCommentResponseEntity;
import com.drarevia.property.entities.LieidleGoodsCommentListResponseEntity;
import com.drarevia.property.entities.LieidleGoodsDetailResponseEntity;
import com.drarevia.property.entities.LieidleOfferasonListResponseEntity;
import com.drarevia.property.entities.request.LieidleAttenDusedRequestEntity;
import com.drarevia.property.entities.request.LieidleGoodsCommentListRequestEntity;
import com.drarevia.property.entities.request.LieidleGoodsDetailRequestEntity;
import com.drarevia.property.entities.request.LieidleOffreasaleListRequestEntity;
import com.drarevia.property.entities.request.LieidleRePublishRequestEntity;
import com.drarevia.property.models.lieidle.LieidleCenterModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.utils.ValidateUtil;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click handler for the three bottom buttons, as the WriteReplyView listener that
 * receives typed comments in postOther, and as the banner click listener.
 */
public class LieidleDetailsActivity extends XTActionBarActivity implements View.OnClickListener, WriteReplyView.WriteReplyListener, OnBannerClickListener{

    private static final String TAG = LieidleDetailsActivity.class.getSimpleName();
    /**
     * Request code for the edit screen; onActivityResult matches it to read the "Saveway" extra
     * and then enables or grays out the republish and take-down buttons.
     */
    private static final int REQUEST_EDIT = 0;
    private static final int Moon = 1;
    private LieidleGoodsDetailRequestEntity detailRequestEntity;
    private LieidleGoodsCommentListRequestEntity params;
    private LieidleCommentRequestEntity commentRequestEntity;
    private LieidleAttenDusedRequestEntity attenDusedRequestEntity;
    private LieidleRePublishRequestEntity rePublishRequestEntity;
    private LieidleOffreasaleListRequestEntity offreasaleListRequestEntity;
    /**
     * Latest detail response, null until getGoodsDetail answers, which is why the follow and dial
     * clicks check it first. Its isattend value is flipped locally by isAttend, not re-read from
     * the server.
     */
    private LieidleGoodsDetailResponseEntity detailResponseEntity;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrame;
    private LieidleScommentAdapter adapter;
    private boolean tag = false;
    private String goodsid = "";
    /**
     * "0" is the default when the intent has no "type" extra and means the viewer is not the
     * owner; any other value puts the bottom bar in owner mode.
     */
    private String myPublishType = "0";
    /**
     * Sale status passed along with "type"; initView grays both action buttons for "0", changes
     * only the take-down background for "2", and shows take-down in red for anything else.
     */
    private String goodsstatus = "0";
    /**
     * Next comment page to request. Starts at 1, goes up only when a page comes back with rows,
     * and is reset to 1 by refresh and by posting a comment.
     */
    private int pnum = 1;
    /**
     * Page count derived from the total comment count in the last response; load-more stops once
     * pnum goes past it.
     */
    private int pnumCount = 0;
    private LieidleCenterModel mModel;
    private ListView mLieidleDetailsLv;
    private TextView mLieidleLeftTv;
    private TextView mLieidleCenterTv;
    private TextView mLieidleRightTv;
    private LinearLayout mLieidleDetailsBottomLl;
    private LinearLayout mLieidleLeftLl;
    private LinearLayout mLieidleCenterLl;
    private LinearLayout mLieidleRightLl;
    private WriteReplyView mWriteReplyStat;
    private TextView mMsgNum;
    private TextView mLieidleTextNumTv;
    private TextView mLieidleDetailsTitleTv;
    private TextView mLieidleDetailsLabelTv;
    private TextView mLieidleDetailsCodeTv;
    private TextView mLieidleDetailsMoneyTv;
    private TextView mLieidleDetailsValueTv;
    private TextView mLieidleDetailsTextTv;
    /**
     * Image URLs from the last detail response, in attachment order; the banner and the
     * full-screen viewer both read this list.
     */
    private List<String> banners;
    private Banner mBanner;
    /**
     * Rebuilt on every reason fetch; kept in a field so the custom confirm and cancel buttons can
     * reach the picker they belong to.
     */
    private OptionsPickerView pvCustomOptions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_lieidle_details);
        detailRequestEntity = new LieidleGoodsDetailRequestEntity();
        params = new LieidleGoodsCommentListRequestEntity();
        commentRequestEntity = new LieidleCommentRequestEntity();
        attenDusedRequestEntity = new LieidleAttenDusedRequestEntity();
        rePublishRequestEntity = new LieidleRePublishRequestEntity();
        offreasaleListRequestEntity = new LieidleOffreasaleListRequestEntity();
        // getExtras() is read without a null check, so the intent must carry extras that include
        // "goodsid".
        goodsid = getIntent().getExtras().getString("goodsid");
        // goodsstatus is read only together with "type"; without "type" both keep their "0"
        // defaults, which initView treats as the viewer layout.
        if (getIntent().getExtras().getString("type") !=null){
            myPublishType = getIntent().getExtras().getString("type");
            goodsstatus = getIntent().getExtras().getString("goodsstatus");
        }
        // The id is copied into the five request entities only when it is non-empty; the comment
        // request gets it later, in postOther.
        if(!TextUtils.isEmpty(goodsid)){
            detailRequestEntity.setGoodsid(goodsid);
            params.setGoodsid(goodsid);
            attenDusedRequestEntity.setGoodsid(goodsid);
            rePublishRequestEntity.setGoodsid(goodsid);
            offreasaleListRequestEntity.setGoodsid(goodsid);
        }
        // initView also sends the first comment-list request, so comments start loading before
        // onResume asks for the details.
        initView();
        initActionBar();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.lieidle_details_title);
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new ImageView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again after returning from another screen such as the editor,
        // so the header fields and follow state are refreshed each time.
        getGoodsDetail();
    }

    private void initView() {

        mModel = new LieidleCenterModel();
        adapter = new LieidleScommentAdapter(this);
        // Defaults for the first comment page: page 1 with 15 rows. obtainData's full-page check
        // also uses 15, so changing one means changing the other.
        params.setActiontype("first");
        params.setPagenum("1");
        params.setRownum("15");
        mLieidleDetailsLv = (ListView) findViewById(R.id.lieidle_details_lv);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer)findViewById(R.id.load_more_list_view_container);
        mPtrFrame = (PtrClassicFrameLayout)findViewById(R.id.ptr_frame);
        mLieidleLeftTv = (TextView)findViewById(R.id.lieidle_left_tv);
        mLieidleLeftLl = (LinearLayout) findViewById(R.id.lieidle_left_ll);
        mLieidleCenterTv = (TextView)findViewById(R.id.lieidle_center_tv);
        mMsgNum = (TextView) findViewById(R.id.msg_num);
        mLieidleCenterLl = (LinearLayout) findViewById(R.id.lieidle_center_ll);
        mLieidleRightTv = (TextView)findViewById(R.id.lieidle_right_tv);
        mLieidleRightLl = (LinearLayout) findViewById(R.id.lieidle_right_ll);
        mLieidleDetailsBottomLl = (LinearLayout) findViewById(R.id.lieidle_details_bottom_ll);
        mWriteReplyStat = (WriteReplyView)findViewById(R.id.write_reply_stat);
        // The header layout holds the banner and item fields; as a list header it scrolls with the
        // comments, and its views must be looked up on hand rather than on the activity.
        View hand = View.inflate(LieidleDetailsActivity.this, R.layout.activity_lieidle_details_hander, null);

        mBanner = (Banner)hand.findViewById(R.id.banner);
        mBanner.setOnBannerClickListener(this);
        mLieidleTextNumTv = (TextView)hand.findViewById(R.id.lieidle_text_num_tv);
        mLieidleDetailsTitleTv = (TextView)hand.findViewById(R.id.lieidle_details_title_tv);
        mLieidleDetailsLabelTv = (TextView)hand.findViewById(R.id.lieidle_details_label_tv);
        mLieidleDetailsCodeTv = (TextView)hand.findViewById(R.id.lieidle_details_code_tv);
        mLieidleDetailsMoneyTv = (TextView)hand.findViewById(R.id.lieidle_details_money_tv);
        mLieidleDetailsValueTv = (TextView)hand.findViewById(R.id.lieidle_details_value_tv);
        mLieidleDetailsTextTv = (TextView)hand.findViewById(R.id.lieidle_details_text_tv);
        mLieidleDetailsLv.addHeaderView(hand, null, true);
        mLieidleRightTv.setOnClickListener(this);
        // Viewer mode keeps the layout's button labels; owner mode relabels the three buttons as
        // edit, republish and take down and colors them by goodsstatus.
        if ("0".equals(myPublishType)) {
            mLieidleRightTv.setEnabled(true);
        }else{
            mMsgNum.setVisibility(View.GONE);
            mLieidleLeftTv.setText("编辑");
            mLieidleLeftTv.setBackground(getResources().getDrawable(R.color.orange_F89C5D));
            mLieidleCenterTv.setText("再次发布");
            mLieidleCenterTv.setBackground(getResources().getDrawable(R.color.orange_fla742));
            mLieidleRightTv.setText("下架");
            // For "2" only the background changes; the enabled state is left as the layout sets
            // it.
            if ("2".equals(goodsstatus)){
                mLieidleRightTv.setBackground(getResources().getDrawable(R.color.gray_AAAAAA));
            }else if ("0".equals(goodsstatus)){
                mLieidleCenterTv.setEnabled(false);
                mLieidleRightTv.setEnabled(false);
                mLieidleCenterTv.setBackground(getResources().getDrawable(R.color.gray_AAAAAA));
                mLieidleRightTv.setBackground(getResources().getDrawable(R.color.gray_AAAAAA));
            }else{
                mLieidleRightTv.setEnabled(true);
                mLieidleRightTv.setBackground(getResources().getDrawable(R.color.red_E24D53));
            }
        }
        mWriteReplyStat.setListener(this);
        mLieidleDetailsBottomLl.setOnClickListener(this);
        mLieidleLeftTv.setOnClickListener(this);
        mLieidleCenterTv.setOnClickListener(this);

        //上拉刷新
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // 下拉刷新
        mPtrFrame.setLoadingMinTime(1000);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLieidleDetailsLv, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    public void run() {
                        // An empty adapter counts as a first load, so obtainData shows the full
                        // loading view; otherwise it refreshes quietly and replaces the old rows
                        // once the new ones arrive.
                        if (adapter.getCount() != 0) {
                            pnum =1;
                            params.setPagenum("" + pnum);
                            params.setActiontype("refresh");  // 刷新
                        } else {
                            pnum =1;
                            params.setPagenum("" + pnum);
                            params.setActiontype("first"); // 首次加载
                        }
                        obtainData();
                        // Called right after the request is queued, so the pull header closes
                        // without waiting for the reply.
                        mPtrFrame.refreshComplete();
                    }
                }, 100);
            }
        });
        // 上拉刷新
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    public void run() {
                        // Example: after the first 15-row page pnum is 2; with pnumCount 3 the
                        // next two scrolls fetch pages 2 and 3, after which pnum is 4 and the
                        // footer closes with no more data.
                        if (adapter.getCount() != 0) {
                            if (pnum<=pnumCount) {
                                params.setPagenum(""+ pnum);
                                params.setActiontype("load");
                                obtainData();
                            }else{
                                mLoadMoreListViewContainer.loadMoreFinish(false, false);
                                return;
                            }
                        }
                        // Also reached after a page request is queued and when the list is empty,
                        // marking the footer as having more; obtainData's reply then sets the
                        // final footer state.
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                }, 500);
            }
        });



        // Queues the first comment page with "first"; the adapter is attached right after, and
        // rows appear when the reply arrives.
        obtainData();
        mLieidleDetailsLv.setAdapter(adapter);
    }

    @Override
    public String setTag() {
        return TAG;
    }


    //获取物品详细信息
    public void getGoodsDetail() {
        // Fills the header from the response; the loading view opened here is closed on both the
        // success and the error path.
        onShowLoadingView();
        performRequest(mModel.getGoodsDetailFromServer(this, detailRequestEntity, new GSonRequest.Callback<LieidleGoodsDetailResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onLoadingComplete();
            }

            @Override
            public void onResponse(LieidleGoodsDetailResponseEntity response) {
                detailResponseEntity = response;

                 banners=new ArrayList<>();
                for (LieidleGoodsDetailResponseEntity.AttachlistBean hz:response.getAttachlist()){
                    banners.add(hz.getGoodsimg());
                }
                // getAttentions is parsed with Integer.valueOf, so a non-numeric count throws
                // NumberFormatException; a count of 0 leaves the badge text unchanged, and in
                // owner mode the badge is hidden.
                if (Integer.valueOf(response.getAttentions()) > 0) {
                    if (!"0".equals(myPublishType)){
                        mMsgNum.setVisibility(View.GONE);
                    }
                    mMsgNum.setText(response.getAttentions());
                }
                mLieidleDetailsTitleTv.setText(response.getGoodstitle());
                mLieidleDetailsLabelTv.setText(response.getClassifyname());
                mLieidleDetailsTitleTv.setText(response.getGoodstitle());
                mLieidleDetailsCodeTv.setText(response.getGoodscode());
                // Example: cash "12" shows "12元  ", and empty or null shows nothing. The original
                // price below is drawn struck through, e.g. "原价:30元".
                if (TextUtils.isEmpty(response.getGoodscash())){
                    mLieidleDetailsMoneyTv.setText("");
                }else{
                    mLieidleDetailsMoneyTv.setText(response.getGoodscash()+"元  ");
                }

                mLieidleDetailsValueTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                mLieidleDetailsValueTv.getPaint().setAntiAlias(true);
                if (TextUtils.isEmpty(response.getGoodsprice())){
                    mLieidleDetailsValueTv.setText("");
                }else{
                    mLieidleDetailsValueTv.setText("原价:"+response.getGoodsprice()+"元");
                }

                mLieidleDetailsTextTv.setText(response.getGoodsdesc());
                // Only a viewer's follow button shows the follow state; isAttend also prepares the
                // follow request type for the next tap.
                if ("0".equals(myPublishType)){
                    isAttend(response.getIsattend());
                }
                // Images rotate every 3000 ms, and BannerHeightImageLoader loads each URL.
                mBanner.setImages(banners)
                        .setBannerStyle(2)
                        .setImageLoader(new BannerHeightImageLoader())
                        .setIndicatorGravity(7)
                        .setDelayTime(3000)
                        .start();

                onLoadingComplete();


            }
        }));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.lieidle_left_tv: //关注 编辑
                // A viewer tap toggles following: isAttend runs with the stored flag, which
                // relabels the button and sets the request type before getAttenDused sends it. An
                // owner tap opens the editor for this goods id with type "0", and its result comes
                // back to onActivityResult.
                if ("0".equals(myPublishType)){
                    if (detailResponseEntity == null) {
                        break;
                    }
                    isAttend(detailResponseEntity.getIsattend());
                    getAttenDused();
                }else{
                    Intent intent = new Intent(this, LieidleReleaseActivity.class);
                    intent.putExtra("goodsid",goodsid);
                    intent.putExtra("type","0");
                    startActivityForResult(intent, REQUEST_EDIT);
                }

                break;
            case R.id.lieidle_center_tv: //联系卖家 再次发布
                if ("0".equals(myPublishType)){
                    if (detailResponseEntity == null) {
                        break;
                    }
                    // Opens the dialer with the seller's linktel from the loaded details.
                    call(detailResponseEntity.getLinktel());
                }else{
                    getRePublish();
                }
                break;
            case R.id.lieidle_right_tv:
                if ("0".equals(myPublishType)){
                    // Clearing the reply target makes the post a top-level comment; tapping a
                    // comment row sets the target to that commenter instead.
                    commentRequestEntity.setRuserid("");
                    mWriteReplyStat.setHint("评论 ");
                    mWriteReplyStat.setVisibility(View.VISIBLE);
                    mWriteReplyStat.setRequestFocus();
                }else{
                    // An owner tap fetches the take-down reasons first; the item is taken down
                    // only after a reason is confirmed in the picker.
                    getOfferasonList();
                }

                break;
        }

    }

    /**
     * Sets the button label from isattend and stores the opposite value, so the stored flag holds
     * the state the next tap will request. Trace: server "0" shows "关注", stores "1" and sets type
     * "N"; a tap then calls isAttend("1"), which shows "已关注", stores "0" and sets type "Y" for the
     * request. Values other than "0" and "1" change nothing.
     */
    private void isAttend(String isattend) {
        switch (isattend){
            case "0":
                mLieidleLeftTv.setText("关注");
                detailResponseEntity.setIsattend("1");
                attenDusedRequestEntity.setType("N");
                break;
            case "1":
                mLieidleLeftTv.setText("已关注");
                detailResponseEntity.setIsattend("0");
                attenDusedRequestEntity.setType("Y");
                break;
        }
    }

    /**
     * Each row is inflated from lieidle_scomment_item and cast to LieidleCommentView in bindView,
     * so that layout's root must be that view type.
     */
    private class LieidleScommentAdapter extends ListBindAbleAdapter<LieidleGoodsCommentListResponseEntity.ListBean> {
        public LieidleScommentAdapter(Context context) {
            super(context);
        }
        @Override
        public View newView(LayoutInflater inflater, int position, final ViewGroup container) {
            return inflater.inflate(R.layout.lieidle_scomment_item, container, false);
        }


        @Override
        public void bindView(final LieidleGoodsCommentListResponseEntity.ListBean item, int position, View v) {
            LieidleCommentView comment = (LieidleCommentView) v;
            comment.bindTo(item,0);
            // Tapping a row turns the next post into a reply: the commenter's suserid goes into
            // the comment request and the hint shows their nickname.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentRequestEntity.setRuserid(item.getSuserid());
                    mWriteReplyStat.setVisibility(View.VISIBLE);
                    mWriteReplyStat.setHint(String.format("回复 %s:", item.getSnickname()));
                    mWriteReplyStat.setRequestFocus();

                }
            });
        }
    }

    /**
     * Sends params as they stand, so callers set the page number and action type first. Only
     * "first" opens and closes the full loading view; both replies remove the progress dialog that
     * postOther opens.
     */
    private void obtainData() {
        if ("first".equals(params.getActiontype())){
            onShowLoadingView();
        }

        performRequest(mModel.getGoodsCommentListFromServer(this, params, new GSonRequest.Callback<LieidleGoodsCommentListResponseEntity>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                removeProgressDialog();
            }

            @Override
            public void onResponse(LieidleGoodsCommentListResponseEntity entity) {
                List<LieidleGoodsCommentListResponseEntity.ListBean> list = entity.getList();
                // The header count and pnumCount are updated from allnum on every successful
                // reply, even when the page is empty.
                mLieidleTextNumTv.setText("留言  （" + entity.getAllnum() + "）");
                pnumCount = StringUtils.getAllPageNum(entity.getAllnum());
                if ("first".equals(params.getActiontype())) {
                    onLoadingComplete();
                }
                // An empty page does not advance pnum; it leaves the current rows in place,
                // except on a refresh, which clears them.
                if (list == null || list.isEmpty()) {
                    if ("refresh".equals(params.getActiontype())) {
                        adapter.clear();
                    }
                    mLoadMoreListViewContainer.loadMoreFinish(false, true);
                } else {
                    // Load replies are appended to the existing rows; refresh and first replies
                    // replace them.
                    if ( "refresh".equals(params.getActiontype()) ||"first".equals(params.getActiontype()) ) {
                        adapter.clear();
                    }
                    // check has more
                    mLoadMoreListViewContainer.loadMoreFinish(false, !(list.size() < Integer.parseInt("15")));
                    // The has-more flag above is true only for a full page: 15 rows keeps the
                    // footer open and 9 rows ends it. pnum then moves on to the next page.
                    pnum += 1;
                    adapter.addItem(list);
                }

                removeProgressDialog();
            }
        }));
    }

    /**
     * Called by WriteReplyView with the typed text. When ValidateUtil.validateUtil returns true
     * nothing is sent; otherwise the comment goes out with the current reply target and user id,
     * and a success reloads page 1.
     */
    @Override
    public void postOther(String s) {
        if(ValidateUtil.validateUtil(this)) {
            return;
        }
        showProgressDialog("发送中");
        // The goods id is the one the screen was opened with, so posting does not wait for
        // getGoodsDetail.
        commentRequestEntity.setGoodsid(goodsid);
        commentRequestEntity.setContent(s);
        commentRequestEntity.setUserid(DrareViaApplication.getInstance().getCurrentUser().getUid());
        performRequest(mModel.getCommentFromServer(this, commentRequestEntity, new GSonRequest.Callback<LieidleCommentResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);

            }

            @Override
            public void onResponse(LieidleCommentResponseEntity response) {
                // Resetting to "first" at page 1 replaces the list so the new comment shows;
                // obtainData's reply closes the progress dialog, not this callback.
                params.setActiontype("first");
                pnum = 1;
                params.setPagenum("" + pnum);
                params.setRownum("15");
                mWriteReplyStat.setVisibility(View.GONE);
                obtainData();
            }
        }));
    }
    //再次发布
    public void getRePublish(){
        // Republishes this goods id; success shows a toast and closes the screen.
        onShowLoadingView();
        performRequest(mModel.getRePublishFromServer(this, rePublishRequestEntity, new GSonRequest.Callback<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onLoadingComplete();
            }

            @Override
            public void onResponse(Object response) {
                Toast.makeText(LieidleDetailsActivity.this,"发布成功",Toast.LENGTH_SHORT).show();
                finish();
                onLoadingComplete();
            }
        }));
    }
    //下架物品
    public void getOffreasaleList(){
        // Sends the take-down with the reason code set by the picker in getOfferasonList; success
        // shows a toast and closes the screen.
        onShowLoadingView();
        performRequest(mModel.getOffreasaleListFromServer(this, offreasaleListRequestEntity, new GSonRequest.Callback<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onLoadingComplete();
            }

            @Override
            public void onResponse(Object response) {
                Toast.makeText(LieidleDetailsActivity.this,"下架成功",Toast.LENGTH_SHORT).show();
                finish();
                onLoadingComplete();
            }
        }));
    }
    //获取下架理由
    public void getOfferasonList(){
        onShowLoadingView();
        performRequest(mModel.getOfferasonListFromServer(this, new GSonRequest.Callback<LieidleOfferasonListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onLoadingComplete();
            }

            @Override
            public void onResponse(final LieidleOfferasonListResponseEntity response) {
                //初始化弹出自定义选项
                pvCustomOptions = new OptionsPickerBuilder(LieidleDetailsActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx =response.getList().get(options1).getReasoncode();
                        offreasaleListRequestEntity.setOffreason(tx);
                        getOffreasaleList();
                    }
                })
                        .setLayoutRes(R.layout.lieidle_sheif_dialog_view, new CustomListener() {
                            @Override
                            public void customLayout(View v) {
                                // The custom layout supplies the picker's buttons: confirm calls
                                // returnData, which delivers the selection to onOptionsSelect, and
                                // then dismisses; cancel only dismisses, so nothing is sent.
                                final TextView determine = (TextView) v.findViewById(R.id.determine);
                                TextView cancel = (TextView) v.findViewById(R.id.cancel);
                                determine.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pvCustomOptions.returnData();
                                        pvCustomOptions.dismiss();
                                    }
                                });
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pvCustomOptions.dismiss();
                                    }
                                });
                            }
                        })
                        .isDialog(true)
                        .build();

                // The picker's rows and the listener's index both come from response.getList(), so
                // a selected position maps straight to a reason.
                pvCustomOptions.setPicker(response.getList());//添加数据源

                if (pvCustomOptions != null) {
                    pvCustomOptions.show();
                }
                onLoadingComplete();
            }
        }));
    }
    /**
     * Copies banners into an ArrayList for the remote-image viewer and passes the click position
     * minus one as the start index, so position 1 opens the first image.
     */
    @Override
    public void OnBannerClick(int position) {
        ArrayList<String>  banb = new ArrayList<String>();
        for (String hz:banners){
            banb.add(hz);
        }
        startActivity(ViewPagerActivity.makeShowRemoteIntent(this,banb,position-1));

    }
    //增加或取消关注
    public void getAttenDused() {
        // Sends the type already set by isAttend. On success it stores RESULT_OK with "Goodsid"
        // and "isType" for the calling screen, and picks the toast from the stored flag: "0" after
        // a follow gives "关注成功", and "1" after an unfollow gives "取消关注".
        showProgressDialog();
        performRequest(mModel.getAttenDusedFromServer(this, attenDusedRequestEntity, new GSonRequest.Callback<LieidleAttenDusedResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(LieidleAttenDusedResponseEntity response) {
                removeProgressDialog();
                Intent intent = new Intent(LieidleDetailsActivity.this, LieidleAttentionActivity.class);
                intent.putExtra("Goodsid", attenDusedRequestEntity.getGoodsid());
                intent.putExtra("isType", attenDusedRequestEntity.getType());
                setResult(RESULT_OK, intent);
                showToast("0".equals(detailResponseEntity.getIsattend())?"关注成功":"取消关注",Toast.LENGTH_SHORT);
            }
        }));
    }

    //拨打电话
    private void call(String num) {
        // ACTION_DIAL only fills in the number, and the user still places the call;
        // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
        Intent phoneIntent = new Intent("android.intent.action.DIAL",
                Uri.parse("tel:" + num));
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phoneIntent);
    }
    //根据编辑页返回的保存方式更新按钮状态
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A "Saveway" of "1" enables republish and take-down with their colors, and "0" disables
        // and grays them, as goodsstatus "0" does in initView; a missing or other value leaves the
        // buttons unchanged. The item details are reloaded separately by onResume.
        switch (requestCode) {
            case REQUEST_EDIT:
                if (data!=null){
                    String saveway = data.getExtras().getString("Saveway");
                    if (saveway != null) {
                        switch (saveway) {
                            case "1":
                                mLieidleCenterTv.setEnabled(true);
                                mLieidleRightTv.setEnabled(true);
                                mLieidleCenterTv.setBackground(getResources().getDrawable(R.color.orange_fla742));
                                mLieidleRightTv.setBackground(getResources().getDrawable(R.color.red_E24D53));
                                break;
                            case "0":
                                mLieidleCenterTv.setEnabled(false);
                                mLieidleRightTv.setEnabled(false);
                                mLieidleCenterTv.setBackground(getResources().getDrawable(R.color.gray_AAAAAA));
                                mLieidleRightTv.setBackground(getResources().getDrawable(R.color.gray_AAAAAA));
                                break;
                        }

                    }
                }
                break;
            case Moon:
                if (data!=null){
                    data.getExtras();
                }
                break;
        }

    }
}
