/*
 * Plain holder for one receipt in the list: store name, purchase date, total price and the address
 * of its detail page. All four are kept as strings and set through setters.
 */
package com.sytevel.common.paymentreceiptscreen;

/**
 * Model that describes an individual receipt in the list (store name, date, price, URL for details)
 */
public class PaymentReceiptsListItemModel {
    /**
     * Stored in transient data as selected-receipt when the row is clicked, then loaded by the
     * detail screen.
     */
    private String detailsUrl;

    private String purchaseDate;

    private String storeNameLabel;

    private String totalPrice;

    /**
     * @return the storeNameLabel
     */
    public String getStoreNameLabel() {
        return storeNameLabel;
    }

    /**
     * @param storeNameLabel the storeNameLabel to set
     */
    public void setStoreNameLabel(String storeNameLabel) {
        this.storeNameLabel = storeNameLabel;
    }

    /**
     * @return the purchaseDate
     */
    public String getPurchaseDate() {
        return purchaseDate;
    }

    /**
     * @param purchaseDate the purchaseDate to set
     */
    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    /**
     * @return the totalPrice
     */
    public String getTotalPrice() {
        // Concatenation always yields a String, so an unset price comes back as the text null
        // rather than a null reference.
        return "" + totalPrice;
    }

    /**
     * @param totalPrice the totalPrice to set
     */
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * @return the detailsUrl
     */
    public String getDetailsUrl() {
        return detailsUrl;
    }

    /**
     * @param detailsUrl the detailsUrl to set
     */
    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

}
