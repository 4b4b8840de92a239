/*
 * Fetches the sessions the server holds for a card through the server method ServerSessions
 * (version 1). Each JSON entry becomes a ShoppingTrip, returned as its MDCShoppingTripInformation.
 * A failed reply throws the exception ExceptionFactory builds; a reply that cannot be read as
 * expected throws SELFSCAN_WEB_SERVICE_ERROR.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.ExceptionFactory;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.models.MDCShoppingTripInformation;
import com.sytevel.selfscan.models.item.ShoppingTrip;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the sessions the server holds for a customer card. Each entry of "Sessions" needs
 * SessionId, DatabaseUrl and StoreLocation.
 */
public class ServerSessionsRequest extends ServiceRequest<ArrayList<MDCShoppingTripInformation>> {
    private String cardNumber;

    public ServerSessionsRequest(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    @Override
    public ArrayList<MDCShoppingTripInformation> go(String url) throws SelfscanException {
        return go(url, 10000);
    }

    @Override
    public ArrayList<MDCShoppingTripInformation> go(String url, int timeout) throws SelfscanException {
        Dictionary<String,String> headers = new Hashtable<String, String>();
        headers.put("cardNumber", cardNumber);

        JsonResponse reply = send(url, headers, null, timeout);
        // A SUCCEEDED reply without a result is treated as a failure as well.
        if (reply.getResultState() != ResultState.SUCCEEDED || !reply.hasResult()) {
            throw ExceptionFactory.exceptionFromResponse(reply);
        }

        ArrayList<MDCShoppingTripInformation> sessions = new ArrayList<MDCShoppingTripInformation>();
        try {
            // A missing Sessions key or an entry that is not an object raises a JSONException
            // here; an empty array gives an empty list.
            JSONArray sessionsArr = reply.getReponse().getJSONArray("Sessions");
            for (int i = 0; i < sessionsArr.length(); i++) {
                sessions.add(new ShoppingTrip(sessionsArr.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // Any JSONException in the block discards the entries read so far: the caller gets
            // only this exception, never a partial list.
            throw new SelfscanException("Error parsing JSON response", MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
        }
        // Entries keep the order of the server's array.
        return sessions;
    }

    @Override
    protected int getVersion() { return 1; }

    @Override
    protected String getMethodName() {
        return "ServerSessions";
    }
}
