/*
 * Registers a handler on the StubServer for each endpoint path and method, reading and changing
 * rows of the shared Store. Handlers find the caller through r.me; me fails with 401 when nobody
 * is signed in, and missing rows or denied access throw StubServer.Fail with an error code. Before
 * rows go out, view rewrites them: file keys become file objects under the server's file path,
 * reference ids gain the row they name, and per-table counts are added. view and visible read the
 * field req, so req must hold the current call before a handler runs.
 */
package io.evrilio.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import static io.evrilio.stubs.server.Store.str;

/**
 * Stands in for the backend API that the app's Retrofit services (network/service) call: each
 * answer in the {code, message, result, total} envelope, from and to the Store.
 */
final class Api {

    private static final List<String> FILES = Arrays.asList("avatar", "background", "cover", "audio", "video",
            "mv", "sample", "sound", "bgm", "notes", "icon", "imageUrl", "img");
    private static final String[][] REFS = {{"ownerId", "owner", "user"}, {"singerId", "singer", "singer"},
            {"tuneId", "tune", "tune"}, {"senderId", "sender", "user"}, {"lyricistId", "lyricist", "user"},
            {"originalSongId", "originalSong", "song"}, {"relatedBulletId", "relatedBullet", "bullet"},
            {"realSingerId", "realSinger", "user"}};
    /** What "hot" and "score" sort each table by. */
    private static final Map<String, String> HOT = new HashMap<>();
    /** Days of each rank period: 1 a day, 2 three days, 3 a week, 4 a month. */
    private static final int[] PERIOD_DAYS = {3650, 1, 3, 7, 30};

    static {
        HOT.put("circle", "memberCount");
        HOT.put("tag", "songCount");
        HOT.put("tune", "songCount");
        HOT.put("song", "voteCount");
    }

    final Map<String, String> vcodes = new HashMap<>();
    private final Map<String, String> verified = new HashMap<>();
    private final StubServer server;
    private final Store db;
    private final Random random = new Random();
    /** The call being answered; calls are answered one at a time. */
    StubServer.Req req;

    Api(StubServer s) {
        server = s;
        db = s.store;
        common(s);
        users(s);
        songs(s);
        s.on("GET", "song/{id}/bullet", r -> list("bullet", r, b -> r.arg().equals(str(b, "songId"))));
        s.on("GET", "bullet", r -> list("bullet", r, b -> r.p("songId").equals(str(b, "songId"))
                && b.get("timepoint").getAsInt() / 30000 == r.i("block", 0)));
        s.on("POST", "bullet", r -> bullet(r, r.p("content"), r.p("songId"), r.i("timepoint", 0), null));
        s.on("POST", "bullet/reply", r -> {
            JsonObject to = find("bullet", str(r.json(), "bulletId"));
            return bullet(r, str(r.json(), "content"), str(to, "songId"), to.get("timepoint").getAsInt(), to);
        });
        circles(s);
        s.on("GET", "draft/{id}", r -> one("draft", r.arg()));
        s.on("GET", "event/{id}/", r -> one("event", r.arg()));
        s.on("GET", "notification", r -> list("notification", r, n -> me(r).equals(str(n, "receiverId"))));
        s.on("POST", "notification/{id}/read", r -> {
            find("notification", r.arg()).addProperty("hasRead", true);
            return ok(JsonNull.INSTANCE);
        });
        s.on("POST", "notification/read_all", r -> {
            for (JsonObject n : db.all("notification")) {
                n.addProperty("hasRead", n.get("hasRead").getAsBoolean() || me(r).equals(str(n, "receiverId")));
            }
            return ok(JsonNull.INSTANCE);
        });
        s.on("POST", "util/pinyin", this::pinyin);
        s.on("GET", "rank", r -> {
            long since = Store.now() - PERIOD_DAYS[r.i("period", 0)] * 86400L;
            r.params.put("orderBy", Collections.singletonList(r.p("sort") + " DESC"));
            return list("song", r, x -> visible(x) && x.get("createTime").getAsLong() >= since);
        });
        s.on("GET", "singer", r -> list("singer", r, x -> true));
        s.on("GET", "singer/{id}/", r -> one("singer", r.arg()));
        s.on("GET", "tag", r -> list("tag", r, t -> r.p("keyword") == null || str(t, "name").contains(r.p("keyword"))));
        s.on("GET", "tag/{id}", r -> one("tag", r.arg()));
        s.on("POST", "tag", r -> {
            me(r);
            for (JsonObject t : db.all("tag")) {
                if (str(t, "name").equals(r.p("name"))) {
                    return ok(view("tag", t));
                }
            }
            JsonObject t = new JsonObject();
            t.addProperty("name", r.p("name"));
            return ok(view("tag", db.add("tag", t)));
        });
        s.on("GET", "tune/match", this::match);
        s.on("GET", "tune/{id}", r -> one("tune", r.arg()));
        s.on("GET", "tune", r -> list("tune", r, t -> (r.p("eventId") == null || r.p("eventId").equals(str(t, "eventId")))
                && (r.p("difficulty") == null || r.p("difficulty").equals(str(t, "difficulty")))
                && (r.p("keyword") == null || str(t, "name").contains(r.p("keyword")))));
        s.on("GET", "j", this::searchImages);
    }

    private void common(StubServer s) {
        s.on("POST", "common/vcode", r -> {
            String code = String.format("%04d", random.nextInt(10000));
            vcodes.put(r.p("mobile"), code);
            System.out.println("[vcode] " + r.p("mobile") + ": " + code);
            JsonObject o = new JsonObject();
            o.addProperty("seconds", 60);
            o.addProperty("token", StubServer.md5(r.p("mobile") + code));
            return ok(o);
        });
        s.on("POST", "common/verify_vcode", r -> {
            String code = vcodes.get(r.p("mobile"));
            if (code == null || !code.equals(r.p("vcode")) || !StubServer.md5(r.p("mobile") + code).equals(r.p("token"))) {
                throw new StubServer.Fail(200, 1001, "验证码错误");
            }
            vcodes.remove(r.p("mobile"));
            String token = StubServer.md5(r.p("token") + random.nextLong());
            verified.put(r.p("mobile"), token);
            JsonObject o = new JsonObject();
            o.addProperty("token", token);
            return ok(o);
        });
        s.on("GET", "common/config", r -> ok(config(r.p("key"))));
        s.on("POST", "common/include_tune", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("tuneName", r.p("tuneName"));
            o.addProperty("singerName", r.p("singerName"));
            db.add("tuneRequest", o);
            return ok(new JsonArray());
        });
        s.on("GET", "common/upload_token", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", server.uploads.token(r.p("bucket"), r.p("path")));
            return o;
        });
        s.on("POST", "device", r -> {
            JsonObject d = null;
            for (JsonObject x : db.all("device")) {
                d = r.p("deviceKey").equals(str(x, "deviceKey")) ? x : d;
            }
            d = d == null ? db.add("device", new JsonObject()) : d;
            for (String k : new String[]{"deviceKey", "version", "channel", "system", "token", "os"}) {
                d.addProperty(k, r.p(k));
            }
            d.addProperty("userId", r.me);
            return ok(d);
        });
        s.on("GET", "device/{id}", r -> find("device", r.arg()));
    }

    private void users(StubServer s) {
        s.on("GET", "user/{id}", r -> one("user", r.arg()));
        s.on("POST", "user/login", r -> {
            String mobile = r.p("mobile");
            if (r.p("token") == null || !r.p("token").equals(verified.remove(mobile))) {
                throw new StubServer.Fail(200, 1002, "请先验证手机号");
            }
            JsonObject u = null;
            for (JsonObject x : db.all("user")) {
                u = mobile.equals(str(x, "mobile")) ? x : u;
            }
            boolean isNew = u == null;
            if (isNew) {
                u = new JsonObject();
                u.addProperty("mobile", mobile);
                u.addProperty("nickname", "");
                u.addProperty("gender", 0);
                db.add("user", u);
            }
            u.addProperty("token", StubServer.md5(mobile + random.nextLong()));
            r.me = str(u, "_id");
            JsonObject o = new JsonObject();
            o.add("user", view("user", u));
            o.addProperty("isNew", isNew);
            return ok(o);
        });
        s.on("PUT", "user/{id}", r -> {
            JsonObject u = find("user", r.arg());
            allow(r, r.arg());
            u.addProperty("nickname", r.p("nickname"));
            u.addProperty("gender", r.i("gender", 0));
            if (r.p("avatarPath") != null) {
                u.addProperty("avatar", r.p("avatarPath"));
            }
            return ok(view("user", u));
        });
        s.on("GET", "user/{id}/follower", r -> users(r, db.others("follow", r.arg(), 1)));
        s.on("GET", "user/{id}/followee", r -> users(r, db.others("follow", r.arg(), 0)));
        s.on("POST", "user/{id}/follow", r -> pair("follow", me(r), find("user", r.arg()), true));
        s.on("POST", "user/{id}/unfollow", r -> pair("follow", me(r), find("user", r.arg()), false));
        s.on("GET", "user/{id}/circle", r -> {
            List<String> ids = db.others("member", r.arg(), 1);
            return list("circle", r, c -> ids.contains(str(c, "_id")));
        });
    }

    private void songs(StubServer s) {
        s.on("GET", "song", r -> list("song", r, x -> visible(x)
                && is(r, x, "eventId") && is(r, x, "ownerId") && is(r, x, "singerId") && is(r, x, "tuneId")
                && is(r, x, "originalSongId")
                && (r.p("tagId") == null || Store.contains(x, "tagIds", r.p("tagId")))
                && (r.p("tagName") == null || tagNames(x).contains(r.p("tagName")))
                && (r.p("keyword") == null || (str(x, "name") + str(x, "intro") + str(x, "lrc")).contains(r.p("keyword")))));
        s.on("GET", "song/{id}/", r -> one("song", r.arg()));
        s.on("GET", "song/{id}/relevant", r -> {
            JsonObject song = find("song", r.arg());
            return list("song", r, x -> visible(x) && x != song
                    && (str(song, "tuneId").equals(str(x, "tuneId")) || str(song, "singerId").equals(str(x, "singerId"))));
        });
        s.on("POST", "song", r -> {
            JsonObject song = new JsonObject();
            song.addProperty("ownerId", me(r));
            song.addProperty("playCount", 0);
            song.addProperty("recommendValue", 0);
            return ok(view("song", db.add("song", edit(song, r.json()))));
        });
        s.on("PUT", "song/{id}", r -> ok(view("song", edit(owned(r), r.json()))));
        s.on("DELETE", "song/{id}", r -> { // kept as status 0: an admin's delete is followed by a mark
            if (!me(r).equals(str(find("song", r.arg()), "ownerId"))) {
                return set(r, "supportDelete", "status", new JsonPrimitive(0));
            }
            owned(r).addProperty("status", 0);
            return ok(JsonNull.INSTANCE);
        });
        s.on("POST", "song/{id}/publish", r -> {
            edit(owned(r), r.json());
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            return ok(o);
        });
        s.on("POST", "song/{id}/change_status", r -> set(r, "supportDelete", "status", new JsonPrimitive(r.i("status", 1))));
        s.on("POST", "song/{id}/recommend", r -> set(r, "supportRecommand", "recommendValue", new JsonPrimitive(100)));
        s.on("POST", "song/{id}/unrecommend", r -> set(r, "supportRecommand", "recommendValue", new JsonPrimitive(0)));
        s.on("POST", "song/{id}/invalid_image", r -> set(r, "supportEatImage", "cover", JsonNull.INSTANCE));
        s.on("POST", "song/{id}/report", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("songId", find("song", r.arg()).get("_id").getAsString());
            o.addProperty("ownerId", r.me);
            db.add("report", o);
            return ok(JsonNull.INSTANCE);
        });
        s.on("POST", "song/{id}/play_stat", r -> {
            JsonObject song = find("song", r.arg());
            song.addProperty("playCount", song.get("playCount").getAsInt() + 1);
            return ok(JsonNull.INSTANCE);
        });
        s.on("POST", "song/{id}/vote", r -> {
            db.set("vote", find("song", r.arg()).get("_id").getAsString(), me(r), true);
            JsonObject o = new JsonObject();
            o.addProperty("createTime", Store.now());
            o.addProperty("ownerId", r.me);
            o.addProperty("targetId", r.arg());
            return ok(o);
        });
        s.on("POST", "song/{id}/unvote", r -> pair("vote", r.arg(), find("user", me(r)), false));
        s.on("GET", "channel", r -> list("channel", r, c -> true));
        s.on("GET", "channel/{id}/", r -> {
            JsonArray a = new JsonArray();
            a.add(view("channel", find("channel", r.arg())));
            return ok(a);
        });
        s.on("GET", "channel/{id}/toggle", r -> {
            List<JsonElement> songs = new ArrayList<>();
            view("channel", find("channel", r.arg())).getAsJsonArray("songs").forEach(songs::add);
            Collections.shuffle(songs, random);
            return ok(array(songs));
        });
        s.on("GET", "channel/hot", r -> {
            r.params.put("orderBy", Collections.singletonList("playCount DESC"));
            return list("song", r, this::visible);
        });
    }

    private void circles(StubServer s) {
        s.on("GET", "circle", r -> list("circle", r, c -> true));
        s.on("GET", "circle/{id}/", r -> one("circle", r.arg()));
        s.on("GET", "circle/{id}/song", r -> list("song", r, x -> visible(x) && Store.contains(x, "circleIds", r.arg())));
        s.on("GET", "circle/{id}/member", r -> users(r, db.others("member", r.arg(), 0)));
        s.on("POST", "circle/{id}/join", r -> {
            db.set("push", r.arg(), me(r), true);
            return pair("member", r.arg(), find("user", r.me), true);
        });
        s.on("POST", "circle/{id}/quit", r -> {
            db.set("push", r.arg(), me(r), false);
            return pair("member", r.arg(), find("user", r.me), false);
        });
        s.on("POST", "circle/{id}/need_push", r -> {
            if (!db.has("member", r.arg(), me(r))) {
                throw new StubServer.Fail(200, 403, "请先加入圈子");
            }
            return pair("push", r.arg(), find("user", r.me), Boolean.parseBoolean(r.p("need")));
        });
        s.on("POST", "song/{id}/submit_to_circle", r -> {
            JsonObject c = find("circle", r.p("circleId"));
            boolean admin = Store.contains(c, "adminIds", me(r)) || r.me.equals(str(c, "ownerId"));
            String list = admin ? "circleIds" : "pendingCircleIds";
            JsonObject song = owned(r);
            JsonArray ids = song.has(list) ? song.getAsJsonArray(list) : new JsonArray();
            ids.add(new JsonPrimitive(r.p("circleId")));
            song.add(list, ids);
            return ok(new JsonArray());
        });
    }

    /** The pinyin of each line, one syllable per character, separated by spaces. */
    private Object pinyin(StubServer.Req r) throws Exception {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        JsonArray out = new JsonArray();
        for (String line : r.params.getOrDefault("lrcs[]", Collections.<String>emptyList())) {
            StringBuilder b = new StringBuilder();
            for (char c : line.toCharArray()) {
                String[] p = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (p != null && p.length > 0) {
                    b.append(b.length() > 0 ? " " : "").append(p[0]);
                }
            }
            out.add(new JsonPrimitive(b.toString()));
        }
        return ok(out);
    }

    /** The tune with a run of lyric lines whose lengths add up to the words' length. */
    private Object match(StubServer.Req r) {
        int want = r.p("words").trim().length();
        for (JsonObject t : db.all("tune")) {
            List<Integer> lines = new ArrayList<>();
            for (String line : str(t, "lrc").split("\n")) {
                if (line.startsWith("[")) {
                    lines.add(Integer.parseInt(line.substring(1, line.indexOf(']')).split(" ")[3]));
                }
            }
            for (int from = 0; from < lines.size(); from++) {
                int sum = 0;
                JsonArray hit = new JsonArray();
                for (int i = from; i < lines.size() && sum < want; i++) {
                    sum += lines.get(i);
                    hit.add(new JsonPrimitive(i));
                }
                if (sum == want) {
                    JsonObject o = new JsonObject();
                    o.add("tune", view("tune", t));
                    o.add("lines", hit);
                    return ok(o);
                }
            }
        }
        throw new StubServer.Fail(200, 404, "没有找到合适的曲子");
    }

    /** The bare ImageResult of the image search: held images whose name or tags hold q. */
    private Object searchImages(StubServer.Req r) {
        String q = r.p("q") == null ? "" : r.p("q");
        List<JsonElement> hits = new ArrayList<>();
        for (JsonObject img : db.all("image")) {
            if ((str(img, "name") + img.get("tags")).contains(q)) {
                hits.add(view("image", img));
            }
        }
        int from = Math.min(r.i("sn", 0), hits.size());
        int to = Math.min(from + r.i("pn", 20), hits.size());
        JsonObject o = new JsonObject();
        o.add("list", array(hits.subList(from, to)));
        o.addProperty("lastIndex", to);
        o.addProperty("total", hits.size());
        o.addProperty("end", to >= hits.size());
        return o;
    }

    private Object bullet(StubServer.Req r, String content, String songId, int timepoint, JsonObject to) {
        JsonObject b = new JsonObject();
        b.addProperty("content", content);
        b.addProperty("songId", find("song", songId).get("_id").getAsString());
        b.addProperty("timepoint", timepoint);
        b.addProperty("ownerId", me(r));
        b.addProperty("type", to == null ? 0 : 1);
        b.addProperty("relatedBulletId", str(to, "_id"));
        return ok(view("bullet", db.add("bullet", b)));
    }

    private JsonElement config(String key) {
        JsonArray a = new JsonArray();
        for (JsonElement e : db.config.getAsJsonArray(key)) {
            a.add(e.isJsonObject() ? view("banner", e.getAsJsonObject()) : e);
        }
        return a;
    }

    /** Applies the fields of an UploadSongRequest (or a tag list) to a song. */
    private JsonObject edit(JsonObject song, JsonObject body) {
        for (String k : new String[]{"name", "intro", "lrc", "eventId", "originalSongId", "singerId", "tuneId", "draftId"}) {
            if (body.has(k)) {
                song.add(k, body.get(k));
            }
        }
        String[][] paths = {{"audioPath", "audio"}, {"coverPath", "cover"}, {"mvPath", "mv"}};
        for (String[] p : paths) {
            if (body.has(p[0])) {
                song.add(p[1], body.get(p[0]));
            }
        }
        if (body.has("status") && body.get("status").getAsInt() != 0) {
            song.add("status", body.get("status"));
        } else if (!song.has("status")) {
            song.addProperty("status", 1);
        }
        if (body.has("tagIds")) {
            List<String> ids = new ArrayList<>();
            for (String id : str(body, "tagIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(find("tag", id.trim()).get("_id").getAsString());
                }
            }
            song.add("tagIds", Store.array(ids));
        }
        song.addProperty("updateTime", Store.now());
        return song;
    }

    /** The song of the path, when the signed-in user owns it. */
    private JsonObject owned(StubServer.Req r) {
        JsonObject song = find("song", r.arg());
        allow(r, str(song, "ownerId"));
        return song;
    }

    /** Sets a field of the song of the path, when the signed-in user has the role. */
    private Object set(StubServer.Req r, String role, String field, JsonElement value) {
        JsonObject song = find("song", r.arg());
        JsonObject u = find("user", me(r));
        if (!u.has(role) || !u.get(role).getAsBoolean()) {
            throw new StubServer.Fail(200, 403, "没有权限");
        }
        song.add(field, value);
        return ok(JsonNull.INSTANCE);
    }

    private Object pair(String pair, String a, JsonObject b, boolean on) {
        db.set(pair, a, str(b, "_id"), on);
        return ok(new JsonArray());
    }

    private Object users(StubServer.Req r, List<String> ids) {
        return list("user", r, u -> ids.contains(str(u, "_id")));
    }

    private void allow(StubServer.Req r, String ownerId) {
        if (!me(r).equals(ownerId)) {
            throw new StubServer.Fail(200, 403, "没有权限");
        }
    }

    private String me(StubServer.Req r) {
        if (r.me == null) {
            throw new StubServer.Fail(200, 401, "请先登录");
        }
        return r.me;
    }

    private boolean visible(JsonObject song) {
        int status = song.get("status").getAsInt();
        return status != 0 && (status != 2 || str(song, "ownerId").equals(req.me));
    }

    private static boolean is(StubServer.Req r, JsonObject o, String key) {
        return r.p(key) == null || r.p(key).equals(str(o, key));
    }

    private List<String> tagNames(JsonObject song) {
        List<String> names = new ArrayList<>();
        if (song.has("tagIds")) {
            for (JsonElement id : song.getAsJsonArray("tagIds")) {
                names.add(str(db.get("tag", id.getAsString()), "name"));
            }
        }
        return names;
    }

    private JsonObject find(String table, String id) {
        JsonObject o = db.get(table, id);
        if (o == null) {
            throw new StubServer.Fail(200, 404, "找不到" + table + " " + id);
        }
        return o;
    }

    private Object one(String table, String id) {
        return ok(view(table, find(table, id)));
    }

    /** A page of the table's rows that pass the filter, in the order orderBy asks for. */
    private Object list(String table, StubServer.Req r, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : db.all(table)) {
            if (filter.test(o)) {
                rows.add(view(table, o));
            }
        }
        String[] order = (r.p("orderBy") == null ? "createTime DESC" : r.p("orderBy")).split(" ");
        String field = order[0].equals("hot") || order[0].equals("score") ? HOT.get(table) : order[0];
        Comparator<JsonObject> by = Comparator.comparingDouble(o -> o.has(field) ? o.get(field).getAsDouble() : 0);
        rows.sort(order.length > 1 && order[1].equalsIgnoreCase("ASC") ? by : by.reversed());
        int limit = r.i("limit", 20);
        int from = Math.min(r.i("page", 0) * limit, rows.size());
        JsonObject o = StubServer.envelope(array(rows.subList(from, Math.min(from + limit, rows.size()))), 0, "ok", rows.size());
        return o;
    }

    /** A row as the app reads it: file keys as File objects, ids with the rows they name, counts. */
    JsonObject view(String table, JsonObject o) {
        String me = req.me;
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            boolean file = FILES.contains(e.getKey()) && e.getValue().isJsonPrimitive();
            v.add(e.getKey(), file ? file(e.getKey(), e.getValue().getAsString()) : e.getValue());
        }
        for (String[] ref : REFS) {
            JsonObject row = db.get(ref[2], str(o, ref[0]));
            if (row != null) {
                v.add(ref[1], view(ref[2], row));
            }
        }
        String id = str(o, "_id");
        switch (table) {
            case "user":
                v.remove("mobile");
                if (!id.equals(me)) {
                    v.remove("token");
                }
                v.addProperty("followerCount", db.count("follow", id, 1));
                v.addProperty("followeeCount", db.count("follow", id, 0));
                v.addProperty("hasFollowed", db.has("follow", me, id));
                v.addProperty("songCount", songs(x -> id.equals(str(x, "ownerId"))));
                v.addProperty("noticeCount", count("notification", n -> id.equals(str(n, "receiverId")) && !n.get("hasRead").getAsBoolean()));
                break;
            case "song":
                v.addProperty("voteCount", db.count("vote", id, 0));
                v.addProperty("hasVoted", db.has("vote", id, me));
                v.addProperty("bulletCount", count("bullet", b -> id.equals(str(b, "songId"))));
                v.addProperty("mvCount", songs(x -> id.equals(str(x, "originalSongId")) && x.has("mv")));
                v.add("tagNames", Store.array(tagNames(o)));
                JsonArray tags = new JsonArray();
                for (JsonElement t : o.has("tagIds") ? o.getAsJsonArray("tagIds") : new JsonArray()) {
                    tags.add(view("tag", db.get("tag", t.getAsString())));
                }
                v.add("tags", tags);
                break;
            case "singer":
            case "tune":
            case "event":
                v.addProperty("songCount", songs(x -> id.equals(str(x, table + "Id"))));
                break;
            case "tag":
                v.addProperty("songCount", songs(x -> Store.contains(x, "tagIds", id)));
                v.addProperty("dailySongCount", songs(x -> Store.contains(x, "tagIds", id)
                        && x.get("createTime").getAsLong() > Store.now() - 86400));
                break;
            case "circle":
                v.addProperty("songCount", songs(x -> Store.contains(x, "circleIds", id)));
                v.addProperty("memberCount", db.count("member", id, 0));
                v.addProperty("member", db.has("member", id, me));
                v.addProperty("needPush", db.has("push", id, me));
                break;
            case "bullet":
                v.add("relatedBulletOwner", v.has("relatedBullet") ? v.getAsJsonObject("relatedBullet").get("owner") : null);
                break;
            case "channel":
                List<JsonElement> songs = new ArrayList<>();
                for (JsonObject x : db.all("song")) {
                    if (visible(x) && Store.contains(x, "tagIds", str(o, "tagId"))) {
                        songs.add(view("song", x));
                    }
                }
                v.add("songs", array(songs));
                break;
            default:
        }
        return v;
    }

    private JsonElement file(String field, String key) {
        String url = req.host + "file/" + key;
        if (field.equals("imageUrl") || field.equals("img")) {
            return new JsonPrimitive(url);
        }
        JsonObject f = new JsonObject();
        f.addProperty("_id", key.replaceAll("[^A-Za-z0-9]", "_"));
        f.addProperty("path", key);
        f.addProperty("url", url);
        f.addProperty("hostname", req.host + "file/");
        if (key.startsWith("effect/")) { // an MV effect zip, which the app unpacks
            f.addProperty("fileType", 404);
        }
        try {
            f.addProperty("size", server.uploads.file(key).length);
        } catch (Exception e) {
            f.addProperty("size", 0);
        }
        return f;
    }

    private int songs(Predicate<JsonObject> filter) {
        return count("song", x -> visible(x) && filter.test(x));
    }

    private int count(String table, Predicate<JsonObject> filter) {
        int n = 0;
        for (JsonObject o : db.all(table)) {
            n += filter.test(o) ? 1 : 0;
        }
        return n;
    }

    private static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private Object ok(JsonElement result) {
        return StubServer.envelope(result, 0, "ok", null);
    }
}
