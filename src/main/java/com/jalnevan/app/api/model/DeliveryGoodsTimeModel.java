/*
 * Serializable bean with three strings for a delivery time choice: a selected date, a main tip
 * text and a time type. Nothing validates them, and the timeType comment lists the values it
 * expects.
 */
package com.jalnevan.app.api.model;

public class DeliveryGoodsTimeModel extends BaseModel {

    /**
     * A plain string, so the date format is left to whoever sets it.
     */
    private String selectDate;
    private String mainTip;
    //timeType : 配送时间 today 当天，tomtorrow 次日, allTime 有效期范围
    private String timeType;

    public String getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }

    public String getMainTip() {
        return mainTip;
    }

    public void setMainTip(String mainTip) {
        this.mainTip = mainTip;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }
}
