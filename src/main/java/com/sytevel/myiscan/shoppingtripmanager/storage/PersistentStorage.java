/*
 * Wraps the key-value store returned by MDCSelfscan.getInstance().getStorage() in static getters
 * and setters, one string key per setting. The settings cover app preferences (language, theme,
 * scanner engine, beacon ranges), the current shopping trip's identifiers, times and flags,
 * customer and store details, and payment and service endpoint values. Several getters substitute
 * a fallback when the stored value is empty or zero, so callers get a usable value before anything
 * was written. Dates go through the private getTime and setTime pair. The only value held here
 * rather than read from storage is the language seen before the last setLanguage call.
 */
package com.sytevel.myiscan.shoppingtripmanager.storage;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sytevel.common.ApplicationSettings;
import com.sytevel.common.MyApplication;
import com.sytevel.myiscan.scanner.BarcodeScannerEngine;
import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.selfscan.models.promotion.BeaconIdentification;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PersistentStorage {   
	/**
	 * Initialized at class load by reading storage, so the first use of any member of this class
	 * already queries the store.
	 */
	private static String PREVIOUS_LANGUAGE = getLanguage();
	private static final String VALID_LICENSE = "VALID_LICENSE";

	private static final String THEME = "THEME";
	private static final String LANGUAGE = "LANGUAGE";
	private static final String BARCODE_SCANNER = "BARCODE_SCANNER";
	private static final String WALLNUMBER = "WALLNUMBER";

	/**
	 * An empty or missing value falls back to "RU".
	 */
	public static String getLanguage() {
		String lang = MDCSelfscan.getInstance().getStorage().getString(LANGUAGE);
		if(TextUtils.isEmpty(lang)){
			lang = "RU";
		}
		return lang;
	}
	
	/**
	 * Snapshots the current language before overwriting it, so getPreviousLanguage reports the
	 * value active before this call: with "RU" stored, setLanguage("EN") leaves previous "RU" and
	 * current "EN". Setting the same value twice makes previous equal current.
	 */
	public static void setLanguage(String language) {
		PREVIOUS_LANGUAGE = getLanguage(); // reset on each set - so we can check for change.
		// The storage API takes the value first and the key second, the reverse of the getters;
		// every setter in this class uses that order.
		MDCSelfscan.getInstance().getStorage().setString(language, LANGUAGE);
	}
	
	/**
	 * Until setLanguage runs, this equals what getLanguage returned at class load, including the
	 * "RU" fallback.
	 */
	public static String getPreviousLanguage() {
		return PREVIOUS_LANGUAGE;
	}
	
	/**
	 * An empty or missing value falls back to "DEFAULT".
	 */
	public static String getTheme() {
		String theme = MDCSelfscan.getInstance().getStorage().getString(THEME);
		if(TextUtils.isEmpty(theme)){
			theme = "DEFAULT";
		}
		return theme;
	}
	
	public static void setTheme(String theme) {
		MDCSelfscan.getInstance().getStorage().setString(theme, THEME);
	}

	/**
	 * Kept as text and defaults to "0" when empty.
	 */
	public static String getWallNumber() {
		String wallNumber = MDCSelfscan.getInstance().getStorage().getString(WALLNUMBER);
		if(TextUtils.isEmpty(wallNumber)){
			wallNumber = "0";
		}
		return wallNumber;
	}
	
	public static void setWallNumber(String wallNumber) {
		MDCSelfscan.getInstance().getStorage().setString(wallNumber, WALLNUMBER);
	}
	
	/**
	 * A stored id of 0 means no choice was saved and yields ApplicationSettings.defaultScanEngine;
	 * any other id is resolved through BarcodeScannerEngine.getById. An engine whose id is 0
	 * therefore reads back as the default.
	 */
	public static BarcodeScannerEngine getBarcodeScanner() {
		int id = MDCSelfscan.getInstance().getStorage().getInt(BARCODE_SCANNER);
		return id == 0 ? ApplicationSettings.defaultScanEngine : 
				BarcodeScannerEngine.getById(id);
	}
	
	/**
	 * scanner must be non-null, since getId is called on it directly.
	 */
	public static void setBarcodeScanner(BarcodeScannerEngine scanner) {
		int id = scanner.getId();
		MDCSelfscan.getInstance().getStorage().setInt(id, BARCODE_SCANNER);
	}
	
	private static final String TRIP_IDENTIFIER = "TRIP_IDENTIFIER";

	private static final String SHOPPING_TRIP_STATE = "SHOPPING_TRIP_STATE";

	private static final String SHOPPING_TRIP_IDENTIFIER = "SHOPPING_TRIP_IDENTIFIER";
	
	/**
	 * Uses a different key from getTripIdentifier, so the two identifiers are stored
	 * independently.
	 */
	public static String getShoppingTripIdentifier() {
		return MDCSelfscan.getInstance().getStorage().getString(SHOPPING_TRIP_IDENTIFIER);
	}
	
	public static void setShoppingTripIdentifier(String shoppingTripIdentifier) {
		MDCSelfscan.getInstance().getStorage().setString(shoppingTripIdentifier, SHOPPING_TRIP_IDENTIFIER);
	}

	private static final String TRANSFERRED_TICKET_ID = "TRANSFERRED_TICKET_ID";

	public static String getTransferredTicketId() {
		return MDCSelfscan.getInstance().getStorage().getString(TRANSFERRED_TICKET_ID);
	}
	
	public static void setTransferredTicketId(String ticketId) {
		MDCSelfscan.getInstance().getStorage().setString(ticketId, TRANSFERRED_TICKET_ID);
	}

	private static final String RESCAN_BARCODE = "RESCAN_BARCODE";

	public static String getRescanBarcode() {
		return MDCSelfscan.getInstance().getStorage().getString(RESCAN_BARCODE);
	}

	public static void setRescanBarcode(String text) {
		MDCSelfscan.getInstance().getStorage().setString(text, RESCAN_BARCODE);
	}

	private static final String OPEN_GATE_BARCODE = "OPEN_GATE_BARCODE";
	
	public static String getOpenGateBarcode() {
		return MDCSelfscan.getInstance().getStorage().getString(OPEN_GATE_BARCODE);
	}

	public static void setOpenGateBarcode(String barcode) {
		MDCSelfscan.getInstance().getStorage().setString(barcode, OPEN_GATE_BARCODE);
	}

	private static final String SHOPPING_TRIP_START_TIME = "SHOPPING_TRIP_START_TIME";

	/**
	 * Returns null when nothing was stored or the text no longer parses; see getTime.
	 */
	public static Date getShoppingTripStartTime() {
		return getTime(SHOPPING_TRIP_START_TIME);
	}

	public static void setShoppingTripStartTime(Date time) {
		setTime(SHOPPING_TRIP_START_TIME, time);
	}

	private static final String SHOPPING_TRIP_LAST_ACTIVITY_TIME = "SHOPPING_TRIP_LAST_ACTIVITY_TIME";
	
	public static Date getLastActivityTime() {
		return getTime(SHOPPING_TRIP_LAST_ACTIVITY_TIME);
	}

	public static void setLastActivityTime(Date time) {
		setTime(SHOPPING_TRIP_LAST_ACTIVITY_TIME, time);
	}

	private static final String SHOPPING_TRIP_HAS_RESCAN = "SHOPPING_TRIP_HAS_RESCAN";

	/**
	 * Defaults to false when the key was never written.
	 */
	public static boolean getHasRescan() {
		return MDCSelfscan.getInstance().getStorage().getBoolean(SHOPPING_TRIP_HAS_RESCAN, false);
	}
	
	public static void setHasRescan(boolean value) {
		MDCSelfscan.getInstance().getStorage().setBoolean(value, SHOPPING_TRIP_HAS_RESCAN);
	}
	
	private static final String SHOPPING_TRIP_REQUEST_FOR_SUPPORT_UN_SCANNED_ITEMS = "SHOPPING_TRIP_R_F_S_UN_SCANNED_ITEMS";
	
	public static boolean getRequestForSupportUnScannedItems() {
		return MDCSelfscan.getInstance().getStorage().getBoolean(SHOPPING_TRIP_REQUEST_FOR_SUPPORT_UN_SCANNED_ITEMS, false);
	}
	
	public static void setRequestForSupportUnScannedItems(boolean value) {
		MDCSelfscan.getInstance().getStorage().setBoolean(value, SHOPPING_TRIP_REQUEST_FOR_SUPPORT_UN_SCANNED_ITEMS);
	}
	
	private static final String CUSTOMERCARD = "CUSTOMERCARD";
	private static final String CUSTOMERNAME = "CUSTOMERNAME";
	private static final String CUSTOMER_ANONYMOUS = "CUSTOMER_ANONYMOUS";

	/**
	 * Always builds a new Customer, even when nothing was stored, so callers must check the card
	 * and name for emptiness rather than the result for null.
	 */
	public static Customer getCustomer() {
		String customerCard = MDCSelfscan.getInstance().getStorage().getString(CUSTOMERCARD);
		String customerName = MDCSelfscan.getInstance().getStorage().getString(CUSTOMERNAME);
        boolean anonymous = MDCSelfscan.getInstance().getStorage().getBoolean(CUSTOMER_ANONYMOUS, false);
		Customer customer = new Customer(customerCard, customerName);
		customer.setAnonymous(anonymous);
        return customer;
	}
	
	/**
	 * customer must be non-null; its three fields go to separate keys, which getCustomer
	 * reassembles.
	 */
	public static void setCustomer(Customer customer) {
		MDCSelfscan.getInstance().getStorage().setString(customer.getCardNumber(), CUSTOMERCARD);
		MDCSelfscan.getInstance().getStorage().setString(customer.getName(), CUSTOMERNAME);
		MDCSelfscan.getInstance().getStorage().setBoolean(customer.isAnonymous(), CUSTOMER_ANONYMOUS);
	}

	/**
	 * Clears by writing empty strings and false rather than removing keys; getCustomer then yields
	 * a Customer with empty card and name that is not anonymous.
	 */
	public static void resetCustomer() {
		MDCSelfscan.getInstance().getStorage().setString("", CUSTOMERCARD);
		MDCSelfscan.getInstance().getStorage().setString("", CUSTOMERNAME);
		MDCSelfscan.getInstance().getStorage().setBoolean(false, CUSTOMER_ANONYMOUS);
	}
	
	private static final String STORE_NUMBER = "STORE_NUMBER";
	private static final String STORE_NAME = "STORE_NAME";

	/**
	 * Always returns a new Store; after setActiveStore(null) both its number and name are empty
	 * strings.
	 */
	public static Store getActiveStore() {
		String code = MDCSelfscan.getInstance().getStorage().getString(STORE_NUMBER);
		String name = MDCSelfscan.getInstance().getStorage().getString(STORE_NAME);
		return new Store(code, name);
	}
	
	/**
	 * A null store is written as two empty strings, so null never reaches these keys from here.
	 */
	public static void setActiveStore(Store activeStore) {
		String number = "";
		String name = "";
		if(activeStore != null){
			number = activeStore.getNumber();
			name = activeStore.getName();
		}

		MDCSelfscan.getInstance().getStorage().setString(number, STORE_NUMBER);
		MDCSelfscan.getInstance().getStorage().setString(name, STORE_NAME);
	}
	
	private static final String STORE_LOCATION = "STORE_LOCATION";
	
	public static String getStoreLocation() {
		return MDCSelfscan.getInstance().getStorage().getString(STORE_LOCATION);
	}

	public static void setStoreLocation(String location) {
		MDCSelfscan.getInstance().getStorage().setString(location, STORE_LOCATION);
	}

	/**
	 * Separate from the SHOPPING_TRIP_IDENTIFIER key used by getShoppingTripIdentifier.
	 */
	public static String getTripIdentifier() {
		return MDCSelfscan.getInstance().getStorage().getString(TRIP_IDENTIFIER);
	}
	
	public static void setTripIdentifier(String paritcipantIdentifier) {
		MDCSelfscan.getInstance().getStorage().setString(paritcipantIdentifier, TRIP_IDENTIFIER);
	}
	
	private static final String ENGINE_SOAP_ENDPOINT = "SOAP_ENDPOINT";
	
	@Nullable
	public static URL getActiveServiceUrl() {
		// Returns null both when the stored text is malformed and when nothing is stored, because
		// new URL throws MalformedURLException for a null or protocol-less string; the exception
		// is only printed.
		try {
			return new URL(MDCSelfscan.getInstance().getStorage().getString(ENGINE_SOAP_ENDPOINT));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A null URL writes null, which getActiveServiceUrl reads back as null; otherwise the URL's
	 * string form is stored under the SOAP_ENDPOINT key.
	 */
	public static void setActiveServiceUrl(@Nullable URL activeServiceUrl) {
		if(activeServiceUrl == null){
			MDCSelfscan.getInstance().getStorage().setString(null, ENGINE_SOAP_ENDPOINT);
		} else {
			MDCSelfscan.getInstance().getStorage().setString(activeServiceUrl.toString(), ENGINE_SOAP_ENDPOINT);
		}
	}

	private static final String TERMS_AND_AGREEMENTS_LAST_AGREED_VERSION = "TERMS_AND_AGREEMENTS_LAST_AGREED_VERSION";

	public static String getTermsAndAgreementsLastAgreedVersion() {
		return MDCSelfscan.getInstance().getStorage().getString(TERMS_AND_AGREEMENTS_LAST_AGREED_VERSION);
	}
	
	public static void setTermsAndAgreementsLastAgreedVersion(String version) {
		MDCSelfscan.getInstance().getStorage().setString(version, TERMS_AND_AGREEMENTS_LAST_AGREED_VERSION);
	}

	private static final String LAST_SHOWN_AGE_RESTRICTION = "LAST_SHOWN_AGE_RESTRICTION";

	public static int getLastShownAgeRestriction() {
		return MDCSelfscan.getInstance().getStorage().getInt(LAST_SHOWN_AGE_RESTRICTION);
	}

	public static void setLastShownAgeRestriction(int age) {
		MDCSelfscan.getInstance().getStorage().setInt(age, LAST_SHOWN_AGE_RESTRICTION);
	}
	
	private static final String PACKAGEONTOP = "PACKAGEONTOP";
	
	/**
	 * Falls back to this application's own package name when nothing is stored.
	 */
	public static String getPackageOnTop() {
		String packageOnTop = MDCSelfscan.getInstance().getStorage().getString(PACKAGEONTOP);
		if(TextUtils.isEmpty(packageOnTop)){
			packageOnTop = MyApplication.getAppContext().getPackageName();
		}
		return packageOnTop;
	}
	
	public static void setPackageOnTop(String packageOnTop) {
		MDCSelfscan.getInstance().getStorage().setString(packageOnTop, PACKAGEONTOP);
	}
	
	private static final String UNKNOWN_ITEMS_COUNT = "UNKNOWNITEMSCOUNT";
	
	public static int getUnknownItemsCount() {
		return MDCSelfscan.getInstance().getStorage().getInt(UNKNOWN_ITEMS_COUNT);
	}
	
	public static void setUnknownItemsCount(int count) {
		MDCSelfscan.getInstance().getStorage().setInt(count, UNKNOWN_ITEMS_COUNT);
	}
 
	/**
	 * Uses the literal key "AT_DATE" and the same text format as the other times, so sub-second
	 * precision is lost.
	 */
	static public Date getATDate(){
		return getTime("AT_DATE");
	}

	static public void setATDate(Date date){
		setTime("AT_DATE", date);
	}

	public static int getATExpiresIn() {
		return MDCSelfscan.getInstance().getStorage().getInt("AT_EXPIRES_IN");
	}

	public static void setATExpiresIn(int expiresIn) {
		MDCSelfscan.getInstance().getStorage().setInt(expiresIn, "AT_EXPIRES_IN");
	}

	private static final String CLIENT_IDLE_TIMEOUT_IN_MINUTES = "CLIENT_IDLE_TIMEOUT_IN_MINUTES";

	public static void setClientIdleTimeOutInMinutes(int timeout) {
		MDCSelfscan.getInstance().getStorage().setInt(timeout, CLIENT_IDLE_TIMEOUT_IN_MINUTES);
	}

	/**
	 * Defaults to 0 when the key was never written.
	 */
	public static int getClientIdleTimeOutInMinutes() {
		return MDCSelfscan.getInstance().getStorage().getInt(CLIENT_IDLE_TIMEOUT_IN_MINUTES, 0);
	}

	/**
	 * Writes x and y as two separate keys.
	 */
	public static void setFloatingScanButtonPosition(int x, int y) {
		MDCSelfscan.getInstance().getStorage().setInt(x, "FLOATING_X");
		MDCSelfscan.getInstance().getStorage().setInt(y, "FLOATING_Y");
	}

	/**
	 * Returns a two-element array {x, y}; each is -1 when its key was never written.
	 */
	public static int[] getFloatingScanButtonPosition() {
		int x = MDCSelfscan.getInstance().getStorage().getInt("FLOATING_X", -1);
		int y = MDCSelfscan.getInstance().getStorage().getInt("FLOATING_Y", -1);
		return new int[] { x, y };
	}

	public static void setBeaconsEnabled(boolean value) {
		MDCSelfscan.getInstance().getStorage().setBoolean(value, "BEACONS_ENABLED");
	}

	public static boolean getBeaconsEnabled() {
		return MDCSelfscan.getInstance().getStorage().getBoolean("BEACONS_ENABLED", false);
	}

	public static void setBeaconsRangeFar(int value) {
		MDCSelfscan.getInstance().getStorage().setInt(value, "BEACONS_RANGE_FAR");
	}

	/**
	 * Defaults to BeaconIdentification.RANGE_FAR_CENTIMETERS when unset; the medium, near and
	 * immediate getters below follow the same pattern with their own constants.
	 */
	public static int getBeaconsRangeFar() {
		return MDCSelfscan.getInstance().getStorage().getInt("BEACONS_RANGE_FAR", BeaconIdentification.RANGE_FAR_CENTIMETERS);
	}

	public static void setBeaconsRangeMedium(int value) {
		MDCSelfscan.getInstance().getStorage().setInt(value, "BEACONS_RANGE_MEDIUM");
	}

	public static int getBeaconsRangeMedium() {
		return MDCSelfscan.getInstance().getStorage().getInt("BEACONS_RANGE_MEDIUM", BeaconIdentification.RANGE_MEDIUM_CENTIMETERS);
	}

	public static void setBeaconsRangeNear(int value) {
		MDCSelfscan.getInstance().getStorage().setInt(value, "BEACONS_RANGE_NEAR");
	}

	public static int getBeaconsRangeNear() {
		return MDCSelfscan.getInstance().getStorage().getInt("BEACONS_RANGE_NEAR", BeaconIdentification.RANGE_NEAR_CENTIMETERS);
	}

	public static void setBeaconsRangeImmediate(int value) {
		MDCSelfscan.getInstance().getStorage().setInt(value, "BEACONS_RANGE_IMMEDIATE");
	}

	public static int getBeaconsRangeImmediate() {
		return MDCSelfscan.getInstance().getStorage().getInt("BEACONS_RANGE_IMMEDIATE", BeaconIdentification.RANGE_IMMEDIATE_CENTIMETERS);
	}

	private static final String PAYMENT_DATA = "PAYMENT_DATA";

	public static String getPaymentData() {
		return MDCSelfscan.getInstance().getStorage().getString(PAYMENT_DATA);
	}

	public static void setPaymentData(String ticketID) {
		MDCSelfscan.getInstance().getStorage().setString(ticketID, PAYMENT_DATA);
	}

	private static final String HAS_REQUESTED_PAYMENT_ONLINE = "HAS_REQUESTED_PAYMENT_ONLINE";

	/**
	 * Unlike the other flags here, this one defaults to true when never written.
	 */
	public static boolean getHasRequestedOnlinePayment() {
		return MDCSelfscan.getInstance().getStorage().getBoolean(HAS_REQUESTED_PAYMENT_ONLINE, true);
	}

	public static void setHasRequestedOnlinePayment(boolean value) {
		MDCSelfscan.getInstance().getStorage().setBoolean(value, HAS_REQUESTED_PAYMENT_ONLINE);
	}

	private static final String MOBILE_PAYMENT_ENABLED = "MOBILE_PAYMENT_ENABLED";

	/**
	 * Written by setPaymentEnabledMobile; defaults to false.
	 */
	public static boolean isMobilePaymentEnabled() {
		return MDCSelfscan.getInstance().getStorage().getBoolean(MOBILE_PAYMENT_ENABLED, false);
	}
	
	private static final String SELFSCAN_PAYMENT_ENABLED = "SELFSCAN_PAYMENT_ENABLED";

	/**
	 * Written by setPaymentEnabledSelfscan; defaults to false.
	 */
	public static boolean isSelfscanPaymentEnabled() {
		return MDCSelfscan.getInstance().getStorage().getBoolean(SELFSCAN_PAYMENT_ENABLED, false);
	}
	
	public static void setPaymentEnabledMobile(boolean value) {
		MDCSelfscan.getInstance().getStorage().setBoolean(value, MOBILE_PAYMENT_ENABLED);
	}

	public static void setPaymentEnabledSelfscan(boolean value) {
		MDCSelfscan.getInstance().getStorage().setBoolean(value, SELFSCAN_PAYMENT_ENABLED);
	}
	
	private static final String LAST_ORDER_NUMBER = "LAST_ORDER_NUMBER";

	public static void setLastOrderNumber(String orderNumber) {
		MDCSelfscan.getInstance().getStorage().setString(orderNumber, LAST_ORDER_NUMBER);
	}

	public static String getLastOrderNumber() {
		return MDCSelfscan.getInstance().getStorage().getString(LAST_ORDER_NUMBER);
	}
	
	private static final String ENDPOINT_LOCATION = "ENDPOINT_LOCATION";

	/**
	 * Reads and writes the SOAP_ENDPOINT key, the same one behind getActiveServiceUrl, so a value
	 * set here is what that method parses into a URL.
	 */
	public static String getEndpointLocation() {
		return MDCSelfscan.getInstance().getStorage().getString(ENGINE_SOAP_ENDPOINT);
	}

	public static void setEndpointLocation(String endpoint) {
		MDCSelfscan.getInstance().getStorage().setString(endpoint, ENGINE_SOAP_ENDPOINT);
	}
	
	private static final String EOTLANENO = "EOTLANENO";

	public static String getEOTLocation() {
		return MDCSelfscan.getInstance().getStorage().getString(EOTLANENO);
	}

	public static void setEOTLocation(String eotLocation) {
		MDCSelfscan.getInstance().getStorage().setString(eotLocation, EOTLANENO);
	}
	
	/**
	 * Shares the STORE_NUMBER key with getActiveStore and setActiveStore, so setting it changes
	 * the active store's number while leaving its name.
	 */
	public static String getStoreNumber() {
		return MDCSelfscan.getInstance().getStorage().getString(STORE_NUMBER);
	}

	public static void setStoreNumber(String storeNumber) {
		MDCSelfscan.getInstance().getStorage().setString(storeNumber, STORE_NUMBER);
	}
	
	private static final String ENGINE_VERSION = "ENGINE_VERSION";

	private static final String PACKAGENAME = "PACKAGENAME";
	
	/**
	 * Parses text written by setTime. Null or empty text yields null, as does text that fails to
	 * parse, whose exception is only printed. The pattern has no time zone, so it is read in the
	 * device's current default zone and locale. A change of either between write and read can
	 * shift the instant or, since day and month names are localized, make parsing fail.
	 */
	private static Date getTime(final String key){
		String str = MDCSelfscan.getInstance().getStorage().getString(key);
		if(str != null && ! str.equals("")){
		    // A new formatter on each call means no SimpleDateFormat instance is shared between
		    // threads.
		    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.getDefault());
		    try {
				return simpleDateFormat.parse(str);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * A null date stores null, which getTime reads back as null. Milliseconds are dropped: a time
	 * of 12:00:00.750 is stored as text that parses back to 12:00:00.000.
	 */
	private static void setTime(final String key, final Date date){
		String str = null;
		if(date != null){
		    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.getDefault());
			str = simpleDateFormat.format(date);
		}
		MDCSelfscan.getInstance().getStorage().setString(str, key);
	}
	
	private static final String RECEIPT_COUNT = "RECEIPT_COUNTER";

	/**
	 * @return int, the number of receipt requests.
	 */
	public static int getReceiptsCounter(){
		return MDCSelfscan.getInstance().getStorage().getInt(RECEIPT_COUNT);
	}

	/**
	 * Stores the given count as is; an increment needs a read through getReceiptsCounter first.
	 */
	public static void setReceiptsCounter(int count){
		MDCSelfscan.getInstance().getStorage().setInt(count, RECEIPT_COUNT);
	}
	
	private static final String SAMPLE_FILE = "SAMPLE_FILE";

	/**
	 * @return the stored receipt location
	 */
	public static String getPDFLocation(){
		return MDCSelfscan.getInstance().getStorage().getString(SAMPLE_FILE);
	}

	public static void setPDFLocation(String location){
		MDCSelfscan.getInstance().getStorage().setString(location, SAMPLE_FILE);
	}
}
