/*
 * Resident information registration screen: it loads the household's registered people, cars and
 * contact details from the server and lets the user edit and save the contact fields. The load
 * runs from onCreate and again on each later resume, so changes made in InfoAddWebActivity (opened
 * by the add buttons with the edit URLs, user id and community id taken from the last load) show
 * up on return. Save checks the four contact inputs in a fixed order and submits them through
 * HomeModel. On success it reloads the data.
 */
package com.drarevia.property.activities.home;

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
import com.drarevia.property.adapters.HomeCarAdapter;
import com.drarevia.property.adapters.HomePeopleAdapter;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.common.PreferenceUtils;
import com.drarevia.property.entities.DataRegistrationEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.DataRegistrationRequestEntity;
import com.drarevia.property.models.home.HomeModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 资料登记
 */
public class DataRegistrationActivity extends XTActionBarActivity implements View.OnClickListener {
    private static final String TAG = DataRegistrationActivity.class.getSimpleName();


    private NoScrollGridView peopleList;
    private NoScrollGridView carList1;
    private TextView editSave;
    private HomePeopleAdapter peopleAdapter;
    private HomeCarAdapter carAdapter;
    /**
     * Backing lists for the two grid adapters; they are cleared and refilled in place so an
     * existing adapter can simply be notified.
     */
    private List<DataRegistrationEntity.OwnerListEntity> ownerList = new ArrayList<>();
    private List<DataRegistrationEntity.CarList> carList = new ArrayList<>();
    private TextView labelPeopleTip;
    private TextView labelCarTip;

    private TextView textHouse;
    private TextView textNotice;

    private TextView peopleAdd;
    private TextView carAdd;
    private String peopleUrl;
    private String carUrl;
    private String userId;
    private String communityId;
    private String canEdit;
    /**
     * Stays true until the first onPause, so the first onResume does not repeat the request
     * already started in onCreate.
     */
    private boolean isFirst = true; //首次进入布尔值
    private DataRegistrationRequestEntity requestEntity;

    private EditText edPostalCode;
    private EditText edPhone;
    private EditText edPhoneAddress;
    private EditText edTel;
    /**
     * The last validated values are kept in fields so the retry in the save error view can
     * resubmit them.
     */
    private String linkaddr;
    private String postalcode;
    private String fixedtel;
    private String mobilephone;
    private StringBuffer sb;

    public static String getTAG() {
        return TAG;
    }

    /**
     * The getters and setters expose values that each successful load overwrites, so they hold
     * null until the first response arrives.
     */
    public String getPeopleUrl() {
        return peopleUrl;
    }

    public void setPeopleUrl(String peopleUrl) {
        this.peopleUrl = peopleUrl;
    }

    public String getCarUrl() {
        return carUrl;
    }

    public void setCarUrl(String carUrl) {
        this.carUrl = carUrl;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(String canEdit) {
        this.canEdit = canEdit;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_data_registration);
        //初始化标题
        initActionBar();
        //初始化
        initView();
        //从服务器获取信息
        obtainDataModelFromServer();
    }

    /**
     * 绑定xml布局
     */
    private void initView() {
        peopleList = (NoScrollGridView) findViewById(R.id.people_list);
        carList1 = (NoScrollGridView) findViewById(R.id.car_list);
        textHouse = (TextView) findViewById(R.id.text_house);
        textNotice = (TextView) findViewById(R.id.text_notice);
        peopleAdd = (TextView) findViewById(R.id.people_add);
        edPostalCode = (EditText) findViewById(R.id.ed_email);
        edPhone = (EditText) findViewById(R.id.ed_phone);
        edPhoneAddress = (EditText) findViewById(R.id.ed_phone_address);
        edTel = (EditText) findViewById(R.id.ed_tel);

        peopleAdd.setOnClickListener(this);

        carAdd = (TextView) findViewById(R.id.car_add);
        carAdd.setOnClickListener(this);

        editSave = (TextView) findViewById(R.id.save);
        editSave.setOnClickListener(this);
        labelPeopleTip = (TextView) findViewById(R.id.label_people_tip);
        labelCarTip = (TextView) findViewById(R.id.label_car_tip);

    }

    private void initActionBar() {
        getXTActionBar().setTitleText("住户信息登记");
    }

    /**
     * 从服务器获取登记信息
     */
    private void obtainDataModelFromServer() {
        onShowLoadingView();
        performRequest(new HomeModel().obtainDataModelFromServer(this, new GSonRequest.Callback<DataRegistrationEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                // On load failure the error view's reload repeats the whole request.
                onShowErrorView(error, new OnReloadListener() {
                    @Override
                    public void onReload() {
                        obtainDataModelFromServer();
                    }
                });
            }

            @Override
            public void onResponse(DataRegistrationEntity entity) {
                UserInfoEntity currentUser1 = DrareViaApplication.getInstance().getCurrentUser();
                CommunityToken currentCommunity = DrareViaApplication.getInstance().getCurrentCommunity();
                //判断是否存在，若有数据，则写入，若无则显示“暂无记录”
                if (entity.getOwnerList() != null && entity.getOwnerList().size() > 0) {
                    onLoadingComplete();
                    if (ownerList != null) {
                        ownerList.clear();
                    }
                    ownerList.addAll(entity.getOwnerList());
                    labelPeopleTip.setVisibility(View.GONE);
                    if (peopleAdapter != null) {
                        peopleAdapter.notifyDataSetChanged();
                    } else {
                        peopleAdapter = new HomePeopleAdapter(DataRegistrationActivity.this, ownerList);
                        peopleList.setAdapter(peopleAdapter);
                    }
                } else {
                    ownerList.clear();
                    peopleAdapter = new HomePeopleAdapter(DataRegistrationActivity.this, ownerList);
                    peopleList.setAdapter(peopleAdapter);
                    labelPeopleTip.setVisibility(View.VISIBLE);
                    onLoadingComplete();
                }

                // The car list follows the same rule as the people list, with its own tip label
                // and adapter.
                if (entity.getCarList() != null && entity.getCarList().size() > 0) {
                    onLoadingComplete();
                    if (carList != null) {
                        carList.clear();
                    }
                    carList.addAll(entity.getCarList());
                    labelCarTip.setVisibility(View.GONE);
                    if (carAdapter != null) {
                        carAdapter.notifyDataSetChanged();
                    } else {
                        carAdapter = new HomeCarAdapter(DataRegistrationActivity.this, carList);
                        carList1.setAdapter(carAdapter);
                    }

                } else {
                    carList.clear();
                    carAdapter = new HomeCarAdapter(DataRegistrationActivity.this, carList);
                    carList1.setAdapter(carAdapter);
                    labelCarTip.setVisibility(View.VISIBLE);
                    onLoadingComplete();
                }

                //canEdit取得是否可编辑，若为1（不可编辑），则不显示“添加”、“保存”选项，否则显示
                canEdit = entity.getCanedit();
                textNotice.setText(entity.getNotice());
                edTel.setText(entity.getFixedtel());
                edPhoneAddress.setText(entity.getLinkaddr());
                // The postal code is shown here and submitted as postalcode on save.
                edPostalCode.setText(entity.getPostalcode());
                edPhone.setText(entity.getMobilephone());
                // House names are gathered only when the current community's isBound is "Y", and
                // only for houses whose community name equals the community stored in
                // PreferenceUtils. Each name is followed by two spaces, so houses "A" and "B"
                // display as "A  B  ".
                List<UserInfoEntity.Houses> houses1 = DrareViaApplication.getInstance().getCurrentUser().getHouses();
                sb = new StringBuffer();
                for (UserInfoEntity.Houses houses : houses1) {
                    if ("Y".equals(DrareViaApplication.getInstance().getCurrentCommunity().getIsBound())) {
                        if (houses.getCommunityname().equals(PreferenceUtils.getInstance(DataRegistrationActivity.this).getCurrentCommunity().getCommunityName())) {
                            houses.getHouseid();
                            String houseName = houses.getHousename();
                            sb.append(houseName + "  ");
                        }
                    }
                }

                textHouse.setText(sb.toString());
                // These edit URLs and ids are what the add buttons later pass to
                // InfoAddWebActivity.
                peopleUrl = entity.getOwnerediturl();
                carUrl = entity.getCarediturl();
                userId = currentUser1.getUid();
                communityId = currentCommunity.getCommunityId();
                // A value of "1" hides the add and save controls and disables the four inputs; any
                // other value only makes the three controls visible.
                if (canEdit.equals("1")) {
                    peopleAdd.setVisibility(View.GONE);
                    carAdd.setVisibility(View.GONE);
                    editSave.setVisibility(View.GONE);
                    edPostalCode.setEnabled(false);
                    edPhoneAddress.setEnabled(false);
                    edPhone.setEnabled(false);
                    edTel.setEnabled(false);
                } else {
                    peopleAdd.setVisibility(View.VISIBLE);
                    carAdd.setVisibility(View.VISIBLE);
                    editSave.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //按下之后，跳转至WebView
            case R.id.people_add:
                Intent intent = new Intent(this, InfoAddWebActivity.class);
                intent.putExtra("url", peopleUrl);
                intent.putExtra("userid", userId);
                intent.putExtra("communityid", communityId);
                // Both add buttons send type "1"; only the URL differs between the people and car
                // entries.
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.car_add:
                Intent intent2 = new Intent(this, InfoAddWebActivity.class);
                intent2.putExtra("url", carUrl);
                intent2.putExtra("userid", userId);
                intent2.putExtra("communityid", communityId);
                intent2.putExtra("type", "1");
                startActivity(intent2);
                break;

            case R.id.save:
                //校验输入后提交到服务器
                mobilephone = edPhone.getText().toString();
                // Checks run in this order: mobile, fixed phone, address, postal code. The first
                // failure shows its toast and nothing is sent. The request starts only when all
                // four pass.
                if (TextUtils.isEmpty(mobilephone)) {
                    showToast("请输入移动电话！", Toast.LENGTH_SHORT);
                } else if (!isVaildPhoneNumber(mobilephone)) {
                    showToast("请输入正确的手机号", Toast.LENGTH_SHORT);
                } else {
                    fixedtel = edTel.getText().toString();
                    if (TextUtils.isEmpty(fixedtel)) {
                        showToast("请输入固定电话！", Toast.LENGTH_SHORT);
                    } else if (!isVaildTelNumber(fixedtel)) {
                        showToast("请输入正确的固定电话", Toast.LENGTH_SHORT);
                    } else {
                        linkaddr = edPhoneAddress.getText().toString();
                        if (TextUtils.isEmpty(linkaddr)) {
                            showToast("请输入通讯地址！", Toast.LENGTH_SHORT);
                        } else {
                            postalcode = edPostalCode.getText().toString();
                            if (TextUtils.isEmpty(postalcode)) {
                                showToast("请输入邮编地址！", Toast.LENGTH_SHORT);
                            } else if (!isVaildMailNumber(postalcode)) {
                                showToast("请输入正确的邮编", Toast.LENGTH_SHORT);
                            } else {
                                obtainRequestModelFromServer(linkaddr, postalcode, fixedtel, mobilephone);
                            }
                        }
                    }
                }
                break;
        }
    }

    private boolean isVaildPhoneNumber(String phoneNum) {
        // The whole input must be 11 digits starting with an allowed three-digit prefix. For
        // example, "13812345678" matches as "138" followed by "12345678", while a 10-digit number
        // fails.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(14[0-9])|(18[0,0-9]))\\d{8}$");
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }

    private boolean isVaildTelNumber(String telNumber) {
        // matches() requires the entire string to be 5 to 13 characters, each a digit, underscore
        // or hyphen; "0571-8888888" (12 characters) passes.
        Pattern pp = Pattern.compile("^[0-9_-]{5,13}");
        Matcher mm = pp.matcher(telNumber);
        return mm.matches();
    }

    private boolean isVaildMailNumber(String mailNumber) {
        // With matches() the whole input must be exactly six digits with a nonzero first digit, so
        // "100080" passes and "012345" fails.
        Pattern md = Pattern.compile("[1-9]\\d{5}(?!\\d)");
        Matcher ms = md.matcher(mailNumber);

        return ms.matches();
    }

    /**
     * 非首次进入时重新获取信息
     */
    @Override
    protected void onResume() {
        super.onResume();
        // On every resume after the first pause, the data is fetched again, which picks up records
        // added in the web page.
        if (!isFirst) {
            obtainDataModelFromServer();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFirst = false;
    }

    /**
     * 提交编辑后的信息
     */
    private void obtainRequestModelFromServer(String linkaddr, String postalcode, String fixedtel, String mobilephone) {
        onShowLoadingView();
        // A new request entity is built from the four validated strings on each save or retry.
        requestEntity = new DataRegistrationRequestEntity(linkaddr, postalcode, fixedtel, mobilephone);
        performRequest(new HomeModel().obtainRequestModelFromServer(this, requestEntity, new GSonRequest.Callback<DataRegistrationEntity.EmptyEntity>() {

            @Override
            public void onResponse(DataRegistrationEntity.EmptyEntity response) {
                onLoadingComplete();
                // After a successful save the screen reloads from the server, so it shows what was
                // actually stored.
                obtainDataModelFromServer();
                Toast.makeText(DataRegistrationActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                // The error view's reload resubmits the stored field values rather than re-reading
                // the inputs, so later edits made before retrying are not sent.
                onShowErrorView(error, new OnReloadListener() {
                    @Override
                    public void onReload() {
                        obtainRequestModelFromServer(DataRegistrationActivity.this.linkaddr, DataRegistrationActivity.this.postalcode
                                , DataRegistrationActivity.this.fixedtel, DataRegistrationActivity.this.mobilephone);

                    }
                });
            }
        }));
    }
}
