/*
 * Third-party profile data for a user: nickname, avatar, sex, location, language, the openid and
 * unionid identifiers, and a register type. Every field is write-only, so once set, only
 * reflection can read it back.
 */
package com.jalnevan.app.api.model;

/**
 * UserTpDTOModel
 *
 * 第三方(微信)用户信息
 */
public class UserTpDTOModel extends BaseModel {

    private String nickName;
    private String headImg;
    /**
     * Sex is kept as a string; no code mapping happens here.
     */
    private String sex;
    private String city;
    private String province;
    private String country;
    private String language;
    private String openid;
    private String unionid;
    /**
     * Boxed Byte, so it is null until set.
     */
    private Byte registerType;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setRegisterType(Byte registerType) {
        this.registerType = registerType;
    }
}
