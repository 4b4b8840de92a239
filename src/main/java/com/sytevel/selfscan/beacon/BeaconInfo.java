/*
 * Holds the fields of one detected beacon. The address and identity fields are fixed at
 * construction, and distance is the only field that can change.
 */
package com.sytevel.selfscan.beacon;

import com.sytevel.selfscan.PublicApi;

/**
 * A detected beacon: its Bluetooth address, its identity (uuid, major, minor) and its last
 * measured distance in metres.
 */
@PublicApi
public final class BeaconInfo {
    private final String address;
    private final String uuid;
    private final String major;
    private final String minor;
    /**
     * Not final, so a later measurement can update the distance of the same object.
     */
    private double distance;

    public BeaconInfo(String address, String uuid, String major, String minor, double distance) {
        this.address = address;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.distance = distance;
    }

    public String getUuid() {
        return uuid;
    }

    public String getMajor() {
        return major;
    }

    public String getMinor() {
        return minor;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Replaces the last measured distance and keeps no earlier values.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }
}
