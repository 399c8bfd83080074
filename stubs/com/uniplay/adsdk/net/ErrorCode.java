/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): its failure codes. */
package com.uniplay.adsdk.net;

public enum ErrorCode {
    APPID_ERRO("10001", "app id error"),
    NOT_SEND_REQUEST_ONEHOUS_LIMIT("10002", "request limit of the hour reached"),
    TRY_EXCEPTION("10003", "exception"),
    APP_NOT_FOUND("10004", "no app for the deep link"),
    FOUND_AD_ERR("10005", "no ad");

    private final String code;
    private final String message;

    ErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
