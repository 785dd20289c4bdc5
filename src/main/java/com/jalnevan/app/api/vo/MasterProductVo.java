/*
 * Read-only view of one service theme offered by a master: an id, the theme name and description,
 * an image URL, a count and two Boolean flags. Only getters are declared, so nothing in this class
 * assigns the fields.
 */
package com.jalnevan.app.api.vo;

/**
 * MasterProductVo
 *
 * 师傅服务
 */
public class MasterProductVo extends BaseVO {

    private Long id;
    private String themeName;
    private String themeDesc;
    private String imgUrl;
    private Integer num;
    private Boolean numIsNull;
    private Boolean openTime;

    public Long getId() {
        return id;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getThemeDesc() {
        return themeDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Integer getNum() {
        return num;
    }

    public Boolean getNumIsNull() {
        return numIsNull;
    }

    public Boolean getOpenTime() {
        return openTime;
    }
}
