/*
 * Lets the owner of a shared parking space act on a renter: send an editable reminder message,
 * file a blacklist complaint, or phone them. The renter and booking details arrive as intent
 * extras and are combined with the "remind" template from preferences into a prefilled message.
 * Confirming sends the possibly edited text to rentuserid through sendremindmsgapi and closes the
 * screen on success. The complaint dialog posts rid to saveShareBlackList, and the contact action
 * lists comma-separated numbers that open the dialer.
 */
package com.drarevia.property.activities.parking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.drarevia.property.R;
import com.drarevia.property.activities.parking.dialog.NormalMsgDialog;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.request.SaveShareBlackListRequest;
import com.drarevia.property.models.shareparking.ShareParkingModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.ValidateUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 共享车位-投诉提醒
 */
public class ShareParkingRemindActivity extends XTActionBarActivity implements View.OnClickListener {
    public static final String TAG = "ShareParkingRemindActivity";

    /**
     * Callers are expected to add the extras "carnumber", "berthnumber", "phone", "time",
     * "rentuserid" and "rid". Any that are missing read as null.
     */
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, ShareParkingRemindActivity.class);
    }

    private TextView tvcomplaint;//投诉
    private TextView tvcontact;//联系
    private TextView tvdetermine;//确定
    /**
     * An editable field despite the name; it holds the reminder text that is actually sent.
     */
    private EditText tvcarnumber;//输入框
    private ArrayAdapter<String> mTelListAdapter;
    private DialogPlus dialog;
    private String carnumber;//车牌号
    private String berthnumber;//车位号
    private String time;//时间
    private String phone;//联系电话
    private String rentuserid;//租客id
    private String rid;
    private ShareParkingModel mDataModel = new ShareParkingModel();
    /**
     * Number of days from preferences, used only in the complaint dialog text.
     */
    private String blackdays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_shareparking_remind);

        getXTActionBar().setTitleText("提醒");
        Intent intent = getIntent();
        if (intent != null) {
            carnumber = intent.getStringExtra("carnumber");
            berthnumber = intent.getStringExtra("berthnumber");
            phone = intent.getStringExtra("phone");
            time = intent.getStringExtra("time");
            rentuserid = intent.getStringExtra("rentuserid");
            rid = intent.getStringExtra("rid");
        }
        initView();
        bindListener();
    }

    private void bindListener() {
        tvcomplaint.setOnClickListener(this);
        tvdetermine.setOnClickListener(this);
        tvcontact.setOnClickListener(this);
    }

    private void initView() {
        tvcarnumber = (EditText) findViewById(R.id.tv_carnumber);
        tvcomplaint = (TextView) findViewById(R.id.tv_complaint);
        tvdetermine = (TextView) findViewById(R.id.tv_determine);
        tvcontact = (TextView) findViewById(R.id.tv_contact);

        SharedPreferences preferences = getSharedPreferences("communityConfigEntity", MODE_PRIVATE);
        String remind = preferences.getString("remind", "");
        blackdays = preferences.getString("blackdays", "");
        // Example: carnumber "A1", berthnumber "B2" and time "T" give "[A1共享车位B2,T]" followed by
        // the remind template. A null extra is concatenated as the text "null".
        tvcarnumber.setText("[" + carnumber + "共享车位" + berthnumber + "," + time + "]" + remind);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_complaint:
                showComplaintDialog();
                break;
            case R.id.tv_determine:
                // The text sent is read from the field at tap time, so any edits by the user are
                // included.
                final String content = tvcarnumber.getText().toString();
                Request request = mDataModel.sendremindmsgapi(this, rentuserid, content, new GSonRequest.Callback<Object>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(Object response) {
                        Toast.makeText(ShareParkingRemindActivity.this, "提醒成功", Toast.LENGTH_SHORT).show();
                        // The screen closes only on success. On error it stays open with the
                        // message so the user can retry.
                        finish();
                    }
                });
                performRequest(request);
                break;
            case R.id.tv_contact:
                showTelDialog(phone);
                break;
        }
    }

    /**
     * 投诉黑名单dialog
     */
    private void showComplaintDialog() {
        NormalMsgDialog dialog = new NormalMsgDialog(this, new NormalMsgDialog.Callback() {
            @Override
            public void onConfirm() {
                // Uses the full loading view rather than a progress dialog. Both callbacks clear
                // it before finishing or showing the error.
                onShowLoadingView();
                SaveShareBlackListRequest mRequest = new SaveShareBlackListRequest();
                // Only the publish id is set on the blacklist request; the renter is not passed
                // separately.
                mRequest.setPublishId(rid);
                Request request = mDataModel.saveShareBlackList(ShareParkingRemindActivity.this, mRequest, new GSonRequest.Callback<Object>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(Object response) {
                        onLoadingComplete();
                        finish();
                    }
                });
                performRequest(request);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setTitle("投诉黑名单");
        dialog.setContent("提交黑名单投诉后，租用人" + blackdays + "天内，无法使用共享车位，确定投诉吗");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showTelDialog(String phone) {
        // Stops without showing anything when ValidateUtil reports true for this context.
        if (ValidateUtil.validateUtil(this)) {
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.prompt_no_tel, Toast.LENGTH_SHORT);
            return;
        }

        // Numbers are split on commas, so "111,222" becomes two rows. An empty segment yields a
        // row that is skipped when tapped.
        List<String> phoneNumbers = Arrays.asList(phone.split("[,]"));

        mTelListAdapter = new ArrayAdapter<String>(this, R.layout.row_telphone, R.id.phoneNumber, phoneNumbers);
        ListHolder holder = new ListHolder();

        dialog = DialogPlus.newDialog(this).setAdapter(mTelListAdapter).setContentHolder(holder).setFooter(R.layout.row_cancel_view).setOnItemClickListener(
                (plus, item, view, position) -> {
                    String phoneNumber = mTelListAdapter.getItem(position);
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Uri dialUri = Uri.parse("tel:" + phoneNumber);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(dialUri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    // The dialog closes after any tap, including a tap on an empty entry.
                    plus.dismiss();
                }).create();

        // The footer's cancel button only dismisses the list dialog.
        dialog.getHolderView().findViewById(R.id.cancel_btn).setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
