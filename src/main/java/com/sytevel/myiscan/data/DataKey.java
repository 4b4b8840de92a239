/*
 * Groups 37 string key constants under comment headings for configuration, device information,
 * miscellaneous values, models, transient data, on-screen data and flags. Most values are the
 * constant name in lower case with hyphens. A few values drop or change words from that pattern.
 * Callers should pass the constant rather than retyping its text.
 */
package com.sytevel.myiscan.data;

/**
 * Every value is distinct, so no two constants name the same entry, and a new key should keep that
 * rule.
 */
public class DataKey {
    // Configuration
    public static final String CONFIGURATION_STORE_NUMBER = "configuration-store-number";
    public static final String CONFIGURATION_TERMINAL_ID = "configuration-terminal-id";
    public static final String CONFIGURATION_SERVICE_URL = "configuration-service-url";
    public static final String CONFIGURATION_IDENTIFY_SCREEN_TIMEOUT = "configuration-identify-screen-timeout";

    // Device Information
    public static final String DEVICE_EMDK_VERSION_INFO = "device-emdk-version-info";

    // Miscellaneous
    public static final String LAST_SCANNED_BARCODE = "last-scanned-barcode";
    /**
     * The value extends that of LAST_SCANNED_BARCODE but is a separate key, so the two never
     * overwrite each other.
     */
    public static final String LAST_SCANNED_BARCODE_WITHOUT_AIM = "last-scanned-barcode-without-aim";
    public static final String HAS_ASKED_FOR_UNSCANNED_ITEMS = "has-asked-for-unscanned-items";
    public static final String EOT_BARCODE = "eot-barcode";
    public static final String DID_RECEIVE_CRADLE_DATA_CONFIRMATION = "did-receive-cradle-data-confirmation";
    /**
     * The value adds a "time" segment that the constant name lacks, so a key typed from the name
     * would not match.
     */
    public static final String SCHEDULED_TO_SEND_CRADLE_DATA = "scheduled-time-to-send-cradle-data";

    // Models
    public static final String LAST_ITEM_INFO = "last-item-info";
    public static final String LAST_BASE_ITEM_INFO = "last-base-item-info";
    public static final String LAST_RETURN_INFO = "last-return-info";
    public static final String ERROR_CODE = "error-code";
    public static final String ITEM_BARCODE = "item-barcode";
    public static final String ITEM_GUID = "item-guid";
    public static final String DID_ONLINE_RESCAN = "did-online-rescan";

    // Transient Data
    public static final String SHOPPINGITEMS_LIST = "shoppingitems-list";
    public static final String FAVORITE_ITEMS_LIST = "favorite-items-list";
    public static final String RECEIPTS = "receipts";
    public static final String SELECTED_RECEIPT = "selected-receipt";
    public static final String ALCOHOL_LABEL = "alcohol-label";
    public static final String LINKED_ITEM_BARCODE = "linked-item-barcode";
    public static final String SELECTED_MEDIA_VIDEO_URL = "selected-media-video-url";
    public static final String SELECTED_MEDIA_INFO_ADVERTISEMENT = "selected-media-info-advertisement";
    public static final String DISPLAYED_ADVERTISEMENT_INDEX = "displayed-advertisement-index";
    public static final String COUPON_LIST = "coupon-list";

    // On Screen Data
    public static final String SELECTED_ITEM_GUID = "selected-item-guid";
    public static final String SELECTED_COUPON = "selected-coupon";
    /**
     * The value reads "expanded" while the constant name says EXPAND, so the text differs from the
     * name.
     */
    public static final String EXPAND_ITEM_GUID = "expanded-item-guid";
    public static final String COMMAND_SERVER_COMMAND = "command-server-command";
    public static final String SELECTED_ITEM_TAB = "selected-item-tab";

    // Flags
    public static final String MOBILE_PAYMENT_ENABLED = "mobile-payment-enabled";
    public static final String FAST_PAYMENT_ENABLED = "fast-payment-enabled";
    public static final String SHOULD_SHOW_PAY_BUTTON = "should-show-pay-button";
    public static final String SHOULD_SHOW_CLOSE_BUTTON = "should-show-close-button";
}
