/*
 * Exercises MDCSelfscan's service calls against a local SelfScanService that each test starts on a
 * free loopback port. startTrip clears the static MDCSelfscan and DatabaseManager singletons,
 * starts the service, creates the SDK's shared instance for the new application, checks that the
 * service answers and starts a trip for card 2000000000015 in store 1, keeping its id; stopService
 * shuts the service down after each test. Asynchronous calls go through call, which passes a
 * queue's add as the listener and blocks for the one answer, and ok fails when that answer carries
 * an exception. Prices are integers in the smallest unit, so milk's 8990 matches the 89,90 the
 * checkout screens show.
 */
package com.sytevel.selfscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sytevel.selfscan.api.PromotionsApi;
import com.sytevel.selfscan.api.core.CallResult;
import com.sytevel.selfscan.database2.DatabaseManager;
import com.sytevel.selfscan.delegate.MDCOnFinishListener;
import com.sytevel.selfscan.feed.http.FeedHttpClient;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.models.Customer2;
import com.sytevel.selfscan.models.MDCBarcodeType;
import com.sytevel.selfscan.models.MDCMediaInformation;
import com.sytevel.selfscan.models.MDCReturnInformation;
import com.sytevel.selfscan.models.MDCShoppingTripStatus;
import com.sytevel.selfscan.models.MDCTotalsInformation;
import com.sytevel.selfscan.models.promotion.Promotion;
import com.sytevel.standin.SelfScanService;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The service layer's jobs through MDCSelfscan, called as the app's ShoppingTripManager calls it
 * (listener methods), against the stand-in self-scan service on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTripServiceTest {
    /**
     * The same milk and rye bread barcodes the app's checkout tests scan.
     */
    private static final String MILK = "4600000000017", BREAD = "4600000000024";

    private SelfScanService service;
    private MDCSelfscan sdk;
    private String url;
    /**
     * Identifier of the trip startTrip opened, used by the tests that ask for that trip's status.
     */
    private String tripId;

    /** Waits for the listener of one asynchronous call. */
    private static MDCReturnInformation call(Consumer<MDCOnFinishListener> call) throws InterruptedException {
        // With capacity one, a second answer from the same listener would make add throw, since
        // the queue is full.
        BlockingQueue<MDCReturnInformation> result = new ArrayBlockingQueue<>(1);
        call.accept(result::add);
        // poll gives null after 30 seconds with no answer, which the next assertion turns into a
        // "no answer" failure.
        MDCReturnInformation info = result.poll(30, TimeUnit.SECONDS);
        assertNotNull("no answer", info);
        return info;
    }

    private static void ok(MDCReturnInformation info) {
        // The message is built only when there is an exception, putting the service's error code
        // and text into the failure.
        assertNull(info.getException() == null ? null : info.getException().getErrorCode() + " " + info.getException().getMessage(), info.getException());
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // Passing null as the target works only for a static field, which both cleared singletons
        // are.
        f.set(null, null);
    }

    /** The app's start: service check, then the trip. */
    @Before
    public void startTrip() throws Exception {
        // Each test has a new application, so the singletons made for the last one go.
        clear(MDCSelfscan.class, "sharedInstance");
        clear(DatabaseManager.class, "instance");
        service = SelfScanService.start(0);
        url = service.getServiceUrl();
        MDCSelfscan.createSharedInstance(RuntimeEnvironment.getApplication());
        sdk = MDCSelfscan.getInstance();
        // With this on, FeedHttpClient sends every request as POST and names the wanted method in
        // X-Http-Method-Override, as the secured-transfer test shows; the trip tests run with it
        // off.
        sdk.setSecuredParameterTransfer(false);
        ok(call(l -> sdk.canConnectToService(url, l)));
        MDCReturnInformation started = call(l -> sdk.startShoppingTrip("2000000000015", "1", url, "RU", l));
        ok(started);
        // The trip id comes from the start answer's trip info.
        tripId = started.getShoppingTripInfo().getTripIdentifier();
        sdk.setKeepSession(true);
    }

    @After
    public void stopService() {
        service.stop();
    }

    private MDCTotalsInformation totals() throws MDCException {
        // Totals are read synchronously from the SDK's current state and throw MDCException
        // instead of going through a listener.
        return sdk.getTotalsInformation().getTotalsInformation();
    }

    @Test
    public void startsTripWithItsParameters() throws Exception {
        // Besides the started status, the service's app parameters, its barcode types and a
        // blocked card (2000000000039) come back as the service sets them up.
        assertEquals(MDCShoppingTripStatus.MDCShoppingTripStatusStarted, call(l -> sdk.getShoppingTripStatus(tripId, l)).getShoppingTripStatus());
        assertEquals("15", sdk.getAppParameter("ClientIdleTimeoutPeriodInMinutes"));
        assertEquals(MDCBarcodeType.MDCBarcodeTypeEndOfTicket, sdk.getBarcodeType("990012"));
        assertEquals(MDCErrorCode.SELFSCAN_CUSTOMERCARD_BLOCKED_ERROR,
                call(l -> sdk.startShoppingTrip("2000000000039", "1", url, "RU", l)).getException().getErrorCode());
    }

    @Test
    public void readsPromotionsOfTheStore() throws Exception {
        BlockingQueue<CallResult<List<Promotion>>> result = new ArrayBlockingQueue<>(1);
        // The promotions API is called directly with the trip's session information and hands its
        // CallResult to the queue.
        PromotionsApi.getPromotions(sdk.getSessionInformation(), "2000000000015", "1", "RU", result::add);
        CallResult<List<Promotion>> promotions = result.poll(30, TimeUnit.SECONDS);
        // The exception's text is the message, so a failed call reports why.
        assertEquals(String.valueOf(promotions.getException()), true, promotions.isSuccessful());
        assertEquals("Juice week", promotions.getResult().get(0).getName());
        assertEquals(1, promotions.getResult().get(0).getIdentifications().size());
    }

    @Test
    public void addsTwoItemsAndReadsTotals() throws Exception {
        MDCReturnInformation info = call(l -> sdk.getItemInformation(MILK, l));
        assertEquals(8990, info.getItem().getUnitPrice());
        MDCReturnInformation juice = call(l -> sdk.getItemInformation("4600000000031", l));
        assertEquals("Keep refrigerated after opening", juice.getItem().getAdditionalInformation().get(0).getText());
        ok(call(l -> sdk.addItemToShoppingTrip(MILK, 2, null, l)));
        assertEquals(BREAD, call(l -> sdk.addItemToShoppingTrip(BREAD, 1, null, l)).getShoppingItem().getBarcode());
        // Two milks and one bread give 2 × 8990 + 4550 = 22530; the bread's 550 discount leaves
        // 21980.
        assertEquals(2 * 8990 + 4550 - 550, totals().getSubTotal());
        assertEquals(550, totals().getDiscount());
        // The count adds up quantities, 2 + 1 = 3, not lines.
        assertEquals(3, totals().getItemCount());
    }

    @Test
    public void removesOneItem() throws Exception {
        String guid = call(l -> sdk.addItemToShoppingTrip(MILK, 2, null, l)).getShoppingItem().getGUID();
        ok(call(l -> sdk.addItemToShoppingTrip(BREAD, 1, null, l)));
        // Removing one of the two milks leaves that line with quantity 1, which the answer
        // reports.
        MDCReturnInformation removed = call(l -> sdk.removeItemFromShoppingTrip(guid, 1, false, l));
        ok(removed);
        assertEquals(1, removed.getShoppingItem().getQuantity());
        // One milk, 8990, plus the bread after its discount, 4550 - 550 = 4000, gives 12990.
        assertEquals(8990 + 4000, totals().getSubTotal());
        // Both lines remain, because the milk line still holds one unit.
        assertEquals(2, sdk.getItemsFromCurrentShoppingTrip().getShoppingItems().size());
    }

    @Test
    public void refusesUnknownBarcode() throws Exception {
        MDCReturnInformation info = call(l -> sdk.getItemInformation("4600000000994", l));
        assertNull(info.getItem());
        assertEquals(MDCErrorCode.SELFSCAN_ITEM_NOT_FOUND_ERROR, info.getException().getErrorCode());
        info = call(l -> sdk.addItemToShoppingTrip("4600000000994", 1, null, l));
        assertNull(info.getShoppingItem());
        assertEquals(MDCErrorCode.SELFSCAN_ITEM_NOT_FOUND_ERROR, info.getException().getErrorCode());
        // The refused barcode added nothing, so the trip holds no items.
        assertEquals(0, totals().getItemCount());
    }

    @Test
    public void finishesTrip() throws Exception {
        ok(call(l -> sdk.addItemToShoppingTrip(MILK, 1, null, l)));
        // An item barcode used as the end-of-ticket code is refused, and the trip stays open for
        // the real code.
        assertEquals(MDCErrorCode.SELFSCAN_INVALID_EOT_BARCODE, call(l -> sdk.finishShoppingTrip(MILK, l)).getException().getErrorCode());
        MDCReturnInformation finished = call(l -> sdk.finishShoppingTrip("990012", l));
        ok(finished);
        // Finishing returns the ticket id the POS takes over, and the trip's status moves to
        // transferred.
        assertNotNull(finished.getParameterInformation().get("TransferredTicketId"));
        assertEquals(MDCShoppingTripStatus.MDCShoppingTripStatusTransferredToPos, call(l -> sdk.getShoppingTripStatus(tripId, l)).getShoppingTripStatus());
    }

    @Test
    public void finishesRescan() throws Exception {
        // Store 2 asks every ticket to be rescanned.
        String id = call(l -> sdk.startShoppingTrip("2000000000022", "2", url, "RU", l)).getShoppingTripInfo().getTripIdentifier();
        ok(call(l -> sdk.addItemToShoppingTrip(MILK, 1, null, l)));
        // The end-of-ticket code 990003 finishes the ticket, and the answer asks for a rescan.
        assertEquals(true, call(l -> sdk.finishShoppingTrip("990003", l)).isRescanNeeded());
        ok(call(l -> sdk.finishRescan(l)));
        assertEquals(MDCShoppingTripStatus.MDCShoppingTripStatusTransferredToPos, call(l -> sdk.getShoppingTripStatus(id, l)).getShoppingTripStatus());
    }

    @Test
    public void takesOverFinishedTicket() throws Exception {
        ok(call(l -> sdk.addItemToShoppingTrip(MILK, 2, null, l)));
        String ticketId = call(l -> sdk.finishShoppingTrip("990012", l)).getParameterInformation().get("TransferredTicketId");
        // Another card takes over the finished ticket by its id: the two milks come back as one
        // line, with the subtotal 2 × 8990 = 17980.
        MDCReturnInformation started = call(l -> sdk.startShoppingTripUsingTransferredTicketId("2000000000022", "1", url, "RU", "Selfscanner", ticketId, l));
        ok(started);
        assertEquals(1, started.getShoppingItems().size());
        assertEquals(2 * 8990, totals().getSubTotal());
        // The finished trip's manager no longer listens for connectivity to sync; the new one does.
        int listening = 0;
        // Only receivers registered for connectivity changes are counted; exactly one means the
        // finished trip's receiver was unregistered.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            listening += receiver.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION) ? 1 : 0;
        }
        assertEquals(1, listening);
    }

    @Test
    public void enablesCoupon() throws Exception {
        ok(call(l -> sdk.addItemToShoppingTrip(MILK, 1, null, l)));
        MDCMediaInformation coupon = call(l -> sdk.getCoupons(l)).getCoupons().get(0);
        ok(call(l -> sdk.setCouponEnabled(coupon.getBarcode(), true, l)));
        // Enabling the coupon takes 1000 off the single milk: 8990 - 1000 = 7990.
        assertEquals(8990 - 1000, totals().getSubTotal());
        assertEquals(true, call(l -> sdk.getCoupons(l)).getCoupons().get(0).isEnabled());
    }

    @Test
    public void registersCustomerKeepsPosTicketAndShelfLabelFlash() throws Exception {
        Customer2 customer = new Customer2("2000000000046");
        customer.setName("Olga");
        customer.setEmail("olga@example.com");
        customer.setGenderId(2);
        ok(sdk.registerCustomer(url, customer));
        ok(sdk.markCustomerAsValidated(url, "2000000000046"));
        // The stored registration comes back validated, so the local object is marked validated
        // before the two are compared.
        customer.setValidated(true);
        assertEquals(customer, sdk.getCustomerRegistration(url, "2000000000046").getCustomerInfo());
        ok(call(l -> sdk.startShoppingTrip("2000000000046", "1", url, "RU", l)));
        // A card that was never registered gets a not-registered error.
        assertEquals(MDCErrorCode.SELFSCAN_CUSTOMERCARD_NOT_REGISTERED_ERROR,
                sdk.getCustomerRegistration(url, "2000000000053").getException().getErrorCode());
        ok(sdk.sendPosTicketXML(url, 12, "4711", "<ticket><total>8990</total></ticket>"));
        // The service keeps the ticket XML under the same two keys it was sent with.
        assertEquals("<ticket><total>8990</total></ticket>", service.getPosTicket(12, "4711"));
        ok(sdk.FlashElectronicShelfLabelLed(url, MILK, 5, true));
        // The service records each flash as the barcode, its seconds and, for true, "strong".
        assertEquals(Arrays.asList(MILK + ": 5 s, strong"), service.getShelfLabelFlashes());
    }

    @Test
    public void customEventFromOutsideTheAppIsNotTaken() throws Exception {
        // Waits up to 300 × 100 ms = 30 seconds for the offline database to become available
        // before the broadcasts are sent.
        for (int wait = 0; wait < 300 && !sdk.isOfflineDatabaseAvailable(); wait++) {
            Thread.sleep(100);
        }
        assertEquals(true, sdk.isOfflineDatabaseAvailable());
        // As another app, or adb's "am broadcast", sends it
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MDCSelfscan.MDC_CUSTOM_EVENT).putExtra("Key", "MDC_DELETE_OFFLINE_DB"));
        // A second broadcast carries no Key extra at all.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MDCSelfscan.MDC_CUSTOM_EVENT));
        // Idling the main looper delivers both broadcasts before the database is checked again.
        shadowOf(Looper.getMainLooper()).idle();
        // The database is still available, so neither broadcast was acted on.
        assertEquals(true, sdk.isOfflineDatabaseAvailable());
    }

    @Test
    public void securedParameterTransferPostsAndNamesTheMethodAskedFor() throws Exception {
        List<String> requests = new ArrayList<>();
        // Port 0 on loopback gives a free port; the handler records each request's method with its
        // override header and answers 200 with no body (-1).
        HttpServer feed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        feed.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " as " + exchange.getRequestHeaders().getFirst("X-Http-Method-Override"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        feed.start();
        try {
            sdk.setSecuredParameterTransfer(true);
            String feedUrl = "http://" + feed.getAddress().getHostString() + ":" + feed.getAddress().getPort() + "/feed?storeNumber=1";
            FeedHttpClient.getInputStream(feedUrl, FeedHttpClient.HTTP_METHOD_POST, "{}").close();
            FeedHttpClient.getInputStream(feedUrl, FeedHttpClient.HTTP_METHOD_GET, null).close();
            FeedHttpClient.executeApiCall(feedUrl, FeedHttpClient.HTTP_METHOD_POST, null, 10000).getRawInputStream().close();
            // The middle GET request went out as a POST whose override header names GET.
            assertEquals(Arrays.asList("POST as POST", "POST as GET", "POST as POST"), requests);
        } finally {
            feed.stop(0);
        }
    }

    @Test
    public void dropsSession() throws Exception {
        // Once the session is dropped, the server no longer knows the trip.
        ok(call(l -> sdk.dropShoppingTripSession(l)));
        // The server no longer knows the trip: both read as a lost session.
        assertEquals(MDCErrorCode.SELFSCAN_NO_TRIP_ERROR, call(l -> sdk.getShoppingTripStatus(tripId, l)).getException().getErrorCode());
        assertEquals(MDCErrorCode.SELFSCAN_NO_TRIP_ERROR, call(l -> sdk.addItemToShoppingTrip(MILK, 1, null, l)).getException().getErrorCode());
    }
}
