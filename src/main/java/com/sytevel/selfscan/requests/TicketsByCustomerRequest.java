/*
 * Fetches one page of a card's past trips through the server method TicketsByCustomer (version 1).
 * The card number and the paging values go in the parameter dictionary. Each entry of the reply's
 * Tickets array becomes a HistoricTrip, returned as its MDCHistoricTripInformation. A failed reply
 * throws what ExceptionFactory builds from it; a reply that cannot be read throws
 * SELFSCAN_WEB_SERVICE_ERROR.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.ExceptionFactory;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.models.MDCHistoricTripInformation;
import com.sytevel.selfscan.models.item.HistoricTrip;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fetches one page of a customer's past trips from the "Tickets" array of the reply.
 */
public class TicketsByCustomerRequest extends ServiceRequest<ArrayList<MDCHistoricTripInformation>> {
    private String cardNumber;
    /**
     * The page number and size are sent as given; nothing here checks their range or whether a
     * page beyond the last exists.
     */
    private int pageNumber;
    private int pageSize;

    public TicketsByCustomerRequest(String cardNumber, int pageNumber, int pageSize) {
        this.cardNumber = cardNumber;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    public ArrayList<MDCHistoricTripInformation> go(String url) throws SelfscanException {
        return go(url, 10000);
    }

    @Override
    public ArrayList<MDCHistoricTripInformation> go(String url, int timeout) throws SelfscanException {
        Dictionary<String,String> headers = new Hashtable<String, String>();
        headers.put("cardNumber", cardNumber);
        // Concatenation with an empty string turns the int into its decimal text, so page 2 is
        // sent as "2" and -1 as "-1".
        headers.put("pageNumber", "" + pageNumber);
        headers.put("pageSize", "" + pageSize);

        JsonResponse reply = send(url, headers, null, timeout);
        // Only a SUCCEEDED reply that also carries a result gets to the parsing below.
        if (reply.getResultState() != ResultState.SUCCEEDED || !reply.hasResult()) {
            throw ExceptionFactory.exceptionFromResponse(reply);
        }

        ArrayList<MDCHistoricTripInformation> trips = new ArrayList<MDCHistoricTripInformation>();
        try {
            JSONArray ticketsArr = reply.getReponse().getJSONArray("Tickets");
            for (int i = 0; i < ticketsArr.length(); i++) {
                trips.add(new HistoricTrip(ticketsArr.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // A missing Tickets key or a bad entry drops the whole page; no partial list is
            // returned.
            throw new SelfscanException("Error parsing JSON response", MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
        }
        return trips;
    }

    @Override
    protected int getVersion() { return 1; }

    @Override
    protected String getMethodName() {
        return "TicketsByCustomer";
    }
}
