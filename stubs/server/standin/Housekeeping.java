// Stand-in for the app's backend server, which can't be had here: the housekeeping routes
// (service items, booking prices, orders, paying, cancelling and reviewing) that the generic
// kinds can't answer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Special handlers named in column "handler" of routes.tsv for module household. Seeded:
 * "householditems" (communityid, typeid, rid, name, code), "householdshops" (itemid, rid, name,
 * code, type, picture, discount..., the unit prices, homecleanitem[], selectareaitem[]),
 * "decorateestates" (houseid, area: a house's area), "paychannels" (channelcode, channelname); the user's
 * "coupons" (userid, rid, name, price). Orders live in "householdorders": rid is the order's own
 * id, serviceid the shop booked; status "current" until cancelled (or seeded "finished").
 */
final class Housekeeping {

    private static final String ORDERS = "householdorders";
    private static final String SHOPS = "householdshops";

    private final Store store;
    private final Kinds kinds;

    Housekeeping(Store store, Kinds kinds) {
        this.store = store;
        this.kinds = kinds;
    }

    JsonElement handle(String name, RouteTable.Route r, StandInServer.Call c) {
        switch (name) {
            case "hkitems":
                return items(r, c);
            case "hkconfig":
                return config(r, c);
            case "hkpayparam":
                return payParam(r, c);
            case "hkhold":
                return kinds.shape(r.response, order(c, c.rec));
            case "hkpay":
                return pay(r, c);
            case "hkorders":
                return orders(r, c);
            case "hkcancel":
                JsonObject cancelled = own(c);
                cancelled.addProperty("status", "cancelled");
                return kinds.shape(r.response, cancelled);
            case "hkcomment":
                return comment(r, c);
            default:
                throw new IllegalArgumentException("standin: no handler " + name);
        }
    }

    /** The community's service items of the posted typeid; typeid "-1" gives all of them. */
    private JsonElement items(RouteTable.Route r, StandInServer.Call c) {
        String type = Store.text(c.rec, "typeid");
        JsonArray items = new JsonArray();
        for (JsonObject o : store.list(r.collection)) {
            if (String.valueOf(c.communityId).equals(Store.text(o, "communityid"))
                    && ("-1".equals(type) || String.valueOf(type).equals(Store.text(o, "typeid")))) {
                items.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add(r.listKey, items);
        return kinds.shape(r.response, out);
    }

    /** The prices and time slots of the shop (rid), with the area of the house (houseid, seeded in decorateestates). */
    private JsonElement config(RouteTable.Route r, StandInServer.Call c) {
        JsonObject shop = store.find(SHOPS, "rid", Store.text(c.rec, "rid"));
        JsonObject out = shop == null ? new JsonObject() : shop.deepCopy();
        JsonObject house = store.find("decorateestates", "houseid", Store.text(c.rec, "houseid"));
        out.addProperty("housearea", house == null ? "0" : Store.text(house, "area"));
        return kinds.shape(r.response, out);
    }

    /** The pay channels, the caller's wallet (walletmoney) and coupons. */
    private JsonElement payParam(RouteTable.Route r, StandInServer.Call c) {
        JsonObject out = new JsonObject();
        String wallet = Store.text(c.user, "walletmoney");
        out.addProperty("walletbalance", wallet == null ? "0.00" : wallet);
        out.addProperty("usewallet", "1");
        JsonArray channels = new JsonArray();
        store.list("paychannels").forEach(channels::add);
        out.add("channellist", channels);
        JsonArray vouchers = new JsonArray();
        for (JsonObject coupon : store.list(r.collection)) {
            if (Store.text(c.user, "uid").equals(Store.text(coupon, "userid"))) {
                vouchers.add(coupon);
            }
        }
        out.add("voucherlist", vouchers);
        return kinds.shape(r.response, out);
    }

    /**
     * Keeps a booking (a hold order request) as an unpaid current order of the caller: its house,
     * time and service, and the amount before the shop's discount (originaltotal when posted).
     */
    private JsonObject order(StandInServer.Call c, JsonObject rec) {
        JsonObject shop = store.find(SHOPS, "rid", Store.text(rec, "rid"));
        shop = shop == null ? new JsonObject() : shop;
        JsonObject order = rec.deepCopy();
        String id = store.newId();
        order.addProperty("rid", id);
        order.addProperty("orderno", "HK" + id);
        order.addProperty("serviceid", Store.text(rec, "rid"));
        order.addProperty("userid", Store.text(c.user, "uid"));
        order.addProperty("housename", houseName(c.user, Store.text(rec, "houseid")));
        order.addProperty("householdtime", time(shop, rec));
        order.addProperty("householddesc", Store.text(shop, "name"));
        order.addProperty("title", Store.text(shop, "name"));
        order.addProperty("picture", Store.text(shop, "picture"));
        order.addProperty("type", Store.text(shop, "type"));
        BigDecimal total = money(Store.text(rec, "total"));
        BigDecimal amount = money(Store.text(rec, "originaltotal"));
        boolean discounted = Store.text(rec, "discountid") != null && Store.text(rec, "discountid").equals(Store.text(shop, "discountid"));
        if (amount.signum() == 0) {
            BigDecimal discount = discounted ? money(Store.text(shop, "discount")) : BigDecimal.ONE;
            amount = discount.signum() == 0 ? total : total.divide(discount, 2, RoundingMode.HALF_UP);
        }
        order.addProperty("total", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("totalamount", Store.text(order, "total"));
        order.addProperty("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("discountamount", amount.subtract(total).setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("discountdesc", discounted ? Store.text(shop, "discountdesc") : "");
        for (String key : new String[]{"ispaied", "iscomment", "isinvoice"}) {
            order.addProperty(key, "0");
        }
        order.addProperty("paystatus", "01");
        order.addProperty("status", "current");
        order.addProperty("createtime", Kinds.now());
        store.list(ORDERS).add(0, order);
        return order;
    }

    /** The booked date with its half day, or the chosen time slots of the shop. */
    private static String time(JsonObject shop, JsonObject rec) {
        JsonElement chosen = rec.get("homecleanitem");
        List<String> slots = new ArrayList<>();
        if (chosen != null && chosen.isJsonArray() && shop.has("homecleanitem")) {
            for (JsonElement day : shop.getAsJsonArray("homecleanitem")) {
                for (JsonElement slot : day.getAsJsonObject().getAsJsonArray("cleantimeitem")) {
                    if (chosen.getAsJsonArray().contains(slot.getAsJsonObject().get("rid"))) {
                        slots.add(Store.text(day.getAsJsonObject(), "cleandate") + " " + Store.text(slot.getAsJsonObject(), "cleantimestr"));
                    }
                }
            }
            return String.join("，", slots);
        }
        String half = Store.text(rec, "amorpm");
        return Store.text(rec, "householddate") + ("am".equals(half) ? " 上午" : "pm".equals(half) ? " 下午" : "");
    }

    private static String houseName(JsonObject user, String houseid) {
        JsonElement houses = user == null ? null : user.get("houses");
        for (JsonElement h : houses != null && houses.isJsonArray() ? houses.getAsJsonArray() : new JsonArray()) {
            if (houseid != null && houseid.equals(Store.text(h.getAsJsonObject(), "houseid"))) {
                return Store.text(h.getAsJsonObject(), "housename");
            }
        }
        return "";
    }

    /**
     * Pays an order: the held one (orderno), or the booking posted with it (orderRequestEntity);
     * a repayment names only the order and pays the way it was paid before. The order keeps its
     * coupons and pay list and stays unpaid unless a test has set paymentsSucceed.
     */
    private JsonElement pay(RouteTable.Route r, StandInServer.Call c) {
        JsonObject order = store.find(ORDERS, "orderno", Store.text(c.rec, "orderno"));
        JsonElement booking = c.rec.get("orderRequestEntity");
        if (order == null && booking != null && booking.isJsonObject()) {
            order = order(c, booking.getAsJsonObject());
        }
        if (order == null) {
            throw new StandInServer.Fail("1401", "订单不存在");
        }
        if (c.rec.has("paylist")) {
            JsonArray vouchers = new JsonArray();
            String ids = "," + Store.text(c.rec, "voucherid") + ",";
            for (JsonObject coupon : store.list("coupons")) {
                if (ids.contains("," + Store.text(coupon, "rid") + ",")) {
                    JsonObject used = new JsonObject();
                    used.addProperty("voucherid", Store.text(coupon, "rid"));
                    used.addProperty("vouchername", Store.text(coupon, "name"));
                    used.addProperty("voucherprice", Store.text(coupon, "price"));
                    vouchers.add(used);
                }
            }
            order.add("useVoucherList", vouchers);
            // the order's record names the wallet "balancepay"
            JsonArray payList = new JsonArray();
            List<String> names = new ArrayList<>();
            order.addProperty("paytype", "");
            for (JsonElement e : c.rec.getAsJsonArray("paylist")) {
                String type = Store.text(e.getAsJsonObject(), "paytype");
                JsonObject item = new JsonObject();
                item.addProperty("type", "walletpay".equals(type) ? "balancepay" : type);
                item.addProperty("amount", Store.text(e.getAsJsonObject(), "pays"));
                payList.add(item);
                names.add("walletpay".equals(type) ? "钱包" : "alipay".equals(type) ? "支付宝" : "微信");
                if (!"walletpay".equals(type)) {
                    order.addProperty("paytype", type);
                }
            }
            order.add("payList", payList);
            order.addProperty("paytypestr", String.join("+", names));
        }
        boolean paid = kinds.paymentsSucceed;
        order.addProperty("ispaied", paid ? "1" : "0");
        order.addProperty("paystatus", paid ? "02" : "01");
        order.addProperty("isfinish", paid ? "1" : "0");
        order.addProperty("paytime", paid ? Kinds.now() : "");
        JsonObject out = new JsonObject();
        out.addProperty("orderid", Store.text(order, "rid"));
        out.addProperty("orderno", Store.text(order, "orderno"));
        out.addProperty("isfinish", Store.text(order, "isfinish"));
        out.addProperty("paytype", Store.text(order, "paytype"));
        out.addProperty("payurl", "");
        return kinds.shape(r.response, out);
    }

    /**
     * The caller's current orders (householdordercurrentapi), or the cancelled and finished ones
     * paged by pagenum and rownum (householdorderhisapi), newest first.
     */
    private JsonElement orders(RouteTable.Route r, StandInServer.Call c) {
        boolean history = r.method.endsWith("hisapi");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : store.list(ORDERS)) {
            if (Store.text(c.user, "uid").equals(Store.text(o, "userid")) && history != "current".equals(Store.text(o, "status"))) {
                mine.add(o);
            }
        }
        int rows = history ? Math.max(1, Kinds.number(c.rec, "rownum", 15)) : Math.max(1, mine.size());
        int from = (Math.max(1, Kinds.number(c.rec, "pagenum", 1)) - 1) * rows;
        JsonArray list = new JsonArray();
        for (int i = from; i < mine.size() && i < from + rows; i++) {
            list.add(mine.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("allrownum", String.valueOf(mine.size()));
        out.add(r.listKey, list);
        return kinds.shape(r.response, out);
    }

    /** Keeps the review on the order (rid) and among the comments of the shop it booked. */
    private JsonElement comment(RouteTable.Route r, StandInServer.Call c) {
        JsonObject order = own(c);
        String now = Kinds.now();
        order.addProperty("iscomment", "1");
        order.addProperty("sconent", Store.text(c.rec, "content"));
        order.addProperty("levelscore", Store.text(c.rec, "levelscore"));
        order.addProperty("stime", now);
        JsonObject comment = new JsonObject();
        comment.addProperty("rid", Store.text(order, "serviceid"));
        comment.addProperty("commentid", store.newId());
        comment.addProperty("suserid", Store.text(c.user, "uid"));
        comment.addProperty("snickname", Store.text(c.user, "nickname"));
        comment.addProperty("sheadphoto", Store.text(c.user, "headphoto"));
        comment.addProperty("sconent", Store.text(c.rec, "content"));
        comment.addProperty("levelscore", Store.text(c.rec, "levelscore"));
        comment.addProperty("stime", now);
        store.list("householdcomments").add(0, comment);
        JsonObject shop = store.find(SHOPS, "rid", Store.text(order, "serviceid"));
        if (shop != null) {
            shop.addProperty("commentnum", String.valueOf(Kinds.number(shop, "commentnum", 0) + 1));
        }
        return kinds.shape(r.response, order);
    }

    /** The caller's order named by rid; error 1401 when there is none. */
    private JsonObject own(StandInServer.Call c) {
        JsonObject order = store.find(ORDERS, "rid", Store.text(c.rec, "rid"));
        if (order == null || !Store.text(c.user, "uid").equals(Store.text(order, "userid"))) {
            throw new StandInServer.Fail("1401", "订单不存在");
        }
        return order;
    }

    private static BigDecimal money(String s) {
        try {
            return s == null || s.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
