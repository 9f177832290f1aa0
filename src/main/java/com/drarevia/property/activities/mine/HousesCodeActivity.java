/*
 * Shows two QR codes for one house and lets the user switch between them with a left and a right
 * tab. The left code comes from the "mycode" extra and is drawn once at creation. The right code
 * is fetched from the server for the "houseid" extra, first by attCode during onCreate and again
 * by ratCode when the get-code button is tapped. Both replies write the shared otherCode field and
 * draw it through showCode. The tabs only change which views are visible and which code number is
 * printed; they send no requests.
 */
package com.drarevia.property.activities.mine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.zxing.WriterException;
import com.drarevia.property.R;
import com.drarevia.property.activities.visitor.EncodingHandler;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.HouseCodeEntity;
import com.drarevia.property.entities.request.HouseCode;
import com.drarevia.property.models.mine.MinePageDataModel;
import com.drarevia.property.network.GSonRequest;

/**
 * Description:房产二维码
 */
public class HousesCodeActivity extends XTActionBarActivity implements View.OnClickListener {

    private static final String TAG=HousesCodeActivity.class.getSimpleName();
    private TextView mLeftButton;
    private TextView mRightButton;
    private ImageView mLeftImg;
    private ImageView mRightImg;
    private ImageView mMyCode;
    private ImageView mOtherCode;
    private TextView mCodeNum;
    private TextView mGetCode;
    private TextView mMyCodeText;
    private TextView mOtherCodeText;
    /**
     * Starts empty and is replaced by the "mycode" extra; initContent draws it into mMyCode, and
     * the left tab prints it.
     */
    private String myCode="";
    /**
     * Stays empty until a server reply arrives, so until then showCode draws nothing and the right
     * tab prints only the label.
     */
    private String otherCode="";
    /**
     * Sent as the house id in both the attCode and the ratCode request.
     */
    private String houseID="";
    private Bitmap myCodeBitmap;
    private Bitmap otherCodeBitmap;
    private MinePageDataModel dataModel = new MinePageDataModel();
    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_my_family_house_code);
        // If the starting intent has no extras, the saved-state bundle is read for the same two
        // keys.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            myCode = bundle.getString("mycode");
            houseID=bundle.getString("houseid");
        }

        // The order matters: initView must fill the view fields before initContent uses them, and
        // attCode comes last so its reply can draw into mOtherCode.
        initActionBar();
        initView();
        initContent();
        attCode();

    }

    @Override
    public void onClick(View v) {

        // Each tab case sets both buttons' text colour and background and toggles the code image,
        // caption and marker, so only one side shows at a time. The get-code button is visible
        // only on the right tab.
        switch (v.getId()){
            case R.id.left_over:
                mLeftButton.setTextColor(Color.WHITE);
                mLeftButton.setBackgroundResource(R.drawable.house_code_left_chenck);
                mRightButton.setTextColor(0xff5f5f5f);
                mRightButton.setBackgroundResource(R.drawable.house_code_right);
                mMyCode.setVisibility(View.VISIBLE);
                mOtherCode.setVisibility(View.GONE);
                mCodeNum.setText("房产绑定码："+myCode);
                mGetCode.setVisibility(View.GONE);
                mMyCodeText.setVisibility(View.VISIBLE);
                mOtherCodeText.setVisibility(View.GONE);
                mLeftImg.setVisibility(View.VISIBLE);
                mRightImg.setVisibility(View.GONE);

                break;
            case R.id.right_over:
                mRightButton.setTextColor(Color.WHITE);
                mRightButton.setBackgroundResource(R.drawable.house_code_right_chenck);
                mLeftButton.setTextColor(0xff5f5f5f);
                mLeftButton.setBackgroundResource(R.drawable.house_code_left);
                mMyCode.setVisibility(View.GONE);
                mOtherCode.setVisibility(View.VISIBLE);
                mCodeNum.setText("房产绑定码："+otherCode);
                mGetCode.setVisibility(View.VISIBLE);
                mMyCodeText.setVisibility(View.GONE);
                mOtherCodeText.setVisibility(View.VISIBLE);
                mLeftImg.setVisibility(View.GONE);
                mRightImg.setVisibility(View.VISIBLE);

                break;
            // ratCode is asynchronous, so the next line prints the otherCode held before the reply
            // arrives; the reply handler prints the new value.
            case R.id.get_code:
                ratCode();
                mCodeNum.setText("房产绑定码："+otherCode);
                break;
        }
    }

    /**
     * Requests a new code for houseID through dataModel.ratHouseCode, with the loading view shown
     * until either callback ends it. On a non-null reply it replaces otherCode and redraws the
     * right image.
     */
    private void ratCode() {
        onShowLoadingView();
        HouseCode houseCode=new HouseCode();
        houseCode.setHouseid(houseID);

        performRequest(dataModel.ratHouseCode(this, houseCode, new GSonRequest.Callback<HouseCodeEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(HouseCodeEntity houseCodeEntity) {
                onLoadingComplete();
                if(houseCodeEntity!=null){

                    otherCode= houseCodeEntity.getHousenotownercode();
                    showCode();
                    // A visible get-code button means the right tab is showing, so the number text
                    // is updated only when that tab is on screen.
                    if (mGetCode.getVisibility() == View.VISIBLE) {
                        mCodeNum.setText("房产绑定码："+otherCode);
                    }
                }else{

                    Toast.makeText(HousesCodeActivity.this,"暂无二维码",Toast.LENGTH_SHORT).show();

                }
            }
        }));
    }

    /**
     * Initial fetch of the right-hand code, made once from onCreate. Unlike ratCode it leaves
     * mCodeNum alone, so the text keeps the myCode value set by initContent.
     */
    private void attCode() {
        onShowLoadingView();
        HouseCode houseCode=new HouseCode();
        houseCode.setHouseid(houseID);

        performRequest(dataModel.attHouseCode(this, houseCode, new GSonRequest.Callback<HouseCodeEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(HouseCodeEntity houseCodeEntity) {
                onLoadingComplete();
                if(houseCodeEntity!=null){

                    otherCode= houseCodeEntity.getHousenotownercode();
                    showCode();
                }else{

                    Toast.makeText(HousesCodeActivity.this,"暂无二维码",Toast.LENGTH_SHORT).show();

                }
            }
        }));
    }

    /**
     * Draws otherCode as a square QR bitmap 80% of the screen width wide; on a 1080 px wide screen
     * the cast gives 864 px. An empty code is skipped. On a WriterException the trace is printed
     * and the previous image stays.
     */
    private void showCode() {

        if (!TextUtils.isEmpty(otherCode)) {
            int mScreenWidth = (int) (getResources().getDisplayMetrics().widthPixels* 0.8F);
            Bitmap qrCodeBitmap = null;
            try {
                qrCodeBitmap = EncodingHandler.createQRCode(otherCode,mScreenWidth);
                otherCodeBitmap=qrCodeBitmap;
                mOtherCode.setImageBitmap(qrCodeBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    private void initContent() {

        // Same sizing rule as showCode, applied to myCode; an empty extra leaves mMyCode without a
        // bitmap.
        if (!TextUtils.isEmpty(myCode)) {
            int mScreenWidth = (int) (getResources().getDisplayMetrics().widthPixels* 0.8F);
            Bitmap qrCodeBitmap = null;
            try {
                qrCodeBitmap = EncodingHandler.createQRCode(myCode,mScreenWidth);
                myCodeBitmap=qrCodeBitmap;
                mMyCode.setImageBitmap(qrCodeBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        // The number text starts with the left code, and the three click listeners are attached
        // here, after initView has found the views.
        mCodeNum.setText("房产绑定码："+myCode);
        mGetCode.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        mLeftButton.setOnClickListener(this);
    }

    private void initView() {
        mLeftButton= (TextView) findViewById(R.id.left_over);
        mRightButton= (TextView) findViewById(R.id.right_over);
        mLeftImg= (ImageView) findViewById(R.id.left_img);
        mRightImg= (ImageView) findViewById(R.id.right_img);
        mMyCode= (ImageView) findViewById(R.id.my_code);
        mOtherCode= (ImageView) findViewById(R.id.other_code);
        mCodeNum= (TextView) findViewById(R.id.code_num);
        mGetCode= (TextView) findViewById(R.id.get_code);
        mMyCodeText= (TextView) findViewById(R.id.my_code_text);
        mOtherCodeText= (TextView) findViewById(R.id.other_code_text);
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("房产二维码");
    }
}
