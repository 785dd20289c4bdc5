/*
 * Read-only goods order: id, type and status, flags for whether an address exists and whether an
 * order can be generated, the recipient address, money fields, delivery and invoice text, an
 * invoice PDF link, and the goods both as a flat list and grouped by package. Every field has a
 * getter and none has a setter, so the values come only from whatever fills the object
 * reflectively.
 */
package com.jalnevan.app.api.vo;

import java.math.BigDecimal;
import java.util.List;

/**
 * GoodsOrderVo
 *
 * 商品订单
 */
public class GoodsOrderVo extends BaseVO {

    private String showOrderId;
    /**
     * Boxed, so type and status are null when absent rather than 0.
     */
    private Integer type;
    private Integer status;
    private String message;
    /**
     * Primitive flags, which default to false when absent.
     */
    private boolean isHaveAddress;
    private boolean isCanGenerateOrder;
    private String province;
    private String city;
    private String district;
    private String recipientAddress;
    private String recipientName;
    private String recipientMobile;
    /**
     * The total is stored as delivered, and nothing here checks it against goodsMoney plus
     * deliveryMoney; for example, 100.00 and 10.00 are never summed into 110.00 by this class.
     */
    private BigDecimal amount;    //应付总额
    private BigDecimal goodsMoney;
    private BigDecimal deliveryMoney;
    private String goodsName;
    private String deliveryService;
    private String deliveryDateType;
    private String mainTip;
    private String fastestDeliveryTime;
    private String deliveryInfo;
    private String invoiceInfo;
    private String pdfUrl;    //电子发票
    /**
     * goodsVoList holds flat goods lines, while details groups goods under package titles; the two
     * lists are independent and either may be null.
     */
    private List<GoodsOrderDetailGoodsVo> goodsVoList;
    private List<BlissOrderDetailVo> details;

    public String getShowOrderId() {
        return showOrderId;
    }

    public Integer getType() {
        return type;
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean isHaveAddress() {
        return isHaveAddress;
    }

    public boolean isCanGenerateOrder() {
        return isCanGenerateOrder;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getRecipientAddress() {
        return recipientAddress;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getRecipientMobile() {
        return recipientMobile;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getGoodsMoney() {
        return goodsMoney;
    }

    public BigDecimal getDeliveryMoney() {
        return deliveryMoney;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getDeliveryService() {
        return deliveryService;
    }

    public String getDeliveryDateType() {
        return deliveryDateType;
    }

    public String getMainTip() {
        return mainTip;
    }

    public String getFastestDeliveryTime() {
        return fastestDeliveryTime;
    }

    public String getDeliveryInfo() {
        return deliveryInfo;
    }

    public String getInvoiceInfo() {
        return invoiceInfo;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public List<GoodsOrderDetailGoodsVo> getGoodsVoList() {
        return goodsVoList;
    }

    public List<BlissOrderDetailVo> getDetails() {
        return details;
    }
}
