/*
 * Paged request for one category, identified by a nullable Long id.
 */
package com.jalnevan.app.api.model;

/**
 * GoodsModel
 *
 * 商品分类请求参数
 */
public class GoodsModel extends PageModel {

    private Long id;

    public void setId(Long id) {
        this.id = id;
    }
}
