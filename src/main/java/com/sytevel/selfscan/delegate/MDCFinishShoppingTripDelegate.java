package com.sytevel.selfscan.delegate;

import com.sytevel.selfscan.models.MDCReturnInformation;

/**
 * A class that can be set as the delegate to the finishShoppingTrip method in
 * MDCShoppingTripClient.
 */
@Deprecated
public interface MDCFinishShoppingTripDelegate {
    /**
     * This method will be called when the finishShoppingTrip request has started.
     * @param requestId The id of the call
     */
    public void mDCfinishShoppingTripStarted(String requestId);

    /**
     * This method will be called when the finishShoppingTrip request has finished.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCfinishShoppingTripFinished(MDCReturnInformation returnInformation, String requestId);

    /**
     * This method will be called when the finishShoppingTrip request has failed.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCfinishShoppingTripFailed(MDCReturnInformation returnInformation, String requestId);
}
