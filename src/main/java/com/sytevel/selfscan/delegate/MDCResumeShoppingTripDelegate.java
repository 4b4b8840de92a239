package com.sytevel.selfscan.delegate;

import com.sytevel.selfscan.models.MDCReturnInformation;

/**
 * A class that can be set as the delegate to the resumeShoppingTrip method in
 * MDCShoppingTripClient.
 */
@Deprecated
public interface MDCResumeShoppingTripDelegate {
    /**
     * This method will be called when the resumeShoppingTrip request has started.
     * @param requestId The id of the call
     */
    public void mDCresumeShoppingTripStarted(String requestId);

    /**
     * This method will be called when the resumeShoppingTrip request has finished.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCresumeShoppingTripFinished(MDCReturnInformation returnInformation, String requestId);

    /**
     * This method will be called when the resumeShoppingTrip request has failed.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCresumeShoppingTripFailed(MDCReturnInformation returnInformation, String requestId);
}
