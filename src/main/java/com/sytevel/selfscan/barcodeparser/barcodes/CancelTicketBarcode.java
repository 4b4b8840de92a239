package com.sytevel.selfscan.barcodeparser.barcodes;

import com.sytevel.selfscan.barcodeparser.MDCBarcode;

/**
 *
 * cancel action Barcode class is a special barcode object that cancels the client's ticket.
 * It extends {@link MDCBarcode} class.
 */
public class CancelTicketBarcode extends MDCBarcode{

}
