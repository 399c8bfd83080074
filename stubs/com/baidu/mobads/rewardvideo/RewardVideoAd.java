/* Stand-in for the Baidu ad SDK's rewarded video (closed SDK, not to be had here): present for the SDK probes. */
package com.baidu.mobads.rewardvideo;

public class RewardVideoAd {
}
