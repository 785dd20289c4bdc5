// Stand-in for the UMeng share SDK, which no registry serves: the config ShareManager sets before
// getPlatformInfo. Kept only so the call compiles; it changes nothing in the stand-in.
package com.umeng.socialize;

public class UMShareConfig {

    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
        return this;
    }
}
