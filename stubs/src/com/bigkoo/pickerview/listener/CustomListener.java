// Stands in for Android-PickerView 4.x's com.bigkoo.pickerview.listener.CustomListener
// (no registry serves that library).
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Given the caller's own layout (set with setLayoutRes) once it is inflated, to wire its buttons.
 */
public interface CustomListener {
    void customLayout(View v);
}
