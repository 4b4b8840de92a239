package com.sytevel.selfscan.barcodeparser.barcodes;

/**
 * Endofticket Barcode class is a barcode object that is created on scanning end of ticket command.
 */
public class MDCEndOfTicketBarcode extends MDCPOSBarcode {

}
