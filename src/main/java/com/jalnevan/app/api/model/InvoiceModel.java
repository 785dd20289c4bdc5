/*
 * Serializable bean carrying invoice settings: three Byte code fields for the invoice type, title
 * type and content type, and four string fields described beside them. The Byte fields are
 * wrappers, so they can be null, a state none of the listed codes covers. Setters accept any
 * value, including codes outside the listed ones, and ConfirmOrderModel declares the same seven
 * fields separately.
 */
package com.jalnevan.app.api.model;

public class InvoiceModel extends BaseModel {

    /**
     * Accepts any byte; nothing here rejects values other than 0, 1 or 2.
     */
    private Byte invoiceType;    //发票类型 0无需开票 1.普通发票 2.专用发票
    private Byte titleType;   //抬头类型 0.个人 1.企业
    private String title;             //抬头名称
    private String nsrsbh;  //纳税人识别号
    private String invoiceRecipientName;    //发票接收人姓名
    private String invoiceRecipientMobile;//发票接收人电话
    /**
     * Only 1 and 2 are listed, so 0 and null have no listed meaning for this field.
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
}
