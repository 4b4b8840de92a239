/*
 * Uploads a block of log text for a session and reports success as a Boolean instead of throwing.
 * The session id and the JSON body go through ServiceRequest.send to the server method RemoteLog
 * (version 1).
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.SelfscanException;

import java.util.Dictionary;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the pending log lines of a session, joined by newlines, in the body as {"Log": ...}.
 * Returns the server's Result flag.
 */
public class RemoteLogSender extends ServiceRequest<Boolean> {
    private String content;

    public RemoteLogSender(String sessionId, String content) {
        // The session id is kept by ServiceRequest and read back below through its sessionId
        // field.
        super(sessionId);
        this.content = content;
    }

    @Override
    public Boolean go(String url) throws SelfscanException {
        return go(url, 10000);
    }

    @Override
    public Boolean go(String url, int timeout) throws SelfscanException {
        Dictionary<String,String> headers = new Hashtable<String, String>();
        headers.put("sessionID", sessionId);

        JSONObject postBody = new JSONObject();
        try {
            postBody.put("Log", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonResponse reply = send(url, headers, postBody.toString(), timeout);
        // Any reply that is not SUCCEEDED with a result gives false; only send itself can still
        // throw a SelfscanException.
        return reply.getResultState() == ResultState.SUCCEEDED && reply.hasResult();
    }

    @Override
    protected int getVersion() { return 1; }

    @Override
    protected String getMethodName() {
        return "RemoteLog";
    }
}
