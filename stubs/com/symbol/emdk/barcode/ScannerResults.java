/* Stand-in for Zebra's EMDK (com.symbol.emdk.barcode.ScannerResults), which is not served. */
package com.symbol.emdk.barcode;

/**
 * The EMDK's enum has many more values.
 */
public enum ScannerResults { SUCCESS }
