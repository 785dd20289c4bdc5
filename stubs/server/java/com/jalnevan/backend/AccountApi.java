// Stand-in for the app's backend (the real one can't be had), used by the tests and the start command.
package com.jalnevan.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnevan.backend.BackendServer.Reply;
import com.jalnevan.backend.BackendServer.Req;
import com.jalnevan.backend.BackendState.Session;
import com.jalnevan.backend.BackendState.User;
import com.jalnevan.backend.BackendState.VerifyCode;

import static com.jalnevan.backend.BackendServer.OK;
import static com.jalnevan.backend.BackendServer.error;
import static com.jalnevan.backend.BackendServer.obj;

/**
 * 账号接口 E1–E14（user/*），见 backend.md §9.1。
 * 自定义错误码：100001 未登录(islogin) 100002 参数错误 100003 加密校验失败 100010 手机号格式错误
 * 100011 未注册 100012 已注册 100020 验证码错误 100021 验证码失效 100022 手机号未验证
 * 100030 账号或密码错误 100040 微信已绑定其他账号 100050 accessToken 无效
 */
final class AccountApi {

    static final String WEIXIN_NOT_BIND = "50300056";
    static final String NO_PASSWORD = "50300059";

    private AccountApi() {
    }

    static void register(BackendServer s) {
        s.route("user/encrypt/getpublickey", r -> obj("publicKey", BackendCrypto.publicKey()));   // E1
        s.route("user/getverifycode", AccountApi::getVerifyCode);  // E2
        s.route("user/verifycode", AccountApi::verifyCode);        // E3
        s.route("user/register", AccountApi::registerUser);        // E4
        s.route("user/setpassword", AccountApi::setPassword);      // E5
        s.route("user/login", AccountApi::login);                  // E6
        s.route("user/thirdpartlogin", AccountApi::thirdpartLogin);// E7
        s.route("user/setTpMobile", AccountApi::setTpMobile);      // E8
        s.route("user/bindThirdpart", AccountApi::bindThirdpart);  // E9
        s.route("user/isBindTp", r -> {                            // E10
            User u = r.requireUser();
            return u.unionid != null || u.openid != null;
        });
        s.route("user/autologin", AccountApi::autoLogin);          // E11
        s.route("user/loginout", r -> {                            // E12：匿名也返回成功
            Session session = r.state.session(r.userToken());
            if (session != null) {
                r.state.logout(session);
            }
            return null;
        });
        s.route("user/islogin", r -> r.user() != null ? Boolean.TRUE  // E13：匿名不能用 0000/201000003
                : new Reply("100001", "未登录", Boolean.FALSE));
        s.route("user/existPW", r -> {                             // E14
            User u = r.state.userByMobile(r.str("mobile"));
            if (u != null && u.passwordHash == null) {
                throw error(NO_PASSWORD, "该手机号尚未设置密码，请设置密码或使用微信登录");
            }
            return null;
        });
    }

    // E2 {type, mobile, timestamp, encryptModel(RSA+AES "VERIFYCODE_KEY|timestamp|mobile")}
    static Object getVerifyCode(Req r) {
        String mobile = mobile(r.str("mobile"));
        int type = r.intOf("type", 0);
        String plain = decrypt(r, true);
        if (!plain.equals("VERIFYCODE_KEY|" + r.str("timestamp") + "|" + mobile)) {
            throw error("100003", "加密数据校验失败");
        }
        if (type != 1 && type != 2) {
            throw error("100002", "验证码类型错误");
        }
        if (type == 2 && r.state.userByMobile(mobile) == null) {
            throw error("100011", "该手机号尚未注册");
        }
        VerifyCode c = r.state.sendCode(mobile, type);
        // 没有短信网关：验证码放在 rtn_msg 里，App 会 toast 出来
        return new Reply(OK, "验证码：" + c.code, obj("tempToken", c.tempToken));
    }

    // E3 {type, mobile, tempToken, verificationCode}
    static Object verifyCode(Req r) {
        VerifyCode c = checkCode(r, r.intOf("type", 0));
        c.verified = true;
        r.state.markVerified(c.mobile, c.type);
        return null;
    }

    // E4 {type:1, mobile, tempToken, verificationCode, password(md5)}
    static Object registerUser(Req r) {
        VerifyCode c = checkCode(r, 1);
        if (r.state.userByMobile(c.mobile) != null) {
            throw error("100012", "该手机号已注册，请直接登录");
        }
        String password = password(r);
        r.state.codes.remove(c);
        User u = r.state.newUser(c.mobile);
        u.passwordHash = BackendState.passwordHash(password);
        return loginVo(r.state.login(u, null));
    }

    // E5 {type:2, mobile, tempToken, verificationCode, password(md5)}
    static Object setPassword(Req r) {
        VerifyCode c = checkCode(r, 2);
        User u = r.state.userByMobile(c.mobile);
        if (u == null) {
            throw error("100011", "该手机号尚未注册");
        }
        String password = password(r);
        r.state.codes.remove(c);
        u.passwordHash = BackendState.passwordHash(password);
        return loginVo(r.state.login(u, null));
    }

    // E6 {loginType:1, userName, password(md5), encryptModel(RSA+AES "USERLOGIN_KEY|userName|loginType|password")}
    static Object login(Req r) {
        String userName = r.str("userName");
        String password = r.str("password");
        String plain = decrypt(r, true);
        if (!plain.equals("USERLOGIN_KEY|" + userName + "|" + r.str("loginType") + "|" + password)) {
            throw error("100003", "加密数据校验失败");
        }
        User u = r.state.userByMobile(userName);
        if (u != null && u.passwordHash == null) {
            throw error("100030", "该账号尚未设置密码，请使用微信登录或找回密码");
        }
        if (u == null || password == null || !u.passwordHash.equals(BackendState.passwordHash(password))) {
            throw error("100030", "您输入的手机号码或密码错误，请重新输入。");
        }
        return loginVo(r.state.login(u, null));
    }

    // E7 {loginType:2, encryptModel(AES json UserTpDTOModel)}
    static Object thirdpartLogin(Req r) {
        JsonObject dto = weixinDto(r);
        User u = r.state.userByWeixin(Req.str(dto, "unionid"), Req.str(dto, "openid"));
        if (u == null || u.mobile == null) {
            throw error(WEIXIN_NOT_BIND, "该微信尚未绑定手机号，请先绑定");
        }
        return loginVo(r.state.login(u, null));
    }

    // E8 {loginType:2, userName:mobile, encryptModel(AES json UserTpDTOModel)}；手机号须已由 E3(type 1) 验证
    static Object setTpMobile(Req r) {
        String mobile = mobile(r.str("userName"));
        JsonObject dto = weixinDto(r);
        if (!r.state.isVerified(mobile, 1)) {
            throw error("100022", "请先验证手机号");
        }
        User bound = r.state.userByWeixin(Req.str(dto, "unionid"), Req.str(dto, "openid"));
        User u = r.state.userByMobile(mobile);
        if (bound != null && bound != u) {
            throw error("100040", "该微信已绑定其他账号");
        }
        if (u == null) {
            u = r.state.newUser(mobile);
            if (Req.str(dto, "nickName") != null) {
                u.nickName = Req.str(dto, "nickName");
            }
            u.headImg = Req.str(dto, "headImg");
        }
        bindWeixin(u, dto);
        r.state.verifiedMobiles.remove(mobile + "|1");
        return loginVo(r.state.login(u, null));
    }

    // E9 {encryptModel(AES json UserTpDTOModel)}
    static Object bindThirdpart(Req r) {
        User u = r.requireUser();
        JsonObject dto = weixinDto(r);
        User bound = r.state.userByWeixin(Req.str(dto, "unionid"), Req.str(dto, "openid"));
        if (bound != null && bound != u) {
            throw error("100040", "该微信已绑定其他账号");
        }
        bindWeixin(u, dto);
        return null;
    }

    // E11 {accessToken}：只认 accessToken（clientInfo 里是过期的 userToken），发新 userToken，accessToken 不变
    static Object autoLogin(Req r) {
        String accessToken = r.str("accessToken");
        Long userId = r.state.userIdByAccessToken(accessToken);
        User u = userId == null ? null : r.state.userById(userId);
        if (u == null) {
            throw error("100050", "登录已失效，请重新登录");
        }
        return loginVo(r.state.login(u, accessToken));
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject loginVo(Session s) {
        return obj("userToken", s.userToken, "accessToken", s.accessToken);
    }

    static String mobile(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw error("100010", "请输入正确的手机号");
        }
        return mobile;
    }

    static String password(Req r) {
        String password = r.str("password");
        if (password == null || password.trim().isEmpty()) {
            throw error("100002", "请设置密码");
        }
        return password;
    }

    /** 校验 tempToken + mobile + type + 验证码（已通过 E3 的也可） */
    static VerifyCode checkCode(Req r, int type) {
        VerifyCode c = r.state.codeByTempToken(r.str("tempToken"));
        if (c == null || r.state.now() > c.expiresAt) {
            throw error("100021", "验证码已失效，请重新获取");
        }
        String code = r.str("verificationCode");
        boolean codeOk = code == null ? c.verified : c.code.equals(code);
        if (c.type != type || !c.mobile.equals(r.str("mobile")) || !codeOk) {
            throw error("100020", "验证码错误");
        }
        return c;
    }

    /** encryptModel {encryption, finalKey, secureKey}：rsa=true 时先 RSA 私钥解密，再 AES(key=finalKey, iv=secureKey) 解密 */
    static String decrypt(Req r, boolean rsa) {
        JsonElement e = r.body.get("encryptModel");
        JsonObject m = e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        String encryption = Req.str(m, "encryption");
        String finalKey = Req.str(m, "finalKey");
        String secureKey = Req.str(m, "secureKey");
        if (encryption == null || finalKey == null || secureKey == null) {
            throw error("100003", "缺少加密数据");
        }
        try {
            return BackendCrypto.aesDecrypt(finalKey, secureKey, rsa ? BackendCrypto.rsaDecrypt(encryption) : encryption);
        } catch (Exception ex) {
            throw error("100003", "加密数据校验失败");
        }
    }

    /** 解出 UserTpDTOModel {nickName, city, headImg, country, registerType, language, sex, openid, unionid, province} */
    static JsonObject weixinDto(Req r) {
        JsonObject dto;
        try {
            dto = BackendServer.GSON.fromJson(decrypt(r, false), JsonObject.class);
        } catch (BackendServer.ApiException ex) {
            throw ex;
        } catch (Exception ex) {
            throw error("100003", "加密数据校验失败");
        }
        if (dto == null || (Req.str(dto, "unionid") == null && Req.str(dto, "openid") == null)) {
            throw error("100002", "缺少微信账号信息");
        }
        return dto;
    }

    static void bindWeixin(User u, JsonObject dto) {
        if (Req.str(dto, "unionid") != null) {
            u.unionid = Req.str(dto, "unionid");
        }
        if (Req.str(dto, "openid") != null) {
            u.openid = Req.str(dto, "openid");
        }
    }
}
