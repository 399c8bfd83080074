package com.valretix.adutil.safe.base;

import java.util.List;

/** A device-id SDK: the assets and classes it needs, and its version. */
public abstract class BaseInfo {
    /**
     * Asset paths, as getAssert names them, that must exist in the app.
     */
    public abstract List<String> getAssert();

    public abstract String getVersion();

    public abstract List<String> getClassName();
}
