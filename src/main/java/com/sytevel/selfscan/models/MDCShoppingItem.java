/*
 * Extends the base item view with trip line data: GUIDs, quantity, price, deposit, discount,
 * points, nested additional items and an attribute setter.
 */
package com.sytevel.selfscan.models;

import java.util.ArrayList;

public interface MDCShoppingItem extends MDCBaseItemInformation
{
    String getAttributeGUID();
    String getLinkedGUID();
    int getQuantity();
    int getPrice();
    int getDeposit();
    int getDiscount();
    String getGUID();
    int getPoints();
    ArrayList<MDCShoppingItem> getAdditionalItems();
    void setAttributes(ArrayList<MDCAttributes> attributes);
}
