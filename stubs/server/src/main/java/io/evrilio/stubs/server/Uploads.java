/*
 * Keeps uploaded bytes in memory by key. A form upload or mkfile stores them through store(),
 * which checks the token and names an unkeyed upload by its Qiniu-style etag. In a block upload,
 * each ctx's bytes collect in blocks, and bput appends to the same buffer. Then mkfile joins the
 * listed ctxs in order and compares the total with the size in its path. GET file/ serves an
 * upload or, failing that, loads a seed file from the resources once.
 */
package io.evrilio.stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Stands in for Qiniu's upload host as the Android SDK 7.0.9 calls it (form upload to "/", block
 * upload through mkblk, bput and mkfile) and for the download host that serves each stored key
 * under "file/".
 */
final class Uploads {

    private static final int BLOCK = 4 * 1024 * 1024;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();

    Uploads(StubServer s) {
        s.on("POST", "", this::form);
        s.on("POST", "mkblk/(\\d+)", r -> chunk(r, UUID.randomUUID().toString()));
        s.on("POST", "bput/([^/]+)/\\d+", r -> chunk(r, r.arg()));
        s.on("POST", "mkfile/(\\d+)(/.*)?", this::mkfile);
        s.on("GET", "file/(.+)", r -> file(r.arg()));
    }

    /** An upload token in the form UpToken.parse reads: "ak:sign:base64(policy)"; without a key, for any key. */
    String token(String bucket, String key) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", key == null ? bucket : bucket + ":" + key);
        policy.addProperty("deadline", Store.now() + 3600);
        String token = "stub:" + UUID.randomUUID() + ":" + b64(policy.toString().getBytes(StandardCharsets.UTF_8));
        tokens.add(token);
        return token;
    }

    /** The stored bytes of a key: an upload, else a seed media file; null when neither. */
    byte[] file(String key) throws IOException {
        if (!files.containsKey(key)) {
            InputStream in = Uploads.class.getResourceAsStream("/stub/files/" + key);
            if (in == null) {
                throw new StubServer.Fail(404, 404, "no such file: " + key);
            }
            files.put(key, StubServer.readAll(in));
        }
        return files.get(key);
    }

    private Object form(StubServer.Req r) throws IOException {
        Map<String, byte[]> parts = multipart(r);
        byte[] data = parts.get("file");
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
        return store(new String(parts.get("token"), StandardCharsets.UTF_8), key, data);
    }

    private Object chunk(StubServer.Req r, String ctx) {
        check(r.headers.get("authorization").substring("UpToken ".length()), null);
        ByteArrayOutputStream block = blocks.computeIfAbsent(ctx, k -> new ByteArrayOutputStream());
        block.write(r.body, 0, r.body.length);
        CRC32 crc = new CRC32();
        crc.update(r.body);
        JsonObject o = new JsonObject();
        o.addProperty("ctx", ctx);
        o.addProperty("checksum", "");
        o.addProperty("crc32", crc.getValue());
        o.addProperty("offset", block.size());
        o.addProperty("host", r.host.substring(0, r.host.length() - 1));
        return o;
    }

    private Object mkfile(StubServer.Req r) {
        String[] segs = (r.args.get(1) == null ? "" : r.args.get(1)).split("/");
        String key = null;
        for (int i = 1; i + 1 < segs.length; i += 2) {
            if (segs[i].equals("key")) {
                key = new String(Base64.getUrlDecoder().decode(segs[i + 1]), StandardCharsets.UTF_8);
            }
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (String ctx : new String(r.body, StandardCharsets.UTF_8).split(",")) {
            byte[] b = blocks.remove(ctx).toByteArray();
            all.write(b, 0, b.length);
        }
        if (all.size() != Long.parseLong(r.arg())) {
            throw new StubServer.Fail(400, 400, "size mismatch");
        }
        return store(r.headers.get("authorization").substring("UpToken ".length()), key, all.toByteArray());
    }

    private JsonObject store(String token, String key, byte[] data) {
        String hash = etag(data);
        key = key == null ? hash : key;
        check(token, key);
        files.put(key, data);
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("hash", hash);
        return o;
    }

    /** Accepts only tokens issued here, and a key only within the token's scope. */
    private void check(String token, String key) {
        // Only tokens this class issued pass, and the policy's deadline is never read. Qiniu's
        // upload host instead verifies the token's signature against the access key and rejects a
        // token past its deadline.
        if (!tokens.contains(token)) {
            throw new StubServer.Fail(401, 401, "bad token");
        }
        String policy = new String(Base64.getUrlDecoder().decode(token.split(":")[2]), StandardCharsets.UTF_8);
        String scope = new JsonParser().parse(policy).getAsJsonObject().get("scope").getAsString();
        if (key != null && scope.contains(":") && !scope.endsWith(":" + key)) {
            throw new StubServer.Fail(401, 401, "key doesn't match the token's scope");
        }
    }

    private static Map<String, byte[]> multipart(StubServer.Req r) {
        String type = r.headers.get("content-type");
        byte[] boundary = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = new byte[r.body.length + 2];
        body[0] = '\r';
        body[1] = '\n';
        System.arraycopy(r.body, 0, body, 2, r.body.length);
        Map<String, byte[]> parts = new HashMap<>();
        for (int start = indexOf(body, boundary, 0); ; ) {
            int next = indexOf(body, boundary, start + boundary.length);
            if (next < 0) {
                return parts;
            }
            String part = new String(body, start, next - start, StandardCharsets.ISO_8859_1);
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"") + 6;
            int from = start + head + 4;
            parts.put(part.substring(name, part.indexOf('"', name)), java.util.Arrays.copyOfRange(body, from, next));
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] sub, int from) {
        outer:
        for (int i = from; i <= data.length - sub.length; i++) {
            for (int j = 0; j < sub.length; j++) {
                if (data[i + j] != sub[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Qiniu's etag: SHA-1 of the data, or of the 4 MiB blocks' SHA-1s, with a prefix byte. */
    static String etag(byte[] data) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            byte[] digest;
            if (data.length <= BLOCK) {
                digest = sha.digest(data);
            } else {
                ByteArrayOutputStream sums = new ByteArrayOutputStream();
                for (int i = 0; i < data.length; i += BLOCK) {
                    sha.update(data, i, Math.min(BLOCK, data.length - i));
                    sums.write(sha.digest());
                }
                digest = sha.digest(sums.toByteArray());
            }
            byte[] out = new byte[21];
            out[0] = (byte) (data.length <= BLOCK ? 0x16 : 0x96);
            System.arraycopy(digest, 0, out, 1, 20);
            return b64(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    static String mime(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": return "image/jpeg";
            case "mp3": return "audio/mpeg";
            case "aac": return "audio/aac";
            case "mp4": return "video/mp4";
            case "zip": return "application/zip";
            default: return "application/octet-stream";
        }
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }
}
