/*
 * Tests item rules, item advertising and beacons in a trip opened by startTrip or identify.
 * Scanning an item barcode brings up a dialog for an age limit, an item message, a multipack
 * count, a refusal or an excise label; the tests answer it by tapping and then check the cart
 * lines. Rules that apply once per trip are proven by assertNoDialog on the second scan. Beacon
 * readings fed through host.beacons decide when a promotion shows and whether the pay button is
 * visible. grid finds the advertisements' GridView in a window, so a test can click one of its
 * cells directly.
 */
package com.sytevel.myiscan;

import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Item rules, item advertising and beacons, through ControllerActivity as the app runs them (AppHost). */
@RunWith(RobolectricTestRunner.class)
public class ItemRulesJobsTest {
    /**
     * One beacon UUID serves both the promotion and the pay-beacon test; only the numbers that
     * follow it differ.
     */
    private static final String BEACON_UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
    /**
     * The label the service knows; its first 64 characters with a different ending make a label it
     * cannot find.
     */
    private static final String LABEL = "22N0000ABCDEF1234567890112310123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ12345";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void assertNoDialog() {
        // Passing the screen text as the message shows what was on screen when a dialog is found.
        assertFalse(host.screen(), host.screen().contains("== dialog"));
    }

    @Test
    public void scanShowsAgeOnceThenItemMessageAndAsksTheMultipackCount() {
        host.startTrip();
        host.scanItem("4600000000048");
        host.shows("Товар с возрастным ограничением", "Возрастное ограничение: 18+");
        host.tap("ОК");
        host.shows("1 Beer 0.5 l");
        // The same age was shown already in this trip
        host.scanItem("4600000000048");
        // No age dialog appears, yet the count still rises to 2.
        assertNoDialog();
        host.shows("2 Beer 0.5 l");
        host.scanItem("4600000000031");
        host.shows("Keep refrigerated after opening");
        host.tap("ОК");
        host.shows("1 Apple juice 1 l");
        host.scanItem("4600000000055");
        // The count is typed into the number picker; three packs give the cart total shown.
        host.type("numberpicker_input", "3");
        host.tap("Подтвердить");
        host.shows("3 Water 6 x 1.5 l", "1 062,00 ₽");
    }

    @Test
    public void itemNotAllowedIsRefusedFromItsInfoAndFromTheServicesRefusal() {
        host.startTrip();
        host.scanItem("4600000000062");
        // Two kinds of refusal, one from the item's own info and one from the service; after each
        // OK the cart is still empty, as the welcome prompt shows.
        host.shows("Товар недоступен", "нельзя добавить через самосканирование");
        host.tap("ОК");
        host.scanItem("4600000000109");
        host.shows("Товар недоступен", "нельзя купить через самосканирование");
        host.tap("ОК");
        host.shows("Добро пожаловать", "Отсканируйте первый товар");
    }

    @Test
    public void alcoholItemNeedsAValidExciseLabelThatIsKnownAndNotYetInTheCart() {
        host.startTrip();
        host.scanItem("4600000000093");
        // A code that does not have a label's form is refused while the item still waits for its
        // label, so the next scan of LABEL adds the vodka.
        host.scan("12345");
        host.shows("Неверная марка");
        host.tap("ОК");
        host.scan(LABEL);
        host.shows("1 Vodka 0.5 l", "499,00 ₽");
        host.scanItem("4600000000093");
        // The same label is refused a second time, and a changed ending is refused as unknown.
        host.scan(LABEL);
        host.shows("Марка уже отсканирована");
        host.tap("ОК");
        host.scanItem("4600000000093");
        host.scan(LABEL.substring(0, 64) + "99999");
        host.shows("Марка не найдена");
        host.tap("ОК");
        // Only the first vodka reached the cart.
        host.shows("Товаров: 1");
    }

    @Test
    public void itemAdvertisingPlaysItsAudioAndShowsImageAndVideoOnce() {
        host.startTrip();
        host.scanItem("4600000000116");
        // The scan plays the item's sound file and shows its picture; the first tap swaps in the
        // play image, and the second plays the video.
        host.shows("== sound: ", "/Media/jingle.wav", "[iv_advertisement: picture");
        host.tap("iv_advertisement");
        host.shows("[iv_advertisement: img_play]");
        host.tap("iv_advertisement");
        // replaceAll cuts the service URL from "/Self" to the end, leaving the server base that
        // the media paths are added to.
        host.shows("[video_view: video " + host.service.getServiceUrl().replaceAll("/Self.*", "") + "/Media/chocolate.mp4]");
        // Tapping the video ends it, and the item has been added.
        host.tap("video_view");
        host.shows("1 Chocolate bar", "Товар добавлен в корзину");
        host.scanItem("4600000000116");
        assertNoDialog();
        host.shows("2 Chocolate bar");
        // A new trip shows them again
        host.openSideMenu("Отменить покупки");
        // "Да" confirms cancelling, so the next store scan opens a new trip, in which the
        // advertising shows again.
        host.tap("Да");
        host.tap("Сканировать");
        host.scan("StoreNumber=1");
        host.scanItem("4600000000116");
        host.shows("[iv_advertisement: picture");
    }

    @Test
    public void backLeavesTheMoviePlayerOfAnAdvertisementAndOfTheItemDetail() {
        host.startTrip();
        host.scanItem("4600000000116");
        host.tap("iv_advertisement");
        host.tap("iv_advertisement");
        host.shows("[video_view: video");
        // Back leaves the player, and the item is still added.
        host.back();
        host.shows("1 Chocolate bar", "Товар добавлен в корзину");
        host.tap("1 Chocolate bar");
        host.tap("Предложения");
        // The user taps the video's cell (the second) in the advertisements' grid
        GridView grid = grid(host.front().getWindow().getDecorView());
        // Clicks the view at adapter position 1 with id 1, as a tap on that cell would.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        host.settle();
        host.shows("[video_view: video");
        host.back();
        host.shows("О товаре", "Chocolate bar");
    }

    /**
     * Searches the view tree depth first and returns the first GridView, or null if there is none.
     * Because the loop condition tests instanceof before each cast, a plain view ends the loop at
     * once.
     */
    private static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView grid = grid(((ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    @Test
    public void beaconPromotionShowsOnceWhenItsBeaconIsNear() {
        host.startTrip();
        // At -90 no promotion shows; the same beacon at -59 shows it.
        host.beacons(BEACON_UUID + " 1 1 -90");
        assertNoDialog();
        host.beacons(BEACON_UUID + " 1 1 -59");
        host.shows("[iv_advertisement: picture");
        host.tap("iv_advertisement");
        // A second near reading after the promotion was tapped shows nothing more, leaving the
        // welcome screen.
        host.beacons(BEACON_UUID + " 1 1 -59");
        assertNoDialog();
        host.shows("Добро пожаловать");
    }

    @Test
    public void payButtonShowsOnlyNearThePayBeacon() {
        // Opens the trip with identify, then scans store 3 by hand.
        host.identify();
        host.tap("Сканировать");
        host.scan("StoreNumber=3");
        host.scanItem("4600000000017");
        assertFalse(host.screen().contains("[Оплатить]"));
        host.beacons(BEACON_UUID + " 3 5 -59");
        host.shows("[Оплатить]");
        // With no beacons reported, the button disappears within the six-second wait.
        host.beacons();
        host.waitSeconds(6);
        assertFalse(host.screen().contains("[Оплатить]"));
    }
}
