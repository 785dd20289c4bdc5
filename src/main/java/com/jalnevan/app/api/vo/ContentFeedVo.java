/*
 * Home-page content entry: the CommonFeedVo fields plus a content type string.
 */
package com.jalnevan.app.api.vo;

/**
 * ContentFeedVo
 *
 * 首页内容楼层
 */
public class ContentFeedVo extends CommonFeedVo {

    private String contentType;

    public String getContentType() {
        return contentType;
    }
}
