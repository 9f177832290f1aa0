/*
 * Shows a paged list of past staff evaluations, with pull-to-refresh and scroll-to-load-more. The
 * shared request params carry an action type, "first", "refresh" or "load", which obtainData and
 * its callbacks read to choose between showing the full-screen spinner, clearing the adapter, or
 * showing the error or empty image. pnum holds the next page to request and only advances after a
 * non-empty page arrives, while pnumCount is the total page count recomputed from each reply. The
 * root view and adapter are built once and kept across onCreateView calls, so returning to the
 * fragment reuses the rows already loaded.
 */
package com.drarevia.property.activities.assess;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
import com.drarevia.property.entities.StaffeHistoryResponseEntity;
import com.drarevia.property.entities.request.HistoryAssessListPersonalRequest;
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

/**
 * 历史记录个人评价
 */

public class HistiryAssessPersonListFragment extends BaseFragment {

    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private View rootView;
    private ListView mList;
    private AssessHistoryPersonalAdapter adapter;
    /**
     * One request object is reused for every call and mutated in place, so a callback reads the
     * action type and page of the most recent request, not necessarily of its own.
     */
    private HistoryAssessListPersonalRequest params = new HistoryAssessListPersonalRequest();
    private AssessPageDataModel mModel;
    private LinearLayout mProgressContainer;
    private ImageView mProgress;
    private TextView mTypeImg;
    private LinearLayout mListLayout;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Next page to request, starting at 1; reset to 1 by a refresh and incremented by each
     * non-empty reply.
     */
    private int pnum = 1;
    /**
     * Total page count from the latest reply; 0 until the first reply arrives.
     */
    private int pnumCount = 0;

    public HistiryAssessPersonListFragment() {
        // Required empty public constructor
    }

    public static HistiryAssessPersonListFragment newInstance(String param1, String param2) {
        return new HistiryAssessPersonListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_histiry_assess_person_list, container, false);
            mProgressContainer = (LinearLayout) rootView.findViewById(R.id.progress_container);
            mProgress = (ImageView) rootView.findViewById(R.id.progress);
            mTypeImg = (TextView) rootView.findViewById(R.id.type_text);
            mListLayout = (LinearLayout) rootView.findViewById(R.id.list_layout);
            initView(rootView);
            // initialize creates the adapter, so it must run before setAdapter and before the
            // adapter.getCount checks further down.
            initialize();
            mList.setAdapter(adapter);
            mLoadMoreListViewContainer.useDefaultFooter();
            mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
            // Keeps the refresh header visible for at least 1000 ms per refresh.
            mPtrFrame.setLoadingMinTime(1000);
            mPtrFrame.setLastUpdateTimeRelateObject(this);
            mPtrFrame.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull starts a refresh only when the list is scrolled to its top.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
                }

                @Override
                public void onRefreshBegin(final PtrFrameLayout frame) {
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With rows shown the reload is a "refresh", which keeps the rows on
                            // failure; with no rows it is a "first" load, so a failure or empty
                            // reply shows the full-screen image.
                            if (adapter.getCount() != 0) {
                                pnum = 1;
                                params.setPagenum(pnum + "");//分页，从1开始
                                params.setActiontype("refresh");
                            } else {
                                pnum = 1;
                                params.setPagenum(pnum + "");//分页，从1开始
                                params.setActiontype("first");
                            }
                            obtainData();
                            // The header is closed as soon as the request is queued, not when the
                            // reply arrives.
                            mPtrFrame.refreshComplete();
                        }
                    }, 100);
                }
            });
        }
        // Set on every onCreateView call, outside the first-time block, so each call replaces the
        // previous load-more handler.
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getCount() != 0) {
                            // Requests page pnum while pages remain: if pnumCount is 3, pages 2
                            // and 3 load, then pnum becomes 4 and the else branch reports no more
                            // data.
                            if (pnum <= pnumCount) {
                                params.setPagenum(pnum + "");//分页，从1开始
                                params.setActiontype("load");
                                obtainData();
                            } else {
                                mLoadMoreListViewContainer.loadMoreFinish(false, false);
                                return;
                            }
                        }
                        // Reached after queuing a load or when the list is empty; the footer is
                        // marked finished with more data assumed, and the reply handler may call
                        // loadMoreFinish again with the real result.
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                }, 500);
            }
        });

        // onCreateView fetches again only while the list is still empty.
        if (adapter.getCount() == 0) {
            obtainData();
        }
        return rootView;
    }


    private void initView(View v) {
        mList = (ListView) v.findViewById(R.id.list);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) v.findViewById(R.id.load_more_list_view_container);
        mPtrFrame = (PtrClassicFrameLayout) v.findViewById(R.id.ptr_frame);
    }

    private void initialize() {
        adapter = new AssessHistoryPersonalAdapter(getContext());
        mModel = new AssessPageDataModel();
        // Defaults describe the first page; rownum 15 is the page size the reply handler compares
        // each page against.
        params.setActiontype("first");
        params.setPagenum("1");//分页，从1开始
        params.setRownum("15");//每页记录数
    }

    private void obtainData() {
        // Only a first load shows the full-screen spinner; refresh uses the pull header and load
        // uses the list footer.
        if ("first".equals(params.getActiontype())) {
            onShowLoadingView();
        }
        Request request = mModel.getStaffeHistoryFromServer(getContext(), params, new GSonRequest.Callback<StaffeHistoryResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed first load hides the list and shows the error image. Tapping it repeats
                // the request with the current params. A failed refresh or load keeps the rows shown.
                onLoadingComplete();
                if (!"first".equals(params.getActiontype())) {
                    getCurrentActivity().showErrorMsg(error);
                    return;
                }
                mListLayout.setVisibility(View.GONE);
                mTypeImg.setVisibility(View.VISIBLE);
                mTypeImg.setBackgroundResource(R.drawable.error_img);
                mTypeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        obtainData();
                    }
                });
            }

            @Override
            public void onResponse(StaffeHistoryResponseEntity response) {
                // Recomputed on every reply, including empty pages.
                pnumCount = StringUtils.getAllPageNum(response.getAllnum());
                if ("first".equals(params.getActiontype())) {
                    onLoadingComplete();
                }
                List<StaffeHistoryResponseEntity.ListBean> list = response.getList();
                if (list != null && list.size() != 0) {
                    // first and refresh replace the rows, while load appends to them.
                    if ("refresh".equals(params.getActiontype()) || "first".equals(params.getActiontype())) {
                        adapter.clear();
                    }
                    // After a first page pnum is 2, so the next load asks for page 2.
                    pnum = pnum + 1;
                    // A full page means more may follow: 15 rows give true, 9 rows give false.
                    mLoadMoreListViewContainer.loadMoreFinish(false, list.size() >= Integer.parseInt("15"));
                    // Also hides the spinner for refresh and load replies, where it is already
                    // hidden.
                    onLoadingComplete();
                    mListLayout.setVisibility(View.VISIBLE);
                    mTypeImg.setVisibility(View.GONE);
                    adapter.addItem(list);
                } else {
                    // An empty first page shows the empty image, and tapping it retries. An empty
                    // refresh clears the rows; an empty later page only ends paging.
                    if ("first".equals(params.getActiontype())) {
                        mListLayout.setVisibility(View.GONE);
                        mTypeImg.setVisibility(View.VISIBLE);
                        mTypeImg.setBackgroundResource(R.drawable.empty_img);
                        mTypeImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                obtainData();
                            }
                        });
                    } else {
                        if ("refresh".equals(params.getActiontype())) {
                            adapter.clear();
                        }
                        mLoadMoreListViewContainer.loadMoreFinish(false, false);
                    }
                }
            }
        });
        getCurrentActivity().performRequest(request);
    }

    private void onShowLoadingView() {
        mProgressContainer.setVisibility(View.VISIBLE);
        // The progress image's background must be an AnimationDrawable for this cast; start is
        // skipped if it is already running.
        AnimationDrawable animationDrawable = (AnimationDrawable) mProgress.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    private void onLoadingComplete() {
        mProgressContainer.setVisibility(View.GONE);
        // Stops the same background animation only if it is running.
        AnimationDrawable animationDrawable = (AnimationDrawable) mProgress.getBackground();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * Binds one evaluation per row: newView inflates the row and stores its ViewHolder as the tag,
     * and bindView reads that tag back, so bindView relies on views created by newView.
     */
    private static class AssessHistoryPersonalAdapter extends ListBindAbleAdapter<StaffeHistoryResponseEntity.ListBean> {
        private Context context;
        private View mView;
        private ViewHolder viewHolder;
        private int mHeight;
        private int mWidth;

        public AssessHistoryPersonalAdapter(Context context) {
            super(context);
            this.context = context;
            // Avatar size of 60 by 70 dp, converted to pixels once per adapter.
            mHeight = CommonUtils.dip2px(context, 60);
            mWidth = CommonUtils.dip2px(context, 70);
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup parent) {
            // mView and viewHolder hold only the latest inflated row; binding always uses the tag
            // of the view passed in.
            mView = inflater.inflate(R.layout.view_assess_history_item, parent, false);
            viewHolder = new ViewHolder(mView);
            mView.setTag(viewHolder);
            return mView;
        }

        @Override
        public void bindView(final StaffeHistoryResponseEntity.ListBean item, int position, View view) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            // The rating block is hidden and the job label shown on every bind, whatever the row
            // showed before.
            viewHolder.mAssessLl.setVisibility(View.GONE);
            AlbumDisplayUtils.displayAvatarAlbumFromPRO(viewHolder.mAssessPhotoIv,
                    item.getStaffphoto(),
                    mHeight, mWidth);
            viewHolder.mAssessNameTv.setText(item.getStaffname());//员工姓名
            viewHolder.mAssessValueTv.setVisibility(View.VISIBLE);
            viewHolder.mAssessValueTv.setText(item.getStaffjob());//员工职位
            //评价类型（1好评、0差评）
            if ("0".equals(item.getEvaluationtype())) {
                // Type "0" is a bad review; its bounty label is made INVISIBLE so it keeps its
                // space. A type other than "0" or "1" leaves the label, icon and bounty text as
                // they were.
                Drawable drawable = context.getResources().getDrawable(R.drawable.bad_ic);
                // setCompoundDrawables draws with the bounds already set, so setBounds must come
                // first.
                drawable.setBounds(0, 0, 32, 32);//第一0是距左边距离，第二0是距上边距离，两个32分别是长宽
                viewHolder.mAssessPersonalTv.setCompoundDrawables(drawable, null, null, null);//只放左边
                viewHolder.mAssessPersonalTv.setTextColor(context.getResources().getColor(R.color.gl_text_color));
                viewHolder.mAssessPersonalTv.setText("  差评");//评价文本
                viewHolder.mAssessBountyTv.setVisibility(View.INVISIBLE);
            } else if ("1".equals(item.getEvaluationtype())) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_praise_pressed);
                drawable.setBounds(0, 0, 32, 32);//第一0是距左边距离，第二0是距上边距离，两个32分别是长宽
                viewHolder.mAssessPersonalTv.setCompoundDrawables(drawable, null, null, null);//只放左边
                viewHolder.mAssessPersonalTv.setTextColor(context.getResources().getColor(R.color.gl_btn_color_normal));
                viewHolder.mAssessPersonalTv.setText("  好评");//评价文本
                //打赏金额
                viewHolder.mAssessBountyTv.setVisibility(View.VISIBLE);
                // A null or empty bounty clears the text; "5" shows "打赏5元".
                if(item.getBounty()!=null && !"".equals(item.getBounty())){
                    viewHolder.mAssessBountyTv.setText("打赏"+item.getBounty()+"元");
                }else {
                    viewHolder.mAssessBountyTv.setText("");
                }
            }

            viewHolder.mAssessContentTv.setText((item.getContent()));//评论内容
            viewHolder.mAssessDataTv.setText(item.getEvaluationtime());
            // Each bind replaces the row's click listener with one that does nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        /**
         * Looks up a row's child views once when it is inflated, so later binds reuse them.
         */
        class ViewHolder {
            public View rootView;
            public ImageView mAssessPhotoIv;
            public TextView mAssessNameTv;
            public TextView mAssessValueTv;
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
                this.mAssessValueTv = (TextView) rootView.findViewById(R.id.assess_value_tv);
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

    }
}
