/*
 * Booking request for a service: the service id, the price, whether tools and materials come with
 * the customer, and the chosen date and time slot.
 */
package com.jalnevan.app.api.model;

import java.math.BigDecimal;

/**
 * ReserveMasterModel
 *
 * 预约师傅请求参数
 */
public class ReserveMasterModel extends BaseModel {

    private Long id;
    /**
     * Kept exactly as given, without rounding.
     */
    private BigDecimal price;
    private String tool;    //1.自带工具 2.需师傅带
    private String material;    //1.自带材料 2.需师傅带
    /**
     * The date and the time slot are opaque strings; no format is parsed or checked here.
     */
    private String dateArrang;
    private String timeType;

    public void setId(Long id) {
        this.id = id;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setTool(String tool) {
        this.tool = tool;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setDateArrang(String dateArrang) {
        this.dateArrang = dateArrang;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }
}
