/*
 * Shows the logistics details of one order: the buyer's name, phone and address, then one list row
 * per product with its shop, state, price and shipping data. onCreate builds the action bar and
 * finds the views first. It then reads "rid" from the launching Intent and sends one detail
 * request through HotDetailModel. The response callback fills the three buyer fields and gives the
 * product list to MyOderAdapter. The adapter fills each row once, when the row's view is first
 * inflated.
 */
package com.drarevia.property.activities.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.MainOrderListResponseEntity;
import com.drarevia.property.entities.MainOrderLiverDetailResponseEntity;
import com.drarevia.property.entities.request.MainOrderLiverDetailRequestEntity;
import com.drarevia.property.models.live.HotDetailModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.widgets.listview.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流详情
 */

public class MainLivePayLiverActivity extends XTActionBarActivity implements Drillable {
    private static final String TAG = MainLivePayLiverActivity.class.getSimpleName();
    /**
     * Builds the detail request. Its callback runs back on this activity and writes into the views
     * that initView looked up.
     */
    private HotDetailModel mDataModel = new HotDetailModel();
    /**顾客姓名*/
    private TextView mUserNameText;
    /**顾客手机*/
    private TextView mUserPhoneText;
    /**顾客地址*/
    private TextView mUserAddressText;
    private List<MainOrderListResponseEntity.MainOrderListResponse> mDetailResponseList = new ArrayList<MainOrderListResponseEntity.MainOrderListResponse>();
    /**
     * Order id sent in the detail request. It stays "" until onCreate copies it from the Intent
     * extra "rid".
     */
    private String rid = "";
    /**适配器*/
    private MyOderAdapter mAdapter;
    /**滚动列表*/
    private ListViewForScrollView mProductList;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setXTContentView(R.layout.activity_my_order_liver);
        // The views must be found before the request starts, because the response callback writes
        // straight into mUserNameText and mProductList.
        initActionBar();
        initView();
        // The Intent must carry extras with "rid". The value has to be read before
        // requestRefreshData, which copies rid into the request entity.
        rid = getIntent().getExtras().getString("rid");
        requestRefreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("物流详情");
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mUserNameText = (TextView) findViewById(R.id.user_name_text);
        mUserPhoneText = (TextView) findViewById(R.id.user_phone_text);
        mUserAddressText = (TextView) findViewById(R.id.user_address_text);
        mProductList= (ListViewForScrollView) findViewById(R.id.listView);
        mProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Shows the loading view, wraps rid in a MainOrderLiverDetailRequestEntity, and hands the
     * request built by the model to performRequest. Success and failure both end the loading
     * state. On failure the buyer fields and the list stay empty.
     */
    private void requestRefreshData() {
        onShowLoadingView();
        MainOrderLiverDetailRequestEntity requestEntity = new MainOrderLiverDetailRequestEntity();
        requestEntity.setRid(rid);
        Request request = mDataModel.attemptMyOrderLiverDetail(this, requestEntity,
                new GSonRequest.Callback<MainOrderLiverDetailResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(MainOrderLiverDetailResponseEntity response) {
                        // Each response builds a new adapter from getProdlist(), so a second
                        // response replaces the rows instead of adding to them.
                        onLoadingComplete();
                        mUserNameText.setText(response.getLinkperson());
                        mUserPhoneText.setText(response.getLinktel());
                        mUserAddressText.setText(response.getAddress());
                        mAdapter = new MyOderAdapter(response.getProdlist(), MainLivePayLiverActivity.this);
                        mProductList.setAdapter(mAdapter);
                    }
                });
        performRequest(request);

    }

    @Override
    public Intent makeDrillIntent(String rid, String source) {
        // The Intent carries only the "rid" and "source" extras and no target class, so the caller
        // must set the component. onCreate here reads only "rid".
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.putExtra("source", source);
        return intent;
    }

    /**
     * Adapter over the product rows of one detail response. It holds the list it was given, and
     * getCount calls size() on it, so that list must not be null.
     */
    public class MyOderAdapter extends BaseAdapter {
        private List<MainOrderLiverDetailResponseEntity.ProdlistBean> mDataList;
        private Context mComtext;
        private int moduleWidth;
        private int moduleHeight;


        public MyOderAdapter(List<MainOrderLiverDetailResponseEntity.ProdlistBean> dataList, Context context) {
            mDataList = dataList;
            mComtext = context;
            moduleWidth = CommonUtils.dip2px(mComtext, 180f);
            moduleHeight = CommonUtils.dip2px(mComtext, 120f);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so an id names a place in the list, not a product.
            return position;
        }

        /**
         * Looks up every row view once, when the row layout is inflated, so filling the row needs
         * no further findViewById calls.
         */
        public class ViewHolder {
            public View rootView;
            public TextView mOrderTime;//店铺名称
            public TextView mOrderType;//状态
            public ImageView mGoodsPhoto;//图片
            public TextView mGoodsName;//名称
            public TextView mGoodsOldMaterial;//规格
            public TextView mGoodsOldNumber;//件数
            public TextView mGoodsOldTotal;
            public TextView mGoodsRealPrice;//总价
            public TextView mAllLogisticsText;//物流
            public TextView mAllLogisticsValueText;//物流内容
            public TextView mAllLogisticsNumberText;//物流编号
            public TextView mAllDeliveryDate;//发货日期
            public TextView mAllDeliveryDateValue;//发货日期


            public ViewHolder(View view) {
                rootView = view;
                mOrderTime = (TextView) rootView.findViewById(R.id.order_time);
                mOrderType = (TextView) rootView.findViewById(R.id.order_type);
                mGoodsPhoto = (ImageView) rootView.findViewById(R.id.goods_photo);
                mGoodsName= (TextView) rootView.findViewById(R.id.goods_name);
                mGoodsOldMaterial = (TextView) rootView.findViewById(R.id.goods_old_material);
                mGoodsOldNumber = (TextView) rootView.findViewById(R.id.goods_old_number);
                mGoodsOldTotal = (TextView) rootView.findViewById(R.id.goods_old_total);
                mGoodsRealPrice = (TextView) rootView.findViewById(R.id.goods_real_price);
                mAllLogisticsText = (TextView) rootView.findViewById(R.id.all_logistics_text);
                mAllLogisticsValueText = (TextView) rootView.findViewById(R.id.all_logistics_value_text);
                mAllLogisticsNumberText = (TextView) rootView.findViewById(R.id.all_logistics_number_text);
                mAllDeliveryDate = (TextView) rootView.findViewById(R.id.all_delivery_date);
                mAllDeliveryDateValue = (TextView) rootView.findViewById(R.id.all_delivery_date_value);


            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The whole row is filled only in this branch, when a new view is inflated for the
            // position.
            if (convertView == null) {
                // Inflated with a null parent, so layout params from the row XML's root are not
                // applied against the ListView.
                convertView = LayoutInflater.from(mComtext).inflate(R.layout.view_my_order_liver_list_item, null);
                viewHolder = new ViewHolder(convertView);
                // The product photo is loaded by AlbumDisplayUtils from the photo path the server
                // sent.
                AlbumDisplayUtils.displayShopAlbumFromCDN(viewHolder.mGoodsPhoto,mDataList.get(position).getPhoto());
                viewHolder.mOrderTime.setText(mDataList.get(position).getShopname());
                // The state string picks the label and colour. "0" gives 待发货 in colorAccent and
                // "1" gives 已发货 in green. Any other string, such as "2", falls to default and
                // shows 已取消 in gray.
                switch (mDataList.get(position).getState()){
                    case "0":
                        viewHolder.mOrderType.setText("待发货");
                        viewHolder.mOrderType.setTextColor(getResources().getColor(R.color.colorAccent));
                        break;
                    case "1":
                        viewHolder.mOrderType.setText("已发货");
                        viewHolder.mOrderType.setTextColor(getResources().getColor(R.color.green));
                        break;
                    default:
                        viewHolder.mOrderType.setText("已取消");
                        viewHolder.mOrderType.setTextColor(getResources().getColor(R.color.gray_999999));
                        break;
                }
                viewHolder.mGoodsName.setText(mDataList.get(position).getName());
                viewHolder.mGoodsOldMaterial.setText(mDataList.get(position).getNorms());
                // The count is wrapped as 共…件. For example, num 3 shows "共3件", and the total is
                // prefixed with ¥, so tolprice 25.00 shows "¥25.00".
                viewHolder.mGoodsOldNumber.setText("共"+mDataList.get(position).getNum()+"件");
                viewHolder.mGoodsRealPrice.setText("¥"+mDataList.get(position).getTolprice());
                viewHolder.mAllLogisticsValueText.setText(mDataList.get(position).getExpresscom());
                viewHolder.mAllLogisticsNumberText.setText(mDataList.get(position).getExpressno());
                viewHolder.mAllDeliveryDateValue.setText(mDataList.get(position).getDeliverytime());
                // The logistics label and the company value are shown only when expresscom is
                // non-empty. The tracking number depends only on expressno. For example, an empty
                // expresscom with expressno "SF123" hides the label and company but still shows
                // the number.
                if (TextUtils.isEmpty(mDataList.get(position).getExpresscom())){
                    viewHolder.mAllLogisticsText.setVisibility(View.GONE);
                    viewHolder.mAllLogisticsValueText.setVisibility(View.GONE);
                    if ( TextUtils.isEmpty(mDataList.get(position).getExpressno())){
                        viewHolder.mAllLogisticsNumberText.setVisibility(View.GONE);
                    }else {
                        viewHolder.mAllLogisticsNumberText.setVisibility(View.VISIBLE);
                    }
                }else {
                    viewHolder.mAllLogisticsText.setVisibility(View.VISIBLE);
                    viewHolder.mAllLogisticsValueText.setVisibility(View.VISIBLE);
                    if ( TextUtils.isEmpty(mDataList.get(position).getExpressno())){
                        viewHolder.mAllLogisticsNumberText.setVisibility(View.GONE);
                    }else {
                        viewHolder.mAllLogisticsNumberText.setVisibility(View.VISIBLE);
                    }
                }

                // The delivery-date label and its value are hidden or shown together, based only
                // on whether deliverytime is empty.
                if (TextUtils.isEmpty(mDataList.get(position).getDeliverytime())){
                    viewHolder.mAllDeliveryDate.setVisibility(View.GONE);
                    viewHolder.mAllDeliveryDateValue.setVisibility(View.GONE);
                }else {
                    viewHolder.mAllDeliveryDate.setVisibility(View.VISIBLE);
                    viewHolder.mAllDeliveryDateValue.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }
    }
}
