/*
 * Serializable bean linking a note id and a collect id to a collected flag.
 */
package com.jalnevan.app.api.model;

public class UserNoteItemModel extends BaseModel {

    private Long noteId;
    private Long collectId;
    /**
     * Primitive boolean defaults to false; the accessors isCollect and setCollect map to a bean
     * property named collect.
     */
    private boolean isCollect;

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public Long getNoteId() {
        return noteId;
    }

    public void setNoteId(Long noteId) {
        this.noteId = noteId;
    }

    public Long getCollectId() {
        return collectId;
    }

    public void setCollectId(Long collectId) {
        this.collectId = collectId;
    }
}
