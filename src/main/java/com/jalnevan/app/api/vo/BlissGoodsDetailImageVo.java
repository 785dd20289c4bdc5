/*
 * Holds one detail image as three strings: detailUrl plus detailUrlW and detailUrlH, each with its
 * own getter and setter.
 */
package com.jalnevan.app.api.vo;

public class BlissGoodsDetailImageVo extends BaseVO {

    /**
     * None of the three is parsed or checked against the others here, so they stay independent
     * text.
     */
    private String detailUrl;
    private String detailUrlH;
    private String detailUrlW;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getDetailUrlW() {
        return detailUrlW;
    }

    public void setDetailUrlW(String detailUrlW) {
        this.detailUrlW = detailUrlW;
    }

    public String getDetailUrlH() {
        return detailUrlH;
    }

    public void setDetailUrlH(String detailUrlH) {
        this.detailUrlH = detailUrlH;
    }
}
