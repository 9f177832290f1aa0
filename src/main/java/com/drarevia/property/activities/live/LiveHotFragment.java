/*
 * Loads a list of products through the model's attemptConvenience request and shows each with
 * name, price and photo; tapping a row opens LiveHotDetailActivity with that item's rid. The
 * type_text view serves as the empty and error placeholder through its background image, and
 * tapping it repeats the request. Requests run through the hosting activity's performRequest,
 * which also shows errors.
 */
package com.drarevia.property.activities.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.base.BaseFragment;
import com.drarevia.property.entities.LiveHotResponseEntity;
import com.drarevia.property.models.live.LiveFragmentHotModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;

/**
 * 生活标签第 0 页（热销）：本小区的社区商品，点击进入商品详情
 */
public class LiveHotFragment extends BaseFragment {

    private final LiveFragmentHotModel mHotModel = new LiveFragmentHotModel();
    private HotAdapter mAdapter;
    /**
     * A TextView used only as a placeholder image via its background, and as a retry button.
     */
    private TextView mTypeImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_hot, container, false);
        ListView list = (ListView) rootView.findViewById(R.id.listView);
        mAdapter = new HotAdapter(getActivity());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            LiveHotResponseEntity.LiveHotResponse item = mAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), LiveHotDetailActivity.class);
            // Only the rid is passed; the detail screen gets everything else itself.
            intent.putExtra("rid", item.getRid());
            startActivity(intent);
        });
        mTypeImg = (TextView) rootView.findViewById(R.id.type_text);
        // Tapping the placeholder retries the same request.
        mTypeImg.setOnClickListener(v -> requestHotList());
        requestHotList();
        return rootView;
    }

    /**
     * 取热销商品；没有商品时显示空图片，出错时显示错误图片，点击图片重新获取
     */
    private void requestHotList() {
        // Hidden at the start of every attempt; only the error or empty branch makes it visible
        // again.
        mTypeImg.setVisibility(View.GONE);
        getCurrentActivity().performRequest(mHotModel.attemptConvenience(getActivity(),
                new GSonRequest.Callback<LiveHotResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The adapter is not cleared on error, so rows from an earlier successful
                        // load stay visible under the error image.
                        mTypeImg.setVisibility(View.VISIBLE);
                        mTypeImg.setBackgroundResource(R.drawable.error_img);
                        getCurrentActivity().showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(LiveHotResponseEntity response) {
                        // Cleared first so that a retry or reload replaces the rows instead of
                        // appending to them.
                        mAdapter.clear();
                        if (response.getList() == null || response.getList().isEmpty()) {
                            mTypeImg.setVisibility(View.VISIBLE);
                            mTypeImg.setBackgroundResource(R.drawable.empty_img);
                        } else {
                            mAdapter.addItem(response.getList());
                        }
                    }
                }));
    }

    private static class HotAdapter extends ListBindAbleAdapter<LiveHotResponseEntity.LiveHotResponse> {

        HotAdapter(Context context) {
            super(context);
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            return inflater.inflate(R.layout.row_live_hot_list_item, container, false);
        }

        @Override
        public void bindView(LiveHotResponseEntity.LiveHotResponse item, int position, View view) {
            ((TextView) view.findViewById(R.id.hot_name)).setText(item.getName());
            ((TextView) view.findViewById(R.id.hot_price)).setText("¥" + item.getPrice());
            AlbumDisplayUtils.displayShopAlbumFromCDN((ImageView) view.findViewById(R.id.hot_img), item.getPhoto());
        }
    }
}
