/*
 * Keeps one process-wide handle to the local SQLite database. sharedInstance builds the singleton
 * lazily. Its constructor runs openDatabase, which creates a DatabaseHelper at schema version 16
 * and obtains a writable database, triggering the helper's create or upgrade pass. If opening
 * fails, the error is logged and instance stays null, so sharedInstance returns null and the next
 * call tries again.
 */
package com.sytevel.selfscan.database2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.helpers.file.FileUtils;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.helpers.logger.MDCLoggerLevel;

/*
*   Singleton Class
*   1. Responsible for opening and initalizing the database
*   2. Controller for the SQLliteOpenHelper class
*/
@SuppressWarnings("WeakerAccess")
public class DatabaseManager
{
    //  Members
    private DatabaseHelper helper;
    private SQLiteDatabase database;

    private String databaseName = "database.db3";

    //  Private constructor
    private DatabaseManager() throws SelfscanException
    {
        openDatabase(false);
    }

    public SQLiteDatabase getDatabase()
    {
        return database;
    }

    private boolean openDatabase(boolean force) throws SelfscanException
    {
        MDCLogger.log("Initializing database", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

        try
        {
            // Must equal the target of the helper's last upgrade step; raising it needs a matching
            // case in onUpgrade.
            int databaseVersion = 16;

            helper = new DatabaseHelper(MDCSelfscan.getInstance().getApplicationContext(), "database.db3", databaseVersion);
            database = helper.getWritableDatabase(); // Can throw SQLiteException

            // The existence check only logs and does not affect the outcome.
            if(FileUtils.fileExists(MDCSelfscan.getInstance().getApplicationContext(), databaseName))
            {
                MDCLogger.log("Database exists at path " + databaseName, MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
            }
            else
            {
                MDCLogger.log("Database does not exist at path " + databaseName, MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

                if(database == null)
                {
                    MDCLogger.log("Database is null: " + databaseName, MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                }
            }
        }
        catch (SQLiteException exception)
        {
            throw new SelfscanException("Failed to open database. MDCError: " + exception.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        }

        if(database != null)
        {
            MDCLogger.log("Database path: " + database.getPath(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        }

        // True whenever no exception was thrown.
        return true;
    }

    //  Singleton
    protected static DatabaseManager instance;

    public static DatabaseManager sharedInstance()
    {
        if(instance == null)
        {
            try
            {
                instance = new DatabaseManager();
            }
            catch(final SelfscanException selfscanException)
            {
                MDCLogger.log(selfscanException.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            }
        }

        // Null after a failed open, so callers must check before use.
        return instance;
    }
}
