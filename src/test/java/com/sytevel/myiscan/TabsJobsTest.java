/*
 * Checks the navigation bar's tabs during a trip. setUp starts a trip and scans one milk, so every
 * test begins in the cart with one item at 89,90 ₽. Each test switches tabs by their navigation
 * item ids and checks the texts. Where a tab changes the trip, the test goes back to the cart to
 * check the total.
 */
package com.sytevel.myiscan;

import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs of the navigation bar's tabs (coupons, shopping lists, location), as the app runs them (AppHost). */
@RunWith(RobolectricTestRunner.class)
public class TabsJobsTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.startTrip();
        host.scanItem("4600000000017");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void couponSwitchedOnDiscountsTheCartAndSwitchedOffNoLonger() {
        host.tap("navigationItemCoupon");
        host.shows("Milk -10", "10 off every milk");
        host.tap("Milk -10");
        host.shows("Использовать купон", "Выключено");
        // The coupon starts switched off; toggling it and tapping Done turns it on, taking 10,00
        // off: 89,90 − 10,00 = 79,90.
        host.tap("tb_coupon");
        host.tap("Готово");
        host.tap("navigationItemCart");
        host.shows("Итого: 79,90 ₽");

        host.tap("navigationItemCoupon");
        host.tap("Milk -10");
        host.shows("Включено");
        // The second toggle switches the coupon off, and the total goes back to 89,90.
        host.tap("tb_coupon");
        host.tap("Готово");
        host.tap("navigationItemCart");
        host.shows("Итого: 89,90 ₽");
    }

    @Test
    public void scanFromShoppingListShowsItemsLeftAndAnotherListCanBeChosen() {
        host.tap("navigationItemShoppingList");
        // The milk scanned before the tab first opened is counted (the list is active from the trip's start)
        host.shows("Weekly", "2 Milk 1 l\n  1\n", "1 Rye bread", "Товаров: 1");
        host.scanItem("4600000000017");
        // Two milks: 2 × 89,90 = 179,80.
        host.shows("Итого: 179,80 ₽");
        assertFalse(host.screen().contains("Осталось отсканировать"));
        host.back();
        host.shows("Список покупок", "Weekly");

        host.tap("Изменить");
        host.tap("Party");
        // Party asks for three apple juices and no milk; scanning one juice leaves 2 to scan.
        host.shows("Party", "3 Apple juice 1 l");
        assertFalse(host.screen().contains("Milk"));
        host.scanItem("4600000000031");
        host.tap("ОК");
        host.shows("Осталось отсканировать: 2");
    }

    @Test
    public void locateStoreFromTheMapsSideMenuReturnsToTheMap() {
        host.tap("navigationItemLocation");
        host.shows("Карта магазина");
        host.openSideMenu("Locate Store");
        host.shows("Locate Store", "Назад");
        host.tap("Назад");
        host.shows("Карта магазина");
    }

    @Test
    public void scanCancelledFromATabReturnsToItAndAScanFromItEndsInTheCart() {
        host.tap("navigationItemCoupon");
        host.tap("FloatingScanButton");
        // Back from a scanner opened on the coupon tab returns to that tab, not to the cart.
        host.back();
        host.shows("Milk -10");
        // A scan started from the tab ends in the cart, with the new item added.
        host.scanItem("4600000000024");
        host.shows("Товаров: 2", "Rye bread");
    }
}
