/*
 * A promotion whose JSON object carries the Id and description keys at its top level, or which is
 * read from database rows; PromotionBase does all of the field reading.
 */
package com.sytevel.selfscan.models.item;

import android.database.Cursor;

import com.sytevel.selfscan.models.MDCPromotionInformation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class DirectPromotion extends PromotionBase {
	
	public DirectPromotion(JSONObject promotionObject) throws JSONException {
		super(promotionObject);
	}
	
	/**
	 * Private, so cursor-based instances come only from itemsFromCursor, which has already moved
	 * the cursor onto a row.
	 */
	private DirectPromotion(Cursor cursor) {
		super(cursor);
	}



	/**
	 * Rewinds the cursor and creates one promotion per row, so a query with no rows gives an empty
	 * list.
	 */
	public static ArrayList<MDCPromotionInformation> itemsFromCursor(Cursor cursor) {
		ArrayList<MDCPromotionInformation> formattedItems = new ArrayList<MDCPromotionInformation>();
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			formattedItems.add(new DirectPromotion(cursor));
		}
		return formattedItems;
	}
	
}
