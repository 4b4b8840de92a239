/*
 * Application-wide constant values: display and timeout durations in milliseconds, tab
 * identifiers, intent action and extra names shared with the broadcast receivers, activity
 * request/result codes, and the system UI flags for full-screen display. The private constructor
 * keeps the class from being instantiated.
 */
package com.sytevel.myiscan.util;

import android.view.View;

import com.sytevel.selfscan.helpers.logger.MDCLoggerLevel;

/**
 * Hold the conventions
 */
@SuppressWarnings("unused")
public final class Constants
{
    private Constants() { }

    // Millis
    public static final int SPLASH_DISPLAY_LENGTH               = 300;
    /**
     * 10000 ms gives 10 seconds; the other durations in this block use the same millisecond unit.
     */
    public static final int POPUP_DISPLAY_LENGTH                = 10000;
    public static final int DEFAULT_TAKE_DEVICE_BLINK_INTERVAL  = 500;
    public static final int DEFAULT_TAKE_DEVICE_TIMEOUT         = 27500;
    public static final MDCLoggerLevel MDCLOGGER_LEVEL          = MDCLoggerLevel.MDCLOGGERLEVELDEBUG;
    public static final String LOGGER_TAG                       = "MYISCAN";
    public static final String TAB_SCAN                         = "scan";
    public static final String TAB_SHOPPINGLIST                 = "shoppinglist";
    public static final String TAB_CART                         = "cart";
    public static final String TAB_COUPONS                      = "coupons";
    public static final String TAB_REMOVE_ITEM                  = "remove";
    public static final String TAB_SETTINGS                     = "settings";
    public static final String DEFAULT_THEME                    = "DEFAULT";
    public static final String THEME_DID_CHANGE_NOTIFICATION    = "MDCThemeDidChangeNotification";
    /**
     * Intent action and extra names must match exactly between the sender and the receiver, so
     * changing one of these strings changes which intents are matched.
     */
    public static final String INTENT_RESCAN_CONFIRMATION_MESSAGE  = "INTENT_RESCAN_CONFIRMATION_MESSAGE";
    public static final String INTENT_HAS_DEVICE_BEEN_TAKEN     = "INTENT_HAS_DEVICE_BEEN_TAKEN";
    public static final String INTENT_EXTRA_HAS_DEVICE_BEEN_TAKEN = "HAS_DEVICE_BEEN_TAKEN";
    public static final String INTENT_EXTRA_CONFIRMATION_RESULT   = "CONFIRMATION_RESULT";
    /**
     * The result and request codes use different values, 123 and 124, so the two cannot be
     * mistaken for each other.
     */
    public static final int RESULT_CLOSE_ALL = 123;
    public static final int REQUEST_CODE_CLOSE_ALL = 124;

    /**
     * This extra name carries a timeout for the identify screen; DEFAULT_IDENTIFY_SCREEN_TIMEOUT
     * below gives 10000 ms, or 10 seconds.
     */
    public static final String EXTRA_IDENTIFY_SCREEN_TIMEOUT = "com.sytevel.selfscanner.EXTRA_IDENTIFY_SCREEN_TIMEOUT";
    public static final int DEFAULT_IDENTIFY_SCREEN_TIMEOUT = 10000;

    public static final String ACTION_UPDATE_CRADLE_DATA = "com.sytevel.selfscanner.updatecradledata";
    public static final String ACTION_SEND_SELFSCANNER_CONFIG = "com.sytevel.selfscanner.sendselfscannerconfig";
    public static final String ACTION_SEND_SELFSCANNER_STATUS = "com.sytevel.selfscanner.sendselfscannerstatus";

    public static final String STORAGE_PASSWORD                 = "STORAGE_PASSWORD_PLACEHOLDER";

    public static final String ACTION_HOSTESS_NOTIFICATION = "com.sytevel.hostess.hostessnotification";
    public static final String ACTION_UPDATE_MODEL = "com.sytevel.myiscan.updatemodel";

    /**
     * These flags lay content out behind the status and navigation bars and hide both bars.
     * SYSTEM_UI_FLAG_IMMERSIVE keeps the bars hidden until the user swipes in from an edge.
     */
    public static final int DEFAULT_SYSTEM_UI_VISIBILITY_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_IMMERSIVE;

    /**
     * IdleTimeBroadcaster multiplies this value by 500 to get its countdown length, so 60 becomes
     * 30000 ms.
     */
    public static final int MAX_SUSPEND_TIME = 60;

    public static final String termsAndAgreementsVersion = "1.0";
}
