package com.jalnevan.app.api.vo;

/**
 * SceneFeedVo
 *
 * 首页场景楼层
 */
public class SceneFeedVo extends BaseVO {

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
