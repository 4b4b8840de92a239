/*
 * Sends a ResumeSession call, version 1, carrying just the session id, and hands the JSON reply
 * back unchecked, so the caller must inspect its result state. The one-argument go applies a 10000
 * ms timeout.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ServiceRequest;

import java.util.Dictionary;
import java.util.Hashtable;

public class ResumeSessionRequest extends ServiceRequest<JsonResponse> {

    public ResumeSessionRequest(String sessionId) { super(sessionId); }

    @Override
    public JsonResponse go(String baseServiceURL) throws SelfscanException {
        return go(baseServiceURL, 10000);
    }

    @Override
    public JsonResponse go(String baseServiceURL, int overrideTimeoutMs) throws SelfscanException {
        Dictionary<String,String> parameters = new Hashtable<String, String>();
        // Hashtable rejects null values, so a request built with a null session id throws
        // NullPointerException here.
        parameters.put("sessionID", sessionId);

        return send(baseServiceURL, parameters, null, overrideTimeoutMs);
    }

    @Override
    protected int getVersion() { return 1; }

    @Override
    protected String getMethodName() {
        return "ResumeSession";
    }
}
