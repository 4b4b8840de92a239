/*
 * Maps the numeric ErrorCode field of a server reply to a named constant, and falls back to
 * Unknown for any number that is not listed.
 */
package com.sytevel.selfscan.service;

public enum ErrorCode
{
    Unknown(0),
    AppVersionOutOfDate(1),
    SessionNotFound(2),
    LoyaltyCardNotRegistered(100),
    LoyaltyCardBlocked(101),
    OfflineDatabaseNotFound(102),
    ItemNotFound(200),
    SpecialItem(201),
    UniqueItemAlreadyScanned(202),
    SESSION_TRANSFERRED(402);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    /**
     * Linear scan over every constant; e.g. 402 gives SESSION_TRANSFERRED, and an unlisted 3 gives
     * Unknown.
     */
    public static ErrorCode fromValue(int pos)
    {
        for(ErrorCode error : values())
        {
            if(error.getValue() == pos)
            {
                return error;
            }
        }
        return Unknown;
    }

    public int getValue() {
        return this.value;
    }
}
