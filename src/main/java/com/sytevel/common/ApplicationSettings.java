/*
 * Holds this app variant's configuration as static constants on top of BaseApplicationSettings. It
 * covers languages, barcode types and handling, the default scan engine, price format, loggers,
 * custom workflow tasks, and the entries of the side menu and settings screen.
 * ApplicationInformation reads several of these to print the configuration. The two helper methods
 * map a language code to a country and to the code Java locales expect. All fields are assigned
 * once, when the class loads.
 */
package com.sytevel.common;

import com.sytevel.common.workflow.CustomTasks;
import com.sytevel.myiscan.gui.settings.SettingsListItem;
import com.sytevel.myiscan.gui.settings.SettingsListItemHeaderModel;
import com.sytevel.myiscan.gui.settings.SettingsListItemModel;
import com.sytevel.myiscan.gui.settings.SettingsListItemRowModel;
import com.sytevel.myiscan.gui.sidenavigation.SideNavigationMenuItemModel;
import com.sytevel.myiscan.log.FileLogger;
import com.sytevel.myiscan.scanner.BarcodeScannerEngine;
import com.sytevel.myiscan.util.BarcodeHandler;
import com.sytevel.myiscan.util.BarcodeType;
import com.sytevel.myiscan.util.PriceFormatter;
import com.sytevel.myiscan.util.ValidCustomer;
import com.sytevel.myiscan.workflowengine.TasksController;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.helpers.logger.MDCLogger;

import java.util.ArrayList;

public final class ApplicationSettings extends BaseApplicationSettings {

    public static final boolean OLD_STYLE_CRAPPY_PERFORMANCE_QUERY = true;

    /**
     * The default language "RU" is one of the entries in availableLanguages.
     */
    public static final String defaultLanguage = "RU";
    /**
     * Uses double-brace initialization: an anonymous ArrayList subclass whose instance initializer
     * adds the entries. The reference is final, but the list itself can still be modified.
     */
    public static final ArrayList<String> availableLanguages = new ArrayList<String>() {
        {
            add("EN");
            add("RU");
        }
    };

    public static final BarcodeType EOT_BARCODE_TYPE = BarcodeType.QR_CODE; // Barcode used to trigger EOT

    public static final BarcodeType RESCAN_BARCODE_TYPE = BarcodeType.QR_CODE; // Barcode used to trigger a rescan
    // Handler to decide what to do with a barcode
    public static final BarcodeHandler BARCODE_HANDLER = BarcodeHandler.CONVERT_UPCA_TO_EAN13;

    public static final boolean BEACONS = true;
    /**
     * ApplicationInformation prints this as the default engine, while the engine actually in use
     * is read from PersistentStorage.
     */
    public static final BarcodeScannerEngine defaultScanEngine = BarcodeScannerEngine.BarcodeScannerEngineTalbemex;

    public static final boolean REVERSE_ITEM_ORDER = true;

    // Payment barcode (the service's MyPayment definition) that ends a trip paid online
    public static final String onlinePaymentBarcode = "980099";

    public static final boolean LOAD_ZEBRA_SCANENGINE = false;
    public static final String ZEBRA_LICENSE_KEY = "YOUR_ZEBRA_LICENSE_KEY";

    public static final PriceFormatter.Format priceFormat = PriceFormatter.FORMAT_WITH_NUMBERFORMATTER;

    public static final TasksController[] customTasks = new TasksController[]{new CustomTasks()};
    public static final MDCLogger.Logger[] LOGGERS = new MDCLogger.Logger[]{new FileLogger()};
    // Valid customer card options
    public static final ValidCustomer[] validCustomerCardOptions = new ValidCustomer[]{
    };

    /**
     * Each side menu entry is identified by the Event it raises when pressed, and the list keeps
     * insertion order.
     */
    public static final ArrayList<SideNavigationMenuItemModel> sideMenuItems = new ArrayList<SideNavigationMenuItemModel>() {
        {
            add(new SideNavigationMenuItemModel(Event.EVENT_SIDE_NAV_SETTINGS_PRESSED));
            add(new SideNavigationMenuItemModel(Event.EVENT_SIDE_NAV_APP_TOUR_PRESSED));
            add(new SideNavigationMenuItemModel(Event.EVENT_SIDE_NAV_ABOUT_PRESSED));
            add(new SideNavigationMenuItemModel(Event.EVENT_SIDE_NAV_LOCATE_STORE_PRESSED));
            add(new SideNavigationMenuItemModel(Event.EVENT_SIDE_NAV_RECEIPT_OPTIONS_PRESSED));
        }
    };

    /**
     * Header models open the GENERAL and DEMO groups. Each row after a header pairs a settings
     * item with the Event raised when it is pressed.
     */
    public static final ArrayList<SettingsListItemModel> settingsMenuItems = new ArrayList<SettingsListItemModel>() {
        {
            add(new SettingsListItemHeaderModel(SettingsListItem.GENERAL));
            add(new SettingsListItemRowModel(SettingsListItem.CUSTOMER_CARD, Event.EVENT_SETTING_CUSTOMER_CARD_PRESSED));
            add(new SettingsListItemRowModel(SettingsListItem.LANGUAGE, Event.EVENT_SETTING_LANGUAGE_PRESSED));
            add(new SettingsListItemHeaderModel(SettingsListItem.DEMO));
            add(new SettingsListItemRowModel(SettingsListItem.SCAN_ENGINE, Event.EVENT_SETTING_SCAN_ENGINE_PRESSED));
            add(new SettingsListItemRowModel(SettingsListItem.CLEAR_APP_DATA, Event.EVENT_SETTING_CLEAR_APP_DATA_PRESSED));
        }
    };


    // Custom function to get a country from a language
    public static String getCountryFromLanguage(String language) {
        // Lower-cases the input before matching, so "EN" and "en" both give "US". Both "he" and
        // "iw" map to "IL", and any unlisted code falls back to "US". A null language throws
        // NullPointerException from toLowerCase.
        switch (language.toLowerCase()) {
            case "en":
                return "US";
            case "de":
                return "DE";
            case "es":
                return "MX";
            case "nl":
                return "NL";
            case "he":
                return "IL";
            case "zh":
                return "CN";
            case "ja":
                return "JP";
            case "ru":
                return "RU";
            case "fr":
                return "FR";
            case "iw":
                return "IL";
            default:
                return "US";
        }
    }

    public static String fixLanguageCodeForJava(String language) {
        // Only "he", in any letter case, is rewritten to "iw". Every other input is returned
        // unchanged and not lower-cased, so "RU" stays "RU" while "HE" becomes "iw".
        switch (language.toLowerCase()) {
            case "he":
                return "iw";
            default:
                return language;
        }
    }
}
