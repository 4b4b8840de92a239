/*
 * Builds a RemoveItem call, version 1, from an item guid, a quantity, the remove-linked flag and
 * an optional device id, and returns the raw JSON reply without checking its state. The
 * one-argument go uses a 10000 ms timeout.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ServiceRequest;

import java.util.Dictionary;
import java.util.Hashtable;

public class RemoveItemRequest extends ServiceRequest<JsonResponse> {
    private String sessionID;
    private String guid;
    private int quantity;
    private boolean removeLinkedItem;
    private String deviceId;

    /**
     * Only the session id is set; the other fields keep their defaults (null, 0, false, null), so
     * go then sends quantity "0", removeLinkedItem "false" and no deviceId.
     */
    public RemoveItemRequest(String sessionId) { super(sessionId); this.sessionID = sessionId; }

    /**
     * go reads this class's own sessionID field, so the value stored here is the one sent; nothing
     * is passed to the superclass constructor.
     */
    public RemoveItemRequest(String sessionID, String guid, int quantity, boolean removeLinkedItem, String deviceId) {
        this.sessionID = sessionID;
        this.guid = guid;
        this.quantity = quantity;
        this.removeLinkedItem = removeLinkedItem;
        this.deviceId = deviceId;
    }

    @Override
    public JsonResponse go(String baseServiceURL) throws SelfscanException {
        return go(baseServiceURL, 10000);
    }

    @Override
    public JsonResponse go(String baseServiceURL, int overrideTimeoutMs) throws SelfscanException {
        // Hashtable rejects null values, so a null sessionID throws NullPointerException here
        // and a null deviceId is left out. guid+"" avoids that but sends the text "null" instead.
        Dictionary<String,String> parameters = new Hashtable<String, String>();
        parameters.put("sessionID", sessionID);
        parameters.put("guid", guid+"");
        parameters.put("quantity", quantity+"");
        // Numbers and booleans go out as text, e.g. quantity 2 with the flag set is sent as "2"
        // and "true".
        parameters.put("removeLinkedItem", removeLinkedItem?"true":"false");
        if (deviceId != null) parameters.put("deviceId", deviceId);

        return send(baseServiceURL, parameters, null, overrideTimeoutMs);
    }

    @Override
    protected int getVersion() { return 1; }

    @Override
    protected String getMethodName() {
        return "RemoveItem";
    }
}
