/*
 * Loads the first page of up to 15 past seckill activities in one request and shows them in a
 * list, or shows the empty view when there are none. Tapping a row opens SeckillDetailActivity for
 * that activity. onCreate sets the layout, title and click handler before the request, and
 * onReload repeats the same request.
 */
package com.drarevia.property.activities.seckill;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.android.volley.Response;
import com.drarevia.property.R;
import com.drarevia.property.adapters.KillHistoryAdapter;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.KillHistoryListResponseEntity;
import com.drarevia.property.entities.request.KillHistoryRequestEntity;
import com.drarevia.property.models.kill.KillDataModel;

import java.util.ArrayList;
import java.util.List;

public class SeckillHistoryActivity extends XTActionBarActivity implements OnReloadListener {

    public static final String TAG = SeckillHistoryActivity.class.getSimpleName();
    private ListView mListView;
    private KillHistoryAdapter mAdapter;
    private KillDataModel mKillDataModel = new KillDataModel();
    /**
     * Replaced by each response's activity list. The click handler indexes into it, so it stays
     * matched to the adapter's rows.
     */
    private List<KillHistoryListResponseEntity.ActivityEntity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_kill_history);
        initActionBar();
        initView();
        obtainDataFromServer();
    }

    private void obtainDataFromServer() {
        onShowLoadingView();
        KillHistoryRequestEntity killHistoryRequestEntity = new KillHistoryRequestEntity();
        killHistoryRequestEntity.setActiontype("first");
        killHistoryRequestEntity.setRownum("15");
        killHistoryRequestEntity.setPagenum(String.valueOf(1));
        Log.i(TAG, "obtainDataFromServer: " + killHistoryRequestEntity.toString());
        performRequest(mKillDataModel.obtainSecKillHistoryListFromServer(this, killHistoryRequestEntity, new Response.Listener<KillHistoryListResponseEntity>() {
            @Override
            public void onResponse(KillHistoryListResponseEntity response) {
                onLoadingComplete();
                // A response with no activity list leaves the current list and adapter as they
                // are.
                if (response != null && response.getActivitylist() != null) {
                    list = response.getActivitylist();
                    setAdapter();
                }
            }
        }, (error -> {
            onLoadingComplete();
            showErrorMsg(error);
        })));
    }

    private void setAdapter() {
        // The empty view gets this activity as its reload listener, so a reload goes through
        // onReload.
        if (list.isEmpty()) {
            onShowEmptyView(SeckillHistoryActivity.this);
        } else {
            mAdapter = new KillHistoryAdapter(this, list);
            mListView.setAdapter(mAdapter);
        }
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.ListView);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes list directly because this list view has no header. The intent
            // carries no position or list, so the detail screen hides its previous-activity link.
            String rid = list.get(position).getActivityid();
            Intent intent = new Intent(SeckillHistoryActivity.this, SeckillDetailActivity.class);
            intent.putExtra("rid", rid);
            startActivity(intent);
        });
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("仁恒有礼历史");
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onReload() {
        // Sends the same first-page request again.
        obtainDataFromServer();
    }

}
