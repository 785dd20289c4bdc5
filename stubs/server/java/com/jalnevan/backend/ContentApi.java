// Stand-in for the app's backend (the real one can't be had), used by the tests and the start command.
package com.jalnevan.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnevan.backend.BackendServer.Req;
import com.jalnevan.backend.BackendState.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static com.jalnevan.backend.BackendServer.error;
import static com.jalnevan.backend.BackendServer.money;
import static com.jalnevan.backend.BackendServer.obj;

/**
 * 首页、内容与笔记本：E31（api/index）、E38（api/detail/6/{id}）、E40（api/detail/10/{id}）、E41、E42（api/content/*）、
 * E69–E75（api/note/*），见 backend.md §9.5、§9.12。
 * 内容、专题、首页楼层只读种子（"contents"、"customContents"、"indexModules"），商品读种子的 "goods"；
 * 笔记本保存在本类实例里：每个用户一本默认笔记本（isDefault），第一次用到时创建；收藏进笔记本算一次点赞。
 * 自定义错误码：600001 内容不存在 600002 笔记本不存在 600003 笔记本名称不合法 600004 默认笔记本不能修改或删除
 */
final class ContentApi {

    /** 各个服务实例的内容模块（收藏的文章列表 E67 经 {@link #of} 取用户的笔记本） */
    private static final Map<BackendState, ContentApi> INSTANCES = new WeakHashMap<>();

    /** 笔记本 */
    static class Note {
        long id;
        long userId;
        String name;
        boolean isDefault;
        List<Long> contentIds = new ArrayList<>();   // 新收藏的在后
        String updateTime;                           // yyyy-MM-dd
    }

    private final BackendState state;
    final List<Note> notes = new ArrayList<>();
    private long nextNoteId = 1;

    private ContentApi(BackendState state) {
        this.state = state;
        for (JsonElement e : array(state.seed, "notes")) {
            Note n = BackendServer.GSON.fromJson(e, Note.class);
            notes.add(n);
            nextNoteId = Math.max(nextNoteId, n.id + 1);
        }
    }

    static ContentApi of(BackendState state) {
        synchronized (INSTANCES) {
            return INSTANCES.get(state);
        }
    }

    static void register(BackendServer s) {
        ContentApi api = new ContentApi(s.state());
        synchronized (INSTANCES) {
            INSTANCES.put(s.state(), api);
        }
        s.route("api/index", api::index);                           // E31
        s.route("api/detail/6/{value}", api::contentDetail);        // E38（先于 api/detail/{type}/{value} 注册）
        s.route("api/detail/10/{id}", api::customContents);         // E40
        s.route("api/content/top", api::contentTop);                // E41
        s.route("api/content/list", api::contentList);              // E42
        s.route("api/note/{source}/list", api::noteList);           // E69
        s.route("api/note/create", api::createNote);                // E70
        s.route("api/note/modify", api::modifyNote);                // E71
        s.route("api/note/delete/{noteId}", api::deleteNote);       // E72
        s.route("api/note/info/{noteId}", api::noteInfo);           // E73
        s.route("api/note/item/delete", api::deleteNoteItem);       // E74
        s.route("api/note/item/collect", api::collect);             // E75
    }

    // ---------------------------------------------------------------- 首页

    // E31 HomeVo {feedDataList:[IndexVo {type, title, slogon, feedDatas}]}
    Object index(Req r) {
        User u = r.user();
        List<JsonObject> modules = new ArrayList<>();
        for (JsonElement e : array(state.seed, "indexModules")) {
            JsonObject m = e.getAsJsonObject();
            List<JsonObject> feedDatas = new ArrayList<>();
            if (m.has("contentIds")) {          // "5" 内容楼层 ContentFeedVo
                for (JsonElement id : m.getAsJsonArray("contentIds")) {
                    JsonObject c = content(id.getAsLong());
                    feedDatas.add(obj("type", "6", "value", id.getAsString(), "imgUrl", str(c, "image"),
                            "title", str(c, "name"), "description", str(c, "author"), "contentType", str(c, "contentType")));
                }
            } else if (m.has("goodsIds")) {     // "7" 商品楼层 ProductFeedVo
                for (JsonElement id : m.getAsJsonArray("goodsIds")) {
                    JsonObject g = goods(id.getAsLong());
                    if (g != null) {
                        feedDatas.add(productFeed(g, u));
                    }
                }
            } else {                            // 其余楼层原样给出；Banner 的图片同时给 imgUrl 和 image
                for (JsonElement item : array(m, "items")) {
                    JsonObject o = item.getAsJsonObject().deepCopy();
                    if (o.has("imgUrl") && "1".equals(str(m, "type"))) {
                        o.add("image", o.get("imgUrl"));
                    }
                    feedDatas.add(o);
                }
            }
            modules.add(obj("type", str(m, "type"), "title", str(m, "title"), "slogon", str(m, "slogon"),
                    "feedDatas", feedDatas));
        }
        return obj("feedDataList", modules);
    }

    // ---------------------------------------------------------------- 内容

    // E38 ContentDetailedVo
    Object contentDetail(Req r) {
        User u = r.user();
        JsonObject c = content(parseId(r.var("value"), "600001", "内容不存在"));
        long contentId = c.get("contentId").getAsLong();
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement id : array(c, "goodsIds")) {
            JsonObject g = goods(id.getAsLong());
            if (g != null && g.get("onSale").getAsBoolean()) {
                goods.add(record(g));
            }
        }
        boolean collected = isCollected(u, contentId);
        return obj("contentId", contentId, "name", str(c, "name"), "author", str(c, "author"),
                "authorImage", str(c, "authorImage"), "entryImage", str(c, "entryImage"),
                "collectionCount", collectionCount(c), "isCollection", collected, "collection", collected,
                "isShowProductTitle", !goods.isEmpty(), "showProductTitle", !goods.isEmpty(),
                "items", c.get("items"), "goods", goods);
    }

    // E40 CustomContentsVo {title, items:[ContentVo]}
    Object customContents(Req r) {
        long id = parseId(r.var("id"), "600001", "专题不存在");
        for (JsonElement e : array(state.seed, "customContents")) {
            JsonObject cc = e.getAsJsonObject();
            if (cc.get("id").getAsLong() == id) {
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement cid : array(cc, "contentIds")) {
                    items.add(contentVo(content(cid.getAsLong())));
                }
                return obj("title", str(cc, "title"), "items", items);
            }
        }
        throw error("600001", "专题不存在");
    }

    // E41 TopContentsVo {contents:[ContentVo]}
    Object contentTop(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(state.seed, "contents")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("top") && c.get("top").getAsBoolean()) {
                list.add(contentVo(c));
            }
        }
        return obj("contents", list);
    }

    // E42 ContentListModel {filterRule (无 | "1" 图文 | "2" 视频), pageNow, pageSize} → PageVo<ContentVo>
    Object contentList(Req r) {
        String filterRule = r.str("filterRule");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(state.seed, "contents")) {
            JsonObject c = e.getAsJsonObject();
            if (filterRule == null || filterRule.isEmpty() || filterRule.equals(str(c, "contentType"))) {
                list.add(contentVo(c));
            }
        }
        return BackendServer.page(list, r);
    }

    // ---------------------------------------------------------------- 笔记本

    // E69 ContentNotesVo {notes:[UserNoteVo]}，默认笔记本在前
    Object noteList(Req r) {
        User u = r.requireUser();
        List<JsonObject> list = new ArrayList<>();
        for (Note n : notesOf(u)) {
            list.add(noteVo(n));
        }
        return obj("notes", list);
    }

    // E70 UserNoteVo {name (1–8 字), source}
    Object createNote(Req r) {
        User u = r.requireUser();
        String name = noteName(r);
        notesOf(u);
        Note n = new Note();
        n.id = nextNoteId++;
        n.userId = u.id;
        n.name = name;
        n.updateTime = today();
        notes.add(n);
        return null;
    }

    // E71 UserNoteVo {id, name, source}
    Object modifyNote(Req r) {
        User u = r.requireUser();
        Note n = note(u, parseId(r.str("id"), "600002", "笔记本不存在"));
        if (n.isDefault) {
            throw error("600004", "默认笔记本不能修改");
        }
        n.name = noteName(r);
        n.updateTime = today();
        return null;
    }

    // E72 删除笔记本（连同其中的收藏）
    Object deleteNote(Req r) {
        User u = r.requireUser();
        Note n = note(u, parseId(r.var("noteId"), "600002", "笔记本不存在"));
        if (n.isDefault) {
            throw error("600004", "默认笔记本不能删除");
        }
        notes.remove(n);
        return null;
    }

    // E73 UserNoteDetailVo {noteDatas:[ContentVo]}，新收藏的在前
    Object noteInfo(Req r) {
        User u = r.requireUser();
        Note n = note(u, parseId(r.var("noteId"), "600002", "笔记本不存在"));
        List<JsonObject> list = new ArrayList<>();
        for (int i = n.contentIds.size() - 1; i >= 0; i--) {
            list.add(contentVo(content(n.contentIds.get(i))));
        }
        return obj("noteDatas", list);
    }

    // E74 UserNoteItemModel {noteId, collectId}：从该笔记本移除
    Object deleteNoteItem(Req r) {
        User u = r.requireUser();
        Note n = note(u, parseId(r.str("noteId"), "600002", "笔记本不存在"));
        n.contentIds.remove(Long.valueOf(parseId(r.str("collectId"), "600001", "内容不存在")));
        return null;
    }

    // E75 UserNoteItemModel {noteId, collectId, isCollect}：收藏进笔记本（无 noteId 时进默认笔记本），
    // 或取消收藏（无 noteId 时从所有笔记本移除）；返回操作后是否仍被收藏
    Object collect(Req r) {
        User u = r.requireUser();
        long contentId = content(parseId(r.str("collectId"), "600001", "内容不存在")).get("contentId").getAsLong();
        boolean isCollect = Boolean.parseBoolean(r.str("isCollect") != null ? r.str("isCollect") : r.str("collect"));
        String noteId = r.str("noteId");
        if (isCollect) {
            Note n = noteId == null ? notesOf(u).get(0) : note(u, parseId(noteId, "600002", "笔记本不存在"));
            if (!n.contentIds.contains(contentId)) {
                n.contentIds.add(contentId);
            }
            n.updateTime = today();
        } else {
            for (Note n : notesOf(u)) {
                if (noteId == null || String.valueOf(n.id).equals(noteId)) {
                    n.contentIds.remove(Long.valueOf(contentId));
                }
            }
        }
        return isCollected(u, contentId);
    }

    // ---------------------------------------------------------------- 供其他模块使用

    /** 用户收藏的内容（各笔记本合并，去重，新收藏的在前），ContentVo 列表 */
    List<JsonObject> collectedContents(User u) {
        List<Long> ids = new ArrayList<>();
        for (Note n : notesOf(u)) {
            for (Long id : n.contentIds) {
                if (!ids.contains(id)) {
                    ids.add(0, id);
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Long id : ids) {
            list.add(contentVo(content(id)));
        }
        return list;
    }

    // ---------------------------------------------------------------- 内部方法

    /** 用户的笔记本，默认笔记本在前；没有默认笔记本时创建一本 */
    List<Note> notesOf(User u) {
        List<Note> list = new ArrayList<>();
        for (Note n : notes) {
            if (n.userId == u.id) {
                if (n.isDefault) {
                    list.add(0, n);
                } else {
                    list.add(n);
                }
            }
        }
        if (list.isEmpty() || !list.get(0).isDefault) {
            Note n = new Note();
            n.id = nextNoteId++;
            n.userId = u.id;
            n.name = "默认笔记本";
            n.isDefault = true;
            n.updateTime = today();
            notes.add(n);
            list.add(0, n);
        }
        return list;
    }

    private Note note(User u, long id) {
        for (Note n : notesOf(u)) {
            if (n.id == id) {
                return n;
            }
        }
        throw error("600002", "笔记本不存在");
    }

    private static String noteName(Req r) {
        String name = r.str("name");
        if (name == null || name.trim().isEmpty()) {
            throw error("600003", "请输入笔记本名称");
        }
        if (name.length() > 8) {
            throw error("600003", "笔记本名称不能超过8个字");
        }
        return name;
    }

    /** UserNoteVo：封面取最近收藏的内容图片 */
    private JsonObject noteVo(Note n) {
        String image = n.contentIds.isEmpty() ? null : str(content(n.contentIds.get(n.contentIds.size() - 1)), "image");
        return obj("id", n.id, "name", n.name, "image", image, "updateTime", n.updateTime, "source", "1",
                "isDefault", n.isDefault, "default", n.isDefault);
    }

    /** 用户是否把该内容收进了任一笔记本（未登录为 false） */
    boolean isCollected(User u, long contentId) {
        if (u != null) {
            for (Note n : notes) {
                if (n.userId == u.id && n.contentIds.contains(contentId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 点赞数：种子里的基数 + 收藏了它的用户数 */
    private int collectionCount(JsonObject c) {
        long contentId = c.get("contentId").getAsLong();
        int count = c.has("collectionCount") ? c.get("collectionCount").getAsInt() : 0;
        for (User u : state.users) {
            if (isCollected(u, contentId)) {
                count++;
            }
        }
        return count;
    }

    private JsonObject content(long contentId) {
        for (JsonElement e : array(state.seed, "contents")) {
            if (e.getAsJsonObject().get("contentId").getAsLong() == contentId) {
                return e.getAsJsonObject();
            }
        }
        throw error("600001", "内容不存在");
    }

    /** ContentVo（内容卡片） */
    private static JsonObject contentVo(JsonObject c) {
        return obj("contentId", c.get("contentId").getAsLong(), "type", "6", "contentType", str(c, "contentType"),
                "name", str(c, "name"), "author", str(c, "author"), "image", str(c, "image"), "isSelect", false);
    }

    /** 种子 "goods" 里的商品；没有返回 null */
    private JsonObject goods(long goodsId) {
        for (JsonElement e : array(state.seed, "goods")) {
            if (e.getAsJsonObject().get("goodsId").getAsLong() == goodsId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 商品的默认规格：第一个有货的，否则第一个 */
    private static JsonObject defaultSku(JsonObject g) {
        JsonArray skus = g.getAsJsonArray("skus");
        for (JsonElement e : skus) {
            if (e.getAsJsonObject().get("stock").getAsInt() > 0) {
                return e.getAsJsonObject();
            }
        }
        return skus.get(0).getAsJsonObject();
    }

    private static String firstImage(JsonObject g) {
        JsonArray imgs = array(g, "imgs");
        return imgs.size() == 0 ? null : imgs.get(0).getAsString();
    }

    /** RecordsProductVo（商品卡片） */
    private static JsonObject record(JsonObject g) {
        JsonObject k = defaultSku(g);
        return obj("goodsId", g.get("goodsId").getAsString(), "type", "1", "goodsName", str(g, "goodsName"),
                "goodsDesc", str(g, "description"), "imgUrl", firstImage(g), "price", money(k.get("price").getAsBigDecimal()),
                "marketPrice", money(k.get("marketPrice").getAsBigDecimal()), "isSelect", false);
    }

    /** ProductFeedVo（首页商品楼层，带当前用户的收藏状态） */
    private JsonObject productFeed(JsonObject g, User u) {
        JsonObject k = defaultSku(g);
        boolean collected = state.isCollected(u, g.get("goodsId").getAsLong());
        return obj("value", g.get("goodsId").getAsString(), "type", "1", "title", str(g, "goodsName"),
                "description", str(g, "description"), "imgUrl", firstImage(g),
                "salePrice", money(k.get("price").getAsBigDecimal()), "marketPrice", money(k.get("marketPrice").getAsBigDecimal()),
                "isCollection", collected, "collection", collected);
    }

    private static long parseId(String s, String code, String msg) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            throw error(code, msg);
        }
    }

    private String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(state.now()));
    }

    private static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        return Req.str(o, key);
    }
}
