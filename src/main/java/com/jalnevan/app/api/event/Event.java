package com.jalnevan.app.api.event;

public abstract class Event {
    /**
     * 添加数据类型
     */
    public static final int EVENT_ADD = 1;
    /**
     * 编辑数据类型
     */
    public static final int EVENT_UPDATE = 2;
    /**
     * 删除数据类型
     */
    public static final int EVENT_DELETE = 3;

    public int type;
    public Object data;

    /**
     * 构造器
     */
    public Event(int _type){
        type = _type;
    }

    /**
     * 构造器
     * @param _data 数据
     */
    public Event(Object _data){
        data = _data;
    }

    /**
     * 构造器
     * @param _type 数据类型
     * @param _data 数据
     */
    public Event(int _type, Object _data){
        type = _type;
        data = _data;
    }

    public Object getData(){
        return data;
    }

    public int getType(){
        return type;
    }
}
