/*
 * Looks up a barcode in a session through the server method GetItemInfo (version 1) and builds an
 * ItemInformation from the reply, passing the session id on to it as well. A failed reply,
 * including an unknown item, throws the exception ExceptionFactory builds. A reply without an
 * ItemInfo object throws SELFSCAN_WEB_SERVICE_ERROR.
 */
package com.sytevel.selfscan.service.json.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.ExceptionFactory;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.models.item.ItemInformation;

import java.util.Dictionary;
import java.util.Hashtable;

import org.json.JSONException;

/**
 * Looks up one barcode without adding it. The item comes from the reply's "ItemInfo" object; an
 * unknown item (ErrorCode 200) throws SELFSCAN_ITEM_NOT_FOUND_ERROR.
 */
public class GetItemInfoRequest extends ServiceRequest<ItemInformation> {
    private String barcode;

    public GetItemInfoRequest(String sessionId, String barcode) {
        super(sessionId);
        this.barcode = barcode;
    }

    @Override
    public ItemInformation go(String url) throws SelfscanException {
        return go(url, 10000);
    }

    @Override
    public ItemInformation go(String url, int timeout) throws SelfscanException {
        Dictionary<String, String> headers = new Hashtable<String,String>();
        headers.put("sessionID", sessionId);
        // Session id and barcode travel in one dictionary; if either is null, Hashtable.put throws
        // NullPointerException before sending.
        headers.put("barcode", barcode);

        JsonResponse reply = send(url, headers, null, timeout);
        // Only a SUCCEEDED reply that also carries a result gets to the parsing below.
        if (reply.getResultState() != ResultState.SUCCEEDED || !reply.hasResult()) {
            throw ExceptionFactory.exceptionFromResponse(reply);
        }

        try {
            // Item message references in the additional information are resolved by session id.
            return new ItemInformation(reply.getReponse().getJSONObject("ItemInfo"), sessionId);
        } catch (JSONException e) {
            // Any JSONException raised in the try block, whatever its source, ends as this one
            // web-service error.
            throw new SelfscanException("Error parsing JSON response", MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
        }
    }

    @Override
    protected int getVersion()
    {
        return 1;
    }

    @Override
    protected String getMethodName() {
        return "GetItemInfo";
    }
}
