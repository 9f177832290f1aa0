// Stand-in for the app's backend server, which can't be had here: the generic handler of each
// route kind, and the payload shapes built from the app's entity classes.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Kinds (column 3 of routes.tsv): C create, U update, X delete, L list, D detail, R lookup,
 * V validate, K counter, P pay, A session. R, V and A answer the payload class filled with the
 * route's defaults. A row naming a handler goes to that handler instead (payresult, communities,
 * unreadcount, readall, feedback, wrap here; the account handlers in Accounts; the butler,
 * assessment and consultation handlers in Services; report, unrated, appraise, fees, arrears,
 * prepay and invoicemail of the property office in Property).
 */
final class Kinds {

    private final Store store;
    private final Accounts accounts;
    private final Life life;
    private final Services services;
    private final Circles circles;
    private final Wallets wallets;
    private final Property property;
    private final Map<String, Class<?>> classes = new HashMap<>();
    /** Whether orders count as paid; only a test sets this (test code standin.Paid). */
    boolean paymentsSucceed;

    Kinds(Store store) {
        this.store = store;
        this.accounts = new Accounts(store, this);
        this.life = new Life(store, this);
        this.services = new Services(store, this);
        this.circles = new Circles(store, this);
        this.wallets = new Wallets(store, this);
        this.property = new Property(store, this);
    }

    JsonElement run(RouteTable.Route r, StandInServer.Call c) {
        if (r.handler != null) {
            switch (r.handler) {
                case "payresult":
                    return payResult(r, c);
                case "communities":
                    return communities(r, c);
                case "unreadcount":
                    return unreadCount(r, c);
                case "readall":
                    return readAll(r, c);
                case "feedback":
                    return feedback(r, c);
                case "wrap":
                    return wrap(r, c);
                case "keepmine": case "checkinform": case "inspection": case "visitorreg": case "visitors": case "parcels": case "pickup": case "estates": case "door":
                    return new Residence(store, this).handle(r.handler, r, c);
                case "cartadd": case "shoppay": case "ordercancel": case "goodscomment": case "enrollcheck": case "enroll": case "rate": case "shops": case "seckillindex": case "grab": case "signin":
                    return life.handle(r.handler, r, c);
                case "noticecomment": case "relievebound": case "notownercode":
                    return new Community(store, this).handle(r.handler, r, c);
                case "butlergrade": case "staff": case "staffevaluation": case "consult": case "consultcomment":
                    return services.handle(r.handler, r, c);
                case "hkitems": case "hkconfig": case "hkpayparam": case "hkhold": case "hkpay": case "hkorders": case "hkcancel": case "hkcomment":
                    return new Housekeeping(store, this).handle(r.handler, r, c);
                case "praise":
                case "praised":
                case "reply":
                case "follow":
                case "follows":
                case "homepage":
                    return circles.handle(r, c);
                case "decorate":
                    return new Decorate(store, this).handle(r, c);
                case "recommendshops": case "newslist": case "recommenddetail": case "recommend": case "salehome": case "commented":
                    return new Recommends(store, this).handle(r, c);
                case "parking":
                    return new Parking(store, this).handle(r, c);
                case "resale": case "rental":
                    return new Markets(store, this).handle(r, c);
                case "wallet": case "deducts": case "recharge": case "rechargeonline": case "clubbind": case "clubmember": case "clubplace":
                case "clubpwd": case "clubunbind": case "clubbook": case "clubcancelconfirm": case "clubcancel":
                    return wallets.handle(r.handler, r, c);
                case "report":
                    property.withHouseName(c);
                    return create(r, c);
                case "unrated": case "appraise": case "fees": case "arrears": case "prepay": case "invoicemail":
                    return property.handle(r.handler, r, c);
                default:
                    return accounts.handle(r.handler, r, c);
            }
        }
        switch (r.kind) {
            case 'C':
                return create(r, c);
            case 'U':
                return update(r, c);
            case 'X':
                return delete(r, c);
            case 'L':
                return list(r, c);
            case 'D':
                return detail(r, c);
            case 'K':
                return count(r, c);
            case 'P':
                return pay(r, c);
            default:
                return shape(r.response, withDefaults(r, c, new JsonObject()));
        }
    }

    /** Stores RECDATA plus server fields (ids, poster, community, times, status) at the head. */
    JsonElement create(RouteTable.Route r, StandInServer.Call c) {
        JsonObject rec = c.rec.deepCopy();
        String id = store.newId();
        putIfAbsent(rec, "rid", id);
        if (r.recordKey != null) {
            putIfAbsent(rec, r.recordKey, id);
        }
        if (c.user != null) {
            rec.addProperty("userid", Store.text(c.user, "uid"));
            putIfAbsent(rec, "nickname", Store.text(c.user, "nickname"));
            putIfAbsent(rec, "headphoto", Store.text(c.user, "headphoto"));
        }
        putIfAbsent(rec, "communityid", c.communityId);
        String now = now();
        putIfAbsent(rec, "createtime", now);
        putIfAbsent(rec, "rtime", now);
        putIfAbsent(rec, "publishtime", now);
        putIfAbsent(rec, "status", "0");
        // the record keeps the route's defaults; "$<key>" is a copy of the record's own key
        rec = withDefaults(r, c, rec);
        for (Map.Entry<String, JsonElement> e : r.defaults.entrySet()) {
            String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
            if (v.startsWith("$") && v.equals(Store.text(rec, e.getKey()))) {
                JsonElement from = rec.get(v.substring(1));
                rec.add(e.getKey(), from == null ? new JsonPrimitive("") : from.deepCopy());
            }
        }
        store.list(collection(r)).add(0, rec);
        return shape(r.response, rec);
    }

    /** Overwrites the posted keys of the record found by the id key. */
    private JsonElement update(RouteTable.Route r, StandInServer.Call c) {
        JsonObject found = store.find(collection(r), r.recordKey, Store.text(c.rec, r.idKey));
        if (found != null) {
            for (Map.Entry<String, JsonElement> e : c.rec.entrySet()) {
                found.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return shape(r.response, withDefaults(r, c, found != null ? found : c.rec));
    }

    private JsonElement delete(RouteTable.Route r, StandInServer.Call c) {
        String id = Store.text(c.rec, r.idKey);
        Iterator<JsonObject> it = store.list(collection(r)).iterator();
        while (it.hasNext()) {
            if (id != null && id.equals(Store.text(it.next(), r.recordKey))) {
                it.remove();
            }
        }
        return shape(r.response, new JsonObject());
    }

    /**
     * {"allrownum":"<total>", "<listkey>":[one page]}, paged by pagenum (from 1) and rownum (15
     * when only pagenum is sent); a request with neither gets the whole list.
     */
    JsonElement list(RouteTable.Route r, StandInServer.Call c) {
        List<JsonObject> all = scoped(r, c);
        int page = Math.max(1, number(c.rec, "pagenum", 1));
        int rows = Math.max(1, number(c.rec, "rownum", c.rec.has("pagenum") ? 15 : all.size()));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * rows; i < all.size() && i < page * rows; i++) {
            items.add(all.get(i));
        }
        JsonObject body = new JsonObject();
        body.addProperty("allrownum", String.valueOf(all.size()));
        body.add(r.listKey, items);
        return shape(r.response, withDefaults(r, c, body));
    }

    /** The record with the posted id (or the only one in scope); else the request echoed. */
    private JsonElement detail(RouteTable.Route r, StandInServer.Call c) {
        String id = Store.text(c.rec, r.idKey);
        JsonObject found = store.find(collection(r), r.recordKey, id);
        if (found == null && id == null) {
            List<JsonObject> in = scoped(r, c);
            found = in.size() == 1 ? in.get(0) : null;
        }
        return shape(r.response, withDefaults(r, c, found != null ? found : c.rec));
    }

    /** The record with the posted id under the list key, e.g. {"list": post}; {} when there is none. */
    JsonElement wrap(RouteTable.Route r, StandInServer.Call c) {
        JsonObject found = store.find(collection(r), r.recordKey, Store.text(c.rec, r.idKey));
        if (found == null) {
            return new JsonObject();
        }
        JsonObject body = new JsonObject();
        body.add(r.listKey, found);
        return shape(r.response, withDefaults(r, c, body));
    }

    /** Counts calls in the "counters" collection. */
    private JsonElement count(RouteTable.Route r, StandInServer.Call c) {
        String key = r.module + " " + r.method;
        JsonObject counter = store.find("counters", "route", key);
        if (counter == null) {
            counter = new JsonObject();
            counter.addProperty("route", key);
            counter.addProperty("count", "0");
            store.list("counters").add(counter);
        }
        counter.addProperty("count", String.valueOf(number(counter, "count", 0) + 1));
        return shape(r.response, new JsonObject());
    }

    /**
     * Makes an order; it stays unpaid unless a test has set paymentsSucceed. Its paytype is the
     * channel of the posted paylist other than the wallet, its totalamount the paylist's sum, and
     * an alipay order's payurl the order string handed to the Alipay SDK.
     */
    private JsonElement pay(RouteTable.Route r, StandInServer.Call c) {
        JsonObject order = c.rec.deepCopy();
        String id = store.newId();
        putIfAbsent(order, "orderid", id);
        if (Store.text(order, "orderno") == null || Store.text(order, "orderno").isEmpty()) {
            order.addProperty("orderno", id);
        }
        // the channel that pays: the pay list's entry other than the wallet; the total: the list's sum
        BigDecimal total = null;
        for (JsonElement e : order.has("paylist") && order.get("paylist").isJsonArray() ? order.getAsJsonArray("paylist") : new JsonArray()) {
            String type = e.isJsonObject() ? Store.text(e.getAsJsonObject(), "paytype") : null;
            if (type != null && !"walletpay".equals(type)) {
                putIfAbsent(order, "paytype", type);
            }
            String pays = e.isJsonObject() ? Store.text(e.getAsJsonObject(), "pays") : null;
            if (pays != null) {
                total = (total == null ? BigDecimal.ZERO : total).add(new BigDecimal(pays));
            }
        }
        if (total != null) {
            putIfAbsent(order, "totalamount", total.toString());
        }
        putIfAbsent(order, "paytype", "");
        // The payurl built here carries only out_trade_no and total_amount, with no signature. The
        // order string that the Alipay SDK's pay call takes is a signed one: it also holds app_id,
        // method and sign, and it puts out_trade_no and total_amount inside biz_content.
        putIfAbsent(order, "payurl", "alipay".equals(Store.text(order, "paytype"))
                ? "out_trade_no=" + Store.text(order, "orderno") + "&total_amount=" + Store.text(order, "totalamount") : "");
        if (c.user != null) {
            order.addProperty("userid", Store.text(c.user, "uid"));
        }
        order.addProperty("createtime", now());
        markPaid(order, paymentsSucceed);
        store.list(r.collection != null ? r.collection : "orders").add(0, order);
        return shape(r.response, withDefaults(r, c, order));
    }

    /** The order named by orderno/orderid with its paystatus: 02 paid, 01 pending, 00 unknown. */
    private JsonElement payResult(RouteTable.Route r, StandInServer.Call c) {
        String orders = r.collection != null ? r.collection : "orders";
        JsonObject order = store.find(orders, "orderno", Store.text(c.rec, "orderno"));
        if (order == null) {
            order = store.find(orders, "orderid", Store.text(c.rec, "orderid"));
        }
        JsonObject out;
        if (order == null) {
            out = c.rec.deepCopy();
            out.addProperty("paystatus", "00");
            out.addProperty("result", "订单不存在");
        } else {
            if (paymentsSucceed) {
                markPaid(order, true);
            }
            out = order.deepCopy();
            out.addProperty("result", "02".equals(Store.text(order, "paystatus")) ? "支付成功" : "等待支付结果");
        }
        return shape(r.response, withDefaults(r, c, out));
    }

    /** The L payload of the communities, each isbound "Y" when the caller has a bound house ("Y") there, else "N". */
    private JsonElement communities(RouteTable.Route r, StandInServer.Call c) {
        JsonObject out = list(r, c).getAsJsonObject().deepCopy();
        for (JsonElement e : out.getAsJsonArray(r.listKey)) {
            JsonObject community = e.getAsJsonObject();
            String id = Store.text(community, "communityid");
            boolean bound = false;
            JsonElement houses = c.user == null ? null : c.user.get("houses");
            if (houses != null && houses.isJsonArray()) {
                for (JsonElement h : houses.getAsJsonArray()) {
                    bound |= h.isJsonObject() && id != null && id.equals(Store.text(h.getAsJsonObject(), "communityid"))
                            && "Y".equals(Store.text(h.getAsJsonObject(), "isbound"));
                }
            }
            community.addProperty("isbound", bound ? "Y" : "N");
        }
        return out;
    }

    /** {"<listkey>":[{"type","messagenum"}]}: the scoped records whose isread is not "1", counted per type. */
    private JsonElement unreadCount(RouteTable.Route r, StandInServer.Call c) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject o : scoped(r, c)) {
            if (!"1".equals(Store.text(o, "isread"))) {
                counts.merge(String.valueOf(Store.text(o, "type")), 1, Integer::sum);
            }
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("type", e.getKey());
            item.addProperty("messagenum", String.valueOf(e.getValue()));
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.add(r.listKey, items);
        return shape(r.response, body);
    }

    /** Marks every scoped record read (isread "1"). */
    private JsonElement readAll(RouteTable.Route r, StandInServer.Call c) {
        for (JsonObject o : scoped(r, c)) {
            o.addProperty("isread", "1");
        }
        return shape(r.response, new JsonObject());
    }

    /** Stores a feedback like create, sent at ctime; rtime (the reply's time) stays empty until a reply. */
    private JsonElement feedback(RouteTable.Route r, StandInServer.Call c) {
        create(r, c);
        JsonObject rec = store.list(collection(r)).get(0);
        rec.addProperty("ctime", Store.text(rec, "createtime"));
        rec.addProperty("rtime", "");
        return new JsonObject();
    }

    private static void markPaid(JsonObject order, boolean paid) {
        order.addProperty("paystatus", paid ? "02" : "01");
        order.addProperty("isfinish", paid ? "1" : "0");
    }

    /**
     * The route's defaults ("#count" = size of the scoped collection, "#community:<key>" = that
     * key of the caller's community) under the given values.
     */
    JsonObject withDefaults(RouteTable.Route r, StandInServer.Call c, JsonObject values) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : r.defaults.entrySet()) {
            JsonElement v = e.getValue();
            boolean count = v.isJsonPrimitive() && "#count".equals(v.getAsString());
            if (v.isJsonPrimitive() && v.getAsString().startsWith("#community:")) {
                // "#community:<key>": that key of the caller's community (seed "communities")
                String id = Store.text(c.rec, "communityid") != null ? Store.text(c.rec, "communityid") : c.communityId;
                JsonObject community = store.find("communities", "communityid", id);
                String value = community == null ? null : Store.text(community, v.getAsString().substring(11));
                out.addProperty(e.getKey(), value == null ? "" : value);
                continue;
            }
            out.add(e.getKey(), count ? new JsonPrimitive(String.valueOf(scoped(r, c).size())) : v.deepCopy());
        }
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        return out;
    }

    /** Records of the route's collection within its scope: user, community, parent, communityparent or all. */
    private List<JsonObject> scoped(RouteTable.Route r, StandInServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        String uid = Store.text(c.user, "uid");
        String community = Store.text(c.rec, "communityid") != null ? Store.text(c.rec, "communityid") : c.communityId;
        String parent = Store.text(c.rec, r.idKey);
        for (JsonObject o : store.list(collection(r))) {
            boolean in;
            if ("user".equals(r.scope)) {
                in = uid != null && uid.equals(Store.text(o, "userid"));
            } else if ("community".equals(r.scope)) {
                in = community == null || community.equals(Store.text(o, "communityid"));
            } else if ("parent".equals(r.scope)) {
                in = parent == null || parent.equals(Store.text(o, r.recordKey));
            } else if ("communityparent".equals(r.scope)) {
                in = (community == null || community.equals(Store.text(o, "communityid")))
                        && (parent == null || parent.equals(Store.text(o, r.recordKey)));
            } else {
                in = true;
            }
            if (in) {
                out.add(o);
            }
        }
        return out;
    }

    private static String collection(RouteTable.Route r) {
        return r.collection != null ? r.collection : r.module;
    }

    /**
     * The payload for the app's class {@code className}: every field of the class is present
     * (String "", numbers 0, boolean false, lists [], nested objects filled likewise), with the
     * values of {@code value} over it; keys the class lacks are kept. No class: value as it is.
     */
    JsonElement shape(String className, JsonElement value) {
        Class<?> type = className == null ? null : load(className);
        if (type != null) {
            try {
                return shapeOf(type, value, 0);
            } catch (LinkageError e) {
                System.err.println("standin: cannot read fields of " + className + ": " + e);
            }
        }
        return value == null ? new JsonObject() : value;
    }

    private Class<?> load(String name) {
        if (!classes.containsKey(name)) {
            Class<?> type = null;
            try {
                type = Class.forName(name, false, Kinds.class.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                System.err.println("standin: no class " + name + ", payload sent as stored");
            }
            classes.put(name, type);
        }
        return classes.get(name);
    }

    /** Null means "leave the key out". */
    private JsonElement shapeOf(Type type, JsonElement v, int depth) {
        if (v != null && v.isJsonNull()) {
            v = null;
        }
        Class<?> raw = raw(type);
        boolean prim = v != null && v.isJsonPrimitive();
        if (raw == String.class || raw == char.class || raw == Character.class) {
            return prim ? v : new JsonPrimitive("");
        }
        if (raw == boolean.class || raw == Boolean.class) {
            return prim && !v.getAsJsonPrimitive().isNumber() ? v : new JsonPrimitive(false);
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            return prim && isNumber(v.getAsString(), raw) ? v : new JsonPrimitive(0);
        }
        if (raw.isArray() || Collection.class.isAssignableFrom(raw)) {
            Type element = raw.isArray() ? raw.getComponentType() : argument(type);
            JsonArray out = new JsonArray();
            if (v != null && v.isJsonArray()) {
                for (JsonElement e : v.getAsJsonArray()) {
                    out.add(shapeOf(element, e, depth + 1));
                }
            }
            return out;
        }
        if (Map.class.isAssignableFrom(raw)) {
            return v != null && v.isJsonObject() ? v : new JsonObject();
        }
        String name = raw.getName();
        if (raw.isInterface() || raw.isEnum() || name.startsWith("java.") || name.startsWith("android.")
                || (v != null && !v.isJsonObject()) || (v == null && depth > 3)) {
            return v;
        }
        JsonObject src = v == null ? new JsonObject() : v.getAsJsonObject();
        JsonObject out = new JsonObject();
        for (Class<?> k = raw; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || out.has(f.getName())) {
                    continue;
                }
                JsonElement e = shapeOf(f.getGenericType(), src.get(f.getName()), depth + 1);
                if (e != null) {
                    out.add(f.getName(), e);
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            if (!out.has(e.getKey())) {
                out.add(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    private static Class<?> raw(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return raw(((ParameterizedType) type).getRawType());
        }
        if (type instanceof WildcardType) {
            return raw(((WildcardType) type).getUpperBounds()[0]);
        }
        return Object.class;
    }

    private static Type argument(Type type) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    private static boolean isNumber(String s, Class<?> type) {
        try {
            if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
                Double.parseDouble(s);
            } else {
                Long.parseLong(s);
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static int number(JsonObject o, String key, int fallback) {
        try {
            String s = Store.text(o, key);
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static void putIfAbsent(JsonObject o, String key, String value) {
        if (value != null && !o.has(key)) {
            o.addProperty(key, value);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
