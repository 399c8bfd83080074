package com.valretix.core.check;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * What an ad network needs in the app to work; each may be null.
 */
public interface IChecker {
    String getName();

    Collection<String> getSupportType();

    Collection<String> getMetaData();

    /**
     * Iterate none of these without a null check: any getter here may return null.
     */
    Collection<String> getClassName();

    Collection<String> getManifestDeclare();

    Collection<String> getAssets();

    /** Resource type to resource names. */
    Map<String, List<String>> getResource();
}
