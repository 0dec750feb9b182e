/*
 * Serves the backend, search and upload calls on one loopback socket. An accept loop hands each
 * connection to a pooled thread, which reads the request line, headers and body and records the
 * call in calls. Then, holding the store's lock, it checks the signed-in user, routes by method
 * and a regex over the path, and writes one JSON or byte reply before closing. Routes are tried in
 * the order on() registered them, and their groups are passed on as args. A Fail becomes its HTTP
 * status, as an envelope for 200 and 405 and an error object otherwise; any other exception gives
 * 500.
 */
package io.evrilio.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's three servers on one loopback port: the backend API (NetworkMgr), the
 * image search (SearchNetworkMgr) and the Qiniu upload host with the download host of its files.
 * Start: {@code mvn -q -pl stubs/server compile exec:java [-Devrilio.stub.port=8080]}. It speaks
 * plain HTTP/1.1 itself, one call per connection, because the Qiniu SDK reads its "X-Reqid" header
 * by exact case, which the JDK's HttpServer doesn't keep.
 */
public class StubServer {

    /** One call: its method, path groups, query and form fields, body and signed-in user. */
    static final class Req {
        String method, path, host, me;
        List<String> args = new ArrayList<>();
        Map<String, List<String>> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        byte[] body;

        String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        int i(String name, int def) {
            String v = p(name);
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        }

        String arg() {
            return args.get(0);
        }

        JsonObject json() {
            return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** An answer other than success: an envelope with code, or a bare HTTP status. */
    static final class Fail extends RuntimeException {
        final int http, code;

        Fail(int http, int code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static StubServer shared;
    /** The calls received, oldest first, as "METHOD path {field=[value]}". */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final List<Object[]> routes = new ArrayList<>();
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    final Store store;
    final Api api;
    final Uploads uploads;
    final String secret = System.getProperty("evrilio.stub.secret", "local-api-secret");

    private StubServer(int port) throws IOException {
        store = new Store();
        uploads = new Uploads(this);
        api = new Api(this);
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    pool.execute(() -> serve(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    /** Starts a stand-in on the given loopback port, 0 for a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /**
     * One server for the tests of this class loader, on a free port, with the app pointed at it;
     * it runs on, as the app's singletons keep the hosts they first read.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = start(0).pointApp();
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.getInteger("evrilio.stub.port", 8080));
        System.out.println("Stand-in server at " + s.url() + " ; point the app at it with -Devrilio.api.url="
                + s.url() + " -Devrilio.search.url=" + s.url() + " -Devrilio.upload.url=" + s.url());
    }

    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    /** Points NetworkMgr, SearchNetworkMgr and QiniuUploadMgr of this JVM at this server. */
    public StubServer pointApp() {
        System.setProperty("evrilio.api.url", url());
        System.setProperty("evrilio.search.url", url());
        System.setProperty("evrilio.upload.url", url());
        return this;
    }

    public void stop() throws IOException {
        socket.close();
        pool.shutdown();
    }

    /** The last verification code issued for a mobile number, as printed on the console. */
    public String lastVcode(String mobile) {
        return api.vcodes.get(mobile);
    }

    /** Whether the pair holds, e.g. has("push", "c1", "u1"): user u1 takes circle c1's pushes. */
    public boolean has(String pair, String a, String b) {
        return store.has(pair, a, b);
    }

    void on(String method, String path, Handler h) {
        routes.add(new Object[]{method, Pattern.compile(path.replace("{id}", "([^/]+)")), h});
    }

    private void serve(Socket client) {
        try (Socket c = client; OutputStream os = c.getOutputStream()) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(c.getInputStream()));
            String[] line = readLine(in).split(" ");
            Req r = new Req();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                r.headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
            }
            r.body = body(in, r.headers);
            URI uri = URI.create(line[1]);
            r.method = line[0];
            r.path = uri.getPath().substring(1);
            r.host = "http://" + r.headers.get("host") + "/";
            parse(r, uri.getRawQuery());
            String type = r.headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(r, new String(r.body, StandardCharsets.UTF_8));
            }
            calls.add(r.method + " " + r.path + " " + r.params);
            int status = 200;
            Object out;
            synchronized (store) {
                try {
                    r.me = signedIn(r);
                    api.req = r;
                    out = route(r);
                } catch (Fail f) {
                    status = f.http;
                    out = f.http == 200 || f.http == 405 ? envelope(null, f.code, f.getMessage(), null)
                            : Uploads.error(f.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    status = 500;
                    out = Uploads.error(String.valueOf(e));
                }
            }
            byte[] bytes = out instanceof byte[] ? (byte[]) out : out.toString().getBytes(StandardCharsets.UTF_8);
            // Every reply carries a new X-Reqid and closes its connection. An HTTP/1.1 server
            // keeps a connection open for more requests unless told otherwise; this one answers a
            // single request per connection.
            String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: "
                    + (out instanceof byte[] ? Uploads.mime(r.path) : "application/json; charset=utf-8")
                    + "\r\nContent-Length: " + bytes.length + "\r\nX-Reqid: " + Long.toHexString(System.nanoTime())
                    + "\r\nConnection: close\r\n\r\n";
            os.write(head.getBytes(StandardCharsets.UTF_8));
            os.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The request body, sized by Content-Length or sent in chunks. */
    private static byte[] body(DataInputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                byte[] chunk = new byte[n];
                in.readFully(chunk);
                out.write(chunk);
            }
            readLine(in);
            return out.toByteArray();
        }
        byte[] b = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
        in.readFully(b);
        return b;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) {
                throw new IOException("connection closed");
            }
            line.write(b);
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8).trim();
    }

    private Object route(Req r) throws Exception {
        for (Object[] route : routes) {
            Matcher m = ((Pattern) route[1]).matcher(r.path);
            if (route[0].equals(r.method) && m.matches()) {
                for (int i = 1; i <= m.groupCount(); i++) {
                    r.args.add(m.group(i));
                }
                return ((Handler) route[2]).handle(r);
            }
        }
        throw new Fail(404, 404, "no such call: " + r.method + " " + r.path);
    }

    /** Checks Api-User-Token as NetworkMgr signs it; a mismatch answers HTTP 405. */
    private String signedIn(Req r) {
        String id = r.headers.get("api-user-id");
        if (id == null) {
            return null;
        }
        JsonObject u = store.get("user", id);
        String token = u == null || !u.has("token") ? "" : u.get("token").getAsString();
        String expected = md5(secret + id + r.headers.get("api-device-key") + token + r.headers.get("api-timestamp"));
        if (u == null || !expected.equals(r.headers.get("api-user-token"))) {
            throw new Fail(405, 405, "token过期，请重新登录");
        }
        return id;
    }

    static JsonObject envelope(JsonElement result, int code, String message, Integer total) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("result", result);
        if (total != null) {
            o.addProperty("total", total);
        }
        return o;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parse(Req r, String query) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            r.params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }
}
