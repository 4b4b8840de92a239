/*
 * Extends StartSession with two more query parameters, the SDK version and an origin type, under
 * the method name StartSessionEx. It sends no session id; the card, store and language fields come
 * from the parent constructor. The reply is returned unchecked.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.helpers.error.SelfscanException;

import java.util.Dictionary;
import java.util.Hashtable;

public class StartSessionExRequest extends StartSessionRequest
{
    protected String sdkVersion;
    protected String originType;

    /**
     * This constructor sets only the session id, while go needs all five parameter fields to be
     * non-null because Hashtable rejects null values.
     */
    public StartSessionExRequest(String sessionId)
    {
        super(sessionId);
    }

    public StartSessionExRequest(String cardNumber, String storeNumber, String language, String sdkVersion, String originType)
    {
        // The parent's three-argument constructor leaves sessionId unset, which is fine because go
        // never sends it.
        super(cardNumber,storeNumber,language);
        this.sdkVersion = sdkVersion;
        this.originType = originType;
    }

    @Override
    public JsonResponse go(String url) throws SelfscanException
    {
        return go(url, 10000);
    }

    @Override
    public JsonResponse go(String url, int timeout) throws SelfscanException
    {
        // Builds its own five-parameter query instead of calling the parent's go, which would send
        // only three.
        Dictionary<String, String> headers = new Hashtable<String,String>();
        headers.put("language", this.language);
        headers.put("cardNumber", this.cardNumber);
        headers.put("storeNumber", this.storeNumber);
        headers.put("sdkVersion", this.sdkVersion);
        headers.put("originType", this.originType);

        return send(url, headers, null, timeout);
    }

    @Override
    protected int getVersion()
    {
        return 1;
    }

    @Override
    protected String getMethodName()
    {
        return "StartSessionEx";
    }
}
