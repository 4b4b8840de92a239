/*
 * Lists the scanning purposes a caller passes to scanner activities under SCAN_MODE.
 */
package com.sytevel.myiscan.scanner;

/**
 * Indicates which mode of the scanner should be used
 */
public enum ScannerMode {
    SCAN_UNKNOWN_MODE,
    SCAN_ITEM_TO_ADD,
    SCAN_ITEM_TO_REMOVE,
    SCAN_CUSTOMERCARD,
    SCAN_LOCATION_BARCODE,
    SCAN_HOSTESS_BARCODE
}
