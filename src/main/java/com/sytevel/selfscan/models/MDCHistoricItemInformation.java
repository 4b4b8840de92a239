/*
 * Describes one past purchase line by id, barcode, description, item id, quantity, int price and
 * tag.
 */
package com.sytevel.selfscan.models;

public interface MDCHistoricItemInformation
{
    int getId();
    String getBarcode();
    String getDescription();
    String getItemId();
    int getQuantity();
    int getPrice();
    String getTag();
}
