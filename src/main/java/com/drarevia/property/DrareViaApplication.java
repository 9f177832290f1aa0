/*
 * Acts as the process-wide Android application object. onCreate publishes it through a static
 * instance and builds the shared Volley request queue, the image loader's memory and disk caches,
 * a module-code-to-icon map and a skin-name-to-background map, then starts the update manager. The
 * rest of the app reaches it through getInstance and keeps session state on it, such as the user
 * token, user info, current community and house and project ids. findResIdByCode and
 * findSkinDrawableByName turn server-supplied codes into drawable ids and depend on the maps that
 * onCreate fills. logout reads the uid of the current user, so setUserInfo must have run first.
 */
package com.drarevia.property;

import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.easemob.EMCallBack;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.common.Config;
import com.drarevia.property.common.PreferenceUtils;
import com.drarevia.property.common.UnReadMessageManager;
import com.drarevia.property.common.UserToken;
import com.drarevia.property.easemob.EaseMobSDKHelper;
import com.drarevia.property.entities.CommunityResponseEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.UpdateConfiguration;
import com.drarevia.property.utils.UpdateManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DrareViaApplication extends MultiDexApplication {

    /**
     * Assigned only in onCreate, so getInstance returns null until the framework has created the
     * application.
     */
    private static DrareViaApplication instance = null;
    /**
     * Created when the class loads, before onCreate runs; initEMChat, logout and getHxSDKHelper
     * all share this one object.
     */
    public static EaseMobSDKHelper hxSDKHelper = new EaseMobSDKHelper();
    private ActivityStackManager mActivityStackManager;
    private RequestQueue mRequestQueue;
    private UserToken mUserToken;
    private String change;
    private DisplayMetrics mDisplayMetrics;
    /**
     * Maps module codes to drawable ids; a value of 0 marks a known code that has no icon, and
     * findResIdByCode returns the same 0 for an unknown code.
     */
    private Map<String, Integer> moduleMaps;
    /**
     * Keyed by the strings of R.array.skin_array and filled in initSkinList, so it stays null
     * until onCreate has run.
     */
    private Map<String, Integer> skinMaps;
    private String appId;
    private CommunityToken mCurrentCommunity;
    private CommunityResponseEntity mCommunityList;
    private String communityId;
    private String CommunityName;
    private String houseId;
    private String projectId;
    /**
     * Starts empty rather than null, so callers of getHostIntent can compare or concatenate
     * without a null check; clubId and houseIcon follow the same rule.
     */
    private String hostIntent = "";
    private UserInfoEntity mUserInfo;
    private String clubId = "";
    private boolean isTips = false;
    private String liveId;
    private String liveIcon;
    /**
     * Holds the screen's physical pixels per inch on the x and y axes, not its size in pixels,
     * truncated to int in onCreate; for example an xdpi of 403.41 is stored as 403.
     */
    public static int widthPt;
    public static int heightPt;
    private String houseIcon = "";
    private String countSource;
    private String countclassName;
    private int hight;
    private int width;
    private int showPage = 0;

    public boolean isTips() {
        return isTips;
    }

    public void setTips(boolean tips) {
        isTips = tips;
    }

    public String getCountclassName() {
        return countclassName;
    }

    public void setCountclassName(String countclassName) {
        this.countclassName = countclassName;
    }

    public String getCountSource() {
        return countSource;
    }

    public void setCountSource(String countSource) {
        this.countSource = countSource;
    }

    public int getHight() {
        return hight;
    }

    public void setHight(int hight) {
        this.hight = hight;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getLiveIcon() {
        return liveIcon;
    }

    public void setLiveIcon(String liveIcon) {
        this.liveIcon = liveIcon;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getHouseIcon() {
        return houseIcon;
    }

    public void setHouseIcon(String houseIcon) {
        this.houseIcon = houseIcon;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public int getShowPage() {
        return showPage;
    }

    public void setShowPage(int showPage) {
        this.showPage = showPage;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public void setCommunityName(String communityName) {
        CommunityName = communityName;
    }

    public static DrareViaApplication getInstance() {
        return instance;
    }

    public String getHostIntent() {
        return hostIntent;
    }

    public static EaseMobSDKHelper getHxSDKHelper() {
        return hxSDKHelper;
    }

    public void setHostIntent(String hostIntent) {
        this.hostIntent = hostIntent;
    }

    /**
     * Returns null until setUserInfo is called; logout dereferences this value twice.
     */
    public UserInfoEntity getCurrentUser() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.mUserInfo = userInfo;
    }

    public UserToken getUserToken() {
        return mUserToken;
    }

    public void setUserToken(UserToken token) {
        this.mUserToken = token;
    }

    public CommunityToken getCurrentCommunity() {
        return mCurrentCommunity;
    }

    public void setCurrentCommunity(CommunityToken community) {
        this.mCurrentCommunity = community;
    }

    public CommunityResponseEntity getCommunityList() {
        return mCommunityList;
    }

    public void setCommunityList(
            CommunityResponseEntity mCommunityList) {
        this.mCommunityList = mCommunityList;
    }

    public ActivityStackManager getActivityStackManager() {
        return mActivityStackManager;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sets the JDK HTTP client property that stops a failed POST from being sent again, and
        // sets it before the request queue is created below.
        System.getProperties().setProperty("sun.net.http.retryPost", "false");
        mDisplayMetrics = getResources().getDisplayMetrics();
        widthPt = (int) mDisplayMetrics.xdpi;
        heightPt = (int) mDisplayMetrics.ydpi;
        // Published before the helpers below are built, so code that runs during their setup can
        // already call getInstance.
        instance = this;
        mActivityStackManager = ActivityStackManager.getInstance();
        // Creates and starts the app-wide Volley queue that getRequestQueue hands out for every
        // network call.
        mRequestQueue = Volley.newRequestQueue(this);
        initImageLoader(this);
        initModuleMap();
        initSkinList();
        // A builder with no detections enabled produces a VM policy that applies no checks, so
        // file URIs can be passed in intents without the platform's exposure check rejecting them.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        //检测App版本更新
        initUpdateManager();
    }

    private void initUMConfig() {
        // Initializes the analytics SDK for a phone device under the channel name "umeng", then
        // registers the app keys used by the social sharing platforms.
        UMConfigure.init(this, "UMENG_APP_KEY_PLACEHOLDER", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("WEIXIN_APP_ID_PLACEHOLDER", "WEIXIN_APP_SECRET_PLACEHOLDER");
        PlatformConfig.setQQZone("QQ_APP_ID_PLACEHOLDER", "QQ_APP_KEY_PLACEHOLDER");
        // Gives the sharing SDK the FileProvider authority it needs to hand files to other apps as
        // content URIs.
        PlatformConfig.setQQFileProvider("com.drarevia.property.fileprovider");
    }

    /**
     * 初始化所有可控制icon图片路径
     */
    private void initModuleMap() {
        moduleMaps = new HashMap<String, Integer>();
        moduleMaps.put("home", 0);
        moduleMaps.put("noticemodule", R.drawable.ic_category_notify);
        moduleMaps.put("repairmodule", R.drawable.ic_category_repair);
        moduleMaps.put("complaintmodule", R.drawable.ic_category_complaint);
        moduleMaps.put("conveniencemodule", R.drawable.ic_category_convenience);
        moduleMaps.put("lotterymodule", R.drawable.ic_category_visitor);// 用访客权限的图
        moduleMaps.put("vote", 0);
        moduleMaps.put("propertypaymodule", R.drawable.ic_category_maintenance_fee);
        moduleMaps.put("butlermodule", R.drawable.ic_category_butler);
        moduleMaps.put("circle", 0);
        moduleMaps.put("mine", 0);
        moduleMaps.put("setting", 0);
        moduleMaps.put("integralshopmodule", R.drawable.ic_category_shopping);
        moduleMaps.put("othermodule", R.drawable.ic_category_more);
        moduleMaps.put("shopmodule", R.drawable.ic_shopmodule);
        moduleMaps.put("financemodule", R.drawable.ic_financemodule);
        moduleMaps.put("rentalmodule", R.drawable.ic_rentalmodule);
        moduleMaps.put("visitorregmodule", R.drawable.ic_category_visitor);
        moduleMaps.put("expressmodule", R.drawable.ic_category_express);
        moduleMaps.put("clubmodule", R.drawable.ic_category_club);
        moduleMaps.put("checkinmodule", R.drawable.ic_inspection_house);
        moduleMaps.put("choseparkingmodule", R.drawable.ic_chose_parking);
        moduleMaps.put("evaluationmodule", R.drawable.ic_category_evaluation);
        moduleMaps.put("household", 0);
        moduleMaps.put("idlecenterModule",R.drawable.ic_feed_back_banner);
    }

    private void initSkinList() {
        skinMaps = new HashMap<String, Integer>();
        // Needs skin_array to hold at least ten entries, or skinArray[9] throws
        // ArrayIndexOutOfBoundsException; if two entries share a name, the later drawable
        // overwrites the earlier one.
        String[] skinArray = getResources().getStringArray(R.array.skin_array);
        skinMaps.put(skinArray[0], R.drawable.skin_bg_0);
        skinMaps.put(skinArray[1], R.drawable.skin_bg_1);
        skinMaps.put(skinArray[2], R.drawable.skin_bg_2);
        skinMaps.put(skinArray[3], R.drawable.skin_bg_3);
        skinMaps.put(skinArray[4], R.drawable.skin_bg_4);
        skinMaps.put(skinArray[5], R.drawable.skin_bg_5);
        skinMaps.put(skinArray[6], R.drawable.skin_bg_6);
        skinMaps.put(skinArray[7], R.drawable.skin_bg_7);
        skinMaps.put(skinArray[8], R.drawable.skin_bg_8);
        skinMaps.put(skinArray[9], R.drawable.skin_bg_9);
    }

    /**
     * 初始化ApkUpdater
     */
    private void initUpdateManager() {
        // Uses the application context so the update manager singleton keeps no reference to a
        // short-lived context.
        UpdateConfiguration configuration = (new UpdateConfiguration.Builder(getApplicationContext()))
                //设置应用的名字
                .setNotificationTitle(getString(R.string.app_name))
                //设置下载显示文本
                .setNotificationDescription("正在下载")
                //设置大图标
                .setDownloadIconBig(R.mipmap.ic_launcher)
                //设置小图标
                .setDownloadIconSmall(R.mipmap.ic_launcher)
                .build();
        UpdateManager.getInstance(getApplicationContext()).init(configuration);
    }

    public void initImageLoader(Context context) {

        // getAppCacheDir can return null, and the ternary below then falls back to the context's
        // internal cache directory.
        final File imgCacheDir = CommonUtils.getAppCacheDir(context);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .build();

        // Runs load threads at NORM_PRIORITY - 1 (5 - 1 = 4) so image decoding yields to the UI
        // thread, and keeps only one decoded size per image URI in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(
                        createDiskCache(imgCacheDir == null ? context
                                .getCacheDir() : imgCacheDir))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .defaultDisplayImageOptions(options)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();

        // Must run before any ImageLoader.getInstance().displayImage call, or the loader has no
        // configuration to work with.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Tries a size-limited LRU cache of 50 MB in the given directory; if its constructor throws,
     * for example because the journal cannot be opened, it falls back to a cache in the same
     * directory that has no size limit.
     */
    private static DiskCache createDiskCache(File dir) {
        try {
            return new LruDiscCache(dir, new Md5FileNameGenerator(), 50 * 1024 * 1024);
        } catch (Exception e) {
            return new UnlimitedDiscCache(dir);
        }
    }

    /**
     * Public because the chat SDK is set up on demand and not in onCreate; every call goes to the
     * same static helper.
     */
    public void initEMChat() {
        hxSDKHelper.onInit(this);
    }

    /**
     * Turns off push SDK debug logging, then resumes push if it was stopped earlier, and otherwise
     * runs a first-time init.
     */
    private void initJPush() {
        JPushInterface.setDebugMode(false);
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        } else {
            JPushInterface.init(this);
        }
    }

    /**
     * Returns 0 for a null map, an unknown code, or a code mapped to 0; for example "repairmodule"
     * gives ic_category_repair, while both "home" and an unknown "xyz" give 0.
     */
    public int findResIdByCode(String code) {
        if (moduleMaps != null && moduleMaps.containsKey(code)) {
            return moduleMaps.get(code);
        }
        return 0;
    }

    /**
     * Falls back to skin_bg_0 for any name that is not in skin_array, so callers always get a
     * drawable they can draw; it needs onCreate to have filled skinMaps.
     */
    public int findSkinDrawableByName(String name) {
        if (skinMaps.containsKey(name))
            return skinMaps.get(name);
        return R.drawable.skin_bg_0;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public DisplayMetrics getDisplayMetrics() {
        return mDisplayMetrics;
    }

    /**
     * 登出
     *
     * @param emCallBack 回调
     */
    public void logout(EMCallBack emCallBack) {
        // Ends the chat session first, then turns off auto-login in the current user's config, so
        // the next start does not sign the same user in again.
        hxSDKHelper.logout(emCallBack);
        Config.openConfig(this, getCurrentUser().getUid()).setAutoLogin(false);
        // Opens the preference file of the uid that is logging out, so clearing the token and the
        // video flag touches only that user's stored data.
        PreferenceUtils sp = PreferenceUtils.getInstance(this);
        sp.openPreference(getCurrentUser().getUid());
        sp.clearUserToken();
        sp.setOpenVideo(0);//登出后将这个字段清除
        UnReadMessageManager.getInstance().clear();// 清除未读消息管理器
    }

    /**
     * Closes every activity tracked by the stack manager, then asks the VM to collect garbage and
     * run pending finalizers; both of these are only hints to the runtime.
     */
    public void release() {
        mActivityStackManager.exitActivity();
        System.gc();
        System.runFinalization();
    }
}
