/*
 * Walks a shopping trip through AppHost. It covers the first run's tour and terms, identify,
 * check-in, scanning, removing, paying and quitting, restart, a lost session, an outdated version,
 * no network, and scanning offline. Each test gets a new AppHost and stops it afterwards;
 * startTrip goes straight to a trip in store 1 with the default card. Some tests change what the
 * service answers, through its URL or its private data. Several tests poll MDCSelfscan for work
 * that finishes in the background.
 */
package com.sytevel.myiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.standin.SelfScanService;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shopping trip's jobs, through ControllerActivity as the app runs them (AppHost). */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTripJobsTest {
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
    public void firstRunShowsTourThenTermsThenIdentify() {
        host.shows("Отметьтесь в магазине", "Продолжить");
        host.tap("Продолжить");
        host.shows("Условия использования", "Отклонить", "Принять");
        host.tap("Отклонить");
        // Declining the terms only raises a notice; after OK the terms are still shown and can be
        // accepted.
        host.shows("Условия не приняты");
        host.tap("ОК");
        host.tap("Принять");
        host.shows("Карта лояльности", "et_customercard");
    }

    @Test
    public void identifyCustomerRejectsLettersAndTakesValidCard() {
        host.tap("Продолжить");
        host.tap("Принять");
        // Letters are refused; after OK, the 13-digit card moves on to check-in.
        host.type("et_customercard", "abc");
        host.shows("Неверная карта");
        host.tap("ОК");
        host.type("et_customercard", "2000000000015");
        host.shows("Начало покупок", "Сканировать QR-код");
    }

    @Test
    public void anonymousTripReachesTheCart() {
        host.tap("Продолжить");
        host.tap("Принять");
        host.tap("Продолжить без карты");
        host.tap("Сканировать");
        host.scan("StoreNumber=1");
        host.scanItem("4600000000017");
        host.shows("1 Milk 1 l", "Товаров: 1");
        // Going on without a card stores an anonymous customer, and the trip still reaches the
        // cart.
        assertTrue(PersistentStorage.getCustomer().isAnonymous());
    }

    @Test
    public void checkInRejectsWrongBarcodeAndStartsTripWithStoreQr() {
        host.identify();
        host.tap("Сканировать");
        // An item barcode at check-in is refused; only the store QR "StoreNumber=1" starts the
        // trip.
        host.scan("4600000000017");
        host.shows("Неверный код магазина");
        host.tap("ОК");
        host.tap("Сканировать");
        host.scan("StoreNumber=1");
        host.shows("Добро пожаловать", "Main street 1", "Отсканируйте первый товар");
    }

    @Test
    public void scanTwoItemsShowsCountAndSubtotalAndRejectsUnknown() {
        host.startTrip();
        host.scanItem("4600000000017");
        host.shows("Товаров: 1", "Итого: 89,90 ₽");
        host.scanItem("4600000000024");
        // Milk plus bread: 89,90 + 40,00 = 129,90.
        host.shows("Товаров: 2", "Итого: 129,90 ₽");
        host.scanItem("4600000000099");
        // The unknown item changes nothing: after OK, the count and total are still those of the
        // two items.
        host.shows("Товар не найден");
        host.tap("ОК");
        host.shows("Товаров: 2", "Итого: 129,90 ₽");
    }

    @Test
    public void removeItemFromCartAfterConfirmation() {
        host.startTrip();
        host.scanItem("4600000000017");
        host.scanItem("4600000000024");
        // The row's image button asks before removing; button1 is the dialog's positive button.
        host.tap("AppCompatImageButton");
        host.shows("Удалить этот товар из корзины?");
        host.tap("button1");
        host.shows("Milk", "Товаров: 1", "Итого: 89,90 ₽");
        assertFalse(host.screen().contains("Rye bread"));
    }

    /**
     * Starts payment and answers that nothing is left unscanned, which leaves the app waiting for
     * the end-of-trip barcode.
     */
    private void pay() {
        host.tap("Оплатить");
        host.shows("Есть ли у вас неотсканированные товары?");
        host.tap("Нет");
    }

    @Test
    public void payRejectsWrongCodeAndFinishesWithEndOfTripBarcode() {
        host.startTrip();
        host.scanItem("4600000000017");
        pay();
        // An item barcode is not an end-of-trip code, so payment is refused and has to be started
        // again.
        host.scan("4600000000024");
        host.shows("Неверный код");
        host.tap("ОК");
        pay();
        // 990012 is an end-of-trip barcode; ShoppingTripServiceTest reads its type as
        // MDCBarcodeTypeEndOfTicket.
        host.scan("990012");
        host.shows("Спасибо за покупку!", "Завершить");
    }

    @Test
    public void clearTripFromSideMenuReturnsToCheckIn() {
        host.startTrip();
        host.scanItem("4600000000017");
        host.openSideMenu("Отменить покупки");
        host.shows("Прекратить покупки?");
        host.tap("Да");
        host.shows("Начало покупок", "Сканировать QR-код");
    }

    @Test
    public void restartResumesUnfinishedTrip() {
        host.startTrip();
        host.scanItem("4600000000017");
        // restart returns a new host, so the field must hold it for the rest of the test and for
        // tearDown.
        host = host.restart();
        host.shows("Milk", "Товаров: 1", "Итого: 89,90 ₽");
    }

    @Test
    public void itemDetailAddsOneMoreAndScanToRemoveTakesOneOut() {
        host.startTrip();
        host.scanItem("4600000000017");
        host.tap("1 Milk");
        // bt_add adds one more of the item, so the count goes from 1 to 2.
        host.tap("bt_add");
        host.shows("Товаров: 2");
        host.tap("bt_remove");
        host.tap("Да");
        // A removal waits for a scan of that same item; the bread's barcode leaves the milk in
        // place.
        host.scan("4600000000024");
        host.shows("Товар не удалён");
        host.tap("ОК");
        host.tap("2 Milk");
        host.tap("bt_remove");
        host.tap("Да");
        host.scan("4600000000017");
        // Scanning the milk takes one out: 2 becomes 1, and the total is back to 89,90 ₽.
        host.shows("Товаров: 1", "Итого: 89,90 ₽");
    }

    @Test
    public void sessionTheServiceNoLongerHasIsReported() throws Exception {
        host.startTrip();
        String session = MDCSelfscan.getInstance().getSessionInformation().getSessionId();
        // DropSession makes the service forget the session, so the next item scan fails and the
        // app goes back to check-in.
        new URL(host.service.getServiceUrl() + "/DropSession?sessionID=" + session).openStream().close();
        host.scanItem("4600000000017");
        host.shows("Недействительный сеанс");
        host.tap("ОК");
        host.shows("Начало покупок", "Сканировать QR-код");
    }

    @Test
    public void outdatedAppIsToldToUpdate() throws Exception {
        host.identify();
        // The service's operator marks this version of the app as outdated.
        Field data = SelfScanService.class.getDeclaredField("data");
        // The service's private data holds an applications object keyed by package name. Marking
        // this package "outdated" makes the next check-in show the update prompt.
        data.setAccessible(true);
        ((JsonObject) data.get(host.service)).getAsJsonObject("applications").addProperty(host.activity.getPackageName(), "outdated");
        host.tap("Сканировать");
        host.scan("StoreNumber=1");
        host.shows("Эта версия приложения устарела", "Обновить");
        // Cancel skips the update and leaves the app on check-in.
        host.tap("Отмена");
        host.shows("Начало покупок", "Сканировать QR-код");
    }

    @Test
    public void noNetworkAtLaunchIsReported() throws Exception {
        // The first activity is torn down so that the new AppHost launches with no active network.
        host.controller.pause().stop().destroy();
        ConnectivityManager connectivity = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network info is saved here and restored before OK, so once the notice is closed the
        // app goes on to the tour.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host = new AppHost(host.service);
        host.shows("Нет интернета");
        shadowOf(connectivity).setActiveNetworkInfo(network);
        host.tap("ОК");
        host.shows("Отметьтесь в магазине", "Продолжить");
    }

    @Test
    public void itemsScannedWhileTheServiceIsDownComeFromTheOfflineDatabaseAndReachItsTicket() throws Exception {
        host.startTrip();
        host.scanItem("4600000000017");
        // The store's offline database, downloaded when the trip started.
        for (int i = 0; i < 50 && !MDCSelfscan.getInstance().isOfflineDatabaseAvailable(); i++) {
            Thread.sleep(100);
        }
        host.service.stop();
        host.scanItem("4600000000024");
        host.scanItem("4600000000079");
        // Offline prices add up as they do online: 89,90 + 40,00 + 5,00 = 134,90.
        host.shows("Rye bread", "40,00 ₽", "Carrier bag", "5,00 ₽", "Товаров: 3", "Итого: 134,90 ₽");
        host.scanItem("4600000000099");
        // An item the offline database lacks is still refused.
        host.shows("Товар не найден");
        host.tap("ОК");
        host.service.resume();
        // Back in front, the app sends the ticket to the service (its connectivity receiver).
        host.tap("FloatingScanButton");
        // Waits until the offline ticket has reached the service before the next online scan.
        for (int i = 0; i < 50 && !MDCSelfscan.getInstance().isShoppingTripSynchronized(); i++) {
            Thread.sleep(100);
        }
        // The juice scan is followed by an OK, as it is in TabsJobsTest. The juice adds 129,00,
        // giving 263,90.
        host.scan("4600000000031");
        host.tap("ОК");
        host.shows("Товаров: 4", "Итого: 263,90 ₽");
        String session = MDCSelfscan.getInstance().getSessionInformation().getSessionId();
        JsonObject ticket = new JsonParser().parse(new InputStreamReader(
                new URL(host.service.getServiceUrl() + "/GetTicketInfo?sessionID=" + session).openStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(4, ticket.getAsJsonObject("Ticket").getAsJsonArray("Items").size());
        // Subtotal is in minor units: 263,90 ₽ is 26390. The four items (milk, bread, bag, juice)
        // show that the items scanned offline reached the service's ticket.
        assertEquals(26390, ticket.getAsJsonObject("Totals").get("Subtotal").getAsInt());
    }
}
