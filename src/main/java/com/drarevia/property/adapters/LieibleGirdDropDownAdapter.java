/*
 * Adds nothing to ListDropDownAdapter: it fills the list once from the given strings and marks the
 * first row as chosen.
 */
package com.drarevia.property.adapters;

import android.content.Context;

import java.util.List;

/**
 * 闲置市场的社区筛选列表：与 {@link ListDropDownAdapter} 相同的单选列表
 */
public class LieibleGirdDropDownAdapter extends ListDropDownAdapter {

    public LieibleGirdDropDownAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
