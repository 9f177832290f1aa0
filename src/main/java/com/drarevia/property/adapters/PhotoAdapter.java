/*
 * Backs a photo picker grid of at most three cells, with a camera placeholder in the last cell
 * until the grid is full. add, addAll and addAllOss insert local-URI or OSS photos in front of
 * that placeholder, then cut the list back to three. When three photos are present, that cut drops
 * the placeholder, and remove puts it back once a photo cell is freed. The photos list is the one
 * state every method reads and rewrites. Each change ends in notifyDataSetChanged, so every cell
 * is rebound with its current position.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarevia.property.R;
import com.drarevia.property.entities.PhotoEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PhotoAdapter extends BindAbleAdapter<PhotoEntity> {
    public static final int TYPE_RES = 1;
    public static final int TYPE_URI = 2;
    /**
     * Cell kinds: TYPE_RES is the camera placeholder, TYPE_URI a locally picked image, and
     * TYPE_OSS an image string shown through the CDN helper.
     */
    public static final int TYPE_OSS = 3;


    private ArrayList<PhotoEntity> photos = new ArrayList<>(3);
    /**
     * One shared placeholder instance, reused by the constructor, clear and remove.
     */
    private PhotoEntity defaultPhoto = new PhotoEntity(R.mipmap.ic_camera, TYPE_RES);
    private final Func1<Uri, PhotoEntity> func = new Func1<Uri, PhotoEntity>() {
        @Override
        public PhotoEntity call(Uri uri) {
            return new PhotoEntity(uri, TYPE_URI);
        }
    };

    private final Func1<String, PhotoEntity> funcOSS = new Func1<String, PhotoEntity>() {
        @Override
        public PhotoEntity call(String uri) {
            return new PhotoEntity(uri, TYPE_OSS);
        }
    };

    public PhotoAdapter(Context context) {
        super(context);
        photos.add(defaultPhoto);
    }

    /**
     * True only for the placeholder cell, which tells the camera cell apart from a photo cell.
     */
    public boolean isAdd(int position) {
        return photos.get(position).getType() == TYPE_RES;
    }

    public static class PhotoChangedEvent {
        private Uri uri;

        public PhotoChangedEvent(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }
    }

    public void add(Uri uri) {
        if (photos != null && photos.size() > 0) {
            // Inserting at size - 1 puts the new photo before the last entry, normally the
            // placeholder. For example, [p1, p2, cam] becomes [p1, p2, u, cam], and the trim below
            // drops index 3, leaving [p1, p2, u] with no camera cell.
            photos.add(photos.size() - 1, func.call(uri));
        } else {
            photos.add(func.call(uri));
        }

        Log.i("photos", photos.toString());
        if (photos.size() > 3) {
            photos.remove(3);
        }
        notifyDataSetChanged();
    }

    /**
     * 批量添加图片
     */
    public void addAll(List<Uri> uris) {
        // The list must not be empty here; clear() keeps the placeholder, so the index is at least 0.
        // Example: [p1, cam] plus three URIs gives [p1, u1, u2, u3, cam], and trimming leaves [p1,
        // u1, u2].
        photos.addAll(photos.size() - 1, Observable.from(uris).map(func)
                .toList().toBlocking().first());
        while (photos.size() > 3) {
            photos.remove(3);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加OSS图片
     */
    public void addAllOss(List<String> uris) {
        // Uses the same insert-and-trim as addAll but for OSS strings. An empty list adds nothing,
        // because toList then emits an empty list.
        photos.addAll(photos.size() - 1, Observable.from(uris).map(funcOSS)
                .toList().toBlocking().first());
        while (photos.size() > 3) {
            photos.remove(3);
        }
        notifyDataSetChanged();
    }

    /**
     * The placeholder is put back afterwards, so add, addAll and addAllOss all find it in place.
     */
    public void clear() {
        photos.clear();
        photos.add(defaultPhoto);
        notifyDataSetChanged();
    }

    /**
     * Returns local URIs only, in grid order, skipping the placeholder and OSS photos. getPhotoOSS
     * is the matching filter for OSS strings.
     */
    public List<Uri> getPhotoUris() {
        List<Uri> ls = new ArrayList<Uri>(photos.size());
        for (PhotoEntity pe : photos) {
            if (pe.getType() == TYPE_URI) {
                ls.add(pe.getUri());
            }
        }
        return ls;
    }

    public List<String> getPhotoOSS() {
        List<String> ls = new ArrayList<String>(photos.size());
        for (PhotoEntity pe : photos) {
            if (pe.getType() == TYPE_OSS) {
                ls.add(pe.getOss());
            }
        }
        return ls;
    }


    public void remove(int position) {
        // After the removal, the placeholder is appended only when the last cell is a photo, which
        // happens when the grid was full. For example, removing index 0 from [p1, p2, u] gives
        // [p2, u] and then [p2, u, cam].
        photos.remove(position);
        PhotoEntity endPe = photos.get(photos.size() - 1);
        if (null != endPe && (endPe.getType() == TYPE_URI || endPe.getType() == TYPE_OSS)) {
            photos.add(defaultPhoto);
        }
        Log.i("photos", photos.toString());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public PhotoEntity getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        View view = inflater.inflate(R.layout.view_photo_list_item, container, false);
        VH vh = new VH(view);
        view.setTag(vh);
        return view;
    }

    @Override
    public void bindView(PhotoEntity item, int position, View view) {
        VH vh = (VH) view.getTag();
        vh.bindTo(item, position);
    }

    private class VH {
        ImageView imageView;
        ImageView deleteView;

        public VH(View view) {
            imageView = (ImageView) view.findViewById(R.id.default_grid_image);
            deleteView = (ImageView) view.findViewById(R.id.delete_button);
        }

        /**
         * The delete listener captures the position at bind time. It stays current because every
         * method that changes photos ends with notifyDataSetChanged, which rebinds all cells.
         */
        public void bindTo(PhotoEntity photo, final int position) {
            if (TYPE_RES == photo.getType()) {
                Glide.with(PhotoAdapter.this.getContext())
                        .load(photo.getRes())
                        .into(imageView);
                deleteView.setVisibility(View.GONE);
            } else if (TYPE_URI == photo.getType()) {
                Glide.with(PhotoAdapter.this.getContext())
                        .load(photo.getUri().toString())
                        .into(imageView);
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(view -> PhotoAdapter.this.remove(position));
            } else if (TYPE_OSS == photo.getType()) {
                AlbumDisplayUtils.displayCircleAlbumFromCDN(imageView, photo.getOss(), 90.0F);
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(view -> PhotoAdapter.this.remove(position));
            }
        }
    }
}
