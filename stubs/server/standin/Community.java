// Stand-in for the app's backend server, which can't be had here: the community routes (notice
// comments, the members of a house and its code for family members).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

/**
 * Special handlers named in column "handler" of routes.tsv: noticecomment, relievebound and
 * notownercode. Notices live in "notices", their comments in "noticecomments" (rid = the notice),
 * house codes in "housecodes" (a code for family members has identity "tenant").
 */
final class Community {

    private final Store store;
    private final Kinds kinds;

    Community(Store store, Kinds kinds) {
        this.store = store;
        this.kinds = kinds;
    }

    JsonElement handle(String name, RouteTable.Route r, StandInServer.Call c) {
        switch (name) {
            case "noticecomment":
                return noticeComment(r, c);
            case "relievebound":
                return relieveBound(c);
            case "notownercode":
                return notOwnerCode(r, c, "newestatenotownervalidapi".equals(r.method));
            default:
                throw new IllegalStateException("standin: no handler named " + name);
        }
    }

    /**
     * RECDATA {rid (the notice), content, ruserid when it replies to that user's comment}: stored
     * as the caller's comment (suserid, snickname, sheadphoto, sconent, stime; rnickname of the
     * replied user), newest first; the notice's ncommentnum goes up by one. Answers the comment's
     * own id as rid.
     */
    private JsonElement noticeComment(RouteTable.Route r, StandInServer.Call c) {
        JsonObject comment = c.rec.deepCopy();
        String id = store.newId();
        comment.addProperty("commentid", id);
        comment.addProperty("suserid", Store.text(c.user, "uid"));
        comment.addProperty("snickname", Store.text(c.user, "nickname"));
        comment.addProperty("sheadphoto", Store.text(c.user, "headphoto"));
        comment.addProperty("sconent", Store.text(c.rec, "content"));
        comment.addProperty("stime", Kinds.now());
        JsonObject replied = store.find("users", "uid", Store.text(c.rec, "ruserid"));
        if (replied != null) {
            comment.addProperty("rnickname", Store.text(replied, "nickname"));
        }
        store.list(r.collection).add(0, comment);
        JsonObject notice = store.find("notices", "rid", Store.text(c.rec, "rid"));
        if (notice != null) {
            notice.addProperty("ncommentnum", String.valueOf(Kinds.number(notice, "ncommentnum", 0) + 1));
        }
        JsonObject out = new JsonObject();
        out.addProperty("rid", id);
        return kinds.shape(r.response, out);
    }

    /** RECDATA {houseid, userid, type, content}: the user of userid is no longer bound to the house. */
    private JsonElement relieveBound(StandInServer.Call c) {
        JsonObject user = store.find("users", "uid", Store.text(c.rec, "userid"));
        String houseid = Store.text(c.rec, "houseid");
        if (user != null && user.get("houses") instanceof JsonArray) {
            Iterator<JsonElement> it = user.getAsJsonArray("houses").iterator();
            while (it.hasNext()) {
                JsonElement h = it.next();
                if (h.isJsonObject() && houseid != null && houseid.equals(Store.text(h.getAsJsonObject(), "houseid"))) {
                    it.remove();
                }
            }
        }
        return new JsonObject();
    }

    /**
     * RECDATA {houseid}: {housenotownercode}, the code with which family members bind the house
     * as tenants (a "housecodes" record). The first call makes one; renew replaces it.
     */
    private JsonElement notOwnerCode(RouteTable.Route r, StandInServer.Call c, boolean renew) {
        String houseid = Store.text(c.rec, "houseid");
        JsonObject owners = store.find("housecodes", "houseid", houseid);
        JsonObject code = null;
        Iterator<JsonObject> it = store.list("housecodes").iterator();
        while (it.hasNext()) {
            JsonObject hc = it.next();
            if (houseid != null && houseid.equals(Store.text(hc, "houseid")) && "tenant".equals(Store.text(hc, "identity"))) {
                if (renew) {
                    it.remove();
                } else {
                    code = hc;
                }
            }
        }
        if (code == null && owners != null) {
            code = owners.deepCopy();
            // 10 characters, the length the app's bind screen asks for
            code.addProperty("housevalidatecode", String.format("F%09d", Integer.parseInt(store.newId())));
            code.addProperty("identity", "tenant");
            store.list("housecodes").add(code);
        }
        JsonObject out = new JsonObject();
        out.addProperty("housenotownercode", Store.text(code, "housevalidatecode"));
        return kinds.shape(r.response, out);
    }
}
