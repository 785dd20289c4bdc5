package com.jalnevan.app.api.vo;

/**
 * ThemeFeedVo
 *
 * 首页主题楼层
 */
public class ThemeFeedVo extends CommonFeedVo {

}
