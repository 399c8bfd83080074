package cn.m4399.ad.stats.startup;

import cn.m4399.ad.core.AdSdk;

import java.io.File;

/**
 * Start-up housekeeping, in the background: removes downloaded APKs older than a week.
 */
public class StartupWorker implements Runnable {
    private static final long MAX_AGE = 7 * 24 * 3600 * 1000L;

    @Override
    public void run() {
        final File dir = new File(AdSdk.getInstance().getDownloadDir());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] files = dir.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    if (System.currentTimeMillis() - files[i].lastModified() > MAX_AGE) {
                        files[i].delete();
                    }
                }
            }
        }).start();
    }
}
