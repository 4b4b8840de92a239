/* Stand-in for Zebra's EMDK (com.symbol.emdk.VersionManager), which is not served: names the stand-in as each version. */
package com.symbol.emdk;

public class VersionManager {

    public enum VERSION_TYPE { EMDK, MX, BARCODE }

    /**
     * Gives a label, never a real version.
     */
    public String getVersion(VERSION_TYPE versionType) {
        return "stand-in " + versionType.name().toLowerCase();
    }
}
