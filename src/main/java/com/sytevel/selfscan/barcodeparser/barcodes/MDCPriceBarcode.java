package com.sytevel.selfscan.barcodeparser.barcodes;

/**
 * Price Barcode class is a barcode that carries a price.
 *It extends {@link MDCItemBarcode} by overwriting needed values.
 */
public class MDCPriceBarcode extends MDCItemBarcode{

    public MDCPriceBarcode() {
        super();
    }

    /**
     * Get full price. Use priceend to add to base price.
     */
    @Override
    public Double getPrice() {
        // The base price is shifted one decimal digit and priceEnd is appended. For example, 12.3
        // with priceEnd 4 gives 127.0. Any fraction in priceEnd is dropped, so 4.7 counts as 4.
        Double price = super.getPrice();
        if(price != null && getPriceEnd() != null) {
            return (price * 10) + getPriceEnd().intValue();
        }
        return price;
    }

    /**
     * Part of the price that completes the price
     */
    public Double getPriceEnd() {
        return getAsDouble("priceEnd");
    }

}
