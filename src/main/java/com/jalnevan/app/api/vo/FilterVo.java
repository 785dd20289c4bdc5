/*
 * Read-only filter options for a category: its name and the PropertyVo filter list.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

/**
 * FilterVo
 *
 * 商品筛选条件
 */
public class FilterVo extends BaseVO {

    private String categoryName;
    private List<PropertyVo> filterList;

    public String getCategoryName() {
        return categoryName;
    }

    public List<PropertyVo> getFilterList() {
        return filterList;
    }
}
