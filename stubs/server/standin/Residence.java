// Stand-in for the app's backend server, which can't be had here: the move-in centre, house
// inspection, visitor pass, parcel, door and house archive routes.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Special handlers named in column "handler" of routes.tsv for these areas. Server-owned data comes
 * from the seed: "checkinforms" (per community: notice, canedit, ownerediturl, carediturl),
 * "inspections" (per house: houseid and the inspection fields), "parcels" (per house: houseid,
 * rid, number, address, time, takepwd, status "0" waiting / "1" taken) and "doors" (rid, estateid).
 * A house counts as the caller's when it is bound ("Y") to the caller.
 */
final class Residence {

    static final String NOT_OPEN = "1002";
    static final String UNKNOWN = "1201";

    private final Store store;
    private final Kinds kinds;
    private final Random random = new Random();

    Residence(Store store, Kinds kinds) {
        this.store = store;
        this.kinds = kinds;
    }

    JsonElement handle(String name, RouteTable.Route r, StandInServer.Call c) {
        switch (name) {
            case "keepmine":
                keepMine(r, c);
                return new JsonObject();
            case "checkinform":
                return checkinForm(r, c);
            case "inspection":
                return kinds.shape(r.response, found(r, Store.text(c.rec, r.idKey), NOT_OPEN, "暂未开通"));
            case "visitorreg":
                return visitorReg(r, c);
            case "visitors":
                return visitors(r, c);
            case "parcels":
                return parcels(r, c);
            case "pickup":
                return pickup(r, c);
            case "estates":
                return estates(r, c);
            case "door":
                return kinds.shape(r.response, found(r, Store.text(c.rec, r.idKey), UNKNOWN, "门禁不存在"));
            default:
                throw new IllegalStateException("standin: no handler named " + name);
        }
    }

    /** The caller's one record of the route's collection (key userid), made when absent. */
    private JsonObject mine(RouteTable.Route r, StandInServer.Call c) {
        String uid = Store.text(c.user, "uid");
        JsonObject mine = store.find(r.collection, "userid", uid);
        if (mine == null) {
            mine = new JsonObject();
            mine.addProperty("userid", uid);
            store.list(r.collection).add(mine);
        }
        return mine;
    }

    /** Keeps the posted keys on the caller's record (contact details, uploaded photos). */
    private void keepMine(RouteTable.Route r, StandInServer.Call c) {
        JsonObject mine = mine(r, c);
        for (Map.Entry<String, JsonElement> e : c.rec.entrySet()) {
            mine.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    /** The caller's community's registration form ("checkinforms") with the caller's own record over it. */
    private JsonElement checkinForm(RouteTable.Route r, StandInServer.Call c) {
        JsonObject form = store.find("checkinforms", "communityid", c.communityId);
        JsonObject out = form == null ? new JsonObject() : form.deepCopy();
        for (Map.Entry<String, JsonElement> e : mine(r, c).entrySet()) {
            out.add(e.getKey(), e.getValue().deepCopy());
        }
        return kinds.shape(r.response, out);
    }

    /** The record whose key is the id, else the error code and message. */
    private JsonObject found(RouteTable.Route r, String id, String code, String msg) {
        JsonObject found = store.find(r.collection, r.recordKey, id);
        if (found == null) {
            throw new StandInServer.Fail(code, msg);
        }
        return found;
    }

    /** The caller's bound houses. */
    private List<JsonObject> houses(StandInServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement houses = c.user == null ? null : c.user.get("houses");
        if (houses != null && houses.isJsonArray()) {
            for (JsonElement h : houses.getAsJsonArray()) {
                if (h.isJsonObject() && "Y".equals(Store.text(h.getAsJsonObject(), "isbound"))) {
                    out.add(h.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private String houseName(StandInServer.Call c, String houseid) {
        for (JsonObject h : houses(c)) {
            if (houseid != null && houseid.equals(Store.text(h, "houseid"))) {
                return Store.text(h, "housename");
            }
        }
        return "";
    }

    /**
     * RECDATA {estateid, name, sex male|female, visitreason, date today|tomorrow, hour, minute}: a
     * pass for that day and time with a random 8-digit code, valid to the end of that day.
     */
    private JsonElement visitorReg(RouteTable.Route r, StandInServer.Call c) {
        Calendar day = Calendar.getInstance();
        if ("tomorrow".equals(Store.text(c.rec, "date"))) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
        JsonObject pass = new JsonObject();
        pass.addProperty("rid", store.newId());
        pass.addProperty("userid", Store.text(c.user, "uid"));
        pass.addProperty("visitcode", String.format("%08d", random.nextInt(100000000)));
        pass.addProperty("name", Store.text(c.rec, "name"));
        pass.addProperty("sex", "male".equals(Store.text(c.rec, "sex")) ? "男" : "女");
        pass.addProperty("roommumber", houseName(c, Store.text(c.rec, "estateid")));
        pass.addProperty("visitreason", Store.text(c.rec, "visitreason"));
        pass.addProperty("visitortime", date + " " + Store.text(c.rec, "hour") + ":" + Store.text(c.rec, "minute"));
        pass.addProperty("validity", "有效期至" + date + " 23:59");
        pass.addProperty("content", Store.text(pass, "validity"));
        pass.addProperty("url", "");
        store.list(r.collection).add(0, pass);
        return kinds.shape(r.response, pass);
    }

    /** The caller's passes, newest first; status "0" until the end of the visit day, then "1". */
    private JsonElement visitors(RouteTable.Route r, StandInServer.Call c) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject pass : store.list(r.collection)) {
            if (Store.text(c.user, "uid").equals(Store.text(pass, "userid"))) {
                boolean valid = String.valueOf(Store.text(pass, "visitortime")).compareTo(today) >= 0;
                pass.addProperty("status", valid ? "0" : "1");
                pass.addProperty("visitorstatus", valid ? "未到访" : "已失效");
                mine.add(pass);
            }
        }
        return page(r, c, mine);
    }

    /** The parcels held for the caller's houses. */
    private JsonElement parcels(RouteTable.Route r, StandInServer.Call c) {
        List<JsonObject> held = new ArrayList<>();
        for (JsonObject h : houses(c)) {
            for (JsonObject parcel : store.list(r.collection)) {
                if (Store.text(h, "houseid").equals(Store.text(parcel, "houseid"))) {
                    held.add(parcel);
                }
            }
        }
        return page(r, c, held);
    }

    /** RECDATA {rid}: the parcel is taken now; {taketime}. */
    private JsonElement pickup(RouteTable.Route r, StandInServer.Call c) {
        JsonObject parcel = found(r, Store.text(c.rec, r.idKey), UNKNOWN, "快递不存在");
        parcel.addProperty("status", "1");
        parcel.addProperty("taketime", Kinds.now());
        JsonObject out = new JsonObject();
        out.addProperty("taketime", Store.text(parcel, "taketime"));
        return out;
    }

    /** The caller's bound houses as estates: {list:[{estateId, estateName}]}. */
    private JsonElement estates(RouteTable.Route r, StandInServer.Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject h : houses(c)) {
            JsonObject estate = new JsonObject();
            estate.addProperty("estateId", Store.text(h, "houseid"));
            estate.addProperty("estateName", Store.text(h, "communityname") + Store.text(h, "housename"));
            list.add(estate);
        }
        JsonObject out = new JsonObject();
        out.add(r.listKey, list);
        return kinds.shape(r.response, out);
    }

    /** {"allrownum", "<listkey>": one page}, paged by pagenum (from 1) and rownum. */
    private JsonElement page(RouteTable.Route r, StandInServer.Call c, List<JsonObject> all) {
        int page = Math.max(1, Kinds.number(c.rec, "pagenum", 1));
        int rows = Math.max(1, Kinds.number(c.rec, "rownum", 15));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * rows; i < all.size() && i < page * rows; i++) {
            items.add(all.get(i));
        }
        JsonObject body = new JsonObject();
        body.addProperty("allrownum", String.valueOf(all.size()));
        body.add(r.listKey, items);
        return kinds.shape(r.response, body);
    }
}
