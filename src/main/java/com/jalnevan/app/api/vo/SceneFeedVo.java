package com.jalnevan.app.api.vo;

/**
 * SceneFeedVo
 *
 * 首页场景楼层
 */
public class SceneFeedVo extends CommonFeedVo {

}
