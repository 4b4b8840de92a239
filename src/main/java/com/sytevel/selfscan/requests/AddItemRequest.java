/*
 * Sends the AddItem call for a scanned barcode. The constructor stores the scan data, go turns
 * part of it into query parameters, and the inherited send builds the URL, fetches and parses the
 * reply. The reply comes back unchecked, so the caller must read its state and Result flag itself.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.SelfscanException;

import java.util.Dictionary;
import java.util.Hashtable;

public class AddItemRequest extends ServiceRequest<JsonResponse> {
    private String ticketKey;
    private String barcode;
    private String linkedBarcode;
    private String itemCode;
    private String deviceId;
    private int quantity;

    public AddItemRequest(String sessionId, String ticketKey, String barcode, int quantity, String itemCode, String linkedBarcode, String deviceId){
        super(sessionId);

        this.ticketKey = ticketKey;
        this.barcode = barcode;
        this.quantity = quantity;
        this.itemCode = itemCode;
        this.linkedBarcode = linkedBarcode;
        this.deviceId = deviceId;
    }

    @Override
    public JsonResponse go(String url) throws SelfscanException {
        // Ten-second default timeout, in milliseconds.
        return go(url,10000);
    }
    @Override
    public JsonResponse go(String url, int timeout) throws SelfscanException {
        // Hashtable rejects null values, so sessionId, barcode and deviceId must be set before go
        // is called; ticketKey and itemCode are not put into the query.
        Dictionary<String, String> headers = new Hashtable<String,String>();
        headers.put("sessionID", sessionId);
        headers.put("barcode",barcode);
        // Quantity is sent as its decimal text, e.g. 3 becomes "3".
        headers.put("quantity","" + quantity);
        // linkedBarcode is optional and is only added when present, which avoids putting a null
        // into the Hashtable.
        if(linkedBarcode != null){
            headers.put("linkedBarcode", linkedBarcode);
        }
        headers.put("deviceId",deviceId);

        return send(url, headers, null, timeout);
    }

    @Override
    protected int getVersion()
    {
        return 1;
    }

    @Override
    protected String getMethodName() {
        return "AddItem";
    }
}
