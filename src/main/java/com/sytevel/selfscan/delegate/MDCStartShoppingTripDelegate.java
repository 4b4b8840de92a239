package com.sytevel.selfscan.delegate;

import com.sytevel.selfscan.models.MDCReturnInformation;

/**
 * A class that can be set as the delegate to the startShoppingTrip method in
 * MDCShoppingTripClient.
 */
@Deprecated
public interface MDCStartShoppingTripDelegate {
    /**
     * This method will be called when the startShoppingTrip request has started.
     * @param requestId The id of the call
     */
    public void mDCstartShoppingTripStarted(String requestId);

    /**
     * This method will be called when the startShoppingTrip request has finished.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCstartShoppingTripFinished(MDCReturnInformation returnInformation, String requestId);

    /**
     * This method will be called when the startShoppingTrip request has failed.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCstartShoppingTripFailed(MDCReturnInformation returnInformation, String requestId);
}
