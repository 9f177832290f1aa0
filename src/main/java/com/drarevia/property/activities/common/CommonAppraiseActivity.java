/*
 * Lets the user rate a finished repair, complaint or consultation record and send the rating.
 * makeIntent packs the record's rid and the module type. onCreate reads both before initView,
 * which uses the type to choose the extra rating rows to show and the title. Tapping submit copies
 * the common ratings and the text into one request entity, adds the fields for that type, and
 * posts it through the matching CommonAppraiseModel call. On success it sets RESULT_OK and
 * finishes; on error it shows the message and stays open.
 */
package com.drarevia.property.activities.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.request.AppraiseCommentRequestEntity;
import com.drarevia.property.entities.request.DeleteRequestEntity;
import com.drarevia.property.models.common.CommonAppraiseModel;
import com.drarevia.property.network.GSonRequest;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommonAppraiseActivity extends XTActionBarActivity implements View.OnClickListener {
	public static final String TAG = "RepairActivity";
	private LinearLayout mRatingBarProtectLl;
	private LinearLayout mRatingBarCleanLl;
	private LinearLayout mRatingBarChannelsLl;

	private RatingBar mRatingBarAll;
	private RatingBar mRatingBarResponse;
	private RatingBar mRatingBarCommunicate;
	private RatingBar mRatingBarService;

	private RatingBar mRatingBarProtect;
	private RatingBar mRatingBarClean;
	private RatingBar mRatingBarChannels;

	private EditText mFitmentContentEd;
	private Map<String, String> mHouse = new LinkedHashMap<String, String>();
	private Button mSubmitBtn;
	private CommonAppraiseModel mDataModel = new CommonAppraiseModel();
	/**
	 * The one entity is reused by each submit. Since the type never changes while the screen is
	 * open, a second attempt overwrites the same fields.
	 */
	private AppraiseCommentRequestEntity params = new AppraiseCommentRequestEntity();
	private String rid="";
	// 参数为模块类型，0：客户报修，1：投诉建议，2：咨询
	private String type="";
	
	/**
	 * The extra keys "rid" and "type" must match what onCreate reads; type should be "0", "1" or
	 * "2".
	 */
	public static Intent makeIntent(Context context, String rid, String type) {
		Intent intent = new Intent(context, CommonAppraiseActivity.class);
		intent.putExtra("rid", rid);
		intent.putExtra("type", type);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These are read before initView because its switch depends on type. A missing type extra
		// leaves type null, and switching on a null String throws NullPointerException.
		rid=getIntent().getStringExtra("rid");
		type=getIntent().getStringExtra("type");
		setXTContentView(R.layout.activity_common_appraise);
		initView();
		initialize();

	}

	/**
	 * Each rating's float is cast to int, which drops any fraction: 3.5 stars are sent as "3". The
	 * record id goes into both rid and consultid.
	 */
	private void submit() {
		 showProgressDialog(R.string.gl_wait_msg);
		 params.setUserid(DrareViaApplication.getInstance().getCurrentUser().getUid());
		 params.setRid(rid);
		 params.setConsultid(rid);
		 params.setContent(mFitmentContentEd.getText().toString().trim());
		 params.setEvaluatewhole(""+(int)mRatingBarAll.getRating());
		 params.setResponseefficiency(""+(int)mRatingBarResponse.getRating());
		 params.setActiveprocess(""+(int)mRatingBarCommunicate.getRating());
		 params.setProfessionalismservice(""+(int)mRatingBarService.getRating());
		// Each case adds only its own type's ratings and then calls that type's endpoint.
		switch (type) {
		 case "0":
			 //报修
			 params.setProductsprotection(""+(int)mRatingBarProtect.getRating());
			 params.setRepaircleaning(""+(int)mRatingBarClean.getRating());
			 performRequest(mDataModel.repairSendCommentApi(this, params, new GSonRequest.Callback<DeleteRequestEntity>() {
				 
				 @Override
				 public void onErrorResponse(VolleyError error) {
					 removeProgressDialog();
					 showErrorMsg(error);
					 // On error the screen stays open so the form can be sent again. The caller
					 // gets RESULT_CANCELED.
					 setResult(RESULT_CANCELED);
				 }
				 
				 @Override
				 public void onResponse(DeleteRequestEntity response) {
					 removeProgressDialog();
					 setResult(RESULT_OK);
					 finish();
					 // The toast uses the base context because the activity has already been told
					 // to finish.
					 Toast.makeText(getBaseContext(), "评价成功", Toast.LENGTH_SHORT).show();
					 
				 }
			 }));
			 break;
		 case "1":
			 //投诉
			 params.setComplaintchannel(""+(int)mRatingBarChannels.getRating());
			 performRequest(mDataModel.complaintSendCommentApi(this, params, new GSonRequest.Callback<DeleteRequestEntity>() {
				 
				 @Override
				 public void onErrorResponse(VolleyError error) {
					 removeProgressDialog();
					 showErrorMsg(error);
					 setResult(RESULT_CANCELED);
				 }
				 
				 @Override
				 public void onResponse(DeleteRequestEntity response) {
					 removeProgressDialog();
					 setResult(RESULT_OK);
					 finish();
					 Toast.makeText(getBaseContext(), "评价成功", Toast.LENGTH_SHORT).show();
					 
				 }
			 }));
			 break;
		 case "2":
			 //咨询
			 params.setComplaintchannel(""+(int)mRatingBarChannels.getRating());
			 performRequest(mDataModel.consultSendCommentApi(this, params, new GSonRequest.Callback<Object>() {
				 
				 @Override
				 public void onErrorResponse(VolleyError error) {
					 removeProgressDialog();
					 showErrorMsg(error);
					 setResult(RESULT_CANCELED);
				 }
				 
				 @Override
				 public void onResponse(Object response) {
					 removeProgressDialog();
					 setResult(RESULT_OK);
					 finish();
					 Toast.makeText(getBaseContext(), "评价成功", Toast.LENGTH_SHORT).show();
					 
				 }
			 }));
			 break;

		 default:
			 break;
		 }
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is handled; other ids fall through and do nothing.
		switch (v.getId()) {
		case R.id.submit_btn:
			submit();
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void initView() {
		mRatingBarAll = (RatingBar) findViewById(R.id.ratingBar_all);
		mRatingBarResponse = (RatingBar) findViewById(R.id.ratingBar_response);
		mRatingBarCommunicate = (RatingBar) findViewById(R.id.ratingBar_communicate);
		mRatingBarService = (RatingBar) findViewById(R.id.ratingBar_service);
		
		mRatingBarProtect = (RatingBar) findViewById(R.id.ratingBar_protect);
		mRatingBarProtectLl = (LinearLayout) findViewById(R.id.ratingBar_protect_ll);
		mRatingBarClean = (RatingBar) findViewById(R.id.ratingBar_clean);
		mRatingBarCleanLl = (LinearLayout) findViewById(R.id.ratingBar_clean_ll);
		mRatingBarChannels = (RatingBar) findViewById(R.id.ratingBar_channels);
		mRatingBarChannelsLl = (LinearLayout) findViewById(R.id.ratingBar_channels_ll);
		mFitmentContentEd = (EditText) findViewById(R.id.fitment_content_ed);
		mSubmitBtn = (Button) findViewById(R.id.submit_btn);
		mSubmitBtn.setOnClickListener(this);
		// The rows shown here are the ratings the user can set. Repair shows protection and
		// cleaning, complaint shows the channel row, and consultation shows neither. An unknown
		// type changes no row and sets no title.
		switch (type) {
		 case "0":
			 // 报修
			 mRatingBarProtectLl.setVisibility(View.VISIBLE);
			 mRatingBarCleanLl.setVisibility(View.VISIBLE);
			 mRatingBarChannelsLl.setVisibility(View.GONE);
			 getXTActionBar().setTitleText("报修评价");
			 break;
		 case "1":
			 //投诉
			 mRatingBarProtectLl.setVisibility(View.GONE);
			 mRatingBarCleanLl.setVisibility(View.GONE);
			 mRatingBarChannelsLl.setVisibility(View.VISIBLE);
			 getXTActionBar().setTitleText("投诉评价");
			 break;
		 case "2":
			 //咨询
			 mRatingBarProtectLl.setVisibility(View.GONE);
			 mRatingBarCleanLl.setVisibility(View.GONE);
			 mRatingBarChannelsLl.setVisibility(View.GONE);
			 getXTActionBar().setTitleText("咨询评价");
			 break;
			
		 default:
			 break;
		 }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initialize() {

	}

	@Override
	public String setTag() {
		return TAG;
	}
}
