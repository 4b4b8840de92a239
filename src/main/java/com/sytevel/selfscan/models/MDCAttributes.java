/*
 * Describes a named item attribute whose value can also be read as a boolean or an int.
 */
package com.sytevel.selfscan.models;

public interface MDCAttributes
{
    String getName();
    String getValue();
    boolean getAsBoolean();
    int getAsInt();
}
