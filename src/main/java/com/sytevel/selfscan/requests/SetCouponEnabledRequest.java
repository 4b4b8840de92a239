/*
 * Turns a coupon on or off for a session by barcode. All three values travel as query parameters,
 * and the reply is returned unchecked.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.SelfscanException;

import java.util.Dictionary;
import java.util.Hashtable;

public class SetCouponEnabledRequest extends ServiceRequest<JsonResponse> {
    private String barcode;
    private boolean enabled;

    public SetCouponEnabledRequest(String sessionId, String barcode, boolean enabled){
        super(sessionId);
        this.barcode = barcode;
        this.enabled = enabled;
    }

    @Override
    public JsonResponse go(String url) throws SelfscanException {
        // Ten-second default timeout.
        return go(url,10000);
    }
    @Override
    public JsonResponse go(String url, int timeout) throws SelfscanException {
        Dictionary<String, String> headers = new Hashtable<String,String>();
        headers.put("sessionID", sessionId);
        // barcode must be non-null because Hashtable rejects null values.
        headers.put("barcode",barcode);
        // The flag is sent as the text "true" or "false".
        headers.put("enabled",((enabled)?"true":"false"));

        return send(url, headers, null, timeout);
    }

    @Override
    protected int getVersion()
    {
        return 1;
    }

    @Override
    protected String getMethodName() {
        return "SetCouponEnabled";
    }
}
