/*
 * Shows past flash-sale activities in a flat list. Each row shows the title, the activity time and
 * thumbnails of the first one to three products. Rows reuse their views through a holder kept in
 * the view's tag.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.entities.KillHistoryListResponseEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;

import java.util.List;

/**
 * 往期秒杀活动
 */
public class KillHistoryAdapter extends BaseAdapter {

    /**
     * Must be non-null, since `getCount` reads its size directly.
     */
    private List<KillHistoryListResponseEntity.ActivityEntity> data;
    private Context mContext;

    public KillHistoryAdapter(Context context, List<KillHistoryListResponseEntity.ActivityEntity> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        // Views are looked up only once, when a row is inflated; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_kill_history, parent, false);
            hold.initView(convertView);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        hold.bindData(data.get(position));
        return convertView;
    }

    private class ViewHold {

        TextView nameTv;
        TextView dateTv;
        ImageView photo1;
        ImageView photo2;
        ImageView photo3;

        void initView(View view) {
            nameTv = (TextView) view.findViewById(R.id.title);
            dateTv = (TextView) view.findViewById(R.id.date);
            photo1 = (ImageView) view.findViewById(R.id.imageView1);
            photo2 = (ImageView) view.findViewById(R.id.imageView2);
            photo3 = (ImageView) view.findViewById(R.id.imageView3);
        }

        /**
         * A null activity binds nothing, so a recycled row keeps what it last showed.
         */
        void bindData(KillHistoryListResponseEntity.ActivityEntity activity) {
            if (activity != null) {
                nameTv.setText(activity.getTitle());
                dateTv.setText(activity.getActivitytime());
                // The product list must be non-null. The cases below are picked by its size, and
                // each sets all three slots' visibility so that a recycled row drops thumbnails it
                // no longer needs.
                if (!activity.getProductlist().isEmpty()) {
                    if (activity.getProductlist().size() == 1) {
                        photo1.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the unused slots' space in the row
                        // layout.
                        photo2.setVisibility(View.INVISIBLE);
                        photo3.setVisibility(View.INVISIBLE);
                        AlbumDisplayUtils.displayCircleAlbumFromCDN(photo1, activity.getProductlist().get(0).getPic(), 75);
                    }
                    if (activity.getProductlist().size() == 2) {
                        photo1.setVisibility(View.VISIBLE);
                        photo2.setVisibility(View.VISIBLE);
                        photo3.setVisibility(View.INVISIBLE);
                        AlbumDisplayUtils.displayCircleAlbumFromCDN(photo1, activity.getProductlist().get(0).getPic(), 75);
                        AlbumDisplayUtils.displayCircleAlbumFromCDN(photo2, activity.getProductlist().get(1).getPic(), 75);
                    }
                    // Lists longer than three show only the first three products; for example,
                    // five products fill all three slots from items 0, 1 and 2.
                    if (activity.getProductlist().size() >= 3) {
                        photo1.setVisibility(View.VISIBLE);
                        photo2.setVisibility(View.VISIBLE);
                        photo3.setVisibility(View.VISIBLE);
                        AlbumDisplayUtils.displayCircleAlbumFromCDN(photo1, activity.getProductlist().get(0).getPic(), 75);
                        AlbumDisplayUtils.displayCircleAlbumFromCDN(photo2, activity.getProductlist().get(1).getPic(), 75);
                        AlbumDisplayUtils.displayCircleAlbumFromCDN(photo3, activity.getProductlist().get(2).getPic(), 75);
                    }
                } else {
                    // An empty list hides all three slots.
                    photo1.setVisibility(View.INVISIBLE);
                    photo2.setVisibility(View.INVISIBLE);
                    photo3.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
