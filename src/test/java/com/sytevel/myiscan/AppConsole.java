/*
 * main hands the test method run to JUnitCore, so that the Robolectric runner sets up the Android
 * environment before run starts. run builds one AppHost and reads standard input line by line. It
 * maps each command word to an AppHost call, reports command-server replies that have arrived and
 * prints the screen again. At end of input the host is stopped.
 */
package com.sytevel.myiscan;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import com.sytevel.standin.SelfScanService;
import com.sytevel.terminalmanager.TerminalManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the app under Robolectric against the stand-in service. It prints
 * what the screen shows, then reads commands from standard input, one a line, and prints the
 * screen after each: tap TEXT-OR-ID, type ID TEXT, scan BARCODE, broadcast ACTION KEY=VALUE...,
 * back, wait SECONDS, install PACKAGE, restart (the app ended and started anew, as a new process),
 * beacons UUID MAJOR MINOR RSSI[,...] (one ranging pass of the beacons in reach). With the argument "selfscanner" the app starts as a
 * self-scanner in its cradle, and takes also: power on|off, hwscan BARCODE (the hardware scanner),
 * command LINE (the TerminalManager's command), sleep SECONDS (real time, for the app's timer threads).
 * service off|on stops the stand-in service and starts it again on the same port, its state kept.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The flag reaches run through a system property, because JUnitCore calls run without
        // main's arguments; Boolean.getBoolean reads it back there.
        System.setProperty("app.selfscanner", String.valueOf(java.util.Arrays.asList(args).contains("selfscanner")));
        Result result = new JUnitCore().run(Request.method(AppConsole.class, "run"));
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit status is 1 when run failed, after the failure's trace was printed, and 0
        // otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // A TerminalManager is made only with the selfscanner flag, and its presence is what makes
        // AppHost start as a self-scanner.
        AppHost host = new AppHost(SelfScanService.start(0), Boolean.getBoolean("app.selfscanner") ? new TerminalManager("T-07", "1") : null);
        // Replies to commands that were still pending when host.command stopped waiting; they are
        // checked after every line.
        List<Future<String>> replies = new ArrayList<>();
        System.out.println("Service: " + host.service.getServiceUrl());
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            // Splits into the command word and the rest: "type et_customercard 2000000000015"
            // gives "type" and "et_customercard 2000000000015", which type splits once more into
            // id and text.
            String[] command = line.trim().split("\\s+", 2);
            String argument = command.length > 1 ? command[1] : "";
            System.out.println("> " + line.trim());
            try {
                switch (command[0]) {
                    case "tap": host.tap(argument); break;
                    // A type line without text has no second part; the
                    // ArrayIndexOutOfBoundsException is caught below and printed.
                    case "type": host.type(argument.split("\\s+", 2)[0], argument.split("\\s+", 2)[1]); break;
                    case "scan": host.scan(argument); break;
                    // "broadcast A k=v x=y" sends action A with the extras k=v and x=y.
                    case "broadcast": host.broadcast(argument.split("\\s+")[0], Arrays.copyOfRange(argument.split("\\s+"), 1, argument.split("\\s+").length)); break;
                    case "back": host.back(); break;
                    // Beacons are separated by commas; an empty argument is a ranging pass with no
                    // beacon in reach.
                    case "beacons": host.beacons(argument.isEmpty() ? new String[0] : argument.split(",")); break;
                    case "wait": host.waitSeconds(Long.parseLong(argument)); break;
                    case "install": host.install(argument); break;
                    // restart returns a new host, which replaces the old one for all later
                    // commands.
                    case "restart": host = host.restart(); break;
                    case "sleep": host.sleep(Long.parseLong(argument) * 1000); break;
                    case "power": host.setPower(argument.equals("on")); break;
                    case "hwscan": host.hardwareScan(argument); break;
                    case "command": replies.add(host.command(argument, 5)); break;
                    case "service": if (argument.equals("off")) host.service.stop(); else host.service.resume(); break;
                    // A blank line skips the reply check and the screen print.
                    case "": continue;
                    default: System.out.println("Commands: tap TEXT-OR-ID, type ID TEXT, scan BARCODE, broadcast ACTION KEY=VALUE..., back, wait SECONDS, install PACKAGE, restart, service off|on, beacons UUID MAJOR MINOR RSSI[,...], sleep SECONDS, power on|off, hwscan BARCODE, command LINE");
                }
            } catch (RuntimeException e) {
                // Only RuntimeException is caught, so a bad command prints one line and the loop
                // goes on, while an error such as a failed assertion still ends run.
                System.out.println("! " + e);
            }
            // Iterating a copy lets finished replies be removed from the list without a
            // ConcurrentModificationException.
            for (Future<String> reply : new ArrayList<>(replies)) {
                if (reply.isDone()) {
                    replies.remove(reply);
                    try {
                        System.out.println("< command server: " + reply.get());
                    } catch (ExecutionException | InterruptedException e) {
                        System.out.println("< command server: " + e.getCause());
                    }
                }
            }
            System.out.print(host.screen());
        }
        host.stop();
    }
}
