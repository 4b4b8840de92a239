package com.sytevel.selfscan.barcodeparser.barcodes;

import com.sytevel.selfscan.barcodeparser.MDCBarcode;

/**
 * POS barcode object. This object has a posNumber and param value. posNumber is -1 by default.
 * It extends {@link MDCBarcode}.
 */
public class MDCPOSBarcode extends MDCBarcode{

    /**
     * Preset so that getPosNumber returns -1 when no POS number is supplied.
     */
    public MDCPOSBarcode() {
        setValue("posNumber", -1);
    }

    /**
     * The POS number linked to the action.
     */
    public Integer getPosNumber() {
        return getAsInt("posNumber");
    }

    /**
     * Extra parameters for the action.
     */
    public Long getParam() {
        return getAsLong("param");
    }
}
