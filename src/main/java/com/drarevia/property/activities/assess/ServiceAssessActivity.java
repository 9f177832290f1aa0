/*
 * Shows service assessments for communities: a header pager with one page per community returned
 * by the server, and below it a list of service staff for the selected community that a spinner
 * can filter by staff type. Each resume calls requestAssessData, which fetches the communities,
 * builds the pages through displayViewPager and uiAction, then calls requestAssessDataList for the
 * current communityId and types. Swiping to another community or picking a spinner entry changes
 * those shared fields and requests the staff list again. The next non-empty staff response after a
 * community change also rebuilds the spinner items, as flagged by typeSp. Staff rows open a praise
 * or criticism screen, and a header page opens the community assessment screen.
 */
package com.drarevia.property.activities.assess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.AssessServiceResponseEntity;
import com.drarevia.property.entities.AssessStaffListResponseEntity;
import com.drarevia.property.entities.request.AssessStaffListRequestEntity;
import com.drarevia.property.models.assess.AssessPageDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class ServiceAssessActivity extends XTActionBarActivity implements OnReloadListener {
    private static final String TAG = ServiceAssessActivity.class.getSimpleName();

    private int MaxPage;
    private int currentPage = 2;

    private CircleIndicator circleIndicator;
    private ViewPager headerViewPager;
    private ListView mListView;
    private TextView mError; //无信息
    /**
     * Set in initActionBar by converting 70dp wide and 60dp high to pixels with
     * CommonUtils.dip2px, then passed to the header photo display in uiAction.
     */
    private int mWidth, mHeight; //社区图片大小

    /**
     * displayViewPager points these fields at the views of the page it is currently filling, and
     * uiAction reads them, so they must be assigned before each uiAction call; after the loop they
     * refer to the last page's views.
     */
    public TextView mCommunitynameTv, mEvaluationdescTv;
    public RatingBar mAveragescoreRb;
    public ImageView mCommunityphotoIv;
    public LinearLayout mServiceAssessLl;
    private LinearLayout headerLayout;

    private ViewPageAdapter mviewPageAdapter; //头信息适配器
    private List<View> viewList; //头信息数据集合
    private String curCommunityId; //社区ID

    private TextView mAssessScreenTv; //服务团队数量
    private ImageView mAssessScreenIv;
    private Spinner mAssessScreenSp;

    private AssessPageDataModel assessPageDataModel; //model
    private AssessStaffListResponseEntity assessStaffListResponseEntity;
    /**
     * Kept apart from the latest staff response because the spinner adapter is only rebuilt while
     * typeSp is true; later filtered responses must not change how a spinner position maps to a
     * type code.
     */
    private AssessStaffListResponseEntity spinnerStaffListResponseEntity; //下拉框数据来源
    private AssessPageDataAdapter assessPageDataAdapter; //列表适配器
    private List<AssessStaffListResponseEntity.ListBean> aassessListItem = new ArrayList<>(); //列表数据
    private List<AssessServiceResponseEntity.ListBean> assessList = new ArrayList<>(); //头信息数据

    /**
     * types starts empty and is set back to empty on every community change; communityId is first
     * taken from the first header entry and then changes only when a different page is selected.
     */
    private String types = "", communityId = ""; //服务团队筛选和社区ID
    /**
     * typeSp marks that the spinner items must be rebuilt from the next non-empty staff response;
     * typeFirst marks that no community has been chosen yet.
     */
    private boolean typeSp = true, typeFirst = true;

    /**
     * A null or empty rid makes onCreate fall back to the application's community ID.
     */
    public static Intent makeIntent(Context context, String rid) {
        Intent intent = new Intent(context, ServiceAssessActivity.class);
        intent.putExtra("rid", rid);
        return intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_service_assess);
        assessPageDataModel = new AssessPageDataModel();
        String rid = getIntent().getStringExtra("rid");
        // TextUtils.isEmpty is true for both null and "", so either case uses the application's
        // community.
        curCommunityId = TextUtils.isEmpty(rid) ? DrareViaApplication.getInstance().getCommunityId() : rid;
        initActionBar();
        initView();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the header and staff list are fetched again after returning
        // from any screen this activity starts.
        requestAssessData(); //数据
        super.onResume();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.service_assess_title);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.ic_history);
        // The history icon on the right of the action bar opens the history list through the base
        // class's startActivityForResult overload, with request code 0.
        getXTActionBar().addRightView(imageView, view -> startActivityForResult(HistoryAssessListActivity.class, null, 0));
        mHeight = CommonUtils.dip2px(this, 60);
        mWidth = CommonUtils.dip2px(this, 70);
    }

    private void initView() {
        headerViewPager = (ViewPager) findViewById(R.id.header_view_pager);
        mListView = (ListView) findViewById(R.id.listView);
        mError = (TextView) findViewById(R.id.error_text);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        circleIndicator = (CircleIndicator) findViewById(R.id.indicator);

        //服务团队
        mAssessScreenTv = (TextView) findViewById(R.id.assess_screen_tv);
        mAssessScreenIv = (ImageView) findViewById(R.id.assess_screen_iv);
        mAssessScreenSp = (Spinner) findViewById(R.id.assess_screen_sp);
        mAssessScreenSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the type list of the staff response that the spinner
                // adapter was built from.
                types = spinnerStaffListResponseEntity.getTypelist().get(position).getTypecode();
                //请求服务团队
                requestAssessDataList(communityId, types);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Tapping the filter icon swaps it for the spinner, and performClick opens the spinner's
        // dropdown right away, so a single tap both reveals and opens it.
        mAssessScreenIv.setOnClickListener(view -> {
            mAssessScreenIv.setVisibility(View.GONE);
            mAssessScreenSp.setVisibility(View.VISIBLE);
            mAssessScreenSp.performClick();
        });
    }

    //显示viewpager
    private void displayViewPager() {
        if (assessList != null && assessList.size() > 0) {
            LayoutInflater inflater = getLayoutInflater();
            // A fresh page list is built on each call, so views from a previous load are never
            // shown again; the pager adapter is recreated below for the same reason.
            viewList = new ArrayList<>();
            for (int i = 0; i < assessList.size(); i++) {
                View view = inflater.inflate(R.layout.view_assess_hander_pager, null);
                mCommunityphotoIv = (ImageView) view.findViewById(R.id.communityphoto_iv);//社区图片
                mCommunitynameTv = (TextView) view.findViewById(R.id.communityname_tv);//社区名称
                mEvaluationdescTv = (TextView) view.findViewById(R.id.evaluationdesc_tv);//社区评价
                mAveragescoreRb = (RatingBar) view.findViewById(R.id.averagescore_rb);//评论分数
                mServiceAssessLl = (LinearLayout) view.findViewById(R.id.service_assess_ll);
                uiAction(assessList.get(i));//数据
                viewList.add(view);
            }
        }
        //滚动监听
        headerViewPager.clearOnPageChangeListeners();
        headerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Selecting the page of the community already shown does nothing, which also
                // covers the selection fired by the setCurrentItem call below.
                if (TextUtils.equals(assessList.get(i).getCommunityid(), communityId)) {
                    return;
                }
                // A different community resets the type filter, puts the icon back in place of the
                // spinner and sets typeSp so the spinner is refilled with the new community's
                // types.
                typeSp = true;
                types = "";
                mAssessScreenIv.setVisibility(View.VISIBLE);
                mAssessScreenSp.setVisibility(View.INVISIBLE);
                communityId = assessList.get(i).getCommunityid();
                requestAssessDataList(communityId, types);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        mviewPageAdapter = new ViewPageAdapter(viewList);
        headerViewPager.setAdapter(mviewPageAdapter);
        circleIndicator.setViewPager(headerViewPager);
        // Shows the page whose community matches communityId without animation; for example, a
        // match at index 2 opens page 2, and with no match the new adapter stays on page 0.
        for (int i = 0; i < assessList.size(); i++) {
            if (TextUtils.equals(assessList.get(i).getCommunityid(), communityId)) {
                headerViewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    //数据
    private void uiAction(final AssessServiceResponseEntity.ListBean response) {
        AlbumDisplayUtils.displayCommunityAlbumFromCDN(mCommunityphotoIv, response.getCommunityphoto(), mHeight, mWidth);
        mCommunitynameTv.setText(response.getCommunityname());
        mEvaluationdescTv.setText(response.getEvaluationdesc());
        // Integer.valueOf parses the score string, so the bar gets a whole number; a value such as
        // "4.5" throws NumberFormatException.
        mAveragescoreRb.setRating(Integer.valueOf(response.getAveragescore()));
        //社区评价点击事件
        mServiceAssessLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServiceAssessActivity.this, PropertyAssessActivity.class);
                intent.putExtra("id", response.getCommunityid());
                intent.putExtra("name", response.getCommunityname());
                intent.putExtra("desc", response.getEvaluationdesc());
                intent.putExtra("score", response.getAveragescore());
                intent.putExtra("photo", response.getCommunityphoto());
                startActivity(intent);
            }
        });
    }

    /**
     * 请求头数据
     */
    public void requestAssessData() {

        // Everything is hidden while loading, so an error or empty view from an earlier attempt
        // does not stay on screen.
        mError.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        onShowLoadingView(); //显示loading
        performRequest(assessPageDataModel.getUserCommunityFromServer(this, curCommunityId,
                new GSonRequest.Callback<AssessServiceResponseEntity>() {
                    @Override
                    public void onResponse(AssessServiceResponseEntity response) {
                        onLoadingComplete();
                        // A null response or an empty list shows the empty image, and the staff
                        // list is not requested.
                        if (null != response && response.getList().size() > 0) {
                            headerLayout.setVisibility(View.VISIBLE);
                            assessList = response.getList();
                            // Only the first successful load picks the first community; later
                            // loads keep whatever community the user has swiped to.
                            if (typeFirst) {
                                communityId = assessList.get(0).getCommunityid();
                                typeFirst = false;
                            }
                            displayViewPager();
                            // The current types value is reused, so a chosen filter still applies
                            // after a resume.
                            requestAssessDataList(communityId, types);
                        } else {
                            mError.setVisibility(View.VISIBLE);
                            mError.setBackgroundResource(R.drawable.empty_img);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        showErrorMsg(error);
                        mError.setVisibility(View.VISIBLE);
                        mError.setBackgroundResource(R.drawable.error_img);
                        // After a failure, tapping the error view retries the whole header
                        // request.
                        mError.setOnClickListener(v -> requestAssessData()); //重新加载页面
                    }
                }));
    }

    /**
     * 请求列表数据
     */
    public void requestAssessDataList(String communityid, String type) {
        AssessStaffListRequestEntity assessStaffListRequestEntity = new AssessStaffListRequestEntity();
        assessStaffListRequestEntity.setCommunityid(communityid);
        assessStaffListRequestEntity.setType(type);
        // This uses a progress dialog instead of the loading view, so the header stays visible
        // while staff are fetched.
        showProgressDialog();
        performRequest(assessPageDataModel.getStaffListFromServer(this, assessStaffListRequestEntity,
                new GSonRequest.Callback<AssessStaffListResponseEntity>() {
                    @Override
                    public void onResponse(AssessStaffListResponseEntity response) {
                        removeProgressDialog();
                        if (null != response) {
                            assessStaffListResponseEntity = response;
                            // The count in brackets is the size of the returned list, or 0 when
                            // the list is null.
                            mAssessScreenTv.setText(String.format("服务团队 (%s)",
                                    null != response.getList() ? response.getList().size() : 0));
                            if (null != response.getList() && response.getList().size() > 0) {
                                mListView.setVisibility(View.VISIBLE);
                                mError.setVisibility(View.GONE);
                                // The same list object the adapter holds is cleared and refilled,
                                // so notifyDataSetChanged is enough once the adapter exists; it is
                                // created only on the first non-empty response.
                                aassessListItem.clear();
                                aassessListItem.addAll(response.getList());
                                if (null != assessPageDataAdapter) {
                                    assessPageDataAdapter.notifyDataSetChanged();
                                } else {
                                    assessPageDataAdapter = new AssessPageDataAdapter(ServiceAssessActivity.this, aassessListItem);
                                    mListView.setAdapter(assessPageDataAdapter);
                                }
                                if (typeSp) {
                                    List<String> slist = new ArrayList<>();
                                    // Spinner item i is type entry i, which is the index
                                    // onItemSelected relies on to look up the type code.
                                    for (int i = 0; i < response.getTypelist().size(); i++) {
                                        slist.add(response.getTypelist().get(i).getTypename());
                                    }
                                    ArrayAdapter<String> aa = new ArrayAdapter<>(ServiceAssessActivity.this, android.R.layout.simple_spinner_item, slist);
                                    // The dropdown shows single-choice rows, while the closed
                                    // spinner shows the plain item layout.
                                    aa.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                                    spinnerStaffListResponseEntity = response;
                                    mAssessScreenSp.setAdapter(aa);
                                    typeSp = false;
                                }
                            } else {
                                // An empty staff list hides the list and shows the empty image,
                                // and leaves the spinner and typeSp unchanged.
                                mListView.setVisibility(View.GONE);
                                mError.setVisibility(View.VISIBLE);
                                mError.setBackgroundResource(R.drawable.empty_img);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                        removeProgressDialog();
                        mError.setVisibility(View.VISIBLE);
                        mError.setBackgroundResource(R.drawable.error_img);
                        // Retrying reuses the community and type captured for this request, not
                        // the current field values.
                        mError.setOnClickListener(v -> requestAssessDataList(communityid, type)); //重新加载页面
                    }
                }));
    }

    /**
     * A reload request from the base class starts over with the header data.
     */
    @Override
    public void onReload() {
        requestAssessData(); //数据
    }

    /**
     * Looks up the header page's photo, name, description, rating and click-area views from a root
     * view in one step.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView mCommunityphotoIv;
        public TextView mCommunitynameTv;
        public TextView mEvaluationdescTv;
        public RatingBar mAveragescoreRb;
        public LinearLayout mServiceAssessLl;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            mCommunityphotoIv = (ImageView) rootView.findViewById(R.id.communityphoto_iv);
            mCommunitynameTv = (TextView) rootView.findViewById(R.id.communityname_tv);
            mEvaluationdescTv = (TextView) rootView.findViewById(R.id.evaluationdesc_tv);
            mAveragescoreRb = (RatingBar) rootView.findViewById(R.id.averagescore_rb);
            mServiceAssessLl = (LinearLayout) rootView.findViewById(R.id.service_assess_ll);
        }
    }

    /**
     * Serves pages that are inflated ahead of time. instantiateItem returns the view itself as the
     * page key, so isViewFromObject is an identity check.
     */
    class ViewPageAdapter extends PagerAdapter {
        public List<View> viewList;

        public ViewPageAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList == null ? 0 : viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getItemPosition(Object view) {
            // The default result is POSITION_UNCHANGED, so pages are not rebuilt on
            // notifyDataSetChanged; displayViewPager sets a new adapter instead.
            return super.getItemPosition(view);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached from the pager and stays in viewList, so instantiateItem
            // can add it back when the page returns.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position), 0);
            return viewList.get(position);
        }
    }

    //服务团队列表适配器
    public class AssessPageDataAdapter extends BaseAdapter {
        private List<AssessStaffListResponseEntity.ListBean> aassessListItems = new ArrayList<>();
        private LayoutInflater mInflater;
        private Context mContext;
        /**
         * These are the adapter's own 80dp by 80dp avatar sizes and hide the activity's header
         * photo sizes of the same name.
         */
        private int mWidth, mHeight;

        /**
         * Sent as the type extra so the personnel assessment screen can tell praise from
         * criticism.
         */
        private String PERSONNEL_ASSESS_OK = "OK"; //参数判断
        private String PERSONNEL_ASSESS_NO = "NO";

        public AssessPageDataAdapter(Context context, List<AssessStaffListResponseEntity.ListBean> aassessListItems) {
            this.aassessListItems = aassessListItems;
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mHeight = CommonUtils.dip2px(ServiceAssessActivity.this, 80);
            mWidth = CommonUtils.dip2px(ServiceAssessActivity.this, 80);
        }

        public int getCount() {
            if (aassessListItems != null) {
                return aassessListItems.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return aassessListItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row and caches its holder in the view tag the first time, then reuses it;
         * text, image and listeners are bound again on every call because recycled rows show other
         * positions.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.view_service_assess_item, null);
                holder.mStaffphotoIv = (ImageView) convertView.findViewById(R.id.staffphoto_iv);//服务团队头像
                holder.mStaffnameTv = (TextView) convertView.findViewById(R.id.staffname_tv);//服务团队姓名
                holder.mStaffjobTv = (TextView) convertView.findViewById(R.id.staffjob_tv);//服务团队工作
                holder.mPraiseButtonIv = (ImageView) convertView.findViewById(R.id.praise_button_iv); //表扬按钮
                holder.mBadButtonIv = (ImageView) convertView.findViewById(R.id.bad_button_iv);//批评按钮
                holder.mLinerItem = (LinearLayout) convertView.findViewById(R.id.liner_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The photo path is trimmed of surrounding whitespace before it is passed to the
            // avatar loader.
            AlbumDisplayUtils.displayAvatarAlbumFromPRO(holder.mStaffphotoIv, aassessListItems.get(position).getStaffphoto().trim(),
                    mHeight, mWidth);//服务团队头像
            holder.mStaffnameTv.setText(aassessListItems.get(position).getStaffname());//服务团队姓名
            holder.mStaffjobTv.setText(aassessListItems.get(position).getStaffjob());// 服务团队工作
            //表扬
            holder.mPraiseButtonIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ServiceAssessActivity.this, PropertyPersonnelAssessActivity.class);
                    //传递数据
                    intent.putExtra("type", PERSONNEL_ASSESS_OK);
                    intent.putExtra("job", aassessListItems.get(position).getStaffjob());
                    intent.putExtra("name", aassessListItems.get(position).getStaffname());
                    intent.putExtra("photo", aassessListItems.get(position).getStaffphoto());
                    intent.putExtra("id", aassessListItems.get(position).getStaffid());
                    startActivity(intent);
                }
            });
            //批评
            holder.mBadButtonIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ServiceAssessActivity.this, PropertyPersonnelAssessActivity.class);
                    //传递数据
                    intent.putExtra("type", PERSONNEL_ASSESS_NO);
                    intent.putExtra("job", aassessListItems.get(position).getStaffjob());
                    intent.putExtra("name", aassessListItems.get(position).getStaffname());
                    intent.putExtra("photo", aassessListItems.get(position).getStaffphoto());
                    intent.putExtra("id", aassessListItems.get(position).getStaffid());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Holds one row's views so recycled rows skip repeated findViewById lookups.
         */
        public class ViewHolder {
            public ImageView mStaffphotoIv;//服务团队头像
            public TextView mStaffnameTv;//服务团队名称
            public TextView mStaffjobTv;//服务团队工作
            public ImageView mPraiseButtonIv;//表扬按钮
            public ImageView mBadButtonIv;//批评按钮
            public LinearLayout mLinerItem;
        }
    }
}
