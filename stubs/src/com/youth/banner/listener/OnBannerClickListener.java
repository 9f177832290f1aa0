// Stands in for Banner 1.x's com.youth.banner.listener.OnBannerClickListener
// (no registry serves the 1.x package).
package com.youth.banner.listener;

/**
 * A tap on a banner page; position counts from 1 (the first image is 1).
 */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
