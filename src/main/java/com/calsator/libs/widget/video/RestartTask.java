package com.calsator.libs.widget.video;

/**
 * Runs on the UI thread and restarts preparation with the saved url, texture and listener.
 */
class RestartTask implements Runnable {
    final ReleaseTask releaseTask;

    RestartTask(ReleaseTask releaseTask) {
        this.releaseTask = releaseTask;
    }

    public void run() {
        releaseTask.videoPlayer.prepare(releaseTask.url, releaseTask.texture, releaseTask.listener);
    }
}
