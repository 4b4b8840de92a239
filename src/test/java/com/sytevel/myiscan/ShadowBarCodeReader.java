/*
 * Answers the decoder's licence manager start by writing a licence request file into the app's
 * private files and reporting that a feed was generated. If the write fails, it reports an unknown
 * licence error instead. It never reports a licence, so code that checks for one always takes its
 * no-licence path.
 */
package com.sytevel.myiscan;

import android.content.Context;
import android.os.Build;

import com.zebra.adc.decoder.sda.BarCodeReader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Zebra decoder's native libraries (IAA, SDA, sdabarcodereaderCam: vendor code
 * for Arm devices), as a Robolectric shadow of BarCodeReader (robolectric.properties). Starting
 * the licence manager writes the licence request (feed) file that LicenseServerTask posts to the
 * licence server. It holds no licence and no demo days: its other native methods answer nothing.
 */
@Implements(BarCodeReader.class)
public class ShadowBarCodeReader {

    @Implementation
    protected static int initializeLicenseManager(String connectionDetails, Object context) {
        // MODE_PRIVATE replaces any earlier file, so the file holds only the last request.
        // try-with-resources closes the stream before the result is returned.
        try (FileOutputStream feed = ((Context) context).openFileOutput("z97shdftf56eg8.asda", Context.MODE_PRIVATE)) {
            // Two lines: the connection details, then the device model.
            feed.write((connectionDetails + "\n" + Build.MODEL + "\n").getBytes(StandardCharsets.UTF_8));
            return BarCodeReader.LicenseInfo.BCRDR_LIC_FEED_GENERATED;
        } catch (IOException e) {
            return BarCodeReader.LicenseInfo.BCRDR_LIC_UNKNOWN_ERR;
        }
    }
}
