package com.jalnevan.app.api.vo;

/**
 * PayChargeVo
 *
 * 支付凭据(charge)
 */
public class PayChargeVo extends BaseVO {

}
