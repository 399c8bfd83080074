/*
 * Lists load and show failures, each with a numeric code and a message that both getMessage and
 * getMsg return.
 */
package com.calsator.libs.config;

/**
 * Why an ad could not be loaded or shown.
 */
public enum ErrorCode {
    /**
     * Codes run from 40001 to 40013 in declaration order, one per constant.
     */
    NO_DATA(40001, "No ad"),
    IMAGE_ERROR(40002, "Ad image failed to load"),
    PACKAGE_NAME_ERROR(40003, "The app's package name does not match its registration"),
    NETWORK_ERROR(40004, "Network error"),
    JSON_ERROR(40005, "Bad ad data"),
    SERVICE_ERROR(40006, "Ad service error"),
    SERVICE_ILLEGAL_ACCESS(40007, "Access not allowed"),
    PARAMS_ERROR(40008, "Bad request parameters"),
    SERVICE_SIGN_ERROR(40009, "Bad request signature"),
    SERVICE_INIT_ERROR(40010, "Ad service not initialized"),
    SERVICE_TIMEOUT(40011, "Ad service timed out"),
    SERVICE_CROWDING(40012, "Ad service crowded"),
    SERVICE_SYSTEM_BUSY(40013, "Ad service busy");

    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the same value as getMessage.
     */
    public String getMsg() {
        return message;
    }
}
