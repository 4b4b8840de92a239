/*
 * Base for turning a JsonResponse into a typed result, with an optional string dictionary of
 * context such as the session id under SESSION_ID_KEY.
 */
package com.sytevel.selfscan.responses;

import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.helpers.logger.MDCLoggerLevel;

import java.util.Dictionary;
import java.util.Hashtable;

public abstract class ResponseHandler<T> {
    public static final String SESSION_ID_KEY = "SESSION_ID";

    /**
     * Logs the full response at debug level, then delegates with an empty Hashtable, so handlers
     * that read SESSION_ID_KEY get null.
     */
    public T handleResponse(JsonResponse response) throws SelfscanException {
        MDCLogger.log("Response: " + response.toString(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        return handleResponse(response, new Hashtable<String, String>());
    }

    public abstract T handleResponse(JsonResponse response, Dictionary<String, String> parameters) throws SelfscanException;
}
