/*
 * Maps shopping trip states to the int codes 0 to 8 and back.
 */
package com.sytevel.selfscan.models;

public enum MDCShoppingTripStatus
{
    MDCShoppingTripStatusNone(0),
    MDCShoppingTripStatusStarted(1),
    MDCShoppingTripStatusResumed(2),
    MDCShoppingTripStatusFinished(3),
    MDCShoppingTripStatusTransferredToPos(4),
    MDCShoppingTripStatusPaymentSucceeded(5),
    MDCShoppingTripStatusRescan(6),
    MDCShoppingTripStatusCanceled(7),
    MDCShoppingTripStatusTransferred(8);

    private final int value;

    MDCShoppingTripStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Compares the code against every constant and returns None when nothing matches. So
     * fromValue(6) gives Rescan, but fromValue(9) gives None, the same as a trip with no status.
     */
    public static MDCShoppingTripStatus fromValue(int count)
    {
        for (MDCShoppingTripStatus status : values())
            if (status.getValue() == count)
                return status;
        return MDCShoppingTripStatusNone;
    }
}
