/* Stand-in for Zebra's EMDK (com.symbol.emdk.personalshopper.CradleResults), which is not served. */
package com.symbol.emdk.personalshopper;

public enum CradleResults { SUCCESS, ALREADY_UNLOCKED }
