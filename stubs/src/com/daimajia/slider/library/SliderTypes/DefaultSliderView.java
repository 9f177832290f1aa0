// Stands in for the daimajia slider's com.daimajia.slider.library.SliderTypes.DefaultSliderView
// (the served 1.1.5 lacks preset indicators the app uses).
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A slide that is just its image.
 */
public class DefaultSliderView extends BaseSliderView {

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView image = new ImageView(mContext);
        showImage(image);
        return image;
    }
}
