// Stand-in for the UMeng share SDK, which no registry serves: the app context it keeps
// (set by UMShareAPI.get; DetailedActivity reads it, and tolerates null).
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
