// Stand-in for the app's backend server, which can't be had here: the second-hand market
// (resalemarket) and rental centre (rentalcenter) routes that the generic kinds can't answer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Handlers "resale" and "rental" of routes.tsv, by METHOD. Goods are in "resalegoods" (userid the
 * seller; goodsstatus 0 saved, 1 on sale, 2 taken down for offreason; attachlist the photos'
 * object keys), follows in "resalefollows" {userid, goodsid}, comments in "resalecomments".
 * Rentals are in "rentals" (userid the publisher; rentaltype estatesell, estaterent, parkingsell or
 * parkingrent; publishstatus 0 saved, 1 published), follows in "rentalfollows" {userid, rentalid},
 * requests to be contacted in "rentalcontacts" (rid the rental). Seeded: banners and modules of
 * both homes, "resaleclassifies", "resaleoffreasons", "rentalpatterns", "rentalways", the
 * parking spaces each house owns ("ownedparkings": rid, houseid, berthnumber) and listings of both.
 */
final class Markets {

    private final Store store;
    private final Kinds kinds;

    Markets(Store store, Kinds kinds) {
        this.store = store;
        this.kinds = kinds;
    }

    JsonElement handle(RouteTable.Route r, StandInServer.Call c) {
        String uid = Store.text(c.user, "uid");
        JsonObject out = new JsonObject();
        switch (r.module + " " + r.method) {
            case "resalemarket homeinfolistapi":
                out.addProperty("attentions", String.valueOf(where("resalefollows", "userid", uid).size()));
                out.add("bannerlist", array(store.list("resalebanners")));
                out.add("modulelist", array(store.list("resalemodules")));
                out.add("goodslist", array(goods(new JsonObject())));
                break;
            case "resalemarket paramslistapi":
            case "resalemarket paramslistbysubmitapi":
                // the filters start with "all"; the publish form picks a real one
                boolean filters = "paramslistapi".equals(r.method);
                out.add("classifylist", withAll(filters, "classifyid", "classifyname", "全部分类", store.list("resaleclassifies")));
                out.add("communitylist", withAll(filters, "communityid", "communityname", "全部社区", store.list("communities")));
                break;
            case "resalemarket resalegoodslistapi":
                List<JsonObject> found = goods(c.rec);
                out.addProperty("allnum", String.valueOf(found.size()));
                out.addProperty("attentions", String.valueOf(where("resalefollows", "userid", uid).size()));
                out.add("list", page(found, c.rec));
                break;
            case "resalemarket resalegoodsdetailapi":
                out = item("resalegoods", "goodsid", c).deepCopy();
                List<JsonObject> followers = where("resalefollows", "goodsid", Store.text(out, "goodsid"));
                out.addProperty("isattend", follows(followers, uid) ? "1" : "0");
                out.addProperty("attentions", String.valueOf(followers.size()));
                break;
            case "resalemarket commentgoodsapi":
                // a reply names the one replied to (ruserid); its nickname goes with the comment
                kinds.create(r, c);
                store.list(r.collection).get(0).addProperty("rnickname",
                        text(store.find("users", "uid", Store.text(c.rec, "ruserid")), "nickname"));
                return new JsonObject();
            case "resalemarket attendusedgoodapi":
                follow(r.collection, "goodsid", c);
                out.addProperty("attentions", String.valueOf(where(r.collection, "goodsid", Store.text(c.rec, "goodsid")).size()));
                break;
            case "resalemarket myattentionlistapi":
                List<JsonObject> liked = followed(r.collection, "resalegoods", "goodsid", uid);
                out.addProperty("allnum", String.valueOf(liked.size()));
                out.add("list", page(liked, c.rec));
                break;
            case "resalemarket publishusedgoodsapi":
                publishGoods(r, c);
                return new JsonObject();
            case "resalemarket offresalegoodsapi":
                JsonObject off = item(r.collection, "goodsid", c);
                off.addProperty("goodsstatus", "2");
                off.addProperty("offreason", Store.text(c.rec, "offreason"));
                return new JsonObject();
            case "resalemarket republishgoodsapi":
                JsonObject again = item(r.collection, "goodsid", c);
                again.addProperty("goodsstatus", "1");
                again.addProperty("offreason", "");
                again.addProperty("publishtime", Kinds.now());
                return new JsonObject();
            case "rentalcenter rentalcenterhomeapi":
                out.addProperty("communityphone", Store.text(store.find("communities", "communityid", c.communityId), "communitytel"));
                out.addProperty("starnum", String.valueOf(where("rentalfollows", "userid", uid).size()));
                out.add("modulelist", array(store.list("rentalmodules")));
                out.add("bannerlist", array(store.list("rentalbanners")));
                out.add("rentallist", rows(rentals(new JsonObject())));
                break;
            case "rentalcenter communitylistapi":
                out.add("list", withAll(true, "communityid", "communityname", "全部社区", store.list("communities")));
                break;
            case "rentalcenter patternlistapi":
                out.add("list", withAll(true, "code", "name", "全部户型", store.list("rentalpatterns")));
                break;
            case "rentalcenter carlistapi":
                // the parking spaces the caller's houses own
                JsonArray spaces = new JsonArray();
                for (JsonObject owned : store.list(r.collection)) {
                    if (house(c.user, Store.text(owned, "houseid")) != null) {
                        JsonObject space = new JsonObject();
                        space.addProperty("parkid", Store.text(owned, "rid"));
                        space.addProperty("parkno", Store.text(owned, "berthnumber"));
                        spaces.add(space);
                    }
                }
                out.add("list", spaces);
                break;
            case "rentalcenter rentalinfolistapi":
                List<JsonObject> listed = rentals(c.rec);
                out.addProperty("allnum", String.valueOf(listed.size()));
                out.addProperty("attentions", String.valueOf(where("rentalfollows", "userid", uid).size()));
                out.add("list", rows(page(listed, c.rec)));
                break;
            case "rentalcenter rentalinfodetaillistapi":
                JsonObject rental = item(r.collection, "rentalid", c);
                out = row(rental);
                out.addProperty("rentaltype", Store.text(rental, "rentaltype"));
                out.addProperty("rentalway", Store.text(rental, "rentaltype").endsWith("rent") ? "出租" : "出售");
                out.addProperty("rentalpattern", Store.text(rental, "patternname"));
                out.addProperty("rentalcode", Store.text(rental, "rentalid"));
                out.addProperty("rentaldesc", Store.text(rental, "rentaldesc"));
                out.addProperty("text", Store.text(rental, "rentaltitle"));
                out.add("imglist", images(rental));
                out.addProperty("isattend", follows(where("rentalfollows", "rentalid", Store.text(rental, "rentalid")), uid) ? "1" : "0");
                out.addProperty("attentions", String.valueOf(where("rentalfollows", "userid", uid).size()));
                break;
            case "rentalcenter attendrentalinfoapi":
                follow(r.collection, "rentalid", c);
                out.addProperty("attentions", String.valueOf(where(r.collection, "userid", uid).size()));
                break;
            case "rentalcenter myattentionlistapi":
                List<JsonObject> starred = followed(r.collection, "rentals", "rentalid", uid);
                out.addProperty("allnum", String.valueOf(starred.size()));
                out.add("list", rows(page(starred, c.rec)));
                break;
            case "rentalcenter contactmeapi":
                // rid the rental; the publisher sees who asked, with the asker's house and phone
                JsonObject asker = house(c.user, null);
                JsonObject contact = new JsonObject();
                contact.addProperty("rid", Store.text(c.rec, "rid"));
                contact.addProperty("userid", uid);
                contact.addProperty("nickname", Store.text(c.user, "nickname"));
                contact.addProperty("cname", Store.text(asker, "communityname") + " " + Store.text(asker, "housename"));
                contact.addProperty("tel", Store.text(c.user, "phone"));
                contact.addProperty("time", Kinds.now());
                store.list(r.collection).add(0, contact);
                return new JsonObject();
            case "rentalcenter rentalinfopublihapi":
                publishRental(r, c);
                return new JsonObject();
            case "rentalcenter mypublishlistapi":
                List<JsonObject> mine = where(r.collection, "userid", uid);
                JsonArray published = new JsonArray();
                for (JsonElement e : page(mine, c.rec)) {
                    published.add(publication(e.getAsJsonObject()));
                }
                out.addProperty("allnum", String.valueOf(mine.size()));
                out.add("list", published);
                break;
            case "rentalcenter mypublishdetailapi":
                JsonObject own = item(r.collection, "rentalid", c);
                for (String key : new String[]{"rentaltype", "patternname", "housecode", "estateid", "parkingno", "rentalprice", "rentaldesc"}) {
                    out.addProperty(key, Store.text(own, key));
                }
                out.addProperty("rentalpattern", Store.text(own, "patterncode"));
                JsonArray photos = new JsonArray();
                for (JsonElement e : images(own)) {
                    photos.add(e);
                }
                out.add("rentalimg", photos);
                break;
            default:
                throw new IllegalStateException("standin: no market route " + r.module + " " + r.method);
        }
        return kinds.shape(r.response, out);
    }

    /**
     * A new item (goodsid empty) or the caller's item edited; saveway "0" saves it unpublished,
     * "1" puts it on sale. imglist holds the photos' object keys, the first is the cover.
     */
    private void publishGoods(RouteTable.Route r, StandInServer.Call c) {
        String goodsid = Store.text(c.rec, "goodsid");
        JsonObject goods = goodsid == null || goodsid.isEmpty() ? null : item(r.collection, "goodsid", c);
        if (goods == null) {
            goods = new JsonObject();
            goodsid = store.newId();
            goods.addProperty("goodsid", goodsid);
            goods.addProperty("goodscode", goodsid);
            goods.addProperty("userid", Store.text(c.user, "uid"));
            store.list(r.collection).add(0, goods);
        }
        for (String key : new String[]{"goodstitle", "goodscash", "goodsprice", "linktel", "communityid", "classifyid"}) {
            goods.addProperty(key, Store.text(c.rec, key));
        }
        goods.addProperty("goodsdesc", Store.text(c.rec, "depict"));
        goods.addProperty("goodsdepict", Store.text(c.rec, "depict"));
        goods.addProperty("communityname", Store.text(store.find("communities", "communityid", Store.text(c.rec, "communityid")), "communityname"));
        goods.addProperty("classifyname", Store.text(store.find("resaleclassifies", "classifyid", Store.text(c.rec, "classifyid")), "classifyname"));
        goods.addProperty("isfree", Double.parseDouble(Store.text(c.rec, "goodscash")) == 0 ? "1" : "0");
        goods.addProperty("goodsstatus", Store.text(c.rec, "saveway"));
        goods.addProperty("offreason", "");
        goods.addProperty("publishtime", Kinds.now());
        JsonArray attachments = new JsonArray();
        for (JsonElement key : c.rec.has("imglist") ? c.rec.getAsJsonArray("imglist") : new JsonArray()) {
            JsonObject photo = new JsonObject();
            photo.add("goodsimg", key);
            attachments.add(photo);
        }
        goods.add("attachlist", attachments);
        goods.addProperty("goodsimg", attachments.size() == 0 ? "" : Store.text(attachments.get(0).getAsJsonObject(), "goodsimg"));
    }

    /**
     * type "1" a new rental, "0" the caller's rental rentalid edited. rentalway is the kind of
     * listing (estatesell...); a house (estateid, one of the caller's houses, with its pattern)
     * or a parking space (rentalcarid) is listed with its community. saveway as for goods.
     */
    private void publishRental(RouteTable.Route r, StandInServer.Call c) {
        JsonObject rental = "0".equals(Store.text(c.rec, "type")) ? item(r.collection, "rentalid", c) : null;
        if (rental == null) {
            rental = new JsonObject();
            rental.addProperty("rentalid", store.newId());
            rental.addProperty("userid", Store.text(c.user, "uid"));
            store.list(r.collection).add(0, rental);
        }
        String type = Store.text(c.rec, "rentalway");
        JsonObject house;
        String title;
        if (type.startsWith("estate")) {
            house = house(c.user, Store.text(c.rec, "estateid"));
            JsonObject pattern = store.find("rentalpatterns", "code", Store.text(c.rec, "rentalpatterncode"));
            rental.addProperty("estateid", Store.text(house, "houseid"));
            rental.addProperty("housecode", Store.text(house, "housename"));
            rental.addProperty("patterncode", Store.text(pattern, "code"));
            rental.addProperty("patternname", Store.text(pattern, "name"));
            title = Store.text(house, "housename") + " " + Store.text(pattern, "name");
        } else {
            JsonObject space = store.find("ownedparkings", "rid", Store.text(c.rec, "rentalcarid"));
            house = house(c.user, Store.text(space, "houseid"));
            rental.addProperty("parkid", Store.text(space, "rid"));
            rental.addProperty("parkingno", Store.text(space, "berthnumber"));
            title = "车位 " + Store.text(space, "berthnumber");
        }
        rental.addProperty("rentaltype", type);
        rental.addProperty("communityid", Store.text(house, "communityid"));
        rental.addProperty("communityname", Store.text(house, "communityname"));
        rental.addProperty("rentaltitle", Store.text(house, "communityname") + " " + title);
        rental.addProperty("rentalprice", Store.text(c.rec, "rentalprice"));
        rental.addProperty("rentaldesc", Store.text(c.rec, "rentaldesc"));
        rental.add("images", c.rec.has("rentalimg") ? c.rec.get("rentalimg").deepCopy() : new JsonArray());
        rental.addProperty("publishstatus", Store.text(c.rec, "saveway"));
    }

    /** Goods on sale, newest first, in the posted community and classify (empty: all) with goodstitle in their title. */
    private List<JsonObject> goods(JsonObject filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject goods : where("resalegoods", "goodsstatus", "1")) {
            if (matches(filter, goods, "communityid") && matches(filter, goods, "classifyid")
                    && text(goods, "goodstitle").contains(text(filter, "goodstitle"))) {
                out.add(goods);
            }
        }
        return out;
    }

    /**
     * Published rentals, newest first, of the posted community and pattern (patterncode), kind of
     * place (rentaltype estate/parking) and deal (rentalway sell/rent); an empty filter is all.
     */
    private List<JsonObject> rentals(JsonObject filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rental : where("rentals", "publishstatus", "1")) {
            String type = Store.text(rental, "rentaltype");
            if (matches(filter, rental, "communityid") && type.startsWith(text(filter, "rentaltype"))
                    && type.endsWith(text(filter, "rentalway"))
                    && matches(filter, rental, "patterncode")) {
                out.add(rental);
            }
        }
        return out;
    }

    private static boolean matches(JsonObject filter, JsonObject record, String key) {
        String wanted = text(filter, key);
        return wanted.isEmpty() || wanted.equals(Store.text(record, key));
    }

    private static String text(JsonObject o, String key) {
        String value = Store.text(o, key);
        return value == null ? "" : value;
    }

    /** A rental as a row of the lists: a sale's price is its total (万), a rent's is monthly. */
    private JsonObject row(JsonObject rental) {
        JsonObject row = new JsonObject();
        String type = Store.text(rental, "rentaltype");
        boolean sale = type.endsWith("sell");
        for (String key : new String[]{"rentalid", "rentaltitle", "communityname"}) {
            row.addProperty(key, Store.text(rental, key));
        }
        row.addProperty("rentalway", type);
        row.addProperty("way", type);
        row.addProperty("rentalprice", sale ? "" : Store.text(rental, "rentalprice"));
        row.addProperty("rentaltotalprice", sale ? Store.text(rental, "rentalprice") : "");
        JsonArray images = images(rental);
        row.addProperty("rentalimg", images.size() == 0 ? "" : Store.text(images.get(0).getAsJsonObject(), "rentalimg"));
        return row;
    }

    private JsonArray rows(Iterable<? extends JsonElement> rentals) {
        JsonArray out = new JsonArray();
        for (JsonElement rental : rentals) {
            out.add(row(rental.getAsJsonObject()));
        }
        return out;
    }

    /** A rental in my publishes: its kind as the way list names it, its price with the unit, who asked to be contacted. */
    private JsonObject publication(JsonObject rental) {
        String type = Store.text(rental, "rentaltype");
        List<JsonObject> contacts = where("rentalcontacts", "rid", Store.text(rental, "rentalid"));
        JsonObject out = new JsonObject();
        out.addProperty("publishid", Store.text(rental, "rentalid"));
        out.addProperty("publishtitle", Store.text(rental, "rentaltitle"));
        out.addProperty("publishtype", Store.text(store.find("rentalways", "rentalCode", type), "rentalValue"));
        out.addProperty("publishprice", Store.text(rental, "rentalprice") + (type.endsWith("rent") ? "元/月" : "万"));
        out.addProperty("publishstatus", Store.text(rental, "publishstatus"));
        out.addProperty("rentalway", type.endsWith("rent") ? "rent" : "sell");
        out.addProperty("contactNum", String.valueOf(contacts.size()));
        out.addProperty("lastContactTime", contacts.isEmpty() ? "" : Store.text(contacts.get(0), "time"));
        return out;
    }

    private static JsonArray images(JsonObject rental) {
        JsonArray out = new JsonArray();
        for (JsonElement key : rental.has("images") ? rental.getAsJsonArray("images") : new JsonArray()) {
            JsonObject image = new JsonObject();
            image.add("rentalimg", key);
            out.add(image);
        }
        return out;
    }

    /** Follows (type "Y") or unfollows ("N") the record named by key for the caller. */
    private void follow(String collection, String key, StandInServer.Call c) {
        String uid = Store.text(c.user, "uid");
        String id = Store.text(c.rec, key);
        store.list(collection).removeIf(f -> uid.equals(Store.text(f, "userid")) && id.equals(Store.text(f, key)));
        if ("Y".equals(Store.text(c.rec, "type"))) {
            JsonObject follow = new JsonObject();
            follow.addProperty("userid", uid);
            follow.addProperty(key, id);
            store.list(collection).add(0, follow);
        }
    }

    /** The records of {@code records} the user follows, latest follow first. */
    private List<JsonObject> followed(String follows, String records, String key, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject follow : where(follows, "userid", uid)) {
            JsonObject record = store.find(records, key, Store.text(follow, key));
            if (record != null) {
                out.add(record);
            }
        }
        return out;
    }

    private static boolean follows(List<JsonObject> follows, String uid) {
        for (JsonObject follow : follows) {
            if (uid != null && uid.equals(Store.text(follow, "userid"))) {
                return true;
            }
        }
        return false;
    }

    /** The record whose key is the posted id key of the route (error 1501 when there is none). */
    private JsonObject item(String collection, String key, StandInServer.Call c) {
        JsonObject found = store.find(collection, key, Store.text(c.rec, c.rec.has(key) ? key : "publishid"));
        if (found == null) {
            throw new StandInServer.Fail("1501", "信息不存在或已删除");
        }
        return found;
    }

    /** The user's house with this id; with a null id, the first house. */
    private static JsonObject house(JsonObject user, String houseid) {
        JsonElement houses = user.get("houses");
        for (JsonElement e : houses != null && houses.isJsonArray() ? houses.getAsJsonArray() : new JsonArray()) {
            if (houseid == null || houseid.equals(Store.text(e.getAsJsonObject(), "houseid"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> where(String collection, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.list(collection)) {
            if (value != null && value.equals(Store.text(o, key))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The list, led by an "all" entry (empty id) when {@code all}. */
    private static JsonArray withAll(boolean all, String idKey, String nameKey, String name, List<JsonObject> list) {
        JsonArray out = new JsonArray();
        if (all) {
            JsonObject entry = new JsonObject();
            entry.addProperty(idKey, "");
            entry.addProperty(nameKey, name);
            out.add(entry);
        }
        for (JsonObject o : list) {
            out.add(o);
        }
        return out;
    }

    /** One page (pagenum from 1, rownum rows; none sent: all). */
    private static JsonArray page(List<JsonObject> all, JsonObject rec) {
        int page = Math.max(1, Kinds.number(rec, "pagenum", 1));
        int rows = Math.max(1, Kinds.number(rec, "rownum", Math.max(1, all.size())));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * rows; i < all.size() && i < page * rows; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            out.add(o);
        }
        return out;
    }
}
