// Stands in for Android-PickerView 4.x's com.bigkoo.pickerview.view.TimePickerView
// (no registry serves that library).
package com.bigkoo.pickerview.view;

import android.app.Dialog;

/**
 * The date/time picker dialog made by TimePickerBuilder; its buttons report and close it.
 */
public class TimePickerView {

    private final Dialog dialog;

    public TimePickerView(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }
}
