/*
 * Splash advert with a picture URL and a display window. The start and end times arrive as
 * Strings, so the caller must parse them before comparing.
 */
package com.jalnevan.app.api.vo;

/**
 * SplashVo
 *
 * 启动页广告
 */
public class SplashVo extends BaseVO {

    private String pictureUrl;
    private String startTime;
    private String endTime;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
