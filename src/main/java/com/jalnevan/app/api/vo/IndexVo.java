/*
 * One feed section holding a title, a type, a slogon and an item list.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

/**
 * @description 首页查询的实体
 */
public class IndexVo extends BaseVO {

    private String title;
    /**
     * Items are typed Object, so any element kind fits; readers must cast each one, and nothing
     * here ties them to the type string.
     */
    private List<Object> feedDatas;
    private String type;
    private String slogon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Object> getFeedDatas() {
        return feedDatas;
    }

    public void setFeedDatas(List<Object> feedDatas) {
        this.feedDatas = feedDatas;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSlogon() {
        return slogon;
    }

    public void setSlogon(String slogon) {
        this.slogon = slogon;
    }
}
