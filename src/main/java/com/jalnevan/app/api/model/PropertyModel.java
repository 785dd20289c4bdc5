/*
 * A named group of GoodsItemVo entries with full getters and setters, so callers can both build
 * and inspect it.
 */
package com.jalnevan.app.api.model;

import com.jalnevan.app.api.vo.GoodsItemVo;
import java.util.List;

/**
 * PropertyModel
 *
 * 商品属性(本地缓存)
 */
public class PropertyModel extends BaseModel {

    private String name;
    private List<GoodsItemVo> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GoodsItemVo> getItems() {
        return items;
    }

    /**
     * Stores the reference itself, and getItems returns that same list, so edits made through
     * either one are shared.
     */
    public void setItems(List<GoodsItemVo> items) {
        this.items = items;
    }
}
