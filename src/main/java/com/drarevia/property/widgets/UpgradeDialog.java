/*
 * A titleless dialog built from a fixed layout that shows a version string and update text. It has
 * an upgrade button and a close button, and the caller supplies all of their click handling.
 */
package com.drarevia.property.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drarevia.property.R;

/**
 * 版本升级对话框：显示新版本号和更新内容，有“立即升级”和关闭按钮
 */
public class UpgradeDialog extends Dialog {

    private TextView versionText;
    private TextView contentText;
    private View upgradeButton;
    private View closeButton;

    /**
     * The caller supplies the theme. Views are looked up once here, so the setters work any time
     * after construction.
     */
    public UpgradeDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade);
        versionText = (TextView) findViewById(R.id.upgrade_version_tv);
        contentText = (TextView) findViewById(R.id.upgrade_content_tv);
        upgradeButton = findViewById(R.id.upgrade_btn);
        closeButton = findViewById(R.id.upgrade_close_btn);
    }

    public void setVersion(String version) {
        versionText.setText(version);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    /**
     * Neither button closes the dialog on its own. The supplied listener must call dismiss if the
     * dialog should go away.
     */
    public void setUpgradeBtnListener(View.OnClickListener listener) {
        upgradeButton.setOnClickListener(listener);
    }

    public void setCloseBtnListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
