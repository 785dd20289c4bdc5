// Stand-in for the app's backend (the real one can't be had), used by the tests and the start command.
package com.jalnevan.backend;

import com.google.gson.JsonObject;
import com.jalnevan.backend.BackendServer.Req;
import com.jalnevan.backend.BackendState.Address;
import com.jalnevan.backend.BackendState.Goods;
import com.jalnevan.backend.BackendState.Master;
import com.jalnevan.backend.BackendState.Order;
import com.jalnevan.backend.BackendState.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.jalnevan.backend.BackendServer.error;
import static com.jalnevan.backend.BackendServer.money;
import static com.jalnevan.backend.BackendServer.obj;
import static com.jalnevan.backend.BackendServer.page;

/**
 * 师傅预约接口：列表 E61、详情 E62、月档期 E63、预约下单 E64，见 backend.md §9.10。
 * 档期见 BackendState.schedule：时段 timeType "1" 上午 / "2" 下午，日期类型 "1" 仅上午 / "2" 仅下午 / "3" 全天。
 * 自定义错误码：600001 师傅不存在 600002 已停止预约 600003 请选择预约日期和时段 600004 该时段已约满 600005 请先添加服务地址
 */
final class MasterApi {

    private MasterApi() {
    }

    static void register(BackendServer s) {
        s.route("api/master/list", r -> {                                        // E61
            List<JsonObject> list = new ArrayList<>();
            for (Master m : r.state.masters) {
                int num = r.state.seatsLeft(m);
                list.add(obj("id", m.id, "imgUrl", m.imgUrls.get(0), "themeName", m.themeName, "themeDesc", m.themeDesc,
                        "num", num, "openTime", m.openTime, "numIsNull", num == 0));
            }
            return page(list, r);
        });
        s.route("api/master/schedule/{materProId}", MasterApi::schedule);        // E63
        s.route("api/order/addMasterOrder", MasterApi::addOrder);                // E64
        s.route("api/master/{materProId}", MasterApi::detail);                   // E62
    }

    // E62 MasterDetailedModel {dateArrang, timeType}（首次都为空：给出最近可约的时段）
    static Object detail(Req r) {
        Master m = master(r, r.var("materProId"));
        User u = r.user();
        String date = r.str("dateArrang");
        String timeType = r.str("timeType");
        if (OrderApi.empty(date) || OrderApi.empty(timeType)) {
            date = null;
            timeType = null;
            for (Map.Entry<String, String> e : r.state.schedule(m).entrySet()) {
                date = e.getKey();
                timeType = "2".equals(e.getValue()) ? "2" : "1";
                break;
            }
        }
        List<JsonObject> recommend = new ArrayList<>();
        for (Long id : m.recommendGoodsIds) {
            Goods g = r.state.goodsById(id);
            if (g != null) {
                recommend.add(GoodsApi.productFeed(r.state, g, u));
            }
        }
        JsonObject vo = obj("id", m.id, "imgUrls", m.imgUrls, "themeName", m.themeName, "themeDesc", m.themeDesc,
                "price", money(m.price), "num", r.state.seatsLeft(m), "openTime", m.openTime,
                "toolRequire", m.toolRequire, "materialRequire", m.materialRequire,
                "dateArrang", date, "timeType", timeType, "arrangInfo", m.arrangInfo, "recommendGoods", recommend);
        Address a = r.state.resolveAddress(u, r.addrId());
        if (a != null) {
            vo.addProperty("receiveName", a.receiveName);
            vo.addProperty("mobile", a.mobile);
            vo.addProperty("province", a.province);
            vo.addProperty("city", a.city);
            vo.addProperty("district", a.district);
            vo.addProperty("address", a.detail);
        }
        return vo;
    }

    // E63 ScheduleQueryMaster {year:"yyyy", month:"MM"} → {daySchedules:[{year, month, day, type}]}
    static Object schedule(Req r) {
        Master m = master(r, r.var("materProId"));
        String prefix = r.str("year") + "-" + String.format("%02d", r.intOf("month", 0)) + "-";
        List<JsonObject> days = new ArrayList<>();
        if (m.openTime) {
            for (Map.Entry<String, String> e : r.state.schedule(m).entrySet()) {
                if (e.getKey().startsWith(prefix)) {
                    String[] ymd = e.getKey().split("-");
                    days.add(obj("year", Integer.parseInt(ymd[0]), "month", Integer.parseInt(ymd[1]),
                            "day", Integer.parseInt(ymd[2]), "type", e.getValue()));
                }
            }
        }
        return obj("daySchedules", days);
    }

    // E64 ReserveMasterModel {id, price, tool, material, dateArrang, timeType}；地址来自 clientInfo.addrId
    static Object addOrder(Req r) {
        User u = r.requireUser();
        Master m = master(r, r.str("id"));
        if (!m.openTime) {
            throw error("600002", "该课程已停止预约");
        }
        String date = r.str("dateArrang");
        String timeType = r.str("timeType");
        if (OrderApi.empty(date) || !("1".equals(timeType) || "2".equals(timeType))) {
            throw error("600003", "请选择预约日期和时段");
        }
        String dayType = r.state.schedule(m).get(date);
        if (dayType == null || (!"3".equals(dayType) && !dayType.equals(timeType)) || r.state.seatsLeft(m, date, timeType) <= 0) {
            throw error("600004", "该时段已约满或不可预约，请重新选择");
        }
        Address a = r.state.resolveAddress(u, r.addrId());
        if (a == null) {
            throw error("600005", "请先添加服务地址");
        }
        Order o = new Order();
        r.state.openOrder(o, "M", "master", u, a);
        o.masterId = m.id;
        o.tool = "2".equals(r.str("tool")) ? "2" : "1";
        o.material = "2".equals(r.str("material")) ? "2" : "1";
        o.dateArrang = date;
        o.timeType = timeType;
        o.price = money(m.price);
        o.amount = o.price;
        String key = date + "|" + timeType;
        m.booked.put(key, (m.booked.containsKey(key) ? m.booked.get(key) : 0) + 1);
        r.state.orders.add(0, o);
        return masterOrderVo(r, o);
    }

    /** MasterOrderVo（师傅订单详情；预约接口也返回它） */
    static JsonObject masterOrderVo(Req r, Order o) {
        Master m = r.state.masterById(o.masterId);
        JsonObject vo = obj("showOrderId", o.showOrderId, "status", o.status, "amount", money(o.amount), "price", money(o.price),
                "imgUrl", m.imgUrls.get(0), "themeName", m.themeName, "themeDesc", m.themeDesc,
                "tool", o.tool, "material", o.material, "dateArrang", o.dateArrang, "timeType", o.timeType);
        if (o.address != null) {
            vo.addProperty("province", o.address.province);
            vo.addProperty("city", o.address.city);
            vo.addProperty("district", o.address.district);
            vo.addProperty("recipientAddress", o.address.detail);
            vo.addProperty("recipientName", o.address.receiveName);
            vo.addProperty("recipientMobile", o.address.mobile);
        }
        return vo;
    }

    static Master master(Req r, String id) {
        Master m = id == null ? null : r.state.masterById(GoodsApi.longOf(id));
        if (m == null) {
            throw error("600001", "师傅不存在");
        }
        return m;
    }
}
