/*
 * Stand-in for the TerminalManager app, the store's host program that configures and commands the
 * self-scanners in their cradles (not available here). On the device it answers the app's
 * broadcasts: its configuration (terminal id, store number) when asked for it, and the status
 * of the wall barcode the app sent (confirmed when there is one and the scanner wall can be
 * reached). Over the network it sends the
 * app's command server its commands (one line each, fields split by '~') and reads the reply; it
 * connects on this machine's loopback address only.
 */
package com.sytevel.terminalmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TerminalManager extends BroadcastReceiver {

    public static final int COMMAND_SERVER_PORT = 8001;

    private final String terminalId;
    private final String storeNumber;
    private final List<String> wallBarcodes = new ArrayList<>();
    private volatile boolean wallReachable = true;

    public TerminalManager(String terminalId, String storeNumber) {
        this.terminalId = terminalId;
        this.storeNumber = storeNumber;
    }

    /** Whether it can update the scanner wall with the wall barcodes it gets (the status it answers). */
    public void setWallReachable(boolean wallReachable) {
        this.wallReachable = wallReachable;
    }

    /** Starts listening to the app's broadcasts on the device. */
    public void install(Context context) {
        IntentFilter filter = new IntentFilter("com.sytevel.terminalmanager.sendselfscannerconfig");
        filter.addAction("com.sytevel.terminalmanager.sendwallbarcode");
        filter.addAction("com.sytevel.terminalmanager.sendstatus");
        context.getApplicationContext().registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.sytevel.terminalmanager.sendselfscannerconfig":
                context.sendBroadcast(new Intent("com.sytevel.selfscanner.sendselfscannerconfig")
                        .putExtra("terminalid", terminalId).putExtra("storenumber", storeNumber));
                break;
            case "com.sytevel.terminalmanager.sendwallbarcode":
                synchronized (wallBarcodes) {
                    wallBarcodes.add(intent.getStringExtra("com.sytevel.terminalmanager.wallbarcode"));
                }
                break;
            default:
                String last = lastWallBarcode();
                context.sendBroadcast(new Intent("com.sytevel.selfscanner.sendselfscannerstatus")
                        .putExtra("sendstatussuccessfully", wallReachable && last != null && !last.isEmpty()));
                break;
        }
    }

    /** The wall barcodes the app has sent, oldest first. */
    public List<String> wallBarcodes() {
        synchronized (wallBarcodes) {
            return new ArrayList<>(wallBarcodes);
        }
    }

    private String lastWallBarcode() {
        synchronized (wallBarcodes) {
            return wallBarcodes.isEmpty() ? null : wallBarcodes.get(wallBarcodes.size() - 1);
        }
    }

    /**
     * Sends one command to the command server and returns its reply line. While the server is not
     * listening yet, it tries again for up to 15 s.
     */
    public static String command(String line) throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), COMMAND_SERVER_PORT)) {
                Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                out.write(line + "\n");
                out.flush();
                return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            } catch (ConnectException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }
}
