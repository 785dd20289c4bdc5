/*
 * Event carrying a delivery-time payload in data; type stays 0.
 */
package com.jalnevan.app.api.event;

public class DeliveryGoodsTimeEvent extends Event {

    /**
     * 构造器
     *
     * @param _data 数据
     */
    public DeliveryGoodsTimeEvent(Object _data) {
        super(_data);
    }
}
