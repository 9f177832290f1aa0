/*
 * Lists business activities for one business area, shown by a fragment, with a full-screen chooser
 * for switching areas. The area is either the rid passed in the intent or, when none is given, the
 * first area the server returns. Both paths keep the fetched area list in mResponse, which the
 * area label needs before it will open the chooser. The chooser is shown and hidden through
 * popupWindow, whose null state tells whether it is open.
 */
package com.drarevia.property.activities.live;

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
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.BusinessAreaListResponse;
import com.drarevia.property.models.LiveBusinessAreaListModel;
import com.drarevia.property.network.GSonRequest;

public class LiveShopActivity extends XTActionBarActivity {
    public static final String TAG = "LiveShopActivity";

    private ImageView img_back;

    private TextView tvArea, tvTitle;
    private LiveBusinessAreaListModel businessAreaListModel = new LiveBusinessAreaListModel();

    private PopupWindow popupWindow;
    /**
     * Last area list received; null until a request succeeds, and the area label ignores clicks
     * while it is null or empty.
     */
    private BusinessAreaListResponse mResponse;

    /**
     * Builds the launch intent; rid selects the initial area and name is shown as the area label.
     */
    public static Intent getCallingIntent(Context context, String rid, String name) {
        Intent intent = new Intent(context, LiveShopActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("name", name);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_live_shop);
        initView();
        initActionbar();
        initEvent();

        // With a rid the fragment is shown at once and the list is fetched only for the chooser;
        // without one the first area in the list decides what is shown.
        String rid = getIntent().getStringExtra("rid");
        if (!TextUtils.isEmpty(rid)) {
            fetchAreaFirst();
            LiveShopFragment fragment = LiveShopFragment.newInstance(rid);
            replaceFragment(fragment, R.id.fragment_container);
        } else {
            getBusinessAreaList();
        }



    }

    private void initView() {
        img_back = findViewById(R.id.id_back_area);
        tvTitle = findViewById(R.id.id_title);
        tvArea = findViewById(R.id.id_area_name);
    }

    private void initActionbar() {
        // The standard action bar is hidden and the layout's own title bar, back button and area
        // label are used instead.
        hideXTActionBar();
        tvTitle.setText("商业活动");
        String name = getIntent().getStringExtra("name");
        tvArea.setText(name);
    }

    private void initEvent() {
        img_back.setOnClickListener(v -> {
            finish();
        });

        tvArea.setOnClickListener(v -> {
            if (null != mResponse && !mResponse.getList().isEmpty()) {
                getPopupWindow(mResponse);
            }
        });
    }

    private void fetchAreaFirst() {
        // The response is stored even when it is null; the label's click handler checks for that.
        performRequest(businessAreaListModel.attemptConvenienceBusiness(this, new GSonRequest.Callback<BusinessAreaListResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            @Override
            public void onResponse(BusinessAreaListResponse response) {
                mResponse = response;
            }
        }));
    }

    private void getBusinessAreaList() {
        performRequest(businessAreaListModel.attemptConvenienceBusiness(this, new GSonRequest.Callback<BusinessAreaListResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            @Override
            public void onResponse(BusinessAreaListResponse response) {
                // A null or empty list leaves the screen without a fragment and the label
                // unchanged.
                if (null != response && !response.getList().isEmpty()) {
                    mResponse = response;
                    String rid = response.getList().get(0).getRid();
                    String name = response.getList().get(0).getName();
                    tvArea.setText(name);
                    LiveShopFragment fragment = LiveShopFragment.newInstance(rid);
                    replaceFragment(fragment, R.id.fragment_container);
                }
            }
        }));
    }

    /**
     * Acts as a toggle: a second call while the chooser is open closes it instead of building a
     * new one.
     */
    private void getPopupWindow(BusinessAreaListResponse response) {
        if (popupWindow != null) {
            closePopupWindow();
        } else {
            initPopuptWindow(response);
        }
    }

    protected void initPopuptWindow(BusinessAreaListResponse response) {
        //获取屏幕
        Display display = getWindowManager().getDefaultDisplay();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.pop_choose_area, null);

        // The popup covers the whole display and is focusable, so it takes touches and the back
        // key while shown.
        popupWindow = new PopupWindow(view, display.getWidth(), display.getHeight(), true);
        // Dismissing by any route, such as the back key, clears the field and restores full window
        // opacity, so the next label click builds a fresh chooser.
        popupWindow.setOnDismissListener(() -> {
            popupWindow = null;
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.alpha = 1f;
            getWindow().setAttributes(attrs);
        });

        ListView bodyListView = view.findViewById(R.id.id_area_item);
        TextView bodyTitle = view.findViewById(R.id.id_title_pop);
        TextView choosearea = view.findViewById(R.id.id_area_name_pop);

        // The popup repeats the current title and area name so its header matches the screen
        // beneath it.
        bodyTitle.setText(tvTitle.getText().toString());
        choosearea.setText(tvArea.getText().toString());

        AreaItemAdapter adapter = new AreaItemAdapter(this);
        adapter.addItem(response.getList());
        bodyListView.setAdapter(adapter);

        bodyListView.setOnItemClickListener((parent, view1, position, id) -> {
            // The popup is closed before the fragment is swapped; the clicked item becomes the new
            // area and label.
            closePopupWindow();
            BusinessAreaListResponse.BusinessArea businessArea = (BusinessAreaListResponse.BusinessArea) parent.getAdapter().getItem(position);
            if (businessArea != null) {
                LiveShopFragment fragment = LiveShopFragment.newInstance(businessArea.getRid());
                replaceFragment(fragment, R.id.fragment_container);
                tvArea.setText(businessArea.getName());
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window behind is dimmed to 70% opacity while the chooser is open; both close paths
        // set it back to 1.
        lp.alpha = 0.7f;
        popupWindow.showAtLocation(tvArea, Gravity.TOP, 0, 0);
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // A touch anywhere on the popup's root view closes it; returning false lets the touch
        // continue to other handlers.
        view.setOnTouchListener((v, event) -> {
            closePopupWindow();
            return false;
        });
    }

    private void closePopupWindow() {
        // Does nothing unless the chooser is open and showing. It clears the field and opacity
        // itself as well as through the dismiss listener.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
