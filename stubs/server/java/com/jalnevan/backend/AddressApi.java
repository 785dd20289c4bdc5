// Stand-in for the app's backend (the real one can't be had), used by the tests and the start command.
package com.jalnevan.backend;

import com.jalnevan.backend.BackendServer.Req;
import com.jalnevan.backend.BackendState.Address;
import com.jalnevan.backend.BackendState.User;

import java.util.List;

import static com.jalnevan.backend.BackendServer.error;
import static com.jalnevan.backend.BackendServer.obj;

/**
 * 地区与收货地址接口 E25–E30，见 backend.md §9.4。
 * 自定义错误码：300001 地址信息不完整 300002 地址不存在
 */
final class AddressApi {

    private AddressApi() {
    }

    static void register(BackendServer s) {
        s.route("user/area/getdefault", r -> obj("areas", r.state.seed.get("areas")));   // E25
        s.route("user/address/get", r -> {                                               // E26：默认地址在前
            User u = r.requireUser();
            return obj("addressList", r.state.addressesOf(u));
        });
        s.route("user/address/add", AddressApi::add);                                    // E27
        s.route("user/address/modify", AddressApi::modify);                              // E28
        s.route("user/address/delete", r -> {                                            // E29
            User u = r.requireUser();
            Address a = mine(r, u);
            r.state.addresses.remove(a);
            List<Address> rest = r.state.addressesOf(u);
            if (a.isDefault && !rest.isEmpty()) {
                rest.get(0).isDefault = true;
            }
            return null;
        });
        s.route("user/address/setdefault", r -> {                                        // E30
            User u = r.requireUser();
            setDefault(r, u, mine(r, u));
            return null;
        });
    }

    // E27 AddressVo（无 id）→ 新地址 id；用户的第一个地址即默认地址
    static Object add(Req r) {
        User u = r.requireUser();
        Address a = r.body(Address.class);
        check(a);
        a.id = r.state.newAddressId();
        a.userId = u.id;
        a.isDefault = r.state.addressesOf(u).isEmpty();
        r.state.addresses.add(a);
        return a.id;
    }

    // E28 AddressVo（带 id、isDefault）→ 地址 id
    static Object modify(Req r) {
        User u = r.requireUser();
        Address old = mine(r, u);
        Address a = r.body(Address.class);
        check(a);
        a.id = old.id;
        a.userId = u.id;
        boolean wasDefault = old.isDefault;
        r.state.addresses.set(r.state.addresses.indexOf(old), a);
        if (a.isDefault) {
            setDefault(r, u, a);
        } else {
            a.isDefault = wasDefault;   // 只能通过设为另一个默认地址来取消
        }
        return a.id;
    }

    static void setDefault(Req r, User u, Address a) {
        for (Address x : r.state.addressesOf(u)) {
            x.isDefault = x == a;
        }
    }

    /** 请求体里 id 对应的本人地址 */
    static Address mine(Req r, User u) {
        Address a = null;
        try {
            a = r.state.addressById(Long.parseLong(r.str("id")));
        } catch (RuntimeException ignored) {
            // 不存在
        }
        if (a == null || a.userId != u.id) {
            throw error("300002", "地址不存在");
        }
        return a;
    }

    static void check(Address a) {
        if (empty(a.receiveName) || empty(a.mobile) || empty(a.districtCode) || empty(a.detail)) {
            throw error("300001", "请填写完整的收货信息");
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
