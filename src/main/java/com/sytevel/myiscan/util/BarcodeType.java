/*
 * App-wide barcode types that BarcodeHandler maps scanner-specific types onto.
 */
package com.sytevel.myiscan.util;

public enum BarcodeType {
    CODE_128,
    CODE_39,
    QR_CODE,
    EAN13,
    UPC_A,
    UPC_E;
}
