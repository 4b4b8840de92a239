/*
 * A mutable record of a barcode linked to an item, with its description and multipack count. It is
 * created empty and filled through setters, or read from JSON. ItemInformation compares the
 * multipack counts of its linked items to find the largest.
 */
package com.sytevel.selfscan.models.item;

import com.sytevel.selfscan.models.MDCLinkedItemInformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link MDCLinkedItemInformation} represents an item linked by its barcode, with its description and multipack count
 *
 */
public class LinkedItem implements MDCLinkedItemInformation {

    private String itemDescription;
    private String linkedBarcode;
    private int multiPackCount;

    /**
     * Starts with empty strings and a zero count, so the getters never return null before the
     * setters run.
     */
    public LinkedItem() {
        this.itemDescription = "";
        this.linkedBarcode = "";
        this.multiPackCount = 0;
    }

    /**
     * All three keys are required, and any missing one throws JSONException out to
     * ItemInformation's constructor.
     */
    public LinkedItem(final JSONObject linkedItemJsonObject) throws JSONException {
        this.linkedBarcode = linkedItemJsonObject.getString("LinkedBarcode");
        this.itemDescription = linkedItemJsonObject.getString("Description");
        this.multiPackCount = linkedItemJsonObject.getInt("MultiPackCount");
    }

	@Override
	public String getItemDescription() {
		return itemDescription;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

	@Override
	public String getLinkedBarcode() {
		return linkedBarcode;
	}

	public void setLinkedBarcode(String linkedBarcode) {
		this.linkedBarcode = linkedBarcode;
	}

	@Override
	public int getMultiPackCount() {
		return multiPackCount;
	}

	/**
	 * The value set here is what ItemInformation.getMaxMultiPackCount compares across linked
	 * items.
	 */
	public void setMultiPackCount(int multiPackCount) {
		this.multiPackCount = multiPackCount;
	}
}
