/*
 * Shows the butler screen: a pager of butler cards and, below it, a list of service phone numbers
 * for the community of the butler being shown. onCreate binds the views and then calls
 * obtainButlerFromServer, whose response fills the shared butlerList and isShow fields, builds the
 * pager and starts getListData for the current card's community. Each page swipe calls getListData
 * again. Clicks are dispatched on view id to consulting, dialling, grading or praising, and
 * community notices. A successful return from grading reloads everything. Phone strings are split
 * on commas into a dialog that opens the dialer.
 */
package com.drarevia.property.activities.butler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.assess.ServiceAssessActivity;
import com.drarevia.property.activities.community.CommunityNoticeActivity;
import com.drarevia.property.adapters.ButlerAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.ButlerEntity;
import com.drarevia.property.entities.ButlerPhoneListEntity;
import com.drarevia.property.entities.request.ButlerPhoneListRequestEntity;
import com.drarevia.property.models.butler.ButlerPageDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * 管家
 */
public class ButlerActivity extends XTActionBarActivity implements View.OnClickListener {
    private final static String TAG = ButlerActivity.class.getSimpleName();

    /**
     * Request code for ButlerGradeActivity; onActivityResult matches it together with RESULT_OK to
     * trigger a full reload.
     */
    public static final int REQ_CODE_SERVICE_GRADE = 0x10;

    private RelativeLayout layoutButler;
    private LinearLayout headerLayout;
    private ViewPager headerViewPager;
    private TextView mError;
    private CircleIndicator circleIndicator;
    private RecyclerView mButlerListView;
    private ArrayAdapter<String> mTelListAdapter;
    private ButlerAdapter butlerAdapter;

    private DialogPlus dialog;
    /**
     * Written by onPageSelected only; onResponse and onClick read headerViewPager.getCurrentItem()
     * into local variables of the same name instead of using this field.
     */
    private int curPosition;

    private String communityId = "";//小区id

    private List<ButlerEntity.ButlerListEntity> butlerList;
    private RelativeLayout rlButlerPhone;//管家电话
    private RelativeLayout rlButlerAsk;//在线咨询
    private RelativeLayout rlButlerService;//服务评价
    private RelativeLayout rlButlerNotice;//小区公告
    private TextView tvModuleService;//服务评价
    /**
     * Copied from the butler response; "0" selects grading (rating bars visible,
     * ButlerGradeActivity), while any other value, including null, selects praise (rating bars
     * hidden, ServiceAssessActivity).
     */
    private String isShow; //是否管家对评价


    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_butler);
        initActionBar();
        initView();
        // initView must run first, because the request callbacks show and hide the views it looks
        // up.
        obtainButlerFromServer();
    }

    /**
     * 初始化标题栏
     */
    public void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_butler);
    }

    public void initView() {
        layoutButler = (RelativeLayout) findViewById(R.id.layout_butler);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        mError = (TextView) findViewById(R.id.error_text);
        mButlerListView = (RecyclerView) findViewById(R.id.butler_list);
        mButlerListView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; getListData replaces the rows through setNewData once a phone list
        // arrives.
        butlerAdapter = new ButlerAdapter(new ArrayList<ButlerPhoneListEntity.ButlerPhoneList>());
        mButlerListView.setAdapter(butlerAdapter);

        // Tapping a child view in a row opens the dial dialog for that row's guidetel; a null item
        // is ignored.
        butlerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ButlerPhoneListEntity.ButlerPhoneList item = ((ButlerAdapter) adapter).getItem(position);
            if (item != null) {
                showTelDialog(item.getGuidetel());
            }
        });

        headerViewPager = (ViewPager) findViewById(R.id.header_view_pager);
        circleIndicator = (CircleIndicator) findViewById(R.id.indicator);
        rlButlerPhone = (RelativeLayout) findViewById(R.id.rl_butler_phone);
        rlButlerAsk = (RelativeLayout) findViewById(R.id.rl_butler_ask);
        rlButlerService = (RelativeLayout) findViewById(R.id.rl_butler_service);
        tvModuleService = (TextView) findViewById(R.id.tv_module_service);
        rlButlerNotice = (RelativeLayout) findViewById(R.id.rl_butler_notice);
        // All four entries share onClick, which branches on the clicked view's id.
        rlButlerPhone.setOnClickListener(this);
        rlButlerAsk.setOnClickListener(this);
        rlButlerService.setOnClickListener(this);
        rlButlerNotice.setOnClickListener(this);
    }


    /**
     * 请求服务器获取管家列表
     */
    private void obtainButlerFromServer() {
        // Hides the error, header and phone list before each request, so that only what the
        // response turns back on is shown; layoutButler keeps its previous visibility until a
        // response arrives.
        mError.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        mButlerListView.setVisibility(View.GONE);
        ButlerPageDataModel model = new ButlerPageDataModel();
        performRequest(model.obtainModelFromServer(this, new GSonRequest.Callback<ButlerEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                mError.setVisibility(View.VISIBLE);
                mError.setBackgroundResource(R.drawable.error_img);
                // The error view becomes a retry button that re-enters this method and repeats the
                // whole load.
                mError.setOnClickListener(v -> obtainButlerFromServer());
            }

            @Override
            public void onResponse(ButlerEntity entity) {
                // A null entity leaves the header and list hidden and shows no error.
                if (entity != null) {
                    headerLayout.setVisibility(View.VISIBLE);
                    butlerList = entity.getList();
                    isShow = entity.getIsshow();
                    // With butlers present, the pager is built and the phone list follows the
                    // shown card's community; with none, the butler card is hidden and the
                    // application's stored community id is used instead.
                    if (!butlerList.isEmpty()) {
                        layoutButler.setVisibility(View.VISIBLE);
                        displayViewPager();
                        // displayViewPager has just set a new adapter, so this reads whichever
                        // page the pager reports after that rebuild.
                        int curPosition = headerViewPager.getCurrentItem();
                        getListData(butlerList.get(curPosition).getCommunityid());
                    } else {
                        layoutButler.setVisibility(View.GONE);
                        getListData(DrareViaApplication.getInstance().getCommunityId());
                    }
                }
            }
        }));
    }


    /**
     * 显示管家介绍和电话列表
     */
    private void displayViewPager() {
        // One page per butler in list order, so pager position i always corresponds to
        // butlerList.get(i), which onPageSelected and onClick rely on.
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < butlerList.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.butler_view_pager_item, null);
            ImageView ivAvatar = (ImageView) view.findViewById(R.id.butler_head_image);
            TextView tvName = (TextView) view.findViewById(R.id.butler_name);
            TextView tvDept = (TextView) view.findViewById(R.id.butler_job);
            TextView tvHouseName = (TextView) view.findViewById(R.id.house_name);
            RatingBar ratingBar = (RatingBar) view.findViewById(R.id.butler_ratingBar);

            ButlerEntity.ButlerListEntity butlerListEntity = butlerList.get(i);
            AlbumDisplayUtils.displayAvatarAlbumFromCDN(ivAvatar, butlerListEntity.getPhoto(), 75);
            tvName.setText(String.format("姓名: %s", butlerListEntity.getName()));
            tvDept.setText(String.format("职务: %s", butlerListEntity.getDept()));
            tvHouseName.setText(String.format("房号: %s", butlerListEntity.getHousename()));
            // levelscore must be a numeric string; for example "4.5" fills four and a half stars,
            // and a null or non-numeric value makes parseFloat throw.
            ratingBar.setRating(Float.parseFloat(butlerListEntity.getLevelscore()));

            // isShow is the same on every iteration; tvModuleService is the single label outside
            // the pager, so it ends with the text for that mode.
            if ("0".equals(isShow)) {
                //进行评价
                tvModuleService.setText(R.string.action_service_grade);
                ratingBar.setVisibility(View.VISIBLE);
            } else {
                //进行点赞
                tvModuleService.setText(R.string.action_service_praise);
                ratingBar.setVisibility(View.INVISIBLE);
            }
            viewList.add(view);
        }

        //设置viewPage监听与适配器
        headerViewPager.clearOnPageChangeListeners();
        headerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                curPosition = position;
                // Every page change fetches the phone list for that butler's community, replacing
                // the rows shown for the previous card.
                getListData(butlerList.get(position).getCommunityid());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A fresh adapter is built on every load; the indicator is bound after setAdapter so that
        // it counts the new pages.
        headerViewPager.setAdapter(new ViewPageAdapter(viewList));
        circleIndicator.setViewPager(headerViewPager);
    }


    /**
     * 请求服务器获取电话列表
     */
    private void getListData(String communityid) {
        // The progress dialog is removed in both callbacks, so every request ends with it
        // dismissed.
        showProgressDialog();
        ButlerPageDataModel model = new ButlerPageDataModel();
        ButlerPhoneListRequestEntity entity = new ButlerPhoneListRequestEntity();
        entity.setCommunityid(communityid);
        performRequest(model.obtainModelListFromServer(this, entity, new GSonRequest.Callback<ButlerPhoneListEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                removeProgressDialog();
                mButlerListView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(ButlerPhoneListEntity entity) {
                removeProgressDialog();
                // A null entity or a null or empty guidelist hides the list rather than showing
                // stale rows.
                if (entity != null && entity.getGuidelist() != null && entity.getGuidelist().size() > 0) {
                    mButlerListView.setVisibility(View.VISIBLE);
                    butlerAdapter.setNewData(entity.getGuidelist());
                } else {
                    mButlerListView.setVisibility(View.GONE);
                }
            }
        }));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the grading screen reloads the butlers, so updated scores appear;
        // cancelling changes nothing.
        if (requestCode == REQ_CODE_SERVICE_GRADE && resultCode == Activity.RESULT_OK) {
            obtainButlerFromServer();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Notices are handled before looking up a butler, so they open even when the butler list
        // is empty.
        if (id == R.id.rl_butler_notice) {
            // 小区公告
            startActivity(CommunityNoticeActivity.class, null);
        } else {
            int curPosition = headerViewPager.getCurrentItem();
            ButlerEntity.ButlerListEntity butlerListEntity = null;
            // With no butlers the entity stays null, and the consult and phone actions answer with
            // a "not yet available" toast.
            if (!butlerList.isEmpty()) {
                butlerListEntity = butlerList.get(curPosition);
            }
            switch (id) {
                case R.id.rl_butler_ask:
                    // 在线咨询
                    if (butlerListEntity == null) {
                        showToast("暂未开通", Toast.LENGTH_SHORT);
                        return;
                    }
                    // When ValidateUtil.validateUtil returns true the action stops here, before
                    // any screen opens.
                    if (ValidateUtil.validateUtil(this)) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    // ButlerAdvisoryActivity reads these two keys; "rid" carries the community id,
                    // not the butler's rid.
                    bundle.putString("butlerId", butlerListEntity.getRid());
                    bundle.putString("rid", butlerListEntity.getCommunityid());
                    startActivity(ButlerAdvisoryActivity.class, bundle);
                    break;
                case R.id.rl_butler_phone:
                    // 拨打电话
                    if (butlerListEntity == null) {
                        showToast("暂未开通", Toast.LENGTH_SHORT);
                        return;
                    }
                    showTelDialog(butlerListEntity.getTel());
                    break;
                case R.id.rl_butler_service:
                    // 服务评价/点赞
                    if (ValidateUtil.validateUtil(this)) {
                        return;
                    }

                    // Grading needs a concrete butler, whereas praise falls back to the
                    // application's community id when there is none.
                    if ("0".equals(isShow)) {
                        if (butlerListEntity != null) {
                            Intent intent = new Intent(this, ButlerGradeActivity.class);
                            intent.putExtra("rid", butlerListEntity.getRid());
                            intent.putExtra("name", butlerListEntity.getName());
                            intent.putExtra("job", butlerListEntity.getDept());
                            intent.putExtra("level", butlerListEntity.getLevelscore());
                            intent.putExtra("num", butlerListEntity.getCommentnum());
                            intent.putExtra("photo", butlerListEntity.getPhoto());
                            // Started for a result so that onActivityResult can reload after a
                            // successful grade.
                            startActivityForResult(intent, REQ_CODE_SERVICE_GRADE);
                        } else {
                            showToast("暂未开通", Toast.LENGTH_SHORT);
                        }
                    } else {
                        Bundle bundle2 = new Bundle();
                        if (butlerListEntity != null) {
                            bundle2.putString("rid", butlerListEntity.getCommunityid());
                        } else {
                            bundle2.putString("rid", DrareViaApplication.getInstance().getCommunityId());
                        }
                        startActivity(ServiceAssessActivity.class, bundle2);
                    }
                    break;
            }
        }
    }

    private void showTelDialog(String tel) {
        // The same validation gate applies to both the header phone entry and the row phone
        // buttons.
        if (ValidateUtil.validateUtil(this)) {
            return;
        }
        //服务热线
        if (TextUtils.isEmpty(tel)) {
            showToast(R.string.prompt_no_tel, Toast.LENGTH_SHORT);
        } else {
            // 拨打电话
            String[] telList = tel.split("[,]");
            List<String> strings = Arrays.asList(telList);
            mTelListAdapter = new ArrayAdapter<>(this, R.layout.row_telphone, R.id.phoneNumber, strings);

            ListHolder holder = new ListHolder();
            // The dialog lists one number per row through the ArrayAdapter and adds a cancel
            // footer.
            dialog = DialogPlus.newDialog(this)
                    .setAdapter(mTelListAdapter)
                    .setContentHolder(holder)
                    .setFooter(R.layout.row_cancel_view)
                    .setOnItemClickListener((dialog1, item, view, position) -> {
                        // The number is read back from the adapter at the tapped position, so the
                        // row and the dialled number always match.
                        String telNumber = mTelListAdapter.getItem(position);
                        if (!TextUtils.isEmpty(telNumber)) {
                            // 有效电话号码
                            Uri uri = Uri.parse("tel:" + telNumber);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(uri);
                            // ACTION_DIAL only pre-fills the dialer; the user still places the
                            // call.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        // The dialog closes after any row tap, including an empty number that
                        // dials nothing.
                        dialog1.dismiss();
                    })
                    .create();
            // The cancel button lives in the footer, so it is reached through the holder view
            // after create().
            View inflate = dialog.getHolderView();
            inflate.findViewById(R.id.cancel_btn).setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        }
    }

    /**
     * Serves a fixed list of pre-inflated views: instantiateItem attaches the prebuilt view for a
     * position and destroyItem detaches it, so pages are reused rather than re-inflated.
     */
    static class ViewPageAdapter extends PagerAdapter {
        public List<View> viewList;

        public ViewPageAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            // A null list is reported as zero pages.
            return viewList == null ? 0 : viewList.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            // The default returns POSITION_UNCHANGED, so notifyDataSetChanged would not rebuild
            // pages; new data is shown by setting a new adapter.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position), 0);
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }
    }
}
