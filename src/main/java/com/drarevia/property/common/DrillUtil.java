/*
 * Routes a drill request, a small JSON object with method, kind, id and isvalidate fields, to a
 * screen or an action. The JSON overload parses and checks the fields, the middle overload applies
 * the optional validation gate, and the five-argument overload dispatches on the method id: first
 * a run of special cases, each of which returns, then a generic list-or-detail step that uses the
 * class names in mDrillMap. Those names are resolved by reflection, and when the class implements
 * Drillable a separate instance of it builds the launch intent. The static block fills mDrillMap
 * once when the class loads, and the dispatcher ignores any method id missing from the map.
 */
package com.drarevia.property.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.common.CommonWebViewActivity;
import com.drarevia.property.activities.convenience.CouponListActivity;
import com.drarevia.property.activities.convenience.GroupBuyingListActivity;
import com.drarevia.property.activities.convenience.TakeAwayActivity;
import com.drarevia.property.activities.convenience.TakeAwayCarActivity;
import com.drarevia.property.activities.livestream.LiveStreamActivity;
import com.drarevia.property.activities.opendoor.BlueToothDoorActivity;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.utils.ValidateUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据 method/kind 跳转到对应页面
 */
public class DrillUtil {
    private static final String TAG = DrillUtil.class.getSimpleName();

    /**
     * Keyed by method id, with each entry holding the list and detail class-name suffixes.
     * Membership is the gate in the five-argument handleDrill: an absent id is dropped silently,
     * so ids that have their own branches (1032, 1055, 1056, 1057 and others) still need an entry.
     */
    public static final Map<String, DrillEntity> mDrillMap = new HashMap<String, DrillEntity>();

    /**
     * Entry point for a raw drill object, whose String.valueOf text must be a JSON object.
     * "method" and "kind" are required, "id" becomes mapUrl, and "isvalidate" turns on the
     * validation gate. Content is passed through untouched to whatever screen opens.
     */
    public static void handleDrill(Context context, Object drillObject, String Content) throws Exception {
        String drillId = null;
        String kind = null;
        String mapUrl = null;
        String isValidate = null;
        try {
            // String.valueOf lets callers pass either a JSONObject or its JSON text, and both
            // parse the same way.
            JSONObject object = new JSONObject(String.valueOf(drillObject));
            if (object.has("method")) {
                drillId = object.getString("method");
            }
            if (object.has("kind")) {
                kind = object.getString("kind");
            }
            if (object.has("id")) {
                mapUrl = object.getString("id");
            }
            if (object.has("isvalidate")) {
                isValidate = object.getString("isvalidate");
            }
        } catch (JSONException e) {
            // Malformed input reaches the caller as the original JSONException.
            throw e;
        }

        // Missing and empty values both fail here, before any navigation; for example
        // {"method":"1001"} throws because kind is null.
        if (TextUtils.isEmpty(drillId) || TextUtils.isEmpty(kind)) {
            throw new Exception("method or kind cannot be empty.");
        }

        // Only the exact string "Y" enables the gate. A true result from ValidateUtil.validateUtil
        // ends the drill with no navigation. The called overload receives isValidate too and
        // repeats this check before it dispatches.
        if ("Y".equals(isValidate)) {
            if (ValidateUtil.validateUtil(context)) {
                return;
            } else {
                DrillUtil.handleDrill(context, drillId, kind, mapUrl, isValidate, Content);
            }
        } else {
            DrillUtil.handleDrill(context, drillId, kind, mapUrl, isValidate, Content);
        }
    }

    /**
     * Same gate as the JSON entry point, for callers that already hold the separate fields. When
     * the gate passes, or isValidate is not "Y", control goes on to the dispatcher.
     */
    public static void handleDrill(Context context, String drillId, String kind, String mapUrl, String isValidate, String Content) throws Exception {
        if ("Y".equals(isValidate)) {
            if (ValidateUtil.validateUtil(context)) {
                return;
            } else {
                DrillUtil.handleDrill(context, drillId, kind, mapUrl, Content);
            }
        } else {
            DrillUtil.handleDrill(context, drillId, kind, mapUrl, Content);
        }
    }

    /**
     * 调起微信小程序
     */
    public static void startWXApplet(Context context, String user_name, String path) {
        // A new IWXAPI is created on every call. The 1057 branch of the dispatcher supplies both
        // arguments, which it splits out of mapUrl.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        //userName 为微信小程序原始id
        req.userName = user_name;
        //path 为微信小程序路径。
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; //正式版
        api.sendReq(req);
    }

    /**
     * Checks run top to bottom and every special case returns, so an id matched early never
     * reaches the generic step at the end. The 1010 and 1016 checks come before the map lookup
     * because they use no entity.
     */
    public static void handleDrill(Context context, String drillId, String kind, String mapUrl, String Content) throws Exception {
        if (mDrillMap.containsKey(drillId)) {
            // For 1010, kind "0" switches the main tab bar to index 3 instead of opening a screen,
            // so context must be the MainActivity here. Kind "1" falls through to the detail
            // class.
            if (drillId.equals(MessageType.MSG_TYPE_1010) && "0".equals(kind)) {  //点赞之后的通知 快讯
                ((MainActivity) context).performClick(3);
                return;
            }
            // Like 1010, but it first records page 0 on the application object and then selects
            // tab 1. Kind "1" goes on to LiveHotDetailActivity.
            if (drillId.equals("1016") && "0".equals(kind)) {
                DrareViaApplication.getInstance().setShowPage(0);
                ((MainActivity) context).performClick(1);
                return;
            }
            DrillEntity entity = mDrillMap.get(drillId);
            // 1013 and 1029 always open the list class, whatever kind is. For 1029 the detail name
            // is empty, so the list class is its only target.
            if (drillId.equals(MessageType.MSG_TYPE_1013)) {
                startActivity(context, entity.getListClzName(), mapUrl, Content);
                return;
            }
            if (drillId.equals("1029")) {
                startActivity(context, entity.getListClzName(), mapUrl, Content);
                return;
            }
            // Ignores mapUrl and Content; the page is the fixed API.PLATFORM_COOPERATION address,
            // with its title taken from resources.
            if (drillId.equals("1032")) {
                //平台合作
                Intent intent = CommonWebViewActivity.makeIntent(context, API.PLATFORM_COOPERATION,
                        context.getResources().getString(R.string.str_cooperation));
                context.startActivity(intent);
                return;
            }
            // 1055 here, and 1056 below, start their activity directly with no extras, so mapUrl
            // and Content are dropped.
            if (drillId.equals("1055")) {
                context.startActivity(new Intent(context, LiveStreamActivity.class));
                return;
            }
            //微信小程序，mapUrl 格式为 "原始id,路径"
            if (drillId.equals("1057")) {
                // mapUrl must hold at least one comma. For "abc,pages/home", start is "abc" and
                // end is "pages/home". Anything after a second comma is ignored, and a value with
                // no comma throws ArrayIndexOutOfBoundsException.
                String start = mapUrl.split(",")[0];
                String end = mapUrl.split(",")[1];
                startWXApplet(context, start, end);
                return;
            }
            if (drillId.equals("1026")) {
                // 1026 always applies the validation gate, even when isvalidate was not "Y", and
                // then opens the list class for either kind.
                if (ValidateUtil.validateUtil(context)) {
                    return;
                } else startActivity(context, entity.getListClzName(), mapUrl, Content);
                return;
            }
            if ("1051".equals(drillId)) {
                // 1051 rebuilds a web URL with the current community id, user id and phone number,
                // so it needs a current community and a current user.
                CommunityToken currentCommunity = PreferenceUtils.getInstance(context).getCurrentCommunity();
                UserInfoEntity currentUser = DrareViaApplication.getInstance().getCurrentUser();
                String paramsCommunityId = String.format("&communityid=%s", currentCommunity.getCommunityId());
                String paramsUserId = String.format("&userId=%s", currentUser.getUid());
                String phone = DrareViaApplication.getInstance().getCurrentUser().getPhone();
                int index = mapUrl.indexOf("communityid");
                String appendedUrl = "";
                if (index != -1) {
                    String mapOneUrl = mapUrl.substring(0, index - 1);
                    mapOneUrl = mapOneUrl.concat(paramsCommunityId).concat(paramsUserId).concat("&mobile=" + phone);
                    appendedUrl = mapOneUrl;
                } else {
                    String mapOneUrl = mapUrl;
                    appendedUrl = mapOneUrl.concat("&mobile=" + phone);
                }
                startActivity(context, entity.getListClzName(), appendedUrl, Content);
                return;

            }
            // 1012 appends "&userid=" plus the uid, with a lower-case key unlike the userId key of
            // 1051. For example "u?x=1" becomes "u?x=1&userid=U", and the list class opens.
            if ("1012".equals(drillId)) {
                String userId = DrareViaApplication.getInstance().getCurrentUser().getUid();
                Log.i(TAG, "handleDrill: " + userId);
                String appendedUrl = "";

                String mapOneUrl = mapUrl;
                appendedUrl = mapOneUrl.concat("&userid=" + userId);
                startActivity(context, entity.getListClzName(), appendedUrl, Content);
                return;
            }
            // 1052 to 1054 share one shape. Kind "0" opens TakeAwayActivity with two empty strings
            // and a label argument; any other kind opens the specific screen with mapUrl as its
            // first argument. These branches use static factories, not the class names in
            // mDrillMap.
            if ("1052".equals(drillId)) {
                context.startActivity("0".equals(kind) ? TakeAwayActivity.getCallingIntent(context, "",
                        "", "外卖") : TakeAwayCarActivity.getCallingIntent(context, mapUrl, ""));
                return;
            }
            if ("1053".equals(drillId)) {
                context.startActivity("0".equals(kind) ? TakeAwayActivity.getCallingIntent(context, "",
                        "", "团购") : GroupBuyingListActivity.getCallingIntent(context, mapUrl, ""));
                return;
            }
            if ("1054".equals(drillId)) {
                context.startActivity("0".equals(kind) ? TakeAwayActivity.getCallingIntent(context, "",
                        "", "优惠券") : CouponListActivity.getCallingIntent(context, mapUrl, ""));
                return;
            }
            if (drillId.equals("1056")){
                context.startActivity(new Intent(context, BlueToothDoorActivity.class));
                return;
            }

            // Generic path: kind "0" opens the list class, "1" opens the detail class, and any
            // other kind does nothing.
            if (kind.equals("0")) {// 列表
                startActivity(context, entity.getListClzName(), mapUrl, Content);
            } else if (kind.equals("1")) {// 详情
                // The 1030 and 1031 detail screens need fixed extras, so they go through their own
                // starters.
                if (drillId.equals("1030")) {
                    start30Activity(context, entity.getDetailClzName(), mapUrl, Content);
                }else if (drillId.equals("1031")){
                    start31Activity(context, entity.getDetailClzName(), mapUrl, Content);
                }else
                startActivity(context, entity.getDetailClzName(), mapUrl, Content);
            }
        }
    }

    /**
     * Resolves clzName by prefixing the app package name; for example package P and
     * ".activities.x.Y" give "P.activities.x.Y". It then launches that class.
     */
    private static void startActivity(Context context, String clzName, String mapUrl, String Content) throws Exception {
        try {
            String pkgName = context.getPackageName();
            Class<Drillable> drillable = Drillable.class;
            Class<?> activityTypeClz;
            activityTypeClz = Class.forName(pkgName + clzName);
            // A Drillable class is instantiated through its no-arg constructor only to build the
            // intent; that instance is then discarded and Android creates the real activity. An
            // empty mapUrl skips makeDrillIntent, so the screen opens with no extras.
            if (drillable.isAssignableFrom(activityTypeClz)) {
                Drillable instance = (Drillable) activityTypeClz.newInstance();
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(mapUrl)) {
                    intent = instance.makeDrillIntent(mapUrl, Content);
                }
                // setClass runs after makeDrillIntent, so the component always points at the
                // resolved class, whatever the returned intent targeted.
                intent.setClass(context, activityTypeClz);
                context.startActivity(intent);
            } else {
                // A class that is not Drillable gets an empty intent, and mapUrl and Content are
                // dropped.
                Intent intent = new Intent();
                intent.setClass(context, activityTypeClz);
                context.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            // Each reflection failure is logged and then rethrown to the caller unchanged.
            Log.e(TAG, "class not found, please check your code.", e);
            throw e;
        } catch (InstantiationException e) {
            Log.e(TAG, e.getMessage(), e);
            throw e;
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Resolves and launches the class the same way as startActivity. It also adds rentalid =
     * mapUrl and a fixed title after makeDrillIntent, so these replace any extras of the same
     * name. Both branches add them, so a target that is not Drillable still receives the id.
     */
    private static void start31Activity(Context context, String clzName, String mapUrl, String Content) throws Exception {
        try {
            String pkgName = context.getPackageName();
            Class<Drillable> drillable = Drillable.class;
            Class<?> activityTypeClz;
            activityTypeClz = Class.forName(pkgName + clzName);
            if (drillable.isAssignableFrom(activityTypeClz)) {
                Drillable instance = (Drillable) activityTypeClz.newInstance();
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(mapUrl)) {
                    intent = instance.makeDrillIntent(mapUrl, Content);
                }
                //为31switch赋值
                intent.putExtra("rentalid", mapUrl);
                intent.putExtra("title", "详情");
                intent.setClass(context, activityTypeClz);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("rentalid", mapUrl);
                intent.putExtra("title", "详情");
                intent.setClass(context, activityTypeClz);
                context.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "class not found, please check your code.", e);
            throw e;
        } catch (InstantiationException e) {
            Log.e(TAG, e.getMessage(), e);
            throw e;
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Same pattern as start31Activity, with goodsid = mapUrl and with type and goodsstatus both
     * set to "0".
     */
    private static void start30Activity(Context context, String clzName, String mapUrl, String Content) throws Exception {
        try {
            String pkgName = context.getPackageName();
            Class<Drillable> drillable = Drillable.class;
            Class<?> activityTypeClz;
            activityTypeClz = Class.forName(pkgName + clzName);
            if (drillable.isAssignableFrom(activityTypeClz)) {
                Drillable instance = (Drillable) activityTypeClz.newInstance();
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(mapUrl)) {
                    intent = instance.makeDrillIntent(mapUrl, Content);
                }
                //为30switch赋值
                intent.putExtra("goodsid", mapUrl);
                intent.putExtra("type", "0");
                intent.putExtra("goodsstatus", "0");
                intent.setClass(context, activityTypeClz);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("goodsid", mapUrl);
                intent.putExtra("type", "0");
                intent.putExtra("goodsstatus", "0");
                intent.setClass(context, activityTypeClz);
                context.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "class not found, please check your code.", e);
            throw e;
        } catch (InstantiationException e) {
            Log.e(TAG, e.getMessage(), e);
            throw e;
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.getMessage(), e);
            throw e;
        }
    }

    static {
        // Runs once at class load. Keys are method ids, and each pair of suffixes is resolved
        // against the package name. An empty list suffix, as for 1010 and 1016, pairs with a kind
        // "0" tab-switch branch in the dispatcher.
        mDrillMap.put(MessageType.MSG_TYPE_1001, new DrillEntity(".activities.community.CommunityNoticeActivity", ".activities.community.CommunityNoticeDetailActivity"));
        mDrillMap.put(MessageType.MSG_TYPE_1002, new DrillEntity());
        mDrillMap.put(MessageType.MSG_TYPE_1003, new DrillEntity());
        mDrillMap.put(MessageType.MSG_TYPE_1004, new DrillEntity(".activities.maintenance_fee.MaintenanceFeeHistoryActivity", ""));
        mDrillMap.put(MessageType.MSG_TYPE_1005, new DrillEntity(".activities.convenience.ConvenienceMainActivity", ".activities.convenience.ConvenienceDetailActivity"));
        mDrillMap.put(MessageType.MSG_TYPE_1006, new DrillEntity(".activities.mine.LotteryListActivity", ".activities.lottery.LotteryActivity"));
        mDrillMap.put(MessageType.MSG_TYPE_1007, new DrillEntity(".activities.integralshop.IntegralShopActivity", ".activities.integralshop.IntegralShopDetailActivity"));
        //外部链接
        mDrillMap.put(MessageType.MSG_TYPE_1008, new DrillEntity(".activities.common.CommonWebViewActivity", ".activities.common.CommonWebViewActivity"));
        mDrillMap.put(MessageType.MSG_TYPE_1009, new DrillEntity());
        mDrillMap.put(MessageType.MSG_TYPE_1010, new DrillEntity("", ".activities.circle.CircleDetailActivity"));
        mDrillMap.put(MessageType.MSG_TYPE_1011, new DrillEntity());
        mDrillMap.put(MessageType.MSG_TYPE_1012, new DrillEntity(".activities.common.CommonWebViewActivity", ".activities.common.CommonWebViewActivity"));
        mDrillMap.put(MessageType.MSG_TYPE_1013, new DrillEntity(".activities.common.CommonWebViewActivity", ".activities.common.CommonWebViewActivity"));
        mDrillMap.put(MessageType.MSG_TYPE_1014, new DrillEntity(".activities.repair.RepairHistoryActivity", ".activities.repair.RepairDetailActivity"));
        mDrillMap.put(MessageType.MSG_TYPE_1015, new DrillEntity(".activities.complaint.ComplaintHistoryActivity", ".activities.complaint.ComplaintDetailActivity"));
        // Literal keys such as "1016" have no MessageType constant, and they must match the
        // incoming method string exactly.
        mDrillMap.put("1016", new DrillEntity("", ".activities.live.LiveHotDetailActivity"));
        mDrillMap.put("1017", new DrillEntity(".activities.live.LiveShopActivity", ".activities.live.LiveShopDetailActivity"));
        mDrillMap.put("1018", new DrillEntity(".activities.live.LiveCommActivity", ".activities.live.LiveCommDetailActivity"));
        mDrillMap.put("1019", new DrillEntity(".activities.express.ExpressCollectionActivity", ".activities.express.ExpressCollectionActivity"));
        mDrillMap.put("1020", new DrillEntity(".activities.visitor.VisitorHistoryActivity", ""));
        mDrillMap.put(MessageType.MSG_TYPE_1021, new DrillEntity(".activities.mine.MainLivePayHistoryActivity", ".activities.mine.MainOrderDetailActivity"));
        mDrillMap.put("1022", new DrillEntity(".activities.club.ClubMainActivity", ".activities.club.ClubDetailActivity"));
        mDrillMap.put("1025", new DrillEntity(".activities.common.HomeWebViewActivity", ".activities.common.HomeWebViewActivity"));
        //首页车位买断
        mDrillMap.put("1026", new DrillEntity(".activities.parking.ChooseParkingReadActivity", ".activities.parking.ChooseParkingReadActivity"));
        mDrillMap.put("1027", new DrillEntity(".activities.housekeeping.HouseKeepingActivity", ".activities.housekeeping.HouseKeepingDetailActivity"));
        //首页秒杀
        mDrillMap.put("1028", new DrillEntity(".activities.seckill.SeckillActivity", ".activities.seckill.SeckillDetailActivity"));
        //服务评价
        mDrillMap.put("1029", new DrillEntity(".activities.assess.ServiceAssessActivity", ""));
        mDrillMap.put("1030", new DrillEntity(".activities.lieidle.LieidleCenterActivity", ".activities.lieidle.LieidleDetailsActivity"));
        mDrillMap.put("1031", new DrillEntity(".activities.rental.RentalCenterActivity", ".activities.rental.RentalDetailsActivity"));
        mDrillMap.put("1040", new DrillEntity(".activities.home.LotteryAddWebActivity", ".activities.home.LotteryAddWebActivity"));
        mDrillMap.put("1041", new DrillEntity(".activities.parking.ShareParkingNewActivity", ".activities.parking.ShareParkingNewActivity"));
        //平台合作
        mDrillMap.put("1032", new DrillEntity(".activities.common.CommonWebViewActivity", ".activities.common.CommonWebViewActivity"));
        mDrillMap.put("1033", new DrillEntity(".activities.live.LiveShopActivity", ".activities.live.LiveShopDetailActivity"));
        mDrillMap.put("1034", new DrillEntity(".activities.purchasing.HousePurchasingActivity", ".activities.purchasing.HousePurchasingActivity"));
        //意见反馈
        mDrillMap.put("1035", new DrillEntity(".activities.mine.OpinionActivity", ".activities.mine.OpinionActivity"));
        //业主推荐
        mDrillMap.put("1036", new DrillEntity(".activities.recommendation.OwenrRecommendationActivity", ".activities.recommendation.OwenrRecommendationActivity"));
        //智慧家文件
        mDrillMap.put("1037", new DrillEntity(".activities.drillable.AhomeAfileActivity", ".activities.drillable.AhomeAfileActivity"));
        //洗衣房
        mDrillMap.put("1042", new DrillEntity(".activities.LaundryWebViewActivity", ".activities.LaundryWebViewActivity"));
        mDrillMap.put("1043", new DrillEntity(".activities.recommendation.ShopRecommendActivity", ".activities.recommendation.ShopRecommendDetailActivity"));
        mDrillMap.put("1045", new DrillEntity(".activities.CustomWebViewActivity", ".activities.CustomWebViewActivity"));
        mDrillMap.put("1046", new DrillEntity(".activities.club.ClubMainActivity", ".activities.club.ClubDetailActivity"));
        mDrillMap.put("1047", new DrillEntity(".activities.fitment.FitmentAddApplyActivity", ".activities.fitment.FitmentAddApplyActivity"));
        //房屋查验
        mDrillMap.put("1048", new DrillEntity(".activities.home.HouseInspectionActivity", ".activities.home.HouseInspectionActivity"));
        mDrillMap.put("1049", new DrillEntity(".activities.consultation.ConsultationActivity", ".activities.consultation.ConsultationActivity"));
        mDrillMap.put("1050", new DrillEntity(".activities.progress.ProjectProgressActivity", ".activities.progress.ProjectProgressActivity"));
        mDrillMap.put("1051", new DrillEntity(".activities.common.CommonWebViewActivity", ".activities.common.CommonWebViewActivity"));
        //外卖入口
        mDrillMap.put("1052", new DrillEntity(".activities.convenience.TakeAwayActivity", ".activities.convenience.TakeAwayCarActivity"));
        //团购入口
        mDrillMap.put("1053", new DrillEntity(".activities.convenience.TakeAwayActivity", ".activities.convenience.GroupBuyingListActivity"));
        //优惠券入口
        mDrillMap.put("1054", new DrillEntity(".activities.convenience.TakeAwayActivity", ".activities.convenience.CouponListActivity"));
        //直播入口
        mDrillMap.put("1055", new DrillEntity(".activities.livestream.LiveStreamActivity", ".activities.livestream.LiveStreamActivity"));
        // The no-argument entries for 1056 and 1057 only satisfy membership; both ids branch off
        // before the generic step.
        mDrillMap.put("1056", new DrillEntity());
        //微信小程序
        mDrillMap.put("1057", new DrillEntity());
    }
}
