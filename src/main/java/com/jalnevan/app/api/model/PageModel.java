/*
 * Base for paged requests; subclasses inherit the page number and page size.
 */
package com.jalnevan.app.api.model;

/**
 * PageModel
 *
 * 分页请求参数
 */
public class PageModel extends BaseModel {

    /**
     * Both default to 0 when never set.
     */
    private int pageNow;
    private int pageSize;

    public void setPageNow(int pageNow) {
        this.pageNow = pageNow;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
