// Stands in for Android-PickerView 4.x's com.bigkoo.pickerview.view.OptionsPickerView
// (no registry serves that library).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * A one-column choice list (a NumberPicker) in a dialog, made by OptionsPickerBuilder.
 */
public class OptionsPickerView {

    private final Dialog dialog;
    private final NumberPicker picker;
    private final OnOptionsSelectListener listener;
    private List<?> items = Collections.emptyList();

    public OptionsPickerView(Dialog dialog, NumberPicker picker, OnOptionsSelectListener listener) {
        this.dialog = dialog;
        this.picker = picker;
        this.listener = listener;
    }

    /**
     * The choices: IPickerViewData items show their getPickerViewText(), others their
     * toString(). The first one is selected.
     */
    public void setPicker(List<?> items) {
        this.items = items == null ? Collections.<Object>emptyList() : items;
        String[] texts = new String[this.items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = this.items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, texts.length - 1));
        if (texts.length > 0) {
            picker.setDisplayedValues(texts);
        }
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }

    /**
     * Tells the listener the selected row (nothing when there are no choices).
     */
    public void returnData() {
        if (listener != null && !items.isEmpty()) {
            listener.onOptionsSelect(picker.getValue(), 0, 0, picker);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
