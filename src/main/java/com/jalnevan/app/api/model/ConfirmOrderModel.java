/*
 * Mutable serializable bean holding an order's id, amount, delivery choice, goods list and invoice
 * details, with one plain getter and setter per field. Setters store the given value as is,
 * including null, and getters return that same reference. The seven invoice fields repeat those of
 * InvoiceModel with the same codes, but this class neither extends nor refers to InvoiceModel, so
 * a change to one is not reflected in the other.
 */
package com.jalnevan.app.api.model;

import java.math.BigDecimal;
import java.util.List;

public class ConfirmOrderModel extends BaseModel {

    /**
     * Boxed Long, so an id that was never set reads as null rather than 0.
     */
    private Long id;
    /**
     * BigDecimal keeps decimal money values exact where a double would round them.
     */
    private BigDecimal amount;
    /**
     * Delivery date type and time are free-form strings; nothing here checks their format or
     * allowed values.
     */
    private String deliveryDateType;
    private String deliveryTime;
    private BigDecimal deliveryMoney;
    /**
     * The setter keeps the caller's list reference rather than copying it, so later edits to that
     * list show through getGoodsVoList.
     */
    private List<OrderGoodsModel> goodsVoList;
    private String fastestDeliveryTime;

    /**
     * Byte wrapper, so null (never set) stays distinct from the code 0.
     */
    private Byte invoiceType;    //发票类型 0无需开票 1.普通发票 2.专用发票
    private Byte titleType;   //抬头类型 0.个人 1.企业
    private String title;             //抬头名称
    private String nsrsbh;  //纳税人识别号
    private String invoiceRecipientName;    //发票接收人姓名
    private String invoiceRecipientMobile;//发票接收人电话
    /**
     * Only the codes 1 and 2 are listed, and the setter accepts any byte or null.
     */
    private Byte contentType;   //发票内容 1.明细 2.类别

    public Byte getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(Byte invoiceType) {
        this.invoiceType = invoiceType;
    }

    public Byte getTitleType() {
        return titleType;
    }

    public void setTitleType(Byte titleType) {
        this.titleType = titleType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNsrsbh() {
        return nsrsbh;
    }

    public void setNsrsbh(String nsrsbh) {
        this.nsrsbh = nsrsbh;
    }

    public String getInvoiceRecipientName() {
        return invoiceRecipientName;
    }

    public void setInvoiceRecipientName(String invoiceRecipientName) {
        this.invoiceRecipientName = invoiceRecipientName;
    }

    public String getInvoiceRecipientMobile() {
        return invoiceRecipientMobile;
    }

    public void setInvoiceRecipientMobile(String invoiceRecipientMobile) {
        this.invoiceRecipientMobile = invoiceRecipientMobile;
    }

    public Byte getContentType() {
        return contentType;
    }

    public void setContentType(Byte contentType) {
        this.contentType = contentType;
    }

    public String getFastestDeliveryTime() {
        return fastestDeliveryTime;
    }

    public void setFastestDeliveryTime(String fastestDeliveryTime) {
        this.fastestDeliveryTime = fastestDeliveryTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getDeliveryDateType() {
        return deliveryDateType;
    }

    public void setDeliveryDateType(String deliveryDateType) {
        this.deliveryDateType = deliveryDateType;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public BigDecimal getDeliveryMoney() {
        return deliveryMoney;
    }

    public void setDeliveryMoney(BigDecimal deliveryMoney) {
        this.deliveryMoney = deliveryMoney;
    }

    public List<OrderGoodsModel> getGoodsVoList() {
        return goodsVoList;
    }

    public void setGoodsVoList(List<OrderGoodsModel> goodsVoList) {
        this.goodsVoList = goodsVoList;
    }
}
