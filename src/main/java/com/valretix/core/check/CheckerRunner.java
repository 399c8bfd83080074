/*
 * Asks every checker ChannelFactory provides what its network needs. It then probes the app with
 * PackageChecker for each class, manifest component, asset, meta-data key and resource. Each item
 * found missing becomes one line, which is logged as a warning and returned; an empty list means
 * every check passed.
 */
package com.valretix.core.check;

import android.content.Context;

import com.valretix.ads.checker.checker.PackageChecker;
import com.valretix.common.utils.LogUtil;
import com.valretix.plugins.factory.ChannelFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Runs the networks' @Checker classes: what each lacks in the app.
 */
public class CheckerRunner {
    private static final String TAG = "ValretixAds_Checker";

    /** The checked networks' names with what each lacks, "network: missing thing" a line; empty when all is there. */
    public static List<String> run(Context context) {
        List<String> missing = new ArrayList<>();
        for (IChecker checker : ChannelFactory.checkers()) {
            // Null collections from a checker are treated as empty through orEmpty.
            for (String name : orEmpty(checker.getClassName())) {
                if (!PackageChecker.isClassExist(name)) {
                    missing.add(checker.getName() + ": class " + name);
                }
            }
            for (String name : orEmpty(checker.getManifestDeclare())) {
                if (!PackageChecker.isComponentDeclared(context, name)) {
                    missing.add(checker.getName() + ": manifest " + name);
                }
            }
            for (String name : orEmpty(checker.getAssets())) {
                if (!PackageChecker.isAssetsFileExist(context, name)) {
                    missing.add(checker.getName() + ": asset " + name);
                }
            }
            for (String name : orEmpty(checker.getMetaData())) {
                if (!PackageChecker.isMetaDataExist(context, name)) {
                    missing.add(checker.getName() + ": meta-data " + name);
                }
            }
            Map<String, List<String>> resources = checker.getResource();
            // A null resource map is skipped; each entry pairs a resource type with the names to
            // look up.
            for (Map.Entry<String, List<String>> type : resources == null
                    ? Collections.<Map.Entry<String, List<String>>>emptySet() : resources.entrySet()) {
                for (String name : type.getValue()) {
                    if (!PackageChecker.isResourceExist(context, type.getKey(), name)) {
                        // Example: checker "A" lacking drawable "logo" yields the line "A:
                        // drawable logo".
                        missing.add(checker.getName() + ": " + type.getKey() + " " + name);
                    }
                }
            }
        }
        // Logged only after all checks ran, in the order they were found.
        for (String line : missing) {
            LogUtil.w(TAG, line);
        }
        return missing;
    }

    private static Collection<String> orEmpty(Collection<String> names) {
        return names == null ? Collections.<String>emptyList() : names;
    }
}
