/*
 * Removes a member from a house. The caller passes a house id and the member's user entity in the
 * Bundle built by setBunde, and the screen shows that member's avatar, name, phone and
 * registration date, with a live character counter under the reason field. Submitting sends type
 * "0" when the member is the logged-in user, matched by both uid and phone; otherwise it requires
 * a non-empty reason and sends type "1". On success the in-memory house list of the current user
 * is rewritten, RESULT_OK is set and the screen closes. On error the message is shown and the
 * progress dialog is removed.
 */
package com.drarevia.property.activities.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.UserToken;
import com.drarevia.property.entities.MyFamilyEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.UndoRequestEntity;
import com.drarevia.property.models.mine.MinePageDataModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.RequestParamsWrapper;
import com.drarevia.property.utils.AlbumDisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class UndoActivity extends XTActionBarActivity {

    private static final String TAG = UndoActivity.class.getSimpleName();
    /**
     * These keys are shared by setBunde and onCreate, so both sides must use these constants.
     */
    public static String ARG_HOUSE_ID = "houseid";
    public static String ARG_USER_ENTITY = "userEntity";
    private EditText mEditText;
    private ImageView mHeadImage;
    private TextView mNameText;
    private TextView mPhoneText;
    private TextView mTimeText;
    private TextView mEditCount;
    private Button submitButton;
    private String houseid;
    private UserToken token;
    /**
     * Collects the houses kept after a successful removal; it is created empty in onCreate and
     * only appended to in onResponse.
     */
    private List<UserInfoEntity.Houses> mHouse;
    private MyFamilyEntity.HousesEntity.UsersEntity userItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHouse=new ArrayList<>();
        setXTContentView(R.layout.activity_undo);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            houseid = bundle.getString(ARG_HOUSE_ID);
            // Without extras, userItem stays null while setContent reads its fields, so this
            // screen is started with the Bundle from setBunde.
            userItem = bundle.getParcelable(ARG_USER_ENTITY);
        }
        initView();
        setContent();

    }

    private void setContent() {
        mHeadImage = (ImageView) findViewById(R.id.undo_head_image);
        mNameText = (TextView) findViewById(R.id.undo_name);
        mPhoneText = (TextView) findViewById(R.id.undo_phone);
        mEditCount = (TextView) findViewById(R.id.undo_text_size);
        mEditText = (EditText) findViewById(R.id.undo_edit);
        mTimeText = (TextView) findViewById(R.id.undo_time);
        submitButton = (Button) findViewById(R.id.undo_action_sign_up);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 200; for example, 37 characters gives "37/200".
                // The limit itself is not enforced by this watcher.
                mEditCount.setText(mEditText.getText().length() + "/200");
            }
        });
        AlbumDisplayUtils.displayAvatarAlbumFromCDN(mHeadImage,userItem.getUserphoto(), 75);
        mNameText.setText(userItem.getUsername());
        mPhoneText.setText("手机号码:" + userItem.getUserphone());
        mTimeText.setText("注册时间:" + userItem.getUserregisterdate());
        // The logged-in user's token, read once here and compared with the member when the button
        // is clicked.
        token=DrareViaApplication.getInstance().getUserToken();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing oneself needs no reason; removing another member does
                if(userItem.getUserid().equals(token.getUid())&&userItem.getUserphone().equals(token.getPhone())){
                    setUndoToServer("0");
                }else if(TextUtils.isEmpty(mEditText.getText().toString())){
                    showToast("请输入移除原因",Toast.LENGTH_SHORT);
                }else {
                    setUndoToServer("1");
                }

            }
        });
    }

    @Override
    protected void onResume() {
        // Logs an analytics event each time the screen comes to the foreground.
        MobclickAgent.onEvent(this,"houserevoke");
        super.onResume();
    }

    private void setUndoToServer(final String type) {
        MinePageDataModel model = new MinePageDataModel();
        UndoRequestEntity requestEntity = new UndoRequestEntity();
        // The reason text is sent for both types, so for type "0" it may be empty.
        requestEntity.setContent(mEditText.getText().toString());
        requestEntity.setHouseid(houseid);
        requestEntity.setType(type);
        requestEntity.setUserid(userItem.getUserid());
        // The dialog is shown before the request, and both the success and the error listener
        // remove it.
        showProgressDialog("请稍后...");
        performRequest(model.setUndoForServer(new RequestParamsWrapper<UndoRequestEntity>(this,requestEntity), new Response.Listener<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity undoEntity) {
                UserInfoEntity info = DrareViaApplication.getInstance().getCurrentUser();
                List<UserInfoEntity.Houses> houses = info.getHouses();
                // A house is kept only when the current community's bound flag is "Y" and its id
                // differs from the removed one. With houses A and B, houseid B and flag "Y", the
                // list becomes [A]; with any other flag it becomes empty.
                for (UserInfoEntity.Houses item : houses) {
                    if ("Y".equals(DrareViaApplication.getInstance().getCurrentCommunity().getIsBound())&&!houseid.equals(item.getHouseid())) {
                        mHouse.add(item);
                    }
                }
                // The filtered list replaces the current user's houses in memory only; no fresh
                // user data is fetched here.
                DrareViaApplication.getInstance().getCurrentUser().setHouses(mHouse);
                showToast("移除成功!",Toast.LENGTH_SHORT);
                setResult(RESULT_OK);
                finish();
                removeProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                removeProgressDialog();
            }
        }));
    }

    private void initView() {
        getXTActionBar().setTitleText("移除");
    }

    /**
     * Builds the extras that onCreate reads, under ARG_HOUSE_ID and ARG_USER_ENTITY; attach the
     * returned Bundle to the starting intent.
     */
    public static Bundle setBunde(String houseid, MyFamilyEntity.HousesEntity.UsersEntity users) {
        Bundle bunde = new Bundle();
        bunde.putString(ARG_HOUSE_ID, houseid);
        bunde.putParcelable(ARG_USER_ENTITY, users);
        return bunde;
    }

    @Override
    public String setTag() {
        return null;
    }
}
