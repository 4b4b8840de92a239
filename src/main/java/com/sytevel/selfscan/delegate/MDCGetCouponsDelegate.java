package com.sytevel.selfscan.delegate;

import com.sytevel.selfscan.models.MDCReturnInformation;

/**
 * A class that can be set as the delegate to the getCoupons method in
 * MDCShoppingTripClient.
 */
@Deprecated
public interface MDCGetCouponsDelegate {
    /**
     * This method will be called when the getCoupons request has started.
     * @param requestId The id of the call
     */
    public void mDCgetCouponsStarted(String requestId);

    /**
     * This method will be called when the getCoupons request has finished.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCgetCouponsFinished(MDCReturnInformation returnInformation, String requestId);

    /**
     * This method will be called when the getCoupons request has failed.
     * @param returnInformation The MDCReturnInformation object containing information about the call.
     * @param requestId The id of the call
     */
    public void mDCgetCouponsFailed(MDCReturnInformation returnInformation, String requestId);
}
