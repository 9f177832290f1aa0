package com.melnotia.xtlibs;

public final class R {
    private R() {}
    public static final class attr {
        private attr() {}

        public static final int badgeDrawable = 0x7f04003e;

        public static final int enableTabIndicator = 0x7f0400d1;

        public static final int enable_shadow_line = 0x7f0400d2;

        public static final int shadow_drawable = 0x7f040233;

        public static final int shadow_line_height = 0x7f040234;
        public static final int tabIconDrawable = 0x7f0402b1;
        public static final int tabIndicatorDrawable = 0x7f0402b3;
        public static final int tabLabelText = 0x7f0402b5;
        public static final int tabLabelTextColor = 0x7f0402b6;
        public static final int tabLabelTextSize = 0x7f0402b7;

        public static final int xtActionBarStyle = 0x7f04033c;
        public static final int xtTabButtonStyle = 0x7f04033d;
        public static final int xtTitleTextColor = 0x7f04033e;
        public static final int xtTitleTextSize = 0x7f04033f;
        public static final int xtTitleTextWidth = 0x7f040340;

    }
    public static final class bool {
        private bool() {}
        public static final int enable_shadow_line = 0x7f050008;
    }
    public static final class color {
        private color() {}

        public static final int actionbar_bg_color_normal = 0x7f06001a;
        public static final int actionbar_bg_color_pressed = 0x7f06001b;

        public static final int default_badge_bg = 0x7f060066;

        public static final int default_shadow_line_color = 0x7f06006c;

        public static final int default_tab_indicator_bg = 0x7f06006d;
        public static final int default_tab_text_color = 0x7f06006e;
        public static final int default_title_text_color = 0x7f060072;

    }
    public static final class dimen {
        private dimen() {}

        public static final int default_shadow_line_height = 0x7f0700a3;
        public static final int default_tab_text_size = 0x7f0700a4;
        public static final int default_title_text_size = 0x7f0700ad;

        public static final int default_title_text_width = 0x7f0700ae;
        public static final int default_view_horizontal_padding = 0x7f0700af;

    }
    public static final class drawable {
        private drawable() {}
        public static final int xt_actionbar_btn_bg = 0x7f080436;
    }
    public static final class styleable {
        private styleable() {}
        public static final int[] XTActionBar = { 0x010100ab, 0x7f0400d2, 0x7f040233, 0x7f040234, 0x7f04033e, 0x7f04033f, 0x7f040340 };
        public static final int XTActionBar_android_ellipsize = 0;
        public static final int XTActionBar_enable_shadow_line = 1;

        public static final int XTActionBar_shadow_drawable = 2;
        public static final int XTActionBar_shadow_line_height = 3;
        public static final int XTActionBar_xtTitleTextColor = 4;
        public static final int XTActionBar_xtTitleTextSize = 5;
        public static final int XTActionBar_xtTitleTextWidth = 6;
        public static final int[] XTTabButton = { 0x7f04003e, 0x7f0400d1, 0x7f0402b1, 0x7f0402b3, 0x7f0402b5, 0x7f0402b6, 0x7f0402b7 };
        public static final int XTTabButton_badgeDrawable = 0;
        public static final int XTTabButton_enableTabIndicator = 1;
        public static final int XTTabButton_tabIconDrawable = 2;
        public static final int XTTabButton_tabIndicatorDrawable = 3;
        public static final int XTTabButton_tabLabelText = 4;
        public static final int XTTabButton_tabLabelTextColor = 5;
        public static final int XTTabButton_tabLabelTextSize = 6;
    }
}
