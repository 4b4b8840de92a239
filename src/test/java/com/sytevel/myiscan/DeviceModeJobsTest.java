package com.sytevel.myiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.standin.SelfScanService;
import com.sytevel.terminalmanager.TerminalManager;
import com.symbol.emdk.EMDKManager;
import com.symbol.emdk.personalshopper.CradleConfig;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The self-scanner's jobs (ApplicationSettings.DEVICE_IS_SELFSCANNER), through ControllerActivity
 * as the app runs them in its cradle (AppHost), commanded by the store's TerminalManager.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceModeJobsTest {
    /** The store's location code, scanned by staff with the device in its cradle. */
    private static final String STORE_CODE = "StoreNumber=1\\nSoapEndpoint=http://127.0.0.1/SelfScanWebService/SelfScanApi.mdc";
    /** A transaction for card 2000000000015 in Russian at wall 3. */
    private static final String START_TRANSACTION = "STARTTRANSACTION~1~2000000000015~RU~~3~~Ivan~default~~~";

    private final TerminalManager terminalManager = new TerminalManager("T-07", "1");
    private AppHost host;

    private void start() throws Exception {
        host = new AppHost(SelfScanService.start(0), terminalManager);
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

    private String command(String line) throws Exception {
        return host.command(line, 15).get(1, TimeUnit.SECONDS);
    }

    /**
     * With the store's code scanned, the TerminalManager starts a transaction, and the customer
     * lifts the device from its cradle.
     */
    private void takeDeviceForTrip() throws Exception {
        assertEquals("STARTTRANSACTION~OK~", command(START_TRANSACTION));
        Future<String> taken = host.command("STARTTRANSACTIONNOTIFY", 0);
        host.shows("Возьмите сканер с подставки", "cradle: unlocked, LED flashing");
        host.setPower(false);
        assertEquals("STARTTRANSACTIONNOTIFY~OK~", taken.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void commandServerAnswersFromTheAppsState() throws Exception {
        start();
        // Until staff have scanned the store's location code, the device has no store to start in.
        assertEquals("STARTTRANSACTION~NOK~", command(START_TRANSACTION));
        host.hardwareScan(STORE_CODE);
        assertEquals("STARTTRANSACTION~OK~", command(START_TRANSACTION));
        // Off its cradle, the device takes no transaction and starts no application.
        host.setPower(false);
        assertEquals("STARTTRANSACTION~NOK~", command(START_TRANSACTION));
        assertEquals("STARTTRANSACTIONNOTIFY~NOK~", command("STARTTRANSACTIONNOTIFY"));
        host.setPower(true);
        assertEquals("STARTAPPLICATION~NOK~", command("STARTAPPLICATION~com.example.absent~~EN"));
        assertEquals("STARTAPPLICATIONNOTIFY~NOK~", command("STARTAPPLICATIONNOTIFY"));
        assertEquals("OK~", command("IDENTIFY"));
    }

    @Test
    public void identifyAndTakeDeviceScreens() throws Exception {
        start();
        host.hardwareScan(STORE_CODE);
        // Shown for the time the command gives (ms).
        command("IDENTIFY~3000");
        host.shows("Информация об устройстве", "T-07");
        host.sleep(3500);
        host.shows("MyiScan");
        takeDeviceForTrip();
        host.shows("Добро пожаловать", "Main street 1");
    }

    @Test
    public void takeDeviceTimesOutWhileTheDeviceStaysInItsCradle() throws Exception {
        start();
        host.hardwareScan(STORE_CODE);
        command(START_TRANSACTION);
        host.command("STARTTRANSACTIONNOTIFY", 0);
        host.shows("Возьмите сканер с подставки");
        host.waitSeconds(28);
        host.shows("MyiScan");
    }

    @Test
    public void startApplicationHandsTheDeviceToAnotherApp() throws Exception {
        start();
        // The hostess app is installed on the device.
        ComponentName hostess = new ComponentName("com.sytevel.hostess", "com.sytevel.hostess.MainActivity");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(hostess);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(hostess, launcher);
        assertEquals("STARTAPPLICATION~OK~", command("STARTAPPLICATION~com.sytevel.hostess~~EN"));
        Future<String> taken = host.command("STARTAPPLICATIONNOTIFY", 0);
        host.shows("Возьмите сканер с подставки");
        host.setPower(false);
        assertEquals("STARTAPPLICATIONNOTIFY~OK~", taken.get(10, TimeUnit.SECONDS));
        assertEquals("com.sytevel.hostess", PersistentStorage.getPackageOnTop());
        assertEquals("EN", PersistentStorage.getLanguage());
        // A second later the hostess app starts; the device is back when it is docked again.
        host.sleep(1500);
        assertEquals("com.sytevel.hostess", host.startedPackage());
        host.setPower(true);
        host.shows("MyiScan");
    }

    @Test
    public void dockingShowsTheScreenSaverAndSendsTheCradleData() throws Exception {
        start();
        command("IDENTIFY");
        // Put back in another cradle: wall 4, row 2, column 7.
        CradleConfig.hostSetLocation(4, 2, 7);
        host.setPower(true);
        host.shows("MyiScan");
        List<String> wallBarcodes = terminalManager.wallBarcodes();
        assertEquals("99900120000007", wallBarcodes.get(wallBarcodes.size() - 1));
        // The hostess app, on top meanwhile, quits: the app is on top again.
        PersistentStorage.setPackageOnTop("com.sytevel.hostess");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.sytevel.hostess.hostessnotification").putExtra("HostessIsQuitting", true));
        host.settle();
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), PersistentStorage.getPackageOnTop());
    }

    @Test
    public void screenSaverCradleAndHardwareScanner() throws Exception {
        start();
        host.shows("MyiScan");
        // Its cradle's place on the wall went to the TerminalManager when the EMDK was ready.
        assertEquals("99900110000005", terminalManager.wallBarcodes().get(0));
        host.hardwareScan(STORE_CODE);
        takeDeviceForTrip();
        host.hardwareScan("4600000000017");
        host.shows("Корзина", "Milk 1 l", "89,90");
    }

    @Test
    public void afterACameraScanTheHardwareScannerReadsTheLabelAndAddsAndACancelEndsAtTheScreenSaver() throws Exception {
        start();
        host.hardwareScan(STORE_CODE);
        takeDeviceForTrip();
        // The camera scanner's activity pauses and resumes the app: the EMDK is ready again.
        host.scanItem("4600000000093");
        host.waitSeconds(2);
        // The vodka's excise label, with the hardware scanner on the additional-barcode screen.
        host.hardwareScan("22N0000ABCDEF1234567890112310123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ12345");
        host.shows("Vodka 0.5 l", "Товаров: 1");
        host.hardwareScan("4600000000024");
        host.shows("Rye bread", "Товаров: 2");
        // The cancel-ticket code ends the trip, off its cradle too, where a self-scanner rests.
        host.hardwareScan("950000");
        host.shows("MyiScan");
    }

    @Test
    public void afterTheEmdkClosesTheNextResumeOpensItAgain() throws Exception {
        start();
        host.hardwareScan(STORE_CODE);
        takeDeviceForTrip();
        // The EMDK's service goes away while the trip runs: its manager closes.
        Method singleton = Class.forName("com.sytevel.myiscan.emdkharness.ManagerSingleton").getDeclaredMethod("getInstance");
        singleton.setAccessible(true);
        ((EMDKManager.EMDKListener) singleton.invoke(null)).onClosed();
        // The camera scanner's activity pauses and resumes the app.
        host.scanItem("4600000000017");
        host.waitSeconds(2);
        host.hardwareScan("4600000000024");
        host.shows("Rye bread", "Товаров: 2");
    }

    @Test
    public void maintenanceLoopAsksForCradleDataUntilTheTerminalManagerConfirms() throws Exception {
        terminalManager.setWallReachable(false);
        start();
        // Sent once when the EMDK was ready, and again on the loop's first run, as unconfirmed.
        assertTrue(terminalManager.wallBarcodes().toString(), terminalManager.wallBarcodes().size() >= 2);
    }

    @Test
    public void commandServerAnswersAfterAConnectionThatSentNoCommand() throws Exception {
        start();
        assertEquals("OK~", command("IDENTIFY"));
        // The TerminalManager's connection drops before it sends its line.
        new Socket(InetAddress.getLoopbackAddress(), TerminalManager.COMMAND_SERVER_PORT).close();
        assertEquals("OK~", command("IDENTIFY"));
    }
}
