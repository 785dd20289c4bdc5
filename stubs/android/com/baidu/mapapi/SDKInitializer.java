// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: SDK start-up, a no-op here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * Empty in this stub, unlike the Baidu SDK, which starts its map engine.
     */
    public static void initialize(Context context) {
    }
}
