/*
 * Shows the shopping cart fetched from the server, lets the user tick entries, change quantities
 * and delete entries, and sends the ticked entries to the payment screen. requestRefreshData loads
 * the list into buysList, getView inflates one row per entry and wires its listeners, and
 * countTotalMoney recomputes the total from every entry whose tag is "select". Each entry's tag
 * string is the selection state read by the row checkboxes, the select-all toggle and the pay
 * step, while SELECT_ALL_FLAG tracks the header checkbox. Returning from payment, or resuming
 * after Constants.IS_PAY_REFRESH was set to "0", clears the rows and reloads the cart.
 */
package com.drarevia.property.activities.live;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Constants;
import com.drarevia.property.entities.BuyCarListResponseEntity;
import com.drarevia.property.entities.request.DeleteRequestEntity;
import com.drarevia.property.models.live.LiveFragmentHotModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.Arith;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class GoodsCarActivity extends XTActionBarActivity implements View.OnClickListener {

    private static final String TAG = GoodsCarActivity.class.getSimpleName();

    private LinearLayout mGoodsList;

    private LinearLayout mAllGoods;
    private TextView mIsCheck;
    private TextView mAllMoney;
    private TextView mPayFor;
    private TextView mEmpty;

    /**
     * Header select-all state: "1" while the header checkbox shows ticked, "0" after any row is
     * unticked or the header is toggled off. It is static, so every instance of this screen reads
     * and writes the same value.
     */
    private static String SELECT_ALL_FLAG = "1";
    /**
     * Sum of quantity times unit price over selected entries, rebuilt from zero on each
     * countTotalMoney call and passed to payment as "money" when non-zero.
     */
    double totalM = 0;

    private LiveFragmentHotModel mDataModel = new LiveFragmentHotModel();

    /**
     * 本地购物车列表
     */
    private List<BuyCarListResponseEntity.BuyCarList> buysList = new ArrayList<>();

    /**
     * 支付商品列表
     */
    private ArrayList<BuyCarListResponseEntity.BuyCarList> payList = new ArrayList<>();

    /**
     * Two-decimal pattern for shown prices; countTotalMoney also round-trips discounted unit
     * prices through it so the total adds the same rounded figures the rows show, e.g. 0.85 ×
     * 19.99 = 16.9915 becomes 16.99.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_live_car_list);
        initView();
        getXTActionBar().setTitleText("购物车");
        // The load starts after initView so the response callback finds mEmpty, mAllGoods and the
        // other views already bound.
        requestRefreshData();
    }

    /**
     * Shows the loading view and asks the model for the cart list; on error an error view is shown
     * whose reload hook repeats this same call. Callers that reload clear mGoodsList first,
     * because getView appends rows rather than replacing them.
     */
    private void requestRefreshData() {
        onShowLoadingView();
        performRequest(mDataModel.attemptBuyCarList(this, new GSonRequest.Callback<BuyCarListResponseEntity>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                onShowErrorView(error, new OnReloadListener() {
                    @Override
                    public void onReload() {
                        requestRefreshData();
                    }
                });
            }

            @Override
            public void onResponse(BuyCarListResponseEntity response) {
                // A null or empty list takes the else branch: the header checkbox is unticked,
                // select-all and pay are disabled and the total reads ￥0.00.
                if ((response.getList() != null) && (response.getList().size() > 0)) {
                    mEmpty.setVisibility(View.GONE);
                    // The response list replaces buysList, so indexes into buysList line up with
                    // the order in which getView adds rows to mGoodsList.
                    buysList = response.getList();
                    getView(buysList);
                    // getView has just marked every entry selected, so this first total covers the
                    // whole cart.
                    countTotalMoney();
                    mAllGoods.setEnabled(true);
                    mPayFor.setEnabled(true);
                } else {
                    mEmpty.setVisibility(View.VISIBLE);
                    mIsCheck.setBackgroundResource(R.drawable.ic_checkbox_normal);
                    mAllGoods.setEnabled(false);
                    mAllMoney.setText("￥0.00");
                    mPayFor.setEnabled(false);
                }
                onLoadingComplete();
            }
        }));
    }

    /**
     * Inflates one row per entry into mGoodsList in list order, after ticking the header and
     * setting SELECT_ALL_FLAG to "1". Each row's listeners capture its entry, so toggles and
     * quantity changes write straight into the same objects that countTotalMoney and the pay step
     * read.
     */
    private void getView(final List<BuyCarListResponseEntity.BuyCarList> buysList) {
        mIsCheck.setBackgroundResource(R.drawable.ic_checkbox_selected);
        SELECT_ALL_FLAG = "1";
        int size = buysList.size();

        for (int i = 0; i < size; i++) {
            final BuyCarListResponseEntity.BuyCarList list = buysList.get(i);
            // Every build resets the entry to selected, so after a rebuild, such as the one
            // following a delete, all remaining entries start ticked and the check below takes its
            // first branch.
            list.setTag("select");
            View item = LayoutInflater.from(this).inflate(R.layout.buy_cart_item, null);
            TextView name = (TextView) item.findViewById(R.id.name_txt);
            TextView date = (TextView) item.findViewById(R.id.date_txt);
            TextView normsName = (TextView) item.findViewById(R.id.norms_name);
            TextView price = (TextView) item.findViewById(R.id.price_text);
            TextView count = (TextView) item.findViewById(R.id.count_txt);
            TextView semicolon = (TextView) item.findViewById(R.id.semicolon);
            TextView storeTitle = (TextView) item.findViewById(R.id.store_title);
            Button add = (Button) item.findViewById(R.id.add_btn);
            Button del = (Button) item.findViewById(R.id.del_btn);
            final ImageView checkbox = (ImageView) item.findViewById(R.id.order_state);
            LinearLayout order = (LinearLayout) item.findViewById(R.id.goods_list_item);

            if ("select".equals(list.getTag())) {
                checkbox.setBackgroundResource(R.drawable.ic_checkbox_selected);
            } else {
                checkbox.setBackgroundResource(R.drawable.ic_checkbox_normal);
            }
            // Tapping the checkbox flips the entry between "select" and an empty tag; unticking
            // any row also unticks the header and sets SELECT_ALL_FLAG to "0", while ticking a row
            // leaves the header unchanged. The total is recomputed either way.
            checkbox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ("select".equals(list.getTag())) {
                        checkbox.setBackgroundResource(R.drawable.ic_checkbox_normal);
                        list.setTag("");
                        mIsCheck.setBackgroundResource(R.drawable.ic_checkbox_normal);
                        SELECT_ALL_FLAG = "0";
                    } else {
                        checkbox.setBackgroundResource(R.drawable.ic_checkbox_selected);
                        list.setTag("select");
                    }
                    countTotalMoney();
                }
            });

            // The whole row area toggles selection exactly as the checkbox does.
            order.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ("select".equals(list.getTag())) {
                        checkbox.setBackgroundResource(R.drawable.ic_checkbox_normal);
                        list.setTag("");
                        mIsCheck.setBackgroundResource(R.drawable.ic_checkbox_normal);
                        SELECT_ALL_FLAG = "0";
                    } else {
                        checkbox.setBackgroundResource(R.drawable.ic_checkbox_selected);
                        list.setTag("select");
                    }
                    countTotalMoney();
                }
            });
            ImageView delete_button = (ImageView) item.findViewById(R.id.delete_button);
            ImageView img = (ImageView) item.findViewById(R.id.img);
            // Tapping the picture opens the product detail screen, passing the entry's prodid
            // under the key "rid".
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GoodsCarActivity.this, LiveHotDetailActivity.class);
                    intent.putExtra("rid", list.getProdid());
                    startActivity(intent);
                }
            });
            count.setText(list.getNum());
            storeTitle.setTag(list);
            // add and del carry the quantity TextView, which in turn carries the entry (set a few
            // lines below), so their click handlers reach both the shown count and the data
            // through tags.
            add.setTag(count);
            del.setTag(count);
            item.setTag(list);
            img.setTag(item);
            delete_button.setTag(item);
            delete_button.setTag(list);
            count.setTag(list);
            price.setTag(list);
            normsName.setTag(list);

            normsName.setText(list.getNormsname());
            // The delivery label and its separator appear only when the entry has a delivery name.
            if (!TextUtils.isEmpty(list.getDeliveryname())) {
                date.setTag(list);
                date.setText("配送:" + list.getDeliveryname());
                date.setVisibility(View.VISIBLE);
                semicolon.setVisibility(View.VISIBLE);
            } else {
                date.setVisibility(View.GONE);
                semicolon.setVisibility(View.GONE);
            }
            // Deleting asks for confirmation first; only the confirm button sends the delete
            // request, keyed by the entry's rid.
            delete_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPromptDialog("提示", "是否删除此商品",
                            "确认",
                            "取消", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            }, new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    showProgressDialog("请稍等...");
                                    DeleteRequestEntity entity = new DeleteRequestEntity();
                                    entity.setRid(list.getRid());
                                    Request request = mDataModel.attemptGoodsDelete(
                                            GoodsCarActivity.this, entity,
                                            new GSonRequest.Callback<Object>() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    removeProgressDialog();
                                                    showErrorMsg(error);
                                                }

                                                @Override
                                                public void onResponse(Object response) {
                                                    removeProgressDialog();
                                                    // On success all row views are removed, the entry is
                                                    // dropped from buysList and the remaining rows are
                                                    // rebuilt by getView, which re-selects every entry
                                                    // before the total is recomputed below.
                                                    mGoodsList.removeAllViews();
                                                    try {
                                                        GoodsCarActivity.this.buysList.remove(list);
                                                    } catch (IndexOutOfBoundsException e) {
                                                        e.printStackTrace();
                                                    }
                                                    getView(GoodsCarActivity.this.buysList);
                                                    Toast.makeText(GoodsCarActivity.this,
                                                            "商品删除成功", Toast.LENGTH_SHORT).show();
                                                    countTotalMoney();
                                                }
                                            });
                                    // The request is queued and the dialog closed at once; the
                                    // progress dialog stays until one of the callbacks removes it.
                                    performRequest(request);
                                    sweetAlertDialog.dismiss();
                                }
                            });
                }
            });

            // Position of this entry in buysList when the row was built, used by the quantity
            // buttons to write the entry back.
            final int index = i;
            add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TextView tv = (TextView) v.getTag();
                    BuyCarListResponseEntity.BuyCarList items = (BuyCarListResponseEntity.BuyCarList) tv.getTag();
                    // The current quantity comes from the shown text, which the handlers keep
                    // equal to the entry's num.
                    int count = Integer.parseInt(tv.getText().toString());

                    int freeStock = 0;
                    // A missing stock value counts as zero, which makes every increment exceed it;
                    // e.g. with stock "5", count 5 shows the over-stock toast while count 4 rises
                    // to 5.
                    String stock = items.getNormsstock();
                    if (TextUtils.isEmpty(stock)) {
                        stock = "0";
                    }
                    freeStock = Integer.valueOf(stock);

                    if ((count + 1) > freeStock) {
                        Toast.makeText(GoodsCarActivity.this, "已超出最大库存", Toast.LENGTH_SHORT).show();
                    } else {
                        tv.setText(String.valueOf(count + 1));
                        items.setNum(String.valueOf(count + 1));
                        try {
                            GoodsCarActivity.this.buysList.set(index, items);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        countTotalMoney();
                    }
                }
            });

            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView) v.getTag();
                    BuyCarListResponseEntity.BuyCarList listGoods = (BuyCarListResponseEntity.BuyCarList) tv.getTag();
                    int count = Integer.parseInt(tv.getText().toString());
                    // The quantity never drops below 1; tapping minus at 1 changes nothing and
                    // skips the recount.
                    if (count - 1 >= 1) {
                        tv.setText(String.valueOf(count - 1));
                        listGoods.setNum(String.valueOf(count - 1));
                        try {
                            GoodsCarActivity.this.buysList.set(index, listGoods);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        countTotalMoney();
                    }
                }
            });


            name.setText(list.getName());
            // A discount of "1f" or an empty one means full price, so only the list price is
            // shown. Otherwise the shown price is discount times list price to two places and the
            // list price appears struck through in storeTitle; e.g. discount 0.8 and price 25 show
            // ￥20.00 over a struck ￥25.
            if (list.getDiscount().equals("1f") || TextUtils.isEmpty(list.getDiscount())) {
                storeTitle.setVisibility(View.GONE);
                price.setText("￥" + list.getNormsprice());
            } else {
                storeTitle.setVisibility(View.VISIBLE);
                double disco = Double.parseDouble(list.getDiscount());
                double prices = 0;
                // An empty list price leaves the discounted price at 0.
                if (!TextUtils.isEmpty(list.getNormsprice())) {
                    prices = Arith.mul(disco, Double.parseDouble(list.getNormsprice()));
                }
                price.setText("￥" + decimalFormat.format(prices));
                storeTitle.setText("￥" + list.getNormsprice());
                storeTitle.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            count.setText(list.getNum());
            AlbumDisplayUtils.displayShopAlbumFromCDN(img, list.getPhoto());
            // Rows are appended, so mGoodsList child i matches buysList entry i.
            mGoodsList.addView(item);
        }
    }

    /**
     * Recomputes totalM from scratch over buysList, counting only entries tagged "select": each
     * adds quantity times unit price, the unit price being the list price or the discounted price
     * rounded to two places. An unparsable quantity counts as 1 and an empty price as 0. Example:
     * 3 × 12.50 at full price plus 2 × (0.9 × 9.99 = 8.991 → 8.99) gives 37.50 + 17.98 = ￥55.48.
     */
    private void countTotalMoney() {
        totalM = 0;
        for (int i = 0; i < buysList.size(); i++) {
            if ("select".equals(buysList.get(i).getTag())) {
                int num = 1;
                try {
                    num = Integer.parseInt(buysList.get(i).getNum());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                double price = 0;
                if (buysList.get(i).getDiscount().equals("1f")
                        || TextUtils.isEmpty(buysList.get(i).getDiscount())) {
                    if (TextUtils.isEmpty(buysList.get(i).getNormsprice())) {
                        price = 0;
                    } else {
                        price = Double.valueOf(buysList.get(i).getNormsprice());
                    }
                } else {
                    double discont = Double.parseDouble(buysList.get(i).getDiscount());
                    double prices = 0;
                    if (!TextUtils.isEmpty(buysList.get(i).getNormsprice())) {
                        prices = Arith.mul(discont,
                                Double.parseDouble(buysList.get(i).getNormsprice()));
                    }
                    try {
                        // Formatting then parsing rounds the discounted price to the two places
                        // shown in its row; if parsing fails the unrounded value is used.
                        price = decimalFormat.parse(decimalFormat.format(prices)).doubleValue();
                    } catch (ParseException e) {
                        price = prices;
                    }
                }
                totalM = Arith.add(totalM, Arith.mul(num, price));
            }
        }
        // With entries left the total is shown and the empty hint hidden; an empty list shows the
        // hint, a zero total and an unticked header, as after deleting the last entry.
        if (buysList.size() > 0) {
            mAllMoney.setText("￥" + decimalFormat.format(totalM));
            mEmpty.setVisibility(View.GONE);
        } else if (buysList.size() == 0) {
            if (buysList.size() == 0) {
                mEmpty.setVisibility(View.VISIBLE);
                mAllMoney.setText("￥0.00");
                mIsCheck.setBackgroundResource(R.drawable.ic_checkbox_normal);
            }
        }
    }

    /**
     * Binds the views; the select-all area and the pay button are handled by this activity's own
     * onClick.
     */
    private void initView() {
        mGoodsList = (LinearLayout) findViewById(R.id.goods_list);
        mAllGoods = (LinearLayout) findViewById(R.id.all_layout);
        mIsCheck = (TextView) findViewById(R.id.is_check);
        mAllMoney = (TextView) findViewById(R.id.all_money_text);
        mPayFor = (TextView) findViewById(R.id.pay_for);
        mEmpty = (TextView) findViewById(R.id.empty_image);
        mAllGoods.setOnClickListener(this);
        mPayFor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // getAll flips SELECT_ALL_FLAG first, then the header icon follows the new value and
            // selectAll applies it to every row.
            case R.id.all_layout:
                getAll();
                if ("0".equals(SELECT_ALL_FLAG)) {
                    mIsCheck.setBackgroundResource(R.drawable.ic_checkbox_normal);
                } else {
                    mIsCheck.setBackgroundResource(R.drawable.ic_checkbox_selected);
                }
                selectAll();
                break;
            case R.id.pay_for:
                // flag turns false when any selected entry has no list price, which blocks payment
                // with an error toast.
                boolean flag = true;
                payList.clear();
                for (int i = 0; i < buysList.size(); i++) {
                    BuyCarListResponseEntity.BuyCarList list = buysList.get(i);
                    // Selected entries are copied field by field into new objects, so the payment
                    // screen receives their current quantity and prices but not the selection tag.
                    BuyCarListResponseEntity.BuyCarList entity = new BuyCarListResponseEntity.BuyCarList();
                    if ("select".equals(list.getTag())) {
                        entity.setRid(list.getRid());
                        entity.setCash(list.getCash());
                        entity.setName(list.getName());
                        entity.setNum(list.getNum());
                        entity.setPhoto(list.getPhoto());
                        entity.setProdid(list.getProdid());
                        entity.setNormsname(list.getNormsname());
                        entity.setNormsid(list.getNormsid());
                        entity.setDeliveryid(list.getDeliveryid());
                        entity.setDeliveryname(list.getDeliveryname());
                        entity.setDiscount(list.getDiscount());
                        entity.setNormsprice(list.getNormsprice());
                        entity.setNormsstock(list.getNormsstock());
                        // payList is emptied at the start of each pay tap and by the reloads in
                        // onActivityResult and onResume.
                        payList.add(entity);
                        if (TextUtils.isEmpty(list.getNormsprice())) {
                            flag = false;
                        }
                    }
                }
                if (payList.size() == 0) {
                    Toast.makeText(this, "至少选择一件商品", Toast.LENGTH_SHORT).show();
                } else {
                    if (flag == true) {
                        Intent intent = new Intent(this, PayForLivesGoodsCarActivity.class);
                        intent.putParcelableArrayListExtra("goodslist", payList);
                        intent.putExtra("type", "0");
                        // allmoney is the formatted label text such as "￥55.48"; money is the raw
                        // totalM, sent only when it is non-zero.
                        intent.putExtra("allmoney", mAllMoney.getText().toString());
                        if (totalM != 0) {
                            intent.putExtra("money", "" + totalM);
                        }
                        // Request code 1008 is matched in onActivityResult, which reloads the cart
                        // whatever the result code.
                        startActivityForResult(intent, 1008);
                    } else {
                        Toast.makeText(this, "商品有误，不能购买", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1008:
                // Rows are cleared before reloading because getView appends to mGoodsList.
                mGoodsList.removeAllViews();
                payList.clear();
                requestRefreshData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of "0" asks for one reload; it is set back to "1" first so later resumes do not
        // reload again.
        if (Constants.IS_PAY_REFRESH.equals("0")) {
            Constants.IS_PAY_REFRESH = "1";
            mGoodsList.removeAllViews();
            payList.clear();
            requestRefreshData();
        }
    }

    /**
     * Applies SELECT_ALL_FLAG to every row and its entry, pairing child i of mGoodsList with
     * buysList entry i, which holds because getView adds rows in list order and a delete rebuilds
     * all rows. The total is then recomputed.
     */
    private void selectAll() {
        for (int i = 0; i < mGoodsList.getChildCount(); i++) {
            View childAt = mGoodsList.getChildAt(i);
            ImageView imageView = (ImageView) childAt.findViewById(R.id.order_state);
            if ("1".equals(SELECT_ALL_FLAG)) {
                imageView.setBackgroundResource(R.drawable.ic_checkbox_selected);
                buysList.get(i).setTag("select");
            } else {
                imageView.setBackgroundResource(R.drawable.ic_checkbox_normal);
                buysList.get(i).setTag("");
            }
        }
        countTotalMoney();
    }

    /**
     * Toggles SELECT_ALL_FLAG between "1" and "0" and returns the new value; any value other than
     * "0" becomes "0".
     */
    public String getAll() {
        String all = "1";
        if ("0".equals(SELECT_ALL_FLAG)) {
            SELECT_ALL_FLAG = "1";
            all = SELECT_ALL_FLAG;
        } else {
            SELECT_ALL_FLAG = "0";
            all = SELECT_ALL_FLAG;
        }
        return all;
    }
}
