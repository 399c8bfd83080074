/*
 * Lazily creates a single process-wide holder and keeps the SdkInitBean last passed to setConfig;
 * getConfig returns null until then.
 */
package com.calsator.libs.sdks;

public class SdkConfigHolder {

    /**
     * volatile is needed for the double-checked creation in getInstance, so other threads never
     * see a half-built instance.
     */
    private static volatile SdkConfigHolder instance;

    public static SdkConfigHolder getInstance() {
        if(instance == null) {

            synchronized (SdkConfigHolder.class) {
                if(instance == null) {
                    instance = new SdkConfigHolder();
                }
            }

        }
        return instance;
    }

    private SdkConfigHolder() {
    }

    private SdkInitBean config;

    public SdkInitBean getConfig() {
        return config;
    }

    public void setConfig(SdkInitBean config) {
        this.config = config;
    }

}
