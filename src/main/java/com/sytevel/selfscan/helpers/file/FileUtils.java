/*
 * Helpers for files in the app's private storage and for fetching a remote file into it. download
 * opens an HTTP connection and adds authorization if needed. It then either extracts the .db3
 * entries from a zip archive or copies the raw body into the named private file, and finally logs
 * success both locally and remotely.
 */
package com.sytevel.selfscan.helpers.file;

import android.annotation.SuppressLint;
import android.content.Context;

import com.sytevel.selfscan.helpers.ConnectionSecurityHelper;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.helpers.logger.MDCLoggerLevel;
import com.sytevel.selfscan.helpers.logger.RemoteLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    /**
     * With no context nothing is deleted and true is returned, so callers cannot tell this case
     * apart from a successful delete.
     */
    public static boolean deleteFile(Context context, String filename) {
        if (context != null) {
            File file = context.getFileStreamPath(filename);
            return file.delete();
        }
        return true;
    }

    /**
     * Without a context the name is treated as a plain path, which is resolved against the process
     * working directory when it is not absolute.
     */
    public static boolean fileExists(Context context, String filename) {
        if (context != null) {
            File file = context.getFileStreamPath(filename);
            return file.exists();
        } else {
            File file = new File(filename);
            return file.exists();
        }
    }

    @SuppressLint("DefaultLocale")
    public static void download(String uri, String filePath, Context context) throws IOException {
        FileOutputStream fos;
        BufferedInputStream in;

        // Zip detection looks only at the URL suffix and ignores case, so "…/db.ZIP" counts but a
        // URL with a query string after .zip does not.
        boolean isZip = uri.toLowerCase().endsWith(".zip");

        URL url = new URL(uri);
        HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
        // Authorization must be set up before getInputStream opens the connection, because request
        // headers cannot be added afterwards.
        ConnectionSecurityHelper.setupAuthorizationIfNeeded(httpConnection);

        if (isZip) {
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(httpConnection.getInputStream()));
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                String path = ze.getName();
                // only .db3 entries of the archive are written to the target file
                if (path.toLowerCase().endsWith(".db3")) {
                    byte[] buffer = new byte[1024];

                    // MODE_PRIVATE truncates the file each time it is opened, so if the archive
                    // holds several .db3 entries only the last one remains.
                    fos = context.openFileOutput(filePath, Context.MODE_PRIVATE);
                    BufferedOutputStream out = new BufferedOutputStream(fos, buffer.length);
                    int length;
                    while ((length = zis.read(buffer, 0, buffer.length)) != -1) {
                        out.write(buffer, 0, length);
                    }
                    out.flush();
                    out.close();
                    fos.close();
                }
            }
            zis.close();
        } else {
            in = new BufferedInputStream(httpConnection.getInputStream());
            // The whole body is buffered in memory and the target file is opened only after the
            // read ends, so a failed read leaves the existing file untouched.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            int length;
            byte[] buffer = new byte[2048];

            while ((length = in.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }

            bos.flush();

            fos = context.openFileOutput(filePath, Context.MODE_PRIVATE);
            fos.write(bos.toByteArray());
            fos.close();
        }

        MDCLogger.log("Downloading offline database succeeded", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        RemoteLogger.getInstance().log("Downloading offline database succeeded");
    }
}
