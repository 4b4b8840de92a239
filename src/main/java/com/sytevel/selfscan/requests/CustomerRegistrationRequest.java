/*
 * Sends CustomerRegistration, version 1, with the card number. A reply that did not succeed, or
 * that has no result, is turned into an exception by ExceptionFactory; otherwise the "Customer"
 * object is parsed into a Customer2. The call needs no session, so the constructor passes no
 * session id.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.ExceptionFactory;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.models.Customer2;

import java.util.Dictionary;
import java.util.Hashtable;

import org.json.JSONException;

/**
 * Fetches the registration of a customer card from the "Customer" object of the reply.
 */
public class CustomerRegistrationRequest extends ServiceRequest<Customer2> {
    private String cardNumber;

    /**
     * Calls the no-argument ServiceRequest constructor, so no session id is set.
     */
    public CustomerRegistrationRequest(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    @Override
    public Customer2 go(String url) throws SelfscanException {
        return go(url, 10000);
    }

    @Override
    public Customer2 go(String url, int timeout) throws SelfscanException {
        Dictionary<String,String> headers = new Hashtable<String, String>();
        // cardNumber must not be null, because Hashtable rejects null values.
        headers.put("cardNumber", cardNumber);

        JsonResponse reply = send(url, headers, null, timeout);
        // Both checks are needed: a successful reply that has no result still raises the server's
        // error.
        if (reply.getResultState() != ResultState.SUCCEEDED || !reply.hasResult()) {
            throw ExceptionFactory.exceptionFromResponse(reply);
        }

        try {
            // A reply without a "Customer" object throws JSONException, which is caught below.
            return new Customer2(reply.getReponse().getJSONObject("Customer"));
        } catch (JSONException e) {
            // Every parse failure becomes SELFSCAN_WEB_SERVICE_ERROR, and the JSON detail is
            // dropped.
            throw new SelfscanException("Error parsing JSON response", MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
        }
    }

    @Override
    protected int getVersion() { return 1; }

    @Override
    protected String getMethodName() {
        return "CustomerRegistration";
    }
}
