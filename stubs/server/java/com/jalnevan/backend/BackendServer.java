// Stand-in for the app's backend (the real one can't be had), used by the tests and the start command.
package com.jalnevan.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * 后端替身：HTTP + 路由 + 统一返回体 {rtn_code, rtn_msg, success, data} + 会话（clientInfo.userToken）。
 * 接口处理方法按路径注册（见 {@link #route}），各业务模块在构造方法里注册，例如 {@link AccountApi#register}。
 */
public class BackendServer {

    public static final String OK = "0000";
    public static final String TOKEN_EXPIRE = "50300020";
    public static final String NOT_LOGIN = "201000003";

    /** 接口处理方法：返回 data（可为 null），或 {@link Reply}；业务错误抛 {@link ApiException} */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final Gson GSON = new Gson();
    private static final Gson ENVELOPE_GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final BackendState state;
    private final Map<String, Handler> literalRoutes = new HashMap<>();
    private final Map<String, Handler> templateRoutes = new LinkedHashMap<>();
    private final Map<String, Function<String, byte[]>> files = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        state = new BackendState("/backend-seed.json");
        AccountApi.register(this);
        ProfileApi.register(this);
        ContentApi.register(this);
        AppApi.register(this);
        // 后续模块在此注册，例如 CartApi.register(this);
        // 商城模块（模板路由按注册顺序匹配：api/detail/6、api/detail/10 须在 GoodsApi 的 api/detail/{type}/{value} 之前注册）
        GoodsApi.register(this);
        AddressApi.register(this);
        CartApi.register(this);
        OrderApi.register(this);
        MasterApi.register(this);
        BalanceApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
    }

    /** 在 127.0.0.1 的空闲端口启动 */
    public static BackendServer start() {
        return start(0);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start backend server", e);
        }
    }

    /** 形如 http://127.0.0.1:PORT/ ，即 API.BASE_URL 需要的形式（带结尾斜杠） */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public BackendState state() {
        return state;
    }

    /** 让所有用户的 userToken 过期（下次请求返回 50300020，App 会用 accessToken 自动登录） */
    public void expireUserTokens() {
        synchronized (state) {
            state.expireUserTokens(null);
        }
    }

    /** 让某个手机号用户的 userToken 过期 */
    public void expireUserTokens(String mobile) {
        synchronized (state) {
            state.expireUserTokens(mobile);
        }
    }

    /** 注册接口；路径相对 BASE_URL（如 "user/login"），"{name}" 匹配一段路径。字面路径优先于模板，模板按注册顺序匹配 */
    public void route(String path, Handler handler) {
        if (path.contains("{")) {
            templateRoutes.put(path, handler);
        } else {
            literalRoutes.put(path, handler);
        }
    }

    /** 注册文件下载（非 JSON，如发票 PDF）：路径以 prefix 开头的请求，内容由 body(路径) 给出 */
    public void file(String prefix, Function<String, byte[]> body) {
        files.put(prefix, body);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        JsonObject envelope;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            for (Map.Entry<String, Function<String, byte[]>> f : files.entrySet()) {
                if (path.startsWith(f.getKey())) {
                    byte[] file = f.getValue().apply(path);
                    ex.getResponseHeaders().set("Content-Type", path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream");
                    ex.sendResponseHeaders(200, file.length);
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(file);
                    }
                    return;
                }
            }
            String raw = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject body = parseObject(raw);
            JsonObject clientInfo = parseClientInfo(ex.getRequestHeaders().getFirst("clientInfo"));
            envelope = dispatch(path, body, clientInfo);
        } catch (Exception e) {
            e.printStackTrace();
            envelope = envelope("500000", "服务器内部错误", null);
        }
        byte[] out = ENVELOPE_GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        // 始终 HTTP 200，且不压缩（App 自己设置了 Accept-Encoding，无法自动解压）
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    JsonObject dispatch(String path, JsonObject body, JsonObject clientInfo) {
        Map<String, String> vars = new HashMap<>();
        Handler handler = literalRoutes.get(path);
        if (handler == null) {
            for (Map.Entry<String, Handler> e : templateRoutes.entrySet()) {
                if (match(e.getKey(), path, vars)) {
                    handler = e.getValue();
                    break;
                }
                vars.clear();
            }
        }
        if (handler == null) {
            return envelope("404000", "接口不存在：" + path, null);
        }
        synchronized (state) {
            try {
                Object result = handler.handle(new Req(this, path, vars, body, clientInfo));
                if (result instanceof Reply) {
                    Reply reply = (Reply) result;
                    return envelope(reply.code, reply.msg, reply.data);
                }
                return envelope(OK, "成功", result);
            } catch (ApiException e) {
                return envelope(e.code, e.getMessage(), e.data);
            } catch (Exception e) {
                e.printStackTrace();
                return envelope("500000", "服务器内部错误", null);
            }
        }
    }

    private static boolean match(String template, String path, Map<String, String> vars) {
        String[] t = template.split("/");
        String[] p = path.split("/");
        if (t.length != p.length) {
            return false;
        }
        for (int i = 0; i < t.length; i++) {
            if (t[i].startsWith("{") && t[i].endsWith("}")) {
                vars.put(t[i].substring(1, t[i].length() - 1), p[i]);
            } else if (!t[i].equals(p[i])) {
                return false;
            }
        }
        return true;
    }

    static JsonObject envelope(String code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("rtn_code", code);
        o.addProperty("rtn_msg", msg);
        o.addProperty("success", OK.equals(code));
        o.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        return o;
    }

    private static JsonObject parseObject(String raw) {
        try {
            JsonElement e = new JsonParser().parse(raw);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    /** clientInfo 头：JSON，或 URL 编码的 JSON；解析不了就当匿名 */
    private static JsonObject parseClientInfo(String header) {
        if (header == null || header.isEmpty()) {
            return new JsonObject();
        }
        JsonObject o = parseObject(header);
        if (o.size() == 0) {
            try {
                o = parseObject(URLDecoder.decode(header, "UTF-8"));
            } catch (Exception ignored) {
                // 匿名
            }
        }
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers for handlers

    /** 一次请求 */
    public static class Req {
        public final BackendServer server;
        public final BackendState state;
        public final String path;
        public final Map<String, String> vars;
        public final JsonObject body;
        public final JsonObject clientInfo;

        Req(BackendServer server, String path, Map<String, String> vars, JsonObject body, JsonObject clientInfo) {
            this.server = server;
            this.state = server.state;
            this.path = path;
            this.vars = vars;
            this.body = body;
            this.clientInfo = clientInfo;
        }

        /** 路径变量，如 "{orderId}" */
        public String var(String name) {
            return vars.get(name);
        }

        public String str(String key) {
            return str(body, key);
        }

        public int intOf(String key, int def) {
            try {
                String s = str(key);
                return s == null || s.isEmpty() ? def : Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public <T> T body(Class<T> type) {
            return GSON.fromJson(body, type);
        }

        /** clientInfo 里原样的 userToken（可能已过期或已失效） */
        public String userToken() {
            return str(clientInfo, "userToken");
        }

        /** clientInfo.addrId（可能已删除或属于他人，调用方需自行回退到默认地址） */
        public String addrId() {
            return str(clientInfo, "addrId");
        }

        /** 当前用户；匿名返回 null；userToken 已过期时抛 50300020 */
        public BackendState.User user() {
            BackendState.Session s = state.session(userToken());
            if (s == null) {
                return null;
            }
            if (state.isExpired(s)) {
                throw new ApiException(TOKEN_EXPIRE, "登录已过期", null);
            }
            return state.userById(s.userId);
        }

        /** 需要登录的接口：匿名抛 201000003 */
        public BackendState.User requireUser() {
            BackendState.User u = user();
            if (u == null) {
                throw new ApiException(NOT_LOGIN, "请先登录", null);
            }
            return u;
        }

        static String str(JsonObject o, String key) {
            JsonElement e = o == null ? null : o.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    /** 成功以外的返回，或带自定义 rtn_msg 的返回 */
    public static class Reply {
        final String code;
        final String msg;
        final Object data;

        public Reply(String code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    /** 业务错误：以 HTTP 200 + rtn_code 返回 */
    public static class ApiException extends RuntimeException {
        final String code;
        final Object data;

        public ApiException(String code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    public static ApiException error(String code, String msg) {
        return new ApiException(code, msg, null);
    }

    /** 小工具：obj("k1", v1, "k2", v2 ...) 构造 JSON 对象（null 值省略） */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
            }
        }
        return o;
    }

    /** 金额保留两位小数（App 直接显示 toString()） */
    public static BigDecimal money(Number n) {
        return new BigDecimal(n.toString()).setScale(2, RoundingMode.HALF_UP);
    }

    /** 分页 PageVo {records, total, pageNow, pageSize}：非末页恰好 pageSize 条 */
    public static JsonObject page(List<?> all, Req r) {
        int pageNow = Math.max(1, r.intOf("pageNow", 1));
        int pageSize = Math.max(1, r.intOf("pageSize", 20));
        int from = (int) Math.min((long) (pageNow - 1) * pageSize, all.size());
        int to = Math.min(from + pageSize, all.size());
        return obj("records", new ArrayList<>(all.subList(from, to)), "total", all.size(),
                "pageNow", pageNow, "pageSize", pageSize);
    }
}
