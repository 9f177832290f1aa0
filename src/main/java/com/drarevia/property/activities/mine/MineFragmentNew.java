/*
 * Displays the user's profile page: a header with avatar, name, sex, level, post and comment
 * counts, points and wallet, then a four-column grid of shortcuts and several link rows. The view
 * is inflated once and cached, after which initView, initConfig and initContent bind the widgets
 * and render the user held in userInfoEntity. requestNewMsg fetches a fresh UserInfoEntity from
 * the server, replaces the shared field and re-renders; it runs on view creation, on
 * pull-to-refresh and on each resume after the first pause. Screens started for a result report
 * back through onActivityResult, which switches on the request-code constants.
 */
package com.drarevia.property.activities.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.circle.MyCommentsActivity;
import com.drarevia.property.activities.circle.MyPostActivity;
import com.drarevia.property.activities.club.MemberRegistrationActivity;
import com.drarevia.property.activities.common.CommonWebViewActivity;
import com.drarevia.property.activities.common.ShowBigImageActivity;
import com.drarevia.property.activities.complaint.ComplaintHistoryActivity;
import com.drarevia.property.activities.live.LiveCommHistoryActivity;
import com.drarevia.property.activities.maintenance_fee.MaintenanceFeeHistoryActivity;
import com.drarevia.property.activities.repair.RepairHistoryActivity;
import com.drarevia.property.activities.seckill.SeckillOfMyActivity;
import com.drarevia.property.adapters.MineItemAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.BaseFragment;
import com.drarevia.property.common.Config;
import com.drarevia.property.entities.ClubCardResponseEntity;
import com.drarevia.property.entities.ClubIdResponseEntity;
import com.drarevia.property.entities.ShareEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.MemberRegistrationRequestEntity;
import com.drarevia.property.models.club.ClubDataModel;
import com.drarevia.property.models.mine.AttentionDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.ShareUtil;
import com.drarevia.property.views.GridLayoutItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MineFragmentNew extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Request codes that onActivityResult switches on; together with REQ_CODE_SKIN_PREVIEW and
     * REQ_CODE_MODIFY_USER_INFO they must stay distinct.
     */
    private static final int MEMBER_CARD = 1000;
    private static final int CHANGE_TYPE = 1001;
    private static final int TO_BUTLER = 1002;
    private static final String TAG = MineFragmentNew.class.getSimpleName();
    private View rootView;
    private ImageView mUserImg;
    private ImageView mUserSex;
    private LinearLayout mRootImg,ll_money,ll_point;
    private RecyclerView rvMine;
    private TextView mUserLevel, mUserSend, mUserThread, mMineConsumeMsg, userSex, mMoney;
    private TextView mSetting, mUserName, mMineHome, mEdit, mMineFeedBack, mMineCooperation;
    private TextView mMineShareApp;
    private LinearLayout mMineMyPostLl, mMineMyCommentsLl;

    private PtrClassicFrameLayout mPtrFrameLayout;
    private ScrollView mList;
    private AttentionDataModel mDataModel;
    private Config config;

    private DialogPlus dialog;
    private static final int REQ_CODE_SKIN_PREVIEW = 4;
    private static final int REQ_CODE_MODIFY_USER_INFO = 5;
    private UserInfoEntity userInfoEntity;
    private MainActivity mContext;
    private ClubDataModel mModel = new ClubDataModel();
    /**
     * Icon i pairs with the i-th name in R.array.mineItemName in getItemsData, and the item at
     * that grid position triggers case i of onMineItemClick, so all three orders must agree; the
     * string array may not hold more than these twelve entries.
     */
    private static final int[] mineItemIcons = new int[]{
            R.drawable.mypay, R.drawable.myrepair, R.drawable.mycomplaint,
            R.drawable.myorder, R.drawable.myenroll, R.drawable.mygift,
            R.drawable.mycollector, R.drawable.myclub, R.drawable.mywallet,
            R.drawable.myintegral, R.drawable.my_coupons, R.drawable.mydiscount
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host has to be a MainActivity, since the fragment uses its performRequest,
        // showErrorMsg, progress dialog and performClick.
        mContext = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation so the setup runs only once, and the
        // cached view is detached from any old parent so it can be returned again without already
        // having a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_new, container, false);
            // Order matters here: initView binds the widgets and initConfig loads userInfoEntity
            // and config, and initContent needs both.
            initView();
            initConfig();
            initContent();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Each time the view is handed out, the user data is refetched so the header shows current
        // server values.
        requestNewMsg();

        return rootView;
    }


    private void initView() {
        mList = (ScrollView) rootView.findViewById(R.id.scroll_view);
        mPtrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_frame);
        mRootImg = (LinearLayout) rootView.findViewById(R.id.layout_mine_top);
        mUserImg = (ImageView) rootView.findViewById(R.id.user_avatar);
        mUserName = (TextView) rootView.findViewById(R.id.user_name_text);
        mUserSex = (ImageView) rootView.findViewById(R.id.sex);
        mUserLevel = (TextView) rootView.findViewById(R.id.user_level);
        mUserSend = (TextView) rootView.findViewById(R.id.user_send_comment_num);
        mUserThread = (TextView) rootView.findViewById(R.id.user_thread_comment_num);
        mSetting = (TextView) rootView.findViewById(R.id.setting_img);
        mMineHome = (TextView) rootView.findViewById(R.id.mine_home);
        mMineConsumeMsg = (TextView) rootView.findViewById(R.id.mine_consume_msg);
        userSex = (TextView) rootView.findViewById(R.id.user_male);
        mMoney = (TextView) rootView.findViewById(R.id.mine_money);
        ll_money= (LinearLayout) rootView.findViewById(R.id.id_ll_money);
        ll_point= (LinearLayout) rootView.findViewById(R.id.id_ll_jifen);
        mEdit = (TextView) rootView.findViewById(R.id.mine_edit);
        mMineFeedBack = (TextView) rootView.findViewById(R.id.mine_feedback);
        mMineCooperation = (TextView)rootView.findViewById(R.id.tv_cooperation);
        mMineShareApp = (TextView)rootView.findViewById(R.id.tv_share_app);
        mMineMyPostLl = (LinearLayout) rootView.findViewById(R.id.mine_my_post_ll);
        mMineMyCommentsLl = (LinearLayout) rootView.findViewById(R.id.mine_my_comments_ll);

        rvMine = (RecyclerView) rootView.findViewById(R.id.rv_mine);
        // Four columns with 10dp gaps, converted to pixels for the item decoration.
        rvMine.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvMine.addItemDecoration(
                new GridLayoutItemDecoration(4,
                        CommonUtils.dip2px(mContext, 10),
                        CommonUtils.dip2px(mContext, 10)));
        MineItemAdapter adapter = new MineItemAdapter(getItemsData());
        rvMine.setAdapter(adapter);
        // Only the clicked position is forwarded; the adapter and view arguments are ignored.
        adapter.setOnItemClickListener((adapter1, view, position) -> onMineItemClick(position));

        mRootImg.setOnLongClickListener(this);
        mMineMyPostLl.setOnClickListener(this);
        mMineMyCommentsLl.setOnClickListener(this);
        mMineFeedBack.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mUserImg.setOnClickListener(this);
        mMineHome.setOnClickListener(this);
        ll_money.setOnClickListener(this);
        ll_point.setOnClickListener(this);
        mMineCooperation.setOnClickListener(this);
        mMineShareApp.setOnClickListener(this);


        // Keeps the refresh header visible for at least 1000 ms, and ties the stored last-update
        // time to this fragment.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull-down check is delegated to the scroll view mList rather than to the
                // frame's own content view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh header is closed by refreshComplete in both callbacks of
                // requestNewMsg.
                requestNewMsg();
            }
        });
    }

    /**
     * Positions follow the order built in getItemsData. Position 7 first asks the server for the
     * current club, and requestCurrentClub then picks the screen to open.
     */
    private void onMineItemClick(int position) {
        switch (position) {
            case 0:
                startActivity(new Intent(getActivity(), MaintenanceFeeHistoryActivity.class));
                break;
            case 1:
                startActivity(new Intent(getActivity(), RepairHistoryActivity.class));
                break;
            case 2:
                startActivity(new Intent(getActivity(), ComplaintHistoryActivity.class));
                break;
            case 3:
                startActivity(new Intent(getActivity(), MainLivePayHistoryActivity.class));
                break;
            case 4:
                startActivity(new Intent(getActivity(), LiveCommHistoryActivity.class));
                break;
            case 5:
                startActivity(new Intent(getActivity(), SeckillOfMyActivity.class));
                break;
            case 6:
                startActivity(new Intent(getActivity(), AttentionActivity.class));
                break;
            case 7:
                requestCurrentClub();
                break;
            case 8:
                startActivity(new Intent(getActivity(), WalletDetailActivity.class));
                break;
            case 9:
                startActivity(new Intent(getActivity(), IntegralDetailActivity.class));
                break;
            case 10:
                startActivity(new Intent(getActivity(), MyCouponsActivity.class));
                break;
            case 11:
                startActivity(new Intent(getActivity(), MyDiscountActivity.class));
                break;
        }
    }

    private List<MineItemAdapter.MineItem> getItemsData() {
        List<MineItemAdapter.MineItem> list = new ArrayList<>();
        // The names array decides how many items are created, and each index also selects the icon
        // from mineItemIcons.
        String[] mineItemNames = getResources().getStringArray(R.array.mineItemName);
        for (int i = 0; i < mineItemNames.length; i++) {
            MineItemAdapter.MineItem item = new MineItemAdapter.MineItem(
                    getResources().getDrawable(mineItemIcons[i]),
                    mineItemNames[i]);
            list.add(item);
        }
        return list;
    }

    /**
     * This stays true until the first onPause, so the first onResume doesn't repeat the request
     * already made in onCreateView; every later resume refetches.
     */
    private boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst) {
            requestNewMsg();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isFirst = false;
    }

    private void requestNewMsg() {
        // The model is created lazily and reused by later refreshes.
        if (mDataModel == null) {
            mDataModel = new AttentionDataModel();
        }
        Request request = mDataModel.obtainCommunityFromServer(mContext, new GSonRequest.Callback<UserInfoEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPtrFrameLayout.refreshComplete();
            }

            @Override
            public void onResponse(UserInfoEntity response) {
                if (response != null) {
                    // When the server omits the uid, the current application user's uid is copied
                    // in, so the intents that pass "uid" still carry a value.
                    if (TextUtils.isEmpty(response.getUid()))
                        response.setUid(DrareViaApplication.getInstance().getCurrentUser().getUid());
                    userInfoEntity = response;
                    userInfoEntity.setClubmembertype(userInfoEntity.getClubmembertype());
                    initContent();
                }
                // This runs for a null response as well, so the pull-to-refresh header is always
                // released.
                mPtrFrameLayout.refreshComplete();
            }
        });
        mContext.performRequest(request);
    }

    private void initConfig() {
        userInfoEntity = DrareViaApplication.getInstance().getCurrentUser();
        // The config is opened per uid, so each user keeps their own stored skin name.
        config = Config.openConfig(getActivity(), userInfoEntity.getUid());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_img:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.mine_my_post_ll:
                Intent myPost = new Intent(getActivity(), MyPostActivity.class);
                // The receiving screens read the target user from the "uid" extra.
                myPost.putExtra("uid", userInfoEntity.getUid());
                mContext.startActivity(myPost);
                break;
            case R.id.mine_my_comments_ll:
                Intent myComments = new Intent(getActivity(), MyCommentsActivity.class);
                myComments.putExtra("uid", userInfoEntity.getUid());
                mContext.startActivity(myComments);
                break;
            // The cancel and change-skin buttons live in the skin dialog, which registers this
            // fragment as their listener in showChangeSkinDialog, so dialog is already set when
            // these cases run.
            case R.id.cancel_btn:
                dialog.dismiss();
                break;
            case R.id.change_skin_btn:
                dialog.dismiss();
                Intent preview = new Intent(getActivity(), SkinPreviewActivity.class);
                startActivityForResult(preview, REQ_CODE_SKIN_PREVIEW);
                break;
            case R.id.mine_feedback:
                Intent intent = new Intent(getActivity(), OpinionActivity.class);
                // TO_BUTLER is started for a result so onActivityResult can switch MainActivity to
                // the butler tab.
                startActivityForResult(intent, TO_BUTLER);
                break;
            case R.id.tv_cooperation:

                startActivity(CommonWebViewActivity.makeIntent(mContext
                        , API.PLATFORM_COOPERATION
                        , getString(R.string.str_cooperation)));

                break;
            case R.id.tv_share_app:
                //分享APP给好友
                ShareEntity entity = new ShareEntity();
                entity.setUri("http://app.example/");
                entity.setTitle(mContext.getResources().getString(R.string.app_name));
                entity.setContent("家在示例-示例官方服务平台");
                ShareUtil.openShare(getContext(), entity, ShareUtil.APP_TYPE);
                break;
            case R.id.mine_edit:
                // This reuses the intent local declared in the feedback case, because a switch
                // body shares one scope; it is assigned here before any use.
                intent = EditInfoActivity.makeIntent(getActivity(), userInfoEntity.getPhone(),
                        userInfoEntity.getSex(),userInfoEntity.getNickname(),
                        userInfoEntity.getHeadphoto(),userInfoEntity.getIdcard()
                        , userInfoEntity.getMail());
                startActivityForResult(intent, REQ_CODE_MODIFY_USER_INFO);
                break;
            // The braces give this case its own scope for its locals.
            case R.id.user_avatar: {
                String headUrl = userInfoEntity.getHeadphoto();
                // With no avatar path set, tapping the avatar does nothing.
                if (TextUtils.isEmpty(headUrl))
                    return;

                // The full URL is the OSS base plus the stored path. If Universal Image Loader
                // already has that URL on disk, the local file is shown; otherwise the viewer
                // loads it remotely.
                final String imgUrl = API.API_OSS_BASE_URL + headUrl;
                DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
                File imgFile = DiskCacheUtils.findInCache(imgUrl, diskCache);

                Intent showImgIntent;
                if (imgFile != null && imgFile.exists()) {
                    Uri uri = Uri.fromFile(imgFile);
                    showImgIntent = ShowBigImageActivity.makeShowLocalImageIntent(getActivity(), uri);
                } else {
                    showImgIntent = ShowBigImageActivity.makeShowRemoteImageIntent(getActivity(), imgUrl);
                }
                startActivity(showImgIntent);
                break;
            }

            case R.id.mine_home:
                startActivity(new Intent(getActivity(), MyFamilyActivity.class));
                break;
            case R.id.id_ll_money:
                startActivity(new Intent(getActivity(), WalletDetailActivity.class));
                break;
            case R.id.id_ll_jifen:
                Intent integral = new Intent(getActivity(), IntegralDetailActivity.class);
                startActivity(integral);
                break;
        }
    }

    /**
     * 获取当前所在会员卡
     */
    private void requestCurrentClub() {
        // A null response or a club id of "-1" opens registration with type "ismember" under
        // MEMBER_CARD. Any other id opens MyCardActivity with that "clubid" under CHANGE_TYPE.
        Request request = new ClubDataModel().attemptCurrentClub(mContext, new GSonRequest.Callback<ClubIdResponseEntity>() {
            @Override
            public void onResponse(ClubIdResponseEntity response) {
                if (response == null || response.getClubid().equals("-1")) {
                    Intent intent = new Intent(mContext, MemberRegistrationActivity.class);
                    intent.putExtra("type", "ismember");
                    startActivityForResult(intent, MEMBER_CARD);
                } else {
                    Intent intent = new Intent(getActivity(), MyCardActivity.class);
                    intent.putExtra("clubid", response.getClubid());
                    startActivityForResult(intent, CHANGE_TYPE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Request errors are only shown to the user, and no screen is opened.
                mContext.showErrorMsg(error);
            }
        });
        mContext.performRequest(request);
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.layout_mine_top) {
            showChangeSkinDialog();
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    private void showChangeSkinDialog() {
        // The dialog is built once and reused, and its two buttons route to onClick.
        if (dialog == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View contentView = inflater.inflate(R.layout.layout_change_skin_dialog, null);
            dialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(contentView))
                    .setCancelable(true)
                    .create();

            View root = dialog.getHolderView();
            root.findViewById(R.id.change_skin_btn).setOnClickListener(this);
            root.findViewById(R.id.cancel_btn).setOnClickListener(this);
        }
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SKIN_PREVIEW:
                // The chosen skin is applied at once and saved in config, so later initContent
                // calls reapply it.
                if (resultCode == android.app.Activity.RESULT_OK && data != null) {
                    String skinName = data.getStringExtra("result_skin_resource");
                    setSkinBackground(skinName);
                    config.setSkinName(skinName);
                }
                break;
            case REQ_CODE_MODIFY_USER_INFO:
                // This re-renders from the entity already in memory and sends no new request.
                if (resultCode == android.app.Activity.RESULT_OK) {
                    initContent();
                }
                break;
            case MEMBER_CARD:
                // Registration returns the card number, password and name under "user", "password"
                // and "user_name", and these are sent to bind the card.
                if (data != null) {
                    String cardno = data.getStringExtra("user");
                    String password = data.getStringExtra("password");
                    String cardname = data.getStringExtra("user_name");
                    mContext.showProgressDialog("请稍等...");
                    MemberRegistrationRequestEntity entity=new MemberRegistrationRequestEntity();
                    entity.setCardno(cardno);
                    entity.setPassword(password);
                    entity.setRealname(cardname);
                    Request  request= mModel.attemptCard(mContext, entity, new GSonRequest.Callback<ClubCardResponseEntity>() {
                        @Override
                        public void onResponse(final ClubCardResponseEntity entity) {
                            mContext.removeProgressDialog();
                            Toast.makeText(mContext, "绑定成功", Toast.LENGTH_SHORT).show();
                            // On success the club fields are copied from the server response, user
                            // data is refetched, and the club lookup runs again so the card screen
                            // can open for the new club id.
                            userInfoEntity.setClubmemberno(entity.getCardno());
                            userInfoEntity.setClubmemberpwd(entity.getPassword());
                            userInfoEntity.setClubmembername(entity.getCardname());
                            userInfoEntity.setClubmembertype(entity.getCardtype());
                            requestNewMsg();
                            requestCurrentClub();
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            mContext.removeProgressDialog();
                            mContext.showErrorMsg(error);
                            // On failure the typed values are kept on the entity and registration
                            // is reopened under the same code. The retry loop continues until
                            // binding succeeds or registration returns without data.
                            userInfoEntity.setClubmemberno(cardno);
                            userInfoEntity.setClubmemberpwd(password);
                            userInfoEntity.setClubmembername(cardname);
                            Intent intent = new Intent(mContext, MemberRegistrationActivity.class);
                            intent.putExtra("type", "ismember");
                            startActivityForResult(intent, MEMBER_CARD);
                        }
                    });

                    mContext.performRequest(request);
                }
                break;
            case CHANGE_TYPE:
                if (data != null) {
                    // A non-null result from the card screen clears the stored club fields and
                    // then refetches the user.
                    userInfoEntity.setClubmemberno("");
                    userInfoEntity.setClubmemberpwd("");
                    userInfoEntity.setClubmembername("");
                    requestNewMsg();
                }
                break;
            case TO_BUTLER:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // When the "extra:data" flag is true, the host switches to the butler tab.
                    boolean complaint = data.getBooleanExtra("extra:data", false);
                    if (complaint)
                        mContext.performClick(MainActivity.TAB_BUTLER);
                }
                break;
            default:
                break;
        }
    }

    private void initContent() {
        // Points are shown with the 积分 suffix, so "120" becomes "120积分".
        mMineConsumeMsg.setText(String.format("%s积分", userInfoEntity.getIntegralnum()));
        AlbumDisplayUtils.displayAvatarAlbumFromCDN(mUserImg, userInfoEntity.getHeadphoto(), 75);
        setSkinBackground(config.getSkinName());
        mUserName.setText(userInfoEntity.getNickname());
        // Only the exact string "female" counts as female; any other value, null included, shows
        // the male label and icon.
        boolean female = "female".equals(userInfoEntity.getSex());
        userSex.setText(female ? "女" : "男");
        int resource = female ? R.drawable.female : R.drawable.male;
        mUserSex.setImageDrawable(getResources().getDrawable(resource));
        // The wallet text is updated only when the value is non-empty, so "12.5" shows as "12.5元";
        // otherwise the previous text stays.
        if (userInfoEntity.getWalletmoney() != null && userInfoEntity.getWalletmoney().length() > 0)
            mMoney.setText(String.format("%s元", userInfoEntity.getWalletmoney()));

        mUserLevel.setText(userInfoEntity.getCurrentlevel());
        // A null or empty count is shown as "0".
        mUserSend.setText(TextUtils.isEmpty(userInfoEntity.getSendcommentnum()) ? "0" : userInfoEntity.getSendcommentnum());
        // These listeners are set again on every render and read userInfoEntity at click time, so
        // they always use the latest entity.
        mUserSend.setOnClickListener(view -> {
            Intent myPost = new Intent(getActivity(), MyPostActivity.class);
            myPost.putExtra("uid", userInfoEntity.getUid());
            mContext.startActivity(myPost);
        });

        mUserThread.setText(!TextUtils.isEmpty(userInfoEntity.getFollowcommentnum()) ? userInfoEntity.getFollowcommentnum() : "0");
        mUserThread.setOnClickListener(view -> {
            Intent myComments = new Intent(getActivity(), MyCommentsActivity.class);
            myComments.putExtra("uid", userInfoEntity.getUid());
            mContext.startActivity(myComments);
        });
    }

    private void setSkinBackground(String res) {
        // The application maps the skin name to a drawable id. If decodeResource returns null, the
        // header keeps its current background.
        int drawableId = DrareViaApplication.getInstance().findSkinDrawableByName(res);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableId);
        if (bitmap != null) {
            BitmapDrawable mWallBd = new BitmapDrawable(bitmap);
            mRootImg.setBackground(mWallBd);
        }
    }
}
