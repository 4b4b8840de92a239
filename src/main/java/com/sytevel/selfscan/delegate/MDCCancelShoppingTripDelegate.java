package com.sytevel.selfscan.delegate;

import com.sytevel.selfscan.MDCException;

/**
 * A class that can be set as the delegate to the cancelShoppingTripWithParams method in
 * MDCShoppingTripClient.
 */
@Deprecated
public interface MDCCancelShoppingTripDelegate {
    /**
     * This method will be called when the cancelShoppingTripWithParams request has started.
     * @param requestId The id of the call
     */
    public void mDCcancelShoppingTripStarted(String requestId);

    /**
     * This method will be called when the cancelShoppingTripWithParams request has finished.
     * @param requestId The id of the call
     */
    public void mDCcancelShoppingTripFinished(String requestId);

    /**
     * This method will be called when the cancelShoppingTripWithParams request has failed.
     * @param mdcException The MDCException object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCcancelShoppingTripFailed(MDCException mdcException, String requestId);
}
