/*
 * Wraps a list of user notes; the getter returns the stored list itself, null until set.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

public class ContentNotesVo extends BaseVO {

    private List<UserNoteVo> notes;

    public List<UserNoteVo> getNotes() {
        return notes;
    }

    public void setNotes(List<UserNoteVo> notes) {
        this.notes = notes;
    }
}
