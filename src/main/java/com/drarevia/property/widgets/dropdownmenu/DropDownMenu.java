/*
 * Builds a vertical filter bar. It has a row of equal-width tab labels, a divider, and a frame
 * that stacks the caller's content, a dimming mask and a panel holding one popup view per tab.
 * Tapping a tab highlights it, shows only its popup and shows the mask. Tapping the same tab
 * again, or the mask, calls closeMenu. currentTab is the one piece of state tying the tabs, popups
 * and mask together. setDropDownMenu must be called before the tabs do anything, and it can be
 * called again to rebuild everything.
 */
package com.drarevia.property.widgets.dropdownmenu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevia.property.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选菜单：顶部一排标签，点击标签在内容上方展开对应的菜单视图（下面盖一层半透明遮罩），
 * 再次点击标签或点击遮罩收起
 */
public class DropDownMenu extends LinearLayout {

    /**
     * tabs mirrors this row's children in the same order, so one index addresses both.
     */
    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    /**
     * Child i belongs to tab i, so popups must be supplied in tab order.
     */
    private final FrameLayout popupMenuViews;
    /**
     * This view only becomes a child of containerView inside setDropDownMenu.
     */
    private final View maskView;
    private final List<TextView> tabs = new ArrayList<>();
    /** 当前展开的标签，-1 表示收起 */
    private int currentTab = -1;

    private final int selectedColor;
    private final int normalColor;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selectedColor = getResources().getColor(R.color.theme_color);
        normalColor = getResources().getColor(R.color.gray_333333);

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(getResources().getColor(R.color.white));
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(getResources().getColor(R.color.gray));
        // Math.max keeps the divider at least one pixel tall even if one dp rounds down to zero.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(1))));

        containerView = new FrameLayout(context);
        // Height 0 with weight 1 lets the container take all the height left below the tabs and
        // the divider.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        maskView = new View(context);
        maskView.setBackgroundColor(getResources().getColor(R.color.transparent_alpha_50));
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(v -> closeMenu());

        popupMenuViews = new FrameLayout(context);
        popupMenuViews.setBackgroundColor(getResources().getColor(R.color.white));
        popupMenuViews.setVisibility(GONE);
    }

    /**
     * 设置标签、各标签的菜单视图和内容视图
     *
     * @param tabTexts     标签文字
     * @param popupViews   与标签一一对应的菜单视图
     * @param contentView  菜单下面的内容
     * @param firstTabText 第一个标签显示的文字
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView, String firstTabText) {
        // Closing first resets currentTab, so a rebuild never leaves an index pointing at a
        // removed tab. Clearing containerView also removes the mask and popup panel, which are
        // added back below.
        closeMenu();
        tabMenuView.removeAllViews();
        tabs.clear();
        containerView.removeAllViews();
        popupMenuViews.removeAllViews();

        for (int i = 0; i < tabTexts.size(); i++) {
            // A non-null firstTabText replaces only the label of tab 0. For example, texts [A, B]
            // with firstTabText X give tabs X and B.
            addTab(i == 0 && firstTabText != null ? firstTabText : tabTexts.get(i), i);
        }
        // A view can have only one parent, so the content and popups are first removed from any
        // previous parent.
        detach(contentView);
        containerView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Later children draw on top, so the order is content at the bottom, the mask over it, and
        // the popup panel highest, wrapping its height.
        containerView.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (View popup : popupViews) {
            detach(popup);
            // Every popup starts hidden, and switchMenu shows only the one matching the tapped
            // tab.
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void addTab(String text, int index) {
        TextView tab = new TextView(getContext());
        tab.setSingleLine(true);
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(normalColor);
        tab.setText(text);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        tab.setCompoundDrawablePadding(dp(4));
        tab.setPadding(dp(8), dp(12), dp(8), dp(12));
        // Each listener captures its own index, so a tab always opens the popup at the same
        // position.
        tab.setOnClickListener(v -> switchMenu(index));
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tabs.add(tab);
    }

    private void switchMenu(int index) {
        // Tapping the open tab again acts as a toggle and closes the menu.
        if (currentTab == index) {
            closeMenu();
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == index ? selectedColor : normalColor);
            // A tab without a matching popup is still highlighted, but only the mask and an empty
            // panel appear.
            if (i < popupMenuViews.getChildCount()) {
                popupMenuViews.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
            }
        }
        currentTab = index;
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
    }

    /**
     * 收起菜单
     */
    public void closeMenu() {
        // Only a valid open tab is returned to the normal color. With nothing open, this call just
        // hides the panel and the mask.
        if (currentTab != -1 && currentTab < tabs.size()) {
            tabs.get(currentTab).setTextColor(normalColor);
        }
        currentTab = -1;
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
    }

    /**
     * 菜单是否展开
     */
    public boolean isShowing() {
        return currentTab != -1;
    }

    /**
     * 设置当前展开的标签的文字
     */
    public void setTabText(String text) {
        // Only the open tab's label changes, so call this before closeMenu clears currentTab.
        // While the menu is closed, it does nothing.
        if (currentTab != -1 && currentTab < tabs.size()) {
            tabs.get(currentTab).setText(text);
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel. At density 2.75, dp(4) is 4 × 2.75 + 0.5 = 11.5, which
        // truncates to 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
