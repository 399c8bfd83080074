package com.calsator.libs.event;

/**
 * A stage (status) that an ad of a type has reached, so that other views of that type mark it reported.
 */
public class AdvertEvent {
    private int advertType;
    private int status;

    /**
     * Writes the same field as setAdvertType.
     */
    public void setAdType(int adType) {
        this.advertType = adType;
    }

    public void setAdvertType(int advertType) {
        this.advertType = advertType;
    }

    /**
     * Writes the same field as setStatus.
     */
    public void setEventType(int eventType) {
        this.status = eventType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAdvertType() {
        return advertType;
    }

    /**
     * getType and getAction both return the ad type, not the status.
     */
    public int getType() {
        return advertType;
    }

    public int getAction() {
        return advertType;
    }

    /**
     * Returns the status.
     */
    public int getData() {
        return status;
    }
}
