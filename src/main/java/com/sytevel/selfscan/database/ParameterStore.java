/*
 * Stores and reads per-session name/value parameters in the parameter_data table of the shared
 * DatabaseManager database. Each method opens its own transaction, commits only after all its
 * statements succeed, and rethrows SQLiteException as SelfscanException. The write methods first
 * delete every row of the session, so each write replaces the session's whole parameter set.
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

public class ParameterStore {
  /**
   * ParameterName is matched with LIKE, so wildcards in the name are honoured. Returns column 1 of
   * the first matching row, or null when no row matches.
   */
  public static String getParameter(String sessionId, String parameterName)
      throws SelfscanException {
    SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
    db.beginTransaction();
    try {
      Cursor c = db.query("parameter_data", null,
          "SessionId = ? AND ParameterName LIKE ?", new String[] {
              sessionId, parameterName
          }, null, null, null);

      String parameter = null;

      // When a pattern matches several rows, only the first row returned is used.
      if (c.moveToNext()) {
        parameter = c.getString(1);
      }

      c.close();
      db.setTransactionSuccessful();
      return parameter;
    } catch (SQLiteException e) {
      throw new SelfscanException("Failed to select parameters: " + parameterName
          + ". MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns every parameter of the session whose name matches the LIKE pattern, keyed by name; the
   * map is empty when nothing matches.
   */
  public static HashMap<String, String> getParameters(String sessionId, String parameterName)
  throws SelfscanException {
    HashMap<String, String> parameters = new HashMap<>();
    SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
    db.beginTransaction();
    try {
      Cursor c = db.query("parameter_data", null,
          "SessionId = ? AND ParameterName LIKE ?",
          new String[] {sessionId, parameterName}, null, null, null);

      while (c.moveToNext()) {
        parameters.put(c.getString(c.getColumnIndex("ParameterName")),
            c.getString(c.getColumnIndex("ParameterValue")));
      }
      c.close();
      db.setTransactionSuccessful();
    } catch (SQLiteException e) {
      throw new SelfscanException("Failed to select parameter: " + parameterName + ". MDCError: "
          + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
    } finally {
      db.endTransaction();
    }
    return parameters;
  }

  /**
   * Returns all parameters of the session as a name-to-value map.
   */
  public static HashMap<String, String> getParameters(String sessionId)
      throws SelfscanException {
    HashMap<String, String> parameters = new HashMap<>();
    SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
    db.beginTransaction();
    try {
      Cursor c = db.query("parameter_data", null,
          "SessionId = ?",
          new String[] {sessionId}, null, null, null);

      while (c.moveToNext()) {
        parameters.put(c.getString(c.getColumnIndex("ParameterName")),
            c.getString(c.getColumnIndex("ParameterValue")));
      }
      c.close();
      db.setTransactionSuccessful();
    } catch (SQLiteException e) {
      throw new SelfscanException("Failed to select parameters. MDCError: " + e.getMessage(),
          MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
    } finally {
      db.endTransaction();
    }
    return parameters;
  }

  /**
   * Replaces the session's parameters with the given map; an empty map leaves the session with no
   * parameters.
   */
  public static void setParameters(String sessionId, HashMap<String, String> paramters)
      throws SelfscanException {
    SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
    db.beginTransaction();
    try {
      // The delete shares the transaction with the inserts, so if an insert fails the old rows are
      // kept.
      db.delete("parameter_data", "SessionId = ?", new String[] {
          sessionId
      });
      for (Map.Entry<String, String> record : paramters.entrySet()) {
        ContentValues recordToInsert = new ContentValues();
        recordToInsert.put("SessionId", sessionId);
        recordToInsert.put("ParameterName", record.getKey());
        recordToInsert.put("ParameterValue", record.getValue());
        // insertOrThrow raises SQLiteException on failure, which skips setTransactionSuccessful
        // and rolls back the whole replacement.
        db.insertOrThrow("parameter_data", null, recordToInsert);
      }
      // Commit the transaction
      db.setTransactionSuccessful();
    } catch (SQLiteException e) {
      throw new SelfscanException("Failed to insert parameters. MDCError: " + e.getMessage(),
          MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Deletes every existing parameter of the session before inserting this one pair, so afterwards
   * the session holds only this parameter.
   */
  public static void setParameter(String sessionId, String key, String value)
      throws SelfscanException {
    SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
    db.beginTransaction();
    try {
      db.delete("parameter_data", "SessionId = ?", new String[] {
          sessionId
      });
      ContentValues recordToInsert = new ContentValues();
      recordToInsert.put("SessionId", sessionId);
      recordToInsert.put("ParameterName", key);
      recordToInsert.put("ParameterValue", value);
      db.insertOrThrow("parameter_data", null, recordToInsert);
      // Commit the transaction
      db.setTransactionSuccessful();
    } catch (SQLiteException e) {
      throw new SelfscanException("Failed to insert parameters. MDCError: " + e.getMessage(),
          MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
    } finally {
      db.endTransaction();
    }
  }


  /**
   * Removes every parameter stored for the session.
   */
  public static void deleteParameters(String sessionId)
      throws SelfscanException {
    SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
    db.beginTransaction();
    try {
      db.delete("parameter_data", "SessionId = ?", new String[] {
          sessionId
      });
      // Commit the transaction
      db.setTransactionSuccessful();
    } catch (SQLiteException e) {
      throw new SelfscanException("Failed to delete parameters. MDCError: " + e.getMessage(),
          MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Hands the parameter_data table to DatabaseHelper.clear; unlike the other methods, it opens no
   * transaction here.
   */
  public static void clear() throws SelfscanException {
    SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
    DatabaseHelper.clear(db, "parameter_data");
  }
}
