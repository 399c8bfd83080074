/*
 * Declares the fixed footprint of the Uniplay SDK for an IChecker consumer: the classes, assets,
 * manifest components and XML resource it needs, and the ad types it supports. Every getter builds
 * its collection anew on each call. getMetaData returns null instead of a collection.
 */
package com.valretix.room_uniplay.check;

import com.valretix.core.check.IChecker;
import com.valretix.plugins.factory.Checker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uniplay SDK配置检测器
 */
@Checker
public class UniplayChecker implements IChecker {

    @Override
    public String getName() {
        return "Uniplay";
    }

    @Override
    public Collection<String> getClassName() {
        // The list includes two classes outside the com.uniplay package. Arrays.asList gives a
        // fixed-size list, so callers cannot add to or remove from it.
        return Arrays.asList(
                "com.uniplay.adsdk.VideoAd",
                "com.uniplay.adsdk.AdManager",
                "com.uniplay.adsdk.InterstitialAd",
                "com.calbetor.builder.FeedSlot",
                "com.calbetor.widget.MonitorView"
        );
    }

    @Override
    public Collection<String> getMetaData() {
        return null;
    }

    @Override
    public Collection<String> getAssets() {
        return Arrays.asList(
                "uniplayad_close.png",
                "uniplayad_logo.png",
                "uniplayad_sound.png"
        );
    }

    @Override
    public Collection<String> getManifestDeclare() {
        // Lists the activities and the file provider that must be declared in the app manifest.
        return Arrays.asList("com.uniplay.adsdk.AdActivity",
                "com.uniplay.adsdk.NetworkChangeActivity",
                "com.uniplay.adsdk.InterstitialAdActivity",
                "com.uniplay.adsdk.UniPlayFileProvider",
                "com.calbetor.activity.AdLandScapeVideoActivity");
    }

    @Override
    public Map<String, List<String>> getResource() {
        // Keys are resource types; the only one here is "xml", which maps to a single resource
        // name.
        Map<String, List<String>> resources = new HashMap<>();
        List<String> xmlResource = new ArrayList<>();
        xmlResource.add("uniplay_file_path");
        resources.put("xml", xmlResource);
        return resources;
    }

    @Override
    public Collection<String> getSupportType() {
        // Names the ad types that may use this SDK: Interstitial, Video and Banner.
        return Arrays.asList(
                "Interstitial",
                "Video",
                "Banner"
        );
    }

}
