package com.sytevel.selfscan.delegate;

import com.sytevel.selfscan.models.MDCReturnInformation;

/**
 * A class that can be set as the delegate to the setActiveShoppingList method in
 * MDCShoppingTripClient.
 */
@Deprecated
public interface MDCSetActiveShoppingListDelegate {
    /**
     * This method will be called when the setActiveShoppingList request has started.
     * @param requestId The id of the call
     */
    public void mDCsetActiveShoppingListStarted(String requestId);

    /**
     * This method will be called when the setActiveShoppingList request has finished.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCsetActiveShoppingListFinished(MDCReturnInformation returnInformation, String requestId);

    /**
     * This method will be called when the setActiveShoppingList request has failed.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCsetActiveShoppingListFailed(MDCReturnInformation returnInformation, String requestId);
}
