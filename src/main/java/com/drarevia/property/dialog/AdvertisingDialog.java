/*
 * Shows a dialog with one image, loaded from the banner photo of a MessageResponseEntity, and a
 * close icon, and reports taps on them to an optional OnAdClickListener. Neither tap dismisses the
 * dialog by itself, so the listener decides what happens next, including calling dismiss.
 */
package com.drarevia.property.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;

import com.drarevia.property.R;
import com.drarevia.property.entities.MessageResponseEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;

public class AdvertisingDialog extends Dialog {

    private ImageView ivAdImg;
    private ImageView ivClose;
    private OnAdClickListener listener;
    private MessageResponseEntity response;

    /**
     * This is the only constructor that sets response. onCreate reads response.getBannerphoto(),
     * so response must be non-null before the dialog is shown.
     */
    public AdvertisingDialog(Context context,MessageResponseEntity response) {
        this(context, R.style.MyAlertDialog);
        this.response=response;
    }

    public AdvertisingDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    protected AdvertisingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_advertising);
        ivAdImg = (ImageView) findViewById(R.id.iv_ad_img);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        AlbumDisplayUtils.displayRoundAlbumFromCDN(ivAdImg,response.getBannerphoto());
        // Taps are ignored while no listener is set.
        ivAdImg.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onClickIn();
            }
        });
        ivClose.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    /**
     * The listener can be set before or after show(), because the click handlers read the field
     * only when a tap happens.
     */
    public void setOnAdClickListener(OnAdClickListener listener) {
        this.listener = listener;
    }

    public interface OnAdClickListener {

        void onClickIn();

        void onCancel();
    }
}
