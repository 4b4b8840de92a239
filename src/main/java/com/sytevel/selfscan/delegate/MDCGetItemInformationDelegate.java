package com.sytevel.selfscan.delegate;

import com.sytevel.selfscan.models.MDCReturnInformation;

/**
 * A class that can be set as the delegate to the getItemInformation method in
 * MDCShopperClient.
 */
@Deprecated
public interface MDCGetItemInformationDelegate {
    /**
     * This method will be called when the getItemInformation request has started.
     * @param requestId The id of the call
     */
    public void mDCgetItemInformationStarted(String requestId);

    /**
     * This method will be called when the getItemInformation has finished.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCgetItemInformationFinished(MDCReturnInformation returnInformation, String requestId);

    /**
     * This method will be called when the getItemInformation request has failed.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCgetItemInformationFailed( MDCReturnInformation returnInformation, String requestId);
}
