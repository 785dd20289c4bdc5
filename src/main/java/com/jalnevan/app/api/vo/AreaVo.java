/*
 * One province, city or district, holding a code, a name and its child areas, so nested instances
 * form a tree.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

/**
 * AreaVo
 *
 * 省/市/区
 */
public class AreaVo extends BaseVO {

    private String code;
    private String name;
    private List<AreaVo> areas;    //下级区域

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<AreaVo> getAreas() {
        return areas;
    }

    /**
     * 选择器(WheelOptions)显示的文字
     */
    @Override
    public String toString() {
        // Returns null when name was never filled.
        return name;
    }
}
