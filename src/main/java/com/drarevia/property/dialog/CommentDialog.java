/*
 * Bottom-anchored input dialog fragment that shows a text field with an optional hint and a send
 * button. It opens the keyboard at once and hands trimmed, non-empty text to an OnSendOutListener.
 * The send button and the keyboard's done action both go through doSend, which dismisses the
 * dialog only after the listener has received the text.
 */
package com.drarevia.property.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.drarevia.property.R;

/**
 * 评论dialog
 */
public class CommentDialog extends DialogFragment implements TextView.OnEditorActionListener {
    private OnSendOutListener mListener;
    private EditText mEditInput;

    /**
     * The hint is stored in the fragment arguments rather than a field, so it is still there when
     * the system re-creates the fragment.
     */
    public static CommentDialog newInstance(String hint) {
        Bundle args = new Bundle();
        args.putString("hint", hint);
        CommentDialog fragment = new CommentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnSendOutListener(OnSendOutListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.MyDialogStyleBottom);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_reply_title_text, null);
        TextView textView = (TextView) view.findViewById(R.id.send_out);
        mEditInput = (EditText) view.findViewById(R.id.edit_input);
        if (getArguments() != null) {
            String hint = getArguments().getString("hint");
            // A null or empty hint leaves the layout's own hint and text as they are.
            if (!TextUtils.isEmpty(hint)) {
                mEditInput.setText("");
                mEditInput.setHint(hint);
            }
        }
        mEditInput.requestFocus();
        mEditInput.setOnEditorActionListener(this);
        textView.setOnClickListener((v -> doSend()));
        dialog.setContentView(view);
        final Window window = dialog.getWindow();
        // Asks for the keyboard to show as soon as the window appears, so the focused field can be
        // typed in at once.
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Sets the window width to the display width in pixels, so the bar at the bottom spans the
        // screen.
        wlp.width = getActivity().getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(wlp);
        return dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes every editor action, including
        // the ones that do not send.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            doSend();
        }
        return true;
    }

    /**
     * Trims before the empty check, so "  hi " is sent as "hi" and input of only spaces is
     * ignored. With no listener set, nothing is sent and the dialog stays open.
     */
    private void doSend() {
        String input = mEditInput.getText().toString().trim();
        if (!TextUtils.isEmpty(input)) {
            if (mListener != null) {
                mListener.onSendOut(input);
                dismiss();
            }
        }
    }

    public interface OnSendOutListener {
        void onSendOut(String input);
    }

}
