// Stand-in for the app's backend (the real one can't be had), used by the tests and the start command.
package com.jalnevan.backend;

import com.google.gson.JsonObject;
import com.jalnevan.backend.BackendServer.Req;
import com.jalnevan.backend.BackendState.Order;
import com.jalnevan.backend.BackendState.Transaction;
import com.jalnevan.backend.BackendState.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static com.jalnevan.backend.BackendServer.error;
import static com.jalnevan.backend.BackendServer.money;
import static com.jalnevan.backend.BackendServer.obj;
import static com.jalnevan.backend.BackendServer.page;

/**
 * 余额与支付接口：余额 E76、余额明细 E77、渠道支付凭据 E78、余额支付 E79，见 backend.md §9.13。
 * 微信/支付宝渠道在这里不可用：E78 只生成未支付的凭据（不改订单、不加余额），余额支付是真正付款的路径。
 * 自定义错误码：700001 金额有误 700002 请选择支付方式 700003 余额不足 700004 订单不能支付
 */
final class BalanceApi {

    private BalanceApi() {
    }

    static void register(BackendServer s) {
        s.route("user/acc/balance", r -> obj("balance", money(r.requireUser().balance)));   // E76
        s.route("user/acc/balance/list", r -> {                                             // E77：新的在前
            User u = r.requireUser();
            List<Transaction> list = new ArrayList<>();
            for (Transaction t : r.state.transactions) {
                if (t.userId == u.id) {
                    list.add(t);
                }
            }
            return page(list, r);
        });
        s.route("api/charge/create", BalanceApi::charge);                                    // E78
        s.route("user/acc/balance/charge", BalanceApi::balancePay);                          // E79
    }

    // E78 PayModel {type "1" 订单 / "2" 充值, orderNo, amount, goodsName, payment "wx"|"alipay"} → Ping++ 式 charge
    static Object charge(Req r) {
        User u = r.requireUser();
        BigDecimal amount = GoodsApi.decimalOrNull(r.str("amount"));
        if (amount == null || amount.signum() <= 0) {
            throw error("700001", "请输入正确的金额");
        }
        String channel = r.str("payment");
        if (!"wx".equals(channel) && !"alipay".equals(channel)) {
            throw error("700002", "请选择支付方式");
        }
        String orderNo = r.str("orderNo");
        if ("1".equals(r.str("type"))) {
            payable(r, u, orderNo, amount);
        } else {
            orderNo = "R" + r.state.randomDigits(12);
        }
        JsonObject charge = obj("id", "ch_" + r.state.randomToken(), "object", "charge", "livemode", false, "paid", false,
                "channel", channel, "order_no", orderNo, "amount", amount.movePointRight(2).intValue(), "currency", "cny",
                "subject", r.str("goodsName") != null ? r.str("goodsName") : "余额充值", "body", "2".equals(r.str("type")) ? "余额充值" : "订单支付",
                "client_ip", "127.0.0.1", "credential", obj("object", "credential", channel, new JsonObject()));
        r.state.charges.add(charge);
        return charge;
    }

    // E79 PayModel {orderNo, amount, goodsName}：扣余额、记流水、订单 1 → 3
    static Object balancePay(Req r) {
        User u = r.requireUser();
        BigDecimal amount = GoodsApi.decimalOrNull(r.str("amount"));
        Order o = payable(r, u, r.str("orderNo"), amount);
        if (u.balance.compareTo(o.amount) < 0) {
            throw error("700003", "余额不足");
        }
        r.state.addTransaction(u, "2", o.amount.negate(), "订单支付 " + o.showOrderId);
        o.status = 3;
        return true;
    }

    /** 本人的待支付订单，且金额一致 */
    static Order payable(Req r, User u, String orderNo, BigDecimal amount) {
        Order o = OrderApi.order(r, u, orderNo);
        if (o.status != 1) {
            throw error("700004", "该订单不是待支付状态");
        }
        if (amount == null || amount.compareTo(o.amount) != 0) {
            throw error("700001", "支付金额有误");
        }
        return o;
    }
}
