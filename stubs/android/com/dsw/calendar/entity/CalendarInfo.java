// Stand-in for the dsw calendar library (com.dsw.calendar), which no registry serves: a marked day
// (month 1-12) with its type text.
package com.dsw.calendar.entity;

public class CalendarInfo {

    private int year;
    private int month;
    private int day;
    private String type;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
