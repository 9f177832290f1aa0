// Stands in for Android-PickerView 4.x's com.bigkoo.pickerview.listener.OnOptionsSelectListener
// (no registry serves that library).
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Told the chosen row of an options picker. This picker has one column, so options2 and
 * options3 are always 0.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
