/*
 * Shows one club's detail page: onCreate takes the club id from the launching intent or saved
 * state, builds the action bar and views, then asks ClubDataModel for the detail. The response
 * fills the photo, name, opening time, price list and description. Only then are the description
 * toggle and share button wired, because both read that response. The booking button reads the
 * last response from mResponseEntity, so taps before it arrives do nothing. The application's
 * current user decides whether booking is offered, while the isClubMember extra decides whether a
 * recharge shortcut appears.
 */
package com.drarevia.property.activities.club;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.mine.WalletRechargeActivity;
import com.drarevia.property.adapters.ClubDetailListAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.ClubMessageDetailResponseEntity;
import com.drarevia.property.entities.ShareEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.ConvenienceDetailMsgRequestEntity;
import com.drarevia.property.models.club.ClubDataModel;
import com.drarevia.property.models.mine.AttentionDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.ShareUtil;

import java.util.ArrayList;

public class ClubDetailActivity extends XTActionBarActivity implements Drillable {

    private static final String TAG = ClubDetailActivity.class.getSimpleName();
    private RecyclerView mLiveClubDetailRv;
    private ClubDetailListAdapter clubDetailListAdapter;
    private TextView mShopName;
    private TextView mServiceTime;
    private TextView mJump;
    private TextView mMassageText;
    private TextView mSwitchView;
    /**
     * Description toggle state: after a tap, "closed" shows the description with a down arrow and
     * "" hides it with a right arrow. It starts as "closed", so the first tap moves it to "" and
     * hides the text.
     */
    private String isShowDescribe = "closed";
    private ImageView mSlider;
    private String rid;
    private ClubDataModel mDataModel = new ClubDataModel();
    /**
     * Last detail response; it stays null until the first successful load, which the booking
     * button checks before using it.
     */
    private ClubMessageDetailResponseEntity mResponseEntity;
    private int width;
    private int height;
    private AttentionDataModel mModel;
    private UserInfoEntity currentUser;
    private RelativeLayout mShare;
    private int MEMBER_CARD = 1000;
    private boolean isClubMember;

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Builds an intent with no target class, carrying the club id under "rid" and a source tag
     * under "source". onCreate here reads only "rid" and "isClubMember".
     */
    @Override
    public Intent makeDrillIntent(String rid, String source) {
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras win, and saved state is used only when the activity was started with no
        // extras at all. If both are null, rid stays null and isClubMember stays false.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            rid = bundle.getString("rid");
            isClubMember = bundle.getBoolean("isClubMember");
        }
        // isClubMember must already be read here, because initActionBar uses it to decide on the
        // recharge icon.
        setXTContentView(R.layout.activity_live_club_detail);
        initActionBar();
        initView();
        requestRefreshData(rid);
    }

    private void requestNewMsg() {
        if (mModel == null) {
            mModel = new AttentionDataModel();
        }
        onShowLoadingView();
        performRequest(this.mModel.obtainCommunityFromServer(this, new GSonRequest.Callback<UserInfoEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestNewMsg();
            }

            @Override
            public void onResponse(UserInfoEntity response) {

                if (response != null) {
                    currentUser = response;
                    initView();
                    requestRefreshData(rid);
                }
            }
        }));
    }

    /**
     * Sends one detail request for the given club id, and both errors and responses end the
     * loading view. On failure the error view's retry reloads using the rid field rather than this
     * parameter.
     */
    private void requestRefreshData(String rid) {
        ConvenienceDetailMsgRequestEntity entity = new ConvenienceDetailMsgRequestEntity();
        entity.setRid(rid);
        GSonRequest<ClubMessageDetailResponseEntity> attemptConvenienceDetail = (GSonRequest<ClubMessageDetailResponseEntity>) mDataModel.attemptConvenienceDetail(this, entity, new GSonRequest.Callback<ClubMessageDetailResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                onShowErrorView(error, () -> requestRefreshData(ClubDetailActivity.this.rid));
            }

            @Override
            public void onResponse(ClubMessageDetailResponseEntity response) {
                onLoadingComplete();
                // A null response leaves every view and listener as it was.
                if (response != null) {
                    mResponseEntity = response;
                    width = CommonUtils.dip2px(ClubDetailActivity.this, 360);
                    height = CommonUtils.dip2px(ClubDetailActivity.this, 90);
                    AlbumDisplayUtils.displayAlbumFromServer(mSlider, response.getPhoto());
                    mShopName.setText(response.getName());
                    mServiceTime.setText(String.format("开放时间:%s", response.getOpentime()));
                    clubDetailListAdapter.setNewData(response.getRentprice());
                    mMassageText.setText(response.getContent());
                    // These listeners are set here rather than in initView because they close over
                    // this response, and each new response replaces them. If the content is null
                    // or empty the toggle state is not changed and a toast says there is no
                    // description.
                    mSwitchView.setOnClickListener(view -> {
                        if (response.getContent() != null && !"".equals(response.getContent())) {
                            openOrClosed();
                            if ("".equals(isShowDescribe)) {
                                mMassageText.setVisibility(View.GONE);
                                mSwitchView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
                            } else {
                                mMassageText.setVisibility(View.VISIBLE);
                                mSwitchView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                            }
                        } else {
                            showToast("暂无简介描述", Toast.LENGTH_LONG);
                        }
                    });
                    // Shares the club id, with the club's name as content, under the club share
                    // type.
                    mShare.setOnClickListener((v) -> {
                        ShareEntity shareEntity = new ShareEntity();
                        shareEntity.setId(ClubDetailActivity.this.rid);
                        shareEntity.setContent(response.getName());
                        shareEntity.setTitle("会所预订");
                        ShareUtil.openShare(ClubDetailActivity.this, shareEntity, ShareUtil.CLUB_TYPE);
                    });
                }
            }
        });
        performRequest(attemptConvenienceDetail);
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("会所详情");
        // Members get no recharge icon; everyone else gets one that opens the wallet recharge
        // screen.
        if (!isClubMember) {
            getXTActionBar().addRightImageViews(new int[]{R.drawable.ic_money}, view -> {
                startActivity(WalletRechargeActivity.class, null);
            });
        }
    }

    // Toggles the description state between "closed" and "" (shown).
    private void openOrClosed() {
        if ("".equals(isShowDescribe)) {
            isShowDescribe = "closed";
        } else if ("closed".equals(isShowDescribe)) {
            isShowDescribe = "";
        }
    }

    private void initView() {
        mSlider = (ImageView) findViewById(R.id.slider);
        mShopName = (TextView) findViewById(R.id.name_text);
        mLiveClubDetailRv = (RecyclerView) findViewById(R.id.live_club_detail_rv);
        mServiceTime = (TextView) findViewById(R.id.time);
        mSwitchView = (TextView) findViewById(R.id.switch_layout);
        mMassageText = (TextView) findViewById(R.id.describe_text);
        mShare = (RelativeLayout) findViewById(R.id.share);
        mJump = (TextView) findViewById(R.id.jump_shop);
        mJump.setText("预订");
        // Uses the application's current user, and the booking button shows only when that user
        // has a non-empty club member number.
        currentUser = DrareViaApplication.getInstance().getCurrentUser();
        if (!TextUtils.isEmpty(currentUser.getClubmemberno())) {
            mJump.setVisibility(View.VISIBLE);
        } else {
            mJump.setVisibility(View.GONE);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mLiveClubDetailRv.setLayoutManager(manager);
        // The adapter starts empty; requestRefreshData later fills it with the response's price
        // list through setNewData.
        clubDetailListAdapter = new ClubDetailListAdapter(this, new ArrayList<>());
        mLiveClubDetailRv.setAdapter(clubDetailListAdapter);

        mJump.setOnClickListener(view -> {
            if (mResponseEntity == null) {
                return;
            }
            // Booking is allowed only when isbook is exactly "1"; any other value, including null,
            // shows a not-yet-open toast. The reservation screen gets the rid from the response,
            // not from the rid field.
            if ("1".equals(mResponseEntity.getIsbook())) {
                Intent intent = new Intent(this, ClubReservationActivity.class);
                intent.putExtra("rid", mResponseEntity.getRid());
                startActivity(intent);
            } else {
                Toast.makeText(this, "此预订暂未开放,敬请期待!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
