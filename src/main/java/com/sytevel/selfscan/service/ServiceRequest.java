/*
 * Base of every service call. Each subclass supplies the method name and version and builds its
 * query, then calls send. send joins base URL, method name and encoded query, fetches and parses
 * the JSON through FeedParser, and wraps it with SUCCEEDED and the reply's Result flag. A read
 * timeout may switch Wi-Fi access point and retry, while other I/O or JSON failures become
 * SelfscanException, so send returns only SUCCEEDED replies or throws.
 */
package com.sytevel.selfscan.service;

import android.util.Log;

import com.sytevel.selfscan.feed.http.FeedParser;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.helpers.logger.MDCLoggerLevel;
import com.sytevel.selfscan.helpers.wifimanager.WifiConnectionManager;
import com.sytevel.selfscan.models.item.WifiSignal;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Dictionary;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServiceRequest<T>
{
    /**
     * Sent by subclasses as the sessionID parameter; the no-argument constructor leaves it null.
     */
    protected String sessionId;

    public ServiceRequest()
    {
    }

    public ServiceRequest(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public abstract T go(String url) throws SelfscanException;
    public abstract T go(String url, int timeout) throws SelfscanException;

    protected JsonResponse send(String url, Dictionary<String, String> query, String postBody, int timeOut) throws SelfscanException
    {
        try
        {
            String finalUrl = buildUrl(url, query);
            JSONObject reponse;
            // A timeout of zero or less selects the FeedParser overload without an explicit
            // timeout.
            if(timeOut > 0)
                reponse = FeedParser.parseFeedToJSONObject(finalUrl, getVersion(), postBody,timeOut);
            else
                reponse = FeedParser.parseFeedToJSONObject(finalUrl, getVersion(), postBody);

            MDCLogger.log("Query: " + query.toString(),MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
            MDCLogger.log("Postbody: " + postBody, MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
            // Logging happens only after a reply arrives, so failed calls do not reach these
            // lines.
            MDCLogger.log("Response: " + reponse.toString(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

            // A reply without a boolean Result field throws JSONException and is reported as an
            // invalid server response.
            boolean result = reponse.getBoolean("Result");
            return new JsonResponse(reponse, ResultState.SUCCEEDED,result);
        }
        catch(SocketTimeoutException e)
        {
            // With Wi-Fi scanning off, a timeout is final.
            if(WifiConnectionManager.getUseWifiScan() == false)
                throw new SelfscanException("Request timeout", MDCErrorCode.SELFSCAN_REQUEST_TIMEOUT);

            // Retry only when a different access point could be connected
            String previousBssid = WifiConnectionManager.getCurrentConnection().getBSSID();
            WifiSignal signal = WifiConnectionManager.sharedInstance().searchAndConnectToStrongestBSSID();
            Log.d("WifiConnection", "WifiConnection result: " + signal.toString());
            if(signal.getBSSID().contentEquals(previousBssid))
                throw new SelfscanException("Request timeout", MDCErrorCode.SELFSCAN_REQUEST_TIMEOUT);

            // The retry calls send again with the same arguments; each further timeout repeats the
            // check, so retries continue only while every scan finds a different access point.
            WifiConnectionManager.setIsRetrying(true);
            return send(url,query,postBody,timeOut);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            throw new SelfscanException("No Connection to server", ex, MDCErrorCode.SELFSCAN_CONNECTION_ERROR);
        }
        catch (JSONException e) {
            e.printStackTrace();
            throw new SelfscanException("Invalid server response", e, MDCErrorCode.UNEXPECTED_RESPONSE_FORMAT);
        }
    }

    /**
     * Builds base + "/" + method name + query, e.g. base/AddItem?barcode=123&quantity=2; Hashtable
     * gives its keys in no fixed order, so parameter order can vary.
     */
    private String buildUrl( String url, Dictionary<String, String> query)
    {
        String buildUrl = url + "/" + getMethodName();
        Enumeration<String> params = query.keys();
        String seperator = "?";
        while (params.hasMoreElements())
        {
            try{
                String param = URLEncoder.encode(params.nextElement(), "UTF-8");
                // The value is looked up with the encoded key, which equals the stored key for the
                // plain parameter names the requests use.
                String val = URLEncoder.encode(query.get(param), "UTF-8");
                buildUrl += seperator + param + "=" + val;
                seperator = "&";
            } catch (UnsupportedEncodingException e)
            {
                // UTF-8 is always supported by Java, so this wrapping exception is not expected to
                // occur.
                throw new RuntimeException(e);
            }
        }
        return buildUrl;
    }

    /**
     * Sent to FeedParser with each call; every request shown returns 1 except GetCouponInfo, which
     * returns 2.
     */
    protected abstract int getVersion();
    /**
     * Becomes the last path segment of the URL.
     */
    protected abstract String getMethodName();
}
