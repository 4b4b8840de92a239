package com.sytevel.myiscan.emdkharness;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.symbol.emdk.EMDKManager;
import com.symbol.emdk.EMDKResults;
import com.symbol.emdk.VersionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * This is the implementation of the manager for the EMDK components.
 * It provides access to the underlying components / libraries and handles
 * their initialization. It is intended to be used as a singleton.
 */
public class ManagerSingleton implements EMDKManager.EMDKListener {

    /**
     * With this true, release(clientId) always returns at once. Clients are removed, and the
     * EMDKManager is released, only through onClosed().
     */
    private final static boolean FORCE_NEVER_RELEASE = true;

    private final HashMap<String, EmdkActivityHelper.EmdkListener> activeClients = new HashMap<>();
    private EmdkActivityHelper.EmdkListener lastListener;
    private static ManagerSingleton sInstance;

    private EMDKManager emdkManager = null;

    private ManagerSingleton() {
        // Private ctor to avoid instantiation other than the singleton pattern.
    }



    /**
     * Package-private, so only harness classes reach the singleton.
     */
    static synchronized ManagerSingleton getInstance() {
        if (sInstance == null) {
            sInstance = new ManagerSingleton();
        }
        return sInstance;
    }

    public synchronized boolean isClientRegistered(String clientId)
    {
        return activeClients.containsKey(clientId);
    }

    /**
     * Returns true only when this call started EMDKManager acquisition, which happens for the
     * first client. A repeated id replaces its listener and returns false.
     */
    public boolean initialize(String clientId, Context context, EmdkActivityHelper.EmdkListener listener)
    {
        synchronized (this) {
            Log.d("EmdkManagerSingleton", "initialize start, uiThread:" + (Looper.getMainLooper() == Looper.myLooper()));
            if(!activeClients.containsKey(clientId))
            {
                activeClients.put(clientId, listener);

                // If we're the first client to initialize, proceed with EMDKManager initialization.
                if(activeClients.size() == 1)
                {
                    EMDKResults results = EMDKManager.getEMDKManager(context, this);
                    // At this point only the new client is registered. It still returns true, and
                    // emdkManager stays null.
                    if (results.statusCode == EMDKResults.STATUS_CODE.FAILURE) {
                        for(Map.Entry<String, EmdkActivityHelper.EmdkListener> client : activeClients.entrySet())
                            client.getValue().onInitializeFailed();
                    }

                    Log.d("EmdkManagerSingleton", "initialize end, uiThread:" + (Looper.getMainLooper() == Looper.myLooper()));
                    return true;
                }

                // Not the first client: the EMDKManager initialization has already been started.
                Log.d("EmdkManagerSingleton", "initialize end, uiThread:" + (Looper.getMainLooper() == Looper.myLooper()));
                return false;
            } else {
                // We're already registered.
                activeClients.put(clientId, listener);
                return false;
            }
        }
    }

    @Override
    public void onOpened(EMDKManager emdkManager) {
        synchronized (this) {
            Log.d("EmdkManagerSingleton", "onOpened start, uiThread:" + (Looper.getMainLooper() == Looper.myLooper()));
            // The manager is stored before listeners run, so isInitialized() and getEmdkManager()
            // already see it inside their callbacks.
            this.emdkManager = emdkManager;

            VersionManager versionManager = (VersionManager) emdkManager.getInstance(EMDKManager.FEATURE_TYPE.VERSION);
            VersionInfo versionInfo = new VersionInfo(
                    versionManager.getVersion(VersionManager.VERSION_TYPE.EMDK),
                    versionManager.getVersion(VersionManager.VERSION_TYPE.MX),
                    versionManager.getVersion(VersionManager.VERSION_TYPE.BARCODE));

            log("SelfScanner", String.format("EMDK version: %s", versionInfo.emdk));
            log("SelfScanner", String.format("MX version: %s", versionInfo.mx));
            log("SelfScanner", String.format("Barcode Scanner Framework version: %s", versionInfo.scanner));

            // The VERSION feature is held only long enough to read the three version strings.
            emdkManager.release(EMDKManager.FEATURE_TYPE.VERSION);

            // Each client gets onOpened then onEmdkReady, with this lock held. The proxies require
            // this to be the UI thread.
            for(Map.Entry<String, EmdkActivityHelper.EmdkListener> client : activeClients.entrySet())
            {
                client.getValue().onOpened(emdkManager, versionInfo);
                client.getValue().onEmdkReady(emdkManager);
            }
        }
    }

    public synchronized boolean isInitialized()
    {
        return emdkManager != null;
    }

    @Override
    public synchronized void onClosed() {
        for(Map.Entry<String, EmdkActivityHelper.EmdkListener> client : activeClients.entrySet())
            client.getValue().onClosed();

        // The clients are dropped, so the next resume initializes the manager again.
        activeClients.clear();
        internalRelease();
    }

    public synchronized EMDKManager getEmdkManager()
    {
        return emdkManager;
    }

    public synchronized void release(String clientId) {
        if(FORCE_NEVER_RELEASE)
            return;

        if(activeClients.remove(clientId) == null)
            throw new RuntimeException();

        if(activeClients.size() == 0)
            internalRelease();
    }

    /**
     * Idempotent: a second call finds emdkManager null and does nothing.
     */
    private synchronized void internalRelease()
    {
        if (emdkManager != null) {
            emdkManager.release();
            emdkManager = null;
        }
    }

    private static void log(Object sender, String message) {
        MDCLogger.i("ManagerSingleton", String.valueOf(sender) + ":" + message);
    }

    public class VersionInfo {
        public final String emdk;
        public final String mx;
        public final String scanner;

        public VersionInfo(String emdk, String mx, String scanner) {
            this.emdk = emdk;
            this.mx = mx;
            this.scanner = scanner;
        }
    }
}
