package com.sytevel.selfscan.beacon;

import com.sytevel.selfscan.PublicApi;

import java.util.Collection;

/**
 * The interface that will be used by the beaconManager in order to track and range beacons.
 *
 */
@PublicApi
public interface BeaconListener {

    /**
     * Called when a beacon has been found.
     *
     * @param beaconInfo the beacon information that has been found.
     * @return the {@link TrackType} that should be performed for this beacon. If the beacon is of no interest, DONT_TRACK should be returned.
     */
    TrackType onBeaconFound(BeaconInfo beaconInfo);

    /**
     * Called when a beacon has been lost.
     *
     * @param beaconInfo the beacon information that has been lost.
     */
    void onBeaconLost(BeaconInfo beaconInfo);

    /**
     * Called when a beacon has been updated.
     *
     * @param beaconInfo the beacon information that has been updated.
     */
    TrackType onBeaconUpdate(BeaconInfo beaconInfo);

    /**
     * Called when all beacons have been updated for this cycle.
     *
     * @param beacons the collection of {@link BeaconInfo} that contains all tracked beacons.
     */
    void onBeaconUpdateComplete(Collection<BeaconInfo> beacons);

    /**
     * Called before all beacons will be updated.
     */
    void onBeaconUpdateStart();

}
