/*
 * Shows parking areas with their remaining spaces, loaded from the server through HomeModel into a
 * ListView. The fetched rows are copied into showList, and the inner adapter reads from that same
 * list. Each row shows the area name, an optional parking name and a photo rendered in a WebView.
 * Tapping the photo opens a full-screen viewer, using the image-loader disk cache when it holds a
 * copy and the remote URL otherwise.
 */
package com.drarevia.property.activities.parking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.ShowBigImageActivity;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.ShowCheckEntity;
import com.drarevia.property.models.home.HomeModel;
import com.drarevia.property.network.GSonRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:显示剩余车位
 */

public class ShowParkingActivity extends XTActionBarActivity {
    private static final String TAG = ShowParkingActivity.class.getSimpleName();
    private ListView houseList;
    private int width;
    private int height;
    WindowManager wm;
    /**
     * The adapter keeps this same list instance, so clearing it, refilling it and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private List<ShowCheckEntity.ShowList> showList = new ArrayList<>();
    private ThisAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_show_parking);
        initActionBar();
        ininView();

    }

    private void ininView() {
        houseList = (ListView) findViewById(R.id.house_list);
        wm = this.getWindowManager();
        obtainDataModelFromServer();
    }

    /**
     * 描述:从服务器获取数据
     */
    private void obtainDataModelFromServer() {
        onShowLoadingView();
        HomeModel model = new HomeModel();
        Request showCheckRequest = model.obtainShowChechFromServer(this, new GSonRequest.Callback<ShowCheckEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(ShowCheckEntity response) {
                // With a non-empty result the existing adapter is reused. A null or empty result
                // clears the list and attaches a fresh adapter, so the ListView shows no rows
                // instead of stale ones.
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    onLoadingComplete();
                    if (showList != null) {
                        showList.clear();
                    }
                    showList.addAll(response.getList());
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new ThisAdapter(showList, ShowParkingActivity.this);
                        houseList.setAdapter(mAdapter);
                    }
                } else {
                    showList.clear();
                    mAdapter = new ThisAdapter(showList, ShowParkingActivity.this);
                    houseList.setAdapter(mAdapter);
                    onLoadingComplete();
                }
            }
        });
        performRequest(showCheckRequest);
    }

    /**
     * 描述:初始化ActionBar
     */
    private void initActionBar() {
        getXTActionBar().setTitleText("查看剩余");
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Binds one area per row. It keeps its own reference to the data list so the photo touch
     * handler can look up an item by its stored position.
     */
    private class ThisAdapter extends AdapterBase<ShowCheckEntity.ShowList> {
        private List<ShowCheckEntity.ShowList> dataList;

        public ThisAdapter(List<ShowCheckEntity.ShowList> data, Context context) {
            super(data, context);
            this.dataList = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A row layout is inflated only when the ListView passes no recycled view; otherwise
            // the recycled row is rebound.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.view_parking_item, parent, false);
            }
            TextView itemHouseText = (TextView) obtainViewFromViewHolder(view, R.id.item_house_text);
            final WebView image = (WebView) obtainViewFromViewHolder(view, R.id.item_image);
            TextView itemNumText = (TextView) obtainViewFromViewHolder(view, R.id.item_num);
            ShowCheckEntity.ShowList itemData = getItem(position);
            itemHouseText.setText(itemData.getAreaname());
            itemNumText.setText(itemData.getParkingname());
            // The parking name is hidden only when isHidden is exactly "0". Any other value,
            // including null, shows it.
            itemNumText.setVisibility("0".equals(itemData.getIsHidden())?View.GONE:View.VISIBLE);
            // For a photo path "p/a.jpg" this gives the CDN host, then "/p/a.jpg". The img tag
            // stretches it to the WebView's width, and loading with the CDN host as base URL lets
            // that address resolve.
            String imgUrl = API.API_CDN_HOST_ADDRESS+"/"+itemData.getPhoto();
            String body =  "<img src='"+imgUrl+"' width='100%' height='auto'/>";
            image.loadDataWithBaseURL( API.API_CDN_HOST_ADDRESS,body,"text/html","utf-8",null);
            // Recycled rows get a new listener on every bind, and the listener reads this tag when
            // touched. The tap therefore always opens the photo of the item now shown in the row.
            image.setTag(position);
            image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the finger-up event opens the viewer, so a drag or long press still
                    // ends with a single launch when released.
                    if(event.getAction()==MotionEvent.ACTION_UP){
                         // The full-size URL joins the OSS base address and the photo path with no
                         // separator, unlike the CDN URL used for the row image.
                         String imageUrl = API.API_OSS_BASE_URL+dataList.get((Integer) image.getTag()).getPhoto();

                        Intent show;
                        // Universal Image Loader's disk cache is checked for this URL. A cached
                        // file that still exists opens as a local file URI; otherwise the viewer
                        // loads the image from the URL.
                        File cacheFile = DiskCacheUtils.findInCache(imageUrl, ImageLoader.getInstance().getDiskCache());
                        if(cacheFile != null && cacheFile.exists()){
                            Uri uri = Uri.fromFile(cacheFile);
                            show = ShowBigImageActivity.makeShowLocalImageIntent(ShowParkingActivity.this, uri);
                        }else{
                            show = ShowBigImageActivity.makeShowRemoteImageIntent(ShowParkingActivity.this, imageUrl);
                        }
                        startActivity(show);
                    }
                    // Returning false leaves the event unconsumed, so the WebView still gets every
                    // touch event.
                    return false;
                }
            });
            return view;
        }
    }
}
