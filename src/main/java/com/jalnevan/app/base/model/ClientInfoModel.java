/*
 * Carrier for the clientInfo request header. It holds the device fields filled from PhoneManager
 * values plus the session fields userToken, addrId and areaCode. It has setters but no getters, so
 * values leave it only through json serialization of the private fields. User.setClientInfoOrJson
 * clears the three session fields before saving, so a model loaded by getClientInfo needs them
 * refilled from current values.
 */
package com.jalnevan.app.base.model;

/**
 * 请求头 clientInfo 的内容,字段名即 json 键名
 */
public class ClientInfoModel {

    private String appsystem;
    private String appversion;
    private String appsystemversion;
    private String devicecode;
    private String tradename;
    private String nettype;
    private String clientip;
    private String phonetype;
    /**
     * Session fields; unlike the others they are not kept in the saved device info.
     */
    private String userToken;
    private String addrId;
    private String areaCode;

    public void setAppsystem(String appsystem) {
        this.appsystem = appsystem;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setAppsystemversion(String appsystemversion) {
        this.appsystemversion = appsystemversion;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public void setTradename(String tradename) {
        this.tradename = tradename;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    public void setClientip(String clientip) {
        this.clientip = clientip;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
