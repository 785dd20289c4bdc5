/*
 * Runs a WeChat login through a ShareManager and reports the result to a callback. weixinLogin
 * requests WeChat platform info with a Umeng auth listener. On completion, getLoginData copies the
 * returned map into a UserTpDTOModel for onSuccess, while errors and cancellations show a long
 * toast and send the same text to onFailed. The callback is null-checked before every call, so
 * with a null callback the outcome is only logged or toasted. A nested holder class creates the
 * single shared instance lazily.
 */
package com.jalnevan.app.services.manager;

import android.app.Activity;

import com.jalnevan.app.api.model.UserTpDTOModel;
import com.jalnevan.app.base.util.Logger;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.frame.manager.ShareManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 微信登录
 */

public class WeiXinLoginManager {
    private WeiXinLoginManager() {

    }

    /**
     * The JVM initializes the holder class on the first call, so the instance is built once and
     * only when first needed.
     */
    public static WeiXinLoginManager getInstance() {
        return WeiXinLoginManagerInstance.WEIXIN_LOGIN_MANAGER_INSTANCE;
    }

    public void weixinLogin(Activity context, ShareManager shareManager, final WeiXinLoginCallback weiXinLoginCallback) {
        shareManager.getPlatformInfo(context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Logger.i("requestAPI", "微信登录成功");
                getLoginData(data, weiXinLoginCallback);

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // If the throwable has no message, string concatenation appends the text null.
                String loginMsg = "微信登录失败，" + t.getMessage();
                ToastHint.longToast(loginMsg);
                if (weiXinLoginCallback != null) {
                    weiXinLoginCallback.onFailed(loginMsg);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                // Cancellation also goes to onFailed, so callers can tell it apart from an error
                // only by the message text.
                String loginMsg = "微信登录取消";
                ToastHint.longToast(loginMsg);
                if (weiXinLoginCallback != null) {
                    weiXinLoginCallback.onFailed(loginMsg);
                }
            }
        });

    }

    /**
     * Any key missing from the map leaves that field null, and no field is checked before
     * onSuccess is called.
     */
    private void getLoginData(Map<String, String> data, WeiXinLoginCallback weiXinLoginCallback) {
        UserTpDTOModel userTpDTOModel = new UserTpDTOModel();
        userTpDTOModel.setNickName(data.get("screen_name"));
        userTpDTOModel.setCity(data.get("city"));
        userTpDTOModel.setHeadImg(data.get("profile_image_url"));
        userTpDTOModel.setCountry(data.get("country"));
        userTpDTOModel.setRegisterType((byte) 0x02);
        userTpDTOModel.setLanguage(data.get("language"));
        String gender = data.get("gender");
        // Calling equals on the constant tolerates a null gender; any value other than these two
        // leaves sex unset.
        if ("男".equals(gender)) {
            userTpDTOModel.setSex("1");
        } else if ("女".equals(gender)) {
            userTpDTOModel.setSex("2");
        }
        userTpDTOModel.setOpenid(data.get("openid"));
        userTpDTOModel.setUnionid(data.get("unionid"));
        userTpDTOModel.setProvince(data.get("province"));
        if (weiXinLoginCallback != null) {
            weiXinLoginCallback.onSuccess(userTpDTOModel);
        }

    }

    public interface WeiXinLoginCallback {
        void onSuccess(UserTpDTOModel userInfo);

        void onFailed(String msg);
    }

    private static class WeiXinLoginManagerInstance {
        private static final WeiXinLoginManager WEIXIN_LOGIN_MANAGER_INSTANCE = new WeiXinLoginManager();
    }
}
