/*
 * Builds every server and web address the app uses as immutable strings, each computed once when
 * its class is initialized. The outer class reads configuration values by key through
 * CommonUtils.getMetaDataValue on the DrareViaApplication instance. It joins those values with
 * fixed paths into page links, share links and an object-storage base. Each nested class covers
 * one server path: it appends its own "/app/...?METHOD=" prefix to the private BASE_URL_SCHEMA,
 * and each of its constants adds one method name after API_BASE_ADDRESS plus that prefix. Nested
 * classes initialize lazily and separately, so a null BASE_URL_SCHEMA fails only the group being
 * touched, while a null API_BASE_ADDRESS or API_BASE_WEB_ADDRESS fails the outer class itself.
 * Below, A stands for the value of API_BASE_ADDRESS, W for API_BASE_WEB_ADDRESS, S for
 * BASE_URL_SCHEMA and H for BASE_HTML_SCHEMA.
 */
package com.drarevia.property.api;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.utils.CommonUtils;

/**
 * All members are static. Reading any non-literal field here first runs the static initializer
 * once, top to bottom in textual order, so each value must be declared above its first use. The
 * compiler rejects a simple-name reference, from an initializer, to a static field declared later
 * in the same class. The first access also performs all the configuration lookups, so
 * DrareViaApplication.getInstance() must already return the application at that moment.
 */
public class API {

    /**
     * A string literal, so it is a compile-time constant. The compiler copies it into every class
     * that reads it, and reading it does not start this class's initialization. Every other public
     * String field here is built from method calls, so reading any of them does start it.
     */
    public static final String SHARED_APP_DOWNLOAD_URL = "http://app.example/"; // 应用下载地址

    // 主机地址
    public static final String API_BASE_ADDRESS = CommonUtils.getMetaDataValue(DrareViaApplication.getInstance(), "APP_BASE_URL");
    /**
     * W is the receiver of concat in each page and share constant built on it, and A is the
     * receiver in the product and service links and in every nested class. If either lookup
     * returns null, String.concat throws NullPointerException inside the static initializer. The
     * JVM wraps that in ExceptionInInitializerError, and later uses of API then fail with
     * NoClassDefFoundError.
     */
    public static final String API_BASE_WEB_ADDRESS = CommonUtils.getMetaDataValue(DrareViaApplication.getInstance(), "APP_BASE_WEB_URL");

    /*文件空间*/
    public static final String API_OSS_BUCKET = CommonUtils.getMetaDataValue(DrareViaApplication.getInstance(), "OSS_BUCKET");
    /**
     * Passed as the argument of concat when API_OSS_BASE_URL is built, so a null value throws
     * there during outer initialization. Because it is joined into a format pattern before
     * formatting, any '%' it contains is treated as part of that pattern.
     */
    public static final String API_OSS_HOST_ADDRESS = CommonUtils.getMetaDataValue(DrareViaApplication.getInstance(), "OSS_BASE_URL");
    /**
     * Read by its own key and stored exactly as returned. Unlike the object-storage host, nothing
     * in this class adds a scheme, bucket or trailing slash to it. A null result here is simply
     * stored, because no expression in this class dereferences it.
     */
    public static final String API_CDN_HOST_ADDRESS = CommonUtils.getMetaDataValue(DrareViaApplication.getInstance(), "CDN_BASE_URL");

    public static final String API_OSS_BASE_URL = String.format("http://%s.".concat(API_OSS_HOST_ADDRESS).concat("/"), API_OSS_BUCKET);

    /**
     * S is the servlet root shared by every nested class below; nested classes can read this
     * private field directly. The outer initializer never dereferences it. A null value therefore
     * surfaces only when a nested class is first used, as that class's
     * ExceptionInInitializerError.
     */
    private static final String BASE_URL_SCHEMA = CommonUtils.getMetaDataValue(DrareViaApplication.getInstance(), "APP_BASE_SCHEMA");
    /**
     * H is the concat argument in SHARED_PROD_URL, SHARED_SERVICEREG_URL and getProdHtmlUrl. A
     * null value makes the outer initialization throw when it reaches SHARED_PROD_URL, and makes
     * getProdHtmlUrl throw on every call.
     */
    private static final String BASE_HTML_SCHEMA = CommonUtils.getMetaDataValue(DrareViaApplication.getInstance(), "APP_HTML_SCHEMA");

    /**
     * Each static page is W followed by a path that begins with '/'. With W = X this is X +
     * "/generate/fixed/usernotice.html". A W value that already ends in '/' would yield a doubled
     * slash in every page link built this way.
     */
    public static final String REGISTER_PROTOCOL_URL = API_BASE_WEB_ADDRESS.concat("/generate/fixed/usernotice.html"); // 用户注册协议URL

    public static final String COMMON_PROBLEM_URL = API_BASE_WEB_ADDRESS.concat("/generate/fixed/commonproblem.html"); // 常见问题URL

    /**
     * Unlike the notice and protocol pages, which sit under generate/fixed, the home page is
     * directly under W. The lottery page below follows the same pattern.
     */
    public static final String HOMEPAGE_URL = API_BASE_WEB_ADDRESS.concat("/apphome.html"); // 首页URL

    public static final String INTEGRAL_LOTTERY_URL = API_BASE_WEB_ADDRESS.concat("/lottery.html"); // 积分抽奖URL

    public static final String INTEGRAL_DESCRIPTION_URL = API_BASE_WEB_ADDRESS.concat("/generate/fixed/pointdesc.html"); // 积分说明URL
    public static final String REPAIR_PROTOCOL_URL = API_BASE_WEB_ADDRESS.concat("/generate/fixed/repairprotocol.html"); // 报修协议URL
    public static final String COMPLAINT_PROTOCOL_URL = API_BASE_WEB_ADDRESS.concat("/generate/fixed/complaintprotocol.html"); // 投诉协议URL
    /**
     * The path ends in "#/", so anything a caller appends becomes part of the URL fragment. By the
     * URL standard, a fragment is kept on the client and not sent in the HTTP request. With W = X,
     * appending "list" gives X + "/yhtml/#/list".
     */
    public static final String SHARE_PARKING_URL = API_BASE_WEB_ADDRESS.concat("/yhtml/#/"); // 共享车位URL
    /**
     * This page lives under generate/standad rather than generate/fixed. The segment is sent
     * exactly as written here, so editing it changes which page is requested.
     */
    public static final String PLATFORM_COOPERATION = API_BASE_WEB_ADDRESS.concat("/generate/standad/pingtaihezuo.html"); // 平台合作


    /*share*/
    public static final String SHARED_NOTICE_URL = API_BASE_WEB_ADDRESS.concat("/share/notice.html"); // 分享-物业通知URL
    /**
     * These share pages carry no query string of their own, so parameters added to them must begin
     * with '?'. Each one is W + "/share/" + a page name, for example W + "/share/ambitus.html".
     */
    public static final String SHARED_AMBITUS_URL = API_BASE_WEB_ADDRESS.concat("/share/ambitus.html"); // 分享-周边URL
    public static final String SHARED_GROUPPOST_URL = API_BASE_WEB_ADDRESS.concat("/share/grouppost.html"); // 分享-集团项目信息URL
    /**
     * Unlike the neighbouring share pages, this one is built from A and H rather than W, so it
     * follows the API host's configuration. With A = X and H = Y it is X + Y + "/prod.html". That
     * is exactly the part of getProdHtmlUrl's result before "?prodId=".
     */
    public static final String SHARED_PROD_URL = API_BASE_ADDRESS.concat(BASE_HTML_SCHEMA).concat("/prod.html"); // 分享-商品URL
    /**
     * Uses the same A + H base as the product page, so changing either setting moves both links
     * together. It stays on W's side only in name; the value comes from A.
     */
    public static final String SHARED_SERVICEREG_URL = API_BASE_ADDRESS.concat(BASE_HTML_SCHEMA).concat("/serviceReg.html"); // 分享-上门服务预约URL
    public static final String SHARED_SHOPPROD_URL = API_BASE_WEB_ADDRESS.concat("/share/shopprod.html"); // 分享-商城商品URL
    public static final String SHARED_AMBITUSACTIVITY_URL = API_BASE_WEB_ADDRESS.concat("/share/ambitusactivity.html"); // 分享-周边活动URL
    public static final String SHARED_VISITOR_URL = API_BASE_WEB_ADDRESS.concat("/share/visitorqr.html"); // 分享-访客邀请URL
    public static final String SHARED_COMMUNITYACTIVITY_URL = API_BASE_WEB_ADDRESS.concat("/share/communityactivity.html"); // 分享-社区活动URL
    /**
     * The page name keeps its capital A as written, and the letters go into the URL unchanged. The
     * estate project and estate news pages below are written the same way.
     */
    public static final String SHARED_SECKILLACTIVITY_URL = API_BASE_WEB_ADDRESS.concat("/share/seckillActivity.html"); // 秒杀活动分享
    public static final String SHARED_ESTATEPROJECT_URL = API_BASE_WEB_ADDRESS.concat("/share/estateProject.html"); // 楼盘项目分享
    public static final String SHARED_ESTATENEWS_URL = API_BASE_WEB_ADDRESS.concat("/share/estateNews.html"); // 新闻分享
    /**
     * OWNNER_NEWS_URL and OWNNER_PRO_URL share the /share folder with SHARE_RECOMMEND_URL, but
     * each names its own page file. As a result, the three constants resolve to three distinct
     * links.
     */
    public static final String OWNNER_NEWS_URL = API_BASE_WEB_ADDRESS.concat("/share/recommendNews.html"); // 新闻分享
    public static final String OWNNER_PRO_URL = API_BASE_WEB_ADDRESS.concat("/share/recommendOwner.html"); // 项目分享
    public static final String SHARE_RECOMMEND_URL = API_BASE_WEB_ADDRESS.concat("/share/recommend.html"); // 好物推荐详情


    /**
     * Builds A + H + "/prod.html?prodId=" + prodId through String.format, making a new string on
     * every call with nothing cached. With A = X, H = Y and prodId "42" it returns X + Y +
     * "/prod.html?prodId=42". The id is inserted as given with no URL encoding, and null becomes
     * the text null. A and H are joined into the pattern before formatting, so a '%' in either is
     * parsed as a format specifier.
     */
    public static String getProdHtmlUrl(String prodId) {
        return String.format(API_BASE_ADDRESS.concat(BASE_HTML_SCHEMA).concat("/prod.html?prodId=%s"), prodId);
    }


    /**
     * Door-access endpoints under S + "/app/opendoor?METHOD=". This class, like each group below,
     * is initialized separately the first time one of its fields is read. That first read is also
     * what runs the outer initializer, if it has not run yet.
     */
    public static class OpenDoor {
        /**
         * Every prefix in this file ends in "?METHOD=", so the query string is already open. Any
         * further parameter added to one of these endpoints must start with '&', not '?'. The
         * prefix is declared above the constants because each of them joins it.
         */
        private static final String API_OPEN_DOOR_PREFIX = BASE_URL_SCHEMA.concat("/app/opendoor?METHOD=");

        /**
         * With A = X and S = Y this resolves to X + Y + "/app/opendoor?METHOD=opendoorindexapi". A
         * is the receiver, then the prefix, then the method name, and every endpoint constant in
         * this file follows that same order.
         */
        public static final String API_OPEN_DOOR_BANNER = API_BASE_ADDRESS.concat(API_OPEN_DOOR_PREFIX).concat("opendoorindexapi"); // /门禁管理首页
        public static final String API_OPEN_DOOR_INFO = API_BASE_ADDRESS.concat(API_OPEN_DOOR_PREFIX).concat("opendoorinfoapi"); // /门禁管理
        public static final String API_OPEN_DOOR_VALIDATE = API_BASE_ADDRESS.concat(API_OPEN_DOOR_PREFIX).concat("opendoorvalidateapi"); // /二维码验证接口
        public static final String API_OPEN_DOOR_LOG = API_BASE_ADDRESS.concat(API_OPEN_DOOR_PREFIX).concat("opendoorlogapi"); // /开门日志

    }

    /**
     * Endpoints under S + "/app/projprogress?METHOD=". API_GET_PROJECT_PROGRESS_READ_LIST sends
     * projectRead, the only method in this group without an api suffix, with its capital R
     * unchanged.
     */
    public static class ProjectProgress {
        private static final String API_PROJECT_PROGRESS_PREFIX = BASE_URL_SCHEMA.concat("/app/projprogress?METHOD=");

        public static final String API_GET_PROJECT_PROGRESS_READ_LIST = API_BASE_ADDRESS.concat(API_PROJECT_PROGRESS_PREFIX).concat("projectRead");
        public static final String API_GET_PROJECT_PROGRESS_LIST = API_BASE_ADDRESS.concat(API_PROJECT_PROGRESS_PREFIX).concat("projectlistapi");
        public static final String API_GET_PROJECT_PROGRESS_MONTH_LIST = API_BASE_ADDRESS.concat(API_PROJECT_PROGRESS_PREFIX).concat("projectmonthlistapi");
        public static final String API_GET_PROJECT_PROGRESS_DETAIL = API_BASE_ADDRESS.concat(API_PROJECT_PROGRESS_PREFIX).concat("projectdetailapi");

    }

    /**
     * Endpoints under S + "/app/live?METHOD=". This path differs from the one used by the nested
     * class live, which points at /app/shopprod. For example, API_GET_TOKEN resolves to A + S +
     * "/app/live?METHOD=gettokenapi".
     */
    public static class LiveStream {
        private static final String API_LIVE_STREAM_PREFIX = BASE_URL_SCHEMA.concat("/app/live?METHOD=");

        public static final String API_LIVE_STREAM_ROTATION_QUERY = API_BASE_ADDRESS.concat(API_LIVE_STREAM_PREFIX).concat("liveindexapi");
        public static final String API_LIVE_STREAM_LIST = API_BASE_ADDRESS.concat(API_LIVE_STREAM_PREFIX).concat("livelistapi");
        public static final String API_LIVE_COUNT = API_BASE_ADDRESS.concat(API_LIVE_STREAM_PREFIX).concat("liveviewapi");
        public static final String API_GET_TOKEN = API_BASE_ADDRESS.concat(API_LIVE_STREAM_PREFIX).concat("gettokenapi");

    }

    /**
     * The largest group, all under S + "/app/park/shareParkingInformation?METHOD=". It is the only
     * prefix with two path segments after /app. Method names here are camelCase, such as
     * shareParkPublic and MyLongPosition, and are concatenated without any case change, so each
     * constant carries exactly the letters it is written with.
     */
    public static class ShareParking {
        private static final String API_SHAREPARKING_PREFIX = BASE_URL_SCHEMA.concat("/app/park/shareParkingInformation?METHOD=");

        public static final String API_SHAREPARKING_PUBLIC = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("shareParkPublic"); //  共享车位发布/
        public static final String API_SHAREPARKING_COMMUNITY_CONFIG = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("getcommunityconfigapi"); //  获取社区配置接口/
        public static final String API_SHAREPARKING_COUNT = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("shareParkCount"); //  共享车位统计/
        public static final String API_SHAREPARKING_MYPUBLIC = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("shareMyPublic"); //  我的共享车位/
        public static final String API_SHAREPARKING_GETTENANTLIST = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("gettenantlistapi"); //  共享车位暂停时查询租客列表/
        public static final String API_SHAREPARKING_BLACKLIST = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("saveShareBlackList"); //  拉入租客黑名单/
        public static final String API_SHAREPARKING_QUERY_INFO = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("querypublishInformation"); //  共享车位查看/
        public static final String API_SHAREPARKING_UPDATE_PUBLIC = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("updateSharePublish"); //  修改共享车位/
        public static final String API_SHAREPARKING_SUSPENDED_TENANT = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("suspendedTenant"); //  共享车位暂停租赁/
        public static final String API_SHAREPARKING_STOP_PARK = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("stopSharePark"); //  暂停共享车位/
        public static final String API_SHAREPARKING_SEND_REMIND = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("sendremindmsgapi"); //  前端发送共享车位提醒消息/
        public static final String API_SHAREPARKING_MY_PARKING = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("myShareParking"); //  我停的车共享车位 /
        public static final String API_SHAREPARKING_MY_RENT_CAR = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("myRentCar"); //  我租的车位/
        public static final String API_SHAREPARKING_MINE_FOAPI = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("getmineinfoapi"); //  查询我的信息/
        /**
         * MyLongPosition starts with a capital M, unlike the other methods in this group. It is
         * appended as written, giving A + S +
         * "/app/park/shareParkingInformation?METHOD=MyLongPosition".
         */
        public static final String API_SHAREPARKING_MY_POSITION = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("MyLongPosition"); //  查询长租停车车位管理/
        public static final String API_SHAREPARKING_COMMUNITY_AREA = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("myShareCommunityAreaName"); //  更换小区第一步/
        public static final String API_SHAREPARKING_QUERY_USERCARNUM = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("queryShareParkUserCarNumber"); //  共享车位查询车牌/
        public static final String API_SHAREPARKING_SCREEN_SHARE = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("screenShare"); //  筛选共享车位/
        public static final String API_SHAREPARKING_QUERY_SHARECARNUM = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("queryShareCarNumber"); //  租车车位车牌/
        public static final String API_SHAREPARKING_SELECT_AREA = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("selectAreaName"); //  展示区域/
        /**
         * API_SHAREPARKING_STOP_PARK above carries the same remark, but it sends stopSharePark
         * while this constant sends stopShareParkCar. The two resolve to different URLs and are
         * not interchangeable.
         */
        public static final String API_SHAREPARKING_STOP_SHAREPARKCAR = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("stopShareParkCar"); //  暂停共享车位/
        /**
         * The method string selectAdress is appended exactly as written. Editing its letters would
         * change the request this constant produces.
         */
        public static final String API_SHAREPARKING_SELECT_ADDRESS = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("selectAdress"); //  展示区域下的停车场/
        public static final String API_SHAREPARKING_LONGSTOP_POSITION = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("longStopPosition"); //  长租车位释放/
        public static final String API_SHAREPARKING_SAVE_FOLLOW = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("saveFollowSharePark"); //  车友进入验证/
        public static final String API_SHAREPARKING_SELECT_SETRENT = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("selectSetRentsharePark"); //  《设置租金》查询/
        public static final String API_SHAREPARKING_QUERY_RENTPARKINFO = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("queryRentParkInfo"); //  租车车位查询/
        public static final String API_SHAREPARKING_UPDATE_SETRENT = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("updateSetRent"); //  设置租金/
        public static final String API_SHAREPARKING_GETLONGRENT = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("getlongrentinfoapi"); //  查询我的长租车位/
        public static final String API_SHAREPARKING_QUERY_PARK_CARNUM = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("queryShareParkCarNumber"); //  根据车牌查停车场名称/
        public static final String API_SHAREPARKING_QUERY_SHARE_ESTATEID = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("queryShareEstateId"); //  查询当前小区/
        public static final String API_SHAREPARKING_SAVE_CARNUM = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("saveMyCarNumber"); //  添加车牌/
        public static final String API_SHAREPARKING_DELETE_CARNUM = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("deleteCarNumber"); //  删除车牌/
        public static final String API_SHAREPARKING_STOP_RENT = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("stopRentSharePark"); //  暂停租赁共享车位/
        public static final String API_SHAREPARKING_ROTATION_QUERY = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("rotationQuery"); //  轮播链接查询/
        public static final String API_SHAREPARKING_QUERY_PARK = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("queryPark"); //  查询共享车位/
        public static final String API_SHAREPARKING_SAVE_PUBLISH = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("savePublish"); //  提交租赁信息/
        public static final String API_SHAREPARKING_CANCEL_PUBLISH = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("cancelPublish"); //  取消租赁/
        public static final String API_SHAREPARKING_ENTER_REPORT = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("enterReport"); //  提交入场报告/
        public static final String API_SHAREPARKING_EXPORT_REPORT = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("exportReport"); //  导出入场报告/
        public static final String API_SHAREPARKING_EXPORT_VERIFICATION = API_BASE_ADDRESS.concat(API_SHAREPARKING_PREFIX).concat("exportVerification"); //  导出核实信息/

    }

    /**
     * Endpoints under S + "/app/seckill?METHOD=". API_SECK_KILL_COOPERATION sends
     * cooperationimgapi inside this path; it is a server endpoint and is separate from the W-based
     * PLATFORM_COOPERATION page near the top.
     */
    public static class kill {
        private static final String API_KILL_PREFIX = BASE_URL_SCHEMA.concat("/app/seckill?METHOD=");

        public static final String API_SECK_KILL_SIGN = API_BASE_ADDRESS.concat(API_KILL_PREFIX).concat("seckillsigninapi"); // /报名
        public static final String API_SECK_KILL_LIST = API_BASE_ADDRESS.concat(API_KILL_PREFIX).concat("seckillindexapi"); // /秒杀首页
        public static final String API_SECK_KILL_CHECK = API_BASE_ADDRESS.concat(API_KILL_PREFIX).concat("seckillcheckapi"); // /验证
        public static final String API_SECK_KILL_DETAIL = API_BASE_ADDRESS.concat(API_KILL_PREFIX).concat("seckilldetailapi"); // /秒杀详情
        public static final String API_SECK_KILL_COMMEND_LIST = API_BASE_ADDRESS.concat(API_KILL_PREFIX).concat("seckillcommendlistapi"); // /秒杀商品评论
        public static final String API_SECK_KILL_COMMEND = API_BASE_ADDRESS.concat(API_KILL_PREFIX).concat("seckillcommendapi"); // / 去评论
        public static final String API_SECK_KILL_HISTORY = API_BASE_ADDRESS.concat(API_KILL_PREFIX).concat("seckillhistoryapi"); // /秒杀历史
        public static final String API_SECK_KILL_RECORD = API_BASE_ADDRESS.concat(API_KILL_PREFIX).concat("seckillrecordapi"); // /秒杀记录
        public static final String API_SECK_KILL_COOPERATION = API_BASE_ADDRESS.concat(API_KILL_PREFIX).concat("cooperationimgapi"); // /平台合作

    }

    /**
     * Endpoints under S + "/app/consult?METHOD=". For example, API_CONSULTATION_REGISTER resolves
     * to A + S + "/app/consult?METHOD=consultregisterapi". The private prefix field is named
     * API_CONSULTATION and is visible only inside this class.
     */
    public static class consultation {
        private static final String API_CONSULTATION = BASE_URL_SCHEMA.concat("/app/consult?METHOD=");

        public static final String API_CONSULTATION_REGISTER = API_BASE_ADDRESS.concat(API_CONSULTATION).concat("consultregisterapi"); // /活动报名
        public static final String API_CONSULTATION_LIST = API_BASE_ADDRESS.concat(API_CONSULTATION).concat("consultlistapi"); // /活动列表
        public static final String API_CONSULTATION_DETAIL = API_BASE_ADDRESS.concat(API_CONSULTATION).concat("consultdetailapi"); // /活动详情
        public static final String API_CONSULTATION_COMMENT = API_BASE_ADDRESS.concat(API_CONSULTATION).concat("consultcommentapi"); // /评论

    }

    /**
     * Endpoints under S + "/app/decorate?METHOD=". API_ESTATE_LIST_FITMENT sends estatelistapi,
     * the same method name as archival.API_GET_ESTATE_LIST, but the paths differ, so the two URLs
     * are not equal. API_APPLYDELAY_FITMENT sends applydelay, which has no api suffix.
     */
    public static class decorate {
        private static final String API_DECORATE_FITMENT = BASE_URL_SCHEMA.concat("/app/decorate?METHOD=");

        public static final String API_DECORATE_LIST_FITMENT = API_BASE_ADDRESS.concat(API_DECORATE_FITMENT).concat("decoratelistapi"); // /装修品牌列表
        public static final String API_ESTATE_LIST_FITMENT = API_BASE_ADDRESS.concat(API_DECORATE_FITMENT).concat("estatelistapi"); // /楼盘列表
        public static final String API_DECORATE_SHOW_FITMENT = API_BASE_ADDRESS.concat(API_DECORATE_FITMENT).concat("decorateshowapi"); // /装修首页
        public static final String API_DECORATE_APPLY_FITMENT = API_BASE_ADDRESS.concat(API_DECORATE_FITMENT).concat("decorateapplyapi"); // /装修申请
        public static final String API_DECORATE_EDIT_APPLY_FITMENT = API_BASE_ADDRESS.concat(API_DECORATE_FITMENT).concat("decorateeditapi"); // 重新装修申请
        public static final String API_DECORATE_CONTENT_FITMENT = API_BASE_ADDRESS.concat(API_DECORATE_FITMENT).concat("decoratecontentapi"); // /装修须知
        public static final String API_DECORATE_FEEDBACK_FITMENT = API_BASE_ADDRESS.concat(API_DECORATE_FITMENT).concat("decoratefeedbackapi"); // /表单验证
        public static final String API_PAYORDER_FITMENT = API_BASE_ADDRESS.concat(API_DECORATE_FITMENT).concat("payorderapi"); // /支付
        public static final String API_PAYORDER_INFO_FITMENT = API_BASE_ADDRESS.concat(API_DECORATE_FITMENT).concat("payorderinfoapi"); // /查询装修申请费用列表
        public static final String API_NOTICE_FITMENT = API_BASE_ADDRESS.concat(API_DECORATE_FITMENT).concat("getnoticeapi"); // /获取注意事项
        public static final String API_PEOPLE_LIST_FITMENT = API_BASE_ADDRESS.concat(API_DECORATE_FITMENT).concat("peoplelistapi"); // /添加装修人员列表
        public static final String API_DECORATERECORD_FITMENT = API_BASE_ADDRESS.concat(API_DECORATE_FITMENT).concat("decoraterecordapi"); // /工作记录
        public static final String API_EDITPEOPLE_FITMENT = API_BASE_ADDRESS.concat(API_DECORATE_FITMENT).concat("editpeopleapi"); // /编辑修改装修人员
        public static final String API_DECORATEAPPLY_DETAIL_FITMENT = API_BASE_ADDRESS.concat(API_DECORATE_FITMENT).concat("decorateapplydetailapi"); // /装修申请详情
        public static final String API_ADDPEOPLE_FITMENT = API_BASE_ADDRESS.concat(API_DECORATE_FITMENT).concat("addpeopleapi"); // /添加装修人员
        public static final String API_APPLYDELAY_FITMENT = API_BASE_ADDRESS.concat(API_DECORATE_FITMENT).concat("applydelay"); // /装修进场延期
        public static final String API_PEOPLE_FITMENT = API_BASE_ADDRESS.concat(API_DECORATE_FITMENT).concat("getpeopleapi"); // /获取装修人员
    }


    /**
     * The private prefix here holds S + "/app/archival?METHOD=" even though it shares its name
     * with the repair group's prefix. Each is private to its own class, so the two never clash.
     * For example, API_GET_ARCHIVALIN_FORMATION resolves to A + S +
     * "/app/archival?METHOD=archivalinformationapi".
     */
    public static class archival {
        private static final String API_REPAIR_PREFIX = BASE_URL_SCHEMA.concat("/app/archival?METHOD=");

        public static final String API_GET_ESTATE_LIST = API_BASE_ADDRESS.concat(API_REPAIR_PREFIX).concat("estatelistapi"); // /楼盘列表
        public static final String API_GET_ARCHIVALIN_FORMATION = API_BASE_ADDRESS.concat(API_REPAIR_PREFIX).concat("archivalinformationapi"); // /一户一档

    }

    /**
     * Endpoints under S + "/app/club?METHOD=". Both history constants are kept: one sends
     * bookhislistapi2 and the other bookhislistapi. API_DELETE_MINE_CIRCLE here sends
     * clubcancelbook; the same field name exists in visitor, live and mine with other values, so
     * the qualifying class decides the URL.
     */
    public static class club {
        private static final String API_CLUB_PREFIX = BASE_URL_SCHEMA.concat("/app/club?METHOD=");

        public static final String API_CLUB_USER = API_BASE_ADDRESS.concat(API_CLUB_PREFIX).concat("membervalidapi"); // /用户验证(老带新)
        public static final String API_GET_CLUB_LIST = API_BASE_ADDRESS.concat(API_CLUB_PREFIX).concat("getclublistapi"); // /会所列表
        public static final String API_GET_CLUB_BANNER_LIST = API_BASE_ADDRESS.concat(API_CLUB_PREFIX).concat("clubadvertiseapi"); // /会所首页
        public static final String API_GET_CURRENT_CLUB = API_BASE_ADDRESS.concat(API_CLUB_PREFIX).concat("getcurrentclubapi"); // /我的会所
        public static final String API_CLUB_LIST = API_BASE_ADDRESS.concat(API_CLUB_PREFIX).concat("clublistapi"); // /会所订房列表
        public static final String API_CLUB_DETAIL = API_BASE_ADDRESS.concat(API_CLUB_PREFIX).concat("clubdetailapi"); // /会所订房详情
        public static final String API_CLUB_DATA_LIST = API_BASE_ADDRESS.concat(API_CLUB_PREFIX).concat("clubbooklistapi"); // /可定房间列表
        public static final String API_CLUB_POST = API_BASE_ADDRESS.concat(API_CLUB_PREFIX).concat("clubbookapi"); // /订房申请
        public static final String API_CLUB_CARD = API_BASE_ADDRESS.concat(API_CLUB_PREFIX).concat("clubmemberbindingapi"); // /会所注册绑定
        public static final String API_CLUB_POST_PWD = API_BASE_ADDRESS.concat(API_CLUB_PREFIX).concat("clubmodfiypwdapi"); // /会所修改密码
        public static final String API_CLUB_DEL_PWD = API_BASE_ADDRESS.concat(API_CLUB_PREFIX).concat("clubunwoundapi"); // /会所解绑
        public static final String API_DELETE_MINE_CIRCLE = API_BASE_ADDRESS.concat(API_CLUB_PREFIX).concat("clubcancelbook"); // 取消订房
        public static final String API_DELETE_MINE_CIRCLE_MSG = API_BASE_ADDRESS.concat(API_CLUB_PREFIX).concat("clubcancelbookconfirm"); // 取消订房提示
        public static final String API_CLUB_GET_VIP_INFO = API_BASE_ADDRESS.concat(API_CLUB_PREFIX).concat("getvipinfoapi"); // 获取vip信息
        public static final String API_CLUB_HISTORY_LIST_NEW = API_BASE_ADDRESS.concat(API_CLUB_PREFIX).concat("bookhislistapi2"); // /会所历史申请
        public static final String API_CLUB_HISTORY_LIST = API_BASE_ADDRESS.concat(API_CLUB_PREFIX).concat("bookhislistapi"); // /会所历史申请
    }

    /**
     * Endpoints under S + "/app/express?METHOD=". The prefix and constant names use the spelling
     * EXPERESS while the path uses express, so the URL reads, for example, A + S +
     * "/app/express?METHOD=expressconfirmapi".
     */
    public static class express {
        private static final String API_EXPERESS_PREFIX = BASE_URL_SCHEMA.concat("/app/express?METHOD=");

        public static final String API_EXPERESS_LIST = API_BASE_ADDRESS.concat(API_EXPERESS_PREFIX).concat("expresslistapi"); // /快递列表
        public static final String API_EXPERESS_ENSURE = API_BASE_ADDRESS.concat(API_EXPERESS_PREFIX).concat("expressconfirmapi"); // /快递确认

    }

    /**
     * Endpoints under S + "/app/visitors?METHOD=". visitor.API_DELETE_MINE_CIRCLE sends
     * cancelmyvisitorshistoryapi, unrelated to the same-named fields elsewhere. The W-based
     * SHARED_VISITOR_URL page is a separate link on the web host.
     */
    public static class visitor {
        private static final String API_VISITOR_PREFIX = BASE_URL_SCHEMA.concat("/app/visitors?METHOD=");

        public static final String API_VISITOR_TWO = API_BASE_ADDRESS.concat(API_VISITOR_PREFIX).concat("visitorregapi"); // /访客登记
        public static final String API_DELETE_MINE_CIRCLE = API_BASE_ADDRESS.concat(API_VISITOR_PREFIX).concat("cancelmyvisitorshistoryapi"); // 删除历史邀约
        public static final String API_VISITOR_HISTORY_LIST = API_BASE_ADDRESS.concat(API_VISITOR_PREFIX).concat("myvisitorshistoryapi"); // /历史邀约列表

    }

    /**
     * Endpoints under S + "/app/communityactivity?METHOD=". The detail and sign-up constants send
     * the methods ending in 2, communityactivitydetailsapi2 and communityactivitysignupapi2. The
     * suffix is part of the string, so dropping it targets a different method.
     */
    public static class community {
        private static final String API_LIVE_PREFIX = BASE_URL_SCHEMA.concat("/app/communityactivity?METHOD=");

        public static final String API_LIVE_COMM_LIST = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("communityactivitylistapi"); // 社区活动列表
        public static final String API_LIVE_COMM_ENROLL = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("enrollvalidateapi"); // 用户报名
        public static final String API_LIVE_COMM_DETAIL = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("communityactivitydetailsapi2"); // 社区活动详情
        public static final String API_LIVE_COMM_REPLY = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("communityactivityreplyapi"); // 回复评价
        public static final String API_LIVE_COMM_DETAIL_LIST = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("communityactivityevaluationlistapi"); // 评价列表
        public static final String API_LIVE_COMM_HISTORY_LIST = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("communityactivityhistoryapi"); // 活动订单列表
        public static final String API_LIVE_COMM_PUBLISH_COMMENT = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("communityactivitysendevaluationapi"); // 去评论
        public static final String API_LIVE_COMM_PUT_MESSAGE = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("communityactivitysignupapi2"); // 活动报名
    }

    /**
     * Endpoints under S + "/app/businessactivity?METHOD=". Its private prefix is named
     * API_LIVE_PREFIX, as in community, live and goaround; each class sees only its own value.
     * API_LIVE_SHOP_DETAIL sends businessactivitydetailestapi exactly as written.
     */
    public static class business {
        private static final String API_LIVE_PREFIX = BASE_URL_SCHEMA.concat("/app/businessactivity?METHOD=");

        public static final String API_LIVE_SHOP_DETAIL_LIST = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("businessactivitycommentlistapi"); // 商家活动评论列表
        public static final String API_LIVE_SHOP_PUBLISH_COMMENT = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("businessactivitycommentapi"); // 发表评论
        public static final String API_LIVE_SHOP_DETAIL = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("businessactivitydetailestapi"); // 商家活动详情
        public static final String API_LIVE_SHOP_LIST = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("businessactivitylistapi"); // 商家活动列表
        public static final String API_REPLY_SHOP_LIST = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("businessactivityreplyapi"); // 商家评论回复
    }

    /**
     * Despite the class name, every constant here targets S + "/app/shopprod?METHOD=".
     * API_LIVE_PAY_PARAM_LIST sends getpayparamapi, while repair and property send
     * getpayparamapi2. API_PUBLISH_CIRCLE here sends communitycartshopcommentapi, not the circle
     * group's circlepublishapi.
     */
    public static class live {
        private static final String API_LIVE_PREFIX = BASE_URL_SCHEMA.concat("/app/shopprod?METHOD=");

        public static final String API_LIVE_HOT_LIST = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("communityshoplistapi"); // 社区商品列表
        public static final String API_LIVE_HOT_TYPE_LIST = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("communitytypelistapi"); // 社区商品分类列表
        public static final String API_LIVE_HOT_DETAIL = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("communityshopdetailsapi"); // 社区商品详情
        public static final String API_LIVE_HOT_DETAIL_LIST = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("communityshopcommentlistapi"); // 社区商品评论列表
        public static final String API_LIVE_HOT_PAY_FOR = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("communityshoppayapi"); // 社区商品支付
        public static final String API_LIVE_HOT_PAY_FOR_MORE = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("shoppayapi"); // 网购支付
        /**
         * The payment group keeps three separate methods: communityshoppayapi, shoppayapi and
         * shoppayresultapi. Each resolves to A + S + "/app/shopprod?METHOD=" followed by its own
         * name.
         */
        public static final String API_LIVE_HOT_PAY_FOR_RES = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("shoppayresultapi");// 商品支付结果查询
        public static final String API_LIVE_MAIN_ORDER_LIST = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("mycartshoporderlistapi"); // 商品订单列表
        public static final String API_LIVE_MAIN_ORDER_DEL = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("myshoporderdelapi"); // 删除订单
        public static final String API_LIVE_MAIN_ORDER_DETAIL = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("mycartshoporderdetailapi"); // 商品订单详情
        public static final String API_PUBLISH_CIRCLE = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("communitycartshopcommentapi"); // 发布购物模块分享语录
        public static final String API_LIVE_HOT_ADD_GOODS = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("addshoppingcartapi"); // 加入购物车
        public static final String API_DELETE_MINE_CIRCLE = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("delshoppingcartapi"); //删除购物车
        public static final String API_LIVE_HOT_GOODS_CAR_LIST = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("shoppingcartlistapi"); // 购物车列表
        public static final String API_LIVE_PAY_PARAM_LIST = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("getpayparamapi"); //应付账款预处理/
        public static final String API_LIVE_PAY_LIVER_DETAIL = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("myshoporderdeliveryapi"); //订单配送情况/
        public static final String API_SHOPPING_CART_GOODS_NUM = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("getshoppingcartgoodsnumapi"); //获取购物车商品数
    }


    /**
     * Endpoints under S + "/app/setting?METHOD=". API_LOGOUT sends settingcancelapi and
     * API_LOGOUT_ACCOUNT sends usercancelapi, so the two constants build different URLs under the
     * same path.
     */
    public static class setting {
        private static final String API_SETTING_PREFIX = BASE_URL_SCHEMA.concat("/app/setting?METHOD=");

        public static final String API_CHECK_VERSION = API_BASE_ADDRESS.concat(API_SETTING_PREFIX).concat("settingversioneapi"); // 检查更新
        public static final String API_FEEDBACK = API_BASE_ADDRESS.concat(API_SETTING_PREFIX).concat("settingfeedbackapi"); // 问题反馈
        public static final String API_FEEDBACK_LIST = API_BASE_ADDRESS.concat(API_SETTING_PREFIX).concat("settingfeedbacklistapi"); // 反馈列表
        public static final String API_QUESTION = API_BASE_ADDRESS.concat(API_SETTING_PREFIX).concat("settingquestionapi"); // 常见问题列表
        public static final String API_LOGOUT = API_BASE_ADDRESS.concat(API_SETTING_PREFIX).concat("settingcancelapi"); // 注销
        public static final String API_SETTING_PUSH = API_BASE_ADDRESS.concat(API_SETTING_PREFIX).concat("settingpushapi"); // 收到推送 true/false
        public static final String API_LOGOUT_ACCOUNT = API_BASE_ADDRESS.concat(API_SETTING_PREFIX).concat("usercancelapi"); // (删除)账号

    }

    /**
     * Endpoints under S + "/app/circle?METHOD=". The field names API_GET_COMMENT_LIST,
     * API_PUBLISH_COMMENT and API_REPLY_COMMENT recur in butler, convenience, notice, integralshop
     * and repair with other values. A reference must be qualified by its class to get the intended
     * path.
     */
    public static class circle {
        private static final String API_CIRCLE_PREFIX = BASE_URL_SCHEMA.concat("/app/circle?METHOD=");

        public static final String API_GET_CIRCLE_LIST = API_BASE_ADDRESS.concat(API_CIRCLE_PREFIX).concat("circlelistapi"); // 获取朋友圈列表
        public static final String API_PUBLISH_CIRCLE = API_BASE_ADDRESS.concat(API_CIRCLE_PREFIX).concat("circlepublishapi"); // 发布朋友圈
        public static final String API_GET_CIRCLE_TAG = API_BASE_ADDRESS.concat(API_CIRCLE_PREFIX).concat("circletypeapi"); // 获取朋友圈分类列表
        public static final String API_GET_CIRCLE_DETAIL = API_BASE_ADDRESS.concat(API_CIRCLE_PREFIX).concat("circledetailapi"); // 获取详情列表
        public static final String API_CIRCLE_PRAISE = API_BASE_ADDRESS.concat(API_CIRCLE_PREFIX).concat("circlepraiseapi"); // 点赞
        public static final String API_CIRCLE_SHARE = API_BASE_ADDRESS.concat(API_CIRCLE_PREFIX).concat("circleshareapi"); // 转发
        public static final String API_GET_COMMENT_LIST = API_BASE_ADDRESS.concat(API_CIRCLE_PREFIX).concat("circlecommentapi"); // 获取评论列表
        public static final String API_PUBLISH_COMMENT = API_BASE_ADDRESS.concat(API_CIRCLE_PREFIX).concat("circlesendcommentapi"); // 发表评论
        public static final String API_REPLY_COMMENT = API_BASE_ADDRESS.concat(API_CIRCLE_PREFIX).concat("circlesendreplyapi"); // 回复评论
        public static final String API_PERSONAL_HOMEPAGE = API_BASE_ADDRESS.concat(API_CIRCLE_PREFIX).concat("personalhomepageapi"); // 个人主页
        public static final String API_GET_PERSONAL_CIRCLE_LIST = API_BASE_ADDRESS.concat(API_CIRCLE_PREFIX).concat("personalcirclelistapi"); // 个人主页列表
        public static final String API_CIRCLE_IN_SHARE = API_BASE_ADDRESS.concat(API_CIRCLE_PREFIX).concat("circleinshareapi"); // 内部分享
        public static final String API_CIRCLE_COMMUNITY = API_BASE_ADDRESS.concat(API_CIRCLE_PREFIX).concat("communitylistapi"); // 圈子小区列表

    }

    /**
     * Endpoints under S + "/app/shop?METHOD=". This path differs from the live group's
     * /app/shopprod only by the trailing prod. For example, API_SHOP_ORDER_SUBMIT resolves to A +
     * S + "/app/shop?METHOD=shopordersubmitapi".
     */
    public static class groupshop {
        private static final String API_GROUPSHOP_PREFIX = BASE_URL_SCHEMA.concat("/app/shop?METHOD=");

        public static final String API_GROUPSHOP_LIST = API_BASE_ADDRESS.concat(API_GROUPSHOP_PREFIX).concat("shoplistapi"); // 团购商品列表
        public static final String API_GROUPSHOP_DETAIL = API_BASE_ADDRESS.concat(API_GROUPSHOP_PREFIX).concat("shopdetailapi"); // 团购商品详情
        public static final String API_SHOP_HISTORY_LIST = API_BASE_ADDRESS.concat(API_GROUPSHOP_PREFIX).concat("shophistorylistapi"); // 团购历史申请列表
        public static final String API_SHOP_ORDER_SUBMIT = API_BASE_ADDRESS.concat(API_GROUPSHOP_PREFIX).concat("shopordersubmitapi"); // 填写订单提交
        public static final String API_SHOP_COMMENT = API_BASE_ADDRESS.concat(API_GROUPSHOP_PREFIX).concat("shopcommentapi"); // 评论列表
        public static final String API_SHOP_SEND_COMMENT = API_BASE_ADDRESS.concat(API_GROUPSHOP_PREFIX).concat("shopsendcommentapi"); // 发表评论

    }

    /**
     * Endpoints under S + "/app/integralshop?METHOD=". Its comment-list and publish-comment fields
     * send integralshopcommentapi and integralshopsendcommentapi, not the circle group's methods
     * of the same field names.
     */
    public static class integralshop {
        private static final String API_INTEGRALSHOP_PREFIX = BASE_URL_SCHEMA.concat("/app/integralshop?METHOD=");

        public static final String API_GET_INTEGRALSHOP_LIST = API_BASE_ADDRESS.concat(API_INTEGRALSHOP_PREFIX).concat("integralshoplistapi"); // 积分商品列表
        public static final String API_GET_INTEGRALSHOP_DETAIL = API_BASE_ADDRESS.concat(API_INTEGRALSHOP_PREFIX).concat("integralshopdetailapi"); // 积分商品详情
        public static final String API_GET_INTEGRALSHOP_HISTORY_LIST = API_BASE_ADDRESS.concat(API_INTEGRALSHOP_PREFIX).concat("integralshophistorylistapi"); // 积分历史申请列表
        public static final String API_INTEGRALSHOP_EXCHANGE = API_BASE_ADDRESS.concat(API_INTEGRALSHOP_PREFIX).concat("integralshopexchangeapi"); // 积分兑换
        public static final String API_GET_COMMENT_LIST = API_BASE_ADDRESS.concat(API_INTEGRALSHOP_PREFIX).concat("integralshopcommentapi"); // 评论列表
        public static final String API_PUBLISH_COMMENT = API_BASE_ADDRESS.concat(API_INTEGRALSHOP_PREFIX).concat("integralshopsendcommentapi"); // 发表评论
        public static final String API_TYPE = API_BASE_ADDRESS.concat(API_INTEGRALSHOP_PREFIX).concat("integralshoptypeapi"); // 积分商品分类
        public static final String API_CONFIRM_GET_GOODS = API_BASE_ADDRESS.concat(API_INTEGRALSHOP_PREFIX).concat("integralshopsendsureapi"); // 确认收货
    }


    /**
     * A single endpoint: A + S + "/app/houseinspection?METHOD=housestatusapi". The private prefix
     * is named API_HOME_PREFIX, as in checkinhome and home, but it holds this path.
     */
    public static class checkhouse {
        private static final String API_HOME_PREFIX = BASE_URL_SCHEMA.concat("/app/houseinspection?METHOD=");

        public static final String API_HOUSE_STATUS = API_BASE_ADDRESS.concat(API_HOME_PREFIX).concat("housestatusapi"); // 验房
    }

    /**
     * Endpoints under S + "/app/collection?METHOD=". The private prefix field name mixes cases as
     * API_PARKING_Collect; only its value reaches the URLs. For example, API_COLLECT_DELETE
     * resolves to A + S + "/app/collection?METHOD=delcollectionapi".
     */
    public static class collectParkingSpace {
        private static final String API_PARKING_Collect = BASE_URL_SCHEMA.concat("/app/collection?METHOD=");

        public static final String API_COLLECT_LIST = API_BASE_ADDRESS.concat(API_PARKING_Collect).concat("collectionlistapi"); // 收藏列表
        public static final String API_COLLECT_ADD = API_BASE_ADDRESS.concat(API_PARKING_Collect).concat("addcollectionapi"); // 收藏车位
        public static final String API_COLLECT_DELETE = API_BASE_ADDRESS.concat(API_PARKING_Collect).concat("delcollectionapi"); // 删除车位收藏

    }


    /**
     * Endpoints under S + "/app/parkingselect?METHOD=". API_CHECK_HOUSEID_SELECT sends
     * verifycheckparkingapi, and API_CHECK_SELECT sends checkparkingapi. The two method strings
     * differ only by the leading verify.
     */
    public static class parkingselect {
        private static final String API_PARKING_SELECT = BASE_URL_SCHEMA.concat("/app/parkingselect?METHOD=");

        public static final String API_CAN_SELECT = API_BASE_ADDRESS.concat(API_PARKING_SELECT).concat("canselectestatelistapi"); // 可选小区列表
        public static final String API_CHECK_SELECT = API_BASE_ADDRESS.concat(API_PARKING_SELECT).concat("checkparkingapi"); // 车位查询
        public static final String API_SHOW_SELECT = API_BASE_ADDRESS.concat(API_PARKING_SELECT).concat("checkresidueparkingapi"); // 展示剩余车位
        public static final String API_CHECK_REQUEST_SELECT = API_BASE_ADDRESS.concat(API_PARKING_SELECT).concat("parkingselectapi"); // 车位认领
        public static final String API_CHECK_HOUSEID_SELECT = API_BASE_ADDRESS.concat(API_PARKING_SELECT).concat("verifycheckparkingapi"); // 车位验证
        public static final String API_CHECK_PAY_SELECT = API_BASE_ADDRESS.concat(API_PARKING_SELECT).concat("parkingselectpayapi"); // 车位缴费接口
        public static final String API_GET_CONFIG = API_BASE_ADDRESS.concat(API_PARKING_SELECT).concat("getconfigapi"); // 查询社区配置接口
        public static final String API_UPLOAD_PIC = API_BASE_ADDRESS.concat(API_PARKING_SELECT).concat("uploadpicapi"); // 上传图片
        public static final String API_PARKING_INFO = API_BASE_ADDRESS.concat(API_PARKING_SELECT).concat("parkinginfoapi"); // 车位信息

    }


    /**
     * Endpoints under S + "/app/realestate?METHOD=". The methods newslistapi, newsdetailapi,
     * newsfeedbacklistapi and sendnewsfeedbackapi also appear in ownerRecommd. Because the paths
     * differ, the same method name yields two distinct URLs.
     */
    public static class realestate {
        private static final String API_REALE_STATE = BASE_URL_SCHEMA.concat("/app/realestate?METHOD=");

        public static final String API_REALESTATE_HOME_LIST = API_BASE_ADDRESS.concat(API_REALE_STATE).concat("realestatehomelistapi"); // 获取地产列表首页
        public static final String API_PROJECT_FELLOW = API_BASE_ADDRESS.concat(API_REALE_STATE).concat("projectfellowapi"); // 项目点赞
        public static final String API_REALESTATE_PROJECTDETA = API_BASE_ADDRESS.concat(API_REALE_STATE).concat("projectdetailapi"); // 项目详情
        public static final String API_REALESTATE_PRJECTFEED = API_BASE_ADDRESS.concat(API_REALE_STATE).concat("projectfeedbacklistapi"); // 获取项目评论
        public static final String API_REALESTATE_SEND_PROJECTFEEDBACK = API_BASE_ADDRESS.concat(API_REALE_STATE).concat("sendprojectfeedbackapi"); // 发表项目评论
        public static final String API_REALESTATE_NEWSDETAI = API_BASE_ADDRESS.concat(API_REALE_STATE).concat("newsdetailapi"); // 资讯详情
        public static final String API_REALESTATE_NEWSFEEDBACK_LIST = API_BASE_ADDRESS.concat(API_REALE_STATE).concat("newsfeedbacklistapi"); // 获取资讯评论
        public static final String API_REALESTATE_SENDNEWSFEEDBACK = API_BASE_ADDRESS.concat(API_REALE_STATE).concat("sendnewsfeedbackapi"); // 发表资讯评论
        public static final String API_REALESTATE_NEWSLIST = API_BASE_ADDRESS.concat(API_REALE_STATE).concat("newslistapi"); // 获取资讯列表

    }

    /**
     * Endpoints under S + "/app/checkin?METHOD=". API_UPLOAD_PHOTO_DATA sends saveattachapi, and
     * API_ATTACH_LIST sends getattachlistapi. For example, the former resolves to A + S +
     * "/app/checkin?METHOD=saveattachapi".
     */
    public static class checkinhome {
        private static final String API_HOME_PREFIX = BASE_URL_SCHEMA.concat("/app/checkin?METHOD=");

        public static final String API_CHECK_IN_HOME = API_BASE_ADDRESS.concat(API_HOME_PREFIX).concat("checkinhomeapi"); // /前置数据查询
        public static final String API_INFORMATION_REG = API_BASE_ADDRESS.concat(API_HOME_PREFIX).concat("informationregapi"); //  房屋登记
        public static final String API_REQUEST_DATA = API_BASE_ADDRESS.concat(API_HOME_PREFIX).concat("savecommunicationapi"); // 保存沟通信息
        public static final String API_UPLOAD_PHOTO_DATA = API_BASE_ADDRESS.concat(API_HOME_PREFIX).concat("saveattachapi"); // 上传图片
        public static final String API_ATTACH_LIST = API_BASE_ADDRESS.concat(API_HOME_PREFIX).concat("getattachlistapi"); // 获取需要上传资料
    }


    /**
     * Endpoints under S + "/app/recommend?METHOD=". These are server calls; the W-based
     * SHARE_RECOMMEND_URL near the top is a separate web page on another host setting.
     * API_SHOP_RECOMMD_PRAISE sends recommendapi.
     */
    public static class GoodsRecommend {
        private static final String API_SHOP_RECOMMD = BASE_URL_SCHEMA.concat("/app/recommend?METHOD=");

        public static final String API_SHOP_RECOMMD_HOME_LIST = API_BASE_ADDRESS.concat(API_SHOP_RECOMMD).concat("homeapi"); // /首页
        public static final String API_SHOP_RECOMMD_BUSINESS_LIST = API_BASE_ADDRESS.concat(API_SHOP_RECOMMD).concat("businesslistapi"); // 商家列表信息
        public static final String API_SHOP_RECOMMD_DETAIL = API_BASE_ADDRESS.concat(API_SHOP_RECOMMD).concat("detailapi"); // 推荐详情
        public static final String API_SHOP_RECOMMD_COMMENT_LIST = API_BASE_ADDRESS.concat(API_SHOP_RECOMMD).concat("evaluatelistapi"); // 评论列表
        public static final String API_SHOP_RECOMMD_SEND_COMMENT = API_BASE_ADDRESS.concat(API_SHOP_RECOMMD).concat("sendevaluateapi"); // 发表评论
        public static final String API_SHOP_RECOMMD_PRAISE = API_BASE_ADDRESS.concat(API_SHOP_RECOMMD).concat("recommendapi"); // 推荐和取消
    }

    /**
     * The path segment ownerRecommend keeps its capital R in every URL here. For example,
     * API_OWNERRECOMMD_DETAIL resolves to A + S + "/app/ownerRecommend?METHOD=newsdetailapi".
     */
    public static class ownerRecommd {
        private static final String API_OWNER_RECOMMD = BASE_URL_SCHEMA.concat("/app/ownerRecommend?METHOD=");

        public static final String API_OWNER_RECOMMD_HOME_LIST = API_BASE_ADDRESS.concat(API_OWNER_RECOMMD).concat("ownerRecommendhomelistapi"); // /首页
        public static final String API_OWNERRECOMMD_PROJECTDETA = API_BASE_ADDRESS.concat(API_OWNER_RECOMMD).concat("recommenddetailapi"); // 项目详情
        public static final String API_OWNERRECOMMD_NEWSLIST = API_BASE_ADDRESS.concat(API_OWNER_RECOMMD).concat("newslistapi"); // 获取资讯列表
        public static final String API_OWNERRECOMMD_DETAIL = API_BASE_ADDRESS.concat(API_OWNER_RECOMMD).concat("newsdetailapi"); // 资讯详情
        public static final String API_MOREOWNER_LIST = API_BASE_ADDRESS.concat(API_OWNER_RECOMMD).concat("ownerlistapi"); // 获取业主推荐列表
        public static final String API_OWNENESRFEEDBACK_PRJECTFEED = API_BASE_ADDRESS.concat(API_OWNER_RECOMMD).concat("newsfeedbacklistapi"); // 获取资讯评论
        public static final String API_OWNERFEEDBACK_PRJECTFEED = API_BASE_ADDRESS.concat(API_OWNER_RECOMMD).concat("recommendfeedbacklistapi"); //  获取项目评论
        public static final String API_OWNERRECOMMD_SEND_PROJECTFEEDBACK = API_BASE_ADDRESS.concat(API_OWNER_RECOMMD).concat("sendrecommendfeedbackapi"); // 发表项目评论
        public static final String API_OWNERRECOMMD_SENDNEWSFEEDBACK = API_BASE_ADDRESS.concat(API_OWNER_RECOMMD).concat("sendnewsfeedbackapi"); // 发表资讯评论
    }


    /**
     * Endpoints under S + "/app/resalemarket?METHOD=". The methods mypublishlistapi and
     * myattentionlistapi also exist in rental under /app/rentalcenter, so the class qualifier
     * picks the market. For example, API_LIEIDLE_CENTER_REPUBLISH resolves to A + S +
     * "/app/resalemarket?METHOD=republishgoodsapi".
     */
    public static class lieidle {
        private static final String API_LIEIDLE_CENTER = BASE_URL_SCHEMA.concat("/app/resalemarket?METHOD=");

        public static final String API_LIEIDLE_CENTER_HOME = API_BASE_ADDRESS.concat(API_LIEIDLE_CENTER).concat("homeinfolistapi"); // /获取首页的信息
        public static final String API_LIEIDLE_CENTER_GOODS_LIST = API_BASE_ADDRESS.concat(API_LIEIDLE_CENTER).concat("resalegoodslistapi"); // 获取闲置物品列表
        public static final String API_LIEIDLE_CENTER_GOODS_DETAIL = API_BASE_ADDRESS.concat(API_LIEIDLE_CENTER).concat("resalegoodsdetailapi"); // 获取二手商品详情
        public static final String API_LIEIDLE_CENTER_GOODS_COMMENT_LIST = API_BASE_ADDRESS.concat(API_LIEIDLE_CENTER).concat("resalegoodscommentlistapi"); // 获取商品评论列表
        public static final String API_LIEIDLE_CENTER_OFFREASON_LIST = API_BASE_ADDRESS.concat(API_LIEIDLE_CENTER).concat("offreasonlistapi"); //获取下架原因列表
        public static final String API_LIEIDLE_CENTER_PARAMS_LIST = API_BASE_ADDRESS.concat(API_LIEIDLE_CENTER).concat("paramslistapi"); //全局配置参数
        public static final String API_LIEIDLE_CENTER_OFFREASALE_LIST = API_BASE_ADDRESS.concat(API_LIEIDLE_CENTER).concat("offresalegoodsapi"); //下架物品
        public static final String API_LIEIDLE_CENTER_MYPUBLISH_LIST = API_BASE_ADDRESS.concat(API_LIEIDLE_CENTER).concat("mypublishlistapi"); //我的发布
        public static final String API_LIEIDLE_CENTER_MYATTENT_LIST = API_BASE_ADDRESS.concat(API_LIEIDLE_CENTER).concat("myattentionlistapi"); // 获取我的关注
        public static final String API_LIEIDLE_CENTER_ATTEN_DUSED = API_BASE_ADDRESS.concat(API_LIEIDLE_CENTER).concat("attendusedgoodapi"); // 关注闲置物品
        public static final String API_LIEIDLE_CENTER_COMMENT = API_BASE_ADDRESS.concat(API_LIEIDLE_CENTER).concat("commentgoodsapi"); // 闲置物品发表评论
        public static final String API_LIEIDLE_CENTER_PUBLISH_HUSED = API_BASE_ADDRESS.concat(API_LIEIDLE_CENTER).concat("publishusedgoodsapi"); // 闲置发表
        public static final String API_LIEIDLE_CENTER_INITUPDATE = API_BASE_ADDRESS.concat(API_LIEIDLE_CENTER).concat("initupdategoodsapi"); // 获取修改信息
        public static final String API_LIEIDLE_CENTER_DELETE = API_BASE_ADDRESS.concat(API_LIEIDLE_CENTER).concat("deletedmypublishapi"); // 删除闲置
        public static final String API_LIEIDLE_CENTER_REPUBLISH = API_BASE_ADDRESS.concat(API_LIEIDLE_CENTER).concat("republishgoodsapi"); // 重新上架
        public static final String API_LIEIDLE_CENTER_BY_SUBMIT = API_BASE_ADDRESS.concat(API_LIEIDLE_CENTER).concat("paramslistbysubmitapi"); // 获取发布页面参数

    }


    /**
     * Endpoints under S + "/app/rentalcenter?METHOD=". Method strings such as rentalinfopublihapi
     * and myattentionconutapi are appended exactly as written. API_RENTAL_CENTER_INFODETAIL sends
     * rentalinfodetaillistapi.
     */
    public static class rental {
        private static final String API_RENTAL_CENTER = BASE_URL_SCHEMA.concat("/app/rentalcenter?METHOD=");

        public static final String API_RENTAL_CENTER_HOME = API_BASE_ADDRESS.concat(API_RENTAL_CENTER).concat("rentalcenterhomeapi"); // 获取出租首页信息
        public static final String API_RENTAL_CENTER_LIST = API_BASE_ADDRESS.concat(API_RENTAL_CENTER).concat("rentalinfolistapi"); // 获取出租信息列表
        public static final String API_CONTACT_ME = API_BASE_ADDRESS.concat(API_RENTAL_CENTER).concat("contactmeapi"); //联系我
        public static final String API_CONTACT_ME_LIST = API_BASE_ADDRESS.concat(API_RENTAL_CENTER).concat("contactmelistapi"); // 获取我收到的联系
        public static final String API_RENTAL_CENTER_COMMUNITY = API_BASE_ADDRESS.concat(API_RENTAL_CENTER).concat("communitylistapi"); // 获取出租小区列表
        public static final String API_RENTAL_CENTER_PATTERN = API_BASE_ADDRESS.concat(API_RENTAL_CENTER).concat("patternlistapi"); // 获取出租户型列表
        public static final String API_RENTAL_CENTER_INFODETAIL = API_BASE_ADDRESS.concat(API_RENTAL_CENTER).concat("rentalinfodetaillistapi"); // 获取出租信息详情
        public static final String API_RENTAL_CENTER_INFOPUBLIH = API_BASE_ADDRESS.concat(API_RENTAL_CENTER).concat("rentalinfopublihapi"); //发布租房信息
        public static final String API_RENTAL_CENTER_ATTEND = API_BASE_ADDRESS.concat(API_RENTAL_CENTER).concat("attendrentalinfoapi"); // 关注租房信息
        public static final String API_RENTAL_CENTER_MYPUBLISH = API_BASE_ADDRESS.concat(API_RENTAL_CENTER).concat("mypublishlistapi"); // 获取我的发布
        public static final String API_RENTAL_CENTER_MYPUBLISH_DELETE = API_BASE_ADDRESS.concat(API_RENTAL_CENTER).concat("deletemypublishapi"); // 删除我的发布
        public static final String API_RENTAL_CENTER_MYPUBLISH_DETAIL = API_BASE_ADDRESS.concat(API_RENTAL_CENTER).concat("mypublishdetailapi"); //我的发布详情
        public static final String API_RENTAL_CENTER_MYATTENTION = API_BASE_ADDRESS.concat(API_RENTAL_CENTER).concat("myattentionlistapi"); // 获取关注信息列表
        public static final String API_RENTAL_CENTER_MYATTENTIONCOUNT = API_BASE_ADDRESS.concat(API_RENTAL_CENTER).concat("myattentionconutapi"); // 获取关注信息量
        public static final String API_RENTAL_CENTER_CARLIST = API_BASE_ADDRESS.concat(API_RENTAL_CENTER).concat("carlistapi"); // 获取车型信息
        public static final String API_RENTAL_CENTER_HOUSECODE = API_BASE_ADDRESS.concat(API_RENTAL_CENTER).concat("housecodelistapi"); // 获取出租房号
        public static final String API_RENTAL_CENTER_WAYLIST = API_BASE_ADDRESS.concat(API_RENTAL_CENTER).concat("rentalwaylistapi"); //获取出租方式
        public static final String API_RENTAL_CENTER_PATTERN_BY_SUBMIT = API_BASE_ADDRESS.concat(API_RENTAL_CENTER).concat("patternlistbysubmitapi"); //获取出租信息提交页面的户型信息

    }


    /**
     * Endpoints under S + "/app/serviceevaluation?METHOD=". API_ASSESS_SERVICE_PAY_SELECT sends
     * payresultapi; housekeep.API_GET_HOUSE_PAY_RESULT sends the same method name under
     * /app/household, so the two URLs differ only by path.
     */
    public static class assess {
        private static final String API_ASSESS_SERVICE = BASE_URL_SCHEMA.concat("/app/serviceevaluation?METHOD=");

        public static final String API_ASSESS_SERVICE_LIST = API_BASE_ADDRESS.concat(API_ASSESS_SERVICE).concat("usercommunityapi"); // 社区列表
        public static final String API_ASSESS_SERVICE_USERS = API_BASE_ADDRESS.concat(API_ASSESS_SERVICE).concat("stafflistapi"); // 员工列表
        public static final String API_ASSESS_SERVICE_COMMUNITY = API_BASE_ADDRESS.concat(API_ASSESS_SERVICE).concat("communityevaluationapi"); // 小区评价
        public static final String API_ASSESS_SERVICE_STAFFEVA = API_BASE_ADDRESS.concat(API_ASSESS_SERVICE).concat("staffevaluationapi"); // 员工评价
        public static final String API_ASSESS_SERVICE_PAY = API_BASE_ADDRESS.concat(API_ASSESS_SERVICE).concat("bountypayapi"); // 赏金支付

        public static final String API_ASSESS_SERVICE_PAY_SELECT = API_BASE_ADDRESS.concat(API_ASSESS_SERVICE).concat("payresultapi");// 赏金支付结果查询
        public static final String API_ASSESS_SERVICE_HISTORY = API_BASE_ADDRESS.concat(API_ASSESS_SERVICE).concat("staffevaluationhistoryapi"); // 员工评价历史纪录
        public static final String API_ASSESS_SERVICE_COMMUNITY_HISTORY = API_BASE_ADDRESS.concat(API_ASSESS_SERVICE).concat("communityevaluationhistoryapi"); //社区评价历史纪录
    }


    public static class invoice {
        private static final String API_ELECTRON_INVOICE = BASE_URL_SCHEMA.concat("/app/electronicInvoice?METHOD=");

        public static final String API_ELECTRON_INVOICE_IMAGER = API_BASE_ADDRESS.concat(API_ELECTRON_INVOICE).concat("invoiceimgapi"); // 获取电子发票影像
        public static final String API_ELECTRON_INVOICE_EMAIL = API_BASE_ADDRESS.concat(API_ELECTRON_INVOICE).concat("sendemailinvoiceapi"); // 发送电子发票邮箱
        public static final String API_ELECTRON_PROPERTY_INVOICE_IMAGER = API_BASE_ADDRESS.concat(API_ELECTRON_INVOICE).concat("propertyinvoiceimgapi"); // 获取物业电子发票影像
        public static final String API_ELECTRON_PROPERTY_INVOICE_EMAIL = API_BASE_ADDRESS.concat(API_ELECTRON_INVOICE).concat("sendpropertyemailinvoiceapi"); // 发送物业电子发票邮箱

    }

    /**
     * Endpoints under S + "/app/butler?METHOD=". API_GET_BUTLER_LIST sends butlerlistapi2, and
     * API_GET_BUTLER_LIST_NEW sends guidelistapi. API_PUBLISH_ADVISORY and API_GET_ADVISORY_DETAIL
     * reuse the circle group's method names, circlepublishapi and circledetailapi, but under this
     * path.
     */
    public static class butler {
        private static final String API_BUTLER_PREFIX = BASE_URL_SCHEMA.concat("/app/butler?METHOD=");

        public static final String API_GET_BUTLER_LIST = API_BASE_ADDRESS.concat(API_BUTLER_PREFIX).concat("butlerlistapi2"); // 获取管家列表
        public static final String API_GET_BUTLER_LIST_NEW = API_BASE_ADDRESS.concat(API_BUTLER_PREFIX).concat("guidelistapi"); // 获取管家列表(新)
        public static final String API_GET_BUTLER_DETAIL = API_BASE_ADDRESS.concat(API_BUTLER_PREFIX).concat("butlerdetailapi"); // 获取详情列表
        public static final String API_GET_COMMENT_LIST = API_BASE_ADDRESS.concat(API_BUTLER_PREFIX).concat("butlercommentapi"); // 获取评论列表
        public static final String API_PUBLISH_COMMENT = API_BASE_ADDRESS.concat(API_BUTLER_PREFIX).concat("butlersendcommentapi"); // 发表评论
        public static final String API_REPLY_COMMENT = API_BASE_ADDRESS.concat(API_BUTLER_PREFIX).concat("butlersendreplyapi"); // 回复评论
        public static final String API_GET_BUTLER_ADVISORY_LIST = API_BASE_ADDRESS.concat(API_BUTLER_PREFIX).concat("bcirclelistapi"); // 获取管家咨询列表
        public static final String API_PUBLISH_ADVISORY = API_BASE_ADDRESS.concat(API_BUTLER_PREFIX).concat("circlepublishapi"); // 发布咨询
        public static final String API_GET_ADVISORY_DETAIL = API_BASE_ADDRESS.concat(API_BUTLER_PREFIX).concat("circledetailapi"); // 获取咨询详情

    }

    /**
     * Endpoints under S + "/app/property?METHOD=". API_LIVE_PAY_PARAM_LIST2 sends getpayparamapi2,
     * the same method as repair.API_LIVE_PAY_PARAM_LIST1, yet under this path.
     * API_GET_PROPERTY_PAY_API sends propertypayapi2.
     */
    public static class property {
        private static final String API_PROPERTY_PREFIX = BASE_URL_SCHEMA.concat("/app/property?METHOD=");

        public static final String API_LIVE_PAY_PARAM_LIST2 = API_BASE_ADDRESS.concat(API_PROPERTY_PREFIX).concat("getpayparamapi2");
        public static final String API_GET_PROPERTY_LIST = API_BASE_ADDRESS.concat(API_PROPERTY_PREFIX).concat("propertytotallistapi"); // 获取全部物业费列表
        public static final String API_PROPERTY_CAR_REPORT_LIST = API_BASE_ADDRESS.concat(API_PROPERTY_PREFIX).concat("propertycarportlistapi"); // 获取物业车位费
        /**
         * API_GET_PROPERTY_PAY_LIST below sends the same propertypaylistapi, so both fields hold
         * equal URLs. Changing the string in one leaves the other on the old method.
         */
        public static final String API_GET_PROPERTY_ARREARAGE_PAY_LIST = API_BASE_ADDRESS.concat(API_PROPERTY_PREFIX).concat("propertypaylistapi"); // 获取欠费列表
        public static final String API_GET_PROPERTY_ARREARAGE_PREPAY_LIST = API_BASE_ADDRESS.concat(API_PROPERTY_PREFIX).concat("prepaylistapi");  // 获取物业预存列表

        /**
         * API_QUERY_PROPERTY_PAY_RESULT below also sends propertypayresultapi, so the two fields
         * hold equal URLs. They must be edited together to stay equal.
         */
        public static final String API_GET_PROPERTY_ARREARAGE_PREPAY_RESULT = API_BASE_ADDRESS.concat(API_PROPERTY_PREFIX).concat("propertypayresultapi");
        public static final String API_GET_PROPERTY_PAY_LIST = API_BASE_ADDRESS.concat(API_PROPERTY_PREFIX).concat("propertypaylistapi"); // 获取物业费欠费列表
        public static final String API_GET_PROPERTY_PAY_API = API_BASE_ADDRESS.concat(API_PROPERTY_PREFIX).concat("propertypayapi2"); // 物业欠费支付
        public static final String API_PROPERTY_PAY_BUILD = API_BASE_ADDRESS.concat(API_PROPERTY_PREFIX).concat("propertypaybuildapi"); // 支付
        public static final String API_PROPERTY_PAYMENT = API_BASE_ADDRESS.concat(API_PROPERTY_PREFIX).concat("propertypaymentapi"); // 查询子账户
        public static final String API_QUERY_PROPERTY_PAY_RESULT = API_BASE_ADDRESS.concat(API_PROPERTY_PREFIX).concat("propertypayresultapi"); // 查询物业费支付结果
        public static final String API_GET_PROPERTY_PAY_INTEGRAL_LIST = API_BASE_ADDRESS.concat(API_PROPERTY_PREFIX).concat("propertypayintegrallistapi"); // 物业积分列表
        public static final String API_GET_PROPERTY_PAY_HISTORY_LIST = API_BASE_ADDRESS.concat(API_PROPERTY_PREFIX).concat("propertypayhistoryapi"); // 物业缴费历史列表

    }

    /**
     * Endpoints under S + "/app/convenience?METHOD=". The goaround class uses the same prefix
     * text, so its endpoint lies under this path too. The takeaway methods are sent as
     * takwawayshoplistapi and takwawayshopprodlistapi, exactly as written.
     */
    public static class convenience {
        private static final String API_CONVENIENCE_PREFIX = BASE_URL_SCHEMA.concat("/app/convenience?METHOD=");

        public static final String API_GET_CONVENIENCE_LIST = API_BASE_ADDRESS.concat(API_CONVENIENCE_PREFIX).concat("conveniencelistapi"); // 获取便民服务列表
        public static final String API_GET_CONVENIENCE_DETAIL = API_BASE_ADDRESS.concat(API_CONVENIENCE_PREFIX).concat("conveniencedetailapi"); // 获取详情列表
        public static final String API_GET_COMMENT_LIST = API_BASE_ADDRESS.concat(API_CONVENIENCE_PREFIX).concat("conveniencecommentapi"); // 获取评论列表
        public static final String API_PUBLISH_COMMENT = API_BASE_ADDRESS.concat(API_CONVENIENCE_PREFIX).concat("conveniencesendcommentapi"); // 发表评论
        public static final String API_REPLY_COMMENT = API_BASE_ADDRESS.concat(API_CONVENIENCE_PREFIX).concat("conveniencesendreplyapi"); // 回复评论
        public static final String API_GET_TYPE_COMMENT = API_BASE_ADDRESS.concat(API_CONVENIENCE_PREFIX).concat("conveniencetypeapi"); // 便民服务分类
        public static final String API_GET_SLIDER_COMMENT = API_BASE_ADDRESS.concat(API_CONVENIENCE_PREFIX).concat("convenienceadapi"); // 首页轮播图
        public static final String API_GET_CONVENIENCE_AD_LIST = API_BASE_ADDRESS.concat(API_CONVENIENCE_PREFIX).concat("convenienceadlistapi"); // 获取广告
        public static final String API_GET_CONVENIENCE_AD_DETAIL = API_BASE_ADDRESS.concat(API_CONVENIENCE_PREFIX).concat("convenienceaddetailapi"); // 广告列表详情
        public static final String API_GET_BUSINESS_AREA_DETAIL = API_BASE_ADDRESS.concat(API_CONVENIENCE_PREFIX).concat("businessareadetailapi"); // 服务详情
        public static final String API_GET_BUSINESS_AREA_COMMENT_LIST = API_BASE_ADDRESS.concat(API_CONVENIENCE_PREFIX).concat("businessareaevaluatelistapi"); // 服务详情评论列表
        public static final String API_GET_BUSINESS_AREA_SEND_COMMENT = API_BASE_ADDRESS.concat(API_CONVENIENCE_PREFIX).concat("businessareasendevaluateapi"); // 去评论
        public static final String API_GET_TAKEAWAY_SHOP_LIST = API_BASE_ADDRESS.concat(API_CONVENIENCE_PREFIX).concat("takwawayshoplistapi"); // 外卖商家列表
        public static final String API_GET_COUPON_SHOP_LIST = API_BASE_ADDRESS.concat(API_CONVENIENCE_PREFIX).concat("couponshoplistapi"); // 优惠券商家列表
        public static final String API_GET_TAKEAWAY_SHOP_PROD_LIST = API_BASE_ADDRESS.concat(API_CONVENIENCE_PREFIX).concat("takwawayshopprodlistapi"); // 外卖商品列表
    }

    /**
     * Endpoints under S + "/app/complaint?METHOD=". API_COMPLAINT_NUM sends getcommentcountapi;
     * repair.API_GET_REPAIR_NUM sends the same method under /app/repair.
     */
    public static class complaint {
        private static final String API_COMPLAINT_PREFIX = BASE_URL_SCHEMA.concat("/app/complaint?METHOD=");

        public static final String API_ADD_COMPLAINT = API_BASE_ADDRESS.concat(API_COMPLAINT_PREFIX).concat("complaintsaddapi"); // 添加投诉
        public static final String API_DETIALE_COMPLAINT = API_BASE_ADDRESS.concat(API_COMPLAINT_PREFIX).concat("complaintsdetailapi"); // 获取投诉详情
        public static final String API_COMPLAINT_NUM = API_BASE_ADDRESS.concat(API_COMPLAINT_PREFIX).concat("getcommentcountapi"); // 获取评论数量
        public static final String API_LIST_COMPLAINT = API_BASE_ADDRESS.concat(API_COMPLAINT_PREFIX).concat("complaintslistapi"); // 获取投诉列表
        public static final String API_SEND_COM_COMPLAINT = API_BASE_ADDRESS.concat(API_COMPLAINT_PREFIX).concat("complaintssendcommentapi"); // 添加评论

    }

    /**
     * Endpoints under S + "/app/repair?METHOD=". API_GET_URL is a server call sending
     * getrepairprotocolapi, separate from the W-based REPAIR_PROTOCOL_URL page near the top.
     * API_PAY_REPAIR sends repairpayapi2.
     */
    public static class repair {
        private static final String API_REPAIR_PREFIX = BASE_URL_SCHEMA.concat("/app/repair?METHOD=");

        public static final String API_GET_URL = API_BASE_ADDRESS.concat(API_REPAIR_PREFIX).concat("getrepairprotocolapi"); // /报修协议
        public static final String API_GET_REPAIR_LIST = API_BASE_ADDRESS.concat(API_REPAIR_PREFIX).concat("repairlistapi"); // 获取报修列表
        public static final String API_GET_REPAIR_DETAIL = API_BASE_ADDRESS.concat(API_REPAIR_PREFIX).concat("repairdetailapi"); // 获取详情列表
        public static final String API_GET_REPAIR_NUM = API_BASE_ADDRESS.concat(API_REPAIR_PREFIX).concat("getcommentcountapi"); // 获取评论数量
        public static final String API_PUBLISH_COMMENT = API_BASE_ADDRESS.concat(API_REPAIR_PREFIX).concat("repairsendcommentapi"); // 发表评论
        public static final String API_ADD_REPAIR = API_BASE_ADDRESS.concat(API_REPAIR_PREFIX).concat("repairaddapi"); // 添加报修
        public static final String API_PAY_REPAIR = API_BASE_ADDRESS.concat(API_REPAIR_PREFIX).concat("repairpayapi2"); // 报修支付
        public static final String API_PAY_FOR_RES = API_BASE_ADDRESS.concat(API_REPAIR_PREFIX).concat("repairpayresultapi"); // 支付状态
        public static final String API_LIVE_PAY_PARAM_LIST1 = API_BASE_ADDRESS.concat(API_REPAIR_PREFIX).concat("getpayparamapi2");
        public static final String API_REPAIRROOM_LOCATION = API_BASE_ADDRESS.concat(API_REPAIR_PREFIX).concat("repairroomlocationapi"); // 获取位置信息

    }

    /**
     * Endpoints under S + "/app/notice?METHOD=". For example, API_REPLY_COMMENT resolves to A + S
     * + "/app/notice?METHOD=noticesendreplyapi". The W-based SHARED_NOTICE_URL near the top is the
     * matching share page.
     */
    public static class notice {
        private static final String API_NOTICE_PREFIX = BASE_URL_SCHEMA.concat("/app/notice?METHOD=");

        public static final String API_GET_NOTICE_LIST = API_BASE_ADDRESS.concat(API_NOTICE_PREFIX).concat("noticelistapi"); // 获取物业通知列表
        public static final String API_GET_NOTICE_DETAIL_BY_ID = API_BASE_ADDRESS.concat(API_NOTICE_PREFIX).concat("noticedetailapi"); // 获取公告详情
        public static final String API_GET_NOTICE_COMMENT_LIST = API_BASE_ADDRESS.concat(API_NOTICE_PREFIX).concat("noticecommentapi"); // 公告获取评论列表
        public static final String API_PUBLISH_COMMENT = API_BASE_ADDRESS.concat(API_NOTICE_PREFIX).concat("noticesendcommentapi"); // 公告发表评论
        public static final String API_REPLY_COMMENT = API_BASE_ADDRESS.concat(API_NOTICE_PREFIX).concat("noticesendreplyapi"); // 公告回复评论

    }

    /**
     * Endpoints under S + "/app/mine?METHOD=". Both house-code constants are kept: one sends
     * estatenotownervalidapi and the other newestatenotownervalidapi. API_WALLET_CODE_BOUND sends
     * accountrechargeapi, which is separate from wechatalipayrechargeapi.
     */
    public static class mine {
        private static final String API_MINE_PREFIX = BASE_URL_SCHEMA.concat("/app/mine?METHOD=");

        public static final String API_ADVE_TISEMENT_API = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("advertisementapi"); // 获取广告
        /**
         * API_GET_USER_INFO below sends the same minehomepageapi, so both constants hold equal
         * URLs. Code using either one reaches the same request.
         */
        public static final String API_GET_NEW_MESSAGE = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("minehomepageapi"); //获取新消息
        public static final String API_GET_USER_INFO = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("minehomepageapi"); //获取用户信息
        public static final String API_MODIFY_USER_INFO = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("minemodifyapi"); //修改个人信息
        public static final String API_MODIFY_PHONE = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("minephonemodifyapi"); //修改手机号码
        public static final String API_COMMUNITY_RELIEVE_BOUND = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("communityrelieveboundapi"); //解绑小区
        public static final String API_COMMUNITY_BOUND_LIST = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("communityboundlistapi"); //小区列表
        public static final String API_COMMUNITY_CODE_BOUND = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("communitycodeboundapi"); //小区码绑定
        public static final String API_WALLET_CODE_BOUND = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("accountrechargeapi"); //账户充值
        public static final String API_WECHATALI_PAT_RECHARGE = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("wechatalipayrechargeapi");  //钱包充值
        public static final String API_COMMUNITY_CER_BOUND = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("communitycerboundapi"); //业主证验证
        public static final String API_GET_MINE_CIRCLE_LIST = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("minecircleapi"); //获取我的圈子列表
        public static final String API_DELETE_MINE_CIRCLE = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("minecircledeleteapi"); //删除我的圈子
        public static final String API_DELETE_MINE_COMMENT = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("minecommentdeleteapi"); //删除我的评论
        public static final String API_GET_MINE_COMMENT_LIST = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("minecommentapi"); //获取我的评论列表
        public static final String API_GET_MINE_BILL_LIST = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("minebillapi"); //获取我的账单列表
        public static final String API_GET_MINE_LOTTERY_LIST = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("minelotterylistapi"); //获取我的抽奖列表接口
        public static final String API_GET_MINE_ATTENTION_LIST = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("mineattentionlistapi"); //获取我的关注列表
        public static final String API_CANCEL_ATTENTION = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("mineattentionapi"); // 取消关注
        public static final String API_GET_MINE_INTEGRAL_LIST = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("mineintegrallistapi"); // 积分列表
        public static final String API_GET_MINE_DISCOUNT_LIST = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("deductdetaillistapi"); // 获取抵扣明细列表接口
        public static final String API_GET_MINE_WALLET_LIST = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("walletdetaillistapi"); // 钱包列表
        public static final String API_GET_MINE_HOUSE_CODE = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("estatenotownervalidapi"); // 登记房号
        public static final String API_GET_MINE_HOUSE_CODE_NEW = API_BASE_ADDRESS.concat(API_MINE_PREFIX).concat("newestatenotownervalidapi"); //  登记房号


    }

    /**
     * Endpoints under S + "/app/message?METHOD=". For example, API_CLEAR_UNREAD_MESSAGE resolves
     * to A + S + "/app/message?METHOD=messagecleannumapi".
     */
    public static class message {
        private static final String API_MESSAGE_PREFIX = BASE_URL_SCHEMA.concat("/app/message?METHOD=");

        public static final String API_GET_MESSAGE_COUNT = API_BASE_ADDRESS.concat(API_MESSAGE_PREFIX).concat("messagetypenumapi"); // 获取每个消息的数量
        public static final String API_GET_MESSAGE_TYPE = API_BASE_ADDRESS.concat(API_MESSAGE_PREFIX).concat("messagetypelistapi"); // 获取用户的具体消息
        public static final String API_CLEAR_UNREAD_MESSAGE = API_BASE_ADDRESS.concat(API_MESSAGE_PREFIX).concat("messagecleannumapi"); //进入该分类 清除未读消息

    }

    /**
     * Endpoints under S + "/app/household?METHOD=". Some method names mix cases, such as
     * householdPendingOrderDetailApi, householdRepaymentApi and householdpayOfMultipleVoucherapi,
     * and are appended unchanged. API_GET_MINE_COUPONS sends minevoucherlistapi under this path,
     * not under /app/mine.
     */
    public static class housekeep {
        private static final String API_HOUSE_PREFIX = BASE_URL_SCHEMA.concat("/app/household?METHOD=");

        public static final String API_GET_HOUSE_PAY_RESULT = API_BASE_ADDRESS.concat(API_HOUSE_PREFIX).concat("payresultapi"); // /上门服务支付状态查询
        public static final String API_HOUSE_KEEPING = API_BASE_ADDRESS.concat(API_HOUSE_PREFIX).concat("householdserviceindexapi"); // /上门服务首页
        public static final String API_HOUSE_KEEPING_DETAIL_LIST = API_BASE_ADDRESS.concat(API_HOUSE_PREFIX).concat("householdserviceitemdetailapi");  // 服务项目详情
        public static final String API_HOUSE_KEEPING_COMMENT_LIST = API_BASE_ADDRESS.concat(API_HOUSE_PREFIX).concat("householdcommentapi");  // 家政评论
        public static final String API_HOUSE_KEEPING_ORDER = API_BASE_ADDRESS.concat(API_HOUSE_PREFIX).concat("householdconfigapi");  // 家政预约配置接口
        public static final String API_HOUSE_SERVICE_LIST = API_BASE_ADDRESS.concat(API_HOUSE_PREFIX).concat("householdordercurrentapi");  // 家政服务列表
        public static final String API_HOUSE_SERVICE_HISTORY_LIST = API_BASE_ADDRESS.concat(API_HOUSE_PREFIX).concat("householdorderhisapi");  // 家政服务历史申请列表
        public static final String API_HOUSE_HOLD_ORDER = API_BASE_ADDRESS.concat(API_HOUSE_PREFIX).concat("householdorderapi");  // 上门服务预约
        public static final String API_HOUSE_PAY_DATA = API_BASE_ADDRESS.concat(API_HOUSE_PREFIX).concat("householdpayparamapi");  // 家政服务支付参数
        public static final String API_HOUSE_PAY_TO_SERVICE = API_BASE_ADDRESS.concat(API_HOUSE_PREFIX).concat("householdpayapi");  // 上门服务付款
        public static final String API_HOUSE_PAY_MULTIPLE_SERVICE = API_BASE_ADDRESS.concat(API_HOUSE_PREFIX).concat("householdpayOfMultipleVoucherapi");  // 上门服务多卡券支付
        public static final String API_HOUSE_PAY_TO_SERVICE_DETAIL = API_BASE_ADDRESS.concat(API_HOUSE_PREFIX).concat("householdorderdetailapi");  // 家政服务详情
        public static final String API_HOUSE_PAY_TO_ORDER_DETAIL = API_BASE_ADDRESS.concat(API_HOUSE_PREFIX).concat("householdPendingOrderDetailApi");  // 待付款服务订单详情
        public static final String API_HOUSE_PAYMENT_RE = API_BASE_ADDRESS.concat(API_HOUSE_PREFIX).concat("householdRepaymentApi");  // 上门服务补款
        public static final String API_HOUSE_PAY_POST_TO_SERVICE = API_BASE_ADDRESS.concat(API_HOUSE_PREFIX).concat("householdcommentsendapi");  // 家政服务评价
        public static final String API_HOUSE_SERVICE_CANCEL = API_BASE_ADDRESS.concat(API_HOUSE_PREFIX).concat("householdordercancelapi");  // 取消服务
        public static final String API_HOUSE_HOLD_ITEM_LIST = API_BASE_ADDRESS.concat(API_HOUSE_PREFIX).concat("householditemlistapi");  // 家政服务项目列表
        public static final String API_HOUSE_HOLD_ITEM_SHOP_LIST = API_BASE_ADDRESS.concat(API_HOUSE_PREFIX).concat("householditemshoplistapi");  // 家政服务项目商家列表
        public static final String API_GET_MINE_COUPONS = API_BASE_ADDRESS.concat(API_HOUSE_PREFIX).concat("minevoucherlistapi"); // 卡券列表

    }


    /**
     * Endpoints under S + "/app/home?METHOD=". For example, API_REQUEST_LOG resolves to A + S +
     * "/app/home?METHOD=requestlogapi". API_BANNER_VIEWS sends bannerviewsmapi as written.
     */
    public static class home {
        private static final String API_HOME_PREFIX = BASE_URL_SCHEMA.concat("/app/home?METHOD=");

        public static final String API_HOMEPAGE_BANNER = API_BASE_ADDRESS.concat(API_HOME_PREFIX).concat("homepagebannerapi"); //首页banner
        public static final String API_GET_HOMEPAGE_MODULE = API_BASE_ADDRESS.concat(API_HOME_PREFIX).concat("homepagemoduleapi"); //首页模块
        public static final String API_GET_MSG_LIST = API_BASE_ADDRESS.concat(API_HOME_PREFIX).concat("homemsgapi"); //首页消息
        public static final String API_CLICK_OR_CANCEL = API_BASE_ADDRESS.concat(API_HOME_PREFIX).concat("homeadvertiseselectorcancelapi"); //首页弹窗点击与取消
        public static final String API_GET_COMMUNITY_LIST = API_BASE_ADDRESS.concat(API_HOME_PREFIX).concat("homepagecommunityapi"); //首页小区列表
        public static final String API_IS_NEW_COMMENT = API_BASE_ADDRESS.concat(API_HOME_PREFIX).concat("isnewnoticeapi"); //是否有新通知
        public static final String API_BANNER_VIEWS = API_BASE_ADDRESS.concat(API_HOME_PREFIX).concat("bannerviewsmapi"); //首页轮播图浏览量
        public static final String API_ADVERTISE_VIEWS = API_BASE_ADDRESS.concat(API_HOME_PREFIX).concat("advertiseviewsapi"); //首页弹窗统计
        public static final String API_GET_BANNER = API_BASE_ADDRESS.concat(API_HOME_PREFIX).concat("getbannerapi"); // 获取banner信息
        public static final String API_GET_DYNAMIC_MODULE_LIST = API_BASE_ADDRESS.concat(API_HOME_PREFIX).concat("dynamicmodulelistapi"); // 动态模块列表
        public static final String API_REQUEST_LOG = API_BASE_ADDRESS.concat(API_HOME_PREFIX).concat("requestlogapi"); // 请求日志
    }

    /**
     * Endpoints under S + "/app/user?METHOD=". For example, API_USER_LOGIN resolves to A + S +
     * "/app/user?METHOD=loginapi", and API_AUTO_LOGIN differs only in its method name,
     * loginautoapi.
     */
    public static class user {
        private static final String API_USER_PREFIX = BASE_URL_SCHEMA.concat("/app/user?METHOD=");

        public static final String API_USER_LOGIN = API_BASE_ADDRESS.concat(API_USER_PREFIX).concat("loginapi");
        public static final String API_AUTO_LOGIN = API_BASE_ADDRESS.concat(API_USER_PREFIX).concat("loginautoapi");
        public static final String API_REGISTER_FINISH = API_BASE_ADDRESS.concat(API_USER_PREFIX).concat("registerfinishapi");
        public static final String API_REGISTER_BY_HOUSE_CODE = API_BASE_ADDRESS.concat(API_USER_PREFIX).concat("registermsgperfectbyhousecodeapi");
        public static final String API_REGISTER_BY_HOUSE_CERT = API_BASE_ADDRESS.concat(API_USER_PREFIX).concat("registermsgperfectbyhousecertapi");
        public static final String API_FIND_PASSWORD_VALIDATE = API_BASE_ADDRESS.concat(API_USER_PREFIX).concat("pwdfindvalidateapi");
        public static final String API_FIND_PASSWORD_MODIFY = API_BASE_ADDRESS.concat(API_USER_PREFIX).concat("pwdfindfinishapi");
        public static final String API_SERVICE_AGREEMENT = API_BASE_ADDRESS.concat(API_USER_PREFIX).concat("serviceagreementapi");
        public static final String API_SEND_SMS = API_BASE_ADDRESS.concat(API_USER_PREFIX).concat("smsvalidatorapi");
    }

    /**
     * Uses the same prefix text as convenience, S + "/app/convenience?METHOD=", but it is a
     * separate class with its own initialization. Its single endpoint resolves to A + S +
     * "/app/convenience?METHOD=businessarealistapi".
     */
    public static class goaround {
        private static final String API_LIVE_PREFIX = BASE_URL_SCHEMA.concat("/app/convenience?METHOD=");

        public static final String API_BUSINESS_LIST = API_BASE_ADDRESS.concat(API_LIVE_PREFIX).concat("businessarealistapi"); // 商家列表
    }


    /**
     * A single endpoint under S + "/app/third?METHOD=". It resolves to A + S +
     * "/app/third?METHOD=twashloginapi", the only constant on this path.
     */
    public static class laundry {
        private static final String API_LAUNDRY = BASE_URL_SCHEMA.concat("/app/third?METHOD=");

        public static final String API_LAUNDRY_WEB = API_BASE_ADDRESS.concat(API_LAUNDRY).concat("twashloginapi"); // 洗衣跳转
    }

}
