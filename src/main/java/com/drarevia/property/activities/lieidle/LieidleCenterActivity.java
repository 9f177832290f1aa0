/*
 * Shows the home screen for idle items: onCreate binds the views, sets up the action bar and asks
 * the server for the home data through the model. A successful response fills the rotating banner,
 * the module grid, the recommended goods grid and the attention-count badge. onResume fetches the
 * same home data again, but that pass only updates the badge. The first response is kept in a
 * field so that banner clicks can find the banner's rid by position. Each inner adapter holds that
 * response, reads its list by position and opens a web view or detail screen when an item is
 * tapped.
 */
package com.drarevia.property.activities.lieidle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.GlideImageLoader;
import com.drarevia.property.entities.LieidleCenterHomeResponseEntity;
import com.drarevia.property.models.lieidle.LieidleCenterModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.widgets.listview.GridViewForScrollView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class LieidleCenterActivity extends XTActionBarActivity implements View.OnClickListener, OnBannerClickListener {

    private static final String TAG = LieidleCenterActivity.class.getSimpleName();
    /**
     * Builds the home-data request. It is created in initView, which onCreate calls before any
     * request is sent.
     */
    private LieidleCenterModel mModel;
    private Banner mLiedleBanner;
    private GridView mShowLieidleLineGridview;
    private GridViewForScrollView mShowLieidleRecommendGv;
    private TextView mLieidleLeftTv;
    private LinearLayout mLieidleLeftLl;
    private TextView mLieidleCenterTv;
    private TextView mMsgNum;
    private LinearLayout mLieidleCenterLl;
    private TextView mLieidleRightTv;
    private LinearLayout mLieidleRightLl;
    private LinearLayout mLieidleCenterBottomLl;
    private ModuleListAdapter moduleListAdapter;
    private GoodsListAdapter goodsListAdapter;
    /**
     * Set only by a successful getCenterHome response and read by OnBannerClick; it stays null
     * until that response arrives.
     */
    private LieidleCenterHomeResponseEntity centerHomeResponseEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound before the home request starts, because its callbacks write to
        // mMsgNum, the banner and both grids.
        setXTContentView(R.layout.activity_lieidle_center);
        initView();
        initActionBar();
        getCenterHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch this badge request goes out
        // next to getCenterHome; whichever response comes last sets the badge.
        refreshStarNum();
    }
    @Override
    public String setTag() {
        return TAG;
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.lieidle_center_title);
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The history icon is built in code and added to the right side of the action bar rather
        // than taken from the layout.
        ImageView imgHistory = new ImageView(this);
        imgHistory.setImageResource(R.drawable.ic_history);
        getXTActionBar().addRightView(imgHistory, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 历史记录跳转
                startActivityForResult(LieidleMyPublishActivity.class, null, 0);
            }
        });
    }

    private void initView() {
        mModel = new LieidleCenterModel();
        mLiedleBanner = (Banner) findViewById(R.id.liedle_banner);
        mShowLieidleLineGridview = (GridView) findViewById(R.id.show_lieidle_line_gridview);
        mShowLieidleRecommendGv = (GridViewForScrollView) findViewById(R.id.show_lieidle_recommend_gv);
        mLieidleLeftTv = (TextView) findViewById(R.id.lieidle_left_tv);
        mLieidleLeftLl = (LinearLayout) findViewById(R.id.lieidle_left_ll);
        mLieidleCenterTv = (TextView) findViewById(R.id.lieidle_center_tv);
        mMsgNum = (TextView) findViewById(R.id.msg_num);
        mLieidleCenterLl = (LinearLayout) findViewById(R.id.lieidle_center_ll);
        mLieidleRightTv = (TextView) findViewById(R.id.lieidle_right_tv);
        mLieidleRightLl = (LinearLayout) findViewById(R.id.lieidle_right_ll);
        mLieidleCenterBottomLl = (LinearLayout) findViewById(R.id.lieidle_center_bottom_ll);
        // One listener, this activity, serves all three bottom text views; onClick tells them
        // apart by view id.
        mLiedleBanner.setOnBannerClickListener(this);
        mLieidleLeftTv.setOnClickListener(this);
        mLieidleCenterTv.setOnClickListener(this);
        mLieidleRightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lieidle_left_tv:
                // 去闲逛
                startActivityForResult(LieidleGoStrollActivity.class, null, 0);
                break;
            case R.id.lieidle_center_tv:
                // 关注的闲置
                startActivityForResult(LieidleAttentionActivity.class, null, 0);
                break;
            case R.id.lieidle_right_tv:
                // 发布闲置
                Intent intent = new Intent(LieidleCenterActivity.this, LieidleReleaseActivity.class);
                intent.putExtra("goodsid", "");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
        }
    }

    /**
     * Uses the same home endpoint as getCenterHome but only touches the badge. It leaves the
     * banner, the grids and the stored response alone, and shows no loading view.
     */
    private void refreshStarNum() {
        performRequest(mModel.getCenterHomeFromServer(this, new GSonRequest.Callback<LieidleCenterHomeResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            @Override
            public void onResponse(LieidleCenterHomeResponseEntity response) {

                // The server sends the count as a string. Only the exact text "0" hides the badge;
                // any other value, including a missing one, leaves it visible showing that text.
                if  ("0".equals(response.getAttentions())) {
                    mMsgNum.setVisibility(View.GONE);
                } else {
                    mMsgNum.setVisibility(View.VISIBLE);
                }
                mMsgNum.setText(response.getAttentions());
            }
        }));
    }
    /**
     * 获取闲置云首页信息
     */
    public void getCenterHome() {
        // The loading view is closed on both paths, error and success, so it never stays on
        // screen.
        onShowLoadingView();
        performRequest(mModel.getCenterHomeFromServer(this, new GSonRequest.Callback<LieidleCenterHomeResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onLoadingComplete();
            }

            @Override
            public void onResponse(final LieidleCenterHomeResponseEntity response) {
                // Saved before the banner is built, so any banner click, which can only happen
                // after start() below, finds a stored response.
                centerHomeResponseEntity = response;
                if  ("0".equals(response.getAttentions())) {
                    mMsgNum.setVisibility(View.GONE);
                } else {
                    mMsgNum.setVisibility(View.VISIBLE);
                }
                mMsgNum.setText(response.getAttentions());
                List<String> mImagesUrl = new ArrayList<>();
                // Banner images are collected in list order, so slot k of the banner matches entry
                // k of the banner list. OnBannerClick relies on this.
                for (LieidleCenterHomeResponseEntity.BannerlistBean banners : response.getBannerlist()) {
                    mImagesUrl.add(banners.getBannerimg());
                }
                //设置图片集合
                if (mImagesUrl.size() == 0) {
                    mLiedleBanner.setVisibility(View.GONE);
                }
                mLiedleBanner.setImages(mImagesUrl)
                        .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                        .setImageLoader(new GlideImageLoader())
                        .setDelayTime(3000)
                        .start();
                // New adapters are made for each response, so a reload rebuilds both grids from
                // the latest data rather than changing the old adapters.
                moduleListAdapter = new ModuleListAdapter(response, LieidleCenterActivity.this);
                goodsListAdapter = new GoodsListAdapter(response, LieidleCenterActivity.this);
                mShowLieidleLineGridview.setAdapter(moduleListAdapter);
                mShowLieidleRecommendGv.setAdapter(goodsListAdapter);
                onLoadingComplete();
            }
        }));
    }

    @Override
    public void OnBannerClick(int position) {
        Intent intent = new Intent(LieidleCenterActivity.this, LieidleBannerWebViewActivity.class);
        // The listener's position is one more than the list index, so subtracting 1 maps it back:
        // tapping the first banner gives position 1 and reads bannerlist index 0.
        intent.putExtra("bannerRid", centerHomeResponseEntity.getBannerlist().get(position - 1).getRid());
        startActivity(intent);
    }

    /**
     * Feeds the module grid from the response's module list. Each cell is an image that opens that
     * module's HTML in a web view.
     */
    public class ModuleListAdapter extends BaseAdapter {

        private LieidleCenterHomeResponseEntity modulelistBean;
        private Context context;
        private int moduleWidth;
        private int moduleHeight;

        public ModuleListAdapter(LieidleCenterHomeResponseEntity modulelistBean, Context context) {
            this.modulelistBean = modulelistBean;
            this.context = context;
            // Sizes are turned from dp to pixels once, here, and used for every cell. They are
            // passed to the image loader in height-then-width order.
            moduleWidth = CommonUtils.dip2px(LieidleCenterActivity.this, 350);
            moduleHeight = CommonUtils.dip2px(LieidleCenterActivity.this, 150);
        }

        @Override
        public int getCount() {
            // The null check covers only the response itself, not the module list inside it.
            if (modulelistBean != null) {
                return modulelistBean.getModulelist().size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return modulelistBean.getModulelist().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {

            public View rootView;
            public ImageView mRentalIconIv;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.mRentalIconIv = (ImageView) rootView.findViewById(R.id.rental_icon_iv);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated only when none is handed back, and the
            // holder kept in its tag saves repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_post_rental_center_item, null);
                viewHolder = new LieidleCenterActivity.ModuleListAdapter.ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (LieidleCenterActivity.ModuleListAdapter.ViewHolder) convertView.getTag();
            }
            AlbumDisplayUtils.displayAvatarAlbumFromREN(viewHolder.mRentalIconIv, modulelistBean.getModulelist().get(position).getModuleimg(), moduleHeight, moduleWidth);
            // The image view's own tag holds the image URL; it is a different tag from the
            // convertView tag, which holds the holder.
            viewHolder.mRentalIconIv.setTag(modulelistBean.getModulelist().get(position).getModuleimg());
            // The click listener is set again on every bind, so a recycled cell opens the module
            // for its current position, not the one it first showed.
            viewHolder.mRentalIconIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LieidleCenterActivity.this, LieidleModuleWebViewActivity.class);
                    intent.putExtra("moduleHtml", modulelistBean.getModulelist().get(position).getModulehtml());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Feeds the recommended-goods grid from the response's goods list. Each cell shows an image, a
     * title and a free badge, and opens the item's detail screen.
     */
    public class GoodsListAdapter extends BaseAdapter {

        private LieidleCenterHomeResponseEntity homeResponseEntity;
        private Context context;
        private int goodsWidth;
        private int goodsHeight;

        public GoodsListAdapter(LieidleCenterHomeResponseEntity homeResponseEntity, Context context) {
            this.homeResponseEntity = homeResponseEntity;
            this.context = context;
            // 320 dp wide by 350 dp high, turned into pixels once for all cells and passed as
            // height then width.
            goodsWidth = CommonUtils.dip2px(LieidleCenterActivity.this, 320);
            goodsHeight = CommonUtils.dip2px(LieidleCenterActivity.this, 350);
        }

        @Override
        public int getCount() {
            if (homeResponseEntity != null) {
                return homeResponseEntity.getGoodslist().size();
            }
            return 0;
        }

        /**
         * The return type is narrowed to GoodslistBean, so getView can read fields from it with no
         * cast.
         */
        @Override
        public LieidleCenterHomeResponseEntity.GoodslistBean getItem(int position) {
            return homeResponseEntity.getGoodslist().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public View rootView;
            public ImageView mLieibleIconIv;
            public TextView mLieibleDescTv;
            public ImageView isFreeIv;
            public LinearLayout mLieibleIconLl;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.mLieibleIconIv = (ImageView) rootView.findViewById(R.id.lieible_icon_iv);
                this.mLieibleDescTv = (TextView) rootView.findViewById(R.id.lieible_desc_tv);
                this.isFreeIv = (ImageView) rootView.findViewById(R.id.iv_is_free);
                this.mLieibleIconLl = (LinearLayout) rootView.findViewById(R.id.lieible_icon_ll);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // This uses the same recycle-and-holder pattern as the module adapter, with its own
            // layout and holder type.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_post_lieible_center_item, null);
                viewHolder = new LieidleCenterActivity.GoodsListAdapter.ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (LieidleCenterActivity.GoodsListAdapter.ViewHolder) convertView.getTag();
            }
            AlbumDisplayUtils.displayRecommendAlbumFromCDN(viewHolder.mLieibleIconIv, getItem(position).getGoodsimg(), goodsHeight, goodsWidth);
            viewHolder.mLieibleDescTv.setText(getItem(position).getGoodstitle());
            // The free icon shows only when isfree is exactly "1"; any other value, or none, hides
            // it. Each bind sets it both ways, so a recycled cell does not keep the last item's
            // icon.
            viewHolder.isFreeIv.setVisibility("1".equals(getItem(position).getIsfree()) ? View.VISIBLE : View.GONE);
            // The listener sits on the icon's container layout, not on the image itself, and is
            // replaced on each bind so the final position it captures is the current one.
            viewHolder.mLieibleIconLl.setOnClickListener((v) -> {
                Intent intent = new Intent(LieidleCenterActivity.this, LieidleDetailsActivity.class);
                intent.putExtra("goodsid", getItem(position).getGoodsid());
                // type "0" with goodsstatus "1" opens the detail screen for an existing item. The
                // publish button uses type "1" with an empty goodsid.
                intent.putExtra("type", "0");
                intent.putExtra("goodsstatus", "1");
                startActivity(intent);
            });
            return convertView;
        }
    }

}
