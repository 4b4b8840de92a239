/*
 * Describes a started shopping trip: its identifier, its store location, whether coupons are
 * available, and its shopping lists.
 */
package com.sytevel.selfscan.models;

import java.util.ArrayList;

/**
 * A shopping trip as the server started it; getTripIdentifier is the session id.
 */
public interface MDCShoppingTripInformation
{
    String getTripIdentifier();
    String getStoreLocation();
    boolean getCouponsAvailable();
    ArrayList<MDCShoppingListInformation> getShoppingLists();
}
