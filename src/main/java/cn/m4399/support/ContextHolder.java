package cn.m4399.support;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds the app's context and the SDK's options for the whole process.
 */
public final class ContextHolder {
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static Options options;

    private ContextHolder() {
    }

    public static void init(Options options) {
        ContextHolder.options = options;
        ContextHolder.context = options.context;
    }

    public static Context getContext() {
        return context;
    }

    static Options getOptions() {
        return options;
    }

    public static final class Options {
        final Context context;
        final String appKey;
        final boolean debuggable;
        final String cacheDir;
        final String tag;

        Options(Builder builder) {
            this.context = builder.context;
            this.appKey = builder.appKey;
            this.debuggable = builder.debuggable;
            this.cacheDir = builder.cacheDir;
            this.tag = builder.tag;
        }

        public static final class Builder {
            private final Context context;
            private String appKey;
            private boolean debuggable;
            private String cacheDir;
            private String tag;

            public Builder(Context context) {
                this.context = context.getApplicationContext();
            }

            public Builder appKey(String appKey) {
                this.appKey = appKey;
                return this;
            }

            public Builder debuggable(boolean debuggable) {
                this.debuggable = debuggable;
                return this;
            }

            public Builder cacheDir(String cacheDir) {
                this.cacheDir = cacheDir;
                return this;
            }

            public Builder tag(String tag) {
                this.tag = tag;
                return this;
            }

            public Options build() {
                return new Options(this);
            }
        }
    }
}
