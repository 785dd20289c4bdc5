/*
 * Delete request naming a source and the ids of the collection entries to remove; both fields are
 * write-only.
 */
package com.jalnevan.app.api.model;

import java.util.List;

/**
 * CollectionDeleteModel
 *
 * 删除收藏请求参数
 */
public class CollectionDeleteModel extends BaseModel {

    private String source;
    private List<String> collectIds;

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Keeps the given list reference, not a copy.
     */
    public void setCollectIds(List<String> collectIds) {
        this.collectIds = collectIds;
    }
}
