/*
 * Carries the outcome of one self-scan request back to the caller through the MDCReturnInformation
 * interface, bundling trip, item, basket, totals, rescan, payment, history and customer data with
 * an optional exception. It holds state only. Each field is filled by its setter and read back
 * unchanged by its getter, and nothing is derived or checked. A field that is never set stays
 * null, false or 0, so a reader has to expect those values for any part the producing call did not
 * fill.
 */
package com.sytevel.selfscan.models.item;

import com.sytevel.selfscan.MDCException;
import com.sytevel.selfscan.models.Customer2;
import com.sytevel.selfscan.models.MDCHistoricItemInformation;
import com.sytevel.selfscan.models.MDCHistoricTripInformation;
import com.sytevel.selfscan.models.MDCMediaInformation;
import com.sytevel.selfscan.models.MDCReturnInformation;
import com.sytevel.selfscan.models.MDCShoppingItem;
import com.sytevel.selfscan.models.MDCShoppingListItemInformation;
import com.sytevel.selfscan.models.MDCShoppingTripInformation;
import com.sytevel.selfscan.models.MDCShoppingTripStatus;
import com.sytevel.selfscan.models.MDCTotalsInformation;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class ScanResponse implements MDCReturnInformation {

    private MDCShoppingTripInformation shoppingTripInfo;
    private ItemInformation item;
    private ShoppingItemRecord shoppingItem;
    private ArrayList<MDCMediaInformation> eventInfo;
    private ArrayList<MDCMediaInformation> coupons;
    private ArrayList<MDCShoppingItem> shoppingItems;
    private ArrayList<MDCShoppingListItemInformation> shoppingListItems;
    private MDCTotalsInformation totalsInformation;
    /**
     * Stays 0 unless setItemCount is called, so a caller cannot tell an empty basket from a count
     * that was never set.
     */
    private int itemCount;
    private String storeNumber;
    private boolean rescanNeeded;
    private String rescanReason;
    private boolean paymentRequired;
    private String paymentData;
    private String openGateBarcode;
    private ArrayList<MDCShoppingTripInformation> serverSessionInformation;
    private MDCException exception;
    private MDCShoppingTripStatus shoppingTripStatus;
    private ArrayList<MDCHistoricItemInformation> historicItemInformation;
    private ArrayList<MDCHistoricTripInformation> historicTripInformation;
    private Customer2 customerInfo;

    /**
     * Keys are compared without regard to case, so "StoreId" and "storeid" land on the same entry
     * and a later put replaces the earlier value.
     */
    private Map<String, String> parameterInformation;

    /**
     * Only this constructor creates the parameter map, so responses built here start with an
     * empty, case-insensitive map instead of null.
     */
    public ScanResponse() {
        parameterInformation = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    }

    /**
     * Sets only the exception and leaves parameterInformation null. Code that reads parameters
     * from an error response has to handle null rather than an empty map.
     */
    public ScanResponse(MDCException e) {
        setException(e);
    }

    /**
     * Each getter returns the stored reference itself, so a caller that changes a returned list or
     * map changes this response as well.
     */
    @Override
    public MDCShoppingTripInformation getShoppingTripInfo() {
        return shoppingTripInfo;
    }

    public void setShoppingTripInfo(MDCShoppingTripInformation i) {
        shoppingTripInfo = i;
    }

    @Override
    public ItemInformation getItem() {
        return item;
    }

    public void setItem(ItemInformation i) {
        item = i;
    }

    @Override
    public ShoppingItemRecord getShoppingItem() {
        return shoppingItem;
    }

    public void setShoppingItem(ShoppingItemRecord record) {
        shoppingItem = record;
    }

    @Override
    public ArrayList<MDCMediaInformation> getEventInfo() {
        return eventInfo;
    }

    public void setEventInfo(ArrayList<MDCMediaInformation> e) {
        eventInfo = e;
    }

    @Override
    public ArrayList<MDCMediaInformation> getCoupons() {
        return coupons;
    }

    public void setCoupons(ArrayList<MDCMediaInformation> coupons) {
        this.coupons = coupons;
    }

    @Override
    public ArrayList<MDCShoppingItem> getShoppingItems() {
        return shoppingItems;
    }

    public void setShoppingItems(ArrayList<MDCShoppingItem> items) {
        shoppingItems = items;
    }

    @Override
    public ArrayList<MDCShoppingListItemInformation> getShoppingListItems() {
        return shoppingListItems;
    }

    public void setShoppingListItems(ArrayList<MDCShoppingListItemInformation> items) {
        shoppingListItems = items;
    }

    @Override
    public MDCTotalsInformation getTotalsInformation() {
        return totalsInformation;
    }

    public void setTotalsInformation(MDCTotalsInformation o) {
        totalsInformation = o;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int c) {
        itemCount = c;
    }

    @Override
    public boolean isRescanNeeded() {
        return rescanNeeded;
    }

    /**
     * Writes the same field as setRescanNeeded below, so the two setters can be used
     * interchangeably.
     */
    public void setIsRescanNeeded(boolean needed) {
        rescanNeeded = needed;
    }

    public void setRescanNeeded(boolean rescanNeeded) {
        this.rescanNeeded = rescanNeeded;
    }

    /**
     * Lacks the usual get prefix because it implements the interface method of that name, so
     * renaming it would break the override.
     */
    @Override
    public String rescanReason() {
        return rescanReason;
    }

    public void setRescanReason(String reason) {
        rescanReason = reason;
    }

    @Override
    public String getPaymentData() {
        return paymentData;
    }

    public void setPaymentData(String d) {
        paymentData = d;
    }

    @Override
    public boolean isPaymentRequired() {
        return paymentRequired;
    }

    public void setPaymentRequired(boolean required) {
        paymentRequired = required;
    }

    public void setOpenGateBarcode(String openGateBarcode) {
        this.openGateBarcode = openGateBarcode;
    }

    public String getOpenGateBarcode() {
        return this.openGateBarcode;
    }

    @Override
    public Map<String, String> getParameterInformation() {
        return parameterInformation;
    }

    /**
     * Replaces the map rather than copying into it. A map passed in keeps its own key ordering, so
     * case-insensitive lookup holds only if the caller supplies a map built that way.
     */
    public void setParameterInformation(Map<String, String> params) {
        parameterInformation = params;
    }

    @Override
    public MDCException getException() {
        return exception;
    }

    public void setException(MDCException exception) {
        this.exception = exception;
    }

    @Override
    public MDCShoppingTripStatus getShoppingTripStatus() {
        return shoppingTripStatus;
    }

    public void setShoppingTripStatus(MDCShoppingTripStatus shoppingTripStatus) {
        this.shoppingTripStatus = shoppingTripStatus;
    }

    @Override
    public ArrayList<MDCShoppingTripInformation> getServerSessionInformation() {
        return serverSessionInformation;
    }

    public void setServerSessionInformation(
            ArrayList<MDCShoppingTripInformation> sessionInfo) {
        serverSessionInformation = sessionInfo;
    }

    @Override
    public String getStoreNumber() {
        return storeNumber;
    }

    public void setStoreNumber(String storeNumber) {
        this.storeNumber = storeNumber;
    }

    @Override
    public ArrayList<MDCHistoricTripInformation> getHistoricTripInformation() {
        return historicTripInformation;
    }

    public void setHistoricTripInformation(ArrayList<MDCHistoricTripInformation> historicTripInformation) {
        this.historicTripInformation = historicTripInformation;
    }

    @Override
    public ArrayList<MDCHistoricItemInformation> getHistoricItemInformation() {
        return historicItemInformation;
    }

    /**
     * Reads the field that setCustomerInformation writes. The getter and setter have different
     * names, so searching for one will not turn up the other.
     */
    @Override
    public Customer2 getCustomerInfo() {
        return customerInfo;
    }


    public void setHistoricItemInformation(ArrayList<MDCHistoricItemInformation> historicItemInformation) {
        this.historicItemInformation = historicItemInformation;
    }

    public void setCustomerInformation(Customer2 customerInfo) {
        this.customerInfo = customerInfo;

    }

}
