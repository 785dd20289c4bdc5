package com.jalnevan.app.api.vo;

/**
 * MienAccountVo
 *
 * 账户明细
 */
public class MienAccountVo extends BaseVO {

}
