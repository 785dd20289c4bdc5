/*
 * Carries one selection flag whose bean property is select, since both accessors drop the is
 * prefix.
 */
package com.jalnevan.app.api.vo;

public class CollectionVo extends BaseVO {

    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
