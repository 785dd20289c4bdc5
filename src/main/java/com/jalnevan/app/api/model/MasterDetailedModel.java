/*
 * Serializable bean with two strings, dateArrang and timeType, each stored and returned unchanged
 * with no format or value check.
 */
package com.jalnevan.app.api.model;

public class MasterDetailedModel extends BaseModel {

    private String dateArrang;
    private String timeType;

    public String getDateArrang() {
        return dateArrang;
    }

    public void setDateArrang(String dateArrang) {
        this.dateArrang = dateArrang;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }
}
