/*
 * Read-only update info: the latest version, download URL, release notes and the force-update
 * flag.
 */
package com.jalnevan.app.api.vo;

/**
 * CheckVersionVo
 *
 * 版本更新信息
 */
public class CheckVersionVo extends BaseVO {

    private String appVersion;
    private String downloadUrl;
    private String content;
    /**
     * Held as a string, so callers compare text rather than a boolean.
     */
    private String isEnforce;    //是否强制更新

    public String getAppVersion() {
        return appVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getContent() {
        return content;
    }

    public String getIsEnforce() {
        return isEnforce;
    }
}
