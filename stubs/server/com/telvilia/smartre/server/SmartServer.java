// Stand-in for the app's backend server (test code, never shipped in the app): a small in-memory
// server on the JDK's com.sun.net.httpserver + Gson. It answers every /app/... path whatever the
// host, with the {code, msg, data} envelope, and serves uploaded files under /files/.
package com.telvilia.smartre.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server: routing, envelope, sessions, SMS codes, file store, seed data and the helpers the
 * area handlers share. Each area of the API (UserArea, NoticeArea, DocArea, ...) is one class that
 * registers its paths with {@link #route}; a new area is one more entry in the constructor's list.
 * <p>
 * Tests: {@code SmartServer s = new SmartServer(0); s.start(); ... s.url() ...; s.stop();}
 */
public class SmartServer {

    /** One area of the API; registers its paths on the server. */
    public interface Area {
        void register(SmartServer server);
    }

    /** Answers one path: returns the envelope's data (null means {}), or throws {@link Fail}. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A business failure: answered with HTTP 200 and this code. */
    public static class Fail extends RuntimeException {
        public final String code;
        /** The envelope's data with this code (null: none), e.g. the places left with A0133. */
        public final Object data;

        public Fail(String code) {
            this(code, null);
        }

        public Fail(String code, Object data) {
            super(code);
            this.code = code;
            this.data = data;
        }
    }

    /** An uploaded (or seeded) file, served at {@link #fileUrl}. */
    public static class StoredFile {
        public final long id;
        public final String name;
        public final String contentType;
        public final byte[] bytes;

        StoredFile(long id, String name, String contentType, byte[] bytes) {
            this.id = id;
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    private static class SmsCode {
        String code;
        String mark;
        long expiresAt;
    }

    public static final String SUCCESS = "00000";
    public static final String SEED_PATH = "stubs/server/com/telvilia/smartre/server/seed.json";
    static final long SMS_VALID_MS = 5 * 60 * 1000L;

    final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer mHttp;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Map<String, Route> mRoutes = new HashMap<>();
    private final Map<String, User> mUsers = new LinkedHashMap<>();       // userId -> user
    private final Map<String, String> mTokens = new HashMap<>();          // token -> userId (issued, not logged off)
    private final Map<String, String> mCurrentTokens = new HashMap<>();   // userId -> latest token
    private final Map<String, SmsCode> mSmsCodes = new HashMap<>();       // phone -> last code sent
    private final Map<Long, StoredFile> mFiles = new HashMap<>();
    private final JsonObject mSeed;
    private final SecureRandom mRandom = new SecureRandom();
    private long mNextId = 1000;

    /** Binds to the loopback address on port (0 = a free port) and loads the seed; see {@link #start}. */
    public SmartServer(int port) throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mHttp.createContext("/", this::serve);
        mHttp.setExecutor(mExecutor);
        mSeed = loadSeed();
        // the areas served
        for (Area area : new Area[] {new UserArea(), new NoticeArea(), new DocArea(),
                new ForumArea(), new ActivityArea(), new TradeArea(),
                new HouseArea(),
                new RepairArea(),
                new FeeArea()}) {
            area.register(this);
        }
    }

    public void start() {
        mHttp.start();
        log("listening on " + url());
    }

    public void stop() {
        mHttp.stop(0);
        mExecutor.shutdownNow();
    }

    /** e.g. "http://127.0.0.1:8090" */
    public String url() {
        InetSocketAddress address = mHttp.getAddress();
        InetAddress host = address.getAddress();
        String name = host instanceof Inet6Address ? "[" + host.getHostAddress() + "]" : host.getHostAddress();
        return "http://" + name + ":" + address.getPort();
    }

    /** Starts the server alone on -Dsmartre.port (default 8090). */
    public static void main(String[] args) throws IOException {
        new SmartServer(Integer.getInteger("smartre.port", 8090)).start();
    }

    // ================================ state for tests ================================ //

    /** The last SMS code sent to phone (the one the server would accept), or null. */
    public synchronized String lastSmsCode(String phone) {
        SmsCode code = mSmsCodes.get(phone);
        return code == null ? null : code.code;
    }

    public synchronized User user(String phone) {
        for (User user : mUsers.values()) {
            if (user.phone != null && user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** Lets the code last sent to phone run out, as if its time had passed. */
    public synchronized void expireSms(String phone) {
        SmsCode code = mSmsCodes.get(phone);
        if (code != null) {
            code.expiresAt = 0;
        }
    }

    /** Deletes an account, as an administrator would: its sessions then answer 22222. */
    public synchronized void removeUser(String userId) {
        mUsers.remove(userId);
    }

    public synchronized User userById(String userId) {
        return mUsers.get(userId);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(mUsers.values());
    }

    /** The token a user's latest login got (null when logged off or never logged in). */
    public synchronized String tokenOf(String userId) {
        return mCurrentTokens.get(userId);
    }

    /** A seeded or stored table (created empty when absent), e.g. "ads", "feedbacks". */
    public synchronized JsonArray table(String name) {
        JsonElement table = mSeed.get(name);
        if (table == null || !table.isJsonArray()) {
            table = new JsonArray();
            mSeed.add(name, table);
        }
        return table.getAsJsonArray();
    }

    /** A seeded value that is not a table (e.g. "feeScales"). */
    public synchronized JsonElement seedValue(String name) {
        return mSeed.get(name);
    }

    public synchronized StoredFile file(long id) {
        return mFiles.get(id);
    }

    // ================================ for the areas ================================ //

    /** Registers method + path (relative to /app/, e.g. "user/v1/login"); auth: needs userId + token. */
    public void route(String method, String path, boolean auth, Handler handler) {
        mRoutes.put(method + " " + path, new Route(auth, handler));
    }

    synchronized long newId() {
        return mNextId++;
    }

    /** A new session for user; an older token of the same user now answers 11111. */
    String newSession(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, user.userId);
        mCurrentTokens.put(user.userId, token);
        return token;
    }

    void endSession(String token) {
        String userId = mTokens.remove(token);
        if (userId != null && token.equals(mCurrentTokens.get(userId))) {
            mCurrentTokens.remove(userId);
        }
    }

    User addUser(String phone, String password) {
        User user = new User();
        user.userId = String.valueOf(newId());
        user.phone = phone;
        user.password = password;
        user.userName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        user.pictureUrl = "";
        user.type = "3";
        mUsers.put(user.userId, user);
        return user;
    }

    /** Makes a new random code for phone and prints it where an SMS gateway would send it. */
    void sendSms(String phone, String mark) {
        SmsCode code = new SmsCode();
        code.code = String.format("%06d", mRandom.nextInt(1000000));
        code.mark = mark;
        code.expiresAt = System.currentTimeMillis() + SMS_VALID_MS;
        mSmsCodes.put(phone, code);
        log("SMS to " + phone + " (" + mark + "): " + code.code);
    }

    /** Checks the code last sent to phone: U0068 empty, wrongCode when wrong, U0053 expired. */
    void checkSms(String phone, String code, String wrongCode) {
        if (code == null || code.isEmpty()) {
            throw new Fail("U0068");
        }
        SmsCode sent = mSmsCodes.get(phone);
        if (sent == null || !sent.code.equals(code)) {
            throw new Fail(wrongCode);
        }
        if (sent.expiresAt < System.currentTimeMillis()) {
            throw new Fail("U0053");
        }
    }

    /** A code is used once. */
    void dropSms(String phone) {
        mSmsCodes.remove(phone);
    }

    StoredFile saveFile(Req.Part part) {
        StoredFile file = new StoredFile(newId(), part.fileName, part.contentType, part.bytes);
        mFiles.put(file.id, file);
        return file;
    }

    /** e.g. "http://127.0.0.1:8090/files/1001.jpg" (the extension is the stored name's). */
    String fileUrl(long id) {
        StoredFile file = mFiles.get(id);
        String name = file == null || file.name == null ? "" : file.name;
        int dot = name.lastIndexOf('.');
        return url() + "/files/" + id + (dot >= 0 ? name.substring(dot) : "");
    }

    /** The first row of table whose key equals value (compared as text), or null. */
    JsonObject find(String table, String key, String value) {
        for (JsonElement row : table(table)) {
            if (value != null && value.equals(text(row.getAsJsonObject(), key))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The rows of table whose key equals value (as text), all when key is null, in table order. */
    List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            if (key == null || value != null && value.equals(text(row.getAsJsonObject(), key))) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    static String text(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** A copy of row with only these keys (absent ones left out). */
    static JsonObject pick(JsonObject row, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            if (row.has(key)) {
                out.add(key, row.get(key));
            }
        }
        return out;
    }

    /** Sorts rows newest first: highest idKey first. */
    static void newestFirst(List<JsonObject> rows, String idKey) {
        Collections.sort(rows, (a, b) -> Long.compare(b.get(idKey).getAsLong(), a.get(idKey).getAsLong()));
    }

    /** {"rows":[page curPage of size pageSize], "total":all.size()} (curPage is 1-based). */
    static JsonObject page(List<? extends JsonElement> all, Req req) {
        int curPage = Math.max(1, req.integer("curPage", 1));
        int pageSize = req.integer("pageSize", 10);
        if (pageSize <= 0) {
            pageSize = 10;
        }
        JsonArray rows = new JsonArray();
        long from = (long) (curPage - 1) * pageSize;
        for (long i = from; i < all.size() && i < from + pageSize; i++) {
            rows.add(all.get((int) i));
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("total", all.size());
        return data;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static void log(String line) {
        System.out.println("[smartre-server] " + line);
    }

    // ================================ HTTP ================================ //

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
            } else if (path.startsWith("/app/")) {
                Req req = new Req(exchange, path.substring("/app/".length()));
                Route route = mRoutes.get(req.method + " " + req.path);
                if (route == null) {
                    log(req.method + " " + path + " -> no such endpoint");
                    send(exchange, 404, "application/json;charset=utf-8", envelope("99999", "no such endpoint", null));
                    return;
                }
                JsonObject answer;
                synchronized (this) {
                    answer = answer(route, req);
                }
                log(req.method + " " + path + " -> " + answer.get("code").getAsString());
                send(exchange, 200, "application/json;charset=utf-8", answer);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(Route route, Req req) {
        try {
            if (route.auth) {
                req.user = checkSession(req);
            }
            Object data = route.handler.handle(req);
            return envelope(SUCCESS, "success", data == null ? new JsonObject() : mGson.toJsonTree(data));
        } catch (Fail fail) {
            return envelope(fail.code, fail.code, fail.data == null ? null : mGson.toJsonTree(fail.data));
        } catch (Exception e) {
            e.printStackTrace();
            return envelope("99999", String.valueOf(e), null);
        }
    }

    /** 33333 for a missing/unknown token, 11111 for one a later login replaced. */
    private User checkSession(Req req) {
        String token = req.auth("token");
        String userId = token == null ? null : mTokens.get(token);
        if (userId == null) {
            throw new Fail("33333");
        }
        if (!token.equals(mCurrentTokens.get(userId))) {
            throw new Fail("11111");
        }
        String claimed = req.auth("userId");
        if (claimed != null && !claimed.isEmpty() && !claimed.equals(userId)) {
            throw new Fail("33333");
        }
        User user = mUsers.get(userId);
        if (user == null) {
            throw new Fail("22222");
        }
        if (user.banned) {
            throw new Fail("55555");
        }
        return user;
    }

    private JsonObject envelope(String code, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        if (data != null) {
            body.add("data", data);
        }
        return body;
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        int end = 0;
        while (end < name.length() && Character.isDigit(name.charAt(end))) {
            end++;
        }
        StoredFile file;
        synchronized (this) {
            file = end == 0 ? null : mFiles.get(Long.parseLong(name.substring(0, end)));
        }
        if (file == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, file.contentType, file.bytes);
        }
    }

    private void send(HttpExchange exchange, int status, String contentType, JsonObject body) throws IOException {
        send(exchange, status, contentType, mGson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    // ================================ seed ================================ //

    /** seed.json with "{server}" replaced by this server's origin; users and files taken out. */
    private JsonObject loadSeed() throws IOException {
        String text = new String(readSeed(), StandardCharsets.UTF_8).replace("{server}", url());
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        for (JsonElement row : seed.getAsJsonArray("users")) {
            User user = mGson.fromJson(row, User.class);
            mUsers.put(user.userId, user);
        }
        for (JsonElement row : seed.getAsJsonArray("files")) {
            JsonObject file = row.getAsJsonObject();
            long id = file.get("fileId").getAsLong();
            mFiles.put(id, new StoredFile(id, text(file, "name"), text(file, "contentType"),
                    Base64.getDecoder().decode(text(file, "base64"))));
        }
        seed.remove("users");
        seed.remove("files");
        return seed;
    }

    /** -Dsmartre.seed, else SEED_PATH from the working directory or above the compiled classes. */
    private static byte[] readSeed() throws IOException {
        String property = System.getProperty("smartre.seed");
        if (property != null) {
            return Files.readAllBytes(Paths.get(property));
        }
        Path relative = Paths.get(SEED_PATH);
        if (Files.exists(relative)) {
            return Files.readAllBytes(relative);
        }
        try {
            Path dir = Paths.get(SmartServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParent()) {
                if (Files.exists(dir.resolve(relative))) {
                    return Files.readAllBytes(dir.resolve(relative));
                }
            }
        } catch (Exception ignored) {
            // no code source: fall through to the class path
        }
        InputStream in = SmartServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new FileNotFoundException(SEED_PATH + " (set -Dsmartre.seed=PATH)");
        }
        return Req.readAll(in);
    }
}
