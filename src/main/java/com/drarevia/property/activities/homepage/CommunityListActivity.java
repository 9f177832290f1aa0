/*
 * Shows the community list fetched from the server, with a letter side bar that scrolls the list,
 * and stores the chosen community as the current one. onCreate builds the action bar and a list
 * with an empty adapter, opens the current user's preference store, then sends the request. The
 * response fills the adapter, the side bar index and the application-wide community list. Picking
 * a row writes a CommunityToken to both the user preferences and the application object, then
 * finishes with RESULT_OK. Errors and empty results use the base class error and empty views,
 * whose reload hook repeats the request.
 */
package com.drarevia.property.activities.homepage;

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
import com.drarevia.property.adapters.CommunityListAdapter;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.common.PreferenceUtils;
import com.drarevia.property.entities.CommunityResponseEntity;
import com.drarevia.property.entities.CommunityResponseEntity.CommunityEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.models.homepage.HomePageDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.widgets.sidebar.SideBar;

import java.util.ArrayList;
import java.util.List;

public class CommunityListActivity extends XTActionBarActivity implements AdapterView.OnItemClickListener, OnReloadListener {

    private static final String TAG = CommunityListActivity.class.getSimpleName();

    private TextView mDialogTextView;
    private SideBar mCommunitySideBar;
    private ListView mCommunityListView;
    private CommunityListAdapter mAdapter;

    private HomePageDataModel mDataModel;
    private List<CommunityEntity> communityEntityList;

    private PreferenceUtils mPreference;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_community_list);

        initActionBar();
        initView();

        // The application must already hold a current user; its uid selects the per-user
        // preference store that onItemClick later writes into.
        UserInfoEntity userInfoEntity = DrareViaApplication.getInstance().getCurrentUser();
        mPreference = PreferenceUtils.getInstance(this);
        mPreference.openPreference(userInfoEntity.getUid());
        obtainCommunityListFromServer();
    }

    /**
     * Initialize the action bar.
     */
    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_community_list);
        ImageView closeImageView = new ImageView(this);
        closeImageView.setImageResource(R.drawable.ic_closed_img);
        getXTActionBar().setLeftView(closeImageView);
        // Replaces the left action bar view with a close icon that finishes without setting a
        // result.
        getXTActionBar().setLeftOnClickListener((v) -> CommunityListActivity.this.finish());
    }

    /**
     * Initialize the view components in the screen.
     */
    private void initView() {
        mCommunitySideBar = (SideBar) findViewById(R.id.community_sideBar);
        mDialogTextView = (TextView) findViewById(R.id.dialog_tv);
        mCommunitySideBar.setTextView(mDialogTextView);
        mCommunityListView = (ListView) findViewById(R.id.community_listView);
        // Starts with a null data list, which setDataList fills once the response arrives.
        mAdapter = new CommunityListAdapter(null, this);
        mCommunityListView.setAdapter(mAdapter);
        mCommunityListView.setOnItemClickListener(this);

        // The adapter maps each side bar letter to the first list position of that section. A
        // result of -1 means no row has that letter, and the list stays where it is.
        mCommunitySideBar.setOnTouchingLetterChangedListener((s) -> {
            int position = mAdapter.getPositionForSection(s);
            if (position != -1) {
                mCommunityListView.setSelection(position);
            }
        });
    }

    @Override
    protected void onResume() {
        // Records an analytics event each time the screen comes to the front, before the base
        // onResume runs.
        MobclickAgent.onEvent(this, "changecommunity");
        super.onResume();
    }

    /**
     * Obtain the community list from the webservice.
     */
    private void obtainCommunityListFromServer() {
        // The model is created lazily so that reloads reuse the same instance.
        if (mDataModel == null) {
            mDataModel = new HomePageDataModel();
        }

        // The loading view covers the list until the callback switches to the error, empty or
        // content state.
        onShowLoadingView();
        performRequest(mDataModel.obtainCommunityFromServer(this, new GSonRequest.Callback<CommunityResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onShowErrorView(error, CommunityListActivity.this);
            }

            @Override
            public void onResponse(CommunityResponseEntity response) {
                // A null body, a null list and an empty list all count as empty.
                if (response == null || response.getCommunitys() == null || response.getCommunitys().size() <= 0) {
                    onShowEmptyView(CommunityListActivity.this);
                } else {
                    onLoadingComplete();
                    communityEntityList = response.getCommunitys();
                    //set the datasource to the singleInstance.
                    DrareViaApplication.getInstance().setCommunityList(response);
                    // Builds the side bar index from each entity's prefix, keeping first-seen
                    // order and dropping repeats. For prefixes A, A, C, B, C the side bar gets A,
                    // C, B, so the order follows the server list rather than the alphabet.
                    List<String> sideIndex = new ArrayList<>();
                    for (CommunityEntity entity : communityEntityList) {
                        if (!sideIndex.contains(entity.getCommunityprefix())) {
                            sideIndex.add(entity.getCommunityprefix());
                        }
                    }
                    mCommunitySideBar.setSideIndex(sideIndex.toArray(new String[sideIndex.size()]));
                    mAdapter.setDataList(communityEntityList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }));
    }
    @Override
    public void onReload() {
        obtainCommunityListFromServer();
    }

    // 条目点击事件
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row is read through the adapter view, so the position maps to whatever the adapter
        // currently returns.
        CommunityEntity communityEntity = (CommunityEntity) adapterView.getItemAtPosition(i);
        CommunityToken communityToken =
                new CommunityToken(communityEntity.getCommunityid(), communityEntity.getCommunityname(),
                        communityEntity.getCommunitycode(), communityEntity.getCommunitytel(), communityEntity.getIsbound());
        // The selection is kept in two places: the preference persists it for the user opened in
        // onCreate, and the application object holds it for the running process.
        mPreference.setCurrentCommunity(communityToken);
        DrareViaApplication.getInstance().setCurrentCommunity(communityToken);
        // RESULT_OK tells the caller a community was chosen; closing through the action bar icon
        // returns the default RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }
}
