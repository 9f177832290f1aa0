/*
 * A compound LinearLayout that inflates a reply form with a star rating and a text field. It shows
 * a label for the chosen star count, and when the send view is tapped it checks the input and
 * hands the text and the whole-star rating to a WriteReplyStarListener. The rating bar starts at 5
 * and goes back to 5 after each successful send, while the rating listener keeps the label in step
 * with every rating change. setListener must be called before a valid send, because onClick calls
 * the listener without checking it for null.
 */
package com.drarevia.property.activities.common.reply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevia.property.R;

public class WriteReplyStarView extends LinearLayout implements View.OnClickListener {

    private EditText mEvaluateTitle;
    private TextView mTitleView;
    private RatingBar mEvaluateStar;
    private TextView mEvaluateView;
    private TextView mEvaluateLevel;
    private int level;
    private WriteReplyStarListener mListener;

    /**
     * Only this constructor inflates the layout and wires the views; the other two delegate here
     * with null attrs and a default style of 0.
     */
    public WriteReplyStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_reply_title_text_star, this);
        initView();
    }

    public WriteReplyStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WriteReplyStarView(Context context) {
        this(context, null);
    }

    public interface WriteReplyStarListener {
        void postStar(String content, int level);
    }

    private void initView() {

        // The view with id edit_input is held as a plain TextView and is only written by setTitle
        // and setmTitle; the text that is posted comes from evaluate_title instead.
        mTitleView = (TextView) findViewById(R.id.edit_input);
        mEvaluateView = (TextView) findViewById(R.id.evaluate_text);
        mEvaluateStar = (RatingBar) findViewById(R.id.ratingBar);
        mEvaluateTitle = (EditText) findViewById(R.id.evaluate_title);

        mEvaluateLevel = (TextView) findViewById(R.id.level_text);
        mEvaluateLevel.setTextColor(getResources().getColor(R.color.colorAccent));
        mEvaluateLevel.setTextSize(12);

        // The initial rating and its five-star label are set together so the form opens in a
        // consistent state.
        mEvaluateStar.setRating(5);
        mEvaluateLevel.setText(getResources().getString(R.string.action_five_star));
        mEvaluateStar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {



                // The cast truncates the value, so a rating of 3.5 stores 3.
                level = (int) rating;
                // Ratings map to label buckets: exactly 1 gives the one-star text, and above 1 up
                // to 2 gives the two-star text, so 1.5 shows two stars. Anything below 1, such as
                // 0 or 0.5, clears the label.
                if (rating == 1.0f) {
                    mEvaluateLevel.setText(getResources().getString(R.string.action_one_star));
                } else if (rating > 1.0f && rating <= 2.0f) {
                    mEvaluateLevel.setText(getResources().getString(R.string.action_two_star));
                } else if (rating > 2.0 && rating <= 3.0f) {
                    mEvaluateLevel.setText(getResources().getString(R.string.action_three_star));
                } else if (rating > 3.0 && rating <= 4.0f) {
                    mEvaluateLevel.setText(getResources().getString(R.string.action_four_star));
                } else if (rating > 4.0 && rating <= 5.0f) {
                    mEvaluateLevel.setText(getResources().getString(R.string.action_five_star));
                }else{
                    mEvaluateLevel.setText("");
                }
            }
        });
        mEvaluateView.setOnClickListener(this);
    }

    public void setListener(WriteReplyStarListener mListener) {
        this.mListener = mListener;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setmTitle(int title) {
        mTitleView.setText(title);
    }

    public void setmEvaluateView(int evaluateView) {
        this.mEvaluateView.setText(evaluateView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evaluate_text:
                // The rating is checked before the text, so a form with no stars and no text only
                // reports the star error.
                if (mEvaluateStar.getRating()<1.0f){
                    Toast.makeText(getContext(),getResources().getString(R.string.error_star_length),Toast.LENGTH_LONG).show();
                }else if(mEvaluateTitle.getText().toString().trim().length()==0){
                    Toast.makeText(getContext(),getResources().getString(R.string.error_no_reply_ling),Toast.LENGTH_LONG).show();
                }else {
                    // The emptiness check uses trimmed text, but the text is passed on as typed.
                    // The rating is cast to int, so 4.5 is posted as 4.
                    mListener.postStar(mEvaluateTitle.getText().toString(), (int) mEvaluateStar.getRating());
                    // The form is reset only after the listener has received the values, so the
                    // listener sees the content before it is cleared.
                    mEvaluateTitle.setText("");
                    mEvaluateStar.setRating(5);
                    mEvaluateLevel.setText(getResources().getString(R.string.action_five_star));
                    //关闭软键盘
                    InputMethodManager imm= (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is dismissed through the text field's window token once the
                    // reply has been handed off.
                    imm.hideSoftInputFromWindow(mEvaluateTitle.getWindowToken(), 0);
                }
                break;
        }
    }

}
