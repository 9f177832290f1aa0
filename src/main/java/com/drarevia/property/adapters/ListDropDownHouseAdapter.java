/*
 * Turns the server's pattern list into a list of names for the single-choice drop-down, so a row's
 * position is also the index of its pattern in getList().
 */
package com.drarevia.property.adapters;

import android.content.Context;

import com.drarevia.property.entities.RentalPatterResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 租售筛选的户型列表：按服务器返回的顺序列出户型名称
 */
public class ListDropDownHouseAdapter extends ListDropDownAdapter {

    public ListDropDownHouseAdapter(Context context, RentalPatterResponseEntity patterns) {
        super(context, names(patterns));
    }

    /**
     * This method is static because it runs before the super constructor. Neither patterns nor its
     * list may be null.
     */
    private static List<String> names(RentalPatterResponseEntity patterns) {
        List<String> names = new ArrayList<>();
        for (RentalPatterResponseEntity.ListBean pattern : patterns.getList()) {
            names.add(pattern.getName());
        }
        return names;
    }
}
