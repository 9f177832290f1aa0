// Stands in for the daimajia slider's com.daimajia.slider.library.SliderLayout (the served 1.1.5
// lacks the preset indicators ZhiYe_Center_Bottom and Small_Center_Bottom that the app uses).
package com.daimajia.slider.library;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Image slider: the added slides in a ViewPager, turned every duration while auto-cycling, with a
 * row of dots at the bottom.
 */
public class SliderLayout extends FrameLayout {

    private final ViewPager pager;
    private final PagerIndicator indicator;
    private final List<BaseSliderView> sliders = new ArrayList<>();
    private long duration = 4000;
    private boolean cycling;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (sliders.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % sliders.size());
            }
            postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sliders.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = sliders.get(position).getView();
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages are made again whenever the slides change.
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setPages(sliders.size(), position);
            }
        });
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new PagerIndicator(context);
        setPresetIndicator(PresetIndicators.ZhiYe_Center_Bottom);
        addView(indicator);
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        pager.getAdapter().notifyDataSetChanged();
        indicator.setPages(sliders.size(), pager.getCurrentItem());
    }

    public void removeAllSliders() {
        sliders.clear();
        pager.getAdapter().notifyDataSetChanged();
        indicator.setPages(0, 0);
    }

    /** How the pages move: Default slides them sideways. */
    public void setPresetTransformer(Transformer transformer) {
        // The transformer argument is ignored in this stub, and the pager is left with no
        // transformer, so pages always slide sideways; the library's SliderLayout applies the
        // chosen preset's page animation instead.
        pager.setPageTransformer(false, null);
    }

    /**
     * Where and how big the dots are: both presets put them at the bottom centre, Small with
     * smaller dots.
     */
    public void setPresetIndicator(PresetIndicators preset) {
        float density = getResources().getDisplayMetrics().density;
        indicator.setDotSize((int) ((preset == PresetIndicators.Small_Center_Bottom ? 5 : 7) * density));
        int margin = (int) (8 * density);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.setMargins(margin, margin, margin, margin);
        indicator.setLayoutParams(lp);
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        indicator.setVisibility(visibility == PagerIndicator.IndicatorVisibility.Visible ? VISIBLE : INVISIBLE);
    }

    public PagerIndicator getPagerIndicator() {
        return indicator;
    }

    /** Milliseconds each slide stays while auto-cycling. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void startAutoCycle() {
        cycling = true;
        removeCallbacks(turnPage);
        postDelayed(turnPage, duration);
    }

    public void stopAutoCycle() {
        cycling = false;
        removeCallbacks(turnPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            removeCallbacks(turnPage);
            postDelayed(turnPage, duration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    public enum Transformer {
        Default
    }

    public enum PresetIndicators {
        /** Bottom centre, regular dots. */
        ZhiYe_Center_Bottom,
        /** Bottom centre, small dots. */
        Small_Center_Bottom
    }
}
