/*
 * Shows a common-problems page in a WebView with JavaScript disabled, and a button that opens a
 * one-to-one chat with the current user's help contact, labelled as customer service. Each resume
 * logs a "question" analytics event.
 */
package com.drarevia.property.activities.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.ErrorWebViewClient;
import com.drarevia.property.activities.easemob.ChatActivity;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.UserInfoEntity;

public class FeedbackActivity extends XTActionBarActivity implements View.OnClickListener{

    private static final String TAG = "FeedbackActivity";
    private ImageView mFeedbackChatBtn;
    private UserInfoEntity mUser ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_feedback);
        initialize();
    }


    @Override
    protected void onResume() {
        // Fires on every resume, so coming back from the chat screen logs the event again.
        MobclickAgent.onEvent(this, "question");
        super.onResume();
    }

    private void initialize(){
        getXTActionBar().setTitleText(R.string.action_feedback);
        mFeedbackChatBtn = (ImageView) findViewById(R.id.feedback_chat_btn);
        mFeedbackChatBtn.setOnClickListener(this);
        WebView mWebView = (WebView) findViewById(R.id.content_web);
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.loadUrl(API.COMMON_PROBLEM_URL);
        mWebView.setWebViewClient(new ErrorWebViewClient());
        // The user is read once here; the chat target id comes from it when the button is tapped.
        mUser = DrareViaApplication.getInstance().getCurrentUser();
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feedback_chat_btn) {
            // The chat is opened with the user's help contact id, the "客服" label and a fixed
            // avatar file name, with the remaining arguments left empty.
            startActivity(ChatActivity.makeSingleChatIntent(this,mUser.getHelpmanid(),"客服","customerService.jpg","","",""));
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
