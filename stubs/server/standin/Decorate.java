// Stand-in for the app's backend server, which can't be had here: the renovation (decorate) routes
// that the generic kinds can't answer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.UUID;

/**
 * Handler "decorate" of routes.tsv, by METHOD. Applications are in "decorates" (userid the
 * applicant; status 00 pending review, 01 returned, 02 approved, 03 awaiting payment, 04 done;
 * isarrears 0/1), their workers in "decoratepeople" (applyid the application), fee orders in
 * "decorateorders" (never paid). Seeded: "decoratesettings" one per community (notice, guide,
 * agreement, price per m², deposit), "decorateestates" (houseid, area).
 */
final class Decorate {

    private final Store store;
    private final Kinds kinds;

    Decorate(Store store, Kinds kinds) {
        this.store = store;
        this.kinds = kinds;
    }

    JsonElement handle(RouteTable.Route r, StandInServer.Call c) {
        switch (r.method) {
            case "decoratelistapi":
                return list(r, c);
            case "estatelistapi":
                JsonObject estates = new JsonObject();
                estates.add("list", estates(c.user));
                return kinds.shape(r.response, estates);
            case "decorateapplyapi":
                JsonObject rec = c.rec.deepCopy();
                rec.addProperty("rid", store.newId());
                rec.addProperty("userid", Store.text(c.user, "uid"));
                rec.addProperty("headerphoto", Store.text(c.user, "headphoto"));
                rec.addProperty("isarrears", "0");
                store.list(r.collection).add(0, submitted(rec, c.user));
                return new JsonObject();
            case "decorateeditapi":
                JsonObject found = application(r, c);
                for (Map.Entry<String, JsonElement> e : c.rec.entrySet()) {
                    found.add(e.getKey(), e.getValue().deepCopy());
                }
                submitted(found, c.user);
                return new JsonObject();
            case "payorderapi":
                return kinds.shape(r.response, fees(application(r, c)));
            case "payorderinfoapi":
                return kinds.shape(r.response, order(r, c));
            case "addpeopleapi":
                JsonObject worker = new JsonObject();
                worker.addProperty("rid", store.newId());
                worker.addProperty("applyid", Store.text(c.rec, "rid"));
                worker.addProperty("name", Store.text(c.rec, "name"));
                worker.addProperty("phone", Store.text(c.rec, "phone"));
                worker.addProperty("starttime", Store.text(c.rec, "startdate"));
                worker.addProperty("endtime", Store.text(c.rec, "expirydate"));
                worker.addProperty("status", "1");
                worker.addProperty("qrcode", UUID.randomUUID().toString());
                store.list(r.collection).add(0, worker);
                return new JsonObject();
            case "editpeopleapi":
                // iscalcle is the pass's new status: "0" void, "1" valid until expirday
                JsonObject pass = store.find(r.collection, "rid", Store.text(c.rec, "rid"));
                if (pass == null) {
                    throw new StandInServer.Fail("1302", "装修人员不存在");
                }
                pass.addProperty("endtime", Store.text(c.rec, "expirday"));
                pass.addProperty("status", Store.text(c.rec, "iscalcle"));
                return new JsonObject();
            default:
                throw new IllegalStateException("standin: decorate has no " + r.method);
        }
    }

    /** The caller's applications, newest first, with the notice and guide of the community. */
    private JsonElement list(RouteTable.Route r, StandInServer.Call c) {
        JsonObject settings = store.find("decoratesettings", "communityid", c.communityId);
        JsonObject out = new JsonObject();
        out.addProperty("notice", Store.text(settings, "notice"));
        out.addProperty("guide", Store.text(settings, "guide"));
        JsonArray list = new JsonArray();
        for (JsonObject o : store.list(r.collection)) {
            if (Store.text(c.user, "uid").equals(Store.text(o, "userid"))) {
                list.add(o);
            }
        }
        out.add("list", list);
        return kinds.shape(r.response, out);
    }

    /**
     * The user's bound houses as the app's estates: rid (houseid), name, owner, area
     * (decorateestates) and price, the management fee per m² of the house's community.
     */
    private JsonArray estates(JsonObject user) {
        JsonArray out = new JsonArray();
        JsonElement houses = user.get("houses");
        for (JsonElement e : houses == null || !houses.isJsonArray() ? new JsonArray() : houses.getAsJsonArray()) {
            JsonObject house = e.getAsJsonObject();
            if (!"Y".equals(Store.text(house, "isbound"))) {
                continue;
            }
            JsonObject estate = new JsonObject();
            estate.addProperty("rid", Store.text(house, "houseid"));
            estate.addProperty("name", Store.text(house, "housename"));
            String owner = Store.text(house, "houseownername");
            for (String key : new String[]{"name", "nickname", "phone"}) {
                owner = owner == null || owner.isEmpty() ? Store.text(user, key) : owner;
            }
            estate.addProperty("owner", owner);
            estate.addProperty("area", Store.text(store.find("decorateestates", "houseid", Store.text(house, "houseid")), "area"));
            estate.addProperty("price", Store.text(store.find("decoratesettings", "communityid", Store.text(house, "communityid")), "price"));
            estate.addProperty("communityid", Store.text(house, "communityid"));
            out.add(estate);
        }
        return out;
    }

    /** Takes the house's name, owner, area and price into the application, which awaits review again. */
    private JsonObject submitted(JsonObject application, JsonObject user) {
        for (JsonElement e : estates(user)) {
            JsonObject estate = e.getAsJsonObject();
            if (Store.text(estate, "rid").equals(Store.text(application, "houseid"))) {
                application.addProperty("estatename", Store.text(estate, "name"));
                application.addProperty("name", Store.text(estate, "owner"));
                application.addProperty("area", Store.text(estate, "area"));
                application.addProperty("price", Store.text(estate, "price"));
                application.addProperty("communityid", Store.text(estate, "communityid"));
            }
        }
        application.addProperty("status", "00");
        application.addProperty("time", Kinds.now());
        return application;
    }

    /** The caller's application named by RECDATA rid, or error 1301. */
    private JsonObject application(RouteTable.Route r, StandInServer.Call c) {
        JsonObject found = store.find(r.collection, "rid", Store.text(c.rec, "rid"));
        if (found == null || !Store.text(c.user, "uid").equals(Store.text(found, "userid"))) {
            throw new StandInServer.Fail("1301", "装修申请不存在");
        }
        return found;
    }

    /** The fees of an application: management fee (price per m² × area) and deposit. */
    private JsonObject fees(JsonObject application) {
        JsonObject settings = store.find("decoratesettings", "communityid", Store.text(application, "communityid"));
        JsonObject out = new JsonObject();
        out.addProperty("houseid", Store.text(application, "houseid"));
        out.addProperty("estatename", Store.text(application, "estatename"));
        out.addProperty("linkperson", Store.text(application, "contact"));
        out.addProperty("phone", Store.text(application, "phone"));
        JsonArray list = new JsonArray();
        list.add(fee(application, "m", "装修管理费", Store.text(application, "price"), Store.text(application, "area")));
        list.add(fee(application, "d", "装修保证金", Store.text(settings, "deposit"), "1"));
        out.add("list", list);
        return out;
    }

    private static JsonObject fee(JsonObject application, String kind, String name, String price, String count) {
        JsonObject fee = new JsonObject();
        fee.addProperty("rid", Store.text(application, "rid") + kind);
        fee.addProperty("name", name);
        fee.addProperty("price", price);
        fee.addProperty("count", count);
        fee.addProperty("fee", new BigDecimal(price).multiply(new BigDecimal(count)).stripTrailingZeros().toPlainString());
        return fee;
    }

    /**
     * RECDATA {estateid, total, list: fee rids, paylist: [{paytype, pays}]}: an order that stays
     * unpaid (isfinish 0), with what the pay SDK of its paytype is handed: alipay an order string,
     * wechatpay the pay request's parameters.
     */
    private JsonObject order(RouteTable.Route r, StandInServer.Call c) {
        JsonObject order = c.rec.deepCopy();
        String no = store.newId();
        JsonArray paylist = c.rec.getAsJsonArray("paylist");
        String paytype = paylist == null || paylist.size() == 0 ? "" : Store.text(paylist.get(0).getAsJsonObject(), "paytype");
        order.addProperty("orderid", no);
        order.addProperty("orderno", no);
        order.addProperty("userid", Store.text(c.user, "uid"));
        order.addProperty("paytype", paytype);
        order.addProperty("paystatus", "01");
        order.addProperty("isfinish", "0");
        order.addProperty("createtime", Kinds.now());
        if ("wechatpay".equals(paytype)) {
            JsonObject req = new JsonObject();
            for (String key : new String[]{"appid", "partnerid", "sign"}) {
                req.addProperty(key, "standin");
            }
            req.addProperty("prepayid", "wx" + no);
            req.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.addProperty("package", "Sign=WXPay");
            order.addProperty("payurl", req.toString());
        } else {
            order.addProperty("payurl", "out_trade_no=" + no + "&total_amount=" + Store.text(c.rec, "total") + "&subject=装修费用");
        }
        store.list(r.collection).add(0, order);
        return order;
    }
}
