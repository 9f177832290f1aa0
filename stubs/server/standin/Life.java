// Stand-in for the app's backend server, which can't be had here: the life routes (shopping cart,
// shop orders and their comments, community activity sign-ups, merchant ratings and search,
// seckill grabs and sign-ins).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Special handlers of the life routes. Products live in "shopprods" (seeded, with normslist[] and
 * deliverylist[]), orders in "shoporders", community activities in "communityactivities",
 * merchants in "convenienceshops", seckill pages in "seckillindex" (one per shopid, "" the
 * platform's); the caller's seckill gifts go to "seckillrecords" and sign-ins to "seckillsignins".
 * No order is ever marked paid here unless a test has set payments to succeed.
 */
final class Life {

    static final String NO_PRODUCT = "1301";
    static final String NO_ORDER = "1302";
    static final String BAD_STATE = "1303";
    static final String NO_ENROLL = "1304";
    static final String NO_SHOP = "1305";
    static final String BAD_SIGN = "1401";
    static final String DONE_ALREADY = "1402";

    private static final String PRODUCTS = "shopprods";
    private static final String ORDERS = "shoporders";
    private static final String RECORDS = "seckillrecords";
    private static final String SIGNINS = "seckillsignins";

    private final Store store;
    private final Kinds kinds;

    Life(Store store, Kinds kinds) {
        this.store = store;
        this.kinds = kinds;
    }

    JsonElement handle(String name, RouteTable.Route r, StandInServer.Call c) {
        switch (name) {
            case "cartadd":
                return cartAdd(r, c);
            case "shoppay":
                return shopPay(r, c);
            case "ordercancel":
                JsonObject order = ownOrder(c, Store.text(c.rec, "rid"));
                if (!"00".equals(Store.text(order, "state"))) {
                    throw new StandInServer.Fail(BAD_STATE, "该订单不能取消");
                }
                order.addProperty("state", "03");
                return new JsonObject();
            case "goodscomment":
                return goodsComment(r, c);
            case "enrollcheck":
                return kinds.shape(r.response, enrollCheck(c));
            case "enroll":
                return enroll(r, c);
            case "rate":
                return rate(r, c);
            case "shops":
                return shops(r, c);
            case "seckillindex":
                return seckillIndex(r, c);
            case "grab":
                return grab(r, c);
            case "signin":
                return signIn(c);
            default:
                throw new IllegalStateException("standin: no handler named " + name);
        }
    }

    /**
     * RECDATA {rid (product), num, normsid, deliveryid}: the caller's cart row of that product,
     * spec and delivery date grows by num, or a new row holds the product's name, photo, price,
     * discount, spec and date.
     */
    private JsonElement cartAdd(RouteTable.Route r, StandInServer.Call c) {
        String prodid = Store.text(c.rec, "rid");
        JsonObject product = product(prodid);
        String uid = Store.text(c.user, "uid");
        String normsid = text(c.rec, "normsid");
        String deliveryid = text(c.rec, "deliveryid");
        int num = Kinds.number(c.rec, "num", 1);
        for (JsonObject row : store.list(r.collection)) {
            if (uid.equals(Store.text(row, "userid")) && prodid.equals(Store.text(row, "prodid"))
                    && normsid.equals(text(row, "normsid")) && deliveryid.equals(text(row, "deliveryid"))) {
                row.addProperty("num", String.valueOf(Kinds.number(row, "num", 0) + num));
                return new JsonObject();
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("rid", store.newId());
        row.addProperty("userid", uid);
        row.addProperty("prodid", prodid);
        copy(product, row, "name", "photo", "cash", "stocks", "discount");
        copy(item(product, "normslist", "normsid", normsid), row, "normsid", "normsname", "normsprice", "normsstock");
        copy(item(product, "deliverylist", "deliveryid", deliveryid), row, "deliveryid", "deliveryname");
        row.addProperty("num", String.valueOf(num));
        store.list(r.collection).add(0, row);
        return new JsonObject();
    }

    /**
     * RECDATA {total, type, list[{rid, buynumber, normsid, deliveryid}], orderno, paylist[{paytype,
     * pays}], estateid, remark, linkname, linktel}: the caller's order of that number, or a new
     * one made from the products (state "00", to pay), answered with the channel the paylist names
     * beside the wallet and the address of the payment there. The order stays unpaid unless a test
     * has set payments to succeed.
     */
    private JsonElement shopPay(RouteTable.Route r, StandInServer.Call c) {
        String orderno = Store.text(c.rec, "orderno");
        JsonObject order = orderno == null || orderno.isEmpty() ? newOrder(c) : ownOrder(c, orderno, "orderno");
        String paytype = "walletpay";
        for (JsonElement e : array(c.rec, "paylist")) {
            String type = Store.text(e.getAsJsonObject(), "paytype");
            if (!"walletpay".equals(type)) {
                paytype = type;
            }
        }
        boolean paid = kinds.paymentsSucceed;
        order.addProperty("paytype", paytype);
        order.addProperty("state", paid ? "01" : "00");
        order.addProperty("paystatus", paid ? "02" : "01");
        order.addProperty("isfinish", paid ? "1" : "0");
        String number = Store.text(order, "orderno");
        String payurl = "";
        if ("alipay".equals(paytype)) {
            payurl = "out_trade_no=" + number + "&total_amount=" + Store.text(order, "tolprice");
        } else if ("wechatpay".equals(paytype)) {
            JsonObject req = new JsonObject();
            for (String key : new String[]{"appid", "partnerid", "noncestr", "sign"}) {
                req.addProperty(key, "standin");
            }
            req.addProperty("prepayid", number);
            req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.addProperty("package", "Sign=WXPay");
            payurl = req.toString();
        }
        JsonObject out = new JsonObject();
        out.addProperty("orderid", Store.text(order, "orderid"));
        out.addProperty("orderno", number);
        out.addProperty("isfinish", Store.text(order, "isfinish"));
        out.addProperty("paytype", paytype);
        out.addProperty("payurl", payurl);
        return kinds.shape(r.response, out);
    }

    /** A new order of the caller at the head of "shoporders": its lines for the order screens and the delivery screen. */
    private JsonObject newOrder(StandInServer.Call c) {
        JsonObject order = new JsonObject();
        String id = store.newId();
        for (String key : new String[]{"rid", "orderid", "orderno"}) {
            order.addProperty(key, id);
        }
        order.addProperty("userid", Store.text(c.user, "uid"));
        order.addProperty("type", text(c.rec, "type"));
        order.addProperty("tolprice", text(c.rec, "total"));
        order.addProperty("realprice", text(c.rec, "total"));
        order.addProperty("linkperson", text(c.rec, "linkname"));
        order.addProperty("linktel", text(c.rec, "linktel"));
        order.addProperty("note", text(c.rec, "remark"));
        order.addProperty("estateid", text(c.rec, "estateid"));
        order.addProperty("address", houseName(c.user, text(c.rec, "estateid")));
        order.addProperty("time", Kinds.now());
        order.addProperty("iscommend", "0");
        order.addProperty("isinvoice", "0");
        JsonArray plist = new JsonArray();
        JsonArray prodlist = new JsonArray();
        for (JsonElement e : array(c.rec, "list")) {
            JsonObject goods = e.getAsJsonObject();
            JsonObject product = product(Store.text(goods, "rid"));
            JsonObject norm = item(product, "normslist", "normsid", text(goods, "normsid"));
            JsonObject delivery = item(product, "deliverylist", "deliveryid", text(goods, "deliveryid"));
            String price = norm.has("normsprice") ? text(norm, "normsprice") : text(product, "cash");
            int number = Kinds.number(goods, "buynumber", 1);
            JsonObject line = new JsonObject();
            line.addProperty("prodid", Store.text(goods, "rid"));
            copy(product, line, "name", "photo");
            line.addProperty("price", price);
            line.addProperty("number", String.valueOf(number));
            line.addProperty("norms", text(norm, "normsname"));
            copy(norm, line, "normsid", "normsname");
            copy(delivery, line, "deliveryid", "deliveryname");
            plist.add(line);
            JsonObject sent = new JsonObject();
            copy(product, sent, "name", "photo", "shopname");
            sent.addProperty("norms", text(norm, "normsname"));
            sent.addProperty("num", String.valueOf(number));
            sent.addProperty("tolprice", String.format(Locale.US, "%.2f", number * parse(price)));
            sent.addProperty("state", "0");
            sent.addProperty("deliverytime", text(delivery, "deliveryname"));
            prodlist.add(sent);
        }
        order.add("plist", plist);
        order.add("prodlist", prodlist);
        store.list(ORDERS).add(0, order);
        return order;
    }

    /**
     * RECDATA {rid (order), userid, list[{prodid, content, levelscore, photos[]}]}: the caller's
     * finished order (state "02") not yet commented gets one comment per product, which the
     * product's comment list then shows; the order is commented (iscommend "1").
     */
    private JsonElement goodsComment(RouteTable.Route r, StandInServer.Call c) {
        JsonObject order = ownOrder(c, Store.text(c.rec, "rid"));
        if (!"02".equals(Store.text(order, "state")) || !"0".equals(Store.text(order, "iscommend"))) {
            throw new StandInServer.Fail(BAD_STATE, "该订单不能评价");
        }
        for (JsonElement e : array(c.rec, "list")) {
            JsonObject msg = e.getAsJsonObject();
            JsonObject comment = comment(c, Store.text(msg, "prodid"), text(msg, "content"), text(msg, "levelscore"));
            comment.add("photos", msg.has("photos") ? msg.get("photos").deepCopy() : new JsonArray());
            store.list(r.collection).add(0, comment);
            JsonObject product = store.find(PRODUCTS, "rid", Store.text(msg, "prodid"));
            if (product != null) {
                product.addProperty("commentnum", String.valueOf(Kinds.number(product, "commentnum", 0) + 1));
            }
        }
        order.addProperty("iscommend", "1");
        return kinds.shape(r.response, new JsonObject());
    }

    /** {state "1"} when the caller may sign up for activity RECDATA rid, else {state "0", msg: why not}. */
    private JsonObject enrollCheck(StandInServer.Call c) {
        JsonObject activity = store.find("communityactivities", "rid", Store.text(c.rec, "rid"));
        String msg = null;
        if (activity == null || !"1".equals(Store.text(activity, "isenrollactivity"))) {
            msg = "该活动不需要报名";
        } else if (enrolled(c, Store.text(activity, "rid"))) {
            msg = "您已报名该活动";
        } else if (Kinds.number(activity, "enroll_max", 0) > 0
                && Kinds.number(activity, "enrolled_count", 0) >= Kinds.number(activity, "enroll_max", 0)) {
            msg = "报名人数已满";
        } else if (passed(text(activity, "enroll_end_time"))) {
            msg = "报名已截止";
        }
        JsonObject out = new JsonObject();
        out.addProperty("state", msg == null ? "1" : "0");
        out.addProperty("msg", msg == null ? "" : msg);
        return out;
    }

    /**
     * RECDATA {rid, linkperson, linktel, desc, estateid}: the caller's sign-up, kept the way the
     * sign-up history lists it; the activity counts one more. Refused as enrollcheck refuses.
     */
    private JsonElement enroll(RouteTable.Route r, StandInServer.Call c) {
        JsonObject check = enrollCheck(c);
        if (!"1".equals(Store.text(check, "state"))) {
            throw new StandInServer.Fail(NO_ENROLL, Store.text(check, "msg"));
        }
        JsonObject activity = store.find("communityactivities", "rid", Store.text(c.rec, "rid"));
        JsonObject rec = new JsonObject();
        rec.addProperty("activityid", Store.text(activity, "rid"));
        rec.addProperty("userid", Store.text(c.user, "uid"));
        rec.addProperty("title", text(activity, "title"));
        rec.addProperty("time", text(activity, "publishtime"));
        rec.addProperty("enrolldesc", text(c.rec, "desc"));
        copy(c.rec, rec, "linkperson", "linktel");
        rec.addProperty("estatename", houseName(c.user, text(c.rec, "estateid")));
        rec.addProperty("createtime", Kinds.now());
        store.list(r.collection).add(0, rec);
        activity.addProperty("enrolled_count", String.valueOf(Kinds.number(activity, "enrolled_count", 0) + 1));
        return new JsonObject();
    }

    /**
     * RECDATA {rid (merchant), content, userid, levelscore}: a comment of the merchant; its comment
     * count grows and its score (score and goodnum, one decimal) becomes the mean with this one.
     */
    private JsonElement rate(RouteTable.Route r, StandInServer.Call c) {
        JsonObject shop = store.find("convenienceshops", "rid", Store.text(c.rec, "rid"));
        if (shop == null) {
            throw new StandInServer.Fail(NO_SHOP, "商家不存在");
        }
        JsonObject comment = comment(c, Store.text(shop, "rid"), text(c.rec, "content"), text(c.rec, "levelscore"));
        store.list(r.collection).add(0, comment);
        int count = Kinds.number(shop, "commentnum", 0);
        double mean = (parse(text(shop, "score")) * count + parse(text(c.rec, "levelscore"))) / (count + 1);
        shop.addProperty("commentnum", String.valueOf(count + 1));
        shop.addProperty("score", String.format(Locale.US, "%.1f", mean));
        shop.addProperty("goodnum", String.format(Locale.US, "%.1f", mean));
        JsonObject out = new JsonObject();
        out.addProperty("rid", Store.text(comment, "commentid"));
        return kinds.shape(r.response, out);
    }

    /**
     * The community's merchants in area areaid (every area when absent), of type typeid (every
     * type for "-1" or none), whose title holds RECDATA name; paged by pagenum and rownum.
     */
    private JsonElement shops(RouteTable.Route r, StandInServer.Call c) {
        String community = Store.text(c.rec, "communityid") != null ? Store.text(c.rec, "communityid") : c.communityId;
        String area = text(c.rec, "areaid");
        String type = text(c.rec, "typeid");
        String name = text(c.rec, "name");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : store.list(r.collection)) {
            if ((community == null || community.equals(Store.text(shop, "communityid")))
                    && (area.isEmpty() || area.equals(Store.text(shop, "areaid")))
                    && (type.isEmpty() || "-1".equals(type) || type.equals(Store.text(shop, "typeid")))
                    && text(shop, "title").contains(name)) {
                found.add(shop);
            }
        }
        int page = Math.max(1, Kinds.number(c.rec, "pagenum", 1));
        int rows = Math.max(1, Kinds.number(c.rec, "rownum", 15));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * rows; i < found.size() && i < page * rows; i++) {
            items.add(found.get(i));
        }
        JsonObject body = new JsonObject();
        body.addProperty("allrownum", String.valueOf(found.size()));
        body.add(r.listKey, items);
        return kinds.shape(r.response, body);
    }

    /**
     * RECDATA {shopid}: that seckill page ("" the platform's) as the caller sees it: an activity
     * where the caller has a gift is state "3"; sign-ins add to continuitynum, and after today's
     * the activity asks for none (issign "0").
     */
    private JsonElement seckillIndex(RouteTable.Route r, StandInServer.Call c) {
        JsonObject found = store.find(r.collection, "shopid", text(c.rec, "shopid"));
        JsonObject page = found == null ? new JsonObject() : found.deepCopy();
        String uid = Store.text(c.user, "uid");
        for (JsonElement e : array(page, "activitylist")) {
            JsonObject activity = e.getAsJsonObject();
            String id = Store.text(activity, "activityid");
            if (record(uid, id) != null) {
                activity.addProperty("state", "3");
            }
            int days = 0;
            boolean today = false;
            for (JsonObject s : store.list(SIGNINS)) {
                if (uid != null && uid.equals(Store.text(s, "userid")) && id.equals(Store.text(s, "activityid"))) {
                    days++;
                    today |= today().equals(Store.text(s, "date"));
                }
            }
            activity.addProperty("continuitynum", String.valueOf(Kinds.number(activity, "continuitynum", 0) + days));
            if (today) {
                activity.addProperty("issign", "0");
            }
        }
        return kinds.shape(r.response, page);
    }

    /**
     * RECDATA {activityid, pid, authsign}: with the page's authparam as authsign, one of the
     * product's stock becomes the caller's gift (one per activity, shown in the caller's records);
     * answered {resultmsg, stocks}.
     */
    private JsonElement grab(RouteTable.Route r, StandInServer.Call c) {
        JsonObject page = null;
        JsonObject activity = null;
        for (JsonObject p : store.list("seckillindex")) {
            for (JsonElement e : array(p, "activitylist")) {
                if (text(c.rec, "activityid").equals(Store.text(e.getAsJsonObject(), "activityid"))) {
                    page = p;
                    activity = e.getAsJsonObject();
                }
            }
        }
        if (activity == null || !text(c.rec, "authsign").equals(text(page, "authparam"))) {
            throw new StandInServer.Fail(BAD_SIGN, "活动信息已过期，请刷新后重试");
        }
        JsonObject product = item(activity, "productlist", "pid", text(c.rec, "pid"));
        int stocks = Kinds.number(product, "stocks", 0);
        String msg;
        if (!"1".equals(Store.text(activity, "state"))) {
            msg = "活动已结束";
        } else if (record(Store.text(c.user, "uid"), Store.text(activity, "activityid")) != null) {
            msg = "您已抢过该活动的礼品";
        } else if (stocks <= 0) {
            msg = "礼品已被抢光";
        } else {
            stocks--;
            product.addProperty("stocks", String.valueOf(stocks));
            gift(c, activity, product);
            msg = "恭喜您抢到了" + text(product, "name");
        }
        JsonObject out = new JsonObject();
        out.addProperty("resultmsg", msg);
        out.addProperty("stocks", String.valueOf(stocks));
        return kinds.shape(r.response, out);
    }

    /** RECDATA {rid (activity)}: the caller signs in to the activity, once a day. */
    private JsonElement signIn(StandInServer.Call c) {
        String uid = Store.text(c.user, "uid");
        String id = text(c.rec, "rid");
        for (JsonObject s : store.list(SIGNINS)) {
            if (uid.equals(Store.text(s, "userid")) && id.equals(Store.text(s, "activityid"))
                    && today().equals(Store.text(s, "date"))) {
                throw new StandInServer.Fail(DONE_ALREADY, "今天已签到");
            }
        }
        JsonObject signIn = new JsonObject();
        signIn.addProperty("userid", uid);
        signIn.addProperty("activityid", id);
        signIn.addProperty("date", today());
        store.list(SIGNINS).add(signIn);
        return new JsonObject();
    }

    /** Adds the product to the caller's record of the activity in "seckillrecords" (made when absent), to collect. */
    private void gift(StandInServer.Call c, JsonObject activity, JsonObject product) {
        String uid = Store.text(c.user, "uid");
        JsonObject rec = record(uid, Store.text(activity, "activityid"));
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("userid", uid);
            copy(activity, rec, "activityid", "title", "activitytime");
            rec.add("productlist", new JsonArray());
            store.list(RECORDS).add(0, rec);
        }
        JsonObject gift = new JsonObject();
        copy(product, gift, "pid", "name", "pic");
        gift.addProperty("usedval", store.newId());
        gift.addProperty("stateval", "待领取");
        copy(activity, gift, "endtime");
        rec.getAsJsonArray("productlist").add(gift);
    }

    private JsonObject record(String uid, String activityid) {
        for (JsonObject rec : store.list(RECORDS)) {
            if (uid != null && uid.equals(Store.text(rec, "userid")) && activityid.equals(Store.text(rec, "activityid"))) {
                return rec;
            }
        }
        return null;
    }

    /** A comment by the caller of the record rid: the shape the comment lists read. */
    private JsonObject comment(StandInServer.Call c, String rid, String content, String levelscore) {
        JsonObject comment = new JsonObject();
        comment.addProperty("rid", rid);
        comment.addProperty("commentid", store.newId());
        comment.addProperty("suserid", Store.text(c.user, "uid"));
        comment.addProperty("snickname", text(c.user, "nickname"));
        comment.addProperty("sheadphoto", text(c.user, "headphoto"));
        comment.addProperty("sconent", content);
        comment.addProperty("levelscore", levelscore);
        comment.addProperty("stime", Kinds.now());
        comment.addProperty("isofficial", "0");
        return comment;
    }

    private boolean enrolled(StandInServer.Call c, String activityid) {
        for (JsonObject rec : store.list("enrollments")) {
            if (activityid.equals(Store.text(rec, "activityid"))
                    && Store.text(c.user, "uid").equals(Store.text(rec, "userid"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject product(String rid) {
        JsonObject product = store.find(PRODUCTS, "rid", rid);
        if (product == null) {
            throw new StandInServer.Fail(NO_PRODUCT, "商品不存在");
        }
        return product;
    }

    /** The caller's order whose key (rid unless named) has the value, or error 1302. */
    private JsonObject ownOrder(StandInServer.Call c, String value, String... key) {
        JsonObject order = store.find(ORDERS, key.length > 0 ? key[0] : "rid", value);
        if (order == null || !Store.text(c.user, "uid").equals(Store.text(order, "userid"))) {
            throw new StandInServer.Fail(NO_ORDER, "订单不存在");
        }
        return order;
    }

    /** The name of the user's house with that id, "" when there is none. */
    private static String houseName(JsonObject user, String houseid) {
        return text(item(user, "houses", "houseid", houseid), "housename");
    }

    /** The element of array key whose idKey is id, {} when there is none. */
    private static JsonObject item(JsonObject o, String key, String idKey, String id) {
        for (JsonElement e : array(o, key)) {
            if (e.isJsonObject() && id.equals(Store.text(e.getAsJsonObject(), idKey))) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            to.addProperty(key, text(from, key));
        }
    }

    /** The text of the key, "" when absent. */
    private static String text(JsonObject o, String key) {
        String s = Store.text(o, key);
        return s == null ? "" : s;
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** Whether a "yyyy-MM-dd HH:mm..." time has passed; an empty or unreadable one has not. */
    private static boolean passed(String time) {
        try {
            return time.length() >= 16
                    && new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time.substring(0, 16)).before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
