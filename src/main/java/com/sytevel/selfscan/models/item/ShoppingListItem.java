/*
 * Holds one entry on a shopping list: the wanted item, how many were requested and how many have
 * been scanned. It can be built from server JSON or from database rows, and toJSONObject writes
 * the server shape back. The two sources fill different fields. JSON gives the reference id and
 * tag, while the database gives the scanned count and the manual-fulfilment flag. isFulfilled
 * combines the count and the flag.
 */
package com.sytevel.selfscan.models.item;

import android.database.Cursor;

import com.sytevel.selfscan.models.MDCShoppingListItemInformation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingListItem implements MDCShoppingListItemInformation {

    private int itemId;
    private String barcode;
    private String itemDescription;
    private int requestedQuantity;
    private int scannedQuantity;
    private boolean manuallyFulfilled;
    private int referenceId;
    private String tag;

    public ShoppingListItem() {
        this.itemId = 0;
        this.barcode = "";
        this.itemDescription = "";
        this.requestedQuantity = 0;
        this.scannedQuantity = 0;
        this.manuallyFulfilled = false;
        this.referenceId = 0;
        this.tag = "";
    }

    /**
     * Does not call the default constructor, so fields not read here start as 0, false or null
     * rather than the "" defaults.
     */
    public ShoppingListItem(JSONObject item) throws JSONException {
        itemId = item.getInt("ItemId");
        barcode = item.getString("ItemBarcode");
        itemDescription = item.getString("ItemName");
        requestedQuantity = item.getInt("NumberOfItems");

        // Both values are optional. If ReferenceId is missing, neither is set and tag stays null.
        // If only Tag is missing, the reference id is still kept.
        try {
            referenceId = item.getInt("ReferenceId");
            tag = item.getString("Tag");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rewinds the cursor so every row is read. ReferenceId and Tag are not read, so they keep the
     * default constructor's 0 and "".
     */
    public static ArrayList<MDCShoppingListItemInformation> itemsFromCursor(Cursor cursor) {
        ArrayList<MDCShoppingListItemInformation> items = new ArrayList<MDCShoppingListItemInformation>();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            ShoppingListItem item = new ShoppingListItem();
            item.setItemId(cursor.getInt(cursor.getColumnIndex("ItemId")));
            item.setBarcode(cursor.getString(cursor.getColumnIndex("Barcode")));
            item.setItemDescription(cursor.getString(cursor.getColumnIndex("ItemDescription")));
            item.setRequestedQuantity(cursor.getInt(cursor.getColumnIndex("RequestedQuantity")));
            item.setScannedQuantity(cursor.getInt(cursor.getColumnIndex("ScannedQuantity")));
            // Only a stored value of exactly 1 counts as true, and any other integer counts as
            // false.
            item.setManuallyFulfilled((cursor.getInt(cursor.getColumnIndex("isManuallyFullfilled")) == 1) ? true
                    : false);

            items.add(item);
        }

        return items;
    }

    /**
     * Omits the scanned quantity and the manual-fulfilment flag, so those values are not sent back
     * to the server.
     */
    public JSONObject toJSONObject() {
        try {
            JSONObject item = new JSONObject();
            item.put("ItemId", itemId);
            item.put("ItemBarcode", barcode);
            item.put("ItemName", itemDescription);
            item.put("NumberOfItems", requestedQuantity);
            item.put("ReferenceId", referenceId);
            item.put("Tag", tag);

            return item;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    @Override
    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    @Override
    public int getRequestedQuantity() {
        return requestedQuantity;
    }

    public void setRequestedQuantity(int requestedQuantity) {
        this.requestedQuantity = requestedQuantity;
    }

    @Override
    public int getScannedQuantity() {
        return scannedQuantity;
    }

    public void setScannedQuantity(int scannedQuantity) {
        this.scannedQuantity = scannedQuantity;
    }

    @Override
    public boolean isManuallyFulfilled() {
        return manuallyFulfilled;
    }

    public void setManuallyFulfilled(boolean manuallyFulfilled) {
        this.manuallyFulfilled = manuallyFulfilled;
    }

    /**
     * True when the entry is marked manually, or when enough has been scanned. For example, 3
     * requested and 2 scanned gives false, and 3 scanned gives true. A requested quantity of 0 is
     * always fulfilled.
     */
    @Override
    public boolean isFulfilled() {
        return manuallyFulfilled || requestedQuantity <= scannedQuantity;
    }

    @Override
    public int getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(int referenceId) {
        this.referenceId = referenceId;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
