/*
 * One method that prompts an upgrade, given the activity, an optional listener and optional
 * package names.
 */
package app.update;

import android.app.Activity;
import android.support.annotation.Nullable;

import app.hub.event.ActivationListener;

/**
 * Reminds the user to upgrade.
 */
public interface Upgrader {
    void prompt(Activity activity, @Nullable ActivationListener listener, @Nullable String... pkgNames);
}
