/*
 * Groups under one type everything an operation can return: an exception, a single item or
 * shopping item, the item count, the trip status, rescan and payment details, coupons, event info,
 * totals, customer and parameter data, the store number, and lists of shopping items, shopping
 * list entries, server sessions and history. Callers read whichever accessors apply to the call
 * they made.
 */
package com.sytevel.selfscan.models;

import com.sytevel.selfscan.MDCException;

import java.util.ArrayList;
import java.util.Map;

public interface MDCReturnInformation
{
    MDCException getException();
    MDCShoppingItem getShoppingItem();
    MDCItemInformation getItem();
    int getItemCount();
    MDCShoppingTripStatus getShoppingTripStatus();
    boolean isRescanNeeded();
    String rescanReason();
    boolean isPaymentRequired();
    String getPaymentData();
    ArrayList<MDCMediaInformation> getCoupons();
    ArrayList<MDCMediaInformation> getEventInfo();
    MDCTotalsInformation getTotalsInformation();
    Customer2 getCustomerInfo();
    Map<String, String> getParameterInformation();
    ArrayList<MDCShoppingItem> getShoppingItems();
    MDCShoppingTripInformation getShoppingTripInfo();
    String getStoreNumber();
    ArrayList<MDCShoppingListItemInformation> getShoppingListItems();
    ArrayList<MDCShoppingTripInformation> getServerSessionInformation();
    ArrayList<MDCHistoricItemInformation> getHistoricItemInformation();
    ArrayList<MDCHistoricTripInformation> getHistoricTripInformation();
}
