/*
 * Template for one HTTP API call. go asks the subclass for query parameters, builds the URL from
 * the service and action names, executes it, and lets the subclass parse the response. The outcome
 * is wrapped in a CallResult instead of being thrown.
 */
package com.sytevel.selfscan.api.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sytevel.selfscan.feed.http.FeedHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class ApiRequest<T> {
    public static final int HTTP_METHOD_POST = 1;
    public static final int HTTP_METHOD_GET = 2;

    /**
     * A transport failure gives status -1 with the IOException, and a parse failure keeps the real
     * status code with the exception. Otherwise the parsed value is paired with the status code,
     * even for codes such as 404.
     */
    @NonNull public final CallResult<T> go(@NonNull String serviceUrl, final int serverTimeout) {
        final HashMap<String, String> params = new HashMap<String, String>();
        fillParams(params);

        serviceUrl = buildBaseUrl(serviceUrl);
        final String url = appendQuery(serviceUrl, params);

        final HttpResponse response;
        try {
            response = FeedHttpClient.executeApiCall(url, getHttpMethod(), null, serverTimeout);
        } catch(IOException e) {
            e.printStackTrace();
            return new CallResult<T>(e);
        }

        try {
            return new CallResult<T>(response.getStatusCode(), parseResponse(response));
        } catch(Exception e) {
            e.printStackTrace();
            return new CallResult<T>(response.getStatusCode(), e);
        }
    }

    private static String appendQuery(@NonNull String serviceUrl, @NonNull final Map<String, String> params) {
        String separator = "?";
        for(final Map.Entry<String, String> param : params.entrySet()) {
            try {
                // Only values are URL-encoded, with spaces as '+', so "a b" becomes "?key=a+b".
                // Keys go in unchanged, and parameter order follows HashMap iteration, which is
                // unspecified.
                serviceUrl += separator + param.getKey() + "=" + URLEncoder.encode(param.getValue(), "UTF-8");
                separator = "&";
            } catch(UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }

        return serviceUrl;
    }

    protected String buildBaseUrl(@NonNull String baseUrl) {
        final String plugin = "/SelfScanEnginePlugin";
        // A base that ends in the plugin path is trimmed first, so "base/SelfScanEnginePlugin" and
        // "base" both become "base/Service/Action".
        if(baseUrl.endsWith(plugin)) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - plugin.length());
        }

        return baseUrl + "/" + getServiceName() + "/" + getActionName();
    }


    protected abstract int getHttpMethod();
    @Nullable protected abstract T parseResponse(@NonNull HttpResponse response) throws Exception;
    protected abstract void fillParams(@NonNull Map<String, String> params);
    @NonNull protected abstract String getActionName();
    @NonNull protected abstract String getServiceName();

}
