package com.sytevel.selfscan.database2;

import android.content.Intent;
import android.text.TextUtils;

import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.selfscan.helpers.file.FileUtils;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.helpers.logger.MDCLoggerLevel;
import com.sytevel.selfscan.helpers.logger.RemoteLogger;
import com.sytevel.selfscan.models.item.ShoppingTrip;

import java.io.File;
import java.io.FileFilter;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * The offline database of a user session, which is downloaded from the session's database URL.
 */
public class OfflineDatabase {
    /**
     * This decides encryption. With a null delegate the database is opened without encryption.
     */
    public interface Delegate {
        boolean useEncryptedDatabase();
    }

    private SQLiteDatabase m_Database;
    private ShoppingTrip m_Session;
    private Delegate delegate;

    /**
     * Returns the database driver
     *
     * @return Reference to the SQLiteDatabase object.
     */
    public SQLiteDatabase getDatabase() {
        return m_Database;
    }

    /**
     * Sets a new database driver.
     *
     * @param database The database object to use.
     */
    public void setDatabase(SQLiteDatabase database) {
        // Replacing the database does not close the previous one; clearAndClose does that.
        if (database != m_Database) {
            m_Database = database;
        }
    }

    /**
     * Returns the current {@link ShoppingTrip} object.
     *
     * @return Reference to the ShoppingTrip object.
     */
    public ShoppingTrip getSession() {
        return m_Session;
    }

    /**
     * Sets a new {@link ShoppingTrip} object.
     * @param session The session this database belongs to.
     */
    public void setSession(ShoppingTrip session) {
        if (session != m_Session) {
            m_Session = session;
        }
    }

    /**
     * Constructs a database object based on a given {@link ShoppingTrip} object.
     *
     * @param session A reference to the ShoppingTrip object for which this database has
     * been created.
     * @param delegate Decides whether the database is opened with encryption.
     */
    public OfflineDatabase(ShoppingTrip session, Delegate delegate) {
        setSession(session);
        setDatabase(null);
        this.delegate = delegate;

        // Loads the native SQLCipher libraries before the database is opened
        SQLiteDatabase.loadLibs(MDCSelfscan.getInstance().getApplicationContext().getApplicationContext());
    }

    /**
     * Opens and initializes the associated database.
     * <p>
     * Must be executed before accessing the database.
     *
     * @return True if the initialization was successful, otherwise False.
     */
    public boolean initDatabase() {
        boolean success = false;

        // A null delegate means no encryption.
        boolean useEncryption = delegate != null ? delegate.useEncryptedDatabase() : false;
        if (delegate == null) {
            MDCLogger.log("initDatabase(): delegate is null", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        }

        // Nothing is opened or created unless the downloaded file exists; in that case this
        // returns false.
        if (FileUtils.fileExists(MDCSelfscan.getInstance().getApplicationContext(), getSession().getDatabasePath())) {
            try {
                MDCLogger.log("Opening offline database at path " + getFullDatabasePath(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                String password = "";
                if (useEncryption) {
                    password = "YOUR_DATABASE_PASSWORD";
                    MDCLogger.log("Use encrypted database", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                }

                // NO_LOCALIZED_COLLATORS skips the locale collator setup on open.
                setDatabase(SQLiteDatabase.openDatabase(getFullDatabasePath(), password, null,
                        SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS));
                success = m_Database.isOpen();
            } catch (SQLiteException exception) {
                // The unreadable file is deleted, so isAvailable stays false until it is
                // downloaded again. m_Database keeps its previous value.
                MDCLogger.log("Failed to open database (corrupted or encrypted).", MDCLoggerLevel.MDCLOGGERLEVELERROR);
                FileUtils.deleteFile(MDCSelfscan.getInstance().getApplicationContext(), getSession().getDatabasePath());
            }
        }

        return success;
    }

    private String getFullDatabasePath() {
        // For example, files dir "/data/app/files" and session path "a.db" give
        // "/data/app/files/a.db".
        return MDCSelfscan.getInstance().getApplicationContext().getFilesDir() + "/" + getSession().getDatabasePath();
    }

    /**
     * Downloads the associated database from the session's database URL and initialises it asynchronously.
     * <p>
     * Must be executed before accessing the database.
     *
     */
    public void initDatabaseFromWeb() {
        initDatabaseFromWeb(false);
    }

    /**
     * Downloads the associated database from the session's database URL and initialises it synchronously or asynchronously.
     * <p>
     * Must be executed before accessing the database.
     * @param synchronous True for a synchronous invocation, otherwise False.
     */
    public void initDatabaseFromWeb(boolean synchronous) {
        // An empty or null URL does nothing and sends no broadcast.
        if (!TextUtils.isEmpty(getSession().getDatabaseUrl())) {
            Thread initializeDatabaseThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String logMessage = "Downloading offline database from url: " + getSession().getDatabaseUrl();
                    MDCLogger.log(logMessage, MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                    RemoteLogger.getInstance().log(logMessage);

                    try {
                        FileUtils.download(getSession().getDatabaseUrl(), getSession().getDatabasePath(), MDCSelfscan.getInstance().getApplicationContext());
                        // The broadcast carries the result of opening the downloaded file.
                        broadcastDownloadResult(initDatabase());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        MDCLogger.log("Error downloading offline database: " + exception.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
                        broadcastDownloadResult(false);
                    }
                }
            });

            // run() executes on the calling thread. start() runs it on a new thread and returns at
            // once.
            if (synchronous) {
                initializeDatabaseThread.run();
            } else {
                initializeDatabaseThread.start();
            }
        }
    }

    /**
     * Checks whether this offline database is initialised and accessible.
     *
     * @return True if this database is ready for use, otherwise False.
     */
    public boolean isAvailable() {
        // This needs both the file on disk and a database object that was set.
        return FileUtils.fileExists(MDCSelfscan.getInstance().getApplicationContext(), getSession().getDatabasePath()) && m_Database != null;
    }

    static private void broadcastDownloadResult(boolean success) {
        MDCLogger.log("Broadcasting MDC_OFFLINE_DATABASE_DOWNLOAD_DID_FINISH", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        // Receivers read the boolean extra "Success".
        Intent intent = new Intent("com.mdc-international.OFFLINE_DATABASE_DOWNLOAD_DID_FINISH");
        intent.putExtra("Success", success);
        MDCSelfscan.getInstance().getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Deletes all offline database files (named "OfflineData-...") in the application's files directory.
     * <p>
     * Does not close or reset any database object.
     */
    static public void clear() {
        // This matches every file starting with "OfflineData-", not only this session's file.
        File[] files = MDCSelfscan.getInstance().getApplicationContext().getFilesDir().listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().startsWith("OfflineData-");
            }
        });

        for (File file : files) {
            file.delete();
        }
    }

    /**
     * Closes the currently opened database and deletes the offline database files.
     *
     * Closes the database if it is opened and sets the database object to null.
     */
    public void clearAndClose() {
        // The database is closed before the reference is dropped, so no open handle is left
        // behind.
        if (m_Database != null) {
            if (m_Database.isOpen()) {
                m_Database.close();
            }

            m_Database = null;
        }

        // This deletes all offline database files, including those of other sessions.
        OfflineDatabase.clear();
    }
}
