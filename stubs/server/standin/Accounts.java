// Stand-in for the app's backend server, which can't be had here: the account routes
// (sms code, register, login, auto-login, password reset, profile completion, own profile,
// binding a house).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Special handlers named in column "handler" of routes.tsv. Users live in collection "users"
 * (with their token and the password hash as sent), sms codes in "smscodes" (one per phone),
 * communities in "communities", house validation codes in "housecodes" (seeded:
 * {housevalidatecode, communityid, houseid, housename}). A house is bound when its isbound is "Y";
 * houses applied for with a certificate stay "N" (pending).
 */
final class Accounts {

    static final String PHONE_TAKEN = "1101";
    static final String PHONE_UNKNOWN = "1102";
    static final String BAD_VCODE = "1103";
    static final String BAD_LOGIN = "1104";
    static final String BAD_TOKEN = "1105";
    static final String NO_PHONE = "1106";
    static final String BAD_HOUSECODE = "1107";

    private final Store store;
    private final Kinds kinds;
    private final Random random = new Random();

    Accounts(Store store, Kinds kinds) {
        this.store = store;
        this.kinds = kinds;
    }

    JsonElement handle(String name, RouteTable.Route r, StandInServer.Call c) {
        switch (name) {
            case "sms":
                return sms(c);
            case "register":
                return register(r, c);
            case "login":
                return login(r, c);
            case "loginauto":
                return loginAuto(r, c);
            case "pwdfindvalidate":
                checkCode(known(c), Store.text(c.rec, "vcode"));
                return new JsonPrimitive("");
            case "pwdfindfinish":
                JsonObject user = known(c);
                checkCode(user, Store.text(c.rec, "vcode"));
                user.addProperty("pwd", Store.text(c.rec, "pwd"));
                return new JsonPrimitive("");
            case "perfect":
                return perfect(r, c, false);
            case "perfectcert":
                return perfect(r, c, true);
            case "me":
                JsonObject me = c.user.deepCopy();
                Circles.counts(store, me, Store.text(me, "uid"));
                return userPayload(r, me);
            case "modify":
                // RECDATA {type, value}: the user's field named by type (nickname, sex, headphoto
                // as an OSS key, idcard, name; email is kept as the user's mail) becomes value
                String field = Store.text(c.rec, "type");
                c.user.addProperty("email".equals(field) ? "mail" : field, Store.text(c.rec, "value"));
                return new JsonObject();
            case "setme":
                for (java.util.Map.Entry<String, JsonElement> e : c.rec.entrySet()) {
                    c.user.add(e.getKey(), e.getValue().deepCopy());
                }
                return new JsonObject();
            case "cancel":
                store.list("users").remove(c.user);
                return new JsonObject();
            case "family":
                return kinds.shape(r.response, family(c.user));
            case "codebound":
                bindByCode(c.user, Store.text(c.rec, "housevcode"), Store.text(c.user, "name"));
                return userPayload(r, c.user);
            case "cerbound":
                return cerBound(c);
            default:
                throw new IllegalStateException("standin: no handler named " + name);
        }
    }

    /** The last code sent to a phone, or null. */
    static String lastSmsCode(Store store, String phone) {
        return Store.text(store.find("smscodes", "phone", phone), "code");
    }

    /** RECDATA {phone, type}: type register, returnpwd or modifyphone. */
    private JsonElement sms(StandInServer.Call c) {
        String phone = Store.text(c.rec, "phone");
        String type = Store.text(c.rec, "type");
        if (phone == null || phone.trim().isEmpty()) {
            throw new StandInServer.Fail(NO_PHONE, "请输入正确的手机号");
        }
        boolean exists = store.find("users", "phone", phone) != null;
        if (exists && ("register".equals(type) || "modifyphone".equals(type))) {
            throw new StandInServer.Fail(PHONE_TAKEN, "该手机号已注册");
        }
        if (!exists && "returnpwd".equals(type)) {
            throw new StandInServer.Fail(PHONE_UNKNOWN, "该手机号未注册");
        }
        Iterator<JsonObject> it = store.list("smscodes").iterator();
        while (it.hasNext()) {
            if (phone.equals(Store.text(it.next(), "phone"))) {
                it.remove();
            }
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("type", type);
        // The app accepts only 4-digit codes (RegisterActivity, PwdFindValidateActivity).
        sms.addProperty("code", String.format("%04d", random.nextInt(10000)));
        sms.addProperty("createtime", Kinds.now());
        store.list("smscodes").add(sms);
        System.err.println("standin: sms code for " + phone + ": " + Store.text(sms, "code"));
        return new JsonObject();
    }

    /** RECDATA {phone, pwd, cidentifier, alias, vcode}: a new user, in the default community with no house yet. */
    private JsonElement register(RouteTable.Route r, StandInServer.Call c) {
        String phone = Store.text(c.rec, "phone");
        checkCode(phone, Store.text(c.rec, "vcode"));
        if (store.find("users", "phone", phone) != null) {
            throw new StandInServer.Fail(PHONE_TAKEN, "该手机号已注册");
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", store.newId());
        user.addProperty("token", newToken());
        user.addProperty("phone", phone);
        user.addProperty("pwd", Store.text(c.rec, "pwd"));
        user.addProperty("nickname", "");
        user.addProperty("name", "");
        user.addProperty("sex", "");
        user.addProperty("headphoto", "");
        user.addProperty("cidentifier", Store.text(c.rec, "cidentifier"));
        // the customer-service chat account that serves the user's community (seed communities)
        user.addProperty("helpmanid", Store.text(community(null), "helpmanid"));
        user.addProperty("createtime", Kinds.now());
        // the default community only, no house of the user's own (it goes once a house is bound or applied for)
        JsonObject communityOnly = house(community(null), "", "");
        communityOnly.addProperty("houseid", "");
        JsonArray houses = new JsonArray();
        houses.add(communityOnly);
        user.add("houses", houses);
        store.list("users").add(user);
        return userPayload(r, user);
    }

    /** RECDATA {phone, pwd, cidentifier, alias, version}: the user with a fresh token. */
    private JsonElement login(RouteTable.Route r, StandInServer.Call c) {
        JsonObject user = store.find("users", "phone", Store.text(c.rec, "phone"));
        String pwd = Store.text(c.rec, "pwd");
        if (user == null || pwd == null || !pwd.equals(Store.text(user, "pwd"))) {
            throw new StandInServer.Fail(BAD_LOGIN, "手机号或密码错误");
        }
        user.addProperty("token", newToken());
        return userPayload(r, user);
    }

    /** RECDATA {phone, token, cidentifier, registrationid}: the user if the token is the phone's. */
    private JsonElement loginAuto(RouteTable.Route r, StandInServer.Call c) {
        JsonObject user = store.find("users", "phone", Store.text(c.rec, "phone"));
        String token = Store.text(c.rec, "token");
        if (user == null || token == null || !token.equals(Store.text(user, "token"))) {
            throw new StandInServer.Fail(BAD_TOKEN, "登录已过期，请重新登录");
        }
        return userPayload(r, user);
    }

    /**
     * Merges the profile into the logged-in user (cidentifier is the device id, not kept); the
     * code variant binds the house of RECDATA housevalidatecode, the cert variant adds a pending
     * house.
     */
    private JsonElement perfect(RouteTable.Route r, StandInServer.Call c, boolean cert) {
        JsonObject user = c.user;
        if (!cert) {
            String realname = Store.text(c.rec, "realname");
            bindByCode(user, Store.text(c.rec, "housevalidatecode"),
                    realname != null ? realname : Store.text(user, "name"));
        }
        copy(c.rec, "nickname", user, "nickname");
        copy(c.rec, "realname", user, "name");
        copy(c.rec, "sex", user, "sex");
        copy(c.rec, "headphoto", user, "headphoto");
        String communityId = Store.text(c.rec, "communityid");
        if (cert && communityId != null) {
            String housecode = Store.text(c.rec, "housecode");
            dropCommunityOnly(user);
            houses(user).add(house(community(communityId),
                    housecode == null ? "" : housecode, Store.text(user, "name")));
        }
        return userPayload(r, user);
    }

    /**
     * Binds the house whose validation code is {@code code} (collection "housecodes") to the
     * user: isbound "Y", first among the houses (the app reads the first one), replacing an
     * earlier entry of the same house, with the code's identity (a family member's code says
     * "tenant"). Error 1107 for an unknown code (nothing changed).
     */
    private void bindByCode(JsonObject user, String code, String owner) {
        JsonObject hc = store.find("housecodes", "housevalidatecode", code);
        if (hc == null) {
            throw new StandInServer.Fail(BAD_HOUSECODE, "房产验证码错误");
        }
        JsonObject house = house(community(Store.text(hc, "communityid")),
                Store.text(hc, "housename"), owner);
        String houseid = Store.text(hc, "houseid");
        if (houseid != null) {
            house.addProperty("houseid", houseid);
        }
        house.addProperty("isbound", "Y");
        if (Store.text(hc, "identity") != null) {
            house.addProperty("identity", Store.text(hc, "identity"));
        }
        dropCommunityOnly(user);
        JsonArray houses = new JsonArray();
        houses.add(house);
        for (JsonElement e : houses(user)) {
            if (!e.isJsonObject() || houseid == null || !houseid.equals(Store.text(e.getAsJsonObject(), "houseid"))) {
                houses.add(e);
            }
        }
        user.add("houses", houses);
    }

    /**
     * RECDATA {communityid, housecode, housecerphotos, idcardphotos}: adds a pending house ("N")
     * to the user. The answer carries no uid, which the app shows as "under review".
     */
    private JsonElement cerBound(StandInServer.Call c) {
        String housecode = Store.text(c.rec, "housecode");
        JsonObject house = house(community(Store.text(c.rec, "communityid")),
                housecode == null ? "" : housecode, Store.text(c.user, "name"));
        for (String key : new String[]{"housecerphotos", "idcardphotos"}) {
            if (c.rec.has(key)) {
                house.add(key, c.rec.get(key).deepCopy());
            }
        }
        dropCommunityOnly(c.user);
        houses(c.user).add(house);
        return new JsonObject();
    }

    /**
     * {"houses":[...]}: the user's bound houses ("Y"), each with its community photo, its house
     * code (seed "housecodes") and the users who have bound the same house. Identities come from
     * a house's "identity" key, "owner" when absent.
     */
    private JsonObject family(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : houses(user)) {
            JsonObject h = e.getAsJsonObject();
            String houseid = Store.text(h, "houseid");
            if (!"Y".equals(Store.text(h, "isbound")) || houseid == null) {
                continue;
            }
            JsonObject house = new JsonObject();
            for (String key : new String[]{"communityid", "communityname", "houseid", "housename"}) {
                house.addProperty(key, Store.text(h, key));
            }
            house.addProperty("communityphoto", Store.text(community(Store.text(h, "communityid")), "communityphoto"));
            house.addProperty("housevcode", Store.text(store.find("housecodes", "houseid", houseid), "housevalidatecode"));
            house.addProperty("mineidentity", identity(h));
            JsonArray members = new JsonArray();
            for (JsonObject u : store.list("users")) {
                for (JsonElement ue : houses(u)) {
                    JsonObject uh = ue.getAsJsonObject();
                    if (houseid.equals(Store.text(uh, "houseid")) && "Y".equals(Store.text(uh, "isbound"))) {
                        JsonObject m = new JsonObject();
                        String nickname = Store.text(u, "nickname");
                        m.addProperty("userid", Store.text(u, "uid"));
                        m.addProperty("username", nickname == null || nickname.isEmpty() ? Store.text(u, "name") : nickname);
                        m.addProperty("userphoto", Store.text(u, "headphoto"));
                        m.addProperty("userphone", Store.text(u, "phone"));
                        m.addProperty("useridentity", identity(uh));
                        m.addProperty("userregisterdate", Store.text(u, "createtime"));
                        members.add(m);
                    }
                }
            }
            house.add("users", members);
            out.add(house);
        }
        JsonObject body = new JsonObject();
        body.add("houses", out);
        return body;
    }

    private static String identity(JsonObject house) {
        String identity = Store.text(house, "identity");
        return identity == null ? "owner" : identity;
    }

    /** The user's houses array, made empty when absent. */
    private static JsonArray houses(JsonObject user) {
        if (!user.has("houses") || !user.get("houses").isJsonArray()) {
            user.add("houses", new JsonArray());
        }
        return user.getAsJsonArray("houses");
    }

    /** Drops the new user's entry that names a community only (houseid ""). */
    private static void dropCommunityOnly(JsonObject user) {
        Iterator<JsonElement> it = houses(user).iterator();
        while (it.hasNext()) {
            if ("".equals(Store.text(it.next().getAsJsonObject(), "houseid"))) {
                it.remove();
            }
        }
    }

    /**
     * The user's points from their "integrals" records (userid, type plus/minus, integralvalue):
     * integralnum what is left, integraltotal all that was gained; put in {@code out}.
     */
    static void points(Store store, JsonObject out, String userid) {
        BigDecimal left = BigDecimal.ZERO;
        BigDecimal gained = BigDecimal.ZERO;
        for (JsonObject i : store.list("integrals")) {
            if (userid != null && userid.equals(Store.text(i, "userid"))) {
                BigDecimal value = new BigDecimal(Store.text(i, "integralvalue"));
                boolean plus = "plus".equals(Store.text(i, "type"));
                left = plus ? left.add(value) : left.subtract(value);
                gained = plus ? gained.add(value) : gained;
            }
        }
        out.addProperty("integralnum", left.setScale(0, RoundingMode.DOWN).toPlainString());
        out.addProperty("integraltotal", gained.setScale(0, RoundingMode.DOWN).toPlainString());
    }

    /** The user without the password, with their points, over the route's defaults. */
    private JsonElement userPayload(RouteTable.Route r, JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("pwd");
        points(store, out, Store.text(out, "uid"));
        return kinds.shape(r.response, kinds.withDefaults(r, null, out));
    }

    /** The seeded community with this id, or the first one (a default one if none is seeded). */
    private JsonObject community(String id) {
        List<JsonObject> all = store.list("communities");
        if (id != null) {
            JsonObject found = store.find("communities", "communityid", id);
            if (found == null) {
                found = new JsonObject();
                found.addProperty("communityid", id);
            }
            return found;
        }
        if (all.isEmpty()) {
            JsonObject made = new JsonObject();
            made.addProperty("communityid", "1");
            made.addProperty("communityname", "默认小区");
            made.addProperty("communitycode", "0001");
            made.addProperty("communitytel", "4000000000");
            all.add(made);
        }
        return all.get(0);
    }

    private JsonObject house(JsonObject community, String housename, String owner) {
        JsonObject house = new JsonObject();
        for (String key : new String[]{"communityid", "communityname", "communitycode", "communitytel"}) {
            String v = Store.text(community, key);
            house.addProperty(key, v == null ? "" : v);
        }
        house.addProperty("isbound", "N");
        house.addProperty("houseid", store.newId());
        house.addProperty("housename", housename);
        house.addProperty("houseownername", owner == null ? "" : owner);
        return house;
    }

    /** The user named by RECDATA phone, or error 1102. */
    private JsonObject known(StandInServer.Call c) {
        JsonObject user = store.find("users", "phone", Store.text(c.rec, "phone"));
        if (user == null) {
            throw new StandInServer.Fail(PHONE_UNKNOWN, "该手机号未注册");
        }
        return user;
    }

    private void checkCode(JsonObject user, String vcode) {
        checkCode(Store.text(user, "phone"), vcode);
    }

    private void checkCode(String phone, String vcode) {
        String code = phone == null ? null : lastSmsCode(store, phone);
        if (code == null || !code.equals(vcode)) {
            throw new StandInServer.Fail(BAD_VCODE, "验证码错误");
        }
    }

    private static void copy(JsonObject from, String key, JsonObject to, String toKey) {
        String v = Store.text(from, key);
        if (v != null) {
            to.addProperty(toKey, v);
        }
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
