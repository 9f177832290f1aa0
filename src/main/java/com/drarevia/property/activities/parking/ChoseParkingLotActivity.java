/*
 * Shows a server-fetched grid of parking entries with a header, a remaining count and two notices,
 * and lets the user manage a list of collected entries in a dialog. onCreate finds the views,
 * reads three string extras and starts the first fetch. Each fetch response refills canList, which
 * was handed to the grid's adapter. The adapter's collect callback loads the collected list into
 * SetCollectDialog, and the dialog's add and delete callbacks send a request and then call
 * initCollectList to reload it. After the first onPause, every onResume fetches the grid again.
 */
package com.drarevia.property.activities.parking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.activities.parking.dialog.SetCollectDialog;
import com.drarevia.property.adapters.ChoseHouseAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.CanSelectListEntity;
import com.drarevia.property.entities.SetCollectResponse;
import com.drarevia.property.models.home.HomeModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the parking grid and the collection dialog, and supplies drill intents through Drillable.
 */
public class ChoseParkingLotActivity extends XTActionBarActivity implements View.OnClickListener,Drillable {
    /**
     * Returned by setTag so the base activity can identify this screen.
     */
    private static final String TAG = ChoseParkingLotActivity.class.getSimpleName();
    private NoScrollGridView houseList;
    private TextView headText;
    private TextView parkingNum,tvNoticeFirst,tvNoticeSecond;
    private TextView showMore;
    /**
     * Both come from the launching intent in initView and are passed on to the adapter without
     * being read here.
     */
    private String showCollection,needupload;
    /**
     * Given to the adapter's constructor, and afterwards only cleared and refilled, never
     * reassigned, so refreshes reach the adapter through notifyDataSetChanged.
     */
    private List<CanSelectListEntity.CanSelectList> canList = new ArrayList<>();
    private ChoseHouseAdapter choseHouseAdapter;
    /**
     * Builds every request this screen sends; each request is then handed to performRequest.
     */
    private HomeModel mDataModel = new HomeModel();
    private LinearLayout layoutRestNum;
    /**
     * Created on the first collect response and reused after that, so its content and callback
     * carry over between openings.
     */
    private SetCollectDialog setCollectDialog;
    /**
     * Stays true until the first onPause, so the onResume that follows onCreate does not repeat
     * the fetch onCreate already started.
     */
    private boolean isFirst = true;
    /**
     * Page count of the collected list, rounded up from the total row count in the responses.
     */
    private int MaxPage;


    /**
     * Puts the three flags under the keys initView reads back; only showRest decides visibility
     * here, and it must be exactly "1" to show the remaining count.
     */
    public static Intent getCallingIntent(Context context,String needUpload,String showRest,String showCollection) {
        Intent intent = new Intent(context, ChoseParkingLotActivity.class);
        intent.putExtra("needupload",needUpload);
        intent.putExtra("showrest",showRest);
        intent.putExtra("showCollection",showCollection);
        return intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_chose_parking);
        getXTActionBar().setTitleText("在线选");
        initView();
        // Must follow initView, because the response callback writes into the text views and the
        // grid found there.
        obtainDataModelFromServer();
    }

    private void initView(){
        houseList = (NoScrollGridView) findViewById(R.id.house_list);
        headText = (TextView) findViewById(R.id.tv_tip);
        parkingNum = (TextView) findViewById(R.id.tv_rest_num);
        showMore = (TextView) findViewById(R.id.tv_look);
        tvNoticeFirst = (TextView) findViewById(R.id.tv_notice_first);
        tvNoticeSecond = (TextView) findViewById(R.id.tv_notice_second);
        layoutRestNum = (LinearLayout) findViewById(R.id.layout_rest_num);
        showMore.setOnClickListener(this);
        String showRest =  getIntent().getStringExtra("showrest");
        // A null or missing extra, or any value other than "1", hides the remaining-count row.
        layoutRestNum.setVisibility("1".equals(showRest) ? View.VISIBLE:View.GONE);
        showCollection =  getIntent().getStringExtra("showCollection");
        needupload=getIntent().getStringExtra("needupload");
    }

    /**
     * The loading view is shown before the request and cleared on both the success and the error
     * path.
     */
    private void obtainDataModelFromServer() {
        onShowLoadingView();
        Request r = mDataModel.obtainHouseParkingDataModelFromServer(ChoseParkingLotActivity.this, new GSonRequest.Callback<CanSelectListEntity>() {
            @Override
            public void onResponse(final CanSelectListEntity response) {
                onLoadingComplete();
                // When the response is null or canselect is anything other than "1", only the
                // loading view is cleared, and the views keep whatever they showed before.
                if (response != null && response.getCanselect().equals("1")){
                    headText.setText(response.getTitle());
                    parkingNum.setText(response.getResidue());
                    tvNoticeFirst.setText(response.getEnd());
                    tvNoticeSecond.setText(response.getEnd1());
                    if (response.getList() != null && response.getList().size() > 0) {//有数据
                            if (canList != null) {
                                canList.clear();
                            }
                            canList.addAll(response.getList());
                            // The adapter is built only once; later responses just notify it, so
                            // the collection flag and collect listener are set a single time.
                            if (choseHouseAdapter != null) {
                                choseHouseAdapter.notifyDataSetChanged();
                            } else {
                                choseHouseAdapter = new ChoseHouseAdapter(ChoseParkingLotActivity.this, canList);
                            /* 设置收藏的显示 */
                                choseHouseAdapter.setShowCollection(showCollection);
                                choseHouseAdapter.setCollectListener(new ChoseHouseAdapter.SetCollectListener() {
                                    @Override
                                    public void setCollect(final int position) {
                                        showProgressDialog();
                                        // The "15" sent here matches the divisor used below to
                                        // compute MaxPage.
                                        Request r = mDataModel.doCollectList(ChoseParkingLotActivity.this, "1", "15", new GSonRequest.Callback<SetCollectResponse>() {
                                            @Override
                                            public void onResponse(SetCollectResponse response) {
                                                removeProgressDialog();
                                                if (setCollectDialog == null) {
                                                    setCollectDialog = new SetCollectDialog(ChoseParkingLotActivity.this);
                                                }
                                                // The dialog is shown first and then filled, so it
                                                // opens before its title and rows are set.
                                                setCollectDialog.show();
                                                setCollectDialog.setTitle(canList.get(position).getEstatecode());
                                                List<SetCollectResponse.SetCollectItem> list = response.getList();
                                                if (list != null && list.size() > 0) {
                                                    int count = 0;
                                                    int parCount = 15;
                                                    // Example: allrownum "31" gives 31 % 15 = 1, so
                                                    // MaxPage = 31 / 15 + 1 = 3; "30" gives exactly 2.
                                                    // If allrownum is null or empty, count stays 0,
                                                    // MaxPage becomes 0 and the more-rows flag is false.
                                                    if (response.getAllrownum() != null && !"".equals(response.getAllrownum())) {
                                                        count = Integer.parseInt(response.getAllrownum());
                                                        parCount = Integer.parseInt("15");
                                                    }
                                                    if (count % parCount > 0) {
                                                        MaxPage = count / parCount + 1;
                                                    } else {
                                                        MaxPage = count / parCount;
                                                    }
                                                    // The second argument is true only when the total
                                                    // exceeds one page of 15 rows.
                                                    setCollectDialog.setData(list, count > parCount);
                                                } else {
                                                    setCollectDialog.setEmptyData();
                                                }
                                                // A new callback is set on every collect response
                                                // and replaces the one from the previous opening.
                                                setCollectDialog.setCallback(new SetCollectDialog.Callback() {
                                                    @Override
                                                    public void onSelect(String code) {
                                                        showToast("onSelect");
                                                    }

                                                    @Override
                                                    public void onAdd(String code) {
                                                        showProgressDialog();
                                                        Request r = mDataModel.doCollectAdd(ChoseParkingLotActivity.this, code, new GSonRequest.Callback<SetCollectResponse.SetCollectItem>() {
                                                            @Override
                                                            public void onResponse(SetCollectResponse.SetCollectItem response) {
                                                                // On result "0" the progress dialog is removed here;
                                                                // otherwise it stays up until the reload in
                                                                // initCollectList answers.
                                                                if ("0".equals(response.getResult())) {
                                                                    removeProgressDialog();
                                                                    setCollectDialog.clearEditText();
                                                                    showToast("该车位号不存在！");
                                                                } else {
                                                                    initCollectList("add");
                                                                }

                                                            }

                                                            @Override
                                                            public void onErrorResponse(VolleyError error) {
                                                                removeProgressDialog();
                                                                showErrorMsg(error);
                                                            }
                                                        });
                                                        performRequest(r);
                                                    }

                                                    @Override
                                                    public void onDelete(String code, final int position) {
                                                        showProgressDialog();
                                                        Request r = mDataModel.doCollectDelete(ChoseParkingLotActivity.this, code, new GSonRequest.Callback<SetCollectResponse.SetCollectItem>() {
                                                            @Override
                                                            public void onResponse(SetCollectResponse.SetCollectItem response) {
                                                                if ("0".equals(response.getResult())) {
                                                                    removeProgressDialog();
                                                                    showToast("删除失败");
                                                                } else {
                                                                    // The reload is only queued, so removeData runs
                                                                    // first and drops the row at the dialog's position
                                                                    // at once.
                                                                    initCollectList("delete");
                                                                    setCollectDialog.removeData(position);
                                                                }
                                                            }

                                                            @Override
                                                            public void onErrorResponse(VolleyError error) {
                                                                removeProgressDialog();
                                                                showErrorMsg(error);
                                                            }
                                                        });
                                                        performRequest(r);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                removeProgressDialog();
                                                showErrorMsg(error);
                                            }
                                        });
                                        performRequest(r);
                                    }
                                });
                                // The grid is bound only once, together with the adapter's
                                // creation.
                                houseList.setAdapter(choseHouseAdapter);
                            }
                    } else {
                        // An empty result empties the shared list and refreshes any earlier
                        // adapter. With none yet, a plain adapter shows the empty list until the
                        // first non-empty response builds the full one.
                        canList.clear();
                        if (choseHouseAdapter != null) {
                            choseHouseAdapter.notifyDataSetChanged();
                        } else {
                            houseList.setAdapter(new ChoseHouseAdapter(ChoseParkingLotActivity.this, canList));
                        }
                    }
                // Runs for both the filled and the empty branch once the full adapter exists. It
                // is reached only when canselect is "1".
                if (choseHouseAdapter != null) {
                    // Set after every qualifying response, so a needupload value reaches the
                    // adapter even on refreshes.
                    choseHouseAdapter.setNeedUpload(needupload);
                }
            }

        }

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }
        });
        // The same request-then-perform pattern is used for each call this screen makes.
        performRequest(r);
    }


    /*收藏和删除初始化列表*/
    public void initCollectList (final String initType){
        Request r = mDataModel.doCollectList(ChoseParkingLotActivity.this, "1", "15", new GSonRequest.Callback<SetCollectResponse>() {
            @Override
            public void onResponse(final SetCollectResponse response) {
                // The success toast is shown before the reloaded list is checked, so it appears
                // even if that list comes back empty.
                if ("add".equals(initType)) {
                    setCollectDialog.clearEditText();
                    showToast("收藏成功");
                } else {
                    showToast("删除成功");
                }
                // Closes the progress dialog that the add or delete callback left open on success.
                removeProgressDialog();
                List<SetCollectResponse.SetCollectItem> list = response.getList();
                if (list != null && list.size() > 0) {
                    if (list != null && list.size() > 0) {
                        int count = 0;
                        int parCount = 15;
                        // Same rounding as in the collect callback: 45 rows give MaxPage 3 with
                        // the more-rows flag true, and 15 rows give MaxPage 1 with the flag false.
                        if (response.getAllrownum() != null && !"".equals(response.getAllrownum())) {
                            count = Integer.parseInt(response.getAllrownum());
                            parCount = Integer.parseInt("15");
                        }
                        if (count % parCount > 0) {
                            MaxPage = count / parCount + 1;
                        } else {
                            MaxPage = count / parCount;
                        }
                        setCollectDialog.setData(list, count > parCount);
                    }
                } else {
                    // An empty or null list switches the dialog to its empty state instead of
                    // keeping the old rows.
                    setCollectDialog.setEmptyData();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }
        });
        performRequest(r);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid when returning from another screen, such as the one opened by
        // onClick.
        if (!isFirst) {
            obtainDataModelFromServer();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here on, every resume triggers a fresh fetch.
        isFirst = false;
    }
    @Override
    public void onClick(View view) {
        // Only the tv_look text view is registered with this listener, in initView.
        if (view.getId() == R.id.tv_look) {
            Intent intent = new Intent(ChoseParkingLotActivity.this, ShowParkingActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public Intent makeDrillIntent(String rid, String source) {
        Intent drillIntent = new Intent();
        drillIntent.putExtra("rid", rid);
        drillIntent.putExtra("source", source);
        return drillIntent;
    }
}
