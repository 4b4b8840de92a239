/*
 * Creates and migrates the app's local SQLite schema through Android's SQLiteOpenHelper: shopping,
 * session, totals, shopping-list, logging, parameter, message, attribute, media and promotion
 * tables. Each create method builds a column-list string and runs CREATE TABLE IF NOT EXISTS, so
 * running it against an existing table changes nothing. onCreate calls all of them for a fresh
 * database. onUpgrade applies the per-version ALTER or create steps in ascending order, then calls
 * onCreate so any table still missing gets the current schema. The static clear helper empties one
 * table and reports SQLite failures as a SelfscanException.
 */
package com.sytevel.selfscan.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.helpers.logger.MDCLoggerLevel;

/*
*   Subclass of SQLiteOpenHelper
*   Responsible for the creation and upgrade of all tables
*/
public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * The version passed here is compared with the one stored in the file when the database is
     * first opened for reading or writing, which decides whether onCreate or onUpgrade runs.
     */
    DatabaseHelper(Context context, String databaseName, int databaseVersion)
    {
        // A null cursor factory makes queries return the default cursor type.
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * No primary key or uniqueness is declared, so duplicate rows for the same session and
     * attribute GUID are accepted.
     */
    private void createAttributeTable(final SQLiteDatabase db) {
        String table =  "SessionId TEXT NOT NULL," +
                        "AttributeGUID TEXT NOT NULL," +
                        "AttributeName TEXT NOT NULL," +
                        "AttributeValue TEXT";

        db.execSQL("CREATE TABLE IF NOT EXISTS attribute_data (" + table + ")");
    }

    /**
     * Same DDL as createAttributeTable, but upgradeFromVersion14 calls this one, so upgraded and
     * fresh databases match only while both column lists are kept in step.
     */
    private void createAttributeTableCompat(final SQLiteDatabase db) {
        String table =  "SessionId TEXT NOT NULL," +
                        "AttributeGUID TEXT NOT NULL," +
                        "AttributeName TEXT NOT NULL," +
                        "AttributeValue TEXT";

        db.execSQL("CREATE TABLE IF NOT EXISTS attribute_data (" + table + ")");
    }

    /**
     * With no key declared, several rows for the same barcode and language code can coexist.
     */
    private void createMediaInfoTable(final SQLiteDatabase db)
    {
        String table =  "SessionId TEXT NOT NULL," +
                        "GUID INTEGER NOT NULL," +
                        "InfoId INTEGER NOT NULL," +
                        "InformationType INTEGER NOT NULL," +
                        "Barcode TEXT NOT NULL," +
                        "LanguageCode TEXT NOT NULL," +
                        "MediaFile TEXT NOT NULL," +
                        "Title TEXT NOT NULL," +
                        "Text TEXT NOT NULL";

        db.execSQL("CREATE TABLE IF NOT EXISTS mediainfo_data (" + table + ")" );
    }

    /**
     * SessionId is the primary key, so each session has at most one row, and the
     * ActiveShoppingList default of -1 matches the column that upgradeFromVersion5 adds.
     */
    private void createSessionTable(final SQLiteDatabase db)
    {
        String table =  "SessionId TEXT PRIMARY KEY," +
                        "SoapUrl TEXT NOT NULL," +
                        "DeviceId TEXT NOT NULL," +
                        "ServerVersion TEXT NOT NULL," +
                        "DatabaseUrl TEXT NOT NULL," +
                        "DatabasePath TEXT NOT NULL," +
                        "StoreLocation TEXT NOT NULL," +
                        "Language TEXT NOT NULL," +
                        "IsSynchronized INTEGER NOT NULL," +
                        "IsFinished INTEGER NOT NULL," +
                        "CouponsAvailable INTEGER NOT NULL," +
                        "ShoppingListsAvailable INTEGER NOT NULL," +
                        "ActiveShoppingList INTEGER DEFAULT -1 NOT NULL";

        db.execSQL("CREATE TABLE IF NOT EXISTS session_data (" + table + ")" );
    }

    /**
     * The GUID primary key makes each shopping row unique; LinkedGUID and AttributeGUID are plain
     * text columns with no declared foreign key, so rows pointing at absent items are not
     * rejected.
     */
    private void createShoppingTable(final SQLiteDatabase db)
    {
        String table =  "GUID TEXT PRIMARY KEY," +
                "LinkedGUID TEXT NOT NULL," +
                "SessionId TEXT NOT NULL," +
                "Quantity INTEGER NOT NULL," +
                "Barcode TEXT NOT NULL," +
                "Description TEXT NOT NULL," +
                "Department INTEGER NOT NULL," +
                "AllowMultiply INTEGER NOT NULL," +
                "AllowRemove INTEGER NOT NULL," +
                "IsVisible TEXT NOT NULL," +
                "UnitPrice INTEGER NOT NULL," +
                "Discount INTEGER NOT NULL," +
                "Deposit INTEGER NOT NULL," +
                "Price INTEGER NOT NULL," +
                "Points INTEGER NOT NULL," +
                "DeviceId TEXT NOT NULL," +
                "AttributeGUID TEXT NOT NULL";

        db.execSQL("CREATE TABLE IF NOT EXISTS shopping_data (" + table + ")");
    }

    /**
     * Unlike shopping_data, GUID is not a primary key here, so several additional items may share
     * one.
     */
    private void createShoppingAdditionalItemTable(final SQLiteDatabase db)
    {
        String table =  "SessionId TEXT NOT NULL," +
                "GUID NOT NULL," +
                "LinkedGUID TEXT NOT NULL," +
                "Quantity INTEGER NOT NULL," +
                "Barcode TEXT NOT NULL," +
                "Description TEXT NOT NULL," +
                "Department INTEGER NOT NULL," +
                "AllowMultiply INTEGER NOT NULL," +
                "AllowRemove INTEGER NOT NULL," +
                "IsVisible TEXT NOT NULL," +
                "UnitPrice INTEGER NOT NULL," +
                "Discount INTEGER NOT NULL," +
                "Deposit INTEGER NOT NULL," +
                "Price INTEGER NOT NULL," +
                "Points INTEGER NOT NULL," +
                "DeviceId TEXT NOT NULL," +
                "AttributeGUID TEXT NOT NULL";

        db.execSQL("CREATE TABLE IF NOT EXISTS shopping_additional_item_data (" + table + ")");
    }

    /**
     * Builds the version-12 form of shopping_additional_item_data, without DeviceId and
     * AttributeGUID, which upgradeFromVersion13 and upgradeFromVersion14 add afterwards; using the
     * full current schema here would make those ALTER TABLE statements fail because SQLite rejects
     * adding a column that already exists.
     */
    private void createLegacyShoppingAdditionalItemTable(final SQLiteDatabase db)
    {
        String table =  "SessionId TEXT NOT NULL," +
                "GUID NOT NULL," +
                "LinkedGUID TEXT NOT NULL," +
                "Quantity INTEGER NOT NULL," +
                "Barcode TEXT NOT NULL," +
                "Description TEXT NOT NULL," +
                "Department INTEGER NOT NULL," +
                "AllowMultiply INTEGER NOT NULL," +
                "AllowRemove INTEGER NOT NULL," +
                "IsVisible TEXT NOT NULL," +
                "UnitPrice INTEGER NOT NULL," +
                "Discount INTEGER NOT NULL," +
                "Deposit INTEGER NOT NULL," +
                "Price INTEGER NOT NULL," +
                "Points INTEGER NOT NULL";

        db.execSQL("CREATE TABLE IF NOT EXISTS shopping_additional_item_data (" + table + ")");
    }

    /**
     * No key is declared, so the same ItemId may appear more than once in a list.
     */
    private void createShoppingListItemTable(final SQLiteDatabase db)
    {
        String table =  "ListId INTEGER NOT NULL," +
                        "ItemId INTEGER NOT NULL," +
                        "Barcode TEXT NOT NULL," +
                        "ItemDescription TEXT NOT NULL," +
                        "RequestedQuantity INTEGER NOT NULL," +
                        "ScannedQuantity INTEGER NOT NULL," +
                        "isManuallyFullfilled INTEGER NOT NULL";

        db.execSQL("CREATE TABLE IF NOT EXISTS shoppinglistitem_data (" + table + ")");
    }

    private void createShoppingListTable(final SQLiteDatabase db)
    {
        String table =  "ListId TEXT NOT NULL," +
                        "DeleteList INTEGER NOT NULL," +
                        "Name TEXT NOT NULL";

        db.execSQL("CREATE TABLE IF NOT EXISTS shoppinglist_data (" + table + ")");
    }

    /**
     * One totals row per session via the SessionId primary key; every amount is stored as TEXT, so
     * values come back as strings and must be converted before arithmetic.
     */
    private void createTotalsTable(final SQLiteDatabase db)
    {
        String table =  "SessionId TEXT PRIMARY KEY," +
                "Discount TEXT NOT NULL," +
                "Deposit TEXT NOT NULL," +
                "ItemCount TEXT NOT NULL," +
                "Points TEXT NOT NULL," +
                "Subtotal TEXT NOT NULL";

        db.execSQL("CREATE TABLE IF NOT EXISTS totals_data (" + table + ")");
    }

    /**
     * AUTOINCREMENT keeps RecordId strictly increasing and never reuses the ids of deleted rows,
     * so ordering by RecordId gives insertion order.
     */
    private void createLoggingTable(final SQLiteDatabase db)
    {
        String table =  "RecordId INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "SessionId TEXT NOT NULL," +
                        "TimeStamp TEXT NOT NULL," +
                        "LogMessage TEXT NOT NULL," +
                        "Status INTEGER NOT NULL";

        db.execSQL("CREATE TABLE IF NOT EXISTS logging_data (" + table + ")");
    }

    /**
     * The composite primary key allows one value per parameter name per session; only
     * ParameterValue may be NULL.
     */
    private void createParameterTable(final SQLiteDatabase db)
    {
        String table =  "SessionId TEXT NOT NULL, " +
                        "ParameterName TEXT NOT NULL, " +
                        "ParameterValue TEXT, " +
                        " PRIMARY KEY (SessionId, ParameterName)";

        db.execSQL("CREATE TABLE IF NOT EXISTS parameter_data (" + table + ")" );
    }

    /**
     * Same DDL as createParameterTable, run by upgradeFromVersion6; both strings must change
     * together to keep upgraded and new databases alike.
     */
    private void createParameterTableCompat(final SQLiteDatabase db)
    {
        String table =  "SessionId TEXT NOT NULL, " +
                        "ParameterName TEXT NOT NULL, " +
                        "ParameterValue TEXT, " +
                        " PRIMARY KEY (SessionId, ParameterName)";

        db.execSQL("CREATE TABLE IF NOT EXISTS parameter_data (" + table + ")" );
    }

    private void createItemMessageTable(final SQLiteDatabase db)
    {
        String table =  "SessionId TEXT NOT NULL, " +
                        "MessageNumber INTEGER NOT NULL, " +
                        "MessageText TEXT NOT NULL";

        db.execSQL("CREATE TABLE IF NOT EXISTS itemmessage_data (" + table + ")" );
    }

    /**
     * Same DDL as createItemMessageTable, run by upgradeFromVersion8; both must be changed
     * together.
     */
    private void createItemMessageTableCompat(final SQLiteDatabase db)
    {
        String table =  "SessionId TEXT NOT NULL, " +
                        "MessageNumber INTEGER NOT NULL, " +
                        "MessageText TEXT NOT NULL";

        db.execSQL("CREATE TABLE IF NOT EXISTS itemmessage_data (" + table + ")" );
    }

    /**
     * Wrapper used by onCreate; upgradeFromVersion15 calls createActivatedPromotionsTable
     * directly, so a table added only here would also need an upgrade step to reach existing
     * databases.
     */
    private void createPromotionTables(SQLiteDatabase db) {
        createActivatedPromotionsTable(db);
    }

    private void createActivatedPromotionsTable(SQLiteDatabase db) {
        String table =  "SessionId TEXT NOT NULL," +
                "GUID INTEGER NOT NULL," +
                "Id INTEGER NOT NULL," +
                "ShortDescription INTEGER NOT NULL," +
                "LongDescription INTEGER NOT NULL";

        db.execSQL("CREATE TABLE IF NOT EXISTS activated_promotions_data (" + table + ")");
    }

    /**
     * Same arrangement as createPromotionTables: onCreate goes through this wrapper, while
     * upgradeFromVersion15 calls the inner method directly.
     */
    private void createAvailablePromotionTables(SQLiteDatabase db) {
        createAvailablePromotionsTable(db);
    }

    /**
     * Same columns as activated_promotions_data, but kept in a separate table.
     */
    private void createAvailablePromotionsTable(SQLiteDatabase db) {
        String table =  "SessionId TEXT NOT NULL," +
                "GUID INTEGER NOT NULL," +
                "Id INTEGER NOT NULL," +
                "ShortDescription INTEGER NOT NULL," +
                "LongDescription INTEGER NOT NULL";
        db.execSQL("CREATE TABLE IF NOT EXISTS available_promotions_data (" + table + ")");
    }

    //  Called by Android
    @Override
    public void onCreate(final SQLiteDatabase database)
    {
        // Order does not matter because no table declares a foreign key, and every statement is
        // idempotent through IF NOT EXISTS, which onUpgrade relies on when it calls this method
        // afterwards.
        createShoppingTable(database);
        createShoppingAdditionalItemTable(database);
        createMediaInfoTable(database);
        createSessionTable(database);
        createTotalsTable(database);
        createShoppingListTable(database);
        createShoppingListItemTable(database);
        createLoggingTable(database);
        createParameterTable(database);
        createItemMessageTable(database);
        createAttributeTable(database);
        createPromotionTables(database);
        createAvailablePromotionTables(database);
    }

    //  Called by Android
    @Override
    public void onUpgrade(final SQLiteDatabase database, int oldVersion, int newVersion)
    {
        // Steps one version at a time so each migration sees the schema its predecessor left; for
        // example old 12 and new 16 run upgradeFromVersion12, 13, 14 and 15 in that order.
        while(oldVersion < newVersion)
        {
            switch(oldVersion)
            {
                case 4:
                    upgradeFromVersion4(database);
                    break;
                case 5:
                    upgradeFromVersion5(database);
                    break;
                case 6:
                    upgradeFromVersion6(database);
                    break;
                case 7:
                    upgradeFromVersion7(database);
                    break;
                case 8:
                    upgradeFromVersion8(database);
                    break;
                case 9:
                    upgradeFromVersion9(database);
                    break;
                case 10:
                    upgradeFromVersion10(database);
                    break;
                case 11:
                    upgradeFromVersion11(database);
                    break;
                case 12:
                    upgradeFromVersion12(database);
                    break;
                case 13:
                    upgradeFromVersion13(database);
                    break;
                case 14:
                    upgradeFromVersion14(database);
                    break;
                case 15:
                    upgradeFromVersion15(database);
                    break;
                // Versions below 4, or any without a step, only advance the counter; their tables
                // are touched only by the final onCreate, which adds missing tables but never
                // alters existing ones.
                default:
                    break;
            }

            ++oldVersion;
        }

        // Creates whatever tables the steps did not; tables already present are left exactly as
        // they are.
        onCreate(database);
    }

    private void upgradeFromVersion4(final SQLiteDatabase database)
    {
        MDCLogger.log("Updating Data Model. Version 4 => 5", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        // SQLite requires a non-null default when ADD COLUMN declares NOT NULL, and the default 1
        // also fills every existing row.
        database.execSQL("ALTER TABLE shopping_data ADD COLUMN IsVisible INTEGER DEFAULT 1 NOT NULL");
    }

    private void upgradeFromVersion5(final SQLiteDatabase database)
    {
        MDCLogger.log("Updating Data Model. Version 5 => 6", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        database.execSQL("ALTER TABLE session_data ADD COLUMN ActiveShoppingList INTEGER DEFAULT -1 NOT NULL");
    }

    private void upgradeFromVersion6(final SQLiteDatabase database)
    {
        MDCLogger.log("Updating Data Model. Version 6 => 7", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        createParameterTableCompat(database);
    }

    private void upgradeFromVersion7(final SQLiteDatabase database)
    {
        MDCLogger.log("Updating Data Model. Version 7 => 8", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

        // Existing shopping rows get a deposit of 0, and existing totals rows the text '0', which
        // matches the TEXT columns of totals_data.
        database.execSQL("ALTER TABLE shopping_data ADD COLUMN Deposit INTEGER DEFAULT 0 NOT NULL");
        database.execSQL("ALTER TABLE totals_data ADD COLUMN Deposit TEXT DEFAULT '0' NOT NULL");
    }

    private void upgradeFromVersion8(final SQLiteDatabase database)
    {
        MDCLogger.log("Updating Data Model. Version 8 => 9", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        createItemMessageTableCompat(database);
    }

    private void upgradeFromVersion9(final SQLiteDatabase database)
    {

        MDCLogger.log("Updating Data Model. Version 9 => 10", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        database.execSQL("ALTER TABLE shopping_data ADD COLUMN AllowRemove INTEGER DEFAULT 1 NOT NULL");
        // Existing rows receive an empty department string.
        database.execSQL("ALTER TABLE shopping_data ADD COLUMN Department TEXT DEFAULT '' NOT NULL");
    }
    private void upgradeFromVersion10(final SQLiteDatabase database)
    {
        MDCLogger.log("Updating Data Model. Version 10 => 11", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        database.execSQL("ALTER TABLE session_data ADD COLUMN ServerVersion TEXT DEFAULT '' NOT NULL");
    }
    private void upgradeFromVersion11(final SQLiteDatabase database)
    {
        MDCLogger.log("Updating Data Model. Version 11 => 12", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        // Creates the table in its version-12 shape; the next two steps add its remaining columns.
        createLegacyShoppingAdditionalItemTable(database);
    }
    private void upgradeFromVersion12(final SQLiteDatabase database)
    {
        MDCLogger.log("Updating Data Model. Version 12 => 13", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        database.execSQL("ALTER TABLE session_data ADD COLUMN DeviceId TEXT DEFAULT '' NOT NULL");
        database.execSQL("ALTER TABLE shopping_data ADD COLUMN DeviceId TEXT DEFAULT '' NOT NULL");
    }
    private void upgradeFromVersion13(final SQLiteDatabase database)
    {
        MDCLogger.log("Updating Data Model. Version 13 => 14", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        // Depends on the table created by upgradeFromVersion11; the ascending loop runs that step
        // first whenever both apply.
        database.execSQL("ALTER TABLE shopping_additional_item_data ADD COLUMN DeviceId TEXT DEFAULT '' NOT NULL");
    }
    private void upgradeFromVersion14(final SQLiteDatabase database)
    {
        MDCLogger.log("Updating Data Model. Version 14 => 15", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        // The attribute table is created before the columns that hold attribute GUIDs, and both
        // ALTERs give earlier rows an empty string.
        createAttributeTableCompat(database);
        database.execSQL("ALTER TABLE shopping_additional_item_data ADD COLUMN AttributeGUID TEXT DEFAULT '' NOT NULL");
        database.execSQL("ALTER TABLE shopping_data ADD COLUMN AttributeGUID TEXT DEFAULT '' NOT NULL");
    }

    private void upgradeFromVersion15(final SQLiteDatabase database)
    {
        MDCLogger.log("Updating Data Model. Version 15 => 16", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        // Calls the table methods directly rather than the onCreate wrappers; IF NOT EXISTS makes
        // the following onCreate pass harmless.
        createActivatedPromotionsTable(database);
        createAvailablePromotionsTable(database);
    }

    //  Static Methods
    static public void clear(final SQLiteDatabase database, final String table) throws SelfscanException
    {
        try
        {
            // A null where clause deletes every row, while the table and its schema remain.
            database.delete(table, null, null);
        }
        catch(final SQLiteException exception)
        {
            // SQLite failures become a SelfscanException with the offline-database error code, and
            // the message names the table whose clear failed.
            throw new SelfscanException("Failed to clear table '"+table+"', MDCError: " + exception.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        }
    }
}
