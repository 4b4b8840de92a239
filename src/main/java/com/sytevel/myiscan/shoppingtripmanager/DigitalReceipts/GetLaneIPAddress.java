/*
 * Runs as an AsyncTask that sends one HTTP GET to the service at parameters[0] and passes the lane
 * id in parameters[1] as a query parameter. The task reads the whole reply body into memory,
 * parses it as JSON and returns the IpAddress field only when Result is true. Every failure path
 * returns null, including a non-200 status, an I/O error and malformed JSON, so callers see only
 * an address or null.
 */
package com.sytevel.myiscan.shoppingtripmanager.DigitalReceipts;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the store's web service for the IP address of a lane.
 * Parameters: the service's address and the lane id. Result: the address the service answers
 * ({"Result": true, "IpAddress": ...}), or null when it can't be had.
 */
public class GetLaneIPAddress extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... parameters) {
		try {
			// Needs at least two parameters. The lane id is URL-encoded, so characters such as
			// spaces or & cannot break the query string.
			URL url = new URL(parameters[0] + "/GetLaneIPAddress?laneId=" + URLEncoder.encode(parameters[1], "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			// Any status other than 200 gives null, and no body is read in that case.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			// Copies the stream in chunks of 1024 bytes until read returns -1, so the body may be
			// of any length.
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			JSONObject reply = new JSONObject(body.toString("UTF-8"));
			// A missing or non-true Result gives null. A missing IpAddress also gives null,
			// because of the null fallback.
			return reply.optBoolean("Result") ? reply.optString("IpAddress", null) : null;
		} catch (IOException | JSONException e) {
			Log.d("LaneIP status :", "Cannot get LaneIP: " + e);
			return null;
		}
	}
}
