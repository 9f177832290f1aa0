/*
 * Shows one complaint, fetched again on every resume, with its evaluation panel and a timeline of
 * handling steps. makeIntent puts the id under "rid", and initialize finds the views once and
 * wires the comment button. onResume calls obtainRepairEntity, whose success callback stores the
 * rid in params for the comment button, binds the header RepairView, chooses an evaluation layout
 * from the status and evaluation fields, and refills the timeline adapter. The nested adapter
 * splits each step's time into a date column and a time column. The Drillable implementation
 * builds an intent that carries a rid and a source.
 */
package com.drarevia.property.activities.complaint;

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

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.CommonAppraiseActivity;
import com.drarevia.property.activities.common.RepairView;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.RepairEntity;
import com.drarevia.property.entities.ShareEntity;
import com.drarevia.property.entities.request.BaseSendCommentRequestEntity;
import com.drarevia.property.models.complaint.ComplaintDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ComplaintDetailActivity extends XTActionBarActivity implements Drillable{
    public static final String TAG = "RepairDetailActivity";
    private ComplaintDataModel mDataModel = new ComplaintDataModel();
    private RepairView mRepairView;
    private SolveTimeLineAdapter mTimeLineAdapter;
    /**
     * All three formats use Locale.CHINA; SIMPLE_ALL_FORMAT parses a step's full time, and the
     * other two format it back as the separate date and time columns of a timeline row.
     */
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat SIMPLE_TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat SIMPLE_ALL_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private TextView mEvaluatetypeView;
    private TextView mEvaluateresultView;
    private TextView mEvaluatetimeView;
    private RatingBar mEvaluatescoreView;
    private Button mCommentView;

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
     * Holds the user id, set in initialize, and the rid, set by each detail response; the comment
     * button reads the rid from here, so before the first response it reads a rid this screen has
     * not set.
     */
    private BaseSendCommentRequestEntity params = new BaseSendCommentRequestEntity();


    /**
     * Builds the intent that obtainRepairEntity reads back, with the complaint id under the "rid"
     * extra.
     */
    public static Intent makeIntent(Context context, String rid) {
        Intent i = new Intent(context, ComplaintDetailActivity.class);
        i.putExtra("rid", rid);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_repair_detail);
        initialize();

    }

    /**
     * Runs once from onCreate and only finds views and sets the button handler; data binding waits
     * for the request started in onResume, so every view must be found here first.
     */
    private void initialize() {
        getXTActionBar().setTitleText("投诉详情");
        // The current user is dereferenced with no null check, so a user must be signed in before
        // this screen opens.
        params.setUserid(DrareViaApplication.getInstance().getCurrentUser().getUid());
        mRepairView = (RepairView) findViewById(R.id.repair_view);
        mEvaluatetypeView = (TextView) findViewById(R.id.user_type);
        mEvaluateresultView = (TextView) findViewById(R.id.evaluateresult);
        mEvaluatetimeView = (TextView) findViewById(R.id.evaluatetime);
        mEvaluatescoreView = (RatingBar) findViewById(R.id.evaluatescore);
        mCommentView = (Button) findViewById(R.id.comment_view);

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
        // The channel rating row starts hidden and is shown only by the five-score branch of the
        // response.
        mRatingBarChannelsLl.setVisibility(View.GONE);


        ListView timeLineListView = (ListView) findViewById(R.id.timeline_listview);
        mTimeLineAdapter = new SolveTimeLineAdapter(this);
        timeLineListView.setAdapter(mTimeLineAdapter);

        mCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the appraisal screen for the loaded complaint with type "1"; on return,
                // onResume fetches again, so the evaluation panel reflects the new appraisal.
                Intent i = CommonAppraiseActivity.makeIntent(getBaseContext(),params.getRid(),"1");
                startActivity(i);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate makes every return to this screen reload the
        // complaint and rebuild all panels.
        obtainRepairEntity();
    }

    private void initShare(String share_title, String share_content, String share_rid) {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setTitle(share_title);
        shareEntity.setContent(share_content);
        shareEntity.setId(share_rid);
    }

    /**
     * Shows the loading view and requests the complaint named by the "rid" extra; the error path
     * offers a reload that calls this method again, and the success path binds everything before
     * ending the loading view.
     */
    private void obtainRepairEntity() {
        onShowLoadingView();
        Intent i = getIntent();
        String rid = i.getStringExtra("rid");

        performRequest(mDataModel.complaintDetailApi(this, rid, new GSonRequest.Callback<RepairEntity>() {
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
                params.setRid(response.getRid());
                getXTActionBar().setTitleText("投诉详情");
                initShare("投诉", response.getRcontent(), response.getRid());
                // The header binds with the flags false and true; the history list binds the same
                // view type with true and false.
                mRepairView.bindTo(response, false, true);


               // "0" and "1" map to their labels, any other value to empty text, and a null or
               // empty type to a placeholder; only the single-score layout below shows this label.
               String  usertype = "";
                               if (!TextUtils.isEmpty(response.getUsertype())) {
                                   if ("0".equals(response.getUsertype())) {
                                       usertype = "业主评价";
                                   } else if ("1".equals(response.getUsertype())) {
                                       usertype = "回访";
                                   } else {
                                       usertype = "";
                                   }
                               } else {
                                   usertype = "少参数或少内容";
                               }

                String  evaluateresults = response.getEvaluateresult();
                String  evaluatetimes = response.getEvaluatetime();
                String  evaluatescores = response.getEvaluatescore();

                String  rstatus= response.getRstatus();
                // Status "04" with iscommend "1" shows the evaluation and hides the button; status
                // "04" with any other iscommend hides the evaluation and offers the button; any
                // other status hides both.
                if ("04".equals(rstatus)) {//已关闭
                    String iscommend = response.getIscommend();
                    if("1".equals(iscommend)){//已评价
                        mEvaluateresultView.setText(evaluateresults);
                        findViewById(R.id.ly_evaluate).setVisibility(View.VISIBLE);
                        mCommentView.setVisibility(View.GONE);

                                // A null overall score selects the single-score layout; any
                                // non-null value selects the five-score layout.
                                if(response.getEvaluatewhole()==null){

                                    mEvaluatetypeView.setText(usertype);
                                    mEvaluatetimeView.setText(evaluatetimes);
                                    // The star count is the integer part of the score, so "4"
                                    // gives four stars, all filled; evaluatescore must be numeric
                                    // text, since parseFloat throws on null or on text that is not
                                    // a number.
                                    mEvaluatescoreView.setNumStars((int) Float.parseFloat(evaluatescores));
                                    mEvaluatescoreView.setRating(Float.parseFloat(evaluatescores));
                                    mEvaluatescoreView.setIsIndicator(true);

                                    mIsNewAppraiseLl.setVisibility(View.GONE);
                                }else{

                                    // In the five-score layout each bar gets the truncated score
                                    // as its star count and the full score as its rating; the
                                    // protect and clean rows stay hidden, and all five fields must
                                    // parse as numbers.
                                    mEvaluatetimeView.setVisibility(View.GONE);
                                    mEvaluatescoreView.setVisibility(View.GONE);
                                    mIsNewAppraiseLl.setVisibility(View.VISIBLE);
                                    mRatingBarChannelsLl.setVisibility(View.VISIBLE);
                                    mRatingBarProtectLl.setVisibility(View.GONE);
                                    mRatingBarCleanLl.setVisibility(View.GONE);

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
                                    mRatingBarChannels.setNumStars((int) Float.parseFloat(response.getComplaintchannel()));
                                    mRatingBarChannels.setRating(Float.parseFloat(response.getComplaintchannel()));
                                    mRatingBarChannels.setIsIndicator(true);
                                }

                    }else{
                        findViewById(R.id.ly_evaluate).setVisibility(View.GONE);
                        mCommentView.setVisibility(View.VISIBLE);
                    }
                }else{
                     findViewById(R.id.ly_evaluate).setVisibility(View.GONE);
                        mCommentView.setVisibility(View.GONE);
                }
                // The timeline is replaced rather than appended because this callback runs on
                // every resume.
                mTimeLineAdapter.clear();
                mTimeLineAdapter.addItem(response.getSolves());
                onLoadingComplete();
            }
        }));
    }

    /**
     * Binds each handling step as a timeline row; each inflated row keeps its ViewHolder in the
     * view tag so recycled rows skip the view lookups.
     */
    class SolveTimeLineAdapter extends ListBindAbleAdapter<RepairEntity.SolveEntity> {

        public SolveTimeLineAdapter(Context context) {
            super(context);
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup parent) {
            View view = inflater.inflate(R.layout.row_timeline_item2, parent, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(RepairEntity.SolveEntity item, int position, View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.bindTo(item, position);
        }

        final class ViewHolder {
            private TextView solvetimeView;
            private TextView solvedateView;
            private TextView solveresultView;
            private GridView solverphotosView;
            private View topView;
            private View bottomView;

            public ViewHolder(View convertView) {
                solvetimeView = (TextView) convertView.findViewById(R.id.solvetime_text);
                solvedateView = (TextView) convertView.findViewById(R.id.solvedate_text);
                solveresultView = (TextView) convertView.findViewById(R.id.solveresult_text);
                solverphotosView = (GridView) convertView.findViewById(R.id.photos_view);
                bottomView = convertView.findViewById(R.id.bottom_view);
            }

            /**
             * The texts are cleared first because a recycled row would otherwise keep the previous
             * step's date and time when this step has no time or its time fails to parse.
             */
            public void bindTo(RepairEntity.SolveEntity solveEntity, int position) {
                solvedateView.setText("");
                solvetimeView.setText("");
                try {
                    if (solveEntity.getSolvetime() != null && solveEntity.getSolvetime().length() > 0) {
                        // The time must match "yyyy-MM-dd HH:mm:ss"; on a ParseException the stack
                        // trace is printed and both columns stay empty.
                        Date time = SIMPLE_ALL_FORMAT.parse(solveEntity.getSolvetime());
                        solvedateView.setText(SIMPLE_DATE_FORMAT.format(time));
                        solvetimeView.setText(SIMPLE_TIME_FORMAT.format(time));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                solveresultView.setText(solveEntity.getSolveresult());
                PhotosAdapter adapter = new PhotosAdapter(getContext());

                // the last row hides its connector line
                if (SolveTimeLineAdapter.this.getCount() == 1) {
                    // A single row is also the last row, so it hides its connector too.
                    bottomView.setVisibility(View.INVISIBLE);
                } else {
                    if (position == SolveTimeLineAdapter.this.getCount() - 1) {
                        bottomView.setVisibility(View.INVISIBLE);
                    } else {
                        // Visibility is set back explicitly because a recycled view that was last
                        // before may now sit in the middle.
                        bottomView.setVisibility(View.VISIBLE);
                    }
                }

            }
        }

        /**
         * A grid adapter for step photos; each cell shows its image URL as a circular image
         * through AlbumDisplayUtils, with the fixed value 50.0F.
         */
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
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.bindTo(item);
            }

            private class ViewHolder {
                private ImageView mImageView;

                ViewHolder(View root) {
                    mImageView = (ImageView) root.findViewById(R.id.upload_image);
                }

                void bindTo(String imageUrl) {
                    AlbumDisplayUtils.displayCircleAlbumFromCDN(mImageView, imageUrl, 50.0F);
                }
            }
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public Intent makeDrillIntent(String referer, String target) {
        Intent intent=new Intent();
        intent.putExtra("rid", referer);
        intent.putExtra("source", target);
        return intent;
    }
}
