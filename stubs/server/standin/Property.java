// Stand-in for the app's backend server, which can't be had here: the property office's routes
// (repair and complaint reports and their ratings, property fee bills and prepayments, e-invoice
// mail).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Special handlers named in column "handler" of routes.tsv. Fee bills the user owes live in the
 * seeded collection "propertybills" ({houseid, type, content, cash}), monthly charges that can be
 * prepaid in "feerates" ({houseid, pretype, precontent, precash, months}: months is how far ahead
 * one may prepay, default 12).
 */
final class Property {

    static final String NO_MAIL = "5001";

    private static final String MONTH = "yyyy-MM";

    private final Store store;
    private final Kinds kinds;

    Property(Store store, Kinds kinds) {
        this.store = store;
        this.kinds = kinds;
    }

    JsonElement handle(String name, RouteTable.Route r, StandInServer.Call c) {
        switch (name) {
            case "unrated":
                return unrated(r, c);
            case "appraise":
                return appraise(r, c);
            case "fees":
                return fees(r, c);
            case "arrears":
                return arrears(r, c);
            case "prepay":
                return prepay(r, c);
            case "invoicemail":
                return invoiceMail(r, c);
            default:
                throw new IllegalStateException("standin: no handler named " + name);
        }
    }

    /** A report (repair or complaint) names the caller's house by houseid: keep its name too. */
    void withHouseName(StandInServer.Call c) {
        JsonObject house = house(c.user, Store.text(c.rec, "houseid"));
        Kinds.putIfAbsent(c.rec, "housename", house == null ? null : Store.text(house, "housename"));
    }

    /** {"count"}: the caller's handled records still waiting for a rating (iscommend "0"). */
    private JsonElement unrated(RouteTable.Route r, StandInServer.Call c) {
        int count = 0;
        for (JsonObject o : store.list(r.collection)) {
            if (Store.text(c.user, "uid").equals(Store.text(o, "userid")) && "0".equals(Store.text(o, "iscommend"))) {
                count++;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("count", String.valueOf(count));
        return kinds.shape(r.response, body);
    }

    /**
     * RECDATA {rid, userid, content, evaluatewhole, responseefficiency, ...}: the rated record
     * keeps the scores, the comment as its evaluateresult and the time; it counts as rated.
     */
    private JsonElement appraise(RouteTable.Route r, StandInServer.Call c) {
        JsonObject found = store.find(r.collection, r.idKey, Store.text(c.rec, r.idKey));
        if (found != null) {
            for (Map.Entry<String, JsonElement> e : c.rec.entrySet()) {
                found.add(e.getKey(), e.getValue().deepCopy());
            }
            found.addProperty("iscommend", "1");
            found.addProperty("evaluateresult", Store.text(c.rec, "content"));
            found.addProperty("evaluatetime", Kinds.now());
        }
        return new JsonObject();
    }

    /** {"list":[{communityname, estatelist:[{estateid, estatename, totalcash}]}]}: the bills of the caller's bound houses. */
    private JsonElement fees(RouteTable.Route r, StandInServer.Call c) {
        Map<String, JsonObject> communities = new LinkedHashMap<>();
        for (JsonElement e : houses(c.user)) {
            JsonObject h = e.getAsJsonObject();
            if (!"Y".equals(Store.text(h, "isbound"))) {
                continue;
            }
            String name = Store.text(h, "communityname");
            JsonObject community = communities.get(name);
            if (community == null) {
                community = new JsonObject();
                community.addProperty("communityname", name);
                community.add("estatelist", new JsonArray());
                communities.put(name, community);
            }
            JsonObject estate = new JsonObject();
            estate.addProperty("estateid", Store.text(h, "houseid"));
            estate.addProperty("estatename", Store.text(h, "housename"));
            estate.addProperty("totalcash", owed(Store.text(h, "houseid")).toString());
            community.getAsJsonArray("estatelist").add(estate);
        }
        JsonArray list = new JsonArray();
        communities.values().forEach(list::add);
        JsonObject body = new JsonObject();
        body.add("list", list);
        return kinds.shape(r.response, body);
    }

    /**
     * RECDATA {houseid}: {list: the house's bills, owetotal, prepaymonth: [{datekey "yyyy-MM",
     * datevalue}] for each month after this one that can be prepaid, prepaymonthcheck ""}.
     */
    private JsonElement arrears(RouteTable.Route r, StandInServer.Call c) {
        String houseid = Store.text(c.rec, "houseid");
        JsonArray bills = new JsonArray();
        for (JsonObject bill : store.list("propertybills")) {
            if (houseid != null && houseid.equals(Store.text(bill, "houseid"))) {
                bills.add(bill);
            }
        }
        int months = 0;
        for (JsonObject rate : rates(houseid)) {
            months = Math.max(months, Kinds.number(rate, "months", 12));
        }
        JsonArray prepaymonth = new JsonArray();
        Calendar month = Calendar.getInstance();
        for (int i = 0; i < months; i++) {
            month.add(Calendar.MONTH, 1);
            JsonObject time = new JsonObject();
            time.addProperty("datekey", format(MONTH, month));
            time.addProperty("datevalue", format("yyyy年MM月", month));
            prepaymonth.add(time);
        }
        JsonObject body = new JsonObject();
        body.add("list", bills);
        body.addProperty("owetotal", owed(houseid).toString());
        body.add("prepaymonth", prepaymonth);
        body.addProperty("prepaymonthcheck", "");
        return kinds.shape(r.response, body);
    }

    /**
     * RECDATA {houseid, prepayendmonth "yyyy-MM"}: {pretotal, list: each monthly charge of the
     * house for each month from the next one up to prepayendmonth}.
     */
    private JsonElement prepay(RouteTable.Route r, StandInServer.Call c) {
        String houseid = Store.text(c.rec, "houseid");
        JsonArray list = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        Calendar end = Calendar.getInstance();
        try {
            end.setTime(new SimpleDateFormat(MONTH, Locale.CHINA).parse(String.valueOf(Store.text(c.rec, "prepayendmonth"))));
        } catch (ParseException e) {
            end.add(Calendar.MONTH, -1);
        }
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, 1);
        while (format(MONTH, month).compareTo(format(MONTH, end)) <= 0) {
            for (JsonObject rate : rates(houseid)) {
                JsonObject pre = new JsonObject();
                pre.addProperty("preid", houseid + "-" + format("yyyyMM", month) + "-" + Store.text(rate, "pretype"));
                pre.addProperty("pretype", Store.text(rate, "pretype"));
                pre.addProperty("precontent", format("yyyy年MM月", month) + Store.text(rate, "precontent"));
                pre.addProperty("predate", format(MONTH, month));
                pre.addProperty("precash", Store.text(rate, "precash"));
                list.add(pre);
                total = total.add(new BigDecimal(Store.text(rate, "precash")));
            }
            month.add(Calendar.MONTH, 1);
        }
        JsonObject body = new JsonObject();
        body.addProperty("pretotal", total.toString());
        body.add("list", list);
        return kinds.shape(r.response, body);
    }

    /** RECDATA {rid}: the invoice goes to the caller's mail (kept in the route's collection); error 5001 without one. */
    private JsonElement invoiceMail(RouteTable.Route r, StandInServer.Call c) {
        String mail = Store.text(c.user, "mail");
        if (mail == null || mail.trim().isEmpty()) {
            throw new StandInServer.Fail(NO_MAIL, "您还未设置邮箱，请先在个人资料中填写邮箱");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("rid", Store.text(c.rec, "rid"));
        sent.addProperty("mail", mail);
        sent.addProperty("userid", Store.text(c.user, "uid"));
        sent.addProperty("createtime", Kinds.now());
        store.list(r.collection).add(sent);
        return kinds.shape(r.response, new JsonObject());
    }

    /** The sum of the house's bills. */
    private BigDecimal owed(String houseid) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject bill : store.list("propertybills")) {
            if (houseid != null && houseid.equals(Store.text(bill, "houseid"))) {
                total = total.add(new BigDecimal(Store.text(bill, "cash")));
            }
        }
        return total;
    }

    private List<JsonObject> rates(String houseid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rate : store.list("feerates")) {
            if (houseid != null && houseid.equals(Store.text(rate, "houseid"))) {
                out.add(rate);
            }
        }
        return out;
    }

    private static JsonObject house(JsonObject user, String houseid) {
        for (JsonElement e : houses(user)) {
            if (houseid != null && houseid.equals(Store.text(e.getAsJsonObject(), "houseid"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray houses(JsonObject user) {
        JsonElement houses = user == null ? null : user.get("houses");
        return houses != null && houses.isJsonArray() ? houses.getAsJsonArray() : new JsonArray();
    }

    private static String format(String pattern, Calendar time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time.getTime());
    }
}
