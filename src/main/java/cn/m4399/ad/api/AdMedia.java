/*
 * Holds the identity of the app or mini-game showing ads. Builder-style setters fill the fields.
 * Name, package and version fall back lazily to values looked up through AppContext when empty.
 * The type enum maps each media kind to a numeric code and a lowercase name.
 */
package cn.m4399.ad.api;

import android.text.TextUtils;

import cn.m4399.support.AppContext;

/**
 * The media info where ads are shown
 */
public final class AdMedia {
    /**
     * Media types by now. More types can be added here.
     */
    public enum Type {
        /**
         * App is the default type, with code 0 and name "app"; MiniGame has code 1 and name
         * "minigame".
         */
        App {
            @Override
            protected int getCode() {
                return 0;
            }

            @Override
            protected String getName() {
                return "app";
            }
        },
        MiniGame {
            @Override
            protected int getCode() {
                return 1;
            }

            @Override
            protected String getName() {
                return "minigame";
            }
        };

        protected abstract int getCode();

        protected abstract String getName();
    }

    private Type type = Type.App;
    private String key = "";
    private String name = "";
    private String pkgName = "";
    private String version = "";

    public String getKey() {
        return key;
    }

    public String getName() {
        // A null or empty name triggers the lookup; if the app label is also empty, nothing is
        // cached and the lookup repeats on the next call.
        if (TextUtils.isEmpty(name)) {
            String label = AppContext.getAppName(getPkgName());
            if (!TextUtils.isEmpty(label)) {
                name = label;
            }
        }
        return name;
    }

    public String getPkgName() {
        if (TextUtils.isEmpty(pkgName)) {
            // Falls back to the package of the app's own PackageInfo, and caches it in the field.
            pkgName = AppContext.getPackageInfo().packageName;
        }
        return pkgName;
    }

    public int getTypeCode() {
        return type.getCode();
    }

    public String getTypeName() {
        return type.getName();
    }

    public String getVersion() {
        if (TextUtils.isEmpty(version)) {
            // Uses getPkgName so a version is found even when no package was set.
            version = AppContext.getVersionName(getPkgName());
        }
        return version;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so values not yet filled lazily show as empty strings here.
        return "AdMedia{"
                + "mType=" + type
                + ", mKey='" + key + '\''
                + ", mName='" + name + '\''
                + ", mPkgName='" + pkgName + '\''
                + ", mVersion='" + version + '\''
                + '}';
    }

    /**
     * Set media type.<br/>
     * Supported types: {@link Type#App} and {@link Type#MiniGame}
     */
    public AdMedia withType(Type type) {
        this.type = type;
        return this;
    }

    /**
     * Specify a key for the media.
     */
    public AdMedia withKey(String key) {
        this.key = key;
        return this;
    }

    public AdMedia withName(String name) {
        this.name = name;
        return this;
    }

    public AdMedia withPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }

    public AdMedia withVersion(String version) {
        this.version = version;
        return this;
    }
}
