/*
 * Shows one butler's header (photo, name, job, comment count and rating) above a paged list of
 * comments, and lets the current user post a rated comment. onCreate reads the butler fields from
 * intent extras, fills the header and requests page 1. Pull-to-refresh requests page 1 again, and
 * load-more requests the page in currentPage. A single response callback merges each result into
 * mDetailResponseList, which the adapter reads directly, so every change must be followed by
 * notifyDataSetChanged. A successful post puts a local entry at the top, raises the count and sets
 * a result intent carrying the new overall rating.
 */
package com.drarevia.property.activities.butler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.circle.CircleUserCenterActivity;
import com.drarevia.property.activities.common.reply.WriteReplyStarView;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.CommentResponseEntity;
import com.drarevia.property.entities.ConvenienceDetailResponseEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.ButlerCommentListRequestEntity;
import com.drarevia.property.entities.request.ButlerCommentRequestEntity;
import com.drarevia.property.models.butler.ButlerPageDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.NoScrollGridView;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements WriteReplyStarListener so that the star-and-comment input view calls postStar when
 * the user sends a comment.
 */
public class ButlerGradeActivity extends XTActionBarActivity implements WriteReplyStarView.WriteReplyStarListener {

    private static final String TAG = ButlerGradeActivity.class.getSimpleName();
    private final static String EXTRA_BUTLER = "extra:butlerEntity";

    private ImageView mButlerImage;
    private TextView mButlerName;
    private TextView mButlerJob;
    private TextView mCommentNum;
    private RatingBar mButlerLevelScore;
    private WriteReplyStarView mReplyStarView;
    private UserInfoEntity mCurrentUser;

    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private ListView mListView;
    private DetailAdapter mDetailAdapter;
    private View mButlerDetailView;
    private View mButlerDetailGrayView;
    private TextView mEmpty_text;
    /**
     * The same list instance is handed to DetailAdapter. Clearing or adding here changes what the
     * adapter shows once it is notified, so the field must not be reassigned.
     */
    private List<ConvenienceDetailResponseEntity.ConvenienceDetailResponse> mDetailResponseList = new ArrayList<>();
    /**
     * Index of the next page that load-more will request. It starts at 2 because the first fetch
     * always asks for page 1, and it is reset to 2 after every refresh.
     */
    private int currentPage = 2;
    /**
     * Total page count, recomputed from the server's allrownum on each first or refresh result. It
     * is the upper bound for currentPage.
     */
    private int MaxPage;
    private ButlerCommentListRequestEntity requestEntity;
    private ButlerCommentRequestEntity commentRequestEntity;
    private String rid="";
    private String name="";
    private String job="";
    private String level="";
    private String num="";
    private String photo="";
    /**
     * Keys of the result intent built in setResultInfo. The position key holds the updated comment
     * count string.
     */
    public static final String RESULT_EXTRA_RATING = "extra:result_rating";
    public static final String RESULT_EXTRA_POSITION = "extra:result_position";
    private static final String EXTRA_POSITION = "extra:position";

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_butler_grade);
        mCurrentUser = DrareViaApplication.getInstance().getCurrentUser();
        // rid identifies the butler in both the list request and the comment request. The other
        // extras only feed the header.
        rid = getIntent().getStringExtra("rid");
        name = getIntent().getStringExtra("name");
        job = getIntent().getStringExtra("job");
        level = getIntent().getStringExtra("level");
        num = getIntent().getStringExtra("num");
        photo =  getIntent().getStringExtra("photo");
        initActionBar();
        initView();
        // Fetches page 1 with 15 rows. The "first" action is sent to the server as "load", but the
        // callback still treats it as a reset of the list.
        obtainButlerCommentListFromServer("first", "15", "1");
        initRefreshView();
    }

    /**
     * 初始化actionBar
     */
    public void initActionBar() {
        getXTActionBar().setTitleText(R.string.action_service_grade);
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }

    public void initView() {
        mReplyStarView = (WriteReplyStarView) findViewById(R.id.write_butler_reply_star);
        mReplyStarView.setListener(this);
        mReplyStarView.setmTitle(R.string.label_service_grade);
        mReplyStarView.setmEvaluateView(R.string.action_send);

        mEmpty_text = (TextView) findViewById(R.id.empty_text);
        mListView = (ListView) findViewById(R.id.butler_grade_list);
        // The header is inflated against the ListView so it gets layout params, but it is not
        // attached. addHeaderView then makes it list position 0, so comment rows start at position
        // 1.
        View convertView = LayoutInflater.from(this).inflate(R.layout.view_butler_grade_header, mListView, false);
        mButlerImage = (ImageView) convertView.findViewById(R.id.butler_head_image);
        mButlerName = (TextView) convertView.findViewById(R.id.butler_name);
        mButlerJob = (TextView) convertView.findViewById(R.id.butler_job);
        mCommentNum = (TextView) convertView.findViewById(R.id.butler_grade_count);
        mButlerLevelScore = (RatingBar) convertView.findViewById(R.id.butler_grade_rb);
        mButlerDetailView = convertView.findViewById(R.id.butler_detail_view);
        mButlerDetailGrayView = convertView.findViewById(R.id.butler_detail_gray_view);
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(convertView);
        mDetailAdapter = new DetailAdapter(this, mDetailResponseList);
        mListView.setAdapter(mDetailAdapter);
        AlbumDisplayUtils.displayAvatarAlbumFromCDN(mButlerImage, photo, 75);
        mButlerName.setText(name);
        mButlerJob.setText("职务:"+job);
        mCommentNum.setText(num);
        // level must be a numeric string. Float.parseFloat throws on null or on text that is not a
        // number.
        mButlerLevelScore.setRating(Float.parseFloat(level));

    }
    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) this.findViewById(R.id.refresh_list_view_container);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        // Uses the default loading footer and shows it while the first page loads.
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Keeps the refresh indicator visible for at least 1000 ms, even if the response arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // load data here
                obtainButlerCommentListFromServer("refresh", "15", "1");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh starts only when the list is scrolled to its top, so pulling down in the
                // middle of the list just scrolls it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more runs only when some comments are already shown. Otherwise there is no
                // first page to continue from.
                if (mDetailResponseList.size() > 0) {
                    obtainButlerCommentListFromServer("load", "15", String.valueOf(currentPage));
                }
            }
        });
    }

    /**
     * 获取管家评论回复列表
     */
    private void obtainButlerCommentListFromServer(final String actiontype, String pageSize, String pageIndex) {
        ButlerPageDataModel model = new ButlerPageDataModel();
        // The server understands only "load" and "refresh". The local actiontype stays "first" so
        // the empty-result branch can show the empty text and hide the list.
        if ("first".equals(actiontype)) {
            requestEntity = new ButlerCommentListRequestEntity(rid,"load", pageSize, pageIndex);
        } else {
            requestEntity = new ButlerCommentListRequestEntity(rid,actiontype, pageSize, pageIndex);
        }
        performRequest(model.obtainButlerCommentListFromServer(ButlerGradeActivity.this, requestEntity,
                new GSonRequest.Callback<ConvenienceDetailResponseEntity>() {
                    @Override
                    public void onResponse(ConvenienceDetailResponseEntity response) {
                        // The list container is shown on every response. The empty branches hide
                        // it again where needed.
                        loadMoreListViewContainer.setVisibility(View.VISIBLE);
                        if (response.getList() != null&&response.getList().size()!=0 ) {
                            // A load result is appended. If currentPage is below MaxPage, it
                            // advances and more pages stay enabled; otherwise the footer reports
                            // no more data. With MaxPage 3, loading page 2 moves currentPage to 3
                            // and keeps load-more on, and loading page 3 then turns it off.
                            if ("load".equals(actiontype)) {
                                mDetailResponseList.addAll(response.getList());
                                if (currentPage < MaxPage) {
                                    currentPage++;
                                    loadMoreListViewContainer.loadMoreFinish(false, true);
                                } else {
                                    currentPage = MaxPage;
                                    loadMoreListViewContainer.loadMoreFinish(false, false);
                                }
                            } else {
                                // Page count is the ceiling of allrownum divided by 15. With 31
                                // rows, 31 % 15 = 1 > 0, so MaxPage = 31 / 15 + 1 = 3. With 30
                                // rows, MaxPage = 2. allrownum must be a numeric string or
                                // Integer.valueOf throws.
                                int num = Integer.valueOf(response.getAllrownum());
                                // This page size must match the "15" passed by every caller of
                                // obtainButlerCommentListFromServer, or MaxPage no longer matches
                                // the pages the server returns.
                                int num1 = Integer.valueOf("15");
                                if (num % num1 > 0)
                                    MaxPage = num / num1 + 1;
                                else
                                    MaxPage = num / num1;
                                // First and refresh results replace the list instead of appending,
                                // then restart paging at page 2 with load-more enabled.
                                mDetailResponseList.clear();
                                mDetailResponseList.addAll(response.getList());
                                // update view
                                mPtrFrameLayout.refreshComplete();
                                loadMoreListViewContainer.loadMoreFinish(false, true);
                                currentPage = 2;
                            }
                            // Creates an adapter over the shared list if none exists, otherwise
                            // redraws the existing one.
                            if (mDetailAdapter == null) {
                                mDetailAdapter = new DetailAdapter(ButlerGradeActivity.this, mDetailResponseList);
                                mListView.setAdapter(mDetailAdapter);
                            } else {
                                mDetailAdapter.notifyDataSetChanged();
                            }
                            mEmpty_text.setVisibility(View.GONE);
                        } else {
                            // An empty result has a different effect for each action. The first
                            // fetch shows the empty text, load-more marks the end of data, and
                            // refresh stops the spinner, clears the list and shows the empty text.
                            if ("first".equals(actiontype)) {
                                onLoadingComplete();
                                mPtrFrameLayout.refreshComplete();
                                loadMoreListViewContainer.setVisibility(View.GONE);
                                mEmpty_text.setVisibility(View.VISIBLE);
                            } else if ("load".equals(actiontype)) {
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                                mEmpty_text.setVisibility(View.GONE);
                            } else {
                                mPtrFrameLayout.refreshComplete();
                                mDetailResponseList.clear();
                                mDetailAdapter.notifyDataSetChanged();
                                loadMoreListViewContainer.setVisibility(View.GONE);
                                mEmpty_text.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                        // A failed load finishes the footer with more data still available, so the
                        // user can try the same page again. Any other failure only stops the
                        // refresh indicator.
                        if ("load".equals(actiontype)) {
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            mPtrFrameLayout.refreshComplete();
                        }
                        onShowErrorView(error, new OnReloadListener() {
                            @Override
                            public void onReload() {
                                // Reloading from the error view starts over from page 1 as a first
                                // fetch.
                                obtainButlerCommentListFromServer("first", "15", "1");
                            }
                        });
                    }
                }));
    }

    /**
     * 设置评论管家
     * @param comment
     * @param score
     */
    @Override
    public void postStar(final String comment, int score) {
        showProgressDialog(R.string.gl_wait_msg);
        // Requires a signed-in user, since mCurrentUser is dereferenced here and again when the
        // response builds the local entry.
        String userId = mCurrentUser.getUid();
        // The request entity is kept in a field so the response callback can read back the
        // submitted score.
        commentRequestEntity = new ButlerCommentRequestEntity(rid,userId,comment,String.valueOf(score));
        ButlerPageDataModel pageDataModel = new ButlerPageDataModel();
        performRequest(pageDataModel.attemptButlerComment(this, commentRequestEntity,
                new GSonRequest.Callback<CommentResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);
                    }
                    @Override
                    public void onResponse(CommentResponseEntity response) {
                        removeProgressDialog();
                        if (response!=null){
                            // The new comment is not fetched again from the server. A local entry
                            // is built with the current time in yyyy-MM-dd HH:mm:ss form, the
                            // typed comment, the user's avatar and nickname, and the submitted
                            // score. java.sql.Date extends java.util.Date, so SimpleDateFormat can
                            // format it.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = new Date(System.currentTimeMillis());
                            String currentTime = formatter.format(date);
                            ConvenienceDetailResponseEntity.ConvenienceDetailResponse response2 = new ConvenienceDetailResponseEntity.ConvenienceDetailResponse();
                            response2.setRid(response.getRid());
                            response2.setStime(currentTime);
                            response2.setSconent(comment);
                            response2.setSheadphoto(mCurrentUser.getHeadphoto());
                            response2.setSnickname(mCurrentUser.getNickname());
                            response2.setLevelscore(commentRequestEntity.getLevelscore());
                            // The entry is inserted at index 0 so the newest comment is on top.
                            // Selection 1 scrolls to it, because position 0 is the header.
                            mDetailResponseList.add(0,response2);
                            mDetailAdapter.notifyDataSetChanged();
                            mListView.setSelection(1);
                            loadMoreListViewContainer.setVisibility(View.VISIBLE);
                            // num must hold a numeric string. It is incremented and kept so that
                            // setResultInfo returns the updated count.
                            num = String.valueOf(Integer.parseInt(num)+1);
                            mCommentNum.setText(num);
                            mEmpty_text.setVisibility(View.GONE);
                            // The header rating shows the butler's overall score as returned by
                            // the server, not the score just given.
                            mButlerLevelScore.setRating(Float.parseFloat(response.getLevelscore()));
                            setResultInfo(response.getLevelscore());
                        }
                    }
                }));
    }

    /**
     * Sets RESULT_OK with the new rating and comment count. Each successful post calls this again,
     * and the last call is what the caller receives when the activity finishes.
     */
    private void setResultInfo(String rating) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_EXTRA_RATING, rating);
        intent.putExtra(RESULT_EXTRA_POSITION, num);
        setResult(RESULT_OK, intent);
    }
    /**
     * Binds each comment to a row with avatar, nickname, time, star rating and text. It reads the
     * list it is given by reference, so the activity's list changes show up after
     * notifyDataSetChanged.
     */
    public class DetailAdapter extends BaseAdapter {
        Context mContext;
        private List<ConvenienceDetailResponseEntity.ConvenienceDetailResponse> list = new ArrayList<>();
        private LayoutInflater mInflater;

        public DetailAdapter(Context context, List<ConvenienceDetailResponseEntity.ConvenienceDetailResponse> list) {
            this.mContext = context;
            this.list = list;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows instead of failing.
            if (list != null)
                return list.size();
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id, so ids are not stable across inserts at the
            // top.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            final ConvenienceDetailResponseEntity.ConvenienceDetailResponse mResponse = list.get(i);
            // Reuses recycled rows through the ViewHolder kept in the view tag, so findViewById
            // runs only when a row is first inflated.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.view_circle_detail_list_item, null);
                holder.comImage = (ImageView) view.findViewById(R.id.head_photo_img);
                holder.comNickname = (TextView) view.findViewById(R.id.nickname_text);
                holder.comTitleText = (TextView) view.findViewById(R.id.edit_input);
                holder.comTitleTime = (TextView) view.findViewById(R.id.title_time);
                holder.comTitlePhotos = (NoScrollGridView) view.findViewById(R.id.photo_gridview);
                holder.floorNum = (TextView) view.findViewById(R.id.floor_num);
                holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
                // The floor number view is hidden once per inflated row. Its text is still set on
                // every bind below.
                holder.floorNum.setVisibility(View.GONE);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The click listener is set on every bind, so a recycled row opens the user of the
            // comment it currently shows, not an earlier one.
            holder.comImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ButlerGradeActivity.this, CircleUserCenterActivity.class);
                    intent.putExtra("extra.uid", mResponse.getSuserid());
                    intent.putExtra("extra.nickname", mResponse.getSnickname());
                    startActivity(intent);
                }
            });
            // The head photo value must be non-null because it is trimmed before display.
            AlbumDisplayUtils.displayAvatarAlbumFromCDN(holder.comImage, mResponse.getSheadphoto().trim(), 40);
            holder.floorNum.setText(String.valueOf(i + 1) + "楼");
            holder.comNickname.setText(mResponse.getSnickname());
            // An empty time is shown as it is. Any other value is reformatted through
            // StringUtils.getNewDate.
            if (TextUtils.isEmpty(mResponse.getStime()))
                holder.comTitleTime.setText(mResponse.getStime());
            else
                holder.comTitleTime.setText(StringUtils.getNewDate(mResponse.getStime()));
            holder.ratingBar.setVisibility(View.VISIBLE);
            // levelscore must be a numeric string for parseFloat.
            holder.ratingBar.setRating(Float.parseFloat(mResponse.getLevelscore()));
            // Because "".equals(null) is false, a null reply nickname also fails this test and the
            // plain content is shown.
            if (!"".equals(mResponse.getRnickname()) && mResponse.getRnickname() != null) {
                String tmp = "回复  " + mResponse.getRnickname() + ":  " + mResponse.getSconent();
                SpannableStringBuilder style = new SpannableStringBuilder(tmp);
                // The colored span starts at index 3 and ends before 5 plus the nickname length.
                // For the nickname "Amy", the text begins with 回, 复, two spaces, "Amy", ":" and a
                // space, so the span covers indices 3 to 7: the second space, "Amy" and the colon.
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 3, 3 + mResponse.getRnickname().length() + 1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.comTitleText.setText(style);
            } else {
                holder.comTitleText.setText(mResponse.getSconent());
            }
            return view;
        }

        /**
         * Caches the row's child views. The photo grid is looked up but not bound.
         */
        private class ViewHolder {
            private ImageView comImage;
            private TextView comNickname;
            private TextView comTitleText;
            private TextView comTitleTime;
            private RatingBar ratingBar;
            private NoScrollGridView comTitlePhotos;
            private TextView floorNum;
        }
    }
}
