/* Stand-in for Zebra's EMDK (com.symbol.emdk.personalshopper.CradleInfo), which is not served. */
package com.symbol.emdk.personalshopper;

public class CradleInfo {

    public String getFirmwareVersion() {
        return "stand-in";
    }
}
