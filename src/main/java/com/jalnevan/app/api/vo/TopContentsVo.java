/*
 * Wraps a list of ContentVo entries, returned as stored and null until set.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

public class TopContentsVo extends BaseVO {

    private List<ContentVo> contents;

    public List<ContentVo> getContents() {
        return contents;
    }

    public void setContents(List<ContentVo> contents) {
        this.contents = contents;
    }
}
