// Stands in for Banner 1.x's com.youth.banner.BannerConfig (no registry serves the 1.x package).
package com.youth.banner;

/**
 * Banner settings.
 */
public class BannerConfig {

    /** Banner style: a row of dots, the current page's dot filled. */
    public static final int CIRCLE_INDICATOR = 1;
}
