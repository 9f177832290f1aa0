/*
 * Gathers app-wide string keys, type codes, paging values and payment channel tags, plus some
 * non-final static fields that act as shared state across the process. The final constants serve
 * as keys, tags and codes for other code. The mutable ones, such as the pending payment fields,
 * keep whatever was last assigned until something changes them; cleanPayData resets the payment
 * fields.
 */
package com.drarevia.property.common;

public class Constants {

    //  广告位来源
    public static final String IS_AMBITUS = "ambitus";// 广告位
    public static final String IS_SHOPPROD = "shopprod";// 商城商品
    public static final String IS_REALESTATE = "realEstate";// 领地
    public static final String IS_GROUPPOST = "grouppost";// 商报
    public static final String IS_SECKILL = "seckill";// 秒杀专区
    public static final String IS_CONFLICT = "isConflict";

    // 动态统计类型
    public static final String COUNT_GENERAL = "general";// 通用
    public static final String COUNT_PAGE = "page";// 页面
    public static final String COUNT_MESSAGE = "message";// 消息推送
    public static final String COUNT_ADVERTISE = "advertise";// 广告推广
    public static final String COUNT_BANNER = "banner";//banner
    public static final String COUNT_SOURCE = "source";
    public static final String COUNT_RID = "rid";

    /**
     * Mutable globals that live as long as the process; they start empty and return to empty only
     * through cleanPayData, so an earlier order's values stay visible until it runs.
     */
    public static String PAY_ORDEID = "";
    public static String PAY_ORDENO = "";
    public static String PAY_ALLMONEY = "";
    /**
     * Resets all three payment fields to the empty string together, so the next reader finds no
     * pending order.
     */
    public static void cleanPayData(){
        PAY_ORDEID = "";
        PAY_ORDENO = "";
        PAY_ALLMONEY = "";
    }
    /**
     * Keys matching the fields of an Alipay payment result map.
     */
    public static final String ALIPAY_RESULTSTATUS = "resultStatus";
    public static final String ALIPAY_MEMO = "memo";
    public static final String ALIPAY_RESULT = "result";
    public static final String CANCEL = "cancel";

    // 0热销 1团购 2外卖 3拼车
    public static final String TYPE_CAR = "3";
    public static final String TYPE_HOT = "0";
    public static final String TYPE_GROUPBUY = "1";
    public static final String TYPE_TAKEAWAY = "2";
    /**
     * RESULT_KEY, isCount and isShow are not final, so any code can reassign them, and every
     * reader sees the latest value for the rest of the process.
     */
    public static String RESULT_KEY = "result_key";
    public static int isCount = 0;
    public static boolean isShow = false;
    public static final String EXTRA_DATA = "extra:data";
    public static final String EXTRA_BANNER = "extra:banner";
    public static final String EXTRA_RETURN_COMMENT_NUM = "retCommentNum";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_LAST_LIST = "last";//记录最后一次刷新的list size
    /**
     * The paging values are kept as text and must be parsed before any arithmetic; REFRESH_NUM
     * parses to 15 items per list load, against 16 for grid loads from REFRESH_GRIDE_NUM, while
     * REFRESH_PAGE is already an int.
     */
    public static final String REFRESH_PIDT = "-1";//开始加载的页数
    public static final String REFRESH_REFRESH = "refresh";//数据库查询游标--刷新
    public static final String REFRESH_LOAD = "load";//数据查询游标--加载
    public static final String REFRESH_FIRST = "first";//数据查询游标--初次进入
    public static final String REFRESH_NUM = "15";//每次加载的数据量
    public static final String REFRESH_GRIDE_NUM = "16";//每次加载的表格图片数量
    public static final int REFRESH_PAGE = 1;

    public static final String EXTRA_TITLE = "title";

    /**
     * Screen and action tags. MESSAGE has the same text as COUNT_MESSAGE, so the two cannot be
     * told apart by value alone.
     */
    public static final String CIRCLE = "circle";//小区圈子
    public static final String SETTING = "setting";//系统设置
    public static final String MINE = "mine";//个人中心
    public static final String MYFOLLOW = "myfollow";//我的跟帖
    public static final String INTEGRALDETAIL = "integraldetail";//商报积分明细
    public static final String MYINTEGRALDETAIL = "myintegraldetail";//我的积分明细
    public static final String HOUSEBOUND = "housebound";//绑定房屋
    public static final String HOUSEREVOKE = "houserevoke";//房屋删除
    public static final String MYLOTTERY = "mylottery";//我的抽奖
    public static final String MYBILL = "mybill";//我的账单
    public static final String ABOUTUS = "aboutus";//关于我们
    public static final String QUESTION = "question";
    public static final String MESSAGE = "message";//消息（小区详情详情）
    public static final String COMMENT_DIALOG_TAG = "comment";
    public static final String MIDDLESENDCIRCLE = "middlesendcircle";//在小类发布圈子
    public static final String SENDCIRCLE = "sendcircle";//在圈子列表发布圈子
    public static final String MYCIRCLE = "mycircle";//我的圈子发布圈子
    public static final String CHANGECOMMUNITY = "changecommunity";//切换小区
    public static final String MYHOUSE = "myhouse";//切换户号
    public static final String EDITINFORMATION = "editinformation";//编辑个人信息
    public static final String COMMUNITYTEL = "communitytel";//小区物管电话
    public static final String MYATTENTION = "myattention";//我的关注
    public static final String CLEARMOMERY = "clearmomery";//清除内存
    /**
     * Each fitment label pairs by suffix with a value code below; for example,
     * MINE_FITMENT_NAME_STATE_2 goes with MINE_FITMENT_VALUE_STATE_2, "2".
     */
    public static final String MINE_FITMENT_NAME_STATE_0 = "申请资料";
    public static final String MINE_FITMENT_NAME_STATE_1 = "施工单位";
    public static final String MINE_FITMENT_NAME_STATE_2 = "装修日志";
    public static final String MINE_FITMENT_NAME_STATE_3 = "装修人员";
    public static final String MINE_FITMENT_VALUE_STATE_0 = "0";
    public static final String MINE_FITMENT_VALUE_STATE_1 = "1";
    public static final String MINE_FITMENT_VALUE_STATE_2 = "2";
    public static final String MINE_FITMENT_VALUE_STATE_3 = "3";

    /**
     * Two request codes, 2123 and 1, so results from the two photo paths are not mixed up.
     */
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2123;

    public static final int TO_SELECT_PHOTO = 1;

    /**
     * 最大上传图片数
     */
    public static int MAX_IMAGE_SIZE = 6;

    public static String value;
    public static int max_image_size = 6;
    public static final int HOME_ALPHA_SIZE = 200;
    public static final String RESULT_PICK_CONTACTS = "result_pick_contacts";
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String RESULT_SKIN_RESOURCE = "result_skin_resource";

    public static String ORDERID = "";
    public static String ORDERNUM = "";

    public static final String APP_ID = "YOUR_APP_ID";

    //通知支付界面关闭支付完成后要刷新数据
    public static String IS_PAY_REFRESH = "1";
    /**
     * intent filter descriptor
     */
    public final static String DESCRIPTOR = ".soexample";
    public final static String GROUP_USERNAME = "item_groups";
    public final static String NEW_FRIENDS_USERNAME = "item_new_friends";

    /**
     * Four distinct payment channel tags, compared as text.
     */
    public static final String PAY_TYPE_ALIPAY = "alipay";
    public static final String PAY_TYPE_WALLET = "walletpay";
    public static final String PAY_TYPE_WECHAT = "wechatpay";
    public static final String PAY_TYPE_UNIONPAY = "unionpay";




    /**
     * 报修选择照片
     */
    public static final String EXTRA_PHOTO_LIMIT = "com.ns.mutiphotochoser.extra.PHOTO_LIMIT";
    public static final String EXTRA_PHOTO_PATHS = "com.ns.mutiphotochoser.extra.PHOTO_PATHS";
    public static final String RESULT_CROP_BITMAP = "crop_bitmap";
    /**
     * 环信个人呼叫透传 字段
     */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";


}
