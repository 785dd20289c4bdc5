/*
 * Holds note detail as a list of ContentVo entries, the same element type TopContentsVo uses.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

public class UserNoteDetailVo extends BaseVO {

    private List<ContentVo> noteDatas;

    public List<ContentVo> getNoteDatas() {
        return noteDatas;
    }

    public void setNoteDatas(List<ContentVo> noteDatas) {
        this.noteDatas = noteDatas;
    }
}
