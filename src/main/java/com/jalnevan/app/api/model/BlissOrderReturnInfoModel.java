/*
 * Gathers what an after-sale or return request needs: the order id, courier name and tracking
 * number, a problem description with image URLs, a contact person and phone, and a type byte.
 * Every field is private and has only a setter, so once set, the values can be read back only
 * through reflection.
 */
package com.jalnevan.app.api.model;

import java.util.List;

/**
 * BlissOrderReturnInfoModel
 *
 * 售后申请/退货物流信息请求参数
 */
public class BlissOrderReturnInfoModel extends BaseModel {

    private String showOrderId;
    private String deliveryName;    //物流公司
    private String deliveryNo;    //物流单号
    private String problemDesc;    //问题描述
    /**
     * The setter stores the caller's list reference as given, so later changes to that list show
     * up here.
     */
    private List<String> imgUrls;
    private String linkman;
    private String linkmanMobile;
    /**
     * Boxed Byte, so it stays null until set.
     */
    private Byte type;

    public void setShowOrderId(String showOrderId) {
        this.showOrderId = showOrderId;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public void setProblemDesc(String problemDesc) {
        this.problemDesc = problemDesc;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public void setLinkmanMobile(String linkmanMobile) {
        this.linkmanMobile = linkmanMobile;
    }

    public void setType(Byte type) {
        this.type = type;
    }
}
