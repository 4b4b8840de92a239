/*
 * Sends the ConnectionTest call, version 1, with no parameters and returns the raw JSON reply
 * without checking it. go(url) adds a default timeout of 10000 and hands on to go(url, timeout),
 * which subclasses override to add parameters.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.SelfscanException;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Tests the connection to the service. The raw reply is returned unchecked; AppVersionHandler
 * reads its Result, ErrorCode and Text ("... Version: a.b.c.d").
 */
public class ConnectionTestRequest extends ServiceRequest<JsonResponse> {

    public ConnectionTestRequest() {
        super();
    }

    @Override
    public JsonResponse go(String url) throws SelfscanException {
        // Dynamic dispatch sends this to a subclass's override of go(url, timeout) when one
        // exists.
        return go(url,10000);
    }

    @Override
    public JsonResponse go(String url, int timeout) throws SelfscanException {
        // No parameters: this call needs neither a session nor a card.
        Dictionary<String, String> headers = new Hashtable<String,String>();

        // The headers are empty and the body is null, so the call sends only the method name and
        // version.
        return send(url, headers, null, timeout);
    }

    @Override
    protected int getVersion()
    {
        // Sent with the method name so that the server knows which version of ConnectionTest this
        // is.
        return 1;
    }

    @Override
    protected String getMethodName() {
        // The server call name; subclasses override it to reuse the same sending logic.
        return "ConnectionTest";
    }
}
