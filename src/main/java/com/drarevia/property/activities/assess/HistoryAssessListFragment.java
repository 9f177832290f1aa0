/*
 * Shows a paged list of the user's past community assessments, fetched through AssessPageDataModel
 * at 15 rows per page, with pull-to-refresh at the top and load-more at the bottom. One shared
 * request object, params, carries the action type ("first", "refresh" or "load") and the page
 * number. obtainData reads it both when it sends and when the reply arrives, so every trigger sets
 * params before calling obtainData. pnum holds the next page to ask for and pnumCount the page
 * total from the last reply, and load-more asks for page pnum only while pnum does not exceed
 * pnumCount. A failed or empty first load swaps the list for a tappable image that retries.
 */
package com.drarevia.property.activities.assess;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.base.BaseFragment;
import com.drarevia.property.entities.CommunityHistoryEntity;
import com.drarevia.property.entities.request.HistoryAssessListRequest;
import com.drarevia.property.models.assess.AssessPageDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class HistoryAssessListFragment extends BaseFragment {

    private LinearLayout mProgressContainer;
    private ImageView mProgress;
    private ListView mList;
    private AssessHistoryAdapter adapter;
    private LinearLayout mListLayout;
    private TextView mTypeImg;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrame;
    private AssessPageDataModel mModel;
    private View rootView;
    /**
     * Shared by every request and read again inside the reply callbacks, so a reply is handled by
     * the action type current when it arrives, not the one current when it was sent.
     */
    private HistoryAssessListRequest params = new HistoryAssessListRequest();
    /**
     * Next page to request: it starts at 1, goes back to 1 on pull-to-refresh, and rises by one
     * after each reply that has rows, e.g. after page 1 returns rows it is 2.
     */
    private int pnum = 1;
    /**
     * Page total from the latest successful reply; it stays 0 until one arrives.
     */
    private int pnumCount = 0;

    public static HistoryAssessListFragment newInstance() {
        return new HistoryAssessListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and wired only once and then reused, so the views, adapter and
        // refresh handler survive when the fragment's view is recreated; initialize must run
        // before setAdapter because it creates the adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_history_assess_list, container, false);
            mProgressContainer = (LinearLayout) rootView.findViewById(R.id.progress_container);
            mProgress = (ImageView) rootView.findViewById(R.id.progress);
            mTypeImg = (TextView) rootView.findViewById(R.id.type_text);
            mListLayout = (LinearLayout) rootView.findViewById(R.id.list_layout);
            initView(rootView);
            initialize();
            mList.setAdapter(adapter);
            // use default footer
            mLoadMoreListViewContainer.useDefaultFooter();

            mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
            mPtrFrame.setLoadingMinTime(1000);
            mPtrFrame.setLastUpdateTimeRelateObject(this);
            mPtrFrame.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Refresh may start only when the list is scrolled to its top, checked against
                    // mList rather than the content view passed in.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
                }

                @Override
                public void onRefreshBegin(final PtrFrameLayout frame) {
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With rows shown the reload is a "refresh", which keeps them on
                            // failure; with no rows it counts as "first", which shows the progress
                            // view and, on failure or an empty result, the error or empty image.
                            // Either way page 1 is requested.
                            if (adapter.getCount() != 0) {
                                pnum = 1;
                                params.setPagenum(pnum + "");
                                params.setActiontype("refresh");
                            } else {
                                pnum = 1;
                                params.setPagenum(pnum + "");
                                params.setActiontype("first");
                            }
                            obtainData();
                            // The header is closed right after obtainData returns, without waiting
                            // for the reply callback.
                            mPtrFrame.refreshComplete();
                        }
                    }, 100);
                }
            });
        }
        // Set on every onCreateView, outside the once-only block, replacing the previous handler.
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(final LoadMoreContainer loadMoreContainer) {
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With rows shown, the next page is requested only while pnum <=
                        // pnumCount; e.g. with pnumCount 3, pages 2 and 3 are loaded, and at pnum
                        // 4 load-more is finished with its second flag false. With no rows at all
                        // it is finished with the second flag true and nothing is requested.
                        if (adapter.getCount() != 0) {
                            if (pnum <= pnumCount) {
                                params.setPagenum(pnum + "");
                                params.setActiontype("load");
                                obtainData();
                            } else {
                                mLoadMoreListViewContainer.loadMoreFinish(false, false);
                            }
                        } else {
                            mLoadMoreListViewContainer.loadMoreFinish(false, true);
                        }
                    }
                }, 500);
            }
        });
        // Runs on every onCreateView, including when the cached rootView is returned, unless the
        // last request was a load-more. It reuses whatever action type and page params hold from
        // the last request.
        if (!"load".equals(params.getActiontype())) {
            obtainData();
        }
        return rootView;
    }


    private void initView(View rootView) {
        mList = (ListView) rootView.findViewById(R.id.list);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_list_view_container);
        mPtrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_frame);
    }

    /**
     * Starting request: page 1 of 15 rows as a "first" load.
     */
    private void initialize() {
        adapter = new AssessHistoryAdapter(getContext());
        mModel = new AssessPageDataModel();
        params.setActiontype("first");
        params.setPagenum("1");
        params.setRownum("15");
    }


    private void obtainData() {

        // Every request first puts the list back in place of any error or empty image left by an
        // earlier failed first load.
        mTypeImg.setVisibility(View.GONE);
        mListLayout.setVisibility(View.VISIBLE);

        // Only a first load shows the full-screen progress; refresh and load-more use their own
        // indicators.
        if ("first".equals(params.getActiontype())) {
            onShowLoadingView();
        }
        Request request = mModel.getNityevaluationFromServer(getContext(), params, new GSonRequest.Callback<CommunityHistoryEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed first load hides the list and shows the error image. A failed refresh
                // or load keeps the rows shown.
                onLoadingComplete();
                if (!"first".equals(params.getActiontype())) {
                    getCurrentActivity().showErrorMsg(error);
                    return;
                }
                mListLayout.setVisibility(View.GONE);
                mTypeImg.setVisibility(View.VISIBLE);
                mTypeImg.setBackgroundResource(R.drawable.error_img);
                // Tapping retries with params unchanged, so it is still a "first" load and shows
                // the progress again.
                mTypeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        obtainData();
                    }
                });
            }

            @Override
            public void onResponse(CommunityHistoryEntity entity) {
                // Updated on every successful reply, including refreshes, before the rows are
                // checked.
                pnumCount = StringUtils.getAllPageNum(entity.getAllnum());
                if ("first".equals(params.getActiontype())) {
                    onLoadingComplete();
                }

                List<CommunityHistoryEntity.ListBean> data = entity.getList();

                if (data != null && data.size() != 0) {
                    // A refresh or first load replaces the rows; a load appends them.
                    if ("refresh".equals(params.getActiontype()) || "first".equals(params.getActiontype())) {

                        adapter.clear();
                    }
                    // pnum advances only when a page had rows, so it always names the next page
                    // not yet received.
                    pnum++;
                    // The second flag is true only for a full page: 15 rows gives true, 9 rows
                    // gives false. The literal must match the row count set in initialize.
                    mLoadMoreListViewContainer.loadMoreFinish(false, data.size() >= Integer.parseInt("15"));
                    // Hides the progress for every action type, not only for the first load
                    // handled above.
                    onLoadingComplete();
                    adapter.addItem(data);

                } else if ("first".equals(params.getActiontype())) {
                    mListLayout.setVisibility(View.GONE);
                    mTypeImg.setVisibility(View.VISIBLE);
                    mTypeImg.setBackgroundResource(R.drawable.empty_img);
                    // Tapping the empty image retries with params unchanged, so the action type is
                    // still "first".
                    mTypeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            obtainData();
                        }
                    });
                } else {
                    // An empty page on refresh or load stops load-more; on refresh it also clears
                    // the rows already shown.
                    if ("refresh".equals(params.getActiontype())) {
                        adapter.clear();
                    }
                    mLoadMoreListViewContainer.loadMoreFinish(false, false);
                }

            }
        });
        getCurrentActivity().performRequest(request);
    }


    private void onShowLoadingView() {
        mProgressContainer.setVisibility(View.VISIBLE);
        // The progress image's background must be an AnimationDrawable, or the cast throws
        // ClassCastException; the running check keeps an animation that is already playing from
        // being restarted.
        final AnimationDrawable anim = (AnimationDrawable) mProgress.getBackground();
        if (!anim.isRunning()) {
            anim.start();
        }
    }

    private void onLoadingComplete() {
        mProgressContainer.setVisibility(View.GONE);
        final AnimationDrawable anim = (AnimationDrawable) mProgress.getBackground();
        if (anim.isRunning()) {
            anim.stop();
        }
    }

    /**
     * Binds each history record to a row showing the community photo, name, assessment
     * description, star score, content and time.
     */
    private static class AssessHistoryAdapter extends ListBindAbleAdapter<CommunityHistoryEntity.ListBean> {
        private View mView;
        private int mWidth;
        private int mHeight;
        private ViewHolder viewHolder;
        private Context context;

        public AssessHistoryAdapter(Context context) {
            super(context);
            this.context = context;
            // Photo target size in pixels, 60dp high and 70dp wide, converted once for the
            // context's density.
            mHeight = CommonUtils.dip2px(context, 60);
            mWidth = CommonUtils.dip2px(context, 70);
        }


        class ViewHolder {
            public View rootView;
            public ImageView mAssessPhotoIv;
            public TextView mAssessNameTv;
            public TextView mAssessTv;
            public RatingBar mAssessRb;
            public LinearLayout mAssessLl;
            public TextView mAssessPersonalTv;
            public TextView mAssessBountyTv;
            public RelativeLayout mAssessPersonalRl;
            public TextView mAssessContentTv;
            public TextView mAssessDataTv;
            public LinearLayout mLinerItem;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.mAssessPhotoIv = (ImageView) rootView.findViewById(R.id.assess_photo_iv);
                this.mAssessNameTv = (TextView) rootView.findViewById(R.id.assess_name_tv);
                this.mAssessTv = (TextView) rootView.findViewById(R.id.assess_tv);
                this.mAssessRb = (RatingBar) rootView.findViewById(R.id.assess_rb);
                this.mAssessLl = (LinearLayout) rootView.findViewById(R.id.assess_ll);
                this.mAssessPersonalTv = (TextView) rootView.findViewById(R.id.assess_personal_tv);
                this.mAssessBountyTv = (TextView) rootView.findViewById(R.id.assess_bounty_tv);
                this.mAssessPersonalRl = (RelativeLayout) rootView.findViewById(R.id.assess_personal_rl);
                this.mAssessContentTv = (TextView) rootView.findViewById(R.id.assess_content_tv);
                this.mAssessDataTv = (TextView) rootView.findViewById(R.id.assess_data_tv);
                this.mLinerItem = (LinearLayout) rootView.findViewById(R.id.liner_item);

            }
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            // Only inflates the row; bindView looks the child views up again from the row it is
            // given on each bind.
            mView = inflater.inflate(R.layout.view_assess_history_item, container, false);
            viewHolder = new ViewHolder(mView);
            return mView;
        }

        @Override
        public void bindView(CommunityHistoryEntity.ListBean item, int position, View view) {
            ViewHolder viewHolder = new ViewHolder(view);
            // The mAssessPersonalRl section is hidden on every row of this list.
            viewHolder.mAssessPersonalRl.setVisibility(View.GONE);
            AlbumDisplayUtils.displayAvatarAlbumFromPRO(viewHolder.mAssessPhotoIv, item.getCommunityphoto(), mHeight, mWidth);
            viewHolder.mAssessNameTv.setText(item.getCommunityname());
            viewHolder.mAssessTv.setText(item.getEvaluationdesc());

            // The score from the record is turned into a float with Float.valueOf and shown as the
            // star rating.
            viewHolder.mAssessRb.setRating(Float.valueOf(item.getCommunityscore()));
            viewHolder.mAssessContentTv.setText(item.getContent());
            viewHolder.mAssessDataTv.setText(item.getEvaluationtime());

        }


    }

}
