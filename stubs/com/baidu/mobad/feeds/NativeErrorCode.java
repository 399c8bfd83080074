/* Stand-in for the Baidu native SDK's failure reasons (closed SDK, not to be had here). */
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    CONFIG_ERROR,
    INTERNAL_ERROR,
    LOAD_AD_FAILED
}
