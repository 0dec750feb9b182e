/*
 * Loads seed.json once into memory. The "config" and "pairs" objects are taken out first, and
 * every other key becomes a table of rows. Each row's createTime and updateTime are set to the
 * load time minus its "ago" seconds, so seeded times move with each start. Rows are found by a
 * linear scan on "_id". Pairs are kept as "a b" strings, which count and others split on the
 * space.
 */
package io.evrilio.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the backend's database: the tables of seed.json held in memory, and the pairs
 * (votes, follows, circle members, push flags) as "a b" strings.
 */
final class Store {

    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    final Map<String, Set<String>> pairs = new LinkedHashMap<>();
    final JsonObject config;

    Store() {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                Store.class.getResourceAsStream("/stub/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        config = seed.remove("config").getAsJsonObject();
        JsonObject links = seed.remove("pairs").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : links.entrySet()) {
            Set<String> set = new HashSet<>();
            for (JsonElement p : e.getValue().getAsJsonArray()) {
                set.add(p.getAsString());
            }
            pairs.put(e.getKey(), set);
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                JsonObject o = row.getAsJsonObject();
                // seed times are given as seconds before the start
                long ago = o.has("ago") ? o.remove("ago").getAsLong() : 0;
                o.addProperty("createTime", now() - ago);
                o.addProperty("updateTime", now() - ago);
                rows.add(o);
            }
            tables.put(e.getKey(), rows);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    List<JsonObject> all(String table) {
        return tables.get(table);
    }

    JsonObject get(String table, String id) {
        for (JsonObject o : all(table)) {
            if (id != null && id.equals(str(o, "_id"))) {
                return o;
            }
        }
        return null;
    }

    JsonObject add(String table, JsonObject o) {
        o.addProperty("_id", table.charAt(0) + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        o.addProperty("createTime", now());
        o.addProperty("updateTime", now());
        all(table).add(o);
        return o;
    }

    boolean has(String pair, String a, String b) {
        return pairs.get(pair).contains(a + " " + b);
    }

    /** Adds or removes the pair, as on is true or false. */
    void set(String pair, String a, String b, boolean on) {
        if (on) {
            pairs.get(pair).add(a + " " + b);
        } else {
            pairs.get(pair).remove(a + " " + b);
        }
    }

    /** How many pairs have a at the given side (0 left, 1 right). */
    int count(String pair, String a, int side) {
        int n = 0;
        for (String p : pairs.get(pair)) {
            n += p.split(" ")[side].equals(a) ? 1 : 0;
        }
        return n;
    }

    /** The other sides of the pairs that have a at the given side. */
    List<String> others(String pair, String a, int side) {
        List<String> ids = new ArrayList<>();
        for (String p : pairs.get(pair)) {
            String[] ab = p.split(" ");
            if (ab[side].equals(a)) {
                ids.add(ab[1 - side]);
            }
        }
        return ids;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean contains(JsonObject o, String key, String value) {
        return o.has(key) && o.get(key).getAsJsonArray().contains(new JsonPrimitive(value));
    }

    static JsonArray array(Iterable<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(new JsonPrimitive(v));
        }
        return a;
    }
}
