package com.sytevel.selfscan.delegate;

import com.sytevel.selfscan.MDCException;

/**
 * A class that can be set as the delegate to the canConnectToService method in
 * MDCShoppingTripClient.
 */
@Deprecated
public interface MDCCanConnectToServiceDelegate {
    /**
     * This method will be called when the canConnectToService request has started.
     * @param requestId The id of the call
     */
    public void mDCcanConnectToServiceStarted(String requestId);

    /**
     * This method will be called when the canConnectToService request has finished.
     * @param canConnect True when the service could be reached.
     * @param requestId The id of the call
     */
    public void mDCcanConnectToServiceFinished(boolean canConnect, String requestId);

    /**
     * This method will be called when the canConnectToService request has failed.
     * @param exception The MDCException describing the failure.
     * @param requestId The id of the call
     */
    public void mDCcanConnectToServiceFailed(MDCException exception, String requestId);
}
