/*
 * Builds a vertical title bar in code. It has a fixed-height row holding a left container, a
 * centred single-line title and a horizontal right container, then a shadow line under it. Title
 * colour, size, width, ellipsize mode and the shadow come from styled attributes, with resource
 * values as fallbacks. The left side holds one replaceable view whose click listener is kept in a
 * field, so a listener set once carries over to later left views. The right side accumulates views
 * until cleared. With an Activity context, the default left click finishes that Activity.
 */
package com.melnotia.xtlibs.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnotia.xtlibs.R;

/**
 * 标题栏：左侧返回（默认关闭所在的 Activity），居中标题，右侧按钮区，底部阴影线
 */
public class XTActionBar extends LinearLayout {

    private static final int BAR_HEIGHT_DP = 48;

    /**
     * Holds only the current left view. hideLeftView hides this container, and setLeftView shows
     * it again.
     */
    private FrameLayout mLeftContainer;
    private View mLeftView;
    /**
     * Applied to every view passed to setLeftView. It stays null when the context is not an
     * Activity and no listener was set.
     */
    private View.OnClickListener mLeftListener;
    private TextView mTitleTextView;
    private LinearLayout mRightContainer;
    private View mShadowLine;

    /**
     * Side padding given to left and right views that arrive with zero left and right padding.
     */
    private int mHorizontalPadding;

    public XTActionBar(Context context) {
        this(context, null);
    }

    public XTActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.xtActionBarStyle);
    }

    public XTActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.actionbar_bg_color_normal));
        mHorizontalPadding = getResources().getDimensionPixelSize(R.dimen.default_view_horizontal_padding);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTActionBar, defStyleAttr, 0);
        int titleColor = a.getColor(R.styleable.XTActionBar_xtTitleTextColor,
                getResources().getColor(R.color.default_title_text_color));
        int titleSize = a.getDimensionPixelSize(R.styleable.XTActionBar_xtTitleTextSize,
                getResources().getDimensionPixelSize(R.dimen.default_title_text_size));
        int titleWidth = a.getDimensionPixelSize(R.styleable.XTActionBar_xtTitleTextWidth,
                getResources().getDimensionPixelSize(R.dimen.default_title_text_width));
        // Defaults to 3, which toTruncateAt maps to END like any value other than 0, 1, 2 and 4.
        int ellipsize = a.getInt(R.styleable.XTActionBar_android_ellipsize, 3);
        boolean enableShadow = a.getBoolean(R.styleable.XTActionBar_enable_shadow_line,
                getResources().getBoolean(R.bool.enable_shadow_line));
        Drawable shadowDrawable = a.getDrawable(R.styleable.XTActionBar_shadow_drawable);
        int shadowHeight = a.getDimensionPixelSize(R.styleable.XTActionBar_shadow_line_height,
                getResources().getDimensionPixelSize(R.dimen.default_shadow_line_height));
        // Every attribute is read into locals before recycle, since the TypedArray may not be used
        // afterwards.
        a.recycle();

        RelativeLayout bar = new RelativeLayout(context);
        // The row is child 0 of this layout and the shadow line child 1. Inside the row, the left
        // container, title and right container are children 0, 1 and 2 in the order added below.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(BAR_HEIGHT_DP)));

        mLeftContainer = new FrameLayout(context);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(mLeftContainer, leftParams);

        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(titleColor);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        mTitleTextView.setMaxWidth(titleWidth);
        mTitleTextView.setSingleLine(true);
        mTitleTextView.setGravity(Gravity.CENTER);
        mTitleTextView.setEllipsize(toTruncateAt(ellipsize));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Centred in the whole row regardless of the side views' widths, with its width capped by
        // setMaxWidth above.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(mTitleTextView, titleParams);

        mRightContainer = new LinearLayout(context);
        mRightContainer.setOrientation(HORIZONTAL);
        mRightContainer.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(mRightContainer, rightParams);

        mShadowLine = new View(context);
        // A styled drawable takes precedence; otherwise the line is a flat default colour at the
        // styled or default height.
        if (shadowDrawable != null) {
            mShadowLine.setBackground(shadowDrawable);
        } else {
            mShadowLine.setBackgroundColor(getResources().getColor(R.color.default_shadow_line_color));
        }
        mShadowLine.setVisibility(enableShadow ? VISIBLE : GONE);
        addView(mShadowLine, new LayoutParams(LayoutParams.MATCH_PARENT, shadowHeight));

        // The listener finishes getContext(), which is this same Activity. Any other context gets
        // no default, so the left view starts without a click action.
        if (context instanceof Activity) {
            mLeftListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) getContext()).finish();
                }
            };
        }
        // A blank ImageView gives mLeftView a value from the start, so setLeftImage and
        // setLeftOnClickListener always have a view to work on.
        setLeftView(new ImageView(context));
    }

    /**
     * Converts dp to pixels and truncates. For example, 48dp at density 1.5 gives 72 pixels.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Maps the android:ellipsize enum values: 0 none, 1 start, 2 middle, 4 marquee. The value 3
     * and anything unknown give END.
     */
    private static TextUtils.TruncateAt toTruncateAt(int ellipsize) {
        switch (ellipsize) {
            case 0:
                return null;
            case 1:
                return TextUtils.TruncateAt.START;
            case 2:
                return TextUtils.TruncateAt.MIDDLE;
            case 4:
                return TextUtils.TruncateAt.MARQUEE;
            default:
                return TextUtils.TruncateAt.END;
        }
    }

    /* ---------------- 标题 ---------------- */

    public void setTitleText(String title) {
        mTitleTextView.setText(title);
    }

    public void setTitleText(int resId) {
        mTitleTextView.setText(resId);
    }

    /**
     * @param size 字号（sp）
     */
    public void setTitleTextSize(int size) {
        // Takes sp, whereas the constructor sets the styled size in pixels.
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTitleTextOnClickListener(OnClickListener listener) {
        mTitleTextView.setOnClickListener(listener);
    }

    /**
     * 标题右侧显示下拉箭头，表示标题可点选
     */
    public void setTitleTextSelector() {
        // Sets the platform down arrow as the right drawable and clears any left, top or bottom
        // compound drawable on the title.
        mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
    }

    /**
     * @param padding 标题与箭头的间距（dp）
     */
    public void setTitleDrawablePadding(int padding) {
        // The dp value is converted with the same truncating dp helper.
        mTitleTextView.setCompoundDrawablePadding(dp(padding));
    }

    /* ---------------- 左侧 ---------------- */

    public View getLeftView() {
        return mLeftView;
    }

    /**
     * 替换左侧视图，当前的左侧点击事件（默认关闭 Activity）作用于新视图
     */
    public void setLeftView(View view) {
        // Removing first keeps the container at one child, however often the left view is
        // replaced.
        mLeftContainer.removeAllViews();
        mLeftView = view;
        // Padding the caller set on either side is kept. Only views with no horizontal padding get
        // the default.
        if (view.getPaddingLeft() == 0 && view.getPaddingRight() == 0) {
            view.setPadding(mHorizontalPadding, 0, mHorizontalPadding, 0);
        }
        // Image left views are centred unscaled on the shared button background. Other view types
        // keep their own look.
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
            view.setBackgroundResource(R.drawable.xt_actionbar_btn_bg);
        }
        // Replaces any listener the view already had, with null when no listener is held.
        view.setOnClickListener(mLeftListener);
        mLeftContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        // Undoes an earlier hideLeftView.
        mLeftContainer.setVisibility(VISIBLE);
    }

    public void setLeftImage(int resId) {
        // An existing ImageView keeps its listener, padding and background. Anything else is
        // replaced through setLeftView, which applies the held listener.
        if (mLeftView instanceof ImageView) {
            ((ImageView) mLeftView).setImageResource(resId);
        } else {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(resId);
            setLeftView(imageView);
        }
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        // Stored as well as applied, so later setLeftView and setLeftImage calls pass it to the
        // new view.
        mLeftListener = listener;
        mLeftView.setOnClickListener(listener);
    }

    public void hideLeftView() {
        mLeftContainer.setVisibility(GONE);
    }

    /* ---------------- 右侧 ---------------- */

    public void addRightView(View view, OnClickListener listener) {
        if (view.getPaddingLeft() == 0 && view.getPaddingRight() == 0) {
            view.setPadding(mHorizontalPadding, 0, mHorizontalPadding, 0);
        }
        if (view instanceof TextView) {
            ((TextView) view).setGravity(Gravity.CENTER);
        }
        // A null listener leaves whatever listener the view already has.
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        // Appended at the end, so right views appear left to right in the order they were added.
        mRightContainer.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addRightButtonWithText(String text, OnClickListener listener) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.default_title_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setBackgroundResource(R.drawable.xt_actionbar_btn_bg);
        addRightView(textView, listener);
    }

    /**
     * 右侧依次添加图片按钮，第 i 个按钮使用第 i 个点击事件
     */
    public void addRightImageViews(int[] resIds, OnClickListener... listeners) {
        for (int i = 0; i < resIds.length; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(resIds[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setBackgroundResource(R.drawable.xt_actionbar_btn_bg);
            // Listeners pair with ids by index. With three ids and one listener, the second and
            // third buttons get no listener.
            addRightView(imageView, listeners != null && i < listeners.length ? listeners[i] : null);
        }
    }

    /**
     * 清空右侧后放入给定的图片按钮
     */
    public void replaceRightView(ImageView view, OnClickListener listener) {
        // Removes every right view, including text buttons, before adding this one.
        clearRightView();
        view.setScaleType(ImageView.ScaleType.CENTER);
        addRightView(view, listener);
    }

    public void clearRightView() {
        mRightContainer.removeAllViews();
    }
}
