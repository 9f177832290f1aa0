/*
 * Dialog with an optional title and body and either a cancel/confirm pair or a single confirm
 * button, chosen by DialogType. Title and content must be set before the dialog is first shown,
 * because onCreate copies them into the views only once. Each button reports to the optional
 * Callback and then dismisses the dialog.
 */
package com.drarevia.property.activities.homepage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevia.property.R;

public class PrivacyPolicyDialog extends Dialog{

    private DialogType type;

    private Context mContext;

    private LinearLayout layoutWithCancel;
    private TextView tvTitle, tvContent, tvCancel, tvConfirm;
    private Button btnConfirm;

    private String title;
    private String content;
    private Callback mCallback;

    /**
     * Defaults to the withCancel layout with both cancel and confirm.
     */
    public PrivacyPolicyDialog(Context context, Callback callback){
        super(context, R.style.AppTheme_Dialogstyle);
        mContext = context;
        type = DialogType.withCancel;
        mCallback = callback;
    }

    public PrivacyPolicyDialog(Context context, DialogType type, Callback callback) {
        super(context, R.style.AppTheme_Dialogstyle);
        mContext = context;
        this.type = type;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);
        initView();
        bindListener();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        tvContent = (TextView) findViewById(R.id.tv_dialog_content);
        layoutWithCancel = (LinearLayout) findViewById(R.id.layout_with_cancel);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);

        // With no title, the title view keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        // Empty or null content hides the body text view.
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
        // Each type shows one button group and hides the other.
        layoutWithCancel.setVisibility(DialogType.withCancel.equals(type) ? View.VISIBLE : View.GONE);
        btnConfirm.setVisibility(DialogType.onlyConfirm.equals(type) ? View.VISIBLE : View.GONE);
    }

    private void bindListener() {
        // The callback may be null, in which case the buttons only dismiss.
        tvCancel.setOnClickListener(view -> {
            if (mCallback != null) {
                mCallback.onCancel();
            }
            dismiss();
        });
        tvConfirm.setOnClickListener(view -> {
            if (mCallback != null) {
                mCallback.onConfirm();
            }
            dismiss();
        });
        // The single confirm button calls onConfirm, the same as the confirm text in the
        // two-button layout.
        btnConfirm.setOnClickListener(view -> {
            if (mCallback != null) {
                mCallback.onConfirm();
            }
            dismiss();
        });
    }

    /**
     * Only stores the text for initView, so a call after the dialog has been created leaves the
     * view unchanged.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentColor(int color) {

    }


    /**
     * withCancel shows the cancel/confirm row and onlyConfirm shows the single button.
     */
    public static enum DialogType {
        withCancel,
        onlyConfirm
    }

    public interface Callback {
        void onCancel();

        void onConfirm();
    }
}
