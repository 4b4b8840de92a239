/*
 * Sends a customer record to the server method RegisterCustomer (version 1): the card number goes
 * in the parameter dictionary and the JSON goes in the body. ServiceRequest.send does the
 * exchange, and ExceptionFactory turns any reply that is not SUCCEEDED with a result into the
 * thrown exception.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.ExceptionFactory;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.models.Customer2;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Registers a customer: the card number goes in the query and the whole record, as
 * Customer2.toJson writes it, in the body. Yields no value and signals failure only by throwing.
 */
public class RegisterCustomerRequest extends ServiceRequest<Void> {
    private Customer2 customer;

    public RegisterCustomerRequest(Customer2 customer) {
        this.customer = customer;
    }

    @Override
    public Void go(String url) throws SelfscanException {
        return go(url, 10000);
    }

    @Override
    public Void go(String url, int timeout) throws SelfscanException {
        Dictionary<String,String> headers = new Hashtable<String, String>();
        // A null card number makes Hashtable.put throw NullPointerException before the request
        // goes out.
        headers.put("cardNumber", customer.getCardNumber());

        // toJson is called at each go, so the customer as it is now is sent, including changes
        // made after construction.
        JsonResponse reply = send(url, headers, customer.toJson().toString(), timeout);
        if (reply.getResultState() != ResultState.SUCCEEDED || !reply.hasResult()) {
            throw ExceptionFactory.exceptionFromResponse(reply);
        }
        return null;
    }

    @Override
    protected int getVersion() { return 1; }

    @Override
    protected String getMethodName() {
        return "RegisterCustomer";
    }
}
