package com.xy.sdk;

/** Told of an ad's life: loaded, rendered, seen, clicked, closed, or why not. */
public interface XyAdListener {
    void onLoaded();

    void onFailedToLoad(Exception e);

    void onRendered();

    void onOpened();

    void onClicked();

    void onClosed();

    void onLeftApplication();

    void onImpressionFinished();

    void onImpressionFailed();

    /**
     * show() passes code 1 when no ad has been loaded.
     */
    void onImpressionReceivedError(int errorCode, String detail);
}
