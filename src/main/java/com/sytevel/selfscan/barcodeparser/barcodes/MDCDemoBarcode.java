package com.sytevel.selfscan.barcodeparser.barcodes;

import com.sytevel.selfscan.barcodeparser.MDCBarcode;

/**
 * Demo sale Barcode class is a barcode object that represents demo sale barcode.
 * It extends {@link MDCBarcode}.
 */
public class MDCDemoBarcode extends MDCBarcode{
}
