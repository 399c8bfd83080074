/* Stand-in for the Baidu ad SDK's banner sizes (closed SDK, not to be had here). */
package com.baidu.mobads;

public enum AdSize {
    Banner
}
