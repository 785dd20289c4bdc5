/*
 * Read-only top level of the area tree, given as a list of AreaVo.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

/**
 * CityListVo
 *
 * 省市区列表
 */
public class CityListVo extends BaseVO {

    private List<AreaVo> areas;

    public List<AreaVo> getAreas() {
        return areas;
    }
}
