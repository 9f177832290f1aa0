/*
 * Shows a message dialog with an optional title and body and either Cancel plus Confirm or a
 * single Confirm button, chosen by DialogType. Title and content are read once in onCreate, so
 * setTitle and setContent must be called before the dialog is first shown. Every button notifies
 * the optional Callback first and then dismisses the dialog.
 */
package com.drarevia.property.activities.parking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevia.property.R;

public class NormalMsgDialog extends Dialog {

    private Context mContext;

    private Callback mCallback;

    private TextView tvTitle;
    private TextView tvContent;
    private LinearLayout layoutWithCancel;
    private TextView tvCancel;
    private TextView tvConfirm;
    private Button btnConfirm;

    private String title;
    private String content;

    private DialogType type;

    /**
     * This constructor always uses the two-button withCancel layout.
     */
    public NormalMsgDialog(Context context, Callback callback) {
        super(context, R.style.AppTheme_Dialogstyle);
        mContext = context;
        type = DialogType.withCancel;
        mCallback = callback;
    }

    public NormalMsgDialog(Context context, DialogType mType, Callback callback) {
        super(context, R.style.AppTheme_Dialogstyle);
        mContext = context;
        type = mType;
        mCallback = callback;
    }

    public enum DialogType {
        withCancel,//带取消按钮的对话框
        onlyConfirm//只带确定按钮
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal);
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

        // The title view is changed only when a title is set; otherwise it keeps the visibility
        // from the layout.
        if (!TextUtils.isEmpty(title)){
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        if (TextUtils.isEmpty(content)){
            tvContent.setVisibility(View.GONE);
        }else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }

        // Exactly one button group is visible, because type is one of the two enum values.
        layoutWithCancel.setVisibility(DialogType.withCancel.equals(type)? View.VISIBLE : View.GONE);
        btnConfirm.setVisibility(DialogType.onlyConfirm.equals(type)? View.VISIBLE : View.GONE);

    }

    private void bindListener() {
        tvCancel.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onCancel();
            }
            dismiss();
        });

        // Both confirm controls report onConfirm, so callers need not know which layout is
        // showing.
        tvConfirm.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onConfirm();
            }
            dismiss();
        });

        btnConfirm.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onConfirm();
            }
            dismiss();
        });
    }

    /**
     * Only stores the text; it has no effect once onCreate has run.
     */
    public void setTitle(String mTitle) {
        title = mTitle;
    }

    public void setContent(String msg) {
        content = msg;
    }

    public void setContentColor(int color){

    }

    /**
     * onCancel is fired only by the two-button layout's cancel control.
     */
    public interface Callback {
        void onCancel();
        void onConfirm();
    }

}
