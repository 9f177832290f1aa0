/*
 * Lists progress projects as image rows and opens one project's monthly progress when a row is
 * tapped. onCreate binds an empty adapter and requests the list. The callback then replaces the
 * data or shows the empty view, and a failure shows the error view. The tap handler passes the
 * item's guid, image and name under the keys rid, icon and name, which ProjectMonthListActivity
 * reads from its intent. makeDrillIntent separately builds an intent carrying a rid and a source
 * name for the Drillable interface.
 */
package com.drarevia.property.activities.progress;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.ProductProgressResponse;
import com.drarevia.property.models.progress.ProjectProgressModel;
import com.drarevia.property.network.GSonRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程进展
 */

public class ProjectProgressActivity extends XTActionBarActivity implements Drillable {
    public final String TAG = getClass().getSimpleName();
    private ProductProgressAdapter adapter;
    private RecyclerView rvProduct;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_product_progress);
        getXTActionBar().setTitleText("工程进展");

        rvProduct = (RecyclerView) findViewById(R.id.rv_product);
        rvProduct.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ProductProgressAdapter(new ArrayList<ProductProgressResponse.ListBean>());
        adapter.bindToRecyclerView(rvProduct);
        // getItem gives null for a position outside the data, so such a tap does nothing. The guid
        // becomes rid, which the month screen sends with its own list request.
        adapter.setOnItemClickListener((quickAdapter, view, i) -> {
            ProductProgressResponse.ListBean item = quickAdapter.getItem(i);
            if (item != null) {
                Bundle bundle = new Bundle();
                bundle.putString("rid", item.getGuid());
                bundle.putString("icon", item.getImg());
                bundle.putString("name", item.getName());
                startActivity(ProjectMonthListActivity.class, bundle);
            }
        });

        requestProductList();
    }

    private void requestProductList() {
        onShowLoadingView();
        performRequest(new ProjectProgressModel().getProductProgressList(ProjectProgressActivity.this, new GSonRequest.Callback<ProductProgressResponse>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingComplete();
                onShowErrorView(volleyError, null);
            }

            @Override
            public void onResponse(ProductProgressResponse response) {
                onLoadingComplete();
                // A null response and a list with zero items both end in the empty view instead of
                // a blank list.
                if (response == null || response.getList().isEmpty()) {
                    onShowEmptyView(null);
                } else {
                    adapter.setNewData(response.getList());
                }
            }
        }));
    }

    /**
     * Rows bind only the project's image; the name appears later in the month screen's header.
     */
    public static class ProductProgressAdapter extends BaseQuickAdapter<ProductProgressResponse.ListBean, BaseViewHolder> {

        public ProductProgressAdapter(List<ProductProgressResponse.ListBean> data) {
            super(R.layout.list_item_project_progress, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductProgressResponse.ListBean item) {
            ImageView imageView = (ImageView) helper.getView(R.id.iv_photo);

            // Every bind reloads into the recycled view, and the banner drawable covers the time
            // while loading and any failed load.
            Glide.with(imageView.getContext())
                    .load(item.getImg())
                    .placeholder(R.drawable.img_banner_normal)
                    .error(R.drawable.img_banner_normal)
                    .into(imageView);
        }
    }

    @Override
    public Intent makeDrillIntent(String rid, String sourceName) {
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.putExtra("source", sourceName);
        return intent;
    }
}
