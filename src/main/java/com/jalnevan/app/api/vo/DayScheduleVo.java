/*
 * One day of a schedule, given as year, month and day plus a type string.
 */
package com.jalnevan.app.api.vo;

/**
 * DayScheduleVo
 *
 * 师傅日排期
 */
public class DayScheduleVo extends BaseVO {

    /**
     * The date parts are primitive ints, so a missing part reads as 0.
     */
    private int year;
    private int month;
    private int day;
    private String type;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getType() {
        return type;
    }
}
