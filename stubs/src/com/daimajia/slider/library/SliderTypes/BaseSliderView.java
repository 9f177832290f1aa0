// Stands in for the daimajia slider's com.daimajia.slider.library.SliderTypes.BaseSliderView
// (the served 1.1.5 lacks preset indicators the app uses).
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * One slide of a SliderLayout: an image from a URL or a resource, with placeholder and error
 * images, a scale type, a click listener and a bundle for the caller's data.
 */
public abstract class BaseSliderView {

    protected final Context mContext;
    private String url;
    private int res;
    private int emptyRes;
    private int errorRes;
    private ScaleType scaleType = ScaleType.Fit;
    private OnSliderClickListener onSliderClickListener;
    private Bundle bundle;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView image(int res) {
        this.res = res;
        return this;
    }

    /** Shown while the image loads. */
    public BaseSliderView empty(int res) {
        emptyRes = res;
        return this;
    }

    /** Shown when the image cannot be loaded. */
    public BaseSliderView error(int res) {
        errorRes = res;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        onSliderClickListener = listener;
        return this;
    }

    public BaseSliderView bundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * A new view of this slide, for the slider's page.
     */
    public abstract View getView();

    /** Loads the slide's image into target and makes a tap on it call the click listener. */
    void showImage(ImageView target) {
        target.setScaleType(scaleType == ScaleType.CenterCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_XY);
        if (url != null) {
            RequestCreator request = Picasso.with(mContext).load(url);
            if (emptyRes != 0) {
                request.placeholder(emptyRes);
            }
            if (errorRes != 0) {
                request.error(errorRes);
            }
            request.into(target);
        } else if (res != 0) {
            target.setImageResource(res);
        }
        target.setOnClickListener(v -> {
            if (onSliderClickListener != null) {
                onSliderClickListener.onSliderClick(this);
            }
        });
    }

    public enum ScaleType {
        CenterCrop,
        /** Stretched to fill the slide. */
        Fit
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }
}
