/*
 * Builds a rental and sale home screen from one server response. On creation it asks
 * RentalCenterModel for the home data, then fills a banner, a grid of module tiles, a vertical
 * list of listings and a badge showing the followed count. The response is kept in
 * homeResponseEntity so that banner clicks can look up a banner's rid later. Taps on tiles,
 * banners, rows and three bottom controls open other screens, passing ids in bundles or intent
 * extras. The activity is registered on the default EventBus from onCreate to onDestroy, and each
 * ActivityFinishEvent repeats the request but refreshes only the badge.
 */
package com.drarevia.property.activities.rental;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.GlideImageLoader;
import com.drarevia.property.entities.RentalCenterHomeResponseEntity;
import com.drarevia.property.entities.RentalCenterHomeResponseEntity.ModulelistBean;
import com.drarevia.property.entities.RentalCenterHomeResponseEntity.RentallistBean;
import com.drarevia.property.events.ActivityFinishEvent;
import com.drarevia.property.models.rental.RentalCenterModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.NoScrollGridView;
import com.drarevia.property.widgets.listview.ListViewForScrollView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房屋租售
 */
public class RentalCenterActivity extends XTActionBarActivity implements View.OnClickListener , OnBannerClickListener {

    /**
     * Returned by setTag() so the base activity can identify this screen.
     */
    private static final String TAG = RentalCenterActivity.class.getSimpleName();
    /**
     * Created in onCreate before getCenterHome runs, because both request paths dereference it.
     */
    private RentalCenterModel mModel;

    private Banner mBanner;
    private NoScrollGridView mLineGridView;
    private ListViewForScrollView mRentalLv;
    private RecyclerView rentalRv;
    private RelativeLayout mRentalLeftRl;
    private TextView mRentalCenterTv;
    private TextView mRentalRightTv;
    private TextView mMsgNum;
    /**
     * Grid and list adapters are rebuilt on every successful full load, replacing the previous
     * instances.
     */
    private RentalModuleAdapter moduleAdapter;
    private RentalDataAdapter rentalDataAdapter;
    private RentalNewDataAdapter rentalNewDataAdapter;
    /**
     * Stays null until the first non-null home response arrives; OnBannerClick reads banners from
     * it.
     */
    private RentalCenterHomeResponseEntity homeResponseEntity;
    /**
     * Community phone number copied from the latest home response.
     */
    private String phoneNumber;
    /**
     * Set in onCreate to 60 dp (height) and 70 dp (width) converted to pixels by
     * CommonUtils.dip2px.
     */
    private int mHeight;
    private int mWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there looks inside it.
        setXTContentView(R.layout.activity_rental_center);
        // Registration lets updateStarNum receive events; onDestroy removes it again.
        EventBus.getDefault().register(this);
        initActionBar();
        initView();
        // The model is assigned before getCenterHome because that method calls mModel immediately.
        mModel = new RentalCenterModel();
        getCenterHome();
        mHeight = CommonUtils.dip2px(this,60);
        mWidth = CommonUtils.dip2px(this,70);
    }

    /**
     * Sets the title and adds a history icon on the right; tapping it starts
     * RentalMyPublishActivity for a result with request code 0 and no extras.
     */
    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.rental_center_title);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.ic_history);
        getXTActionBar().addRightView(imageView, view ->
                startActivityForResult(RentalMyPublishActivity.class, null, 0));
    }

    /**
     * Looks up all views from the content layout and attaches click handling; the adapters are
     * attached later, once data arrives.
     */
    private void initView() {
        mBanner = (Banner) findViewById(R.id.banner);
        mLineGridView = (NoScrollGridView) findViewById(R.id.show_rental_line_gridview);
        mRentalLv = (ListViewForScrollView) findViewById(R.id.rental_lv);
        rentalRv = (RecyclerView) findViewById(R.id.rental_rv);
        mRentalLeftRl = (RelativeLayout) findViewById(R.id.rental_left_rl);
        mRentalCenterTv = (TextView) findViewById(R.id.rental_center_tv);
        mRentalRightTv = (TextView) findViewById(R.id.rental_right_tv);
        mMsgNum = (TextView) findViewById(R.id.msg_num);

        mBanner.setOnBannerClickListener(this);
        mRentalLeftRl.setOnClickListener(this);
        mRentalCenterTv.setOnClickListener(this);
        mRentalRightTv.setOnClickListener(this);
        // The tapped tile's ModulelistBean is read back from the grid's adapter, and its module id
        // is sent under the key "moduleUrl"; a null item opens nothing.
        mLineGridView.setOnItemClickListener((parent, view, position, id) -> {
            ModulelistBean item = (ModulelistBean) parent.getAdapter().getItem(position);
            if (item != null) {
                Bundle bundle = new Bundle();
                bundle.putString("moduleUrl", item.getModuleid());
                startActivity(RentalModuleWebViewActivity.class, bundle);
            }
        });
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Routes taps by view id to one of three rental screens; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rental_left_rl://我的关注
                startActivity(RentalAttentionActivity.class, null);
                break;
            case R.id.rental_center_tv://出租，出售
                startActivity(RentalSelectActivity.class, null);
                break;
            case R.id.rental_right_tv://租房找房
                startActivity(RentalReleaseActivity.class, null);
                break;
        }
    }

    /**
     * Delivered on the main thread for each ActivityFinishEvent. It repeats the full home request
     * but uses only starnum, leaving the banner and lists as they are, and shows no loading view,
     * so neither callback has one to dismiss.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStarNum(ActivityFinishEvent event) {
        performRequest(mModel.getCenterHomeFromServer(RentalCenterActivity.this, new GSonRequest.Callback<RentalCenterHomeResponseEntity>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            @Override
            public void onResponse(RentalCenterHomeResponseEntity responseEntity) {
                if (responseEntity != null) {
                    displayMsgNum(responseEntity.getStarnum());//设置关注条数
                }
            }
        }));
    }

    /**
     * Shows the loading view, and both callbacks call onLoadingComplete, so the view is dismissed
     * whether the request fails or succeeds.
     */
    public void getCenterHome() {
        onShowLoadingView();
        performRequest(mModel.getCenterHomeFromServer(this, new GSonRequest.Callback<RentalCenterHomeResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onLoadingComplete();
            }

            @Override
            public void onResponse(RentalCenterHomeResponseEntity responseEntity) {
                onLoadingComplete();
                // A null response leaves any earlier banner, lists and badge in place.
                if (responseEntity == null) {
                    return;
                }
                // Stored before the banner is started so that a banner tap always finds the list
                // that produced its images.
                homeResponseEntity = responseEntity;

                // Collects one bannerimg per banner in server order; a null bannerlist yields an
                // empty list, and the banner is still configured and started with it.
                List<String> images = new ArrayList<>();
                if (responseEntity.getBannerlist() != null) {
                    for(RentalCenterHomeResponseEntity.BannerlistBean bannerlistBean : responseEntity.getBannerlist()){
                        images.add(bannerlistBean.getBannerimg());
                    }
                }
                // Loads the images with Glide, draws a circle indicator and turns pages every 3000
                // ms.
                mBanner.setImages(images).//设置图片的集合
                            setBannerStyle(BannerConfig.CIRCLE_INDICATOR).//设置图片的显示样式
                            setImageLoader(new GlideImageLoader()).//设置图片的加载器
                            setDelayTime(3000).//设置自动翻页间隔时间
                            start();

                // The banner is hidden when the list is null or empty; nothing shown here makes it
                // visible again.
                if(responseEntity.getBannerlist() == null || responseEntity.getBannerlist().size() <= 0){
                    mBanner.setVisibility(View.GONE);
                }

                phoneNumber = responseEntity.getCommunityphone();
                // Both adapters wrap the response lists directly; the grid adapter counts a null
                // list as zero items.
                moduleAdapter = new RentalModuleAdapter(RentalCenterActivity.this, responseEntity.getModulelist());
                rentalNewDataAdapter = new RentalNewDataAdapter(RentalCenterActivity.this, responseEntity.getRentallist());

                // The listing list scrolls vertically and is bound to RentalNewDataAdapter.
                LinearLayoutManager manager = new LinearLayoutManager(RentalCenterActivity.this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                rentalRv.setLayoutManager(manager);
                rentalRv.setAdapter(rentalNewDataAdapter);
                mLineGridView.setAdapter(moduleAdapter);
                // Called last so the badge reflects the same response as the lists above it.
                displayMsgNum(responseEntity.getStarnum());//设置关注条数
            }
        }));
    }

    /**
     * "0" hides the badge; any other value shows it, capped in text at "99+". For example, "5"
     * shows "5" and "120" becomes "99+". Non-zero values must parse as decimal integers for the
     * comparison.
     */
    private void displayMsgNum(String msgNum) {
        if ("0".equals(msgNum)) {
            mMsgNum.setVisibility(View.GONE);
        } else {
            mMsgNum.setVisibility(View.VISIBLE);
            if (Integer.parseInt(msgNum) > 99) {
                msgNum = "99+";
            }
            mMsgNum.setText(msgNum);
        }
    }

    /**
     * Subtracts one from the position before indexing bannerlist, so position 1 opens the first
     * banner; its rid is passed under "bannerRid".
     */
    @Override
    public void OnBannerClick(int position) {
        Intent mIntent = new Intent(RentalCenterActivity.this, RentalBannerWebViewActivity.class);
        mIntent.putExtra("bannerRid", homeResponseEntity.getBannerlist().get(position - 1).getRid());
        startActivity(mIntent);
    }

    /**
     * Grid adapter for module tiles; each cell shows the module image fitted to 150 by 350 dp,
     * converted to pixels once in the constructor.
     */
    public class RentalModuleAdapter extends BaseAdapter {

        private Context context;
        private List<ModulelistBean> data;
        private int moduleHeight;
        private int moduleWidth;
        public RentalModuleAdapter(Context context, List<ModulelistBean> data) {
            this.context = context;
            this.data = data;
            moduleHeight = CommonUtils.dip2px(RentalCenterActivity.this,150);
            moduleWidth  = CommonUtils.dip2px(RentalCenterActivity.this,350);
        }

        @Override
        public int getCount() {
            // A null list reports zero items, so the grid stays empty instead of failing.
            return data != null ? data.size() : 0;
        }

        @Override
        public ModulelistBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Each new cell is inflated once and its ViewHolder is stored as a tag; recycled
                // cells reuse the holder and only the image is rebound.
                convertView = LayoutInflater.from(context).inflate(R.layout.view_post_rental_center_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            AlbumDisplayUtils.displayAvatarAlbumFromREN(viewHolder.mRentalIconIv, getItem(position).getModuleimg(), moduleHeight, moduleWidth);
            // Tags the image view with the URL it was asked to show.
            viewHolder.mRentalIconIv.setTag(getItem(position).getModuleimg());
            return convertView;
        }

        public class ViewHolder {
            public View rootView;
            public ImageView mRentalIconIv;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.mRentalIconIv = (ImageView) rootView.findViewById(R.id.rental_icon_iv);
            }
        }
    }

    /**
     * ListView adapter whose row binding matches RentalNewDataAdapter.convert, driven by position
     * instead of by item.
     */
    public class RentalDataAdapter extends BaseAdapter {
        private Context context;
        private List<RentallistBean> data;

        public RentalDataAdapter(Context context, List<RentallistBean> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null listing list yields zero rows.
            return data != null ? data.size() : 0;
        }

        @Override
        public RentallistBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.rental_listview_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String img = getItem(position).getRentalimg();
            String way = getItem(position).getWay();
            // A non-empty image path is appended to the OSS base URL, with the default shop image
            // as placeholder and on error. Without one, the fallback depends on the way: values
            // starting with "estate" get the estate image, all others the parking image.
            if(!TextUtils.isEmpty(img)){//有图时加载图片
                Glide.with(context)
                        .load(API.API_OSS_BASE_URL+img)
                        .placeholder(R.drawable.default_shop_img)
                        .error(R.drawable.default_shop_img)
                        .into(viewHolder.mRentalItemPhoneIv);
            }else{//没图时加载默认图片
                Glide.with(context)
                        .load(way.startsWith("estate") ? R.drawable.img_estate_rent_sell : R.drawable.img_parking_rent_sell)
                        .into(viewHolder.mRentalItemPhoneIv);
            }
            viewHolder.mRentalItemNameTv.setText(getItem(position).getCommunityname());
            viewHolder.mRentalTitleTv.setText(getItem(position).getRentaltitle());
            // Rows without a total price clear that text and show the price line in red at 16 sp.
            // Rows with one show the price line in gray at 14 sp and the total as "<value>万  ", so
            // "120" is shown as "120万  ".
            if(TextUtils.isEmpty(getItem(position).getRentaltotalprice())){
                viewHolder.mRentalTotalPriceTv.setText("");
                viewHolder.mRentalItemMoneyTv.setTextColor(getResources().getColor(R.color.red_C24D53));
                viewHolder.mRentalItemMoneyTv.setTextSize(16);
            }else{
                viewHolder.mRentalItemMoneyTv.setTextColor(getResources().getColor(R.color.gray_999999));
                viewHolder.mRentalItemMoneyTv.setTextSize(14);
                viewHolder.mRentalTotalPriceTv.setText(String.format("%s万  ", getItem(position).getRentaltotalprice()));
            }
            // StringUtils.getRental builds the price text from the rental way and price.
            viewHolder.mRentalItemMoneyTv.setText(StringUtils.getRental(getItem(position).getRentalway(),getItem(position).getRentalprice()));

            // The listener is replaced on every bind, so a recycled row opens the listing it
            // currently shows; the rentalid and the title "详情" go to RentalDetailsActivity.
            viewHolder.mRentalItemLl.setOnClickListener(view -> {
                Intent intent = new Intent(RentalCenterActivity.this, RentalDetailsActivity.class);
                intent.putExtra("rentalid",getItem(position).getRentalid());
                intent.putExtra("title","详情");
                startActivity(intent);
            });

            return convertView;
        }

        public class ViewHolder {
            public View rootView;
            public ImageView mRentalItemPhoneIv;
            public TextView mRentalItemNameTv;
            public TextView mRentalItemMoneyTv;
            public LinearLayout mRentalItemLl;
            public TextView mRentalTitleTv;
            public TextView mRentalTotalPriceTv;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.mRentalItemPhoneIv = (ImageView) rootView.findViewById(R.id.rental_item_phone_iv);
                this.mRentalItemNameTv = (TextView) rootView.findViewById(R.id.rental_item_name_tv);
                this.mRentalItemMoneyTv = (TextView) rootView.findViewById(R.id.rental_item_money_tv);
                this.mRentalItemLl = (LinearLayout) rootView.findViewById(R.id.rental_item_ll);
                this.mRentalTitleTv = (TextView) rootView.findViewById(R.id.rental_title_tv);
                this.mRentalTotalPriceTv = (TextView) rootView.findViewById(R.id.rental_total_price_tv);
            }
        }
    }

    /**
     * RecyclerView adapter from BaseQuickAdapter: the library inflates rental_listview_item for
     * each row, wraps it in MyViewHolder and calls convert with the matching item.
     */
    public class RentalNewDataAdapter extends BaseQuickAdapter<RentallistBean, RentalNewDataAdapter.MyViewHolder>{

        private Context context;

        public RentalNewDataAdapter(Context context, List<RentallistBean> list){
            super(R.layout.rental_listview_item, list);
            this.context = context;
        }

        @Override
        protected void convert(MyViewHolder helper, RentallistBean item) {

            String img = item.getRentalimg();
            String way = item.getWay();
            // Same image choice as the ListView adapter: OSS URL when a path exists, otherwise an
            // estate or parking drawable chosen by the way prefix.
            if(!TextUtils.isEmpty(img)){//有图时加载图片
                Glide.with(context)
                        .load(API.API_OSS_BASE_URL+img)
                        .placeholder(R.drawable.default_shop_img)
                        .error(R.drawable.default_shop_img)
                        .into(helper.mRentalItemPhoneIv);
            }else{//没图时加载默认图片
                Glide.with(context)
                        .load(way.startsWith("estate") ? R.drawable.img_estate_rent_sell : R.drawable.img_parking_rent_sell)
                        .into(helper.mRentalItemPhoneIv);
            }
            helper.mRentalItemNameTv.setText(item.getCommunityname());
            helper.mRentalTitleTv.setText(item.getRentaltitle());
            // An empty total price switches the price line to red at 16 sp; otherwise it is gray
            // at 14 sp and the total is shown with the 万 suffix.
            if(TextUtils.isEmpty(item.getRentaltotalprice())){
                helper.mRentalTotalPriceTv.setText("");
                helper.mRentalItemMoneyTv.setTextColor(getResources().getColor(R.color.red_C24D53));
                helper.mRentalItemMoneyTv.setTextSize(16);
            }else{
                helper.mRentalItemMoneyTv.setTextColor(getResources().getColor(R.color.gray_999999));
                helper.mRentalItemMoneyTv.setTextSize(14);
                helper.mRentalTotalPriceTv.setText(String.format("%s万  ", item.getRentaltotalprice()));
            }
            helper.mRentalItemMoneyTv.setText(StringUtils.getRental(item.getRentalway(),item.getRentalprice()));
            // The lambda captures this item, so each bind points the row at the listing now shown.
            helper.mRentalItemLl.setOnClickListener(view -> {
                Intent intent = new Intent(RentalCenterActivity.this, RentalDetailsActivity.class);
                intent.putExtra("rentalid",item.getRentalid());
                intent.putExtra("title","详情");
                startActivity(intent);
            });
        }

        /**
         * Finds the row's views once at construction, so convert reads fields instead of searching
         * the view tree on every bind.
         */
        public class MyViewHolder extends BaseViewHolder {
            public View rootView;
            public ImageView mRentalItemPhoneIv;
            public TextView mRentalItemNameTv;
            public TextView mRentalItemMoneyTv;
            public LinearLayout mRentalItemLl;
            public TextView mRentalTitleTv;
            public TextView mRentalTotalPriceTv;

            public MyViewHolder(View rootView) {
                super(rootView);
                this.rootView = rootView;
                this.mRentalItemPhoneIv = (ImageView) rootView.findViewById(R.id.rental_item_phone_iv);
                this.mRentalItemNameTv = (TextView) rootView.findViewById(R.id.rental_item_name_tv);
                this.mRentalItemMoneyTv = (TextView) rootView.findViewById(R.id.rental_item_money_tv);
                this.mRentalItemLl = (LinearLayout) rootView.findViewById(R.id.rental_item_ll);
                this.mRentalTitleTv = (TextView) rootView.findViewById(R.id.rental_title_tv);
                this.mRentalTotalPriceTv = (TextView) rootView.findViewById(R.id.rental_total_price_tv);
            }
        }

    }
    @Override
    protected void onDestroy() {
        // Unregisters after super.onDestroy so the destroyed activity receives no further
        // ActivityFinishEvent deliveries.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
