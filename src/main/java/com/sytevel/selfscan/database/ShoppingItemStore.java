/*
 * Stores and loads the items of a shopping trip in a local SQLite database. Each item is a row in
 * shopping_data, keyed by session id and GUID, and owns child rows in mediainfo_data,
 * activated_promotions_data, available_promotions_data and shopping_additional_item_data, plus
 * attribute rows in attribute_data joined through AttributeGUID. Reads turn the shopping_data rows
 * into ShoppingItemRecord objects through ShoppingItemRecord.itemsFromCursor. The full variants
 * then query each child table per item and attach the results, while barebone reads stop after the
 * item rows. setShoppingItems inserts items and replaces their children, updateShoppingItems
 * rewrites or deletes only item rows, and most methods wrap their work in one transaction that
 * converts SQLite failures into SelfscanException.
 */
package com.sytevel.selfscan.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.models.MDCAttributes;
import com.sytevel.selfscan.models.MDCMediaInformation;
import com.sytevel.selfscan.models.MDCPromotionInformation;
import com.sytevel.selfscan.models.MDCShoppingItem;
import com.sytevel.selfscan.models.item.Attribute;
import com.sytevel.selfscan.models.item.DirectPromotion;
import com.sytevel.selfscan.models.item.MediaInformation;
import com.sytevel.selfscan.models.item.NestedPromotion;
import com.sytevel.selfscan.models.item.ShoppingTrip;
import com.sytevel.selfscan.models.item.ShoppingItemRecord;
import com.sytevel.selfscan.database2.DatabaseHelper;
import com.sytevel.selfscan.database2.DatabaseManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Has no fields. Each method that touches the database fetches the handle from
 * DatabaseManager.sharedInstance() itself. The private helpers getAttributes and insertAttributes
 * instead reuse the handle and open transaction of their caller.
 */
public class ShoppingItemStore {

    /**
     * Reads the seq column of the sqlite_sequence row for shopping_data. SQLite keeps that column
     * at the largest rowid ever assigned, so the value does not drop when rows are deleted: after
     * inserts that received rowids 1 to 17 and a delete of row 17, it still returns 17. When
     * sqlite_sequence has no row for the table, the cursor is empty and the result stays 0.
     */
    public static int getLastScanIndex() throws SelfscanException {
        SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();

        int lastScanIndex = 0;
        db.beginTransaction();
        try {
            // Last AUTOINCREMENT value handed out for shopping_data
            Cursor cursor = db.rawQuery("SELECT * FROM sqlite_sequence WHERE Name = ?", new String[]{"shopping_data"});
            if (cursor.moveToNext()) {
                lastScanIndex = cursor.getInt(cursor.getColumnIndex("seq"));
            }
            cursor.close();

            db.setTransactionSuccessful();

        } catch (SQLiteException e) {
            // Only the message of the SQLite error is copied into the new exception. The cause
            // itself is not attached here, unlike the barebone and full item readers further down.
            throw new SelfscanException("Failed to get last ScanIndex. MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            db.endTransaction();
        }

        return lastScanIndex;
    }

    /**
     * Counts only visible items of the session. toContentValues stores IsVisible from a boolean,
     * which Android binds as 1 or 0, so the IsVisible = 1 filter keeps the visible rows. A session
     * with no rows yields 0.
     */
    public static int getNumberOfShoppingItems(String sessionId) throws SelfscanException {
        SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();

        int numberOfShoppingItems = 0;
        db.beginTransaction();
        try {
            String selectQuery = "SELECT COUNT(*) FROM shopping_data WHERE SessionId = ? AND IsVisible = 1";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{sessionId});
            if (cursor.moveToNext()) {
                // COUNT(*) returns exactly one row even when nothing matches, so this branch
                // normally runs, and the zero initialiser only survives if that row is missing.
                numberOfShoppingItems = cursor.getInt(0);
            }
            cursor.close();

            db.setTransactionSuccessful();

        } catch (SQLiteException e) {
            throw new SelfscanException("Failed to count number of shopping items from sessionid: " + sessionId + ". MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            db.endTransaction();
        }

        return numberOfShoppingItems;
    }

    /**
     * Unlike the one-argument overload, this count ignores IsVisible, so hidden rows with the
     * barcode are counted too. For example, one visible row and one hidden row with the same
     * barcode give 2 here. The error message reuses the session-only wording and does not name the
     * barcode.
     */
    public static int getNumberOfShoppingItems(String sessionId, String barcode) throws SelfscanException {
        SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();

        int numberOfShoppingItems = 0;
        db.beginTransaction();
        try {
            String selectQuery = "SELECT COUNT(*) FROM shopping_data WHERE SessionId = ? AND Barcode = ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{sessionId, barcode});
            if (cursor.moveToNext()) {
                numberOfShoppingItems = cursor.getInt(0);
            }
            cursor.close();

            db.setTransactionSuccessful();

        } catch (SQLiteException e) {
            throw new SelfscanException("Failed to count number of shopping items from sessionid: " + sessionId + ". MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            db.endTransaction();
        }

        return numberOfShoppingItems;
    }

    /**
     * Delegates with onlyVisibleItems set to true. Any exception is wrapped again, including the
     * SelfscanException from the inner call, so the final message names the session id followed by
     * the inner message. The empty list assigned first is either replaced or never returned.
     */
    public static ArrayList<MDCShoppingItem> getBareboneShoppingItems(ShoppingTrip shoppingTrip) throws SelfscanException {
        ArrayList<MDCShoppingItem> shoppingItems = new ArrayList<>();
        try {
            shoppingItems = getBareboneShoppingItems(shoppingTrip, true);
        } catch (Exception e) {
            throw new SelfscanException("Failed to select shopping items from sessionid: " + shoppingTrip.getSessionId() +
                    ". MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        }
        return shoppingItems;
    }


    /**
     * Same wrapping as the barebone variant, but it delegates to the full loader, which also
     * attaches each item's child rows.
     */
    public static ArrayList<MDCShoppingItem> getShoppingItems(ShoppingTrip shoppingTrip) throws SelfscanException {
        ArrayList<MDCShoppingItem> shoppingItems = new ArrayList<>();
        try {
            shoppingItems = getShoppingItems(shoppingTrip, true);
        } catch (Exception e) {
            throw new SelfscanException("Failed to select shopping items from sessionid: " + shoppingTrip.getSessionId() +
                    ". MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        }
        return shoppingItems;
    }

    /**
     * Builds records from shopping_data rows only. No child table is queried, so media
     * information, promotions, attributes and additional items keep whatever
     * ShoppingItemRecord.itemsFromCursor sets. Only SQLiteException is converted here; any other
     * exception leaves this overload unchanged.
     */
    public static ArrayList<MDCShoppingItem> getBareboneShoppingItems(ShoppingTrip shoppingTrip, boolean onlyVisibleItems) throws SelfscanException {
        SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
        db.beginTransaction();
        Cursor itemsCursor = null;
        try {
            if (onlyVisibleItems) {
                String where = "SessionId = ? AND IsVisible = 1";
                String[] whereArgs = new String[]{shoppingTrip.getSessionId()};
                itemsCursor = db.query("shopping_data", null, where, whereArgs, null, null, null);
            } else {
                String where = "SessionId = ?";
                String[] whereArgs = new String[]{shoppingTrip.getSessionId()};
                itemsCursor = db.query("shopping_data", null, where, whereArgs, null, null, null);
            }
            // The copy into a new ArrayList is what changes the element type. An
            // ArrayList<ShoppingItemRecord> cannot be returned directly as an
            // ArrayList<MDCShoppingItem>, because Java generics are invariant.
            return new ArrayList<>(ShoppingItemRecord.itemsFromCursor(itemsCursor, shoppingTrip));
        } catch (SQLiteException e) {
            throw new SelfscanException("Failed to get barbone items!", e, MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            // The return expression has already been evaluated when finally runs. Ending the
            // transaction and closing the cursor therefore happen after the records were built and
            // do not change the result.
            db.endTransaction();

            if (itemsCursor != null && !itemsCursor.isClosed()) {
                itemsCursor.close();
            }
        }
    }

    /**
     * Issues one query for the items, then five per item: media info, activated promotions,
     * available promotions, attributes and additional items. It also issues one attribute query
     * per additional item. With 3 items holding 2 additional items in total, that is 1 + 3×5 + 2 =
     * 18 queries, all inside one transaction on the shared handle.
     */
    public static ArrayList<MDCShoppingItem> getShoppingItems(ShoppingTrip shoppingTrip, boolean onlyVisibleItems) throws SelfscanException {
        SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
        db.beginTransaction();
        Cursor itemsCursor = null;
        Cursor additionalInformationCursor = null;
        Cursor activatedPromotionsCursor = null;
        Cursor availablePromotionsCursor = null;
        Cursor additionalItemsCursor = null;
        try {
            if (onlyVisibleItems) {
                String where = "SessionId = ? AND IsVisible = 1";
                String[] whereArgs = new String[]{shoppingTrip.getSessionId()};
                itemsCursor = db.query("shopping_data", null, where, whereArgs, null, null, null);
            } else {
                String where = "SessionId = ?";
                String[] whereArgs = new String[]{shoppingTrip.getSessionId()};
                itemsCursor = db.query("shopping_data", null, where, whereArgs, null, null, null);
            }
            ArrayList<ShoppingItemRecord> shoppingItemRecords = ShoppingItemRecord.itemsFromCursor(itemsCursor, shoppingTrip);

            // The items cursor is closed as soon as its rows are parsed. The isClosed check in
            // finally then skips it, so it is not closed twice.
            itemsCursor.close();

            for (MDCShoppingItem shoppingItem : shoppingItemRecords) {
                // The loop variable is typed as the interface, so the cast recovers the
                // ShoppingItemRecord setters. The list's declared element type is
                // ShoppingItemRecord.
                ShoppingItemRecord shoppingItemRecord = (ShoppingItemRecord) shoppingItem;
                String where = "SessionId = ? AND GUID = ?";
                // Appending "" turns a null GUID into the text "null", so the query never receives
                // a null bind argument for this lookup.
                String[] whereArgs = new String[]{shoppingTrip.getSessionId(), shoppingItemRecord.getGUID() + ""};
                additionalInformationCursor = db.query("mediainfo_data", null, where, whereArgs, null, null, null);
                // MediaInformation.itemsFromCursor takes the session id as well, whereas the
                // promotion parsers below receive only the cursor.
                ArrayList<MDCMediaInformation> mediaInformationItems = MediaInformation.itemsFromCursor(additionalInformationCursor, shoppingTrip.getSessionId());
                shoppingItemRecord.setAdditionalInformation(mediaInformationItems);
                additionalInformationCursor.close();

                where = "SessionId = ? AND GUID = ?";
                whereArgs = new String[]{shoppingTrip.getSessionId(), shoppingItemRecord.getGUID() + ""};
                activatedPromotionsCursor = db.query("activated_promotions_data", null, where, whereArgs, null, null, null);
                ArrayList<MDCPromotionInformation> activatedPromotions = NestedPromotion.itemsFromCursor(activatedPromotionsCursor);
                shoppingItemRecord.setActivatedPromotions(activatedPromotions);
                activatedPromotionsCursor.close();

                where = "SessionId = ? AND GUID = ?";
                whereArgs = new String[]{shoppingTrip.getSessionId(), shoppingItemRecord.getGUID() + ""};
                availablePromotionsCursor = db.query("available_promotions_data", null, where, whereArgs, null, null, null);
                ArrayList<MDCPromotionInformation> directPromotions = DirectPromotion.itemsFromCursor(availablePromotionsCursor);
                shoppingItemRecord.setAvailablePromotions(directPromotions);
                availablePromotionsCursor.close();

                // Attributes are keyed by AttributeGUID rather than GUID. Two items in the same
                // session with the same AttributeGUID therefore receive the same attribute list.
                ArrayList<MDCAttributes> attributes = getAttributes(db, shoppingTrip.getSessionId(), shoppingItemRecord.getAttributeGUID());
                shoppingItemRecord.setAttributes(attributes);

                where = "SessionId = ? AND GUID = ?";
                whereArgs = new String[]{shoppingTrip.getSessionId(), shoppingItemRecord.getGUID()};
                additionalItemsCursor = db.query("shopping_additional_item_data", null, where, whereArgs, null, null, null);
                // Additional items are parsed by the same ShoppingItemRecord parser as top-level
                // items. They are selected by the parent's session id and the parent's GUID.
                ArrayList<ShoppingItemRecord> additionalItems = ShoppingItemRecord.itemsFromCursor(additionalItemsCursor, shoppingTrip);
                shoppingItemRecord.setAdditionalItems(additionalItems);
                additionalItemsCursor.close();

                // Only attributes are loaded for additional items. Their media and promotion lists
                // are not queried here.
                for (MDCShoppingItem additionalShoppingItemRecord : shoppingItemRecord.getAdditionalItems()) {
                    attributes = getAttributes(db, shoppingTrip.getSessionId(), additionalShoppingItemRecord.getAttributeGUID());
                    additionalShoppingItemRecord.setAttributes(attributes);
                }
            }

            return new ArrayList<>(shoppingItemRecords);
        } catch (Exception e) {
            if (!(e instanceof SQLiteException)) {
                MDCLogger.log("An unexpected exception occurred, this is probably a developer mistake!", e);
            }
            e.printStackTrace();
            throw new SelfscanException("Failed to get items!", e, MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            // Each cursor variable holds only the latest cursor of its kind. Cursors from earlier
            // loop iterations were already closed inside the loop, so a cursor is still open here
            // only if an exception was thrown between its query and its close.
            db.endTransaction();

            if (itemsCursor != null && !itemsCursor.isClosed()) {
                itemsCursor.close();
            }
            if (additionalInformationCursor != null && !additionalInformationCursor.isClosed()) {
                additionalInformationCursor.close();
            }
            if (activatedPromotionsCursor != null && !activatedPromotionsCursor.isClosed()) {
                activatedPromotionsCursor.close();
            }
            if (availablePromotionsCursor != null && !availablePromotionsCursor.isClosed()) {
                availablePromotionsCursor.close();
            }
            if (additionalItemsCursor != null && !additionalItemsCursor.isClosed()) {
                additionalItemsCursor.close();
            }
        }
    }

    /**
     * Returns null when no row in the trip's session has this GUID. Otherwise it returns the item
     * with its children loaded.
     */
    public static MDCShoppingItem getShoppingItemByGuid(String guid, ShoppingTrip shoppingTrip) throws SelfscanException {
        String where = "SessionId = ? AND GUID = ?";
        String[] whereArgs = new String[]{shoppingTrip.getSessionId(), guid};
        return getShoppingItemByWhere(shoppingTrip, where, whereArgs);
    }

    /**
     * shopping_data can hold several rows with one barcode, as the barcode count above shows. The
     * shared loader limits the query to one row and has no ORDER BY, so which match is returned
     * follows SQLite's row order.
     */
    public static MDCShoppingItem getShoppingItemByBarcode(String barcode, ShoppingTrip shoppingTrip) throws SelfscanException {
        String where = "SessionId = ? AND Barcode = ?";
        String[] whereArgs = new String[]{shoppingTrip.getSessionId(), barcode};
        return getShoppingItemByWhere(shoppingTrip, where, whereArgs);
    }

    /**
     * Shared loader for single-item lookups. It reads at most one shopping_data row matching the
     * given clause, returns null if there is none, and otherwise attaches media info, both
     * promotion lists, attributes, and additional items with their own attributes.
     */
    private static MDCShoppingItem getShoppingItemByWhere(ShoppingTrip shoppingTrip, String where, String[] whereArgs) throws SelfscanException {
        SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
        db.beginTransaction();
        Cursor itemsCursor = null;
        Cursor additionalInformationCursor = null;
        Cursor activatedPromotionsCursor = null;
        Cursor availablePromotionsCursor = null;
        Cursor additionalItemsCursor = null;
        try {
            // The eighth argument, "1", is the LIMIT clause, so at most one record is parsed.
            itemsCursor = db.query("shopping_data", null, where, whereArgs, null, null, null, "1");
            ArrayList<ShoppingItemRecord> shoppingItemRecords = ShoppingItemRecord.itemsFromCursor(itemsCursor, shoppingTrip);

            itemsCursor.close();

            // Returning from inside try still runs the finally block, which ends the transaction
            // and checks every cursor variable.
            if (shoppingItemRecords.size() == 0) {
                return null;
            }
            ShoppingItemRecord shoppingItemRecord = shoppingItemRecords.get(0);
            String mediaInfoWhere = "SessionId = ? AND GUID = ?";
            String[] mediaInfoWhereArgs = new String[]{shoppingTrip.getSessionId(), shoppingItemRecord.getGUID()};
            additionalInformationCursor = db.query("mediainfo_data", null, mediaInfoWhere, mediaInfoWhereArgs, null, null, null);
            ArrayList<MDCMediaInformation> mediaInformationItems = MediaInformation.itemsFromCursor(additionalInformationCursor, shoppingTrip.getSessionId());
            shoppingItemRecord.setAdditionalInformation(mediaInformationItems);
            additionalInformationCursor.close();

            String activatedPromotionsWhere = "SessionId = ? AND GUID = ?";
            String[] activatedPromotionsWhereArgs = new String[]{shoppingTrip.getSessionId(), shoppingItemRecord.getGUID() + ""};
            activatedPromotionsCursor = db.query("activated_promotions_data", null, activatedPromotionsWhere, activatedPromotionsWhereArgs, null, null, null);
            ArrayList<MDCPromotionInformation> activatedPromotions = NestedPromotion.itemsFromCursor(activatedPromotionsCursor);
            shoppingItemRecord.setActivatedPromotions(activatedPromotions);
            activatedPromotionsCursor.close();

            String availablePromotionsWhere = "SessionId = ? AND GUID = ?";
            String[] availablePromotionsWhereArgs = new String[]{shoppingTrip.getSessionId(), shoppingItemRecord.getGUID() + ""};
            availablePromotionsCursor = db.query("available_promotions_data", null, availablePromotionsWhere, availablePromotionsWhereArgs, null, null, null);
            ArrayList<MDCPromotionInformation> directPromotions = DirectPromotion.itemsFromCursor(availablePromotionsCursor);
            shoppingItemRecord.setAvailablePromotions(directPromotions);
            availablePromotionsCursor.close();

            ArrayList<MDCAttributes> attributes = getAttributes(db, shoppingTrip.getSessionId(), shoppingItemRecord.getAttributeGUID());
            shoppingItemRecord.setAttributes(attributes);

            String additionalItemsWhere = "SessionId = ? AND GUID = ?";
            String[] additionalItemsWhereArgs = new String[]{shoppingTrip.getSessionId(), shoppingItemRecord.getGUID()};
            additionalItemsCursor = db.query("shopping_additional_item_data", null, additionalItemsWhere, additionalItemsWhereArgs, null, null, null);
            ArrayList<ShoppingItemRecord> additionalItems = ShoppingItemRecord.itemsFromCursor(additionalItemsCursor, shoppingTrip);
            shoppingItemRecord.setAdditionalItems(additionalItems);
            additionalItemsCursor.close();

            for (MDCShoppingItem additionalShoppingItemRecord : shoppingItemRecord.getAdditionalItems()) {
                attributes = getAttributes(db, shoppingTrip.getSessionId(), additionalShoppingItemRecord.getAttributeGUID());
                additionalShoppingItemRecord.setAttributes(attributes);
            }

            return shoppingItemRecord;
        } catch (Exception e) {
            if (!(e instanceof SQLiteException)) {
                MDCLogger.log("An unexpected exception occurred, this is probably a developer mistake!", e);
            }
            e.printStackTrace();
            // The error message includes the raw where clause and its arguments, so a GUID lookup
            // and a barcode lookup can be told apart in logs.
            throw new SelfscanException("Failed to get item with where clause '" + where + "' and arguments: " + Arrays.toString(whereArgs), e, MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            db.endTransaction();

            if (itemsCursor != null && !itemsCursor.isClosed()) {
                itemsCursor.close();
            }
            if (additionalInformationCursor != null && !additionalInformationCursor.isClosed()) {
                additionalInformationCursor.close();
            }
            if (activatedPromotionsCursor != null && !activatedPromotionsCursor.isClosed()) {
                activatedPromotionsCursor.close();
            }
            if (availablePromotionsCursor != null && !availablePromotionsCursor.isClosed()) {
                availablePromotionsCursor.close();
            }
            if (additionalItemsCursor != null && !additionalItemsCursor.isClosed()) {
                additionalItemsCursor.close();
            }
        }
    }

    /**
     * Runs on the caller's handle and inside the caller's transaction. It catches nothing, so a
     * failed query or parse reaches the catch block of the calling method. A null attributeGuid is
     * passed through as a null bind argument.
     */
    private static ArrayList<MDCAttributes> getAttributes(SQLiteDatabase db, String sessionId, String attributeGuid) {
        String attributeWhere = "SessionId = ? AND AttributeGUID = ?";
        String[] attributeWhereArgs = new String[]{sessionId, attributeGuid};
        Cursor attributeCursor = db.query("attribute_data", null, attributeWhere, attributeWhereArgs, null, null, null);
        ArrayList<MDCAttributes> attributes = Attribute.itemsFromCursor(attributeCursor);
        attributeCursor.close();
        return attributes;
    }

    /**
     * Finds the item whose LinkedGUID equals the given value in the trip's session and takes the
     * first row if several match. It then loads that item's media info, promotions and additional
     * items, but issues no attribute query. Returns null when nothing is linked.
     */
    public static MDCShoppingItem getShoppingItemWithLinkedScanIndex(String linkedGuid, ShoppingTrip shoppingTrip) throws SelfscanException {
        SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
        db.beginTransaction();
        try {
            MDCShoppingItem additionalItem = null;
            String where = "SessionId = ? AND LinkedGUID = ?";
            // Appending "" sends the text "null" instead of a null bind argument when linkedGuid
            // is null.
            String[] whereArgs = new String[]{shoppingTrip.getSessionId(), linkedGuid + ""};
            Cursor itemsCursor = db.query("shopping_data", null, where, whereArgs, null, null, null);
            ArrayList<ShoppingItemRecord> shoppingItemRecords = ShoppingItemRecord.itemsFromCursor(itemsCursor, shoppingTrip);

            itemsCursor.close();

            if (shoppingItemRecords.size() > 0) {
                ShoppingItemRecord shoppingItemRecord = shoppingItemRecords.get(0);
                where = "SessionId = ? AND GUID = ?";
                whereArgs = new String[]{shoppingTrip.getSessionId(), shoppingItemRecord.getGUID() + ""};
                Cursor additionalInformationCursor = db.query("mediainfo_data", null, where, whereArgs, null, null, null);
                ArrayList<MDCMediaInformation> mediaInformationItems = MediaInformation.itemsFromCursor(additionalInformationCursor, shoppingTrip.getSessionId());
                shoppingItemRecord.setAdditionalInformation(mediaInformationItems);
                additionalInformationCursor.close();

                where = "SessionId = ? AND GUID = ?";
                whereArgs = new String[]{shoppingTrip.getSessionId(), shoppingItemRecord.getGUID() + ""};
                Cursor activatedPromotionsCursor = db.query("activated_promotions_data", null, where, whereArgs, null, null, null);
                ArrayList<MDCPromotionInformation> activatedPromotions = NestedPromotion.itemsFromCursor(activatedPromotionsCursor);
                shoppingItemRecord.setActivatedPromotions(activatedPromotions);
                activatedPromotionsCursor.close();

                where = "SessionId = ? AND GUID = ?";
                whereArgs = new String[]{shoppingTrip.getSessionId(), shoppingItemRecord.getGUID() + ""};
                Cursor availablePromotionsCursor = db.query("available_promotions_data", null, where, whereArgs, null, null, null);
                ArrayList<MDCPromotionInformation> directPromotions = DirectPromotion.itemsFromCursor(availablePromotionsCursor);
                shoppingItemRecord.setAvailablePromotions(directPromotions);
                availablePromotionsCursor.close();

                where = "SessionId = ? AND GUID = ?";
                whereArgs = new String[]{shoppingTrip.getSessionId(), shoppingItemRecord.getGUID()};
                Cursor additionalItemsCursor = db.query("shopping_additional_item_data", null, where, whereArgs, null, null, null);
                ArrayList<ShoppingItemRecord> additionalItems = ShoppingItemRecord.itemsFromCursor(additionalItemsCursor, shoppingTrip);
                shoppingItemRecord.setAdditionalItems(additionalItems);
                additionalItemsCursor.close();

                additionalItem = shoppingItemRecord;
            }

            // Reached on both the found and the not-found paths, so the transaction is marked
            // successful before either return.
            db.setTransactionSuccessful();
            return additionalItem;

        } catch (SQLiteException e) {
            throw new SelfscanException("Failed to select shopping items with LinkedScanIndex: " + linkedGuid + ". MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Delegates through the overload that passes clear = true. Saving one item therefore first
     * deletes every shopping_data row of the trip's session, so that session then holds only this
     * item in shopping_data. The child rows of the other items are not deleted by that step.
     */
    public static void setShoppingItem(ShoppingItemRecord shoppingItem, ShoppingTrip shoppingTrip) throws SelfscanException {
        ArrayList<ShoppingItemRecord> shoppingItems = new ArrayList<>();
        shoppingItems.add(shoppingItem);
        setShoppingItems(shoppingItems, shoppingTrip);
    }

    /**
     * Defaults clear to true, which replaces the session's item rows with exactly the given list.
     */
    public static void setShoppingItems(ArrayList<ShoppingItemRecord> shoppingItems, ShoppingTrip shoppingTrip) throws SelfscanException {
        setShoppingItems(shoppingItems, shoppingTrip, true);
    }

    /**
     * Runs everything in one transaction. It optionally deletes the session's item rows, then for
     * each item inserts the row, deletes that GUID's old child rows, inserts the new children and
     * additional items, and finally writes attributes. A failing insertOrThrow raises a
     * SQLiteException subclass, so endTransaction rolls back every change, including the initial
     * clear.
     */
    public static void setShoppingItems(ArrayList<ShoppingItemRecord> shoppingItems, ShoppingTrip shoppingTrip, boolean clear) throws SelfscanException {
        SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
        db.beginTransaction();

        try {
            // This clear touches only shopping_data. Child rows are removed per item below, and
            // only for items in the given list.
            if (clear) {
                db.delete("shopping_data",
                        "SessionId = ?",
                        new String[]{shoppingTrip.getSessionId()});
            }

            for (ShoppingItemRecord shoppingItemRecord : shoppingItems) {
                // With clear false, the row is added next to the session's existing rows. No
                // existing row is replaced at this point.
                db.insertOrThrow("shopping_data", null, toContentValues(shoppingItemRecord, shoppingTrip));

                // Deleting the old children before inserting makes the write a replacement. For
                // example, saving an item with two media entries twice leaves two mediainfo_data
                // rows, not four.
                db.delete("mediainfo_data",
                        "SessionId = ? AND GUID = ?",
                        new String[]{shoppingTrip.getSessionId() + "", shoppingItemRecord.getGUID() + ""});

                db.delete("available_promotions_data",
                        "SessionId = ? AND GUID = ?",
                        new String[]{shoppingTrip.getSessionId() + "", shoppingItemRecord.getGUID() + ""});

                db.delete("activated_promotions_data",
                        "SessionId = ? AND GUID = ?",
                        new String[]{shoppingTrip.getSessionId() + "", shoppingItemRecord.getGUID() + ""});

                db.delete("shopping_additional_item_data",
                        "SessionId = ? AND GUID = ?",
                        new String[]{shoppingTrip.getSessionId() + "", shoppingItemRecord.getGUID() + ""});

                for (MDCMediaInformation mediaInformation : shoppingItemRecord.getAdditionalInformation()) {
                    ContentValues values = new ContentValues();
                    values.put("SessionId", shoppingTrip.getSessionId());
                    values.put("GUID", shoppingItemRecord.getGUID());

                    values.put("InfoId", mediaInformation.getInfoId());
                    // The information type is stored through its getValue() form, not as the
                    // object itself.
                    values.put("InformationType", mediaInformation.getInformationType().getValue());
                    values.put("Barcode", mediaInformation.getBarcode());
                    values.put("LanguageCode", mediaInformation.getLanguageCode());
                    values.put("MediaFile", mediaInformation.getMediaFile());
                    values.put("Title", mediaInformation.getTitle());
                    values.put("Text", mediaInformation.getText());

                    db.insertOrThrow("mediainfo_data", null, values);
                }

                // Available and activated promotions are written with the same three columns. They
                // differ only in the target table.
                for (MDCPromotionInformation promotionInformation : shoppingItemRecord.getAvailablePromotions()) {
                    ContentValues values = new ContentValues();
                    values.put("SessionId", shoppingTrip.getSessionId());
                    values.put("GUID", shoppingItemRecord.getGUID());

                    values.put("Id", promotionInformation.getId());
                    values.put("ShortDescription", promotionInformation.getShortDescription());
                    values.put("LongDescription", promotionInformation.getLongDescription());

                    db.insertOrThrow("available_promotions_data", null, values);
                }

                for (MDCPromotionInformation promotionInformation : shoppingItemRecord.getActivatedPromotions()) {
                    ContentValues values = new ContentValues();
                    values.put("SessionId", shoppingTrip.getSessionId());
                    values.put("GUID", shoppingItemRecord.getGUID());

                    values.put("Id", promotionInformation.getId());
                    values.put("ShortDescription", promotionInformation.getShortDescription());
                    values.put("LongDescription", promotionInformation.getLongDescription());

                    db.insertOrThrow("activated_promotions_data", null, values);
                }

                for (MDCShoppingItem additionalItem : shoppingItemRecord.getAdditionalItems()) {
                    // Additional items go through the same column mapping as top-level items,
                    // including the trip's session id.
                    db.insertOrThrow("shopping_additional_item_data", null, toContentValues(additionalItem, shoppingTrip));

                    // Replaces the attribute rows stored under this additional item's
                    // AttributeGUID.
                    insertAttributes(db, shoppingTrip.getSessionId(), additionalItem.getAttributeGUID(), additionalItem.getAttributes());
                }

                // Parent attributes are written after those of the additional items.
                // insertAttributes deletes by session and AttributeGUID before inserting, so if a
                // parent and an additional item share an AttributeGUID, the parent's list is what
                // remains.
                insertAttributes(db, shoppingTrip.getSessionId(), shoppingItemRecord.getAttributeGUID(), shoppingItemRecord.getAttributes());
            }

            db.setTransactionSuccessful();

        } catch (SQLiteException e) {
            throw new SelfscanException("Failed to update shopping item. MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Performs a delete followed by inserts for one session and AttributeGUID pair. An empty list
     * simply leaves no rows for that key, and duplicates in the list become duplicate rows.
     */
    private static void insertAttributes(SQLiteDatabase db, String sessionId, String attributeGuid, ArrayList<MDCAttributes> attributes) {
        db.delete("attribute_data",
                "SessionId = ? AND AttributeGUID = ?",
                new String[]{sessionId + "", attributeGuid + ""});
        for (MDCAttributes attribute : attributes) {
            ContentValues attributeValues = new ContentValues();
            attributeValues.put("SessionId", sessionId);
            attributeValues.put("AttributeGUID", attributeGuid);
            attributeValues.put("AttributeName", attribute.getName());
            attributeValues.put("AttributeValue", attribute.getValue());
            db.insertOrThrow("attribute_data", null, attributeValues);
        }
    }

    /**
     * Maps an item onto the shopping_data column names. The cast requires a ShoppingItemRecord and
     * is used only for the device id, so another MDCShoppingItem implementation would raise
     * ClassCastException. Boolean fields are stored through ContentValues as 1 or 0.
     */
    private static ContentValues toContentValues(MDCShoppingItem shoppingItem, ShoppingTrip shoppingTrip) {
        ShoppingItemRecord shoppingItemRecord = (ShoppingItemRecord) shoppingItem;
        ContentValues values = new ContentValues();

        String deviceId = shoppingItemRecord.getDeviceId();

        values.put("LinkedGUID", shoppingItem.getLinkedGUID());
        values.put("GUID", shoppingItem.getGUID());
        // With no trip, SessionId is left out entirely. An update through updateShoppingItem
        // therefore keeps each row's existing session instead of overwriting it with null.
        if (shoppingTrip != null) {
            values.put("SessionId", shoppingTrip.getSessionId());
        }
        values.put("Quantity", shoppingItem.getQuantity());
        values.put("Barcode", shoppingItem.getBarcode());
        values.put("Description", shoppingItem.getItemDescription());
        values.put("Department", shoppingItem.getDepartment());
        values.put("AllowMultiply", shoppingItem.allowMultiply());
        values.put("AllowRemove", shoppingItem.allowRemove());
        values.put("IsVisible", shoppingItem.isVisible());
        values.put("UnitPrice", shoppingItem.getUnitPrice());
        values.put("Discount", shoppingItem.getDiscount());
        values.put("Deposit", shoppingItem.getDeposit());
        values.put("Price", shoppingItem.getPrice());
        values.put("Points", shoppingItem.getPoints());
        // A null device id is stored as an empty string, so this column always receives a non-null
        // value.
        values.put("DeviceId", deviceId == null ? "" : deviceId);

        values.put("AttributeGUID", shoppingItem.getAttributeGUID());
        return values;
    }

    /**
     * Passes a null trip, so the update matches by GUID in every session and deletes also match by
     * GUID alone.
     */
    public static void updateShoppingItem(final ShoppingItemRecord shoppingItemRecord) throws SelfscanException {
        ArrayList<ShoppingItemRecord> shoppingItems = new ArrayList<>();
        shoppingItems.add(shoppingItemRecord);
        updateShoppingItems(shoppingItems, null);
    }

    /**
     * Rows with a positive quantity are updated by GUID alone, in any session. Rows with zero or
     * negative quantity are deleted by GUID and session, or by GUID alone when no trip is given.
     * Only shopping_data changes; child rows
     * stay as they are.
     */
    public static void updateShoppingItems(ArrayList<ShoppingItemRecord> shoppingItems, ShoppingTrip shoppingTrip) throws SelfscanException {
        SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
        db.beginTransaction();

        try {
            for (ShoppingItemRecord shoppingItemRecord : shoppingItems) {
                // Items with a quantity of zero or less are removed instead of updated
                if (shoppingItemRecord.getQuantity() > 0) {
                    // The update matches on GUID only. db.update returns the number of changed
                    // rows, which is ignored here, so a GUID with no row changes nothing and
                    // inserts nothing. For example, quantity 2 updates the row, while quantity 0
                    // deletes it.
                    db.update("shopping_data",
                            toContentValues(shoppingItemRecord, shoppingTrip),
                            "GUID = ?",
                            new String[]{shoppingItemRecord.getGUID() + ""});
                } else if (shoppingTrip == null) {
                    db.delete("shopping_data",
                            "GUID = ?",
                            new String[]{shoppingItemRecord.getGUID() + ""});
                } else {
                    db.delete("shopping_data",
                            "GUID = ? AND SessionId = ?",
                            new String[]{shoppingItemRecord.getGUID() + "", shoppingTrip.getSessionId() + ""});
                }
            }
            db.setTransactionSuccessful();

        } catch (SQLiteException e) {
            throw new SelfscanException("Failed to update shopping item. MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the session's rows from shopping_data, attribute_data, mediainfo_data and both
     * promotion tables in a single transaction. Any SQLite failure rolls back all five deletes.
     */
    public static void deleteShoppingItems(String sessionId) throws SelfscanException {
        SQLiteDatabase db = DatabaseManager.sharedInstance().getDatabase();
        db.beginTransaction();
        try {
            db.delete("shopping_data", "SessionId = ?",
                    new String[]{sessionId});
            db.delete("attribute_data", "SessionId = ?",
                    new String[]{sessionId});
            db.delete("mediainfo_data", "SessionId = ?",
                    new String[]{sessionId});
            db.delete("activated_promotions_data", "SessionId = ?",
                    new String[]{sessionId});
            db.delete("available_promotions_data", "SessionId = ?",
                    new String[]{sessionId});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            throw new SelfscanException("Failed to delete shopping items for session: " + sessionId + ". MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Takes no session id and opens no transaction here. It calls DatabaseHelper.clear once per
     * table on the shared database handle.
     */
    public static void clear() throws SelfscanException {
        DatabaseHelper.clear(DatabaseManager.sharedInstance().getDatabase(), "shopping_data");
        DatabaseHelper.clear(DatabaseManager.sharedInstance().getDatabase(), "mediainfo_data");
        DatabaseHelper.clear(DatabaseManager.sharedInstance().getDatabase(), "activated_promotions_data");
        DatabaseHelper.clear(DatabaseManager.sharedInstance().getDatabase(), "available_promotions_data");
    }
}
