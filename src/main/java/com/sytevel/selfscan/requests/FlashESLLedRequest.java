/*
 * Asks the service to light the LED of an electronic shelf label for one item for a given number
 * of seconds, optionally in strong mode. It sends no session id, and the version comes from the
 * parent class. The reply is returned without a check.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.helpers.error.SelfscanException;

import java.util.Dictionary;
import java.util.Hashtable;

public class FlashESLLedRequest extends ConnectionTestRequest {
    private String itemId;
    private int timeLedOnInSeconds;
    private boolean strongLed;

    public FlashESLLedRequest(String itemId, int timeLedOnInSeconds, boolean strongLed) {
        super();

        this.itemId = itemId;
        this.timeLedOnInSeconds = timeLedOnInSeconds;
        this.strongLed = strongLed;
    }

    @Override
    public JsonResponse go(String url) throws SelfscanException {
        // Ten-second default timeout.
        return go(url,10000);
    }
    @Override
    public JsonResponse go(String url, int timeout) throws SelfscanException {
        // itemId must be non-null because Hashtable rejects null values.
        Dictionary<String, String> headers = new Hashtable<String,String>();
        headers.put("itemId", itemId);
        headers.put("timeLedOnInSeconds", "" + timeLedOnInSeconds);
        // The flag is sent as the literal text "true" or "false".
        headers.put("strongLed", (strongLed) ? "true" : "false");

        return send(url, headers, null, timeout);
    }

    @Override
    protected String getMethodName() {
        return "FlashESLLed";
    }
}
