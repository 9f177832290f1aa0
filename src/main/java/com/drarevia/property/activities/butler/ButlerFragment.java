/*
 * Shows a property butler screen with a swipeable header of butler cards and, below it, a list of
 * guide phone contacts for the community of the selected card. onCreateView binds the views in
 * initView and then calls obtainButlerFromServer, whose response fills butlerList and isShow,
 * builds the pager and calls getListData for the current page's community. Swiping calls
 * getListData again for the newly selected butler's community. Clicks on the action rows read the
 * butler under the current pager page from the shared butlerList and either open a dial dialog or
 * start the notice, advisory, grading or assessment screens. A successful grading result reloads
 * the whole page.
 */
package com.drarevia.property.activities.butler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.assess.ServiceAssessActivity;
import com.drarevia.property.activities.community.CommunityNoticeActivity;
import com.drarevia.property.adapters.ButlerAdapter;
import com.drarevia.property.base.BaseFragment;
import com.drarevia.property.entities.ButlerEntity;
import com.drarevia.property.entities.ButlerPhoneListEntity;
import com.drarevia.property.entities.ButlerPhoneListEntity.ButlerPhoneList;
import com.drarevia.property.entities.request.ButlerPhoneListRequestEntity;
import com.drarevia.property.models.butler.ButlerPageDataModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import rx.functions.Action1;

/**
 * File descripation:管家界面
 */

public class ButlerFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = ButlerFragment.class.getSimpleName();
    /**
     * Set in onAttach by casting the host, so the fragment only works inside MainActivity; it
     * sends every request and shows the toasts and error messages.
     */
    private MainActivity mContext;
    private RelativeLayout layoutButler;
    private RelativeLayout rlButlerPhone;
    private RelativeLayout rlButlerAsk;
    private RelativeLayout rlButlerService;
    private RelativeLayout rlButlerNotice;
    private TextView tvModuleService;
    /**
     * Starts empty, so a click before the first response finds no butler; afterwards its indexes
     * match the pager pages one to one.
     */
    private List<ButlerEntity.ButlerListEntity> butlerList = new ArrayList<>();
    /**
     * Created by obtainButlerFromServer, which onCreateView always calls, and reused by onClick to
     * send the click-through count.
     */
    private ButlerPageDataModel dataModel;
    private ViewPager headerViewPager;
    private CircleIndicator circleIndicator;
    private TextView mError;
    /**
     * Request code for ButlerGradeActivity; onActivityResult reloads the page only for this code
     * with RESULT_OK.
     */
    public static final int REQ_CODE_SERVICE_GRADE = 0x10;
    private DialogPlus dialog;
    private LinearLayout headerLayout;
    private ArrayAdapter<String> mTelListAdapter;
    private RecyclerView mButlerListView;
    private ButlerAdapter butlerAdapter;
    /**
     * Server flag: "0" selects grading mode (rating bars visible, grade screen opened), while any
     * other value, including null, selects praise mode and ServiceAssessActivity.
     */
    private String isShow;
    /**
     * Kept across onCreateView calls so the layout is inflated only once for this fragment
     * instance.
     */
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the inflation is skipped on later calls; initView and the server load still run
        // each time, rebinding listeners and reloading data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_butler, container, false);
        }
        initView();
        obtainButlerFromServer();
        return rootView;
    }

    public void initView() {

        layoutButler = (RelativeLayout) rootView.findViewById(R.id.layout_butler);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.header_layout);
        mError = (TextView) rootView.findViewById(R.id.error_text);
        mButlerListView = (RecyclerView) rootView.findViewById(R.id.butler_list);
        mButlerListView.setLayoutManager(new LinearLayoutManager(mContext));
        // The list starts empty and is filled by getListData through setNewData.
        butlerAdapter = new ButlerAdapter(new ArrayList<ButlerPhoneList>());
        mButlerListView.setAdapter(butlerAdapter);

        // A child click opens the dial dialog for that row's guidetel; a null item does nothing.
        butlerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ButlerPhoneList item = (ButlerPhoneList) adapter.getItem(position);
                String guidetelstr = "";
                if (item != null) {
                    guidetelstr = item.getGuidetel();
                    showTelDialog(guidetelstr);
                }
            }
        });

        headerViewPager = (ViewPager) rootView.findViewById(R.id.header_view_pager);
        circleIndicator = (CircleIndicator) rootView.findViewById(R.id.indicator);
        rlButlerPhone = (RelativeLayout) rootView.findViewById(R.id.rl_butler_phone);
        rlButlerAsk = (RelativeLayout) rootView.findViewById(R.id.rl_butler_ask);
        rlButlerService = (RelativeLayout) rootView.findViewById(R.id.rl_butler_service);
        tvModuleService = (TextView) rootView.findViewById(R.id.tv_module_service);
        rlButlerNotice = (RelativeLayout) rootView.findViewById(R.id.rl_butler_notice);

        rlButlerPhone.setOnClickListener(this);
        rlButlerAsk.setOnClickListener(this);
        rlButlerService.setOnClickListener(this);
        rlButlerNotice.setOnClickListener(this);
    }

    private void obtainButlerFromServer() {

        // Hides the error view, header and list until a response decides which of them to show
        // again.
        mError.setVisibility(View.GONE);

        headerLayout.setVisibility(View.GONE);
        mButlerListView.setVisibility(View.GONE);

        dataModel = new ButlerPageDataModel();
        Request butlerRequest = dataModel.obtainModelFromServer(mContext, new GSonRequest.Callback<ButlerEntity>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the error view gets an image background and becomes a retry button
                // that repeats this whole load.
                mContext.showErrorMsg(error);
                mError.setVisibility(View.VISIBLE);
                mError.setBackgroundResource(R.drawable.error_img);
                mError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        obtainButlerFromServer();
                    }
                });
            }

            @Override
            public void onResponse(ButlerEntity response) {
                // A null response leaves header and list hidden and shows no error.
                if (response != null) {
                    headerLayout.setVisibility(View.VISIBLE);
                    butlerList = response.getList();
                    isShow = response.getIsshow();
                    // With butlers, the pager is built first so getCurrentItem names a real page
                    // before its community is loaded; with none, the butler block is hidden and
                    // the application's own community id is used instead.
                    if (!butlerList.isEmpty()) {
                        layoutButler.setVisibility(View.VISIBLE);
                        displayViewPager();
                        int index = headerViewPager.getCurrentItem();
                        getListData(butlerList.get(index).getCommunityid());
                    } else {
                        layoutButler.setVisibility(View.GONE);
                        getListData(DrareViaApplication.getInstance().getCommunityId());
                    }
                }
            }
        });
        mContext.performRequest(butlerRequest);
    }

    /**
     * Inflates one card per entry in butlerList, in the same order, so pager position i always
     * maps to butlerList.get(i).
     */
    private void displayViewPager() {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < butlerList.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.butler_view_pager_item, null);
            ImageView headImage = (ImageView) view.findViewById(R.id.butler_head_image);
            TextView butlerName = (TextView) view.findViewById(R.id.butler_name);
            TextView butlerJob = (TextView) view.findViewById(R.id.butler_job);
            TextView houseName = (TextView) view.findViewById(R.id.house_name);
            RatingBar bar = (RatingBar) view.findViewById(R.id.butler_ratingBar);
            ButlerEntity.ButlerListEntity entity = butlerList.get(i);
            AlbumDisplayUtils.displayAvatarAlbumFromCDN(headImage, entity.getPhoto(), 75.0f);
            butlerName.setText(String.format("姓名: %s", entity.getName()));
            butlerJob.setText(String.format("职务: %s", entity.getDept()));
            houseName.setText(String.format("房号: %s", entity.getHousename()));
            // Levelscore must be numeric text, for example "4.5" gives four and a half stars;
            // anything else makes parseFloat throw.
            bar.setRating(Float.parseFloat(entity.getLevelscore()));

            // The shared tvModuleService label is set on every pass; each pass uses the same
            // isShow, so the last write matches the first.
            if ("0".equals(isShow)) {
                tvModuleService.setText(R.string.action_service_grade);
                bar.setVisibility(View.VISIBLE);
            } else {
                tvModuleService.setText(R.string.action_service_praise);
                bar.setVisibility(View.INVISIBLE);
            }

            views.add(view);
        }
        // Reloads call this method again, so old listeners are dropped first; otherwise each swipe
        // would trigger one list request per earlier load.
        headerViewPager.clearOnPageChangeListeners();
        headerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Loads the phone list of the community that the newly selected butler belongs to.
                getListData(butlerList.get(position).getCommunityid());
                getCurrentActivity().removeProgressDialog();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The page views are handed to the pager adapter defined in ButlerActivity, and the
        // indicator is bound after the adapter so it counts the new pages.
        headerViewPager.setAdapter(new ButlerActivity.ViewPageAdapter(views));
        circleIndicator.setViewPager(headerViewPager);
    }

    /**
     * Takes a community id, shows the progress dialog and requests that community's guide phone
     * list; both callbacks remove the dialog before touching the list.
     */
    private void getListData(String rid) {

        getCurrentActivity().showProgressDialog();
        ButlerPageDataModel butlerPageDataModel = new ButlerPageDataModel();

        ButlerPhoneListRequestEntity requestEntity = new ButlerPhoneListRequestEntity();
        requestEntity.setCommunityid(rid);

        Request dataRequest = butlerPageDataModel.obtainModelListFromServer(mContext, requestEntity, new GSonRequest.Callback<ButlerPhoneListEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getCurrentActivity().removeProgressDialog();
                getCurrentActivity().showErrorMsg(error);
                mButlerListView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(ButlerPhoneListEntity response) {
                getCurrentActivity().removeProgressDialog();
                // Only a non-empty guidelist is shown; a null response, null list or empty list
                // hides the RecyclerView and leaves the old adapter data in place.
                if (response != null && response.getGuidelist() != null && response.getGuidelist().size() > 0) {
                    mButlerListView.setVisibility(View.VISIBLE);
                    butlerAdapter.setNewData(response.getGuidelist());
                } else {
                    mButlerListView.setVisibility(View.GONE);
                }
            }
        });
        mContext.performRequest(dataRequest);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored; a canceled grade screen leaves the page as it was.
        switch (requestCode) {
            case REQ_CODE_SERVICE_GRADE:
                if (resultCode == Activity.RESULT_OK) {
                    obtainButlerFromServer();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The notice row needs no butler, so it is handled before the current entity is looked
            // up.
            case R.id.rl_butler_notice:
                mContext.startActivity(CommunityNoticeActivity.class, null);
                break;
            default:
                ButlerEntity.ButlerListEntity entity = null;
                // Entity is the butler on the current pager page, or null while butlerList is
                // empty.
                int index = headerViewPager.getCurrentItem();
                if (!butlerList.isEmpty()) {
                    entity = butlerList.get(index);
                }
                switch (v.getId()) {
                    case R.id.rl_butler_phone:
                        // The phone and ask rows require a butler; without one a short toast is
                        // shown and nothing else happens.
                        if (entity == null) {
                            mContext.showToast("暂未开通", Toast.LENGTH_SHORT);
                            return;
                        }
                        showTelDialog(entity.getTel());
                        break;
                    case R.id.rl_butler_ask:
                        if (entity == null) {
                            mContext.showToast("暂未开通", Toast.LENGTH_SHORT);
                            return;
                        }
                        // When ValidateUtil.validateUtil returns true the action stops here; the
                        // same check guards the service row and the dial dialog.
                        if (ValidateUtil.validateUtil(mContext)) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The advisory screen gets the butler's own rid as "butlerId" and the
                        // butler's community id as "rid".
                        bundle.putString("butlerId", entity.getRid());
                        bundle.putString("rid", entity.getCommunityid());
                        mContext.startActivity(ButlerAdvisoryActivity.class, bundle);
                        break;
                    case R.id.rl_butler_service:
                        if (ValidateUtil.validateUtil(mContext)) {
                            return;
                        }
                        // Sends a click-through count tagged "commentapi" whose result is ignored;
                        // it is sent before the mode check, so it fires even when no screen opens.
                        Request webviewRequest = dataModel.homeWebClickThroughCount(getActivity(), "commentapi",
                                new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                    }

                                    @Override
                                    public void onResponse(BaseResponseWrapper.EmptyEntity response) {

                                    }
                                });
                        mContext.performRequest(webviewRequest);

                        // In grading mode the grade screen is opened for a result only when a
                        // butler exists, so with an empty list the click does nothing further; in
                        // praise mode the assessment screen always opens with the butler's
                        // community id or, failing that, the application's.
                        if ("0".equals(isShow)) {
                            if (entity != null) {
                                Intent intent = new Intent(mContext, ButlerGradeActivity.class);
                                intent.putExtra("rid", entity.getRid());
                                intent.putExtra("name", entity.getName());
                                intent.putExtra("job", entity.getDept());
                                intent.putExtra("level", entity.getLevelscore());
                                intent.putExtra("num", entity.getCommentnum());
                                intent.putExtra("photo", entity.getPhoto());
                                startActivityForResult(intent, REQ_CODE_SERVICE_GRADE);
                            }
                        } else {
                            bundle = new Bundle();
                            if (entity != null) {
                                bundle.putString("rid", entity.getCommunityid());
                            } else {
                                bundle.putString("rid", DrareViaApplication.getInstance().getCommunityId());
                            }
                            mContext.startActivity(ServiceAssessActivity.class, bundle);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Stops when validation returns true or the number text is empty, then offers each
     * comma-separated number as its own row; for example "123,456" gives two rows, "123" and
     * "456".
     */
    private void showTelDialog(String tel) {
        if (ValidateUtil.validateUtil(mContext)) {
            return;
        }

        if (TextUtils.isEmpty(tel)) {
            mContext.showToast(R.string.prompt_no_tel, Toast.LENGTH_SHORT);
            return;
        }

        List<String> telNumberList = Arrays.asList(tel.split("[,]"));
        // Kept in a field because the item click listener reads the chosen number back from it by
        // position.
        mTelListAdapter = new ArrayAdapter<>(mContext, R.layout.row_telphone, R.id.phoneNumber, telNumberList);
        ListHolder holder = new ListHolder();
        dialog = DialogPlus.newDialog(mContext)
                .setAdapter(mTelListAdapter)
                .setContentHolder(holder)
                .setFooter(R.layout.row_cancel_view)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // An empty entry, as from "123,,456", is skipped, but the dialog is still
                        // dismissed.
                        String tel = mTelListAdapter.getItem(position);
                        if (!TextUtils.isEmpty(tel)) {
                            requestPermissions(tel);
                        }
                        dialog.dismiss();
                    }
                })
                .create();

        // The footer layout carries its own cancel button, which only dismisses the dialog.
        View cancelBtn = dialog.getHolderView().findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks for CALL_PHONE and, only if granted, opens the dialer with a tel: URI for the number; a
     * refusal ends silently. The intent uses ACTION_DIAL, so the number is shown in the dialer
     * rather than called directly.
     */
    private void requestPermissions(final String consultTel) {
        new RxPermissions(getActivity())
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            Uri uri = Uri.parse("tel:" + consultTel);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                });

    }
}
