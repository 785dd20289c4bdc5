package com.jalnevan.app.api.event;

public class SelectTimeEvent extends Event {

    /**
     * 构造器
     *
     * @param _data 数据
     */
    public SelectTimeEvent(Object _data) {
        super(_data);
    }
}
