// Stand-in for the app's server, which is not available here; its SMS gateway is this server's log ("[sms] <mobile> <code>").
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The endpoints that the app posts to (README: Stand-ins), on the JDK's HTTP server: SMS codes, accounts, sessions,
 * and one state per account with revision, hash, idempotent request ids and a rate limit.
 */
public final class LedgerServer {
    static final long CODE_TTL_MS = 5 * 60 * 1000L;
    static final long RATE_WINDOW_MS = 60 * 1000L;

    /** Uploads allowed per account in a 60 s window. */
    public int rateLimit = 20;

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, SentCode> codes = new HashMap<>();
    private final Map<String, String> sentLog = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();

    private static final class SentCode {
        final String code;
        final long expiresAt;

        SentCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Account {
        final String userId;
        final String nickName;
        final Map<String, JSONObject> applied = new HashMap<>();
        final ArrayDeque<Long> uploads = new ArrayDeque<>();
        JSONObject state;
        long revision;
        String hash;

        Account(String userId, String nickName) {
            this.userId = userId;
            this.nickName = nickName;
        }
    }

    /** An error reply: HTTP status, body code and message. */
    private static final class Reply extends Exception {
        final int status;
        final int code;
        long retryAfter = -1;

        Reply(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    private LedgerServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on the loopback address; port 0 picks a free port. */
    public static LedgerServer start(int port) throws IOException {
        LedgerServer server = new LedgerServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The code the SMS gateway last sent to this number, or null. */
    public synchronized String lastCode(String mobile) {
        return sentLog.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        LedgerServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("[server] listening on http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        int status = 200;
        Map<String, String> headers = new HashMap<>();
        try {
            if (!"POST".equals(exchange.getRequestMethod())) throw new Reply(404, 404, "接口不存在");
            JSONObject body;
            try (InputStream in = exchange.getRequestBody()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                body = text.isBlank() ? new JSONObject() : new JSONObject(text);
            } catch (JSONException e) {
                throw new Reply(400, 1, "请求格式错误");
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            synchronized (this) {
                reply = route(exchange.getRequestURI().getPath(), body, token);
            }
            if (reply.has("revision")) {
                headers.put("X-State-Revision", String.valueOf(reply.getLong("revision")));
                if (reply.opt("hash") instanceof String) headers.put("X-State-Hash", reply.getString("hash"));
            }
        } catch (Reply e) {
            status = e.status;
            reply = new JSONObject();
            try {
                reply.put("code", e.code).put("msg", e.getMessage());
            } catch (JSONException ignored) {
            }
            if (e.retryAfter >= 0) headers.put("Retry-After", String.valueOf(e.retryAfter));
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = new JSONObject();
            try {
                reply.put("code", 500).put("msg", "服务器错误");
            } catch (JSONException ignored) {
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject route(String path, JSONObject body, String token) throws Exception {
        switch (path) {
            case "/send-code": {
                String mobile = body.optString("mobile");
                if (!mobile.matches("^1\\d{10}$")) throw new Reply(400, 1, "手机号格式不正确");
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(mobile, new SentCode(code, System.currentTimeMillis() + CODE_TTL_MS));
                sentLog.put(mobile, code);
                System.out.println("[sms] " + mobile + " " + code);
                return ok();
            }
            case "/login-sms": {
                String mobile = body.optString("mobile");
                SentCode sent = codes.get(mobile);
                if (sent == null || sent.expiresAt < System.currentTimeMillis() || !sent.code.equals(body.optString("code"))) {
                    throw new Reply(401, 1001, "验证码错误或已过期");
                }
                codes.remove(mobile);
                return login("phone:" + mobile, "用户" + mobile.substring(7));
            }
            case "/login-wechat": {
                if (body.optString("code").isBlank()) throw new Reply(400, 1, "微信授权失败");
                return login("wechat:" + sha256(body.optString("deviceId")).substring(0, 16), "微信用户");
            }
            case "/session/logout": {
                sessionAccount(token);
                sessions.remove(token);
                return ok();
            }
            case "/account/cancel": {
                String name = sessionAccount(token);
                accounts.remove(name);
                sessions.values().removeIf(name::equals);
                return ok();
            }
            case "/state/pull": {
                Account account = accounts.get(ownAccount(token, body));
                return ok().put("state", account.state == null ? JSONObject.NULL : account.state)
                        .put("revision", account.revision).put("hash", account.hash == null ? JSONObject.NULL : account.hash);
            }
            case "/state/upload":
                return upload(accounts.get(ownAccount(token, body)), body);
            default:
                throw new Reply(404, 404, "接口不存在");
        }
    }

    private JSONObject upload(Account account, JSONObject body) throws Exception {
        long now = System.currentTimeMillis();
        while (!account.uploads.isEmpty() && account.uploads.peekFirst() <= now - RATE_WINDOW_MS) account.uploads.pollFirst();
        if (account.uploads.size() >= rateLimit) {
            Reply reply = new Reply(429, 429, "请求过于频繁");
            reply.retryAfter = Math.max(1, (account.uploads.peekFirst() + RATE_WINDOW_MS - now + 999) / 1000);
            throw reply;
        }
        account.uploads.addLast(now);
        String requestId = body.optString("requestId");
        JSONObject done = account.applied.get(requestId);
        if (done != null) return done;
        if (requestId.isBlank() || !(body.opt("state") instanceof JSONObject) || !body.has("baseRevision")) {
            throw new Reply(400, 1, "请求参数错误");
        }
        if (body.getLong("baseRevision") != account.revision) throw new Reply(409, 409, "数据已在其他设备更新");
        account.state = body.getJSONObject("state");
        account.revision++;
        account.hash = sha256(account.state.toString());
        done = ok().put("revision", account.revision).put("hash", account.hash);
        account.applied.put(requestId, done);
        return done;
    }

    private JSONObject login(String name, String nickName) throws JSONException {
        Account account = accounts.get(name);
        boolean isNew = account == null;
        if (isNew) {
            account = new Account(randomHex(8), nickName);
            accounts.put(name, account);
        }
        String token = randomHex(24);
        String refreshToken = randomHex(24);
        sessions.put(token, name);
        return ok().put("token", token).put("refreshToken", refreshToken).put("nickName", account.nickName)
                .put("account", name).put("userId", account.userId).put("avatarUrl", "").put("isNewUser", isNew);
    }

    /** The account of a live session, or 401. */
    private String sessionAccount(String token) throws Reply {
        String name = token == null ? null : sessions.get(token);
        if (name == null || !accounts.containsKey(name)) throw new Reply(401, 401, "登录已失效");
        return name;
    }

    /** The session's account, which a given "account" field must name. */
    private String ownAccount(String token, JSONObject body) throws Reply {
        String name = sessionAccount(token);
        String asked = body.optString("account");
        if (!asked.isEmpty() && !asked.equals(name)) throw new Reply(404, 404, "账号不存在");
        return name;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0);
    }

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return hex(data);
    }

    static String sha256(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
