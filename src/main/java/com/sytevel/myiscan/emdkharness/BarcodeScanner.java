/*
 * Shares one EMDK barcode scanner among clients identified by string ids and passes each
 * successful scan to every registered Callback. Clients register with acquireForClient.
 * enableScanner acquires and configures the hardware on first use and starts a read, and
 * disableScanner cancels the read. releaseForClient frees the hardware once the last client
 * leaves. While shouldScannerBeEnabled is true, a main-looper runnable calls enableScanner every
 * 2000 ms and the IDLE status handler starts a new read, so the scanner keeps re-arming after each
 * scan. The instance monitor guards the state, including callback dispatch in onData.
 */
package com.sytevel.myiscan.emdkharness;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sytevel.common.ApplicationSettings;
import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.symbol.emdk.EMDKManager;
import com.symbol.emdk.barcode.BarcodeManager;
import com.symbol.emdk.barcode.ScanDataCollection;
import com.symbol.emdk.barcode.Scanner;
import com.symbol.emdk.barcode.ScannerConfig;
import com.symbol.emdk.barcode.ScannerException;
import com.symbol.emdk.barcode.ScannerResults;
import com.symbol.emdk.barcode.StatusData;

import java.util.ArrayList;
import java.util.HashMap;

public class BarcodeScanner implements Scanner.StatusListener, Scanner.DataListener {
    private static final String TAG = "BarcodeScanner";

    public interface Callback {
        /**
         * Called from onData while this object's lock is held, once for each decoded item and for
         * each registered client.
         */
        void onBarcodeScanned(ScanDataCollection.LabelType labelType, String barcodeData);
    }

    private EMDKManager emdkManager = null;
    private BarcodeManager barcodeManager = null;
    private Scanner scanner = null;
    private final HashMap<String, Callback> registeredClients = new HashMap<>();

    /**
     * Holds the wanted state, not the hardware state. It is true from an enable until the next
     * disable or release, and both the force-enable runnable and the IDLE handler read it to
     * decide whether to start another read.
     */
    private boolean shouldScannerBeEnabled = false;
    private final Handler uiThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while a periodic re-enable loop is scheduled; startForceEnable checks it so that a
     * second loop is not started.
     */
    private Runnable forceEnableRunnable = null;



    private static BarcodeScanner sInstance = null;
    /**
     * The manager argument is used only on the first call; later calls return the existing
     * instance and ignore it.
     */
    public static synchronized BarcodeScanner getInstance(EMDKManager manager) {
        if (sInstance == null)
            sInstance = new BarcodeScanner(manager);
        return sInstance;
    }

    BarcodeScanner(EMDKManager manager) {
        emdkManager = manager;
    }

    public synchronized void acquireForClient(String clientID, Callback callback) {
        // Each client id may be registered only once; a duplicate id throws instead of replacing
        // the existing callback.
        if (registeredClients.containsKey(clientID))
            throw new RuntimeException("Client already registered!");
        registeredClients.put(clientID, callback);
    }

    public synchronized void releaseForClient(String clientID) {
        Callback removed = registeredClients.remove(clientID);
        if (removed == null)
            throw new RuntimeException("Client not registered!");

        // The hardware is freed only when the last client leaves; the remaining clients keep
        // receiving scans until then.
        if (registeredClients.size() == 0)
            release();
    }

    public synchronized boolean isEnabled() {
        return shouldScannerBeEnabled;
    }

    private synchronized void acquire() {
        Log.i(TAG, "acquire()");

        // acquire requires a released state, so calling it twice without a release in between
        // throws.
        if (barcodeManager != null)
            throw new RuntimeException("BarcodeScanner not released, first release the scanner before acquiring!");

        barcodeManager = (BarcodeManager) emdkManager.getInstance(EMDKManager.FEATURE_TYPE.BARCODE);
        scanner = barcodeManager.getDevice(BarcodeManager.DeviceIdentifier.DEFAULT);
        scanner.addDataListener(this);
        scanner.addStatusListener(this);

        // The trigger type is set before the scanner is enabled and configured.
        scanner.triggerType = Scanner.TriggerType.HARD;

        try {
            scanner.enable();
        }
        catch (ScannerException e) {
            MDCLogger.w(TAG, "Failed to enable scanner.", e);
            // When enable fails, the configuration below is skipped.
            return;
        }

        try {
            // Any pending read is cancelled before the config is changed. Defaults are restored
            // first so that settings from an earlier acquire do not carry over, and the
            // application settings are then applied on top.
            if (scanner.isReadPending())
                scanner.cancelRead();

            ScannerConfig config = scanner.getConfig();
            config.resetToDefault(scanner);

            config = ApplicationSettings.setSelfscannerConfig(config);
            // AIM mode is reported to both MDCSelfscan and the application barcode handler
            // whenever the resulting config uses AIM code ids.
            if (config.scanParams.codeIdType == ScannerConfig.CodeIdType.AIM) {
                MDCSelfscan.getInstance().setAIMEnabled(true);
                ApplicationSettings.BARCODE_HANDLER.setAIMEnabled();
            }

            scanner.setConfig(config);
            MDCLogger.i(TAG, "Scanner config set.");
        } catch (ScannerException e) {
            MDCLogger.w(TAG, "Failed to set scanner configuration.", e);
        }
    }

    private synchronized void release(){
        Log.i(TAG, "release()");

        // The flag and the force-enable loop are cleared first, so the runnable cannot call
        // enableScanner and reacquire hardware that is being torn down.
        shouldScannerBeEnabled = false;
        stopForceEnable();

        // Teardown order is: cancel any read, disable, detach the listeners, release the scanner,
        // then release the BARCODE feature from the manager. A failing step is logged and the next
        // still runs, so both fields end up null.
        if (scanner != null) {
            try {
                if(scanner.isReadPending())
                    scanner.cancelRead();
                scanner.disable();
            } catch (ScannerException e) {
                MDCLogger.w(TAG, "Failed to disable scanner.", e);
            }

            scanner.removeDataListener(this);
            scanner.removeStatusListener(this);

            try {
                scanner.release();
            } catch (ScannerException e) {
                MDCLogger.w(TAG, "Failed to release scanner.", e);
            }

            scanner = null;
        }

        if (barcodeManager != null) {
            emdkManager.release(EMDKManager.FEATURE_TYPE.BARCODE);
            MDCLogger.i(TAG, "Released: FEATURE_TYPE.BARCODE.");
            barcodeManager = null;
        }
    }

    private synchronized void tryEnableScanner() throws ScannerException {
        Log.i(TAG, "tryEnableScanner(isScanPending: " + (scanner != null ? scanner.isReadPending() : "null") + ")");

        // Start force-enable on first enableScanner call
        if (!shouldScannerBeEnabled)
            startForceEnable();

        // The flag is set even when scanner is null, so the force-enable loop keeps calling
        // enableScanner, which acquires the scanner again.
        shouldScannerBeEnabled = true;

        if (scanner == null) {
            MDCLogger.w(TAG, "Failed to enable scanner, scanner is null.");
        } else if (!scanner.isReadPending()) {
            Log.i(TAG, "Scanner not null and isReadPending returns false, trying to enable scanner...");

            scanner.read();
        }
    }

    public synchronized void enableScanner() {
        Log.i(TAG, "enableScanner(isScanPending: " + (scanner != null ? scanner.isReadPending() : "null") + ")");

        if (registeredClients.size() == 0)
            MDCLogger.w(TAG, "Skipping enableScanner() call, no registered clients!");

        // The hardware is acquired lazily, on the first enable after construction or after a
        // release.
        if (scanner == null)
            acquire();

        try {
            tryEnableScanner();
        } catch (ScannerException e) {
            e.printStackTrace();

            // hide "already scanning" exception
            if (e.getMessage() != null && e.getMessage().startsWith("Already scanning")) {
                MDCLogger.w(TAG, "Scanner was already scanning.");
                return;
            }

            MDCLogger.w(TAG, "An exception occurred while enabling the scanner, Re-trying enable by reacquiring the scanner and enabling it...");

            // Recovery is one full release and reacquire, then a single retry. release clears
            // shouldScannerBeEnabled, so the retry starts the force-enable loop again.
            release();
            acquire();

            try {
                tryEnableScanner();
            } catch (ScannerException e1) {
                MDCLogger.w(TAG, "An exception occurred while re-trying to enable the scanner.", e1);
            }
        }
    }

    public synchronized void disableScanner() {
        Log.i(TAG, "disableScanner()");

        if (registeredClients.size() == 0)
            MDCLogger.w(TAG, "Skipping disableScanner() call, no registered clients!");

        shouldScannerBeEnabled = false;
        stopForceEnable();

        if (scanner != null) {
            Log.i(TAG, "disabling scanner");

            try {
                if (scanner.isReadPending())
                    scanner.cancelRead();
            } catch (ScannerException e) {
                e.printStackTrace();

                // After exception try to release/re-acquire the scanner on the current thread
                // and see if we can recover it.
                release();
                // After this reacquire shouldScannerBeEnabled stays false, so neither the
                // force-enable loop nor the IDLE handler starts a new read.
                acquire();

                try {
                    if(scanner.isReadPending())
                        scanner.cancelRead();
                } catch (ScannerException e1) {
                    e1.printStackTrace();
                    MDCLogger.w(TAG, "Exception in disableScanner in scanner.cancelRead().", e1);
                }
            }
        }
    }

    /**
     * Not synchronized itself; every caller shown already holds the instance lock.
     */
    private void stopForceEnable() {
        if (forceEnableRunnable != null) {
            uiThreadHandler.removeCallbacks(forceEnableRunnable);
            forceEnableRunnable = null;
        }
    }

    private void startForceEnable() {
        if (forceEnableRunnable != null)
            return;

        forceEnableRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread. While enabling is wanted it calls enableScanner and
                // reposts itself 2000 ms later, so a scanner that stopped reading is re-armed
                // within about two seconds; once the flag is false it stops reposting.
                if (shouldScannerBeEnabled) {
                    Log.i(TAG, "Re-enabling scanner if needed...");
                    enableScanner();

                    uiThreadHandler.removeCallbacks(forceEnableRunnable);
                    uiThreadHandler.postDelayed(forceEnableRunnable, 2000);
                }
            }
        };

        // Removing before posting keeps at most one pending copy of the runnable in the queue.
        uiThreadHandler.removeCallbacks(forceEnableRunnable);
        uiThreadHandler.postDelayed(forceEnableRunnable, 2000);
    }

    @Override
    public synchronized void onStatus(StatusData statusData) {
        Log.i(TAG, "onStatus(" + statusData.getState() + ")");

        StatusData.ScannerStates state = statusData.getState();

        switch (state) {
            case IDLE: {
                Log.i(TAG, "Scanner state is IDLE, isReadPending: " + (scanner != null ? scanner.isReadPending() : "null") + ", shouldScannerBeEnabled: " + shouldScannerBeEnabled);

                if (scanner == null)
                    break;

                // On IDLE a new read is started if enabling is wanted and none is pending;
                // otherwise any leftover read is cancelled.
                if (shouldScannerBeEnabled && !scanner.isReadPending()) {
                    try {
                        scanner.read();
                    } catch (ScannerException e) {
                        MDCLogger.w(TAG, "IDLE - Exception in scanner.read().", e);
                    }
                } else {
                    try {
                        scanner.cancelRead();
                    } catch (ScannerException e) {
                        MDCLogger.w(TAG, "IDLE - Exception in scanner.cancelRead().", e);
                    }
                }
                break;
            }
            case WAITING:
                Log.i(TAG, "Scanner state is waiting for trigger press!");
                break;
            case SCANNING:
                Log.i(TAG, "Scanner state is SCANNING!");
                break;
            case DISABLED:
                Log.i(TAG, "Scanner state is DISABLED!");
                break;
            case ERROR:
                Log.i(TAG, "Scanner state is ERROR!");
                break;
            default:
                Log.i(TAG, "Scanner state is unknown: " + state.toString());
                break;
        }
    }

    @Override
    public void onData(ScanDataCollection scanDataCollection) {
        synchronized (this) {
            Log.i(TAG, "onData()");

            // Only SUCCESS results are delivered. A null or failed collection reaches no client
            // and is only logged.
            if ((scanDataCollection != null) && (scanDataCollection.getResult() == ScannerResults.SUCCESS)) {
                ArrayList<ScanDataCollection.ScanData> scanData = scanDataCollection.getScanData();

                for(ScanDataCollection.ScanData data : scanData) {
                    String barcode = data.getData();
                    ScanDataCollection.LabelType labelType = data.getLabelType();

                    // Every registered client receives every label, in HashMap iteration order.
                    // The callbacks run while this object's lock is held, so other threads calling
                    // into the scanner wait until dispatch finishes.
                    for (HashMap.Entry<String, Callback> stringCallbackEntry : registeredClients.entrySet())
                        stringCallbackEntry.getValue().onBarcodeScanned(labelType, barcode);
                }
            } else {
                MDCLogger.w(TAG, "Error while retrieving data: scanDataCollection: " + scanDataCollection + ", result: " + (scanDataCollection != null ? scanDataCollection.getResult() : "null"));
            }
        }
    }
}
