/*
 * Runs one self-scanning shopping trip: it adds, updates and removes items, finishes or drops the
 * session, and serves shopping lists and parameters. Every item change either goes to the server
 * through a request class, whose response handlers refresh the local stores, or is written
 * straight into ShoppingItemStore and TotalsStore. The local path is taken while the session is
 * unsynchronized, while offline mode is simulated, or after a connection error or timeout when an
 * offline database exists. A local write marks the session unsynchronized. A sync then sends every
 * stored item to the server, either before the next online call or from the connectivity receiver.
 * The request methods that call waitForPendingWebCall notify webCallActive in their finally block,
 * and the barcode parser in use is chosen once, when the constructor applies the session
 * parameters.
 */
package com.sytevel.selfscan.trip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.sytevel.selfscan.MDCException;
import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.selfscan.api.core.TaskExecutor;
import com.sytevel.selfscan.barcodeformatparser.BarcodeFormatTypeHandler;
import com.sytevel.selfscan.barcodeformatparser.BarcodeParserWrapper;
import com.sytevel.selfscan.barcodeformatparser.BarcodeUtilities;
import com.sytevel.selfscan.barcodeparser.MDCBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.CancelTicketBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCDemoBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCEndOfTicketBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCHostessBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCInvalidBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCItemBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCLiquidationBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCPOSBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCPaymentBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCPriceBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCPriceBarcodeUnique;
import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.requests.AddItemRequest;
import com.sytevel.selfscan.requests.CancelTicketRequest;
import com.sytevel.selfscan.requests.DropSessionRequest;
import com.sytevel.selfscan.requests.EndRescanSessionRequest;
import com.sytevel.selfscan.requests.EndSessionRequest;
import com.sytevel.selfscan.requests.EndSessionWithCustomerDataRequest;
import com.sytevel.selfscan.requests.GetCouponInfoRequest;
import com.sytevel.selfscan.service.json.requests.GetItemInfoRequest;
import com.sytevel.selfscan.service.json.requests.GetShoppingListRequest;
import com.sytevel.selfscan.service.json.requests.GetTicketInfoRequest;
import com.sytevel.selfscan.requests.RemoveItemRequest;
import com.sytevel.selfscan.requests.SendTicketInfoRequest;
import com.sytevel.selfscan.requests.SetCouponEnabledRequest;
import com.sytevel.selfscan.responses.ItemInfoHandler;
import com.sytevel.selfscan.responses.TicketItemsHandler;
import com.sytevel.selfscan.responses.TotalsResponseHandler;
import com.sytevel.selfscan.helpers.GuidHelper;
import com.sytevel.selfscan.helpers.VersionNumber;
import com.sytevel.selfscan.helpers.file.FileUtils;
import com.sytevel.selfscan.helpers.error.MDCBarcodeException;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.error.ErrorCodeException;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.helpers.logger.MDCLoggerLevel;
import com.sytevel.selfscan.models.MDCBarcodeType;
import com.sytevel.selfscan.models.MDCInformationType;
import com.sytevel.selfscan.models.MDCMediaInformation;
import com.sytevel.selfscan.models.MDCReturnInformation;
import com.sytevel.selfscan.models.MDCShoppingItem;
import com.sytevel.selfscan.models.MDCShoppingListInformation;
import com.sytevel.selfscan.models.MDCShoppingListItemInformation;
import com.sytevel.selfscan.models.item.ItemInformation;
import com.sytevel.selfscan.models.item.ScanResponse;
import com.sytevel.selfscan.models.item.ShoppingTrip;
import com.sytevel.selfscan.models.item.ShoppingItemRecord;
import com.sytevel.selfscan.models.item.ShoppingList;
import com.sytevel.selfscan.models.item.ShoppingListItem;
import com.sytevel.selfscan.models.item.SessionTotals;
import com.sytevel.selfscan.models.item.TransactionRequest;
import com.sytevel.selfscan.models.item.MediaInformation;
import com.sytevel.selfscan.database.ItemMessageStore;
import com.sytevel.selfscan.database.OfflineItemLookup;
import com.sytevel.selfscan.database.SessionStore;
import com.sytevel.selfscan.database.ShoppingItemStore;
import com.sytevel.selfscan.database.ShoppingListStore;
import com.sytevel.selfscan.database.TotalsStore;
import com.sytevel.selfscan.util.StringConversion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class ShoppingTripManager2
{
    /**
     * Static, so every manager in the process shares it. It is both the monitor that
     * waitForPendingWebCall and each finally block synchronize on, and the flag that makes
     * waitForPendingWebCall reject a new call while it is true.
     */
    private static Boolean webCallActive = false;
    /**
     * Static flag that stops sendSyncRequest from starting a second sync thread while one is
     * running; sendSyncRequestToServer clears it in its finally block whatever the outcome.
     */
    private static Boolean syncRequested = false;

    /**
     * Supplies terminal, payment, rescan and Wi-Fi preferences; finish reads most of them to build
     * the customer data sent with the end-of-session request.
     */
    private ShoppingTripDelegate delegate;

    /**
     * When true, addItem, updateItem and removeItem write locally instead of calling the server,
     * and the connectivity receiver does not start a sync.
     */
    private boolean simulatingOffline = false;
    /**
     * Stays true unless applyParameters compiles at least one DEFINITIONS parameter. While true,
     * lookups go through offlineDataAccess; once false, barcodes are parsed by
     * BarcodeParserWrapper and mapped to item information in getItemInfo.
     */
    private boolean useRegexBarcodeParser = true;
    /**
     * Read by getItemInfo: when true, leading zeros are stripped from every referrer before the
     * offline lookup, not only from barcodes that ask for it; set from the TRIMLEADINGZEROES
     * parameter.
     */
    private boolean trimLeadingZeroes = true;
    /**
     * Null means not yet computed; isEOTBarcodeDefinitionAvailable fills it on first use and
     * returns the cached value afterwards.
     */
    private Boolean eotDefinitionAvailable = null;
    /**
     * Only reported through getUseEncryptedDatabase; set from the USEENCRYPTEDDATABASE parameter.
     */
    private boolean useEncryptedDatabase = false;
    /**
     * Reported as "true" or "false" through getStringParameter; set from
     * ASKFORSUPPORTUNSCANNEDITEMS.
     */
    private boolean askForSupportUnscannedItems = false;
    /**
     * When true, validateItemRemoval lets this device remove items added by another device;
     * validateItemUpdate does not read it.
     */
    private boolean skipDeviceIdCheck = false;

    /**
     * The current trip. updateSession replaces and persists it; most methods read it through
     * getSession(), some directly, but both give the same object.
     */
    private ShoppingTrip session;
    /**
     * Item information for the last stored item. The markdown-liquidation rule in addItem uses it,
     * and it is refreshed after local and online changes. It is null when there is no offline
     * database, no stored item, or the last barcode fails to resolve.
     */
    private ItemInformation lastItemInfo = null;
    /**
     * Null when the trip was built with the (session, delegate) constructor; findLastItemInfo
     * checks for that, but the constructor's own session fallback needs it when no session is
     * given.
     */
    private OfflineItemLookup offlineDataAccess;
    /**
     * Milliseconds for ordinary server calls (10000 = 10 s). The SERVERCALLTIMEOUT session
     * parameter is given in seconds and multiplied by 1000, while setParameter stores its argument
     * unchanged.
     */
    private int  serverCallTimeout = 10000;
    /**
     * Milliseconds for the heavier calls: sync, finish, drop, cancel and end-of-rescan. It
     * defaults to 30 s and is parsed from seconds like the call timeout.
     */
    private int  serverSendTicketTimeout = 30000;
    /**
     * Returned by getStringParameter under RESCANURL; an empty string until the RESCANURL session
     * parameter sets it.
     */
    private String rescanUrl = "";
    private String customerMode = "";
    /**
     * Upper-cased keys with the APP_ prefix and any _ANDROID suffix removed; null until
     * applyParameters runs, which happens only when the session carries parameters.
     */
    private HashMap<String, String> appParameters;
    /**
     * Built the same way as appParameters from SDK_ keys, and exposed only through
     * getSdkParameters.
     */
    private HashMap<String, String> sdkParameters;

    /**
     * Maps each raw definition string from the parameters to the format string
     * BarcodeParserWrapper.compileAndAddFormat returned for it; cleared at the start of every
     * applyParameters call.
     */
    private final HashMap<String, String> barcodeFormats = new HashMap<>();

    /**
     * Host callbacks consulted during the trip: finish builds its customer data from most of them,
     * and isWifiAvailableForSync asks shouldSyncOverWiFiOnly whether an unsynchronized session may
     * sync over a non-Wi-Fi network.
     */
    public interface ShoppingTripDelegate
    {
        public String terminalId();
        public String ipAddress();
        public int commandServerPort();
        public String getPaymentState();
        public String getPaymentData();
        public boolean shouldSyncOverWiFiOnly();
        public boolean confirmNoRescan();
        public boolean isAlreadyPayed();
        public boolean keepSession();
        public boolean requestForSupportUnscannedItems();
        public int getUnknownItemsCount();
        public VersionNumber getEngineVersion();
    }
    /**
     * Main constructor. It resolves the session, applies its parameters (which may switch the
     * barcode parser), registers the broadcast receiver and seeds lastItemInfo, in that order,
     * because findLastItemInfo parses barcodes with whichever parser the parameters selected.
     */
    public ShoppingTripManager2(OfflineItemLookup offlineDataAccess, ShoppingTrip session, ShoppingTripDelegate delegate)
    {
        this.offlineDataAccess = offlineDataAccess;

        this.delegate = delegate;

        // An explicit session wins; otherwise the one persisted behind offlineDataAccess is
        // loaded, so the lookup must be non-null when no session is passed.
        if (session != null)
        {
            this.session = session;
        }
        else
        {
            this.session = offlineDataAccess.getSession();
        }

        // Without parameters nothing is compiled, so the legacy regex parser and the default
        // timeouts stay in effect.
        if (this.session != null && this.session.getParameters().size() > 0)
        {
            applyParameters(this.session.getParameters());
        }

        MDCLogger.log("Using barcode parser: " + (useRegexBarcodeParser ? "Legacy RegEx Barcode Parser" : "MDC Barcode Parser"), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        // CONNECTIVITY_ACTION and the foreground action are the two that connectivityReceiver
        // reacts to by requesting a sync.
        IntentFilter filter = new IntentFilter();
        filter.addAction("MDC_CUSTOM_EVENT");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.mdc-international.APPLICATION_DID_ENTER_FOREGROUND");
        // Registered on the application context, so it receives events independent of any
        // activity, until release().
        MDCSelfscan.getInstance().getApplicationContext().registerReceiver(connectivityReceiver,filter);

        // Seeded here so that the first markdown-liquidation scan after a restart is judged
        // against the item already stored for this session.
        lastItemInfo = findLastItemInfo();
    }

    /**
     * Loads the session from offlineDataAccess.
     */
    public ShoppingTripManager2(OfflineItemLookup offlineDataAccess, ShoppingTripDelegate delegate)
    {
        this(offlineDataAccess, null, delegate);
    }

    /**
     * Uses the given session with no offline lookup, so every path that needs offlineDataAccess
     * requires setOfflineDataAccess first.
     */
    public ShoppingTripManager2(ShoppingTrip session, ShoppingTripDelegate delegate)
    {
        this(null, session, delegate);
    }
    /**
     * Reports the USEENCRYPTEDDATABASE parameter value; false when the session had no such
     * parameter.
     */
    public boolean getUseEncryptedDatabase()
    {
        return useEncryptedDatabase;
    }

    /**
     * True while no DEFINITIONS parameter has been compiled, meaning lookups still go through
     * offlineDataAccess rather than BarcodeParserWrapper.
     */
    public boolean getUseRegexBarcodeParser()
    {
        return useRegexBarcodeParser;
    }

    /**
     * Add item
     * @param barcode - barcode to add
     * @param quantity - amount to set to the quantity of the item
     * @param visibleBarcode - barcode that user can see that's associated with the barcode
     * @return - response holding the new ShoppingItem
     * @throws SelfscanException wraps MDCException
     */
    public ScanResponse addItem(String barcode, int quantity, String visibleBarcode) throws SelfscanException
    {
        // The response carries either the stored item, or no item plus an exception or nothing. No
        // item means the server reported a web-service error, or the barcode could not be resolved
        // offline.
        ScanResponse response = new ScanResponse();

        try
        {
            waitForPendingWebCall();

            // Once the session has diverged from the server and a local database exists, items
            // stay local until the next sync, so the server never receives an add for a ticket
            // that lacks the earlier local items.
            if (!getSession().isSynchronized() && offlineDataAccess.isDatabaseAvailable())
            {
                MDCLogger.log("Adding item offline: " + barcode, MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

                // Throws ErrorCodeException for unique, not-allowed or multipack violations; a
                // null result means no usable item information, and the method then returns an
                // empty response.
                ItemInformation itemInfo = resolveOfflineItemInfo(barcode, quantity, visibleBarcode);

                // lastItemInfo may still be null if the database became available after
                // construction, so it is looked up again before the rule below needs it.
                if (itemInfo != null && lastItemInfo == null)
                {
                    lastItemInfo = findLastItemInfo();
                }

                // A markdown liquidation barcode is refused when no previous item resolves or when
                // the previous item is itself a liquidation barcode. Example: scanning one right
                // after another liquidation barcode throws
                // SELFSCAN_MARKDOWN_LIQUIDATION_NOT_ALLOWED_ERROR.
                if (itemInfo != null && itemInfo.isMarkdownLiquidationBarcode() &&
                        (lastItemInfo == null || (lastItemInfo != null && lastItemInfo.getBarcodeType() == MDCBarcodeType.MDCBarcodeTypeLiquidation)))
                {
                    throw new SelfscanException("Adding a markdown liquidation barcode is not allowed (previous item is empty or a liquidation barcode)",
                            MDCErrorCode.SELFSCAN_MARKDOWN_LIQUIDATION_NOT_ALLOWED_ERROR);
                }

                // Storing comes before the shopping list update so that a failed store does not
                // count the item as scanned on the active list.
                ShoppingItemRecord item = addShoppingItem(barcode, quantity, visibleBarcode);
                updateShoppingListQuantities(barcode, quantity);

                response.setShoppingItem(item);

                // Refreshed after the add so that the next liquidation check compares against the
                // item just stored.
                lastItemInfo = findLastItemInfo();
            }
            else
            {
                // send to server

                String guid= GuidHelper.getGUID();
                // A second GUID is generated only when a linked visible barcode is given;
                // otherwise an empty string is sent.
                String visibleGuid = visibleBarcode != null ? GuidHelper.getGUID() : "";
                ShoppingItemRecord item = null;

                // Goes online unless offline mode is simulated with a database present; simulating
                // offline without a database still uses the server, since there is nowhere to
                // store the item locally.
                if (!simulateOfflineMode() || !offlineDataAccess.isDatabaseAvailable())
                {
                    // do a sync if required.
                    if (!getSession().isSynchronized())
                    {
                        // Runs synchronously on this thread, so the server receives the locally
                        // added items before this new one.
                        sendSyncRequestToServer();
                    }

                    AddItemRequest request = new AddItemRequest(getSession().getSessionId(),
                            guid, barcode, quantity, visibleGuid, visibleBarcode, getSession().getDeviceId());

                    JsonResponse jsonResponse = null;

                    try
                    {
                        // On success, the ticket and totals handlers get the response first, each
                        // with the session id, and ItemInfoHandler then supplies the returned item
                        // record.
                        jsonResponse = request.go(getSession().getServiceUrl(), serverCallTimeout);
                        Dictionary<String, String> urlParams = new Hashtable<String, String>();
                        urlParams.put("SESSION_ID", session.getSessionId());

                        TicketItemsHandler ticketItemsHandler = new TicketItemsHandler();
                        ticketItemsHandler.handleResponse(jsonResponse, urlParams);

                        TotalsResponseHandler totalsResponseHandler = new TotalsResponseHandler();
                        totalsResponseHandler.handleResponse(jsonResponse, urlParams);

                        ItemInfoHandler itemInfoHandler = new ItemInfoHandler();
                        item = itemInfoHandler.handleResponse(jsonResponse, urlParams);

                        response.setEventInfo(jsonResponse.getEventInformation(session.getSessionId()));
                    }
                    catch (SelfscanException e)
                    {
                        // Recorded before the switch; if the item is later stored offline, it is
                        // cleared again.
                        response.setException(new MDCException(e.getMessage(), e.getErrorCode()));

                        switch (e.getErrorCode())
                        {
                            case SELFSCAN_WEB_SERVICE_ERROR:
                                // This message suffix is how the server reports that its session
                                // has expired, and it is turned into SELFSCAN_NO_TRIP_ERROR so
                                // callers can start a new trip.
                                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().endsWith("not found. Timed out?"))
                                {
                                    MDCLogger.log("Could not add item. Server session no longer present. Error: " + e.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                                    throw new SelfscanException("No session present on server", MDCErrorCode.SELFSCAN_NO_TRIP_ERROR);
                                }

                                MDCLogger.log("Could not add item. Error: " + e.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                                // jsonResponse is non-null only if the request returned and a
                                // handler failed afterwards; the event info is copied in that
                                // case.
                                if (jsonResponse != null)
                                {
                                    response.setEventInfo(jsonResponse.getEventInformation(session.getSessionId()));
                                }

                                //do not continue
                                return response;

                            // Rethrown with the same code, so the caller receives an exception
                            // instead of a response.
                            case SELFSCAN_UNIQUE_ITEM_ALREADY_ADDED_ERROR:
                                MDCLogger.log("Unique item was already added", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                                throw new SelfscanException("Unique item already added", MDCErrorCode.SELFSCAN_UNIQUE_ITEM_ALREADY_ADDED_ERROR);

                            // A connection error or timeout breaks out of the switch with item
                            // still null, so the offline block below stores the item locally.
                            case SELFSCAN_CONNECTION_ERROR:
                                // log and continue
                                MDCLogger.log("Could not add item online, trying to add it offline. Error: " + e.getMessage(),
                                        MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                                break;
                            case SELFSCAN_REQUEST_TIMEOUT:
                                // log and continue
                                MDCLogger.log("Timeout adding item, trying to add it offline. Error: " + e.getMessage(),
                                        MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                                break;
                            default:
                                //just rethrow others
                                throw new SelfscanException(e.getMessage(), e.getErrorCode());
                        }
                    }
                }
                else
                {
                    MDCLogger.log("We're in offline mode. Adding item offline.", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                }

                // Reached after a connection error, a timeout or simulated offline mode, and also
                // when the server path produced no item.
                if (item == null)
                {
                    ItemInformation itemInfo = resolveOfflineItemInfo(barcode, quantity, visibleBarcode);

                    // No item information, for example no database while the regex parser is in
                    // use. The response then keeps any exception recorded from the server call and
                    // has no item.
                    if (itemInfo == null)
                    {
                        // indicate that the item was not found
                        return response;
                    }

                    if (lastItemInfo == null)
                    {
                        lastItemInfo = findLastItemInfo();
                    }

                    // Same liquidation rule as the unsynchronized branch, applied to items stored
                    // after the server could not be used.
                    if (itemInfo.isMarkdownLiquidationBarcode() &&
                            (lastItemInfo == null || (lastItemInfo != null && lastItemInfo.getBarcodeType() == MDCBarcodeType.MDCBarcodeTypeLiquidation)))
                    {
                        throw new SelfscanException("Adding a markdown liquidation barcode is not allowed (previous item is empty or a liquidation barcode)",
                                MDCErrorCode.SELFSCAN_MARKDOWN_LIQUIDATION_NOT_ALLOWED_ERROR);
                    }

                    // addShoppingItem also marks the session unsynchronized, so the next online
                    // call or connectivity event syncs this item.
                    item = addShoppingItem(barcode, quantity, visibleBarcode);
                    // The item was stored locally, so the earlier server error is no longer
                    // reported to the caller.
                    response.setException(null);
                }

                if (item != null)
                {
                    updateShoppingListQuantities(barcode, quantity);
                    lastItemInfo = findLastItemInfo();
                }

                response.setShoppingItem(item);
            }
        }
        catch (ErrorCodeException errorCodeException)
        {
            // Validation failures and a rejected concurrent call surface to callers as
            // SelfscanException with the original error code.
            throw new SelfscanException(errorCodeException.getMessage(), errorCodeException.getErrorCode());
        }
        finally
        {
            //its not allowed to enter another webrequest while waiting for the response from the server!
            synchronized (webCallActive)
            {
                webCallActive.notify();
            }
        }

        return response;
    }

    /**
     * Writes the scan locally. It marks the session unsynchronized, builds one record, or two when
     * a linked visible barcode is given, adds them to the stored totals and stores them. It
     * returns the main record.
     */
    private ShoppingItemRecord addShoppingItem(String barcode, int quantity, String visibleBarcode) throws SelfscanException
    {
        // Marked before anything is written, so a later failure still leaves the session flagged
        // for a full resync.
        SessionStore.updateSession(getSession().setIsSynchronizedBuilder(false));

        ArrayList<ShoppingItemRecord> items = new ArrayList<ShoppingItemRecord>();

        ShoppingItemRecord offlineShoppingItem;
        if (useRegexBarcodeParser)
        {
            ItemInformation.Builder itemInfoBuilder = offlineDataAccess.getOfflineItemInfoBuilder(barcode);
            // With the regex parser, only default-type barcodes may have their quantity
            // multiplied; price, quantity and other barcode types cannot be.
            itemInfoBuilder.setAllowMultiply(itemInfoBuilder.getBarcodeType() == MDCBarcodeType.MDCBarcodeTypeDefault);
            offlineShoppingItem = new ShoppingItemRecord(itemInfoBuilder.build(), quantity, getSession().getSessionId(), getSession().getDeviceId());
        }
        else
        {
            ItemInformation itemInfo = getOfflineItemInfo(barcode);
            offlineShoppingItem = new ShoppingItemRecord(itemInfo, quantity, getSession().getSessionId(), getSession().getDeviceId());
        }

        // The linked barcode always gets its own record with quantity 1, and the main record
        // stores that record's GUID as its link, so removal can find it later.
        if (visibleBarcode == null)
        {
            items.add(offlineShoppingItem);
        }
        else
        {
            ShoppingItemRecord offlineShoppingItemVisible;
            if (useRegexBarcodeParser)
            {
                ItemInformation.Builder itemInfoBuilderVisible = offlineDataAccess.getOfflineItemInfoBuilder(visibleBarcode);
                itemInfoBuilderVisible.setAllowMultiply(itemInfoBuilderVisible.getBarcodeType() == MDCBarcodeType.MDCBarcodeTypeDefault);
                offlineShoppingItemVisible = new ShoppingItemRecord(itemInfoBuilderVisible.build(), 1, getSession().getSessionId(), getSession().getDeviceId());
            }
            else
            {
                ItemInformation itemInfoVisible = getOfflineItemInfo(visibleBarcode);
                offlineShoppingItemVisible = new ShoppingItemRecord(itemInfoVisible, 1, getSession().getSessionId(), getSession().getDeviceId());
            }
            offlineShoppingItem.setLinkedGUID(offlineShoppingItemVisible.getGUID());
            items.add(offlineShoppingItem);
            items.add(offlineShoppingItemVisible);
        }

        SessionTotals totals = TotalsStore.getTotals(getSession().getSessionId());

        // Discount, points and price of every record go into the totals, but only visible records
        // add their quantity to the item count. Example: subtotal 1000 and count 4, plus a visible
        // record (quantity 2, price 300) and a hidden one (price 50), gives subtotal 1350 and
        // count 6.
        for (ShoppingItemRecord record : items)
        {
            totals.setDiscount(totals.getDiscount() + record.getDiscount());
            totals.setPoints(totals.getPoints() + record.getPoints());
            totals.setSubTotal(totals.getSubTotal() + record.getPrice());
            if (record.isVisible())
            {
                totals.setItemCount(totals.getItemCount() + record.getQuantity());
            }
        }

        // Totals are replaced before the items are stored, so the totals already include the new
        // records when they appear in the store.
        TotalsStore.replaceTotals(totals);
        ShoppingItemStore.setShoppingItems(items, getSession(), false);

        // Callers get the main record; the linked visible record is reachable only through its
        // GUID.
        return offlineShoppingItem;
    }

    /**
     * Gate for the request methods that call it: throws SELFSCAN_WEB_SERVICE_REQUEST_ACTIVE_ERROR
     * while webCallActive is true. Otherwise it starts a watcher thread that blocks on
     * webCallActive until the caller's finally block notifies it.
     */
    private void waitForPendingWebCall() throws ErrorCodeException
    {
        //its not allowed to enter another webrequest while waiting for the response from the server!
        synchronized (webCallActive)
        {
            try
            {
                if (webCallActive)
                {
                    MDCLogger.log("There's an active webservice request", MDCLoggerLevel.MDCLOGGERLEVELERROR);
                    throw new ErrorCodeException("There's an active webservice request", MDCErrorCode.SELFSCAN_WEB_SERVICE_REQUEST_ACTIVE_ERROR);
                }
                else
                {
                    //everything is fine. Lock the sync object.
                    Thread thread = new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            //This is a sync object. Waiting for a notify.
                            synchronized (webCallActive)
                            {
                                try
                                {
                                    //wait for the server to respond
                                    webCallActive.wait();

                                    // The flag is cleared both after a normal wake-up and after an
                                    // interrupt, so an interrupted watcher does not block later
                                    // calls.
                                    webCallActive = false;
                                }
                                catch (InterruptedException e)
                                {
                                    webCallActive = false;
                                }
                            }
                        }
                    });
                    thread.start();
                }
            }
            catch (Exception exception)
            {
                // Any failure while checking or starting the watcher clears the flag before
                // reporting, so the next call is not rejected because of it.
                webCallActive = false;
                throw new ErrorCodeException("An unexpected error has occurred while waiting for another webcall", MDCErrorCode.SELFSCAN_WEB_SERVICE_REQUEST_ACTIVE_ERROR);
            }
        }
    }

    /**
     * Resolves and validates a barcode without the server. It returns null when nothing can be
     * resolved and the caller should treat the item as not found. It throws ErrorCodeException
     * when the item exists but breaks a rule: unique already scanned, not allowed, multipack count
     * exceeded, or linked barcode unknown.
     */
    private ItemInformation resolveOfflineItemInfo(String barcode, int quantity, String visibleBarcode) throws ErrorCodeException
    {
        // Without a database the regex parser has nothing to look the barcode up in.
        if (!offlineDataAccess.isDatabaseAvailable() && useRegexBarcodeParser)
        {
            return null;
        }

        ItemInformation itemInfo;
        try
        {
            // With a database, both parsers resolve through getOfflineItemInfo; the special
            // barcode types produce minimal information there.
            if (offlineDataAccess.isDatabaseAvailable())
            {
                itemInfo = getOfflineItemInfo(barcode);
            }
            else
            {
                // Without a database, only an item barcode whose lookup flag is off can be built
                // from the barcode alone; any other barcode, or one the parser cannot read, gives
                // null.
                MDCBarcode parsedBarcode = BarcodeParserWrapper.parse(barcode);

                if (parsedBarcode != null && parsedBarcode instanceof MDCItemBarcode && !((MDCItemBarcode)parsedBarcode).getItemLookup())
                {
                    itemInfo = getItemInfo(parsedBarcode);
                }
                else
                {
                    itemInfo = null;
                }
                if (itemInfo == null)
                {
                    return null;
                }
            }
        }
        catch (SelfscanException e)
        {
            // A failed lookup is an error only when there was a database to look in; without one
            // it counts as not found.
            if (offlineDataAccess.isDatabaseAvailable())
            {
                throw new ErrorCodeException("Could not find ItemInformation for the barcode " + barcode + ". Error: "
                    + e.getMessage(), MDCErrorCode.SELFSCAN_ITEM_NOT_FOUND_ERROR);
            }
            else
            {
                return null;
            }
        }

        // A unique item may appear only once per session, judged by how many stored records carry
        // the same barcode; a store failure is reported with its own error code.
        if (itemInfo != null && itemInfo.isUnique())
        {
            try
            {
                if (ShoppingItemStore.getNumberOfShoppingItems(getSession().getSessionId(), barcode) > 0)
                {
                    MDCLogger.log("Unique item was already added", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                    throw new ErrorCodeException("Unique item already added", MDCErrorCode.SELFSCAN_UNIQUE_ITEM_ALREADY_ADDED_ERROR);
                }
            }
            catch (SelfscanException e)
            {
                throw new ErrorCodeException("Internal Error: " + e.getMessage(), e.getErrorCode());
            }
        }

        // Only reachable with a database, because the path without one returns earlier when no
        // information was built.
        if (itemInfo == null)
        {
            throw new ErrorCodeException("Barcode does not exist in offline database.", MDCErrorCode.SELFSCAN_ITEM_NOT_FOUND_ERROR);
        }

        if (!itemInfo.isAllowed())
        {
            throw new ErrorCodeException("Item not allowed for scanning.", MDCErrorCode.SELFSCAN_ITEM_NOT_ALLOWED_ERROR);
        }

        // A maximum of 0 means no multipack limit. Example: maximum 6 and quantity 8 throws;
        // quantity 6 passes.
        if (itemInfo.getMaxMultiPackCount() > 0 && quantity > itemInfo.getMaxMultiPackCount())
        {
            throw new ErrorCodeException("Quantity exceeds the the count of the multipack.", MDCErrorCode.SELFSCAN_QUANTITY_EXCEEDS_MULTIPACK_COUNT_ERROR);
        }

        // The linked visible barcode only has to resolve; it is not checked for uniqueness,
        // permission or multipack count.
        if (!TextUtils.isEmpty(visibleBarcode))
        {
            try
            {
                ItemInformation visibleItemInfo = getOfflineItemInfo(visibleBarcode);

                if (visibleItemInfo == null)
                {
                    throw new ErrorCodeException("Linked barcode does not exist in database.", MDCErrorCode.SELFSCAN_LINKED_ITEM_NOT_FOUND_ERROR);
                }
            }
            catch (SelfscanException e)
            {
                throw new ErrorCodeException("Could not get offline item info for barcode " + barcode + ". Error: " + e.getMessage(),
                        MDCErrorCode.SELFSCAN_LINKED_ITEM_NOT_FOUND_ERROR);
            }
        }

        return itemInfo;
    }

    /**
     * Checks a removal before any server or local change: the record must exist and allow removal,
     * it must come from this device unless SkipDeviceIdCheck is set, and the quantity to remove
     * may not exceed the stored quantity.
     */
    private void validateItemRemoval(String guid, int quantity, boolean linkedItemsRemoved) throws ErrorCodeException
    {
        ShoppingItemRecord shoppingItemForGUID = null;

        try
        {
            shoppingItemForGUID = (ShoppingItemRecord) ShoppingItemStore.getShoppingItemByGuid(guid, getSession());
        }
        catch (SelfscanException e)
        {
            e.printStackTrace();
            throw new ErrorCodeException("Could not get ShoppingItem for GUID " + guid +
                    ". Error: " + e.getMessage(), MDCErrorCode.SELFSCAN_ITEM_NOT_FOUND_ERROR);
        }

        // A missing record is reported with the linked-item code, while a failed lookup above uses
        // the item-not-found code.
        if (shoppingItemForGUID == null)
        {
            throw new ErrorCodeException("Item does not exist in shopping database.", MDCErrorCode.SELFSCAN_LINKED_ITEM_NOT_FOUND_ERROR);
        }

        if (!shoppingItemForGUID.allowRemove())
        {
            throw new ErrorCodeException("Removing this item is not allowed.", MDCErrorCode.SELFSCAN_REMOVE_NOT_ALLOWED_ERROR);
        }

        if (!skipDeviceIdCheck)
        {
            // A record without a device id may be removed from any device.
            if (!TextUtils.isEmpty(shoppingItemForGUID.getDeviceId()) && !shoppingItemForGUID.getDeviceId().equals(getSession().getDeviceId()))
            {
                throw new ErrorCodeException("Removing this item is not allowed because it has been added by a different device!", MDCErrorCode.SELFSCAN_REMOVE_NOT_ALLOWED_ERROR);
            }
        }

        // Example: stored quantity 3 allows removing up to 3; removing 4 throws
        // SELFSCAN_QUANTITY_EXCEEDS_ITEM_COUNT_ERROR.
        if (quantity > shoppingItemForGUID.getQuantity())
        {
            throw new ErrorCodeException("Quantity exceeds the the count of the item.", MDCErrorCode.SELFSCAN_QUANTITY_EXCEEDS_ITEM_COUNT_ERROR);
        }
    }

    /**
     * Checks a quantity change and returns the stored record it applies to; lookup exceptions are
     * printed and treated like a missing record or missing item information.
     */
    private MDCShoppingItem validateItemUpdate(String guid, int quantity) throws ErrorCodeException
    {
        ShoppingItemRecord shoppingItem = null;
        ItemInformation itemInfo = null;

        try
        {
            shoppingItem = (ShoppingItemRecord) ShoppingItemStore.getShoppingItemByGuid(guid, getSession());
        }
        catch (SelfscanException e)
        {
            e.printStackTrace();
        }

        if (shoppingItem == null)
        {
            throw new ErrorCodeException("Could not get ShoppingItem for GUID " + guid, MDCErrorCode.SELFSCAN_ITEM_NOT_FOUND_ERROR);
        }

        // Items added by another device cannot be changed from here. The error code is chosen by
        // direction: raising 2 to 3 gives SELFSCAN_MULTIPLY_NOT_ALLOWED_ERROR, lowering it gives
        // SELFSCAN_REMOVE_NOT_ALLOWED_ERROR.
        if (!TextUtils.isEmpty(shoppingItem.getDeviceId()) && !shoppingItem.getDeviceId().equals(getSession().getDeviceId()))
        {
            if (quantity > shoppingItem.getQuantity())
            {
                throw new ErrorCodeException("Multiplying is not allowed.", MDCErrorCode.SELFSCAN_MULTIPLY_NOT_ALLOWED_ERROR);
            }
            else
            {
                throw new ErrorCodeException("Removing is not allowed.", MDCErrorCode.SELFSCAN_REMOVE_NOT_ALLOWED_ERROR);
            }
        }

        try
        {
            itemInfo = getOfflineItemInfo(shoppingItem.getBarcode());
        }
        catch (SelfscanException e)
        {
            e.printStackTrace();
        }

        // The product rules are applied only when a database exists; without one, the record alone
        // is enough to continue.
        if (offlineDataAccess.isDatabaseAvailable())
        {
            if (itemInfo == null)
            {
                throw new ErrorCodeException("Could not get item info for barcode " + shoppingItem.getBarcode(), MDCErrorCode.SELFSCAN_ITEM_NOT_FOUND_ERROR);
            }

            if (!itemInfo.isAllowed())
            {
                throw new ErrorCodeException("Item not allowed for scanning.", MDCErrorCode.SELFSCAN_ITEM_NOT_ALLOWED_ERROR);
            }

            if (itemInfo.getMaxMultiPackCount() > 0 && quantity > itemInfo.getMaxMultiPackCount())
            {
                throw new ErrorCodeException("Quantity exceeds the the count of the multipack.", MDCErrorCode.SELFSCAN_QUANTITY_EXCEEDS_MULTIPACK_COUNT_ERROR);
            }
        }

        return shoppingItem;
    }
    /**
     * Finish Trip
     *
     * @param endBarcode - barcode of end of trip. Typically from a scanner
     * @return wrapped response
     * @throws SelfscanException wraps MDCException
     */
    public ScanResponse finish(String endBarcode, ArrayList<ShoppingList> shoppingLists) throws SelfscanException
    {
        // Turns an end-of-ticket barcode into a POS number, through offlineDataAccess with the
        // regex parser or through an MDCPOSBarcode with the other parser. Any negative number,
        // including the -1 used when parsing fails, is rejected; 0 is accepted.
        int posNumber;

        if (useRegexBarcodeParser)
        {
            posNumber = this.offlineDataAccess.getPosNumber(endBarcode);
        }
        else
        {
            posNumber = -1;
            MDCBarcode parsedBarcode = BarcodeParserWrapper.parse(endBarcode);

            if (parsedBarcode != null && parsedBarcode instanceof MDCPOSBarcode)
            {
                posNumber = ((MDCPOSBarcode) parsedBarcode).getPosNumber();
            }
        }

        if (posNumber >= 0)
        {
            return finish(posNumber, shoppingLists);
        }
        else
        {
            throw new SelfscanException("Invalid end of ticket barcode.", MDCErrorCode.SELFSCAN_INVALID_EOT_BARCODE);
        }
    }

    /**
     * Finish Trip
     *
     * @param posNumber - pos number from POS
     * @throws SelfscanException wraps MDCException
     */
    public ScanResponse finish(int posNumber, ArrayList<ShoppingList> shoppingLists) throws SelfscanException
    {
        // Ends the trip on the server and returns the rescan and payment outcome. An
        // unsynchronized session is synced first; if it may not sync over the current network, a
        // connection error is thrown, and the handler below passes it on with the Unexpected error
        // prefix.
        ScanResponse response = new ScanResponse();

        try
        {
            waitForPendingWebCall();

            if (!getSession().isSynchronized())
            {
                if (isWifiAvailableForSync())
                    sendSyncRequestToServer();
                else
                    throw new SelfscanException("No Wi-Fi Connection", MDCErrorCode.SELFSCAN_CONNECTION_ERROR);
            }

            EndSessionRequest request;

            // True when the delegate's payment state differs, ignoring case, from
            // MDC_VALUE_PAYMENT_TYPE_NONE; any such payment state counts as customer data.
            boolean paymentStateNone = MDCSelfscan.MDC_VALUE_PAYMENT_TYPE_NONE.equalsIgnoreCase(delegate.getPaymentState()) != true;
            // Passing shopping lists, or any of the delegate's flags, makes the end request carry
            // customer data.
            boolean hasCustomerData = (shoppingLists != null || delegate.requestForSupportUnscannedItems() || delegate.isAlreadyPayed() || delegate.confirmNoRescan() || delegate.keepSession() || paymentStateNone);

            if (delegate != null && hasCustomerData && delegate.getEngineVersion() != null && !delegate.getEngineVersion().isLessThanVersionString("2.5.1.3"))
            {
                HashMap<String, String> customerData = new HashMap<>();
                customerData.put(TransactionRequest.PARAMETER_REQUEST_FOR_SUPPORT_UNSCANNED_ITEMS, delegate.requestForSupportUnscannedItems() == true ? TransactionRequest.TRUE_VALUE : TransactionRequest.FALSE_VALUE);
                customerData.put(TransactionRequest.PARAMETER_UNKNOWN_ITEMS_COUNT, String.valueOf(delegate.getUnknownItemsCount()));
                customerData.put(TransactionRequest.PARAMETER_KEEPSESSION, delegate.keepSession() ? TransactionRequest.TRUE_VALUE : TransactionRequest.FALSE_VALUE);
                customerData.put(TransactionRequest.PARAMETER_ALREADYPAYED, delegate.isAlreadyPayed() ? TransactionRequest.TRUE_VALUE : TransactionRequest.FALSE_VALUE);
                customerData.put(TransactionRequest.PARAMETER_SCANNERWALLNUMBER, MDCSelfscan.getInstance().getWallNumber());

                // Terminal, IP and port are sent only when a non-empty terminal id exists, so the
                // three values always travel together.
                if (delegate.terminalId() != null && !delegate.terminalId().contentEquals(""))
                {
                    customerData.put(TransactionRequest.PARAMETER_TERMINAL_ID, delegate.terminalId());
                    customerData.put(TransactionRequest.PARAMETER_IP_ADDRESS, delegate.ipAddress());
                    customerData.put(TransactionRequest.PARAMETER_COMMAND_SERVER_PORT, String.valueOf(delegate.commandServerPort()));
                }

                // Confirming no rescan also sends the rescan as not completed.
                if (delegate.confirmNoRescan())
                {
                    customerData.put(TransactionRequest.PARAMETER_CONFIRMNORESCAN, "TRUE");
                    customerData.put(TransactionRequest.PARAMETER_RESCANCOMPLETED, "FALSE");
                }

                customerData.put(TransactionRequest.PARAMETER_PAYMENT_TYPE, delegate.getPaymentState());
                customerData.put(TransactionRequest.PARAMETER_PAYMENT_DATA, delegate.getPaymentData());

                TransactionRequest transactionRequest = shoppingLists == null ? new TransactionRequest(customerData) : new TransactionRequest(customerData, shoppingLists);
                request = new EndSessionWithCustomerDataRequest(posNumber, getSession().getSessionId(), transactionRequest);
            }
            else
            {
                request = new EndSessionRequest(posNumber, getSession().getSessionId());
            }

            JsonResponse jsonResponse;
            // Ending a session uses the longer send-ticket timeout, because the server processes
            // the whole ticket here.
            jsonResponse = request.go(getSession().getServiceUrl(), serverSendTicketTimeout);

            Map<String, String> parameters = jsonResponse.getParameterInformation();
            response.setParameterInformation(parameters);
            String rescanRequired = parameters.get("RescanRequired");
            String rescanMessage = parameters.get("RescanMessage");
            String rescanReason = parameters.get("RescanReason");
            String paymentRequired = parameters.get("PaymentRequired");
            String paymentData = parameters.get("PaymentData");
            String transferredTicketId = parameters.get("TransferredTicketId");
            String openGateBarcode = parameters.get("OpenGateBarcode");

            // Rescan is needed when either RescanRequired or RescanMessage equals TRUE ignoring
            // case; a missing key counts as false. Example: RescanRequired "false" with
            // RescanMessage "True" still sets rescan needed.
            response.setRescanNeeded((rescanRequired != null && rescanRequired.equalsIgnoreCase("TRUE")) || (rescanMessage != null && rescanMessage.equalsIgnoreCase("TRUE")));
            response.setRescanReason(rescanReason);
            response.setEventInfo(jsonResponse.getEventInformation(session.getSessionId()));
            // Payment is required only for an explicit TRUE; a missing key gives false, while the
            // payment data is passed on unchanged, null included.
            response.setPaymentRequired(paymentRequired != null && paymentRequired.equalsIgnoreCase("TRUE"));
            response.setPaymentData(paymentData);
        }
        catch (ErrorCodeException errorCodeException)
        {
            throw new SelfscanException(errorCodeException.getMessage(), errorCodeException.getErrorCode());
        }
        catch (SelfscanException exception)
        {
            // The same expired-session suffix as in addItem maps to SELFSCAN_NO_TRIP_ERROR; every
            // other error keeps its code but gets the Unexpected error prefix.
            if (!TextUtils.isEmpty(exception.getMessage()) && exception.getMessage().endsWith("not found. Timed out?"))
            {
                MDCLogger.log("Could not finish trip. Server session no longer present. Error: " + exception.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                throw new SelfscanException("No session present on server", MDCErrorCode.SELFSCAN_NO_TRIP_ERROR);
            }
            else
            {
                throw new SelfscanException("Unexpected error: " + exception.getMessage(), exception.getErrorCode());
            }
        }
        finally
        {
            //its not allowed to enter another webrequest while waiting for the response from the server!
            synchronized (webCallActive)
            {
                webCallActive.notify();
            }
        }

        return response;
    }

    /**
     * Drop Session
     *
     * @return wrapped response
     * @throws SelfscanException wraps MDCException
     */
    public ScanResponse dropSession() throws SelfscanException
    {
        // Returns the server's response directly. Any failure except a rejected concurrent call is
        // rewrapped as SELFSCAN_DEFAULT_ERROR, so the server's own error code is not passed on.
        try
        {
            waitForPendingWebCall();

            DropSessionRequest request = new DropSessionRequest(getSession().getSessionId());

            return request.go(getSession().getServiceUrl(), serverSendTicketTimeout);
        }
        catch (ErrorCodeException errorCodeException)
        {
            throw new SelfscanException(errorCodeException.getMessage(), errorCodeException.getErrorCode());
        }
        catch (Exception e)
        {
            throw new SelfscanException("Unexpected error: " + e.getMessage(), MDCErrorCode.SELFSCAN_DEFAULT_ERROR);
        }
        finally
        {
            //its not allowed to enter another webrequest while waiting for the response from the server!
            synchronized (webCallActive)
            {
                webCallActive.notify();
            }
        }
    }

    /**
     * Cancel Ticket
     *
     * @return wrapped response
     * @throws SelfscanException wraps MDCException
     */
    public ScanResponse cancelTicket() throws SelfscanException
    {
        // Sends the cancel and returns an empty response, dropping whatever the server answered;
        // failures become SELFSCAN_DEFAULT_ERROR like in dropSession.
        ScanResponse response = new ScanResponse();

        try
        {
            waitForPendingWebCall();

            CancelTicketRequest request = new CancelTicketRequest(getSession().getSessionId());

            request.go(getSession().getServiceUrl(), serverSendTicketTimeout);
        }
        catch (ErrorCodeException errorCodeException)
        {
            throw new SelfscanException(errorCodeException.getMessage(), errorCodeException.getErrorCode());
        }
        catch (Exception e)
        {
            throw new SelfscanException("Unexpected error: " + e.getMessage(), MDCErrorCode.SELFSCAN_DEFAULT_ERROR);
        }
        finally
        {
            //its not allowed to enter another webrequest while waiting for the response from the server!
            synchronized (webCallActive)
            {
                webCallActive.notify();
            }
        }

        return response;
    }

    /**
     * Finish Rescan
     *
     * @return wrapped response
     * @throws SelfscanException wraps MDCException
     */
    public ScanResponse finishRescan() throws SelfscanException
    {
        // Finishes a rescan. An unsynchronized session cannot be finished in the same call, so the
        // caller must try again after the sync completes.
        ScanResponse response = new ScanResponse();

        try
        {
            waitForPendingWebCall();

            if (!getSession().isSynchronized())
            {
                // sendSyncRequest returns at once and syncs on another thread, so this call
                // reports an error response instead of waiting; without a permitted network the
                // thrown error is rewrapped below as SELFSCAN_DEFAULT_ERROR.
                if (isWifiAvailableForSync())
                    sendSyncRequest();
                else
                    throw new SelfscanException("No Wi-Fi Connection", MDCErrorCode.SELFSCAN_CONNECTION_ERROR);

                return new ScanResponse(new MDCException(
                        "Error: session was not synchronized while finishing rescan",
                        MDCErrorCode.SELFSCAN_DEFAULT_ERROR));
            }

            EndRescanSessionRequest request = new EndRescanSessionRequest(getSession().getSessionId());

            JsonResponse jsonResponse = request.go(getSession().getServiceUrl(), serverSendTicketTimeout);

            response.setEventInfo(jsonResponse.getEventInformation(session.getSessionId()));

            // The local session is marked finished only when the server's response contains a
            // result; otherwise only the event info is returned.
            if (jsonResponse.hasResult())
            {
                SessionStore.updateSession(getSession().setIsFinishedBuilder(true));
            }
        }
        catch (ErrorCodeException errorCodeException)
        {
            throw new SelfscanException(errorCodeException.getMessage(), errorCodeException.getErrorCode());
        }
        catch (Exception e)
        {
            throw new SelfscanException("Unexpected error: " + e.getMessage(), MDCErrorCode.SELFSCAN_DEFAULT_ERROR);
        }
        finally
        {
            //its not allowed to enter another webrequest while waiting for the response from the server!
            synchronized (webCallActive)
            {
                webCallActive.notify();
            }
        }

        return response;
    }

    /**
     * Get Coupons
     *
     * @return List of coupons
     * @throws SelfscanException wraps MDCException
     */
    public ArrayList<MDCMediaInformation> getCoupons() throws SelfscanException
    {
        // Calls the server without going through waitForPendingWebCall, so it can overlap another
        // request.
        GetCouponInfoRequest request = new GetCouponInfoRequest(session.getSessionId());

        return request.go(getSession().getServiceUrl(), serverCallTimeout);
    }

    /**
     * Get ShoppingItem by GUID
     *
     * @param guid GUID identifying item
     * @return ItemInformation for item.
     * @throws SelfscanException wraps MDCException
     */
    public MDCShoppingItem getItemByGuid(String guid) throws SelfscanException
    {
        // Reads the local store only, so it reflects what the last server response or local change
        // wrote.
        return ShoppingItemStore.getShoppingItemByGuid(guid, getSession());
    }

    /**
     * Returns the first shoppingitem with this barcode
     * @param barcode the barcodeString
     * @return the MDCShoppingItem or null, if none
     * @throws SelfscanException wraps MDCException
     */
    public MDCShoppingItem getItemByBarcode(String barcode) throws SelfscanException
    {
        // Local lookup; the first stored record for that exact barcode string is returned, or
        // null.
        return ShoppingItemStore.getShoppingItemByBarcode(barcode, getSession());
    }
    /**
     * Get item info
     *
     * @param barcode Barcode requested
     * @return result
     * @throws SelfscanException wraps MDCException
     */
    public ScanResponse getItemInfo(String barcode) throws SelfscanException
    {
        // Asks the server without the web-call gate. Because && binds tighter than ||, the error
        // is rethrown unless it is a connection error or timeout and a database exists. Example: a
        // timeout without a database rethrows; a timeout with one resolves offline, and the item
        // may be null.
        GetItemInfoRequest request = new GetItemInfoRequest(session.getSessionId(), barcode);

        ItemInformation item;
        try
        {
            item = request.go(getSession().getServiceUrl(), serverCallTimeout);
        }
        catch (SelfscanException e)
        {
            // As in addItem: without an answer from the server the offline database resolves the item.
            if (e.getErrorCode() != MDCErrorCode.SELFSCAN_CONNECTION_ERROR && e.getErrorCode() != MDCErrorCode.SELFSCAN_REQUEST_TIMEOUT || !offlineDataAccess.isDatabaseAvailable())
            {
                throw e;
            }
            try
            {
                item = resolveOfflineItemInfo(barcode, 1, null);
            }
            catch (ErrorCodeException errorCodeException)
            {
                throw new SelfscanException(errorCodeException.getMessage(), errorCodeException.getErrorCode());
            }
        }
        ScanResponse response = new ScanResponse();
        response.setItem(item);

        return response;
    }

    /**
     * Get Items
     * @return Returns an array of the shopping items
     * @throws SelfscanException wraps MDCException
     */
    public ArrayList<MDCShoppingItem> getItems() throws SelfscanException
    {
        // Returns every stored record for the session, including hidden ones, in store order.
        return ShoppingItemStore.getShoppingItems(getSession());
    }

    /**
     * Get Barebone Items without extra information
     *
     * @return Returns an array of the shopping items.
     * @throws SelfscanException wraps MDCException
     */
    public ArrayList<MDCShoppingItem> getBareboneItems() throws SelfscanException
    {
        return ShoppingItemStore.getBareboneShoppingItems(getSession());
    }

    /**
     * Returns the device id of the first stored item, in store order, that may be removed and has
     * a device id; an empty string when none does.
     */
    public String getDeviceIdOfFirstAddedItem() throws SelfscanException
    {
        String deviceId = "";

        for (MDCShoppingItem item : getItems())
        {
            MDCLogger.log("Item: " + item.getItemDescription() + " (AllowRemove=" + item.allowRemove() + ") - " + ((ShoppingItemRecord)item).getDeviceId(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG); //Debug Logging
            if (item.allowRemove())
            {
                if (!TextUtils.isEmpty(((ShoppingItemRecord)item).getDeviceId()))
                {
                    deviceId = ((ShoppingItemRecord) item).getDeviceId();
                    break;
                }
            }
        }

        return deviceId;
    }

    /**
     * Ask for Ticket Info from the server
     *
     * @throws SelfscanException wraps MDCException
     */
    public ScanResponse getTicketInfo() throws SelfscanException
    {
        // Replaces the local ticket and totals with the server's version and returns the freshly
        // stored items, so it also discards local changes that were never synced.
        ScanResponse response = new ScanResponse();

        try
        {
            waitForPendingWebCall();

            GetTicketInfoRequest request = new GetTicketInfoRequest(session.getSessionId());

            try
            {
                JsonResponse jsonResponse = request.go(getSession().getServiceUrl(), serverCallTimeout);

                Dictionary<String, String> urlParams = new Hashtable<String, String>();
                urlParams.put("SESSION_ID", session.getSessionId());

                TicketItemsHandler ticketItemsHandler = new TicketItemsHandler();

                ticketItemsHandler.handleResponse(jsonResponse, urlParams);

                TotalsResponseHandler totalsResponseHandler = new TotalsResponseHandler();
                totalsResponseHandler.handleResponse(jsonResponse, urlParams);

                response.setEventInfo(jsonResponse.getEventInformation(session.getSessionId()));
                response.setShoppingItems(getItems());
            }
            catch (SelfscanException e)
            {
                throw new SelfscanException(e.getMessage(), e.getErrorCode());
            }
        }
        catch (ErrorCodeException errorCodeException)
        {
            throw new SelfscanException(errorCodeException.getMessage(), errorCodeException.getErrorCode());
        }
        finally
        {
            //its not allowed to enter another webrequest while waiting for the response from the server!
            synchronized (webCallActive)
            {
                webCallActive.notify();
            }
        }

        return response;
    }
    /**
     * Get Shopping List
     *
     * @param listId Id of shopping list
     * @return Return a list of items in the shopping list
     * @throws SelfscanException wraps MDCException
     */
    public ArrayList<MDCShoppingListItemInformation> getItemsFromShoppingList(int listId) throws SelfscanException
    {
        // Returns null for a list not granted to this session, the stored items when any exist,
        // and otherwise whatever the server request returns.
        if (isInShoppingList(listId))
        {
            ArrayList<MDCShoppingListItemInformation> info = ShoppingListStore.getShoppingListItems(listId);

            if (info.size() > 0)
            {
                return info;
            }
            else
            {
                GetShoppingListRequest request = new GetShoppingListRequest(session.getSessionId(), listId);

                return request.go(getSession().getServiceUrl(), serverCallTimeout);
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Get items from the active shopping list
     *
     * @param barcode Barcode of the items
     * @return Returns a collection (MDCShoppingListItemInformation) containing information from the shopping list
     * @throws SelfscanException wraps MDCException
     */
    public ArrayList<MDCShoppingListItemInformation> getItemsFromShoppingList(String barcode) throws SelfscanException
    {
        // A negative active-list id means no list is active; setActiveShoppingList uses -1 to
        // unset it.
        if (session.getActiveShoppingList() < 0)
        {
            throw new SelfscanException("No Active shoppinglist.", MDCErrorCode.SELFSCAN_NO_ACTIVE_SHOPPINGLIST_ERROR);
        }
        else
        {
            return ShoppingListStore.getShoppingListItems(session.getActiveShoppingList(), barcode);
        }
    }

    public OfflineItemLookup getOfflineDataAccess()
    {
        return offlineDataAccess;
    }

    /**
     * Replaces the lookup for all later offline paths; lastItemInfo is not recomputed here.
     */
    public void setOfflineDataAccess(OfflineItemLookup offlineDataAccess)
    {
        this.offlineDataAccess = offlineDataAccess;
    }

    /**
     * Update Item
     *
     * @param guid     GUID of item
     * @param quantity new quantity of the item
     * @throws SelfscanException wraps MDCException
     */
    public MDCReturnInformation updateItem(String guid, int quantity) throws SelfscanException
    {
        // Changes an item's quantity by sending only the difference. A decrease goes to the server
        // as a removal and an increase, or no change, as an add. Example: stored 5, new 3 removes
        // 2; stored 3, new 5 adds 2; stored 3, new 3 sends an add of 0.
        MDCShoppingItem item = null;

        ScanResponse response = new ScanResponse();

        try
        {
            waitForPendingWebCall();

            MDCShoppingItem shoppingItem = validateItemUpdate(guid, quantity);

            int quantityDiff = 0;

            if (quantity < shoppingItem.getQuantity())
            {
                quantityDiff = shoppingItem.getQuantity() - quantity;

                // An unsynchronized session updates locally even when no database exists; the
                // increase branch below requires one.
                if (!getSession().isSynchronized())
                {
                    item = updateItemOffline(guid, quantity);
                }
                else
                {
                    if (simulateOfflineMode())
                    {
                        MDCLogger.log("We're in offline mode. Updating item offline.", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                        item = updateItemOffline(guid, quantity);
                    }
                    else
                    {
                        RemoveItemRequest request = new RemoveItemRequest(getSession().getSessionId(),
                                guid, quantityDiff, false, getSession().getDeviceId());

                        try
                        {
                            JsonResponse jsonResponse = request.go(getSession().getServiceUrl(), serverCallTimeout);
                            Dictionary<String, String> urlParams = new Hashtable<String, String>();
                            urlParams.put("SESSION_ID", session.getSessionId());

                            TicketItemsHandler ticketItemsHandler = new TicketItemsHandler();
                            ticketItemsHandler.handleResponse(jsonResponse, urlParams);

                            TotalsResponseHandler totalsResponseHandler = new TotalsResponseHandler();
                            totalsResponseHandler.handleResponse(jsonResponse, urlParams);

                            ItemInfoHandler itemInfoHandler = new ItemInfoHandler();
                            item = itemInfoHandler.handleResponse(jsonResponse, urlParams);

                            response.setEventInfo(jsonResponse.getEventInformation(session.getSessionId()));
                        }
                        catch (SelfscanException e)
                        {
                            // Any error other than a web-service error falls back to a local
                            // update when a database exists; web-service errors are always
                            // rethrown to the caller.
                            if (e.getErrorCode() != MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR)
                            {
                                if (offlineDataAccess.isDatabaseAvailable())
                                {
                                    // ignore and continue
                                    MDCLogger.log("Could not update item online, trying to update it offline. Error: " + e.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                                    item = updateItemOffline(guid, quantity);
                                }
                                else
                                {
                                    //just rethrow others
                                    throw new SelfscanException(e.getMessage(), e.getErrorCode());
                                }
                            }
                            else
                            {
                                // log and rethrow
                                MDCLogger.log("Could not update item. Error: " + e.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                                throw new SelfscanException(e.getMessage(), e.getErrorCode());
                            }
                        }
                    }
                }

                // Uses the barcode of the record returned by the server or local update, and a
                // negative difference to lower the list's scanned counts.
                updateShoppingListQuantities(item.getBarcode(), -quantityDiff);
            }
            else
            {
                quantityDiff = quantity - shoppingItem.getQuantity();

                if (!getSession().isSynchronized() && offlineDataAccess.isDatabaseAvailable())
                {
                    item = updateItemOffline(guid, quantity);
                }
                else
                {
                    if (simulateOfflineMode() && offlineDataAccess.isDatabaseAvailable())
                    {
                        MDCLogger.log("We're in offline mode. Updating item offline.", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                        item = updateItemOffline(guid, quantity);
                    }
                    else
                    {
                        // Reuses the existing GUID, so the server adds the difference to the same
                        // line instead of creating a new one.
                        AddItemRequest request = new AddItemRequest(session.getSessionId(),
                                guid, shoppingItem.getBarcode(), quantityDiff, null, null, getSession().getDeviceId());

                        try
                        {
                            JsonResponse jsonResponse = request.go(getSession().getServiceUrl(), serverCallTimeout);
                            Dictionary<String, String> urlParams = new Hashtable<String, String>();
                            urlParams.put("SESSION_ID", session.getSessionId());

                            TicketItemsHandler ticketItemsHandler = new TicketItemsHandler();
                            ticketItemsHandler.handleResponse(jsonResponse, urlParams);

                            TotalsResponseHandler totalsResponseHandler = new TotalsResponseHandler();
                            totalsResponseHandler.handleResponse(jsonResponse, urlParams);

                            ItemInfoHandler itemInfoHandler = new ItemInfoHandler();
                            item = itemInfoHandler.handleResponse(jsonResponse, urlParams);

                            response.setEventInfo(jsonResponse.getEventInformation(session.getSessionId()));
                        }
                        catch (SelfscanException e)
                        {
                            if (e.getErrorCode() != MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR)
                            {
                                if (offlineDataAccess.isDatabaseAvailable())
                                {
                                    // ignore and continue
                                    MDCLogger.log("Could not update item online, trying to update it offline. Error: " + e.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                                    item = updateItemOffline(guid, quantity);
                                }
                                else
                                {
                                    //just rethrow others
                                    throw new SelfscanException(e.getMessage(), e.getErrorCode());
                                }
                            }
                            else
                            {
                                // log and rethrow
                                MDCLogger.log("Could not update item. Error: " + e.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                                throw new SelfscanException(e.getMessage(), e.getErrorCode());
                            }
                        }
                    }
                }

                // Positive difference, so matching items on the active shopping list are counted
                // as scanned.
                updateShoppingListQuantities(item.getBarcode(), quantityDiff);
            }

            response.setShoppingItem((ShoppingItemRecord) item);
        }
        catch (ErrorCodeException errorCodeException)
        {
            throw new SelfscanException(errorCodeException.getMessage(), errorCodeException.getErrorCode());
        }
        finally
        {
            //its not allowed to enter another webrequest while waiting for the response from the server!
            synchronized (webCallActive)
            {
                webCallActive.notify();
            }
        }

        return response;
    }

    /**
     * Enable or disable a coupon
     * @param guid          guid of the coupon
     * @param isSelected    (bool, on/off)
     * @return wrapped response
     * @throws SelfscanException wraps MDCException
     */
    public ScanResponse setCouponEnabled(String guid, boolean isSelected) throws SelfscanException
    {
        // Coupons can be changed only on the server, so an unsynchronized session is refused with
        // SELFSCAN_SYNCHRONIZATION_ERROR instead of being synced first.
        ScanResponse response = new ScanResponse();

        try
        {
            waitForPendingWebCall();

            if (getSession().isSynchronized())
            {
                JsonResponse jsonResponse = null;
                SetCouponEnabledRequest request = new SetCouponEnabledRequest(session.getSessionId(), guid, isSelected);

                try
                {
                    jsonResponse = request.go(getSession().getServiceUrl(), serverCallTimeout);
                    Dictionary<String, String> urlParams = new Hashtable<String, String>();
                    urlParams.put("SESSION_ID", session.getSessionId());

                    TicketItemsHandler ticketItemsHandler = new TicketItemsHandler();
                    ticketItemsHandler.handleResponse(jsonResponse, urlParams);

                    TotalsResponseHandler totalsResponseHandler = new TotalsResponseHandler();
                    totalsResponseHandler.handleResponse(jsonResponse, urlParams);

                    response.setEventInfo(jsonResponse.getEventInformation(session.getSessionId()));
                }
                catch (SelfscanException e)
                {
                    // Only SELFSCAN_WEB_SERVICE_ERROR is logged and swallowed, returning the
                    // response without an error; other errors are rethrown.
                    if (e.getErrorCode() == MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR)
                    {
                        // log
                        MDCLogger.log("Could not update coupon. Error: " + e.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELERROR);

                        if (jsonResponse != null)
                        {
                            response.setEventInfo(jsonResponse.getEventInformation(session.getSessionId()));
                        }
                    }
                    else
                    {
                        throw e;
                    }
                }
            }
            else
            {
                throw new SelfscanException("Shopping trip is not synchronized with the server session.", MDCErrorCode.SELFSCAN_SYNCHRONIZATION_ERROR);
            }
        }
        catch (ErrorCodeException errorCodeException)
        {
            throw new SelfscanException(errorCodeException.getMessage(), errorCodeException.getErrorCode());
        }
        finally
        {
            //its not allowed to enter another webrequest while waiting for the response from the server!
            synchronized (webCallActive)
            {
                webCallActive.notify();
            }
        }

        return response;
    }

    /**
     * Get delegate's ShoppingTrip
     *
     * @return ShoppingTrip object in use by session
     */
    public ShoppingTrip getSession()
    {
        // Returns the object itself, so setters called on it change the manager's session until
        // SessionStore persists it.
        return session;
    }


    /**
     * Replaces the in-memory session and persists it right away, so later local writes see the new
     * state.
     */
    public void updateSession(ShoppingTrip newSession) throws SelfscanException
    {
        session = newSession;
        SessionStore.updateSession(session);
    }


    /**
     * Read from TotalsStore on every call, so it reflects the last server response or local
     * change.
     */
    public SessionTotals getTotals() throws SelfscanException
    {
        return TotalsStore.getTotals(getSession().getSessionId());
    }


    public void setDelegate(ShoppingTripDelegate delegate)
    {
        this.delegate = delegate;
    }

    /**
     * Only works with MDC Barcode Parser; the result is cached.
     */
    public boolean isEOTBarcodeDefinitionAvailable()
    {
        // With the regex parser no definitions exist, so the answer is false and nothing is
        // cached; applyParameters does not reset the cached value.
        if (useRegexBarcodeParser)
        {
            return false;
        }
        else
        {
            if (eotDefinitionAvailable == null)
            {
                eotDefinitionAvailable = BarcodeParserWrapper.hasBarcodeFormats();
            }
        }

        return eotDefinitionAvailable;
    }

    /**
     * Linear scan of the lists granted to the session; true on the first matching id.
     */
    private boolean isInShoppingList(int listId)
    {
        boolean result = false;

        ArrayList<MDCShoppingListInformation> shoppingLists = session.getShoppingLists();

        for (MDCShoppingListInformation list : shoppingLists)
        {
            if (list.getListId() == listId)
            {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Remove item
     *
     * @param guid     GUID of item
     * @param quantity quantity to remove
     * @param linkedItemsRemoved also remove the linked item
     * @throws SelfscanException wraps MDCException
     */
    public MDCReturnInformation removeItem(String guid, int quantity, boolean linkedItemsRemoved) throws SelfscanException
    {
        // Removes a quantity of an item and returns a response holding the changed record.
        // Validation runs first, and the record is fetched before any change so that it can serve
        // as the result when neither the server nor the local path gives one back.
        ScanResponse response = new ScanResponse();

        try
        {
            waitForPendingWebCall();

            validateItemRemoval(guid, quantity, linkedItemsRemoved);

            MDCShoppingItem shoppingItem = ShoppingItemStore.getShoppingItemByGuid(guid, getSession());
            ShoppingItemRecord item = null;

            if (!getSession().isSynchronized())
            {
                item = removeItemOffline(guid, quantity, linkedItemsRemoved);
                lastItemInfo = findLastItemInfo();
            }
            else
            {
                // Unlike the unsynchronized path, the simulated-offline path does not refresh
                // lastItemInfo.
                if (simulateOfflineMode())
                {
                    MDCLogger.log("We're in offline mode. Removing item offline.", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                    item = removeItemOffline(guid, quantity, linkedItemsRemoved);
                }
                else
                {
                    RemoveItemRequest request = new RemoveItemRequest(getSession().getSessionId(), guid, quantity, linkedItemsRemoved, getSession().getDeviceId());

                    JsonResponse jsonResponse = null;

                    try
                    {
                        jsonResponse = request.go(getSession().getServiceUrl(), serverCallTimeout);
                        Dictionary<String, String> urlParams = new Hashtable<String, String>();
                        urlParams.put("SESSION_ID", session.getSessionId());

                        TicketItemsHandler ticketItemsHandler = new TicketItemsHandler();
                        ticketItemsHandler.handleResponse(jsonResponse, urlParams);

                        TotalsResponseHandler totalsResponseHandler = new TotalsResponseHandler();
                        totalsResponseHandler.handleResponse(jsonResponse, urlParams);

                        ItemInfoHandler itemInfoHandler = new ItemInfoHandler();
                        item = itemInfoHandler.handleResponse(jsonResponse, urlParams);

                        response.setEventInfo(jsonResponse.getEventInformation(session.getSessionId()));
                        lastItemInfo = findLastItemInfo();
                    }
                    catch (SelfscanException e)
                    {
                        // A connection error or timeout with a database removes locally.
                        // removeItemOffline's returned record is not kept here, so item stays null
                        // and the fallback below builds the result.
                        if (offlineDataAccess.isDatabaseAvailable() &&
                                (e.getErrorCode() == MDCErrorCode.SELFSCAN_CONNECTION_ERROR ||
                                e.getErrorCode() == MDCErrorCode.SELFSCAN_REQUEST_TIMEOUT))
                        {
                            // ignore and continue
                            MDCLogger.log("Could not remove item online. Removing item offline.", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

                            if (jsonResponse != null)
                            {
                                response.setEventInfo(jsonResponse.getEventInformation(session.getSessionId()));
                            }

                            removeItemOffline(guid, quantity, linkedItemsRemoved);
                            lastItemInfo = findLastItemInfo();
                        }
                        else
                        {
                            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().endsWith("not found. Timed out?"))
                            {
                                MDCLogger.log("Could not remove item. Server session no longer present. Error: " + e.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                                throw new SelfscanException("No session present on server", MDCErrorCode.SELFSCAN_NO_TRIP_ERROR);
                            }

                            throw new SelfscanException(e.getMessage(), e.getErrorCode());
                        }
                    }
                }
            }

            // Builds the result from the record read before removal. Example: stored 3, remove 2
            // gives quantity 1; the clamp at 0 only matters if the stored quantity changed after
            // validation.
            if (item == null)
            {
                item = (ShoppingItemRecord) shoppingItem;
                int newQuantity = shoppingItem.getQuantity() - quantity;

                if (newQuantity < 0)
                {
                    newQuantity = 0;
                }

                item.setQuantity(newQuantity);
            }

            response.setShoppingItem(item);

            // The list is always lowered by the requested quantity, even when a local removal took
            // less.
            updateShoppingListQuantities(item.getBarcode(), quantity * -1);
        }
        catch (ErrorCodeException errorCodeException)
        {
            throw new SelfscanException(errorCodeException.getMessage(), errorCodeException.getErrorCode());
        }
        finally
        {
            //its not allowed to enter another webrequest while waiting for the response from the server!
            synchronized (webCallActive)
            {
                webCallActive.notify();
            }
        }

        return response;
    }

    /**
     * Lowers a record's quantity locally. It takes the record's whole old contribution out of the
     * totals, recomputes its discount, price and points for the new quantity, adds that back and
     * saves all changed records. It returns the changed record, or null if the GUID is not stored.
     */
    private ShoppingItemRecord removeItemOffline(String guid, int quantity, boolean linkedItemsRemoved) throws SelfscanException
    {
        SessionStore.updateSession(getSession().setIsSynchronizedBuilder(false));

        ShoppingTrip session = this.getSession();

        ShoppingItemRecord item = (ShoppingItemRecord) ShoppingItemStore.getShoppingItemByGuid(guid, session);

        if (item != null)
        {
            SessionTotals totals = TotalsStore.getTotals(session.getSessionId());

            ArrayList<ShoppingItemRecord> itemsToUpdate = new ArrayList<ShoppingItemRecord>();

            // Removing with linked items zeroes the linked record and takes it out of the totals
            // as one unit, whatever its quantity, then clears the main record's link.
            if (linkedItemsRemoved)
            {
                ShoppingItemRecord linkedItem = (ShoppingItemRecord) ShoppingItemStore.getShoppingItemByGuid(item.getLinkedGUID(), session);

                if (linkedItem != null)
                {
                    item.setLinkedGUID("");
                    linkedItem.setQuantity(0);
                    itemsToUpdate.add(linkedItem);

                    totals.setDiscount(totals.getDiscount() - linkedItem.getDiscount());
                    totals.setPoints(totals.getPoints() - linkedItem.getPoints());
                    totals.setSubTotal(totals.getSubTotal() - linkedItem.getPrice());
                    totals.setItemCount(totals.getItemCount() - 1);
                }
            }

            int quantityDiff = Math.min(quantity, item.getQuantity());

            totals.setDiscount(totals.getDiscount() - item.getDiscount());
            totals.setPoints(totals.getPoints() - item.getPoints());
            totals.setSubTotal(totals.getSubTotal() - item.getPrice());
            totals.setItemCount(totals.getItemCount() - item.getQuantity());

            // Per-unit values use integer division, so remainders are lost. Example: quantity 3,
            // discount 100, points 30, unit price 250; removing 1 gives quantity 2, discount 66,
            // price 434, points 20.
            int discountPerUnit = item.getDiscount() / item.getQuantity();
            int pointsPerUnit = item.getPoints() / item.getQuantity();

            item.setQuantity(item.getQuantity() - quantityDiff);
            item.setDiscount(item.getQuantity() * discountPerUnit);
            item.setPrice((item.getUnitPrice() * item.getQuantity()) - item.getDiscount());
            item.setPoints(item.getQuantity() * pointsPerUnit);

            // When the record reaches zero, any record that links to this GUID gets its link
            // cleared, so no link is left pointing at an empty line.
            if (item.getQuantity() == 0)
            {
                ShoppingItemRecord linkedItem = (ShoppingItemRecord) ShoppingItemStore.getShoppingItemWithLinkedScanIndex(item.getGUID(), session);

                if (linkedItem != null)
                {
                    linkedItem.setLinkedGUID("");
                    itemsToUpdate.add(linkedItem);
                }
            }

            totals.setDiscount(totals.getDiscount() + item.getDiscount());
            totals.setPoints(totals.getPoints() + item.getPoints());
            totals.setSubTotal(totals.getSubTotal() + item.getPrice());
            totals.setItemCount(totals.getItemCount() + item.getQuantity());

            itemsToUpdate.add(item);

            ShoppingItemStore.updateShoppingItems(itemsToUpdate, getSession());
            TotalsStore.replaceTotals(totals);
        }

        return item;
    }

    /**
     * Sets a record to an absolute quantity using the same subtract, recompute and add-back steps
     * as removeItemOffline. Example: quantity 2, discount 40, unit price 300, set to 5, gives
     * discount 100 and price 1400.
     */
    private ShoppingItemRecord updateItemOffline(String guid, int quantity) throws SelfscanException
    {
        SessionStore.updateSession(getSession().setIsSynchronizedBuilder(false));

        ShoppingTrip session = this.getSession();

        ShoppingItemRecord item = (ShoppingItemRecord) ShoppingItemStore.getShoppingItemByGuid(guid, session);

        if (item != null)
        {
            SessionTotals totals = TotalsStore.getTotals(session.getSessionId());

            ArrayList<ShoppingItemRecord> itemsToUpdate = new ArrayList<ShoppingItemRecord>();

            totals.setDiscount(totals.getDiscount() - item.getDiscount());
            totals.setPoints(totals.getPoints() - item.getPoints());
            totals.setSubTotal(totals.getSubTotal() - item.getPrice());
            totals.setItemCount(totals.getItemCount() - item.getQuantity());

            int discountPerUnit = item.getDiscount() / item.getQuantity();
            int pointsPerUnit = item.getPoints() / item.getQuantity();

            item.setQuantity(quantity);
            item.setDiscount(item.getQuantity() * discountPerUnit);
            item.setPrice((item.getUnitPrice() * item.getQuantity()) - item.getDiscount());
            item.setPoints(item.getQuantity() * pointsPerUnit);

            if (item.getQuantity() == 0)
            {
                ShoppingItemRecord linkedItem = (ShoppingItemRecord) ShoppingItemStore.getShoppingItemWithLinkedScanIndex(item.getGUID(), session);

                if (linkedItem != null)
                {
                    linkedItem.setLinkedGUID("");
                    itemsToUpdate.add(linkedItem);
                }
            }

            totals.setDiscount(totals.getDiscount() + item.getDiscount());
            totals.setPoints(totals.getPoints() + item.getPoints());
            totals.setSubTotal(totals.getSubTotal() + item.getPrice());
            totals.setItemCount(totals.getItemCount() + item.getQuantity());

            itemsToUpdate.add(item);

            ShoppingItemStore.updateShoppingItems(itemsToUpdate, getSession());
            TotalsStore.replaceTotals(totals);
        }

        return item;
    }

    /**
     * Sends every stored record to the server on the calling thread with the send-ticket timeout.
     * On success the session is marked synchronized and a synchronize intent is broadcast on the
     * application context. A false result is only logged, so the session stays unsynchronized
     * without an exception.
     */
    private void sendSyncRequestToServer() throws SelfscanException
    {
        try
        {
            MDCLogger.log("Sending Sync request", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

            // The false argument is passed the same way by findLastItemInfo, so both read the
            // stored records in the same way.
            ArrayList<MDCShoppingItem> shoppingItems = ShoppingItemStore.getShoppingItems(getSession(), false);

            SendTicketInfoRequest request = new SendTicketInfoRequest(getSession().getSessionId(), getSession().getDeviceId(), shoppingItems);

            boolean shoppingListSynchronized = request.go(getSession().getServiceUrl(), serverSendTicketTimeout);

            if (!shoppingListSynchronized)
            {
                MDCLogger.log("Ticket could not be applied to server", MDCLoggerLevel.MDCLOGGERLEVELERROR);
            }
            else
            {
                SessionStore.updateSession(getSession().setIsSynchronizedBuilder(true));
                MDCLogger.log("Broadcasting MDC_SHOPPINGTRIP_DID_SYNCHRONIZE", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                // Send Broadcast receiver
                Intent intent = new Intent("com.mdc-international.SHOPPINGTRIP_DID_SYNCHRONIZE");
                MDCSelfscan.getInstance().getApplicationContext().sendBroadcast(intent);
            }
        }
        catch (MDCException exception)
        {
            MDCLogger.log("Exception in sendSyncRequest : " + exception.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            exception.printStackTrace();
            // The exception is logged and rethrown; addItem and finish let it reach their callers,
            // and sendSyncRequest catches it to schedule a retry.
            throw exception;
        }
        finally
        {
            // Cleared on every outcome, so a failed sync does not block the retry that
            // sendSyncRequest schedules.
            syncRequested = false;
        }
    }

    /**
     * Starts a sync on a background thread and returns at once, without a result. While another
     * sync is in progress it does nothing, so repeated connectivity events start one sync at a
     * time.
     */
    public void sendSyncRequest()
    {
        boolean requestSyncIfNeeded = false;

        // Analyze if there's pending synchronisation requests.
        synchronized (syncRequested)
        {
            if (syncRequested)
            {
                requestSyncIfNeeded = true;
            }
        }

        // if there are pending sync request, do not request more than 1 at the same time, return
        if (requestSyncIfNeeded) return;

        // if we got a new sync request, indicate that a sync request is pending on another thread with a boolean
        if (!syncRequested)
        {
            // if there's isn't any pending synchronizations, begin a synchronization in a seperate thread.
            syncRequested = true;

            Thread syncThread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        //send sync request to the server; syncRequested is reset when it is done.
                        sendSyncRequestToServer();
                    } catch (Exception exception)
                    {
                        exception.printStackTrace();
                        MDCLogger.log("Sync error: " + exception.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELERROR);

                        // Requeue the sync request
                        MDCLogger.log("Requeue sync request", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                        // Retries 10000 ms (10 s) later on the main looper; the retry calls
                        // sendSyncRequest again, which works because sendSyncRequestToServer
                        // already cleared syncRequested. A false result from the server is not
                        // retried this way.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                sendSyncRequest();
                            }
                        }, 10000);
                    }
                }
            });
            syncThread.start();
        }
    }

    /**
     * Set/Unset active shoppinglist
     *
     * @param listId Id of the shopping list, -1 to unset
     * @throws SelfscanException wraps MDCException
     */
    public void setActiveShoppingList(int listId) throws SelfscanException
    {
        // -1 unsets the active list without any check; every other id must be granted to the
        // session.
        if (listId == -1)
        {
            session.setActiveShoppingList(listId);
            SessionStore.updateSession(session);
        }
        else
        {
            if (isInShoppingList(listId)) // Ensure that the shoppinglist is in the grantedList
            {
                // Items are downloaded first when none are stored. The list becomes active only if
                // the download returns at least one item; otherwise SELFSCAN_INVALID_SHOPPINGLIST
                // is thrown and the previous active list stays.
                if (ShoppingListStore.getNumberOfShoppingListItems(listId) == 0) // Ensure that items in the shoppinglist have been downloaded
                {
                    GetShoppingListRequest request = new GetShoppingListRequest(session.getSessionId(), listId);
                    ArrayList<MDCShoppingListItemInformation> result = request.go(getSession().getServiceUrl());

                    if (result.size() > 0)
                    {
                        getSession().setActiveShoppingList(listId);
                        SessionStore.updateSession(getSession());
                    }
                    else
                    {
                        throw new SelfscanException("Failed to get items from shoppinglist.", MDCErrorCode.SELFSCAN_INVALID_SHOPPINGLIST);
                    }
                }
                else
                {
                    session.setActiveShoppingList(listId);
                    SessionStore.updateSession(session);
                }
            }
            else
            {
                throw new SelfscanException("Invalid shoppinglist.", MDCErrorCode.SELFSCAN_INVALID_SHOPPINGLIST);
            }
        }
    }

    /**
     * Set an item of the active shoppinglist
     *
     * @param itemId Id of the shopping list item
     * @param value  new value for the item
     * @throws SelfscanException wraps MDCException
     */
    public void setShoppingListItem(int itemId, boolean value) throws SelfscanException
    {
        // Needs an active list; a false result from the store becomes
        // SELFSCAN_FAILED_TO_UPDATE_SHOPPINGLIST_ITEM.
        if (session.getActiveShoppingList() < 0)
        {
            throw new SelfscanException("No active shoppinglist", MDCErrorCode.SELFSCAN_NO_ACTIVE_SHOPPINGLIST_ERROR);
        }

        if (!ShoppingListStore.setShoppingListItem(session.getActiveShoppingList(), itemId, value))
        {
            throw new SelfscanException("Failed to update shoppinglist item", MDCErrorCode.SELFSCAN_FAILED_TO_UPDATE_SHOPPINGLIST_ITEM);
        }
    }

    /**
     * Moves the scanned counts of the active list's items for this barcode. A positive quantity
     * fills items, a negative one empties them, and the AIM symbology prefix is stripped first so
     * the barcode matches the list's entries.
     */
    private void updateShoppingListQuantities(String barcode, int orgQuantity) throws SelfscanException
    {
        String barcodeWithoutSymbology;

        try
        {
            // A barcode whose symbology cannot be stripped leaves the lists unchanged without an
            // error.
            barcodeWithoutSymbology = BarcodeUtilities.stripAIMSymbology(barcode);
        }
        catch (MDCBarcodeException e1)
        {
            // symbology could not be stripped
            return;
        }

        if (session.getActiveShoppingList() < 0)
        {
            return;
        }

        int quantity = Math.abs(orgQuantity);

        try
        {
            if (orgQuantity > 0)
            {
                ArrayList<MDCShoppingListItemInformation> info = ShoppingListStore.getUnfulfilledShoppingListItems(session.getActiveShoppingList(), barcodeWithoutSymbology);

                for (MDCShoppingListItemInformation item : info)
                {
                    ShoppingListItem li = (ShoppingListItem) item;

                    // Only items with nothing scanned get a positive toScan; for requested below
                    // scanned the difference is negative and the item is skipped.
                    if (li.getScannedQuantity() == 0 || li.getRequestedQuantity() < li.getScannedQuantity())
                    {
                        int toScan = li.getRequestedQuantity() - li.getScannedQuantity();

                        if (toScan > 0)
                        {
                            if (quantity <= toScan)
                            {
                                toScan = quantity;
                            }

                            // Setting the in-memory object as well as the store matters, because
                            // the overflow step below reads the last item's scanned count from it.
                            li.setScannedQuantity(toScan);
                            ShoppingListStore.setShoppingListItem(session.getActiveShoppingList(), li.getItemId(), toScan);
                            quantity -= toScan;
                        }
                    }

                    if (quantity <= 0)
                    {
                        break;
                    }
                }

                // Quantity left after every item is filled is added to the last item returned.
                // Example: adding 5 against two items requesting 2 each fills both with 2, then
                // raises the last to 3.
                if (quantity > 0 && info.size() > 0)
                {
                    ShoppingListItem lastItem = (ShoppingListItem) info.get(info.size() - 1);
                    int newQuantity = lastItem.getScannedQuantity() + quantity;

                    ShoppingListStore.setShoppingListItem(session.getActiveShoppingList(), lastItem.getItemId(), newQuantity);
                }
            }
            else
            {
                ArrayList<MDCShoppingListItemInformation> info = ShoppingListStore.getShoppingListItems(session.getActiveShoppingList(), barcodeWithoutSymbology);

                // Removal empties the most recently listed items first. Example: scanned counts 2
                // then 3, removing 4 sets the second to 0 and the first to 1.
                Collections.reverse(info);

                for (MDCShoppingListItemInformation item : info)
                {
                    if (item.getScannedQuantity() > 0)
                    {
                        int newQuantity = quantity >= item.getScannedQuantity() ? 0 : item.getScannedQuantity() - quantity;

                        ShoppingListStore.setShoppingListItem(session.getActiveShoppingList(), item.getItemId(), newQuantity);
                        quantity -= item.getScannedQuantity();

                        if (quantity <= 0)
                        {
                            break;
                        }
                    }
                }
            }
        }
        catch (SelfscanException exception)
        {
            throw exception;
        }
    }
    /**
     * Read by the add, update and remove paths and by the connectivity receiver; while true no
     * automatic sync starts.
     */
    public Boolean simulateOfflineMode()
    {
        return simulatingOffline;
    }

    public void setSimulateOfflineMode(Boolean offline)
    {
        simulatingOffline = offline;
    }

    /**
     * Deletes the database file at the session's path, but only when offlineDataAccess reports a
     * usable database; otherwise nothing happens.
     */
    public void deleteOfflineDatabase()
    {
        if (offlineDataAccess.isDatabaseAvailable())
        {
            ShoppingTrip session = this.getSession();

            String databasePath = session.getDatabasePath();
            MDCLogger.log("Deleting file " + databasePath, MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

            FileUtils.deleteFile(MDCSelfscan.getInstance().getApplicationContext(), databasePath);
        }
    }

    /**
     * The delete runs first, so the download that follows writes a fresh file rather than reusing
     * the old one.
     */
    public void redownloadOfflineDatabase()
    {
        deleteOfflineDatabase();
        offlineDataAccess.getDatabaseManager().initDatabaseFromWeb();
    }
    /**
     * Case-insensitive; returns the timeout in milliseconds, whatever unit the value was set in;
     * any other name throws SELFSCAN_UNSUPPORTED_PARAMETER_ENCOUNTERED.
     */
    public int getParameter(String parameter) throws SelfscanException
    {
        int result = 0;

        String upperParameter = parameter.toUpperCase();
        if (upperParameter.equals("SERVERCALLTIMEOUT"))
        {
            result = this.serverCallTimeout;
        }
        else if (upperParameter.equals("SERVERSENDTICKETTIMEOUT"))
        {
            result = this.serverSendTicketTimeout;
        }
        else
        {
            throw new SelfscanException("Unsupported parameter " + parameter + " encountered", MDCErrorCode.SELFSCAN_UNSUPPORTED_PARAMETER_ENCOUNTERED);
        }

        return result;
    }

    /**
     * Case-insensitive. The three fixed keys come first, then appParameters, whose keys were
     * stored upper-cased without prefix or suffix. Example: a session parameter APP_COLOR_ANDROID
     * can be read as getStringParameter("color").
     */
    public String getStringParameter(String key) throws SelfscanException
    {
        String value = null;

        String upperKey = key.toUpperCase();

        switch (upperKey)
        {
            case "RESCANURL" :
                value = this.rescanUrl;
                break;
            case "CUSTOMERMODE" :
                value = this.customerMode;
                break;
            case "ASKFORSUPPORTUNSCANNEDITEMS" :
                value = String.valueOf(askForSupportUnscannedItems);
                break;
            default:
                if (appParameters != null && appParameters.containsKey(upperKey))
                {
                    value = appParameters.get(upperKey);
                }
                else
                {
                    throw new SelfscanException("Unsupported parameter " + key + " encountered", MDCErrorCode.SELFSCAN_UNSUPPORTED_PARAMETER_ENCOUNTERED);
                }
                break;
        }

        return value;
    }

    /**
     * Stores the value as given, in milliseconds: setParameter("serverCallTimeout", 15) means 15
     * ms, whereas the session parameter value "15" becomes 15000. Only the call timeout is also
     * passed to TaskExecutor.
     */
    public void setParameter(String parameter, int newValue) throws SelfscanException
    {
        // Zero passes this check; only negative values throw
        // SELFSCAN_SERVER_REQUEST_TIMEOUT_LESS_THEN_ZERO.
        if (newValue >= 0)
        {
            String upperParameter = parameter.toUpperCase();
            if (upperParameter.equals("SERVERCALLTIMEOUT"))
            {
                this.serverCallTimeout = newValue;
                TaskExecutor.setsServerTimeout(this.serverCallTimeout);
            }
            else if (upperParameter.equals("SERVERSENDTICKETTIMEOUT"))
            {
                this.serverSendTicketTimeout = newValue;
            }
            else
            {
                throw new SelfscanException("Unsupported parameter " + parameter + " encountered", MDCErrorCode.SELFSCAN_UNSUPPORTED_PARAMETER_ENCOUNTERED);
            }
        }
        else
        {
            throw new SelfscanException("Second parameter must be larger than or equal to 0", MDCErrorCode.SELFSCAN_SERVER_REQUEST_TIMEOUT_LESS_THEN_ZERO);
        }
    }
    /**
     * Reads the session parameters once, at construction. Keys are matched upper-cased: barcode
     * definitions are compiled, APP_ and SDK_ keys go into their own maps, and the known settings
     * update fields; any other key is ignored.
     */
    private void applyParameters(HashMap<String, String> parameters)
    {
        // Earlier formats are dropped first, so only the definitions in this parameter set remain
        // compiled.
        BarcodeParserWrapper.removeFormats();
        barcodeFormats.clear();

        Set<Map.Entry<String, String>> parameterSet = parameters.entrySet();

        HashMap<String, String> appParameters = new HashMap<>();
        HashMap<String, String> sdkParameters = new HashMap<>();

        for (Map.Entry<String, String> parameter : parameterSet)
        {
            String key = parameter.getKey();
            String value = parameter.getValue();

            // Empty values are skipped entirely, so an empty definition neither registers a format
            // nor switches the parser.
            if (TextUtils.isEmpty(value))
            {
                continue;
            }

            String keyUpper = key.toUpperCase();

            if (keyUpper.contains("DEFINITIONS"))
            {
                Class<? extends MDCBarcode> barcodeClass;
                // Substring checks in this order decide the class, and the first match wins.
                // PRICEBARCODEUNIQUE is tested before PRICEBARCODE because the latter is contained
                // in it, and unmatched definitions become item barcodes.
                if (keyUpper.contains("ENDOFTICKET"))
                {
                    barcodeClass = MDCEndOfTicketBarcode.class;
                }
                else if (keyUpper.contains("INVALIDBARCODE"))
                {
                    barcodeClass = MDCInvalidBarcode.class;
                }
                else if (keyUpper.contains("HOSTESSBARCODE"))
                {
                    barcodeClass = MDCHostessBarcode.class;
                }
                else if (keyUpper.contains("DEMOBARCODE"))
                {
                    barcodeClass = MDCDemoBarcode.class;
                }
                else if (keyUpper.contains("LIQUIDATION"))
                {
                    barcodeClass = MDCLiquidationBarcode.class;
                }
                else if (keyUpper.contains("PRICEBARCODEUNIQUE"))
                {
                    barcodeClass = MDCPriceBarcodeUnique.class;
                }
                else if (keyUpper.contains("PRICEBARCODE"))
                {
                    barcodeClass = MDCPriceBarcode.class;
                }
                else if (keyUpper.contains("MYPAYMENT"))
                {
                    barcodeClass = MDCPaymentBarcode.class;
                }
                else if (keyUpper.contains("SYSTEMFAILUREBARCODE"))
                {
                    barcodeClass = CancelTicketBarcode.class;
                }
                else
                {
                    barcodeClass = MDCItemBarcode.class;
                }

                // A registered BarcodeFormatTypeHandler that knows the upper-cased key overrides
                // the class chosen above; the first handler returning a class wins.
                for (BarcodeFormatTypeHandler typeHandler : MDCSelfscan.getInstance().getBarcodeFormatTypeHandlers())
                {
                    Class<? extends MDCBarcode> actualBarcodeClass = typeHandler.getBarcodeClassForType(keyUpper);

                    if (actualBarcodeClass != null)
                    {
                        Log.i("ShoppingTrip", "Using class '" + actualBarcodeClass.getName() + "' provided by a custom BarcodeFormatTypeHandler for barcode format type: " + keyUpper);

                        barcodeClass = actualBarcodeClass;

                        break;
                    }
                }

                String barcodeFormat = BarcodeParserWrapper.compileAndAddFormat(barcodeClass, value);
                barcodeFormats.put(value, barcodeFormat);

                // Any single definition switches the whole manager to the MDC parser.
                useRegexBarcodeParser = false;

                continue;
            }

            // Keys ending in _IOS are ignored. Example: SDK_LOG_ANDROID is stored as LOG, and
            // APP_LOG_IOS is not stored.
            if (keyUpper.startsWith("APP_") && !keyUpper.endsWith("_IOS"))
            {
                keyUpper = stripPrefix("APP_", keyUpper);
                keyUpper = stripSuffix("_ANDROID", keyUpper);
                appParameters.put(keyUpper, value);
            }
            else if (keyUpper.startsWith("SDK_") && !keyUpper.endsWith("_IOS"))
            {
                keyUpper = stripPrefix("SDK_", keyUpper);
                keyUpper = stripSuffix("_ANDROID", keyUpper);
                sdkParameters.put(keyUpper, value);
            }
            else if (keyUpper.equals("TRIMLEADINGZEROES"))
            {
                trimLeadingZeroes = Boolean.parseBoolean(value);
            }
            else if (keyUpper.equals("USEENCRYPTEDDATABASE"))
            {
                useEncryptedDatabase = Boolean.parseBoolean(value);
            }
            else if (keyUpper.equals("SERVERCALLTIMEOUT"))
            {
                if (!TextUtils.isEmpty(value))
                {
                    // The value is in seconds: "15" becomes 15000 ms. A non-numeric value makes
                    // Integer.parseInt throw NumberFormatException, which is not caught here.
                    serverCallTimeout = Integer.parseInt(value) * 1000;
                    TaskExecutor.setsServerTimeout(serverCallTimeout);
                }
            }
            else if (keyUpper.equals("SERVERSENDTICKETTIMEOUT"))
            {
                if (!TextUtils.isEmpty(value))
                {
                    serverSendTicketTimeout = Integer.parseInt(value) * 1000;
                }
            }
            else if (keyUpper.equals("RESCANURL"))
            {
                this.rescanUrl = value;
            }
            else if (keyUpper.equals("CUSTOMERMODE"))
            {
                this.customerMode = value;
            }
            else if (keyUpper.equals("ASKFORSUPPORTUNSCANNEDITEMS"))
            {
                this.askForSupportUnscannedItems = StringConversion.parseBoolean(value, true);
            }
            else if (key.equals("SkipDeviceIdCheck"))
            {
                skipDeviceIdCheck = Boolean.parseBoolean(value);
            }
            else if (key.equals("iBeaconConfig"))
            {
                // no action for this key
            }
        }

        // The fields are swapped only after the loop, so they are either null or fully built maps.
        this.appParameters = appParameters;
        this.sdkParameters = sdkParameters;
    }

    /**
     * Example: stripPrefix("APP_", "APP_X") gives "X"; input without the prefix is returned
     * unchanged.
     */
    private String stripPrefix(String prefix, String input)
    {
        if (input.startsWith(prefix))
        {
            return input.substring(prefix.length());
        }
        else
        {
            return input;
        }
    }

    /**
     * Example: stripSuffix("_ANDROID", "X_ANDROID") gives "X"; input without the suffix is
     * returned unchanged.
     */
    private String stripSuffix(String suffix, String input)
    {
        if (input.endsWith(suffix))
        {
            return input.substring(0, input.length() - suffix.length());
        }
        else
        {
            return input;
        }
    }

    public HashMap<String, String> getSdkParameters() {
        return sdkParameters;
    }

    public HashMap<String, String> getAppParameters() {
        return appParameters;
    }

    /**
     * Resolves the last stored record's barcode, in store order, through the active parser. It
     * returns null without a database, with no stored items, or when the lookup throws.
     */
    private ItemInformation findLastItemInfo()
    {
        ItemInformation info = null;

        if (offlineDataAccess != null && offlineDataAccess.isDatabaseAvailable())
        {
            try
            {
                ArrayList<MDCShoppingItem> items = ShoppingItemStore.getShoppingItems(session, false);

                if (items.size() > 0)
                {
                    MDCShoppingItem item = items.get(items.size() -1);

                    info = getOfflineItemInfo(item.getBarcode());
                }
            }
            catch (SelfscanException e)
            {
                // ignore
            }
        }

        return info;
    }

    /**
     * With the regex parser the lookup goes to offlineDataAccess. Otherwise end-of-ticket,
     * hostess, invalid and payment barcodes get minimal information built from the barcode alone,
     * and every other parsed barcode goes to getItemInfo. An unparsable barcode gives null.
     */
    public ItemInformation getOfflineItemInfo(String barCode) throws SelfscanException
    {
        if (useRegexBarcodeParser)
        {
            return this.offlineDataAccess.getOfflineItemInfo(barCode);
        }
        else
        {
            ItemInformation result = null;
            MDCBarcode parsedBarcode = BarcodeParserWrapper.parse(barCode);

            if (parsedBarcode != null)
            {
                if (parsedBarcode instanceof MDCEndOfTicketBarcode)
                {
                    result = getItemInfoWithEOTBarcode(parsedBarcode);
                }
                else if (parsedBarcode instanceof MDCHostessBarcode)
                {
                    result = getItemInfoWithHostessBarcode(parsedBarcode);
                }
                else if (parsedBarcode instanceof MDCInvalidBarcode)
                {
                    result = getItemInfoWithInvalidBarcode(parsedBarcode);
                }
                else if (parsedBarcode instanceof MDCPaymentBarcode)
                {
                    result = getItemInfoWithPaymentBarcode(parsedBarcode);
                }
                else
                {
                    result = getItemInfo(parsedBarcode);
                }
            }

            return result;
        }
    }

    /**
     * The result carries only the original barcode and the end-of-ticket type; any other barcode
     * class gives null.
     */
    public ItemInformation getItemInfoWithEOTBarcode(MDCBarcode barcode)
    {
        ItemInformation.Builder itemBuilder = null;

        if (barcode instanceof MDCEndOfTicketBarcode)
        {
            itemBuilder = new ItemInformation.Builder();
            itemBuilder.setBarcode(barcode.getOriginalBarcode());
            itemBuilder.setBarcodeType(MDCBarcodeType.MDCBarcodeTypeEndOfTicket);
        }

        return itemBuilder != null ? itemBuilder.build() : null;
    }

    /**
     * The result carries only the original barcode and the hostess type; any other barcode class
     * gives null.
     */
    public ItemInformation getItemInfoWithHostessBarcode(MDCBarcode barcode)
    {
        ItemInformation.Builder itemBuilder = null;

        if (barcode instanceof MDCHostessBarcode)
        {
            itemBuilder = new ItemInformation.Builder();
            itemBuilder.setBarcode(barcode.getOriginalBarcode());
            itemBuilder.setBarcodeType(MDCBarcodeType.MDCBarcodeTypeHostess);
        }

        return itemBuilder != null ? itemBuilder.build() : null;
    }

    /**
     * The result carries only the original barcode and the payment type; any other barcode class
     * gives null.
     */
    public ItemInformation getItemInfoWithPaymentBarcode(MDCBarcode barcode)
    {
        ItemInformation.Builder itemBuilder = null;

        if (barcode instanceof MDCPaymentBarcode)
        {
            itemBuilder = new ItemInformation.Builder();
            itemBuilder.setBarcode(barcode.getOriginalBarcode());
            itemBuilder.setBarcodeType(MDCBarcodeType.MDCBarcodeTypePayment);
        }

        return itemBuilder != null ? itemBuilder.build() : null;
    }

    /**
     * Like the other special types, but it also passes on the barcode's item message so that it
     * can be shown for the invalid scan.
     */
    public ItemInformation getItemInfoWithInvalidBarcode(MDCBarcode barcode)
    {
        ItemInformation.Builder itemBuilder = null;

        if (barcode instanceof MDCInvalidBarcode)
        {
            MDCInvalidBarcode invalidBarcode = (MDCInvalidBarcode) barcode;
            itemBuilder = new ItemInformation.Builder();
            itemBuilder.setBarcode(invalidBarcode.getOriginalBarcode());
            itemBuilder.setInvalidBarcodeMessage(invalidBarcode.getItemMessage());
            itemBuilder.setBarcodeType(MDCBarcodeType.MDCBarcodeTypeInvalid);
        }

        return itemBuilder != null ? itemBuilder.build() : null;
    }

    /**
     * Builds item information from a parsed barcode. It looks the referrer up offline unless the
     * barcode is a zero-referrer liquidation barcode or turns lookup off. Values read from the
     * barcode are then applied in a fixed order, so later ones override earlier ones. It returns
     * null when the lookup finds nothing.
     */
    public ItemInformation getItemInfo(MDCBarcode barcode) throws SelfscanException
    {
        ItemInformation.Builder itemBuilder;

        String referrer = barcode.getOriginalReferrer();

        if (referrer != null && (trimLeadingZeroes || barcode.getTrimReferrer()))
        {
            // The pattern strips leading zeros but keeps a final one: "00123" becomes "123" and
            // "000" becomes "0".
            referrer = referrer.replaceFirst("^0+(?!$)", "");
        }

        boolean isDumpItem = false;

        String trimmedReferrer;

        // This copy is always stripped, with null counting as "0", and serves only for the
        // zero-referrer liquidation check below.
        if (referrer == null)
        {
            trimmedReferrer = "0";
        }
        else
        {
            trimmedReferrer = referrer.replaceFirst("^0+(?!$)", "");
        }

        // A liquidation barcode with a zero referrer is treated as a markdown liquidation: it is
        // allowed without a lookup and is hidden at the end.
        if (barcode instanceof MDCLiquidationBarcode && trimmedReferrer.equals("0"))
        {
            itemBuilder = new ItemInformation.Builder();
            itemBuilder.setIsAllowed(true);
            itemBuilder.setIsMarkdownLiquidationBarcode(true);
            isDumpItem = true;
        }
        else
        {
            // Only item barcodes can turn off the lookup; every other barcode type is always
            // looked up with the possibly trimmed referrer.
            Boolean itemLookup = true;

            if (barcode instanceof MDCItemBarcode)
            {
                itemLookup = ((MDCItemBarcode) barcode).getItemLookup();
            }

            if (itemLookup)
            {
                MDCLogger.log("ItemLookup=true", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                itemBuilder = offlineDataAccess.getItem(referrer);
                if (itemBuilder == null)
                {
                    return null;
                }
            }
            else
            {
                MDCLogger.log("ItemLookup=false", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                itemBuilder = new ItemInformation.Builder();
                itemBuilder.setIsAllowed(true);
                itemBuilder.setItemDescription("Goody bag");
            }
        }

        // The default type is set first; the quantity, price, sale price, liquidation and
        // visibility steps below override it in that order, so the last matching step wins.
        itemBuilder.setBarcodeType(MDCBarcodeType.MDCBarcodeTypeDefault);

        // Everything below, the liquidation handling included, applies only when the barcode is an
        // MDCItemBarcode; other barcodes keep just the looked-up values and the default type.
        if (barcode instanceof MDCItemBarcode)
        {
            MDCItemBarcode itemBarcode = (MDCItemBarcode) barcode;

            itemBuilder.setBarcode(barcode.getOriginalBarcode());
            itemBuilder.setIsVisible(itemBarcode.getVisible());
            itemBuilder.setIsUnique(itemBarcode.getUnique());

            Boolean allowDuplication = itemBarcode.getAllowDuplication();

            if (allowDuplication != null)
            {
                itemBuilder.setAllowMultiply(allowDuplication);
            }

            int quantity = 1;

            // The inner quantity scales unit price, price and discount and is shown in the
            // description. Example: unit price 199 with quantity 6 becomes 1194, and the
            // description gets " (6)" appended.
            if (itemBarcode.getInnerQuantity() != null)
            {
                quantity = itemBarcode.getInnerQuantity().intValue();
                itemBuilder.setItemDescription(itemBuilder.getItemDescription() + " (" + quantity + ")");
                itemBuilder.setUnitPrice(itemBuilder.getUnitPrice() * quantity);
                itemBuilder.setPrice(itemBuilder.getPrice() * quantity);
                itemBuilder.setDiscount(itemBuilder.getDiscount() * quantity);
                itemBuilder.setBarcodeType(MDCBarcodeType.MDCBarcodeTypeQuantity);
            }

            if (itemBarcode.getWeight() != null)
            {
                // The weight multiplies the current unit price and the int cast drops any
                // fraction. Example: weight 0.75 × 400 sets price and unit price to 300.
                int result = (int) (itemBarcode.getWeight() * itemBuilder.getUnitPrice());
                itemBuilder.setPrice(result);
                itemBuilder.setUnitPrice(result);
            }

            if (itemBarcode.getPrice() != null)
            {
                // The barcode price is in major units, converted to cents and scaled by the inner
                // quantity. Example: 2.49 with quantity 2 gives 498 for both price and unit price.
                int price = (int) Math.round(itemBarcode.getPrice() * 100 * quantity);
                itemBuilder.setPrice(price);

                int unitPrice = (int) Math.round(itemBarcode.getPrice() * 100 * quantity);
                itemBuilder.setUnitPrice(unitPrice);

                if (itemBarcode.getUnique())
                {
                    itemBuilder.setBarcodeType(MDCBarcodeType.MDCBarcodeTypePriceUnique);
                }
                else
                {
                    itemBuilder.setBarcodeType(MDCBarcodeType.MDCBarcodeTypePrice);
                }
            }

            if (itemBarcode.getSalePrice() != null)
            {
                // The sale price replaces any price above but is not scaled by the inner quantity:
                // 1.99 gives 199.
                int price = (int) Math.round(itemBarcode.getSalePrice() * 100);
                itemBuilder.setPrice(price);

                int unitPrice = (int) Math.round(itemBarcode.getSalePrice() * 100);
                itemBuilder.setUnitPrice(unitPrice);

                if (itemBarcode.getUnique())
                {
                    itemBuilder.setBarcodeType(MDCBarcodeType.MDCBarcodeTypePriceUnique);
                }
                else
                {
                    itemBuilder.setBarcodeType(MDCBarcodeType.MDCBarcodeTypePrice);
                }
            }

            if (itemBarcode.getDepartment() != null)
            {
                itemBuilder.setDepartment(itemBarcode.getDepartment());
            }

            if (itemBarcode.getTotal() != null)
            {
                // The total overrides every earlier price: 12.5 becomes 1250 for both price and
                // unit price.
                Double totalPriceInCents = new Double(itemBarcode.getTotal().doubleValue() * 100);
                itemBuilder.setPrice((int) Math.round(totalPriceInCents));
                itemBuilder.setUnitPrice((int) Math.round(totalPriceInCents));

                MDCLogger.log("Price=" + itemBuilder.getPrice(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
            }

            if (barcode instanceof MDCLiquidationBarcode)
            {
                itemBuilder.setBarcodeType(MDCBarcodeType.MDCBarcodeTypeLiquidation);
                itemBuilder.setAllowMultiply(false);

                MDCLiquidationBarcode mdcLiquidationBarcode = (MDCLiquidationBarcode) barcode;

                int liquidationValue = mdcLiquidationBarcode.getLiquidationValue().intValue();

                switch (mdcLiquidationBarcode.getLiquidationType())
                {
                    // The liquidation value becomes the price as-is, and the discount is what
                    // remains from the unit price: unit price 500 and value 350 give a discount of
                    // 150.
                    case MDCLiquidationBarcode.LIQUIDATIONTYPE_SALEPRICE:
                        itemBuilder.setPrice(liquidationValue);
                        itemBuilder.setDiscount(itemBuilder.getUnitPrice() - itemBuilder.getPrice());
                        break;
                    case MDCLiquidationBarcode.LIQUIDATIONTYPE_PERCENTAGE:
                        // A percentage of the unit price, truncated: 30 on a unit price of 500
                        // gives a discount of 150 and a price of 350. Other liquidation types
                        // leave price and discount unchanged.
                        itemBuilder.setDiscount((int) (itemBuilder.getUnitPrice() * (liquidationValue / 100f)));
                        itemBuilder.setPrice(itemBuilder.getUnitPrice() - itemBuilder.getDiscount());
                        break;
                }
            }

            // A hidden barcode becomes a virtual item. Its message text comes from
            // ItemMessageStore for the session, or, when none is stored, a key built from the id
            // padded to three digits: id 7 gives "lidItemMessage007".
            if (!itemBarcode.getVisible())
            {
                itemBuilder.setBarcodeType(MDCBarcodeType.MDCBarcodeTypeVirtualItem);

                if (itemBarcode.getItemMessage() != null)
                {
                    int itemMessageID = itemBarcode.getItemMessage().intValue();

                    String itemMessageNotFormatted = ItemMessageStore.getItemMessage(getSession().getSessionId(), itemMessageID);

                    if (itemMessageNotFormatted == null)
                    {
                        itemMessageNotFormatted = String.format("lidItemMessage%03d", itemMessageID);
                    }

                    ArrayList<MDCMediaInformation> mediaList = new ArrayList<>();
                    MDCMediaInformation media = new MediaInformation(itemMessageNotFormatted, MDCInformationType.MDCInformationTypeItemMessage);
                    mediaList.add(media);

                    itemBuilder.setAdditionalInformation(mediaList);
                }
            }

            // Markdown liquidation entries are forced invisible whatever the barcode says, so they
            // add nothing to the visible item count in addShoppingItem.
            if (isDumpItem)
            {
                itemBuilder.setIsVisible(false);
            }
        }

        return itemBuilder.build();
    }

    /**
     * Downloads the list when none of its items are stored, then counts the unfulfilled items in
     * ShoppingListStore; lists not granted to the session give 0.
     */
    public int getRemainingItemCountFromShoppingList(int listId) throws SelfscanException
    {
        if (isInShoppingList(listId))
        {
            if (ShoppingListStore.getNumberOfShoppingListItems(listId) == 0)
            {
                GetShoppingListRequest request = new GetShoppingListRequest(session.getSessionId(), listId);
                request.go(getSession().getServiceUrl(), serverCallTimeout);
            }

            return ShoppingListStore.getUnfulfilledShoppingListItemCount(listId);
        }
        else
        {
            return 0;
        }
    }

    /**
     * Receiver registered by the constructor. For connectivity changes and the foreground event,
     * it starts a background sync when a network is connected, the session is unsynchronized and
     * offline mode is not simulated.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // connectivity changed or the app came to the foreground. Send a sync request
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) || intent.getAction().equals("com.mdc-international.APPLICATION_DID_ENTER_FOREGROUND"))
            {
                ConnectivityManager connectManager = (ConnectivityManager) MDCSelfscan.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();

                if (networkInfo != null && networkInfo.isConnected() && !getSession().isSynchronized() && !simulatingOffline)
                {
                    sendSyncRequest();
                }
            }
        }
    };

    /**
     * Unregisters the receiver that the constructor registered, once MDCSelfscan drops or replaces
     * this manager.
     */
    public void release()
    {
        // Must be called once per manager; a second call makes unregisterReceiver throw
        // IllegalArgumentException because the receiver is no longer registered.
        MDCSelfscan.getInstance().getApplicationContext().unregisterReceiver(connectivityReceiver);
    }

    /**
     * True when the delegate allows any network, or asks for Wi-Fi-only sync and Wi-Fi is
     * connected.
     */
    private Boolean isWifiAvailableForSync()
    {
        MDCSelfscan mdcSelfscan = MDCSelfscan.getInstance();
        ConnectivityManager connectivityManager = (ConnectivityManager) mdcSelfscan.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        Boolean shouldSyncOverWiFiOnly = delegate.shouldSyncOverWiFiOnly();
        if (shouldSyncOverWiFiOnly) return mWifi.isConnected();
        return true;
    }

    /**
     * Returns the manager's own map, not a copy, so callers see the definitions compiled by
     * applyParameters and can change the map.
     */
    public @NonNull
    Map<String, String> getBarcodeFormatsInformation() {
        return barcodeFormats;
    }
}
