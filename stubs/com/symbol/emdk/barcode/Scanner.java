/*
 * Stand-in for Zebra's EMDK (com.symbol.emdk.barcode.Scanner), which is not served: a plain device stand-in.
 * The host plays the trigger and the decoder: hostScan(barcode, labelType) completes the read that an
 * enabled scanner has pending, hands the barcode to the data listeners and goes back to IDLE.
 * Listeners are called on the caller's thread.
 */
package com.symbol.emdk.barcode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Scanner {

    public enum TriggerType { HARD }

    public interface DataListener {
        void onData(ScanDataCollection scanDataCollection);
    }

    public interface StatusListener {
        void onStatus(StatusData statusData);
    }

    /** The scanners that are held: handed out and not yet released. */
    private static final List<Scanner> sHeld = new CopyOnWriteArrayList<>();

    /**
     * Setting this changes nothing here; the EMDK also has soft trigger types that start a read
     * without the button.
     */
    public TriggerType triggerType = TriggerType.HARD;

    private final List<DataListener> dataListeners = new CopyOnWriteArrayList<>();
    private final List<StatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private ScannerConfig config = new ScannerConfig();
    private boolean enabled = false;
    private boolean readPending = false;

    Scanner() {
        sHeld.add(this);
    }

    /**
     * Host-side entry point: a trigger press that decodes the given barcode. Every held scanner with a
     * read pending delivers it; returns false when none had one (the scan is lost, as on the device).
     */
    public static boolean hostScan(String barcode, ScanDataCollection.LabelType labelType) {
        boolean delivered = false;
        for (Scanner scanner : sHeld) {
            // completeRead clears readPending before any listener runs, because as with the EMDK
            // each scan needs a fresh read(); a listener may call read() again at once.
            if (scanner.completeRead()) {
                ArrayList<ScanDataCollection.ScanData> data = new ArrayList<>();
                data.add(new ScanDataCollection.ScanData(barcode, labelType));
                ScanDataCollection collection = new ScanDataCollection(ScannerResults.SUCCESS, data);
                scanner.notifyStatus(StatusData.ScannerStates.SCANNING);
                for (DataListener listener : scanner.dataListeners)
                    listener.onData(collection);
                scanner.notifyStatus(StatusData.ScannerStates.IDLE);
                delivered = true;
            }
        }
        return delivered;
    }

    private synchronized boolean completeRead() {
        boolean had = enabled && readPending;
        readPending = false;
        return had;
    }

    private void notifyStatus(StatusData.ScannerStates state) {
        StatusData statusData = new StatusData(state);
        for (StatusListener listener : statusListeners)
            listener.onStatus(statusData);
    }

    private synchronized void checkEnabled() throws ScannerException {
        if (!enabled)
            throw new ScannerException("Scanner is not enabled");
    }

    public void addDataListener(DataListener listener) {
        dataListeners.add(listener);
    }

    public void removeDataListener(DataListener listener) {
        dataListeners.remove(listener);
    }

    public void addStatusListener(StatusListener listener) {
        statusListeners.add(listener);
    }

    public void removeStatusListener(StatusListener listener) {
        statusListeners.remove(listener);
    }

    public void enable() throws ScannerException {
        synchronized (this) {
            if (!sHeld.contains(this))
                throw new ScannerException("Scanner has been released");
            enabled = true;
        }
        notifyStatus(StatusData.ScannerStates.IDLE);
    }

    public void disable() throws ScannerException {
        synchronized (this) {
            enabled = false;
            readPending = false;
        }
        notifyStatus(StatusData.ScannerStates.DISABLED);
    }

    public void release() throws ScannerException {
        synchronized (this) {
            enabled = false;
            readPending = false;
        }
        sHeld.remove(this);
    }

    public synchronized boolean isReadPending() {
        return readPending;
    }

    /**
     * Only marks a read as pending; no hardware beam starts, and the read waits until the host
     * calls hostScan.
     */
    public void read() throws ScannerException {
        synchronized (this) {
            checkEnabled();
            if (readPending)
                throw new ScannerException("Already scanning");
            readPending = true;
        }
        notifyStatus(StatusData.ScannerStates.WAITING);
    }

    public void cancelRead() throws ScannerException {
        synchronized (this) {
            if (!readPending)
                return;
            readPending = false;
        }
        notifyStatus(StatusData.ScannerStates.IDLE);
    }

    public ScannerConfig getConfig() throws ScannerException {
        checkEnabled();
        synchronized (this) {
            return config;
        }
    }

    public void setConfig(ScannerConfig config) throws ScannerException {
        checkEnabled();
        synchronized (this) {
            this.config = config;
        }
    }
}
