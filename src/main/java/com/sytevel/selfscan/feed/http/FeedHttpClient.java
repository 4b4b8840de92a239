package com.sytevel.selfscan.feed.http;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sytevel.selfscan.api.core.HttpResponse;
import com.sytevel.selfscan.helpers.ConnectionSecurityHelper;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.helpers.logger.MDCLoggerLevel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Class that can retrieve the data from a feed and returns it as an InputStream.
 */
public class FeedHttpClient {
    /**
     * Only these two values are accepted. Anything else fails with a RuntimeException before a
     * connection is opened.
     */
    public static final int HTTP_METHOD_POST = 1;
    public static final int HTTP_METHOD_GET = 2;

    /**
     * Static state shared by every call from every thread, so a change affects all later requests.
     */
    private static boolean secureParameterTransfer = false;
    private static HashMap<String, String> requestHeaders;

    /**
     * Call a url with the given post data and the default timeout of 10 seconds.
     * @param url The url to call
     * @param httpMethod The http method we want to use
     * @param body The post data we want to send
     * @return The input stream we will get with the response data
     * @throws IOException
     */
    public static InputStream getInputStream(@NonNull String url, int httpMethod, @Nullable String body) throws IOException {
        // The 10000 ms default is used for both the connect and the read timeout.
        return getInputStream(url, httpMethod, body, 10000);
    }

    /**
     * Call a url with the post data and the given timeout.
     * @param url The url to call
     * @param httpMethod The http method we want to use
     * @param body The post data we want to send
     * @param timeout The connection timeout in ms
     * @return The input stream we will get with the response data
     * @throws IOException
     */
    public static InputStream getInputStream(@NonNull String url, int httpMethod, @Nullable String body, int timeout) throws IOException {
        if (httpMethod != HTTP_METHOD_GET && httpMethod != HTTP_METHOD_POST) {
            throw new RuntimeException("Invalid HTTP method, please use the HTTP_METHOD_ constants in MDCBaseFeedParser!");
        }

        // See if we can get the parameters and post them in a multipart-message instead, if required
        URL requestUrl = new URL(url);
        int parameterIndex = requestUrl.toString().indexOf('?');
        URL urlWithoutParams;
        if (secureParameterTransfer && parameterIndex > 0) {
            urlWithoutParams = new URL(requestUrl.toString().substring(0, parameterIndex));
        } else {
            urlWithoutParams = new URL(requestUrl.toString());
        }

        HttpURLConnection connection = (HttpURLConnection) urlWithoutParams.openConnection();

        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);

        ConnectionSecurityHelper.setupAuthorizationIfNeeded(connection);

        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");

        if (secureParameterTransfer && parameterIndex > 0) {
            // We do SPT and we do need to
            String multipartBody = "--MDCMultipartBoundary\r\n" +
                    "Content-Type: application/x-www-form-urlencoded\r\n\r\n" +
                    requestUrl.toString().substring(parameterIndex + 1);

            if (body != null) {
                multipartBody += "\r\n--MDCMultipartBoundary\r\n" +
                        "Content-Type: application/json\r\n\r\n" + body;
            }

            body = multipartBody + "\r\n--MDCMultipartBoundary--\r\n";

            connection.setRequestProperty("Content-Type", "multipart/mixed; boundary=\"MDCMultipartBoundary\"");
            connection.setRequestProperty("X-Secured-Parameter-Transfer", "true");
            // The request goes as a POST; the header carries the method that was asked for.
            connection.setRequestProperty("X-Http-Method-Override", httpMethod == HTTP_METHOD_POST ? "POST" : "GET");
            connection.setRequestMethod("POST");
        } else {
            connection.setRequestProperty("Content-Type", "application/json");
        }

        // Add headers that are provided in this instance
        if (requestHeaders != null) {
            for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                // addRequestProperty appends, so a header already set above gets a second value
                // rather than being replaced.
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
        }

        MDCLogger.log("Calling feed with url: " + urlWithoutParams, MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

        // If we got POST data, include it in our message
        if (!TextUtils.isEmpty(body) || httpMethod == HTTP_METHOD_POST) {
            byte[] data;
            if (body != null) {
                data = body.getBytes();
            } else {
                data = new byte[0];
            }

            // The length is in bytes of the platform default encoding, not characters; "é" counts
            // 2 in UTF-8. It must be set before the output stream is opened.
            connection.setFixedLengthStreamingMode(data.length);
            connection.setDoOutput(true);

            MDCLogger.log("body: " + body, MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

            if (body != null) {
                connection.getOutputStream().write(data);
            }
        }

        // Get the correct stream, depending on the response code
        InputStream stream;
        int responseCode = connection.getResponseCode();
        // 3xx codes count as success here. Any other code returns the error body instead of
        // throwing, so callers read the server's error payload.
        if (responseCode >= 200 && responseCode < 400) {
            // Success, get the valid data
            stream = connection.getInputStream();
        } else {
            // Something went wrong, get the error stream
            stream = connection.getErrorStream();
            MDCLogger.log("Received error response with error code " + responseCode, MDCLoggerLevel.MDCLOGGERLEVELWARNING);
        }

        // Because Accept-Encoding is set by hand, HttpURLConnection does not unzip the response
        // itself, so it is wrapped here.
        if ("gzip".equals(connection.getContentEncoding())) {
            return new GZIPInputStream(stream);
        } else {
            return stream;
        }
    }

    /* Like getInputStream, but without the JSON headers and returning the response code with the stream */
    @NonNull
    public static HttpResponse executeApiCall(@NonNull String url, int httpMethod, @Nullable String body, int timeout) throws IOException {
        // Sends no Accept header and, outside secure parameter transfer, no Content-Type. The
        // status code is returned with the stream, error responses included.
        if (httpMethod != HTTP_METHOD_GET && httpMethod != HTTP_METHOD_POST) {
            throw new RuntimeException("Invalid HTTP method, please use the HTTP_METHOD_ constants in MDCBaseFeedParser!");
        }

        // See if we can get the parameters and post them in a multipart-message instead, if required
        URL requestUrl = new URL(url);
        int parameterIndex = requestUrl.toString().indexOf('?');
        URL urlWithoutParams;
        if (secureParameterTransfer && parameterIndex > 0) {
            urlWithoutParams = new URL(requestUrl.toString().substring(0, parameterIndex));
        } else {
            urlWithoutParams = new URL(requestUrl.toString());
        }

        HttpURLConnection connection = (HttpURLConnection) urlWithoutParams.openConnection();

        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);

        ConnectionSecurityHelper.setupAuthorizationIfNeeded(connection);

        connection.setRequestProperty("Accept-Encoding", "gzip");

        if (secureParameterTransfer && parameterIndex > 0) {
            // We do SPT and we do need to
            String multipartBody = "--MDCMultipartBoundary\r\n" +
                    "Content-Type: application/x-www-form-urlencoded\r\n\r\n" +
                    requestUrl.toString().substring(parameterIndex + 1);

            if (body != null) {
                multipartBody += "\r\n--MDCMultipartBoundary\r\n" +
                        "Content-Type: application/json\r\n\r\n" + body;
            }

            body = multipartBody + "\r\n--MDCMultipartBoundary--\r\n";

            connection.setRequestProperty("Content-Type", "multipart/mixed; boundary=\"MDCMultipartBoundary\"");
            connection.setRequestProperty("X-Secured-Parameter-Transfer", "true");
            connection.setRequestProperty("X-Http-Method-Override", httpMethod == HTTP_METHOD_POST ? "POST" : "GET");
            connection.setRequestMethod("POST");
        }

        // Add headers that are provided in this instance
        if (requestHeaders != null) {
            for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
        }

        MDCLogger.log("Calling feed with url: " + urlWithoutParams, MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

        // If we got POST data, include it in our message
        if (!TextUtils.isEmpty(body) || httpMethod == HTTP_METHOD_POST) {
            byte[] data;
            if (body != null) {
                data = body.getBytes();
            } else {
                data = new byte[0];
            }

            connection.setFixedLengthStreamingMode(data.length);
            connection.setDoOutput(true);

            MDCLogger.log("body: " + body, MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

            if (body != null) {
                connection.getOutputStream().write(data);
            }
        }

        // Get the correct stream, depending on the response code
        InputStream stream;
        int responseCode = connection.getResponseCode();
        if (responseCode >= 200 && responseCode < 400) {
            // Success, get the valid data
            stream = connection.getInputStream();
        } else {
            // Something went wrong, get the error stream
            stream = connection.getErrorStream();
            MDCLogger.log("Received error response with error code " + responseCode, MDCLoggerLevel.MDCLOGGERLEVELWARNING);
        }

        if ("gzip".equals(connection.getContentEncoding())) {
            return new HttpResponse(responseCode, new GZIPInputStream(stream));
        } else {
            return new HttpResponse(responseCode, stream);
        }
    }

    public static Charset getContentCharset(HttpURLConnection connection) {
        // Keeps the last "charset=" parameter of the Content-Type header, matched
        // case-insensitively; "text/json; Charset=ISO-8859-1" gives ISO-8859-1.
        String[] values = connection.getContentType().split(";");
        String charset = null;

        for (String value: values) {
            value = value.trim();

            if (value.toLowerCase().startsWith("charset=")) {
                charset = value.substring("charset=".length());
            }
        }

        try {
            // With no charset parameter the name is null, which Charset.forName rejects with
            // IllegalArgumentException. Unknown names fail the same way, so both fall back to
            // UTF-8.
            return Charset.forName(charset);
        } catch (IllegalArgumentException ex) {
            // If we can't find a charset we return UTF-8
            return Charset.forName("UTF-8");
        }
    }

    public static void setSecuredParameterTransfer(boolean securedParameterTransfer) {
        FeedHttpClient.secureParameterTransfer = securedParameterTransfer;
    }

    public static void addRequestHeaders(HashMap<String, String> requestHeaders) {
        // Replaces any earlier map instead of merging, and keeps the caller's map itself, so later
        // changes to it reach every following request.
        FeedHttpClient.requestHeaders = requestHeaders;
    }
}
