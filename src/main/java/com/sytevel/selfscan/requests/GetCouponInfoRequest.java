/*
 * Fetches the coupons for a session with version 2 of the call. The raw reply is handed straight
 * to CouponListHandler together with a small map that holds the session id under SESSION_ID, and
 * whatever list that handler builds is returned.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.responses.CouponListHandler;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.models.MDCMediaInformation;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;

public class GetCouponInfoRequest extends ServiceRequest<ArrayList<MDCMediaInformation>> {
    public GetCouponInfoRequest(String sessionId){
        super(sessionId);
    }

    @Override
    public ArrayList<MDCMediaInformation> go(String url) throws SelfscanException {
        // Ten-second default timeout.
        return go(url,10000);
    }

    @Override
    public ArrayList<MDCMediaInformation> go(String url, int timeout) throws SelfscanException {
        Dictionary<String, String> headers = new Hashtable<String,String>();
        headers.put("sessionID", sessionId);

        // No state or Result check is made here; the reply goes to the handler as is.
        JsonResponse response = send(url, headers, null,timeout);

        Dictionary<String,String> received = new Hashtable<String, String>();
        received.put("SESSION_ID",sessionId);
        return new CouponListHandler().handleResponse(response,received);
    }

    @Override
    protected int getVersion()
    {
        // This call uses version 2, unlike the version 1 of the other requests.
        return 2;
    }

    @Override
    protected String getMethodName() {
        return "GetCouponInfo";
    }
}
