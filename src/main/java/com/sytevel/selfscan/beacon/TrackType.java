package com.sytevel.selfscan.beacon;

import com.sytevel.selfscan.PublicApi;

/**
 * The type of beacon tracking.
 *
 */
@PublicApi
public enum TrackType {

    /**
     * The beacon should not be tracked.
     */
    DONT_TRACK,
    /**
     * The beacon should be tracked, an onUpdate should be triggered on this beacon.
     */
    TRACK,
    /**
     * The beacon should be tracked, an onUpdate should be triggered on this beacon. This beacon should
     * not be reset in the update cycle.
     */
    TRACK_CONTINUOUS
}
