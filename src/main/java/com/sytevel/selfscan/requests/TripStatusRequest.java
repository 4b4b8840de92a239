/*
 * Sends a session id to the server method TripStatus (version 1) and hands back the reply itself.
 * Unlike the requests that check ResultState, nothing here tests for success, so the caller must
 * check getResultState and hasResult before reading it.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.SelfscanException;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Asks for the status of a session. The raw reply is returned unchecked; ShoppingTripStatusHandler
 * reads "ShoppingTripStatus" from it.
 */
public class TripStatusRequest extends ServiceRequest<JsonResponse> {

    public TripStatusRequest(String sessionId) { super(sessionId); }

    @Override
    public JsonResponse go(String url) throws SelfscanException {
        return go(url, 10000);
    }

    @Override
    public JsonResponse go(String url, int timeout) throws SelfscanException {
        Dictionary<String,String> headers = new Hashtable<String, String>();
        // Hashtable rejects a null session id with a NullPointerException.
        headers.put("sessionID", sessionId);

        return send(url, headers, null, timeout);
    }

    @Override
    protected int getVersion() { return 1; }

    @Override
    protected String getMethodName() {
        return "TripStatus";
    }
}
