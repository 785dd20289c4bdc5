/*
 * Read-only category entry with an id, name, image and leaf flag.
 */
package com.jalnevan.app.api.vo;

/**
 * CategoryVo
 *
 * 商品分类
 */
public class CategoryVo extends BaseVO {

    private Long id;
    private String name;
    private String imgUrl;
    /**
     * Primitive, so it is false when the data omits it.
     */
    private boolean isLeaf;    //是否末级分类

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isLeaf() {
        return isLeaf;
    }
}
