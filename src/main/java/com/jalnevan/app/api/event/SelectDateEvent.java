package com.jalnevan.app.api.event;

public class SelectDateEvent extends Event {

    /**
     * 构造器
     *
     * @param _data 数据
     */
    public SelectDateEvent(Object _data) {
        super(_data);
    }
}
