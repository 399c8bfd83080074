package com.calsator.libs.request;

/**
 * The ad server's reply envelope: code 0 is success, data the payload.
 */
class ResponseBean {
    /**
     * -1 by default, so an envelope without a code never counts as success.
     */
    int code = -1;
    String msg;
    String data;
}
