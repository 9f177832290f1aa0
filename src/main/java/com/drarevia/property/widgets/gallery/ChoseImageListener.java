/*
 * Callback contract reporting that an ImageBean was selected or deselected; both methods return a
 * boolean.
 */
package com.drarevia.property.widgets.gallery;

public interface ChoseImageListener {

    /**
     * 选中图片
     *
     * @return 返回true表示受理，否则表示不受理，界面不会发生视觉变化
     */
    boolean onSelected(ImageBean bean);

    /**
     * 取消选中
     */
    boolean onCancelSelect(ImageBean bean);
}
