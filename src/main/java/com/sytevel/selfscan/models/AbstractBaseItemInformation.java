/*
 * Holds the final scalar fields of an item (barcode, description, department, int unit price, and
 * the multiply, remove and visible flags) plus four lists of attributes, media and promotions, and
 * implements the item interface by returning them. Subclasses build it from a database cursor row,
 * a JSON article, explicit values, or another instance. Each scalar is set once by whichever
 * constructor runs. The lists can be swapped later through the protected setters, and the getters
 * return the live lists rather than copies.
 */
package com.sytevel.selfscan.models;

import android.database.Cursor;

import com.sytevel.selfscan.models.item.Attribute;
import com.sytevel.selfscan.models.item.DirectPromotion;
import com.sytevel.selfscan.models.item.MediaInformation;
import com.sytevel.selfscan.models.item.NestedPromotion;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractBaseItemInformation implements MDCBaseItemInformation
{
    /**
     * Initialised here so the JSON constructor can add to the lists directly, and so the cursor
     * constructor, which never assigns attributes, leaves it as an empty list rather than null.
     */
    private ArrayList<MDCAttributes> attributes = new ArrayList<>();
    private ArrayList<MDCMediaInformation> additionalInformation = new ArrayList<>();
    private ArrayList<MDCPromotionInformation> availablePromotions = new ArrayList<>();
    private ArrayList<MDCPromotionInformation> activatedPromotions = new ArrayList<>();

    private final String barcode;
    private final String itemDescription;
    private final String department;
    private final boolean allowMultiply;
    private final boolean allowRemove;
    private final int unitPrice;
    private final boolean visible;

    protected AbstractBaseItemInformation(Cursor cursor)
    {
        // Reads columns by name. For the flag columns only the stored integer 1 counts as true, so
        // 0, 2 or any other number gives false.
        barcode = cursor.getString(cursor.getColumnIndex("Barcode"));
        itemDescription = cursor.getString(cursor.getColumnIndex("Description"));
        department = cursor.getString(cursor.getColumnIndex("Department"));
        allowMultiply = cursor.getInt(cursor.getColumnIndex("AllowMultiply")) == 1;
        allowRemove = cursor.getInt(cursor.getColumnIndex("AllowRemove")) == 1;
        visible = cursor.getInt(cursor.getColumnIndex("IsVisible")) == 1;
        unitPrice = cursor.getInt(cursor.getColumnIndex("UnitPrice"));

        // Media and promotions are not loaded from the cursor row, so these three lists start out
        // empty.
        additionalInformation = new ArrayList<>();
        availablePromotions = new ArrayList<>();
        activatedPromotions = new ArrayList<>();
    }

    /**
     * Copies the scalar values but shares the same four list objects with the source, so adding to
     * or removing from a list through either instance shows up in both.
     */
    protected AbstractBaseItemInformation(AbstractBaseItemInformation baseItemInfo)
    {
        barcode = baseItemInfo.barcode;
        itemDescription = baseItemInfo.itemDescription;
        department = baseItemInfo.department;
        allowMultiply = baseItemInfo.allowMultiply;
        allowRemove = baseItemInfo.allowRemove;
        unitPrice = baseItemInfo.unitPrice;
        visible = baseItemInfo.visible;
        attributes = baseItemInfo.attributes;
        additionalInformation =  baseItemInfo.additionalInformation;
        availablePromotions = baseItemInfo.availablePromotions;
        activatedPromotions = baseItemInfo.activatedPromotions;
    }

    /**
     * Stores the given lists as they are. A null argument makes that getter return null, because
     * no empty list is put in its place.
     */
    public AbstractBaseItemInformation(String barcode, String itemDescription, String department, boolean allowMultiply, boolean allowRemove, int unitPrice, boolean visible, ArrayList<MDCAttributes> attributes, ArrayList<MDCMediaInformation> additionalInformation, ArrayList<MDCPromotionInformation> availablePromotions, ArrayList<MDCPromotionInformation> activatedPromotions) {
        this.barcode = barcode;
        this.itemDescription = itemDescription;
        this.department = department;
        this.allowMultiply = allowMultiply;
        this.allowRemove = allowRemove;
        this.unitPrice = unitPrice;
        this.visible = visible;
        this.attributes = attributes;
        this.additionalInformation = additionalInformation;
        this.availablePromotions = availablePromotions;
        this.activatedPromotions = activatedPromotions;
    }

    /**
     * Barcode, Description, PiecePrice, AllowMultiply and AdditionalInformation are required: if
     * one is missing, org.json throws JSONException. The other keys either have defaults or are
     * skipped. The language is passed on only to the media and attribute parsers.
     */
    public AbstractBaseItemInformation(JSONObject jsonArticle, String language) throws JSONException
    {
            barcode = jsonArticle.getString("Barcode");
            itemDescription = jsonArticle.getString("Description");

            // A missing Department becomes an empty string rather than null.
            if(jsonArticle.has("Department")) {
                department = jsonArticle.getString("Department");
            }
            else {
                department = "";
            }

            // The JSON key PiecePrice fills unitPrice.
            unitPrice = jsonArticle.getInt("PiecePrice");

            // A missing IsVisible or AllowRemove defaults to true, so an article is visible and
            // removable unless the JSON says otherwise.
            if(jsonArticle.has("IsVisible")) {
                visible = jsonArticle.getBoolean("IsVisible");
            }
            else {
                visible = true;
            }

            allowMultiply = jsonArticle.getBoolean("AllowMultiply");

            if(jsonArticle.has("AllowRemove")) {
                allowRemove = jsonArticle.getBoolean("AllowRemove");
            }
            else {
                allowRemove = true;
            }

        // AdditionalInformation has no null check, so the key must hold an array. Each element
        // becomes a MediaInformation in the given language.
        for (int i = 0; i < (jsonArticle.getJSONArray("AdditionalInformation")).length(); ++i) {
            JSONObject jsonAdditional = (jsonArticle.getJSONArray("AdditionalInformation")).getJSONObject(i);
            additionalInformation.add(new MediaInformation(jsonAdditional, language));
        }

        // isNull is true both for a missing key and for an explicit JSON null, so in either case
        // the matching list stays empty.
        if(!jsonArticle.isNull("Attributes")) {
            for (int i = 0; i < (jsonArticle.getJSONArray("Attributes")).length(); ++i) {
                JSONObject jsonAttribute = (jsonArticle.getJSONArray("Attributes")).getJSONObject(i);
                attributes.add(new Attribute(jsonAttribute, language));
            }
        }
        // Available promotions are parsed as DirectPromotion and activated ones as
        // NestedPromotion; neither is given the language.
        if(!jsonArticle.isNull("AvailablePromotions")) {
            for (int i = 0; i < (jsonArticle.getJSONArray("AvailablePromotions")).length(); ++i) {
                JSONObject jsonPromotions = (jsonArticle.getJSONArray("AvailablePromotions")).getJSONObject(i);
                availablePromotions.add(new DirectPromotion(jsonPromotions));
            }
        }
        if(!jsonArticle.isNull("ActivatedPromotions")) {
            for (int i = 0; i < (jsonArticle.getJSONArray("ActivatedPromotions")).length(); ++i) {
                JSONObject jsonActivatedPromotions = (jsonArticle.getJSONArray("ActivatedPromotions")).getJSONObject(i);
                activatedPromotions.add(new NestedPromotion(jsonActivatedPromotions));
            }
        }
    }

    @Override
    public String getBarcode() {
        return barcode;
    }

    @Override
    public String getItemDescription() {
        return itemDescription;
    }

    @Override
    public String getDepartment() {
        return department;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this item's state.
     */
    @Override
    public ArrayList<MDCAttributes> getAttributes() {
        return attributes;
    }

    @Override
    public ArrayList<MDCMediaInformation> getAdditionalInformation() {
        return additionalInformation;
    }

    @Override
    public boolean allowMultiply() {
        return allowMultiply;
    }

    @Override
    public boolean allowRemove() {
        return allowRemove;
    }

    @Override
    public int getUnitPrice() {
        return unitPrice;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public ArrayList<MDCPromotionInformation> getAvailablePromotions() {
        return availablePromotions;
    }

    @Override
    public ArrayList<MDCPromotionInformation> getActivatedPromotions() {
        return activatedPromotions;
    }

    /**
     * The setters put in a new list object. Lists handed out earlier by the getters, or shared
     * through the copy constructor, still point at the old one.
     */
    protected void setAttributes(ArrayList<MDCAttributes> attributes) {
        this.attributes = attributes;
    }

    protected void setAdditionalInformation(ArrayList<MDCMediaInformation> additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    protected void setAvailablePromotions(ArrayList<MDCPromotionInformation> availablePromotions) {
        this.availablePromotions = availablePromotions;
    }

    protected void setActivatedPromotions(ArrayList<MDCPromotionInformation> activatedPromotions) {
        this.activatedPromotions = activatedPromotions;
    }
}
