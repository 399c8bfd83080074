package com.calsator.libs.event;

/** What an ad screen tells its loader: 4 clicked, 5 closed. */
public class DialogCallbackEvent {
    /**
     * 4 for a click, 5 for a close, as set by the ad screen.
     */
    private int type;
    private String message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
