/*
 * Sends EndSession with the session id and a point-of-sale number, and returns the reply only when
 * its state is SUCCEEDED and its Result flag is true. Any other reply is turned into an exception
 * by ExceptionFactory. The subclass that adds customer data reuses the posNumber field and the
 * inherited version.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.ExceptionFactory;
import com.sytevel.selfscan.helpers.error.SelfscanException;

import java.util.Dictionary;
import java.util.Hashtable;

public class EndSessionRequest extends ServiceRequest<JsonResponse> {
    /**
     * Protected so the customer-data subclass can put it into its own query.
     */
    protected int posNumber;

    public EndSessionRequest(int posNumber, String sessionId){
        super(sessionId);
        this.posNumber = posNumber;
    }

    /**
     * posNumber keeps its default of 0 here, so the query carries posNumber=0.
     */
    public EndSessionRequest(String sessionId)
    {
        super(sessionId);
    }

    @Override
    public JsonResponse go(String url) throws SelfscanException {
        return go(url,120000);
    }

    @Override
    public JsonResponse go(String url, int timeout) throws SelfscanException
    {
        Dictionary<String, String> headers = new Hashtable<String,String>();
        headers.put("sessionID", sessionId);
        // Sent as decimal text, e.g. 5 becomes "5".
        headers.put("posNumber",""+posNumber);

        JsonResponse reply = send(url, headers, null, timeout);
        if(reply.getResultState() != ResultState.SUCCEEDED || reply.hasResult() == false)
        {
            throw ExceptionFactory.exceptionFromResponse(reply);
        }

        return reply;
    }

    @Override
    protected int getVersion()
    {
        return 1;
    }

    @Override
    protected String getMethodName() {
        return "EndSession";
    }
}
