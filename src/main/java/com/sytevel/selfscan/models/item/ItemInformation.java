/*
 * Immutable item data for the shopping list, built either from a JSON transaction item or through
 * the Builder. Barcode, description, unit price, attributes, media and promotions go to
 * AbstractBaseItemInformation; the other values are held here. The JSON path fixes barcode type,
 * invalid-barcode message, unique and markdown flags to defaults, and reads price, discount,
 * deposit, allowed flag, multipack count and linked items. The Builder path lets each of these be
 * set. getMaxMultiPackCount combines the item's own count with those of its linked items.
 */
package com.sytevel.selfscan.models.item;

import com.sytevel.selfscan.helpers.reflection.ObjectDescriber;
import com.sytevel.selfscan.models.AbstractBaseItemInformation;
import com.sytevel.selfscan.models.MDCAttributes;
import com.sytevel.selfscan.models.MDCBarcodeType;
import com.sytevel.selfscan.models.MDCItemInformation;
import com.sytevel.selfscan.models.MDCLinkedItemInformation;
import com.sytevel.selfscan.models.MDCMediaInformation;
import com.sytevel.selfscan.models.MDCPromotionInformation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the data of an item which is relevant to the shopping list.
 *
 */
public final class ItemInformation extends AbstractBaseItemInformation implements MDCItemInformation {

    private final int discount;
    private final boolean allowed;
    private final MDCBarcodeType barcodeType;
    private final String invalidBarcodeMessage;
    private final ArrayList<MDCLinkedItemInformation> linkedItems;
    private final int price;
    /**
     * The item's own count, which getMaxMultiPackCount uses only when the item has no linked
     * items.
     */
    private final int multiPackCount;
    private final int deposit;
    private final boolean markdownLiquidationBarcode;
    private final boolean unique;


    /**
     * Copies every builder field. The lists are taken by reference, so the built item and the
     * builder share them.
     */
    private ItemInformation(final Builder builder) {
        super(
                builder.barcode,
                builder.itemDescription,
                builder.department,
                builder.allowMultiply,
                builder.allowRemove,
                builder.unitPrice,
                builder.isVisible,
                builder.attributes,
                builder.additionalInformation,
                builder.availablePromotions,
                builder.activatedPromotions
        );
        this.discount = builder.discount;
        this.allowed = builder.isAllowed;
        this.barcodeType = builder.barcodeType;
        this.invalidBarcodeMessage = builder.invalidBarcodeMessage;
        this.linkedItems = builder.linkedItems;
        this.price = builder.price;
        this.multiPackCount = builder.maxMultiPackCount;
        this.deposit = builder.deposit;
        this.markdownLiquidationBarcode = builder.isMarkdownLiquidationBarcode;
        this.unique = builder.isUnique;
    }

    /**
     * Price, Discount, IsAllowed, MultiPackCount and LinkedItems are required, and a missing one
     * throws JSONException; Deposit is optional and defaults to 0. The language is passed on only
     * to the base class.
     */
    public ItemInformation(final JSONObject transactionItemInformationJSONObject, final String language) throws JSONException {
        super(transactionItemInformationJSONObject, language);
        // This path never reads these four values from JSON, so they take fixed defaults.
        invalidBarcodeMessage = "";
        barcodeType = MDCBarcodeType.MDCBarcodeTypeDefault;
        unique = false;
        markdownLiquidationBarcode = false;

        linkedItems = new ArrayList<MDCLinkedItemInformation>();
        this.price = transactionItemInformationJSONObject.getInt("Price");
        this.discount = transactionItemInformationJSONObject.getInt("Discount");
        if (transactionItemInformationJSONObject.has("Deposit")) {
            this.deposit = transactionItemInformationJSONObject.getInt("Deposit");
        } else {
            this.deposit = 0;
        }
        this.allowed = transactionItemInformationJSONObject.getBoolean("IsAllowed");

        this.multiPackCount = transactionItemInformationJSONObject.getInt("MultiPackCount");

        // The LinkedItems array is fetched again on each pass. Each element becomes a LinkedItem,
        // and an element that lacks one of its keys aborts the whole constructor.
        for (int jsonObjectCounter = 0; jsonObjectCounter < transactionItemInformationJSONObject.getJSONArray("LinkedItems").length(); jsonObjectCounter++) {
            linkedItems.add(new LinkedItem(transactionItemInformationJSONObject.getJSONArray("LinkedItems").getJSONObject(jsonObjectCounter)));
        }
    }


    @Override
    public MDCBarcodeType getBarcodeType() {
        return barcodeType;
    }

    @Override
    public ArrayList<MDCLinkedItemInformation> getLinkedItems() {
        // Returns the internal list itself, so changes a caller makes to it show up in this item.
        return linkedItems;
    }

    @Override
    public int getMaxMultiPackCount() {
        // With linked items of counts 6 and 12 the result is 12, whatever the item's own count is.
        // Because the search starts at 0, linked counts that are all 0 or negative give 0. Without
        // linked items, the item's own count is returned.
        int maxMultiPackCount;
        if (linkedItems.size() > 0) {
            maxMultiPackCount = 0;
            for (final MDCLinkedItemInformation linkedItem : linkedItems) {
                if (linkedItem.getMultiPackCount() > maxMultiPackCount) {
                    maxMultiPackCount = linkedItem.getMultiPackCount();
                }
            }
        } else {
            maxMultiPackCount = multiPackCount;
        }
        return maxMultiPackCount;
    }

    @Override
    public boolean isAllowed() {
        return allowed;
    }

    @Override
    public String getInvalidBarcodeMessage() {
        return invalidBarcodeMessage;
    }

    public boolean isMarkdownLiquidationBarcode() {
        return markdownLiquidationBarcode;
    }

    public int getDiscount() {
        return discount;
    }

    public int getDeposit() {
        return deposit;
    }
    public boolean isUnique(){
        return unique;
    }

    public int getPrice() { return price;}

    @Deprecated
    public String getDescription() {
        // Delegates to ObjectDescriber with this item, so the text returned depends entirely on
        // that helper.
        return ObjectDescriber.getDescriptionForObject(this);
    }

    /**
     * Mutable builder whose defaults let build() succeed with no setter called: empty strings and
     * lists, zero amounts, the default barcode type, and the item not allowed.
     */
    public static final class Builder {

        private String barcode = "";
        private String itemDescription = "";
        private String department = "";
        private boolean allowMultiply = false;
        /**
         * Removal and visibility start as true, while every other flag starts as false.
         */
        private boolean allowRemove = true;
        private int unitPrice = 0;
        private boolean isVisible = true;
        private ArrayList<MDCAttributes> attributes = new ArrayList<MDCAttributes>();
        private ArrayList<MDCMediaInformation> additionalInformation = new ArrayList<MDCMediaInformation>();
        private int price = 0;
        private int discount = 0;
        private int deposit = 0;
        private boolean isAllowed = false;
        private boolean isUnique = false;
        /**
         * Becomes the built item's own multiPackCount, not a precomputed maximum over linked
         * items.
         */
        private int maxMultiPackCount = 0;
        private MDCBarcodeType barcodeType = MDCBarcodeType.MDCBarcodeTypeDefault;
        private boolean isMarkdownLiquidationBarcode = false;
        private String invalidBarcodeMessage = "";
        private ArrayList<MDCLinkedItemInformation> linkedItems = new ArrayList<MDCLinkedItemInformation>();
        private ArrayList<MDCPromotionInformation> availablePromotions = new ArrayList<MDCPromotionInformation>();
        private ArrayList<MDCPromotionInformation> activatedPromotions = new ArrayList<MDCPromotionInformation>();

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setItemDescription(String itemDescription) {
            this.itemDescription = itemDescription;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public void setAllowMultiply(boolean allowMultiply) {
            this.allowMultiply = allowMultiply;
        }

        public void setAllowRemove(boolean allowRemove) {
            this.allowRemove = allowRemove;
        }

        public void setUnitPrice(int unitPrice) {
            this.unitPrice = unitPrice;
        }

        public void setIsVisible(boolean isVisible) {
            this.isVisible = isVisible;
        }

        public void setAttributes(ArrayList<MDCAttributes> attributes) {
            // Stores the caller's list itself, so later changes to that list also reach any item
            // built from this builder.
            this.attributes = attributes;
        }

        public void setAdditionalInformation(ArrayList<MDCMediaInformation> additionalInformation) {
            this.additionalInformation = additionalInformation;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public void setIsAllowed(boolean isAllowed) {
            this.isAllowed = isAllowed;
        }

        public void setIsUnique(boolean isUnique) {
            this.isUnique = isUnique;
        }

        public void setMaxMultiPackCount(int maxMultiPackCount) {
            this.maxMultiPackCount = maxMultiPackCount;
        }

        public void setBarcodeType(MDCBarcodeType barcodeType) {
            this.barcodeType = barcodeType;
        }

        public void setIsMarkdownLiquidationBarcode(boolean isMarkdownLiquidationBarcode) {
            this.isMarkdownLiquidationBarcode = isMarkdownLiquidationBarcode;
        }

        public void setInvalidBarcodeMessage(String invalidBarcodeMessage) {
            this.invalidBarcodeMessage = invalidBarcodeMessage;
        }

        /**
         * Appends to the builder's own list. Because build() hands over that same list, calling
         * this after build also changes items built earlier.
         */
        public void addLinkedItem(LinkedItem linkedItem) {
            this.linkedItems.add(linkedItem);
        }

        public void setAvailablePromotions(ArrayList<MDCPromotionInformation> availablePromotions) {
            this.availablePromotions = availablePromotions;
        }

        public void setActivatedPromotions(ArrayList<MDCPromotionInformation> activatedPromotions) {
            this.activatedPromotions = activatedPromotions;
        }

        /**
         * May be called more than once; items built from the same builder share its lists.
         */
        public ItemInformation build() {
            return new ItemInformation(this);
        }

        /**
         * These getters let callers read back some values before calling build().
         */
        public int getUnitPrice() {
            return unitPrice;
        }

        public int getDiscount(){
            return discount;
        }

        public String getItemDescription() {
            return itemDescription;
        }

        public MDCBarcodeType getBarcodeType(){
            return barcodeType;
        }

        public int getPrice() {
            return price;
        }

        public boolean isUnique() {
            return isUnique;
        }
    }

}
