/*
 * Read-only titled list of ContentVo articles.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

/**
 * CustomContentsVo
 *
 * 自定义内容列表
 */
public class CustomContentsVo extends BaseVO {

    private String title;
    private List<ContentVo> items;

    public String getTitle() {
        return title;
    }

    public List<ContentVo> getItems() {
        return items;
    }
}
