// Stands in for CircleDialog's com.mylhyl.circledialog.CircleDialog (no registry serves that library).
package com.mylhyl.circledialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A title-text-buttons dialog made with {@link Builder}.
 */
public class CircleDialog {

    private CircleDialog() {
    }

    public static class Builder {

        private final AlertDialog.Builder builder;
        private boolean canceledOnTouchOutside = true;

        public Builder(Activity activity) {
            builder = new AlertDialog.Builder(activity);
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setText(String text) {
            builder.setMessage(text);
            return this;
        }

        /** A button that calls listener (if any) with the button and closes the dialog. */
        public Builder setNegative(String text, View.OnClickListener listener) {
            builder.setNegativeButton(text, (dialog, which) -> click(dialog, which, listener));
            return this;
        }

        /** A button that calls listener (if any) with the button and closes the dialog. */
        public Builder setPositive(String text, View.OnClickListener listener) {
            builder.setPositiveButton(text, (dialog, which) -> click(dialog, which, listener));
            return this;
        }

        public AlertDialog show() {
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.show();
            return dialog;
        }

        private static void click(DialogInterface dialog, int which, View.OnClickListener listener) {
            if (listener != null) {
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        }
    }
}
