/*
 * Builds human-readable diagnostic text about the app, its build configuration, the active
 * scanner, the device, the current session and the QR/terminal-manager configuration, plus a
 * plain-text legend of selfscan error codes. getInfo pulls fixed constants from
 * ApplicationSettings, live state from PersistentStorage, TransientData and the MDCSelfscan
 * singleton, and device fields from Build. It writes each item as a bold label followed by its
 * value on one line of an EasySpannableStringBuilder, with a large bold heading per section. The
 * methods are static and keep no state, so each call reflects the storage and SDK state at that
 * moment.
 */
package com.sytevel.common;

import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.scanner.BarcodeScannerEngine;
import com.sytevel.myiscan.shoppingtripmanager.storage.Customer;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.myiscan.shoppingtripmanager.storage.Store;
import com.sytevel.myiscan.util.BarcodeParameter;
import com.sytevel.myiscan.util.EasySpannableStringBuilder;
import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.models.MDCVersionInformation;

import java.net.URL;

public class ApplicationInformation {

    /**
     * The order of the appends is the display order. Each label/value pair ends with newLine, and
     * the extra newLine before each heading leaves a blank line between sections. Values that can
     * be absent fall back to placeholder words such as "not-set", "default" or "unknown" so that
     * their line is not left bare.
     */
    public static SpannableStringBuilder getInfo(Context context) {
        EasySpannableStringBuilder ssb = new EasySpannableStringBuilder();
        ssb.appendBoldLarge("App");
        ssb.newLine();

        ssb.appendBold("App ID: ");
        ssb.append(context.getPackageName());
        ssb.newLine();

        ssb.appendBold("App version: ");
        // Version, flavor and app type are fixed literals written into the text, not values read
        // from the package or build at runtime.
        ssb.append("1.1.0 (21)");
        ssb.newLine();

        ssb.appendBold("App name: ");
        ssb.append(getApplicationName(context));
        ssb.newLine();

        ssb.appendBold("App flavor: ");
        ssb.append("myiscan_app (release)");
        ssb.newLine();

        ssb.appendBold("App type: ");
        ssb.append("mobile");
        ssb.newLine();

        ssb.appendBold("Selfscan SDK version: ");
        ssb.append(MDCSelfscan.getSDKVersion());
        ssb.newLine();
        ssb.newLine();

        ssb.appendBoldLarge("Flavor configuration");
        ssb.newLine();

        ssb.appendBold("Default service URL: ");
        // TextUtils.isEmpty treats both null and "" as empty, so either case prints "not-set".
        ssb.append(TextUtils.isEmpty(ApplicationSettings.DEFAULT_SERVICE_URL) ? "not-set" : ApplicationSettings.DEFAULT_SERVICE_URL);
        ssb.newLine();

        ssb.appendBold("Default language: ");
        ssb.append(ApplicationSettings.defaultLanguage);
        ssb.newLine();

        ssb.appendBold("Beacons: ");
        // Concatenating with an empty string turns the boolean into the text "true" or "false" for
        // append.
        ssb.append(ApplicationSettings.BEACONS + "");
        ssb.newLine();

        ssb.appendBold("Default scan engine: ");
        ssb.append("" + ApplicationSettings.defaultScanEngine.getName());
        ssb.newLine();

        ssb.appendBold("Secured parameter transfer: ");
        // The secured parameter transfer and EMDK graceful mode lines, like the fallback scanner
        // line below, print fixed text and consult no setting.
        ssb.append("false");
        ssb.newLine();

        ssb.appendBold("EMDK Graceful mode: ");
        ssb.append("true");
        ssb.newLine();

        ssb.appendBold("Reverse item order: ");
        ssb.append(ApplicationSettings.REVERSE_ITEM_ORDER + "");
        ssb.newLine();

        ssb.appendBold("Rescan barcode type: ");
        ssb.append(ApplicationSettings.RESCAN_BARCODE_TYPE + "");
        ssb.newLine();

        ssb.appendBold("EOT barcode type: ");
        ssb.append(ApplicationSettings.EOT_BARCODE_TYPE + "");
        ssb.newLine();

        ssb.appendBold("Barcode handler: ");
        ssb.append(ApplicationSettings.BARCODE_HANDLER.toString() + "");
        ssb.newLine();

        ssb.newLine();

        // This section shows the engine held in PersistentStorage, which can differ from
        // defaultScanEngine printed above. Its methods are called directly, so storage must return
        // a non-null engine here.
        BarcodeScannerEngine scanner = PersistentStorage.getBarcodeScanner();
        ssb.appendBoldLarge("Active scan engine");
        ssb.newLine();
        ssb.appendBold("Name: ");
        ssb.append(scanner.getName());
        ssb.newLine();

        ssb.appendBold("Version: ");
        // An engine reporting an empty or null version is shown as "default".
        ssb.append(TextUtils.isEmpty(scanner.getVersion()) ? "default" : scanner.getVersion());
        ssb.newLine();

        ssb.appendBold("Licensed: ");
        ssb.append(scanner.getValidLicenseMsg(context));
        ssb.newLine();

        ssb.appendBold("License: ");
        ssb.append(scanner.getLicenseToDisplay());
        ssb.newLine();

        ssb.appendBold("Use fallback scanner: ");
        ssb.append("true");
        ssb.newLine();

        // Engines are compared by name string rather than by identity. The parameter list is
        // printed only when the active engine's name matches that of BarcodeScannerEngineZebra.
        if (scanner.getName().equals(BarcodeScannerEngine.BarcodeScannerEngineZebra.getName())) {
            ssb.appendBold("Zebra parameters: ");
            // Each parameter is prefixed with a newline so the list starts below the label. For
            // example, two parameters give "\nA with value: 1\nB with value: 2". An empty
            // ZEBRA_PARAMETERS leaves the string at length 0, which is printed as "not-set".
            String parameterList = "";
            for (BarcodeParameter parameter : ApplicationSettings.ZEBRA_PARAMETERS) {
                parameterList += "\n" + parameter.getName() + " with value: " + parameter.getValue();
            }
            ssb.append(parameterList.length() == 0 ? "not-set" : parameterList);
            ssb.newLine();
        }

        ssb.newLine();

        ssb.appendBoldLarge("Device");
        ssb.newLine();

        ssb.appendBold("Android API: ");
        ssb.append(android.os.Build.VERSION.SDK_INT + "");
        ssb.newLine();

        ssb.appendBold("Device: ");
        ssb.append(android.os.Build.DEVICE);
        ssb.newLine();

        ssb.appendBold("Model: ");
        ssb.append(android.os.Build.MODEL);
        ssb.newLine();

        ssb.appendBold("Product: ");
        ssb.append(android.os.Build.PRODUCT);
        ssb.newLine();

        ssb.newLine();

        ssb.appendBoldLarge("Session");
        ssb.newLine();

        ssb.appendBold("Service url: ");
        URL selfScanServiceUrl = PersistentStorage.getActiveServiceUrl();
        // A null active service URL prints "not-set"; otherwise the URL's toString form is shown.
        ssb.append(selfScanServiceUrl == null ? "not-set" : selfScanServiceUrl.toString());
        ssb.newLine();

        ssb.appendBold("Service API version: ");
        MDCVersionInformation versionInfo = MDCSelfscan.getInstance().getServerVersion();
        String versionInfoString = versionInfo == null ? "unknown" : versionInfo.getMajor() + "." + versionInfo.getMinor() + "." + versionInfo.getMaintenance() + "." + versionInfo.getBuild();
        ssb.append(versionInfoString);
        ssb.newLine();

        ssb.appendBold("Beacons parameter: ");
        ssb.append(PersistentStorage.getBeaconsEnabled() + "");
        ssb.newLine();

        // Customer and store objects are used without null checks, so PersistentStorage must
        // return objects. Only their individual fields are tested for emptiness.
        Customer customer = PersistentStorage.getCustomer();

        ssb.appendBold("Customer card: ");
        ssb.append(TextUtils.isEmpty(customer.getCardNumber()) ? "not-set" : customer.getCardNumber());
        ssb.newLine();

        ssb.appendBold("Customer name: ");
        ssb.append(TextUtils.isEmpty(customer.getName()) ? "not-set" : customer.getName());
        ssb.newLine();

        Store store = PersistentStorage.getActiveStore();
        ssb.appendBold("Store number: ");
        ssb.append(TextUtils.isEmpty(store.getNumber()) ? "not-set" : store.getNumber());
        ssb.newLine();

        ssb.appendBold("Store name: ");
        ssb.append(TextUtils.isEmpty(store.getName()) ? "not-set" : store.getName());
        ssb.newLine();

        ssb.newLine();
        ssb.appendBoldLarge("TerminalManager/QR code configuration");
        ssb.newLine();

        ssb.appendBold("Service url: ");
        // Both terminal-manager values are read from TransientData by the keys shown with null as
        // the fallback, so a missing entry prints "not-set".
        URL tmServiceUrl = TransientData.get("configuration-service-url", null);
        ssb.append(tmServiceUrl == null ? "not-set" : tmServiceUrl.toString());
        ssb.newLine();

        ssb.appendBold("Store number: ");
        String tmStoreNumber = TransientData.get("configuration-store-number", null);
        ssb.append(TextUtils.isEmpty(tmStoreNumber) ? "not-set" : tmStoreNumber);
        ssb.newLine();


        // Returns the underlying SpannableStringBuilder, so the bold and large styling travels
        // with the text.
        return ssb.getSpannableStringBuilder();
    }

    /**
     * Builds one line per error code in a fixed order, each formatted as the code's getValue, then
     * " : ", then a short English description. Every line ends with "\n", so the result ends with
     * a trailing newline.
     */
    public static String getErrorCodeInfo() {
        String errorCodeInfo = MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR.getValue() + " : Web service error\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_CONNECTION_ERROR.getValue() + " : Connection error\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_NO_TRIP_ERROR.getValue() + " : No trip error\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_SYNCHRONIZATION_ERROR.getValue() + " : Synchronization error\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR.getValue() + " : Offline db error\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_INVALID_EOT_BARCODE.getValue() + " : Invalid eot barcode\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_INVALID_SHOPPINGLIST.getValue() + " : Invalid shoppinglist\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_NO_ACTIVE_SHOPPINGLIST_ERROR.getValue() + " :  No active shoppinglist\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_FAILED_TO_UPDATE_SHOPPINGLIST_ITEM.getValue() + " : Failed to update shopping listitem\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_WEB_SERVICE_REQUEST_ACTIVE_ERROR.getValue() + " : Webservice request active error\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_APP_VERSION_OUT_OF_DATE_ERROR.getValue() + " : Appversion out of date\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_UNIQUE_ITEM_ALREADY_ADDED_ERROR.getValue() + " : Unique item already added\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_MARKDOWN_LIQUIDATION_NOT_ALLOWED_ERROR.getValue() + " : Markdown liquidation not allowed\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_CUSTOMERCARD_NOT_REGISTERED_ERROR.getValue() + " : Customercard not registered\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_CUSTOMERCARD_BLOCKED_ERROR.getValue() + " : Customercard blocked\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_ITEM_NOT_FOUND_ERROR.getValue() + " : Item not found\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_LINKED_ITEM_NOT_FOUND_ERROR.getValue() + " : Linked item not found\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_ITEM_NOT_ALLOWED_ERROR.getValue() + " : Item not allowed\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_QUANTITY_EXCEEDS_MULTIPACK_COUNT_ERROR.getValue() + " : Quantity exeeds multipack count\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_QUANTITY_EXCEEDS_ITEM_COUNT_ERROR.getValue() + " : Quantity exeeds item cound\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_NO_BARCODE_DEFINITIONS_AVAILABLE_ERROR.getValue() + " : No barcode definitions available\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_QUANTITY_LESS_THAN_ONE_ERROR.getValue() + " : Quantity less than one\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_MULTIPLY_NOT_ALLOWED_ERROR.getValue() + " : Mulitiply not allowed\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_SHOPPINGLIST_ITEM_NOT_FOUND_ERROR.getValue() + " : Shoppinglist item not found\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_COUPON_NOT_FOUND_ERROR.getValue() + " : Coupon not found\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_OPERATION_NOT_SUPPORTED_ERROR.getValue() + " : Operation not supported\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_REMOVE_NOT_ALLOWED_ERROR.getValue() + " : Remove not allowed\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_REQUEST_TIMEOUT.getValue() + " : Timeout\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_SESSION_TRANSFERRED.getValue() + " : Session transfered\n";
        errorCodeInfo += MDCErrorCode.UNEXPECTED_RESPONSE_FORMAT.getValue() + " : Server response is not valid JSON\n";
        errorCodeInfo += MDCErrorCode.SELFSCAN_DEFAULT_ERROR.getValue() + " : Unknown error, not specified\n";

        return errorCodeInfo;
    }

    public static String getApplicationName(Context context) {
        // Requires the app's label to be a string resource. For a literal label labelRes is 0, and
        // getString(0) throws Resources.NotFoundException. Resolving through the context makes the
        // name follow the current locale's resources.
        int stringId = context.getApplicationInfo().labelRes;
        return context.getString(stringId);
    }

}
