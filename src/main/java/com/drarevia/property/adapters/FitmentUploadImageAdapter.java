/*
 * Holds up to nine image items, followed by one add button item while the grid is not full.
 * addImageBitmap inserts new local images just before the button and drops the button once the
 * grid reaches nine, and remove puts it back when the last item is no longer the button. getPhotos
 * reads paths by type, so callers can split newly picked local files from keys of images already
 * on the server. The button item is one shared instance created at construction.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarevia.property.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修资料的图片宫格：新选的本地图片 (type 0)、服务器上已有的图片 (type 1)，不满九张时末尾是添加按钮 (type 9)
 */
public class FitmentUploadImageAdapter extends BindAbleAdapter<FitmentUploadImageAdapter.ImageItem> {

    private ArrayList<ImageItem> bitmaps = new ArrayList<>();
    /**
     * The single add button item reused every time the button is restored, so its bitmap is
     * decoded only once.
     */
    private ImageItem defaultItem;

    /**
     * photos are the server keys that items show; both are null for an empty grid.
     */
    public FitmentUploadImageAdapter(Context context, List<String> photos, ArrayList<ImageItem> items) {
        super(context);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_addbig_focused);
        defaultItem = new ImageItem(bitmap, ImageItem.TYPE_LAST);
        if (items != null) {
            bitmaps.addAll(items);
        }
        // Nine or more items given at the start leave no add button.
        if (bitmaps.size() < 9) {
            bitmaps.add(defaultItem);
        }
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        return inflater.inflate(R.layout.row_simple_image_item, container, false);
    }

    @Override
    public void bindView(ImageItem item, int position, View view) {
        ((ImageView) view).setImageBitmap(item.getImage());
    }

    /**
     * 增加本地图片：插在添加按钮前，满九张时添加按钮去掉
     */
    public void addImageBitmap(Bitmap bitmap, String path) {
        int size = bitmaps.size();
        // Example: 8 images plus the button make 9 items; the new image goes in at index 8, the
        // list grows to 10, and removing index 9 drops the button, leaving 9 images.
        bitmaps.add(size == 0 ? 0 : size - 1, new ImageItem(bitmap, path, ImageItem.TYPE_NORMAL));
        if (bitmaps.size() > 9) {
            bitmaps.remove(9);
        }
        notifyDataSetChanged();
    }

    /**
     * 移除图片；末尾不是添加按钮时补回添加按钮
     */
    public void remove(int position) {
        bitmaps.remove(position);
        // Example: with 9 images and no button, removing one leaves 8 whose last is an image, so
        // the button is appended; an emptied list also gets it back.
        if (bitmaps.isEmpty() || bitmaps.get(bitmaps.size() - 1).getType() != ImageItem.TYPE_LAST) {
            bitmaps.add(defaultItem);
        }
        notifyDataSetChanged();
    }

    /**
     * 0: 新选的本地图片路径, 1: 服务器上已有图片的 key
     */
    public List<String> getPhotos(int type) {
        // The button item has no path and is left out unless type 9 is asked for.
        List<String> photos = new ArrayList<>();
        for (ImageItem item : bitmaps) {
            if (item.getType() == type) {
                photos.add(item.getPath());
            }
        }
        return photos;
    }

    public static class ImageItem {
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_REMOTE = 1;
        public static final int TYPE_LAST = 9;

        private Bitmap image;
        private String path;
        private int type;

        public ImageItem(Bitmap image, int type) {
            this.image = image;
            this.type = type;
        }

        public ImageItem(Bitmap image, String path, int type) {
            this.image = image;
            this.path = path;
            this.type = type;
        }

        public Bitmap getImage() {
            return image;
        }

        public String getPath() {
            return path;
        }

        public int getType() {
            return type;
        }
    }
}
