/*
 * Sends DropSession for a session and reduces the reply to a success signal. A failed state or a
 * false Result flag becomes an exception built by ExceptionFactory from the reply. Otherwise a
 * new, empty ScanResponse is returned, so none of the server's body reaches the caller.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.ExceptionFactory;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.models.item.ScanResponse;

import java.util.Dictionary;
import java.util.Hashtable;

public class DropSessionRequest extends ServiceRequest<ScanResponse> {
    public DropSessionRequest(String sessionId){
        super(sessionId);
    }

    @Override
    public ScanResponse go(String url) throws SelfscanException {
        // Two-minute default timeout, in milliseconds.
        return go(url,120000);
    }

    @Override
    public ScanResponse go(String url, int timeout) throws SelfscanException
    {
        Dictionary<String, String> headers = new Hashtable<String,String>();
        headers.put("sessionID", sessionId);

        JsonResponse reply = send(url, headers, null, timeout);
        // Both failure kinds go through the same factory, which receives the whole reply to build
        // its exception.
        if(reply.getResultState() != ResultState.SUCCEEDED || reply.hasResult() == false){
            throw ExceptionFactory.exceptionFromResponse(reply);
        }

        return new ScanResponse();
    }

    @Override
    protected int getVersion()
    {
        return 1;
    }

    @Override
    protected String getMethodName() {
        return "DropSession";
    }
}
