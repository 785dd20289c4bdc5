/*
 * Mutable basic profile of the user: nickname, avatar URL, birthday, gender, a tools value and a
 * list of preferences. Every field except the preference list is a String, so the birthday and the
 * gender code are kept as text.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

/**
 * UserBaseVo
 *
 * 用户基本信息
 */
public class UserBaseVo extends BaseVO {

    private String nickName;
    private String headImg;
    private String birthday;
    private String gender;    //1.男 2.女
    private String hasTools;
    private List<String> preferences;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHasTools() {
        return hasTools;
    }

    public void setHasTools(String hasTools) {
        this.hasTools = hasTools;
    }

    public List<String> getPreferences() {
        return preferences;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through this object.
     */
    public void setPreferences(List<String> preferences) {
        this.preferences = preferences;
    }
}
