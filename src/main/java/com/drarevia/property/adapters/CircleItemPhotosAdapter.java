/*
 * Feeds a grid of image URLs for a circle post, one cell per URL, and the mode string given at
 * construction decides which of each cell's two image views shows the picture. In "big" mode every
 * cell shows the large view, loaded through AlbumDisplayUtils at size 90. In "small" mode the
 * small view is shown instead: it loads through AlbumDisplayUtils at size 50 when the flag is 1,
 * and through Universal Image Loader with this adapter's display options otherwise. Cells are
 * recycled through a ViewHolder kept in the view's tag, so the two image views are looked up only
 * once per inflated cell.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarevia.property.R;
import com.drarevia.property.utils.AlbumDisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：晒晒列表gridView适配器
 */
public class CircleItemPhotosAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's list, which may be null; getCount reports a null list as zero
     * rows, so getItem and getView are not asked for any position in that case.
     */
    private List<String> imgs = new ArrayList<String>();

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private DisplayImageOptions options;
    /**
     * Matched exactly against "big" and "small" in getView; any other value binds no image and
     * changes no visibility.
     */
    private String photoXY;

    /**
     * Only the value 1 sends small mode through the CDN helper. The four-argument constructor
     * leaves this at 0, so small mode then loads through ImageLoader.
     */
    private int Ishttp;

    /**
     * 描述：晒晒列表gridView适配器
     * biaoming"big"表示显示图片大图，"small"显示小图
     * */
    public CircleItemPhotosAdapter(List<String> imgs, LayoutInflater inflater,
                                   Context mContext, String biaoming) {
        this.imgs = imgs;
        this.mLayoutInflater = inflater;
        this.mContext = mContext;
        this.photoXY = biaoming;
        // The same placeholder drawable covers loading, an empty URI and a failed load, so a cell
        // never shows a blank or a recycled picture while its own image is pending.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_circle_image) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_circle_image)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_circle_image)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
    }
    public CircleItemPhotosAdapter(List<String> imgs, LayoutInflater inflater,
                                   Context mContext, String biaoming,int flag) {
        this.imgs = imgs;
        this.mLayoutInflater = inflater;
        this.mContext = mContext;
        this.photoXY = biaoming;
        this.Ishttp = flag;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_circle_image) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_circle_image)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_circle_image)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
    }

    @Override
    public int getCount() {
        return imgs == null ? 0 : imgs.size();
    }

    @Override
    public Object getItem(int position) {
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The cast holds because the list is typed as strings. The URL is read before the view is
        // prepared, since it is needed in every mode branch.
        String url = (String) getItem(position);

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.circle_list_adapter_gridview_item,
                    null);
            holder.mImgBig = (ImageView) convertView.findViewById(R.id.img_big);
            holder.mImgSmall = (ImageView) convertView.findViewById(R.id.img_small);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Each branch sets both visibilities, so exactly one of the two image views shows in a
        // cell whatever state a recycled cell had.
        if("big".equals(photoXY)){
            holder.mImgBig.setVisibility(View.VISIBLE);
            holder.mImgSmall.setVisibility(View.GONE);
            AlbumDisplayUtils.displayCircleAlbumFromCDN(holder.mImgBig, url, 90);
        }else if("small".equals(photoXY)){
            if(Ishttp==1){
                holder.mImgBig.setVisibility(View.GONE);
                holder.mImgSmall.setVisibility(View.VISIBLE);
                AlbumDisplayUtils.displayCircleAlbumFromCDN(holder.mImgSmall, url, 50);
            }else{
                holder.mImgBig.setVisibility(View.GONE);
                holder.mImgSmall.setVisibility(View.VISIBLE);
                // Only this path uses the options built in the constructor, which cache the loaded
                // image in memory and on disk.
                ImageLoader.getInstance().displayImage(url, holder.mImgSmall,options);
            }


        }




        return convertView;
    }

    class ViewHolder {
        ImageView mImgBig;
        ImageView mImgSmall;
    }

}
