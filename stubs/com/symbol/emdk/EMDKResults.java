/* Stand-in for Zebra's EMDK (com.symbol.emdk.EMDKResults), which is not served: the result of a call. */
package com.symbol.emdk;

public class EMDKResults {

    /**
     * The EMDK's STATUS_CODE has many more values.
     */
    public enum STATUS_CODE { SUCCESS, FAILURE }

    public STATUS_CODE statusCode;

    public EMDKResults(STATUS_CODE statusCode) {
        this.statusCode = statusCode;
    }
}
