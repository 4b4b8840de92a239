/*
 * Interprets scanned service barcodes as commands. handle compares the value case-insensitively
 * against five fixed keywords, runs the matching private action on a match, and reports true so
 * the caller can treat the scan as consumed. Four actions are posted to the activity's UI thread
 * with runOnUiThread, while the error code dialog is shown directly on the calling thread. The
 * actions show dialogs through ControllerActivity.showDialog, write diagnostic files under the
 * external storage directory, or broadcast an intent asking for kiosk mode to end. Any exception
 * thrown while matching or posting is printed and gives false, the same result as an unknown
 * value.
 */
package com.sytevel.myiscan.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.sytevel.common.ApplicationInformation;
import com.sytevel.common.MyApplication;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.log.LogcatWriter;
import com.sytevel.selfscan.MDCSelfscan;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class SpecialBarcodeHandler {
    /**
     * Returns true only for a recognised keyword; a null barcodeValue matches nothing, because
     * equalsIgnoreCase on a literal returns false for null. For posted commands, true comes back
     * as soon as the work is queued and before the action has run, so failures inside those
     * actions cannot change the result.
     */
    public static boolean handle(final ControllerActivity activity, String barcodeValue) {
        try {
            if("ShowAppInfo".equalsIgnoreCase(barcodeValue)){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAppInfo(activity);
                    }
                });
                return true;
            } else if("ShowErrorCodeInfo".equalsIgnoreCase(barcodeValue)){
                // Unlike the other commands this one is not posted through runOnUiThread, so it
                // runs on whichever thread called handle.
                showErrroCodeInfo(activity);
                return true;
            } else if("WriteLogcat".equalsIgnoreCase(barcodeValue)){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        writeLogcat(activity);
                    }
                });
                return true;
            } else if("DisableKiosk".equalsIgnoreCase(barcodeValue)){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disableKiosk(activity);
                    }
                });
                return true;
            } else if("BarcodeFormatInfo".equalsIgnoreCase(barcodeValue)){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBarcodeFormatInfo(activity);
                    }
                });
                return true;
            }
        } catch (Exception e) {
            // Swallowing the exception makes handle fall through to false.
            e.printStackTrace();
        }

        return false;
    }

    private static void showAppInfo(ControllerActivity activity) {
        // The empty click listener adds no action to the dialog button.
        activity.showDialog("Application Information", //Title
                ApplicationInformation.getInfo(activity), //Message
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }); //OnClick listener
    }

    private static void showErrroCodeInfo(ControllerActivity activity) {
        activity.showDialog("ErrorCode Information", //Title
                ApplicationInformation.getErrorCodeInfo()); //Message
    }

    private static void writeLogcat(ControllerActivity activity) {
        // Hyphens rather than colons keep the time part usable in a file name, and with second
        // resolution two dumps within the same second target the same path.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        final File file = new File(Environment.getExternalStorageDirectory(),
                "/mdc/logcat/log-" + format.format(new Date()) + ".log");
        // LogcatWriter.writeToFile reports success as a boolean; on false the same failure message
        // appears both as a long toast and in a dialog.
        if(LogcatWriter.writeToFile(file)){
            activity.showDialog("Logcat", //Title
                    "Log file saved:\n" + file, //Message
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }); //OnClick listener
        } else {
            Toast.makeText(activity, "Could not save log file:\n" + file, Toast.LENGTH_LONG).show();
            activity.showDialog("Logcat", //Title
                    "Could not save log file:\n" + file, //Message
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }); //OnClick listener
        }
    }

    private static void showBarcodeFormatInfo(ControllerActivity activity) {
        StringBuilder sb = new StringBuilder();
        // Each entry becomes a block holding the format name and its info, separated by blank
        // lines; an empty map leaves the builder empty, and it is then given a fixed notice so
        // neither the file nor the dialog shows blank text.
        Map<String, String> values = MDCSelfscan.getInstance().getBarcodeFormatsInformation();
        for(Map.Entry<String, String> entry : values.entrySet()){
            sb.append("format:\n").append(entry.getKey()).append("\nInfo:\n").append(entry.getValue()).append("\n\n\n");
        }
        if(sb.length() == 0){
            sb.append("No active formats.");
        }
        
        final File logDir = new File(Environment.getExternalStorageDirectory(), "/mdc");
        File resultFile = new File(logDir, "barcode-formats.info");
        // The result of mkdirs is ignored; if the directory cannot be created, the failure shows
        // up as the IOException from FileWriter below.
        resultFile.getParentFile().mkdirs();
        FileWriter writer = null;
        try {
            // FileWriter truncates an existing barcode-formats.info, so each scan overwrites the
            // previous report.
            writer = new FileWriter(resultFile);
            writer.write(sb.toString());
            writer.flush();
            Toast.makeText(activity, "Saved barcode format information in:\n"+resultFile, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(activity, "Could not write barcode format information to file!", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } finally {
            try {
                if(writer != null)
                    writer.close();
            } catch (Exception e) {e.printStackTrace();}
        }
        //Show the popup with barcode information
        activity.showDialog("Barcode formats Information", //Title
                sb.toString(), //Message
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }); //OnClick listener
    }

    private static void disableKiosk(ControllerActivity activity) {
        Intent intent = new Intent(); //Create an intent
        intent.setAction("com.sytevel.terminalmanager.disablekiosk"); //Set action to exit kiosk mode
        // The broadcast goes out through the application context, so the activity parameter is
        // unused here, and no result is awaited.
        MyApplication.getAppContext().sendBroadcast(intent); //Send broadcast with intent
    }
}
