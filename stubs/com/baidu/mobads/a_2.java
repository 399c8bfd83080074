/* Stand-in for the Baidu ad SDK's banner listener (closed SDK, not to be had here). */
package com.baidu.mobads;

import org.json.JSONObject;

public interface a_2 {
    void onAdReady(AdView adView);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdSwitch();

    void onAdClose(JSONObject info);
}
