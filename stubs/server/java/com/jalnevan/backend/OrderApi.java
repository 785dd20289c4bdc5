// Stand-in for the app's backend (the real one can't be had), used by the tests and the start command.
package com.jalnevan.backend;

import com.google.gson.JsonObject;
import com.jalnevan.backend.BackendServer.Req;
import com.jalnevan.backend.BackendState.Address;
import com.jalnevan.backend.BackendState.Goods;
import com.jalnevan.backend.BackendState.History;
import com.jalnevan.backend.BackendState.Master;
import com.jalnevan.backend.BackendState.Order;
import com.jalnevan.backend.BackendState.OrderLine;
import com.jalnevan.backend.BackendState.Sku;
import com.jalnevan.backend.BackendState.User;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.jalnevan.backend.BackendServer.error;
import static com.jalnevan.backend.BackendServer.money;
import static com.jalnevan.backend.BackendServer.obj;
import static com.jalnevan.backend.BackendServer.page;

/**
 * 订单接口：个人中心 E15、配送日期 E49、下单 E50、我的订单 E51、订单详情 E52、取消 E53、删除 E54、
 * 确认收货 E55、再次购买 E56、售后 E57–E60、寄回快递单号 E82，见 backend.md §9.7–§9.9、§7.1。
 * 商品订单和师傅订单（MasterApi 下单）共用一个订单列表。
 * 自定义错误码：500001 订单不存在 500002 当前状态不能进行该操作 500003 请填写完整信息
 */
final class OrderApi {

    static final String ORDER_CHANGED = "11060009";
    static final String DATE_ERROR = "11060008";

    private OrderApi() {
    }

    static void register(BackendServer s) {
        s.route("api/mine/center", OrderApi::center);                            // E15
        s.route("api/order/getTipInfoByDTT", OrderApi::deliveryTip);             // E49
        s.route("api/order/addGoodsOrder", OrderApi::addGoodsOrder);             // E50
        s.route("api/mine/order", OrderApi::mineOrders);                         // E51
        s.route("api/mine/order/afterSales", r -> {                              // E58：状态 7–13
            User u = r.requireUser();
            List<JsonObject> list = new ArrayList<>();
            for (Order o : ordersOf(r, u)) {
                if (o.status >= 7 && o.status <= 13) {
                    list.add(mineOrderVo(r, o));
                }
            }
            return page(list, r);
        });
        s.route("api/mine/order/comApplyAfterSel", OrderApi::applyAfterSales);   // E57
        s.route("api/mine/order/deliveryInfo", r -> {                            // E82：8 → 10
            Order o = order(r, r.requireUser(), r.str("showOrderId"));
            if (empty(r.str("deliveryName")) || empty(r.str("deliveryNo"))) {
                throw error("500003", "请填写快递公司和快递单号");
            }
            move(o, 8, 10);
            o.deliveryName = r.str("deliveryName");
            o.deliveryNo = r.str("deliveryNo");
            o.historys.add(new History("已寄回：" + o.deliveryName + " " + o.deliveryNo + "，等待仓库确认", r.state.nowText()));
            return null;
        });
        s.route("api/order/returnAddr", r -> {                                   // E60
            r.requireUser();
            return r.state.freight().get("returnAddress").getAsString();
        });
        s.route("api/mine/order/cancel/{orderId}/{cancelType}", OrderApi::cancel);   // E53
        s.route("api/mine/order/delete/{orderId}", r -> {                            // E54：2、6、13 可删
            Order o = order(r, r.requireUser(), r.var("orderId"));
            if (o.status != 2 && o.status != 6 && o.status != 13) {
                throw error("500002", "当前订单状态不能删除");
            }
            o.deleted = true;
            return null;
        });
        s.route("api/mine/order/receive/{orderId}", r -> {                           // E55：5 → 6
            move(order(r, r.requireUser(), r.var("orderId")), 5, 6);
            return null;
        });
        s.route("api/mine/order/buy/{orderId}", OrderApi::againBuy);                 // E56
        s.route("api/mine/order/{orderId}/afterSalesInfo", OrderApi::afterSalesInfo);// E59
        s.route("api/mine/order/{orderId}", OrderApi::detail);                       // E52
        s.file("invoice/", path -> pdf(path));                                       // 电子发票 PDF
    }

    // E15 → UserCenterVo
    static Object center(Req r) {
        User u = r.requireUser();
        int[] count = new int[14];
        for (Order o : ordersOf(r, u)) {
            count[o.status]++;
        }
        return obj("name", u.nickName != null ? u.nickName : u.mobile, "headImgUrl", u.headImg,
                "waitingPayCount", count[1], "deliveryCount", count[3], "takeDeliveryCount", count[5],
                "recommendGoods", GoodsApi.records(r.state.goodsByIds(r.state.seed.getAsJsonArray("recommendGoodsIds"))),
                "mobile", u.mobile);
    }

    // E49 ReserveOrderDateModel {deliveryTimeType, goodsVoList, fastestDeliveryTime, deliveryTime}
    static Object deliveryTip(Req r) {
        r.requireUser();
        String type = r.str("deliveryTimeType");
        String fastest = CartApi.fastestDeliveryTime(r.state);
        String date = r.str("deliveryTime");
        if (empty(date)) {
            date = fastest;
            if ("2".equals(type)) {
                while (!isWeekend(date)) {
                    date = nextDay(date);
                }
            }
        } else if (parse(date) == null || date.compareTo(fastest) < 0 || ("2".equals(type) && !isWeekend(date))) {
            throw error(DATE_ERROR, "2".equals(type) ? "周末配送只能选择周六或周日" : "该日期无法配送，请重新选择");
        }
        return obj("mainTip", tip(date), "detailTip", "2".equals(type) ? "仅周六、周日配送" : "每天配送，最早明天送达",
                "isTwoHourOrNoNum", "0");
    }

    static String tip(String date) {
        return "预计 " + date + " 送达";
    }

    // E50 ConfirmOrderModel → OrderDetailVo {type, goodsOrder}
    static Object addGoodsOrder(Req r) {
        User u = r.requireUser();
        Address a = r.state.resolveAddress(u, r.addrId());
        if (a == null) {
            throw error(ORDER_CHANGED, "请先添加收货地址");
        }
        Order o = new Order();
        for (JsonObject line : CartApi.array(r.body, "goodsVoList")) {
            Sku k = CartApi.sku(r, line);
            Goods g = k == null ? null : r.state.goodsOfSku(k.skuId);
            int num = CartApi.intOf(line, "num");
            String price = Req.str(line, "price");
            if (g == null || !g.onSale || num <= 0 || k.stock < num
                    || (price != null && new BigDecimal(price).compareTo(k.price) != 0)) {
                throw error(ORDER_CHANGED, "商品库存或价格有变化，请重新确认订单");
            }
            OrderLine l = new OrderLine();
            l.goodsId = g.goodsId;
            l.skuId = k.skuId;
            l.num = num;
            l.price = k.price;
            l.marketPrice = k.marketPrice;
            o.lines.add(l);
        }
        if (o.lines.isEmpty()) {
            throw error(ORDER_CHANGED, "请选择商品");
        }
        String dateType = r.str("deliveryDateType");
        String date = r.str("deliveryTime");
        if (!empty(date) && (parse(date) == null || ("2".equals(dateType) && !isWeekend(date)))) {
            throw error(DATE_ERROR, "该日期无法配送，请重新选择");
        }
        r.state.openOrder(o, "G", "goods", u, a);
        o.deliveryDateType = "2".equals(dateType) ? "2" : "1";
        o.deliveryTime = empty(date) ? null : date;
        if ("1".equals(r.str("invoiceType"))) {
            o.invoice = obj("invoiceType", 1, "titleType", r.intOf("titleType", 0), "title", r.str("title"),
                    "nsrsbh", r.str("nsrsbh"), "invoiceRecipientName", r.str("invoiceRecipientName"),
                    "invoiceRecipientMobile", r.str("invoiceRecipientMobile"), "contentType", r.intOf("contentType", 1));
        }
        r.state.priceOrder(o);
        for (OrderLine l : o.lines) {   // 占用库存，移出购物车
            r.state.skuById(l.skuId).stock -= l.num;
            r.state.carts.remove(r.state.cartLine(u, l.skuId));
        }
        r.state.orders.add(0, o);
        return obj("type", "2", "goodsOrder", goodsOrderVo(r, o));
    }

    // E51 MineOrderModel {status, pageNow, pageSize}
    static Object mineOrders(Req r) {
        User u = r.requireUser();
        String status = r.str("status");
        List<JsonObject> list = new ArrayList<>();
        for (Order o : ordersOf(r, u)) {
            if (empty(status) || status.equals(String.valueOf(o.status))) {
                list.add(mineOrderVo(r, o));
            }
        }
        return page(list, r);
    }

    // E52 → OrderDetailVo {type, goodsOrder | masterOrder}
    static Object detail(Req r) {
        Order o = order(r, r.requireUser(), r.var("orderId"));
        if (o.isMaster()) {
            return obj("type", "1", "masterOrder", MasterApi.masterOrderVo(r, o));
        }
        return obj("type", "2", "goodsOrder", goodsOrderVo(r, o));
    }

    // E53：1 → 2（释放库存）；3 → 2（退款到余额）
    static Object cancel(Req r) {
        User u = r.requireUser();
        Order o = order(r, u, r.var("orderId"));
        if (o.status != 1 && o.status != 3) {
            throw error("500002", "当前订单状态不能取消");
        }
        if (o.status == 3) {
            r.state.addTransaction(u, "3", o.amount, "订单退款 " + o.showOrderId);
        }
        o.status = 2;
        if (o.isMaster()) {
            Master m = r.state.masterById(o.masterId);
            String key = o.dateArrang + "|" + o.timeType;
            if (m.booked.containsKey(key)) {
                m.booked.put(key, m.booked.get(key) - 1);
            }
        } else {
            for (OrderLine l : o.lines) {
                r.state.skuById(l.skuId).stock += l.num;
            }
        }
        return null;
    }

    // E56：商品订单 → 加回购物车，type "1"；师傅订单 → type "2" + masterProductId
    static Object againBuy(Req r) {
        User u = r.requireUser();
        Order o = order(r, u, r.var("orderId"));
        if (o.isMaster()) {
            return obj("type", "2", "masterProductId", o.masterId);
        }
        for (OrderLine l : o.lines) {
            Sku k = r.state.skuById(l.skuId);
            Goods g = r.state.goodsOfSku(l.skuId);
            if (!g.onSale || k.stock <= 0) {
                continue;
            }
            BackendState.CartLine c = r.state.cartLine(u, k.skuId);
            if (c == null) {
                c = new BackendState.CartLine();
                c.userId = u.id;
                c.goodsId = g.goodsId;
                c.skuId = k.skuId;
                r.state.carts.add(c);
            }
            c.num = Math.min(c.num + l.num, k.stock);
        }
        return obj("type", "1");
    }

    // E57 BlissOrderReturnInfoModel {showOrderId, problemDesc, imgUrls, linkman, linkmanMobile, type}：6 → 7
    static Object applyAfterSales(Req r) {
        Order o = order(r, r.requireUser(), r.str("showOrderId"));
        if (empty(r.str("problemDesc")) || empty(r.str("linkman")) || empty(r.str("linkmanMobile"))) {
            throw error("500003", "请填写问题描述和联系人");
        }
        move(o, 6, 7);
        o.problemDesc = r.str("problemDesc");
        o.historys.add(new History("您的售后申请已提交，等待审核", r.state.nowText()));
        return null;
    }

    // E59 → OrderAfterSalesDetailVo {type, status, imageUrl, goodsName, description, showOrderId, historys(新的在前)}
    static Object afterSalesInfo(Req r) {
        Order o = order(r, r.requireUser(), r.var("orderId"));
        JsonObject vo = mineOrderVo(r, o);
        List<History> historys = new ArrayList<>(o.historys);
        java.util.Collections.reverse(historys);
        return obj("showOrderId", o.showOrderId, "type", o.isMaster() ? 1 : 2, "status", o.status,
                "goodsName", vo.get("goodsName").getAsString(), "description", vo.get("description").getAsString(),
                "imageUrl", vo.get("imageUrl").getAsString(), "historys", historys);
    }

    // ---------------------------------------------------------------- VO

    /** MineOrderVo（订单卡片）：type 1 师傅订单 / 2 商品订单 */
    static JsonObject mineOrderVo(Req r, Order o) {
        if (o.isMaster()) {
            Master m = r.state.masterById(o.masterId);
            return obj("showOrderId", o.showOrderId, "type", 1, "status", o.status, "goodsName", m.themeName,
                    "description", o.dateArrang + ("1".equals(o.timeType) ? " 上午" : " 下午"), "imageUrl", m.imgUrls.get(0),
                    "num", 1, "amount", money(o.amount));
        }
        OrderLine first = o.lines.get(0);
        Goods g = r.state.goodsById(first.goodsId);
        int num = 0;
        for (OrderLine l : o.lines) {
            num += l.num;
        }
        return obj("showOrderId", o.showOrderId, "type", 2, "status", o.status, "goodsName", g.goodsName,
                "description", GoodsApi.skuName(r.state.skuById(first.skuId)).isEmpty() ? g.description
                        : GoodsApi.skuName(r.state.skuById(first.skuId)),
                "imageUrl", r.state.skuById(first.skuId).img, "num", num, "amount", money(o.amount));
    }

    /** GoodsOrderVo（订单详情；下单接口也返回它） */
    static JsonObject goodsOrderVo(Req r, Order o) {
        List<JsonObject> goods = new ArrayList<>();
        List<JsonObject> goodsVoList = new ArrayList<>();
        for (OrderLine l : o.lines) {
            Goods g = r.state.goodsById(l.goodsId);
            Sku k = r.state.skuById(l.skuId);
            String desc = GoodsApi.skuName(k);
            goods.add(obj("goodsName", g.goodsName, "goodsDesc", desc, "imgUrl", k.img, "num", l.num,
                    "price", money(l.price), "marketPrice", money(l.marketPrice)));
            goodsVoList.add(obj("goodsId", g.goodsId, "goodsName", g.goodsName, "goodsDesc", desc, "imgUrl", k.img,
                    "price", money(l.price), "marketPrice", money(l.marketPrice), "num", l.num,
                    "isEnoughStock", true, "isValid", g.onSale, "isCollection", false));
        }
        List<JsonObject> details = new ArrayList<>();
        details.add(obj("title", "包裹1", "status", o.status, "goods", goods));
        Goods firstGoods = r.state.goodsById(o.lines.get(0).goodsId);
        String dateText = o.deliveryTime != null ? o.deliveryTime : "2".equals(o.deliveryDateType) ? "周末配送" : "每天配送";
        JsonObject vo = obj("showOrderId", o.showOrderId, "type", 2, "status", o.status,
                "isHaveAddress", o.address != null, "isCanGenerateOrder", false,
                "amount", money(o.amount), "goodsMoney", money(o.goodsMoney), "deliveryMoney", money(o.deliveryMoney),
                "goodsName", firstGoods.goodsName + (o.lines.size() > 1 ? "等" : ""),
                "deliveryService", "2", "deliveryDateType", o.deliveryDateType,
                "mainTip", o.deliveryTime != null ? tip(o.deliveryTime) : dateText,
                "deliveryInfo", dateText, "goodsVoList", goodsVoList, "details", details);
        if (o.address != null) {
            vo.addProperty("province", o.address.province);
            vo.addProperty("city", o.address.city);
            vo.addProperty("district", o.address.district);
            vo.addProperty("recipientAddress", o.address.detail);
            vo.addProperty("recipientName", o.address.receiveName);
            vo.addProperty("recipientMobile", o.address.mobile);
        }
        if (o.invoice != null) {
            int titleType = o.invoice.has("titleType") ? o.invoice.get("titleType").getAsInt() : 0;
            String title = Req.str(o.invoice, "title");
            vo.addProperty("invoiceInfo", "普通发票 " + (titleType == 1 ? "公司" : "个人") + (title == null ? "" : " " + title));
            vo.addProperty("pdfUrl", r.server.baseUrl() + "invoice/" + o.showOrderId + ".pdf");
        }
        return vo;
    }

    // ---------------------------------------------------------------- helpers

    /** 当前用户未删除的订单，新的在前 */
    static List<Order> ordersOf(Req r, User u) {
        List<Order> out = new ArrayList<>();
        for (Order o : r.state.orders) {
            if (o.userId == u.id && !o.deleted) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparing((Order o) -> o.createTime).reversed());
        return out;
    }

    /** 本人的订单 */
    static Order order(Req r, User u, String showOrderId) {
        Order o = showOrderId == null ? null : r.state.orderById(showOrderId);
        if (o == null || o.userId != u.id || o.deleted) {
            throw error("500001", "订单不存在");
        }
        return o;
    }

    static void move(Order o, int from, int to) {
        if (o.status != from) {
            throw error("500002", "当前订单状态不能进行该操作");
        }
        o.status = to;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static Date parse(String date) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            return f.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    static boolean isWeekend(String date) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(date));
        int d = c.get(Calendar.DAY_OF_WEEK);
        return d == Calendar.SATURDAY || d == Calendar.SUNDAY;
    }

    static String nextDay(String date) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(date));
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** invoice/{showOrderId}.pdf：一页的最小 PDF */
    static byte[] pdf(String path) {
        String text = "Invoice " + path.replaceAll("[^A-Za-z0-9.]", "");
        String stream = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            sb.append(String.format("%010d 00000 n \n", off));
        }
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
