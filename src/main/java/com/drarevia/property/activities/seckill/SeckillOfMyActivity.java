/*
 * Loads the user's seckill activity records from the server and shows them in an expandable list
 * with every group opened. onCreate sets up the action bar and the list view before sending the
 * request, so the response handler always finds mExpandableListView ready. Tapping a group opens
 * SeckillDetailActivity for that record's activity id. The list field is shared by the response
 * handler, the error handler and the click listener, and onReload sends the same request again.
 */
package com.drarevia.property.activities.seckill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.adapters.KillOfMyAdapter;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.KillOfMyListResponseEntity;
import com.drarevia.property.entities.request.KillHistoryRequestEntity;
import com.drarevia.property.models.kill.KillDataModel;

import java.util.ArrayList;
import java.util.List;

public class SeckillOfMyActivity extends XTActionBarActivity implements OnReloadListener {
    public static final String TAG = SeckillOfMyActivity.class.getSimpleName();

    @Override
    public String setTag() {
        return TAG;
    }

    private KillDataModel mKillDataModel = new KillDataModel();

    private ExpandableListView mExpandableListView;

    private KillOfMyAdapter mAdapter;

    /**
     * Starts empty rather than null, so the error handler's isEmpty check and the group click
     * lookup work before any response has arrived.
     */
    private List<KillOfMyListResponseEntity.ActivityEntity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_kill_my);

        initActionBar();
        initView();
        obtainDataFromServer();
    }

    private void obtainDataFromServer() {
        KillHistoryRequestEntity entity = new KillHistoryRequestEntity();
        // Every call asks for the first page of 15 rows, so a reload replaces the records instead
        // of adding to them.
        entity.setActiontype("first");
        entity.setRownum("15");
        entity.setPagenum(String.valueOf(1));
        performRequest(mKillDataModel.obtainSecKillRecodeListFromServer(this, entity, new Response
                .Listener<KillOfMyListResponseEntity>() {
            @Override
            public void onResponse(KillOfMyListResponseEntity response) {
                // A null response or a null activity list leaves the previous list and adapter in
                // place and shows no empty view.
                if (response != null && response.getActivitylist() != null) {
                    list = response.getActivitylist();
                    setAdapter();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                // The empty view appears only when nothing has loaded yet, so a failed reload
                // keeps any records already on screen.
                if (list.isEmpty()) {
                    onShowEmptyView(SeckillOfMyActivity.this);
                }
            }
        }));
    }

    private void setAdapter() {
        // An empty result shows the empty view but still sets an adapter with no groups, which
        // clears any rows from an earlier load.
        if (list.isEmpty()) {
            onShowEmptyView(this);
        }

        mAdapter = new KillOfMyAdapter(this, list);
        mExpandableListView.setAdapter(mAdapter);
        // Groups are opened in code because the click listener below consumes group taps, so the
        // user cannot expand them by hand.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);
        }
    }

    private void initView() {
        mExpandableListView = (ExpandableListView) findViewById(R.id.expandable_ListView);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                Intent intent=new Intent(SeckillOfMyActivity.this,SeckillDetailActivity.class);
                // groupPosition indexes the same list that was handed to the adapter, so group
                // order and list order match.
                intent.putExtra("rid",list.get(groupPosition).getActivityid());
                startActivity(intent);

                //屏蔽默认的打开和关闭的方式
                return true;
            }
        });
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("我的礼物");
    }

    @Override
    public void onReload() {
        obtainDataFromServer();
    }
}
