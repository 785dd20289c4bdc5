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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
        loadCommerce();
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

    // ================================================================ 商城：商品、购物车、订单、师傅、余额

    public final List<Category> categories = new ArrayList<>();
    public final List<Goods> goods = new ArrayList<>();
    public final List<Address> addresses = new ArrayList<>();
    public final List<CartLine> carts = new ArrayList<>();
    public final List<Master> masters = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();              // 商品订单和师傅订单同一个列表
    public final List<Transaction> transactions = new ArrayList<>();
    public final List<long[]> collections = new ArrayList<>();        // {userId, goodsId}，新收藏在前
    public final List<long[]> viewHistory = new ArrayList<>();        // {userId, goodsId}，最近浏览在前
    public final List<JsonObject> charges = new ArrayList<>();        // 支付凭据（渠道支付不可用，始终未支付）
    private long nextAddressId = 1;
    private long nextTransactionId = 1;
    private int orderSeq;

    public static class Category {
        public long id;
        public long parentId;
        public String name;
        public String imgUrl;
        public boolean isLeaf;
    }

    public static class Spec {
        public String propertyName;
        public long pvalueId;
        public String pvalue;
    }

    public static class Sku {
        public long skuId;
        public List<Spec> specs = new ArrayList<>();
        public BigDecimal price;
        public BigDecimal marketPrice;
        public String img;
        public int stock;
    }

    public static class Goods {
        public long goodsId;
        public long categoryId;
        public String goodsName;
        public String title;
        public String description;
        public List<String> imgs = new ArrayList<>();
        public List<JsonObject> detailImgs = new ArrayList<>();
        public int salesCount;
        public int hotness;
        public List<Long> pvalueIds = new ArrayList<>();
        public boolean onSale;
        public List<Sku> skus = new ArrayList<>();

        /** 默认规格：第一个有货的，否则第一个 */
        public Sku defaultSku() {
            for (Sku k : skus) {
                if (k.stock > 0) {
                    return k;
                }
            }
            return skus.get(0);
        }

        public int totalStock() {
            int n = 0;
            for (Sku k : skus) {
                n += k.stock;
            }
            return n;
        }
    }

    public static class Address {
        public Long id;
        public long userId;
        public String receiveName;
        public String mobile;
        public String province;
        public String provinceCode;
        public String city;
        public String cityCode;
        public String district;
        public String districtCode;
        public String detail;
        public String longitude;
        public String latitude;
        public boolean isDefault;
    }

    public static class CartLine {
        public long userId;
        public long goodsId;
        public long skuId;
        public int num;
        public boolean isSelect = true;
    }

    public static class Master {
        public long id;
        public String themeName;
        public String themeDesc;
        public BigDecimal price;
        public boolean openTime;
        public int seatsPerSlot;
        public List<String> imgUrls = new ArrayList<>();
        public String toolRequire;
        public String materialRequire;
        public String arrangInfo;
        public List<Long> recommendGoodsIds = new ArrayList<>();
        public final Map<String, Integer> booked = new HashMap<>();   // "yyyy-MM-dd|timeType" -> 已约人数
    }

    public static class OrderLine {
        public long goodsId;
        public long skuId;
        public int num;
        public BigDecimal price;
        public BigDecimal marketPrice;
    }

    public static class History {
        public String detail;
        public String createTime;

        History(String detail, String createTime) {
            this.detail = detail;
            this.createTime = createTime;
        }
    }

    public static class Order {
        public String showOrderId;
        public long userId;
        public String kind;                 // "goods" / "master"
        public int status;                  // 见 backend.md §7.1
        public String createTime;
        public Long addressId;
        public Address address;             // 下单时的地址快照
        public boolean deleted;
        // 商品订单
        public List<OrderLine> lines = new ArrayList<>();
        public BigDecimal goodsMoney;
        public BigDecimal deliveryMoney;
        public String deliveryDateType = "1";
        public String deliveryTime;
        public JsonObject invoice;
        public List<History> historys = new ArrayList<>();   // 售后进度，旧的在前
        public String deliveryName;
        public String deliveryNo;
        public String problemDesc;
        // 师傅订单
        public Long masterId;
        public String tool;
        public String material;
        public String dateArrang;
        public String timeType;
        public BigDecimal price;
        public BigDecimal amount;

        public boolean isMaster() {
            return "master".equals(kind);
        }
    }

    public static class Transaction {
        public long id;
        public long userId;
        public String type;                 // "1" 充值 / "2" 支付 / "3" 退款
        public BigDecimal amount;           // 带符号
        public BigDecimal balance;          // 交易后余额
        public String title;
        public String createTime;
    }

    private void loadCommerce() {
        categories.addAll(list("categories", Category.class));
        goods.addAll(list("goods", Goods.class));
        addresses.addAll(list("addresses", Address.class));
        for (Address a : addresses) {
            nextAddressId = Math.max(nextAddressId, a.id + 1);
        }
        carts.addAll(list("carts", CartLine.class));
        for (CartLine c : carts) {
            c.goodsId = goodsOfSku(c.skuId).goodsId;
        }
        masters.addAll(list("masters", Master.class));
        transactions.addAll(list("transactions", Transaction.class));
        for (Transaction t : transactions) {
            t.id = nextTransactionId++;
        }
        for (JsonObject o : list("collections", JsonObject.class)) {
            collections.add(new long[]{o.get("userId").getAsLong(), o.get("goodsId").getAsLong()});
        }
        for (Order o : list("orders", Order.class)) {
            if (o.addressId != null) {
                o.address = addressById(o.addressId);
            }
            if (o.isMaster()) {
                o.price = masterById(o.masterId).price;
                o.amount = o.price;
            } else {
                for (OrderLine l : o.lines) {
                    Sku k = skuById(l.skuId);
                    l.goodsId = goodsOfSku(l.skuId).goodsId;
                    l.price = k.price;
                    l.marketPrice = k.marketPrice;
                }
                priceOrder(o);
            }
            orders.add(0, o);   // 新订单在前
        }
    }

    private <T> List<T> list(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                out.add(BackendServer.GSON.fromJson(e, type));
            }
        }
        return out;
    }

    /** 运费规则：满 fullFreight 包邮，否则 deliveryMoney */
    public JsonObject freight() {
        return seed.getAsJsonObject("freight");
    }

    /** 计算商品订单金额：商品金额 + 运费 */
    void priceOrder(Order o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (OrderLine l : o.lines) {
            sum = sum.add(l.price.multiply(BigDecimal.valueOf(l.num)));
        }
        o.goodsMoney = BackendServer.money(sum);
        o.deliveryMoney = deliveryMoney(sum);
        o.amount = BackendServer.money(o.goodsMoney.add(o.deliveryMoney));
    }

    BigDecimal deliveryMoney(BigDecimal goodsMoney) {
        JsonObject f = freight();
        boolean free = goodsMoney.compareTo(f.get("fullFreight").getAsBigDecimal()) >= 0;
        return BackendServer.money(free ? BigDecimal.ZERO : f.get("deliveryMoney").getAsBigDecimal());
    }

    // ---------------------------------------------------------------- 商品

    public Goods goodsById(long goodsId) {
        for (Goods g : goods) {
            if (g.goodsId == goodsId) {
                return g;
            }
        }
        return null;
    }

    public Sku skuById(long skuId) {
        Goods g = goodsOfSku(skuId);
        if (g != null) {
            for (Sku k : g.skus) {
                if (k.skuId == skuId) {
                    return k;
                }
            }
        }
        return null;
    }

    public Goods goodsOfSku(long skuId) {
        for (Goods g : goods) {
            for (Sku k : g.skus) {
                if (k.skuId == skuId) {
                    return g;
                }
            }
        }
        return null;
    }

    public Category categoryById(long id) {
        for (Category c : categories) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** 该分类及其所有子孙分类 */
    public boolean inCategory(long categoryId, long rootId) {
        for (Category c = categoryById(categoryId); c != null; c = categoryById(c.parentId)) {
            if (c.id == rootId) {
                return true;
            }
        }
        return false;
    }

    public boolean isCollected(User u, long goodsId) {
        if (u != null) {
            for (long[] c : collections) {
                if (c[0] == u.id && c[1] == goodsId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 收藏/取消收藏，返回操作后的状态 */
    public boolean toggleCollection(User u, long goodsId) {
        for (long[] c : collections) {
            if (c[0] == u.id && c[1] == goodsId) {
                collections.remove(c);
                return false;
            }
        }
        collections.add(0, new long[]{u.id, goodsId});
        return true;
    }

    /** 记录浏览（同一商品只留最近一次） */
    public void recordView(User u, long goodsId) {
        viewHistory.removeIf(v -> v[0] == u.id && v[1] == goodsId);
        viewHistory.add(0, new long[]{u.id, goodsId});
    }

    public List<Goods> goodsIdsOf(List<long[]> pairs, User u) {
        List<Goods> out = new ArrayList<>();
        for (long[] p : pairs) {
            if (u != null && p[0] == u.id && goodsById(p[1]) != null) {
                out.add(goodsById(p[1]));
            }
        }
        return out;
    }

    public List<Goods> goodsByIds(JsonArray ids) {
        List<Goods> out = new ArrayList<>();
        if (ids != null) {
            for (JsonElement e : ids) {
                Goods g = goodsById(e.getAsLong());
                if (g != null) {
                    out.add(g);
                }
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- 地址

    public Address addressById(long id) {
        for (Address a : addresses) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    public List<Address> addressesOf(User u) {
        List<Address> out = new ArrayList<>();
        for (Address a : addresses) {
            if (a.userId == u.id) {
                if (a.isDefault) {
                    out.add(0, a);
                } else {
                    out.add(a);
                }
            }
        }
        return out;
    }

    /** 收货地址：clientInfo.addrId 属于该用户则用它，否则默认地址，否则 null */
    public Address resolveAddress(User u, String addrId) {
        if (u == null) {
            return null;
        }
        try {
            Address a = addrId == null ? null : addressById(Long.parseLong(addrId.trim()));
            if (a != null && a.userId == u.id) {
                return a;
            }
        } catch (NumberFormatException ignored) {
            // 回退到默认地址
        }
        List<Address> mine = addressesOf(u);
        return mine.isEmpty() ? null : mine.get(0);
    }

    long newAddressId() {
        return nextAddressId++;
    }

    // ---------------------------------------------------------------- 购物车

    public List<CartLine> cartOf(User u) {
        List<CartLine> out = new ArrayList<>();
        for (CartLine c : carts) {
            if (c.userId == u.id) {
                out.add(c);
            }
        }
        return out;
    }

    public CartLine cartLine(User u, long skuId) {
        for (CartLine c : carts) {
            if (c.userId == u.id && c.skuId == skuId) {
                return c;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- 订单

    public Order orderById(String showOrderId) {
        for (Order o : orders) {
            if (o.showOrderId.equals(showOrderId)) {
                return o;
            }
        }
        return null;
    }

    /** 新下的订单：新单号、待付款、下单时间、收货地址 */
    void openOrder(Order o, String prefix, String kind, User u, Address a) {
        o.showOrderId = newOrderId(prefix);
        o.userId = u.id;
        o.kind = kind;
        o.status = 1;
        o.createTime = nowText();
        o.addressId = a.id;
        o.address = a;
    }

    private String newOrderId(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now())) + String.format("%03d", ++orderSeq);
    }

    String nowText() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now()));
    }

    /** 余额变动并记一笔流水 */
    public void addTransaction(User u, String type, BigDecimal amount, String title) {
        u.balance = BackendServer.money(u.balance.add(amount));
        Transaction t = new Transaction();
        t.id = nextTransactionId++;
        t.userId = u.id;
        t.type = type;
        t.amount = BackendServer.money(amount);
        t.balance = u.balance;
        t.title = title;
        t.createTime = nowText();
        transactions.add(0, t);
    }

    // ---------------------------------------------------------------- 师傅

    public Master masterById(long id) {
        for (Master m : masters) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    /**
     * 师傅的档期：今天起到下个月底，按种子 masterSchedule 的日期（每月几号）排上午/下午/全天。
     * 返回 "yyyy-MM-dd" -> 类型 "1" 上午 / "2" 下午 / "3" 全天（只含还有名额的时段）
     */
    public Map<String, String> schedule(Master m) {
        JsonObject rule = seed.getAsJsonObject("masterSchedule");
        Map<String, String> out = new java.util.LinkedHashMap<>();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now());
        int lastMonth = (c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH)) + 1;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        while (c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH) <= lastMonth) {
            int day = c.get(Calendar.DAY_OF_MONTH);
            String date = f.format(c.getTime());
            boolean am = has(rule, "morningDays", day) || has(rule, "wholeDays", day);
            boolean pm = has(rule, "afternoonDays", day) || has(rule, "wholeDays", day);
            am = am && seatsLeft(m, date, "1") > 0;
            pm = pm && seatsLeft(m, date, "2") > 0;
            if (am || pm) {
                out.put(date, am && pm ? "3" : am ? "1" : "2");
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return out;
    }

    public int seatsLeft(Master m, String date, String timeType) {
        Integer booked = m.booked.get(date + "|" + timeType);
        return m.seatsPerSlot - (booked == null ? 0 : booked);
    }

    /** 剩余名额合计 */
    public int seatsLeft(Master m) {
        int n = 0;
        for (Map.Entry<String, String> e : schedule(m).entrySet()) {
            if (!"2".equals(e.getValue())) {
                n += seatsLeft(m, e.getKey(), "1");
            }
            if (!"1".equals(e.getValue())) {
                n += seatsLeft(m, e.getKey(), "2");
            }
        }
        return n;
    }

    private static boolean has(JsonObject rule, String key, int day) {
        for (JsonElement e : rule.getAsJsonArray(key)) {
            if (e.getAsInt() == day) {
                return true;
            }
        }
        return false;
    }
}
