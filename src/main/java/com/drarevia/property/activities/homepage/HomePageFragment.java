/*
 * Runs the home tab. It shows the current community name, a banner carousel, a grid of modules and
 * a strip of recent messages. loadCommunityContent sends separate requests for modules, banners
 * and messages, and each response updates its own view. Unread counts are fetched on every resume
 * into a map keyed by message type. Both the message and unread-count responses rebuild the strip,
 * so it is correct whichever arrives last. Banners, modules and the advert dialog all open their
 * targets through DrillUtil. Modules without a drill target are matched by code against the tab
 * and screen tables.
 */
package com.drarevia.property.activities.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.assess.ServiceAssessActivity;
import com.drarevia.property.activities.convenience.ConvenienceMainActivity;
import com.drarevia.property.activities.community.CommunityNoticeActivity;
import com.drarevia.property.activities.complaint.ComplaintActivity;
import com.drarevia.property.activities.express.ExpressCollectionActivity;
import com.drarevia.property.activities.home.NewLiveHomeActivity;
import com.drarevia.property.activities.housekeeping.HouseKeepingActivity;
import com.drarevia.property.activities.maintenance_fee.MaintenanceFeeActivity;
import com.drarevia.property.activities.notice.MessageListActivity;
import com.drarevia.property.activities.notice.RecentMessageActivity;
import com.drarevia.property.activities.repair.RepairActivity;
import com.drarevia.property.activities.visitor.VisitorActivity;
import com.drarevia.property.base.BaseFragment;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.common.DrillUtil;
import com.drarevia.property.common.GlideImageLoader;
import com.drarevia.property.dialog.AdvertisingDialog;
import com.drarevia.property.entities.CategoryEntity;
import com.drarevia.property.entities.HomeBannerEntity;
import com.drarevia.property.entities.MessageResponseEntity;
import com.drarevia.property.entities.UnReadMessageResponseEntity;
import com.drarevia.property.entities.request.HomePageBannerClickRequestEntity;
import com.drarevia.property.entities.request.HomePageBannerRequestEntity;
import com.drarevia.property.entities.request.HomePageModuleRequestEntity;
import com.drarevia.property.models.homepage.HomePageDataModel;
import com.drarevia.property.models.notice.MessageDataModel;
import com.drarevia.property.network.GSonRequest;
import com.melnotia.xtlibs.AdapterBase;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页标签：当前小区（可切换）、轮播图、模块宫格和消息条。
 * 模块按钻取对象或模块编码打开页面，消息条按消息类型进入消息列表。
 */
public class HomePageFragment extends BaseFragment {

    private static final String TAG = HomePageFragment.class.getSimpleName();

    /**
     * Started through the fragment's own startActivityForResult, so the support library delivers
     * the result back to this fragment.
     */
    private static final int REQUEST_CHANGE_COMMUNITY = 1;
    /**
     * 消息条最多显示的条数
     */
    private static final int MAX_MESSAGES = 3;

    /**
     * 模块编码 → 底部标签下标（这些模块就是 MainActivity 的标签页）
     */
    private static final Map<String, Integer> MODULE_TABS = new HashMap<>();
    /**
     * 模块编码 → 打开的页面；两张表里都没有的编码，点击时只提示暂未开放
     */
    private static final Map<String, Class<? extends Activity>> MODULE_SCREENS = new HashMap<>();

    static {
        // openModule checks this table before MODULE_SCREENS. No code appears in both tables.
        MODULE_TABS.put("home", MainActivity.TAB_HOME);
        MODULE_TABS.put("butlermodule", MainActivity.TAB_BUTLER);
        MODULE_TABS.put("circle", MainActivity.TAB_CIRCLE);
        MODULE_TABS.put("mine", MainActivity.TAB_MINE);
        MODULE_SCREENS.put("evaluationmodule", ServiceAssessActivity.class);
        MODULE_SCREENS.put("conveniencemodule", ConvenienceMainActivity.class);
        MODULE_SCREENS.put("noticemodule", CommunityNoticeActivity.class);
        MODULE_SCREENS.put("visitorregmodule", VisitorActivity.class);
        MODULE_SCREENS.put("expressmodule", ExpressCollectionActivity.class);
        MODULE_SCREENS.put("checkinmodule", NewLiveHomeActivity.class);
        MODULE_SCREENS.put("household", HouseKeepingActivity.class);
        MODULE_SCREENS.put("repairmodule", RepairActivity.class);
        MODULE_SCREENS.put("complaintmodule", ComplaintActivity.class);
        MODULE_SCREENS.put("propertypaymodule", MaintenanceFeeActivity.class);
    }

    /**
     * Stateless models that only build requests. The requests are sent through the hosting
     * activity.
     */
    private final HomePageDataModel mHomeDataModel = new HomePageDataModel();
    private final MessageDataModel mMessageDataModel = new MessageDataModel();

    private TextView mCommunityName;
    private Banner mBanner;
    private ModuleAdapter mModuleAdapter;
    private View mMessageTitle;
    private LinearLayout mMessageStrip;

    /**
     * Replaced on each banner response. The click listener indexes into whichever list was set
     * last.
     */
    private List<HomeBannerEntity.Banner> mBanners = new ArrayList<>();
    private List<MessageResponseEntity.MessageResponse> mMessages = new ArrayList<>();
    /**
     * 消息类型 → 未读条数
     */
    private final Map<String, String> mUnreadCounts = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        // 状态栏透明，顶栏向下让出状态栏的高度
        View topBar = view.findViewById(R.id.home_top_bar);
        // The status bar height is added to the layout's own top padding. Because the view is
        // inflated again on each call, the padding does not pile up.
        topBar.setPadding(topBar.getPaddingLeft(),
                topBar.getPaddingTop() + getCurrentActivity().getStatusBarHeight(),
                topBar.getPaddingRight(), topBar.getPaddingBottom());

        mCommunityName = (TextView) view.findViewById(R.id.home_community_name);
        // The fragment's startActivityForResult is used, not the activity's, so the result comes
        // back to onActivityResult here.
        view.findViewById(R.id.home_change_community).setOnClickListener((v) ->
                startActivityForResult(new Intent(getActivity(), CommunityListActivity.class),
                        REQUEST_CHANGE_COMMUNITY));
        view.findViewById(R.id.home_recent_chat).setOnClickListener((v) ->
                startActivity(new Intent(getActivity(), RecentMessageActivity.class)));

        mBanner = (Banner) view.findViewById(R.id.home_banner);
        mBanner.setImageLoader(new GlideImageLoader());
        // 轮播图的位置从 1 开始
        mBanner.setOnBannerClickListener((position) -> openBanner(mBanners.get(position - 1)));

        GridView moduleGrid = (GridView) view.findViewById(R.id.home_module_grid);
        mModuleAdapter = new ModuleAdapter(getActivity());
        moduleGrid.setAdapter(mModuleAdapter);
        moduleGrid.setOnItemClickListener((parent, itemView, position, id) ->
                openModule(mModuleAdapter.getItem(position)));

        mMessageTitle = view.findViewById(R.id.home_message_title);
        mMessageStrip = (LinearLayout) view.findViewById(R.id.home_message_strip);

        // All three content requests are sent each time the view is created, not just the first
        // time.
        loadCommunityContent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从消息列表回来时该类消息已读
        obtainUnreadCounts();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled community picker leaves the current content in place.
        if (requestCode == REQUEST_CHANGE_COMMUNITY && resultCode == Activity.RESULT_OK) {
            loadCommunityContent();
        }
    }

    /**
     * 显示当前小区的名称，并取该小区的模块、轮播图和消息
     */
    private void loadCommunityContent() {
        // With no current community, the name is cleared, but modules, banners and messages are
        // still requested.
        CommunityToken community = DrareViaApplication.getInstance().getCurrentCommunity();
        mCommunityName.setText(community == null ? "" : community.getCommunityName());
        obtainModules();
        obtainBanners();
        obtainMessages();
    }

    private void performRequest(Request<?> request) {
        // getCurrentActivity comes from BaseFragment. Requests are queued through the host
        // activity's performRequest.
        getCurrentActivity().performRequest(request);
    }

    private void obtainModules() {
        // A module error reports through the host's showErrorMsg and leaves the grid as it was.
        performRequest(mHomeDataModel.obtainModuleFromServer(getActivity(), new HomePageModuleRequestEntity(),
                new GSonRequest.Callback<CategoryEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        getCurrentActivity().showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(CategoryEntity response) {
                        // The grid is replaced wholesale by the server's module list.
                        mModuleAdapter.setDataList(response.getModules());
                        mModuleAdapter.notifyDataSetChanged();
                    }
                }));
    }

    private void obtainBanners() {
        performRequest(mHomeDataModel.obtainBannersFromServer(getActivity(), new HomePageBannerRequestEntity(),
                new GSonRequest.Callback<HomeBannerEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        getCurrentActivity().showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(HomeBannerEntity response) {
                        // A null banner list becomes an empty list, so the click lookup and the
                        // loop below always have a list to use.
                        mBanners = response.getBanners() == null ? new ArrayList<>() : response.getBanners();
                        List<String> photos = new ArrayList<>();
                        for (HomeBannerEntity.Banner banner : mBanners) {
                            photos.add(banner.getBannerphoto());
                        }
                        // With no photos, the carousel is hidden but is still given the empty list
                        // and started.
                        mBanner.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
                        mBanner.setImages(photos).start();
                    }
                }));
    }

    private void obtainMessages() {
        performRequest(mHomeDataModel.obtainMessageFromServer(getActivity(),
                new GSonRequest.Callback<MessageResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        getCurrentActivity().showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(MessageResponseEntity response) {
                        // The message list is normalised the same way as the banners, so
                        // showMessages never sees null.
                        mMessages = response.getList() == null ? new ArrayList<>() : response.getList();
                        showMessages();
                        // The same response may carry an advert. A non-empty banner photo opens
                        // the dialog, which can happen on every content load, including after a
                        // community change.
                        if (!TextUtils.isEmpty(response.getBannerphoto())) {
                            showAdvertising(response);
                        }
                    }
                }));
    }

    private void obtainUnreadCounts() {
        performRequest(mMessageDataModel.obtainUnreadMessageNumFromServer(getActivity(),
                new GSonRequest.Callback<UnReadMessageResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An unread-count failure is only logged. The strip keeps its previous
                        // badges and no error is shown.
                        Log.e(TAG, "unread message count: " + error);
                    }

                    @Override
                    public void onResponse(UnReadMessageResponseEntity response) {
                        // Clearing first drops badges for types missing from the new response. If
                        // a type appears twice, the later count wins.
                        mUnreadCounts.clear();
                        if (response.getMessages() != null) {
                            for (UnReadMessageResponseEntity.UnreadMessageNumEntity entity : response.getMessages()) {
                                mUnreadCounts.put(entity.getType(), entity.getMessagenum());
                            }
                        }
                        showMessages();
                    }
                }));
    }

    /**
     * 消息条：每行是一条消息及其类型的未读数，点击进入该类型的消息列表
     */
    private void showMessages() {
        // The strip is rebuilt from scratch on each call, using the current mMessages and
        // mUnreadCounts.
        mMessageStrip.removeAllViews();
        mMessageTitle.setVisibility(mMessages.isEmpty() ? View.GONE : View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // With 5 messages, rows are built for indices 0 to 2 only. With 0 messages, the title is
        // hidden and no rows are added.
        for (int i = 0; i < mMessages.size() && i < MAX_MESSAGES; i++) {
            final MessageResponseEntity.MessageResponse message = mMessages.get(i);
            View row = inflater.inflate(R.layout.view_home_message_item, mMessageStrip, false);
            ((TextView) row.findViewById(R.id.home_message_type)).setText(message.getTypename());
            ((TextView) row.findViewById(R.id.home_message_content)).setText(message.getContent());
            ((TextView) row.findViewById(R.id.home_message_time)).setText(message.getTime());
            TextView unread = (TextView) row.findViewById(R.id.home_message_unread);
            // The badge is looked up by the message's type code in the latest unread map. A type
            // with no entry gets a null count.
            String count = mUnreadCounts.get(message.getTypecode());
            // A null, empty or "0" count hides the badge. For example, "2" shows "2".
            unread.setVisibility(TextUtils.isEmpty(count) || "0".equals(count) ? View.GONE : View.VISIBLE);
            unread.setText(count);
            // The click opens the message list for that type. onResume then fetches unread counts
            // again when the user returns.
            row.setOnClickListener((v) -> startActivity(MessageListActivity.makeIntent(getActivity(),
                    message.getTypecode(), message.getTypename())));
            mMessageStrip.addView(row);
        }
    }

    /**
     * 首页弹窗：消息接口带回的广告图，点击图片计数并按钻取对象打开
     */
    private void showAdvertising(MessageResponseEntity advert) {
        AdvertisingDialog dialog = new AdvertisingDialog(getActivity(), advert);
        dialog.setOnAdClickListener(new AdvertisingDialog.OnAdClickListener() {
            @Override
            public void onClickIn() {
                // The dialog is closed and the click count is sent before the drill check, so
                // clicks on ads without a drill target are still counted. The count request has no
                // callback.
                dialog.dismiss();
                HomePageBannerClickRequestEntity click = new HomePageBannerClickRequestEntity();
                click.setRid(advert.getRid());
                performRequest(mHomeDataModel.advertClickThroughCount(getActivity(), click, null));
                // Only an isdrill value of "Y" opens a target. Anything else, including null,
                // stops after counting.
                if (!"Y".equals(advert.getIsdrill())) {
                    return;
                }
                try {
                    // Errors thrown while opening the target are logged and swallowed, so the
                    // click cannot crash the tab.
                    DrillUtil.handleDrill(getActivity(), advert.getBannertype(), advert.getBannerkind(),
                            advert.getBannerid(), advert.getIsvalidate(), "advert");
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onCancel() {
                // Cancelling only closes the dialog. Nothing is counted.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 只有 isdrill 为 "Y" 的轮播图可以点击进入
     */
    private void openBanner(HomeBannerEntity.Banner banner) {
        if (!"Y".equals(banner.getIsdrill())) {
            return;
        }
        try {
            // The banner's fields are passed to DrillUtil with the source "banner". Failures are
            // only logged.
            DrillUtil.handleDrill(getActivity(), banner.getBannertype(), banner.getBannerkind(),
                    banner.getBannerid(), banner.getIsvalidate(), "banner");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 带钻取对象的模块按钻取打开；否则按模块编码切换标签或打开页面
     */
    private void openModule(CategoryEntity.Module module) {
        // This fragment must be hosted by MainActivity, because tab switches and toasts go through
        // it.
        MainActivity mainActivity = (MainActivity) getActivity();
        CategoryEntity.Drill drill = module.getDrill();
        // A drill target with a method takes precedence over the module code. A failing drill
        // shows the same not-yet-open toast as an unknown code.
        if (drill != null && !TextUtils.isEmpty(drill.getMethod())) {
            try {
                DrillUtil.handleDrill(mainActivity, drill.getMethod(), drill.getKind(), drill.getId(),
                        drill.getIsvalidate(), "module");
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                mainActivity.showToast("该功能暂未开放", Toast.LENGTH_SHORT);
            }
            return;
        }
        // Both tables are looked up, but a tab match is used before a screen match.
        Integer tab = MODULE_TABS.get(module.getModulecode());
        Class<? extends Activity> screen = MODULE_SCREENS.get(module.getModulecode());
        if (tab != null) {
            // This clicks the bottom tab button, so switching tabs follows the same path as a user
            // tap.
            mainActivity.performClick(tab);
        } else if (screen != null) {
            startActivity(new Intent(mainActivity, screen));
        } else {
            mainActivity.showToast("该功能暂未开放", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 模块宫格：图标取自模块编码，编码没有图标时用“更多”图标
     */
    private static class ModuleAdapter extends AdapterBase<CategoryEntity.Module> {

        ModuleAdapter(Context context) {
            // The adapter starts without data. Modules arrive through setDataList in
            // obtainModules.
            super(null, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_module_item, parent, false);
            }
            ImageView icon = obtainViewFromViewHolder(convertView, R.id.home_module_icon);
            TextView name = obtainViewFromViewHolder(convertView, R.id.home_module_name);
            CategoryEntity.Module module = getItem(position);
            // The icon is looked up by module code. A code with no icon gives 0, and the "more"
            // icon is shown instead.
            int resId = DrareViaApplication.getInstance().findResIdByCode(module.getModulecode());
            icon.setImageResource(resId != 0 ? resId : R.drawable.ic_category_more);
            name.setText(module.getModulename());
            return convertView;
        }
    }
}
