/*
 * Hosts one of three listing fragments (takeaway, group buying or coupons), chosen by the "type"
 * extra, plus a business-area picker in a full-screen popup. When an area id arrives in the
 * intent, the fragment starts with it and the area list is only fetched for later picking. Without
 * an id, the area list is fetched first and its first entry becomes the area before the fragment
 * is created. Choosing an area in the popup updates the area fields and makes the current fragment
 * reload with it from the first page. The popup field doubles as the open/closed flag, and the
 * dismiss handling resets it to null.
 */
package com.drarevia.property.activities.convenience;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.adapters.AreaItemAdapter;
import com.drarevia.property.base.BaseFragment;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.BusinessAreaListResponse;
import com.drarevia.property.models.LiveBusinessAreaListModel;
import com.drarevia.property.network.GSonRequest;

public class TakeAwayActivity extends XTActionBarActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvArea;
    private PopupWindow popupWindow;
    private LiveBusinessAreaListModel businessAreaListModel = new LiveBusinessAreaListModel();
    /**
     * Current listing fragment; picking an area casts it to its concrete type to request a reload.
     */
    private BaseFragment fragment;
    /**
     * Cached area list; the area label does nothing until this has been set by either fetch.
     */
    private BusinessAreaListResponse mResponse;
    private String areaId;
    private String name;
    private String type;

    public static Intent getCallingIntent(Context context, String rid, String name, String type) {
        Intent intent = new Intent(context, TakeAwayActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public String setTag() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_takeaway);
        // The layout supplies its own back button, title and area label, so the shared action bar
        // is hidden.
        hideXTActionBar();
        areaId = getIntent().getStringExtra("rid");
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        initView();
        // With a passed area the fragment can start right away; otherwise it waits for
        // getBusinessAreaList to pick the first area.
        if (!TextUtils.isEmpty(areaId)) {
            tvArea.setText(name);
            initFragment();
            fetchAreaFirst();
        } else
            getBusinessAreaList();

    }

    private void initFragment() {
        // The type must match one of the three Chinese labels to pick a fragment; an empty type
        // adds no fragment.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "外卖":
                    fragment = TakeAwayFragment.newInstance(areaId);
                    break;
                case "团购":
                    fragment = GroupBuyingFragment.newInstance(areaId);
                    break;
                case "优惠券":
                    fragment = CouponFragment.newInstance(areaId);
                    break;
            }
            replaceFragment(fragment, R.id.fragment_container);
        }
    }

    private void initView() {
        ivBack = findViewById(R.id.id_back_area);
        tvTitle = findViewById(R.id.id_title);
        tvTitle.setText(type);
        tvArea = findViewById(R.id.id_area_name);
        ivBack.setOnClickListener(this);
        tvArea.setOnClickListener(this);
    }


    /**
     * 获取区域
     */
    private void fetchAreaFirst() {
        performRequest(businessAreaListModel.attemptConvenienceBusiness(this, new GSonRequest.Callback<BusinessAreaListResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {

                showErrorMsg(error);
            }

            @Override
            public void onResponse(BusinessAreaListResponse response) {
                // Only caches the list for the picker, because the fragment was already created
                // with the passed area.
                mResponse = response;
            }
        }));
    }

    /**
     * 获取区域
     */
    private void getBusinessAreaList() {
        performRequest(businessAreaListModel.attemptConvenienceBusiness(this, new GSonRequest.Callback<BusinessAreaListResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {

                showErrorMsg(error);
            }

            @Override
            public void onResponse(BusinessAreaListResponse response) {
                mResponse = response;
                // An empty area list leaves the label blank and creates no fragment.
                if (!response.getList().isEmpty()) {
                    areaId = response.getList().get(0).getRid();
                    name = response.getList().get(0).getName();
                    tvArea.setText(name);
                    initFragment();
                }
            }
        }));
    }


    /**
     * 初始化选区
     */
    protected void initPopuptWindow(BusinessAreaListResponse response) {

        //      获取屏幕宽和高
        WindowManager manager = this.getWindowManager();
        Display display = manager.getDefaultDisplay();

//      获取自定义布局文件pop_takeaway_choose_area.xml的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_takeaway_choose_area, null,
                false);

//      创建PopupWindow实例,宽度和高度为屏幕的宽和高
        popupWindow = new PopupWindow(popupWindow_view, display.getWidth(), display.getHeight(), true);
        // Runs for every dismissal, including taps in the list, so the field is cleared and full
        // opacity is restored on each path.
        popupWindow.setOnDismissListener(() -> {
            popupWindow = null;
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        });
        ListView listView = popupWindow_view.findViewById(R.id.id_area_item);
        TextView tvTitleName = popupWindow_view.findViewById(R.id.id_title);
        TextView tvName = popupWindow_view.findViewById(R.id.id_area_name_pop);
        tvTitleName.setText(tvTitle.getText().toString());
        tvName.setText(tvArea.getText().toString());
        AreaItemAdapter adapter = new AreaItemAdapter(this);
        adapter.addItem(response.getList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            closePopupWindow();
            // Closes the popup before reading the tapped area so the label and reload reflect the
            // new choice.
            BusinessAreaListResponse.BusinessArea item = (BusinessAreaListResponse.BusinessArea) parent.getAdapter().getItem(position);
            if (item != null) {
                areaId = item.getRid();
                name = item.getName();
                tvArea.setText(item.getName());
                // Reloads the existing fragment with the new area under type "first" instead of
                // replacing it, so each fragment resets its own paging.
                if (fragment instanceof TakeAwayFragment)
                    ((TakeAwayFragment) fragment).requestTakeawayShop(areaId, "first");
                else if (fragment instanceof GroupBuyingFragment) {
                    ((GroupBuyingFragment) fragment).requestTakeawayShop(areaId, "first");
                } else if (fragment instanceof CouponFragment) {
                    ((CouponFragment) fragment).requestCouponShop(areaId, "first");
                }
            }
        });

        //当弹出popupWindow后背景半透明
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Alpha 0.7 together with FLAG_DIM_BEHIND dims the activity while the popup is open.
        layoutParams.alpha = 0.7f;
        popupWindow.showAtLocation(tvArea, Gravity.TOP, 0, 0);
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        //  触摸弹窗视图时关闭popupwindow
        popupWindow_view.setOnTouchListener((v, event) -> {
            closePopupWindow();
            // Returning false lets the touch continue to child views, so a tap in the list still
            // reaches the item click handler.
            return false;
        });

    }

    /**
     * 关闭popupwindow
     */
    private void closePopupWindow() {
        // 判断popWindow是否存在且正在显示
        if (popupWindow != null && popupWindow.isShowing()) {
            // popupwindow设为隐藏
            popupWindow.dismiss();
            // Cleared here as well as in the dismiss listener, so getPopupWindow sees no popup on
            // the next tap.
            popupWindow = null;
            // 释放背景色
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // 背景不透明
            layoutParams.alpha = 1.0f;
            getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * 获取popupwindow
     */
    private void getPopupWindow(BusinessAreaListResponse response) {
        // 已存在popWindow则关闭，否则创建并显示
        if (popupWindow != null) {
            // A tap while a popup exists closes it; otherwise a new popup is built from the cached
            // list.
            closePopupWindow();
        } else {
            // 显示popwindow
            initPopuptWindow(response);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back_area:
                finish();
                break;
            case R.id.id_area_name:
                // Taps on the area label are ignored until an area list response has been
                // received.
                if (mResponse != null) {
                    getPopupWindow(mResponse);
                }
                break;
        }
    }
}
