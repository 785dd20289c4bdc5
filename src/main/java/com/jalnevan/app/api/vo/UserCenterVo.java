/*
 * Collects what a user center view shows: name, head image link, three order counts, recommended
 * products and a mobile number. Each field is set on its own, with no validation.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

public class UserCenterVo extends BaseVO {

    private String name;

    private String headImgUrl;

    /**
     * The three counts are primitive int, so an unset count reads as 0, not null, and the setters
     * accept negative values unchanged.
     */
    private int waitingPayCount; //待付款

    private int deliveryCount;  //待发货

    private int takeDeliveryCount; //待收货

    /**
     * Uses the same RecordsProductVo element type as the recommended list in the shopping cart
     * object.
     */
    private List<RecordsProductVo> recommendGoods; //推荐的商品

    private String mobile;


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<RecordsProductVo> getRecommendGoods() {
        return recommendGoods;
    }

    public void setRecommendGoods(List<RecordsProductVo> recommendGoods) {
        this.recommendGoods = recommendGoods;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getWaitingPayCount() {
        return waitingPayCount;
    }

    public void setWaitingPayCount(int waitingPayCount) {
        this.waitingPayCount = waitingPayCount;
    }

    public int getDeliveryCount() {
        return deliveryCount;
    }

    public void setDeliveryCount(int deliveryCount) {
        this.deliveryCount = deliveryCount;
    }

    public int getTakeDeliveryCount() {
        return takeDeliveryCount;
    }

    public void setTakeDeliveryCount(int takeDeliveryCount) {
        this.takeDeliveryCount = takeDeliveryCount;
    }

}
