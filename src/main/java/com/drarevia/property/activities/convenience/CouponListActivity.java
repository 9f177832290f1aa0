/*
 * Shows a pull-to-refresh list of flash-sale activities for one property rid, where each row has a
 * countdown and a nested product list. fetchDataFromServer is the single reload path. It runs on
 * create, on pull-to-refresh, when a row's countdown ends, on retry from the error view, and after
 * check or sign requests. Each successful load turns every activity's countdown into an absolute
 * end time and stores the server's authparam, which later check requests send as their authsign.
 * Product taps reach childClickListener, which sends a check or sign request depending on the
 * activity type and the button label.
 */
package com.drarevia.property.activities.convenience;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import cn.iwgang.countdownview.CountdownView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.drarevia.property.R;
import com.drarevia.property.activities.seckill.SeckillDetailActivity;
import com.drarevia.property.activities.seckill.SeckillOfMyActivity;
import com.drarevia.property.adapters.KillExpandListAdapter;
import com.drarevia.property.adapters.KillListChildAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.DrillUtil;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.KillEntity;
import com.drarevia.property.entities.request.KillCheckRequestEntity;
import com.drarevia.property.entities.request.SignEntity;
import com.drarevia.property.models.kill.KillDataModel;
import com.drarevia.property.utils.TextUtil;
import com.drarevia.property.widgets.listview.ListViewForScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own refresh listener, product-click listener and drill target; banner taps arrive
 * through onSliderClick.
 */
public class CouponListActivity extends XTActionBarActivity implements BaseSliderView.OnSliderClickListener, KillExpandListAdapter.OnChildItemClickListener,
        Drillable, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = CouponListActivity.class.getSimpleName();

    private RecyclerView rvKillActivities;
    private GoodsKillAdapter mKillGoodsAdapter;
    private KillDataModel mKillDataModel = new KillDataModel();
    private String rid; //物业rid
    private String name; //标题
    private SwipeRefreshLayout refreshLayout;

    /**
     * Replaced only by a load that returns at least one activity; every check request sends it as
     * authsign.
     */
    private String authparam = "";
    /**
     * Type "0" check requests are sent only when more than 3000 ms have passed since the last
     * accepted click, and lastClickTime moves only when a click passes: clicks at 10000 and 12000
     * send one request, a click at 13001 sends the next.
     */
    private final int MIN_CLICK_DELAY_TIME = 3000;
    private long lastClickTime = 0;

    /**
     * Uses the same "rid" and "name" extra keys that onCreate reads back.
     */
    public static Intent getCallingIntent(Context context, String rid, String name) {
        Intent intent = new Intent(context, CouponListActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("name", name);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_kill);
        this.rid = getIntent().getStringExtra("rid");
        this.name = getIntent().getStringExtra("name");
        // Views and the adapter must exist before fetchDataFromServer, because its callbacks use
        // refreshLayout and mKillGoodsAdapter.
        initView();
        initActionBar();
        onShowLoadingView();
        fetchDataFromServer();
    }

    private void initActionBar(){
        getXTActionBar().setTitleText(name);
        // The gift icon on the right opens SeckillOfMyActivity with no extras.
        getXTActionBar().addRightImageViews(new int[]{R.drawable.ic_gift}, view -> startActivity(SeckillOfMyActivity.class, null));
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        refreshLayout.setOnRefreshListener(this);
        rvKillActivities = findViewById(R.id.rv_kill_activity);
        rvKillActivities.setLayoutManager(new LinearLayoutManager(this));

        mKillGoodsAdapter = new GoodsKillAdapter(new ArrayList<>());
        // Shown whenever the adapter holds no rows, including after setNewData(null) on an empty
        // response.
        mKillGoodsAdapter.setEmptyView(R.layout.empty_view, rvKillActivities);
        mKillGoodsAdapter.bindToRecyclerView(rvKillActivities);

        mKillGoodsAdapter.setOnItemClickListener((adapter, view, position) -> onGoodsItemClick(position, (GoodsKillAdapter) adapter));
    }

    /**
     * 秒杀活动列表
     */
    private void fetchDataFromServer() {
        Request request = mKillDataModel.obtainSecKillFromServer(this, rid,
                s -> {
                    // Both callbacks end the loading state and the refresh spinner first, so
                    // neither stays on whatever the outcome.
                    onLoadingComplete();
                    refreshLayout.setRefreshing(false);
                    // An empty or missing list clears the rows shown and returns early, so the
                    // previous authparam stays unchanged.
                    if (s == null || s.getActivitylist() == null || s.getActivitylist().size() <= 0) {
                        mKillGoodsAdapter.setNewData(null);
                        return;
                    }
                    List<KillEntity.ActivityEntity> list = s.getActivitylist();
                    // One timestamp is taken for the whole list, so every entry counts down from
                    // the same base.
                    long now = System.currentTimeMillis();
                    for (KillEntity.ActivityEntity entity : list) {
                        // The countdown is the remaining milliseconds at response time; adding now
                        // gives an absolute end so later rebinds compute what is left. Example:
                        // countdown "60000" at now 1000000 gives "1060000", and a rebind at
                        // 1030000 starts 30000 ms; an empty countdown becomes "0", so the end
                        // equals now.
                        entity.setRefreshEndTime(String.valueOf(Long.parseLong(android.text.TextUtils.isEmpty(entity.getCountdown()) ? "0" : entity.getCountdown()) + now));
                    }
                    mKillGoodsAdapter.setNewData(list);
                    authparam = s.getAuthparam();
                },
                volleyError -> {
                    onLoadingComplete();
                    refreshLayout.setRefreshing(false);
                    showErrorMsg(volleyError);
                    // The error view's retry action runs the same fetch again.
                    onShowErrorView(volleyError, () -> fetchDataFromServer());
                });
        performRequest(request);
    }

    @Override
    public void onRefresh() {
        fetchDataFromServer();
    }

    /**
     * Opens the detail screen with the tapped activity's id, its position and a copy of every
     * activity above it; tapping position 2 of 5 passes items 0 and 1. A null item at that
     * position does nothing.
     */
    private void onGoodsItemClick(int position, GoodsKillAdapter adapter) {
        KillEntity.ActivityEntity entity = adapter.getItem(position);
        if (null != entity) {
            String activityid = entity.getActivityid();
            List<KillEntity.ActivityEntity> list = adapter.getData();
            ArrayList<KillEntity.ActivityEntity> topList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (i < position) {
                    topList.add(list.get(i));
                }
            }
            startActivity(SeckillDetailActivity.makeIntent(this, activityid, position, topList));
        }
    }

    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {
        Bundle bundle = baseSliderView.getBundle();
        if (bundle != null) {
            KillEntity.BannerlistBean entity = bundle.getParcelable("extra:banner");
            if (entity != null) {
                try {
                    // Drills only when isdrill is "Y"; any exception from handleDrill is logged
                    // and not rethrown.
                    if ("Y".equals(entity.getIsdrill())) {
                        DrillUtil.handleDrill(this,
                                entity.getBannertype(), entity.getBannerkind(), entity.getBannerid(), entity.getIsvalidate(), "banner");
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void childClickListener(View view, KillEntity.ActivityEntity.Product mChildEntity, String str, KillEntity.ActivityEntity mParentEntity) {
        // Type "0" is the only branch with the 3000 ms throttle and the null check on the product.
        if (mParentEntity.getType().equals("0")) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                if (null != mChildEntity) {
                    KillCheckRequestEntity requestEntity = new KillCheckRequestEntity();
                    requestEntity.setActivityid(str);
                    requestEntity.setPid(mChildEntity.getPid());
                    requestEntity.setAuthsign(authparam);
                    // On success the result message is shown, the product's stock is updated in
                    // place and the list redraws; confirming the dialog reloads everything. On
                    // error the message is shown and the list reloads.
                    Request request = mKillDataModel.obtainSecKillCheckFromServer(this, requestEntity,
                            response -> {
                                // 弹出对话框提示
                                showPromptDialog(getString(R.string.title_tips), response.getResultmsg()
                                        , getString(R.string.action_confirm), dialog -> {
                                            dialog.dismissWithAnimation();
                                            fetchDataFromServer();
                                        });
                                // 刷新数据
                                mChildEntity.setStocks(response.getStocks());
                                mKillGoodsAdapter.notifyDataSetChanged();
                            },
                            volleyError -> {
                                showErrorMsg(volleyError);
                                fetchDataFromServer();
                            });
                    performRequest(request);
                }
            }
        }
        // Types "1" and "2" cast the clicked view to TextView and choose by its label: "开 抢" sends
        // an unthrottled check request whose error does not reload, while any other label sends a
        // sign request.
        if (mParentEntity.getType().equals("1") || mParentEntity.getType().equals("2")) {
            TextView tv = (TextView) view;
            if (tv.getText().equals("开 抢")) {
                KillCheckRequestEntity requestEntity = new KillCheckRequestEntity();
                requestEntity.setActivityid(str);
                requestEntity.setPid(mChildEntity.getPid());
                requestEntity.setAuthsign(authparam);
                Request request = mKillDataModel.obtainSecKillCheckFromServer(this, requestEntity,
                        response -> {
                            // 弹出对话框提示
                            showPromptDialog(getString(R.string.title_tips), response.getResultmsg()
                                    , getString(R.string.action_confirm), dialog -> {
                                        dialog.dismissWithAnimation();
                                        fetchDataFromServer();
                                    });
                            // 刷新数据
                            mChildEntity.setStocks(response.getStocks());
                            mKillGoodsAdapter.notifyDataSetChanged();
                        },
                        volleyError -> showErrorMsg(volleyError));
                performRequest(request);
            } else {
                SignEntity signEntity = new SignEntity();
                // The sign request carries the activity id as its rid, and both outcomes reload
                // the list.
                signEntity.setRid(mParentEntity.getActivityid());
                Request request = mKillDataModel.obtainSignFromServer(this, signEntity,
                        response -> {
                            fetchDataFromServer();
                        },
                        volleyError -> {
                            showErrorMsg(volleyError);
                            fetchDataFromServer();
                        });
                performRequest(request);
            }
        }
    }

    /**
     * Binds one activity per row, including its countdown and a nested product list that reports
     * clicks back to the activity.
     */
    public class GoodsKillAdapter extends BaseQuickAdapter<KillEntity.ActivityEntity, BaseViewHolder> {

        public GoodsKillAdapter(List<KillEntity.ActivityEntity> list) {
            super(R.layout.list_item_goods_kill, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, KillEntity.ActivityEntity entity) {
            helper.setText(R.id.group_title, entity.getTitle());
            TextView tvOpentime = (TextView) helper.getView(R.id.opentime);
            CountdownView mCvCountdownView = (CountdownView) helper.getView(R.id.cv_countdownView);
            RelativeLayout countdownlayout = (RelativeLayout) helper.getView(R.id.countdown_layout);
            TextView starttime = (TextView) helper.getView(R.id.starttime);
            // Types "0" and "3" show start to end via TextUtil.subTimeLast3; types "1" and "2"
            // show activitytime, plus opentime only when it is non-empty.
            if ("0".equals(entity.getType()) || "3".equals(entity.getType())) {
                starttime.setText(String.format("%s至%s", TextUtil.subTimeLast3(entity.getStarttime()), TextUtil.subTimeLast3(entity.getEndtime())));
            } else if ("1".equals(entity.getType()) || "2".equals(entity.getType())) {
                starttime.setText(entity.getActivitytime());
                if (!TextUtils.isEmpty(entity.getOpentime())) {
                    tvOpentime.setVisibility(View.VISIBLE);
                    tvOpentime.setText(entity.getOpentime());
                } else {
                    tvOpentime.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(entity.getCountdown())) {
                countdownlayout.setVisibility(View.VISIBLE);
                // Remaining time comes from the stored absolute end, so a row rebound after
                // scrolling resumes at the current value instead of restarting.
                refreshTime(mCvCountdownView, Long.parseLong(entity.getRefreshEndTime()) - System.currentTimeMillis());
            } else {
                countdownlayout.setVisibility(View.GONE);
            }

            mCvCountdownView.setTag(helper.getAdapterPosition());
            // A finished countdown reloads the whole list, which also recomputes every end time.
            mCvCountdownView.setOnCountdownEndListener(cv -> fetchDataFromServer());
            ListViewForScrollView listView = (ListViewForScrollView) helper.getView(R.id.lv_product);
            // A new child adapter is built on each bind, and its product clicks go to
            // childClickListener.
            KillListChildAdapter adapter = new KillListChildAdapter(CouponListActivity.this, entity);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((adapterView, view, i, l) -> {
                // The position is read at click time, so it matches the row's current place in the
                // list.
                int position = helper.getAdapterPosition();
                onGoodsItemClick(position, mKillGoodsAdapter);
            });
            adapter.addItem(entity.getProductlist());
            adapter.setOnChildItemClickListener(CouponListActivity.this::childClickListener);
        }

        /**
         * 剩余时间（毫秒）大于 0 时开始倒计时，否则停止并显示为零
         */
        public void refreshTime(CountdownView view, long time) {
            if (time > 0) {
                view.start(time);
            } else {
                view.stop();
                view.allShowZero();
            }
        }
    }

    /**
     * Returns an Intent with no target class, carrying rid and the drill kind under "source".
     */
    @Override
    public Intent makeDrillIntent(String rid, String drillkind) {
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.putExtra("source", drillkind);
        return intent;
    }
}
