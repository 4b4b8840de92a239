/*
 * Sends an EndRescanSession call, version 1, with the session id as its only parameter, and turns
 * the reply into either the response or an exception. The one-argument go delegates to the
 * two-argument form with a 120000 ms timeout. A reply that did not succeed, or that carries no
 * result, never returns normally.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;

import java.util.Dictionary;
import java.util.Hashtable;

import org.json.JSONException;

public class EndRescanSessionRequest extends ServiceRequest<JsonResponse> {

    public EndRescanSessionRequest() { super(); }
    public EndRescanSessionRequest(String sessionId) { super(sessionId); }

    @Override
    public JsonResponse go(String baseServiceURL) throws SelfscanException {
        // 120000 ms is two minutes, well above the 10000 ms that the RemoveItem and ResumeSession
        // requests use.
        return go(baseServiceURL, 120000);
    }

    @Override
    public JsonResponse go(String baseServiceURL, int overrideTimeoutMs) throws SelfscanException {
        Dictionary<String,String> parameters = new Hashtable<String, String>();
        parameters.put("sessionID", sessionId);

        JsonResponse response = send(baseServiceURL, parameters, null, overrideTimeoutMs);
        ResultState resultState = response.getResultState();
        if(resultState != ResultState.SUCCEEDED)
            throw new SelfscanException("Failed to connect to service.", MDCErrorCode.SELFSCAN_CONNECTION_ERROR);

        if(response.hasResult())
            return response;

        // Reached only on a succeeded reply without a result: the server's Text field becomes the
        // error message, and a missing Text turns into a JSON error instead.
        try {
            String text = response.getReponse().getString("Text");
            throw new SelfscanException(text, MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
        } catch (JSONException e) {
            throw new SelfscanException("JSON error: "+e.getMessage(), MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
        }
    }

    @Override
    protected int getVersion() { return 1; }

    @Override
    protected String getMethodName() {
        return "EndRescanSession";
    }
}
