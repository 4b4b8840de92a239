/*
 * Wraps the AltBeacon BeaconManager to range Bluetooth beacons for an Activity and report them to
 * a BeaconListener. Ranging needs both a bound service, which onResume and onPause control, and
 * the enabled flag set by enableScanning. It starts in enableScanning when the manager already
 * reports itself bound, or in onBeaconServiceConnect when scanning is already enabled. Each
 * ranging callback updates beaconsToTrack, keyed by uuid:major:minor, and reports new beacons,
 * distance updates for continuously tracked ones, and losses for those missing from a pass.
 * Methods that touch this shared state synchronize on the instance.
 */
package com.sytevel.myiscan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.sytevel.selfscan.beacon.BeaconInfo;
import com.sytevel.selfscan.beacon.BeaconListener;
import com.sytevel.selfscan.beacon.TrackType;
import com.sytevel.selfscan.helpers.logger.MDCLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.RangedBeacon;
import org.altbeacon.beacon.service.RunningAverageRssiFilter;

public final class BeaconScanner
    implements BeaconConsumer, RangeNotifier {

    public BeaconScanner(Activity activity) {
        this.activity = activity;

        // A region with no identifiers matches any beacon; setUuids replaces it with one region
        // per UUID.
        regionsToScan.add(new Region("all-devices", null, null, null));
        // Insertion order is kept, so onBeaconUpdateComplete lists beacons in the order they were
        // first found.
        beaconsToTrack = new LinkedHashMap<>(25);

        BeaconManager.setRssiFilterImplClass(RunningAverageRssiFilter.class);
        BeaconManager.setDistanceModelUpdateUrl(null);

        // RSSI samples expire after 1.5 seconds
        RangedBeacon.setSampleExpirationMilliseconds(1500L);
        RunningAverageRssiFilter.setSampleExpirationMilliseconds(1500L);

        beaconManager = BeaconManager.getInstanceForApplication(activity);
        // Clearing the default parsers first means only the three layouts below are recognised.
        beaconManager.getBeaconParsers().clear();
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"));
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:0-1=2a00,i:2-3,i:4-5,p:6-6"));

        // In the foreground each cycle is a 250 ms scan followed by a 3000 ms pause, so ranging
        // results arrive roughly every 3.25 s.
        beaconManager.setForegroundScanPeriod(250L);
        beaconManager.setForegroundBetweenScanPeriod(3000L);
        beaconManager.setBackgroundMode(false);
    }

    /**
     * isResumed gates listener callbacks; enabled records whether ranging is wanted, independent
     * of binding.
     */
    private boolean isResumed = false;
    private boolean enabled = false;

    public void reset() {
        // Tracked beacons are forgotten without onBeaconLost, so each one is reported as found
        // again the next time it is seen.
        beaconsToTrack.clear();
    }

    public void setListener(BeaconListener listener) {
        this.listener = listener;
    }

    public void setUuids(Set<String> uuids) {
        synchronized(this) {
            regionsToScan.clear();
            for(String uuid : uuids) {
                try {
                    regionsToScan.add(new Region("region-" + uuid, Identifier.parse(uuid), null, null));
                } catch(IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
            }

            // When not bound or not enabled, the new regions are only picked up by the next
            // startRanging.
            if(!beaconManager.isBound(this) || !enabled)
                return;

            // Stopping first also clears tracked beacons, so after the restart beacons are
            // reported as found again.
            stopRanging();
            startRanging();
        }
    }

    public synchronized void onResume() {
        isResumed = true;
        // Binding leads to onBeaconServiceConnect, which starts ranging if scanning is enabled.
        beaconManager.bind(this);
    }

    public synchronized void onPause() {
        isResumed = false;
        // enabled is left set, so ranging resumes after the next onResume and service connect.
        beaconManager.unbind(this);
    }

    public synchronized void enableScanning() {
        if(enabled)
            return;
        enabled = true;
        // If not yet bound, onBeaconServiceConnect starts ranging later.
        if(beaconManager.isBound(this))
            startRanging();
    }

    public synchronized void disableScanning() {
        if(!enabled)
            return;
        enabled = false;
        stopRanging();
    }

    // Starts ranging for all regions in regionsToScan
    private void startRanging() {
        for(Region region : regionsToScan) {
            try {
                beaconManager.startRangingBeaconsInRegion(region);
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // Stops the scanning for all beacons
    private void stopRanging() {
        // Stops the regions the manager reports as ranged rather than regionsToScan, so regions
        // that setUuids has already replaced are stopped too.
        for(Region r : beaconManager.getRangedRegions()) {
            try {
                beaconManager.stopRangingBeaconsInRegion(r);
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        }
        // Beacons are dropped here without onBeaconLost calls.
        beaconsToTrack.clear();
    }

    @Override
    public synchronized void onBeaconServiceConnect() {
        MDCLogger.d("ActivityBeaconScanner", "onBeaconServiceConnect");
        beaconManager.addRangeNotifier(this);
        if(enabled)
            startRanging();
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        synchronized(this) {
            // Results that arrive while paused or with no listener are dropped, and beaconsToTrack
            // stays as it was.
            if(!isResumed || listener == null)
                return;

            listener.onBeaconUpdateStart();

            // Every beacon seen below is removed from this copy, so what remains afterwards was
            // missing from this pass.
            Map<String, TrackedBeacon> unseenBeacons = new HashMap<>(beaconsToTrack);

            for(Beacon beacon : beacons) {
                if(!isValidBeacon(beacon))
                    continue;

                String uuid = beacon.getId1().toString();
                String major = beacon.getId2().toString();
                // With only two identifiers the minor is empty, so identifiers A and B give the
                // key A:B: .
                String minor = beacon.getIdentifiers().size() > 2 ? beacon.getId3().toString() : "";
                String id = uuid + ":"
                        + major + ":"
                        + minor;

                TrackedBeacon trackedBeacon = beaconsToTrack.get(id);
                if(trackedBeacon == null) {
                    BeaconInfo beaconInfo = new BeaconInfo(
                        beacon.getBluetoothAddress(),
                        uuid,
                        major,
                        minor,
                        beacon.getDistance()
                    );

                    // The listener's answer decides how the beacon is tracked from now on. It is
                    // stored even for DONT_TRACK, so the beacon is not reported as found again
                    // while it stays in range.
                    trackedBeacon = new TrackedBeacon(listener.onBeaconFound(beaconInfo), beaconInfo);
                    beaconsToTrack.put(id, trackedBeacon);
                }

                // Only TRACK_CONTINUOUS beacons get distance updates, including in the pass where
                // they were first found, and each update can change the type.
                if(trackedBeacon.type == TrackType.TRACK_CONTINUOUS) {
                    trackedBeacon.info.setDistance(beacon.getDistance());
                    trackedBeacon.type = listener.onBeaconUpdate(trackedBeacon.info);
                }

                unseenBeacons.remove(id);
            }

            // Remove the tracked beacons that were not seen in this ranging pass
            for(Map.Entry<String, TrackedBeacon> entry : unseenBeacons.entrySet()) {
                TrackedBeacon trackedBeacon = entry.getValue();

                // Only handle beacons that belong to the ranged region
                if(region.getId1() != null && !trackedBeacon.info.getUuid().equals(region.getId1().toString()))
                    continue;

                beaconsToTrack.remove(entry.getKey());

                // DONT_TRACK beacons are removed without notifying the listener.
                if(trackedBeacon.type != TrackType.DONT_TRACK && listener != null) {
                    listener.onBeaconLost(trackedBeacon.info);
                }
            }

            // The completion callback receives every beacon still tracked across all regions, not
            // only those of this region.
            Collection<BeaconInfo> beaconInfoList = new ArrayList<>(beaconsToTrack.size());
            for(Map.Entry<String, TrackedBeacon> entry : beaconsToTrack.entrySet()) {
                beaconInfoList.add(entry.getValue().info);
            }

            listener.onBeaconUpdateComplete(beaconInfoList);
        }
    }

    /**
     * At least two identifiers are needed: the third layout has two, and then the minor is empty.
     */
    public boolean isValidBeacon(Beacon beacon) {
        return beacon.getIdentifiers().size() >= 2;
    }

    /**
     * These BeaconConsumer methods delegate to the Activity, so the beacon service is bound
     * through it.
     */
    @Override
    public Context getApplicationContext() {
        return activity.getApplicationContext();
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        activity.unbindService(serviceConnection);
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
        return activity.bindService(intent, serviceConnection, i);
    }

    public boolean isScanning() {
        // Reports the requested state, which can be true while unbound and not actually ranging.
        return enabled;
    }

    private BeaconListener listener;
    private final BeaconManager beaconManager;
    private final List<Region> regionsToScan = new ArrayList<>();
    private final LinkedHashMap<String, TrackedBeacon> beaconsToTrack;
    private final Activity activity;

    /**
     * type is mutable because onBeaconUpdate can change it; info is the object handed to the
     * listener, and its distance is updated in place.
     */
    private static final class TrackedBeacon {
        private TrackedBeacon(TrackType type,
                      BeaconInfo info) {
            this.type = type;
            this.info = info;
        }

        TrackType type;
        final BeaconInfo info;
    }
}
