package com.sytevel.myiscan;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the app under Robolectric against the stand-in service. It prints
 * what the screen shows, then reads commands from standard input, one a line, and prints the
 * screen after each: tap TEXT-OR-ID, type ID TEXT, scan BARCODE, back, wait SECONDS, beacons
 * UUID MAJOR MINOR RSSI[,...] (one ranging pass of the beacons in reach).
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Request.method(AppConsole.class, "run"));
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        System.out.println("Service: " + host.service.getServiceUrl());
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] command = line.trim().split("\\s+", 2);
            String argument = command.length > 1 ? command[1] : "";
            System.out.println("> " + line.trim());
            try {
                switch (command[0]) {
                    case "tap": host.tap(argument); break;
                    case "type": host.type(argument.split("\\s+", 2)[0], argument.split("\\s+", 2)[1]); break;
                    case "scan": host.scan(argument); break;
                    case "back": host.back(); break;
                    case "beacons": host.beacons(argument.isEmpty() ? new String[0] : argument.split(",")); break;
                    case "wait": host.waitSeconds(Long.parseLong(argument)); break;
                    case "": continue;
                    default: System.out.println("Commands: tap TEXT-OR-ID, type ID TEXT, scan BARCODE, back, wait SECONDS, beacons UUID MAJOR MINOR RSSI[,...]");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            System.out.print(host.screen());
        }
        host.stop();
    }
}
