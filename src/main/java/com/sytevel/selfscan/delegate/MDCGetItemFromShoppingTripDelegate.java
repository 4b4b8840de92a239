package com.sytevel.selfscan.delegate;

import com.sytevel.selfscan.models.MDCReturnInformation;

/**
 * A class that can be set as the delegate to the getItemFromShoppingTrip method in
 * MDCShoppingTripClient.
 */
@Deprecated
public interface MDCGetItemFromShoppingTripDelegate {
    /**
     * This method will be called when the getItemFromShoppingTrip request has started.
     * @param requestId The id of the call
     */
    public void mDCgetItemFromShoppingTripStarted(String requestId);

    /**
     * This method will be called when the getItemFromShoppingTrip request has finished.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCgetItemFromShoppingTripFinished(MDCReturnInformation returnInformation, String requestId);

    /**
     * This method will be called when the getItemFromShoppingTrip request has failed.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCgetItemFromShoppingTripFailed(MDCReturnInformation returnInformation, String requestId);
}
