/*
 * Detail of a bookable service: id, theme, images, price, count, an open-time flag, tool and
 * material requirements, the chosen date and time slot with extra arrangement text, a contact
 * address and recommended goods. Only dateArrang and timeType have setters, so the picked date and
 * slot can be changed in place while everything else stays as received.
 */
package com.jalnevan.app.api.vo;

import java.math.BigDecimal;
import java.util.List;

/**
 * MasterProductDetailVo
 *
 * 师傅服务详情
 */
public class MasterProductDetailVo extends BaseVO {

    private Long id;
    private String themeName;
    private String themeDesc;
    /**
     * Image URLs and recommended goods are returned by reference, so edits made through the
     * getters change this object.
     */
    private List<String> imgUrls;
    private BigDecimal price;
    private Integer num;
    /**
     * Boxed Boolean, so it has three states: true, false, and null when absent. Unboxing a null
     * into a boolean throws NullPointerException.
     */
    private Boolean openTime;
    /**
     * toolRequire and materialRequire are plain strings, separate from the tool and material codes
     * used by the booking request.
     */
    private String toolRequire;
    private String materialRequire;
    private String dateArrang;
    private String timeType;
    private String arrangInfo;
    private String receiveName;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String address;
    private List<ProductFeedVo> recommendGoods;

    public Long getId() {
        return id;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getThemeDesc() {
        return themeDesc;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public Integer getNum() {
        return num;
    }

    public Boolean getOpenTime() {
        return openTime;
    }

    public String getToolRequire() {
        return toolRequire;
    }

    public String getMaterialRequire() {
        return materialRequire;
    }

    public String getDateArrang() {
        return dateArrang;
    }

    public void setDateArrang(String dateArrang) {
        this.dateArrang = dateArrang;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getArrangInfo() {
        return arrangInfo;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public List<ProductFeedVo> getRecommendGoods() {
        return recommendGoods;
    }
}
