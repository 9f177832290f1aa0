/*
 * Shows the post types as rows of icon and label, over a list of tag entities given by the caller.
 * getView inflates or reuses a row through a view holder. It then loads the tag icon from the OSS
 * base URL with a rounded default image and colours the label by the entity's string select flag.
 * getList returns that same list, so changes made through it appear on the next refresh.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.drarevia.property.R;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.CircleTagResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表帖子/设置选择帖子类型
 */
public class PostTypeAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with its argument. getCount returns 0 when the list is null.
     */
    private List<CircleTagResponseEntity.CircleTagEntity> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;

    public PostTypeAdapter(Context context, List<CircleTagResponseEntity.CircleTagEntity> list) {
        this.mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_circle_image)
                .showImageForEmptyUri(R.drawable.default_circle_image)
                .showImageOnFail(R.drawable.default_circle_image)
                .displayer(new RoundedBitmapDisplayer(2)).cacheInMemory(true).
                cacheOnDisk(true).build();
    }

    public List<CircleTagResponseEntity.CircleTagEntity> getList() {
        return list;
    }

    @Override
    public int getCount() {
        if (list != null)
            return list.size();
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewGroup = null;
        ViewHolder holder = null;
        // The holder is stored as the row's tag, so a reused convertView skips inflation and view
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            viewGroup = mInflater.inflate(R.layout.view_post_message_type_item, null);
            holder.mTypeImg = (ImageView) viewGroup.findViewById(R.id.type_img);
            holder.mTypeText = (TextView) viewGroup.findViewById(R.id.type_text);
            holder.selectitmeColor = (ImageView) viewGroup.findViewById(R.id.isselected);
            holder.mTypeLayout = (LinearLayout) viewGroup.findViewById(R.id.type_change_layout);
            viewGroup.setTag(holder);
        } else {
            viewGroup = convertView;
            holder = (ViewHolder) viewGroup.getTag();
        }
        holder.mTypeText.setText("");
        holder.mTypeText.setText(list.get(position).getValue());
        // The image path is the OSS base URL plus the entity's photo. The default circle image
        // shows while loading, for an empty URI, or on failure.
        ImageLoader.getInstance().displayImage(API.API_OSS_BASE_URL + list.get(position).getPhoto(),
                holder.mTypeImg, options);
        // Only the exact string "true" counts as selected; null, "false" or any other value gives
        // the grey label. Both colours are set explicitly, so a reused row never keeps an old
        // colour.
        if ("true".equals(list.get(position).getIsSelect())) {
            holder.mTypeText.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else {
            holder.mTypeText.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
        }

        return viewGroup;
    }

    class ViewHolder {
        ImageView mTypeImg;
        TextView mTypeText;
        ImageView selectitmeColor;
        LinearLayout mTypeLayout;

    }
}
