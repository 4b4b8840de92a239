/*
 * Builds an offline SQLite database by hand in the app's files directory and opens it through
 * OfflineDatabase for a shopping trip. It then checks that OfflineItemLookup resolves a price
 * barcode through the regex definition stored in the database's PARAMETER table. The item row is
 * found by the group the regex captures from the barcode.
 */
package com.sytevel.selfscan.database;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.selfscan.database2.OfflineDatabase;
import com.sytevel.selfscan.models.MDCBarcodeType;
import com.sytevel.selfscan.models.item.ItemInformation;
import com.sytevel.selfscan.models.item.ShoppingTrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OfflineItemLookupTest {

    @Test
    public void priceBarcodeIsLookedUpByItsPluAndPricedFromTheBarcode() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        MDCSelfscan.createSharedInstance(application);

        // The downloaded offline database: one item and a regex price barcode definition
        File file = new File(application.getFilesDir(), "OfflineData-S1.db3");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE offline_data (Barcode TEXT, Description TEXT, Price INTEGER, IsAllowed INTEGER,"
                + " AllowMultiply INTEGER, HasCrate INTEGER, MultiPackCount INTEGER)");
        db.execSQL("INSERT INTO offline_data VALUES ('12345', 'Cheese', 999, 1, 1, 0, 1)");
        db.execSQL("CREATE TABLE PARAMETER (PARAMETERNAME TEXT, PARAMETERVALUE TEXT)");
        db.execSQL("INSERT INTO PARAMETER VALUES ('PRICEBARCODEDEFINITIONS1', ?)",
                new Object[]{"^20(?<plu>\\d{5})(?<price>\\d{5})\\d$;${plu}"});
        // The file is closed here so that everything written above is complete before
        // OfflineDatabase opens it.
        db.close();

        ShoppingTrip trip = new ShoppingTrip();
        trip.setSessionId("S1");
        // Only the bare file name is stored, so initDatabase and the lookup below succeed only if
        // the name is resolved against the files directory where the file was written.
        trip.setDatabasePath(file.getName());
        OfflineDatabase offlineDatabase = new OfflineDatabase(trip, null);
        assertTrue(offlineDatabase.initDatabase());

        // Against the stored pattern, 2012345001238 gives plu 12345 and price 00123; the text
        // after the semicolon, ${plu}, builds the key 12345, which matches the Barcode column of
        // the one row.
        ItemInformation item = new OfflineItemLookup(offlineDatabase).getOfflineItemInfo("2012345001238");

        assertEquals("Cheese", item.getItemDescription());
        // The value 123 comes from the barcode's price digits 00123, not from the row's Price of
        // 999.
        assertEquals(123, item.getPrice());
        assertEquals(MDCBarcodeType.MDCBarcodeTypePrice, item.getBarcodeType());
        assertEquals("2012345001238", item.getBarcode());
    }
}
