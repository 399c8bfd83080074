/*
 * Describes what the Baidu ad SDK integration needs in a host app: its name, the ad types it
 * covers, the SDK classes to look for, the manifest components, the jar asset and the resource
 * files. Each getter builds its result on every call. The lists from Arrays.asList are fixed-size,
 * so callers cannot add to them or remove from them.
 */
package com.valretix.room_baidu.check;

import com.valretix.core.check.IChecker;
import com.valretix.plugins.factory.Checker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Checker
public class BaiduChecker implements IChecker {

    @Override
    public String getName() {
        return "Baidu";
    }

    @Override
    public Collection<String> getSupportType() {
        return Arrays.asList("Splash", "Interstitial", "Video", "Banner");
    }

    @Override
    public Collection<String> getMetaData() {
        // Returns null, not an empty collection, so callers must check for it.
        return null;
    }

    @Override
    public Collection<String> getClassName() {
        return Arrays.asList(
            "com.baidu.mobads.AdView",
            "com.baidu.mobads.InterstitialAd",
            "com.baidu.mobads.SplashAd",
            "com.baidu.mobads.rewardvideo.RewardVideoAd"

        );
    }

    @Override
    public Collection<String> getManifestDeclare() {
        return Arrays.asList(
            "com.baidu.mobads.openad.BdFileProvider",
            "com.baidu.mobads.AppActivity",
            "com.baidu.mobads.production.rewardvideo.MobRewardVideoActivity"
        );
    }

    @Override
    public Collection<String> getAssets() {
        return Arrays.asList(
            "bdxadsdk.jar"
        );
    }

    @Override
    public Map<String, List<String>> getResource() {


        // Groups resource names by resource type; here there is one file name under the key "xml".
        List<String> filesFloder = new ArrayList<>();
        filesFloder.add("bd_provider_paths");
        Map<String, List<String>> resMap = new HashMap<>();
        resMap.put("xml", filesFloder);
        return resMap;
    }

}
