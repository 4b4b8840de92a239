/*
 * Stores numbered item message texts per session in the itemmessage_data SQLite table of the
 * shared database. Each method takes the database from DatabaseManager and wraps its work in a
 * transaction that commits only if setTransactionSuccessful is reached. An SQLiteException is
 * turned into a SelfscanException marked as an offline database error. Writes either replace a
 * session's whole set, add one row, or remove a session's rows.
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

import java.util.HashMap;
import java.util.Map;

public class ItemMessageStore
{
    /**
     * Returns the text of the first row that matches the session and number, or null when the
     * number is null or no row matches.
     */
    public static String getItemMessage(String sessionId, Integer number) throws SelfscanException
    {
        String itemMessage = null;
        // A null number returns before touching the database, so no transaction is opened.
        if(number == null)
        {
            return itemMessage;
        }
        else
        {
            // Get database object
            SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
            // Initialize transaction
            db.beginTransaction();

            try
            {
                // Select the message with this number for the session
                Cursor	cursor = db.query("itemmessage_data",
                        null,
                        "SessionId = ? AND MessageNumber = ?",
                        new String[] { sessionId,
                                number.toString() }, null, null, null);

                if(cursor.moveToNext())
                {
                    itemMessage = cursor.getString(cursor.getColumnIndex("MessageText"));
                }

                cursor.close();
                // Marks the read transaction as successful so that endTransaction commits rather
                // than rolls back; the query itself changes nothing.
                db.setTransactionSuccessful();
            }
            catch(SQLiteException e)
            {
                throw new SelfscanException("Failed to select item message " + number + ". MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
            }
            finally
            {
            	// Runs on every path, including the rethrow, so the transaction opened above is
            	// closed.
            	db.endTransaction();
            }
        }
        return itemMessage;
    }

    /**
     * Returns every message of the session keyed by message number. An unknown session gives an
     * empty map rather than null.
     */
    public static HashMap<Integer, String> getItemMessages(String sessionId) throws SelfscanException
    {
        HashMap<Integer, String> itemMessages = new HashMap<Integer, String>();
        // Get database object
        SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
        // Initialize transaction
        db.beginTransaction();
        try
        {
            // Select all messages of the session
            Cursor	cursor = db.query("itemmessage_data",
                    null,
                    "SessionId = ?",
                    new String[] { sessionId }, null, null, null);
            // Read all messages
            while(cursor.moveToNext())
            {
            	// If two rows share a number, the row read later overwrites the earlier entry.
            	itemMessages.put(cursor.getInt(cursor.getColumnIndex("MessageNumber")),
                    cursor.getString(cursor.getColumnIndex("MessageText")));
            }
            cursor.close();
            db.setTransactionSuccessful();
        }
        catch(SQLiteException e)
        {
        	throw new SelfscanException("Failed to select item messages. MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        }
        finally
        {
        	db.endTransaction();
        }
        return itemMessages;
    }

    /**
     * Replaces the session's messages with the given map. The delete and the inserts share one
     * transaction, so if any insert fails the delete is undone and the old messages stay. An empty
     * map only removes them.
     */
    public static void setItemMessages(final String sessionId, final HashMap<Integer, String> itemMessagesToInsert) throws SelfscanException
    {
	    final SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
        db.beginTransaction();
        try
        {
            // Delete all previous itemMessages
            db.delete("itemmessage_data",
                    "SessionId = ?",
                    new String[] { sessionId });

            // Insert itemmessages
            for(Map.Entry<Integer, String> entry : itemMessagesToInsert.entrySet())
            {
                // Insert using this content values
                final ContentValues values = new ContentValues();
                values.put("SessionId", sessionId);
                // Each entry becomes one row, e.g. {3="Check age"} stores SessionId, MessageNumber
                // 3 and MessageText "Check age".
                values.put("MessageNumber", entry.getKey());
                values.put("MessageText", entry.getValue());

                // Throw exception on error, results in rollback
                db.insertOrThrow("itemmessage_data",
                        null,
                        values);
            }

            db.setTransactionSuccessful();
        }
        catch(SQLiteException e)
        {
        	throw new SelfscanException("Failed to insert item messages. MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        }
        finally
        {
        	db.endTransaction();
        }
    }

    /**
     * Adds one row without deleting existing ones, unlike setItemMessages. Whether a repeated
     * number is refused depends on the table's constraints.
     */
    public static void insertItemMessage(String sessionId, Integer number, String MessageText) throws SelfscanException
    {
    	final SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
        db.beginTransaction();
        try
        {
            final ContentValues values = new ContentValues();

            // SessionId, MessageNumber, MessageText
            values.put("SessionId", sessionId);
            values.put("MessageNumber", number);
            values.put("MessageText", MessageText);

            // Throw exception on error, results in rollback
            db.insertOrThrow("itemmessage_data",
                    null,
                    values);

            db.setTransactionSuccessful();
        }
        catch(SQLiteException e)
        {
        	throw new SelfscanException("Failed to insert item messsage. MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        }
        finally
        {
        	db.endTransaction();
        }
    }

    /**
     * Removes only the given session's rows and leaves other sessions untouched. Finding no
     * matching rows is not an error.
     */
    public static void deleteItemMessages(String sessionId) throws SelfscanException
    {
    	final SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
        db.beginTransaction();
        try
        {
            // Delete all item messages of the session
            db.delete("itemmessage_data",
                    "SessionId = ?",
                    new String[] { sessionId });

            db.setTransactionSuccessful();
        }
        catch(SQLiteException e)
        {
        	throw new SelfscanException("Failed to delete item messages. MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        }
        finally
        {
        	db.endTransaction();
        }
    }

    /**
     * Hands the shared database and the table name to DatabaseHelper.clear, without a transaction
     * of its own and without a session filter.
     */
    public static void clear() throws SelfscanException {
        DatabaseHelper.clear(DatabaseManager.sharedInstance().getDatabase(), "itemmessage_data");
    }
}
