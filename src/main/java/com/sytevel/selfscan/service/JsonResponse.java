/*
 * Wraps a parsed server reply and offers typed readers for its fields: parameter pairs, item
 * messages, event media, the Text message and the error code. Every reader except getTextOrNull
 * catches all exceptions and returns a default or partial result, so callers get no error when a
 * field is missing or badly formed.
 */
package com.sytevel.selfscan.service;

import android.support.annotation.Nullable;

import com.sytevel.selfscan.models.MDCMediaInformation;
import com.sytevel.selfscan.models.item.MediaInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse extends Response<JSONObject> {
    public JsonResponse(JSONObject response, ResultState state, boolean result) {
        super(response, state, result);
    }

    /**
     * Reads the ParameterInformation array of Name/Value objects into a map.
     */
    public Map<String, String> getParameterInformation() {
        // The map ignores case in its keys, so "Timeout" and "TIMEOUT" are the same entry; a later
        // duplicate replaces the value but keeps the first key's spelling.
        Map<String, String> items = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

        try {
            JSONObject reader = this.getReponse();
            JSONArray informations = reader.getJSONArray("ParameterInformation");
            JSONObject keyValue;
            for (int i = 0; i < informations.length(); i++) {
                keyValue = informations.getJSONObject(i);
                String key = keyValue.getString("Name");
                String value = keyValue.getString("Value");

                items.put(key, value);
            }
        } catch (Exception e) {
        }

        return items;
    }

    /**
     * Collects the parameters whose name starts with ITEMMESSAGE, in any case, keyed by the number
     * that follows the prefix.
     */
    public HashMap<Integer,String> getItemMessages() {
        HashMap<Integer,String> itemMessages = new HashMap<Integer, String>();

        try {


            JSONObject reader = this.getReponse();
            JSONArray informations = reader.getJSONArray("ParameterInformation");
            JSONObject keyValue;
            for (int i = 0; i < informations.length(); i++) {
                keyValue = informations.getJSONObject(i);
                String key = keyValue.getString("Name");
                if(key != null && (key.toUpperCase()).startsWith("ITEMMESSAGE") ){
                    String value = keyValue.getString("Value");
                    // The prefix is 11 characters, so "ItemMessage7" gives key 7; a suffix that is
                    // not a number throws, and the catch then ends the loop.
                    itemMessages.put( Integer.parseInt(key.substring(11)),value);
                }
            }
        } catch (Exception e) {
        }

        return itemMessages;

    }

    /**
     * Builds one MediaInformation per EventInformation entry, passing the language to each; an
     * error stops the loop and keeps the entries already built.
     */
    public ArrayList<MDCMediaInformation> getEventInformation(String language)
    {
        ArrayList<MDCMediaInformation> items = new ArrayList<MDCMediaInformation>();

        try {

            JSONObject reader = this.getReponse();
            JSONArray informations = reader.getJSONArray("EventInformation");
            JSONObject currentInfo;
            for (int i = 0; i < informations.length(); i++) {
                currentInfo = informations.getJSONObject(i);
                items.add(new MediaInformation(currentInfo,language));
            }
        } catch (Exception e) {
        }

        return items;
    }

    /**
     * Returns the Text field, "JSON error" when it is missing, or "Unexpected error" for any other
     * failure, such as a null reply.
     */
    public String getText()
    {
        String text = "Unexpected error";

        try
        {
            text = this.getReponse().getString("Text");
        }
        catch(JSONException ex)
        {
            text = "JSON error";
        }
        catch(Exception e)
        {
        }

        return text;
    }

    /**
     * Returns null when the Text field is missing or when its text is the literal "null".
     */
    @Nullable
    public String getTextOrNull(){
        String text = null;

        try {
            text = this.getReponse().getString("Text");
            if (text.equals("null"))
                text = null;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return text;

    }

    /**
     * A missing or non-integer ErrorCode field gives Unknown, and so does a number that fromValue
     * does not know.
     */
    public ErrorCode getErrorCode()
    {
        ErrorCode errorCode = ErrorCode.Unknown;
        try
        {
            errorCode = ErrorCode.fromValue(this.getReponse().getInt("ErrorCode"));
        }
        catch(Exception ex)
        {
        }
        return errorCode;
    }
}
