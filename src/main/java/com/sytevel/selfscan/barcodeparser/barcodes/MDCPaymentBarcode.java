package com.sytevel.selfscan.barcodeparser.barcodes;

/**
 * Payment Barcode class is a barcode object that is created on scanning a payment command.
 *It extends {@link MDCPOSBarcode}.
 */
public class MDCPaymentBarcode extends MDCPOSBarcode {
}
