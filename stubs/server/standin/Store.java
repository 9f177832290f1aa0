// Stand-in for the app's backend server, which can't be had here: its record store.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named collections of JSON records (users, smscodes, communities, whatever a route names).
 * Not thread-safe: the server holds its own lock around every use.
 */
final class Store {

    /** First id handed out; far from the small ids seed files tend to use. */
    private static final int FIRST_ID = 100001;

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private int nextId = FIRST_ID;

    /** The live list of a collection, created empty on first use. */
    List<JsonObject> list(String name) {
        List<JsonObject> list = collections.get(name);
        if (list == null) {
            list = new ArrayList<>();
            collections.put(name, list);
        }
        return list;
    }

    /** A fresh numeric id, unique within this store. */
    String newId() {
        return String.valueOf(nextId++);
    }

    void clear() {
        collections.clear();
        nextId = FIRST_ID;
    }

    /** Replaces each collection named in {@code root} by (copies of) the records given for it. */
    void seed(JsonObject root) {
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            List<JsonObject> list = list(e.getKey());
            list.clear();
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                list.add(r.getAsJsonObject().deepCopy());
            }
        }
    }

    /** Everything, as {@code {"<collection>": [records]}} (copies). */
    JsonObject dump() {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> e : collections.entrySet()) {
            JsonArray arr = new JsonArray();
            for (JsonObject r : e.getValue()) {
                arr.add(r.deepCopy());
            }
            out.add(e.getKey(), arr);
        }
        return out;
    }

    /** First record of the collection whose {@code key} has the text {@code value}, or null. */
    JsonObject find(String collection, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject r : list(collection)) {
            if (value.equals(text(r, key))) {
                return r;
            }
        }
        return null;
    }

    /** The value of {@code key} as text, or null when absent, null or not a primitive. */
    static String text(JsonObject o, String key) {
        JsonElement e = o == null || key == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }
}
