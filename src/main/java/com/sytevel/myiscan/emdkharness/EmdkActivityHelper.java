/*
 * Ties one named client's activity lifecycle to the shared EMDK manager, barcode scanner and
 * cradle. onResume registers the client with ManagerSingleton, whose callbacks come back through a
 * ListenerProxy. onPause drops the client's scanner and cradle holds but leaves the manager open.
 * getScanner and getCradle acquire the shared devices for this client id and cache them until
 * released. The proxy checks that callbacks run on the UI thread, drops events that arrive while
 * paused and, in graceful mode, holds onEmdkReady until 1.5 seconds after onResume.
 */
package com.sytevel.myiscan.emdkharness;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.util.Log;

import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.symbol.emdk.EMDKManager;
import com.symbol.emdk.barcode.ScanDataCollection;

public class EmdkActivityHelper {
    private static final String TAG = "EmdkActivityHelper";
    /**
     * The least time, in milliseconds, between onResume and the forwarded onEmdkReady call while
     * graceful mode is on.
     */
    private static final long DELAY_EMDK_READY_CALL = 1500;
    private static boolean sGracefulMode = true;

    private final Handler uiThreadHandler = new Handler(Looper.getMainLooper());
    private final Context applicationContext;
    private final String clientId;

    /**
     * onResume and onPause set these two flags as a pair, so each method throws when it is called
     * twice in a row.
     */
    private boolean isResumed = false;
    private boolean isPaused = false;

    private BarcodeScanner scanner = null;
    private Cradle cradle = null;

    private long onResumeTimeStamp;
    private final EmdkListener listener;

    public EmdkActivityHelper(@NonNull String clientId,
                              @NonNull Context applicationContext,
                              @NonNull EmdkListener listener) {
        this.applicationContext = applicationContext;
        // Wrapping the caller's listener sends every ManagerSingleton event through the thread and
        // lifecycle checks in ListenerProxy.
        this.listener = new ListenerProxy(listener);
        this.clientId = clientId;
    }

    @UiThread
    public void onResume() {
        if (isResumed) {
            throw new RuntimeException("EmdkActivityHelper has already been resumed!");
        }

        isPaused = false;
        isResumed = true;
        // onEmdkReady later reads this value to work out how much of the delay is left.
        onResumeTimeStamp = SystemClock.currentThreadTimeMillis();

        // When initialization was started here, onOpened() notifies the listener later.
        if(!ManagerSingleton.getInstance().initialize(clientId, applicationContext, listener))
        {
            // A false result means another client already started initialization or this id was
            // already registered. If the manager is already open, the ready event is sent now.
            // Otherwise ManagerSingleton.onOpened reaches this listener later, because the id is
            // in its client map.
            if(ManagerSingleton.getInstance().isInitialized())
            {
                listener.onEmdkReady(ManagerSingleton.getInstance().getEmdkManager());
            }
        }
    }

    @UiThread
    public void onPause() {
        if (isPaused) {
            throw new RuntimeException("EmdkActivityHelper has already been paused!");
        }

        isPaused = true;
        isResumed = false;

        releaseManagers();
    }

    public boolean isInitialized() {
        return ManagerSingleton.getInstance().isInitialized();
    }

    private static void assureCalledOnUiThread(String message) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException(message);
        }
    }

    private static void assureCalledOnUiThread() {
        assureCalledOnUiThread("Method not called on UI thread!");
    }

    private void releaseManagers() {
        releaseScanner();
        releaseCradle();
    }

    /**
     * The callback is used only on the first call after a release; later calls return the cached
     * scanner. getEmdkmanager returns null until onOpened has run.
     */
    public synchronized BarcodeScanner getScanner(BarcodeScanner.Callback callback) {
        if (scanner == null) {
            scanner = BarcodeScanner.getInstance(getEmdkmanager());
            scanner.acquireForClient(clientId, callback);
        }
        return scanner;
    }

    /**
     * The cached field keeps this helper from registering its id twice, which Cradle rejects
     * outside its keep mode. The manager passed in counts only when the Cradle singleton is first
     * created.
     */
    public synchronized Cradle getCradle() {
        if (cradle == null) {
            cradle = Cradle.getInstance(applicationContext, getEmdkmanager());
            cradle.acquireForClient(clientId);
        }
        return cradle;
    }

    public void releaseScanner() {
        if (scanner != null) {
            scanner.releaseForClient(clientId);
            scanner = null;
        }
    }

    public void releaseCradle() {
        if (cradle != null) {
            cradle.releaseForClient(clientId);
            cradle = null;
        }
    }

    public EMDKManager getEmdkmanager() {
        return ManagerSingleton.getInstance().getEmdkManager();
    }

    private synchronized void initialize() {
        log(this, "initialize");
        ManagerSingleton.getInstance().initialize(clientId, applicationContext, listener);
    }

    /**
     * ManagerSingleton.release returns at once while its FORCE_NEVER_RELEASE constant is true, so
     * this call then only drops the scanner and cradle holds.
     */
    public synchronized void release() {
        log(this, "release");
        releaseManagers();
        ManagerSingleton.getInstance().release(clientId);
    }

    public static void enableGracefulMode(boolean gracefulMode) {
        sGracefulMode = gracefulMode;

        // The static cradle instance is only kept when graceful mode is off.
        com.sytevel.myiscan.emdkharness.Cradle.setKeepInstance(!gracefulMode);
    }

    public static boolean isGracefulModeEnabled() {
        return sGracefulMode;
    }

    private static void log(Object sender, String message) {
        Log.i(TAG, String.valueOf(sender) + ":" + message);
    }

    public interface EmdkListener {
        void onBarcodeScanned(ScanDataCollection.LabelType labelType, String barcode);
        void onOpened(EMDKManager emdkManager, ManagerSingleton.VersionInfo versionInfo);
        void onClosed();
        void onInitializeFailed();
        void onEmdkReady(EMDKManager emdkManager);
    }

    public class ListenerProxy implements EmdkListener {
        private final EmdkListener proxiedListener;

        public ListenerProxy(EmdkListener clientListener) {
            this.proxiedListener = clientListener;
        }


        /**
         * isResumed is read when the posted runnable runs, not when the scan arrives, so a scan
         * followed closely by onPause is dropped.
         */
        public void onBarcodeScanned(final ScanDataCollection.LabelType labelType, final String barcode) {
            uiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isResumed) {
                        proxiedListener.onBarcodeScanned(labelType, barcode);
                    } else {
                        // Whoops - we missed onResume/onPause!
                        Log.i(TAG, "onBarcodeScanned has been called after onPause and before onResume, skipping the listener call!");
                    }
                }
            });
        }

        @Override
        public void onOpened(final EMDKManager emdkManager, final ManagerSingleton.VersionInfo versionInfo) {
            assureCalledOnUiThread("The onOpened() listener method has not been called on the UI thread!");
            proxiedListener.onOpened(emdkManager, versionInfo);
        }


        @Override
        public void onClosed() {
            assureCalledOnUiThread("The onClosed() listener method has not been called on the UI thread!");
            proxiedListener.onClosed();
        }

        @Override
        public void onInitializeFailed() {
            assureCalledOnUiThread("The onInitializeFailed() listener method has not been called on the UI thread!");
            // The failure is forwarded either way; the log only flags a call made outside the
            // resumed window.
            if (!isResumed || isPaused) {
                MDCLogger.e(TAG, "The onInitializeFailed() listener method has been called after the " +
                        "Activity.onPause or before the Activity.onResume method! This is a clear indication that " +
                        "you're not initializing the EmdkActivityHelper from within the Activity.onResume() method!");
            }
            proxiedListener.onInitializeFailed();
        }

        @Override
        public void onEmdkReady(final EMDKManager emdkManager) {
            assureCalledOnUiThread("The onEmdkReady() listener method has not been called on the UI thread!");

            // Example: if the ready event arrives 400 ms after onResume, the call is posted with a
            // 1100 ms delay. At 1500 ms or later, or with graceful mode off, it is sent at once.
            final long millisSinceOnResume = SystemClock.currentThreadTimeMillis() - onResumeTimeStamp;
            if (millisSinceOnResume < DELAY_EMDK_READY_CALL && sGracefulMode) {
                uiThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again when the delayed runnable fires, so a pause during the
                        // wait drops the call.
                        if (isResumed) {
                            proxiedListener.onEmdkReady(emdkManager);
                        } else {
                            // Whoops - we missed onResume/onPause!
                            Log.i(TAG, "onEmdkReady has been called after onPause and before onResume, skipping the listener call!");
                        }
                    }
                }, DELAY_EMDK_READY_CALL - millisSinceOnResume);
            } else {
                if (isResumed) {
                    proxiedListener.onEmdkReady(emdkManager);
                } else {
                    // Whoops - we missed onResume/onPause!
                    Log.i(TAG, "onEmdkReady has been called after onPause and before onResume, skipping the listener call!");
                }
            }
        }
    }
}
