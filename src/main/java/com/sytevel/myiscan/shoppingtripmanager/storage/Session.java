/*
 * Keeps the shopping-session state by forwarding each getter and setter to static
 * PersistentStorage methods, so the class holds no fields and every instance reads and writes the
 * same values. A few setters do more than forward: setStore refuses invalid stores,
 * setActiveServiceUrl stores the default URL from ApplicationSettings, and setUnknownItemsCount
 * also pushes the count to the MDCSelfscan singleton. isReadyToStart combines the stored customer,
 * store and service URL. clearSession resets the trip-scoped values in one pass, then removes the
 * clear-session entry from the shared side-menu list.
 */
package com.sytevel.myiscan.shoppingtripmanager.storage;

import android.support.annotation.Nullable;
import android.util.Log;

import com.sytevel.common.ApplicationSettings;
import com.sytevel.myiscan.gui.sidenavigation.SideNavigationMenuItemModel;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.MDCSelfscan;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

// This is a wrapper class for the persistent storage. Variables are stored in the Persistent Storage,
// but all access is done through this class.
public class Session
{
    /**
     * Any number of instances can exist, because all of them go through the same static storage.
     */
    public Session()
    {
    }

    public String getLanguage()
    {
        return PersistentStorage.getLanguage();
    }

    public void setLanguage(String language)
    {
        PersistentStorage.setLanguage(language);
    }

    public Customer getCustomer()
    {
        return PersistentStorage.getCustomer();
    }

    public void setCustomer(Customer customer)
    {
        PersistentStorage.setCustomer(customer);
    }

    /**
     * May return null, which isReadyToStart treats as not ready.
     */
    @Nullable
    public URL getActiveServiceUrl()
    {
        return PersistentStorage.getActiveServiceUrl();
    }

    // The given url is ignored; the default service url is always stored.
    public void setActiveServiceUrl(@Nullable URL url)
    {
        // The URL constructor throws MalformedURLException if DEFAULT_SERVICE_URL is not a valid
        // URL; the stack trace is then printed and the stored URL stays as it was.
        try {
            Log.v("dev000000test", "setActiveServiceUrl " + url + " replaced by " + ApplicationSettings.DEFAULT_SERVICE_URL);
            PersistentStorage.setActiveServiceUrl(new URL(ApplicationSettings.DEFAULT_SERVICE_URL));
        } catch (Exception e) {e.printStackTrace();}
    }

    public Store getStore()
    {
        return PersistentStorage.getActiveStore();
    }

    public void setStore(Store store)
    {
        // The store must be non-null because isValid is called on it. An invalid store is only
        // logged, so the previously active store stays in place.
        if(store.isValid()) {
            PersistentStorage.setActiveStore(store);
        } else {
            Log.w("Session", "setActiveStore failed, store invalid: " + store);
        }
    }

    public String getStoreLocation()
    {
        return PersistentStorage.getStoreLocation();
    }

    public void setStoreLocation(String storeLocation)
    {
        PersistentStorage.setStoreLocation(storeLocation);
    }

    public boolean getHasRescan()
    {
        return PersistentStorage.getHasRescan();
    }

    public void setHasRescan(boolean hasRescan)
    {
        PersistentStorage.setHasRescan(hasRescan);
    }
    
    public boolean getRequestForSupportUnScannedItems() {
        return PersistentStorage.getRequestForSupportUnScannedItems();
    }
    
    public void setRequestForSupportUnScannedItems(boolean requestForSupport) {
        PersistentStorage.setRequestForSupportUnScannedItems(requestForSupport);
    }
    
    public int getUnknownItemsCount() {
        return PersistentStorage.getUnknownItemsCount();
    }
    
    public void setUnknownItemsCount(int count) {
        // Writing the count both to storage and to the MDCSelfscan singleton keeps the two equal;
        // clearSession relies on this to reset both to 0.
        PersistentStorage.setUnknownItemsCount(count);
        MDCSelfscan.getInstance().setUnknownItemsCount(count);
    }

    public String getTripIdentifier()
    {
        return PersistentStorage.getShoppingTripIdentifier();
    }

    public void setTripIdentifier(String identifier)
    {
        PersistentStorage.setShoppingTripIdentifier(identifier);
    }

    public String getTransferredTicketId()
    {
        return PersistentStorage.getTransferredTicketId();
    }

    public void setTransferredTicketId(String id)
    {
        PersistentStorage.setTransferredTicketId(id);
    }

    public String getWallNumber()
    {
        return PersistentStorage.getWallNumber();
    }

    public void setWallNumber(String wallNumber)
    {
        PersistentStorage.setWallNumber(wallNumber);
    }

    public String getRescanBarcode()
    {
        return PersistentStorage.getRescanBarcode();
    }

    public void setRescanBarcode(String barcode)
    {
        PersistentStorage.setRescanBarcode(barcode);
    }

    public String getOpenGateBarcode()
    {
        return PersistentStorage.getOpenGateBarcode();
    }

    public void setOpenGateBarcode(String barcode) {
        PersistentStorage.setOpenGateBarcode(barcode);
    }

    public void updateLastActivityTime() {
        // A fresh Date is created on each call, so the stored value is the time of this call.
        PersistentStorage.setLastActivityTime(new Date());
    }

    public boolean isReadyToStart() {
        // We're ready when we have a store, user and url.
        Customer customer = getCustomer();
        Store store = getStore();
        URL serviceUrl = getActiveServiceUrl();
        // All three must hold: the customer and the store report valid, and a service URL is
        // stored. getCustomer and getStore are dereferenced without a null check, so storage must
        // return objects for both.
        return customer.isValid() && store.isValid() && serviceUrl != null;
    }

    public Date getShoppingTripStartTime()
    {
        return PersistentStorage.getShoppingTripStartTime();
    }

    public String getLastAgreedTermsAndAgreementsVersion()
    {
        return PersistentStorage.getTermsAndAgreementsLastAgreedVersion();
    }

    public void setLastAgreedTermsAndAgreementsVersion(String version)
    {
        PersistentStorage.setTermsAndAgreementsLastAgreedVersion(version);
    }

    public int getLastShownAgeRestriction() {
        return PersistentStorage.getLastShownAgeRestriction();
    }

    /**
     * clearSession stores -1 here.
     */
    public void setLastShownAgeRestriction(int ageInYears) {
        PersistentStorage.setLastShownAgeRestriction(ageInYears);
    }

    public void removeClearSessionMenuItem()
    {
        // Nothing to do when the shared list is null or empty.
        if (ApplicationSettings.sideMenuItems == null || ApplicationSettings.sideMenuItems.size() == 0)
            return;
        ArrayList<SideNavigationMenuItemModel> menuItems = ApplicationSettings.sideMenuItems;
        for (int i = 0; i<menuItems.size(); i++) {
            SideNavigationMenuItemModel menuItemModel = menuItems.get(i);
            Log.v("ctest", ""+i);
            // Only the first item with EVENT_SIDE_CLEAR_SESSION_PRESSED is removed. Returning
            // right after the remove stops the index loop from running on over the shortened list.
            if (menuItemModel.getEvent() == Event.EVENT_SIDE_CLEAR_SESSION_PRESSED) {
                // menuItems is the same list object as ApplicationSettings.sideMenuItems, so this
                // changes the shared menu directly.
                menuItems.remove(menuItemModel);
                Log.v("ctest", "clearSessionButtonPressed removed");
                return;
            }
        }
    }
    
    /**
     * Language, customer, service URL, store location, payment data and the agreed terms version
     * are left untouched.
     */
    public void clearSession()
    {
        // Clear the trip identifier
        setTripIdentifier("");

        // Clear the store data
        Store store = new Store("", "");
        // Written directly instead of through setStore, so the empty store is stored without the
        // isValid check.
        PersistentStorage.setActiveStore(store);

        setLastShownAgeRestriction(-1);
        setHasRescan(false);
        setRequestForSupportUnScannedItems(false);
        // Going through the Session setter also resets MDCSelfscan's count to 0.
        setUnknownItemsCount(0);
        //set payment state to ""
        MDCSelfscan.getInstance().setPaymentState("");
        removeClearSessionMenuItem();
    }

    /**
     * These are static, unlike the rest, so callers need no Session instance; they still use the
     * same storage.
     */
    public static String getPaymentData(){
        return PersistentStorage.getPaymentData();
    }

    public static void setPaymentData(String paymentData) { PersistentStorage.setPaymentData(paymentData); }

    public static void setLastOrderNumber(String orderNumber) { PersistentStorage.setLastOrderNumber(orderNumber); }
}
