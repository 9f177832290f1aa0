/*
 * Backs a small image grid for choosing media to upload. The list holds photos (type 0), videos
 * (type 2) and one shared add-tile placeholder (type 1), which stays last while present. New items
 * go in just before the last slot, the placeholder is dropped when the grid fills and is appended
 * again by remove when it is missing, and getPhotos and getVideos filter the list by type. Each
 * cell shows only the item's bitmap.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarevia.property.R;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传
 */

public class AlbumUploadAdapter extends BindAbleAdapter<AlbumUploadAdapter.ImageItem> {

    /**
     * Starts as [placeholder]; items are kept in display order.
     */
    private ArrayList<ImageItem> bitmaps;
    private ImageItem defaultItem;
    /**
     * Only 2 lets addVideoBitmap add anything; the two-argument constructor passes 1.
     */
    private int type;

    public AlbumUploadAdapter(Context context, Bitmap defaultItem) {
        this(context, defaultItem, 1);
    }

    public AlbumUploadAdapter(Context context, Bitmap defaultItem, int type) {
        super(context);
        bitmaps = new ArrayList<>(4);
        // This one instance is reused throughout, so the == check in addImageBitmap and the re-add
        // in remove refer to the same object.
        this.defaultItem = new ImageItem(defaultItem, 1);
        bitmaps.add(this.defaultItem);
        this.type = type;
    }

    /**
     * 增加图片bitmap
     *
     * @param bitmap
     */
    public void addImageBitmap(Bitmap bitmap, String path) {
        try {
            // Compresses against a 60 dp by 60 dp target converted to pixels; if that throws, the
            // original bitmap is stored instead.
            bitmap = ImageUtils.compressBitmap(bitmap, CommonUtils.dip2px(getContext(), 60), CommonUtils.dip2px(getContext(), 60));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inserts before the last element, which is the placeholder while it is shown; e.g. [P1,
        // placeholder] gives index 1 and becomes [P1, P2, placeholder].
        int i = bitmaps.size() == 0 ? 0 : bitmaps.size() - 1;
        bitmaps.add(i, new ImageItem(bitmap, path, 0));
        // After a third photo, [P1,P2,P3,placeholder] becomes [P1,P2,P3], so the add tile
        // disappears. Only the placeholder is dropped, never a photo or video.
        if (bitmaps.size() > 3 && bitmaps.get(bitmaps.size() - 1) == defaultItem) {
            bitmaps.remove(bitmaps.size() - 1);
        }
        notifyDataSetChanged();
    }

    public void addVideoBitmap(Bitmap bitmap, String path) {
        if (type != 2) {
            return;
        }
        int i = bitmaps.size() == 0 ? 0 : bitmaps.size() - 1;
        bitmaps.add(i, new ImageItem(bitmap, path, 2));
        // Caps the list at four entries by dropping the fifth; e.g. [P1, P2, V1, placeholder] plus
        // V2 gives [P1, P2, V1, V2, placeholder], and index 4, the placeholder, is removed.
        if (bitmaps.size() > 4) {
            bitmaps.remove(4);
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // position must be in range. If the list ends with a media item after the removal, the
        // placeholder is appended so the add tile returns; e.g. removing P1 from [P1, P2, P3]
        // gives [P2, P3, placeholder].
        bitmaps.remove(position);
        ImageItem last = bitmaps.get(bitmaps.size() - 1);
        if (last != null && last.getType() != 1) {
            bitmaps.add(defaultItem);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取全部视频
     *
     * @return
     */
    public List<ImageItem> getVideos() {
        // A new list is built on each call, but it holds the adapter's own item objects, so
        // changes to them also show in the grid.
        List<ImageItem> list = new ArrayList<>();
        for (ImageItem imageItem : bitmaps) {
            if (imageItem.getType() == 2) {
                list.add(imageItem);
            }
        }
        return list;
    }

    /**
     * 获取全部图片
     *
     * @return
     */
    public List<ImageItem> getPhotos() {
        List<ImageItem> list = new ArrayList<>();
        for (ImageItem imageItem : bitmaps) {
            if (imageItem.getType() == 0) {
                list.add(imageItem);
            }
        }
        return list;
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

    /**
     * The placeholder cell displays the default bitmap that was passed to the constructor.
     */
    @Override
    public void bindView(ImageItem item, int position, View view) {
        ((ImageView) view).setImageBitmap(item.getImage());
    }

    /**
     * Type codes as the filters and constructors use them: 0 photo, 1 placeholder, 2 video. path
     * stays null for the placeholder, which is built with the two-argument constructor.
     */
    static public class ImageItem {
        private Bitmap image;
        private String path;
        private int type;

        public ImageItem() {
        }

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

        public void setImage(Bitmap image) {
            this.image = image;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
