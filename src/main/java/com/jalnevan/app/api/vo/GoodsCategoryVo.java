/*
 * Read-only list of CategoryVo entries, kept under the field name categorys.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

/**
 * GoodsCategoryVo
 *
 * 商品分类列表
 */
public class GoodsCategoryVo extends BaseVO {

    private List<CategoryVo> categorys;

    public List<CategoryVo> getCategorys() {
        return categorys;
    }
}
