/*
 * Shows a screen built from the activity_bind_room layout under its action-bar title, reports an
 * analytics event each time it resumes, and loads no data.
 */
package com.drarevia.property.activities.mine;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;

/**
 * 绑定房号
 */
public class BindRoomActivity extends XTActionBarActivity {
    private static final String TAG = BindRoomActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_bind_room);

        initView();
        setContent();
    }

    @Override
    protected void onResume() {
        // Sent on every return to the screen, not only on the first launch.
        MobclickAgent.onEvent(this, "housebound");
        super.onResume();
    }

    private void initView() {
        getXTActionBar().setTitleText(R.string.activity_title_bind_room);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void setContent() {

    }


}
