package com.sytevel.selfscan.feed.http;

import com.sytevel.selfscan.helpers.logger.MDCLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parser that will parse the information retrieved from our HTTP client into JSON objects.
 */
public class FeedParser {
    /**
     * Get the data from a feed as a string, POST data is optional.
     * @param url The url of the feed to call
     * @param method The method to call the feed with (POST and GET supported)
     * @param postData The data to post in the body of the request
     * @return The servers response
     * @throws IOException
     */
    public static String getFeed(String url, int method, String postData, int timeout) throws IOException {
        InputStream stream;
        // A timeout of zero or less, such as the -1 passed by the overload without one, means the
        // 10 second default.
        if (timeout > 0) {
            stream = FeedHttpClient.getInputStream(url, method, postData, timeout);
        } else {
            stream = FeedHttpClient.getInputStream(url, method, postData);
        }
        // Decodes with the platform default charset; the charset named in the response headers is
        // not consulted.
        InputStreamReader in = new InputStreamReader(stream);
        StringBuilder response = new StringBuilder();
        char[] buf = new char[2048];
        int read;

        // read returns -1 at end of stream and does not return 0 for a non-empty buffer, so the
        // loop stops only at the end.
        while ((read = in.read(buf)) > 0) {
            response.append(buf, 0, read);
        }

        in.close();
        stream.close();

        MDCLogger.log("MDCJSONParser", "URL: " + url);
        // Any method value other than POST is logged as GET.
        MDCLogger.log("MDCJSONParser", "Method: " + (method == FeedHttpClient.HTTP_METHOD_POST ? "POST" : "GET"));
        MDCLogger.log("MDCJSONParser", "Post body: " + postData);
        MDCLogger.log("MDCJSONParser", "Raw response: " + response.toString());

        return response.toString();
    }

    /**
     * Parses the data from a feed into a JSONObject.
     * @param url The url of the feed to parse
     * @param method The method to call the feed with
     * @param timeout The connection timeout in ms
     * @return The JSONObject
     * @throws IOException
     * @throws JSONException
     */
    public static JSONObject parseFeedToJSONObject(String url, int method, int timeout) throws IOException, JSONException {
        return parseFeedToJSONObject(url, method, null, timeout);
    }

    /**
     * Parses the data from a feed into a JSONObject.
     * @param url The url of the feed to parse
     * @param method The method to call the feed with
     * @param postData The data to post in the body of the request
     * @return The JSONObject
     * @throws IOException
     * @throws JSONException
     */
    public static JSONObject parseFeedToJSONObject(String url, int method, String postData) throws IOException, JSONException {
        return parseFeedToJSONObject(url, method, postData, -1);
    }

    /**
     * Parses the data from a feed into a JSONObject.
     * @param url The url of the feed to parse
     * @param method The method to call the feed with
     * @param postData The data to post in the body of the request
     * @param timeout The connection timeout in ms
     * @return The JSONObject
     * @throws IOException
     * @throws JSONException
     */
    public static JSONObject parseFeedToJSONObject(String url, int method, String postData, int timeout) throws IOException, JSONException {
        String response = getFeed(url, method, postData, timeout);

        // Error responses are read like normal ones, so an error body that is not a JSON object
        // surfaces here as a JSONException rather than an IOException.
        return new JSONObject(response);
    }
}
