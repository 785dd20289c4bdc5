/*
 * Generic page of results that pairs a title with a list of records of type T.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

/**
 * PageVo
 *
 * 分页数据
 */
public class PageVo<T> extends BaseVO {

    private String title;
    private List<T> records;

    public String getTitle() {
        return title;
    }

    public List<T> getRecords() {
        return records;
    }
}
