// Stand-in for the app's backend server, which can't be had here: the routes of the butler
// services, the service assessments and the consultations that the generic kinds can't answer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Special handlers named in column "handler" of routes.tsv. Butlers live in "butlers" (seeded,
 * levelscore the average grade over commentnum grades), the staff that can be assessed in "staff"
 * (seeded: communityid, staffid, staffname, staffjob, staffphoto, typecode, typename),
 * consultations in "consults".
 */
final class Services {

    private final Store store;
    private final Kinds kinds;

    Services(Store store, Kinds kinds) {
        this.store = store;
        this.kinds = kinds;
    }

    JsonElement handle(String name, RouteTable.Route r, StandInServer.Call c) {
        switch (name) {
            case "butlergrade":
                return butlerGrade(r, c);
            case "staff":
                return staff(r, c);
            case "staffevaluation":
                return staffEvaluation(r, c);
            case "consult":
                kinds.create(r, c);
                store.list("consults").get(0).addProperty("status", "待处理");
                return new JsonObject();
            case "consultcomment":
                return consultComment(c);
            default:
                throw new IllegalArgumentException("standin: no handler " + name);
        }
    }

    /** Keeps the grade as a comment of the butler, whose levelscore becomes the new average; answers it. */
    private JsonElement butlerGrade(RouteTable.Route r, StandInServer.Call c) {
        JsonObject comment = kinds.create(r, c).getAsJsonObject();
        JsonObject butler = store.find("butlers", "rid", Store.text(c.rec, "rid"));
        String level = Store.text(c.rec, "levelscore");
        if (butler != null) {
            int count = Kinds.number(butler, "commentnum", 0);
            double sum = number(Store.text(butler, "levelscore")) * count + number(level);
            level = String.format(Locale.US, "%.1f", sum / (count + 1));
            butler.addProperty("levelscore", level);
            butler.addProperty("commentnum", String.valueOf(count + 1));
        }
        JsonObject out = new JsonObject();
        out.addProperty("rid", Store.text(comment, r.recordKey));
        out.addProperty("levelscore", level);
        return kinds.shape(r.response, out);
    }

    /** The staff of the community, of the posted type when one is given, and the types they have. */
    private JsonElement staff(RouteTable.Route r, StandInServer.Call c) {
        String community = Store.text(c.rec, "communityid");
        String type = Store.text(c.rec, "type");
        JsonArray list = new JsonArray();
        Map<String, JsonObject> types = new LinkedHashMap<>();
        for (JsonObject s : store.list("staff")) {
            if (community != null && !community.equals(Store.text(s, "communityid"))) {
                continue;
            }
            JsonObject t = new JsonObject();
            t.addProperty("typecode", Store.text(s, "typecode"));
            t.addProperty("typename", Store.text(s, "typename"));
            types.putIfAbsent(String.valueOf(Store.text(s, "typecode")), t);
            if (type == null || type.isEmpty() || type.equals(Store.text(s, "typecode"))) {
                list.add(s);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("allnum", String.valueOf(list.size()));
        out.add("list", list);
        JsonArray typelist = new JsonArray();
        types.values().forEach(typelist::add);
        out.add("typelist", typelist);
        return kinds.shape(r.response, out);
    }

    /**
     * Keeps the evaluation with the staff member's name, job and photo; a praise with a bounty
     * gets the number of the order that pays it (paid through the bounty pay route, never here).
     */
    private JsonElement staffEvaluation(RouteTable.Route r, StandInServer.Call c) {
        JsonObject staff = store.find("staff", "staffid", Store.text(c.rec, "staffid"));
        for (String key : new String[]{"staffname", "staffjob", "staffphoto"}) {
            Kinds.putIfAbsent(c.rec, key, staff == null ? "" : Store.text(staff, key));
        }
        JsonObject evaluation = kinds.create(r, c).getAsJsonObject();
        String bounty = Store.text(c.rec, "bounty");
        JsonObject out = new JsonObject();
        out.addProperty("feedbackid", Store.text(evaluation, r.recordKey));
        out.addProperty("orderno", bounty == null || bounty.isEmpty() ? "" : store.newId());
        return kinds.shape(r.response, out);
    }

    /** The rating of a consultation (consultid) kept on it: its comment, time and scores. */
    private JsonElement consultComment(StandInServer.Call c) {
        JsonObject consult = store.find("consults", "consultid", Store.text(c.rec, "consultid"));
        if (consult == null) {
            throw new StandInServer.Fail("1301", "咨询不存在");
        }
        for (Map.Entry<String, JsonElement> e : c.rec.entrySet()) {
            if (!"rid".equals(e.getKey()) && !"consultid".equals(e.getKey()) && !"userid".equals(e.getKey())) {
                consult.add("content".equals(e.getKey()) ? "commentcontent" : e.getKey(), e.getValue().deepCopy());
            }
        }
        consult.addProperty("commenttime", Kinds.now());
        consult.addProperty("iscomment", "1");
        consult.addProperty("iscommend", "1");
        return new JsonObject();
    }

    private static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
