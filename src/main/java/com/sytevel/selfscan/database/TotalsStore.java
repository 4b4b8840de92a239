/*
 * Holds per-session totals in totals_data: discount, deposit, item count, points and subtotal.
 * getTotals reads a record, replaceTotals writes one with REPLACE semantics, and deleteTotals
 * removes them. Each runs in its own transaction, and an SQLiteException is rewrapped as a
 * SelfscanException carrying the offline database error code.
 */
package com.sytevel.selfscan.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sytevel.selfscan.database2.DatabaseHelper;
import com.sytevel.selfscan.database2.DatabaseManager;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.models.item.SessionTotals;

import java.util.ArrayList;

public class TotalsStore {
    /**
     * Never returns null: when no row matches, the caller gets a fresh SessionTotals holding only
     * the requested session ID, with its other fields as the constructor leaves them.
     */
    public static SessionTotals getTotals(String sessionID) throws SelfscanException {
        SQLiteDatabase database = DatabaseManager.sharedInstance().getDatabase();
        database.beginTransaction();

        SessionTotals newTotalRecord = new SessionTotals();
        newTotalRecord.setSessionId(sessionID);

        try {
            Cursor cursor = database.query("totals_data", null, "SessionId = ?", new String[] { sessionID }, null, null, null);
            ArrayList<SessionTotals> totalsRecords = SessionTotals.itemsFromCursor(cursor);
            cursor.close();

            // When several rows match, only the first one read is used.
            if(totalsRecords.size() > 0) {
                newTotalRecord = totalsRecords.get(0);
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch(SQLiteException e) {
            throw new SelfscanException("Failed to select totals from sessionid: " + sessionID + ". MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            database.endTransaction();
        }

        return newTotalRecord;
    }

    /**
     * REPLACE overwrites an existing row only when the new row collides on a unique or primary
     * key; without such a collision it inserts a new row.
     */
    public static void replaceTotals(SessionTotals totals) throws SelfscanException {
        SQLiteDatabase database = DatabaseManager.sharedInstance().getDatabase();
        database.beginTransaction();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("SessionId", totals.getSessionId());
            contentValues.put("Discount", totals.getDiscount());
            contentValues.put("Deposit", totals.getDeposit());
            contentValues.put("ItemCount", totals.getItemCount());
            contentValues.put("Points", totals.getPoints());
            contentValues.put("Subtotal", totals.getSubTotal());

            database.replaceOrThrow("totals_data", null, contentValues);
            database.setTransactionSuccessful();
        } catch(SQLiteException e) {
            throw new SelfscanException("Failed to replace totals. MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes every totals row for the session; a session with no rows is not an error.
     */
    public static void deleteTotals(String sessionID) throws SelfscanException {
        SQLiteDatabase database = DatabaseManager.sharedInstance().getDatabase();
        database.beginTransaction();

        try {
            database.delete("totals_data", "SessionId = ?", new String[] { sessionID });
            database.setTransactionSuccessful();
        } catch(SQLiteException e) {
            throw new SelfscanException("Failed to delete totals for session: " + sessionID + ". MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Empties totals_data through DatabaseHelper, with no transaction opened here.
     */
    public static void clear() throws SelfscanException {
        DatabaseHelper.clear(DatabaseManager.sharedInstance().getDatabase(), "totals_data");
    }
}
