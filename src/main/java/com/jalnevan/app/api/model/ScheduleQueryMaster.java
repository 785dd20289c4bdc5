/*
 * Query for one month of schedule, with the year and month given as strings.
 */
package com.jalnevan.app.api.model;

/**
 * ScheduleQueryMaster
 *
 * 师傅排期查询请求参数
 */
public class ScheduleQueryMaster extends BaseModel {

    /**
     * No range check is done, so a month such as 13 passes through.
     */
    private String year;
    private String month;

    public void setYear(String year) {
        this.year = year;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
