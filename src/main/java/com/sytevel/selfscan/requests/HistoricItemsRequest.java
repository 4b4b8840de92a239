/*
 * Sends HistoricItems, version 1, to list the items of an earlier transaction. It needs the
 * session id from the constructor and the transaction's store date, time, store number and
 * transaction number, all sent as string parameters. A failed reply, or a reply with no result, is
 * thrown through ExceptionFactory. Otherwise each entry of the "Items" array becomes one
 * HistoricItem, kept in the server's order.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.ExceptionFactory;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.models.MDCHistoricItemInformation;
import com.sytevel.selfscan.models.item.HistoricItem;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fetches the items of a past trip from the "Items" array of the reply. The store date goes out as
 * yyyy-MM-dd and the time as HH:mm:ss.
 */
public class HistoricItemsRequest extends ServiceRequest<ArrayList<MDCHistoricItemInformation>> {
    /**
     * java.sql.Date.toString gives yyyy-mm-dd with zero padding, which is the date format the
     * request sends.
     */
    private Date storeDate;
    /**
     * java.sql.Time.toString gives hh:mm:ss on a 24-hour clock, for example 09:05:00.
     */
    private Time storeTime;
    private String storeNumber;
    private String originTransactionNum;

    public HistoricItemsRequest(String sessionId, Date storeDate, Time storeTime, String storeNumber, String originTransactionNum) {
        // Passes the session id to ServiceRequest, which stores it in the sessionId field read in
        // go.
        super(sessionId);
        this.storeDate = storeDate;
        this.storeTime = storeTime;
        this.storeNumber = storeNumber;
        this.originTransactionNum = originTransactionNum;
    }

    @Override
    public ArrayList<MDCHistoricItemInformation> go(String url) throws SelfscanException {
        return go(url, 10000);
    }

    @Override
    public ArrayList<MDCHistoricItemInformation> go(String url, int timeout) throws SelfscanException {
        Dictionary<String,String> headers = new Hashtable<String, String>();
        // Every value must be non-null. Hashtable rejects null, and calling toString on a null
        // date or time also throws, both before any request is sent.
        headers.put("sessionID", sessionId);
        headers.put("storeDate", storeDate.toString());
        headers.put("storeTime", storeTime.toString());
        headers.put("storeNumber", storeNumber);
        headers.put("originTransactionNum", originTransactionNum);

        JsonResponse reply = send(url, headers, null, timeout);
        // A reply must both succeed and carry a result, or the server's error is raised.
        if (reply.getResultState() != ResultState.SUCCEEDED || !reply.hasResult()) {
            throw ExceptionFactory.exceptionFromResponse(reply);
        }

        ArrayList<MDCHistoricItemInformation> items = new ArrayList<MDCHistoricItemInformation>();
        try {
            // A missing "Items" key throws JSONException; an empty array gives an empty list.
            JSONArray itemsArr = reply.getReponse().getJSONArray("Items");
            for (int i = 0; i < itemsArr.length(); i++) {
                // Each element must be a JSON object, or the whole call fails.
                items.add(new HistoricItem(itemsArr.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // Items parsed before the failure are discarded, so the caller gets either the full
            // list or an exception.
            throw new SelfscanException("Error parsing JSON response", MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
        }
        return items;
    }

    @Override
    protected int getVersion() { return 1; }

    @Override
    protected String getMethodName() {
        return "HistoricItems";
    }
}
