/*
 * Shows a notice in a titleless, full-width dialog with a "don't show again" checkbox. The confirm
 * button dismisses the dialog first and then calls the optional listener. The dialog never reads
 * the checkbox itself, so the caller must read its state, for instance inside the listener.
 */
package com.drarevia.property.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarevia.property.R;

/**
 * 装修申请须知对话框：显示须知内容和“不再提示”勾选框，点击确认按钮关闭并回调
 */
public class FitmentAddApplyDialog extends Dialog {

    private final CheckBox mFitmentNoHintCb;
    private OnConfirmListener onConfirmListener;

    public FitmentAddApplyDialog(Context context, String notice) {
        super(context, R.style.AppTheme_Dialogstyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_fitment_add_apply);
        // The layout is applied after setContentView so the window spans the screen width and
        // wraps its content height.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) findViewById(R.id.fitment_notice_tv)).setText(notice);
        mFitmentNoHintCb = (CheckBox) findViewById(R.id.fitment_no_hint_cb);
        findViewById(R.id.fitment_notice_confirm_btn).setOnClickListener(v -> {
            // Dismissing first means the listener runs with the dialog already closed. A null
            // listener is simply skipped.
            dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
        });
    }

    /**
     * “不再提示”勾选框
     */
    public CheckBox getmFitmentNoHintCb() {
        return mFitmentNoHintCb;
    }

    /**
     * 点击确认按钮（对话框关闭后）的回调
     */
    public void setOnclickListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
