package com.sytevel.selfscan.barcodeparser.barcodes;

import com.sytevel.selfscan.barcodeparser.MDCBarcode;

/**
 * Invalid Barcode class is a special barcode object that represents wrong barcodes or barcodes that should not be processed.
 *It extends {@link MDCBarcode} class.
 */
public class MDCInvalidBarcode extends MDCBarcode {
    /**
     * Message text to show.
     */
   public String getItemMessage(){
       // Read as text here, whereas MDCItemBarcode reads the same itemMessage key as a Long.
       return getAsString("itemMessage");
    }
}
