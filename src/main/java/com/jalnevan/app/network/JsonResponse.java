/*
 * Models a server reply: a return code, a message, a success flag and a payload of type T,
 * reachable both as public fields and through getters and setters.
 */
package com.jalnevan.app.network;

public class JsonResponse<T> {


    public final static String REQUEST_OK = "0000";


    public String rtn_code;


    public String rtn_msg;


    public boolean success;


    public boolean isSuccess() {
        return success;
    }


    public void setSuccess(boolean success) {
        this.success = success;
    }


    public String getMsg() {
        return rtn_msg;
    }


    public void setMsg(String msg) {
        this.rtn_msg = msg;
    }


    public String getCode() {
        return rtn_code;
    }


    public void setCode(String code) {
        this.rtn_code = code;
    }

    /**
     * Decided only by rtn_code being equal to "0000"; the success field is not consulted, and a
     * null code yields false.
     */
    public boolean isSuccessful() {
        return REQUEST_OK.equals(rtn_code);
    }

    /**
     * 数据
     */
    public T data;


    public T getData() {
        return data;
    }


    public void setData(T data) {
        this.data = data;
    }
}
