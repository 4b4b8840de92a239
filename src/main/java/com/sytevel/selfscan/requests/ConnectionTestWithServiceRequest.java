/*
 * Adds an applicationKey parameter to ConnectionTest and changes the method name to
 * ConnectionTestWithService. It inherits version 1, the unchecked raw reply and go(url), whose
 * default timeout now reaches the override below.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.helpers.error.SelfscanException;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * ConnectionTest that also names the application, so the server can check its version.
 */
public class ConnectionTestWithServiceRequest extends ConnectionTestRequest {
    private String applicationKey;

    public ConnectionTestWithServiceRequest(String applicationKey) {
        super();
        this.applicationKey = applicationKey;
    }

    @Override
    public JsonResponse go(String url, int timeout) throws SelfscanException {
        // applicationKey must be non-null, because Hashtable rejects null values.
        Dictionary<String, String> headers = new Hashtable<String,String>();
        // A null applicationKey throws a NullPointerException here, before anything is sent.
        headers.put("applicationKey", applicationKey);

        // The reply comes back unchecked, as in the parent, so the caller must read Result itself.
        return send(url, headers, null, timeout);
    }

    @Override
    protected String getMethodName() {
        // Overriding only the name and the headers lets the parent class's go(url) and version
        // apply to this call.
        return "ConnectionTestWithService";
    }
}
