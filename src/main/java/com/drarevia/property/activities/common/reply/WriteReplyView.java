/*
 * A compound LinearLayout holding one text field and a send view. Tapping send posts the field's
 * text through WriteReplyListener when it has non-blank content, then clears the field and hides
 * the keyboard; otherwise it shows an error toast. setHint, clearText and setRequestFocus let the
 * host set the prompt, empty the field and open the keyboard on it.
 */
package com.drarevia.property.activities.common.reply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevia.property.R;

public class WriteReplyView extends LinearLayout implements View.OnClickListener {

    private EditText mReplyContent;
    private TextView mReplySend;
    private WriteReplyListener mListener;

    public WriteReplyView(Context context) {
        this(context,null);
    }

    public WriteReplyView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The layout is inflated with attachToRoot set to true, so its children become children of
     * this view before initView looks them up by id.
     */
    public WriteReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_reply_title_text, this, true);
        initView();
    }

    public interface WriteReplyListener{
        void postOther(String content);
    }

    private void initView() {
        mReplyContent = (EditText) findViewById(R.id.edit_input);
        mReplySend = (TextView) findViewById(R.id.send_out);
        mReplySend.setOnClickListener(this);
    }
    public void setListener(WriteReplyListener listener){
        this.mListener = listener;
    }

    public void setHint(String hint){
        mReplyContent.setHint(hint);
    }
    public void clearText(){
        mReplyContent.setText("");
    }

    /**
     * Focus is requested first so the soft keyboard attaches to this field; the show request is
     * flagged as implicit rather than as an explicit user request.
     */
    public void setRequestFocus(){
        mReplyContent.requestFocus();
        InputMethodManager inputManager =(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mReplyContent, InputMethodManager.SHOW_IMPLICIT);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.send_out:
                // Whitespace-only input counts as empty, but non-blank text is posted untrimmed.
                // mListener must have been set before this branch runs.
                if (mReplyContent.getText().toString().trim().length()>0){
                    mListener.postOther(mReplyContent.getText().toString());
                    // The field is cleared only after the listener has been given its content.
                    clearText();
                    InputMethodManager imm= (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mReplyContent.getWindowToken(), 0);

                }else{
                    Toast.makeText(getContext(),getResources().getString(R.string.error_no_reply_ling),Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

}
