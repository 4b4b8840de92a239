/*
 * Describes a four-part version number and compares it with a version given as a string.
 */
package com.sytevel.selfscan.models;

/**
 * Four-part version number: major.minor.maintenance.build.
 */
public interface MDCVersionInformation
{
    int getMajor();
    int getMinor();
    int getMaintenance();
    int getBuild();
    /**
     * These compare the version with one written as text, so callers can test against a minimum
     * version.
     */
    boolean isLessThanVersionString(String versionString);
    boolean isGreaterThanVersionString(String versionString);
    boolean isEqualToVersionString(String versionString);
}
