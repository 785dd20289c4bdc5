// Stand-in for the app's backend (the real one can't be had), used by the tests and the start command.
package com.jalnevan.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnevan.backend.BackendServer.Req;
import com.jalnevan.backend.BackendState.User;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.jalnevan.backend.BackendServer.error;
import static com.jalnevan.backend.BackendServer.obj;

/**
 * 个人资料与客服留言 E16–E20、E22–E24（api/mine/*、api/qiniu/*），见 backend.md §9.2、§9.3。
 * 留言保存在本类实例里（种子 "messages"）。
 * 自定义错误码：600010 参数错误
 */
final class ProfileApi {

    /** 头像等七牛 key 拼成的图片地址前缀 */
    static final String IMAGE_HOST = "https://img.sweetshop.example/";

    /** 本服务自己编的七牛密钥和空间名，只用来签出格式正确的上传凭证 */
    private static final String QINIU_ACCESS_KEY = "sweetshopStandInAccessKey";
    private static final String QINIU_SECRET_KEY = "sweetshopStandInSecretKey";
    private static final String QINIU_BUCKET = "sweetshop-avatar";

    /** 一条留言：type "1" 用户提问，"0" 客服回复 */
    static class Message {
        long userId;
        String type;
        String message;
        String createTime;
        boolean read;
    }

    private final BackendState state;
    final List<Message> messages = new ArrayList<>();

    private ProfileApi(BackendState state) {
        this.state = state;
        JsonArray seed = state.seed.has("messages") ? state.seed.getAsJsonArray("messages") : new JsonArray();
        for (JsonElement e : seed) {
            messages.add(BackendServer.GSON.fromJson(e, Message.class));
        }
    }

    static void register(BackendServer s) {
        ProfileApi api = new ProfileApi(s.state());
        s.route("api/mine/getBaseInfo", api::getBaseInfo);                 // E16
        s.route("api/mine/modifyBaseInfo", api::modifyBaseInfo);           // E17
        s.route("api/mine/getPersonalInfo", api::getBaseInfo);             // E18：同一个 UserBaseVo
        s.route("api/mine/modifyPersonalInfo", api::modifyPersonalInfo);   // E19
        s.route("api/qiniu/token/{keyCount}", api::qiniuToken);            // E20
        s.route("api/mine/message/countSellerLeaMess", api::countUnread);  // E22
        s.route("api/mine/message/userLeaveMessage", api::leaveMessage);   // E23
        s.route("api/mine/message/queryUserLeaMess", api::queryMessages);  // E24
    }

    // E16/E18 UserBaseVo {headImg, nickName, birthday, gender, hasTools, preferences}
    Object getBaseInfo(Req r) {
        User u = r.requireUser();
        return obj("headImg", u.headImg, "nickName", u.nickName, "birthday", u.birthday,
                "gender", u.gender, "hasTools", u.hasTools, "preferences", u.preferences);
    }

    // E17 UserBaseVo：改昵称、生日；headImg 是七牛 key（非 http 地址）时拼成地址
    Object modifyBaseInfo(Req r) {
        User u = r.requireUser();
        if (r.str("nickName") != null) {
            u.nickName = r.str("nickName");
        }
        if (r.str("birthday") != null) {
            u.birthday = r.str("birthday");
        }
        String headImg = r.str("headImg");
        if (headImg != null && !headImg.isEmpty()) {
            u.headImg = headImg.startsWith("http://") || headImg.startsWith("https://") ? headImg : IMAGE_HOST + headImg;
        }
        return null;
    }

    // E19 UserBaseVo {gender, hasTools, preferences}：只存这三项，其余忽略
    Object modifyPersonalInfo(Req r) {
        User u = r.requireUser();
        if (r.str("gender") != null) {
            u.gender = r.str("gender");
        }
        if (r.str("hasTools") != null) {
            u.hasTools = r.str("hasTools");
        }
        JsonElement prefs = r.body.get("preferences");
        if (prefs != null && prefs.isJsonArray()) {
            u.preferences = new ArrayList<>();
            for (JsonElement e : prefs.getAsJsonArray()) {
                u.preferences.add(e.getAsString());
            }
        }
        return null;
    }

    // E20 TokenVo {token, keys}：凭证格式正确，但七牛云在这里连不上，App 端上传会失败
    Object qiniuToken(Req r) {
        User u = r.requireUser();
        int count;
        try {
            count = Math.max(1, Math.min(9, Integer.parseInt(r.var("keyCount"))));
        } catch (NumberFormatException e) {
            count = 1;
        }
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            keys.add("avatar/" + u.id + "/" + state.randomToken() + ".png");
        }
        return obj("token", qiniuUploadToken(), "keys", keys);
    }

    /** 七牛上传凭证：accessKey:签名:策略，策略是 URL 安全 Base64 的 {scope, deadline}，签名是它的 HMAC-SHA1 */
    private static String qiniuUploadToken() {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        Base64.Encoder base64 = Base64.getUrlEncoder();
        String policy = base64.encodeToString(BackendServer.GSON.toJson(obj("scope", QINIU_BUCKET, "deadline", deadline))
                .getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(QINIU_SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String sign = base64.encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
            return QINIU_ACCESS_KEY + ":" + sign + ":" + policy;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // E22 未读的客服回复数；未登录返回 0
    Object countUnread(Req r) {
        User u = r.user();
        int count = 0;
        if (u != null) {
            for (Message m : messages) {
                if (m.userId == u.id && "0".equals(m.type) && !m.read) {
                    count++;
                }
            }
        }
        return count;
    }

    // E23 LeaveMessageModel {message}，1–500 字
    Object leaveMessage(Req r) {
        User u = r.requireUser();
        String text = r.str("message");
        if (text == null || text.trim().isEmpty()) {
            throw error("600010", "请输入留言内容");
        }
        if (text.length() > 500) {
            throw error("600010", "留言内容不能超过500字");
        }
        Message m = new Message();
        m.userId = u.id;
        m.type = "1";
        m.message = text;
        m.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(state.now()));
        messages.add(m);
        return null;
    }

    // E24 PageVo<LeaveMessageVo {type, message}>，最新的在前；客服回复随之标为已读
    Object queryMessages(Req r) {
        User u = r.requireUser();
        List<JsonObject> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.userId == u.id) {
                list.add(obj("type", m.type, "message", m.message, "createTime", m.createTime));
                m.read = true;
            }
        }
        Collections.reverse(list);
        return BackendServer.page(list, r);
    }
}
