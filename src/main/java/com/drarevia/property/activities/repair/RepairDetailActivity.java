/*
 * Shows one repair request, whose id comes from the launching intent, and fetches its detail from
 * the server again each time the screen resumes and after the payment screen returns successfully.
 * The status in the response decides which panel is shown: the evaluation panel for status "08",
 * the payment panel for status "07" when a charge applies, and neither for any other status. The
 * response also fills a timeline list of solve entries. Payment either opens a separate activity
 * with request code 2000 or sends a face-to-face request directly, which reloads the detail on
 * success. The fields houseid, allMoney and orderno are filled by the detail response and read
 * later by click handlers, so they stay null until a load that sets them has finished.
 */
package com.drarevia.property.activities.repair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.CommonAppraiseActivity;
import com.drarevia.property.activities.common.RepairView;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.HouseKeepingPayToServiceResponseEntity;
import com.drarevia.property.entities.RepairEntity;
import com.drarevia.property.entities.ShareEntity;
import com.drarevia.property.entities.request.BaseSendCommentRequestEntity;
import com.drarevia.property.entities.request.HouseKeepingPayToServiceRequestEntity;
import com.drarevia.property.entities.request.PayRepairEntity;
import com.drarevia.property.models.pay.PayDataModel;
import com.drarevia.property.models.repair.RepairDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Through Drillable the screen supplies a drill intent that carries a repair id and a source.
 */
public class RepairDetailActivity extends XTActionBarActivity implements Drillable {
    public static final String TAG = "RepairDetailActivity";
    String houseid;

    /**
     * These formatters are static and shared by every instance. A solve time in the combined
     * pattern is parsed once with SIMPLE_ALL_FORMAT, then printed again as separate date and time
     * strings for the timeline row.
     */
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat SIMPLE_TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat SIMPLE_ALL_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Builds the detail request that obtainRepairEntity sends on each load.
     */
    private RepairDataModel mDataModel = new RepairDataModel();
    private String rid;
    private RepairView mRepairView;
    private Button mCommentView;

    /**
     * The "rid" extra key must match the key that onCreate reads, or the screen loads with a null
     * id.
     */
    public static Intent makeIntent(Context context, String rid) {
        Intent intent = new Intent(context, RepairDetailActivity.class);
        intent.putExtra("rid", rid);
        return intent;
    }

    private TextView mEvaluatetypeView;
    private TextView mEvaluateresultView;
    private TextView mEvaluatetimeView;
    private RatingBar mEvaluatescoreView;

    private RatingBar mRatingBarAll;
    private RatingBar mRatingBarResponse;
    private RatingBar mRatingBarCommunicate;
    private RatingBar mRatingBarService;
    private RatingBar mRatingBarProtect;
    private LinearLayout mRatingBarProtectLl;
    private RatingBar mRatingBarClean;
    private LinearLayout mRatingBarCleanLl;
    private LinearLayout mIsNewAppraiseLl;
    private RatingBar mRatingBarChannels;
    private LinearLayout mRatingBarChannelsLl;

    /**
     * Holds the current user id, set once in initialize, and the repair id, set again on every
     * successful load. Its rid is what the appraise button passes on.
     */
    private BaseSendCommentRequestEntity params = new BaseSendCommentRequestEntity();

    /**
     * 应付款金额部分
     **/
    private LinearLayout mPayForLayout;
    private LinearLayout mOnlinePay;//在线支付
    private TextView mAllMoney;//金额
    private TextView mCashPayment;//当面支付
    /**
     * allMoney and orderno are set only when a load returns status "07" with a charge. They keep
     * their old values if a later load returns another status.
     */
    private String allMoney;
    private String orderno;//订单号
    /**
     * Stays "0" for the online payment screen, while the face-to-face path sends "1" in its own
     * request instead.
     */
    private String offlinepay = "0";//当面支付参数
    /**
     * Sent as the pay list of the face-to-face payment request.
     */
    List<HouseKeepingPayToServiceRequestEntity.PayList> pay = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setXTContentView(R.layout.activity_repair_detail);

        Intent data = getIntent();
        // This id is used by every detail request and by both payment paths.
        rid = data.getStringExtra("rid");
        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so this call covers the first load. It is why
        // initialize must finish before it, since the callback writes to the views looked up
        // there.
        obtainRepairEntity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 2000 matches the request code used when the online payment screen is opened. The screen
        // reloads only when that screen returns RESULT_OK with a non-null intent.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            obtainRepairEntity();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initialize() {
        params.setUserid(DrareViaApplication.getInstance().getCurrentUser().getUid());
        mRepairView = (RepairView) findViewById(R.id.repair_view);

        mEvaluatetypeView = (TextView) findViewById(R.id.user_type);
        mEvaluateresultView = (TextView) findViewById(R.id.evaluateresult);
        mEvaluatetimeView = (TextView) findViewById(R.id.evaluatetime);
        mEvaluatescoreView = (RatingBar) findViewById(R.id.evaluatescore);

        mRatingBarAll = (RatingBar) findViewById(R.id.ratingBar_all);
        mRatingBarResponse = (RatingBar) findViewById(R.id.ratingBar_response);
        mRatingBarCommunicate = (RatingBar) findViewById(R.id.ratingBar_communicate);
        mRatingBarService = (RatingBar) findViewById(R.id.ratingBar_service);
        mRatingBarProtect = (RatingBar) findViewById(R.id.ratingBar_protect);
        mRatingBarProtectLl = (LinearLayout) findViewById(R.id.ratingBar_protect_ll);
        mRatingBarClean = (RatingBar) findViewById(R.id.ratingBar_clean);
        mRatingBarCleanLl = (LinearLayout) findViewById(R.id.ratingBar_clean_ll);
        mIsNewAppraiseLl = (LinearLayout) findViewById(R.id.is_new_appraise_ll);
        mRatingBarChannels = (RatingBar) findViewById(R.id.ratingBar_channels);
        mRatingBarChannelsLl = (LinearLayout) findViewById(R.id.ratingBar_channels_ll);
        // None of the response handling makes the channels row visible again, so it stays hidden.
        mRatingBarChannelsLl.setVisibility(View.GONE);


        mCommentView = (Button) findViewById(R.id.comment_view);
        mCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // params.getRid() is null until the first detail response arrives. The "0"
                // argument is passed through unchanged.
                Intent intent = CommonAppraiseActivity.makeIntent(getBaseContext(), params.getRid(), "0");
                startActivity(intent);
            }
        });

        mTimeLineAdapter = new SolveTimeLineAdapter(this);
        ListView listView = (ListView) findViewById(R.id.timeline_listview);
        listView.setAdapter(mTimeLineAdapter);

        /**
         * 应付款金额部分初始化
         * */
        mPayForLayout = (LinearLayout) findViewById(R.id.money_pay_layout);
        mOnlinePay = (LinearLayout) findViewById(R.id.online_pay);
        mAllMoney = (TextView) findViewById(R.id.all_money_text);
        mCashPayment = (TextView) findViewById(R.id.cash_payment);
        mOnlinePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the values captured by the last detail load. offlinepay is always "0"
                // on this path.
                Intent intent = new Intent(RepairDetailActivity.this, RepairPayForActivity.class);
                intent.putExtra("houseid", houseid);
                intent.putExtra("rid", rid);
                intent.putExtra("allmoney", allMoney);
                intent.putExtra("orderno", orderno);
                intent.putExtra("offlinepay", offlinepay);
                startActivityForResult(intent, 2000);
            }
        });
        mCashPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the second listener performs the payment; the first just dismisses the
                // dialog.
                showPromptDialog("提示", "是否执行当面付款?", "是", "否", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        facePay("1", orderno, rid);

                        sweetAlertDialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * 当面付款
     *
     * @param facePay     pay the money when at faceTo-face
     * @param paramsorder order_number
     * @param parmrid     rid
     */
    private void facePay(String facePay, String paramsorder, String parmrid) {
        // The progress dialog is removed on both paths. On success the detail is reloaded, so the
        // panels follow the new status. On failure only a toast is shown and the screen is left as
        // it was.
        showProgressDialog("请稍等...");
        PayDataModel model = new PayDataModel();
        PayRepairEntity entity = new PayRepairEntity();

        entity.setOfflinepay(facePay);
        entity.setPaylist(pay);
        entity.setOrderno(paramsorder);
        entity.setRid(parmrid);

        performRequest(model.getPayRepairApi(this, entity, new GSonRequest.Callback<HouseKeepingPayToServiceResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showToast(" 支付失败请重试", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(HouseKeepingPayToServiceResponseEntity response) {
                removeProgressDialog();
                obtainRepairEntity();
            }
        }));
    }

    private void initShare(String title, String content, String id) {
        ShareEntity entity = new ShareEntity();
        entity.setTitle(title);
        entity.setContent(content);
        entity.setId(id);
    }


    private SolveTimeLineAdapter mTimeLineAdapter;


    /**
     * Shows the loading view and sends the detail request. On error the error view offers a reload
     * that calls this method again.
     */
    private void obtainRepairEntity() {
        onShowLoadingView();
        performRequest(mDataModel.repairDetailApi(this, rid, new GSonRequest.Callback<RepairEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
                onShowErrorView(error, new OnReloadListener() {
                    @Override
                    public void onReload() {
                        obtainRepairEntity();
                    }
                });
            }

            @Override
            public void onResponse(RepairEntity response) {
                // Stored first so the appraise button uses the rid of the latest response.
                params.setRid(response.getRid());
                getXTActionBar().setTitleText("报修详情");
                initShare("报修投诉", response.getRcontent(), response.getRid());
                mRepairView.bindTo(response, false, true);
                houseid = response.getHouseid();
                String usertype = "";
                // Maps the user type for the old evaluation layout: empty or null gives a
                // placeholder message, "0" gives owner evaluation, "1" gives a return visit, and
                // any other value leaves an empty string.
                if (TextUtils.isEmpty(response.getUsertype())) {
                    usertype = "少参数或少内容";
                } else {
                    if ("0".equals(response.getUsertype())) {
                        usertype = "业主评价";
                    } else {
                        if ("1".equals(response.getUsertype())) {
                            usertype = "回访";
                        }
                    }
                }
                String evaluateresult = response.getEvaluateresult();
                String evaluatetime = response.getEvaluatetime();
                String evaluatescore = response.getEvaluatescore();
                // Status "08" shows evaluation content and hides payment. Status "07" hides
                // evaluation and may show payment. Every other status hides both, along with the
                // comment button.
                if ("08".equals(response.getRstatus())) {
                    // iscommend "0" shows the comment button instead of a finished evaluation. Any
                    // other value, including null, shows the stored evaluation.
                    if ("0".equals(response.getIscommend())) {//可以评价
                        mCommentView.setVisibility(View.VISIBLE);
                        findViewById(R.id.ly_evaluate).setVisibility(View.GONE);
                    } else {
                        mCommentView.setVisibility(View.GONE);
                        findViewById(R.id.ly_evaluate).setVisibility(View.VISIBLE);
                        mEvaluateresultView.setText(evaluateresult);
                        // A null overall score selects the single-score layout. evaluatescore must
                        // then be a numeric string, because Float.parseFloat throws on null or
                        // non-numeric text. A score of "4.5" gives 4 stars, then a rating of 4.5.
                        if (response.getEvaluatewhole() == null) {//兼容之前的每项评价不评价
                            mEvaluatetypeView.setText(usertype);
                            mEvaluatetimeView.setText(evaluatetime);
                            mEvaluatescoreView.setNumStars((int) Float.parseFloat(evaluatescore));
                            mEvaluatescoreView.setRating(Float.parseFloat(evaluatescore));
                            mEvaluatescoreView.setIsIndicator(true);
                            mIsNewAppraiseLl.setVisibility(View.GONE);
                        } else {
                            mEvaluatetimeView.setText(evaluatetime);
                            mEvaluatetimeView.setVisibility(View.VISIBLE);
                            mEvaluatescoreView.setVisibility(View.GONE);
                            mIsNewAppraiseLl.setVisibility(View.VISIBLE);
                            // Each of the six detailed scores must parse as a float. Each bar gets
                            // a star count equal to its truncated score and a rating of the full
                            // score, so a score of "3" shows three fully filled stars.
                            mRatingBarAll.setNumStars((int) Float.parseFloat(response.getEvaluatewhole()));
                            mRatingBarAll.setRating(Float.parseFloat(response.getEvaluatewhole()));
                            mRatingBarAll.setIsIndicator(true);
                            mRatingBarResponse.setNumStars((int) Float.parseFloat(response.getResponseefficiency()));
                            mRatingBarResponse.setRating(Float.parseFloat(response.getResponseefficiency()));
                            mRatingBarResponse.setIsIndicator(true);

                            mRatingBarCommunicate.setNumStars((int) Float.parseFloat(response.getActiveprocess()));
                            mRatingBarCommunicate.setRating(Float.parseFloat(response.getActiveprocess()));
                            mRatingBarCommunicate.setIsIndicator(true);
                            mRatingBarService.setNumStars((int) Float.parseFloat(response.getProfessionalismservice()));
                            mRatingBarService.setRating(Float.parseFloat(response.getProfessionalismservice()));
                            mRatingBarService.setIsIndicator(true);
                            mRatingBarProtect.setNumStars((int) Float.parseFloat(response.getProductsprotection()));
                            mRatingBarProtect.setRating(Float.parseFloat(response.getProductsprotection()));
                            mRatingBarProtect.setIsIndicator(true);
                            mRatingBarClean.setNumStars((int) Float.parseFloat(response.getRepaircleaning()));
                            mRatingBarClean.setRating(Float.parseFloat(response.getRepaircleaning()));
                            mRatingBarClean.setIsIndicator(true);
                        }
                    }
                    //支付部分
                    mPayForLayout.setVisibility(View.GONE);
                } else if ("07".equals(response.getRstatus())) { //应付款状态
                    // Inside status "07", the payment panel appears only when ischarge is exactly
                    // "1". Only then are the amount and order number captured for the payment
                    // handlers.
                    findViewById(R.id.ly_evaluate).setVisibility(View.GONE);
                    mCommentView.setVisibility(View.GONE);
                    if ("1".equals(response.getIscharge())) {
                        mPayForLayout.setVisibility(View.VISIBLE);
                        mAllMoney.setText("￥" + response.getAmount());
                        // The displayed text adds a currency sign in front, while allMoney keeps
                        // the raw amount string that is passed to the payment screen.
                        allMoney = response.getAmount();
                        orderno = response.getOrderno();

                    } else {
                        mPayForLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Hides all three so a reload after a status change does not leave panels from
                    // an earlier state visible.
                    findViewById(R.id.ly_evaluate).setVisibility(View.GONE);
                    mCommentView.setVisibility(View.GONE);
                    mPayForLayout.setVisibility(View.GONE);
                }
                // Clearing first makes each reload replace the timeline instead of appending to
                // it.
                mTimeLineAdapter.clear();
                mTimeLineAdapter.addItem(response.getSolves());

                onLoadingComplete();
            }
        }));
    }

    @Override
    public Intent makeDrillIntent(String id, String source) {
        // The intent names no target component; it only carries the rid and source extras for
        // whoever starts it.
        Intent data = new Intent();
        data.putExtra("rid", id);
        data.putExtra("source", source);
        return data;
    }

    /**
     * Binds solve entries to timeline rows, and each row keeps its view lookups in a holder stored
     * as the view tag.
     */
    class SolveTimeLineAdapter extends ListBindAbleAdapter<RepairEntity.SolveEntity> {

        public SolveTimeLineAdapter(Context context) {
            super(context);
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup parent) {
            // The holder is stored in the tag so bindView can reuse the lookups for recycled rows.
            View view = inflater.inflate(R.layout.row_timeline_item3, parent, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(RepairEntity.SolveEntity item, int position, View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.bindTo(item, position);

        }

        private class PhotosAdapter extends ListBindAbleAdapter<String> {

            public PhotosAdapter(Context context) {
                super(context);
            }

            @Override
            public View newView(LayoutInflater inflater, int position, ViewGroup parent) {
                View view = inflater.inflate(R.layout.view_post_message_upload_image_item, parent, false);
                ViewHolder holder = new ViewHolder(view);
                view.setTag(holder);
                return view;
            }

            @Override
            public void bindView(String item, int position, View view) {
                // The holder was created in newView for the same view, so the cast relies on every
                // row coming from that method.
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.bindTo(item);
            }

            private class ViewHolder {
                private ImageView mImageView;

                ViewHolder(View view) {
                    // The image view is looked up once per row and reused on each bind.
                    mImageView = (ImageView) view.findViewById(R.id.upload_image);
                }

                void bindTo(final String data) {
                    AlbumDisplayUtils.displayCircleAlbumFromCDN(mImageView, data, 50.0F);
                }
            }
        }

        final class ViewHolder {
            private View topView;
            private TextView solvetimeView;
            private TextView solvedateView;
            private TextView solveresultView;
            private GridView solverphotosView;
            private View bottomView;

            public ViewHolder(View view) {
                solvetimeView = (TextView) view.findViewById(R.id.solvetime_text);
                solvedateView = (TextView) view.findViewById(R.id.solvedate_text);
                solveresultView = (TextView) view.findViewById(R.id.solveresult_text);
                solverphotosView = (GridView) view.findViewById(R.id.photos_view);
                bottomView = view.findViewById(R.id.bottom_view);
            }

            public void bindTo(RepairEntity.SolveEntity repair, int position) {
                // Both fields are cleared first because rows are recycled. Without this, a row
                // whose time is not shown would keep an earlier row's date.
                solvedateView.setText("");
                solvetimeView.setText("");
                try {
                    // The time fields are set only when a result text exists. A row with an empty
                    // result, or a time that does not parse, leaves them empty.
                    if (repair.getSolveresult() != null && repair.getSolveresult().length() > 0) {
                        Date date = SIMPLE_ALL_FORMAT.parse(repair.getSolvetime());
                        solvedateView.setText(SIMPLE_DATE_FORMAT.format(date));
                        solvetimeView.setText(SIMPLE_TIME_FORMAT.format(date));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The result text is set even when it is empty, so a recycled row never shows
                // stale text.
                solveresultView.setText(repair.getSolveresult());
                // The bottom connector is hidden only on the last row. With one row, position 0 is
                // the last, so both branches agree. With three rows, positions 0 and 1 show it and
                // position 2 hides it.
                if (getCount() == 1) {
                    bottomView.setVisibility(View.INVISIBLE);
                } else {
                    if (position == (getCount() - 1))
                        bottomView.setVisibility(View.INVISIBLE);
                    else
                        bottomView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback in the repair view is stopped whenever the activity stops. onResume reloads the
        // data but does not restart playback.
        mRepairView.stopPlay();
    }
}
