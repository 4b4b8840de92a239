/*
 * Maps the two session modes to codes 0 and 1.
 */
package com.sytevel.selfscan.models;

public enum MDCSessionType
{
    OnlineOnly(0),
    OnlineAndOffline(1);

    private final int value;

    MDCSessionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MDCSessionType fromValue(int count)
    {
        for (MDCSessionType status : values())
            if (status.getValue() == count)
                return status;
        // Any code other than 0 or 1 also lands here, so fromValue(7) returns OnlineAndOffline.
        return OnlineAndOffline;
    }
}
