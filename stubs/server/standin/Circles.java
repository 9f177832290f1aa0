// Stand-in for the app's backend server, which can't be had here: the neighbourhood circle's
// handlers (praise, comment replies, follows, a neighbour's profile).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Iterator;

/**
 * Handlers named in column "handler" of routes.tsv for the circle. Posts live in "circle.posts",
 * each with the uids that praise it ("praisers"); comments and replies in "circle.comments" (rid =
 * the post); follows in "attentions" ({followerid, userid} = who follows whom).
 */
final class Circles {

    private static final String POSTS = "circle.posts";
    private static final String COMMENTS = "circle.comments";
    private static final String FOLLOWS = "attentions";

    private final Store store;
    private final Kinds kinds;

    Circles(Store store, Kinds kinds) {
        this.store = store;
        this.kinds = kinds;
    }

    JsonElement handle(RouteTable.Route r, StandInServer.Call c) {
        String me = Store.text(c.user, "uid");
        switch (r.handler) {
            case "praise":
                return praise(c, me);
            case "praised":
                // the route's generic answer, each post as this caller sees it
                JsonElement out = r.kind == 'L' ? kinds.list(r, c) : kinds.wrap(r, c);
                JsonElement posts = out.isJsonObject() ? out.getAsJsonObject().get(r.listKey) : null;
                if (posts != null && posts.isJsonArray()) {
                    for (JsonElement post : posts.getAsJsonArray()) {
                        seenBy(post.getAsJsonObject(), me);
                    }
                } else if (posts != null && posts.isJsonObject()) {
                    seenBy(posts.getAsJsonObject(), me);
                }
                return out;
            case "reply":
                // RECDATA ruserid: the replied-to user, whose nickname the comment list shows
                String replied = Store.text(user(Store.text(c.rec, "ruserid")), "nickname");
                c.rec.addProperty("rnickname", replied == null ? "" : replied);
                return kinds.create(r, c);
            case "follow":
                return follow(c, me);
            case "follows":
                return follows(r, me);
            case "homepage":
                return homepage(r, c, me);
            default:
                throw new IllegalStateException("standin: no handler named " + r.handler);
        }
    }

    /** RECDATA {rid, type Y/N}: the caller praises the post or takes the praise back. */
    private JsonElement praise(StandInServer.Call c, String me) {
        JsonObject post = store.find(POSTS, "rid", Store.text(c.rec, "rid"));
        if (post != null && me != null) {
            JsonArray praisers = praisers(post);
            praisers.remove(new JsonPrimitive(me));
            if ("Y".equals(Store.text(c.rec, "type"))) {
                praisers.add(me);
            }
            post.addProperty("praisenum", String.valueOf(praisers.size()));
        }
        return new JsonObject();
    }

    /** A post of a payload with this caller's ispraise, its praise count and its comment count. */
    private void seenBy(JsonObject post, String me) {
        JsonObject stored = store.find(POSTS, "rid", Store.text(post, "rid"));
        JsonArray praisers = stored == null ? new JsonArray() : praisers(stored);
        post.addProperty("ispraise", me != null && praisers.contains(new JsonPrimitive(me)) ? "Y" : "N");
        post.addProperty("praisenum", String.valueOf(praisers.size()));
        post.addProperty("cmmtnum", String.valueOf(count(store, COMMENTS, "rid", Store.text(post, "rid"))));
    }

    private static JsonArray praisers(JsonObject post) {
        if (!post.has("praisers") || !post.get("praisers").isJsonArray()) {
            post.add("praisers", new JsonArray());
        }
        return post.getAsJsonArray("praisers");
    }

    /** RECDATA {userid, type Y/N}: the caller follows that user or stops following. */
    private JsonElement follow(StandInServer.Call c, String me) {
        String userid = Store.text(c.rec, "userid");
        Iterator<JsonObject> it = store.list(FOLLOWS).iterator();
        while (it.hasNext()) {
            JsonObject f = it.next();
            if (userid != null && userid.equals(Store.text(f, "userid")) && me != null && me.equals(Store.text(f, "followerid"))) {
                it.remove();
            }
        }
        if ("Y".equals(Store.text(c.rec, "type")) && userid != null && me != null) {
            JsonObject f = new JsonObject();
            f.addProperty("followerid", me);
            f.addProperty("userid", userid);
            f.addProperty("createtime", Kinds.now());
            store.list(FOLLOWS).add(0, f);
        }
        return new JsonObject();
    }

    /** {"<listkey>":[{userid, nickname, photo}]}: the users the caller follows, latest first. */
    private JsonElement follows(RouteTable.Route r, String me) {
        JsonArray out = new JsonArray();
        for (JsonObject f : store.list(FOLLOWS)) {
            if (me != null && me.equals(Store.text(f, "followerid"))) {
                JsonObject user = user(Store.text(f, "userid"));
                JsonObject person = new JsonObject();
                person.addProperty("userid", Store.text(f, "userid"));
                person.addProperty("nickname", Store.text(user, "nickname"));
                person.addProperty("photo", Store.text(user, "headphoto"));
                out.add(person);
            }
        }
        JsonObject body = new JsonObject();
        body.add(r.listKey, out);
        return kinds.shape(r.response, body);
    }

    /**
     * RECDATA {userid}: that user's nickname, sex and photo, whether the caller follows them
     * (isattention), and how many posts (sendcommentnum) and comments (followcommentnum) they made.
     */
    private JsonElement homepage(RouteTable.Route r, StandInServer.Call c, String me) {
        String userid = Store.text(c.rec, "userid");
        JsonObject user = user(userid);
        JsonObject out = new JsonObject();
        out.addProperty("uid", userid);
        for (String key : new String[]{"nickname", "sex", "headphoto"}) {
            out.addProperty(key, Store.text(user, key));
        }
        boolean follows = false;
        for (JsonObject f : store.list(FOLLOWS)) {
            follows |= userid != null && userid.equals(Store.text(f, "userid")) && me != null && me.equals(Store.text(f, "followerid"));
        }
        out.addProperty("isattention", follows ? "Y" : "N");
        counts(store, out, userid);
        Accounts.points(store, out, userid);
        return kinds.shape(r.response, kinds.withDefaults(r, c, out));
    }

    /** How many posts (sendcommentnum) and comments (followcommentnum) the user made, put in {@code out}. */
    static void counts(Store store, JsonObject out, String userid) {
        out.addProperty("sendcommentnum", String.valueOf(count(store, POSTS, "userid", userid)));
        out.addProperty("followcommentnum", String.valueOf(count(store, COMMENTS, "userid", userid)));
    }

    private JsonObject user(String uid) {
        return store.find("users", "uid", uid);
    }

    private static int count(Store store, String collection, String key, String value) {
        int n = 0;
        for (JsonObject o : store.list(collection)) {
            n += value != null && value.equals(Store.text(o, key)) ? 1 : 0;
        }
        return n;
    }
}
