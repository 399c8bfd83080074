/*
 * Declares to the check framework what the Sigmob integration requires: the ad types it serves,
 * its manifest components, the classes that must be loadable and one xml resource, with null
 * returned for assets and metadata.
 */
package com.valretix.room_sigmob.check;

import com.valretix.core.check.IChecker;
import com.valretix.plugins.factory.Checker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Checker
public class SigmobChecker implements IChecker {
    @Override
    public String getName() {
        return "Sigmob";
    }

    @Override
    public Collection<String> getSupportType() {
        return Arrays.asList("Splash","Video","Interstitial");
    }

    @Override
    public Collection<String> getManifestDeclare() {
        // The file provider appears both here as a manifest component and in getClassName as a
        // class.
        return Arrays.asList("com.sigmob.sdk.SigmobFileProvider", "com.sigmob.sdk.base.common.AdActivity");
    }

    @Override
    public Collection<String> getAssets() {
        return null;
    }

    @Override
    public Collection<String> getMetaData() {
        return null;
    }

    @Override
    public Collection<String> getClassName() {
        return Arrays.asList("com.sigmob.sdk.SigmobFileProvider",
	    "com.sigmob.windad.WindAds",
	    "com.sigmob.windad.Splash.WindSplashAD",
	    "com.sigmob.windad.rewardedVideo.WindRewardedVideoAd");
    }

    /**
     * Builds a fresh map keyed by resource type, holding only the xml type with a single resource
     * name.
     */
    @Override
    public Map<String, List<String>> getResource() {
        Map<String, List<String>> resource = new HashMap<String, List<String>>();
        List<String> list_xml = new ArrayList<>();
        list_xml.add("sigmob_provider_paths");
        resource.put("xml", list_xml);
        return resource;
    }
}
