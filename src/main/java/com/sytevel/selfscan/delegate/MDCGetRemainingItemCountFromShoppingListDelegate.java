package com.sytevel.selfscan.delegate;

import com.sytevel.selfscan.models.MDCReturnInformation;

/**
 * A class that can be set as the delegate to the getRemainingItemCountFromShoppingList method in
 * MDCShoppingTripClient.
 */
@Deprecated
public interface MDCGetRemainingItemCountFromShoppingListDelegate {
    /**
     * This method will be called when the getRemainingItemCountFromShoppingList request has started.
     * @param requestId The id of the call
     */
    public void mDCgetRemainingItemCountFromShoppingListStarted(String requestId);

    /**
     * This method will be called when the getRemainingItemCountFromShoppingList request has finished.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCgetRemainingItemCountFromShoppingListFinished(MDCReturnInformation returnInformation, String requestId);

    /**
     * This method will be called when the getRemainingItemCountFromShoppingList request has failed.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCgetRemainingItemCountFromShoppingListFailed(MDCReturnInformation returnInformation, String requestId);
}
