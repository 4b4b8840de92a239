/*
 * Sends a session id to the server method GetTicketInfo (version 1) and returns the reply without
 * checking its ResultState or result, leaving both checks to the caller before it reads the ticket
 * or totals.
 */
package com.sytevel.selfscan.service.json.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.SelfscanException;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Asks for the session's ticket. The raw reply is returned unchecked; TicketItemsHandler and
 * TotalsResponseHandler read its "Ticket" and "Totals".
 */
public class GetTicketInfoRequest extends ServiceRequest<JsonResponse> {

    public GetTicketInfoRequest(String sessionId) {
        super(sessionId);
    }

    @Override
    public JsonResponse go(String url) throws SelfscanException {
        return go(url, 10000);
    }

    @Override
    public JsonResponse go(String url, int timeout) throws SelfscanException {
        Dictionary<String, String> headers = new Hashtable<String,String>();
        // A null session id fails here, since Hashtable rejects null values.
        headers.put("sessionID", sessionId);

        return send(url, headers, null, timeout);
    }

    @Override
    protected int getVersion()
    {
        return 1;
    }

    @Override
    protected String getMethodName() {
        return "GetTicketInfo";
    }
}
