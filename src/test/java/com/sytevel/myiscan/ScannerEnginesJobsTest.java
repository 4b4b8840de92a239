/*
 * Drives the app through AppHost for each scanner engine setting and for the app's loggers. Every
 * test gets a new AppHost in setUp and stops it in tearDown. Most tests choose an engine through
 * PersistentStorage or a broadcast before identify, tap "Сканировать", and check which scanner
 * activity is in front. Scans go through host.scan and host.scanItem, and host.shows checks the
 * texts on screen. The logger tests read what the app wrote by polling a file or the service's
 * remote log, because the write can land after the step that caused it.
 */
package com.sytevel.myiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.sytevel.myiscan.log.FileLogger;
import com.sytevel.myiscan.log.LogFileWriter;
import com.sytevel.myiscan.scanner.BarcodeScannerEngine;
import com.sytevel.myiscan.scanner.EliteScannerActivity;
import com.sytevel.myiscan.scanner.ZXingScannerActivity;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.selfscan.MDCSelfscan;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The scanner engines that the stored engine setting chooses among, the Zebra engine's licence
 * check, and the app's loggers, through ControllerActivity as the app runs them (AppHost).
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerEnginesJobsTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void zxingEngineReadsTheBarcodesInCameraFrames() {
        // As the settings screen's scan engine list stores the choice.
        PersistentStorage.setBarcodeScanner(BarcodeScannerEngine.BarcodeScannerEngineZXing);
        // The engine must be stored before the scan button is tapped, because that tap opens the
        // scanner activity.
        host.identify();
        host.tap("Сканировать");
        assertTrue(host.front() instanceof ZXingScannerActivity);
        host.scan("StoreNumber=1");
        host.shows("Добро пожаловать", "Main street 1");
        host.scanItem("4600000000017");
        // 89,90 ₽ is one milk at 8990 minor units, the unit price ShoppingTripServiceTest reads
        // for this barcode.
        host.shows("Товаров: 1", "Итого: 89,90 ₽");
    }

    @Test
    public void zebraEngineWithoutLicenceAsksTheLicenceServerAndFallsBackToZXing() {
        PersistentStorage.setBarcodeScanner(BarcodeScannerEngine.BarcodeScannerEngineZebra);
        host.identify();
        host.tap("Сканировать");
        // The licence server refused this device's request: ZXing scans, and stays the engine.
        assertEquals(1, host.service.getLicenceRequests().size());
        assertTrue(host.front() instanceof ZXingScannerActivity);
        // The fallback is stored, so later scans also use ZXing and not only this one.
        assertEquals(BarcodeScannerEngine.BarcodeScannerEngineZXing, PersistentStorage.getBarcodeScanner());
        host.scan("StoreNumber=1");
        host.shows("Добро пожаловать", "Main street 1");
    }

    @Test
    public void eliteEngineChosenByBroadcastScansWhatIsBroadcast() {
        // An engine chosen by broadcast before identify decides the front activity just as the
        // stored setting does.
        host.broadcast("com.scanner.ACTION_SET_SCANNER", "engine=BarcodeScannerEngineElite");
        host.identify();
        host.tap("Сканировать");
        assertTrue(host.front() instanceof EliteScannerActivity);
        host.shows("Elite® Emulated Scan Engine");
        host.scan("StoreNumber=1");
        host.shows("Добро пожаловать", "Main street 1");
        host.scanItem("4600000000017");
        host.shows("Товаров: 1", "Итого: 89,90 ₽");
    }

    @Test
    public void eliteEngineKeepsScanningAfterABroadcastOfAnUnknownBarcodeType() {
        host.broadcast("com.scanner.ACTION_SET_SCANNER", "engine=BarcodeScannerEngineElite");
        host.identify();
        host.tap("Сканировать");
        // AZTEC is a barcode type the Elite scanner does not take, so the broadcast only raises
        // the toast; the scan after it shows the scanner still accepts data.
        host.broadcast("com.scanner.ACTION_SCAN", "data=StoreNumber=1", "type=AZTEC");
        host.shows("== EliteScannerActivity", "toast: Received unknown barcode type: 'AZTEC'");
        host.scan("StoreNumber=1");
        host.shows("Добро пожаловать", "Main street 1");
    }

    @Test
    public void fileLoggerWritesTheAppsLogToItsFile() throws Exception {
        host.identify();
        // The file lies on the external storage that the app's process started with.
        File log = (File) field(field(null, FileLogger.class, "LOG_WRITER"), LogFileWriter.class, "logFile");
        String line = "Lifecycle: onStart: " + host.activity;
        String text = "";
        // Re-reads the file up to 50 times, 100 ms apart (about 5 s), and stops as soon as the
        // onStart line is there.
        for (int i = 0; i < 50 && !text.contains(line); i++) {
            Thread.sleep(100);
            text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        }
        assertTrue(text.contains(line));
        assertTrue(text.contains("Task:showIdentifyStoreScreen"));
    }

    @Test
    public void writeLogcatBarcodeSavesTheLogToAFile() throws Exception {
        host.identify();
        host.tap("Сканировать");
        host.scan("WriteLogcat");
        host.shows("Log file saved");
        // WriteLogcat saves exactly one file under mdc/logcat. The "I/" prefix comes from
        // ShadowLogcatReader's brief format, where an info entry's priority 4 maps to 'I'.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "mdc/logcat").listFiles();
        assertEquals(1, saved.length);
        String text = new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("I/Lifecycle: onStart: "));
    }

    @Test
    public void remoteLoggerSendsTheSessionsLogToTheService() throws Exception {
        host.startTrip();
        String session = MDCSelfscan.getInstance().getSessionInformation().getSessionId();
        // The download of the trip's offline database logs its start and its end to the session.
        for (int i = 0; i < 50 && !String.join("\n", host.service.getRemoteLogs()).contains("succeeded"); i++) {
            Thread.sleep(100);
        }
        // Each line stamped with the time it was logged.
        String stamp = "\\d{4}-\\d\\d-\\d\\d [\\d:.]+ ";
        String logs = String.join("\n", host.service.getRemoteLogs());
        // matches needs the whole text to fit, so the log must hold exactly these two lines. Each
        // stamp is four digits, then two, then two, joined by dashes, followed by a space and then
        // digits, colons and dots. The second line's session prefix is optional.
        assertTrue(logs, logs.matches(session + ": " + stamp + "Downloading offline database from url: http://127.0.0.1:" + host.service.getPort()
                + "/OfflineDatabase/1.db3\n(" + session + ": )?" + stamp + "Downloading offline database succeeded"));
    }

    /**
     * Reads a declared field of type, private fields included; passing null as object reads a
     * static field.
     */
    private static Object field(Object object, Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
