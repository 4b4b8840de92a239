/*
 * Classifies the last scanned barcode without AIM, stored under
 * "last-scanned-barcode-without-aim", and manages the TransientData keys that other tasks read.
 * Location barcodes hold "storenumber=" or "soapendpoint=" entries on separate lines. Their values
 * are copied into "configuration-store-number" or "configuration-service-url". Other checks ask
 * the manager or helper types whether the barcode is a customer card, an end-of-trip barcode, a
 * hostess barcode, a rescan barcode or an alcohol label. Setter and clear tasks fill or empty
 * "item-barcode", "item-guid", "alcohol-label", "did-online-rescan" and the selected item.
 * ShoppingTripController reads "item-barcode", "item-guid" and "alcohol-label" when it adds and
 * removes items.
 */
package com.sytevel.myiscan.workflow;

import android.text.TextUtils;

import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.data.TransientDataAsserts;
import com.sytevel.myiscan.shoppingtripmanager.ShoppingTripManager;
import com.sytevel.myiscan.shoppingtripmanager.storage.Customer;
import com.sytevel.myiscan.workflowengine.TasksController;
import com.sytevel.myiscan.workflowengine.WorkflowTask;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.models.MDCBarcodeType;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TransientDataController extends TasksController {
    public TransientDataController(ShoppingTripManager shoppingTripManager) {
        this.shoppingTripManager = shoppingTripManager;
    }

    @WorkflowTask("hasSelectedItems")
    public void hasSelectedItems() {
        // Defaults to an empty string, so with no selection the decision depends on the manager's
        // count for the empty GUID.
        String guid = TransientData.get("selected-item-guid", "");
        if (guid != null && shoppingTripManager.getNumberOfItemsByGuid(guid) > 0) {
            this.executeAction(Event.RESULT_YES);
        }
        else {
            this.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("hasLocationBarcodeAStoreNumber")
    public void hasLocationBarcodeAStoreNumber() {
        String storeNumberKey = "storenumber=";
        String barcodeWithAim = TransientData.get("last-scanned-barcode-without-aim", "");
        // The keys are searched in a lower-case copy, but the value is cut from the original, so
        // its case is kept.
        String barcode = barcodeWithAim.toLowerCase();

        // A key counts only at the very start or right after a newline. For example,
        // "StoreNumber=0042\nSoapEndpoint=x" gives indexStart 12 and indexEnd 16, and stores
        // "0042".
        if (barcode.startsWith(storeNumberKey) || barcode.contains("\n" + storeNumberKey)) {
            int indexStart = barcode.indexOf(storeNumberKey) + storeNumberKey.length();
            int indexEnd = barcode.indexOf("\n", indexStart);
            // When the key sits on the last line, no newline follows, so the value runs to the end
            // of the barcode.
            indexEnd = indexEnd == -1 ? barcodeWithAim.length() : indexEnd;

            TransientData.put("configuration-store-number", barcodeWithAim.substring(indexStart, indexEnd));
            this.executeAction(Event.RESULT_YES);
        }
        else {
            this.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("hasLocationBarcodeAServiceUrl")
    public void hasLocationBarcodeAServiceUrl() {
        String key = "soapendpoint=";
        String barcodeWithAim = TransientData.get("last-scanned-barcode-without-aim", "");
        String barcode = barcodeWithAim.toLowerCase();

        if (barcode.startsWith(key) || barcode.contains("\n" + key)) {
            int indexStart = barcode.indexOf(key) + key.length();
            int indexEnd = barcode.indexOf("\n", indexStart);
            indexEnd = indexEnd == -1 ? barcodeWithAim.length() : indexEnd;

            URL url;
            try {
                // The text after "soapendpoint=" must form a valid java.net.URL. Otherwise the
                // task answers NO and stores nothing.
                url = new URL(barcodeWithAim.substring(indexStart, indexEnd));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                this.executeAction(Event.RESULT_NO);
                return;
            }

            TransientData.put("configuration-service-url", url);
            // On success the whole barcode is passed along with the YES event.
            this.executeAction(Event.RESULT_YES, barcodeWithAim);
        }
        else {
            this.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("isBarcodeACustomerCard")
    public void isBarcodeACustomerCard() {
        String barcodeTmp = TransientData.get("last-scanned-barcode-without-aim", "");
        // Whether the barcode is a customer card is decided by the Customer built from it.
        Customer customer = new Customer(barcodeTmp);

        if (customer.isValid()) {
            this.executeAction(Event.RESULT_YES);
        }
        else {
            this.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("isBarcodeALocationBarcode")
    public void isBarcodeALocationBarcode() {
        String barcode = TransientData.get("last-scanned-barcode-without-aim", "").toLowerCase();

        // Uses the same key rules as the two extraction tasks above, without extracting a value.
        // One matching key is enough for YES.
        if (barcode.startsWith("storenumber=") ||
            barcode.startsWith("soapendpoint=") ||
            barcode.contains("\nstorenumber=") ||
            barcode.contains("\nsoapendpoint=") )
        {
            this.executeAction(Event.RESULT_YES);
        } else {
            this.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("isBarcodeAnEndOfTripBarcode")
    public void isBarcodeAnEndOfTripBarcode() {
        String barcode = TransientData.get("last-scanned-barcode-without-aim", "");

        if (shoppingTripManager.getBarcodeType(barcode) == MDCBarcodeType.MDCBarcodeTypeEndOfTicket) {
            // The barcode is kept under "eot-barcode" only when the manager classifies it as an
            // end-of-ticket barcode.
            TransientData.put("eot-barcode", barcode);
            this.executeAction(Event.RESULT_YES);
        }
        else {
            this.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask(value = "isBarcodeAHostessBarcode",
                  aliases = "isBarcodeAHostessBarcodeAfterHostessMessageScreen")
   public void isBarcodeAHostessBarcode() {
        String barcode = TransientData.get("last-scanned-barcode-without-aim", "");
        if(shoppingTripManager.getBarcodeType(barcode) == MDCBarcodeType.MDCBarcodeTypeHostess) {
            // Recognising a hostess barcode also clears the pending request for support with
            // unscanned items, which hasRequestedSupportUnScannedItems reads.
            shoppingTripManager.setRequestForSupportUnScannedItems(false);
            this.executeAction(Event.RESULT_YES);
        }
        else {
            this.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("isBarcodeARescanBarcode")
    public void isBarcodeARescanBarcode() {
        final String RESCAN_TEXT = "RESCAN";
        String barcode = TransientData.get("last-scanned-barcode-without-aim", "");
        // Case-insensitive prefix test. For example, "rescan42" answers YES, while "RESCA" is too
        // short and answers NO.
        if(!TextUtils.isEmpty(barcode) && barcode.length() >= RESCAN_TEXT.length()
                && barcode.substring(0, RESCAN_TEXT.length()).equalsIgnoreCase(RESCAN_TEXT))
            this.executeAction(Event.RESULT_YES);
        else
            this.executeAction(Event.RESULT_NO);
    }

    @WorkflowTask("setDidOnlineRescan")
    public void setDidOnlineRescan() {
        TransientData.put("did-online-rescan", true);
        this.executeAction(Event.RESULT_COMPLETE);
    }

    @WorkflowTask("clearDidOnlineRescan")
    public void clearDidOnlineRescan() {
        TransientData.clear("did-online-rescan");
        this.executeAction(Event.RESULT_COMPLETE);
    }

    @WorkflowTask("clearItemBarcode")
    public void clearItemBarcode() {
        TransientData.clear("item-barcode");
        this.executeAction(Event.RESULT_COMPLETE);
    }

    @WorkflowTask("clearAlcoholLabel")
    public void clearAlcoholLabel() {
        TransientData.clear("alcohol-label");
        this.executeAction(Event.RESULT_COMPLETE);
    }

    @WorkflowTask(value = "setItemBarcode",
                  aliases = "setItemBarcodeFromLastScannedBarcode")
    public void setItemBarcode() {
        try {
            // copy throws when "last-scanned-barcode" is missing, which is rethrown as a
            // RuntimeException.
            TransientData.copy("last-scanned-barcode", "item-barcode");

            // "item-guid" is written only when the cart already holds an item with this barcode.
            // Otherwise any earlier "item-guid" value is left as it was.
            if (shoppingTripManager.getShoppingItemByBarcode(TransientData.get("item-barcode", "")) != null) {
                TransientData.put("item-guid", shoppingTripManager.getShoppingItemByBarcode(TransientData.get("item-barcode", "")).getGUID());
            }
        } catch (TransientData.KeyNotFoundException e) {
            throw new RuntimeException("At this point its expected for the 'last-scanned-barcode' key to exist!", e);
        }

        this.executeAction(Event.RESULT_COMPLETE);
    }

    @WorkflowTask("isBarcodeValidAlcoholLabel")
    public void isBarcodeValidAlcoholLabel() {
        String alcoholLabel = TransientDataAsserts.getRequiredGlobalInput("last-scanned-barcode-without-aim");
        // The label must be exactly 69 characters: 2 digits, 21 letters or digits, 1 digit, a
        // digit pair starting with 0 or 1, a pair starting with 0 to 3, 10 digits, and 31 letters
        // or digits.
        Pattern pattern = Pattern
                .compile("^" +
                        "\\d\\d[a-zA-Z0-9]{21}" +
                        "\\d" +
                        "[0-1]\\d" +
                        "[0-3]\\d" +
                        "\\d{10}" +
                        "[a-zA-Z0-9]{31}" +
                        "$");

        Matcher matcher = pattern.matcher(alcoholLabel);
        if (matcher.matches()) {
            this.executeAction(Event.RESULT_YES);
        }
        else {
            this.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("setAlcoholLabel")
    public void setAlcoholLabel() {
        // The scanned text is stored as "alcohol-label", which addItem and hasShoppingTripItem
        // append to item barcodes.
        TransientDataAsserts.copyRequiredGlobalInput("last-scanned-barcode-without-aim", "alcohol-label");
        this.executeAction(Event.RESULT_COMPLETE);
    }

    @WorkflowTask("setSelectedItem")
    public void setSelectedItem(String... params) {
        // At least two parameters are required. The second one is stored as "selected-item-guid",
        // the tab index is reset to 0, and all parameters are forwarded with RESULT_SUCCESS.
        if (params.length > 1) {
            if ( params.length >= 2) {
                TransientData.put("selected-item-tab", 0);
                TransientData.putStrict("selected-item-guid", params[1]);
            }
            else {
                MDCLogger.w("TransientDataController", "Warning: Did not receive SELECTED_ITEM_GUID from previous workflow task!");
            }

            this.executeAction(Event.RESULT_SUCCESS, params);
        }
        else {
            throw new RuntimeException("Fatal exception: Task 'setSelectedItem' expects two parameters: the item GUID and barcode!");
        }
    }

    @WorkflowTask("setItemBarcodeFromSelectedItem")
    public void todo(String... params) {
    }
}
