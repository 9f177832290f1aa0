/*
 * Lets the user pick fitment content items as tags from a list fetched from the server, add an
 * optional note, and hand the choice back to the calling screen. onCreate reads a previous
 * selection, a note and a lock flag from the intent; initData then requests the full item list.
 * When the list arrives, a tag adapter is built and items whose code matches a previously chosen
 * one are preselected. With the lock flag set, the tags are disabled and the note becomes
 * read-only. Leaving through the action bar's left view or the back key runs intentResult, which
 * maps the selected tag positions back onto the fetched list and returns them with result code
 * 8000.
 */
package com.drarevia.property.activities.fitment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.FitmentContentEntity;
import com.drarevia.property.models.fitment.FitmentDataModel;
import com.drarevia.property.network.GSonRequest;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class FitmentContentActivity extends XTActionBarActivity implements View.OnClickListener {
    private  FitmentDataModel mDataModel = new FitmentDataModel();

    private EditText mFitmentContentMessageEd;
    private TagFlowLayout mIdFlowlayout;
    /**
     * Full item list from the last response. intentResult indexes into it by tag position, so it
     * must be the same list the adapter was built from.
     */
    private FitmentContentEntity contentEntity;
    /**
     * Selection passed in by the caller. Only the codes of its items are used, to find which
     * fetched items to preselect.
     */
    private FitmentContentEntity selectePut;
    private String message;

    private TagAdapter tagAdapter;
    /**
     * Lock flag from the intent, true when the extra is absent. When true, every tag is disabled,
     * and if a previous selection exists the note can't be edited.
     */
    private boolean type;
    /**
     * Made visible only in the locked case with a non-empty previous selection.
     */
    private View hideView;

    public static final String TAG = FitmentContentActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectePut = (FitmentContentEntity) getIntent().getSerializableExtra("contentCode");
        message = getIntent().getStringExtra("contentMessage");
        type = getIntent().getBooleanExtra("type",true);
        setXTContentView(R.layout.activity_fitment_content);
        initView();
        initData();
    }

    private void initData() {
        onShowLoadingView();
        performRequest(mDataModel.decoratecontentapi(this,
                new GSonRequest.Callback<FitmentContentEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(final FitmentContentEntity response) {
                        onLoadingComplete();
                        contentEntity = response;
                        // Both listeners are cleared before the new adapter is attached, so the
                        // flow layout ends up with no select or tag-click callback.
                        mIdFlowlayout.setOnSelectListener(null);
                        mIdFlowlayout.setOnTagClickListener(null);
                        tagAdapter = new TagAdapter<FitmentContentEntity.ListBean>(response.getList()) {
                            @Override
                            public View getView(FlowLayout parent, int position, FitmentContentEntity.ListBean s) {
                                TextView tv = (TextView) LayoutInflater.from(getBaseContext()).inflate(R.layout.row_fitment_content_list_item, mIdFlowlayout, false);
                                WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
                                int width = wm.getDefaultDisplay().getWidth();
                                // Each tag is half the screen width minus 100 pixels. For example,
                                // a 1080 px wide display gives tags 440 px wide.
                                tv.setWidth(width / 2 - 100);
                                tv.setText(s.getValue());
                                // This disables the single tag view; the flow layout itself is
                                // only disabled further down, in the preselected case.
                                if (type) {
                                    tv.setEnabled(false);
                                }
                                return tv;
                            }

                            @Override
                            public void onSelected(int position, View view) {
                                super.onSelected(position, view);
                            }

                            @Override
                            public void unSelected(int position, View view) {
                                super.unSelected(position, view);
                            }
                        };

                        mIdFlowlayout.setAdapter(tagAdapter);
                        if (selectePut != null) {
                                if (selectePut.getList().size()>0){
                                    int[] selected = new int[selectePut.getList().size()];
                                    // There is one slot per previous item, prefilled with -1, so
                                    // an item whose code isn't in the fetched list stays -1. If
                                    // several fetched items share a code, the last index wins.
                                    // Example: previous codes [B, X] against fetched [A, B, C]
                                    // give [1, -1].
                                    Arrays.fill(selected, -1);
                                    for (int i = 0; i < selectePut.getList().size(); i++) {
                                        for (int j = 0; j < response.getList().size(); j++) {
                                            if (selectePut.getList().get(i).getCode().equals(response.getList().get(j).getCode())) {
                                                selected[i] = j;
                                            }
                                        }
                                    }
                                    tagAdapter.setSelectedList(selected);
                                    // The note is restored, and the lock applied, only when the
                                    // previous selection is non-empty.
                                    mFitmentContentMessageEd.setText(message);
                                    if (type) {
                                        hideView.setVisibility(View.VISIBLE);
                                        mIdFlowlayout.setEnabled(false);
                            //提交，不能输入
                                        mFitmentContentMessageEd.setFocusable(false);
                                        mFitmentContentMessageEd.setFocusableInTouchMode(false);
                                    }
                                }

                        }
                    }
                }));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        getXTActionBar().setTitleText("装修内容");
        mFitmentContentMessageEd = (EditText) findViewById(R.id.fitment_content_message_ed);
        mIdFlowlayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        hideView = findViewById(R.id.v_hide);
        // The left action bar view acts as a cancel button but still returns the current selection
        // through intentResult.
        View cancelView = getXTActionBar().getLeftView();
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentResult();
            }
        });
        mIdFlowlayout.setOnClickListener(this);

    }
    public void intentResult(){
        // The set holds adapter positions of the selected tags. Each position is looked up in
        // contentEntity's list, in the set's iteration order.
        Set<Integer> list1 = mIdFlowlayout.getSelectedList();
        List<FitmentContentEntity.ListBean> list = new ArrayList<FitmentContentEntity.ListBean>();
        FitmentContentEntity contentEntity2 = new FitmentContentEntity();
        for (Integer id : list1) {
            list.add(contentEntity.getList().get(id));
        }
        contentEntity2.setList(list);
        Intent intent = new Intent();
        // With at least one tag selected, the result carries the new entity under contentCode and
        // the trimmed note under contentMessage. With none selected, result 8000 comes back with
        // no data, so the note is dropped as well.
        if (list.size()>0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("contentCode", contentEntity2);
            bundle.putString("contentMessage", mFitmentContentMessageEd.getText().toString().trim());
            intent.putExtras(bundle);
            setResult(8000, intent);
            finish();
        }else{
            setResult(8000, null);
            finish();
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through intentResult so the selection is returned. The key event then
        // continues to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            intentResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            intentResult();
        }
        return super.onKeyUp(keyCode, event);
    }
}
