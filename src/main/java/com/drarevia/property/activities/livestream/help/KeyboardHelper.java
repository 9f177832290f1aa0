/*
 * Watches the activity window's visible height to report the soft keyboard appearing or
 * disappearing, and hides the keyboard for a given input field. The constructor registers a
 * global-layout listener on the decor view. On each layout pass it compares the visible frame
 * height with a stored baseline. When the gap exceeds the threshold it calls the registered
 * listener and moves the baseline to the new height.
 */
package com.drarevia.property.activities.livestream.help;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘：监听弹出/收起（按窗口可见高度的变化判断），以及收起键盘
 */
public class KeyboardHelper {
    /** A visible-height change smaller than this is not the keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    /**
     * Used only to fetch the input method service when hiding the keyboard.
     */
    private final Activity activity;
    private final View rootView;
    /**
     * Baseline visible height. 0 means no layout has been measured yet, and it only moves when a
     * change beyond the threshold is reported.
     */
    private int visibleHeight;
    /**
     * May stay null; height changes are still tracked, so the baseline is correct when a listener
     * is attached later.
     */
    private OnSoftKeyBoardChangeListener listener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
        this.rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                // The first layout only records the baseline, so the initial layout fires no
                // event.
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                // Positive when the visible area shrank. Example: with a baseline of 1920, the
                // keyboard opens and the frame becomes 1100, so diff 820 reports
                // keyBoardShow(820). Closing it back to 1920 gives diff -820 and
                // keyBoardHide(820).
                int diff = visibleHeight - height;
                // The comparison is strict, so a change of exactly 200 or less is ignored and the
                // baseline is kept.
                if (diff > MIN_KEYBOARD_HEIGHT) {
                    if (listener != null) {
                        listener.keyBoardShow(diff);
                    }
                    visibleHeight = height;
                } else if (-diff > MIN_KEYBOARD_HEIGHT) {
                    if (listener != null) {
                        listener.keyBoardHide(-diff);
                    }
                    visibleHeight = height;
                }
            }
        });
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 收起键盘并让输入框失去焦点
     */
    public void shrinkByEditText(EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // Focus is cleared even when the input method service could not be obtained.
        editText.clearFocus();
    }
}
