package com.sytevel.selfscan.delegate;

import com.sytevel.selfscan.MDCException;
import com.sytevel.selfscan.models.MDCItemInformation;

/**
 * A class that can be set as the delegate to the getOfflineItemInformationFromBarcode method in
 * MDCShoppingTripClient.
 */
@Deprecated
public interface MDCGetOfflineItemInformationDelegate {
    /**
     * This method will be called when the getOfflineItemInformationFromBarcode request has started.
     * @param requestId The id of the call
     */

    public void mDCgetOfflineItemInformationStarted(String requestId);

    /**
     * This method will be called when the getOfflineItemInformationFromBarcode request has finished.
     * @param itemInformation The MDCItemInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCgetOfflineItemInformationFinished(MDCItemInformation itemInformation, String requestId);

    /**
     * This method will be called when the getOfflineItemInformationFromBarcode request has failed.
     * @param mdcException The MDCException object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCgetOfflineItemInformationFailed(MDCException mdcException, String requestId);
}
