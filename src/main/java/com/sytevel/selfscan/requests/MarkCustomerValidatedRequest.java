/*
 * Sends a card number to the server method MarkCustomerValidated (version 1) with no body, and
 * only checks the reply. ServiceRequest.send does the exchange. Any reply that is not SUCCEEDED
 * with a result is turned into an exception by ExceptionFactory.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.ExceptionFactory;
import com.sytevel.selfscan.helpers.error.SelfscanException;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Marks a customer card as validated. Yields no value and signals failure only by throwing.
 */
public class MarkCustomerValidatedRequest extends ServiceRequest<Void> {
    private String cardNumber;

    public MarkCustomerValidatedRequest(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    @Override
    public Void go(String url) throws SelfscanException {
        // The one-argument form always uses a timeout of 10000, the same default every request
        // class here passes.
        return go(url, 10000);
    }

    @Override
    public Void go(String url, int timeout) throws SelfscanException {
        // Hashtable refuses null values, so a null card number fails here with a
        // NullPointerException before any request goes out.
        Dictionary<String,String> headers = new Hashtable<String, String>();
        headers.put("cardNumber", cardNumber);

        JsonResponse reply = send(url, headers, null, timeout);
        if (reply.getResultState() != ResultState.SUCCEEDED || !reply.hasResult()) {
            throw ExceptionFactory.exceptionFromResponse(reply);
        }
        return null;
    }

    @Override
    protected int getVersion() { return 1; }

    @Override
    protected String getMethodName() {
        return "MarkCustomerValidated";
    }
}
