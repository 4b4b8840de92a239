package com.sytevel.selfscan.barcodeparser.barcodes;

/**
 *  PriceBarcode class is always unique.
 */
public class MDCPriceBarcodeUnique extends MDCPriceBarcode{

    /**
     * Presets unique so that getUnique() returns true without the barcode carrying that field.
     */
    public MDCPriceBarcodeUnique(){
        super();
        setValue("unique", true);
    }

}
