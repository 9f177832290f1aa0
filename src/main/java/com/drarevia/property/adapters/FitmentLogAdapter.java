/*
 * Fills inspection and decoration log rows with a name, time and content, plus an icon, a status
 * label and a photo grid chosen by the entry's type. newView inflates a row and stores its holder
 * in the view's tag. bindView reads the holder back from that tag, so it expects views built by
 * newView. The photo grid gets a fresh adapter on every bind. Type "0" hides the status label,
 * value text and grid, while type "1" shows the status label and grid and colors the label from
 * the status.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.entities.FitmentLogEntity;
import com.drarevia.property.views.NoScrollGridView;

public class FitmentLogAdapter extends ListBindAbleAdapter<FitmentLogEntity.ListBean> {
    private View mView;
    private ViewHolder viewHolder;
    private Context context;

    public FitmentLogAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        // The holder is stored in the tag here so bindView can skip the child view lookups.
        mView = inflater.inflate(R.layout.row_fitment_log_list_item, container, false);
        viewHolder = new ViewHolder(mView);
        mView.setTag(viewHolder);
        return mView;
    }

    @Override
    public void bindView(FitmentLogEntity.ListBean listBean, int position, View view) {
        // A view that did not come from newView has no holder tag, and the later field accesses
        // would then throw.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // A new grid adapter is built for every bind, so a reused row shows this entry's photos.
        // It is set even for type "0", where the grid is hidden.
        FitmentDisPlayImageAdapter fitmentDisPlayImageAdapter = new FitmentDisPlayImageAdapter(getContext(), listBean.getPhotos());
        viewHolder.albumGv.setAdapter(fitmentDisPlayImageAdapter);
        // A null type throws NullPointerException in this String switch. A type other than "0" or
        // "1" changes no visibility or icon, so the row keeps the state of its last use.
        switch (listBean.getType()) {
            case "0":
                viewHolder.fitmentTypeTv.setVisibility(View.GONE);
                viewHolder.fitmentValueTv.setVisibility(View.GONE);
                viewHolder.albumGv.setVisibility(View.GONE);
                viewHolder.fitmentAddAvatarTv.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_fitment_decoration));
                break;
            case "1":
                viewHolder.fitmentTypeTv.setVisibility(View.VISIBLE);
                viewHolder.fitmentValueTv.setVisibility(View.GONE);
                viewHolder.albumGv.setVisibility(View.VISIBLE);
                viewHolder.fitmentAddAvatarTv.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_fitment_inspection));
                // Status is read only for inspection rows. "0" gives the red label and "1" the
                // green one, while any other value leaves the label's earlier text and color.
                switch (listBean.getStatus()) {
                    case "0":
                        viewHolder.fitmentTypeTv.setTextColor(getContext().getResources().getColor(R.color.red_E24E53));
                        viewHolder.fitmentTypeTv.setText("异常");
                        break;
                    case "1":
                        viewHolder.fitmentTypeTv.setTextColor(getContext().getResources().getColor(R.color.green_24C77F));
                        viewHolder.fitmentTypeTv.setText("正常");
                        break;
                }
                break;
        }
        // These fields are set after the switch, so they apply to every type.
        viewHolder.fitmentNameTv.setText(listBean.getName());
        viewHolder.fitmentTimeTv.setText(listBean.getTime());
        viewHolder.fitmentContentTv.setText(listBean.getContent());
    }


    /**
     * Holds the log row's child views, found once when newView builds the row.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView fitmentAddAvatarTv;
        public TextView fitmentNameTv;
        public TextView fitmentValueTv;
        public TextView fitmentTypeTv;
        public TextView fitmentTimeTv;
        public TextView fitmentContentTv;
        public NoScrollGridView albumGv;
        public LinearLayout listItemLayout;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.fitmentAddAvatarTv = (ImageView) rootView.findViewById(R.id.fitment_add_avatar_tv);
            this.fitmentNameTv = (TextView) rootView.findViewById(R.id.fitment_name_tv);
            this.fitmentValueTv = (TextView) rootView.findViewById(R.id.fitment_value_tv);
            this.fitmentTypeTv = (TextView) rootView.findViewById(R.id.fitment_type_tv);
            this.fitmentTimeTv = (TextView) rootView.findViewById(R.id.fitment_time_tv);
            this.fitmentContentTv = (TextView) rootView.findViewById(R.id.fitment_content_tv);
            this.albumGv = (NoScrollGridView) rootView.findViewById(R.id.album_gv);
            this.listItemLayout = (LinearLayout) rootView.findViewById(R.id.list_item_layout);
        }
    }
}
