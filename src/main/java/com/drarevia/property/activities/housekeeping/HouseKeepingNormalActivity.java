/*
 * Runs a housekeeping booking form. onCreate reads the service ids from the launching intent,
 * keeps only the current user's houses in the active community, builds the form and requests
 * pricing and area items for the first house. The server response, the area selections made
 * through the public getters and setters, and the optional manual price all feed the shared fields
 * all, discount and total, which setupUI and the response handler turn into the displayed
 * subtotal, saving and amount due. Pressing pay validates the contact fields and time slot. It
 * then builds a hold-order request plus a locally filled order summary and opens
 * HouseKeepingPayActivity with both.
 */
package com.drarevia.property.activities.housekeeping;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.adapters.AreaNormalAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.entities.HouseKeepingHoldOrderResponseEntity;
import com.drarevia.property.entities.HouseKeepingOrderResponseEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.HouseKeepingHoldOrderRequestEntity;
import com.drarevia.property.entities.request.HouseKeepingOrderRequestEntity;
import com.drarevia.property.models.housekeeping.HouseKeepingDetailDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.Arith;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.NoScrollGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HouseKeepingNormalActivity extends XTActionBarActivity implements View.OnClickListener {

    private static final String TAG = HouseKeepingNormalActivity.class.getSimpleName();

    private UserInfoEntity currentUser;
    private AreaNormalAdapter areaListAdapter;
    /**
     * Area items from the last order-data response, shared by reference with every
     * AreaNormalAdapter created here, so clearing or refilling it changes what the grid shows.
     */
    private List<HouseKeepingOrderResponseEntity.SelectAreaItem> areaItems = new ArrayList<HouseKeepingOrderResponseEntity.SelectAreaItem>();
    /**
     * Only the user's houses whose community id matches the current community, in the order
     * getHouses returned them.
     */
    private List<UserInfoEntity.Houses> houses = new ArrayList<>();
    /**
     * Maps house name to house id for the spinner; the LinkedHashMap keeps insertion order, and
     * houses sharing a name collapse into one entry holding the last id.
     */
    private Map<String, String> mHouse = new LinkedHashMap<>();
    private ImageView morningImage;
    private ImageView afternoonImage;
    private TextView houseTime;
    private TextView lessMoney;
    private TextView littleMoney;
    private TextView allMoney;
    private NoScrollGridView areaList;
    private EditText userName;
    private EditText userPhone;
    private EditText userMessage;
    private LinearLayout linear;
    private TextView payFor;
    private TextView tvModify;
    private ImageView areaItemImage;
    private TextView areaItemName;
    private TextView areaItemMoney;
    private TextView discountText;
    private RelativeLayout relativeDiscount;
    private Spinner houseSpinner;
    private String rid;
    private String code;
    private String name;
    private String type;
    private String picture;
    private String title;
    private String houseId;
    private HouseKeepingDetailDataModel dataModel = new HouseKeepingDetailDataModel();
    /**
     * Snapshot of areaRidList taken by setupUI and sent as the selected area items; it stays null
     * until setupUI has run once.
     */
    private String[] areaRid;
    /**
     * Sum of the individually chosen area items; it is zeroed whenever the whole-area option is
     * chosen or the house changes.
     */
    public double money = 0;
    /**
     * True while the whole-area row is selected; allRid and areaMoney describe that row.
     */
    public Boolean allItemIsChoose = false;
    public String allRid;
    public String areaName;
    public String areaMoney;
    /**
     * Rids of the selected areas; when the whole-area row is chosen it holds only allRid.
     */
    public List<String> areaRidList = new ArrayList<>();
    private Boolean morningImageIsChoose, afternoonImageIsChoose;
    public double allItemMoney = 0;
    private int year1;
    private int month1;
    private int day1;
    private Boolean isFirst = false;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Service slot sent as amorpm; it only changes when a slot is selected, so deselecting both
     * slots leaves the last value in place.
     */
    private String timeState = "am";
    private String discountdesc;
    private String discountamount;
    /**
     * Amount due as formatted text, e.g. "72.00", which is what the pay screen receives.
     */
    private String total = "0.00";
    /**
     * Discount id from the last successful response, cleared on a failed request.
     */
    private String discountId;
    private String useName;
    /**
     * Gates validator so attemptPostData is only entered when this is false.
     */
    private boolean mPostStatus;
    /**
     * When this equals "1", the price-modify link is shown.
     */
    private String floatingPrice;

    public double getAllItemMoney() {
        return allItemMoney;
    }

    public void setAllItemMoney(double allItemMoney) {
        this.allItemMoney = allItemMoney;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getAllRid() {
        return allRid;
    }

    public void setAllRid(String allRid) {
        this.allRid = allRid;
    }

    public List<String> getAreaRidList() {
        return areaRidList;
    }

    public void setAreaRidList(List<String> areaRidList) {
        this.areaRidList = areaRidList;
    }

    public Boolean getAllItemIsChoose() {
        return allItemIsChoose;
    }

    public void setAllItemIsChoose(Boolean allItemIsChoose) {
        this.allItemIsChoose = allItemIsChoose;
    }

    public String getAreaMoney() {
        return areaMoney;
    }

    public void setAreaMoney(String areaMoney) {
        this.areaMoney = areaMoney;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Puts the title argument under the "name" key, which becomes the action bar text. This
     * overload sets no "picture" or "title" extras, so those fields stay null in onCreate.
     */
    public static Intent getCallingIntent(final Context context, String title, String rid, String code, String type, String floatingPrice) {
        Intent callingIntent = new Intent(context, HouseKeepingNormalActivity.class);
        callingIntent.putExtra("name", title);
        callingIntent.putExtra("rid", rid);
        callingIntent.putExtra("code", code);
        callingIntent.putExtra("type", type);
        callingIntent.putExtra("floatingprice", floatingPrice);
        return callingIntent;
    }

    /**
     * Same as the shorter overload, but also stores the name argument under "title" and the
     * picture, both of which are passed on to the pay screen.
     */
    public static Intent getCallingIntent(final Context context, String title, String rid, String code, String name, String picture, String type, String floatingPrice) {
        Intent callingIntent = new Intent(context, HouseKeepingNormalActivity.class);
        callingIntent.putExtra("name", title);
        callingIntent.putExtra("rid", rid);
        callingIntent.putExtra("code", code);
        callingIntent.putExtra("type", type);
        callingIntent.putExtra("title", name);
        callingIntent.putExtra("picture", picture);
        callingIntent.putExtra("floatingprice", floatingPrice);
        return callingIntent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Falls back to the saved state only when the intent carries no extras.
        Bundle bundle = extras == null ? savedInstanceState : extras;
        if (bundle != null) {
            rid = bundle.getString("rid");
            code = bundle.getString("code");
            name = bundle.getString("name");
            type = bundle.getString("type");
            picture = bundle.getString("picture");
            title = bundle.getString("title");
            floatingPrice = bundle.getString("floatingprice");
        }
        setXTContentView(R.layout.activity_house_keeping_normal);
        currentUser = DrareViaApplication.getInstance().getCurrentUser();
        useName = currentUser.getName();
        CommunityToken communityToken = DrareViaApplication.getInstance().getCurrentCommunity();
        // Filters the user's houses by community id. If none match, houseId stays null and the
        // first order-data request is sent without a house.
        for (UserInfoEntity.Houses houses : currentUser.getHouses()) {
            if (communityToken.getCommunityId().equals(houses.getCommunityid())) {
                this.houses.add(houses);
            }
        }
        if (!this.houses.isEmpty()) {
            houseId = this.houses.get(0).getHouseid();
        }
        initActionBar();
        initView();
        // Set before the request so that the spinner's initial onItemSelected callback only
        // records houseId and does not send a second request.
        isFirst = true;
        requestOrderData(rid, code, houseId);

    }

    private void initActionBar() {
        getXTActionBar().setTitleText(name + "预订");
    }

    private void initView() {
        areaList = (NoScrollGridView) findViewById(R.id.area_list);
        userName = (EditText) findViewById(R.id.user_name_text);
        userPhone = (EditText) findViewById(R.id.user_phone_text);
        houseSpinner = (Spinner) findViewById(R.id.house_spinner);
        userMessage = (EditText) findViewById(R.id.message_title_text);
        littleMoney = (TextView) findViewById(R.id.little_money);
        discountText = (TextView) findViewById(R.id.discount_text);
        lessMoney = (TextView) findViewById(R.id.less_money);
        allMoney = (TextView) findViewById(R.id.all_money_text);
        payFor = (TextView) findViewById(R.id.pay_for);
        payFor.setOnClickListener(this);
        tvModify = (TextView) findViewById(R.id.modify_before_pay);
        tvModify.setOnClickListener(this);
        // Only the exact string "1" reveals the modify link; a null or any other value keeps its
        // layout default.
        if ("1".equals(floatingPrice)) {
            tvModify.setVisibility(View.VISIBLE);
        }
        relativeDiscount = (RelativeLayout) findViewById(R.id.relative_discount);
        morningImage = (ImageView) findViewById(R.id.morning_image);
        afternoonImage = (ImageView) findViewById(R.id.afternoon_image);
        // Morning is the default slot, matching the initial timeState of "am".
        morningImageIsChoose = true;
        afternoonImageIsChoose = false;
        chooseTime();
        areaItemImage = (ImageView) findViewById(R.id.area_item_image);
        areaItemName = (TextView) findViewById(R.id.area_item_name);
        areaItemMoney = (TextView) findViewById(R.id.area_item_money);
        linear = (LinearLayout) findViewById(R.id.line1);
        houseTime = (TextView) findViewById(R.id.house_time_text);
        // Defaults the service date to tomorrow. Calendar months are zero-based, hence the plus
        // one, and parts are not zero-padded, so month index 2, day 5 prints as "-3-5".
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        year1 = calendar.get(Calendar.YEAR);
        month1 = calendar.get(Calendar.MONTH);
        day1 = calendar.get(Calendar.DATE);
        houseTime.setText(String.format("%s-%s-%s", year1, month1 + 1, day1));
        houseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate();
            }
        });
        userName.setText(useName);
        userPhone.setText(currentUser.getPhone());
        initSpinner();
    }

    private void initSpinner() {
        // Fills mHouse from the filtered houses, then lists its keys as the spinner entries, so
        // the spinner order follows the houses list.
        for (UserInfoEntity.Houses houses : houses) {
            String id = houses.getHouseid();
            String name = houses.getHousename();
            mHouse.put(name, id);
        }
        List<String> modes = new ArrayList<>();
        for (String key : mHouse.keySet()) {
            modes.add(key);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_item_left, modes);
        houseSpinner.setAdapter(adapter);
        houseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The house id is looked up by the displayed name, so a duplicate name resolves to
                // the id stored last.
                houseId = mHouse.get((String) houseSpinner.getSelectedItem());
                if (isFirst) {
                    isFirst = false;
                } else {
                    areaItemImage.setImageResource(R.drawable.ic_order_unchoose);
                    setMoney(0);
                    setAllItemMoney(0);
                    setAllRid("");
                    areaRidList.clear();
                    requestOrderData(rid, code, houseId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Shows the whole-area row only when allRid is non-empty, then drops the first entry of
     * areaItems. The list must not be empty here. The grid is rebuilt with the remaining items,
     * and the row's price is parsed from areaMoney, which must hold a number.
     */
    public void setItemUI() {
        if (null != getAllRid() && getAllRid().length() > 0) {
            linear.setVisibility(View.VISIBLE);
        } else {
            linear.setVisibility(View.GONE);
        }
        areaItems.remove(0);
        areaListAdapter = new AreaNormalAdapter(HouseKeepingNormalActivity.this, areaItems, true);
        areaList.setAdapter(areaListAdapter);
        areaItemName.setText(getAreaName());
        areaItemMoney.setText(String.format("￥%s", decimalFormat.format(Double.parseDouble(getAreaMoney()))));
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the whole-area row. Choosing it replaces areaRidList with a new list
                // holding only allRid, zeroes the per-item money and rebuilds the grid adapter
                // over the same items. Any reference to the earlier list no longer sees changes.
                // Either way setupUI recomputes the totals.
                if (getAllItemIsChoose()) {
                    areaItemImage.setImageResource(R.drawable.ic_order_unchoose);
                    setAllItemIsChoose(false);
                    areaRidList.remove(getAllRid());
                    setAllItemMoney(0);
                } else {
                    areaItemImage.setImageResource(R.drawable.ic_order_choose);
                    setAllItemIsChoose(true);
                    setAllItemMoney(Double.parseDouble(getAreaMoney()));
                    areaRidList = new ArrayList<>();
                    areaRidList.add(getAllRid());
                    setMoney(0);
                    areaListAdapter = new AreaNormalAdapter(HouseKeepingNormalActivity.this, areaItems, true);
                    areaList.setAdapter(areaListAdapter);
                }
                setupUI();
            }
        });
    }

    private void chooseTime() {
        // Each slot toggles itself. Selecting one deselects the other and sets timeState, while
        // tapping the selected slot leaves both off, which validator then rejects.
        morningImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (morningImageIsChoose) {
                    morningImage.setImageResource(R.drawable.ic_order_unchoose);
                    morningImageIsChoose = false;
                } else {
                    morningImage.setImageResource(R.drawable.ic_order_choose);
                    timeState = "am";
                    morningImageIsChoose = true;
                    afternoonImage.setImageResource(R.drawable.ic_order_unchoose);
                    afternoonImageIsChoose = false;
                }
            }
        });
        afternoonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (afternoonImageIsChoose) {
                    afternoonImage.setImageResource(R.drawable.ic_order_unchoose);
                    afternoonImageIsChoose = false;
                } else {
                    afternoonImage.setImageResource(R.drawable.ic_order_choose);
                    timeState = "pm";
                    afternoonImageIsChoose = true;
                    morningImage.setImageResource(R.drawable.ic_order_unchoose);
                    morningImageIsChoose = false;
                }
            }
        });
    }

    private void chooseDate() {
        // The picker opens on today and cannot go earlier, independent of the tomorrow default
        // shown in houseTime.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, datelistener, year, month, day);
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    private DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Same unpadded year-month-day text as the default date, with the zero-based month
            // shifted by one.
            String time = String.format("%s-%s-%s", year, monthOfYear + 1, dayOfMonth);
            houseTime.setText(time);
        }
    };

    /**
     * Recomputes the subtotal as chosen items plus whole-area money plus the base unit price. For
     * example, 30 + 0 + 50 gives 80. With a discount multiplier of 0.9, the saving is 80 × 0.1 =
     * 8.00 and total becomes "72.00". This overwrites any price entered in the modify dialog.
     */
    public void setupUI() {
        all = this.getMoney() + this.getAllItemMoney() + normalUnit;
        littleMoney.setText(String.format("￥%s", decimalFormat.format(all)));
        if (hasDiscount) {
            lessMoney.setText(String.format("￥%s", decimalFormat.format(Arith.mul(all, Arith.sub(1, discount)))));
            total = String.valueOf(decimalFormat.format(Arith.mul(all, discount)));
            allMoney.setText(String.format("￥%s", decimalFormat.format(Arith.mul(all, discount))));
        } else {
            total = String.valueOf(decimalFormat.format(all));
            allMoney.setText(String.format("￥%s", decimalFormat.format(all)));
        }
        // While the whole-area row is off, its rid is removed from the list again before the list
        // is copied into areaRid for submission.
        if (getAllItemIsChoose()) {
            areaItemImage.setImageResource(R.drawable.ic_order_choose);
        } else {
            areaRidList.remove(getAllRid());
            areaItemImage.setImageResource(R.drawable.ic_order_unchoose);
        }
        areaRid = new String[areaRidList.size()];
        for (int i = 0; i < areaRidList.size(); i++) {
            areaRid[i] = areaRidList.get(i);
        }
    }

    private void requestOrderData(String rid, String code, String houseid) {
        onShowLoadingView();
        HouseKeepingOrderRequestEntity entityRequest = new HouseKeepingOrderRequestEntity();
        entityRequest.setRid(rid);
        entityRequest.setCode(code);
        entityRequest.setHouseid(houseid);
        // Each call replaces the pricing state. On failure the shown amounts and total go to zero
        // and discountId is cleared, while hasDiscount and discount keep their earlier values.
        performRequest(dataModel.attemptOrderData(this, entityRequest, new GSonRequest.Callback<HouseKeepingOrderResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
                relativeDiscount.setVisibility(View.GONE);
                littleMoney.setText("￥0.00");
                allMoney.setText("￥0.00");
                total = "0.00";
                discountId = null;
            }

            @Override
            public void onResponse(HouseKeepingOrderResponseEntity response) {
                if (null != response) {
                    discountId = response.getDiscountid();
                    // Rebuilds the subtotal from the current selections plus the server's base
                    // unit price. getNormalunit and, when a discount is described, getDiscount
                    // must parse as numbers.
                    HouseKeepingNormalActivity.this.all = Arith.add(getMoney(), getAllItemMoney());
                    normalUnit = Double.parseDouble(response.getNormalunit());
                    all = Arith.add(all, normalUnit);
                    littleMoney.setText(String.format("￥%s", decimalFormat.format(all)));
                    // A non-empty discount description turns the discount on. The server's
                    // discount value is used as the multiplier for the amount due, and one minus
                    // it gives the saving shown.
                    if (null != response.getDiscountdesc() && response.getDiscountdesc().length() > 0) {
                        hasDiscount = true;
                        relativeDiscount.setVisibility(View.VISIBLE);
                        discountdesc = response.getDiscountdesc();
                        discountText.setText(response.getDiscountdesc());
                        discount = Double.parseDouble(response.getDiscount());
                        discountamount = decimalFormat.format(Arith.mul(all, Arith.sub(1, discount)));
                        lessMoney.setText(String.format("￥%s", discountamount));
                        total = decimalFormat.format(Arith.mul(all, discount));
                        allMoney.setText(String.format("￥%s", total));
                    } else {
                        hasDiscount = false;
                        relativeDiscount.setVisibility(View.GONE);
                        total = decimalFormat.format(all);
                        allMoney.setText(String.format("￥%s", total));
                    }
                    // Refills the shared list in place, so an existing adapter only needs
                    // notifying. An empty or missing item list instead gets a fresh adapter
                    // created with the false flag.
                    if (null != response.getSelectareaitem() && response.getSelectareaitem().size() > 0) {
                        areaItems.clear();
                        areaItems.addAll(response.getSelectareaitem());
                        if (areaListAdapter != null) {
                            areaListAdapter.notifyDataSetChanged();
                        } else {
                            areaListAdapter = new AreaNormalAdapter(HouseKeepingNormalActivity.this, areaItems, false);
                            areaList.setAdapter(areaListAdapter);
                        }
                    } else {
                        areaItems.clear();
                        areaListAdapter = new AreaNormalAdapter(HouseKeepingNormalActivity.this, areaItems, false);
                        areaList.setAdapter(areaListAdapter);
                    }
                }
                // Runs even when the response is null, so the row visibility and the end of
                // loading always follow a successful call.
                if (null != getAllRid() && getAllRid().length() > 0) {
                    linear.setVisibility(View.VISIBLE);
                } else {
                    linear.setVisibility(View.GONE);
                }
                onLoadingComplete();
            }
        }));
    }

    /**
     * Price multiplier for the amount due; 1.0 means no discount.
     */
    Double discount = 1.0;
    Boolean hasDiscount = false;
    /**
     * Subtotal before discount. It is set by setupUI, by the order response and by the modify
     * dialog, and it is also sent as the original total.
     */
    double all = 0;
    /**
     * Base unit price from the last order response, added into every subtotal.
     */
    double normalUnit = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_for:
                validator();
                break;
            case R.id.modify_before_pay:
                showModifyDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Lets the user type a replacement subtotal. An empty or unparseable entry shows a toast and
     * keeps the dialog open. A valid one replaces all and recomputes total with the current
     * discount, without updating the subtotal or saving labels.
     */
    private void showModifyDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_modify_price, null);
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(view))
                .create();
        dialog.show();
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final EditText etPrice = (EditText) view.findViewById(R.id.et_price);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = etPrice.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    showToast("金额不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                try {
                    all = Double.parseDouble(price);
                } catch (NumberFormatException e) {
                    showToast("金额格式不正确", Toast.LENGTH_SHORT);
                    return;
                }
                total = decimalFormat.format(Arith.mul(all, discount));
                allMoney.setText(String.format("￥%s", total));
                dialog.dismiss();
                Toast.makeText(HouseKeepingNormalActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void validator() {
        // Checks run in order and only the first failure is reported. The phone must pass
        // StringUtils.isVaildPhoneNumber, and at least one time slot must be selected.
        userName.setError(null);
        userPhone.setError(null);
        String strName = userName.getText().toString();
        String strPhone = userPhone.getText().toString();
        if (TextUtils.isEmpty(strName)) {
            Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(strPhone)) {
            Toast.makeText(this, getString(R.string.prompt_username), Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isVaildPhoneNumber(strPhone)) {
            Toast.makeText(this, getString(R.string.error_invalid_username), Toast.LENGTH_SHORT).show();
        } else if (!morningImageIsChoose && !afternoonImageIsChoose) {
            Toast.makeText(this, "请选择服务时间段", Toast.LENGTH_SHORT).show();
        } else if (!mPostStatus) {
            attemptPostData();
        }
    }

    /**
     * Sends nothing over the network here. It fills a hold-order request and an order summary
     * whose order number is left empty, attaches the request to the summary and opens the pay
     * screen with the service type.
     */
    private void attemptPostData() {
        mPostStatus = true;
        HouseKeepingHoldOrderRequestEntity entityRequest = new HouseKeepingHoldOrderRequestEntity();
        entityRequest.setRid(this.rid);
        entityRequest.setCode(code);
        entityRequest.setLinkname(userName.getText().toString());
        entityRequest.setLinkphone(userPhone.getText().toString());
        // The house id is looked up again from the spinner's current name rather than taken from
        // houseId.
        entityRequest.setHouseid(mHouse.get((String) houseSpinner.getSelectedItem()));
        entityRequest.setHouseholddate(houseTime.getText().toString());
        entityRequest.setAmorpm(timeState);
        entityRequest.setFiltercleannum("");
        entityRequest.setExpressmonthnum("");
        entityRequest.setVacancymonthnum("");
        entityRequest.setHomecleanitem(null);
        // The areas sent are those captured by the last setupUI call, not necessarily the current
        // areaRidList.
        entityRequest.setSelectareaitem(areaRid);
        entityRequest.setDiscountid(discountId);
        entityRequest.setTotal(total);
        // Uses the raw double text, so a subtotal of 80 goes as "80.0" while total is the
        // formatted "72.00".
        entityRequest.setOriginaltotal(String.valueOf(all));
        entityRequest.setRemark(userMessage.getText().toString());
        entityRequest.setTitle(title);
        entityRequest.setPicture(picture);
        mPostStatus = false;
        HouseKeepingHoldOrderResponseEntity entityResponse = new HouseKeepingHoldOrderResponseEntity();
        entityResponse.setRid(this.rid);
        entityResponse.setOrderno("");
        entityResponse.setLinkname(userName.getText().toString());
        entityResponse.setLinkphone(userPhone.getText().toString());
        // The summary carries the house name shown in the spinner and the service name from the
        // intent, for display on the pay screen.
        entityResponse.setHousename((String) houseSpinner.getSelectedItem());
        entityResponse.setHouseholdtime(houseTime.getText().toString());
        entityResponse.setHouseholddesc(this.name);
        entityResponse.setAmount(String.valueOf(all));
        entityResponse.setDiscountdesc(discountdesc);
        entityResponse.setDiscountamount(discountamount);
        entityResponse.setTotal(total);
        entityResponse.setRemark(userMessage.getText().toString());
        entityResponse.setHouseid(mHouse.get((String) houseSpinner.getSelectedItem()));
        entityResponse.setTitle(title);
        entityResponse.setPicture(picture);
        entityResponse.setRequestEntity(entityRequest);
        startActivity(HouseKeepingPayActivity.getCallingIntent(this, entityResponse, type));
    }

}
