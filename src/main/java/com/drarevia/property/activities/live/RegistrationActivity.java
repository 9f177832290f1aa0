/*
 * Shows a sign-up form for the activity whose id comes in the "rid" extra and submits it to the
 * server. The name and phone are prefilled from the current user. The house defaults to the first
 * one in the current community, and the user can pick another through VisitorSelectionActivity.
 * The form is checked, then sent through CommDetailModel. On success the screen returns RESULT_OK
 * to its caller and closes.
 */
package com.drarevia.property.activities.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.visitor.VisitorSelectionActivity;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.LiveRegistrationRequestEntity;
import com.drarevia.property.models.live.CommDetailModel;
import com.drarevia.property.network.GSonRequest;

import java.util.ArrayList;
import java.util.List;

public class RegistrationActivity extends XTActionBarActivity {
    private static final String TAG = RegistrationActivity.class.getSimpleName();
    private UserInfoEntity currentUser;

    private TextView mOK, mAddress;
    private EditText mName, mPhone, mContent;

    private String rid;
    private CommDetailModel mDataModel = new CommDetailModel();

    private static final int HOUSE_NAME = 0;
    private List<UserInfoEntity.Houses> houses = new ArrayList<>();
    private String houseId;
    private String houseName;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            // Read from the intent extras, or from saved state when there are none.
            rid = bundle.getString("rid");
        }
        setXTContentView(R.layout.activity_live_comm_registration);
        currentUser = DrareViaApplication.getInstance().getCurrentUser();
        CommunityToken token = DrareViaApplication.getInstance().getCurrentCommunity();
        // This is the user's full house list, unfiltered, so the size check in the address click
        // counts houses from every community.
        houses = currentUser.getHouses();
        if (houses.size() != 0) {
            // Takes the first house whose community matches. If none matches, houseId and
            // houseName stay null.
            for (int i = 0; i < houses.size(); i++) {
                if (token.getCommunityId().equals(houses.get(i).getCommunityid())) {
                    houseId = houses.get(i).getHouseid();
                    houseName = houses.get(i).getHousename();
                    break;
                }
            }
        }
        initActionBar();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == HOUSE_NAME && data != null) {
            houseName = data.getStringExtra("houseName");
            houseId = data.getStringExtra("houseId");
            mAddress.setText(houseName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("活动报名");
    }

    private void initView() {
        mName = (EditText) findViewById(R.id.user_name_text);
        mPhone = (EditText) findViewById(R.id.user_phone_text);
        mAddress = (TextView) findViewById(R.id.house_name_text);

        mContent = (EditText) findViewById(R.id.content_text);

        mOK = (TextView) findViewById(R.id.ok);
        mName.setText(currentUser.getName());
        mPhone.setText(currentUser.getPhone());
        mAddress.setText(houseName);
        mAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when the user has more than one house in total.
                if (houses.size() > 1) {
                    Intent intent = new Intent(RegistrationActivity.this, VisitorSelectionActivity.class);
                    intent.putExtra("type", "house_pay");
                    startActivityForResult(intent, HOUSE_NAME);
                }
            }
        });
        mOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator();
            }
        });
    }

    /**
     * Values are not trimmed, so a field with only spaces passes. The checks run in the order
     * phone, name, content, and a missing content shows its error without moving focus.
     */
    private void validator() {
        mPhone.setError(null);
        String phone = mPhone.getText().toString();

        mName.setError(null);
        String name = mName.getText().toString();

        mContent.setError(null);
        String content = mContent.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            mPhone.setError("请输入联系电话");
            mPhone.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(name)) {
            mName.setError("请输入业主姓名");
            mName.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(content)) {
            mContent.setError("请输报名相关信息");
            return;
        }

        putMsg();
    }

    private void putMsg() {
        LiveRegistrationRequestEntity requestEntity = new LiveRegistrationRequestEntity();
        requestEntity.setRid(rid);
        requestEntity.setLinkperson(mName.getText().toString());
        requestEntity.setLinktel(mPhone.getText().toString());
        requestEntity.setDesc(mContent.getText().toString());
        requestEntity.setEstateid(houseId);

        // The request goes through performRequest. Both callbacks dismiss the progress dialog
        // before showing the outcome.
        performRequest(mDataModel.attemptPutMsg(this, requestEntity, new GSonRequest.Callback<Object>() {
            @Override
            public void onResponse(Object response) {
                removeProgressDialog();
                Toast.makeText(RegistrationActivity.this, "提交报名成功", Toast.LENGTH_SHORT).show();
                // The "loading" extra set to "1" tells the caller that a registration was
                // submitted.
                Intent intent = new Intent();
                intent.putExtra("loading", "1");
                setResult(RESULT_OK, intent);
                RegistrationActivity.this.finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }
        }));
    }
}
