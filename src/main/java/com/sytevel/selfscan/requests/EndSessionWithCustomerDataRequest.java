/*
 * Ends a session like EndSession but also posts the customer data as a JSON body. The query holds
 * the same two parameters as the parent's. The version stays the inherited 1, and only the method
 * name changes, so the URL path ends in EndSessionWithCustomerData. A false Result flag or failed
 * state becomes an exception from ExceptionFactory, as in the parent.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.helpers.error.ExceptionFactory;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.helpers.logger.MDCLoggerLevel;
import com.sytevel.selfscan.models.item.TransactionRequest;

import java.util.Dictionary;
import java.util.Hashtable;

import org.json.JSONObject;

public class EndSessionWithCustomerDataRequest extends EndSessionRequest {

    private TransactionRequest customerData;

    public EndSessionWithCustomerDataRequest(int posNumber, String sessionId, TransactionRequest customerData) {
        super(posNumber, sessionId);

        this.customerData = customerData;
    }

    @Override
    public JsonResponse go(String url) throws SelfscanException {
        // Two-minute default timeout, matching the parent.
        return go(url,120000);
    }

    @Override
    public JsonResponse go(String url, int timeout) throws SelfscanException {
        Dictionary<String, String> headers = new Hashtable<String,String>();
        headers.put("sessionID", sessionId);
        headers.put("posNumber",""+posNumber);

        // customerData must be non-null here; if its JSON form is null, the request goes out with
        // no body at all.
        JSONObject jsonCustomerData = customerData.toJSONObject();

        String postBody = null;

        if(jsonCustomerData != null) {
            postBody = jsonCustomerData.toString();
        }

        // The body is logged at debug level before sending, and send logs it once more.
        MDCLogger.log("postBody: " + postBody, MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

        JsonResponse reply = send(url, headers, postBody, timeout);

        // Same success rule as the parent: SUCCEEDED state and a true Result flag, otherwise the
        // reply is handed to ExceptionFactory.
        if(reply.getResultState() != ResultState.SUCCEEDED || reply.hasResult() == false)
        {
            throw ExceptionFactory.exceptionFromResponse(reply);
        }

        return reply;
    }

    @Override
    protected String getMethodName() {
        return "EndSessionWithCustomerData";
    }
}
