/*
 * Communities are listed with a letter header above the first row of each prefix group. getView
 * asks getSectionForPosition for the row's prefix and getPositionForSection for the first row with
 * that prefix, and shows the header only when that first row is the row being bound. Rows sharing
 * a prefix need to sit next to each other for each group to get a single header at its top.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.entities.CircleCommunityListEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.widgets.sidebar.SectionIndexer;

import java.util.List;

/**
 * 邻圈选择小区列表：按首字母分组，每组第一行显示字母标题。
 */
public class CircleCommunityListAdapter extends AdapterBase<CircleCommunityListEntity.CommunitysBean> implements SectionIndexer {

    private final int height;
    private final int width;

    public CircleCommunityListAdapter(List<CircleCommunityListEntity.CommunitysBean> communitys, Context context) {
        super(communitys, context);
        // Photo sizes are converted once from 60 and 90 dp to pixels and passed with every row's
        // image.
        height = CommonUtils.dip2px(context, 60);
        width = CommonUtils.dip2px(context, 90);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.row_community_child, parent, false);
        }
        ImageView photo = obtainViewFromViewHolder(view, R.id.community_profile_iv);
        TextView name = obtainViewFromViewHolder(view, R.id.community_name_tv);
        TextView section = obtainViewFromViewHolder(view, R.id.section_tv);

        String prefix = getSectionForPosition(position);
        if (position == getPositionForSection(prefix)) {
            section.setVisibility(View.VISIBLE);
            section.setText(prefix);
        } else {
            section.setVisibility(View.GONE);
        }

        CircleCommunityListEntity.CommunitysBean community = getItem(position);
        name.setText(community.getCommunityname());
        AlbumDisplayUtils.displayCommunityAlbumFromCDN(photo, community.getCommunityphoto(), height, width);
        return view;
    }

    /**
     * 首字母为 section 的第一行，没有时为 -1
     */
    @Override
    public int getPositionForSection(String section) {
        // A linear scan from the top, so each getView costs one pass over the list up to its
        // group's first row.
        for (int i = 0; i < getCount(); i++) {
            // A row with a null prefix gets -1 here, which equals no position, so its header stays
            // hidden.
            if (section != null && section.equals(getItem(i).getCommunityprefix())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getSectionForPosition(int position) {
        return getItem(position).getCommunityprefix();
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
