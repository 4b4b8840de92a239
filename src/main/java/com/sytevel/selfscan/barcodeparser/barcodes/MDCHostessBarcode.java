package com.sytevel.selfscan.barcodeparser.barcodes;

import com.sytevel.selfscan.barcodeparser.MDCBarcode;

/**
 * Hostess Barcode class is a barcode object that is created on scanning a hostess (staff) barcode.
 * It extends {@link MDCBarcode}.
 */
public class MDCHostessBarcode extends MDCBarcode {
}
