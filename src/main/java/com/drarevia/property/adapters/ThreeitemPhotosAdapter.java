/*
 * Grid adapter that shows circular photos loaded from the CDN, one cell per path string in imgs.
 * Each cell layout holds a big and a small image, and binding always shows the big one. The first
 * constructor also takes a count and a show flag, which drive a corner badge on the cell at
 * position 2.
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
import com.drarevia.property.R;
import com.drarevia.property.utils.AlbumDisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ThreeitemPhotosAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Replaced by the constructor argument, which may be null; getCount treats null as an empty
	 * list.
	 */
	private List<String> imgs = new ArrayList<String>();
	private LayoutInflater mLayoutInflater;
	/**
	 * Count written into the corner badge; only the first constructor sets it.
	 */
	private int size;
	/**
	 * Defaults to true; the first constructor overwrites it with its show argument.
	 */
	private boolean isShow = true;
    private int Ishttp;
    private DisplayImageOptions options;

	public ThreeitemPhotosAdapter(List<String> imgs,
								  LayoutInflater mLayoutInflater,Context mContext, int size, boolean show) {
		super();
		this.imgs = imgs;
		this.mLayoutInflater = mLayoutInflater;
		this.mContext = mContext;
		this.isShow=show;
		this.size = size;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_circle_image)
                .showImageForEmptyUri(R.drawable.default_circle_image)
                .showImageOnFail(R.drawable.default_circle_image)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
	}
    /**
     * Leaves size at 0 and isShow at true, and stores i in Ishttp.
     */
    public ThreeitemPhotosAdapter(List<String> imgs,
                                  LayoutInflater mLayoutInflater,Context mContext, String label, int i) {
        super();
        this.imgs = imgs;
        this.mLayoutInflater = mLayoutInflater;
        this.mContext = mContext;
        this.Ishttp=i;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_circle_image)
                .showImageForEmptyUri(R.drawable.default_circle_image)
                .showImageOnFail(R.drawable.default_circle_image)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
    }
    
	@Override
	public int getCount() {
		if (imgs == null) {
			return 0;
		}else{
			return imgs.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw path string at that position.
		return imgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String imgPath = imgs.get(position);
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			// Inflated with a null parent, so the inflater does not apply the root layout params
			// from the item layout.
			convertView = mLayoutInflater.inflate(
					R.layout.three_list_adapter_gridview_item, null);

			vh.mImgBig = (ImageView) convertView.findViewById(R.id.img_big);
			vh.mImgSmall = (ImageView) convertView.findViewById(R.id.img_small);
			vh.cornerMark=(ImageView) convertView.findViewById(R.id.three_corner_mark_iv);
			vh.cornerContent=(TextView) convertView.findViewById(R.id.three_corner_content_tv);
			vh.cornerMarkLl=(LinearLayout) convertView.findViewById(R.id.three_corner_mark_ll);
            /*******************人数以及三角形是否显示*********************/
            if(position == 2 && isShow){
                    vh.cornerMarkLl.setVisibility(View.VISIBLE);
                    vh.cornerContent.setText("" + size);
            }else{
                vh.cornerMarkLl.setVisibility(View.GONE);
            }
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
            // Every bind resets the big image to visible and the small one to gone, then loads the
            // path as a circle image with the value 90.
            vh.mImgBig.setVisibility(View.VISIBLE);
            vh.mImgSmall.setVisibility(View.GONE);
		    AlbumDisplayUtils.displayCircleAlbumFromCDN(vh.mImgBig, imgPath, 90);

        return convertView;
	}

	class ViewHolder {
		ImageView mImgBig;
		ImageView mImgSmall;
		ImageView cornerMark;
		TextView cornerContent;
		LinearLayout cornerMarkLl;
	}
}
