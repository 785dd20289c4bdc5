/*
 * Read-only banner entry pairing an image URL with a jump type and the parameter for that jump.
 */
package com.jalnevan.app.api.vo;

/**
 * BannerFeedVo
 *
 * 首页 Banner 楼层
 */
public class BannerFeedVo extends BaseVO {

    private String type;    //跳转类型
    private String value;    //跳转参数
    private String imgUrl;    //图片地址

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
