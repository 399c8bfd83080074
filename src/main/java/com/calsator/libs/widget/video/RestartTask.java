package com.calsator.libs.widget.video;

/**
 * Runs on the UI thread and restarts preparation with the saved url, texture and listener, unless the
 * player was released since the reload.
 */
class RestartTask implements Runnable {
    final ReleaseTask releaseTask;

    RestartTask(ReleaseTask releaseTask) {
        this.releaseTask = releaseTask;
    }

    public void run() {
        if (releaseTask.videoPlayer.pendingRestart != releaseTask) {
            return;
        }
        releaseTask.videoPlayer.pendingRestart = null;
        releaseTask.videoPlayer.prepare(releaseTask.url, releaseTask.texture, releaseTask.listener);
    }
}
