/*
 * A promotion whose JSON wraps its fields in a nested "Promotion" object, while its database rows
 * are read flat. PromotionBase does all of the field reading.
 */
package com.sytevel.selfscan.models.item;

import android.database.Cursor;

import com.sytevel.selfscan.models.MDCPromotionInformation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class NestedPromotion extends PromotionBase {
	
	public NestedPromotion(JSONObject promotionObject) throws JSONException {
		// getJSONObject throws JSONException if "Promotion" is absent or is not an object; only
		// the inner object reaches PromotionBase.
		super(promotionObject.getJSONObject("Promotion"));
	}
	
	private NestedPromotion(Cursor cursor) {
		super(cursor);
	}



	/**
	 * Rewinds the cursor and creates one promotion per row; a query with no rows gives an empty
	 * list.
	 */
	public static ArrayList<MDCPromotionInformation> itemsFromCursor(Cursor cursor) {
		ArrayList<MDCPromotionInformation> formattedItems = new ArrayList<MDCPromotionInformation>();
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			formattedItems.add(new NestedPromotion(cursor));
		}
		return formattedItems;
	}
	
}
