package com.sytevel.myiscan.scanner;

import android.app.Activity;

/**
 * An "abstract" base class for scanner activities sharing some of the required fields
 */
public abstract class ScannerActivity extends Activity {

    /**
     * A key to associate a scan result with an intent inside your activites
     */
    public static final String SCAN_RESULT = "SCAN_RESULT";

    /**
     * A key to associate a scanner mode with an intent inside your activities
     */
    public static final String SCAN_MODE = "SCAN_MODE";

    /**
     * A key to associate a scan result type with an intent inside your activites
     */
    public static final String SCAN_RESULT_TYPE = "SCAN_RESULT_TYPE";

    /**
     * If the barcode scanner has errors, retrieve them with this constant
     */
    public static final String ERROR_INFO = "ERROR_INFO";
}
