/*
 * Publishes shopping-trip steps as @WorkflowTask methods that run against the ShoppingTripManager
 * passed to the constructor. Inputs come from TransientData keys set by earlier tasks. The item
 * barcode is read from "item-barcode", falling back to "last-scanned-barcode" with a warning, and
 * the GUID from "item-guid". Any "alcohol-label" is appended to the barcode both when adding an
 * item and when matching cart items. Decision tasks answer by calling executeAction with
 * RESULT_YES or RESULT_NO. Tasks that only call the manager send no event from here.
 */
package com.sytevel.myiscan.workflow;

import android.util.Log;

import com.sytevel.common.ApplicationSettings;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.data.TransientDataAsserts;
import com.sytevel.myiscan.shoppingtripmanager.ShoppingTripManager;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.myiscan.util.RescanModeType;
import com.sytevel.myiscan.workflowengine.TasksController;
import com.sytevel.myiscan.workflowengine.WorkflowTask;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.MDCException;
import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.selfscan.barcodeformatparser.BarcodeParserWrapper;
import com.sytevel.selfscan.barcodeparser.MDCBarcode;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.models.MDCAttributes;
import com.sytevel.selfscan.models.MDCBaseItemInformation;
import com.sytevel.selfscan.models.MDCInformationType;
import com.sytevel.selfscan.models.MDCItemInformation;
import com.sytevel.selfscan.models.MDCShoppingItem;
import com.sytevel.selfscan.util.StringConversion;

public final class ShoppingTripController extends TasksController {
    /**
     * Attribute name that isItemWithAlcoholLabel looks for among the base item attributes; the
     * attribute must also read as boolean true.
     */
    private static final String ALCOHOL_LABEL = "EgaisItem";

    public ShoppingTripController(ShoppingTripManager shoppingTripManager) {
        this.shoppingTripManager = shoppingTripManager;
    }

    /**
     * Adds an item to the current shopping cart.
     * @param params (Optional) The first argument must reference the quantity to add. Defaults to one item.
     */
    @WorkflowTask("addItemByBarcode")
    public void addItemByBarcode(String... params) {
        if (params.length > 0) {
            // The first parameter is parsed with Integer.valueOf, so "3" adds three units, while a
            // non-numeric value throws NumberFormatException before anything is added.
            this.addItem(Integer.valueOf(params[0]));
        }
        else {
            this.addItem(1);
        }
    }

    /**
     * Removes one instance of an item from the current shopping cart.
     */
    @WorkflowTask("removeItemByBarcode")
    public void removeItemByBarcode() {
        String barcode;
        try {
            // The barcode lookup here is the same as in removeItemsByBarcode, getItemInfo and
            // addItem, and all four log the same warning when they fall back.
            barcode = TransientData.getOrThrow("item-barcode");
        }
        catch (TransientData.KeyNotFoundException exception) {
            Log.w("ControllerActivity", "TransientData key 'item-barcode' not found, falling back to deprecated legacy behaviour! Please implement cleanItemBarcode and setItemBarcode workflow tasks, if you did there is probably something wrong and you should fix this warning ASAP!");
            barcode = TransientData.get("last-scanned-barcode", "");
        }

        // Removes a single unit, addressed by the GUID of the cart item that matches the barcode.
        // Without such an item an empty GUID is passed on, whose removal is reported as failed.
        MDCShoppingItem shoppingItem = shoppingTripManager.getShoppingItemByBarcode(barcode);
        this.removeItem(shoppingItem != null ? shoppingItem.getGUID() : "", 1);
    }

    /**
     * Removes all instances of an item from the current shopping cart.
     */
    @WorkflowTask("removeItemsByBarcode")
    public void removeItemsByBarcode() {
        String barcode;
        try {
            barcode = TransientData.getOrThrow("item-barcode");
        }
        catch (TransientData.KeyNotFoundException exception) {
            Log.w("ControllerActivity", "TransientData key 'item-barcode' not found, falling back to deprecated legacy behaviour! Please implement cleanItemBarcode and setItemBarcode workflow tasks, if you did there is probably something wrong and you should fix this warning ASAP!");
            barcode = TransientData.get("last-scanned-barcode", "");
        }

        MDCShoppingItem shoppingItem = shoppingTripManager.getShoppingItemByBarcode(barcode);
        // Unlike removeItemByBarcode, the quantity is not fixed at one: removeItemAll asks the
        // manager how many units carry this GUID.
        this.removeItemAll(shoppingItem != null ? shoppingItem.getGUID() : "");
    }

    @WorkflowTask("removeItemsByGuid")
    public void removeItemsByGuid() {
        // Starts empty, so when neither "item-guid" nor a cart item for the last scanned barcode
        // exists, the empty GUID is passed on to removeItemAll.
        String guid = "";
        try {
            guid = TransientData.getOrThrow("item-guid");
        }
        catch (TransientData.KeyNotFoundException exception) {
            Log.w("ControllerActivity", "TransientData key 'item-guid' not found, getting item by last scanned barcode!");

            // The fallback looks up the cart item for the last scanned barcode twice, once for the
            // null check and once to read its GUID.
            if (shoppingTripManager.getShoppingItemByBarcode(TransientData.get("last-scanned-barcode", "")) != null) {
                guid = shoppingTripManager.getShoppingItemByBarcode(TransientData.get("last-scanned-barcode", "")).getGUID();
            }
        }

        this.removeItemAll(guid);
    }



    @WorkflowTask("removeItemByGuid")
    public void removeItemByGuid() {
        // Same lookup as removeItemsByGuid, but only one unit of the found item is removed.
        String guid = "";
        try {
            guid = TransientData.getOrThrow("item-guid");
        }
        catch (TransientData.KeyNotFoundException exception) {
            Log.w("ControllerActivity", "TransientData key 'item-guid' not found, getting item by last scanned barcode!");

            if (shoppingTripManager.getShoppingItemByBarcode(TransientData.get("last-scanned-barcode", "")) != null) {
                guid = shoppingTripManager.getShoppingItemByBarcode(TransientData.get("last-scanned-barcode", "")).getGUID();
            }
        }

        this.removeItem(guid, 1);
    }

    /**
     * Determines if the current shopping cart is empty.
     */
    @WorkflowTask("isCartEmpty")
    public void isCartEmpty() {
        // YES only when the manager reports exactly zero items; any other count answers NO.
        if (shoppingTripManager.getNumberOfItems() == 0) {
            this.executeAction(Event.RESULT_YES);
        }
        else {
            this.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("hasActiveShoppingTrip")
    public void hasActiveShoppingTrip() {
        shoppingTripManager.hasActiveShoppingTrip();
    }

    @WorkflowTask("startShoppingTrip")
    public void startShoppingTrip() {
        shoppingTripManager.startShoppingTrip();
    }

    @WorkflowTask("getPromotions")
    public void getPromotions() {
        shoppingTripManager.getPromotions();
    }

    @WorkflowTask("resumeShoppingTrip")
    public void resumeShoppingTrip() {
        // Any exception from resuming is printed and swallowed, so this task itself sends no event
        // when resuming fails.
        try {
            shoppingTripManager.resumeShoppingTrip();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WorkflowTask("finishShoppingTrip")
    public void finishShoppingTrip() {
        shoppingTripManager.canFinishShoppingTrip();
    }

    /**
     * Registered under a second alias so that the same check can be reached from a different point
     * in the workflow.
     */
    @WorkflowTask(value = "hasRescan",
                  aliases = "hasRescanAfterHostessMessageScreen")
    public void hasRescan() {
        if (shoppingTripManager.hasRescan()) {
            this.executeAction(Event.RESULT_YES);
        }
        else {
            this.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("getItemInfo")
    public void getItemInfo() {
        String barcode;
        try {
            barcode = TransientData.getOrThrow("item-barcode");
        }
        catch (TransientData.KeyNotFoundException exception) {
            Log.w("ControllerActivity", "TransientData key 'item-barcode' not found, falling back to deprecated legacy behaviour! Please implement resetBarcodeState and setItemBarcode workflow tasks, if you did there is probably something wrong and you should fix this warning ASAP!");
            // Without "item-barcode" the lookup uses the last scanned barcode, or an empty string
            // if that key is also absent.
            barcode = TransientData.get("last-scanned-barcode", "");
        }
        shoppingTripManager.getItemInfo(barcode);
    }

    @WorkflowTask("isItemWithAgeRestriction")
    public void isItemWithAgeRestriction() {
        if (isItemWith(MDCInformationType.MDCInformationTypeAgeRequirementMessage))
        {
            this.executeAction(Event.RESULT_YES);
        }
        else
        {
            this.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("isItemAllowed")
    public void isItemAllowed() {
        // The item information comes from the global "last-item-info" input, so an earlier task
        // must have stored it before this decision runs.
        MDCItemInformation lastItemInfo = TransientDataAsserts.getRequiredGlobalInput("last-item-info");

        if (lastItemInfo.isAllowed()) {
            this.executeAction(Event.RESULT_YES);
        }
        else {
            this.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("isItemWithItemMessage")
    public void isItemWithItemMessage() {
        if (isItemWith(MDCInformationType.MDCInformationTypeItemMessage))
        {
            this.executeAction(Event.RESULT_YES);
        }
        else {
            this.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("isItemWithAdvertisementAudio")
    public void isItemWithAdvertisementAudio() {
        if (isItemWith(MDCInformationType.MDCInformationTypeAdvertisementAudio)) {
            this.executeAction(Event.RESULT_YES);
        }
        else {
            this.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("isItemWithAdvertisementImageOrVideo")
    public void isItemWithAdvertisementImageOrVideo() {
        // Answers NO on every call without reading any item data.
        this.executeAction(Event.RESULT_NO);
    }

    @WorkflowTask("isItemWithAlcoholLabel")
    public void isItemWithAlcoholLabel() {
        MDCBaseItemInformation baseItemInfo = TransientDataAsserts.getRequiredGlobalInput("last-base-item-info");

        // Returns YES at the first attribute whose name matches and whose boolean value is true;
        // if no attribute matches, the loop ends and NO is sent.
        for (MDCAttributes attribute : baseItemInfo.getAttributes() ) {
            if (ALCOHOL_LABEL.equals(attribute.getName()) && attribute.getAsBoolean()) {
                this.executeAction(Event.RESULT_YES);
                return;
            }
        }

        this.executeAction(Event.RESULT_NO);
    }

    @WorkflowTask("isItemMultiPack")
    public void isItemMultiPack() {
        MDCItemInformation itemInfo = TransientDataAsserts.getRequiredGlobalInput("last-item-info");

        // Only a maximum multipack count above one counts as a multipack: a count of 1 or 0, or a
        // null info, answers NO.
        if (itemInfo != null && itemInfo.getMaxMultiPackCount() > 1) {
            this.executeAction(Event.RESULT_YES);
        } else {
            this.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("shouldAskForUnscannedItems")
    public void shouldAskForUnscannedItems() {
        boolean shouldAsk;

        try {
            // Reads the "ASKFORSUPPORTUNSCANNEDITEMS" trip parameter as a boolean, passing true as
            // the second argument to parseBoolean.
            shouldAsk = StringConversion.parseBoolean(MDCSelfscan.getInstance().getShoppingTripStringParameter("ASKFORSUPPORTUNSCANNEDITEMS"), true);
        } catch (MDCException e) {
            e.printStackTrace();
            // If the parameter cannot be read, the task answers NO instead of letting the
            // MDCException escape.
            shouldAsk = false;
        }

        if (shouldAsk) {
            this.executeAction(Event.RESULT_YES);
        } else {
            this.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("hasRequestedSupportUnScannedItems")
    public void hasRequestedSupportUnScannedItems() {
        if(shoppingTripManager.getRequestForSupportUnScannedItems()){
            this.executeAction(Event.RESULT_YES);
        } else {
            this.executeAction(Event.RESULT_NO);
        }
    }


    @WorkflowTask("hasShoppingTripItem")
    public void hasShoppingTripItem() {
        // Builds the key the same way addItem builds the barcode it stores. For example,
        // "item-barcode" "4001" with an alcohol label "L9" matches a cart item stored as "4001L9".
        // With no label it matches "4001" alone.
        String barcodeToMatch = (String) TransientDataAsserts.getRequiredGlobalInput("item-barcode") + TransientData.get("alcohol-label", "");

        for (MDCShoppingItem shoppingItem : shoppingTripManager.getShoppingItems()) {
            if (shoppingItem.getBarcode().equals(barcodeToMatch)) {
                this.executeAction(Event.RESULT_YES);
                return;
            }
        }

        this.executeAction(Event.RESULT_NO);
    }

    @WorkflowTask("hasShoppingTripAlcoholLabel")
    public void hasShoppingTripAlcoholLabel() {
        String alcoholLabelToMatch = TransientDataAsserts.getRequiredGlobalInput("alcohol-label");

        for (MDCShoppingItem shoppingItem : shoppingTripManager.getShoppingItems()) {
            // Each cart barcode is parsed again, and only results that are AlcoholItemBarcode are
            // compared. This lets a label be found even when it is stored joined to an item
            // barcode.
            MDCBarcode barcode = BarcodeParserWrapper.parse(shoppingItem.getBarcode());

            if (barcode instanceof ShoppingTripManager.AlcoholItemBarcode) {
                if (alcoholLabelToMatch.equals(((ShoppingTripManager.AlcoholItemBarcode) barcode).getAlcoholLabel())) {
                    this.executeAction(Event.RESULT_YES);
                    return;
                }
            }
        }

        this.executeAction(Event.RESULT_NO);
    }

    @WorkflowTask("canConnectToService")
    public void canConnectToService() {
        shoppingTripManager.canConnectToService("Android");
    }

    @WorkflowTask("isItemNotAllowed")
    public void isItemNotAllowed() {
        // The stored code is compared with ==. When "error-code" is missing, the default
        // SELFSCAN_ITEM_NOT_FOUND_ERROR is used, so the answer is NO.
        if (TransientData.get("error-code", MDCErrorCode.SELFSCAN_ITEM_NOT_FOUND_ERROR) == MDCErrorCode.SELFSCAN_ITEM_NOT_ALLOWED_ERROR) {
            this.executeAction(Event.RESULT_YES);
        }
        else {
            this.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("getHistoricTrips")
    public void getHistoricTrips() {
        // The result arrives as RESULT_COMPLETE, with the receipts in TransientData "receipts".
        shoppingTripManager.getHistoricTrips(PersistentStorage.getCustomer().getCardNumber());
    }

    @WorkflowTask("isRescanModeSetAsHtml")
    public void isRescanModeSetAsHtml() {
        // YES only for the SameDeviceOnlineRescan mode; every other RESCAN_MODE value answers NO.
        if (ApplicationSettings.RESCAN_MODE == RescanModeType.SameDeviceOnlineRescan) {
            this.executeAction(Event.RESULT_YES);
        }
        else {
            this.executeAction(Event.RESULT_NO);
        }
    }

    /** The actual adding of an item is done by calling the ShoppingTripManager.
     */
    private void addItem(int quantity) {
        // The barcode is resolved like in the public tasks, then the optional alcohol label is
        // appended. For example, "4001" plus "L9" is sent to the manager as "4001L9".
        String barcode;
        try {
            barcode = TransientData.getOrThrow("item-barcode");
        }
        catch (TransientData.KeyNotFoundException exception) {
            Log.w("ControllerActivity", "TransientData key 'item-barcode' not found, falling back to deprecated legacy behaviour! Please implement resetBarcodeState and setItemBarcode workflow tasks, if you did there is probably something wrong and you should fix this warning ASAP!");
            barcode = TransientData.get("last-scanned-barcode", "");
        }

        barcode += TransientData.get("alcohol-label", "");

        String linkedItemBarcode;
        try {
            linkedItemBarcode = TransientData.getOrThrow("linked-item-barcode");
        }
        catch (TransientData.KeyNotFoundException exception) {
            Log.w("ControllerActivity", "TransientData key 'linked-item-barcode' not found!");
            // A missing linked barcode is passed on as null, not as an empty string.
            linkedItemBarcode = null;
        }

        shoppingTripManager.addItem(barcode, quantity, linkedItemBarcode);
    }

    /** Removes all instances of an item.
     * Please note: the quantity is determined by the amount of items with the given GUID.
     * No quantity is used.
     */
    private void removeItemAll(String guid) {
        // The quantity is the manager's unit count for the GUID at call time. For example, three
        // units with that GUID lead to removeItem(guid, 3).
        this.removeItem(guid, shoppingTripManager.getNumberOfItemsByGuid(guid));
    }

    private void removeItem(String guid, int quantity) {
        // Every removal in this class goes through this call with the third argument false.
        shoppingTripManager.removeItemFromShoppingTrip(guid, quantity, false);
    }
}
