package com.drarevia.property.activities.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.DrillUtil;
import com.drarevia.property.entities.MessageDetailsEntity;
import com.drarevia.property.entities.request.ClearUnreadMessageRequestEntity;
import com.drarevia.property.entities.request.MessageListRequestEntity;
import com.drarevia.property.models.notice.MessageDataModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends XTActionBarActivity implements OnReloadListener, AdapterView.OnItemClickListener {

    public static final String MESSAGE_TYPE = "messageType";
    public static final String TITLE = "title";

    private ListView mListView;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private ThisAdapter mAdapter;

    private static final String TAG = MessageListActivity.class.getSimpleName();

    private MessageDataModel mMessageDataModel;

    private String messageType;
    private String title;
    /**
     * Page 1 always comes from obtainMessageDetailsForServer, so load-more begins at page 2.
     */
    private int currentPage = 2;
    private List<MessageDetailsEntity.MessagesEntity> messagesEntities = new ArrayList<>();
    /**
     * Total page count, set only after a non-empty first page arrives. Load-more stops once
     * currentPage reaches it.
     */
    private int MaxPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras take priority. Saved state is read only when the activity was started
        // without extras.
        Bundle bundle = getIntent().getExtras();
        bundle = (bundle != null) ? bundle : savedInstanceState;

        if (null != bundle) {
            messageType = bundle.getString(MESSAGE_TYPE);
            title = bundle.getString(TITLE);
        }
        setXTContentView(R.layout.activity_message_details);
        initActionBar();
        initView();
        mMessageDataModel = new MessageDataModel();
        // The first page is requested here. The unread count for this type is cleared at the same
        // time, without waiting for the list to load.
        obtainMessageDetailsForServer(messageType);
        clearUnreadMessage(messageType);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The type and title are saved only when a type is known, so an empty type is never
        // written back.
        if (!TextUtils.isEmpty(messageType)) {
            outState.putString(MESSAGE_TYPE, messageType);
            outState.putString(TITLE, title);
        }
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(title);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.message_list);
        mListView.setOnItemClickListener(this);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultFooter();

        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);

        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMoreMessageFromServer();
            }
        });
    }

    private void loadMoreMessageFromServer() {
        // This does nothing until the first page has produced rows, so load-more cannot run ahead
        // of page 1.
        if (messagesEntities != null && messagesEntities.size() > 0) {
            MessageListRequestEntity entity = new MessageListRequestEntity();
            entity.setType(messageType);
            entity.setActiontype("load");
            entity.setRownum("15");
            entity.setPagenum(String.valueOf(currentPage));
            Request<?> request = mMessageDataModel.obtainMessageForServer(this, entity,
                    new Response.Listener<MessageDetailsEntity>() {
                        @Override
                        public void onResponse(MessageDetailsEntity messageDetailsEntity) {
                            if (messageDetailsEntity != null && messageDetailsEntity.getMessages() != null && messageDetailsEntity.getMessages().size() > 0) {
                                messagesEntities.addAll(messageDetailsEntity.getMessages());
                                mAdapter.notifyDataSetChanged();
                                // The page counter advances only after a non-empty page arrives. A
                                // failed or empty request leaves it unchanged, so the same page is
                                // asked for again.
                                if (currentPage < MaxPage) {
                                    currentPage++;
                                    mLoadMoreListViewContainer.loadMoreFinish(false, true);
                                } else {
                                    currentPage = MaxPage;
                                    mLoadMoreListViewContainer.loadMoreFinish(false, false);
                                }
                            } else {
                                // An empty page ends paging even if MaxPage suggests more pages
                                // remain.
                                mLoadMoreListViewContainer.loadMoreFinish(false, false);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showErrorMsg(error);
                            // More pages stay marked as available, so the footer can retry the
                            // same page after an error.
                            mLoadMoreListViewContainer.loadMoreFinish(false, true);
                        }
                    });
            performRequest(request);
        }
    }

    private void obtainMessageDetailsForServer(String type) {
        onShowLoadingView();
        MessageListRequestEntity entity = new MessageListRequestEntity();
        entity.setType(type);
        entity.setActiontype("first");
        entity.setRownum("15");
        entity.setPagenum("1");
        Request<?> request = mMessageDataModel.obtainMessageForServer(this, entity,
                new Response.Listener<MessageDetailsEntity>() {
                    @Override
                    public void onResponse(MessageDetailsEntity messageDetailsEntity) {
                        if (messageDetailsEntity != null && messageDetailsEntity.getMessages() != null && messageDetailsEntity.getMessages().size() > 0) {
                            onLoadingComplete();
                            // MaxPage is the row count divided by 15, rounded up. For example, 31
                            // rows give 31 / 15 + 1 = 3 pages, and 30 rows give exactly 2.
                            int allrownum = Integer.valueOf(messageDetailsEntity.getAllrownum());
                            int rownum = Integer.valueOf("15");
                            if (allrownum % rownum > 0) {
                                MaxPage = allrownum / rownum + 1;
                            } else {
                                MaxPage = allrownum / rownum;
                            }
                            // Load-more appends to this field and then only calls
                            // notifyDataSetChanged. Its rows appear only if the adapter reads from
                            // this same list.
                            messagesEntities = messageDetailsEntity.getMessages();
                            mAdapter = new ThisAdapter(messagesEntities, MessageListActivity.this);
                            mListView.setAdapter(mAdapter);
                            // A first page shorter than 15 rows is the only page, so load-more is
                            // switched off at once.
                            if (messagesEntities.size() < Integer.valueOf("15")) {
                                mLoadMoreListViewContainer.loadMoreFinish(false, false);
                            }
                        } else {
                            onShowEmptyView(MessageListActivity.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onShowErrorView(error, MessageListActivity.this);
            }
        });
        performRequest(request);
    }

    /**
     * Errors and responses are both ignored here. A failed clear does not affect the list.
     */
    private void clearUnreadMessage(String type) {
        ClearUnreadMessageRequestEntity entity = new ClearUnreadMessageRequestEntity();
        entity.setType(type);
        Request<?> request = mMessageDataModel.clearUnreadMessageNum(this, entity, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {

            }
        });
        performRequest(request);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    public static Intent makeIntent(Context context, String messageType, String title) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra(MESSAGE_TYPE, messageType);
        intent.putExtra(TITLE, title);
        return intent;
    }

    @Override
    public void onReload() {
        // This re-requests page 1 only. currentPage and MaxPage are not reset here.
        obtainMessageDetailsForServer(messageType);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        MessageDetailsEntity.MessagesEntity entity = (MessageDetailsEntity.MessagesEntity) parent.getItemAtPosition(position);
        // Only rows marked drillable ("1") respond to a tap, which matches the arrow shown in
        // getView.
        if ("1".equals(entity.getIsdrill())) {
            try {
                DrillUtil.handleDrill(this, entity.getModuletype(), entity.getModulekind(), entity.getModuleid(), "");
                // 改变所点击条目的阅读状态（紫色已读，红色未读）
                entity.setIsread("1");
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    private static class ThisAdapter extends AdapterBase<MessageDetailsEntity.MessagesEntity> {
        public ThisAdapter(List<MessageDetailsEntity.MessagesEntity> mData, Context context) {
            super(mData, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 布局定义ID为view_message_details
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(R.layout.view_message_details, parent, false);
            }
            TextView title = obtainViewFromViewHolder(convertView, R.id.title_message);
            TextView time = obtainViewFromViewHolder(convertView, R.id.time_message);
            TextView desc = obtainViewFromViewHolder(convertView, R.id.desc_message);
            ImageView arrowRight = obtainViewFromViewHolder(convertView, R.id.arrow_right);
            TextView isRead = obtainViewFromViewHolder(convertView, R.id.is_read);
            MessageDetailsEntity.MessagesEntity entity = null;
            // A null item leaves the recycled row's previous text and badges in place.
            if (getItem(position) != null) {
                entity = getItem(position);
            }

            if (entity != null) {
                title.setText(entity.getTitle());
                time.setText(entity.getMessagedate());
                desc.setText(entity.getContent());

                // An empty read flag hides the badge. "1" uses galy_badge_bg, and any other value
                // uses badge_bg.
                if (!TextUtils.isEmpty(entity.getIsread())) {
                    isRead.setVisibility(View.VISIBLE);
                    if (entity.getIsread().equals("1")) {
                        isRead.setBackgroundResource(R.drawable.galy_badge_bg);
                    } else {
                        isRead.setBackgroundResource(R.drawable.badge_bg);
                    }
                } else {
                    isRead.setVisibility(View.GONE);
                }

                if ("1".equals(entity.getIsdrill())) {
                    arrowRight.setVisibility(View.VISIBLE);
                } else {
                    arrowRight.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }
}
