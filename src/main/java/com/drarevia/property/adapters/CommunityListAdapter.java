/*
 * Lists communities with a photo, name and bound count, and places a section heading above the
 * first row of each communityprefix group, so a sidebar can jump to a group through
 * SectionIndexer. A row shows its heading only when it is the first index whose prefix equals its
 * own. For that reason, rows that share a prefix must sit together for each group to show exactly
 * one heading. View lookups go through AdapterBase's obtainViewFromViewHolder, with no holder
 * class here.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.entities.CommunityResponseEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.widgets.sidebar.SectionIndexer;

import java.util.List;

public class CommunityListAdapter extends AdapterBase<CommunityResponseEntity.CommunityEntity> implements SectionIndexer {

    int height;
    int width;

    public CommunityListAdapter(List<CommunityResponseEntity.CommunityEntity> propertys, Context context) {
        super(propertys, context);
        // The photo size is fixed once at 60dp high by 90dp wide and converted to pixels for this
        // context, then passed to every displayCommunityAlbumFromCDN call.
        height = CommonUtils.dip2px(context, 60);
        width = CommonUtils.dip2px(context, 90);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.row_community_child, parent, false);
        }
        ImageView ivProfile = (ImageView) obtainViewFromViewHolder(view, R.id.community_profile_iv);
        TextView tvName = (TextView) obtainViewFromViewHolder(view, R.id.community_name_tv);
        TextView tvPropNum = (TextView) obtainViewFromViewHolder(view, R.id.community_prop_num_tv);

        TextView tvSection = (TextView) obtainViewFromViewHolder(view, R.id.section_tv);
        String section = getSectionForPosition(position);
        // Example: prefixes A, A, B give headings on rows 0 and 2 only, because
        // getPositionForSection returns 0 for A and 2 for B.
        if (position == getPositionForSection(section)) {
            tvSection.setVisibility(View.VISIBLE);
            tvSection.setText(section);
        } else {
            tvSection.setVisibility(View.GONE);
        }

        CommunityResponseEntity.CommunityEntity entity = getItem(position);
        tvName.setText(entity.getCommunityname());
        AlbumDisplayUtils.displayCommunityAlbumFromCDN(ivProfile, entity.getCommunityphoto(), height, width);
        if (!TextUtils.isEmpty(entity.getBoundcount())) {//已绑定数量
            tvPropNum.setText("绑定数:".concat(entity.getBoundcount()));
        } else {
            // Set to empty explicitly so a recycled row does not keep the previous community's
            // count.
            tvPropNum.setText("");
        }
        return view;
    }

    @Override
    public int getPositionForSection(String str) {
        // Linear scan from the top on every call, so each row's heading check costs up to one pass
        // over the list. The result -1 means no row has that prefix.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getDataList().get(i).getCommunityprefix();
            if (sortStr.equals(str)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getSectionForPosition(int position) {
        return getDataList().get(position).getCommunityprefix();
    }

    public static String valueOrDefault(String value, String valueDefault) {
        // TextUtils.isEmpty is true for both null and "", so either one yields the default.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return valueDefault;
    }


    @Override
    public Object[] getSections() {
        return null;
    }
}
