/*
 * Shows the current user's points total, taking the user from the application singleton and
 * writing its points value into the layout's text view. onCreate fetches the user before
 * inflating, then sets the bar title and binds views. Clicks on the three rows are routed to this
 * activity's onClick.
 */
package com.drarevia.property.activities.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.UserInfoEntity;

/**
 * description ： 我的会员积分页面
 */
public class MemberJifActivity extends XTActionBarActivity implements View.OnClickListener {
    private static final String TAG = MemberJifActivity.class.getSimpleName();
    private RelativeLayout mAddMember;
    private RelativeLayout mBirthday;
    private RelativeLayout mBuyHouse;
    private TextView mMyIntegral;
    private UserInfoEntity userInfoEntity;
    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // This has to run before initView, which reads the points value from this entity when
        // filling the text view.
        userInfoEntity= DrareViaApplication.getInstance().getCurrentUser();
        setXTContentView(R.layout.activity_menber_jif);
        initActionBar();
        initView();
    }

    private void initView() {
        mMyIntegral = (TextView) findViewById(R.id.myIntegral);
        mAddMember = (RelativeLayout) findViewById(R.id.add_menber);
        mBirthday = (RelativeLayout) findViewById(R.id.birthday_img);
        mBuyHouse = (RelativeLayout) findViewById(R.id.buy_house_img);

        // The points string is shown exactly as the entity returns it, with no unit or formatting
        // added.
        mMyIntegral.setText(userInfoEntity.getIntegralnum());
        mAddMember.setOnClickListener(this);
        mBirthday.setOnClickListener(this);
        mBuyHouse.setOnClickListener(this);

    }

    private void initActionBar() {
        getXTActionBar().setTitleText("示例会积分");

    }

    @Override
    public void onClick(View v) {

    }
}
