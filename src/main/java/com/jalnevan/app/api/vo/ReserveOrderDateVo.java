/*
 * Carries a main tip, a detail tip and isTwoHourOrNoNum, which is a String and not a boolean, so
 * callers compare text rather than test a flag; all three are set independently.
 */
package com.jalnevan.app.api.vo;

public class ReserveOrderDateVo extends BaseVO {

    private String mainTip;
    private String detailTip;
    private String isTwoHourOrNoNum;


    public String getIsTwoHourOrNoNum() {
        return isTwoHourOrNoNum;
    }

    public void setIsTwoHourOrNoNum(String isTwoHourOrNoNum) {
        this.isTwoHourOrNoNum = isTwoHourOrNoNum;
    }

    public String getMainTip() {
        return mainTip;
    }

    public void setMainTip(String tip) {
        this.mainTip = tip;
    }

    public String getDetailTip() {
        return detailTip;
    }

    public void setDetailTip(String detailTip) {
        this.detailTip = detailTip;
    }
}
