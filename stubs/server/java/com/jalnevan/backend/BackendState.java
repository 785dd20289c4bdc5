// Stand-in for the app's backend (the real one can't be had), used by the tests and the start command.
package com.jalnevan.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存状态（用户、会话、验证码…），启动时从 class path 上的种子文件加载。
 * 访问都在 synchronized(state) 内（见 BackendServer.dispatch）。
 */
public class BackendState {

    /** userToken 有效期，默认 2 小时 */
    public long userTokenTtlMillis = 2 * 60 * 60 * 1000L;
    static final long CODE_TTL = 10 * 60 * 1000L;
    static final long CODE_RESEND = 60 * 1000L;

    /** 整个种子文件，后续模块从这里读自己的段落（如 "areas"、"goods"） */
    public final JsonObject seed;
    public final List<User> users = new ArrayList<>();
    final Map<String, Session> sessions = new HashMap<>();      // userToken -> 会话
    final Map<String, Long> accessTokens = new HashMap<>();     // accessToken -> userId
    final List<VerifyCode> codes = new ArrayList<>();
    final Map<String, Long> verifiedMobiles = new HashMap<>();  // "mobile|type" -> 验证通过的截止时间
    private long nextUserId = 1;
    private final SecureRandom random = new SecureRandom();

    public static class User {
        public long id;
        public String mobile;
        public String passwordHash;      // sha256(客户端发来的 md5)
        public String unionid;
        public String openid;
        public String nickName;
        public String headImg;
        public String birthday;          // yyyy/MM/dd
        public String gender;            // "1" 男 / "2" 女
        public String hasTools;          // "1" / "0"
        public List<String> preferences = new ArrayList<>();
        public BigDecimal balance = BigDecimal.ZERO;
    }

    public static class Session {
        public final long userId;
        public final String userToken;
        public final String accessToken;
        long expiresAt;
        boolean expired;

        Session(long userId, String userToken, String accessToken, long expiresAt) {
            this.userId = userId;
            this.userToken = userToken;
            this.accessToken = accessToken;
            this.expiresAt = expiresAt;
        }
    }

    static class VerifyCode {
        String mobile;
        int type;
        String code;
        String tempToken;
        long sentAt;
        long expiresAt;
        boolean verified;
    }

    BackendState(String seedResource) {
        InputStream in = BackendState.class.getResourceAsStream(seedResource);
        if (in == null) {
            throw new IllegalStateException("seed data not found on class path: " + seedResource);
        }
        seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray seedUsers = seed.has("users") ? seed.getAsJsonArray("users") : new JsonArray();
        for (JsonElement e : seedUsers) {
            JsonObject o = e.getAsJsonObject();
            User u = BackendServer.GSON.fromJson(o, User.class);
            if (o.has("password")) { // 种子里是明文密码，App 发送的是它的 md5
                u.passwordHash = passwordHash(BackendCrypto.md5(o.get("password").getAsString()));
            }
            users.add(u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
    }

    long now() {
        return System.currentTimeMillis();
    }

    String randomToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    static String passwordHash(String clientMd5) {
        return clientMd5 == null ? null : BackendCrypto.sha256(clientMd5.trim().toLowerCase());
    }

    // ---------------------------------------------------------------- users

    public User userById(long id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    public User userByMobile(String mobile) {
        for (User u : users) {
            if (u.mobile != null && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    User userByWeixin(String unionid, String openid) {
        for (User u : users) {
            if (unionid != null && unionid.equals(u.unionid)) {
                return u;
            }
        }
        for (User u : users) {
            if (openid != null && openid.equals(u.openid)) {
                return u;
            }
        }
        return null;
    }

    /** 新用户（注册、微信绑定手机号）；后续模块在这里补默认笔记本等 */
    User newUser(String mobile) {
        User u = new User();
        u.id = nextUserId++;
        u.mobile = mobile;
        u.nickName = mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
        users.add(u);
        return u;
    }

    // ---------------------------------------------------------------- sessions

    /** 登录成功：发新的 userToken；accessToken 沿用传入的（自动登录）或新发 */
    Session login(User u, String accessToken) {
        if (accessToken == null) {
            accessToken = randomToken();
            accessTokens.put(accessToken, u.id);
        }
        Session s = new Session(u.id, randomToken(), accessToken, now() + userTokenTtlMillis);
        sessions.put(s.userToken, s);
        return s;
    }

    public Session session(String userToken) {
        return userToken == null ? null : sessions.get(userToken);
    }

    boolean isExpired(Session s) {
        return s.expired || now() > s.expiresAt;
    }

    Long userIdByAccessToken(String accessToken) {
        return accessToken == null ? null : accessTokens.get(accessToken);
    }

    /** 退出登录：作废该会话的 userToken 和 accessToken（以及用同一 accessToken 续出的会话） */
    void logout(Session s) {
        accessTokens.remove(s.accessToken);
        sessions.values().removeIf(x -> x.accessToken.equals(s.accessToken));
    }

    void expireUserTokens(String mobile) {
        User only = mobile == null ? null : userByMobile(mobile);
        for (Session s : sessions.values()) {
            if (mobile == null || (only != null && s.userId == only.id)) {
                s.expired = true;
            }
        }
    }

    // ---------------------------------------------------------------- verify codes

    /** 发验证码；60 秒内重复请求沿用同一个验证码 */
    VerifyCode sendCode(String mobile, int type) {
        for (VerifyCode c : codes) {
            if (c.mobile.equals(mobile) && c.type == type && !c.verified && now() - c.sentAt < CODE_RESEND) {
                return c;
            }
        }
        VerifyCode c = new VerifyCode();
        c.mobile = mobile;
        c.type = type;
        c.code = randomDigits(4);
        c.tempToken = randomToken();
        c.sentAt = now();
        c.expiresAt = c.sentAt + CODE_TTL;
        codes.add(c);
        return c;
    }

    VerifyCode codeByTempToken(String tempToken) {
        for (VerifyCode c : codes) {
            if (c.tempToken.equals(tempToken)) {
                return c;
            }
        }
        return null;
    }

    /** 最近一次发给该手机号的验证码（测试用，短信内容也在 rtn_msg 里） */
    public String lastVerifyCode(String mobile) {
        synchronized (this) {
            for (int i = codes.size() - 1; i >= 0; i--) {
                if (codes.get(i).mobile.equals(mobile)) {
                    return codes.get(i).code;
                }
            }
            return null;
        }
    }

    void markVerified(String mobile, int type) {
        verifiedMobiles.put(mobile + "|" + type, now() + CODE_TTL);
    }

    boolean isVerified(String mobile, int type) {
        Long until = verifiedMobiles.get(mobile + "|" + type);
        return until != null && now() <= until;
    }
}
