/*
 * Moves the device to the strongest access point of the network it is already on. The search reads
 * the last Wi-Fi scan, keeps results whose SSID matches the current connection, and if a stronger
 * BSSID turns up, pins the saved configuration to that BSSID and reassociates. A static isRetrying
 * flag makes the call that follows a retry do nothing, so a retried request that times out again
 * does not trigger another switch. The WifiManager is always taken from the MDCSelfscan
 * application context.
 */
package com.sytevel.selfscan.helpers.wifimanager;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.selfscan.models.item.WifiSignal;

/**
 * Moves the Wi-Fi connection to the strongest access point of the current network when a server
 * call times out. The scan is off unless useWifiScan is set; then a timed-out call is retried
 * once through the new access point.
 */
public final class WifiConnectionManager {
    /**
     * Created lazily in sharedInstance.
     */
    private static WifiConnectionManager instance;
    /**
     * Starts false; getUseWifiScan reports it.
     */
    private static boolean useWifiScan = false;
    /**
     * Static and shared by all callers; it is written under the class lock in setIsRetrying and
     * read under the instance lock in the search.
     */
    private static boolean isRetrying = false;

    private WifiConnectionManager() {
    }

    public static synchronized WifiConnectionManager sharedInstance() {
        if (instance == null) {
            instance = new WifiConnectionManager();
        }
        return instance;
    }

    public static boolean getUseWifiScan() {
        return useWifiScan;
    }

    /**
     * Set while a call is resent after a switch, so that its own timeout does not switch again.
     */
    public static synchronized void setIsRetrying(boolean retrying) {
        // Set to true before a retried call; the next search clears it again.
        isRetrying = retrying;
    }

    private static WifiManager wifiManager() {
        return (WifiManager) MDCSelfscan.getInstance().getApplicationContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The access point the device is connected to now.
     */
    public static WifiSignal getCurrentConnection() {
        // getConnectionInfo describes the current link; its SSID is in quotes for a named network.
        WifiInfo info = wifiManager().getConnectionInfo();
        return new WifiSignal(info.getSSID(), info.getBSSID(), info.getRssi());
    }

    /**
     * Looks in the last scan for the strongest access point with the current SSID and connects to
     * it. Returns the access point connected to afterwards; the current one when there is none
     * stronger, or when the call that timed out was already a retry.
     */
    public synchronized WifiSignal searchAndConnectToStrongestBSSID() {
        WifiSignal current = getCurrentConnection();
        // The retry flag is used up here, so only one search after each retry is skipped.
        if (isRetrying) {
            isRetrying = false;
            return current;
        }

        WifiManager wifi = wifiManager();
        ScanResult strongest = null;
        // Uses the results of the previous scan, which may be old; the search itself does not wait
        // for a new scan.
        for (ScanResult result : wifi.getScanResults()) {
            // WifiInfo quotes the SSID of a named network, ScanResult does not
            if (current.getSSID().equals("\"" + result.SSID + "\"") && (strongest == null || result.level > strongest.level)) {
                strongest = result;
            }
        }
        // Starts a new scan after the search, so a later call has fresher results to read.
        wifi.startScan();

        // No match in the scan, or the strongest match being the current BSSID, means there is
        // nothing to switch to.
        if (strongest == null || strongest.BSSID.equals(current.getBSSID())) {
            return current;
        }

        for (WifiConfiguration configuration : wifi.getConfiguredNetworks()) {
            // Saved configurations store the SSID in quotes as well, so they compare directly with
            // the current SSID.
            if (current.getSSID().equals(configuration.SSID)) {
                // Pinning the BSSID makes the saved network join that particular access point.
                configuration.BSSID = strongest.BSSID;
                wifi.updateNetwork(configuration);
                // Passing true disables the other networks, so the device stays on this one while
                // it reassociates.
                wifi.enableNetwork(configuration.networkId, true);
                wifi.reassociate();
                // Reports the target access point with the level from the scan, not a fresh
                // reading.
                return new WifiSignal(current.getSSID(), strongest.BSSID, strongest.level);
            }
        }
        // Reached when the network has no saved configuration, so the device stays where it is.
        return current;
    }
}
