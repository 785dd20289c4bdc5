/*
 * Read-only order for a booked service: id, status, theme name and description, image, unit price
 * and amount, tool and material choices, the date and time slot, and the recipient address. The
 * tool, material, dateArrang and timeType fields share their names with the booking request in
 * ReserveMasterModel.
 */
package com.jalnevan.app.api.vo;

import java.math.BigDecimal;

/**
 * MasterOrderVo
 *
 * 师傅订单
 */
public class MasterOrderVo extends BaseVO {

    private String showOrderId;
    /**
     * Boxed status, so it is null when absent.
     */
    private Integer status;
    private String themeName;
    private String themeDesc;
    private String imgUrl;
    private BigDecimal price;
    /**
     * price and amount are separate BigDecimals, and no relation between them is computed here.
     */
    private BigDecimal amount;
    private String tool;    //1.自带工具 2.需师傅带
    private String material;    //1.自带材料 2.需师傅带
    private String dateArrang;
    private String timeType;
    private String province;
    private String city;
    private String district;
    private String recipientAddress;
    private String recipientName;
    private String recipientMobile;

    public String getShowOrderId() {
        return showOrderId;
    }

    public Integer getStatus() {
        return status;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getThemeDesc() {
        return themeDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getTool() {
        return tool;
    }

    public String getMaterial() {
        return material;
    }

    public String getDateArrang() {
        return dateArrang;
    }

    public String getTimeType() {
        return timeType;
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
}
