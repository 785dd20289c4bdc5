// Stand-in for the UMeng share SDK, which no registry serves: WeChat sign-in. Like a phone without WeChat,
// getPlatformInfo answers onError, unless a test has handed it the platform's user data through
// setPlatformUserData, which it then passes to onComplete. Callbacks are posted to the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** action code handed to the listener for a user-info request */
    private static final int ACTION_GET_PROFILE = 2;

    private static final Map<SHARE_MEDIA, Map<String, String>> USER_DATA = new EnumMap<>(SHARE_MEDIA.class);
    private static UMShareAPI instance;

    private UMShareConfig config;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (context != null && DeviceConfig.context == null) {
            DeviceConfig.context = context.getApplicationContext();
        }
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Test hook: the user data getPlatformInfo hands to onComplete for this platform; null clears it. */
    public static synchronized void setPlatformUserData(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) {
            USER_DATA.remove(platform);
        } else {
            USER_DATA.put(platform, new HashMap<>(data));
        }
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> data;
        synchronized (UMShareAPI.class) {
            Map<String, String> stored = USER_DATA.get(platform);
            data = stored != null ? new HashMap<>(stored) : null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (data != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, data);
                } else {
                    listener.onError(platform, ACTION_GET_PROFILE, new Throwable("没有安装应用"));
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // nothing is started for a result by the stand-in
    }
}
