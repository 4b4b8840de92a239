/*
 * Extends the base item view with barcode type, linked items, maximum multipack count, an allowed
 * flag and an invalid-barcode message.
 */
package com.sytevel.selfscan.models;

import java.util.ArrayList;

public interface MDCItemInformation extends MDCBaseItemInformation
{
    MDCBarcodeType getBarcodeType();
    ArrayList<MDCLinkedItemInformation> getLinkedItems();
    int getMaxMultiPackCount();
    boolean isAllowed();
    String getInvalidBarcodeMessage();
}
