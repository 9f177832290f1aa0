/*
 * Shows another user's profile header and a paged list of that user's circle posts. initialize
 * reads the user id and nickname from the launching intent, builds the collapsing toolbar and
 * list, then calls obtainUserinfo. Only when that request succeeds are the header fields, follow
 * button and skin background filled, and obtainData called for the first page of posts. Later
 * pages load from the scroll listener while isLoadable is true. The shared params object carries
 * action type and page number between these calls. A weakly held Receiver patches praise and
 * comment counts on list items by position when local broadcasts arrive.
 */
package com.drarevia.property.activities.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.CircleView;
import com.drarevia.property.activities.common.ShowBigImageActivity;
import com.drarevia.property.activities.common.VerticalSpaceItemDecoration;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.CircleInfoEntity;
import com.drarevia.property.entities.CircleListEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.CancelAttentionRequestEntity;
import com.drarevia.property.entities.request.UserListRequestEntity;
import com.drarevia.property.models.circle.CircleModel;
import com.drarevia.property.models.mine.AttentionDataModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CircleUserCenterActivity extends XTActionBarActivity  {

    public static final String TAG = "CircleUserCenterActivity";

    private TextView mAddAttention;

    private TextView mConversation;

    private TextView mUserDynamicView;

    private ImageView mHeadPhoto;



    /**
     * Keeps every loaded post in memory in load order. Positions handed to the detail screen and
     * the praise action are indexes into mDatas, which is why the Receiver can look items up by
     * ARGS_POSITION. clear and addItem each call notifyDataSetChanged, so the whole list rebinds
     * on every page.
     */
    private static class CircleListAdapter extends RecyclerView.Adapter<CircleListAdapter.ViewHolder> {

        private List<CircleInfoEntity> mDatas = new ArrayList<>();

        private Context mContext;

        public CircleListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The cast requires the root view of row_circle_item to be a CircleView; any other
            // root type throws ClassCastException here.
            CircleView circleView = (CircleView) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_circle_item, parent, false);
            return new ViewHolder(circleView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindTo(mDatas.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        public void clear() {
            mDatas.clear();
            notifyDataSetChanged();
        }

        public void addItem(List<CircleInfoEntity> data) {
            mDatas.addAll(data);
            notifyDataSetChanged();
        }

        public CircleInfoEntity getItem(int position) {
            return mDatas.get(position);
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {

            public final CircleView itemView;

            public ViewHolder(CircleView circleView) {
                super(circleView);
                itemView = circleView;
            }

            /**
             * Runs on every bind, including when a recycled holder is reused, so each listener set
             * below replaces the previous one and captures the current info and position rather
             * than those of an earlier row.
             */
            public void bindTo(final CircleInfoEntity info, final int position) {
                itemView.bindTo(info, false, false, CircleView.From.NONE, position, true);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position passed here is the same adapter index the Receiver later
                        // reads back from ARGS_POSITION.
                        mContext.startActivity(CircleDetailActivity.makeIntent(mContext,
                                info.getRid(), CircleView.From.UC, position));
                    }
                });

                final TextView rlCmmtnum = (TextView) itemView.findViewById(R.id.cmmtnum_text);
                final TextView tvPraisenum = (TextView) itemView.findViewById(R.id.praisenum_text);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.cmmtnum_text:
                                Intent intent = CircleDetailActivity.makeIntent(mContext,
                                        info.getRid(), CircleView.From.UC, position);
                                mContext.startActivity(intent);
                                break;
                            case R.id.praisenum_text:
                                // The praise view is disabled before the praise call so a second
                                // tap cannot start another one meanwhile; nothing in this class
                                // re-enables it.
                                tvPraisenum.setEnabled(false);
                                // getItem(position) reads the entry from mDatas at bind time's
                                // position, which is the same object as info unless the list
                                // changed after binding.
                                itemView.initPraiseClickListener(getItem(position), CircleView.From.UC, position, tvPraisenum);
                                break;
                        }
                    }
                };
                rlCmmtnum.setOnClickListener(onClickListener);
                tvPraisenum.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Holds the activity through a WeakReference, so the LocalBroadcastManager registration alone
     * does not keep a finished activity reachable.
     */
    private static class Receiver extends BroadcastReceiver {

        private WeakReference<CircleUserCenterActivity> mActivity;

        public Receiver(CircleUserCenterActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.d("BroadcastReceiver", action);
            if ("update_praise_num_for_uc".equals(action)) {
                String isPraise = intent.getStringExtra("ARGS_STATUS");
                String praiseNum = intent.getStringExtra("ARGS_NUM");
                // A missing extra gives -1, and the position >= 0 check then ignores the broadcast
                // instead of indexing the list.
                int position = intent.getIntExtra("ARGS_POSITION", -1);

                if (position >= 0) {
                    CircleUserCenterActivity userCenterActivity = mActivity.get();
                    CircleInfoEntity infoEntity = userCenterActivity.mListAdapter.getItem(position);
                    // The status and count strings are stored exactly as received, and the full
                    // list is redrawn so the changed row shows them.
                    infoEntity.setIspraise(isPraise);
                    infoEntity.setPraisenum(praiseNum);
                    userCenterActivity.mListAdapter.notifyDataSetChanged();
                }
            } else if ("update_comment_num_for_uc".equals(action)) {
                String commentNum = intent.getStringExtra("ARGS_NUM");
                int position = intent.getIntExtra("ARGS_POSITION", -1);

                if (position >= 0) {
                    CircleUserCenterActivity userCenterActivity = mActivity.get();
                    CircleInfoEntity infoEntity = userCenterActivity.mListAdapter.getItem(position);
                    infoEntity.setCmmtnum(commentNum);
                    userCenterActivity.mListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Supplies the requests for both the user info and the post list.
     */
    private CircleModel mDataModel = new CircleModel();

    private AttentionDataModel mAttentionDataModel = new AttentionDataModel();

    /**
     * One request object reused for every post-list call; initialize and the scroll listener
     * mutate its action type and page number before each obtainData.
     */
    private UserListRequestEntity params = new UserListRequestEntity();

    private CircleListAdapter mListAdapter;

    private TextView tvName;//姓名
    private TextView tvSex;//性别
    private TextView tvIntegral;//积分
    private TextView tvLevel;//等级

    /**
     * Total page count, computed only when a "first" or "refresh" response arrives.
     */
    private int MaxPage;//最大页数
    /**
     * Starts as "Y" until the user info response replaces it; "Y" means the profile is followed,
     * anything else means not followed.
     */
    private String attentionType="Y";//是否已经关注
    private String uid;
    private LinearLayout llAddAttention;
    /**
     * Gate for paging: false until the first page arrives, cleared before each page request, and
     * set again by obtainData only when more pages remain.
     */
    private boolean isLoadable = false;
    /**
     * Next page number to request; it starts at 2 because initialize requests page 1.
     */
    private int currentPage = 2;

    private Receiver mReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_circle_user_center);

        initialize();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A single Receiver instance is reused across resumes and registered for both update
        // actions.
        if (mReceiver == null) {
            mReceiver = new Receiver(this);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("update_praise_num_for_uc"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("update_comment_num_for_uc"));
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            // unregisterReceiver drops every filter registered for this receiver, so both actions
            // stop at once.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    private void initialize() {
        // The caller must supply both extras; uid is used for the post list, the user info request
        // and the follow toggle.
        uid=getIntent().getStringExtra("extra.uid");
        String nickname=getIntent().getStringExtra("extra.nickname");
        getXTActionBar().setTitleText(nickname);
        params.setUserid(uid);
        // "first" makes obtainData clear the list and compute MaxPage; 15 rows per page matches
        // the literal used there.
        params.setActiontype("first");
        params.setRownum("15");
        params.setPagenum("1");

        // The collapsed toolbar uses the theme color as scrim, while the expanded title is
        // transparent, so the nickname appears only once the header collapses.
        final int theme_color = getResources().getColor(R.color.theme_color);
        final int tba_color = getResources().getColor(R.color.status_bar_color);
        final int translucent = getResources().getColor(android.R.color.transparent);

        // The base class's own action bar is hidden and replaced by the layout's Toolbar, whose up
        // arrow is handled in onOptionsItemSelected.
        hideXTActionBar();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        final CollapsingToolbarLayout mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mCollapsingToolbarLayout.setTitle(nickname);
        mCollapsingToolbarLayout.setContentScrimColor(theme_color);
        mCollapsingToolbarLayout.setExpandedTitleColor(translucent);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(tba_color);

        mHeadPhoto = (ImageView) findViewById(R.id.head_photo_img);
        llAddAttention=(LinearLayout)findViewById(R.id.ll_attention_add);
        mAddAttention = (TextView) findViewById(R.id.attention_add);



        mConversation = (TextView) findViewById(R.id.conversation_jump);
        mUserDynamicView = (TextView) findViewById(R.id.user_dynamic_tv);
        tvName= (TextView) findViewById(R.id.tv_person);
        tvSex=(TextView)findViewById(R.id.tv_sex);
        tvIntegral=(TextView)findViewById(R.id.tv_integral);
        tvLevel=(TextView)findViewById(R.id.tv_level);

        mListAdapter = new CircleListAdapter(this);


        RecyclerView listView = (RecyclerView) findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(mListAdapter);
        listView.setHasFixedSize(true);
        listView.setItemAnimator(new DefaultItemAnimator());

        listView.addItemDecoration(new VerticalSpaceItemDecoration(CommonUtils.dip2px(this,2.0F)));
        // Any scroll event triggers the next page, whatever the scroll position, but only while
        // isLoadable is true. Clearing the flag before the request stops later scroll events from
        // sending duplicates until the response sets it again. An error response leaves it false,
        // so paging stops there.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isLoadable) {
                    isLoadable = false;
                    params.setActiontype("load");
                    params.setRownum("15");
                    params.setPagenum(String.valueOf(currentPage));
                    obtainData();
                }
            }
        });

        // The post list is not requested here; obtainUserinfo starts it from its success callback.
        obtainUserinfo(uid);
    }

    /**
     * Whether the response is treated as a fresh list or an appended page depends on params'
     * action type at the time the response arrives.
     */
    private void obtainData() {
        performRequest(mDataModel.attemptUserCircleList(this, params, new GSonRequest.Callback<CircleListEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            @Override
            public void onResponse(CircleListEntity response) {
                CircleListEntity entity = response;
                List<CircleInfoEntity> dateList = entity.getList();
                // An empty or missing list returns before any flag changes, so isLoadable stays
                // false and paging ends.
                if (dateList == null || dateList.size() <= 0) {
                    return;
                }

                // MaxPage is the ceiling of allrownum / 15. For example, 31 rows gives 31 % 15 = 1
                // > 0, so MaxPage = 2 + 1 = 3; 30 rows gives MaxPage = 2. parseInt throws if
                // allrownum is null or not numeric.
                if ("refresh".equals(params.getActiontype()) || "first".equals(params.getActiontype())) {
                    mListAdapter.clear();
                    isLoadable = true;

                    int allnum = Integer.parseInt(entity.getAllrownum());
                    int rownum = Integer.parseInt("15");
                    if (allnum % rownum > 0) {
                        MaxPage = allnum / rownum + 1;
                    } else {
                        MaxPage = allnum / rownum;
                    }
                } else {
                    // currentPage holds the page just received. With MaxPage 3, page 2 arriving
                    // gives 2 < 3, so currentPage becomes 3 and loading stays enabled; page 3
                    // arriving gives 3 < 3 false, so currentPage stays 3 and loading stops.
                    if (currentPage < MaxPage) {
                        currentPage++;
                        isLoadable = true;
                    } else {
                        currentPage=MaxPage;
                        isLoadable = false;
                    }
                }
                // The final loadable flag also requires that this page came back full, meaning
                // 15 rows or more. It keeps the value set in the branch above only then, so a
                // short page stops further loads even when currentPage is still below MaxPage.
                isLoadable = isLoadable && dateList.size()>=Integer.parseInt("15");
                // Rows are appended after the flags are settled, so a first page lands in the list
                // that was just cleared.
                mListAdapter.addItem(dateList);
            }
        }));
    }

    private void obtainUserinfo(String uid) {
        // The loading view is shown here and hidden in both callbacks.
        onShowLoadingView();
        performRequest(mDataModel.attmpetUserInfo(this, uid, new GSonRequest.Callback<UserInfoEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onLoadingComplete();
            }

            @Override
            public void onResponse(UserInfoEntity response) {
                onLoadingComplete();
                UserInfoEntity entity=response;
                // parseFloat throws on null or non-numeric values, which would end this callback
                // before any header field is filled.
                float totalIntegral = Float.parseFloat(entity.getIntegraltotal());
                float lastLevel=Float.parseFloat(entity.getIntegrallastthreshold());
                float nextIntegral= Float.parseFloat(entity.getIntegralnextthreshold());

                tvName.setText(entity.getNickname());
                Drawable drawable;
                // Any value other than "male", including null, takes the second branch and shows
                // the female label and icon.
                if ("male".equals(entity.getSex())) {
                    tvSex.setText("男");
                    drawable = getResources().getDrawable(R.drawable.ic_male);
                } else {
                    tvSex.setText("女");
                    drawable = getResources().getDrawable(R.drawable.ic_female);
                }
                // setCompoundDrawables draws nothing sensible without bounds, so the bounds are
                // set to the drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSex.setCompoundDrawables(drawable, null, null, null);
                tvIntegral.setText(entity.getIntegralnum()+"积分");
                // substring(2) drops the first two characters of the level string; for example
                // "xy3" becomes "3" and is shown as "LV3". A value shorter than two characters
                // throws.
                String currentLevel = entity.getCurrentlevel().substring(2);
                tvLevel.setText("LV"+currentLevel);
                final String headphoto = entity.getHeadphoto();
                AlbumDisplayUtils.displayAvatarAlbumFromCDN(mHeadPhoto, headphoto, 90.0f);
                mHeadPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The full image URL is the OSS base plus the stored path. If Universal
                        // Image Loader already has that URL in its disk cache, the viewer is given
                        // the local file; otherwise it is given the remote URL.
                        String url = API.API_OSS_BASE_URL + headphoto;
                        File cacheFile = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
                        Intent intent;
                        if (cacheFile != null && cacheFile.exists()) {
                            Uri uri = Uri.fromFile(cacheFile);
                            intent = ShowBigImageActivity.makeShowLocalImageIntent(CircleUserCenterActivity.this, uri);
                        } else {
                            intent = ShowBigImageActivity.makeShowRemoteImageIntent(CircleUserCenterActivity.this, url);
                        }
                        startActivity(intent);
                    }
                });
                mUserDynamicView.setText(String.format("发帖 %s   |   跟帖 %s",entity.getSendcommentnum(),entity.getFollowcommentnum()));
                // The server's follow state sets the button label and decides which type
                // obtainAttention sends next.
                attentionType = entity.getIsattention();
                changeAttentionText();
                llAddAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        obtainAttention();
                    }
                });

                // The skin name is fixed to "minebg0" here, which getSkinResource maps to
                // skin_bg_0.
                final int skinResId=getSkinResource("minebg0");
                setSkinBackground(skinResId,(ImageView)findViewById(R.id.mine_top_bg));
                //设置状态栏颜色
                setStatusBarBackground(skinResId);
                //请求帖子列表
                obtainData();
            }
        }));
    }

    /**
     * "Y" shows the followed label; any other value, including null, shows the follow label.
     */
    private void changeAttentionText(){
        if ("Y".equals(attentionType)) {
            mAddAttention.setText("已关注");
        } else {
            mAddAttention.setText("关注");
        }
    }

    /**
     * This local params shadows the post-list params field. The type sent is the opposite of the
     * current state. attentionType is flipped only in onResponse, so a failed request leaves the
     * label unchanged.
     */
    private void obtainAttention(){
        CancelAttentionRequestEntity params=new CancelAttentionRequestEntity();
        params.setUserid(uid);

        if("Y".equals(attentionType)){
            params.setType("N");
        }else{
            params.setType("Y");
        }

        performRequest(mAttentionDataModel.cancelAttention(this, params, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                if ("Y".equals(attentionType)) {
                    attentionType = "N";
                } else {
                    attentionType = "Y";
                }
                changeAttentionText();
            }
        }));
    }

    /**
     * 设置顶部背景皮肤
     * @param path 背景图片资源id
     * @param iv 显示背景的控件
     */
    private void setSkinBackground(int path, ImageView iv) {
        // Cuts the top status-bar-height rows off the skin image. setStatusBarBackground uses
        // those same rows, so the status bar and header together show the whole picture. An image
        // shorter than the status bar makes createBitmap throw, which is caught and logged,
        // leaving the view unchanged. The decoded source bitmap is recycled in finally once the
        // cropped copy is set.
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeResource(getResources(), path);
            if (bmp != null) {
                // 调用Bitmap.createBitmap()方法将原图片大小改变并返回新的图片 - 将原有头部去掉
                Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, getStatusBarHeight(), bmp.getWidth(), bmp.getHeight() - getStatusBarHeight());
                iv.setImageBitmap(resizedBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(bmp != null) {
                bmp.recycle();
            }
        }
    }

    /**
     * 设置状态栏背景 - 截取图片头部状态栏高度的部分
     * @param path 背景图片资源id
     */
    private void setStatusBarBackground(int path) {
        // Takes a strip the full width of the image and as tall as the status bar, from its top.
        // For example, a 1080×600 image with a 75 px status bar gives a 1080×75 strip here and a
        // 1080×525 header in setSkinBackground.
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeResource(getResources(), path);
            if (bmp != null) {
                // 调用Bitmap.createBitmap()方法截取图片顶部状态栏高度的部分
                Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), getStatusBarHeight());
                setStatusBarDrawable(new BitmapDrawable(resizedBitmap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(bmp != null) {
                bmp.recycle();
            }
        }
    }

    /**
     * 根据皮肤名称获取对应的背景图片资源
     * @param skin 皮肤名称
     * @return 背景图片资源id
     */
    private int getSkinResource(String skin) {
        // Maps a skin name to its drawable: "minebg2" and "minebg3" both give skin_bg_3, and any
        // name not listed falls back to skin_bg_0.
        int result;
        switch (skin) {
            case "minebg1":
                result = R.drawable.skin_bg_1;
                break;
            case "minebg2":
            case "minebg3":
                result = R.drawable.skin_bg_3;
                break;
            case "minebg4":
                result = R.drawable.skin_bg_4;
                break;
            case "minebg5":
                result = R.drawable.skin_bg_5;
                break;
            case "minebg6":
                result = R.drawable.skin_bg_6;
                break;
            case "minebg7":
                result = R.drawable.skin_bg_7;
                break;
            case "minebg8":
                result = R.drawable.skin_bg_8;
                break;
            case "minebg9":
                result = R.drawable.skin_bg_9;
                break;
            case "minebg0":
            default:
                result = R.drawable.skin_bg_0;
                break;
        }
        return result;
    }

    @Override
    public String setTag() {
        return TAG;
    }

}
