/*
 * Names the six settings-menu entries; the list adapter switches on each to fill its row.
 */
package com.sytevel.myiscan.gui.settings;

public enum SettingsListItem {
    GENERAL,
    CUSTOMER_CARD,
    LANGUAGE,
    DEMO,
    SCAN_ENGINE,
    CLEAR_APP_DATA
}
