/*
 * Lets a letter index bar map a section to a list position and back.
 */
package com.drarevia.property.widgets.sidebar;

/**
 * 按首字母分段的列表适配器：字母与列表位置互查，供 SideBar 跳转使用
 */
public interface SectionIndexer {

    /**
     * @return 首个属于该分段的位置，没有时为 -1
     */
    int getPositionForSection(String section);

    String getSectionForPosition(int position);

    Object[] getSections();
}
