/*
 * One delivery address: the recipient's name and mobile, province, city and district each with a
 * name and a code, the detail line, coordinates and a default flag. Most fields can be read and
 * written, but the coordinates can only be set.
 */
package com.jalnevan.app.api.vo;

/**
 * AddressVo
 *
 * 收货地址
 */
public class AddressVo extends BaseVO {

    private Long id;
    private String receiveName;
    private String mobile;
    /**
     * Each area level keeps both a display name and a code; nothing here checks that the two
     * agree.
     */
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String district;
    private String districtCode;
    private String detail;    //详细地址
    /**
     * Coordinates are strings with no getters, so code using this class can write them but cannot
     * read them back.
     */
    private String longitude;
    private String latitude;
    /**
     * The field keeps the is prefix while its accessors are isDefault and setDefault. A mapper
     * that works by field name therefore sees isDefault, and one that works by bean properties
     * sees default.
     */
    private boolean isDefault;    //是否默认地址

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Primitive, so an address whose flag was never set reads as not default.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }
}
