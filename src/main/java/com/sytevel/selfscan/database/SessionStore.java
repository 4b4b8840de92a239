/*
 * Reads and writes shopping-trip rows in the session_data table, each call inside its own
 * transaction on the database from DatabaseManager. Reads map rows through
 * ShoppingTrip.itemsFromCursor and, when the trip says shopping lists are available, attach the
 * stored lists from ShoppingListStore. Writes copy the trip's fields column by column; setSession
 * also stores parameters and then replaces the shopping lists, and updateSession removes
 * parameters and item messages once a trip is finished. Each SQLiteException is rewrapped as a
 * SelfscanException with the offline database error code, and endTransaction in finally rolls back
 * whenever success was not marked.
 */
package com.sytevel.selfscan.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.support.annotation.Nullable;

import com.sytevel.selfscan.database2.DatabaseHelper;
import com.sytevel.selfscan.database2.DatabaseManager;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.models.MDCShoppingTripInformation;
import com.sytevel.selfscan.models.item.ShoppingTrip;

import java.util.ArrayList;

public class SessionStore {

    /**
     * Returns the row with the highest row_id, found by descending order and a limit of 1, or null
     * when session_data holds no rows.
     */
    public static ShoppingTrip getLastSession(String lastCurrentSessionID) throws SelfscanException {
        ShoppingTrip shoppingTrip = null;
        SQLiteDatabase database = DatabaseManager.sharedInstance().getDatabase();
        database.beginTransaction();

        try {
            Cursor cursor = database.query("session_data", null, null, null, null, null, "row_id DESC", "1");
            ArrayList<MDCShoppingTripInformation> sessions = ShoppingTrip.itemsFromCursor(cursor);
            if(sessions.size() > 0) {
                shoppingTrip = (ShoppingTrip) sessions.get(0);
                // getShoppingLists reads the whole shoppinglist_data table with no session filter,
                // and it opens its own transaction while this one is still open.
                if(shoppingTrip.isShoppingListsAvailable()) {
                    shoppingTrip.setShoppingLists(ShoppingListStore.getShoppingLists());
                }
            }
            cursor.close();
            // Success is marked only after mapping and closing the cursor, so an SQLiteException
            // anywhere above leaves endTransaction to roll back.
            database.setTransactionSuccessful();
        } catch(SQLiteException e) {
            throw new SelfscanException("Failed to select info for last session. MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            database.endTransaction();
        }

        return shoppingTrip;
    }

    @Nullable
    public static ShoppingTrip getSession(@Nullable String sessionID) throws SelfscanException {
        // A null ID returns null without touching the database; an ID with no matching row also
        // ends with null.
        if(sessionID == null) { return null; }

        ShoppingTrip shoppingTrip = null;
        SQLiteDatabase database = DatabaseManager.sharedInstance().getDatabase();
        database.beginTransaction();

        try {
            Cursor cursor = database.query("session_data", null, "SessionId = ?", new String[]{sessionID}, null, null, null);
            ArrayList<MDCShoppingTripInformation> sessions = ShoppingTrip.itemsFromCursor(cursor);
            if(sessions.size() > 0) {
                // If several rows share the SessionId, the first one the query returns is used;
                // there is no ORDER BY, so SQLite decides which.
                shoppingTrip = (ShoppingTrip) sessions.get(0);
                if(shoppingTrip.isShoppingListsAvailable()) {
                    shoppingTrip.setShoppingLists(ShoppingListStore.getShoppingLists());
                }
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch(SQLiteException e) {
            // Unlike the other methods here, this one passes the SQLiteException as the cause
            // instead of putting its message into the text.
            throw new SelfscanException("Failed to select info for session-id: " + sessionID, e, MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            database.endTransaction();
        }

        return shoppingTrip;
    }

    /**
     * Inserts a new session_data row from the trip, stores its parameters in the same transaction,
     * and replaces all shopping lists after that transaction has ended.
     */
    public static void setSession(ShoppingTrip newSessionID) throws SelfscanException {
        SQLiteDatabase database = DatabaseManager.sharedInstance().getDatabase();
        database.beginTransaction();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("SessionId", newSessionID.getSessionId());
            contentValues.put("SoapUrl", newSessionID.getServiceUrl());
            contentValues.put("DatabaseUrl", newSessionID.getDatabaseUrl());
            contentValues.put("DatabasePath", newSessionID.getDatabasePath());
            contentValues.put("StoreLocation", newSessionID.getStoreLocation());
            contentValues.put("Language", newSessionID.getLanguage());
            // Booleans are written as 1 or 0, so these columns hold integers.
            contentValues.put("IsSynchronized", newSessionID.isSynchronized() ? 1 : 0);
            contentValues.put("IsFinished", newSessionID.isFinished() ? 1 : 0);
            contentValues.put("CouponsAvailable", newSessionID.getCouponsAvailable() ? 1 : 0);
            contentValues.put("ShoppingListsAvailable", newSessionID.isShoppingListsAvailable() ? 1 : 0);
            contentValues.put("ActiveShoppingList", newSessionID.getActiveShoppingList());
            contentValues.put("ServerVersion", newSessionID.getServerVersion());
            contentValues.put("DeviceId", newSessionID.getDeviceId());

            // insertOrThrow raises on a constraint conflict; SQLiteConstraintException is an
            // SQLiteException, so a duplicate becomes a SelfscanException and the insert is rolled
            // back.
            database.insertOrThrow("session_data", null, contentValues);
            // Parameters are written only when there is at least one.
            if(newSessionID.getParameters().size() > 0) {
                ParameterStore.setParameters(newSessionID.getSessionId(), newSessionID.getParameters());
            }
            database.setTransactionSuccessful();
        } catch(SQLiteException e) {
            throw new SelfscanException("Failed to insert session info. MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            database.endTransaction();
        }
        // This runs after endTransaction, so the session row is already committed; if it throws,
        // the session stays stored while the shopping-list tables keep their earlier content.
        ShoppingListStore.setShoppingLists(newSessionID.getShoppingLists());
    }

    /**
     * Overwrites every column except SessionId on the row whose SessionId matches the trip, so the
     * key never changes; an ID with no row updates nothing and raises no error, because the row
     * count from update is ignored.
     */
    public static void updateSession(ShoppingTrip shoppingTrip) throws SelfscanException {
        SQLiteDatabase database = DatabaseManager.sharedInstance().getDatabase();
        database.beginTransaction();

        String sessionID = shoppingTrip.getSessionId();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("SoapUrl", shoppingTrip.getServiceUrl());
            contentValues.put("DatabaseUrl", shoppingTrip.getDatabaseUrl());
            contentValues.put("DatabasePath", shoppingTrip.getDatabasePath());
            contentValues.put("StoreLocation", shoppingTrip.getStoreLocation());
            contentValues.put("Language", shoppingTrip.getLanguage());
            contentValues.put("IsSynchronized", shoppingTrip.isSynchronized() ? 1 : 0);
            contentValues.put("IsFinished", shoppingTrip.isFinished() ? 1 : 0);
            contentValues.put("CouponsAvailable", shoppingTrip.getCouponsAvailable() ? 1 : 0);
            contentValues.put("ShoppingListsAvailable", shoppingTrip.isShoppingListsAvailable() ? 1 : 0);
            contentValues.put("ActiveShoppingList", shoppingTrip.getActiveShoppingList());
            contentValues.put("ServerVersion", shoppingTrip.getServerVersion());
            contentValues.put("DeviceId", shoppingTrip.getDeviceId());

            database.update("session_data", contentValues, "SessionId = ?", new String[]{sessionID});
            // Once finished, the trip's parameters and item messages are deleted too; if either
            // call throws an SQLiteException, success is never marked and the row update is rolled
            // back along with them.
            if(shoppingTrip.isFinished()) {
                ParameterStore.deleteParameters(sessionID);
                ItemMessageStore.deleteItemMessages(sessionID);
            }
            database.setTransactionSuccessful();
        } catch(SQLiteException e) {
            throw new SelfscanException("Failed to insert session info. MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes only the session_data row; totals, parameters and shopping lists are left to their
     * own stores.
     */
    public static void deleteSession(String sessionID) throws SelfscanException {
        SQLiteDatabase database = DatabaseManager.sharedInstance().getDatabase();
        database.beginTransaction();

        try {
            database.delete("session_data", "SessionId = ?", new String[]{ sessionID });
            database.setTransactionSuccessful();
        } catch(SQLiteException e) {
            throw new SelfscanException("Failed to delete session: " + sessionID + ". MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Empties session_data through DatabaseHelper, with no transaction opened here.
     */
    public static void clear() throws SelfscanException {
        DatabaseHelper.clear(DatabaseManager.sharedInstance().getDatabase(), "session_data");
    }
}
