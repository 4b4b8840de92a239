/*
 * Sends CancelTicket with only the session id and waits up to two minutes by default. A reply that
 * is not SUCCEEDED becomes a connection error, and a reply whose Result flag is false becomes a
 * web-service error carrying the server's Text field.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.error.SelfscanException;

import java.util.Dictionary;
import java.util.Hashtable;

import org.json.JSONException;

public class CancelTicketRequest extends ServiceRequest<JsonResponse> {
    public CancelTicketRequest(){
        super();
    }

    public CancelTicketRequest(String sessionId)
    {
        super(sessionId);
    }

    @Override
    public JsonResponse go(String url) throws SelfscanException {
        // 120000 ms is two minutes, much longer than the ten seconds used by the scan calls.
        return go(url,120000);
    }

    @Override
    public JsonResponse go(String url, int timeout) throws SelfscanException
    {
        Dictionary<String, String> headers = new Hashtable<String,String>();
        headers.put("sessionID", sessionId);

        JsonResponse reply = send(url, headers, null, timeout);

        // The state is checked first, so a failed transport is reported as a connection error
        // before the Result flag is read.
        if(reply.getResultState() != ResultState.SUCCEEDED)
        {
            throw new SelfscanException("Failed to connect to service.", MDCErrorCode.SELFSCAN_CONNECTION_ERROR);
        }
        if(reply.hasResult())
        {
            return reply;
        }
        else
        {
            // The SelfscanException thrown inside the try passes straight through, because only
            // JSONException is caught; a reply with no Text field is reported as "JSON error: "
            // plus the parser message instead.
            try
            {
                throw new SelfscanException(reply.getReponse().getString("Text"), MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
            }
            catch(JSONException ex)
            {
                throw new SelfscanException("JSON error: " + ex.getMessage(), MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
            }
        }
    }

    @Override
    protected int getVersion()
    {
        return 1;
    }

    @Override
    protected String getMethodName() {
        return "CancelTicket";
    }
}
