/*
 * Immutable pair of a Zebra scanner parameter and its integer value; BarcodeHandler.isAIMEnabled
 * searches these for NUM_XMIT_CODE_ID.
 */
package com.sytevel.myiscan.util;

import com.zebra.sda.ZebraParameter;

public class BarcodeParameter {

    private ZebraParameter mName;
    private int mValue;

    public BarcodeParameter(ZebraParameter name, int value) {
        mName = name;
        mValue = value;
    }

    public ZebraParameter getName() { return mName; }

    public int getValue(){
        return mValue;
    }
}
