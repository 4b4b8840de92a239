package com.sytevel.selfscan.delegate;

import com.sytevel.selfscan.models.MDCReturnInformation;

/**
 * A class that can be set as the delegate to the addItemToShoppingTripWithParams method in
 * MDCShoppingTripClient.
 */
@Deprecated
public interface MDCAddItemToShoppingTripDelegate {
    /**
     * This method will be called when the addItemToShoppingTripWithParams request has started.
     * @param requestId The id of the call
     */
    public void mDCaddItemToShoppingTripStarted(String requestId);

    /**
     * This method will be called when the addItemToShoppingTripWithParams request has finished.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCaddItemToShoppingTripFinished(MDCReturnInformation returnInformation, String requestId);

    /**
     * This method will be called when the addItemToShoppingTripWithParams request has failed.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCaddItemToShoppingTripFailed(MDCReturnInformation returnInformation, String requestId);
}
