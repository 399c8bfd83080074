/* Stand-in for the MSA device-id SDK's result codes (closed SDK, not to be had here). */
package com.bun.miitmdid.core;

public class ErrorCode {
    public static final int INIT_ERROR_RESULT_DELAY = 1008614;
}
