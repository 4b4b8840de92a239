package com.sytevel.selfscan.delegate;

import com.sytevel.selfscan.models.MDCReturnInformation;

/**
 * A class that can be set as the delegate to the getItemsFromShoppingList method in
 * MDCShoppingTripClient.
 */
@Deprecated
public interface MDCGetItemsFromShoppingListDelegate {
    /**
     * This method will be called when the getItemsFromShoppingList request has started.
     * @param requestId The id of the call
     */
    public void mDCgetItemsFromShoppingListStarted(String requestId);

    /**
     * This method will be called when the getItemsFromShoppingList request has finished.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCgetItemsFromShoppingListFinished(MDCReturnInformation returnInformation, String requestId);

    /**
     * This method will be called when the getItemsFromShoppingList request has failed.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCgetItemsFromShoppingListFailed(MDCReturnInformation returnInformation, String requestId);
}
