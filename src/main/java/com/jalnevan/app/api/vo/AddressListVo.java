/*
 * Response holding a list of addresses; with no setter, only reflection can fill it.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

/**
 * AddressListVo
 *
 * 收货地址列表
 */
public class AddressListVo extends BaseVO {

    private List<AddressVo> addressList;

    public List<AddressVo> getAddressList() {
        return addressList;
    }
}
