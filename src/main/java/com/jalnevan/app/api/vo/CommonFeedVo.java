/*
 * Read-only home-page entry with a type, value, image, title and description.
 */
package com.jalnevan.app.api.vo;

/**
 * CommonFeedVo
 *
 * 首页通用楼层
 */
public class CommonFeedVo extends BaseVO {

    /**
     * The class is not final, and ContentFeedVo extends it, inheriting all five fields and
     * getters.
     */
    private String type;
    private String value;
    private String imgUrl;
    private String title;
    private String description;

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
}
