/* Stand-in for the Talbemex DMS camera scanning SDK (not served): SGTIN details, of which the stand-in decodes none. */
package com.talbemex.dms.payload;

public class SgtinInfo {

    public static SgtinInfo getSgtinInfo(String payloadString) {
        return null;
    }

    public String getDescription() {
        return "";
    }
}
