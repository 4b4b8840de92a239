/*
 * Stand-in for Zebra's EMDK (com.symbol.emdk.personalshopper.CradleConfig), which is not served: the cradle's
 * location on the wall. The device has one cradle, so the location is kept for the whole process; the
 * host sets it with hostSetLocation.
 */
package com.symbol.emdk.personalshopper;

public class CradleConfig {

    public static class CradleLocation {
        public int wall;
        public int row;
        public int column;

        public CradleLocation(int wall, int row, int column) {
            this.wall = wall;
            this.row = row;
            this.column = column;
        }
    }

    private static CradleLocation sLocation = new CradleLocation(0, 0, 0);

    private final Cradle cradle;

    CradleConfig(Cradle cradle) {
        this.cradle = cradle;
    }

    /** Host-side entry point: where the cradle the device sits in is mounted. */
    public static synchronized void hostSetLocation(int wall, int row, int column) {
        sLocation = new CradleLocation(wall, row, column);
    }

    /**
     * Returns the location the host set rather than one read from the cradle, and returns a copy,
     * so changing it alters nothing.
     */
    public CradleLocation getLocation() throws CradleException {
        cradle.checkEnabled();
        synchronized (CradleConfig.class) {
            return new CradleLocation(sLocation.wall, sLocation.row, sLocation.column);
        }
    }
}
