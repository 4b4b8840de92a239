package com.sytevel.selfscan.delegate;

import com.sytevel.selfscan.models.MDCReturnInformation;

/**
 * A class that can be set as the delegate to the removeItemFromShoppingTrip method in
 * MDCShoppingTripClient.
 */
@Deprecated
public interface MDCRemoveItemFromShoppingTripDelegate {
    /**
     * This method will be called when the removeItemFromShoppingTrip request has started.
     * @param requestId The id of the call
     */
    public void mDCremoveItemFromShoppingTripStarted(String requestId);

    /**
     * This method will be called when the removeItemFromShoppingTrip request has finished.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCremoveItemFromShoppingTripFinished(MDCReturnInformation returnInformation, String requestId);

    /**
     * This method will be called when the removeItemFromShoppingTrip request has failed.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCremoveItemFromShoppingTripFailed(MDCReturnInformation returnInformation, String requestId);
}
