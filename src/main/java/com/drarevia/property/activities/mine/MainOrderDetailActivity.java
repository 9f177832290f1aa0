/*
 * Shows one order's details and, depending on its state code, offers payment, cancellation or
 * evaluation. onCreate takes rid, orderno and type from the Intent extras (or from saved state)
 * and sends one detail request through HotDetailModel. The response is kept in mResponseEntity.
 * updateView turns its state into texts, visibility and the isPay/isDel flags, and onClick reads
 * those flags to choose an action. Cancelling, a finished evaluation, and a flag in the shared
 * Constants.IS_PAY_REFRESH each close the screen with RESULT_OK and "loading"="1".
 */
package com.drarevia.property.activities.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.pay.ThreePayView;
import com.drarevia.property.adapters.PayForGoodsItemsAdapter;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Constants;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.MainOrderDetailResponseEntity;
import com.drarevia.property.entities.request.DelOrderRequestEntity;
import com.drarevia.property.entities.request.Goodslist;
import com.drarevia.property.entities.request.MainOrderDetailRequestEntity;
import com.drarevia.property.models.live.HotDetailModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */

public class MainOrderDetailActivity extends XTActionBarActivity implements View.OnClickListener, ThreePayView.ThreePayListener, Drillable {
    private static final String TAG = MainOrderDetailActivity.class.getSimpleName();
    /**
     * Builds both the detail request and the cancel request sent from this screen.
     */
    private HotDetailModel mDataModel = new HotDetailModel();
    /**顾客姓名*/
    private TextView mUserName;
    /**顾客手机*/
    private TextView mUserPhone;
    /**顾客地址*/
    private TextView mUserAddress;
    /**下单时间*/
    private TextView mTime;
    /**订单状态*/
    private TextView mState;
    /**顾客留言*/
    private TextView mNote;
    /**付款方式*/
    private TextView mPayType;
    /**付款方式布局*/
    private LinearLayout mPayTypeLayout;
    /**应付金额*/
    private TextView mAllMoney;
    /**删除按钮*/
    private TextView mDelView;
    /**操作按钮*/
    private TextView mActView;
    /**支付方式选择*/
    private ThreePayView mGetPayTypeLayout;
    /**货物清单列表*/
    private NoScrollGridView mGoodsListView;
    /**列表适配器*/
    private PayForGoodsItemsAdapter mAdapter;
    /**数据response*/
    private MainOrderDetailResponseEntity mResponseEntity;
    /**
     * Order key from the extra "rid". It is sent with ordernum in every detail request, including
     * the retries from the error and empty views.
     */
    private String rid;
    private ScrollView mScrollView;
    /**
     * Order id taken from the response's getOrderid(). It is used for cancelling and is passed to
     * the evaluation screen. It stays "" until a non-null response arrives.
     */
    private String orderId = "";
    private String ordernum = "";
    /**
     * Set by updateView: "1" for state "00" (the delete button cancels) and "0" for states "02"
     * and "03". While it is still "", delete clicks do nothing.
     */
    private String isDel = "";
    /**
     * Set by updateView: "0" for state "00" (the action button pays) and "1" for state "02" (the
     * action button evaluates). While it is still "", action clicks do nothing.
     */
    private String isPay = "";
    private LinearLayout mActionLayout;
    /**
     * Order type from the extra "type". It is passed to getShopData, and doShopView gets it
     * inverted: "0" sends "1", and any other value, null included, sends "0".
     */
    private String type = "0";


    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the Intent has extras they replace the saved bundle, so launch arguments win over
        // restored state.
        Bundle bundlecmd = getIntent().getExtras();
        if (bundlecmd != null) {
            savedInstanceState = bundlecmd;
        }
        if (null != savedInstanceState) {
            rid = savedInstanceState.getString("rid");
            ordernum = savedInstanceState.getString("orderno");
            type = savedInstanceState.getString("type");
            // Resets the shared refresh flag to the extra's value, or to "1" when the key is
            // absent. Only "0" makes onResume close the screen.
            Constants.IS_PAY_REFRESH = savedInstanceState.getString(Constants.IS_PAY_REFRESH, "1");
        }
        this.setXTContentView(R.layout.activity_my_order_detail);
        initActionBar();
        initView();
        // rid and ordernum may be null here if the bundle lacked them. They are copied into the
        // request as they are.
        requestRefreshData(rid,ordernum);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the shared flag is "0" on returning to this screen, it is put back to "1" and the
        // screen closes with "loading"="1". Resetting it first keeps other screens from reacting
        // to the same "0".
        if (Constants.IS_PAY_REFRESH.equals("0")) {
            Constants.IS_PAY_REFRESH = "1";
            Intent intent = new Intent();
            intent.putExtra("loading", "1");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void postType(int type) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 matches the evaluation screen started from onClick. Any non-null result
        // from it closes this screen with "loading"="1", whatever the resultCode.
        if (requestCode == 2 && data != null) {
            Intent intent = new Intent();
            intent.putExtra("loading", "1");
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Both buttons act on the flags set by updateView, so the actions only work after a detail
        // response has been shown.
        switch (v.getId()) {
            case R.id.action_button:
                if ("0".equals(isPay)) {
                    //提交付款
                    List<Goodslist> goodslist = new ArrayList<Goodslist>();
                    // Turns each product line of the response into a Goodslist entry carrying
                    // product id, quantity, norms id and delivery id. Three lines give three
                    // entries, in response order.
                    for (int i = 0; i < mResponseEntity.getPlist().size(); i++) {
                        Goodslist good = new Goodslist();
                        good.setRid(mResponseEntity.getPlist().get(i).getProdid());
                        good.setBuynumber(mResponseEntity.getPlist().get(i).getNumber());
                        good.setNormsid(mResponseEntity.getPlist().get(i).getNormsid());
                        good.setDeliveryid(mResponseEntity.getPlist().get(i).getDeliveryid());
                        goodslist.add(good);
                    }
                    // Hands the total, type, goods, order number, estate id, note and contact data
                    // to ThreePayView, tagged "shop".
                    mGetPayTypeLayout.getShopData(mResponseEntity.getTolprice(), type, goodslist, mResponseEntity.getOrderno(), mResponseEntity.getEstateid(), mResponseEntity.getNote(),
                            mResponseEntity.getLinktel(), mResponseEntity.getLinkperson(),"shop");
                } else if ("1".equals(isPay)) {
                    //评论
                    if ("0".equals(mResponseEntity.getIscommend())) {
                        // Evaluation is offered only while iscommend is "0"; otherwise a toast
                        // refuses a second review. The product list goes along as a parcelable
                        // list, and the result comes back under request code 2.
                        Intent intent = new Intent(this, GoodsEvaluationActivity.class);
                        intent.putExtra("rid", orderId);
                        intent.putParcelableArrayListExtra("goodslist", mResponseEntity.getPlist());
                        startActivityForResult(intent, 2);
                    } else {
                        Toast.makeText(this, "该商品已评论，不能重复评论", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.delete_button:
                // State "00" maps isDel to "1", which routes the delete button to cancelOrder with
                // the response's orderId.
                if ("0".equals(isDel)) {
                    //删除订单
                    delOrder(orderId);
                } else if ("1".equals(isDel)) {
                    //取消订单
                    cancelOrder(orderId);
                }
                break;
        }
    }

    private void delOrder(String rid) {
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final String rid) {
        // Asks for confirmation with two listeners. The first only dismisses the dialog. The
        // second dismisses it, shows a progress dialog and sends the cancel request for this order
        // id.
        showPromptDialog("是否取消订单", "", "确认", "取消", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                //取消
                sDialog.dismiss();
            }
        }, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                //提交取消
                sDialog.dismiss();
                showProgressDialog("处理中...");
                DelOrderRequestEntity requestEntity = new DelOrderRequestEntity();
                requestEntity.setRid(rid);
                Request request = mDataModel.attemptDelOrderList(MainOrderDetailActivity.this, requestEntity, new GSonRequest.Callback<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        removeProgressDialog();
                        // After a successful cancel the screen closes with "loading"="1". On error
                        // the progress dialog is removed, the message is shown, and the screen
                        // stays open.
                        Intent intent = new Intent();
                        intent.putExtra("loading", "1");
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);
                    }
                });
                performRequest(request);
            }
        });
    }

    /**
     * The parameter rid hides the field of the same name, which is why the retry listeners name
     * MainOrderDetailActivity.this.rid.
     */
    private void requestRefreshData(final String rid, String orderno) {
        showProgressDialog(R.string.gl_wait_msg);
        MainOrderDetailRequestEntity requestEntity = new MainOrderDetailRequestEntity();
        requestEntity.setRid(rid);
        requestEntity.setOrderno(orderno);
        Request request = mDataModel.attemptMyOrderDetail(this, requestEntity,
                new GSonRequest.Callback<MainOrderDetailResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        mScrollView.setVisibility(View.GONE);
                        // On failure the content is hidden behind the error view. Its reload
                        // repeats the request with the current rid and ordernum fields.
                        onShowErrorView(error, new OnReloadListener() {
                            @Override
                            public void onReload() {
                                requestRefreshData(MainOrderDetailActivity.this.rid,ordernum);
                            }
                        });
                    }

                    @Override
                    public void onResponse(MainOrderDetailResponseEntity response) {
                        removeProgressDialog();
                        // A null body is treated as an empty result: the content is hidden and the
                        // empty view offers a reload.
                        if (response != null) {
                            mResponseEntity = response;
                            // orderId is stored before updateView so that later clicks on cancel
                            // or evaluate use this order's id.
                            orderId = mResponseEntity.getOrderid();
                            updateView();
                            mAdapter = new PayForGoodsItemsAdapter(mResponseEntity.getPlist(), MainOrderDetailActivity.this);
                            mGoodsListView.setAdapter(mAdapter);
                        } else {
                            mScrollView.setVisibility(View.GONE);
                            onShowEmptyView(new OnReloadListener() {
                                @Override
                                public void onReload() {
                                    requestRefreshData(MainOrderDetailActivity.this.rid,ordernum);
                                }
                            });
                        }
                        if (response != null) {
                            // Runs only for a non-null response, after updateView has set the pay
                            // view's visibility for the state.
                            mGetPayTypeLayout.doShopView(response.getEstateid(), response.getOrderno(), response.getTolprice(), "0".equals(type)?"1":"0");
                        }
                    }
                });
        performRequest(request);
    }

    private void updateView() {
        mUserName.setText(mResponseEntity.getLinkperson());
        mUserPhone.setText(mResponseEntity.getLinktel());
        mUserAddress.setText(mResponseEntity.getAddress());
        // An empty time is set as it is. A non-empty one is reformatted by StringUtils.getNewDate
        // before display.
        if (TextUtils.isEmpty(mResponseEntity.getTime())) {
            mTime.setText(mResponseEntity.getTime());
        } else {
            mTime.setText(StringUtils.getNewDate(mResponseEntity.getTime()));
        }
        mAllMoney.setText("￥" + mResponseEntity.getTolprice());
        mNote.setText(mResponseEntity.getNote());
        mPayType.setText(mResponseEntity.getPaytype());
        // The state code picks the layout. "00" shows the pay chooser with cancel and pay buttons.
        // "01" and "02" show the pay type. "03" shows 已取消 in gray. Any other code leaves the views
        // and flags as they were.
        if ("00".equals(mResponseEntity.getState())) {
            //未付款
            mActionLayout.setVisibility(View.VISIBLE);
            mPayTypeLayout.setVisibility(View.GONE);
            mGetPayTypeLayout.setVisibility(View.VISIBLE);
            mState.setText("待付款");
            mState.setTextColor(getResources().getColor(R.color.colorAccent));
            mDelView.setText("取消订单");
            mActView.setText("付款");
            isDel = "1";
            isPay = "0";
        } else if ("01".equals(mResponseEntity.getState())) {
            //已付款
            mActionLayout.setVisibility(View.GONE);
            mPayTypeLayout.setVisibility(View.VISIBLE);
            mGetPayTypeLayout.setVisibility(View.GONE);
            mState.setText("已付款");
            mState.setTextColor(getResources().getColor(R.color.green));
            mDelView.setVisibility(View.GONE);
        } else if ("02".equals(mResponseEntity.getState())) {
            // For "02" both buttons end up GONE even though their texts are set. Only isDel "0"
            // and isPay "1" change what a click would do.
            mActionLayout.setVisibility(View.VISIBLE);
            mPayTypeLayout.setVisibility(View.VISIBLE);
            mGetPayTypeLayout.setVisibility(View.GONE);
            mState.setText("已付款");
            mState.setTextColor(getResources().getColor(R.color.green));
            mDelView.setText("删除订单");
            mDelView.setVisibility(View.GONE);
            if ("0".equals(mResponseEntity.getIscommend())) {
                mActView.setText("评价");
                mActView.setEnabled(true);
                mActView.setVisibility(View.GONE);
            } else {
                mActView.setVisibility(View.GONE);
                mActView.setText("已评价");
                mActView.setEnabled(false);
            }
            isDel = "0";
            isPay = "1";
        } else if ("03".equals(mResponseEntity.getState())) {
            // For "03" only isDel changes. isPay keeps its earlier value ("" on a first load).
            mActionLayout.setVisibility(View.VISIBLE);
            mPayTypeLayout.setVisibility(View.GONE);
            mGetPayTypeLayout.setVisibility(View.GONE);
            mState.setText("已取消");
            mState.setTextColor(getResources().getColor(R.color.gray_999999));
            mDelView.setText("删除订单");
            mDelView.setVisibility(View.GONE);
            mActView.setVisibility(View.GONE);
            isDel = "0";
        }
        // Shows the content again, reversing the GONE set by an earlier error or empty response.
        mScrollView.setVisibility(View.VISIBLE);
    }

    private void initView() {
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mActionLayout = (LinearLayout)findViewById(R.id.linearLayout2);
        mUserName = (TextView) findViewById(R.id.user_name_text);
        mUserPhone = (TextView) findViewById(R.id.user_phone_text);
        mUserAddress = (TextView) findViewById(R.id.user_address_text);
        mTime = (TextView) findViewById(R.id.order_time);
        mState = (TextView) findViewById(R.id.order_type);
        mNote = (TextView) findViewById(R.id.mine_say_text);
        mPayType = (TextView) findViewById(R.id.pay_type_text);
        mPayTypeLayout = (LinearLayout) findViewById(R.id.pay_for_type_layout);
        mAllMoney = (TextView) findViewById(R.id.all_money_text);
        mDelView = (TextView) findViewById(R.id.delete_button);
        mActView = (TextView) findViewById(R.id.action_button);
        mGetPayTypeLayout = (ThreePayView) findViewById(R.id.pay_type_layout);
        mGoodsListView = (NoScrollGridView) findViewById(R.id.goods_list);
        // Both buttons share this activity's onClick, which tells them apart by view id.
        mDelView.setOnClickListener(this);
        mActView.setOnClickListener(this);
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("订单详情");
    }

    @Override
    public Intent makeDrillIntent(String rid, String source) {
        // Returns only the "rid" and "source" extras with no target class. onCreate here reads
        // "rid" but not "source".
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.putExtra("source", source);
        return intent;
    }
}
