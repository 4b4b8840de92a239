/*
 * A read-only record of one item from a past purchase, filled once from a JSON object and then
 * exposed through getters.
 */
package com.sytevel.selfscan.models.item;

import com.sytevel.selfscan.models.MDCHistoricItemInformation;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoricItem implements MDCHistoricItemInformation {

	private int id;
	private String itemId;
	private String barcode;
	private String description;
	private int quantity;
	private String tag;
	private int price;

	/**
	 * Reads the keys in order, and text values are trimmed. If a key is missing or has the wrong
	 * type, the exception is printed and that field and every later one keep their defaults (0 or
	 * null), so the caller gets a partly filled item rather than an error.
	 */
	public HistoricItem(final JSONObject jsonObject) {
		try {
			id = jsonObject.getInt("Id");
			itemId = jsonObject.getString("ItemId").trim();
			barcode = jsonObject.getString("Barcode").trim();
			description = jsonObject.getString("Description").trim();
			quantity = jsonObject.getInt("Quantity");
			tag = jsonObject.getString("Tag").trim();
			// The price is taken from the "NetPrice" key, not from a key named "Price".
			price = jsonObject.getInt("NetPrice");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getItemId() {
		return itemId;
	}

	@Override
	public String getBarcode() {
		return barcode;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public int getQuantity() {
		return quantity;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public int getPrice() {
		return price;
	}

}
