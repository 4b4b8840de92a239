package com.sytevel.selfscan.delegate;

import com.sytevel.selfscan.models.MDCReturnInformation;

/**
 * Receives the result of an asynchronous MDCSelfscan call, on the worker thread that made it.
 */
public interface MDCOnFinishListener {
    /**
     * This method will be called when the request has finished or failed.
     * @param returnInformation The MDCReturnInformation object containing information about the call;
     *                          getException() is set when the call failed.
     */
    public void onFinish(MDCReturnInformation returnInformation);
}
