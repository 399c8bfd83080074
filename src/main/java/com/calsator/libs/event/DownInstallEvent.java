package com.calsator.libs.event;

/**
 * A download or install stage of an app ad, with the download's progress.
 */
public class DownInstallEvent {
    private int advertType;
    private int status;
    private int progress;

    public int getAdvertType() {
        return advertType;
    }

    public void setAdvertType(int advertType) {
        this.advertType = advertType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
