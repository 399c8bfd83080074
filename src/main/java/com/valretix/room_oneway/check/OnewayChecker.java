/*
 * Supplies fixed descriptions of what one third-party ad SDK integration requires: its jar asset,
 * class names, manifest-declared components and xml resources, plus the ad types it serves and the
 * name it is registered under. Each method builds its result anew on every call, and the class
 * holds no state.
 */
package com.valretix.room_oneway.check;

import com.valretix.core.check.IChecker;
import com.valretix.plugins.factory.Checker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Checker
public class OnewayChecker implements IChecker {
    @Override
    public Collection<String> getAssets() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(
                "ow/OnewaySdk.jar"
        );
    }

    @Override
    public Collection<String> getClassName() {
        return Arrays.asList(
                "mobi.oneway.export.Ad.OnewaySdk",
                "mobi.oneway.export.Ad.OWRewardedAd",
                "mobi.oneway.export.Ad.OWInterstitialAd",
                "com.didi.virtualapk.PluginManager",
                "mobi.oneway.common.provider.OwGFileProvider",
                "mobi.oneway.common.provider.OwBFileProvider",
                "mobi.oneway.export.OWProvider",
                "com.didi.virtualapk.delegate.RemoteContentProvider"
        );
    }

    @Override
    public Collection<String> getManifestDeclare() {
        // Names containing $ are Java binary names of nested or anonymous classes.
        return Arrays.asList(
                "mobi.oneway.export.AdShowActivity",
                "com.didi.virtualapk.delegate.StubActivity",
                "com.didi.virtualapk.core.A$1",
                "com.didi.virtualapk.core.A$2",
                "com.didi.virtualapk.core.B$1",
                "com.didi.virtualapk.core.B$8",
                "com.didi.virtualapk.core.C$1",
                "com.didi.virtualapk.core.C$8",
                "com.didi.virtualapk.core.D$1",
                "com.didi.virtualapk.core.D$8",
                "com.didi.virtualapk.delegate.LocalService",
                "com.didi.virtualapk.delegate.RemoteService",
                "com.didi.virtualapk.delegate.RemoteContentProvider",
                "mobi.oneway.export.OWProvider",
                "mobi.oneway.common.provider.OwGFileProvider",
                "mobi.oneway.common.provider.OwBFileProvider",
                "com.didi.virtualapk.delegate.RemoteContentProvider"
        );
    }

    @Override
    public Map<String,List<String>> getResource() {
        // Resource names are grouped by resource type, here three entries under the xml key, in a
        // new mutable HashMap on each call.
        Map<String, List<String>> map = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add("ow_file_paths");
        list.add("ow_g_file_path");
        list.add("ow_b_file_paths");
        map.put("xml",list);
        return map;
    }

    @Override
    public Collection<String> getSupportType() {
        return Arrays.asList(
                "Video",
                "Interstitial"
        );
    }

    @Override
    public Collection<String> getMetaData() {
        // Returns null rather than an empty collection, so callers must check for null before
        // iterating.
        return null;
    }

    @Override
    public String getName() {
        return "Oneway";
    }
}
