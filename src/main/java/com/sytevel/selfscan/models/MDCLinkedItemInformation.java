/*
 * Describes an item that is linked to another by its barcode, together with a description and a
 * multipack count.
 */
package com.sytevel.selfscan.models;

/**
 * An item linked to another by its barcode, such as a deposit or a multipack.
 */
public interface MDCLinkedItemInformation
{
    String getLinkedBarcode();
    String getItemDescription();
    int getMultiPackCount();
}
