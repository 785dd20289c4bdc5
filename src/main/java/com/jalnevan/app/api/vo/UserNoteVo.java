/*
 * Notebook entry with an id, name, cover image, update time, source and a default flag. Through
 * the methods shown, the image and the default flag can only be read and the source can only be
 * written. isDefault is primitive, so it reads false unless assigned.
 */
package com.jalnevan.app.api.vo;

/**
 * UserNoteVo
 *
 * 用户笔记本
 */
public class UserNoteVo extends BaseVO {

    private Long id;
    private String name;
    private String image;
    private String updateTime;
    private String source;
    private boolean isDefault;    //是否默认笔记本

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
