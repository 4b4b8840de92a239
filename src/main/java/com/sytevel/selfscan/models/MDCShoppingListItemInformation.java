/*
 * Describes a shopping list entry: requested and scanned quantities, fulfilment flags, barcode and
 * tag.
 */
package com.sytevel.selfscan.models;

public interface MDCShoppingListItemInformation
{
    int getReferenceId();
    int getItemId();
    String getItemDescription();
    int getRequestedQuantity();
    int getScannedQuantity();
    boolean isFulfilled();
    boolean isManuallyFulfilled();
    String getBarcode();
    String getTag();
}
