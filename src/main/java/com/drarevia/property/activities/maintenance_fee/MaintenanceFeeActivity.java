/*
 * Shows the logged-in user's unpaid property fees, grouped by community, along with any reported
 * parking spaces. From this screen the user can open the payment screen or the fee history screen.
 * onCreate takes the user's first house and fills the name and phone fields. It then fires two
 * requests through PayFeeModel: the parking-space result fills a plain LinearLayout with one row
 * per entry, and the fee result is bound to an ExpandListView through MyListComAdapter. A
 * RESULT_OK return from the history screen sets a global refresh flag and reloads the fee list.
 */
package com.drarevia.property.activities.maintenance_fee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Constants;
import com.drarevia.property.entities.CarReportListEntity;
import com.drarevia.property.entities.FeeCommunityEntity;
import com.drarevia.property.entities.FeeEstateEntity;
import com.drarevia.property.entities.FeeListEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.models.maintenance_fee.PayFeeModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.views.ExpandListView;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceFeeActivity extends XTActionBarActivity {
    private TextView tvPhone;
    private EditText etName;
    private ExpandListView lvCom;
    private LinearLayout tipLayout;
    private LinearLayout carReportLayout;
    private MyListComAdapter mAdapter;
    private UserInfoEntity userInfoEntity;
    /**
     * Replaced by the user's own list in onCreate, so the empty list only stands until then.
     */
    private List<UserInfoEntity.Houses> houses = new ArrayList<>();
    private PayFeeModel model = new PayFeeModel();
    /**
     * These three fields come from the first house only; they stay null when the user has no
     * houses, and the history screen then receives a null houseid extra.
     */
    private String houseId;
    private String houseName;
    private String userName;
    /**
     * onActivityResult reacts only to this code, so a result from the payment screen (code 100)
     * goes straight to the superclass.
     */
    private static int REQUESTCODE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_maintenance_fee);
        userInfoEntity = DrareViaApplication.getInstance().getCurrentUser();
        houses = userInfoEntity.getHouses();
        // Only index 0 is read; any further houses are not used on this screen.
        if (houses.size() != 0) {
            houseId = houses.get(0).getHouseid();
            houseName = houses.get(0).getHousename();
            userName = houses.get(0).getHouseownername();
        }
        initActionBar();
        initView();
    }

    @Override
    public String setTag() {
        return "MaintenanceFeeActivity";
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.pay_fee);
        getXTActionBar().setTitleTextSize(15);

        // The icon is built in code and given to the action bar together with its click listener,
        // which reads houseId at tap time.
        ImageView historyIcon = new ImageView(this);
        historyIcon.setImageResource(R.drawable.ic_history);

        getXTActionBar().addRightView(historyIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaintenanceFeeActivity.this, MaintenanceFeeHistoryActivity.class);
                intent.putExtra("houseid", houseId);
                startActivityForResult(intent, REQUESTCODE);
            }
        });
    }

    private void initView() {
        etName = (EditText) findViewById(R.id.user_name_text);
        tvPhone = (TextView) findViewById(R.id.telephone_num_text);
        lvCom = (ExpandListView) findViewById(R.id.lv_list_com);
        tipLayout = (LinearLayout) findViewById(R.id.layout_tip);
        carReportLayout = (LinearLayout) findViewById(R.id.layout_car_report);

        // The prefilled account name stays editable; the trimmed text in this field at tap time is
        // what the payment screen receives.
        etName.setText(userInfoEntity.getName());
        tvPhone.setText(userInfoEntity.getPhone());

        // Both requests start one after the other without waiting; each callback completes the
        // shared loading view on its own.
        getCarReportList();
        getFeeDataList();
    }

    private void getFeeDataList() {
        onShowLoadingView();
        performRequest(model.attemptFeeList(this, new GSonRequest.Callback<FeeListEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                // Any failure swaps in the error view, whose retry reruns this whole method.
                onShowErrorView(error, () -> getFeeDataList());
            }

            @Override
            public void onResponse(FeeListEntity response) {
                onLoadingComplete();
                List<FeeCommunityEntity> list = response.getList();
                // A null or empty community list shows the empty view with the same retry instead
                // of an adapter.
                if (list != null && list.size() > 0) {
                    mAdapter = new MyListComAdapter(response.getList(), MaintenanceFeeActivity.this);
                    lvCom.setAdapter(mAdapter);
                } else {
                    onShowEmptyView(() -> getFeeDataList());
                }

            }
        }));
    }

    private void getCarReportList() {
        onShowLoadingView();
        performRequest(model.attemptCarReportList(this, new GSonRequest.Callback<CarReportListEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                // Parking-space errors only show a message and set no error view, so the fee list
                // below stays usable.
                showErrorMsg(error);
            }

            @Override
            public void onResponse(CarReportListEntity response) {
                onLoadingComplete();
                // The tip is made visible only when at least one parking entry exists; otherwise
                // it keeps its layout default.
                if (response != null && !response.getList().isEmpty()) {
                    tipLayout.setVisibility(View.VISIBLE);
                    // Clearing first keeps repeated calls from stacking duplicate rows.
                    carReportLayout.removeAllViews();
                    for (CarReportListEntity.ListBean item : response.getList()) {
                        View inflate = LayoutInflater.from(MaintenanceFeeActivity.this).inflate(R.layout.list_item_car_report, null);
                        TextView address = (TextView) inflate.findViewById(R.id.tv_address);
                        TextView carNum = (TextView) inflate.findViewById(R.id.tv_car_num);
                        address.setText(item.getAddress());
                        // The car number is placed after a fixed label prefix, e.g. carnum "12"
                        // shows the prefix followed by 12.
                        carNum.setText(String.format("车位%s", item.getCarnum()));
                        carReportLayout.addView(inflate);
                    }
                }
            }
        }));
    }
    /**
     * 物业费-社区布局适配器
     */
    public class MyListComAdapter extends AdapterBase<FeeCommunityEntity> {
        private LayoutInflater mInflater;

        /**
         * The cached inflater is reused for every estate row built inside getView.
         */
        public MyListComAdapter(List<FeeCommunityEntity> list, Context mContext) {
            super(list, mContext);
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused as is; its child views are looked up through the base
                // class view holder.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.payment_list_item_view, parent, false);
            }
            final FeeCommunityEntity bean = getItem(position);
            TextView name = (TextView) obtainViewFromViewHolder(convertView, R.id.tv_com_name);
            LinearLayout item = (LinearLayout) obtainViewFromViewHolder(convertView, R.id.ll_add_view);
            name.setText(bean.getCommunityname());
            // A recycled row may still hold the estate rows of another community, so they are
            // removed before rebuilding.
            item.removeAllViews();
            if ( bean.getEstatelist().size() > 0) {
                for (int j = 0; j <  bean.getEstatelist().size(); j++) {
                    View inflate = mInflater.inflate(R.layout.position_add_view, null);
                    final FeeEstateEntity bean2 = bean.getEstatelist().get(j);
                    TextView num = (TextView) inflate.findViewById(R.id.tv_pay_position);
                    TextView owe = (TextView) inflate.findViewById(R.id.tv_pay_owe);
                    TextView price = (TextView) inflate.findViewById(R.id.tv_owe_price);
                    // The raw totalcash string is shown after a yen sign, e.g. "120.5" becomes
                    // "¥120.5".
                    price.setText("¥" + bean2.getTotalcash());
                    num.setText(bean2.getEstatename());
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The name is read when the row is tapped, so edits made after the
                            // list loaded are used; a blank name sets an error on the field and
                            // nothing is opened.
                            String name = etName.getText().toString().trim();
                            if (!TextUtils.isEmpty(name)) {
                            Intent intent = new Intent(MaintenanceFeeActivity.this, PayForFeeActivity.class);
                            // The estate id is passed under the key "houseid".
                            intent.putExtra("houseid", bean2.getEstateid());
                                intent.putExtra("estatename", bean2.getEstatename());
                                intent.putExtra("name", name);
                            startActivityForResult(intent,100);
                        }else {
                                etName.setError("请输入您的姓名");
                            }
                        }
                    });
                    item.addView(inflate);
                }
            }
            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the history screen's result with RESULT_OK sets the global payment-refresh flag to
        // "1" and reloads the fee list.
        if (requestCode == REQUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                Constants.IS_PAY_REFRESH = "1";
                getFeeDataList();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
