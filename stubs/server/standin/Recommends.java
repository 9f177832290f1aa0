// Stand-in for the app's backend server, which can't be had here: the recommended shops, the
// owners' recommendations and the property-sale information.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Handlers named in column "handler" of routes.tsv for these areas. A recommended shop keeps the
 * uids that recommend it ("praisers"). The home pages of owner recommendations and property sales
 * are made of the collections "<collection>.banners", ".projects" and ".news" of the route; the
 * comments on a record of collection X are in "X.comments" (rid = that record).
 */
final class Recommends {

    private final Store store;
    private final Kinds kinds;

    Recommends(Store store, Kinds kinds) {
        this.store = store;
        this.kinds = kinds;
    }

    JsonElement handle(RouteTable.Route r, StandInServer.Call c) {
        String me = Store.text(c.user, "uid");
        switch (r.handler) {
            case "newslist":
            case "recommendshops":
                // the id "-1" stands for all: the shops of every category, the news of every project
                if ("-1".equals(Store.text(c.rec, r.idKey))) {
                    c.rec.remove(r.idKey);
                }
                JsonObject page = kinds.list(r, c).getAsJsonObject();
                for (JsonElement item : "recommendshops".equals(r.handler) ? page.getAsJsonArray(r.listKey) : new JsonArray()) {
                    item.getAsJsonObject().addProperty("recommendnum", String.valueOf(praisers(item.getAsJsonObject()).size()));
                }
                return page;
            case "recommenddetail":
                JsonObject shop = store.find(r.collection, r.recordKey, Store.text(c.rec, r.idKey));
                JsonObject out = shop == null ? new JsonObject() : shop.deepCopy();
                JsonArray praisers = shop == null ? new JsonArray() : praisers(shop);
                out.addProperty("recommendnum", String.valueOf(praisers.size()));
                out.addProperty("isrecommend", me != null && praisers.contains(new JsonPrimitive(me)) ? "1" : "0");
                return kinds.shape(r.response, kinds.withDefaults(r, c, out));
            case "recommend":
                // RECDATA {rid, type "1" recommend / "0" take it back}
                JsonObject praised = store.find(r.collection, r.recordKey, Store.text(c.rec, r.idKey));
                if (praised != null && me != null) {
                    praisers(praised).remove(new JsonPrimitive(me));
                    if ("1".equals(Store.text(c.rec, "type"))) {
                        praisers(praised).add(me);
                    }
                }
                return new JsonObject();
            case "salehome":
                return home(r, c, me);
            case "commented":
                JsonObject found = store.find(r.collection, r.recordKey, Store.text(c.rec, r.idKey));
                JsonObject detail = found == null ? new JsonObject() : found.deepCopy();
                detail.addProperty("comments", String.valueOf(count(r.collection + ".comments", "rid", Store.text(c.rec, r.idKey))));
                return kinds.shape(r.response, kinds.withDefaults(r, c, detail));
            default:
                throw new IllegalStateException("standin: no handler named " + r.handler);
        }
    }

    /**
     * {bannerlist, projectlist, newslist}: the caller's community's records of the route's
     * ".banners", ".projects" and ".news"; read: whether the caller has opened the construction
     * progress ("progressreads").
     */
    private JsonElement home(RouteTable.Route r, StandInServer.Call c, String me) {
        JsonObject out = new JsonObject();
        String[][] parts = {{"bannerlist", ".banners"}, {"projectlist", ".projects"}, {"newslist", ".news"}};
        for (String[] part : parts) {
            JsonArray items = new JsonArray();
            for (JsonObject o : store.list(r.collection + part[1])) {
                if (c.communityId == null || c.communityId.equals(Store.text(o, "communityid"))) {
                    items.add(o);
                }
            }
            out.add(part[0], items);
        }
        out.addProperty("read", count("progressreads", "userid", me) > 0);
        return kinds.shape(r.response, out);
    }

    private static JsonArray praisers(JsonObject shop) {
        if (!shop.has("praisers") || !shop.get("praisers").isJsonArray()) {
            shop.add("praisers", new JsonArray());
        }
        return shop.getAsJsonArray("praisers");
    }

    private int count(String collection, String key, String value) {
        int n = 0;
        for (JsonObject o : store.list(collection)) {
            n += value != null && value.equals(Store.text(o, key)) ? 1 : 0;
        }
        return n;
    }
}
