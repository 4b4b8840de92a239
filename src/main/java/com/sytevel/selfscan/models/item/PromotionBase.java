/*
 * Shared base for both promotion kinds. It holds an id and two descriptions, read from JSON keys
 * or from the current cursor row's columns with the same names. Subclasses decide which JSON
 * object is passed in and create the cursor-based instances.
 */
package com.sytevel.selfscan.models.item;

import android.database.Cursor;

import com.sytevel.selfscan.models.MDCPromotionInformation;

import org.json.JSONException;
import org.json.JSONObject;

abstract class PromotionBase implements MDCPromotionInformation {
	
	private final int id;
	private final String shortDescription;
	private final String longDescription;

	/**
	 * All three keys are required; a missing one throws JSONException.
	 */
	public PromotionBase(JSONObject promotionObject) throws JSONException {
		this.id = promotionObject.getInt("Id");
		this.shortDescription = promotionObject.getString("ShortDescription");
		this.longDescription = promotionObject.getString("LongDescription");
	}

	/**
	 * Reads the row the cursor points at and does not move it, so the caller must position the
	 * cursor first, as itemsFromCursor does.
	 */
	protected PromotionBase(Cursor cursor) {
		this.id = cursor.getInt(cursor.getColumnIndex("Id"));
		this.shortDescription = cursor.getString(cursor.getColumnIndex("ShortDescription"));
		this.longDescription = cursor.getString(cursor.getColumnIndex("LongDescription"));
	}


	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getShortDescription() {
		return shortDescription;
	}
	
	@Override
	public String getLongDescription() {
		return longDescription;
	}

}
