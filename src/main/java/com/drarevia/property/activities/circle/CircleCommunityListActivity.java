/*
 * Lets the user pick a community from a server-fetched list and hands the chosen community's id
 * back to the calling screen as an activity result. onCreate sets up the action bar and views,
 * opens the preferences for the current user's uid, then starts the request. A successful response
 * fills both the letter side bar and the list adapter, while a failed or empty one swaps in the
 * error or empty view. onReload repeats the same request, and tapping a row returns RESULT_OK with
 * the id under "rid" and closes the screen.
 */
package com.drarevia.property.activities.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.adapters.CircleCommunityListAdapter;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.PreferenceUtils;
import com.drarevia.property.entities.CircleCommunityListEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.models.circle.CircleModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.widgets.sidebar.SideBar;

import java.util.ArrayList;
import java.util.List;

public class CircleCommunityListActivity extends XTActionBarActivity implements AdapterView.OnItemClickListener, OnReloadListener {

    @Override
    public String setTag() {
        return TAG;
    }

    private static final String TAG = CircleCommunityListActivity.class.getSimpleName();

    /**
     * 圈圈Model
     */
    private CircleModel mCircleModel;

    /**
     * 小区查询listView
     */
    private ListView mCommunityListView;

    /**
     * 首字母索引View
     */
    private SideBar mCommunitySideBar;

    /**
     * 侧边栏dialog显示View
     */
    private TextView mDialogTextView;

    /**
     * 小区数据
     */
    private List<CircleCommunityListEntity.CommunitysBean> communityEntityList;

    /**
     * adapter
     */
    private CircleCommunityListAdapter mAdapter;

    //配置信息
    private PreferenceUtils mPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_community_list);

        initActionBar();
        initView();

        UserInfoEntity currentUser = DrareViaApplication.getInstance().getCurrentUser();
        mPreference = PreferenceUtils.getInstance(this);
        // Assumes a signed-in user: getCurrentUser() must not return null here, or getUid() throws
        // before the request is ever sent.
        mPreference.openPreference(currentUser.getUid());

        obtainCommunityListFromServer();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_community_list);

        ImageView closeImage = new ImageView(this);
        closeImage.setImageResource(R.drawable.ic_closed_img);
        getXTActionBar().setLeftView(closeImage);
        // Closing this way sets no result, so the caller sees the default cancelled result.
        closeImage.setOnClickListener(v -> finish());
    }

    private void initView() {
        mCommunitySideBar = (SideBar) findViewById(R.id.community_sideBar);
        mDialogTextView = (TextView) findViewById(R.id.dialog_tv);
        mCommunitySideBar.setTextView(mDialogTextView);

        mCommunityListView = (ListView) findViewById(R.id.community_listView);
        // The adapter starts with no data; rows only appear once the response handler passes the
        // list in through setDataList.
        mAdapter = new CircleCommunityListAdapter(null, this);
        mCommunityListView.setAdapter(mAdapter);
        mCommunityListView.setOnItemClickListener(this);

        //首字母索引listView 点击更换对应内容
        mCommunitySideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int mPosition = mAdapter.getPositionForSection(s);
                // A -1 result means no row matches the touched letter, so the list keeps its
                // current scroll position.
                if (mPosition != -1) {
                    mCommunityListView.setSelection(mPosition);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Fires on every resume, including returns from other screens, not only on first creation.
        MobclickAgent.onEvent(this, "changecommunity");
        super.onResume();
    }

    /**
     * 从服务器获取小区列表
     */
    private void obtainCommunityListFromServer() {
        // The model is built once and reused by every later reload.
        if (mCircleModel == null)
            mCircleModel = new CircleModel();

        // The loading view stays up until one of the callbacks below replaces it with the error,
        // empty or content view.
        onShowLoadingView();
        performRequest(mCircleModel.circleCommunityListApi(this, new GSonRequest.Callback<CircleCommunityListEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //数据请求失败  显示失败View
                onShowErrorView(error, CircleCommunityListActivity.this);
            }

            @Override
            public void onResponse(CircleCommunityListEntity response) {
                // A null response, a null list and an empty list are all treated as the empty
                // case.
                if (response == null || response.getCommunitys() == null || response.getCommunitys().size() <= 0) {
                    //没有请求到小区资料
                    onShowEmptyView(CircleCommunityListActivity.this);
                } else {
                    //请求到小区资料
                    onLoadingComplete();

                    communityEntityList = response.getCommunitys();

                    //判断有几个首字母，遍历一遍
                    List<String> indexStrings = new ArrayList<String>();
                    for (CircleCommunityListEntity.CommunitysBean bean : communityEntityList) {
                        String sortString = bean.getCommunityprefix();
                        if (!indexStrings.contains(sortString)) {
                            indexStrings.add(sortString);
                        }
                    }
                    // 设置索引
                    mCommunitySideBar.setSideIndex(indexStrings.toArray(new String[indexStrings.size()]));

                    // 更新UI
                    mAdapter.setDataList(communityEntityList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }));
    }

    @Override
    public void onReload() {
        // Runs the full request again, showing the loading view first, and rebuilds both the index
        // and the list from the new response.
        obtainCommunityListFromServer();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the adapter's items being CommunitysBean objects, as set by
        // setDataList above.
        CircleCommunityListEntity.CommunitysBean communityBean = (CircleCommunityListEntity.CommunitysBean) parent.getItemAtPosition(position);

        Intent intent2 = new Intent();
        // The caller reads the chosen community id from this "rid" extra when it receives the
        // result.
        intent2.putExtra("rid",communityBean.getCommunityid());
        setResult(RESULT_OK,intent2);

        finish();
    }
}
