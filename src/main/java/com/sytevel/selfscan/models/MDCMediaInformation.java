/*
 * Describes one information entry: its id and barcode, its type, its language, its media file, its
 * title and text, and an enabled flag.
 */
package com.sytevel.selfscan.models;

/**
 * A coupon, event or additional information entry with its text and media file.
 */
public interface MDCMediaInformation
{
    int getInfoId();
    String getBarcode();
    MDCInformationType getInformationType();
    String getLanguageCode();
    String getMediaFile();
    String getTitle();
    String getText();
    boolean isEnabled();
}
