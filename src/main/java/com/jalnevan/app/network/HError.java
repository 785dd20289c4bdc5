/*
 * Wraps a request failure as an unchecked Error that carries a string code and a display message,
 * so callbacks can branch on the code. The four code constants are the known failure kinds.
 * Constructors that take no message store an empty string, so getErrorMsg returns null only when
 * null is passed in or set.
 */
package com.jalnevan.app.network;

public class HError extends Error {


    public static final String ENCRYPT_ERROR = "003";


    public static final String REQUEST_STATE_ERROR = "001";


    public static final String REQUEST_EMPTY_DATA = "000";


    public static final String REQUEST_NETWORK_ERROR = "002";


    protected String errorMsg;


    protected String errorCode;

    public HError(Throwable throwable, String errorCode, String errorMsg) {
        super(throwable);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public HError(Throwable throwable, String errorCode) {
        super(throwable);
        this.errorCode = errorCode;
        this.errorMsg = "";
    }

    /**
     * No cause is recorded here, so getCause returns null.
     */
    public HError(String errorCode) {
        this.errorCode = errorCode;
        this.errorMsg = "";
    }

    public HError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }


    public String getErrorMsg() {
        return this.errorMsg;
    }


    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }


    public String getErrorCode() {
        return this.errorCode;
    }


    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }


}
