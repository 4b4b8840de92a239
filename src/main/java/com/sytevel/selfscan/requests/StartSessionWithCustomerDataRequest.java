/*
 * Starts a session like StartSessionEx and also posts a JSON body carrying the ticket id. The
 * query repeats the five parent parameters, and the method name becomes
 * StartSessionWithCustomerData.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.helpers.error.SelfscanException;

import java.util.Dictionary;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class StartSessionWithCustomerDataRequest extends StartSessionExRequest {

    private String ticketId;

    public StartSessionWithCustomerDataRequest(String cardNumber, String storeNumber, String language, String sdkVersion, String originType, String ticketId) {
        super(cardNumber, storeNumber, language, sdkVersion, originType);
        this.ticketId = ticketId;
    }

    @Override
    public JsonResponse go(String url) throws SelfscanException {
        // Ten-second default timeout.
        return go(url,10000);
    }

    @Override
    public JsonResponse go(String url, int timeout) throws SelfscanException {

        Dictionary<String, String> headers = new Hashtable<String,String>();
        headers.put("language",language);
        headers.put("cardNumber",cardNumber);
        headers.put("storeNumber",storeNumber);
        headers.put("sdkVersion",sdkVersion);
        headers.put("originType",originType);

        JSONObject postBody = new JSONObject();

        try{
            // With org.json, putting a null value removes the key, so a null ticketId sends the
            // body "{}".
            postBody.put("TicketId", ticketId);

        } catch (JSONException e) {
            // On a JSON error the exception is printed and the request still goes out, with
            // TicketId missing from the body.
            e.printStackTrace();
        }

        return send(url, headers, postBody.toString(), timeout);
    }

    @Override
    protected int getVersion() {
        return 1;
    }

    @Override
    protected String getMethodName() {
        return "StartSessionWithCustomerData";
    }
}
