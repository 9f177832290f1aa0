/*
 * Hosts the community activity screen: sets the action bar title, adds a history icon on the right
 * that opens LiveCommHistoryActivity, and places the fragment from LiveCommFragment.newInstance
 * into the fragment container.
 */
package com.drarevia.property.activities.live;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;

public class LiveCommActivity extends XTActionBarActivity {

    public static final String TAG = "LiveCommActivity";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_common_frame_layout);
        getXTActionBar().setTitleText("社区活动");

        ImageView rightIcon = new ImageView(this);
        rightIcon.setImageResource(R.drawable.ic_history);
        // Inside the lambda, this is the enclosing activity, so it serves as the Intent's context.
        getXTActionBar().addRightView(rightIcon, v -> startActivity(new Intent(this, LiveCommHistoryActivity.class)));

        replaceFragment(LiveCommFragment.newInstance(), R.id.fragment_container);
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
