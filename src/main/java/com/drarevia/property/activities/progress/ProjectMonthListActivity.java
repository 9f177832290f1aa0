/*
 * Shows one project's monthly progress entries under a header of its image and name, all three
 * taken from the launching intent's extras. onCreate fills the header, binds an empty adapter and
 * starts the month list request, whose callback swaps in the returned entries. Tapping an entry
 * fetches that entry's detail by its rid and, once it arrives, opens ProjectWebActivity with the
 * detail content. Both requests report back through the base activity's loading, error and empty
 * views.
 */
package com.drarevia.property.activities.progress;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.ProductMonthListResponse;
import com.drarevia.property.entities.ProjectDetailResponse;
import com.drarevia.property.models.progress.ProjectProgressModel;
import com.drarevia.property.network.GSonRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目月度进展
 */

public class ProjectMonthListActivity extends XTActionBarActivity {
    /**
     * Simple name of the runtime class, returned from setTag.
     */
    public final String TAG = getClass().getSimpleName();
    private ProjectMonthAdapter adapter;
    private RecyclerView rvProductMonth;
    private ImageView imageView;
    private TextView tvName;
    private String name;

    @Override
    public String setTag() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setXTContentView(R.layout.activity_product_month_list);
        getXTActionBar().setTitleText("工程进展");
        imageView = (ImageView) findViewById(R.id.iv_product_img);
        tvName = (TextView) findViewById(R.id.tv_product_name);
        rvProductMonth = (RecyclerView) findViewById(R.id.rv_product_months);

        // rid picks which project's months are fetched; name is kept in a field because the month
        // list callback checks it later.
        final String rid = getIntent().getStringExtra("rid");
        name = getIntent().getStringExtra("name");
        final String imgUrl = getIntent().getStringExtra("icon");

        // The banner drawable is shown while the image loads and stays in place if the load fails.
        Glide.with(imageView.getContext())
                .load(imgUrl)
                .placeholder(R.drawable.img_banner_normal)
                .error(R.drawable.img_banner_normal)
                .into(imageView);
        tvName.setText(name);

        rvProductMonth.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list so the RecyclerView can be bound before any data arrives;
        // setNewData replaces it later.
        adapter = new ProjectMonthAdapter(new ArrayList<ProductMonthListResponse.ListBean>());
        adapter.bindToRecyclerView(rvProductMonth);
        // The lambda parameter named adapter shadows the field. getItem gives null for a position
        // outside the data, so such a tap is ignored.
        adapter.setOnItemClickListener((adapter, view, i) -> {
            ProductMonthListResponse.ListBean item = adapter.getItem(i);
            if (item != null) {
                requestProductDetail(item.getRid());
            }
        });
        requestProductMonthList(rid);
    }

    private void requestProductMonthList(String rid) {
        onShowLoadingView();
        performRequest(new ProjectProgressModel().getProductProgressMonthList(this, rid, new GSonRequest.Callback<ProductMonthListResponse>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingComplete();
                onShowErrorView(volleyError, null);
            }

            @Override
            public void onResponse(ProductMonthListResponse response) {
                onLoadingComplete();
                // An empty list shows the empty view only when no name came in. For example, an
                // empty list with name "A" changes nothing and leaves the header above an empty
                // list, while a null response always shows the empty view.
                if (response == null || response.getList().isEmpty()) {
                    if (response == null || name == null) {
                        onShowEmptyView(null);
                    }
                } else {
                    adapter.setNewData(response.getList());
                }
            }
        }));
    }

    private void requestProductDetail(String rid) {
        // Only a non-null response opens the web page, with its details as content; an error shows
        // the error view.
        performRequest(new ProjectProgressModel().getProductProgressDetail(this, rid, new GSonRequest.Callback<ProjectDetailResponse>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingComplete();
                onShowErrorView(volleyError, null);
            }

            @Override
            public void onResponse(ProjectDetailResponse response) {
                onLoadingComplete();
                if (response != null) {
                    startActivity(ProjectWebActivity.getCallingIntent(ProjectMonthListActivity.this, response.getDetails()));
                }
            }
        }));
    }

    /**
     * Renders each month as a timeline row in which the row at adapter position 0 looks different
     * from every other row.
     */
    public static class ProjectMonthAdapter extends BaseQuickAdapter<ProductMonthListResponse.ListBean, BaseViewHolder> {

        public ProjectMonthAdapter(List<ProductMonthListResponse.ListBean> data) {
            super(R.layout.list_item_progress_month, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductMonthListResponse.ListBean item) {
            int position = helper.getAdapterPosition();

            // Position 0 hides the dot and the top connector line and shows tv_new and tv_title,
            // while position 2, for example, gets the reverse. Rows are recycled, so both cases
            // must be set on every bind.
            helper.getView(R.id.iv_point).setVisibility(position != 0 ? View.VISIBLE : View.GONE);
            helper.getView(R.id.tv_new).setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            helper.setVisible(R.id.line_top, position != 0)
                    .setVisible(R.id.tv_title, position == 0);

            helper.setText(R.id.tv_name, item.getName());
        }
    }
}
