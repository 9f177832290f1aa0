/*
 * Turns the community list response into plain names, in server order, for the drop-down list this
 * class extends.
 */
package com.drarevia.property.adapters;

import android.content.Context;

import com.drarevia.property.entities.CommunityListResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 租售筛选的社区列表：按服务器返回的顺序列出社区名称
 */
public class GirdDropDownAdapter extends ListDropDownAdapter {

    public GirdDropDownAdapter(Context context, CommunityListResponseEntity communities) {
        super(context, names(communities));
    }

    /**
     * Static because it runs inside the super call, before this instance is usable.
     */
    private static List<String> names(CommunityListResponseEntity communities) {
        List<String> names = new ArrayList<>();
        for (CommunityListResponseEntity.ListBean community : communities.getList()) {
            names.add(community.getCommunityname());
        }
        return names;
    }
}
