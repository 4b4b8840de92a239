/*
 * Represents a liquidation command that changes an item's discount, built on the item barcode's
 * key-value store. Setting the original referrer runs it through the barcode parser, and if the
 * result is a price barcode its price replaces the stored unit price in getPrice. After either
 * setValues variant runs, applyLiquidation folds amount, liquidationPrice and
 * liquidationPercentage into one liquidationType and liquidationValue pair and clears each source
 * field it used. The constructor adds liquidation aliases on top of the item barcode's key
 * mapping, so it must run before any values are set.
 */
package com.sytevel.selfscan.barcodeparser.barcodes;

import com.sytevel.selfscan.barcodeformatparser.BarcodeParserWrapper;
import com.sytevel.selfscan.barcodeparser.MDCBarcode;

import java.util.HashMap;

/**
 *
 * Liquidation command Barcode class is used to modify discounts on items with a command or price barcode
 * It extends {@link MDCItemBarcode} by overwriting needed values.
 */
public class MDCLiquidationBarcode extends MDCItemBarcode{

    public static final int LIQUIDATIONTYPE_NONE = 0;
    public static final int LIQUIDATIONTYPE_PERCENTAGE = 1;
    public static final int LIQUIDATIONTYPE_SALEPRICE = 2;
    public static final int LIQUIDATIONTYPE_UNITPRICE = 3;
    private String embeddedBarcode;
    /**
     * Set only in setOriginalReferrer; once true, getPrice stops reading the value store.
     */
    private boolean priceFromBarcode = false;
    private Double storedPrice = null;

    public MDCLiquidationBarcode() {
        super();
        HashMap<String, String> keyMapping = new HashMap<>();
        keyMapping.put("value", "liquidationvalue");
        keyMapping.put("refbarcode", "embeddedbarcode");
        keyMapping.put("type", "liquidationtype");
        keyMapping.put("percentage", "liquidationpercentage");
        addKeyMapping(keyMapping);

    }

    @Override
    public void setOriginalReferrer(String originalReferrer) {
       // parse referrer, a price barcode supplies the price
        MDCBarcode barcode =  BarcodeParserWrapper.parse(originalReferrer);
        // When parsing yields nothing, the raw referrer string is passed on unchanged.
        if(barcode != null){
            if(barcode instanceof MDCPriceBarcode){
                priceFromBarcode = true;
                storedPrice = ((MDCPriceBarcode)barcode).getPrice();
            }
            // The parsed barcode's own referrer is stored, not the string that was passed in.
            originalReferrer =  barcode.getOriginalReferrer();
        }
        super.setOriginalReferrer(originalReferrer);
    }

    @Override
    public Double getPrice() {
        if(priceFromBarcode){
            // This can return null when the price barcode had no price; there is no fallback to
            // the unit price.
            return storedPrice;
        }
        return super.getPrice();
    }

    @Override
    public void setValuesLegacy(HashMap<String, Double> values) {
        super.setValuesLegacy(values);
        // Runs after the parent has stored the values, so the getters it reads already see the new
        // data.
        applyLiquidation();
    }

    @Override
    public void setValues(HashMap<String, Object> values) {
       super.setValues(values);
        applyLiquidation();
    }

    /**
     * Converts amount, liquidationPrice and liquidationPercentage into liquidation type and value.
     */
    private void applyLiquidation(){
        // Amount becomes the liquidation value and is then cleared. For example, amount 2.5 with
        // type NONE gives value 2.5 and type SALEPRICE, while an explicit type such as PERCENTAGE
        // is kept.
        if(getAmount() != null ) {
            if (getLiquidationType() == LIQUIDATIONTYPE_NONE) {
                storeLiquidationValue(getAmount());
                setLiquidationType(LIQUIDATIONTYPE_SALEPRICE);
            } else {
                storeLiquidationValue(getAmount());
            }
            storeAmount(null);
        }
        // Later blocks override earlier ones. If both a liquidation price and a percentage are
        // present, the percentage is handled last, so it sets the final type and value.
        if(getLiquidationPrice() != null){
            setLiquidationType(LIQUIDATIONTYPE_SALEPRICE);
            storeLiquidationValue(getLiquidationPrice());
            storeLiquidationPrice(null);
        }
        if(getLiquidationPercentage() != null){
            setLiquidationType(LIQUIDATIONTYPE_PERCENTAGE);
            storeLiquidationValue(getLiquidationPercentage());
            storeLiquidationPercentage(null);
        }
    }

    /**
     * get embedded barcode
     */
    public String getEmbeddedBarcode() {
        return embeddedBarcode;
    }

    /**
     * set embedded barcode
     */
    public void setEmbeddedBarcode(String embeddedBarcode) {
        this.embeddedBarcode = embeddedBarcode;
    }

    /**
     * liquidation type, compare with MDCLiquidationBarcode.LIQUIDATIONTYPE_...
     * @see MDCLiquidationBarcode#LIQUIDATIONTYPE_NONE
     * @see MDCLiquidationBarcode#LIQUIDATIONTYPE_PERCENTAGE
     * @see MDCLiquidationBarcode#LIQUIDATIONTYPE_SALEPRICE
     * @see MDCLiquidationBarcode#LIQUIDATIONTYPE_UNITPRICE
     * */
    public int getLiquidationType() {
        // Compare the result with the LIQUIDATIONTYPE constants; NONE (0) leads applyLiquidation
        // to switch to SALEPRICE when an amount is present.
        return getAsInt("liquidationType");
    }

    public  void setLiquidationType(int liquidationType){
        setValue("liquidationtype", liquidationType);
    }

    /**
     * The liquidation value, a price or a percentage depending on the liquidation type.
     * */
    public Double getLiquidationValue() {
        return getAsDouble("liquidationValue");
    }
    private void storeLiquidationValue(Double value){
        setValue("liquidationvalue", value);
    }

    /**
     * The liquidation percentage.
     * */
    public Double getLiquidationPercentage() {
        return getAsDouble("liquidationPercentage");
    }
    private void storeLiquidationPercentage(Double value){
        setValue("liquidationpercentage", value);
    }

    /**
     * The absolute new price.
     * */
    public Double getLiquidationPrice() {
        return getAsDouble("liquidationPrice");
    }
    private void storeLiquidationPrice(Double value){
        setValue("liquidationPrice", value);
    }

    /**
     * The amount.
     * */
    public Double getAmount() {
        return getAsDouble("amount");
    }
    private void storeAmount(Double value){
        setValue("amount", value);
    }

}
