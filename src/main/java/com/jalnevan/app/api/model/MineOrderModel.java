/*
 * Paged request for the user's orders, filtered by a status string.
 */
package com.jalnevan.app.api.model;

/**
 * MineOrderModel
 *
 * 我的订单请求参数
 */
public class MineOrderModel extends PageModel {

    private String status;

    public void setStatus(String status) {
        this.status = status;
    }
}
