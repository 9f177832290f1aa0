/*
 * Loads the list of rental ways from the server and builds one equal-width radio tab per
 * recognized code, each with a matching house or parking release fragment. Choosing a tab hides
 * the fragment on screen and shows or adds the chosen one in a single container. Button ids equal
 * fragment positions in list, and mIndex records which one is showing. Fragments are added under
 * the tag TAG plus their index, so ones the FragmentManager kept across recreation can be found
 * and reused. Codes that match no case get no tab.
 */
package com.drarevia.property.activities.rental;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.RentalWayListResponseEntity;
import com.drarevia.property.models.rental.RentalCenterModel;
import com.drarevia.property.network.GSonRequest;

import java.util.ArrayList;
import java.util.List;

public class RentalReleaseActivity extends XTActionBarActivity {

    private static final String TAG = RentalReleaseActivity.class.getSimpleName();

    private RentalCenterModel mModel;
    private RadioGroup mRadioTitle;
    private FrameLayout mFrameLayout;
    /**
     * Fragments in tab order; a fragment's position here is also its radio button's id and the
     * suffix of its tag.
     */
    private List<Fragment> list;
    // 当前选中的Fragment的索引
    private int mIndex = 0;
    private RentalWayListResponseEntity wayListResponseEntity;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_rental_release);
        mModel = new RentalCenterModel();
        initActionBar();
        initView();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.rental_center_release_title);
    }

    private void initView() {

        mRadioTitle = (RadioGroup) findViewById(R.id.radio_title);
        mFrameLayout = (FrameLayout) findViewById(R.id.rental_content_rl);
        list = new ArrayList<>();

        mRadioTitle.setOnCheckedChangeListener((group, checkedId) -> {
            // Ids up to 4 pass through unchanged, while larger ids are reduced mod 4. For example,
            // id 5 selects index 1 and id 8 selects index 0.
            setIndexSelected(checkedId > 4 ? checkedId % 4 : checkedId);
        });
        getWayList();


    }

    /**
     * 获取租售类型
     */
    public void getWayList() {
        onShowLoadingView();
        performRequest(mModel.getWayListFromServer(this, new GSonRequest.Callback<RentalWayListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onLoadingComplete();
            }

            @Override
            public void onResponse(RentalWayListResponseEntity response) {

                onLoadingComplete();
                // A null response only closes the loading view, so no tabs are built.
                if (response == null) {
                    return;
                }
                wayListResponseEntity = response;

                for (int i = 0; i < response.getList().size(); i++) {

                    RadioButton radioButton = new RadioButton(RentalReleaseActivity.this);
                    // Zero width with weight 1.0 makes all buttons share the row width equally.
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                            0, RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);
                    layoutParams.setMargins(15, 5, 15, 5); // 设置间距（左，上，右，下）
                    radioButton.setLayoutParams(layoutParams); // 为控件设置宽高
                    radioButton.setButtonDrawable(null); // 清除默认
                    radioButton.setGravity(Gravity.CENTER); // 设置文本内容居中
                    radioButton.setPadding(10, 5, 10, 5); // 设置文本与边界的间距（左，上，右，下）

                    radioButton.setBackground(getResources().getDrawable(R.drawable.rental_radio_checked));
                    radioButton.setTextColor(getResources().getColorStateList(R.color.rental_radio_checked_textcolor));
                    // Each matched code adds one fragment and one button whose id is the
                    // fragment's list position. An unmatched code adds neither.
                    switch (response.getList().get(i).getRentalCode()) {
                        case "estatesell":
                            //售房
                            list.add(RentalReleaseHouseFragment.newInstance(response.getList().get(i).getRentalCode()));
                            radioButton.setText(response.getList().get(i).getRentalValue());
                            radioButton.setId(i);
                            break;

                        case "estaterent":
                            //租房
                            list.add(RentalReleaseHouseFragment.newInstance(response.getList().get(i).getRentalCode()));
                            radioButton.setText(response.getList().get(i).getRentalValue());
                            radioButton.setId(i);
                            break;
                        case "parkingsell":
                            //售车位
                            list.add(RentalReleaseCarFragment.newInstance(response.getList().get(i).getRentalCode()));
                            radioButton.setText(response.getList().get(i).getRentalValue());
                            radioButton.setId(i);
                            break;
                        case "parkingrent":
                            //租车位
                            list.add(RentalReleaseCarFragment.newInstance(response.getList().get(i).getRentalCode()));
                            radioButton.setText(response.getList().get(i).getRentalValue());
                            radioButton.setId(i);
                            break;
                        default:
                            continue;
                    }
                    // Example: the codes estatesell, an unknown code, and parkingrent have i
                    // values 0, 1 and 2. They get ids 0 and 1, because the unknown code adds no
                    // fragment and is skipped by continue.
                    radioButton.setId(list.size() - 1);
                    // A fragment added under this tag before recreation is still held by the
                    // FragmentManager. Using it instead of the new instance stops the container
                    // from getting a second copy for the same tab.
                    Fragment restored = getSupportFragmentManager().findFragmentByTag(TAG + (list.size() - 1));
                    if (restored != null) {
                        list.set(list.size() - 1, restored);
                    }

                    mRadioTitle.addView(radioButton);

                    // Only the first tab that receives a fragment starts checked.
                    if (list.size() == 1) {
                        radioButton.setChecked(true);
                    }
                }

                // 添加默认的fragment
                if (list.size() > 0) {
                    // Page 0 is shown here directly, because setIndexSelected(0) returns without a
                    // transaction while mIndex is 0.
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // Restored fragments may already be added and visible together, so all of them
                    // are hidden before page 0 is shown.
                    for (Fragment f : list) {
                        if (f.isAdded()) {
                            ft.hide(f);
                        }
                    }
                    if (list.get(0).isAdded()) {
                        ft.show(list.get(0));
                    } else {
                        ft.add(R.id.rental_content_rl, list.get(0), TAG + 0);
                    }
                    ft.commit();
                    setIndexSelected(0);
                }

            }
        }));
    }

    // 展示fragment
    public void setIndexSelected(int index) {
        // Re-selecting the fragment already on screen does nothing. index must be a valid position
        // in list.
        if (mIndex == index) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // 隐藏掉当前的fragment
        ft.hide(list.get(mIndex));
        // A fragment is added only on its first selection, using the same TAG + index tag the
        // restore lookup searches for; after that it is just shown again.
        if (!list.get(index).isAdded()) {
            ft.add(R.id.rental_content_rl, list.get(index), TAG + index).show(list.get(index));
        } else {
            ft.show(list.get(index));
        }
        ft.commit();
        // mIndex is updated only after the commit, so the next call hides the fragment that was
        // just shown.
        mIndex = index;
    }

}
