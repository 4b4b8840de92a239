package com.sytevel.selfscan.delegate;

import com.sytevel.selfscan.models.MDCReturnInformation;

/**
 * A class that can be set as the delegate to the getItemsFromShoppingTripWithParams method in
 * MDCShoppingTripClient.
 */
@Deprecated
public interface MDCGetItemsFromShoppingTripDelegate {
    /**
     * This method will be called when the getItemsFromShoppingTripWithParams request has started.
     * @param requestId The id of the call
     */
    public void mDCgetItemsFromShoppingTripStarted(String requestId);

    /**
     * This method will be called when the getItemsFromShoppingTripWithParams request has finished.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCgetItemsFromShoppingTripFinished(MDCReturnInformation returnInformation, String requestId);

    /**
     * This method will be called when the getItemsFromShoppingTripWithParams request has failed.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCgetItemsFromShoppingTripFailed(MDCReturnInformation returnInformation, String requestId);
}
