/*
 * Resolves resource ids by name and type in the application's package through getIdentifier, which
 * returns 0 when nothing matches. init must run first, because every lookup reads the stored
 * application context.
 */
package lib.ea.core.res;

import android.content.Context;

/**
 * Looks up the app's resources by name, in the app's own package.
 */
public class ResUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    public static String getString(String name) {
        return context.getString(getId(name, "string"));
    }

    private static int getId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
