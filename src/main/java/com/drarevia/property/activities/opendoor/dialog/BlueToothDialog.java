/*
 * A Bluetooth notice dialog in the AppTheme_Dialogstyle theme that shows the bluetooth_dialog
 * layout and closes when its confirm view is tapped. Its views are looked up in onCreate, so they
 * exist only once the dialog has been shown.
 */
package com.drarevia.property.activities.opendoor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.drarevia.property.R;

public class  BlueToothDialog extends Dialog {
    private TextView tvConfirm;

    public enum DialogType {
        withCancel,
        onlyConfirm
    }

    public BlueToothDialog(Context context) {
        super(context, R.style.AppTheme_Dialogstyle);
    }

    public BlueToothDialog(Context context, DialogType type) {
        super(context, R.style.AppTheme_Dialogstyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_dialog);
        initView();
        bindListener();
    }

    private void initView() {
        tvConfirm=(TextView)findViewById(R.id.tv_confirm);
    }

    private void bindListener() {
        // Dismissing is the only action, so confirming and closing have the same effect.
        tvConfirm.setOnClickListener(v -> dismiss());
    }
}
