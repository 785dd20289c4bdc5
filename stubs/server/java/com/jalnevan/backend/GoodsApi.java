// Stand-in for the app's backend (the real one can't be had), used by the tests and the start command.
package com.jalnevan.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnevan.backend.BackendServer.Req;
import com.jalnevan.backend.BackendState.Address;
import com.jalnevan.backend.BackendState.Category;
import com.jalnevan.backend.BackendState.Goods;
import com.jalnevan.backend.BackendState.Sku;
import com.jalnevan.backend.BackendState.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.jalnevan.backend.BackendServer.error;
import static com.jalnevan.backend.BackendServer.money;
import static com.jalnevan.backend.BackendServer.obj;
import static com.jalnevan.backend.BackendServer.page;

/**
 * 商品接口：首页精选 E32、分类 E33、筛选项 E34、分类商品 E35、规格 E36、商品详情 E37、专题 E39、
 * 浏览记录 E21、商品收藏 E65–E68，见 backend.md §9.5、§9.11。
 * 自定义错误码：307000026 商品已下架 200001 参数错误 200002 不存在
 */
final class GoodsApi {

    static final String SOLD_OUT = "307000026";

    private GoodsApi() {
    }

    static void register(BackendServer s) {
        s.route("api/index/goods", GoodsApi::indexGoods);                         // E32
        s.route("api/goods/category/list", GoodsApi::categoryList);               // E33
        s.route("api/goods/category/{categoryId}/filter", GoodsApi::filter);      // E34
        s.route("api/goods/category/goods", GoodsApi::goodsList);                 // E35
        s.route("api/goods/{goodsId}/items", GoodsApi::items);                    // E36
        s.route("api/detail/{type}/{value}", GoodsApi::detail);                   // E37(type 1)、E39(type 5)
        s.route("api/history/goods", r -> {                                       // E21
            User u = r.requireUser();
            return obj("goodsList", records(r.state.goodsIdsOf(r.state.viewHistory, u)));
        });
        s.route("api/collection/mines/{source}", r -> {                           // E66(source 1)、E67(source 2)
            User u = r.requireUser();
            if ("1".equals(r.var("source"))) {
                return page(records(r.state.goodsIdsOf(r.state.collections, u)), r);
            }
            return page(ContentApi.of(r.state).collectedContents(u), r);   // 文章收藏在笔记本里（内容模块）
        });
        s.route("api/collection/{collectionId}/{source}", r -> {                  // E65：切换收藏
            User u = r.requireUser();
            Goods g = r.state.goodsById(longOf(r.var("collectionId")));
            if (g == null) {
                throw error("200002", "商品不存在");
            }
            return r.state.toggleCollection(u, g.goodsId);
        });
        s.route("api/collection/delete", r -> {                                   // E68
            User u = r.requireUser();
            JsonElement ids = r.body.get("collectIds");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement e : ids.getAsJsonArray()) {
                    long goodsId = longOf(e.getAsString());
                    r.state.collections.removeIf(c -> c[0] == u.id && c[1] == goodsId);
                }
            }
            return null;
        });
    }

    // E32 PageModel → PageVo<RecordsProductVo> + title
    static Object indexGoods(Req r) {
        JsonObject index = r.state.seed.getAsJsonObject("indexGoods");
        JsonObject page = page(records(r.state.goodsByIds(index.getAsJsonArray("goodsIds"))), r);
        page.addProperty("title", index.get("title").getAsString());
        return page;
    }

    // E33 GoodsModel {id, pageNow, pageSize} → {categorys:[CategoryVo]}
    static Object categoryList(Req r) {
        long id = r.intOf("id", 0);
        List<JsonObject> list = new ArrayList<>();
        for (Category c : r.state.categories) {
            if (c.parentId == id) {
                list.add(obj("id", c.id, "name", c.name, "imgUrl", c.imgUrl, "isLeaf", c.isLeaf, "leaf", c.isLeaf));
            }
        }
        return obj("categorys", page(list, r).get("records"));
    }

    // E34 → {categoryName, filterList:[PropertyVo]}
    static Object filter(Req r) {
        Category c = r.state.categoryById(longOf(r.var("categoryId")));
        if (c == null) {
            throw error("200002", "分类不存在");
        }
        JsonArray filterList = new JsonArray();
        for (JsonElement e : r.state.seed.getAsJsonArray("properties")) {
            JsonObject p = e.getAsJsonObject();
            boolean mine = false;
            for (JsonElement cid : p.getAsJsonArray("categoryIds")) {
                mine |= r.state.inCategory(c.id, cid.getAsLong());
            }
            if (!mine) {
                continue;
            }
            JsonArray values = new JsonArray();
            for (JsonElement v : p.getAsJsonArray("values")) {
                JsonObject vo = v.getAsJsonObject();
                values.add(obj("pvalueId", vo.get("pvalueId").getAsLong(), "value", vo.get("value").getAsString(),
                        "isSelect", false, "isCancelClick", false));
            }
            filterList.add(obj("propertyId", p.get("propertyId").getAsLong(), "propertyName", p.get("propertyName").getAsString(),
                    "isBrand", p.get("isBrand").getAsBoolean(), "values", values));
        }
        return obj("categoryName", c.name, "filterList", filterList);
    }

    // E35 FilterRequestDataModel {categoryId, orderRule, filterList, minPrice, maxPrice, hasStock, pageNow, pageSize}
    static Object goodsList(Req r) {
        long categoryId = longOf(r.str("categoryId"));
        BigDecimal min = decimalOrNull(r.str("minPrice"));
        BigDecimal max = decimalOrNull(r.str("maxPrice"));
        boolean hasStock = "true".equals(r.str("hasStock"));
        // 每个属性组选中的值：商品须命中每组中的任意一个
        List<List<Long>> groups = new ArrayList<>();
        JsonElement filterList = r.body.get("filterList");
        if (filterList != null && filterList.isJsonArray()) {
            for (JsonElement e : filterList.getAsJsonArray()) {
                List<Long> selected = new ArrayList<>();
                JsonElement values = e.getAsJsonObject().get("values");
                if (values != null && values.isJsonArray()) {
                    for (JsonElement v : values.getAsJsonArray()) {
                        JsonObject vo = v.getAsJsonObject();
                        if (vo.has("pvalueId") && (!vo.has("isSelect") || vo.get("isSelect").getAsBoolean())) {
                            selected.add(vo.get("pvalueId").getAsLong());
                        }
                    }
                }
                if (!selected.isEmpty()) {
                    groups.add(selected);
                }
            }
        }
        List<Goods> list = new ArrayList<>();
        for (Goods g : r.state.goods) {
            BigDecimal price = g.defaultSku().price;
            boolean ok = g.onSale && r.state.inCategory(g.categoryId, categoryId)
                    && (min == null || price.compareTo(min) >= 0) && (max == null || price.compareTo(max) <= 0)
                    && (!hasStock || g.totalStock() > 0);
            for (List<Long> group : groups) {
                boolean hit = false;
                for (Long id : group) {
                    hit |= g.pvalueIds.contains(id);
                }
                ok &= hit;
            }
            if (ok) {
                list.add(g);
            }
        }
        switch (r.intOf("orderRule", 1)) {   // 首次加载不带 orderRule，按销量最高排
            case 1:
                list.sort(Comparator.comparingInt((Goods g) -> g.salesCount).reversed());
                break;
            case 2:
                list.sort(Comparator.comparing((Goods g) -> g.defaultSku().price));
                break;
            case 3:
                list.sort(Comparator.comparing((Goods g) -> g.defaultSku().price).reversed());
                break;
            case 4:
                list.sort(Comparator.comparingInt((Goods g) -> g.hotness).reversed());
                break;
            default:
                break;
        }
        User u = r.user();
        List<JsonObject> feeds = new ArrayList<>();
        for (Goods g : list) {
            feeds.add(productFeed(r.state, g, u));
        }
        return page(feeds, r);
    }

    // E36 path "goodsId" 或 "goodsId:skuId" → ProductDetailedVo 子集
    static Object items(Req r) {
        String[] parts = r.var("goodsId").split(":");
        Goods g = r.state.goodsById(longOf(parts[0]));
        if (g == null) {
            throw error("200002", "商品不存在");
        }
        Sku selected = parts.length > 1 ? r.state.skuById(longOf(parts[1])) : null;
        if (selected == null || !g.skus.contains(selected)) {
            selected = g.defaultSku();
        }
        return obj("goodsId", g.goodsId, "goodsName", g.goodsName, "title", g.title, "description", g.description,
                "goodsImgs", g.imgs, "price", money(selected.price), "marketPrice", money(selected.marketPrice),
                "cityMaxStock", selected.stock, "districtMaxStock", selected.stock, "itemInfo", itemInfo(g, selected));
    }

    // api/detail/{type}/{value}：1 商品（E37），5 专题（E39）
    static Object detail(Req r) {
        String type = r.var("type");
        if ("1".equals(type)) {
            return productDetail(r);
        }
        if ("5".equals(type)) {
            return promotion(r);
        }
        throw error("200001", "不支持的详情类型：" + type);
    }

    // E37：下架或不存在 → 307000026；登录用户记录浏览
    static Object productDetail(Req r) {
        Goods g = r.state.goodsById(longOf(r.var("value")));
        if (g == null || !g.onSale) {
            throw error(SOLD_OUT, "该商品已下架");
        }
        User u = r.user();
        if (u != null) {
            r.state.recordView(u, g.goodsId);
        }
        JsonObject vo = (JsonObject) items(withGoodsId(r, g));
        vo.addProperty("isCollection", r.state.isCollected(u, g.goodsId));
        vo.addProperty("collection", r.state.isCollected(u, g.goodsId));
        Address a = r.state.resolveAddress(u, r.addrId());
        if (a != null) {
            vo.addProperty("province", a.province);
            vo.addProperty("city", a.city);
            vo.addProperty("district", a.district);
            vo.addProperty("address", a.detail);
        }
        JsonObject f = r.state.freight();
        JsonArray freight = new JsonArray();
        freight.add(obj("fullFreight", money(f.get("deliveryMoney").getAsBigDecimal()),
                "fullString", "订单不满" + f.get("fullFreight").getAsBigDecimal().stripTrailingZeros().toPlainString() + "元",
                "isPostage", false, "postage", false));
        freight.add(obj("fullFreight", money(f.get("fullFreight").getAsBigDecimal()), "fullString", f.get("fullString").getAsString(),
                "isPostage", true, "postage", true));
        vo.add("freightConditions", freight);
        vo.add("detailImgs", BackendServer.GSON.toJsonTree(g.detailImgs));
        List<JsonObject> recommend = new ArrayList<>();
        for (Goods other : r.state.goodsByIds(r.state.seed.getAsJsonArray("recommendGoodsIds"))) {
            if (other.goodsId != g.goodsId) {
                recommend.add(productFeed(r.state, other, u));
            }
        }
        vo.add("recommendGoods", BackendServer.GSON.toJsonTree(recommend));
        return vo;
    }

    private static Req withGoodsId(Req r, Goods g) {
        Map<String, String> vars = new LinkedHashMap<>(r.vars);
        vars.put("goodsId", String.valueOf(g.goodsId));
        return new Req(r.server, r.path, vars, r.body, r.clientInfo);
    }

    // E39 → {name, description, image, goods:[ProductFeedVo], shoppingCartGoodsNum}
    static Object promotion(Req r) {
        for (JsonElement e : r.state.seed.getAsJsonArray("promotions")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("id").getAsString().equals(r.var("value"))) {
                User u = r.user();
                List<JsonObject> feeds = new ArrayList<>();
                for (Goods g : r.state.goodsByIds(p.getAsJsonArray("goodsIds"))) {
                    feeds.add(productFeed(r.state, g, u));
                }
                return obj("name", p.get("name").getAsString(), "description", p.get("description").getAsString(),
                        "image", p.get("image").getAsString(), "goods", feeds, "shoppingCartGoodsNum", CartApi.cartCount(r.state, u));
            }
        }
        throw error("200002", "专题不存在");
    }

    // ---------------------------------------------------------------- 共用的 VO

    /** RecordsProductVo（商品卡片） */
    static JsonObject record(Goods g) {
        Sku k = g.defaultSku();
        return obj("goodsId", String.valueOf(g.goodsId), "type", "1", "goodsName", g.goodsName, "goodsDesc", g.description,
                "imgUrl", g.imgs.isEmpty() ? null : g.imgs.get(0), "price", money(k.price), "marketPrice", money(k.marketPrice),
                "isSelect", false);
    }

    static List<JsonObject> records(List<Goods> list) {
        List<JsonObject> out = new ArrayList<>();
        for (Goods g : list) {
            out.add(record(g));
        }
        return out;
    }

    /** ProductFeedVo（列表卡片，带当前用户的收藏状态） */
    static JsonObject productFeed(BackendState state, Goods g, User u) {
        Sku k = g.defaultSku();
        boolean collected = state.isCollected(u, g.goodsId);
        return obj("value", String.valueOf(g.goodsId), "type", "1", "title", g.goodsName, "description", g.description,
                "imgUrl", g.imgs.isEmpty() ? null : g.imgs.get(0), "salePrice", money(k.price), "marketPrice", money(k.marketPrice),
                "isCollection", collected, "collection", collected);
    }

    /** 规格名：各级规格值用空格连接 */
    static String skuName(Sku k) {
        StringBuilder sb = new StringBuilder();
        for (BackendState.Spec s : k.specs) {
            sb.append(sb.length() == 0 ? "" : " ").append(s.pvalue);
        }
        return sb.toString();
    }

    /** GoodsItemVo 规格树：每级恰好一个 isSelected（选中规格所在的分支），叶子带 SKU 信息；无规格商品返回 [] */
    static JsonArray itemInfo(Goods g, Sku selected) {
        List<Sku> withSpecs = new ArrayList<>();
        for (Sku k : g.skus) {
            if (!k.specs.isEmpty()) {
                withSpecs.add(k);
            }
        }
        return level(withSpecs, 0, selected);
    }

    private static JsonArray level(List<Sku> skus, int depth, Sku selected) {
        Map<Long, List<Sku>> groups = new LinkedHashMap<>();
        for (Sku k : skus) {
            if (k.specs.size() > depth) {
                groups.computeIfAbsent(k.specs.get(depth).pvalueId, x -> new ArrayList<>()).add(k);
            }
        }
        boolean anySelected = false;
        for (List<Sku> group : groups.values()) {
            anySelected |= group.contains(selected);
        }
        JsonArray out = new JsonArray();
        boolean first = true;
        for (List<Sku> group : groups.values()) {
            Sku k = group.get(0);
            BackendState.Spec spec = k.specs.get(depth);
            boolean isSelected = anySelected ? group.contains(selected) : first;
            first = false;
            JsonObject node = obj("propertyName", spec.propertyName, "pvalueId", spec.pvalueId, "pvalue", spec.pvalue,
                    "isSelected", isSelected);
            if (k.specs.size() == depth + 1) {
                node.addProperty("skuId", k.skuId);
                node.addProperty("skuName", skuName(k));
                node.add("price", BackendServer.GSON.toJsonTree(money(k.price)));
                node.add("marketPrice", BackendServer.GSON.toJsonTree(money(k.marketPrice)));
                node.addProperty("img", k.img);
                node.addProperty("cityMaxStock", k.stock);
                node.addProperty("districtMaxStock", k.stock);
                node.add("items", new JsonArray());
            } else {
                node.add("items", level(group, depth + 1, selected));
            }
            out.add(node);
        }
        return out;
    }

    static long longOf(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            throw error("200001", "参数错误");
        }
    }

    static BigDecimal decimalOrNull(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
