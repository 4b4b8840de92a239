/*
 * Keeps shopping lists in shoppinglist_data and their items in shoppinglistitem_data, linked by
 * ListId. Each method opens a transaction on the database from DatabaseManager, marks it
 * successful only after its work completes, and turns an SQLiteException into a SelfscanException
 * with the offline database error code. setShoppingLists replaces all lists and also empties every
 * item, so it has to run before setShoppingListItems loads the items of each list. Single items
 * are then changed through the setShoppingListItem overloads, and the count methods read per-list
 * figures back with aggregate SQL.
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
import com.sytevel.selfscan.models.MDCShoppingListInformation;
import com.sytevel.selfscan.models.MDCShoppingListItemInformation;
import com.sytevel.selfscan.models.item.ShoppingList;
import com.sytevel.selfscan.models.item.ShoppingListItem;

import java.util.ArrayList;

public class ShoppingListStore {

    /**
     * Counts every item row of the list, whatever its scanned quantity or fulfilment flag; an
     * unknown list gives 0.
     */
    public static int getNumberOfShoppingListItems(int listId) throws SelfscanException {
        SQLiteDatabase database = DatabaseManager.sharedInstance().getDatabase();
        database.beginTransaction();
        int count = 0;

        try {
            // The int is bound as text by concatenation because selection arguments are strings.
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM shoppinglistitem_data WHERE ListId = ?", new String[] { "" + listId });
            // COUNT(*) without GROUP BY always returns exactly one row, so this branch is taken
            // each time; the guard only keeps count at 0 if no row came back.
            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch(SQLiteException e) {
            throw new SelfscanException("Failed to count number of shoppinglist items from listId: " + listId + "\\nError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            database.endTransaction();
        }

        return count;
    }

    /**
     * Filters on ListId and Barcode only, with no condition on quantities or the fulfilment flag;
     * concatenation turns a null barcode into the text "null".
     */
    public static ArrayList<MDCShoppingListItemInformation> getUnfulfilledShoppingListItems(int listId, String barcode) throws SelfscanException {
        return ShoppingListStore.queryShoppingListItems(new String[] { "ListId", "Barcode" }, new String[] { "" + listId, "" + barcode });
    }

    public static ArrayList<MDCShoppingListItemInformation> getShoppingListItems(int listId) throws SelfscanException {
        return ShoppingListStore.queryShoppingListItems(new String[] { "ListId" }, new String[] { "" + listId });
    }

    public static ArrayList<MDCShoppingListItemInformation> getShoppingListItems(int listId, String barcode) throws SelfscanException {
        // Passes barcode as given, unlike the method above, which converts it by concatenation.
        return ShoppingListStore.queryShoppingListItems(new String[] { "ListId", "Barcode" }, new String[] { "" + listId, barcode });
    }

    /**
     * Builds an AND-joined equality filter in which params[i] is bound to criteria[i], so both
     * arrays must have the same length and order.
     */
    private static ArrayList<MDCShoppingListItemInformation> queryShoppingListItems(String[] params, String[] criteria) throws SelfscanException {
        SQLiteDatabase database = DatabaseManager.sharedInstance().getDatabase();
        database.beginTransaction();

        ArrayList<MDCShoppingListItemInformation> shoppingListItems = null;

        try {
            String selection = "";
            String delim = " ";

            // For {ListId, Barcode} this builds " ListId = ? AND Barcode = ?"; the leading space
            // from the first delimiter does not affect the SQL.
            for (String s : params) {
                selection += delim + s + " = ?";
                delim = " AND ";
            }

            Cursor cursor = database.query("shoppinglistitem_data", null,
                    selection, criteria, null, null, null);
            // shoppingListItems stays null only when an exception is thrown, and in that case the
            // method never returns.
            shoppingListItems = ShoppingListItem.itemsFromCursor(cursor);
            cursor.close();
            database.setTransactionSuccessful();
        } catch(SQLiteException e) {
            throw new SelfscanException("Failed to select shoppinglist items.\\nError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally { database.endTransaction(); }

        return shoppingListItems;
    }

    /**
     * Reads every row of shoppinglist_data with no session or list filter.
     */
    public static ArrayList<MDCShoppingListInformation> getShoppingLists() throws SelfscanException {
        SQLiteDatabase database = DatabaseManager.sharedInstance().getDatabase();
        database.beginTransaction();

        ArrayList<MDCShoppingListInformation> shoppingLists = null;

        try {
            Cursor cursor = database.query("shoppinglist_data", null, null, null, null, null, null);
            shoppingLists = ShoppingList.itemsFromCursor(cursor);
            cursor.close();
            database.setTransactionSuccessful();
        } catch(SQLiteException e) {
            throw new SelfscanException("Failed to select shoppinglist items.\\nError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally { database.endTransaction(); }

        return shoppingLists;
    }

    /**
     * Replaces all lists: both tables are emptied first, so items of every list, including lists
     * that are inserted again, are gone until setShoppingListItems reloads them.
     */
    public static void setShoppingLists(ArrayList<MDCShoppingListInformation> shoppingLists) throws SelfscanException {
        SQLiteDatabase database = DatabaseManager.sharedInstance().getDatabase();
        database.beginTransaction();

        try {
            database.delete("shoppinglist_data", null, null);
            database.delete("shoppinglistitem_data", null, null);

            // A null argument fails here with a runtime exception that the catch does not handle;
            // success is never marked, so endTransaction still undoes the deletes.
            for(MDCShoppingListInformation shoppingList : shoppingLists) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("ListId", shoppingList.getListId());
                // Each inserted list starts with DeleteList set to 0, whatever the source object
                // holds.
                contentValues.put("DeleteList", 0);
                contentValues.put("Name", shoppingList.getName());

                database.insertOrThrow("shoppinglist_data", null, contentValues);
            }

            database.setTransactionSuccessful();
        } catch(SQLiteException e) {
            throw new SelfscanException("Failed to insert shoppinglists.\\nError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Sums the missing quantity over items that are still short and not fulfilled by hand.
     * Example: requested 3 with 1 scanned adds 2; requested 2 with 2 scanned is excluded;
     * requested 4 with 0 scanned but manually fulfilled is excluded; the result is 2.
     */
    public static int getUnfulfilledShoppingListItemCount(int listId) throws SelfscanException {
        SQLiteDatabase database = DatabaseManager.sharedInstance().getDatabase();
        database.beginTransaction();
        int count = 0;

        try {
            // Rows with ScannedQuantity at or above RequestedQuantity are filtered out first, so
            // an over-scanned item cannot lower the sum.
            Cursor cursor = database.rawQuery("SELECT SUM(RequestedQuantity - ScannedQuantity) FROM (SELECT * FROM shoppinglistitem_data WHERE ListId = ? AND ScannedQuantity  < RequestedQuantity AND isManuallyFullfilled = 0)"
                    , new String[] { "" + listId });
            // The aggregate always yields one row; when no item qualifies, SUM gives NULL rather
            // than 0.
            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch(SQLiteException e) {
            throw new SelfscanException("Failed to count number of shoppinglist items from listId: " + listId + "\\nError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            database.endTransaction();
        }

        return count;
    }

    /**
     * Sets the manual-fulfilment flag of one item; it returns true every time, failures come as
     * exceptions, and a ListId and ItemId pair that matches no row updates nothing and still
     * returns true.
     */
    public static boolean setShoppingListItem(int listId, int itemId, boolean isManuallyFulfulled) throws SelfscanException {
        SQLiteDatabase database = DatabaseManager.sharedInstance().getDatabase();
        database.beginTransaction();

        try {
            ContentValues contentValues = new ContentValues();
            // The Boolean overload of put is used here, while setShoppingListItems writes 1 or 0
            // itself; Android binds a Boolean as 1 or 0, which the isManuallyFullfilled = 0 filter
            // compares against.
            contentValues.put("isManuallyFullfilled",  isManuallyFulfulled);

            database.update("shoppinglistitem_data", contentValues, "ListId = ? AND ItemId = ?", new String[]{ "" + listId, "" + itemId});
            database.setTransactionSuccessful();
        } catch(SQLiteException e) {
            throw new SelfscanException("Failed to set shoppinglist items.\\nError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            database.endTransaction();
        }

        return true;
    }

    /**
     * Chosen by an int third argument: replaces ScannedQuantity with the given absolute value
     * instead of adding to it, and gives the same true-or-throw result.
     */
    public static boolean setShoppingListItem(int listId, int itemId, int scannedQuantity) throws SelfscanException {
        SQLiteDatabase database = DatabaseManager.sharedInstance().getDatabase();
        database.beginTransaction();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ScannedQuantity",  scannedQuantity);

            database.update("shoppinglistitem_data", contentValues, "ListId = ? AND ItemId = ?", new String[]{ "" + listId, "" + itemId});
            database.setTransactionSuccessful();
        } catch(SQLiteException e) {
            throw new SelfscanException("Failed to set shoppinglist items.\\nError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            database.endTransaction();
        }

        return true;
    }

    /**
     * Replaces only this list's items: its rows are deleted, then each item is inserted under the
     * listId argument; an empty list leaves the list with no items.
     */
    public static void setShoppingListItems(int listId, ArrayList<MDCShoppingListItemInformation> items) throws SelfscanException {
        SQLiteDatabase database = DatabaseManager.sharedInstance().getDatabase();
        database.beginTransaction();

        try {
            database.delete("shoppinglistitem_data", "ListId = ?", new String[] { "" + listId });

            for(MDCShoppingListItemInformation item : items) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("ListId", listId);
                contentValues.put("ItemId", item.getItemId());
                contentValues.put("Barcode", item.getBarcode());
                contentValues.put("ItemDescription", item.getItemDescription());
                contentValues.put("RequestedQuantity", item.getRequestedQuantity());
                contentValues.put("ScannedQuantity", item.getScannedQuantity());
                // Stored as 1 or 0 so that the isManuallyFullfilled = 0 test in
                // getUnfulfilledShoppingListItemCount matches.
                contentValues.put("isManuallyFullfilled", item.isManuallyFulfilled() ? 1 : 0);

                database.insertOrThrow("shoppinglistitem_data", null, contentValues);
            }

            database.setTransactionSuccessful();
        } catch(SQLiteException e) {
            throw new SelfscanException("Failed to insert shoppinglists.\\nError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Empties shoppinglistitem_data through DatabaseHelper; shoppinglist_data is not touched here.
     */
    public static void clear() throws SelfscanException {
        DatabaseHelper.clear(DatabaseManager.sharedInstance().getDatabase(), "shoppinglistitem_data");
    }
}
