/*
 * Holds static file helpers. readFile returns the whole content of a file as a UTF-8 string, or
 * null when it cannot be read.
 */
package com.sytevel.myiscan.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

public class Utilities {

    /**
     * Reads a whole text file as UTF-8.
     *
     * @return The file's content, or null when it can't be read.
     */
    public static String readFile(File file) {
        // Try-with-resources closes the stream on both the success path and the error path.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The text is decoded only after all bytes are read, so a multi-byte character split
            // across two buffer reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing or unreadable file gives null rather than an exception, so callers must
            // check for null.
            return null;
        }
    }
}
