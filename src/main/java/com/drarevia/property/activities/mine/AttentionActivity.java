/*
 * Shows the user's list of followed people: on creation it requests the list from the server
 * through the data model, fills a filterable adapter with the result and switches between loading,
 * error, empty and list views. A search field passes each text change to the adapter's filter.
 * Touching the list or clearing the search hides the keyboard. The loading, error and empty views
 * come from the base activity, and onReload, called back from the error view, repeats the same
 * request. setDataList, addDataToTop and addDataToBottom each rebuild the adapter from
 * mAttentionFriends, the full data set this activity keeps.
 */
package com.drarevia.property.activities.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.R;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.AttentionFriendEntity;
import com.drarevia.property.models.mine.AttentionDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.views.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
public class AttentionActivity extends XTActionBarActivity implements AdapterView.OnItemClickListener, OnReloadListener {
    private static final String TAG = AttentionActivity.class.getSimpleName();

    private ClearEditText mSearchEditText;
    private ListView mListView;
    private AttentionAdapter mAdapter;
    /**
     * Full unfiltered list behind the adapter; null until the first successful load or add call.
     */
    private List<AttentionFriendEntity.AttentionPerson> mAttentionFriends;
    /**
     * Created lazily on the first load and reused by every later reload.
     */
    private com.drarevia.property.models.mine.AttentionDataModel mDataModel;

    private InputMethodManager inputMethodManager;
    private static final int PAGE_NUMBER = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_attention);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        initActionBar();
        initView();
        // Runs after initView because the response callback writes into mAdapter, which initView
        // creates.
        loadAllAttention();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_attention);
    }

    @Override
    protected void onResume() {
        // Sent on every resume, not only the first launch.
        MobclickAgent.onEvent(this, "myattention");
        super.onResume();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.attention_listView);
        // The empty view is wrapped in a centered RelativeLayout and added to the list's parent.
        // ListView.setEmptyView only toggles visibility, so the view must already be in the layout
        // to be seen.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rllp.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(rllp);
        relativeLayout.addView(emptyView);
        ((ViewGroup) mListView.getParent()).addView(relativeLayout);
        mListView.setEmptyView(relativeLayout);

        mSearchEditText = (ClearEditText) findViewById(R.id.attention_search_edit);
        // Starts empty; rows arrive later through setDataList or the add methods.
        mAdapter = new AttentionAdapter(this, R.layout.row_attention_item, new ArrayList<AttentionFriendEntity.AttentionPerson>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the list still handles the touch for scrolling and item clicks
                // after the keyboard is hidden.
                hideSoftKeyboard();
                return false;
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs off the UI thread and its result is published later; an empty
                // text restores the full snapshot.
                mAdapter.getFilter().filter(s);
                if (s.length() > 0) {
                }
                else {
                    // Clearing the search also hides the keyboard, while typing leaves it open.
                    hideSoftKeyboard();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void loadAllAttention() {
        // Shown before the request, so every load, including a retry from the error view, starts
        // from the loading state.
        onShowLoadingView();
        if (mDataModel == null) {
            mDataModel = new com.drarevia.property.models.mine.AttentionDataModel();
        }
        performRequest(mDataModel.obtainAttentionsFromServer(this, new GSonRequest.Callback<AttentionFriendEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error view gets this activity as its reload listener, so a retry from it
                // calls onReload.
                showErrorMsg(error);
                onShowErrorView(error, AttentionActivity.this);
            }

            @Override
            public void onResponse(final AttentionFriendEntity response) {
                // A null response, a null list and an empty list all lead to the empty view; only
                // a list with at least one entry completes loading.
                if (response != null && response.getAttents() != null && response.getAttents().size() > 0) {
                    onLoadingComplete();
                    // Copied so that later add calls change this activity's list, not the response
                    // object's.
                    mAttentionFriends = new ArrayList<>(response.getAttents());
                    setDataList(mAttentionFriends);
                }
                else {
                    onShowEmptyView(AttentionActivity.this);
                }
            }
        }));
    }

    @Override
    public void onReload() {
        loadAllAttention();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    public void setDataList(List<AttentionFriendEntity.AttentionPerson> attentionFriends) {
        // The passed list itself becomes the full data set, and later add calls modify it in
        // place.
        mAttentionFriends = attentionFriends;
        // clear and addAll each notify the adapter. Its notifyDataSetChanged override then copies
        // the rows into its search snapshot, so a later search sees the new data.
        mAdapter.clear();
        mAdapter.addAll(mAttentionFriends);
    }

    /**
     * Prepends users that are not already present, keeping their incoming order. With [A,B] shown
     * and [C,A,D] passed, the result is [C,D,A,B]. Presence is judged by AttentionPerson.equals.
     * Duplicates inside attentionFriends itself are kept. A null or empty argument still rebuilds the
     * adapter.
     */
    public void addDataToTop(List<AttentionFriendEntity.AttentionPerson> attentionFriends) {
        // Lets the add methods be called before any load has completed.
        if (mAttentionFriends == null) {
            mAttentionFriends = new ArrayList<>();
        }
        if (attentionFriends != null && attentionFriends.size() > 0) {
            List<AttentionFriendEntity.AttentionPerson> insertList = new ArrayList<>();
            for (AttentionFriendEntity.AttentionPerson item : attentionFriends) {
                if (!mAttentionFriends.contains(item)) {
                    insertList.add(item);
                }
            }
            mAttentionFriends.addAll(0, insertList);
        }
        mAdapter.clear();
        mAdapter.addAll(mAttentionFriends);
    }

    /**
     * Appends users not already present, in incoming order: with [A,B] shown and [B,C] passed, the
     * result is [A,B,C]. Presence uses AttentionPerson.equals, and duplicates inside the argument
     * are kept. A null or empty argument still rebuilds the adapter.
     */
    public void addDataToBottom(List<AttentionFriendEntity.AttentionPerson> attentionFriends) {
        if (mAttentionFriends == null) {
            mAttentionFriends = new ArrayList<>();
        }
        if (attentionFriends != null && attentionFriends.size() > 0) {
            List<AttentionFriendEntity.AttentionPerson> insertList = new ArrayList<>();
            for (AttentionFriendEntity.AttentionPerson item : attentionFriends) {
                if (!mAttentionFriends.contains(item)) {
                    insertList.add(item);
                }
            }
            int oldSize = mAttentionFriends.size();
            mAttentionFriends.addAll(oldSize, insertList);
        }
        mAdapter.clear();
        mAdapter.addAll(mAttentionFriends);
    }

    @Override
    protected void hideSoftKeyboard() {
        // Skips the call when the window's soft input mode equals the hidden-state value.
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user showed it explicitly.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            inputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
