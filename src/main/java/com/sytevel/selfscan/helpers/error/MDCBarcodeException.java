/*
 * Checked exception for rejected barcodes that pairs the message with an MDCBarcodeError reason
 * callers can inspect.
 */
package com.sytevel.selfscan.helpers.error;

import com.sytevel.selfscan.PublicApi;

@PublicApi
public class MDCBarcodeException extends Exception {

    private MDCBarcodeError reason;

    public MDCBarcodeException(String message, MDCBarcodeError reason) {
        super(message);
        this.reason = reason;
    }

    /**
     * Leaves reason null, so getReason returns null for exceptions built this way.
     */
    public MDCBarcodeException(String message) {
        super(message);
    }

    public MDCBarcodeError getReason(){
        return reason;
    }

    public enum MDCBarcodeError {
        INVALID,
        INVALID_LENGTH,
        INVALID_PREFIX,

        AIM_INVALID_SECOND_CHAR,
        AIM_INVALID_THIRD_CHAR,

        UPCE_INVALID_NUMBER_SYSTEM
    }
}
