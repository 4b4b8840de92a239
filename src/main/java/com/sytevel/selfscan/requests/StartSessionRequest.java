/*
 * Opens a shopping session from a card number, store number and language sent as query parameters,
 * and returns the reply unchecked. Two subclasses reuse the protected fields to add more
 * parameters.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.SelfscanException;

import java.util.Dictionary;
import java.util.Hashtable;

public class StartSessionRequest extends ServiceRequest<JsonResponse> {
    /**
     * Protected so the Ex and customer-data subclasses can read them when they build their
     * queries.
     */
    protected String cardNumber;
    protected String storeNumber;
    protected String language;

    public StartSessionRequest(String sessionId){
        super(sessionId);
    }

    /**
     * The superclass no-argument constructor runs here, so sessionId stays null; it is not needed
     * because the query does not carry it.
     */
    public StartSessionRequest(String cardNumber, String storeNumber, String language)
    {
        this.cardNumber = cardNumber;
        this.storeNumber = storeNumber;
        this.language = language;
    }

    @Override
    public JsonResponse go(String url) throws SelfscanException {
        return go(url,10000);
    }

    @Override
    public JsonResponse go(String url, int timeout) throws SelfscanException {
        // All three fields must be non-null because Hashtable rejects null values.
        Dictionary<String, String> headers = new Hashtable<String,String>();
        headers.put("language",language);
        headers.put("cardNumber",cardNumber);
        headers.put("storeNumber",storeNumber);

        return send(url, headers, null, timeout);
    }

    @Override
    protected int getVersion()
    {
        return 1;
    }

    @Override
    protected String getMethodName() {
        return "StartSession";
    }
}
