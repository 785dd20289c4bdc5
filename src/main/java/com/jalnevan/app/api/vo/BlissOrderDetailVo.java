package com.jalnevan.app.api.vo;

/**
 * BlissOrderDetailVo
 *
 * 订单包裹明细
 */
public class BlissOrderDetailVo extends BaseVO {

}
