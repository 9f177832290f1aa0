/*
 * Shows community notices in a sticky-header list split into two groups. Notices whose isinvalid
 * flag is "N" fall under the latest heading, which also shows its new marker; all others fall
 * under the history heading. getHeaderId assigns 0 or 1 per row, and both getHeaderView and the
 * sticky-header list rely on it. Rows with the same id must therefore be contiguous, with latest
 * notices first, for each heading to appear once. Rows and headers each recycle through their own
 * holder class stored in the view tag.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarevia.property.R;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.CommunityNoticeEntity;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CommunityNoticeAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private LayoutInflater mInflater;
    private List<CommunityNoticeEntity> list = new ArrayList<CommunityNoticeEntity>();
    private Context mct;

    public CommunityNoticeAdapter(Context context, List<CommunityNoticeEntity> list) {
        mct = context;
        // The caller's list is kept by reference, so later changes to it show after
        // notifyDataSetChanged.
        this.list = list;
        mInflater = LayoutInflater.from(mct);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CommunityNoticeEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.community_notice_item2, null);

            holder.title = (TextView) convertView.findViewById(R.id.community_notice_title);
            holder.photo = (ImageView) convertView.findViewById(R.id.community_notice_photo);
            holder.summary = (TextView) convertView.findViewById(R.id.community_notice_text);
            holder.time = (TextView) convertView.findViewById(R.id.time_text);
            holder.comm_name = (TextView) convertView.findViewById(R.id.comm_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommunityNoticeEntity entity = getItem(position);
        holder.title.setText(entity.getNtitle());
        holder.summary.setText(entity.getNsummary());

        holder.time.setText(entity.getNdate());
        holder.comm_name.setText(entity.getCommunityname());
        // An empty or null photo path gets the default banner. Setting it explicitly also replaces
        // a picture left in a recycled row.
        if (TextUtils.isEmpty(entity.getNphoto())) {
            holder.photo.setImageResource(R.drawable.default_banner_image);
        } else {
            // The notice's photo value is appended as is to API.API_OSS_BASE_URL to form the image
            // URL.
            ImageLoader.getInstance()
                    .displayImage(API.API_OSS_BASE_URL + entity.getNphoto(), holder.photo);
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.community_notice_item1, null);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.textNew = (TextView) convertView.findViewById(R.id.text_new);

            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();

        }
        // 有效公告归入“最新公告”，其余归入“历史公告”
        if (getHeaderId(position) == 0) {
            holder.textNew.setVisibility(View.VISIBLE);
            holder.text.setText("最新公告");
        } else {
            holder.textNew.setVisibility(View.GONE);
            holder.text.setText("历史公告");
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        CommunityNoticeEntity entity = getItem(position);
        return entity.getIsinvalid().equals("N") ? 0 : 1;
    }

    private class HeaderViewHolder {
        private TextView text;
        private TextView textNew;
    }

    private class ViewHolder {
        private TextView title;
        private ImageView photo;
        private TextView summary;
        private TextView time;
        private TextView comm_name;
    }

}
