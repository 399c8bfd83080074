/*
 * Translates a numeric result code into the library's ErrorCode enum with one switch;
 * raw_error_info does not affect the result.
 */
package com.calsator.libs.util;

import com.calsator.libs.config.ErrorCode;

public class ErrorMapper {
    public static ErrorCode toErrorCode(int code, String raw_error_info) {
        // Default for any code not listed below, so 500 or 0 map to NETWORK_ERROR, as do -100 and
        // 406 explicitly.
        ErrorCode errorCode = ErrorCode.NETWORK_ERROR;
        switch (code) {
            case -101:
                errorCode = ErrorCode.JSON_ERROR;
                break;
            // Several codes share a result: 100, 4 and 1 give SERVICE_ERROR, and 400, 407 and 409
            // give PARAMS_ERROR.
            case 100:
            case 4:
                errorCode = ErrorCode.SERVICE_ERROR;
                break;

            case 1:
                errorCode = ErrorCode.SERVICE_ERROR;
                break;
            case 2:
                errorCode = ErrorCode.SERVICE_ILLEGAL_ACCESS;
                break;
            case 400:
                errorCode = ErrorCode.PARAMS_ERROR;
                break;
            case 403:
                errorCode = ErrorCode.SERVICE_SIGN_ERROR;
                break;
            case 405:
                errorCode = ErrorCode.SERVICE_INIT_ERROR;
                break;
            case -100:
            case 406:
                errorCode = ErrorCode.NETWORK_ERROR;
                break;
            case 407:
            case 409:
                errorCode = ErrorCode.PARAMS_ERROR;
                break;
            case 408:
                errorCode = ErrorCode.SERVICE_TIMEOUT;
                break;
            case -99:
                errorCode = ErrorCode.SERVICE_CROWDING;
                break;
            case -1:
                errorCode = ErrorCode.SERVICE_SYSTEM_BUSY;
                break;
        }
        return errorCode;
    }
}
