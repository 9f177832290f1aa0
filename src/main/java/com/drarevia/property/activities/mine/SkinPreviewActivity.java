/*
 * Shows a grid of skins built from two parallel string-array resources. When a skin is tapped, its
 * name is saved to the current user's Config and returned to the caller as the activity result.
 * onCreate opens the per-user config first, then builds the list in initData before initView hands
 * it to the grid adapter, so the adapter never receives a null list.
 */
package com.drarevia.property.activities.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.adapters.SkinGridViewAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Config;
import com.drarevia.property.entities.SkinEntity;

import java.util.ArrayList;
import java.util.List;

public class SkinPreviewActivity extends XTActionBarActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = SkinPreviewActivity.class.getSimpleName();

    @Override
    public String setTag() {
        return TAG;
    }

    private GridView mSkinGridView;

    /**
     * Filled once in initData, and the grid adapter is built over this same list.
     */
    List<SkinEntity> skinEntities;
    private SkinGridViewAdapter mAdapter;

    private Config config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_skin_preview);

        // Config is opened with the current user's uid, so the chosen skin is stored per user, and
        // getCurrentUser must return a user here.
        config = Config.openConfig(this,
                ((DrareViaApplication) getApplication()).getCurrentUser().getUid());
        initActionBar();
        initData();
        initView();
    }

    private void initData() {
        skinEntities = new ArrayList<SkinEntity>();

        String[] skin = getResources().getStringArray(R.array.skin_array);
        String[] album = getResources().getStringArray(R.array.skin_ablum_array);

        // Entries are paired by index, album[i] with skin[i], and the loop runs over skin's
        // length, so the album array needs at least as many entries as the skin array.
        for (int i = 0; i < skin.length; i++) {
            skinEntities.add(new SkinEntity(album[i], skin[i]));
        }
    }

    private void initView() {
        mSkinGridView = (GridView) findViewById(R.id.skin_gridView);
        mAdapter = new SkinGridViewAdapter(skinEntities,this);
        mSkinGridView.setAdapter(mAdapter);
        mSkinGridView.setOnItemClickListener(this);
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_skin);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the grid's adapter returning the SkinEntity held at that position.
        SkinEntity entity = (SkinEntity)parent.getItemAtPosition(position);
        config.setSkinName(entity.getSkinName());

        Intent intent = new Intent();
        // The caller reads the chosen name from the "result_skin_resource" extra together with
        // RESULT_OK.
        intent.putExtra("result_skin_resource", entity.getSkinName());
        setResult(RESULT_OK,intent);
        finish();
    }
}
