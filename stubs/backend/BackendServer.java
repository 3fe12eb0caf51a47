// Stands in for the app's backend server (the Retrofit services under com.dalvabex.pt1.api and the
// keep-alive WebSocket of features/chatroom/KeepAlive.kt). It is a plain HTTP server on 127.0.0.1 that
// reads each request body as the endpoint's peldalin request message and answers with the serialized
// response message (as Retrofit's protobuf converter expects), computed by Routes from the state in
// Store, which lives in memory. SMS codes are written to stdout instead of being sent. Recharge orders
// stay unpaid; only a test's own call to markPaid(orderNo) pays one. An endpoint it does not know
// answers an empty (well-formed, all-default) message.
// Run standalone: java backend.BackendServer [port]; in tests: BackendServer.start(0) / stop().
package backend;

import com.google.protobuf.Message;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    interface Handler {
        void handle(Message req, Message.Builder out, Map<String, String> query);
    }

    interface JsonHandler {
        String handle(Map<String, String> query);
    }

    static final class Route {
        final String req, resp;
        final Handler handler;
        final JsonHandler json;

        Route(String req, String resp, Handler handler, JsonHandler json) {
            this.req = req;
            this.resp = resp;
            this.handler = handler;
            this.json = json;
        }
    }

    private static BackendServer running;

    final Store store = new Store();
    final ObjectStore objects = new ObjectStore();
    final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Integer> requests = new java.util.concurrent.ConcurrentHashMap<>();
    private final HttpServer http;
    private final KeepAliveSocket keepAlive;
    private final ExecutorService pool;

    private BackendServer(int port) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        keepAlive = new KeepAliveSocket(store, loopback);
        new Routes(this).register();
        http.start();
        keepAlive.start();
        log("listening on " + baseUrl() + " (keep-alive " + keepAliveUrl() + ")");
    }

    /** Starts the server on the port (0 picks a free one); the running server is returned. */
    public static synchronized BackendServer start(int port) throws IOException {
        if (running == null) running = new BackendServer(port);
        return running;
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        running.keepAlive.stop();
        running.pool.shutdownNow();
        running = null;
    }

    public static synchronized BackendServer get() {
        return running;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address to give the app as its server base URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * The endpoint to give the app's object storage client (Constants.ApiUrls.oss): a host name, not an address, so
     * that the client treats it as a custom domain and puts each object at "<endpoint>/<key>".
     */
    public String objectStoreUrl() {
        return "http://localhost:" + port() + "/";
    }

    public String keepAliveUrl() {
        return "ws://127.0.0.1:" + keepAlive.port() + "/keepalive";
    }

    /** The last SMS code made for the phone (what the log shows), or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            Store.Sms s = store.sms.get(phone);
            return s == null ? null : s.code;
        }
    }

    /**
     * Billing: marks a recharge or direct-pay order paid, as the payment provider's callback would, and
     * credits what it bought. Only a test calls this. False when there is no such unpaid order.
     */
    public boolean markPaid(String orderNo) {
        synchronized (store) {
            return Routes.pay(store, orderNo);
        }
    }

    /**
     * The server's daily settlement of invitation commissions (a twentieth of each paid recharge of an invitee,
     * settled at the day's end), run now: every commission of a paid recharge so far is settled. Only a test calls this.
     */
    public void settleCommissions() {
        synchronized (store) {
            for (Store.Order o : store.orders.values()) if (o.paid && o.productId == 0) o.settled = true;
        }
    }

    /**
     * Identity check: reviews the real-name check the account submitted, as the server's reviewers would: it
     * passes when both ID photos are there and the ID number's check digit is right, else it fails. Only a test
     * calls this. False when the account has no check under review.
     */
    public boolean reviewIdentity(String uid) {
        synchronized (store) {
            return Routes.reviewIdentity(store, uid);
        }
    }

    /**
     * The operators certify a user's skill (the app only shows skills; they are certified on the skill web page):
     * skill id and grade id of the skill list (Seed.SKILLS). Only a test calls this. False for an unknown user,
     * skill or grade.
     */
    public boolean certifySkill(String uid, int skillId, int gradeId) {
        synchronized (store) {
            Store.User u = store.users.get(uid);
            String[] k = Seed.skill(skillId);
            if (u == null || k == null || gradeId < 1 || gradeId > k.length - 3) return false;
            u.skills.put(skillId, gradeId);
            return true;
        }
    }

    /** The photo URLs of the reports the account sent, in order. */
    public java.util.List<String> reportPhotos(String uid) {
        synchronized (store) {
            java.util.List<String> urls = new java.util.ArrayList<>();
            for (Store.Complaint c : store.complaints) if (c.uid.equals(uid)) urls.addAll(c.urls);
            return urls;
        }
    }

    /**
     * The operators' console: puts a room in a category (the app's fixed ids) with a seat layout, as the
     * operators set up radio and order rooms; users cannot choose them. The seats follow the layout (the
     * host's seat first). Only a test calls this. False when there is no such room.
     */
    public boolean classifyRoom(String roomId, int categoryId, String layout) {
        synchronized (store) {
            Store.Room r = store.rooms.get(roomId);
            if (r == null) return false;
            r.cateId = categoryId;
            r.layout = layout;
            int n = Store.seatCount(layout);
            while (r.seats.size() > n) r.seats.remove(r.seats.size() - 1);
            while (r.seats.size() < n) r.seats.add(new Store.Seat());
            return true;
        }
    }

    /** How many requests the app has sent to that path so far. */
    public int requests(String path) {
        return requests.getOrDefault(path, 0);
    }

    /** Who the keep-alive socket says is in which room: uid -> {room id, seat index, in wait queue}. */
    public Map<String, String[]> presence() {
        synchronized (store) {
            return new HashMap<>(store.presence);
        }
    }

    void route(String path, String req, String resp, Handler h) {
        routes.put(path, new Route(req, resp, h, null));
    }

    void json(String path, JsonHandler h) {
        routes.put(path, new Route(null, null, null, h));
    }

    private Route find(String path) {
        String p = path;
        while (true) {
            Route r = routes.get(p);
            if (r != null) return r;
            int slash = p.indexOf('/');
            if (slash < 0 || slash == p.length() - 1) return null;
            p = p.substring(slash + 1);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        if (objects.serve(ex)) return;
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            path = path.trim();
            requests.merge(path, 1, Integer::sum);
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = read(ex.getRequestBody());
            Route r = find(path);
            if (r == null && path.endsWith("/")) r = find(path.substring(0, path.length() - 1));
            byte[] out;
            String type = "application/x-protobuf";
            if (r == null) {
                log(ex.getRequestMethod() + " /" + path + ": not served here, empty answer");
                out = new byte[0];
            } else if (r.json != null) {
                synchronized (store) {
                    out = r.json.handle(query).getBytes(StandardCharsets.UTF_8);
                }
                type = "application/json; charset=utf-8";
            } else {
                Message req = Pb.parse(r.req, body);
                Message.Builder b = Pb.builder(r.resp);
                synchronized (store) {
                    r.handler.handle(req, b, query);
                }
                out = b == null ? new byte[0] : b.build().toByteArray();
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            if (out.length > 0) try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(400, msg.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(msg);
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq < 0) q.put(URLDecoder.decode(kv, "UTF-8"), "");
            else q.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        Thread.currentThread().join();
    }
}
