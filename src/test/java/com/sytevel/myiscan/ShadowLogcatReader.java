/*
 * Takes the place of LogcatReader's process with a snapshot of Robolectric's ShadowLog, taken when
 * the reader is built. readLine hands out the lines in log order, and killQuietly drops any that
 * are left.
 */
package com.sytevel.myiscan;

import com.sytevel.myiscan.log.LogcatReader;

import java.util.ArrayDeque;
import java.util.Deque;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

/**
 * Stand-in for the device's logcat program, which LogcatReader runs, as a Robolectric shadow
 * (robolectric.properties): the host's log is Robolectric's. It gives the log written so far, a
 * line for each entry in logcat's brief format ("D/Tag: message").
 */
@Implements(LogcatReader.class)
public class ShadowLogcatReader {
    private final Deque<String> lines = new ArrayDeque<>();

    @Implementation
    protected void __constructor__(boolean follow, String buffer, String filter) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The priority number indexes the string. Android's VERBOSE is 2, so index 2 gives
            // 'V', and an info entry (4) gives 'I', as in "I/Lifecycle: ...".
            lines.add("  VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg);
        }
    }

    @Implementation
    protected String readLine() {
        // Returns null once every line has been read, which ends the read like the end of logcat's
        // output.
        return lines.poll();
    }

    @Implementation
    protected void killQuietly() {
        lines.clear();
    }
}
