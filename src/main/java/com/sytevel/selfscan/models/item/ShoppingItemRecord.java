/*
 * Represents one line in a shopping basket, with quantity, money amounts, points and linked add-on
 * items, built on the shared item data in AbstractBaseItemInformation. A record is created in one
 * of three ways: from a freshly scanned ItemInformation, from a database row through fromCursor or
 * itemsFromCursor, or from a server JSON object that can nest further records under
 * AdditionalItems. Each constructor first resets every field to a blank default and then fills in
 * what its source provides. As a result, values the source omits stay "" or 0 instead of null.
 * Money amounts are plain ints, and deposit is kept per line without being multiplied by quantity.
 */
package com.sytevel.selfscan.models.item;

import android.database.Cursor;

import com.sytevel.selfscan.helpers.GuidHelper;
import com.sytevel.selfscan.helpers.reflection.ObjectDescriber;
import com.sytevel.selfscan.models.AbstractBaseItemInformation;
import com.sytevel.selfscan.models.MDCAttributes;
import com.sytevel.selfscan.models.MDCMediaInformation;
import com.sytevel.selfscan.models.MDCPromotionInformation;
import com.sytevel.selfscan.models.MDCShoppingItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShoppingItemRecord extends AbstractBaseItemInformation implements MDCShoppingItem {

    private String guid;
    private String linkedGuid;
    private int quantity;
    private int price;
    private int discount;
    private int deposit;
    private int points;
    private ArrayList<MDCShoppingItem> additionalItems;
    private String attributeGuid;
    private String deviceId;

    /**
     * Builds a new basket line, deriving its totals from the unit values. For example, unit price
     * 250, discount 50 and quantity 3 give discount 150 and price (250-50)*3 = 600. Deposit is
     * copied as given, with no scaling by quantity. A fresh GUID identifies the line.
     */
    public ShoppingItemRecord(ItemInformation i, int quantity, String sessionId, String deviceId) {
        super(i);
        guid = "";
        linkedGuid = "";
        attributeGuid = "";
        this.quantity = 0;
        price = 0;
        discount = 0;
        deposit = 0;
        points = 0;
        additionalItems = new ArrayList<MDCShoppingItem>();
        this.deviceId = "";

        guid = GuidHelper.getGUID();
        this.quantity = quantity;
        this.discount = i.getDiscount() * quantity;
        this.deposit = i.getDeposit();
        this.price = (i.getUnitPrice() - i.getDiscount()) * quantity;
        this.deviceId = deviceId;
    }

    /**
     * Restores a stored line by reading each column by name. It requires the cursor to be
     * positioned on a row that has all nine columns.
     */
    private ShoppingItemRecord(Cursor cursor) {
        super(cursor);
        guid = "";
        linkedGuid = "";
        attributeGuid = "";
        this.quantity = 0;
        price = 0;
        discount = 0;
        deposit = 0;
        points = 0;
        additionalItems = new ArrayList<MDCShoppingItem>();
        this.deviceId = "";

        this.guid = cursor.getString(cursor.getColumnIndex("GUID"));
        this.linkedGuid = cursor.getString(cursor.getColumnIndex("LinkedGUID"));
        this.quantity = cursor.getInt(cursor.getColumnIndex("Quantity"));
        this.discount = cursor.getInt(cursor.getColumnIndex("Discount"));
        this.deposit = cursor.getInt(cursor.getColumnIndex("Deposit"));
        this.price = cursor.getInt(cursor.getColumnIndex("Price"));
        this.points = cursor.getInt(cursor.getColumnIndex("Points"));
        this.deviceId = cursor.getString(cursor.getColumnIndex("DeviceId"));
        attributeGuid = cursor.getString(cursor.getColumnIndex("AttributeGUID"));
    }

    public static ShoppingItemRecord fromCursor(Cursor cursor) {
        return new ShoppingItemRecord(cursor);
    }

    /**
     * Rewinds to before the first row so the loop reads every row no matter where the cursor was
     * left. An empty cursor yields an empty list.
     */
    public static ArrayList<ShoppingItemRecord> itemsFromCursor(Cursor cursor, ShoppingTrip trip) {
        ArrayList<ShoppingItemRecord> shoppingItems = new ArrayList<ShoppingItemRecord>(cursor.getCount());
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            shoppingItems.add(fromCursor(cursor));
        }

        return shoppingItems;
    }

    /**
     * Parses a server line. Guid, LinkGuid, Quantity, Price, Discount and Points are required, and
     * a missing key throws JSONException. The timestamp is passed down unchanged to nested
     * additional items.
     */
    public ShoppingItemRecord(JSONObject item, String timestamp) throws JSONException {
        super(item, timestamp);
        this.guid = "";
        this.linkedGuid = "";
        this.attributeGuid = "";
        this.quantity = 0;
        this.price = 0;
        this.discount = 0;
        this.deposit = 0;
        this.points = 0;
        this.additionalItems = new ArrayList<MDCShoppingItem>();
        this.deviceId = "";

        this.guid = item.getString("Guid");
        // An explicit JSON null is stored as "" so that callers can compare linked GUIDs without a
        // null check.
        if (item.get("LinkGuid").equals(JSONObject.NULL))
            this.linkedGuid = "";
        else {
            this.linkedGuid = item.getString("LinkGuid");
        }

        this.quantity = item.getInt("Quantity");
        this.price = item.getInt("Price");
        this.discount = item.getInt("Discount");
        // Deposit is optional here and falls back to 0 when the key is absent.
        if (item.has("Deposit")) {
            this.deposit = item.getInt("Deposit");
        } else {
            this.deposit = 0;
        }

        this.points = item.getInt("Points");

        // Each nested entry is parsed with this same constructor, so add-ons can nest further.
        // Each child's attribute GUID is then replaced with a new one, so every add-on gets its
        // own distinct value.
        if (!item.isNull("AdditionalItems")) {
            for (int i = 0; i < item.getJSONArray("AdditionalItems").length(); i++) {
                JSONObject addItem = item.getJSONArray("AdditionalItems").getJSONObject(i);
                ShoppingItemRecord add = new ShoppingItemRecord(addItem, timestamp);
                add.attributeGuid = GuidHelper.getGUID();
                this.additionalItems.add(add);
            }
        }

        // A new attribute GUID is generated on every parse, so the same JSON read twice yields
        // records with different attribute GUIDs.
        attributeGuid = GuidHelper.getGUID();
        // isNull is true both for a missing key and for JSON null, so in either case deviceId
        // keeps its "" default.
        if (!item.isNull("DeviceId"))
            this.deviceId = item.getString("DeviceId");
    }

    @Override
    public int getDiscount() {
        return discount;
    }

    @Override
    public String getGUID() {
        return guid;
    }

    @Override
    public String getLinkedGUID() {
        return linkedGuid;
    }

    @Override
    public int getPoints() {
        return points;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public int getDeposit() {
        return deposit;
    }

    @Override
    public ArrayList<MDCShoppingItem> getAdditionalItems() {
        return additionalItems;
    }

    @Override
    public String getAttributeGUID() {
        return attributeGuid;
    }

    @Override
    public void setAttributes(ArrayList<MDCAttributes> attributes) {
        super.setAttributes(attributes);
    }

    @Override
    public void setAdditionalInformation(ArrayList<MDCMediaInformation> items) {
        super.setAdditionalInformation(items);
    }

    @Override
    public void setAvailablePromotions(ArrayList<MDCPromotionInformation> promos) {
        super.setAvailablePromotions(promos);
    }

    @Override
    public void setActivatedPromotions(ArrayList<MDCPromotionInformation> promos) {
        super.setActivatedPromotions(promos);
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setLinkedGUID(String linkedGuid) {
        this.linkedGuid = linkedGuid;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Clears and refills the existing list rather than swapping it out. A reference obtained
     * earlier from getAdditionalItems therefore sees the new contents.
     */
    public void setAdditionalItems(ArrayList<ShoppingItemRecord> items) {
        this.additionalItems.clear();
        this.additionalItems.addAll(items);
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Deprecated
    public String getDescription() {
        return ObjectDescriber.getDescriptionForObject(this);
    }
}
