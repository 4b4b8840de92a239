/*
 * Wraps the EMDK Personal Shopper cradle as one process-wide object shared by named clients. The
 * first acquireForClient takes the PERSONALSHOPPER feature from the EMDKManager, and the last
 * releaseForClient returns it. getCradleData and unlockCradle run under the object lock and enable
 * the cradle when needed. On a CradleException they release and re-acquire the feature once and
 * retry; a second failure yields zeros or false. While sForceNeverRelease is set, releases do
 * nothing and duplicate acquires are ignored.
 */
package com.sytevel.myiscan.emdkharness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.symbol.emdk.EMDKManager;
import com.symbol.emdk.personalshopper.CradleConfig;
import com.symbol.emdk.personalshopper.CradleException;
import com.symbol.emdk.personalshopper.CradleLedFlashInfo;
import com.symbol.emdk.personalshopper.CradleResults;
import com.symbol.emdk.personalshopper.PersonalShopper;

import java.util.HashSet;

public class Cradle {

    private static final String TAG = "CradleController";
    /**
     * Set through setKeepInstance. While true, releaseForClient returns at once, so the feature
     * stays held, and a repeated acquireForClient returns quietly instead of throwing.
     */
    public static boolean sForceNeverRelease = false;

    private static Cradle sInstance;

    private EMDKManager emdkManager;
    private PersonalShopper personalShopper;
    private com.symbol.emdk.personalshopper.Cradle cradle;

    /**
     * Client ids holding the cradle. acquire runs when the set goes from zero to one entry, and
     * release runs when it goes back to zero.
     */
    private final HashSet<String> registeredClients = new HashSet<>();

    /**
     * Starts true, and the receiver only ever sets it to true. While it is true, data and unlock
     * calls reach the cradle.
     */
    private boolean isConnected = true;

    private final BroadcastReceiver connectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                isConnected = true;
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                // Disconnection is not tracked; isConnected stays unchanged.
            }
        }
    };

    private Cradle(EMDKManager emdkManager) {
        this.emdkManager = emdkManager;
    }

    /**
     * The emdkManager argument is stored only when the singleton is first created; later calls
     * keep the first manager. Every call registers the receiver, and a non-null sticky intent from
     * registration is passed straight to onReceive.
     */
    public static synchronized Cradle getInstance(Context context, EMDKManager emdkManager) {
        if (sInstance == null) {
            sInstance = new Cradle(emdkManager);
        }

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_POWER_DISCONNECTED);
        ifilter.addAction(Intent.ACTION_POWER_CONNECTED);
        Intent connectedIntent = context.getApplicationContext().registerReceiver(sInstance.connectedReceiver, ifilter);
        if (connectedIntent != null) {
            sInstance.connectedReceiver.onReceive(context, connectedIntent);
        }

        return sInstance;
    }

    public static void setKeepInstance(boolean keepInstance) {
        sForceNeverRelease = keepInstance;
    }

    /**
     * Throws for a duplicate id unless sForceNeverRelease is set. Example: if clients A then B
     * call this, only A's call reaches acquire, because only then does the set size become 1.
     */
    public synchronized void acquireForClient(String clientId) {
        if (registeredClients.contains(clientId)) {
            if (sForceNeverRelease) {
                return;
            }
            throw new RuntimeException("Client already registered!");
        }
        registeredClients.add(clientId);
        if (registeredClients.size() == 1) {
            acquire();
        }
    }

    /**
     * Throws for an unknown id. Removing the last id releases the feature, which the next acquire
     * needs, because acquire throws while personalShopper is still set.
     */
    public synchronized void releaseForClient(String clientId) {
        if (sForceNeverRelease) {
            return;
        }
        if (!registeredClients.remove(clientId)) {
            throw new RuntimeException("Client not registered!");
        }
        if (registeredClients.size() == 0) {
            release();
        }
    }

    /**
     * The caller must make sure cradle is non-null. Row, column and wall are each split into a
     * high byte then a low byte; for example, row 258 (0x0102) gives entries 1 and 2. All six
     * entries stay 0 when not connected.
     */
    private synchronized int[] tryGetCradleData() throws CradleException {
        int[] retval = new int[]{0, 0, 0, 0, 0, 0};

        if (!isConnected) {
            return retval;
        }

        if (!cradle.isEnabled()) {
            cradle.enable();
        }

        CradleConfig.CradleLocation cradleLocation = cradle.config.getLocation();
        int nLocWall = cradleLocation.wall;
        int nLocCol = cradleLocation.column;
        int nLocRow = cradleLocation.row;

        int index = 0;
        retval[index++] = ((nLocRow >> 8) & 0xFF);
        retval[index++] = ((nLocRow) & 0xFF);
        retval[index++] = ((nLocCol >> 8) & 0xFF);
        retval[index++] = ((nLocCol) & 0xFF);
        retval[index++] = ((nLocWall >> 8) & 0xFF);
        retval[index++] = ((nLocWall) & 0xFF);

        return retval;
    }

    public synchronized int[] getCradleData() {
        Log.i(TAG, "getCradleData()");
        int[] retval;

        if (cradle == null) {
            Log.w(TAG, "Skipping getCradleData(), cradle is null!");
            return new int[]{0, 0, 0, 0, 0, 0};
        }

        try {
            retval = tryGetCradleData();
        } catch (CradleException e) {
            e.printStackTrace();
            Log.w(TAG, "CradleException when accessing the cradle: " + e.getMessage());

            // Release has to come first, since acquire refuses to run while personalShopper is
            // set. The pair fetches a fresh PersonalShopper before the single retry.
            release();
            acquire();

            try {
                retval = tryGetCradleData();
            } catch (CradleException e1) {
                e1.printStackTrace();
                retval = new int[]{0, 0, 0, 0, 0, 0};
            }

        }

        return retval;
    }

    /**
     * SUCCESS and ALREADY_UNLOCKED both give true. Any other status, a missing cradle, or two
     * failed attempts give false.
     */
    public synchronized boolean unlockCradle(int type) {
        Log.i(TAG, "unlockCradle()");
        CradleLedFlashInfo info = new CradleLedFlashInfo(500, 500, true);
        boolean retval;

        try {
            retval = tryUnlockCradle(type, info);
        } catch (CradleException e) {
            e.printStackTrace();
            Log.w(TAG, "Cradle unlock exception: " + e.getMessage());

            release();
            acquire();

            try {
                retval = tryUnlockCradle(type, info);
            } catch (CradleException e1) {
                e1.printStackTrace();
                retval = false;
            }
        }

        return retval;
    }

    private synchronized boolean tryUnlockCradle(int type, CradleLedFlashInfo info) throws CradleException {
        Log.i(TAG, "tryUnlockCradle()");
        if (!isConnected || cradle == null) {
            return false;
        }

        if (!cradle.isEnabled()) {
            cradle.enable();
        }

        CradleResults status = cradle.unlock(type, info);
        if (status == CradleResults.SUCCESS) {
            return true;
        } else if (status == CradleResults.ALREADY_UNLOCKED) {
            return true;
        } else {
            Log.i(TAG, "Cradle unlock status: " + status);
            return false;
        }
    }

    /**
     * A CradleException during enable or the version lookup is only logged, so the references may
     * stay assigned even when enabling failed.
     */
    private void acquire() {
        Log.i(TAG, "acquire()");
        if (personalShopper != null) {
            throw new RuntimeException("Cradle not released, first release the Cradle before acquiring!");
        }

        try {
            personalShopper = (PersonalShopper) emdkManager.getInstance(EMDKManager.FEATURE_TYPE.PERSONALSHOPPER);
            cradle = personalShopper.cradle;
            if (!cradle.isEnabled()) {
                cradle.enable();
            }
            Log.i(TAG, String.format("Cradle version: %s", cradle.getCradleInfo().getFirmwareVersion()));
        } catch (CradleException e) {
            e.printStackTrace();
            Log.w(TAG, "Exception while acquiring Cradle.", e);
        }
    }

    /**
     * Does nothing when no feature is held, so a repeated call has no effect.
     */
    private void release() {
        if (personalShopper != null) {
            emdkManager.release(EMDKManager.FEATURE_TYPE.PERSONALSHOPPER);
            cradle = null;
            personalShopper = null;
        }
    }
}
