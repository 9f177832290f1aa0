/*
 * Single-method callback that receives the integer position of a selected item.
 */
package com.drarevia.property.widgets.loopview;

public interface LoopScrollListener {
    void onItemSelect(int position);
}
