package com.sytevel.selfscan.delegate;

import com.sytevel.selfscan.models.MDCReturnInformation;

/**
 * A class that can be set as the delegate to the getTotalsInformation method in
 * MDCShoppingTripClient.
 */
@Deprecated
public interface MDCGetTotalsInformationDelegate {
    /**
     * This method will be called when the getTotalsInformation request has started.
     * @param requestId The id of the call
     */
    public void mDCgetTotalsInformationStarted(String requestId);

    /**
     * This method will be called when the getTotalsInformation request has finished.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCgetTotalsInformationFinished(MDCReturnInformation returnInformation, String requestId);

    /**
     * This method will be called when the getTotalsInformation request has failed.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCgetTotalsInformationFailed(MDCReturnInformation returnInformation, String requestId);
}
