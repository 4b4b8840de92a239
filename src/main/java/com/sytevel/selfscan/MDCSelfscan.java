package com.sytevel.selfscan;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.sytevel.selfscan.trip.ShoppingTripManager2;
import com.sytevel.selfscan.barcodeformatparser.BarcodeFormatTypeHandler;
import com.sytevel.selfscan.barcodeformatparser.BarcodeParserWrapper;
import com.sytevel.selfscan.barcodeformatparser.BarcodeUtilities;
import com.sytevel.selfscan.barcodeparser.MDCBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCDemoBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCEndOfTicketBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCHostessBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCInvalidBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCItemBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCLiquidationBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCPaymentBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCPriceBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCPriceBarcodeUnique;
import com.sytevel.selfscan.database.ItemMessageStore;
import com.sytevel.selfscan.database.OfflineItemLookup;
import com.sytevel.selfscan.database.ParameterStore;
import com.sytevel.selfscan.database.SessionStore;
import com.sytevel.selfscan.database.ShoppingItemStore;
import com.sytevel.selfscan.database.ShoppingListStore;
import com.sytevel.selfscan.database.TotalsStore;
import com.sytevel.selfscan.database2.OfflineDatabase;
import com.sytevel.selfscan.feed.http.FeedHttpClient;
import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.responses.AppVersionHandler;
import com.sytevel.selfscan.responses.SessionInfoHandler;
import com.sytevel.selfscan.responses.ShoppingTripStatusHandler;
import com.sytevel.selfscan.responses.TicketItemsHandler;
import com.sytevel.selfscan.responses.TotalsResponseHandler;
import com.sytevel.selfscan.requests.StartSessionExRequest;
import com.sytevel.selfscan.requests.StartSessionRequest;
import com.sytevel.selfscan.requests.StartSessionWithCustomerDataRequest;
import com.sytevel.selfscan.requests.HistoricItemsRequest;
import com.sytevel.selfscan.requests.ConnectionTestRequest;
import com.sytevel.selfscan.requests.ConnectionTestWithServiceRequest;
import com.sytevel.selfscan.requests.StoreNumberRequest;
import com.sytevel.selfscan.requests.TicketsByCustomerRequest;
import com.sytevel.selfscan.requests.MarkCustomerValidatedRequest;
import com.sytevel.selfscan.requests.RegisterCustomerRequest;
import com.sytevel.selfscan.requests.ResumeSessionRequest;
import com.sytevel.selfscan.requests.SendPosTicketXmlRequest;
import com.sytevel.selfscan.requests.TripStatusRequest;
import com.sytevel.selfscan.requests.ServerSessionsRequest;
import com.sytevel.selfscan.requests.CustomerRegistrationRequest;
import com.sytevel.selfscan.requests.FlashESLLedRequest;
import com.sytevel.selfscan.delegate.MDCCanConnectToServiceDelegate;
import com.sytevel.selfscan.delegate.MDCOnFinishListener;
import com.sytevel.selfscan.helpers.GuidHelper;
import com.sytevel.selfscan.helpers.ForegroundTracker;
import com.sytevel.selfscan.helpers.ConnectionSecurityHelper;
import com.sytevel.selfscan.helpers.error.ErrorCodeException;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.helpers.VersionNumber;
import com.sytevel.selfscan.helpers.file.FileUtils;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.helpers.logger.MDCLoggerLevel;
import com.sytevel.selfscan.helpers.logger.RemoteLogger;
import com.sytevel.selfscan.helpers.storage.MDCPersistantStorage;
import com.sytevel.selfscan.models.MDCBarcodeType;
import com.sytevel.selfscan.models.MDCHistoricItemInformation;
import com.sytevel.selfscan.models.MDCHistoricTripInformation;
import com.sytevel.selfscan.models.MDCItemInformation;
import com.sytevel.selfscan.models.MDCReturnInformation;
import com.sytevel.selfscan.models.MDCSessionType;
import com.sytevel.selfscan.models.MDCShoppingListItemInformation;
import com.sytevel.selfscan.models.MDCShoppingTripInformation;
import com.sytevel.selfscan.models.MDCVersionInformation;
import com.sytevel.selfscan.models.item.ItemInformation;
import com.sytevel.selfscan.models.item.ScanResponse;
import com.sytevel.selfscan.models.item.ShoppingTrip;
import com.sytevel.selfscan.models.item.ShoppingItemRecord;
import com.sytevel.selfscan.models.item.ShoppingList;
import com.sytevel.selfscan.models.Customer2;

import java.io.File;
import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * This class is a public interface to all functionality for the SelfScan SDK
 */
@SuppressWarnings("unused")
public class MDCSelfscan {

    /**
     * Broadcast action for custom debug events, sent in-app through LocalBroadcastManager
     */
    public static final String MDC_CUSTOM_EVENT = "MDC_CUSTOM_EVENT";
    /**
     * Notification which is fired when the offline database download is finished
     */
    public static final String MDC_OFFLINE_DATABASE_DOWNLOAD_DID_FINISH = "com.mdc-international.OFFLINE_DATABASE_DOWNLOAD_DID_FINISH";
    /**
     * Notification which is fired when the shopping trip is synchronized
     */
    public static final String MDC_SHOPPINGTRIP_DID_SYNCHRONIZE = "com.mdc-international.SHOPPINGTRIP_DID_SYNCHRONIZE";
    public static final String MDC_SUCCESS = "Success";
    public static final String MDC_PARAMETER_RESCAN_REQUIRED = "RescanRequired";
    public static final String MDC_PARAMETER_RESCAN_REASON = "RescanReason";
    public static final String MDC_PARAMETER_RESCAN_MESSAGE = "RescanMessage";
    public static final String MDC_PARAMETER_RESCAN_BARCODE = "PosRescanBarcode";
    public static final String MDC_PARAMETER_PAYMENT_REQUIRED = "PaymentRequired";
    public static final String MDC_PARAMETER_PAYMENT_DATA = "PaymentData";
    public static final String MDC_PARAMETER_TRANSFERRED_TICKET_ID = "TransferredTicketId";
    public static final String MDC_PARAMETER_OPEN_GATE_BARCODE = "OpenGateBarcode";
    // Payment State
    public static String MDC_VALUE_PAYMENT_TYPE_NONE = "None";
    public static String MDC_VALUE_PAYMENT_TYPE_REQUESTED = "Requested";
    public static String MDC_VALUE_PAYMENT_TYPE_SUCCEEDED = "Succeeded";
    /**
     * The static sharedInstance variable to keep track of the single SharedInstance.
     */
    private static MDCSelfscan sharedInstance;
    private static int serverCallTimeout = 10000;
    private final String appVersion;
    private final LegacyAsyncFacade deprecatedApi = new LegacyAsyncFacade(this);
    private final HashSet<BarcodeFormatTypeHandler> barcodeFormatTypeHandlers = new HashSet<>();
    private Application application;
    private MDCPersistantStorage storage;
    private ShoppingTripManager2 engine;
    private HttpsAuthenticationMethod httpsAuthenticationMethod;
    private VersionNumber engineVersion;
    private boolean requestForSupportUnscannedItemsFlag;
    private int unknownItemsCount;
    private boolean alreadyPayedFlag;
    private String wallNumber;
    private String username;
    private String password;
    private String clientCertPassword;
    private boolean syncOverWiFiOnly;
    ///// Database
    private OfflineDatabase.Delegate databaseConfiguration = new OfflineDatabase.Delegate() {
        @Override
        public boolean useEncryptedDatabase() {
            return hasActiveShoppingTrip() && engine.getUseEncryptedDatabase();
        }
    };
    private OfflineDatabase databaseManager = null;
    private boolean unusedFlag = false;

    private boolean keepSessionFlag = false;

    private String terminalIdValue = "";

    private String ipAddressValue = "";

    private int commandServerPortValue = 0;
    private String paymentStateValue = MDC_VALUE_PAYMENT_TYPE_NONE;

    private String paymentDataValue = null;
    private boolean confirmNoRescanFlag = false;
    private ShoppingTripManager2.ShoppingTripDelegate engineDelegate = new ShoppingTripManager2.ShoppingTripDelegate() {
        @Override
        public boolean requestForSupportUnscannedItems() {
            return MDCSelfscan.this.requestForSupportUnscannedItems();
        }

        @Override
        public int getUnknownItemsCount() {
            return MDCSelfscan.this.getUnknownItemsCount();
        }

        @Override
        public boolean isAlreadyPayed() {
            return MDCSelfscan.this.isAlreadyPayed();
        }

        @Override
        public boolean keepSession() {
            return MDCSelfscan.this.keepSession();
        }

        @Override
        public String terminalId() {
            return MDCSelfscan.this.terminalId();
        }

        @Override
        public int commandServerPort() {
            return MDCSelfscan.this.commandServerPort();
        }

        @Override
        public String ipAddress() {
            return MDCSelfscan.this.ipAddress();
        }

        @Override
        public String getPaymentState() {
            return MDCSelfscan.this.getPaymentState();
        }

        @Override
        public String getPaymentData() {
            return MDCSelfscan.this.getPaymentData();
        }

        @Override
        public VersionNumber getEngineVersion() {
            return MDCSelfscan.this.fetchEngineVersion();
        }

        @Override
        public boolean shouldSyncOverWiFiOnly() {
            return syncOverWiFiOnly;
        }

        @Override
        public boolean confirmNoRescan() {
            return confirmNoRescanFlag;
        }
    };
    private BroadcastReceiver customEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String key = intent.getStringExtra("Key");
            MDCLogger.log("Received Custom Event: " + key, MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

            if (!hasActiveShoppingTrip())
                return;

            if ("MDC_SIMULATE_OFFLINE_MODE".equals(key)) {

                Boolean value = intent.getBooleanExtra("Value", false);
                engine.setSimulateOfflineMode(value);
                MDCLogger.log("  Value: " + value.toString(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

                if (!value)
                    engine.sendSyncRequest();
            } else if ("MDC_DELETE_OFFLINE_DB".equals(key))
                deleteOfflineDatabases();
            else if ("MDC_REDOWNLOAD_OFFLINE_DB".equals(key))
                engine.redownloadOfflineDatabase();
        }
    };

    private MDCSelfscan(Application application, String username, String password) {
        httpsAuthenticationMethod = HttpsAuthenticationMethod.HttpsAuthenticationMethodBasic;
        clientCertPassword = "";
        this.application = application;
        this.storage = new MDCPersistantStorage();
        try {
            this.appVersion = "" + this.application.getPackageManager().getPackageInfo(this.application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        requestForSupportUnscannedItemsFlag = false;
        alreadyPayedFlag = false;
        syncOverWiFiOnly = true;

        this.username = username;
        this.password = password;

        LocalBroadcastManager.getInstance(this.getApplication()).registerReceiver(customEventReceiver, new IntentFilter(MDC_CUSTOM_EVENT));

        MDCLogger.log("Created shared instance of the SelfscanSDK with SDK version: " + getSDKVersion(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.registerActivityLifecycleCallbacks(new ForegroundTracker());
        }
    }

    public void addBarcodeFormatTypeHandler(BarcodeFormatTypeHandler handler) {
        this.barcodeFormatTypeHandlers.add(handler);
    }

    public void removeBarcodeFormatTypeHandler(BarcodeFormatTypeHandler handler) {
        this.barcodeFormatTypeHandlers.remove(handler);
    }

    public Set<BarcodeFormatTypeHandler> getBarcodeFormatTypeHandlers() {
        return Collections.unmodifiableSet(this.barcodeFormatTypeHandlers);
    }

    public ShoppingTrip getSessionInformation() {
        return engine.getSession();
    }

    /**
     * Initialize SelfscanSDK Shared instance.
     *
     * @param mdcApplication Provide a reference to your Application implementation.
     */
    public static void createSharedInstance(Application mdcApplication) {
        createSharedInstance(mdcApplication, "frysfpna", "tnqrs3f@aHG(hg&");
    }

    public static void createSharedInstance(Application application, String username, String password) {
        if (sharedInstance == null) {
            sharedInstance = new MDCSelfscan(application, username, password);
        }
    }

    /**
     * Instance to session managing class MDCSelfScan (Singleton)
     *
     * @return the only instance of the class MDCSelfScan
     */
    public static MDCSelfscan getInstance() {
        return sharedInstance;
    }

    /**
     * Set if AIM is enabled.
     *
     * @param enabled indicates whether AIM is enabled
     */
    public void setAIMEnabled(boolean enabled) {
        BarcodeUtilities.setAIMEnabled(enabled);
    }

    /**
     * Set if request parameters should be transferred securely.
     *
     * @param setSecuredParameterTransfer indicate if the parameters should be encrypted
     */
    public void setSecuredParameterTransfer(boolean setSecuredParameterTransfer) {
        FeedHttpClient.setSecuredParameterTransfer(setSecuredParameterTransfer);
    }

    /**
     * Add additional HTTP headers to requests made from the SDK.
     *
     * @param keysAndValues Dictionary of HTTP headers.
     */
    public void addRequestHeaders(HashMap<String, String> keysAndValues) {
        FeedHttpClient.addRequestHeaders(keysAndValues);
    }

    public HttpsAuthenticationMethod getHttpsAuthenticationMethod() {
        return httpsAuthenticationMethod;
    }

    public void setHttpsAuthenticationMethod(HttpsAuthenticationMethod method, String clientCertPassword) {
        httpsAuthenticationMethod = method;
        this.clientCertPassword = clientCertPassword;

        if (method == HttpsAuthenticationMethod.HttpsAuthenticationMethodMutual) {
            try {
                ConnectionSecurityHelper.setupMutualAuthentication(getApplication().getApplicationContext());
            } catch (Exception ex) {
                MDCLogger.log("Error in setting up mutual authentication: " + ex.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            }
        }
    }

    public String getClientCertPassword() {
        return clientCertPassword;
    }

    public void setClientCertPassword(String clientCertPassword) {
        this.clientCertPassword = clientCertPassword;
    }

    /**
     * Username
     *
     * @return username
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @param barcode  The barcode which identifies the item
     * @param quantity Set a new quantity for this item
     * @param itemData Any optional data accepted by the session service
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing {@link com.sytevel.selfscan.models.MDCItemInformation} .
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation addItemToShoppingTrip(String barcode, int quantity, String itemData) throws MDCException {
        try {
            checkActiveShoppingTrip();
            return engine.addItem(barcode, quantity, itemData);
        } catch (ErrorCodeException ex) {
            MDCLogger.log(ex.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage());
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    public void addItemToShoppingTrip(final String barcode, final int quantity, final String itemData, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(addItemToShoppingTrip(barcode, quantity, itemData));
                } catch (MDCException ex) {
                    MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
                    if (listener != null) {
                        listener.onFinish(new ScanResponse(ex));
                    }
                }
            }
        }).start();
    }

    private void endShoppingTripSession() throws MDCException {
        // Stop logging to the current session
        RemoteLogger.sharedInstance().setSession(null);

        if (engine != null) {
            String sessionId = engine.getSession().getSessionId();
            try {
                FileUtils.deleteFile(MDCSelfscan.getInstance().getApplication(), engine.getSession().getDatabasePath());
            } catch (Exception ex) {
                MDCLogger.log("Error deleting downloaded file: " + ex.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            }

            engine.release();
            engine = null;
            engineVersion = null;

            try {
                // Clear the data from the other stores
                SessionStore.deleteSession(sessionId);
                TotalsStore.deleteTotals(sessionId);
                ParameterStore.deleteParameters(sessionId);
                ItemMessageStore.deleteItemMessages(sessionId);
                ShoppingItemStore.deleteShoppingItems(sessionId);
            } catch (SelfscanException ex) {
                MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
                throw new MDCException(ex.getMessage(), ex.getErrorCode());
            }
        }
    }

    /**
     * Cancel current Shopping Trip session.
     *
     * @throws MDCException if an error occurs while processing the request.
     */
    public void cancelShoppingTrip() throws MDCException {
        endShoppingTripSession();
    }

    public void cancelShoppingTrip(final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    cancelShoppingTrip();
                    listener.onFinish(new ScanResponse());
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    /**
     * Unsubscribe from current Shopping Trip session.
     *
     * @throws MDCException if an error occurs while processing the request.
     */
    public void unsubscribeFromShoppingTrip() throws MDCException {
        endShoppingTripSession();
    }

    public void unsubscribeFromShoppingTrip(final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    unsubscribeFromShoppingTrip();
                    listener.onFinish(new ScanResponse());
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    /**
     * Called to test the web service connection.
     *
     * @param URL The SS 2.x web service URL.
     * @return True when SelfscanSDK can connect with the webservice, else false.
     * @throws MDCException if an error occurs while processing the request.
     */
    public boolean canConnectToService(String URL) throws MDCException {
        return canConnectToService(URL, getAppPackageName());
    }

    /**
     * @param URL            The SS 2.x web service URL.
     * @param applicationKey Key to identify the application with the Selfscan-server.
     * @return True when SelfscanSDK can connect with the webservice, else false.
     * @throws MDCException if an error occurs while processing the request.
     * @deprecated Use {@link MDCSelfscan#canConnectToService(String)} instead.
     */
    @Deprecated
    public boolean canConnectToService(String URL, String applicationKey) throws MDCException {
        engineVersion = null;
        try {
            JsonResponse jsonResponse = (applicationKey == null ? new ConnectionTestRequest() : new ConnectionTestWithServiceRequest(applicationKey)).go(URL, serverCallTimeout);
            AppVersionHandler appVersionHandler = new AppVersionHandler();
            boolean result = appVersionHandler.handleResponse(jsonResponse);

            if (result) {
                final String functionVersionPattern = "Version:\\s(\\d+\\.\\d+\\.\\d+\\.\\d+)";
                Pattern pattern = Pattern.compile(".*" + functionVersionPattern);
                Matcher matcher = pattern.matcher(jsonResponse.getReponse().getString("Text"));

                if (matcher.matches())
                    engineVersion = VersionNumber.versionWithString(matcher.group(1));
            } else {
                engineVersion = new VersionNumber(0, 0, 0, 0);
            }

            return result;
        } catch (SelfscanException ex) {
            // Retry without the application key when the keyed request is not accepted
            if (applicationKey != null && (ex.getErrorCode() == MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR || ex.getErrorCode() == MDCErrorCode.SELFSCAN_CONNECTION_ERROR))
                return canConnectToService(URL, (String) null);
            else {
                engineVersion = new VersionNumber(0, 0, 0, 0);
                MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
                throw new MDCException(ex.getMessage(), ex.getErrorCode());
            }
        } catch (JSONException ignored) {
            engineVersion = new VersionNumber(0, 0, 0, 0);
        }

        return false;
    }

    public void canConnectToService(final String URL, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    canConnectToService(URL);
                    listener.onFinish(new ScanResponse());
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    public void canConnectToService(final String URL, final MDCCanConnectToServiceDelegate delegate, final String customHandle) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                delegate.mDCcanConnectToServiceStarted(customHandle);
                try {
                    boolean reachable = canConnectToService(URL);
                    delegate.mDCcanConnectToServiceFinished(reachable, customHandle);
                } catch (MDCException mdcException) {
                    delegate.mDCcanConnectToServiceFailed(mdcException, customHandle);
                }
            }
        }).start();
    }

    private void checkActiveShoppingTrip() throws ErrorCodeException {
        if (!hasActiveShoppingTrip()) {
            throw new ErrorCodeException("No shopping trip instantiated.", MDCErrorCode.SELFSCAN_NO_TRIP_ERROR);
        }
    }

    private void checkShoppingTripSynchronized() throws ErrorCodeException {
        if (!isShoppingTripSynchronized()) {
            throw new ErrorCodeException("Shopping trip is not synchronized with the server session.", MDCErrorCode.SELFSCAN_SYNCHRONIZATION_ERROR);
        }
    }

    private void checkOperationSupported(String requiredVersion) throws ErrorCodeException {
        VersionNumber serverVersion = fetchEngineVersion();

        if (serverVersion == null || serverVersion.isLessThanVersionString(requiredVersion)) {
            throw new ErrorCodeException("Operation is not supported", MDCErrorCode.SELFSCAN_OPERATION_NOT_SUPPORTED_ERROR);
        }
    }

    /**
     * This method is intended to be called when the shopping trip is finished.
     *
     * @param finishType finish type indicates what type of shopping trip is finished
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing an empty {@link com.sytevel.selfscan.models.MDCItemInformation} .
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation finishShoppingTrip(int finishType) throws MDCException {
        return finishShoppingTrip(finishType, null);
    }

    public MDCReturnInformation finishShoppingTrip(int finishType, ArrayList<ShoppingList> shoppingLists) throws MDCException {
        try {
            checkActiveShoppingTrip();
            return engine.finish(finishType, shoppingLists);
        } catch (ErrorCodeException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    public void finishShoppingTrip(final int finishType, final ArrayList<ShoppingList> shoppingLists, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(finishShoppingTrip(finishType, shoppingLists));
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    public MDCReturnInformation finishShoppingTrip(String paymentTicketdata) throws MDCException {
        return finishShoppingTrip(paymentTicketdata, new ArrayList<ShoppingList>());
    }

    public MDCReturnInformation finishShoppingTrip(String paymentTicketdata, ArrayList<ShoppingList> shoppingLists) throws MDCException {
        try {
            checkActiveShoppingTrip();
            return engine.finish(paymentTicketdata, shoppingLists);
        } catch (ErrorCodeException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    public void finishShoppingTrip(final String paymentTicketdata, final MDCOnFinishListener listener) {
        finishShoppingTrip(paymentTicketdata, null, listener);
    }

    public void finishShoppingTrip(final String paymentTicketdata, final ArrayList<ShoppingList> shoppingLists, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(finishShoppingTrip(paymentTicketdata, shoppingLists));
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    /**
     * This method is intended to be called when you want to quit shopping trip.
     *
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing an empty {@link com.sytevel.selfscan.models.MDCItemInformation} .
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation dropShoppingTripSession() throws MDCException {
        try {
            checkActiveShoppingTrip();
            return engine.dropSession();
        } catch (ErrorCodeException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());

        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    public void dropShoppingTripSession(final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(dropShoppingTripSession());
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    /**
     * This method is intended to be called when you want to cancel your checkout.
     *
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing an empty {@link com.sytevel.selfscan.models.MDCItemInformation} .
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation cancelShoppingTripTicket() throws MDCException {
        try {
            checkActiveShoppingTrip();
            return engine.cancelTicket();
        } catch (ErrorCodeException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());

        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    public void cancelShoppingTripTicket(final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(cancelShoppingTripTicket());
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    /**
     * Finish the rescan of the current shopping trip and end the session.
     *
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing an empty {@link com.sytevel.selfscan.models.MDCItemInformation} .
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation finishRescan() throws MDCException {
        MDCReturnInformation scanInformation;
        try {
            checkActiveShoppingTrip();
            FileUtils.deleteFile(MDCSelfscan.getInstance().getApplication(), engine.getSession().getDatabasePath());
            ScanResponse result = engine.finishRescan();

            if (result.getException() != null) {
                throw new SelfscanException(result.getException().getMessage(), MDCErrorCode.SELFSCAN_DEFAULT_ERROR);
            }

            scanInformation = result;

            final ShoppingTrip session = engine.getSession().setIsFinishedBuilder(true);
            engine.release();
            engine = null;

            // Stop logging to the current session
            RemoteLogger.sharedInstance().setSession(null);

            SessionStore.updateSession(session);

            engineVersion = null;
        } catch (ErrorCodeException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }

        return scanInformation;
    }

    public void finishRescan(final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(finishRescan());
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    public int getActiveShoppingList() {
        if (hasActiveShoppingTrip()) {
            return engine.getSession().getActiveShoppingList();
        } else {
            return -1;
        }
    }

    public void setActiveShoppingList(int index) throws MDCException {
        try {
            engine.setActiveShoppingList(index);
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    public Context getApplicationContext() {
        return this.application.getApplicationContext();
    }

    @Deprecated
    public Application getApplication() {
        return this.application;
    }

    /**
     * App version
     *
     * @return App version
     */
    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPackageName() {
        return this.getApplicationContext().getPackageName();
    }

    /**
     * Return all coupons available for current shopping trip.
     *
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing list of {@link com.sytevel.selfscan.models.MDCCoupon} .
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation getCoupons() throws MDCException {
        try {
            ScanResponse result = new ScanResponse();
            result.setCoupons(engine.getCoupons());
            return result;
        } catch (SelfscanException e) {
            MDCLogger.log(e.getMessage() + ". Error code: " + e.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(e.getMessage(), e.getErrorCode());
        }
    }

    public void getCoupons(final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(getCoupons());
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    /**
     * Get the item information from the current shopping list by an item identifier
     *
     * @param guid the unique internal identifier for an item
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing an instance of {@link com.sytevel.selfscan.models.MDCShoppingListItemInformation}.
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation getItemFromTripByGuid(String guid) throws MDCException {
        try {
            checkActiveShoppingTrip();
            ShoppingItemRecord item = (ShoppingItemRecord) engine.getItemByGuid(guid);

            ScanResponse result = new ScanResponse();
            result.setShoppingItem(item);
            return result;
        } catch (ErrorCodeException e) {
            MDCLogger.log(e.getMessage() + ". Error code: " + e.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(e.getMessage(), e.getErrorCode());
        } catch (SelfscanException e) {
            MDCLogger.log(e.getMessage() + ". Error code: " + e.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(e.getMessage(), e.getErrorCode());
        }
    }

    /**
     * Get the item information from the current shopping list by a barcode
     *
     * @param barcode The barcode of the item which you want to get information from
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing an instance of {@link com.sytevel.selfscan.models.MDCShoppingListItemInformation}.
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation getItemFromTripByBarcode(String barcode) throws MDCException {
        try {
            checkActiveShoppingTrip();
            ShoppingItemRecord item = (ShoppingItemRecord) engine.getItemByBarcode(barcode);

            ScanResponse result = new ScanResponse();
            result.setShoppingItem(item);
            return result;
        } catch (ErrorCodeException e) {
            MDCLogger.log(e.getMessage() + ". Error code: " + e.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(e.getMessage(), e.getErrorCode());
        } catch (SelfscanException e) {
            MDCLogger.log(e.getMessage() + ". Error code: " + e.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(e.getMessage(), e.getErrorCode());
        }
    }

    public void getItemFromTripByGuid(final String guid, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(getItemFromTripByGuid(guid));
                } catch (MDCException e) {
                    listener.onFinish(new ScanResponse(e));
                }
            }
        }).start();
    }

    public void getItemFromTripByBarcode(final String barcode, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(getItemFromTripByBarcode(barcode));
                } catch (MDCException e) {
                    listener.onFinish(new ScanResponse(e));
                }
            }
        }).start();
    }

    /**
     * Get the item information by barcode.
     *
     * @param barcode The barcode which identifies the item
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing an instance of {@link com.sytevel.selfscan.models.MDCItemInformation}.
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation getItemInformation(String barcode) throws MDCException {
        try {
            checkActiveShoppingTrip();
            return engine.getItemInfo(barcode);
        } catch (ErrorCodeException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    /**
     * Get the item information by barcode.
     *
     * @param barcode The barcode which identifies the item
     */
    public void getItemInformation(final String barcode, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(getItemInformation(barcode));
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }

        }).start();
    }

    /**
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing list of {@link com.sytevel.selfscan.models.MDCShoppingListItemInformation}.
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation getBareboneItemsFromCurrentShoppingTrip() throws MDCException {
        try {
            checkActiveShoppingTrip();
            ScanResponse result = new ScanResponse();
            result.setShoppingItems(engine.getBareboneItems());
            return result;
        } catch (ErrorCodeException e) {
            MDCLogger.log(e.getMessage() + ". Error code: " + e.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(e.getMessage(), e.getErrorCode());
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    /**
     * Get current items in shopping trip
     *
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing list of {@link com.sytevel.selfscan.models.MDCShoppingListItemInformation}.
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation getItemsFromCurrentShoppingTrip() throws MDCException {
        try {
            checkActiveShoppingTrip();
            ScanResponse result = new ScanResponse();
            result.setShoppingItems(engine.getItems());
            return result;
        } catch (ErrorCodeException e) {
            MDCLogger.log(e.getMessage() + ". Error code: " + e.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(e.getMessage(), e.getErrorCode());
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    /**
     * Get current items in shopping trip
     *
     * @param listener receives the result
     */
    public void getItemsFromCurrentShoppingTrip(final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(getItemsFromCurrentShoppingTrip());
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }


    /**
     * Get all current items from server.
     *
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing list of {@link com.sytevel.selfscan.models.MDCItemInformation}.
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation getShoppingItemsFromServer() throws MDCException {
        try {
            checkActiveShoppingTrip();
            checkShoppingTripSynchronized();
            return engine.getTicketInfo();
        } catch (ErrorCodeException e) {
            MDCLogger.log(e.getMessage() + ". Error code: " + e.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(e.getMessage(), e.getErrorCode());
        } catch (SelfscanException e) {
            MDCLogger.log(e.getMessage() + ". Error code: " + e.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(e.getMessage(), e.getErrorCode());
        }
    }

    public void getShoppingItemsFromServer(final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(getShoppingItemsFromServer());
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    /**
     * @param index index of the shopping list
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing list of {@link com.sytevel.selfscan.models.MDCShoppingListItemInformation}.
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation getItemsFromShoppingList(int index) throws MDCException {
        try {
            ScanResponse result = new ScanResponse();
            result.setShoppingListItems(engine.getItemsFromShoppingList(index));
            return result;
        } catch (SelfscanException e) {
            MDCLogger.log(e.getMessage() + ". Error code: " + e.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(e.getMessage(), e.getErrorCode());
        }
    }

    public void getItemsFromShoppingList(final int index, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(getItemsFromShoppingList(index));
                } catch (MDCException e) {
                    listener.onFinish(new ScanResponse(e));
                }
            }
        }).start();
    }

    public ArrayList<MDCShoppingListItemInformation> getItemsFromShoppingList(String shoppingListType) throws MDCException {
        try {
            return engine.getItemsFromShoppingList(shoppingListType);
        } catch (SelfscanException e) {
            MDCLogger.log(e.getMessage() + ". Error code: " + e.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(e.getMessage(), e.getErrorCode());
        }
    }

    public MDCLoggerLevel getLoggerLevel() {
        return MDCLogger.getLoggerLevel();
    }

    public void setLoggerLevel(MDCLoggerLevel loggerLevel) {
        MDCLogger.setLoggerLevel(loggerLevel);
    }

    /**
     * This operation tries to locate the item using the offline database. If
     * <ol>
     * <li> The session does not specify offline support,</li>
     * <li> The offline database is not available</li>
     * <li> The barcode is not available in the offline data,</li>
     * <li>> The item info lookup feature is selected for the barcode type in the database.</li>
     * <li> The barcode parser cannot find any matching type in the offline database</li>
     * <li> The item is provided without an entry in the item_data database.</li>
     * </ol>
     * the getItemInfo method of the WebAPI will be called to resolve the item information.
     *
     * @param barcode barcode string
     * @return {@link com.sytevel.selfscan.models.MDCItemInformation} containing the item information.
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCItemInformation getOfflineItemInformation(String barcode) throws MDCException {
        try {
            // Check that a session has been started
            checkActiveShoppingTrip();

            // Check to see if we are in regex mode or the offline database is missing a barcode for the EOT
            if (!engine.getUseRegexBarcodeParser() || engine.isEOTBarcodeDefinitionAvailable()) {
                // Try parsing the barcode using the in-memory barcodes, if something is found, get the item data
                MDCBarcode parsedBarcode = BarcodeParserWrapper.parse(barcode);

                if (parsedBarcode != null) {
                    if (parsedBarcode instanceof MDCEndOfTicketBarcode) {
                        return engine.getItemInfoWithEOTBarcode(parsedBarcode);
                    } else if (parsedBarcode instanceof MDCHostessBarcode) {
                        return engine.getItemInfoWithHostessBarcode(parsedBarcode);
                    } else if (parsedBarcode instanceof MDCInvalidBarcode) {
                        return engine.getItemInfoWithInvalidBarcode(parsedBarcode);
                    } else if (parsedBarcode instanceof MDCPaymentBarcode) {
                        return engine.getItemInfoWithPaymentBarcode(parsedBarcode);
                    } else if ((parsedBarcode instanceof MDCItemBarcode) && !((MDCItemBarcode) parsedBarcode).getItemLookup()) { //Check item lookup, if item lookup, continue to below to get item from client
                        return engine.getItemInfo(parsedBarcode);
                    }
                }
            }

            // If all else has failed ask the server for item info
            try {
                return getItemInformation(barcode).getItem();
            } catch (MDCException webEx) {
                // If the web server starts giving errors and the database is available, use it
                if (engine.getOfflineDataAccess().isDatabaseAvailable()) {
                    return engine.getOfflineItemInfo(barcode);
                } else if (webEx.getErrorCode() == MDCErrorCode.SELFSCAN_ITEM_NOT_FOUND_ERROR) {
                    throw new MDCException(webEx.getMessage(), webEx.getErrorCode());
                } else {
                    MDCLogger.log(webEx.getMessage() + ". Error code: " + webEx.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
                    throw new SelfscanException("Unable to connect to offline database", MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
                }
            }
        } catch (ErrorCodeException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());

        } catch (SelfscanException e) {
            MDCLogger.log(e.getMessage() + ". Error code: " + e.getErrorCode(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(e.getMessage(), e.getErrorCode());
        }
    }

    public void getOfflineItemInformation(final String barcode, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ItemInformation item = (ItemInformation) getOfflineItemInformation(barcode);

                    ScanResponse result = new ScanResponse();
                    result.setItem(item);

                    listener.onFinish(result);
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    public MDCBarcodeType getBarcodeType(String barcode) throws MDCException {
        return getBarcodeType(barcode, true);
    }

    public MDCBarcodeType getBarcodeType(String barcode, boolean doOfflineCheck) throws MDCException {
        try {
            // Check that a session has been started
            if (doOfflineCheck) {
                checkActiveShoppingTrip();

                if ((hasActiveShoppingTrip() && engine.getUseRegexBarcodeParser()) || !BarcodeParserWrapper.hasBarcodeFormats()) {
                    throw new ErrorCodeException("No barcode definitions available", MDCErrorCode.SELFSCAN_NO_BARCODE_DEFINITIONS_AVAILABLE_ERROR);
                }
            }

            // Try parsing the barcode using the in-memory barcodes
            MDCBarcodeType barcodeType = MDCBarcodeType.MDCBarcodeTypeDefault;
            MDCBarcode parsedBarcode = BarcodeParserWrapper.parse(barcode);
            if (parsedBarcode != null) {
                if (parsedBarcode instanceof MDCEndOfTicketBarcode) {
                    barcodeType = MDCBarcodeType.MDCBarcodeTypeEndOfTicket;
                } else if (parsedBarcode instanceof MDCInvalidBarcode) {
                    barcodeType = MDCBarcodeType.MDCBarcodeTypeInvalid;
                } else if (parsedBarcode instanceof MDCLiquidationBarcode) {
                    barcodeType = MDCBarcodeType.MDCBarcodeTypeLiquidation;
                } else if (parsedBarcode instanceof MDCPriceBarcodeUnique) {
                    barcodeType = MDCBarcodeType.MDCBarcodeTypePriceUnique;
                } else if (parsedBarcode instanceof MDCPriceBarcode) {
                    barcodeType = MDCBarcodeType.MDCBarcodeTypePrice;
                } else if (parsedBarcode instanceof MDCHostessBarcode) {
                    barcodeType = MDCBarcodeType.MDCBarcodeTypeHostess;
                } else if ((parsedBarcode instanceof MDCItemBarcode) && (((MDCItemBarcode) parsedBarcode).getInnerQuantity() != null)) {
                    barcodeType = MDCBarcodeType.MDCBarcodeTypeQuantity;
                } else if (parsedBarcode instanceof MDCItemBarcode && !((MDCItemBarcode) parsedBarcode).getVisible()) {
                    barcodeType = MDCBarcodeType.MDCBarcodeTypeVirtualItem;
                } else if (parsedBarcode instanceof MDCDemoBarcode) {
                    barcodeType = MDCBarcodeType.MDCBarcodeTypeDemo;
                } else if (parsedBarcode instanceof MDCPaymentBarcode) {
                    barcodeType = MDCBarcodeType.MDCBarcodeTypePayment;
                }
            }
            return barcodeType;

        } catch (ErrorCodeException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    /**
     * @param listIndex list id if -1 all shopping lists will be loaded to get the remaining items, or the id of the shopping list to calculate the remaining items.
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing the remaining item count.
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation getRemainingItemCountFromShoppingList(int listIndex) throws MDCException {
        try {
            checkActiveShoppingTrip();
            ScanResponse result = new ScanResponse();
            result.setItemCount(engine.getRemainingItemCountFromShoppingList(listIndex));
            return result;
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());

        } catch (ErrorCodeException e) {
            MDCLogger.log(e.getMessage() + ". Error code: " + e.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(e.getMessage(), e.getErrorCode());
        }
    }

    public void getRemainingItemCountFromShoppingList(final int listIndex, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(getRemainingItemCountFromShoppingList(listIndex));
                } catch (MDCException e) {
                    listener.onFinish(new ScanResponse(e));
                }
            }
        }).start();
    }

    /**
     * @return {@link com.sytevel.selfscan.models.MDCShoppingTripInformation} Info about current shopping trip
     */
    public MDCShoppingTripInformation getShoppingTripInformation() {
        return engine.getSession();
    }

    /**
     * Get the last shared barcodeFormats dictionary.
     *
     * @return barcode format dictionary, empty when there is no active shopping trip.
     */
    public Map<String, String> getBarcodeFormatsInformation() {
        if (engine != null) {
            return engine.getBarcodeFormatsInformation();
        }

        return new HashMap<>();
    }

    public MDCPersistantStorage getStorage() {
        if (this.storage == null) {
            this.storage = new MDCPersistantStorage();
        }
        return this.storage;
    }

    public MDCReturnInformation getTotalsInformation() throws MDCException {
        try {
            checkActiveShoppingTrip();
            ScanResponse result = new ScanResponse();
            result.setTotalsInformation(engine.getTotals());
            return result;
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        } catch (ErrorCodeException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    public boolean hasActiveShoppingTrip() {
        return engine != null;
    }

    public boolean isShoppingTripSynchronized() {
        return (hasActiveShoppingTrip()) && engine.getSession().isSynchronized();
    }

    public boolean requestForSupportUnscannedItems() {
        return this.requestForSupportUnscannedItemsFlag;
    }

    public int getUnknownItemsCount() {
        return this.unknownItemsCount;
    }

    public void setRequestForSupportUnscannedItems(boolean value) {
        requestForSupportUnscannedItemsFlag = value;
    }

    public void setUnknownItemsCount(int value) {
        unknownItemsCount = value;
    }

    public String getWallNumber() {
        return wallNumber;
    }

    public void setWallNumber(String wallNumber) {
        this.wallNumber = wallNumber;
    }

    // keep session

    public boolean keepSession() {
        return keepSessionFlag;
    }

    public void setKeepSession(boolean keepSession) {
        keepSessionFlag = keepSession;
    }

    public boolean confirmNoRescan() {
        return confirmNoRescanFlag;
    }

    public void setConfirmNoRescan(boolean confirmNoRescan) {
        confirmNoRescanFlag = confirmNoRescan;
    }

    public String terminalId() {
        return terminalIdValue;
    }

    public void setTerminalId(String terminalId) {
        terminalIdValue = terminalId;
    }

    public int commandServerPort() {
        return commandServerPortValue;
    }

    public void setCommandServerPort(int commandServerPort) {
        commandServerPortValue = commandServerPort;
    }

    public String ipAddress() {
        return ipAddressValue;
    }

    public void setIpAddress(String ipAddress) {
        ipAddressValue = ipAddress;
    }

    public String getPaymentState() {
        return paymentStateValue;
    }

    public void setPaymentState(String paymentState) {
        paymentStateValue = paymentState;
    }

    public String getPaymentData() {
        return paymentDataValue;
    }

    public void setPaymentData(String paymentData) {
        paymentDataValue = paymentData;
    }

    public boolean isAlreadyPayed() {
        return alreadyPayedFlag;
    }

    public void setAlreadyPayed(boolean value) {
        alreadyPayedFlag = value;
    }

    private VersionNumber fetchEngineVersion() {
        if (engineVersion == null && hasActiveShoppingTrip()) {
            MDCLogger.log("Getting engine version from server...", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
            String serviceURL = engine.getSession().getServiceUrl();
            try {
                canConnectToService(serviceURL);
            } catch (MDCException e) {
                // Ignored; the engine version stays unknown
            }
        }
        return engineVersion;
    }

    public MDCVersionInformation getServerVersion() {
        return engineVersion;
    }

    /**
     * @param barcode  The barcode which identifies the item
     * @param quantity Set a new quantity for this item
     * @param force    Force remove even if this item is not visible to the user
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing an empty {@link com.sytevel.selfscan.models.MDCItemInformation} .
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation removeItemFromShoppingTrip(String barcode, int quantity, boolean force) throws MDCException {
        try {
            checkActiveShoppingTrip();
            return engine.removeItem(barcode, quantity, force);
        } catch (ErrorCodeException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    public void removeItemFromShoppingTrip(final String barcode, final int quantity, final boolean force, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(removeItemFromShoppingTrip(barcode, quantity, force));
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    /**
     * @param barcode  The barcode which identifies the item
     * @param quantity Set a new quantity for this item
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing {@link com.sytevel.selfscan.models.MDCItemInformation} .
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation updateShoppingItem(String barcode, int quantity) throws MDCException {
        try {
            checkActiveShoppingTrip();
            return engine.updateItem(barcode, quantity);
        } catch (ErrorCodeException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    public void updateShoppingItem(final String barcode, final int quantity, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(updateShoppingItem(barcode, quantity));
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    /**
     * @param identifier A Shopping Trip session identifier
     * @return session information, items, ...
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation resumeShoppingTrip(String identifier) throws MDCException {
        ScanResponse result = new ScanResponse();
        ShoppingTrip shoppingTrip;

        try {
            shoppingTrip = SessionStore.getSession(identifier);

            if (shoppingTrip == null) {
                // No session found for this identifier
                RemoteLogger.sharedInstance().setSession(null);
                throw new MDCException("No valid shopping trip found for this identifier.", MDCErrorCode.SELFSCAN_NO_TRIP_ERROR);
            }

            if (shoppingTrip.isFinished()) {
                RemoteLogger.sharedInstance().setSession(null);

                // Session was already finished
                throw new MDCException("No valid shopping trip found for this identifier.", MDCErrorCode.SELFSCAN_NO_TRIP_ERROR);
            }

            result.setShoppingTripInfo(shoppingTrip);

            // Start logging to the current session
            RemoteLogger.sharedInstance().setSession(shoppingTrip);

            databaseManager = new OfflineDatabase(shoppingTrip, databaseConfiguration);

            if (!databaseManager.initDatabase()) {
                MDCLogger.log("Failed to initialize database", MDCLoggerLevel.MDCLOGGERLEVELERROR);

                databaseManager.initDatabaseFromWeb();
            }

            OfflineItemLookup itemLookup = new OfflineItemLookup(databaseManager);
            if (engine != null)
                engine.release();
            engine = new ShoppingTripManager2(itemLookup, shoppingTrip, engineDelegate);

            requestForSupportUnscannedItemsFlag = false;
            alreadyPayedFlag = false;

            final String engineVersionString = shoppingTrip.getServerVersion();
            if (TextUtils.isEmpty(engineVersionString)) {
                MDCLogger.log("Server version could not be determined", MDCLoggerLevel.MDCLOGGERLEVELWARNING);
            } else {
                engineVersion = VersionNumber.versionWithString(engineVersionString);
                MDCLogger.log("Server version: " + engineVersion.toString(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
            }

            return result;
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            RemoteLogger.sharedInstance().setSession(null);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    public void resumeShoppingTrip(final String identifier, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(resumeShoppingTrip(identifier));
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    public MDCReturnInformation getShoppingTripStatus(String identifier) throws MDCException {
        ScanResponse result = new ScanResponse();
        ShoppingTrip session;

        try {
            session = SessionStore.getSession(identifier);

            if (session == null) {
                // No session found for this identifier
                RemoteLogger.sharedInstance().setSession(null);
                throw new MDCException("No valid shopping trip found for this identifier.", MDCErrorCode.SELFSCAN_NO_TRIP_ERROR);
            }

            TripStatusRequest request = new TripStatusRequest(session.getSessionId());
            JsonResponse jsonResponse = request.go(session.getServiceUrl(), serverCallTimeout);

            ShoppingTripStatusHandler handler = new ShoppingTripStatusHandler();
            result.setShoppingTripStatus(handler.handleResponse(jsonResponse));

            return result;
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            RemoteLogger.sharedInstance().setSession(null);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    public void getShoppingTripStatus(final String identifier, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(getShoppingTripStatus(identifier));
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    public void setActiveShoppingList(final int index, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    setActiveShoppingList(index);
                    listener.onFinish(new ScanResponse());
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    /**
     * @param couponGuid id of the coupon to enable/disable
     * @param isEnabled  new coupon stat for the coupon
     * @throws MDCException if an error occurs while processing the request.
     */
    public void setCouponEnabled(String couponGuid, boolean isEnabled) throws MDCException {
        try {
            checkOperationSupported("2.5.3.13");
            engine.setCouponEnabled(couponGuid, isEnabled);
        } catch (ErrorCodeException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    public void setCouponEnabled(final String couponGuid, final boolean isEnabled, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    setCouponEnabled(couponGuid, isEnabled);
                    listener.onFinish(new ScanResponse());
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    public void setShoppingListItem(final int itemIndex, final boolean checked) throws MDCException {
        try {
            engine.setShoppingListItem(itemIndex, checked);
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    public void setStoragePassword(String password) {
        storage = new MDCPersistantStorage(password);
    }

    /**
     * @param cardNumber     Barcode card number.
     * @param storeNumber    Store number.
     * @param URL            The SS 2.x web service URL.
     * @param localeName     The displayName codes for use when displaying messages from the server. These codes are the same as those specified in HTTP/1.1 section 3.10 Accept-Language header
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing list of {@link com.sytevel.selfscan.models.MDCCoupon} and {@link com.sytevel.selfscan.models.MDCCustomEventInformation}
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation startShoppingTrip(String cardNumber, String storeNumber, String URL, String localeName) throws MDCException {
        return startShoppingTrip(cardNumber, storeNumber, URL, localeName, "Android");
    }

    /**
     * @param cardNumber     Barcode card number.
     * @param storeNumber    Store number.
     * @param URL            The SS 2.x web service URL.
     * @param localeName     The displayName codes for use when displaying messages from the server. These codes are the same as those specified in HTTP/1.1 section 3.10 Accept-Language header
     * @param originType     The type of origin
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing list of {@link com.sytevel.selfscan.models.MDCCoupon} and {@link com.sytevel.selfscan.models.MDCCustomEventInformation}
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation startShoppingTrip(String cardNumber, String storeNumber, String URL, String localeName, String originType) throws MDCException {
        return startShoppingTripInternal(cardNumber, storeNumber, URL, localeName, originType, false);
    }

    private MDCReturnInformation startShoppingTripInternal(String cardNumber, String storeNumber, String URL, String localeName, String originType, boolean fetchAnonymous) throws MDCException {
        MDCLogger.log("Getting engine version from server...", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

        canConnectToService(URL);
        if (engineVersion == null) {
            MDCLogger.log("Server version could not be determined", MDCLoggerLevel.MDCLOGGERLEVELWARNING);
            engineVersion = new VersionNumber(0, 0, 0, 0);
        } else {
            MDCLogger.log("Server version: " + engineVersion.toString(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        }

        String requestCardNumber = cardNumber;

        if (fetchAnonymous) {
            requestCardNumber = "GenerateAnonymous";
        }

        StartSessionRequest request = null;

        if (engineVersion == null || engineVersion.isLessThanVersionString("2.5.0.25")) {
            request = new StartSessionRequest(requestCardNumber, storeNumber, localeName);
        } else {
            request = new StartSessionExRequest(requestCardNumber, storeNumber, localeName, getSDKVersion(), originType);
        }

        // Clear any existing databases
        clearSessionDatabases();

        try {
            JsonResponse jsonResponse = request.go(URL, serverCallTimeout);

            Dictionary<String, String> parameters = new Hashtable<>();
            parameters.put("SERVICE_URL", URL);
            parameters.put("LANGUAGE", localeName);
            parameters.put("SERVER_VERSION", engineVersion.toString());

            SessionInfoHandler handler = new SessionInfoHandler();
            ShoppingTripManager2 newEngine = handler.handleResponse(jsonResponse, parameters);
            ShoppingTrip newSession = newEngine.getSession();

            newSession.setDeviceId(GuidHelper.getGUID());
            newEngine.updateSession(newSession);

            databaseManager = new OfflineDatabase(newSession, databaseConfiguration);
            databaseManager.initDatabaseFromWeb(false);
            newEngine.getOfflineDataAccess().setDatabaseManager(databaseManager);
            if (engine != null)
                engine.release();
            engine = newEngine;
            engine.setDelegate(engineDelegate);

            requestForSupportUnscannedItemsFlag = false;
            alreadyPayedFlag = false;

            ScanResponse result = new ScanResponse();
            result.setShoppingTripInfo(newEngine.getSession());
            result.setEventInfo(jsonResponse.getEventInformation(newSession.getSessionId()));

            return result;
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            RemoteLogger.sharedInstance().setSession(null);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    public void startShoppingTrip(final String cardNumber, final String storeNumber, final String URL, final String localeName, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(startShoppingTrip(cardNumber, storeNumber, URL, localeName));
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    public void startShoppingTrip(final String cardNumber, final String storeNumber, final String URL, final String localeName, final String originType, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(startShoppingTrip(cardNumber, storeNumber, URL, localeName, originType));
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    /**
     * @param storeNumber    Store number.
     * @param URL            The SS 2.x web service URL.
     * @param localeName     The displayName codes for use when displaying messages from the server. These codes are the same as those specified in HTTP/1.1 section 3.10 Accept-Language header
     * @return information about the started shopping trip
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation startAnonymousShoppingTrip(String storeNumber, String URL, String localeName) throws MDCException {
        return startShoppingTripInternal(null, storeNumber, URL, localeName, "Android", true);
    }

    public void startAnonymousShoppingTrip(final String storeNumber, final String URL, final String localeName, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(startAnonymousShoppingTrip(storeNumber, URL, localeName));
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    /**
     * @param cardNumber         Barcode card number.
     * @param storeNumber        Store number.
     * @param URL                The SS 2.x web service URL.
     * @param localeName         The displayName codes for use when displaying messages from the server. These codes are the same as those specified in HTTP/1.1 section 3.10 Accept-Language header
     * @param originType         The type of origin
     * @param transferredTicketId The ticketId for the transferred session
     * @param listener           receives the result
     */
    public void startShoppingTripUsingTransferredTicketId(final String cardNumber, final String storeNumber, final String URL, final String localeName, final String originType, final String transferredTicketId, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(startShoppingTripUsingTransferredTickedId(cardNumber, storeNumber, URL, localeName, originType, transferredTicketId));
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    public MDCReturnInformation startShoppingTripUsingTransferredTickedId(String cardNumber, String storeNumber, String URL, String localeName, String originType, String transferredTicketId) throws MDCException {
        MDCLogger.log("Getting engine version from server...", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

        canConnectToService(URL);
        if (engineVersion == null) {
            MDCLogger.log("Server version could not be determined", MDCLoggerLevel.MDCLOGGERLEVELWARNING);
            engineVersion = new VersionNumber(0, 0, 0, 0);
        } else {
            MDCLogger.log("Server version: " + engineVersion.toString(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        }

        StartSessionRequest request = new StartSessionWithCustomerDataRequest(cardNumber, storeNumber, localeName, getSDKVersion(), originType, transferredTicketId);

        // Clear any existing databases
        clearSessionDatabases();

        try {
            JsonResponse jsonResponse = request.go(URL, serverCallTimeout);

            Dictionary<String, String> parameters = new Hashtable<>();
            parameters.put("SERVICE_URL", URL);
            parameters.put("LANGUAGE", localeName);
            parameters.put("SERVER_VERSION", engineVersion.toString());

            SessionInfoHandler handler = new SessionInfoHandler();
            ShoppingTripManager2 newEngine = handler.handleResponse(jsonResponse, parameters);
            ShoppingTrip newSession = newEngine.getSession();

            parameters.put("SESSION_ID", newSession.getSessionId());

            TicketItemsHandler ticketItemsHandler = new TicketItemsHandler();
            ticketItemsHandler.handleResponse(jsonResponse, parameters);

            TotalsResponseHandler totalsResponseHandler = new TotalsResponseHandler();
            totalsResponseHandler.handleResponse(jsonResponse, parameters);

            newSession.setDeviceId(GuidHelper.getGUID());
            newEngine.updateSession(newSession);

            databaseManager = new OfflineDatabase(newSession, databaseConfiguration);
            databaseManager.initDatabaseFromWeb(false);
            newEngine.getOfflineDataAccess().setDatabaseManager(databaseManager);
            if (engine != null)
                engine.release();
            engine = newEngine;
            engine.setDelegate(engineDelegate);

            requestForSupportUnscannedItemsFlag = false;
            alreadyPayedFlag = false;

            ScanResponse result = new ScanResponse();
            result.setShoppingTripInfo(newEngine.getSession());
            result.setShoppingItems(newEngine.getItems());
            result.setEventInfo(jsonResponse.getEventInformation(newSession.getSessionId()));

            return result;
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            RemoteLogger.sharedInstance().setSession(null);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    public MDCReturnInformation resumeShoppingTrip(String sessionId, String URL, String language, MDCSessionType sessionType) throws MDCException {
        return this.resumeOrSubscribeShoppingTrip(sessionId, URL, language, sessionType, false);
    }

    /**
     * @param identifier      A Shopping Trip session identifier
     * @param URL             The SS 2.x web service URL.
     * @param language        The displayName codes for use when displaying messages from the server. These codes are the same as those specified in HTTP/1.1 section 3.10 Accept-Language header
     * @param sessionDataType What type of data should be stored
     * @param listener        receives the result
     */
    public void resumeShoppingTrip(final String identifier, final String URL, final String language, final MDCSessionType sessionDataType, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(resumeShoppingTrip(identifier, URL, language, sessionDataType));
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    /**
     * @param identifier      A Shopping Trip session identifier
     * @param URL             The SS 2.x web service URL.
     * @param language        The displayName codes for use when displaying messages from the server. These codes are the same as those specified in HTTP/1.1 section 3.10 Accept-Language header
     * @param sessionDataType What type of data should be stored
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation subscribeToShoppingTrip(String identifier, String URL, String language, MDCSessionType sessionDataType) throws MDCException {
        return this.resumeOrSubscribeShoppingTrip(identifier, URL, language, sessionDataType, true);
    }

    /**
     * @param identifier      A Shopping Trip session identifier
     * @param URL             The SS 2.x web service URL.
     * @param language        The displayName codes for use when displaying messages from the server. These codes are the same as those specified in HTTP/1.1 section 3.10 Accept-Language header
     * @param sessionDataType What type of data should be stored
     * @param listener        receives the result
     */
    public void subscribeToShoppingTrip(final String identifier, final String URL, final String language, final MDCSessionType sessionDataType, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(subscribeToShoppingTrip(identifier, URL, language, sessionDataType));
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    private MDCReturnInformation resumeOrSubscribeShoppingTrip(String identifier, String URL, String language, MDCSessionType sessionDataType, boolean skipItemsLookup) throws MDCException {
        ShoppingTripManager2 newEngine;

        if (engine == null || engine.getSession().getSessionId() != identifier) {
            ShoppingTrip currentSession = new ShoppingTrip();
            currentSession.setSessionId(identifier);
            currentSession.setSynchronized(true);

            if (engine != null)
                engine.release();
            engine = new ShoppingTripManager2(null, currentSession, engineDelegate);
        }

        // End any existing session
        endShoppingTripSession();

        MDCLogger.log("Getting engine version from server...", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

        canConnectToService(URL);
        if (engineVersion == null) {
            MDCLogger.log("Server version could not be determined", MDCLoggerLevel.MDCLOGGERLEVELWARNING);
        } else {
            MDCLogger.log("Server version: " + engineVersion.toString(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
        }

        if (engineVersion == null || engineVersion.isLessThanVersionString("2.5.3.8")) {
            MDCLogger.log("Attempted to resume session but server does not support resume session", MDCLoggerLevel.MDCLOGGERLEVELERROR);

            RemoteLogger.sharedInstance().setSession(null);
            throw new MDCException("Server does not support ResumeShoppingTrip", MDCErrorCode.SELFSCAN_OPERATION_NOT_SUPPORTED_ERROR);
        } else {
            ResumeSessionRequest request = new ResumeSessionRequest(identifier);

            try {
                JsonResponse jsonResponse = request.go(URL, serverCallTimeout);

                Dictionary<String, String> parameters = new Hashtable<>();
                parameters.put("SERVICE_URL", URL);
                parameters.put("LANGUAGE", language);
                parameters.put("SERVER_VERSION", engineVersion.toString());
                parameters.put("SESSION_ID", identifier);

                SessionInfoHandler handler = new SessionInfoHandler();
                newEngine = handler.handleResponse(jsonResponse, parameters);
                ShoppingTrip newSession = newEngine.getSession();

                TicketItemsHandler ticketItemsHandler = new TicketItemsHandler();
                ticketItemsHandler.handleResponse(jsonResponse, parameters);

                if (skipItemsLookup) {
                    newSession.setDeviceId(GuidHelper.getGUID());
                    newEngine.updateSession(newSession);
                } else {
                    String deviceId = newEngine.getDeviceIdOfFirstAddedItem();

                    newSession.setDeviceId(TextUtils.isEmpty(deviceId) ? GuidHelper.getGUID() : deviceId);
                    newEngine.updateSession(newSession);
                }

                MDCLogger.log("Session deviceId: " + newSession.getDeviceId(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

                databaseManager = new OfflineDatabase(newSession, databaseConfiguration);
                if (sessionDataType == MDCSessionType.OnlineAndOffline) {
                    databaseManager.initDatabaseFromWeb(false);
                }

                newEngine.getOfflineDataAccess().setDatabaseManager(databaseManager);

                if (engine != null)
                    engine.release();
                engine = newEngine;
                engine.setDelegate(engineDelegate);

                requestForSupportUnscannedItemsFlag = false;
                alreadyPayedFlag = false;

                ScanResponse result = new ScanResponse();
                result.setShoppingTripInfo(newEngine.getSession());
                result.setEventInfo(jsonResponse.getEventInformation(newSession.getSessionId()));

                return result;
            } catch (SelfscanException ex) {
                MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
                RemoteLogger.getInstance().setSession(null);
                throw new MDCException(ex.getMessage(), ex.getErrorCode());
            }
        }
    }

    /**
     * Delete all offine databases
     */
    public void deleteOfflineDatabases() {
        if (hasActiveShoppingTrip()) {
            engine.deleteOfflineDatabase();
        }

        File dir = getApplicationContext().getFilesDir();

        if (dir.exists() && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isFile() && file.getName().startsWith("OfflineData") && (file.getName().endsWith(".db3"))) {
                    MDCLogger.log("Deleting file " + file.getPath(), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
                    file.delete();
                }
            }
        }
    }

    /**
     * @return {@code true} if an offline data source is available.
     */
    public boolean isOfflineDatabaseAvailable() {
        return hasActiveShoppingTrip() && engine.getOfflineDataAccess().isDatabaseAvailable();
    }

    /**
     * @param cardNumber Barcode card number.
     * @param URL        The SS 2.x web service URL.
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing list of {@link com.sytevel.selfscan.models.MDCShoppingTripInformation} .
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation getServerSessionInformation(String cardNumber, String URL) throws MDCException {
        ServerSessionsRequest request = new ServerSessionsRequest(cardNumber);

        try {
            ArrayList<MDCShoppingTripInformation> items = request.go(URL, serverCallTimeout);

            ScanResponse result = new ScanResponse();
            result.setServerSessionInformation(items);

            return result;
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    public void getServerSessionInformation(final String cardNumber, final String URL, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(getServerSessionInformation(cardNumber, URL));
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    /**
     * @param cardNumber Barcode card number.
     * @param URL        The SS 2.x web service URL.
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing store number {@link String} .
     * @throws MDCException if an error occurs while processing the request.
     */
    public MDCReturnInformation getStoreNumber(String cardNumber, String URL) throws MDCException {
        StoreNumberRequest request = new StoreNumberRequest(cardNumber);

        try {
            String number = request.go(URL, serverCallTimeout);

            ScanResponse result = new ScanResponse();
            result.setStoreNumber(number);

            return result;
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    public void getStoreNumber(final String cardNumber, final String URL, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(getStoreNumber(cardNumber, URL));
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    /**
     * @param URL        The SS 2.x web service URL.
     * @param cardNumber Barcode card number.
     * @param pageNumber Page number.
     * @param pageSize   Page size.
     * @param listener   receives a {@link com.sytevel.selfscan.models.MDCReturnInformation} containing a list of {@link com.sytevel.selfscan.models.MDCHistoricTripInformation}.
     */

    public void getTicketsByCustomer(final String URL, final String cardNumber, final int pageNumber, final int pageSize, final MDCOnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(getTicketsByCustomer(URL, cardNumber, pageNumber, pageSize));
                } catch (MDCException ex) {
                    listener.onFinish(new ScanResponse(ex));
                }
            }
        }).start();
    }

    public MDCReturnInformation getTicketsByCustomer(String URL, String cardNumber, int pageNumber, int pageSize) throws MDCException {
        ScanResponse result;

        TicketsByCustomerRequest request = new TicketsByCustomerRequest(cardNumber, pageNumber, pageSize);

        try {
            ArrayList<MDCHistoricTripInformation> tripInformation = request.go(URL, serverCallTimeout);

            result = new ScanResponse();
            result.setHistoricTripInformation(tripInformation);
        } catch (SelfscanException e) {
            e.printStackTrace();
            result = new ScanResponse(e);
        }

        return result;
    }

    /**
     * @param URL                  The SS 2.x web service URL.
     * @param sessionId            Number of session which items should get returned.
     * @param storeDateTime        The date of the store
     * @param time                 The time of the store
     * @param storeNumber          Store number.
     * @param originTransactionNum Origin transaction number.
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing a list of {@link com.sytevel.selfscan.models.MDCHistoricItemInformation}.
     */

    public MDCReturnInformation getItemsByShoppingTrip(String URL, String sessionId, Date storeDateTime, Time time, String storeNumber, String originTransactionNum) {
        ScanResponse result;

        HistoricItemsRequest request = new HistoricItemsRequest(sessionId, storeDateTime, time, storeNumber, originTransactionNum);

        try {
            ArrayList<MDCHistoricItemInformation> items = request.go(URL, serverCallTimeout);

            result = new ScanResponse();
            result.setHistoricItemInformation(items);
        } catch (SelfscanException e) {
            e.printStackTrace();
            result = new ScanResponse(e);
        }

        return result;
    }

    /**
     * @param URL      The SS 2.x web service URL.
     * @param customer Customer which refers to the RegisterCustomer request.
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} .
     */

    public MDCReturnInformation registerCustomer(String URL, Customer2 customer) {
        ScanResponse result;

        RegisterCustomerRequest request = new RegisterCustomerRequest(customer);

        try {
            request.go(URL, serverCallTimeout);

            result = new ScanResponse();
        } catch (SelfscanException e) {
            result = new ScanResponse(e);
        }

        return result;
    }

    /**
     * @param URL        The SS 2.x web service URL.
     * @param cardNumber Card number of the customer.
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} containing {@link com.sytevel.selfscan.models.MDCCustomerInformation}.
     */

    public MDCReturnInformation getCustomerRegistration(String URL, String cardNumber) {
        ScanResponse result;

        CustomerRegistrationRequest request = new CustomerRegistrationRequest(cardNumber);

        try {
            Customer2 customer = request.go(URL);

            result = new ScanResponse();
            result.setCustomerInformation(customer);
        } catch (SelfscanException e) {
            e.printStackTrace();
            result = new ScanResponse(e);
        }

        return result;
    }

    /**
     * @param URL            The SS 2.x web service URL.
     * @param posNumber      The Pos number of the pos that generated the ticket.
     * @param transactionNum A unique transaction number which refers to the ticket of the pos.
     * @param posXML         XML ticket information.
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} .
     */

    public MDCReturnInformation sendPosTicketXML(String URL, int posNumber, String transactionNum, String posXML) {
        ScanResponse result;

        SendPosTicketXmlRequest request = new SendPosTicketXmlRequest(posNumber, transactionNum, posXML);

        try {
            request.go(URL, serverCallTimeout);

            result = new ScanResponse();
        } catch (SelfscanException e) {
            e.printStackTrace();
            result = new ScanResponse(e);
        }

        return result;
    }

    /**
     * @param URL        The SS 2.x web service URL.
     * @param cardNumber Card number of the customer.
     * @return {@link com.sytevel.selfscan.models.MDCReturnInformation} .
     */

    public MDCReturnInformation markCustomerAsValidated(String URL, String cardNumber) {
        ScanResponse result;

        MarkCustomerValidatedRequest request = new MarkCustomerValidatedRequest(cardNumber);

        try {
            request.go(URL);

            result = new ScanResponse();
        } catch (SelfscanException e) {
            e.printStackTrace();
            result = new ScanResponse(e);
        }

        return result;
    }

    /**
     * @param parameterName Name of the shopping trip parameter
     */
    public int getShoppingTripParameter(String parameterName) throws MDCException {
        try {
            checkActiveShoppingTrip();
            return engine.getParameter(parameterName);
        } catch (ErrorCodeException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    /**
     * @param parameterName Name of the shopping trip parameter
     */
    public String getShoppingTripStringParameter(String parameterName) throws MDCException {
        try {
            checkActiveShoppingTrip();
            return engine.getStringParameter(parameterName);
        } catch (ErrorCodeException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        }
    }

    public void setShoppingTripParameter(String parameter, int value) throws MDCException {
        try {
            checkActiveShoppingTrip();
            engine.setParameter(parameter, value);
        } catch (ErrorCodeException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        } catch (SelfscanException ex) {
            MDCLogger.log(ex.getMessage() + ". Error code: " + ex.getErrorCode().getValue(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(ex.getMessage(), ex.getErrorCode());
        } catch (Exception e) {
            MDCLogger.log(e.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            throw new MDCException(e.getMessage());
        }
    }

    /**
     * @param parameter Parameter to get
     * @return The value of the parameter
     */
    public int getSelfscanParameter(String parameter) throws MDCException {
        if (parameter.toUpperCase().equals("SERVERCALLTIMEOUT")) {
            return serverCallTimeout;
        } else {
            throw new MDCException("Unsupported parameter " + parameter + " encountered", MDCErrorCode.SELFSCAN_UNSUPPORTED_PARAMETER_ENCOUNTERED);
        }
    }

    /**
     * @param parameter Parameter to set
     * @param value     Value of the parameter
     */
    public void setSelfscanParameter(String parameter, int value) throws MDCException {
        if (value < 0)
            throw new MDCException("Second parameter must be larger than or equal to 0", MDCErrorCode.SELFSCAN_SERVER_REQUEST_TIMEOUT_LESS_THEN_ZERO);

        if (parameter.toUpperCase().equals("SERVERCALLTIMEOUT"))
            serverCallTimeout = value;
        else
            throw new MDCException("Unsupported parameter " + parameter + " encountered", MDCErrorCode.SELFSCAN_UNSUPPORTED_PARAMETER_ENCOUNTERED);
    }

    /**
     * @param parameter Parameter to get
     * @return The value of the parameter
     */
    @Nullable
    public String getAppParameter(String parameter) {
        HashMap<String, String> appParameters = engine.getAppParameters();
        if (appParameters != null) {
            return appParameters.get(parameter.toUpperCase());
        }
        return null;
    }

    /**
     * @param parameter Parameter to set
     * @param value     Value of the parameter
     */
    public void setAppParameter(String parameter, @NonNull String value) {
        if (value == null) {
            throw new NullPointerException("App parameters cannot be null!");
        }

        engine.getSdkParameters().put(parameter.toUpperCase(), value);
    }

    /**
     * Flash LED
     *
     * @param URL         The SS 2.x web service URL.
     * @param barcode     The barcode that identifies the item
     * @param seconds     The number of seconds to flash the LED.
     * @param useNFCField Whether the NFC field is used.
     * @return MDCReturnInformation
     */
    public MDCReturnInformation FlashElectronicShelfLabelLed(String URL, String barcode, int seconds, boolean useNFCField) {
        ScanResponse result;
        FlashESLLedRequest request = new FlashESLLedRequest(barcode, seconds, useNFCField);
        try {
            request.go(URL, serverCallTimeout);

            result = new ScanResponse();
        } catch (SelfscanException e) {
            e.printStackTrace();
            result = new ScanResponse(e);
        }

        return result;
    }

    private void clearSessionDatabases() {
        try {
            MDCLogger.log("Clear the session databases", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
            SessionStore.clear();
            TotalsStore.clear();
            ShoppingListStore.clear();
            ShoppingItemStore.clear();
            ParameterStore.clear();
            ItemMessageStore.clear();

            if (databaseManager != null) {
                databaseManager.clearAndClose();
            } else {
                OfflineDatabase.clear();
            }

        } catch (SelfscanException e) {
            e.printStackTrace();
        }
    }

    public LegacyAsyncFacade deprecated() {
        return this.deprecatedApi;
    }

    /**
     * Get the version of the sdk
     *
     * @return SDK version
     */
    public static String getSDKVersion() {
        return "2.12.0.67";
    }

    /**
     * The type of http authentication
     */
    public enum HttpsAuthenticationMethod {
        HttpsAuthenticationMethodBasic, HttpsAuthenticationMethodMutual
    }
}
