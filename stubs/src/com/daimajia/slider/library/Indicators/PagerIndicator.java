// Stands in for the daimajia slider's com.daimajia.slider.library.Indicators.PagerIndicator
// (the served 1.1.5 lacks preset indicators the app uses).
package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per slide, the current slide's dot in the selected colour.
 */
public class PagerIndicator extends LinearLayout {

    private int selectedColor = Color.WHITE;
    private int unselectedColor = 0x88FFFFFF;
    private int dotSize;
    private int count;
    private int current;

    public PagerIndicator(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        dotSize = (int) (7 * context.getResources().getDisplayMetrics().density);
    }

    public void setDefaultIndicatorColor(int selectedColor, int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        showDots();
    }

    /** The dots' diameter in pixels. */
    public void setDotSize(int dotSize) {
        this.dotSize = dotSize;
        showDots();
    }

    /** Shows count dots with the one at current selected. */
    public void setPages(int count, int current) {
        this.count = count;
        this.current = current;
        showDots();
    }

    private void showDots() {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? selectedColor : unselectedColor);
            View dot = new View(getContext());
            dot.setBackground(shape);
            LayoutParams lp = new LayoutParams(dotSize, dotSize);
            lp.setMargins(dotSize / 2, 0, dotSize / 2, 0);
            addView(dot, lp);
        }
    }

    public enum IndicatorVisibility {
        Visible,
        Invisible
    }
}
