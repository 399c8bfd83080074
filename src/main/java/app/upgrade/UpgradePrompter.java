/*
 * Implements an upgrader that shows a message dialog when upgrade settings report an available
 * upgrade. The dialog's confirm button launches the upgrade intent through a channel task and
 * records statistics. The dialog text comes from string resources looked up by name. The launch
 * URI and the fallback web URL are both read from UpgradeSettings at click time.
 */
package app.upgrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;

import app.hub.event.ActivationListener;
import app.update.UpgradeChannelTask;
import app.update.Upgrader;
import app.update.config.UpgradeIntents;
import app.update.config.UpgradeSettings;
import app.update.stats.UpgradeStats;
import lib.ea.core.res.ResUtils;

import cn.m4399.ea.support.app.MessageDialog;
import cn.m4399.ea.support.app.dialog.DialogBuilder;

/**
 * {@code Upgrader} that shows a dialog reminding the user to upgrade the app,
 * and tracks which channel was used to open the upgrade.
 */
public class UpgradePrompter implements Upgrader {

    /**
     * Factory that returns a fresh prompter on each call; no instance is cached.
     */
    public static Upgrader create() {
        return new UpgradePrompter();
    }

    @Override
    public void prompt(final Activity activity, @Nullable ActivationListener listener, @Nullable String... pkgNames) {
        // Without an available upgrade nothing is shown and the method returns silently.
        if (UpgradeSettings.isUpgradeAvailable()) {
            DialogBuilder builder = new DialogBuilder().title(ResUtils.getString(
                    "m4399ea_upgrade_dialog_title"))
                    .positiveButton(ResUtils.getString("m4399ea_upgrade_dialog_confirm"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The intent is built inside the click handler, so the launch
                                    // URI is read when the user confirms, not when the dialog
                                    // opens.
                                    Intent intent = UpgradeIntents.create(
                                            UpgradeSettings.getLaunchUri());
                                    new UpgradeChannelTask(activity,
                                                           intent) {
                                        @Override
                                        public void onLaunched(boolean fromWap) {
                                            // fromWap tells which channel opened the upgrade; the
                                            // label below concatenates to dujia-update-wap,
                                            // otherwise dujia-update-yxh is recorded.
                                            if (fromWap) {
                                                UpgradeStats.track("dujia-update" +
                                                                      "" +
                                                                      "-wap");
                                            } else {
                                                UpgradeStats.track("dujia-update-yxh");
                                            }
                                        }
                                    }.start(UpgradeSettings.getWapUrl());
                                    // Recorded as soon as start returns, independent of which
                                    // channel later reports in onLaunched.
                                    UpgradeStats.track("dujia-update-game");
                                }
                            });
            new MessageDialog(activity, builder, ResUtils.getString(
                    "m4399ea_upgrade_dialog_content")).show();
        }
    }
}
