package com.jalnevan.app.api.vo;

/**
 * ThemeFeedVo
 *
 * 首页主题楼层
 */
public class ThemeFeedVo extends BaseVO {

    private String type;
    private String value;
    private String imgUrl;
    private String title;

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
}
