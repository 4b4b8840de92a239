/* Stand-in for Zebra's EMDK (com.symbol.emdk.personalshopper.CradleLedFlashInfo), which is not served: how the LED flashes. */
package com.symbol.emdk.personalshopper;

public class CradleLedFlashInfo {

    public final int onDuration;
    public final int offDuration;
    public final boolean smartFlash;

    public CradleLedFlashInfo(int onDuration, int offDuration, boolean smartFlash) {
        this.onDuration = onDuration;
        this.offDuration = offDuration;
        this.smartFlash = smartFlash;
    }
}
