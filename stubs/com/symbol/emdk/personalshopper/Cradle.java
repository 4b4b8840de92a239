/*
 * Stand-in for Zebra's EMDK (com.symbol.emdk.personalshopper.Cradle), which is not served: the cradle the
 * device sits in. unlock(seconds, ledFlashInfo) unlocks it for that long with the LED flashing as given;
 * the unlock and the LED state are kept for the whole process, as the device has one cradle, and the
 * host reads the LED with hostLedFlash.
 */
package com.symbol.emdk.personalshopper;

import android.os.SystemClock;

public class Cradle {

    private static long sUnlockedUntil = 0;
    private static CradleLedFlashInfo sLedFlashInfo = null;

    public final CradleConfig config = new CradleConfig(this);
    private boolean enabled = false;

    Cradle() {
    }

    /** Host-side entry point: how the LED flashes now, or null while the cradle is locked. */
    public static synchronized CradleLedFlashInfo hostLedFlash() {
        return SystemClock.elapsedRealtime() < sUnlockedUntil ? sLedFlashInfo : null;
    }

    synchronized void checkEnabled() throws CradleException {
        if (!enabled)
            throw new CradleException("Cradle is not enabled");
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized void enable() throws CradleException {
        enabled = true;
    }

    public CradleInfo getCradleInfo() throws CradleException {
        checkEnabled();
        return new CradleInfo();
    }

    /**
     * No hardware unlocks here: only a deadline on the elapsed-realtime clock and the LED setting
     * are stored, and hostLedFlash reads them.
     */
    public CradleResults unlock(int unlockSeconds, CradleLedFlashInfo ledFlashInfo) throws CradleException {
        checkEnabled();
        synchronized (Cradle.class) {
            long now = SystemClock.elapsedRealtime();
            if (now < sUnlockedUntil)
                return CradleResults.ALREADY_UNLOCKED;
            sUnlockedUntil = now + unlockSeconds * 1000L;
            sLedFlashInfo = ledFlashInfo;
            return CradleResults.SUCCESS;
        }
    }
}
