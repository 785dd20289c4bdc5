// Stand-in for the app's backend (the real one can't be had), used by the tests and the start command.
package com.jalnevan.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnevan.backend.BackendServer.Req;

import java.nio.charset.StandardCharsets;

import static com.jalnevan.backend.BackendServer.obj;

/**
 * 启动页与版本：E80（api/app/splashes）、E81（api/app/version），见 backend.md §9.14。
 * 每次请求时读种子的 "splash"、"version"（测试可从 state().seed 里移除它们，接口就返回 data:null）。
 */
final class AppApi {

    private AppApi() {
    }

    static void register(BackendServer s) {
        s.route("api/app/splashes", AppApi::splash);    // E80
        s.route("api/app/version", AppApi::version);    // E81
        // E81 的 downloadUrl 指向这里：安装包不可得，给一个占位文件
        s.file("download/", path -> ("placeholder for " + path).getBytes(StandardCharsets.UTF_8));
    }

    // E80 SplashVo {pictureUrl, startTime, endTime}（毫秒时间戳字符串）；没有活动时 data:null
    static Object splash(Req r) {
        JsonElement splash = r.state.seed.get("splash");
        return splash == null || !splash.isJsonObject() ? null : splash;
    }

    // E81 CheckVersionVo {appVersion, downloadUrl, content, isEnforce}；isEnforce "0" 为强制更新
    static Object version(Req r) {
        JsonElement e = r.state.seed.get("version");
        if (e == null || !e.isJsonObject()) {
            return null;
        }
        JsonObject v = e.getAsJsonObject();
        return obj("appVersion", Req.str(v, "appVersion"), "downloadUrl", r.server.baseUrl() + Req.str(v, "downloadPath"),
                "content", Req.str(v, "content"), "isEnforce", Req.str(v, "isEnforce"));
    }
}
