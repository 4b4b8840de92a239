/*
 * Asks the server method StoreNumber (version 1) for the store of a card and returns the
 * StoreNumber string from the reply. A failed reply throws the exception ExceptionFactory builds;
 * a reply without that key throws SELFSCAN_WEB_SERVICE_ERROR instead.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.ExceptionFactory;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.error.SelfscanException;

import java.util.Dictionary;
import java.util.Hashtable;

import org.json.JSONException;

/**
 * Asks the server which store a customer card belongs to; the reply carries it as "StoreNumber".
 */
public class StoreNumberRequest extends ServiceRequest<String> {
    private String cardNumber;

    public StoreNumberRequest(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    @Override
    public String go(String url) throws SelfscanException {
        return go(url, 10000);
    }

    @Override
    public String go(String url, int timeout) throws SelfscanException {
        Dictionary<String,String> headers = new Hashtable<String, String>();
        // A null card number fails at Hashtable.put with a NullPointerException, before anything
        // is sent.
        headers.put("cardNumber", cardNumber);

        JsonResponse reply = send(url, headers, null, timeout);
        // Both tests matter: a SUCCEEDED reply that carries no result is also a failure.
        if (reply.getResultState() != ResultState.SUCCEEDED || !reply.hasResult()) {
            throw ExceptionFactory.exceptionFromResponse(reply);
        }

        try {
            // getString raises JSONException when the key is absent, which the catch maps to a
            // web-service error.
            return reply.getReponse().getString("StoreNumber");
        } catch (JSONException e) {
            throw new SelfscanException("Error parsing JSON response", MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
        }
    }

    @Override
    protected int getVersion() { return 1; }

    @Override
    protected String getMethodName() {
        return "StoreNumber";
    }
}
