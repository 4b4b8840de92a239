/*
 * Checks that BarcodeParserWrapper, after its formats are cleared and one compiled definition is
 * added, turns a scanned EAN-13 string into the matching barcode object. Each test calls
 * removeFormats first because the formats are kept across calls, so each test sees only the format
 * it adds.
 */
package com.sytevel.selfscan.barcodeformatparser;

import com.sytevel.selfscan.barcodeparser.MDCBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCLiquidationBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCPriceBarcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BarcodeParserWrapperTest {

    @Test
    public void priceBarcodeDefinitionYieldsPriceAndItemReferrer() {
        BarcodeParserWrapper.removeFormats();
        // As a session's PriceBarcodeDefinitions parameter is compiled
        BarcodeParserWrapper.compileAndAddFormat(MDCPriceBarcode.class, "20iiiiipppppc | p:price[2] | 20iiiii00000c");

        // The template splits the digits as 20, item 12345, price 00123 and check digit 7;
        // price[2] reads 00123 with two decimals as 1.23.
        MDCBarcode parsed = BarcodeParserWrapper.parse("2012345001237");
        assertTrue(parsed instanceof MDCPriceBarcode);
        assertEquals(1.23, ((MDCPriceBarcode) parsed).getPrice(), 0.0001);
        // The item is referred to with the price zeroed and the EAN check digit computed anew
        assertEquals("2012345000001", parsed.getOriginalReferrer());

        // A wrong check digit does not match the price format
        assertFalse(BarcodeParserWrapper.parse("2012345001231") instanceof MDCPriceBarcode);
    }

    @Test
    public void liquidationDefinitionWithTypeAndAmountYieldsThatTypeAndAmount() {
        BarcodeParserWrapper.removeFormats();
        // As a session's LiquidationBarcodeDefinitions parameter is compiled: type 1 is a percentage off
        BarcodeParserWrapper.compileAndAddFormat(MDCLiquidationBarcode.class, "29iiiiitaaaac | t:type, a:amount | 20iiiii00000c");

        // The template splits the digits as 29, item 12345, type 1, amount 0030 and check digit 8;
        // if another barcode type came back, this cast would fail the test.
        MDCLiquidationBarcode parsed = (MDCLiquidationBarcode) BarcodeParserWrapper.parse("2912345100308");
        assertEquals(MDCLiquidationBarcode.LIQUIDATIONTYPE_PERCENTAGE, parsed.getLiquidationType());
        // The amount digits 0030 read as 30 because a carries no decimal suffix, unlike price[2]
        // above.
        assertEquals(30, parsed.getLiquidationValue(), 0.0001);
    }
}
