/*
 * Describes one shopping session, holding its server session id, service and database URLs, local
 * offline database file name, store, language, sync and finished state, available features,
 * shopping lists and server parameters. A trip is created from a short JSON object, from the full
 * session-start JSON, or from database rows. Rows pull their parameters separately from
 * ParameterStore under the session id. The no-argument constructor sets every field to a blank
 * default, and the other constructors call it first, so fields a source does not supply never stay
 * null. The builder-style setters return the trip itself so calls can be chained.
 */
package com.sytevel.selfscan.models.item;

import android.database.Cursor;

import com.sytevel.selfscan.database.ParameterStore;
import com.sytevel.selfscan.helpers.reflection.ObjectDescriber;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.models.MDCShoppingListInformation;
import com.sytevel.selfscan.models.MDCShoppingTripInformation;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingTrip implements MDCShoppingTripInformation {

    private String sessionId;
    private String serviceUrl;
    private String databaseUrl;
    private String databasePath;
    private String storeLocation;
    private String language;
    private boolean synced;
    private boolean finished;
    private boolean couponsAvailable;
    private boolean shoppingListsAvailable;
    private ArrayList<MDCShoppingListInformation> shoppingLists;
    private int activeShoppingList;
    /**
     * Unlike the parameter map in ScanResponse, this map is case-sensitive, so keys must match the
     * server's spelling exactly.
     */
    private HashMap<String, String> parameters;
    private String serverVersion;
    private String deviceId;

    /**
     * Sets activeShoppingList to -1, an index no list can have, while every other field gets an
     * empty or false default.
     */
    public ShoppingTrip() {
        sessionId = "";
        serviceUrl = "";
        databaseUrl = "";
        databasePath = "";
        storeLocation = "";
        language = "";
        synced = false;
        finished = false;
        couponsAvailable = false;
        shoppingListsAvailable = false;
        shoppingLists = new ArrayList<MDCShoppingListInformation>();
        activeShoppingList = -1;
        parameters = new HashMap<String, String>();
        serverVersion = "";
        deviceId = "";
    }

    /**
     * Reads only the three session keys, and all of them are required. Everything else keeps its
     * default, including an empty databasePath.
     */
    public ShoppingTrip(JSONObject trip) throws JSONException {
        this();
        databaseUrl = trip.getString("DatabaseUrl");
        sessionId = trip.getString("SessionId");
        storeLocation = trip.getString("StoreLocation");
    }

    /**
     * Session and MyModuleInfo objects are required, and so are the CouponsAvailable and
     * ShoppingListsAvailable flags. Missing any of them throws JSONException. URL, language and
     * the two state flags come from the caller, not from the JSON.
     */
    public ShoppingTrip(JSONObject info, String url, String lang, boolean isSynced, boolean isFinished) throws JSONException {
        this();
        JSONObject session = info.getJSONObject("Session");
        JSONObject moduleInfo = info.getJSONObject("MyModuleInfo");
        databaseUrl = session.getString("DatabaseUrl");
        sessionId = session.getString("SessionId");
        storeLocation = session.getString("StoreLocation");

        serviceUrl = url;
        language = lang;
        finished = isFinished;
        synced = isSynced;

        couponsAvailable = moduleInfo.getBoolean("CouponsAvailable");
        shoppingListsAvailable = moduleInfo.getBoolean("ShoppingListsAvailable");

        // The ShoppingListNames array is read only when lists are flagged as available. Any list
        // that fails to parse aborts the whole constructor.
        if (shoppingListsAvailable) {
            for (int i = 0; i < moduleInfo.getJSONArray("ShoppingListNames").length(); i++) {
                shoppingLists.add(new ShoppingList(moduleInfo.getJSONArray("ShoppingListNames").getJSONObject(i)));
            }
        }

        HashMap<String, String> params = new HashMap<String, String>();
        try {
            JSONArray jSONArray = info.getJSONArray("ParameterInformation");

            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                String key = jSONObject2.getString("Name");

                // Names starting with ITEMMESSAGE in any case are dropped. For example,
                // "ItemMessage1" is skipped while "StoreName" is kept.
                if (key != null && !key.toUpperCase().startsWith("ITEMMESSAGE")) {
                    String value = jSONObject2.getString("Value");
                    params.put(key, value);
                }
            }
        } catch (JSONException ex) {
        }
        // The empty catch above means a missing array or bad entry leaves only the pairs collected
        // before it. Assigning here still stores that partial map.
        parameters = params;

        // Builds the local file name from the session id. For example, session "abc" gives
        // "OfflineData-abc.db3".
        databasePath = "OfflineData-" + session.getString("SessionId") + ".db3";
    }


    /**
     * Rewinds and reads every row. Shopping lists are not stored in these columns, so trips
     * rebuilt here have an empty list even when shoppingListsAvailable is true.
     */
    public static ArrayList<MDCShoppingTripInformation> itemsFromCursor(Cursor cursor) {
        ArrayList<MDCShoppingTripInformation> trips = new ArrayList<MDCShoppingTripInformation>();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            ShoppingTrip trip = new ShoppingTrip();
            String sessionId = cursor
                    .getString(cursor.getColumnIndex("SessionId"));
            trip.setSessionId(sessionId);
            // The SoapUrl column holds what this class calls serviceUrl.
            trip.setServiceUrl(cursor.getString(cursor
                    .getColumnIndex("SoapUrl")));
            trip.setDatabaseUrl(cursor.getString(cursor
                    .getColumnIndex("DatabaseUrl")));
            trip.setDatabasePath(cursor.getString(cursor
                    .getColumnIndex("DatabasePath")));
            trip.setStoreLocation(cursor.getString(cursor
                    .getColumnIndex("StoreLocation")));
            trip.setLanguage(cursor.getString(cursor.getColumnIndex("Language")));
            trip.setSynchronized((cursor.getInt(cursor.getColumnIndex("IsSynchronized")) == 1) ? true
                    : false);
            trip.setFinished((cursor.getInt(cursor.getColumnIndex("IsFinished")) == 1) ? true
                    : false);
            trip.setCouponsAvailable((cursor.getInt(cursor.getColumnIndex("CouponsAvailable")) == 1) ? true
                    : false);
            trip.setShoppingListsAvailable((cursor.getInt(cursor.getColumnIndex("ShoppingListsAvailable")) == 1) ? true
                    : false);
            trip.setActiveShoppingList(cursor.getInt(cursor
                    .getColumnIndex("ActiveShoppingList")));
            trip.setServerVersion(cursor.getString(cursor.getColumnIndex("ServerVersion")));
            trip.setDeviceId(cursor.getString(cursor.getColumnIndex("DeviceId")));

            // Looks up parameters per trip by session id. If the lookup fails, the trip gets an
            // empty map rather than the row being skipped.
            try {
                trip.setParameters(ParameterStore.getParameters(sessionId));
            } catch (SelfscanException e) {
                trip.setParameters(new HashMap<String, String>());
            }

            trips.add(trip);
        }

        return trips;
    }

    public int getActiveShoppingList() {
        return activeShoppingList;
    }

    public void setActiveShoppingList(int activeShoppingList) {
        this.activeShoppingList = activeShoppingList;
    }

    @Override
    public boolean getCouponsAvailable() {
        return couponsAvailable;
    }

    public void setCouponsAvailable(boolean couponsAvailable) {
        this.couponsAvailable = couponsAvailable;
    }

    public String getDatabasePath() {
        return databasePath;
    }

    public void setDatabasePath(String databasePath) {
        this.databasePath = databasePath;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    public void setDatabaseUrl(String databaseUrl) {
        this.databaseUrl = databaseUrl;
    }

    public String getDescription() {
        return ObjectDescriber.getDescriptionForObject(this);
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public ArrayList<MDCShoppingListInformation> getShoppingLists() {
        return shoppingLists;
    }

    public void setShoppingLists(ArrayList<MDCShoppingListInformation> shoppingLists) {
        this.shoppingLists = shoppingLists;
    }

    @Override
    public String getStoreLocation() {
        return storeLocation;
    }

    public void setStoreLocation(String storeLocation) {
        this.storeLocation = storeLocation;
    }

    /**
     * The session id doubles as the trip identifier exposed through the interface.
     */
    @Override
    public String getTripIdentifier() {
        return sessionId;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isShoppingListsAvailable() {
        return shoppingListsAvailable;
    }

    public void setShoppingListsAvailable(boolean shoppingListsAvailable) {
        this.shoppingListsAvailable = shoppingListsAvailable;
    }

    public boolean isSynchronized() {
        return synced;
    }

    public void setSynchronized(boolean synced) {
        this.synced = synced;
    }

    /**
     * Sets the same field as setFinished but returns this trip, so a caller can chain it with
     * setIsSynchronizedBuilder in one expression.
     */
    public ShoppingTrip setIsFinishedBuilder(boolean finished) {
        this.finished = finished;
        return this;
    }

    public ShoppingTrip setIsSynchronizedBuilder(boolean synced) {
        this.synced = synced;
        return this;
    }

    public HashMap<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String version) {
        serverVersion = version;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
