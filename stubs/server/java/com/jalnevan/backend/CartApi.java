// Stand-in for the app's backend (the real one can't be had), used by the tests and the start command.
package com.jalnevan.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnevan.backend.BackendServer.Req;
import com.jalnevan.backend.BackendState.Address;
import com.jalnevan.backend.BackendState.CartLine;
import com.jalnevan.backend.BackendState.Goods;
import com.jalnevan.backend.BackendState.Sku;
import com.jalnevan.backend.BackendState.User;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.jalnevan.backend.BackendServer.error;
import static com.jalnevan.backend.BackendServer.money;
import static com.jalnevan.backend.BackendServer.obj;

/**
 * 购物车接口：数量 E43、购物车 E44、加入 E45、修改 E46、删除 E47、结算预览 E48，见 backend.md §9.6。
 * 自定义错误码：400001 商品不存在或已下架 400002 库存不足
 */
final class CartApi {

    private CartApi() {
    }

    static void register(BackendServer s) {
        s.route("api/goods/category/cartGoodsNum", r -> cartCount(r.state, r.user()));   // E43：匿名返回 0
        s.route("api/cart/get", CartApi::get);                                           // E44
        s.route("api/cart/addGoods", CartApi::add);                                      // E45
        s.route("api/cart/modify", CartApi::modify);                                     // E46
        s.route("api/cart/delete", r -> {                                                // E47
            User u = r.requireUser();
            for (JsonObject line : lines(r)) {
                Sku k = sku(r, line);
                if (k != null) {
                    r.state.carts.remove(r.state.cartLine(u, k.skuId));
                }
            }
            return null;
        });
        s.route("api/cart/settleAccounts", CartApi::settle);                             // E48
    }

    /** 购物车商品总件数 */
    static int cartCount(BackendState state, User u) {
        int n = 0;
        if (u != null) {
            for (CartLine c : state.cartOf(u)) {
                n += c.num;
            }
        }
        return n;
    }

    // E44 → GetShoppingCarVo
    static Object get(Req r) {
        User u = r.requireUser();
        List<JsonObject> cartGoods = new ArrayList<>();
        for (CartLine c : r.state.cartOf(u)) {
            Goods g = r.state.goodsById(c.goodsId);
            Sku k = r.state.skuById(c.skuId);
            cartGoods.add(obj("goodsId", g.goodsId, "skuId", k.skuId, "skuName", GoodsApi.skuName(k), "goodsName", g.goodsName,
                    "goodsDesc", g.description, "imgUrl", k.img, "price", money(k.price), "marketPrice", money(k.marketPrice),
                    "num", c.num, "stock", k.stock, "isValid", g.onSale, "valid", g.onSale, "isSelect", c.isSelect,
                    "select", c.isSelect, "isDeleteSelect", false));
        }
        return obj("deliveryDateType", "1", "cartGoods", cartGoods,
                "historyGoods", GoodsApi.records(r.state.goodsIdsOf(r.state.viewHistory, u)),
                "collectGoods", GoodsApi.records(r.state.goodsIdsOf(r.state.collections, u)),
                "recommendGoods", GoodsApi.records(r.state.goodsByIds(r.state.seed.getAsJsonArray("recommendGoodsIds"))));
    }

    // E45 ShoppingCartGoodsVo {goodsId, skuId(可空), num}：与已有的同规格行合并，不超过库存
    static Object add(Req r) {
        User u = r.requireUser();
        Goods g = r.state.goodsById(GoodsApi.longOf(r.str("goodsId")));
        if (g == null || !g.onSale) {
            throw error("400001", "商品不存在或已下架");
        }
        Sku k = r.str("skuId") == null ? g.defaultSku() : r.state.skuById(GoodsApi.longOf(r.str("skuId")));
        if (k == null || !g.skus.contains(k)) {
            throw error("400001", "商品规格不存在");
        }
        int num = Math.max(1, r.intOf("num", 1));
        CartLine c = r.state.cartLine(u, k.skuId);
        int have = c == null ? 0 : c.num;
        if (k.stock <= have) {
            throw error("400002", "库存不足");
        }
        if (c == null) {
            c = new CartLine();
            c.userId = u.id;
            c.goodsId = g.goodsId;
            c.skuId = k.skuId;
            r.state.carts.add(c);
        }
        c.num = Math.min(have + num, k.stock);
        return null;
    }

    // E46 GetShoppingCarVo {cartGoods:[全部行]}：用发来的行替换购物车
    static Object modify(Req r) {
        User u = r.requireUser();
        List<CartLine> mine = r.state.cartOf(u);
        List<CartLine> fresh = new ArrayList<>();
        for (JsonObject line : lines(r)) {
            Sku k = sku(r, line);
            if (k == null) {
                continue;
            }
            int num = intOf(line, "num");
            if (num <= 0 && k.stock > 0) {
                continue;
            }
            CartLine c = null;
            for (CartLine x : fresh) {
                if (x.skuId == k.skuId) {
                    c = x;
                }
            }
            if (c == null) {
                c = new CartLine();
                c.userId = u.id;
                c.goodsId = r.state.goodsOfSku(k.skuId).goodsId;
                c.skuId = k.skuId;
                c.isSelect = bool(line, "isSelect", "select");
                fresh.add(c);
            }
            // 售罄的行保留（App 会把售罄行的数量置 0）
            c.num = k.stock > 0 ? Math.min(c.num + num, k.stock) : Math.max(1, c.num);
        }
        r.state.carts.removeAll(mine);
        r.state.carts.addAll(fresh);
        return null;
    }

    // E48 GetShoppingCarVo {cartGoods:[选中的行]} → GoodsOrderVo 预览（不建订单，不改购物车）
    static Object settle(Req r) {
        User u = r.requireUser();
        Address a = r.state.resolveAddress(u, r.addrId());
        List<JsonObject> goodsVoList = new ArrayList<>();
        BigDecimal goodsMoney = BigDecimal.ZERO;
        boolean allOk = true;
        boolean changed = false;
        List<JsonObject> lines = lines(r);
        for (JsonObject line : lines) {
            Sku k = sku(r, line);
            if (k == null) {
                allOk = false;
                continue;
            }
            Goods g = r.state.goodsOfSku(k.skuId);
            int num = Math.max(1, intOf(line, "num"));
            boolean enough = k.stock >= num;
            String sentPrice = Req.str(line, "price");
            changed |= !enough || (sentPrice != null && new BigDecimal(sentPrice).compareTo(k.price) != 0);
            allOk &= enough && g.onSale;
            boolean collected = r.state.isCollected(u, g.goodsId);
            goodsVoList.add(obj("goodsId", g.goodsId, "goodsName", g.goodsName, "goodsDesc", GoodsApi.skuName(k),
                    "imgUrl", k.img, "price", money(k.price), "marketPrice", money(k.marketPrice),
                    "num", enough ? num : k.stock, "isEnoughStock", enough, "enoughStock", enough,
                    "isValid", g.onSale, "valid", g.onSale, "isCollection", collected, "collection", collected));
            goodsMoney = goodsMoney.add(k.price.multiply(BigDecimal.valueOf(enough ? num : k.stock)));
        }
        BigDecimal deliveryMoney = r.state.deliveryMoney(goodsMoney);
        boolean canOrder = a != null && allOk && !lines.isEmpty();
        JsonObject vo = obj("isHaveAddress", a != null, "haveAddress", a != null,
                "isCanGenerateOrder", canOrder, "canGenerateOrder", canOrder,
                "goodsMoney", money(goodsMoney), "deliveryMoney", deliveryMoney, "amount", money(goodsMoney.add(deliveryMoney)),
                "deliveryService", "2", "deliveryDateType", "1", "mainTip", OrderApi.tip(fastestDeliveryTime(r.state)),
                "fastestDeliveryTime", fastestDeliveryTime(r.state), "goodsVoList", goodsVoList,
                "message", changed ? "部分商品库存或价格有变化，请确认后再提交" : null);
        if (a != null) {
            vo.addProperty("province", a.province);
            vo.addProperty("city", a.city);
            vo.addProperty("district", a.district);
            vo.addProperty("recipientAddress", a.detail);
            vo.addProperty("recipientName", a.receiveName);
            vo.addProperty("recipientMobile", a.mobile);
        }
        return vo;
    }

    /** 最早送达日：明天 */
    static String fastestDeliveryTime(BackendState state) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(state.now() + 24 * 60 * 60 * 1000L));
    }

    // ---------------------------------------------------------------- helpers

    static List<JsonObject> lines(Req r) {
        return array(r.body, "cartGoods");
    }

    static List<JsonObject> array(JsonObject body, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = body.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) {
                if (x.isJsonObject()) {
                    out.add(x.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** 行的规格：skuId，缺省时取商品的默认规格 */
    static Sku sku(Req r, JsonObject line) {
        String skuId = Req.str(line, "skuId");
        if (skuId != null) {
            return r.state.skuById(GoodsApi.longOf(skuId));
        }
        String goodsId = Req.str(line, "goodsId");
        Goods g = goodsId == null ? null : r.state.goodsById(GoodsApi.longOf(goodsId));
        return g == null ? null : g.defaultSku();
    }

    static int intOf(JsonObject o, String key) {
        try {
            return Integer.parseInt(Req.str(o, key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String key, String other) {
        String v = Req.str(o, key);
        return "true".equals(v != null ? v : Req.str(o, other));
    }
}
