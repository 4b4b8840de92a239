/* Stand-in for Zebra's EMDK (com.symbol.emdk.barcode.BarcodeManager), which is not served: hands out the scanner. */
package com.symbol.emdk.barcode;

public class BarcodeManager {

    public enum DeviceIdentifier { DEFAULT }

    public Scanner getDevice(DeviceIdentifier deviceIdentifier) {
        return new Scanner();
    }
}
