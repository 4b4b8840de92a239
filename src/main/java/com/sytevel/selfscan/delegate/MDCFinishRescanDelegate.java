package com.sytevel.selfscan.delegate;

import com.sytevel.selfscan.models.MDCReturnInformation;

/**
 * A class that can be set as the delegate to the finishRescan method in
 * MDCShoppingTripClient.
 */
@Deprecated
public interface MDCFinishRescanDelegate {
    /**
     * This method will be called when the finishRescan request has started.
     * @param requestId The id of the call
     */
    public void mDCfinishRescanStarted(String requestId);

    /**
     * This method will be called when the finishRescan request has finished.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCfinishRescanFinished(MDCReturnInformation returnInformation, String requestId);

    /**
     * This method will be called when the finishRescan request has failed.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCfinishRescanFailed(MDCReturnInformation returnInformation, String requestId);
}
