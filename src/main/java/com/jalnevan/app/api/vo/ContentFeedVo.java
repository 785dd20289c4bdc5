package com.jalnevan.app.api.vo;

/**
 * ContentFeedVo
 *
 * 首页内容楼层
 */
public class ContentFeedVo extends BaseVO {

    private String type;
    private String value;
    private String imgUrl;
    private String title;
    private String description;
    private String contentType;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContentType() {
        return contentType;
    }
}
