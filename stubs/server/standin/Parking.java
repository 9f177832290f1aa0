// Stand-in for the app's backend server, which can't be had here: the parking routes that the
// generic kinds can't answer (online parking-space purchase, collected spaces, shared parking).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Handler "parking" of routes.tsv, by METHOD.
 * <p>Purchase: seeded per community "parkingselect" (the config: canselect, notice, messages,
 * flags), "parkingareas" (areaname, parkingname, photo) and "parkingspaces" (rid, areaname,
 * parkingname, status 0 free / 1 sold). The houses that may choose are the caller's bound houses
 * of the community; a choice is a "parkingselections" record (estateid the house, rid the space,
 * photos the uploaded proofs). Errors: 9301 not open, 9303 not the caller's house, 9304 the house
 * has chosen, 9305 no such space, 9306 space sold, 9307 nothing chosen yet. Collected spaces are
 * "parkingcollections" (rowid, userid, areaname, parkingname, status as the space's now).
 * <p>Shared parking: seeded "shareareas" (rid, communityid, name, picAdress) and "ownedparkings"
 * (rid, houseid, areaid, communityname, estatecode, berthnumber: the spaces the house owns). A
 * publish is a "sharepublishes" record (userid the owner; state 0 open, 1 parked, 2 cancelled);
 * parking a car there (stopShareParkCar: 停 is to park) makes the tenant's "parkingtenants"
 * record (rid the publish) and marks the publish parked with the tenant's plate and phone.
 * Plates are "parkingplates", reminders "parkingreminds", complaints "parkingblacklist" (the
 * owner's tenant is refused the owner's spaces). Nothing is paid here.
 */
final class Parking {
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private final Store store;
    private final Kinds kinds;

    Parking(Store store, Kinds kinds) {
        this.store = store;
        this.kinds = kinds;
    }

    JsonElement handle(RouteTable.Route r, StandInServer.Call c) {
        JsonObject out = new JsonObject();
        switch (r.method) {
            case "canselectestatelistapi":
                return kinds.shape(r.response, houses(c));
            case "checkparkingapi":
                house(c, Store.text(c.rec, "estateid"));
                out.add("list", inCommunity("parkingareas", c));
                return kinds.shape(r.response, out);
            case "parkinginfoapi":
                JsonObject space = space(c, "parkingname", Store.text(c.rec, "parkingname"));
                out.addProperty("rid", Store.text(space, "rid"));
                out.addProperty("msg", Store.text(space, "areaname") + " " + Store.text(space, "parkingname") + "，"
                        + Store.text(config(c), "confirmmsg"));
                return kinds.shape(r.response, out);
            case "parkingselectapi":
                return choose(c);
            case "checkresidueparkingapi":
                JsonArray free = new JsonArray();
                for (JsonElement e : inCommunity("parkingspaces", c)) {
                    if (!"1".equals(Store.text(e.getAsJsonObject(), "status"))) {
                        JsonObject row = area(c, Store.text(e.getAsJsonObject(), "areaname")).deepCopy();
                        row.addProperty("parkingname", Store.text(e.getAsJsonObject(), "parkingname"));
                        free.add(row);
                    }
                }
                out.add("list", free);
                return kinds.shape(r.response, out);
            case "uploadpicapi":
                JsonObject chosen = selection(Store.text(c.rec, "rid"));
                if (chosen == null) {
                    throw new StandInServer.Fail("9307", "该房产还未选车位");
                }
                chosen.add("photos", c.rec.get("photos"));
                out.addProperty("succmsg", Store.text(config(c), "succmsg"));
                return kinds.shape(r.response, out);
            case "collectionlistapi":
                for (JsonObject o : store.list(r.collection)) {
                    o.addProperty("status", Store.text(store.find("parkingspaces", "rid", Store.text(o, "spaceid")), "status"));
                }
                return kinds.list(r, c);
            case "addcollectionapi":
                return collect(r, c);
            default:
                return shared(r, c);
        }
    }

    // ---- online parking-space purchase ----

    private JsonObject config(StandInServer.Call c) {
        JsonObject config = store.find("parkingselect", "communityid", c.communityId);
        if (config == null || !"1".equals(Store.text(config, "canselect"))) {
            throw new StandInServer.Fail("9301", "在线选车位未开放");
        }
        return config;
    }

    /** The caller's bound houses of the community that may choose, with the config's texts. */
    private JsonObject houses(StandInServer.Call c) {
        JsonObject out = config(c).deepCopy();
        JsonArray list = new JsonArray();
        for (JsonObject house : boundHouses(c)) {
            if (c.communityId != null && c.communityId.equals(Store.text(house, "communityid"))) {
                JsonObject chosen = selection(Store.text(house, "houseid"));
                JsonObject row = new JsonObject();
                row.addProperty("rid", Store.text(house, "houseid"));
                row.addProperty("estateid", Store.text(house, "houseid"));
                row.addProperty("estatecode", Store.text(house, "housename"));
                row.addProperty("parkingtime", Store.text(out, "parkingtime"));
                row.addProperty("status", chosen == null ? "0" : "1");
                row.addProperty("isupload", chosen != null && chosen.has("photos") ? "1" : "0");
                list.add(row);
            }
        }
        int residue = 0;
        for (JsonElement e : inCommunity("parkingspaces", c)) {
            residue += "1".equals(Store.text(e.getAsJsonObject(), "status")) ? 0 : 1;
        }
        out.addProperty("residue", String.valueOf(residue));
        out.add("list", list);
        return out;
    }

    /** The caller's house of the community that has not chosen yet (9301, 9303, 9304). */
    private JsonObject house(StandInServer.Call c, String estateid) {
        config(c);
        for (JsonObject house : boundHouses(c)) {
            if (estateid != null && estateid.equals(Store.text(house, "houseid")) && c.communityId.equals(Store.text(house, "communityid"))) {
                if (selection(estateid) != null) {
                    throw new StandInServer.Fail("9304", "该房产已选过车位");
                }
                return house;
            }
        }
        throw new StandInServer.Fail("9303", "该房产不能在线选车位");
    }

    /** The space of the community with this key, free (9305 none, 9306 sold). */
    private JsonObject space(StandInServer.Call c, String key, String value) {
        for (JsonElement e : inCommunity("parkingspaces", c)) {
            JsonObject space = e.getAsJsonObject();
            if (value != null && value.equals(Store.text(space, key))) {
                if ("1".equals(Store.text(space, "status"))) {
                    throw new StandInServer.Fail("9306", "该车位已售出，请重新选择");
                }
                return space;
            }
        }
        throw new StandInServer.Fail("9305", "车位号不存在");
    }

    private JsonElement choose(StandInServer.Call c) {
        String estateid = Store.text(c.rec, "estateid");
        house(c, estateid);
        JsonObject space = space(c, "rid", Store.text(c.rec, "rid"));
        space.addProperty("status", "1");
        JsonObject chosen = new JsonObject();
        chosen.addProperty("estateid", estateid);
        chosen.addProperty("rid", Store.text(space, "rid"));
        chosen.addProperty("parkingname", Store.text(space, "parkingname"));
        chosen.addProperty("userid", Store.text(c.user, "uid"));
        store.list("parkingselections").add(chosen);
        return new JsonObject();
    }

    private JsonObject selection(String estateid) {
        return store.find("parkingselections", "estateid", estateid);
    }

    private JsonObject area(StandInServer.Call c, String areaname) {
        for (JsonElement e : inCommunity("parkingareas", c)) {
            if (areaname != null && areaname.equals(Store.text(e.getAsJsonObject(), "areaname"))) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** Adds the space named "name" to the caller's collection; result "0" when there is no such space. */
    private JsonElement collect(RouteTable.Route r, StandInServer.Call c) {
        JsonObject item = new JsonObject();
        item.addProperty("result", "0");
        for (JsonObject space : store.list("parkingspaces")) {
            if (Store.text(space, "communityid").equals(Store.text(c.rec, "communityId"))
                    && Store.text(space, "parkingname").equals(Store.text(c.rec, "name"))) {
                item.addProperty("result", "1");
                item.addProperty("rowid", store.newId());
                item.addProperty("userid", Store.text(c.user, "uid"));
                item.addProperty("spaceid", Store.text(space, "rid"));
                item.addProperty("areaname", Store.text(space, "areaname"));
                item.addProperty("parkingname", Store.text(space, "parkingname"));
                item.addProperty("status", Store.text(space, "status"));
                store.list(r.collection).add(0, item);
            }
        }
        return kinds.shape(r.response, item);
    }

    // ---- shared parking ----

    private JsonElement shared(RouteTable.Route r, StandInServer.Call c) {
        JsonObject out = new JsonObject();
        String uid = Store.text(c.user, "uid");
        JsonObject publish = store.find("sharepublishes", "rid", Store.text(c.rec, "publishId"));
        switch (r.method) {
            case "shareParkCount":
                return kinds.shape(r.response, count(c, uid));
            case "getmineinfoapi":
                return kinds.shape(r.response, mine(c, uid));
            case "queryPark":
                out.add("list", owned(c));
                return kinds.shape(r.response, out);
            case "savePublish":
                return publish(c, uid);
            case "cancelPublish":
                own(publish, uid).addProperty("state", "2");
                return out;
            case "screenShare":
                return kinds.shape(r.response, screen(c));
            case "queryShareParkUserCarNumber":
                JsonArray plates = new JsonArray();
                for (JsonObject plate : mineOf("parkingplates", uid)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("carnumber", Store.text(plate, "carnumber"));
                    row.addProperty("estateid", Store.text(plate, "houseid"));
                    plates.add(row);
                }
                out.addProperty("usermoney", c.user.has("walletmoney") ? Store.text(c.user, "walletmoney") : "0.00");
                out.add("list", plates);
                return kinds.shape(r.response, out);
            case "stopShareParkCar":
                return park(publish, c, uid);
            case "stopSharePark":
                JsonObject tenancy = store.find("parkingtenants", "rid", Store.text(c.rec, "publishId"));
                if (tenancy == null || !uid.equals(Store.text(tenancy, "userid"))) {
                    throw new StandInServer.Fail("9401", "临停记录不存在");
                }
                tenancy.addProperty("state", "0");
                tenancy.addProperty("isfinish", "1");
                if (publish != null) {
                    for (String key : new String[]{"carnumber", "phone", "rentuserid"}) {
                        publish.addProperty(key, "");
                    }
                    publish.addProperty("state", "0");
                    publish.addProperty("isremind", "0");
                }
                return out;
            case "sendremindmsgapi":
                out.addProperty("rid", store.newId());
                out.addProperty("userid", Store.text(c.rec, "userid"));
                out.addProperty("fromuserid", uid);
                out.addProperty("content", Store.text(c.rec, "content"));
                store.list(r.collection).add(0, out);
                return new JsonObject();
            case "saveShareBlackList":
                out.addProperty("userid", uid);
                out.addProperty("rentuserid", Store.text(own(publish, uid), "rentuserid"));
                out.addProperty("publishid", Store.text(publish, "rid"));
                store.list(r.collection).add(0, out);
                return new JsonObject();
            case "saveMyCarNumber":
                for (JsonObject house : boundHouses(c)) {
                    if (Store.text(house, "houseid").equals(Store.text(c.rec, "houseId"))) {
                        out.addProperty("rid", store.newId());
                        out.addProperty("userid", uid);
                        out.addProperty("houseid", Store.text(house, "houseid"));
                        out.addProperty("communityname", Store.text(house, "communityname"));
                        out.addProperty("estatecode", Store.text(house, "housename"));
                        out.addProperty("carnumber", Store.text(c.rec, "licensePlate"));
                        store.list(r.collection).add(out);
                        return new JsonObject();
                    }
                }
                throw new StandInServer.Fail("9405", "请选择房产");
            case "updateSetRent":
                JsonObject space = store.find("ownedparkings", "rid", Store.text(c.rec, "parkingId"));
                String code = Store.text(c.rec, "code");
                space.addProperty("isrent", "1");
                space.addProperty("starttime", Store.text(c.rec, "startTime"));
                space.addProperty("endtime", Store.text(c.rec, "endTime"));
                space.addProperty("rentEstateCode", code);
                space.addProperty("ban", code.substring(0, code.indexOf('-')));
                space.addProperty("code", code.substring(code.indexOf('-') + 1));
                return out;
            default:
                throw new IllegalStateException("standin: parking has no " + r.method);
        }
    }

    /** The owner's publish (9401 when it is not the caller's). */
    private static JsonObject own(JsonObject publish, String uid) {
        if (publish == null || !uid.equals(Store.text(publish, "userid"))) {
            throw new StandInServer.Fail("9401", "共享记录不存在");
        }
        return publish;
    }

    /** The spaces the caller's bound houses own. */
    private JsonArray owned(StandInServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject house : boundHouses(c)) {
            for (JsonObject space : store.list("ownedparkings")) {
                if (Store.text(house, "houseid").equals(Store.text(space, "houseid"))) {
                    out.add(space);
                }
            }
        }
        return out;
    }

    private JsonElement publish(StandInServer.Call c, String uid) {
        JsonObject space = null;
        for (JsonElement e : owned(c)) {
            if (Store.text(e.getAsJsonObject(), "rid").equals(Store.text(c.rec, "parkingId"))) {
                space = e.getAsJsonObject();
            }
        }
        if (space == null) {
            throw new StandInServer.Fail("9407", "车位不存在");
        }
        JsonObject area = store.find("shareareas", "rid", Store.text(space, "areaid"));
        JsonObject p = new JsonObject();
        p.addProperty("rid", store.newId());
        p.addProperty("userid", uid);
        p.addProperty("parkingid", Store.text(space, "rid"));
        p.addProperty("communityid", Store.text(area, "communityid"));
        p.addProperty("areaid", Store.text(area, "rid"));
        p.addProperty("areaname", Store.text(area, "name"));
        p.addProperty("estatecode", Store.text(space, "estatecode"));
        p.addProperty("berthnumber", Store.text(space, "berthnumber"));
        for (String key : new String[]{"startDate", "endDate", "startTime", "endTime", "money"}) {
            p.addProperty(key.toLowerCase(), Store.text(c.rec, key));
        }
        p.addProperty("week", week(Store.text(p, "startdate")));
        p.addProperty("usermoney", "0");
        p.addProperty("state", "0");
        p.addProperty("isremind", "0");
        store.list("sharepublishes").add(0, p);
        return new JsonObject();
    }

    /** Parks the caller's car in an open publish, unless its owner has blacklisted the caller. */
    private JsonElement park(JsonObject publish, StandInServer.Call c, String uid) {
        if (publish == null || !"0".equals(Store.text(publish, "state"))) {
            throw new StandInServer.Fail("9402", "该车位已不能停车");
        }
        for (JsonObject black : store.list("parkingblacklist")) {
            if (uid.equals(Store.text(black, "rentuserid")) && Store.text(publish, "userid").equals(Store.text(black, "userid"))) {
                throw new StandInServer.Fail("9403", "您已被车位主人投诉，暂不能停车");
            }
        }
        publish.addProperty("state", "1");
        publish.addProperty("isremind", "1");
        publish.addProperty("carnumber", Store.text(c.rec, "carNumber"));
        publish.addProperty("phone", Store.text(c.user, "phone"));
        publish.addProperty("rentuserid", uid);
        publish.addProperty("usermoney", Store.text(publish, "money"));
        JsonObject tenancy = new JsonObject();
        for (String key : new String[]{"rid", "carnumber", "startdate", "week", "areaname", "berthnumber", "starttime", "endtime", "money"}) {
            tenancy.addProperty(key, Store.text(publish, key));
        }
        tenancy.addProperty("userid", uid);
        tenancy.addProperty("isfinish", "0");
        tenancy.addProperty("state", "1");
        store.list("parkingtenants").add(0, tenancy);
        return new JsonObject();
    }

    /** Open publishes by areaId (comma list), date, time and money when given, grouped by date. */
    private JsonObject screen(StandInServer.Call c) {
        String areas = Store.text(c.rec, "areaId");
        Map<String, JsonArray> byDate = new TreeMap<>();
        int total = 0;
        for (JsonObject p : store.list("sharepublishes")) {
            boolean in = "0".equals(Store.text(p, "state"))
                    && (areas == null || Arrays.asList(areas.split(",")).contains(Store.text(p, "areaid")))
                    && within(Store.text(p, "startdate"), Store.text(c.rec, "startDate"), Store.text(c.rec, "endDate"))
                    && within(Store.text(p, "starttime"), Store.text(c.rec, "startTime"), null)
                    && within(Store.text(p, "endtime"), null, Store.text(c.rec, "endTime"))
                    && within(new BigDecimal(Store.text(p, "money")), Store.text(c.rec, "startMoney"), Store.text(c.rec, "endMoney"));
            if (in) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"rid", "areaid", "areaname", "berthnumber", "starttime", "endtime", "money"}) {
                    row.addProperty(key, Store.text(p, key));
                }
                row.addProperty("datastr", Store.text(p, "startdate"));
                byDate.computeIfAbsent(Store.text(p, "startdate"), d -> new JsonArray()).add(row);
                total++;
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byDate.entrySet()) {
            JsonObject day = new JsonObject();
            day.addProperty("datestr", e.getKey());
            day.add("list", e.getValue());
            list.add(day);
        }
        JsonObject out = new JsonObject();
        out.addProperty("allrownum", String.valueOf(total));
        out.add("list", list);
        return out;
    }

    private static boolean within(BigDecimal money, String from, String to) {
        return (from == null || money.compareTo(new BigDecimal(from)) >= 0) && (to == null || money.compareTo(new BigDecimal(to)) <= 0);
    }

    private static boolean within(String value, String from, String to) {
        return (from == null || from.isEmpty() || value.compareTo(from) >= 0) && (to == null || to.isEmpty() || value.compareTo(to) <= 0);
    }

    /** Today's totals, per area and per day of the community, and the caller's own publishes. */
    private JsonObject count(StandInServer.Call c, String uid) {
        String today = LocalDate.now().toString();
        JsonObject out = new JsonObject();
        out.add("bannerlist", inCommunity("sharebanners", c));
        JsonObject todayinfo = tally(c, p -> today.equals(Store.text(p, "startdate")));
        out.add("todayinfo", todayinfo);
        JsonArray areas = new JsonArray();
        for (JsonElement e : inCommunity("shareareas", c)) {
            String rid = Store.text(e.getAsJsonObject(), "rid");
            JsonObject area = tally(c, p -> today.equals(Store.text(p, "startdate")) && rid.equals(Store.text(p, "areaid")));
            area.addProperty("areaname", Store.text(e.getAsJsonObject(), "name"));
            areas.add(area);
        }
        out.add("arealist", areas);
        Map<String, JsonObject> days = new TreeMap<>();
        JsonArray mine = new JsonArray();
        for (JsonObject p : live(c)) {
            String date = Store.text(p, "startdate");
            if (date.compareTo(today) >= 0 && !days.containsKey(date)) {
                JsonObject day = tally(c, q -> date.equals(Store.text(q, "startdate")));
                day.addProperty("datestr", date);
                day.addProperty("weekstr", Store.text(p, "week"));
                days.put(date, day);
            }
            if (uid.equals(Store.text(p, "userid"))) {
                mine.add(p);
            }
        }
        JsonArray daylist = new JsonArray();
        days.values().forEach(daylist::add);
        out.add("daylist", daylist);
        out.add("minelist", mine);
        return out;
    }

    /** totalnum: the community's publishes (not cancelled) that match; usenum: those still open. */
    private JsonObject tally(StandInServer.Call c, java.util.function.Predicate<JsonObject> which) {
        int total = 0;
        int open = 0;
        for (JsonObject p : live(c)) {
            if (which.test(p)) {
                total++;
                open += "0".equals(Store.text(p, "state")) ? 1 : 0;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalnum", String.valueOf(total));
        out.addProperty("usenum", String.valueOf(open));
        return out;
    }

    private List<JsonObject> live(StandInServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.list("sharepublishes")) {
            if (!"2".equals(Store.text(p, "state")) && c.communityId.equals(Store.text(p, "communityid"))) {
                out.add(p);
            }
        }
        return out;
    }

    /**
     * My shared parking: publishes (not cancelled) and how many are parked, income (money of the
     * parked ones) and what I paid as a tenant; my owned spaces and my plates.
     */
    private JsonObject mine(StandInServer.Call c, String uid) {
        int published = 0;
        int used = 0;
        BigDecimal income = BigDecimal.ZERO;
        for (JsonObject p : mineOf("sharepublishes", uid)) {
            if (!"2".equals(Store.text(p, "state"))) {
                published++;
            }
            if ("1".equals(Store.text(p, "state"))) {
                used++;
                income = income.add(new BigDecimal(Store.text(p, "money")));
            }
        }
        BigDecimal paid = BigDecimal.ZERO;
        for (JsonObject t : mineOf("parkingtenants", uid)) {
            paid = paid.add(new BigDecimal(Store.text(t, "money")));
        }
        JsonObject out = new JsonObject();
        out.addProperty("publishnum", String.valueOf(published));
        out.addProperty("usenum", String.valueOf(used));
        out.addProperty("usermoney", income.toPlainString());
        out.addProperty("paymoney", paid.toPlainString());
        JsonArray spaces = owned(c);
        for (JsonElement e : spaces) {
            Kinds.putIfAbsent(e.getAsJsonObject(), "isrent", "0");
        }
        out.add("parkinglist", spaces);
        JsonArray plates = new JsonArray();
        mineOf("parkingplates", uid).forEach(plates::add);
        out.add("carlist", plates);
        return out;
    }

    private List<JsonObject> mineOf(String collection, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.list(collection)) {
            if (uid.equals(Store.text(o, "userid"))) {
                out.add(o);
            }
        }
        return out;
    }

    private JsonArray inCommunity(String collection, StandInServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject o : store.list(collection)) {
            if (c.communityId != null && c.communityId.equals(Store.text(o, "communityid"))) {
                out.add(o);
            }
        }
        return out;
    }

    private List<JsonObject> boundHouses(StandInServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement houses = c.user.get("houses");
        for (JsonElement e : houses == null || !houses.isJsonArray() ? new JsonArray() : houses.getAsJsonArray()) {
            if ("Y".equals(Store.text(e.getAsJsonObject(), "isbound"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static String week(String date) {
        return WEEK[LocalDate.parse(date).getDayOfWeek().getValue() - 1];
    }
}
