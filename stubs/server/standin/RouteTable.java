// Stand-in for the app's backend server, which can't be had here: its route table (routes.tsv).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The routes, read from {@code routes.tsv}: one row per (module, METHOD), tab-separated, "-" for
 * an empty cell, "#" starts a comment line. Columns:
 * module, method, kind, collection, idkey, listkey, scope, auth, handler, response, defaults, notes.
 */
final class RouteTable {

    /** Where the table is looked for when it is not on the class path (relative to the working dir). */
    static final String FILE = "stubs/server/standin/routes.tsv";

    /** One row of the table. */
    static final class Route {
        String module;
        String method;
        /** C U X L D R V K P A (see routes.tsv). */
        char kind;
        String collection;
        String idKey;
        /** The key naming a record in the store: idKey, or b of an idkey cell "a>b". */
        String recordKey;
        String listKey;
        /** user, community, parent or all. */
        String scope;
        /** false when the route may be called without a login (TOKEN "1"). */
        boolean login;
        /** Name of a special handler, or null for the generic one of the kind. */
        String handler;
        /** Class name of the payload (the app's entity), or null for {}. */
        String response;
        /** Values the payload starts from; "#count" means the size of the scoped collection. */
        JsonObject defaults;
    }

    private final Map<String, Route> routes = new HashMap<>();

    /** Reads the table from the class path ({@code standin/routes.tsv}), else from {@link #FILE}. */
    static RouteTable load() {
        try {
            InputStream in = RouteTable.class.getResourceAsStream("routes.tsv");
            if (in == null) {
                File file = new File(System.getProperty("standin.routes", FILE));
                in = new FileInputStream(file.getAbsoluteFile());
            }
            try {
                return read(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException("standin: route table not found", e);
        }
    }

    static RouteTable read(InputStream in) throws IOException {
        RouteTable table = new RouteTable();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] c = line.split("\t", -1);
            if (c.length < 11) {
                throw new IOException("standin: routes.tsv needs 11 columns: " + line);
            }
            Route r = new Route();
            r.module = module(c[0]);
            r.method = c[1].trim();
            r.kind = c[2].trim().charAt(0);
            r.collection = cell(c[3]);
            r.idKey = cell(c[4]);
            r.recordKey = r.idKey;
            if (r.idKey != null && r.idKey.contains(">")) {
                r.recordKey = r.idKey.substring(r.idKey.indexOf('>') + 1);
                r.idKey = r.idKey.substring(0, r.idKey.indexOf('>'));
            }
            r.listKey = cell(c[5]) == null ? "list" : cell(c[5]);
            r.scope = cell(c[6]) == null ? "all" : cell(c[6]);
            r.login = !"anon".equals(cell(c[7]));
            r.handler = cell(c[8]);
            r.response = cell(c[9]);
            r.defaults = cell(c[10]) == null ? new JsonObject() : new JsonParser().parse(c[10]).getAsJsonObject();
            table.routes.put(r.module + " " + r.method, r);
        }
        return table;
    }

    /** The route for a module path ("user", "/app/park/shareParkingInformation") and METHOD, or null. */
    Route get(String module, String method) {
        return routes.get(module(module) + " " + method);
    }

    /** "user" from "user", "/user", "/app/user" or "app/user/". */
    static String module(String m) {
        String s = m == null ? "" : m.trim();
        if (s.startsWith("/")) {
            s = s.substring(1);
        }
        if (s.startsWith("app/")) {
            s = s.substring(4);
        }
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    private static String cell(String s) {
        String t = s.trim();
        return t.isEmpty() || "-".equals(t) ? null : t;
    }
}
