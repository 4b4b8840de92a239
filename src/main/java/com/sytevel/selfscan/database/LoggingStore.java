package com.sytevel.selfscan.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sytevel.selfscan.database2.DatabaseManager;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.error.SelfscanException;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Stores per-session log lines in logging_data with a Status column. New entries start at 0 and
 * are moved to other values through updateLogging.
 */
public class LoggingStore
{	

	/**
	 * A new SimpleDateFormat per call avoids sharing one across threads, because that class is not
	 * thread-safe.
	 */
	@SuppressLint("SimpleDateFormat")
	public static void insertLogging(String session, String logMessage) throws SelfscanException
	{
		// Get database object
		SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
		// Start transaction
		db.beginTransaction();
		try
		{
			// Get current date and time
			Date CurrentTime = new Date(System.currentTimeMillis()); 
			// Local-time timestamp with milliseconds. Its fixed-width, zero-padded fields make
			// text order match time order within one time zone.
			SimpleDateFormat SimpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			String formattedDate = SimpleDate.format(CurrentTime);
			// Insert row with log message
			// Create content values for the insert statement
			ContentValues logValues = new ContentValues();
			logValues.put("SessionId", session);
			logValues.put("TimeStamp", formattedDate);
			logValues.put("LogMessage", logMessage);
			// Every new entry is stored with Status 0.
			logValues.put("Status", 0);

			// Throw an exception if insert fails
			// Throwing an SQLiteException will result in this
			// entire section of code to be rolled back
			db.insertOrThrow("logging_data",
					null,
					logValues);
			db.setTransactionSuccessful();
		}
		catch(SQLiteException e)
		{
		throw new SelfscanException("Failed to isnert logging messages. MDCError: " + e.getMessage(),MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
		}
		finally
		{
			db.endTransaction();
		}		
	}

	/**
	 * Each returned string is the timestamp, a space and the message. No ORDER BY is given, so the
	 * order is whatever SQLite returns.
	 */
	public static ArrayList<String> getLogging(String sessionId, int status) throws SelfscanException
	{						
		ArrayList<String> logming = null;
		// Get database object
		SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
		// Start transaction
		db.beginTransaction();
		try
		{
			// Select every log entry of the session with the given status
			Cursor	cursor = db.query("logging_data", 
							null, 
							"SessionId = ? AND Status= ?", 
							new String[] { sessionId, String.valueOf(status)}, 
							null, 
							null, 
							null);
			
			// Put all of the values of the parameters from each log entry
			// into an array list
			logming = extractLogs(cursor);

			cursor.close();
			db.setTransactionSuccessful();
		}
		catch(SQLiteException e)
		{
			throw new SelfscanException("Failed to select logging messages.\\nError: " + e.getMessage() , MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
		}	
		finally
		{
			db.endTransaction();
		}
		return logming;
	}

	/**
	 * Moves every row of the session from currentStatus to newStatus. Rows with any other status
	 * are left alone.
	 */
	public static void updateLogging(String sessionId, int currentStatus, int newStatus) throws SelfscanException
	{	
		// Get database object
		SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
		// Start transaction
		db.beginTransaction();

		try
		{
			// Update all log records with status value
			ContentValues values = new ContentValues();
			values.put("Status", newStatus);

			db.update("logging_data", 
					values, 
					"SessionId = ? AND Status = ?",
					new String[]{ sessionId, String.valueOf(currentStatus) });
			db.setTransactionSuccessful();
		}
		catch(SQLiteException e)
		{
			throw new SelfscanException("Failed to update messages. MDCError: " + e.getMessage() , MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
		}
		finally
		{
			db.endTransaction();
		}
	}

	/**
	 * Deletes log rows of every session, not just one.
	 */
	public static void deleteLogging() throws SelfscanException
	{
		// Get database object
		SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
		// Start transaction
		db.beginTransaction();
		try
		{
			// Delete all log entries
			db.delete("logging_data",
					null,
					null);
			db.setTransactionSuccessful();
		}
		catch(SQLiteException e)
		{
			throw new SelfscanException("Failed to delete logging messages. MDCError: " + e.getMessage() , MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
		}
		finally
		{
			db.endTransaction();
		}
	}

	public static void deleteLogging(String sessionId, int status) throws SelfscanException
	{
		// Get database object
		SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
		// Start transaction
		db.beginTransaction();

		try
		{
			db.delete("logging_data",
					"SessionId = ? AND Status = ?",
					new String[]{sessionId, String.valueOf(status)
			});
			db.setTransactionSuccessful();
		}
		catch(SQLiteException e)
		{
			throw new SelfscanException("Failed to delete logging messages. MDCError: " + e.getMessage() , MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
		}
		finally
		{
			db.endTransaction();
		}
	}

	/**
	 * Counts every row of the session whatever its Status. Returns 0 when the query yields no row.
	 */
	public static int countUnsentLogging(String sessionId) throws SelfscanException
	{
		int amount = 0;
		// Get database object
		SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
		// Start transaction
		db.beginTransaction();
		try
		{ 
			Cursor cursor;
			// Count all records of the session
			cursor = db.rawQuery("SELECT COUNT(*) FROM logging_data WHERE SessionId = ?",
					new String[]{ sessionId });

			// Read the count
			if(cursor.moveToNext())
			{
				amount = cursor.getInt(0);
			}
			cursor.close();
			db.setTransactionSuccessful();

		}
		catch(SQLiteException e)
		{
			throw new SelfscanException("Failed to count number of logging messages from sessionid: " + sessionId +". MDCError: " + e.getMessage() , MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
		}
		finally
		{
			db.endTransaction();
		}
		return amount;
	}
	
	/**
	 * Rewinds the cursor first, so the result does not depend on where the caller left it.
	 */
	private static ArrayList<String> extractLogs(Cursor cursor)
	{		
		// Create an array list that will store
		// every log entry in the cursor
		ArrayList<String> logming = new ArrayList<String>();	
		// Move the cursor to before the first record
		cursor.moveToPosition(-1);
		
		while(cursor.moveToNext())
		{
			logming.add(cursor.getString(cursor.getColumnIndex("TimeStamp")) + " " + 
							cursor.getString(cursor.getColumnIndex("LogMessage")));	
		}
		
		return logming;
	}

}
