/*
 * Models a named shopping list and the ShoppingListItem entries it holds. It converts to and from
 * the server JSON shape using the same keys in both directions, and it can be rebuilt from
 * database rows. Parsing is lenient for the delete flag and the items array, but strict for ListId
 * and ShoppingListName.
 */
package com.sytevel.selfscan.models.item;

import android.database.Cursor;

import com.sytevel.selfscan.models.MDCShoppingListInformation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingList implements MDCShoppingListInformation {

    private ArrayList<ShoppingListItem> items;
    private int listId;
    private String name;
    private boolean listDeleted;

    public ShoppingList() {
        listId = 0;
        name = "";
        listDeleted = false;
        items = new ArrayList<ShoppingListItem>();
    }

    public ShoppingList(JSONObject list) throws JSONException {
        listId = list.getInt("ListId");
        name = list.getString("ShoppingListName");

        // A missing or non-boolean Deletelist is caught here, leaving listDeleted at the Java
        // default of false.
        try {
            listDeleted = list.getBoolean("Deletelist");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        items = new ArrayList<ShoppingListItem>();

        // A failure while reading items stops the loop but keeps the items already added. For
        // example, if the third item lacks ItemId, the list holds the first two.
        try {
            JSONArray itemArray = list.getJSONArray("Items");

            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject item = itemArray.getJSONObject(i);
                items.add(new ShoppingListItem(item));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads only ListId and Name, so lists rebuilt from the database have no items and are not
     * flagged as deleted.
     */
    public static ArrayList<MDCShoppingListInformation> itemsFromCursor(
            Cursor cursor) {
        ArrayList<MDCShoppingListInformation> shoppingLists = new ArrayList<MDCShoppingListInformation>();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            ShoppingList list = new ShoppingList();
            list.setListId(cursor.getInt(cursor.getColumnIndex("ListId")));
            list.setName(cursor.getString(cursor.getColumnIndex("Name")));
            shoppingLists.add(list);
        }

        return shoppingLists;
    }

    /**
     * Writes the same keys that the JSON constructor reads, so output can be parsed back. It
     * returns null if building the JSON throws.
     */
    public JSONObject toJSONObject() {
        try {
            JSONArray itemArray = new JSONArray();

            for (ShoppingListItem item : items) {
                itemArray.put(item.toJSONObject());
            }

            JSONObject list = new JSONObject();
            list.put("ListId", listId);
            list.put("ShoppingListName", name);
            list.put("Deletelist", listDeleted);
            list.put("Items", itemArray);

            return list;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public ArrayList<ShoppingListItem> getShoppingListItems() {
        return items;
    }

    public void setShoppingListItems(ArrayList<ShoppingListItem> items) {
        this.items = items;
    }

    @Override
    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean deleteList() {
        return listDeleted;
    }

    public void setDeleteList(boolean deleteList) {
        this.listDeleted = deleteList;
    }
}
