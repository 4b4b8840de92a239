/* Stand-in for the Talbemex DMS camera scanning SDK (not served). */
package com.talbemex.dms.readers;

public class ReaderException extends Exception {

    public ReaderException(String message) {
        super(message);
    }
}
