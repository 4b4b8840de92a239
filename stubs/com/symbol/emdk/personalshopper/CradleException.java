/* Stand-in for Zebra's EMDK (com.symbol.emdk.personalshopper.CradleException), which is not served. */
package com.symbol.emdk.personalshopper;

public class CradleException extends Exception {

    public CradleException(String message) {
        super(message);
    }
}
