/*
 * Drives the app's checkout flows end to end through AppHost under Robolectric: each test taps,
 * types and scans its way to a screen, then checks the texts shown, the session's rescan barcode
 * or what PersistentStorage recorded. Each test gets a new AppHost in setUp, which tearDown stops,
 * so no screen state carries over between tests. PersistentStorage and
 * BaseApplicationSettings.LANE_RECEIPT_PORT are static, so the one test that changes the port sets
 * it back itself before its second checkout. Most tests begin with tripToCheckout, which leaves
 * one milk in the cart and the checkout scanner waiting for a code.
 */
package com.sytevel.myiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.sytevel.common.BaseApplicationSettings;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checkout's jobs (paying, rescan, staff, digital receipt), through ControllerActivity (AppHost). */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A trip in the store with the card, one milk in the cart, and the checkout scanner open. */
    private void tripToCheckout(String card, String store) {
        // The steps follow the screens in the order the app shows them; answering "Нет" to the
        // unscanned-items question opens the checkout scanner, while "Да" (see the staff test)
        // leads to staff help instead.
        host.tap("Продолжить");
        host.tap("Принять");
        host.type("et_customercard", card);
        host.tap("Сканировать");
        // The store number chooses how the service treats the ticket: in store 2 every finished
        // ticket asks for a rescan, in store 1 none does.
        host.scan("StoreNumber=" + store);
        host.scanItem("4600000000017");
        host.tap("Оплатить");
        host.tap("Нет");
    }

    @Test
    public void rescanAlertShowsCodeThatStartsTheOnlineRescan() {
        // Store 2 asks a rescan of every ticket
        tripToCheckout("2000000000015", "2");
        // Finishing in store 2 does not end the trip; the session keeps a rescan code made of
        // RESCAN and the ticket id, here 2000001, the same id later stored as transferred.
        host.scan("990012");
        host.shows("Требуется проверка", "Покажите этот QR-код сотруднику магазина.");
        String rescanCode = host.activity.getShoppingTripManager().getSession().getRescanBarcode();
        assertEquals("RESCAN2000001", rescanCode);
        host.tap("Закрыть");
        // A second trip in the same store is brought to checkout, where scanning the first
        // ticket's rescan code completes that rescan instead of finishing the new ticket.
        host.tap("Сканировать");
        host.scan("StoreNumber=2");
        host.scanItem("4600000000024");
        host.tap("Оплатить");
        host.tap("Нет");
        host.scan(rescanCode);
        host.shows("Спасибо за покупку!");
        assertEquals("2000001", PersistentStorage.getTransferredTicketId());
    }

    @Test
    public void rescanCodeWithoutPendingRescanFails() {
        tripToCheckout("2000000000015", "1");
        // The code has a rescan code's shape, but store 1 asked for no rescan, so the app shows a
        // check error and, after OK, goes back to the cart with its one item still unpaid.
        host.scan("RESCAN1000001");
        host.shows("Ошибка проверки");
        host.tap("ОК");
        host.shows("Товаров: 1", "Оплатить");
    }

    @Test
    public void payByPhoneWithPinPaysOnlineThenRates() {
        tripToCheckout("2000000000015", "1");
        // Backing out of the checkout scanner offers the two ways to pay.
        host.back();
        host.shows("Оплатить телефоном", "Оплатить на кассе");
        host.tap("Оплатить телефоном");
        host.tap("Карта 1");
        host.shows("Введите ПИН-код карты.");
        // The PIN goes into the dialog's field named input; the payment then runs over the
        // network, hence the three-second wait before the confirmation is checked.
        host.type("input", "1234");
        host.tap("ОК");
        host.waitSeconds(3);
        host.shows("Оплата завершена", "Ваш платёж подтверждён.");
        host.tap("Завершить");
        // Finishing opens a rating dialog; back closes it and leaves the payment-done screen
        // showing.
        host.shows("== dialog");
        host.back();
        host.shows("Оплата завершена");
    }

    @Test
    public void declinedOnlinePaymentThenPayAtPaymentZone() {
        // This card's limit is below the milk's price
        tripToCheckout("2000000000022", "1");
        host.back();
        host.tap("Оплатить телефоном");
        host.tap("Карта 2");
        // The declined payment ends in an error dialog, after which paying at the payment zone is
        // still offered.
        host.tap("ОК");
        host.waitSeconds(2);
        host.shows("Ошибка завершения покупок");
        host.tap("ОК");
        host.tap("Оплатить на кассе");
        host.shows("Зона оплаты");
        host.tap("bt_scan");
        // At the payment zone an item barcode is refused as a wrong code; only the finishing code,
        // scanned next, completes the purchase.
        host.scan("4600000000017");
        host.shows("Неверный код");
        host.tap("ОК");
        host.tap("bt_scan");
        host.scan("990012");
        host.shows("Спасибо за покупку!");
    }

    @Test
    public void unscannedItemsCallStaffWhoseCodeOpensTheHostessApp() {
        // The hostess app must be installed before the staff code is scanned, or there is nothing
        // for that code to open.
        host.install("com.sytevel.hostess");
        host.tap("Продолжить");
        host.tap("Принять");
        host.type("et_customercard", "2000000000015");
        host.tap("Сканировать");
        host.scan("StoreNumber=1");
        host.scanItem("4600000000017");
        host.tap("Оплатить");
        host.tap("Да");
        host.scan("990012");
        host.shows("Самосканирование");
        host.back();
        host.shows("Помощь сотрудника");
        host.tap("bt_scan");
        // An item barcode at the staff-help screen is refused; only a staff barcode is taken
        // there.
        host.scan("4600000000017");
        host.shows("Неверный код сотрудника");
        host.tap("ОК");
        host.tap("bt_scan");
        // The staff barcode starts the hostess app and hands it the trip's card number as the
        // CardNumber extra.
        host.scan("9500000012000000000015");
        assertEquals("com.sytevel.hostess", host.startedPackage());
        assertEquals("2000000000015", host.otherApps.get(0).getStringExtra("CardNumber"));
    }

    @Test
    public void digitalReceiptFromTheLaneThenReceiptsListAndDetail() throws Exception {
        tripToCheckout("2000000000015", "1");
        host.scan("990012");
        host.waitSeconds(3);
        // The stored PDF is read as ASCII; the check looks for the PDF header and for the
        // text-show operators carrying the item line and the total.
        String pdf = new String(Files.readAllBytes(Paths.get(PersistentStorage.getPDFLocation())), StandardCharsets.US_ASCII);
        assertTrue(pdf, pdf.startsWith("%PDF-") && pdf.contains("(1 x Milk 1 l  89.90) Tj") && pdf.contains("(Total  89.90) Tj"));
        host.tap("Закрыть");
        host.openSideMenu("Электронный чек");
        host.shows("Электронный чек", "GetReceipt0.pdf");
        host.back();
        // The receipts list formats the amount with a comma and the ruble sign, while the detail
        // below repeats the receipt's own dotted lines.
        host.shows("Чеки", "Demo store", "89,90 ₽");
        host.tap("Demo store");
        host.shows("Ticket 1000001", "1 x Milk 1 l  89.90", "Total  89.90");
        host.back();
        host.shows("Чеки");
    }

    @Test
    public void laneThatNeverAnswersIsGivenUpAndTheNextCheckoutGetsItsReceipt() throws Exception {
        int lane = BaseApplicationSettings.LANE_RECEIPT_PORT;
        // Port 0 gives a free port, and closing the socket leaves nothing listening there, so
        // every request for this lane's receipt is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            BaseApplicationSettings.LANE_RECEIPT_PORT = closed.getLocalPort();
        }
        tripToCheckout("2000000000015", "1");
        host.scan("990012");
        host.shows("Спасибо за покупку!");
        // The lane is asked once a second, for a minute at most; then the app's background tasks,
        // which run one at a time, go on (the next checkout asks for its lane's address in one).
        Thread.sleep(65_000);
        // A task queued on AsyncTask's serial executor runs only after the ones before it, so its
        // countdown within five seconds shows the receipt task has given the executor up.
        CountDownLatch nextTask = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(nextTask::countDown);
        assertTrue(nextTask.await(5, TimeUnit.SECONDS));
        host.settle();
        // An empty location means no receipt was stored for the abandoned checkout.
        assertEquals("", PersistentStorage.getPDFLocation());
        // The real port is restored before the second checkout, so that checkout's receipt request
        // reaches the lane.
        BaseApplicationSettings.LANE_RECEIPT_PORT = lane;
        host.tap("Закрыть");
        host.tap("Сканировать");
        host.scan("StoreNumber=1");
        host.scanItem("4600000000017");
        host.tap("Оплатить");
        host.tap("Нет");
        host.scan("990012");
        host.sleep(3_000);
        assertTrue(PersistentStorage.getPDFLocation().endsWith("GetReceipt0.pdf"));
    }

    @Test
    public void staffAppInFrontThenTheTripGoesOn() {
        host.install("com.sytevel.hostess");
        tripToCheckout("2000000000015", "1");
        // With the hostess app installed, the staff code brings it to the front; back returns to
        // the trip, which is still open because paying asks the unscanned-items question again.
        host.scan("9500000012000000000015");
        host.shows("another app in front");
        host.back();
        host.tap("Оплатить");
        host.shows("Есть ли у вас неотсканированные товары?");
    }

    @Test
    public void rescanOfAnEarlierTicketKeepsTheOpenTrip() {
        tripToCheckout("2000000000015", "2");
        host.scan("990012");
        host.tap("Закрыть");
        host.tap("Сканировать");
        host.scan("StoreNumber=2");
        host.scanItem("4600000000024");
        host.tap("Оплатить");
        host.tap("Нет");
        // The first ticket's rescan code, scanned with a new trip open, closes its rescan screen
        // but keeps that trip, whose cart still holds the bread at 40,00.
        host.scan("RESCAN2000001");
        host.tap("Закрыть");
        host.shows("Rye bread", "Итого: 40,00 ₽");
        host.tap("Оплатить");
        host.tap("Нет");
        host.scan("990012");
        host.shows("Требуется проверка");
        // Finishing the kept trip asks its own rescan, so the code now carries the next ticket id,
        // 2000002.
        assertEquals("RESCAN2000002", host.activity.getShoppingTripManager().getSession().getRescanBarcode());
    }

    @Test
    public void staffCodeWithoutTheStaffAppThenTheTripGoesOn() {
        tripToCheckout("2000000000015", "1");
        // Without the hostess app the staff code opens nothing, and the trip goes on to paying as
        // before.
        host.scan("9500000012000000000015");
        host.tap("Оплатить");
        host.shows("Есть ли у вас неотсканированные товары?");
    }
}
