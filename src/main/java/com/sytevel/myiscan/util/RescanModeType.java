package com.sytevel.myiscan.util;

/**
 * Chooses the rescan flow. OnlineRescanActivity tests only the two online values.
 */
public enum RescanModeType {
    /* Different (i.e. separated) device scenarios */
    DifferentDeviceHostessApp,
    /* Same device scenarios */
    SameDeviceHostessApp,
    SameDeviceOnlineRescan,
    DifferentDeviceOnlineRescan
}
