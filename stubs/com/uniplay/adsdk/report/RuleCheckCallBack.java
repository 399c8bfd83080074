/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): the answer of its ad check. */
package com.uniplay.adsdk.report;

import com.uniplay.adsdk.net.ErrorCode;

public interface RuleCheckCallBack {
    void adopt();

    void intercept(ErrorCode errorCode);
}
