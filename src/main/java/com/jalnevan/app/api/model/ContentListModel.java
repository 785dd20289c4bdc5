/*
 * Extends PageModel with one extra string, filterRule, which is stored and returned unchanged.
 */
package com.jalnevan.app.api.model;

public class ContentListModel extends PageModel{

    private String filterRule;

    public String getFilterRule() {
        return filterRule;
    }

    public void setFilterRule(String filterRule) {
        this.filterRule = filterRule;
    }
}
