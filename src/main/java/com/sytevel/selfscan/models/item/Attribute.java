/*
 * Holds one name/value pair of an item. It can be built directly, from a JSON object, or one per
 * row from a database cursor. The value is always kept as text, so callers read it raw or convert
 * it on demand with getAsBoolean or getAsInt.
 */
package com.sytevel.selfscan.models.item;

import android.database.Cursor;

import com.sytevel.selfscan.models.MDCAttributes;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named attribute of an item, read from JSON or from the database.
 */
public final class Attribute implements MDCAttributes {

    private final String name;
    private final String value;

    public Attribute(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * "Name" is required, and getString throws JSONException when it is absent, while a missing
     * "Value" becomes the empty string.
     */
    public Attribute(final JSONObject transactionItemJSONObject, final String language) throws JSONException {
        this.name = transactionItemJSONObject.getString("Name");
        if (transactionItemJSONObject.has("Value")) {
            this.value = transactionItemJSONObject.getString("Value");
        } else {
            this.value = "";
        }
    }

    public static ArrayList<MDCAttributes> itemsFromCursor(final Cursor cursor) {
        ArrayList<MDCAttributes> formattedAttributes = new ArrayList<MDCAttributes>();
        // Rewinding to before the first row lets the loop visit every row, even if the cursor was
        // already moved; a cursor with no rows yields an empty list.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            final String attributeName = cursor.getString(cursor.getColumnIndex("AttributeName"));
            final String attributeValue = cursor.getString(cursor.getColumnIndex("AttributeValue"));
            formattedAttributes.add(new Attribute(attributeName, attributeValue));

        }

        return formattedAttributes;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

	@Override
	public boolean getAsBoolean() {
		// parseBoolean yields true only for "true" in any letter case; any other text, including
		// "" or null, gives false.
		return Boolean.parseBoolean(value);
	}

	@Override
	public int getAsInt() {
		// Throws NumberFormatException when the value is not a plain integer, for example the ""
		// stored when the JSON had no "Value".
		return Integer.parseInt(value);
	}
	
}
