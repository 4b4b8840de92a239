package com.sytevel.selfscan.barcodeparser.barcodes;

import com.sytevel.selfscan.barcodeparser.MDCBarcode;

import java.util.HashMap;

/**
 * Item Barcode class is a barcode object that represents item barcode.
 * It extends {@link MDCBarcode}.
 */
public class MDCItemBarcode extends MDCBarcode {

    /**
     * Bit flags that can be OR-ed together; ALL is 1|2|4|8 = 15.
     */
    public static final int ALLOWEDDISCOUNT_NONE = 0;
    public static final int ALLOWEDDISCOUNT_POINTS = 1;
    public static final int ALLOWEDDISCOUNT_ITEM = 2;
    public static final int ALLOWEDDISCOUNT_PROMOTION = 4;
    public static final int ALLOWEDDISCOUNT_LIQUIDATION = 8;
    public static final int ALLOWEDDISCOUNT_ALL = 15;

    /**
     * Restriction codes are plain values, not flags; getAllowedDiscount converts them back to the
     * allowed-discount flags.
     */
    public static final int DISCOUNTRISTRICTION_FORBIDNONE = 0;
    public static final int DISCOUNTRISTRICTION_FORBIDITEMANDPROMOTIONDISCOUNTS = 1;
    public static final int DISCOUNTRISTRICTION_FORBIDALLBUTLIQUIDATION = 3;

    public MDCItemBarcode() {
       // Several source names can map to one target key, so both initialamount and initialquantity
       // end up as defaultquantity, and both messagenumber and tag end up as itemmessage.
       HashMap<String, String> keyMapping = new HashMap<>();
        keyMapping.put("initialamount", "defaultquantity");
        keyMapping.put("initialquantity", "defaultquantity");
        keyMapping.put("unitcount", "innerquantity");
        keyMapping.put("quantity", "innerquantity");
        keyMapping.put("zeropriceretreivefromdb", "ignorezeroprice");
        keyMapping.put("uniquebarcode", "unique");
        keyMapping.put("showitemonscreen", "visible");
        keyMapping.put("noduplication", "prohibitduplication");
        keyMapping.put("date", "expirationdate");
        keyMapping.put("alloweddiscount", "discountrestriction");
        keyMapping.put("messagenumber", "itemmessage");
        keyMapping.put("tag", "itemmessage");
        keyMapping.put("senditemtopos", "sendtopos");
        keyMapping.put("price", "unitprice");
        // sign is stored as the negative flag
        keyMapping.put("sign", "negative");
        addKeyMapping(keyMapping);
    }

    /**
     * Records the scanned text as both the original barcode and the referrer.
     */
    public MDCItemBarcode(String data){
        this();
        setOriginalBarcode(data);
        setOriginalReferrer(data);
    }

    /**
     * Duplication is allowed.
     */
    public Boolean getAllowDuplication() {
        Boolean prohibit = getProhibitDuplication();
        return prohibit != null ? !prohibit : null;
    }

    /**
     * if item is unique in basket. No other items Can be added.
     */
    public boolean getUnique(){
        // An unset flag counts as not unique.
        Boolean unique = getAsBoolean("unique");
        return unique != null ? unique : false;
    }

    /**
     * if item is shown on display, true by default
     */
    public Boolean getVisible(){
        // An unset flag counts as visible.
        Boolean visible = getAsBoolean("visible");
        return visible != null ? visible : true;
    }

    /**
     * Duplication is prohibited.
     */
    public Boolean getProhibitDuplication() {
        // Uses prohibitDuplication when set, otherwise the inverse of allowDuplication; stays null
        // when neither flag is set, so callers can tell "unset" from "allowed".
        Boolean prohibit = getAsBoolean("prohibitDuplication");
        if (prohibit != null) {
            return prohibit;
        }
        Boolean allowDup = getAsBoolean("allowDuplication");
        return allowDup != null ? !allowDup : null;
    }

    /**
     * ASK quantity on self scan console.
     * <p>
     * Not ask the quantity and the item quantity is always the default quantity.
     */
    public Boolean getAskQuantity() {
        return getAsBoolean("askQuantity");
    }

    /**
     * ScaledPrices are required in the barcode or extra embedded barcode.
     */
    public Boolean getScaledPricesRequired() {
        return getAsBoolean("scaledPricesRequired");
    }

    /**
     * When a item contains scaledprices, the special code can be used to extract the weight from
     * the barcode, and to take the correct price. For example 2x 0.5kg is the same price as 1x 1.0kg
     */
    public String getScaledPriceCode() {
        return getAsString("scaledPriceCode");
    }

    /**
     * if your want to ignore rescans of an item for a specific time use this command only on the last item
     * Possibility to rescan, the item has the standard price when it is scanned again.
     */
    public Boolean getCanRescan() {
       return getAsBoolean("canRescan");
    }

    /**
     * if your want to Count the item separate from the other items in self scan
     * item doest not add to total amount of the basket
     */
    public Boolean getCountItem() {
        return getAsBoolean("countItem");
    }

    /**
     * Default Quantity to add to basket.
     */
    public Long getDefaultQuantity() {
        return getAsLong("defaultQuantity");
    }

    /**
     * if you want to send single item to pos, useful for negative items
     * ignore default setting in payment call
     */
    public Boolean getSendToPos() {
        return getAsBoolean("sendToPos");
    }

    /**
     * inner quantity
     */
    public Long getInnerQuantity() {
        return getAsLong("innerQuantity");
    }

    /**
     * if query zero price from database should be performed
     */
    public Boolean getIgnoreZeroPrice() {
        return getAsBoolean("ignoreZeroPrice");
    }

    /**
     * unit price
     */
    public Double getPrice() {
        // The sign is flipped only when both the negative flag and the price are present, e.g. 2.5
        // with negative true gives -2.5. An unset flag leaves the price as stored.
        Boolean negative = getNegative();
        Double price = getAsDouble("unitPrice");
        if(negative != null && price != null){
            return negative ? - price : price;
        }
        return price;
    }

    /**
     * Sale price
     */
    public Double getSalePrice() {
        // Same sign rule as getPrice.
        Boolean negative = getNegative();
        Double price = getAsDouble("salePrice");
        if(negative != null && price != null){
            return negative ? - price : price;
        }
        return price;
    }

    /**
     * Unique Group
     */
    public String getUniqueGroup() {
        return getAsString("uniqueGroup");
    }

    /**
     * Weight
     */
    public Double getWeight() {
        return getAsDouble("weight");
    }

    /**
     * discount restriction
     */
    public long getDiscountRestriction() {

        return getAsLong("DiscountRestriction");
      }

    /**
     * Get allowed discount. Convert back to original scanner discount.
     */
    public int getAllowedDiscount(){
        // Restriction 3 gives 8 (liquidation only), restriction 1 gives 1|8 = 9 (points and
        // liquidation), and any other value gives 15 (all discounts).
        long discRestr = getAsLong("DiscountRestriction");
        if(discRestr == MDCItemBarcode.DISCOUNTRISTRICTION_FORBIDALLBUTLIQUIDATION){
            return MDCItemBarcode.ALLOWEDDISCOUNT_LIQUIDATION;
        }
        if (discRestr == MDCItemBarcode.DISCOUNTRISTRICTION_FORBIDITEMANDPROMOTIONDISCOUNTS){
            return MDCItemBarcode.ALLOWEDDISCOUNT_POINTS | MDCItemBarcode.ALLOWEDDISCOUNT_LIQUIDATION;
        }
        return MDCItemBarcode.ALLOWEDDISCOUNT_ALL;
    }

    /**
     * Exchange rate.
     */
    public Double getExchangeRate() {
        return getAsDouble("exchangeRate");
    }

    /**
     * Message to show after scan.
     */
    public Long getItemMessage() {
        return getAsLong("itemMessage");
    }

    /**
     * Determine if items is searchable in backend when not found in database.
     **/
    public Boolean getItemLookup() {
        // An unset flag means the backend lookup is allowed.
        Boolean lookup =  getAsBoolean("itemLookup") ;
        return lookup != null ? lookup : true;
    }

    /**
     * Department item belongs to.
     */
    public String getDepartment() {
        return getAsString("department");
    }

    /**
     * Total Price of item.
     **/
    public Double getTotal(){
        // Same sign rule as getPrice.
        Boolean negative = getNegative();
        Double price = getAsDouble("total");
        if(negative != null && price != null){
            return negative ? - price : price;
        }
        return price;
    }

    /**
     * flag indicating price is negative.
     **/
    public Boolean getNegative(){
        return getAsBoolean("negative");
    }


}
