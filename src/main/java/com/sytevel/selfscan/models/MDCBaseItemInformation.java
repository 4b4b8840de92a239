/*
 * Defines the getter-only view shared by item types: barcode, description, department, int unit
 * price, the multiply, remove and visible flags, and lists of attributes, media and promotions.
 */
package com.sytevel.selfscan.models;

import java.util.ArrayList;

public interface MDCBaseItemInformation
{
    String getBarcode();
    String getItemDescription();
    String getDepartment();
    ArrayList<MDCAttributes> getAttributes();
    ArrayList<MDCMediaInformation> getAdditionalInformation();
    boolean allowMultiply();
    boolean allowRemove();
    int getUnitPrice();
    boolean isVisible();
    ArrayList<MDCPromotionInformation> getAvailablePromotions();
    ArrayList<MDCPromotionInformation> getActivatedPromotions();
}
