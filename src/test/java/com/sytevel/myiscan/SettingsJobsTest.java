/*
 * Checks the settings screen, the side-menu pages, the diagnostic barcodes, exit, ticket
 * cancelling and the service's idle timeout through AppHost. Each test gets a new AppHost and
 * stops it afterwards. Most tests first call identify or startTrip, which takes the app past the
 * tour and the terms. Side-menu entries are opened with openSideMenu and checked by the texts
 * shows finds. One test tears the activity down and builds a new AppHost on the same service, so
 * what it checks is what the service kept, not what the screen held.
 */
package com.sytevel.myiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.sytevel.myiscan.scanner.BarcodeScannerEngine;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings, about, app tour, diagnostic barcodes, exit, cancel ticket and idle timeout (AppHost). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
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
    public void settingsChangeTheCardAndQuitReturnsToCheckIn() {
        host.identify();
        host.openSideMenu("Настройки");
        host.shows("Настройки", "Карта лояльности", "2000000000015", "Язык", "RU");
        host.tap("Карта лояльности");
        // "12ab" contains letters and is refused with a notice; after OK, the valid 13-digit card
        // is accepted.
        host.type("et_customercard", "12ab");
        host.shows("Неверная карта");
        host.tap("ОК");
        host.type("et_customercard", "2000000000022");
        host.shows("Настройки", "2000000000022");
        host.tap("Закрыть");
        host.shows("Начало покупок", "Сканировать QR-код");
        // The new card is stored, not only shown on screen.
        assertEquals("2000000000022", PersistentStorage.getCustomer().getCardNumber());
    }

    @Test
    public void settingsRefuseAnotherCardDuringTripAndQuitReturnsToCart() {
        host.startTrip();
        host.scanItem("4600000000017");
        host.openSideMenu("Настройки");
        host.tap("Карта лояльности");
        // With a trip under way, the card cannot be changed, and the old card is still shown after
        // OK.
        host.shows("Смена карты невозможна");
        host.tap("ОК");
        host.shows("Настройки", "2000000000015");
        host.tap("Закрыть");
        host.shows("Milk", "Товаров: 1");
    }

    @Test
    public void settingsLanguageEnglishChangesTheSettingsTexts() {
        host.identify();
        host.openSideMenu("Настройки");
        host.tap("Язык");
        // Choosing English relabels the settings right away, without leaving the screen.
        host.tap("English");
        host.shows("Settings", "General", "Loyalty card", "Language", "EN");
    }

    @Test
    public void settingsScanEngineRowShowsEnginesAndStoresTheChoice() {
        host.identify();
        host.openSideMenu("Настройки");
        host.tap("Сканер штрихкодов");
        host.shows("Talbemex", "ZXing");
        host.tap("ZXing");
        host.shows("Настройки", "ZXing");
        assertEquals(BarcodeScannerEngine.BarcodeScannerEngineZXing, PersistentStorage.getBarcodeScanner());
    }

    @Test
    public void settingsClearAppDataStartsOverWithTourAndTerms() {
        host.identify();
        host.openSideMenu("Настройки");
        host.tap("Очистить данные");
        // Cancel leaves the data alone. Only Continue clears it, and then the app starts again
        // with the tour and the terms, as on a first run.
        host.tap("Отмена");
        host.shows("Настройки");
        host.tap("Очистить данные");
        host.tap("Продолжить");
        host.shows("Отметьтесь в магазине");
        host.tap("Продолжить");
        host.shows("Условия использования");
    }

    @Test
    public void aboutAndAppTourFromSideMenuReturnToWelcome() {
        host.startTrip();
        host.openSideMenu("О приложении");
        host.shows("О приложении", "Версия 1.1.0 (21)", "Самосканирование");
        host.tap("Закрыть");
        host.shows("Добро пожаловать");
        host.openSideMenu("Обзор приложения");
        host.shows("Отметьтесь в магазине");
        host.tap("Продолжить");
        host.shows("Добро пожаловать");
    }

    @Test
    public void diagnosticBarcodesShowTheirResultsAndReturnFromTheScanner() {
        host.identify();
        // Each row holds a diagnostic barcode and two texts that its result must show.
        String[][] scans = {
                {"ShowAppInfo", "Application Information", "Customer card: 2000000000015"},
                {"showerrorcodeinfo", "ErrorCode Information", "31 : Session transfered"},
                {"BarcodeFormatInfo", "Barcode formats Information", "No active formats."},
                {"DisableKiosk", "== broadcast: com.sytevel.terminalmanager.disablekiosk", "Начало покупок"}};
        for (String[] scan : scans) {
            host.tap("Сканировать");
            host.scan(scan[0]);
            host.shows(scan[1], scan[2]);
            // DisableKiosk sends a broadcast and opens no dialog, so there is nothing to close
            // with OK.
            if (!scan[0].equals("DisableKiosk")) {
                host.tap("ОК");
            }
        }
        // BarcodeFormatInfo also writes its report to a file under mdc on external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "mdc/barcode-formats.info").isFile());
        host.tap("Сканировать");
        // After all the diagnostics, the check-in scan still refuses an item barcode, so none of
        // them moved the app past check-in.
        host.scan("4600000000017");
        host.shows("Неверный код магазина");
    }

    @Test
    public void backOnTheFirstScreensAsksThenExits() {
        host.identify();
        host.back();
        host.shows("Прекратить покупки?");
        host.tap("Нет");
        host.shows("Начало покупок");
        host.back();
        host.tap("Да");
        // Answering Yes ends the app with exit status 0 and finishes the activity.
        assertEquals(Integer.valueOf(0), AppHost.exitStatus);
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void cancelTicketBarcodeEndsTheTripOnTheService() {
        host.startTrip();
        host.scanItem("4600000000017");
        // Scanning 950000 cancels the ticket, ends the trip and goes back to check-in.
        host.scanItem("950000");
        host.shows("Начало покупок", "Сканировать QR-код");
        // The activity is destroyed and a new AppHost is built on the same service, so the
        // check-in screen shows the trip also ended on the service.
        host.controller.pause().stop().destroy();
        host = new AppHost(host.service);
        host.shows("Начало покупок", "Сканировать QR-код");
    }

    @Test
    public void idleTimeoutFromTheServiceEndsTheTrip() {
        host.startTrip();
        host.scanItem("4600000000017");
        // 14 minutes stays short of the idle timeout, so the cart still shows; another 15 minutes
        // (29 in all) passes it and the trip ends.
        host.waitSeconds(14 * 60);
        host.shows("Milk");
        host.waitSeconds(15 * 60);
        host.shows("Начало покупок", "Сканировать QR-код");
    }
}
