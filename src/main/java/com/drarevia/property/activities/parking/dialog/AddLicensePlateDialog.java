/*
 * Shows a dialog where the user types a licence plate and picks one house row from a list, then
 * passes both to a Callback. setData must be called before the dialog is first shown, because
 * onCreate builds the list from that data only once. The first row is marked selected and is what
 * confirm sends unless another row is clicked.
 */
package com.drarevia.property.activities.parking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevia.property.R;
import com.drarevia.property.adapters.AddLicensePlateAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddLicensePlateDialog extends Dialog {

    private TextView tvTitle;
    private EditText etLicensePlate;
    private RecyclerView rvParking;
    private Button btnCancel;
    private Button btnConfirm;

    private Context mContext;

    /**
     * Row the user last clicked; it stays null until a click, and confirm then falls back to row
     * 0.
     */
    private AddLicensePlateAdapter.HouseBean result;

    private AddLicensePlateAdapter mAdapter;

    /**
     * Caller-supplied rows, read only in initView, so calling setData after the dialog is created
     * does not refresh the list.
     */
    private List<AddLicensePlateAdapter.HouseBean> data;

    private Callback mCallback;

    public AddLicensePlateDialog(Context context, Callback callback) {
        super(context, R.style.AppTheme_Dialogstyle);
        mContext = context;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_parking);

        initView();

        bindListener();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_dialog_title);
        etLicensePlate = findViewById(R.id.et_licenseplate);
        rvParking = findViewById(R.id.rv_parking);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);

        rvParking.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts empty so the empty-view layout shows when no data was supplied; the
        // early return below keeps it that way.
        mAdapter = new AddLicensePlateAdapter(new ArrayList<>(0));
        mAdapter.setEmptyView(R.layout.parking_empty_view, rvParking);
        mAdapter.bindToRecyclerView(rvParking);
        // Prefilled plate prefix so the user only types the rest; confirm still rejects a field
        // that is blank after trimming.
        etLicensePlate.setText("苏A");
        if (null == data || data.isEmpty()) {
            return;
        }

        // Changes the caller's first element so the visible selection matches the row-0 fallback
        // used on confirm.
        data.get(0).setSelect(true);
        mAdapter.setNewData(data);
    }

    private void bindListener() {

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The highlight moves before the item is read, so if getItem returns null the
            // highlight changes while result keeps its previous row.
            mAdapter.resetToSelect(position);
            AddLicensePlateAdapter.HouseBean item = adapter.getItem(position);
            if (null != item) {
                result = item;
            }
        });

        btnCancel.setOnClickListener(view -> dismiss());

        btnConfirm.setOnClickListener(v -> {

            // Without a callback, confirm does nothing and the dialog stays open.
            if (null == mCallback) return;

            String licensePlate = etLicensePlate.getText().toString().trim();
            if (TextUtils.isEmpty(licensePlate)) {
                Toast.makeText(mContext, "请填写完整车牌号", Toast.LENGTH_SHORT).show();
                return;
            }

            // No row was clicked, so the preselected first row is sent.
            if (null == result) {
                AddLicensePlateAdapter.HouseBean item = mAdapter.getItem(0);
                mCallback.onSelect(item, licensePlate);
                dismiss();
                return;

            }
            mCallback.onSelect(result, licensePlate);
            dismiss();
        });
    }


    public void setData(List<AddLicensePlateAdapter.HouseBean> data) {
        this.data = data;
    }

    public interface Callback {
        void onSelect(AddLicensePlateAdapter.HouseBean item, String palteNumber);
    }
}
