// Stand-in for the app's backend server, which can't be had here: the wallet (balance and
// transactions, recharge by card code, online recharge orders that stay unpaid), the deductions'
// balance and the club (membership cards, bookings paid from the wallet, cancelling them).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.UUID;

/**
 * Handlers of routes.tsv: wallet, deducts, recharge, rechargeonline, clubbind, clubmember, clubplace,
 * clubpwd, clubunbind, clubbook, clubcancelconfirm, clubcancel. The wallet's balance is the user's
 * walletmoney; each change is a record of "wallet" (userid, type plus/minus, amount, name, datetime).
 * The deductions list's balance is the sum of the user's unused deductions.
 */
final class Wallets {
    static final String BAD_CARD = "2002";
    static final String LOW_BALANCE = "2001";
    static final String SLOT_TAKEN = "2003";

    private final Store store;
    private final Kinds kinds;

    Wallets(Store store, Kinds kinds) {
        this.store = store;
        this.kinds = kinds;
    }

    JsonElement handle(String handler, RouteTable.Route r, StandInServer.Call c) {
        switch (handler) {
            case "wallet":
                JsonObject page = kinds.list(r, c).getAsJsonObject();
                page.addProperty("balance", balance(c.user).toPlainString());
                return page;
            case "deducts":
                JsonObject deducts = kinds.list(r, c).getAsJsonObject();
                BigDecimal unused = BigDecimal.ZERO;
                for (JsonObject d : store.list("deducts")) {
                    if (Store.text(c.user, "uid").equals(Store.text(d, "userid")) && "未使用".equals(Store.text(d, "statusname"))) {
                        unused = unused.add(new BigDecimal(Store.text(d, "deductbalance")));
                    }
                }
                deducts.addProperty("balance", unused.toPlainString());
                return deducts;
            case "recharge":
                return recharge(r, c);
            case "rechargeonline":
                return rechargeOnline(r, c);
            case "clubbind":
                return bind(r, c);
            case "clubmember":
                JsonObject member = new JsonObject();
                boolean isMember = card(c, Store.text(c.rec, "clubid")) != null;
                member.addProperty("ismember", isMember ? "1" : "0");
                member.addProperty("balancebelow", isMember ? "0" : "");
                return kinds.shape(r.response, member);
            case "clubplace":
                JsonObject place = store.find("clubplaces", "rid", Store.text(c.rec, "rid"));
                JsonObject detail = place == null ? c.rec.deepCopy() : place.deepCopy();
                JsonArray prices = new JsonArray();
                prices.add(String.format("￥%s/小时", Store.text(detail, "rentprice")));
                detail.add("rentprice", prices);
                return kinds.shape(r.response, detail);
            case "clubpwd":
                return password(c);
            case "clubunbind":
                JsonObject card = ownCard(c, Store.text(c.rec, "clubid"));
                card.remove("userid");
                card.addProperty("isvip", "0");
                return new JsonObject();
            case "clubbook":
                return book(r, c);
            case "clubcancelconfirm":
                JsonObject confirm = new JsonObject();
                confirm.addProperty("confirmmsg", String.format("取消后预订费用￥%s将退回钱包，确定取消吗？",
                        Store.text(booking(c), "rentprice")));
                return kinds.shape(r.response, confirm);
            default:
                return cancel(c);
        }
    }

    /** A card of seed "rechargecards" (cardno, amount) not used yet: its amount goes to the wallet. */
    private JsonElement recharge(RouteTable.Route r, StandInServer.Call c) {
        JsonObject card = store.find("rechargecards", "cardno", Store.text(c.rec, "cardno"));
        JsonObject out = new JsonObject();
        if (card == null) {
            out.addProperty("result", "充值码无效");
        } else if ("1".equals(Store.text(card, "used"))) {
            out.addProperty("result", "该充值码已使用");
        } else {
            card.addProperty("used", "1");
            BigDecimal amount = new BigDecimal(Store.text(card, "amount"));
            change(c.user, amount, "充值码充值");
            out.addProperty("result", String.format("充值成功，%s元已存入钱包", amount.toPlainString()));
        }
        return kinds.shape(r.response, out);
    }

    /**
     * An order of "rechargeorders" for money and paytype; it stays unpaid. payurl is what the pay
     * SDK is handed: WeChat's pay parameters (JSON) or an Alipay order string.
     */
    private JsonElement rechargeOnline(RouteTable.Route r, StandInServer.Call c) {
        JsonObject order = c.rec.deepCopy();
        String id = store.newId();
        order.addProperty("orderid", id);
        order.addProperty("userid", Store.text(c.user, "uid"));
        order.addProperty("createtime", Kinds.now());
        order.addProperty("paystatus", "01");
        order.addProperty("isfinish", "0");
        String money = Store.text(c.rec, "money");
        if ("wechatpay".equals(Store.text(c.rec, "paytype"))) {
            JsonObject pay = new JsonObject();
            pay.addProperty("appid", "standin");
            pay.addProperty("partnerid", "standin");
            pay.addProperty("prepayid", id);
            pay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("package", "Sign=WXPay");
            // In this stub, sign is the hex of Java's String.hashCode over orderid plus money, and
            // appid and partnerid are the fixed text "standin". WeChat Pay's app parameters
            // instead carry the app's registered id, the merchant id and a signature computed over
            // the parameters with the merchant's key, so these do not pass WeChat's check.
            pay.addProperty("sign", Integer.toHexString((id + money).hashCode()));
            order.addProperty("payurl", pay.toString());
        } else {
            // This Alipay order string holds only out_trade_no, total_amount and subject, with no
            // app id and no sign. An order string the Alipay SDK accepts comes signed from the
            // merchant's server.
            order.addProperty("payurl", "out_trade_no=" + id + "&total_amount=" + money + "&subject=钱包充值");
        }
        store.list("rechargeorders").add(0, order);
        return kinds.shape(r.response, order);
    }

    /** Binds the seed card of "clubcards" with this cardno and password to the caller. */
    private JsonElement bind(RouteTable.Route r, StandInServer.Call c) {
        JsonObject card = store.find("clubcards", "cardno", Store.text(c.rec, "cardno"));
        if (card == null || !String.valueOf(Store.text(card, "password")).equals(Store.text(c.rec, "password"))) {
            throw new StandInServer.Fail(BAD_CARD, "会员卡号或密码错误");
        }
        if (Store.text(card, "userid") != null && !Store.text(card, "userid").equals(Store.text(c.user, "uid"))) {
            throw new StandInServer.Fail(BAD_CARD, "该会员卡已被绑定");
        }
        card.addProperty("userid", Store.text(c.user, "uid"));
        card.addProperty("isvip", "1");
        card.addProperty("cardname", Store.text(c.rec, "realname"));
        card.addProperty("name", Store.text(c.rec, "realname"));
        card.addProperty("vipStartTime", Kinds.now());
        return kinds.shape(r.response, card);
    }

    private JsonElement password(StandInServer.Call c) {
        JsonObject card = ownCard(c, Store.text(c.rec, "clubid"));
        if (!String.valueOf(Store.text(card, "password")).equals(Store.text(c.rec, "oldpwd"))) {
            throw new StandInServer.Fail(BAD_CARD, "原密码错误");
        }
        card.addProperty("password", Store.text(c.rec, "newpwd"));
        return new JsonObject();
    }

    /**
     * Books the free slots (timestate "1") of the place rid named in timelist, paid from the
     * wallet at their timeprice: the slots are taken (timestate "0"), the booking is kept in
     * "clubbookings".
     */
    private JsonElement book(RouteTable.Route r, StandInServer.Call c) {
        JsonObject place = store.find("clubplaces", "rid", Store.text(c.rec, "rid"));
        JsonArray wanted = c.rec.has("timelist") ? c.rec.getAsJsonArray("timelist") : new JsonArray();
        JsonArray slots = new JsonArray();
        StringBuilder date = new StringBuilder();
        StringBuilder times = new StringBuilder();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement w : wanted) {
            String timeid = Store.text(w.getAsJsonObject(), "timeid");
            for (JsonElement d : place == null ? new JsonArray() : place.getAsJsonArray("datelist")) {
                for (JsonElement t : d.getAsJsonObject().getAsJsonArray("timelist")) {
                    JsonObject slot = t.getAsJsonObject();
                    if (timeid != null && timeid.equals(Store.text(slot, "timeid"))) {
                        if (!"1".equals(Store.text(slot, "timestate"))) {
                            throw new StandInServer.Fail(SLOT_TAKEN, "该时间段已被预订");
                        }
                        slots.add(slot);
                        total = total.add(new BigDecimal(Store.text(slot, "timeprice")));
                        date.setLength(0);
                        date.append(Store.text(d.getAsJsonObject(), "datename"));
                        times.append(times.length() == 0 ? "" : ",").append(Store.text(slot, "timename"));
                    }
                }
            }
        }
        if (slots.size() == 0) {
            throw new StandInServer.Fail(SLOT_TAKEN, "请选择预订时间");
        }
        if (balance(c.user).compareTo(total) < 0) {
            throw new StandInServer.Fail(LOW_BALANCE, "钱包余额不足，请先充值");
        }
        change(c.user, total.negate(), "会所预订 " + Store.text(place, "name"));
        JsonObject booking = new JsonObject();
        booking.addProperty("bookid", store.newId());
        booking.addProperty("userid", Store.text(c.user, "uid"));
        booking.addProperty("clubid", Store.text(c.rec, "clubid"));
        booking.addProperty("rid", Store.text(place, "rid"));
        booking.addProperty("name", Store.text(place, "name"));
        booking.addProperty("photo", Store.text(place, "photo"));
        booking.addProperty("rentprice", total.toPlainString());
        booking.addProperty("booktime", date.toString());
        booking.addProperty("timestr", times.toString());
        booking.addProperty("status", "已预订");
        booking.addProperty("iscancel", "1");
        booking.addProperty("isinvoice", "0");
        booking.add("slots", slots);
        for (JsonElement slot : slots) {
            slot.getAsJsonObject().addProperty("timestate", "0");
        }
        store.list("clubbookings").add(0, booking);
        JsonObject out = new JsonObject();
        out.addProperty("message", String.format("预订成功，已从钱包支付￥%s", total.toPlainString()));
        return kinds.shape(r.response, out);
    }

    /** Cancels the caller's booking bookid: its slots are free again and its price goes back. */
    private JsonElement cancel(StandInServer.Call c) {
        JsonObject booking = booking(c);
        for (JsonElement slot : booking.getAsJsonArray("slots")) {
            String timeid = Store.text(slot.getAsJsonObject(), "timeid");
            JsonObject place = store.find("clubplaces", "rid", Store.text(booking, "rid"));
            for (JsonElement d : place.getAsJsonArray("datelist")) {
                for (JsonElement t : d.getAsJsonObject().getAsJsonArray("timelist")) {
                    if (timeid.equals(Store.text(t.getAsJsonObject(), "timeid"))) {
                        t.getAsJsonObject().addProperty("timestate", "1");
                    }
                }
            }
        }
        change(c.user, new BigDecimal(Store.text(booking, "rentprice")), "取消会所预订 " + Store.text(booking, "name"));
        Iterator<JsonObject> it = store.list("clubbookings").iterator();
        while (it.hasNext()) {
            if (it.next() == booking) {
                it.remove();
            }
        }
        return new JsonObject();
    }

    private JsonObject booking(StandInServer.Call c) {
        for (JsonObject b : store.list("clubbookings")) {
            if (String.valueOf(Store.text(b, "bookid")).equals(Store.text(c.rec, "bookid"))
                    && String.valueOf(Store.text(b, "userid")).equals(Store.text(c.user, "uid"))) {
                return b;
            }
        }
        throw new StandInServer.Fail("2004", "预订不存在");
    }

    /** The caller's card of this club (the app also sends the card number as clubid), or null. */
    private JsonObject card(StandInServer.Call c, String clubid) {
        for (JsonObject card : store.list("clubcards")) {
            if (String.valueOf(Store.text(card, "userid")).equals(Store.text(c.user, "uid")) && clubid != null
                    && (clubid.equals(Store.text(card, "clubid")) || clubid.equals(Store.text(card, "cardno")))) {
                return card;
            }
        }
        return null;
    }

    private JsonObject ownCard(StandInServer.Call c, String clubid) {
        JsonObject card = card(c, clubid);
        if (card == null) {
            throw new StandInServer.Fail(BAD_CARD, "未绑定会员卡");
        }
        return card;
    }

    private static BigDecimal balance(JsonObject user) {
        String money = Store.text(user, "walletmoney");
        return money == null || money.isEmpty() ? new BigDecimal("0.00") : new BigDecimal(money);
    }

    /** Adds amount (negative: takes it) to the user's walletmoney and records the change. */
    private void change(JsonObject user, BigDecimal amount, String name) {
        user.addProperty("walletmoney", balance(user).add(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        JsonObject record = new JsonObject();
        record.addProperty("rid", store.newId());
        record.addProperty("userid", Store.text(user, "uid"));
        record.addProperty("type", amount.signum() < 0 ? "minus" : "plus");
        record.addProperty("amount", amount.abs().setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        record.addProperty("name", name);
        record.addProperty("datetime", Kinds.now());
        store.list("wallet").add(0, record);
    }
}
