/*
 * Models the click action carried in an ad material's JSON and carries it out. fromJson picks the
 * subclass from the action's "type"; a missing action or an unknown type falls back to a web link.
 * Each subclass reads its fields with optString, so absent fields become empty strings. onAction
 * performs the click: the app target launches an installed app or starts a download, while the
 * link and mini-game targets open their URL in whatever app handles it. inflate hands each
 * subclass to the action-area binder for its own layout.
 */
package cn.m4399.ad.model.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.m4399.ad.model.track.AdEventTracker;
import cn.m4399.ad.render.ActionAreaBinder;
import cn.m4399.support.ContextHolder;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * What a click on an ad does, as its material's "action" says: download (or open) an app ("apk"), open a web page
 * ("url", the default) or start a mini game ("minigame").
 */
public abstract class AdAction implements Serializable {
    /**
     * Pinned so that deserializing does not depend on a computed version.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The download URL for apps, or the page for links and mini games; empty when absent.
     */
    final String url;
    /**
     * A shared description, exposed under a different getter name by each subclass.
     */
    final String desc;

    AdAction(JSONObject action) {
        this.url = action.optString("url");
        this.desc = action.optString("desc");
    }

    public static AdAction fromJson(JSONObject material) {
        // optJSONObject returns null for a missing or non-object "action"; an empty object is used
        // instead, and it falls to the default branch.
        JSONObject action = material.optJSONObject("action");
        if (action == null) {
            action = new JSONObject();
        }
        // Example: an action whose type is "apk" gives a TargetApk, while type "video" or no type
        // gives a TargetUrl.
        switch (action.optString("type")) {
            case "apk":
                return new TargetApk(action);
            case "minigame":
                return new TargetMiniGame(action);
            default:
                return new TargetUrl(action);
        }
    }

    public abstract void onAction(Context context, AdEventTracker tracker);

    /** Builds the action's area (icon, name, description, button) into the container. */
    public abstract void inflate(ViewGroup container);

    /**
     * Only the app target adds data; the others return an empty bundle.
     */
    public Bundle toBundle() {
        return new Bundle();
    }

    /**
     * An empty URL opens nothing; NEW_TASK lets a context that is not an activity start the
     * activity.
     */
    static void view(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static final class TargetApk extends AdAction {
        private final String packageName;
        private final String icon;
        private final String name;

        TargetApk(JSONObject action) {
            super(action);
            packageName = action.optString("package");
            icon = action.optString("icon");
            name = action.optString("name");
        }

        public String getAppIcon() {
            return icon;
        }

        public String getAppName() {
            return name;
        }

        public String getShortDesc() {
            return desc;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getDownloadUrl() {
            return url;
        }

        public boolean isAppInstalled() {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // and that gives the false answer.
                ContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /** Opens the app when it is installed, else downloads and installs it. */
        @Override
        public void onAction(Context context, AdEventTracker tracker) {
            // An app counts as openable here only if it has a launch intent; otherwise the
            // download path runs.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                // The tracker is passed on to the downloader; the other targets do not use it.
                ApkDownloader.download(context, this, tracker);
            }
        }

        @Override
        public void inflate(ViewGroup container) {
            new ActionAreaBinder().bindApkAction(this, container);
        }

        @Override
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            // The key is a literal string, so whoever reads the bundle must use the same spelling.
            bundle.putString("KEY_BUNDLE_PACKAGE_NAME", packageName);
            return bundle;
        }
    }

    public static final class TargetUrl extends AdAction {
        TargetUrl(JSONObject action) {
            super(action);
        }

        public String getUrlDesc() {
            return desc;
        }

        @Override
        public void onAction(Context context, AdEventTracker tracker) {
            // Opens the page in whatever app handles the URL; an empty URL opens nothing.
            view(context, url);
        }

        @Override
        public void inflate(ViewGroup container) {
            new ActionAreaBinder().bindUrlAction(this, container);
        }
    }

    public static final class TargetMiniGame extends AdAction {
        private final String icon;
        private final String name;

        TargetMiniGame(JSONObject action) {
            super(action);
            icon = action.optString("icon");
            name = action.optString("name");
        }

        public String getGameIcon() {
            return icon;
        }

        public String getGameName() {
            return name;
        }

        public String getGameDesc() {
            return desc;
        }

        /** Opens the mini game's page. */
        @Override
        public void onAction(Context context, AdEventTracker tracker) {
            // Works like the link target: the mini game opens through its URL.
            view(context, url);
        }

        @Override
        public void inflate(ViewGroup container) {
            new ActionAreaBinder().bindMiniGameAction(this, container);
        }
    }
}
