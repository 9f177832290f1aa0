// Stands in for Android-PickerView 4.x's com.bigkoo.pickerview.listener.OnTimeSelectListener
// (no registry serves that library).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Told the time chosen in a time picker; v is the confirm button.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
