/*
 * Holds the home feed as a list of IndexVo sections, each a titled block of feed data.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

public class HomeVo extends BaseVO {

    private List<IndexVo> feedDataList;

    public List<IndexVo> getFeedDataList() {
        return feedDataList;
    }

    public void setFeedDataList(List<IndexVo> feedDataList) {
        this.feedDataList = feedDataList;
    }

}
