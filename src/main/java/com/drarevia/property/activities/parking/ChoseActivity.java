/*
 * Runs a screen where the user browses server-supplied entries for the house code passed in the
 * Intent and picks one by entering a number. Each entry has a photo shown in a WebView, and
 * tapping the photo opens it full size. A keypad or the saved-collection dialog fills the `num`
 * field. Submitting that number looks up parking info, asks for confirmation, then posts the
 * selection with the returned rid, the house code and the entered text. `datats`, `remotePath` and
 * the text in `num` are shared state across these callbacks, and `finishMsg` is filled by a
 * separate config request.
 */
package com.drarevia.property.activities.parking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.ShowBigImageActivity;
import com.drarevia.property.activities.parking.dialog.MyCollectDialog;
import com.drarevia.property.activities.parking.dialog.NormalMsgDialog;
import com.drarevia.property.adapters.TitleAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.CheckParkingEntity;
import com.drarevia.property.entities.DataRegistrationEntity;
import com.drarevia.property.entities.GetConfigEntity;
import com.drarevia.property.entities.ParkingInfoEntity;
import com.drarevia.property.entities.SetCollectResponse;
import com.drarevia.property.entities.request.CheckRequestEntity;
import com.drarevia.property.entities.request.ChoseParkingRequestEntity;
import com.drarevia.property.exception.ValidateException;
import com.drarevia.property.models.home.HomeModel;
import com.drarevia.property.network.GSonRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One click listener serves every keypad button, the submit view, the image layout and the
 * collection link, and dispatches on the view id in onClick.
 */
public class ChoseActivity extends XTActionBarActivity implements View.OnClickListener {
    private static final String TAG = ChoseActivity.class.getSimpleName();
    /**
     * Page count for the collection list, computed in the collection response from the server's
     * total row count and a page size of 15.
     */
    private int MaxPage;
    private RecyclerView mRecyclerView;
    private TitleAdapter mAdapter;
    private WebView image;
    private TextView  textPackNum, textHouseNum, textChoseTime, textSubmit, tvMyCollect;
    private HomeModel mDataModel;
    private Button btn_, btn0, btn1,
            btn2, btn3, btn4,
            btn5, btn6, btn7,
            btn8, btn9;
    private ImageView btnDel;
    /**
     * Scratch copy of the `num` text, rebuilt from the view on every key press.
     */
    private String parkNum = null;
    private TextView num;
    private CheckRequestEntity requestParams;
    /**
     * Starts empty and is replaced by the server list only when that list is non-empty, so
     * showImage must not run before a successful load.
     */
    private List<CheckParkingEntity.CheckList> datats = new ArrayList<>();
    private ChoseParkingRequestEntity requestEntity;
    private String confirmMsg;
    /**
     * Set only by obtainConfig; it becomes the body of the success dialog after a selection is
     * posted.
     */
    private String finishMsg;
    /**
     * Created on the first collection response and reused on later taps.
     */
    private MyCollectDialog myCollectDialog;
    /**
     * Comes from the "houseId" extra and is used as the collection dialog title.
     */
    private String houseId;

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Stays null until showImage runs, so touches on the photo do nothing before the list has
     * loaded.
     */
    private String remotePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_chose);
        // Must be created before initView, because initView starts both network requests.
        mDataModel = new HomeModel();
        initActionBar();
        initView();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.table_bar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        image = (WebView) findViewById(R.id.web_img);
        findViewById(R.id.layout_image).setOnClickListener(this);
        textPackNum = (TextView) findViewById(R.id.text_park_num);
        textHouseNum = (TextView) findViewById(R.id.house_num);
        textChoseTime = (TextView) findViewById(R.id.chose_time);
        textSubmit = (TextView) findViewById(R.id.submit);
        tvMyCollect = (TextView) findViewById(R.id.tv_my_collect);
        // The collection link is shown and clickable only when this extra equals "1". A missing
        // extra hides it.
        final String showCollection = getIntent().getStringExtra("showCollection");
        if("1".equals(showCollection)){
            tvMyCollect.setVisibility(View.VISIBLE);
            tvMyCollect.setOnClickListener(this);
        }else {
            tvMyCollect.setVisibility(View.GONE);
        }
        textSubmit.setOnClickListener(this);
        btn0 = (Button) findViewById(R.id.btn_0);
        btn0.setOnClickListener(this);
        btn1 = (Button) findViewById(R.id.btn_1);
        btn1.setOnClickListener(this);
        btn2 = (Button) findViewById(R.id.btn_2);
        btn2.setOnClickListener(this);
        btn3 = (Button) findViewById(R.id.btn_3);
        btn3.setOnClickListener(this);
        btn4 = (Button) findViewById(R.id.btn_4);
        btn4.setOnClickListener(this);
        btn5 = (Button) findViewById(R.id.btn_5);
        btn5.setOnClickListener(this);
        btn_ = (Button) findViewById(R.id.btn_);
        btn_.setOnClickListener(this);
        btn6 = (Button) findViewById(R.id.btn_6);
        btn6.setOnClickListener(this);
        btn7 = (Button) findViewById(R.id.btn_7);
        btn7.setOnClickListener(this);
        btn8 = (Button) findViewById(R.id.btn_8);
        btn8.setOnClickListener(this);
        btn9 = (Button) findViewById(R.id.btn_9);
        btn9.setOnClickListener(this);
        btnDel = (ImageView) findViewById(R.id.btn_del);
        btnDel.setOnClickListener(this);
        num = (TextView) findViewById(R.id.num);
        // The chosen time and house id are shown as passed, without any checks.
        textChoseTime.setText(getIntent().getStringExtra("time"));
        houseId = getIntent().getStringExtra("houseId");
        textHouseNum.setText("房号: " + getIntent().getStringExtra("houseId"));
        // Both requests are started together, and nothing orders their responses against each
        // other.
        obtainDataModelFromServer();
        obtainConfig();
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener acts on finger-up only and returns false, so the WebView still gets
                // every touch for its own scrolling and zooming.
                if (event.getAction() == MotionEvent.ACTION_UP && remotePath != null) {
                    Intent intent;

                    // Prefers the copy already in Universal Image Loader's disk cache for this
                    // URL, and falls back to loading the remote URL in the viewer.
                    File f = DiskCacheUtils.findInCache(remotePath, ImageLoader.getInstance().getDiskCache());

                    if (f != null && f.exists()) {
                        Uri uri = Uri.fromFile(f);
                        intent = ShowBigImageActivity.makeShowLocalImageIntent(ChoseActivity.this, uri);
                    } else {
                        intent = ShowBigImageActivity.makeShowRemoteImageIntent(ChoseActivity.this, remotePath);
                    }
                    startActivity(intent);
                }
                return false;
            }
        });
    }


    private void initActionBar() {
        getXTActionBar().setTitleText("在线选");
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }

    private void obtainConfig(){
        Request<GetConfigEntity> Request = mDataModel.obtainConfigFromServer(this, new GSonRequest.Callback<GetConfigEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            @Override
            public void onResponse(GetConfigEntity response) {
                // The confirm text is only stored here, while the finish text feeds the success
                // dialog.
                confirmMsg = response.getConfirmmsg();
                finishMsg = response.getFinishmsg();
            }
        });
        performRequest(Request);
    }

    private void obtainDataModelFromServer() {

        // Paired with onLoadingComplete, which both callbacks call first so the loading view is
        // always cleared.
        onShowLoadingView();

        final String houseCode=getIntent().getStringExtra("houseCode");
        requestParams = new CheckRequestEntity(houseCode);

        Request<CheckParkingEntity> request = mDataModel.obtainCheckParkingDataModelFromServer(this, requestParams, new GSonRequest.Callback<CheckParkingEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {

                onLoadingComplete();

                // Only ValidateException errors show a message or react to their code. Any other
                // error just hides the loading view.
                if (error instanceof ValidateException) {

                    showErrorMsg(error);

                    // On the first load, codes 9301 to 9304 close the screen, 9305 and 9306 clear
                    // the typed number, and any other code only shows the message.
                    if(((ValidateException) error).getCode().equals("9301")){
                        finish();
                    }else  if(((ValidateException) error).getCode().equals("9302")){
                        finish();
                    }else if(((ValidateException) error).getCode().equals("9303")){
                        finish();
                    }else if(((ValidateException) error).getCode().equals("9304")){
                        finish();
                    }else if(((ValidateException) error).getCode().equals("9305")){
                        num.setText("");
                    }else  if(((ValidateException) error).getCode().equals("9306")){
                        num.setText("");
                    }

                }

            }

            @Override
            public void onResponse(CheckParkingEntity result) {

                onLoadingComplete();
                // A null or empty list leaves the screen unchanged: no adapter is set and `datats`
                // keeps its previous contents.
                if (result != null && result.getList()!=null&& result.getList().size() > 0) {
                    datats = result.getList();
                    // Clears every flag and then sets the first one, so exactly one tab starts
                    // checked.
                    for (int i = 0; i < datats.size(); i++) {
                        datats.get(i).setIscheck(false);
                    }
                    datats.get(0).setIscheck(true);
                    mAdapter = new TitleAdapter(ChoseActivity.this, datats);
                    mRecyclerView.setAdapter(mAdapter);
                    // Index 0 exists because the size was checked above.
                    showImage(0);
                    mAdapter.setOnItemClickLitener(new TitleAdapter.OnItemClickLitener() {

                        @Override
                        public void onItemClick(View view, int position) {
                            // Shows the tapped entry, moves the single checked flag to it, and
                            // then redraws every tab.
                            showImage(position);
                            for (int i = 0; i < datats.size(); i++) {
                                datats.get(i).setIscheck(false);
                            }
                            datats.get(position).setIscheck(true);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        performRequest(request);
    }

    /**
     * Reads one entry of `datats` by position. The same photo path is shown through the CDN host
     * but opened full size through the OSS base URL.
     */
    private void showImage(int position) {
        displayImgToWeb(datats.get(position).getPhoto());
        textPackNum.setText(datats.get(position).getParkingname());
        // A value of "0" hides the name. Any other value, including null, shows it.
        textPackNum.setVisibility("0".equals(datats.get(position).getIsHidden())?View.GONE:View.VISIBLE);
        remotePath=API.API_OSS_BASE_URL + datats.get(position).getPhoto();
    }

    private void displayImgToWeb(String url) {
        // For example, a photo path "p/1.jpg" becomes CDN host + "/p/1.jpg", wrapped in an img tag
        // at full width.
        final String URL = API.API_CDN_HOST_ADDRESS + "/" +url;
        String data = "<img src='" + URL + "' width='100%' height='auto'/>";
        // The CDN host is the base URL, so relative references in the generated HTML resolve
        // against it.
        image.loadDataWithBaseURL(API.API_CDN_HOST_ADDRESS, data, "text/html", "utf-8", null);


    }


    @Override
    public void onClick(View v) {
        // Each key case re-reads the current text of `num` instead of trusting `parkNum`, so text
        // set by the collection dialog or cleared after an error is kept.
        switch (v.getId()) {
            case R.id.btn_0:
                parkNum = num.getText().toString();
                parkNum += "0";
                num.setText(parkNum);
                break;
            case R.id.btn_1:
                parkNum = num.getText().toString();
                parkNum += "1";
                num.setText(parkNum);
                break;
            case R.id.btn_2:
                parkNum = num.getText().toString();
                parkNum += "2";
                num.setText(parkNum);
                break;
            case R.id.btn_3:
                parkNum = num.getText().toString();
                parkNum += "3";
                num.setText(parkNum);
                break;
            case R.id.btn_4:
                parkNum = num.getText().toString();
                parkNum += "4";
                num.setText(parkNum);
                break;
            case R.id.btn_5:
                parkNum = num.getText().toString();
                parkNum += "5";
                num.setText(parkNum);
                break;
            case R.id.btn_:
                parkNum = num.getText().toString();
                parkNum += "-";
                num.setText(parkNum);
                break;
            case R.id.btn_6:
                parkNum = num.getText().toString();
                parkNum += "6";
                num.setText(parkNum);
                break;
            case R.id.btn_7:
                parkNum = num.getText().toString();
                parkNum += "7";
                num.setText(parkNum);
                break;
            case R.id.btn_8:
                parkNum = num.getText().toString();
                parkNum += "8";
                num.setText(parkNum);
                break;
            case R.id.btn_9:
                parkNum = num.getText().toString();
                parkNum += "9";
                num.setText(parkNum);
                break;
            case R.id.btn_del:
                parkNum = num.getText().toString();
                try {
                    // On empty text, length - 1 is -1 and substring throws. The catch then sets
                    // the text to "" again.
                    num.setText(parkNum.substring(0, parkNum.length() - 1));
                }catch (Exception e){
                    num.setText("");
                }
                break;
            case R.id.submit:
                // The number is captured here for the dialog title. An empty field only shows a
                // toast and sends nothing.
                final String carNum = num.getText().toString();
                if(!TextUtils.isEmpty(carNum)){
                    showProgressDialog("请稍等", false);
                    // Looks up parking info for the typed number. A response opens a confirm
                    // dialog, and only its confirm button goes on to submitData.
                    performRequest(mDataModel.obtainParkingInfoFromServer(this, carNum, new GSonRequest.Callback<ParkingInfoEntity>() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            removeProgressDialog();
                            showErrorMsg(error);
                        }

                        @Override
                        public void onResponse(final ParkingInfoEntity response) {
                            removeProgressDialog();
                            final NormalMsgDialog normalMsgDialog =new NormalMsgDialog(ChoseActivity.this, new NormalMsgDialog.Callback() {

                                @Override
                                public void onConfirm() {
                                    // A null response simply makes confirm do nothing.
                                    if(response!=null){
                                        submitData(response.getRid());
                                    }

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            normalMsgDialog.setTitle("\n请您确认相关信息：\n您选择的是 "+carNum);
                            // The dialog body is the message returned by the lookup.
                            normalMsgDialog.setContent(response.getMsg());
                            normalMsgDialog.setCanceledOnTouchOutside(true);
                            normalMsgDialog.show();
                        }
                    }));
                }else {
                    Toast.makeText(this, "请输入号码", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_my_collect:
                showProgressDialog();
                // Always requests page "1" with page size "15".
                final Request<SetCollectResponse> SetCollectRequest = mDataModel.doCollectList(this, "1","15", new GSonRequest.Callback<SetCollectResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(SetCollectResponse response) {
                        removeProgressDialog();

                        if(myCollectDialog==null){
                            myCollectDialog =new MyCollectDialog(ChoseActivity.this);
                        }

                        // The dialog is shown before the title and data are set, and the same
                        // instance is refilled on each tap.
                        myCollectDialog.show();
                        myCollectDialog.setTitle(houseId);
                         List<SetCollectResponse.SetCollectItem> list = response.getList();
                        if(list!=null && list.size()>0){
                            int allRows, pageSize;
                            String allrownum = response.getAllrownum();
                            // A null or empty total gives zero rows and a zero page size, which
                            // the next branch turns into zero pages and so avoids dividing by
                            // zero.
                            if(allrownum==null||"".equals(response.getAllrownum())){
                                allRows=0;
                                pageSize=0;
                            }else {
                                allRows=Integer.parseInt(response.getAllrownum());
                                pageSize=Integer.parseInt("15");
                            }
                            // Ceiling division, e.g. 31 rows with size 15: 31 % 15 = 1 > 0, so 31
                            // / 15 + 1 = 3 pages; 30 rows gives exactly 2.
                            if(pageSize==0){
                                MaxPage = 0;
                            }else if(allRows%pageSize>0){
                                MaxPage = (allRows/pageSize)+1;
                            }else {
                                MaxPage = allRows/pageSize;
                            }
                            // The flag is true only when the total exceeds one page, e.g. 31 > 15
                            // gives true and 15 > 15 gives false.
                            myCollectDialog.setData(list,allRows>pageSize);
                        }else {
                            myCollectDialog.setEmptyData();
                        }

                        // The callback is replaced on each response. Selecting an item writes its
                        // code into `num` and closes the dialog, and add and delete do nothing
                        // here.
                        myCollectDialog.setCallback(new MyCollectDialog.Callback() {
                            @Override
                            public void onSelect(String carCode) {
                                num.setText(carCode);
                                myCollectDialog.dismiss();
                            }

                            @Override
                            public void onAdd(String remark) {

                            }

                            @Override
                            public void onDelete(String carId, int position) {

                            }
                        });

                    }
                });
                performRequest(SetCollectRequest);
                break;
        }
    }

    private void submitData(String rid) {
        // Reads the house code extra and the text of `num` again at confirm time, so the posted
        // number is whatever the field holds when confirm is pressed.
        obtainRequestModelFromServer(rid,getIntent().getStringExtra("houseCode"),num.getText().toString());
    }

    private void obtainRequestModelFromServer(String rid, String parkingCode, String carcode) {
        showProgressDialog("请稍等", false);
       // The house code goes in as the parking code and the typed text as the car code.
       requestEntity = new ChoseParkingRequestEntity(rid, parkingCode, carcode);
        Request<DataRegistrationEntity.EmptyEntity> request = mDataModel.obtainRequestCheckFromServer(this, requestEntity, new GSonRequest.Callback<DataRegistrationEntity.EmptyEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                if (error instanceof ValidateException) {
                    showErrorMsg(error);

                    // Codes are handled differently from the initial load: 9302 clears the input
                    // instead of closing, and 9306 clears the input and reloads the list.
                    if(((ValidateException) error).getCode().equals("9301")){
                        finish();
                    }else  if(((ValidateException) error).getCode().equals("9302")){
                        num.setText("");
                    }else if(((ValidateException) error).getCode().equals("9303")){
                        finish();
                    }else if(((ValidateException) error).getCode().equals("9304")){
                        finish();
                    }else if(((ValidateException) error).getCode().equals("9305")){
                        num.setText("");
                    }else  if(((ValidateException) error).getCode().equals("9306")){
                        num.setText("");
                        // Reloading replaces `datats` and rebuilds the adapter, which moves the
                        // selection back to the first entry.
                        obtainDataModelFromServer();
                    }

                }
            }

            @Override
            public void onResponse(DataRegistrationEntity.EmptyEntity response) {
                removeProgressDialog();
                // A confirm-only dialog whose button closes the screen. Cancel does nothing.
                final NormalMsgDialog normalMsgDialog =new NormalMsgDialog(ChoseActivity.this,
                        NormalMsgDialog.DialogType.onlyConfirm,
                        new NormalMsgDialog.Callback() {

                            @Override
                            public void onConfirm() {
                               finish();
                            }
                            @Override
                            public void onCancel() {
                            }
                        });
                normalMsgDialog.setTitle("选择成功！");
                // Shows whatever obtainConfig stored, which is null if that response has not
                // arrived.
                normalMsgDialog.setContent(finishMsg);
                normalMsgDialog.setCanceledOnTouchOutside(true);
                normalMsgDialog.show();
            }
        });
        performRequest(request);
    }

}
