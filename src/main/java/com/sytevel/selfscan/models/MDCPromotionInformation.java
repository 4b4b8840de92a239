/*
 * Describes a promotion by its int id and long and short descriptions.
 */
package com.sytevel.selfscan.models;

public interface MDCPromotionInformation
{
    int getId();
    String getLongDescription();
    String getShortDescription();
}
