/*
 * Runs an online rescan inside a WebView that shows pages from a rescan server. onCreate builds a
 * start URL from the server base, card number, device IP, command-server port, language and a
 * random UUID, and only lets the WebView move to the same scheme, host and port. After each page
 * loads, a script reads four meta tags and hands them to getInfo, which switches the scanner on or
 * off and, on a completed status, calls FinishRescan. Scanned barcodes are posted into the page
 * until the rescan completes; after that, only an end-of-ticket barcode finishes. Outside
 * DifferentDeviceOnlineRescan, finishing blocks in canFinishRescan until MDCSelfscan reports back.
 */
package com.sytevel.myiscan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sytevel.common.ApplicationSettings;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.emdkharness.BarcodeScanner;
import com.sytevel.myiscan.emdkharness.EmdkActivityHelper;
import com.sytevel.myiscan.emdkharness.ManagerSingleton;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.selfscan.MDCException;
import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.selfscan.delegate.MDCOnFinishListener;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.models.MDCBarcodeType;
import com.sytevel.selfscan.models.MDCReturnInformation;
import com.symbol.emdk.EMDKManager;
import com.symbol.emdk.barcode.ScanDataCollection;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

public class OnlineRescanActivity extends Activity implements EmdkActivityHelper.EmdkListener, BarcodeScanner.Callback {

    /**
     * Holds the live instance from the start of onCreate until onDestroy and is null otherwise.
     */
    public static Activity OnlineRescanActivityReference;

    private EmdkActivityHelper emdkActivityHelper;
    private BarcodeScanner scanner;
    /**
     * The four fragments are joined after rescanUrl, so a start page reads
     * "<rescanUrl>ExecuteFunction?function=StartRescan&param1=<card>&param2=…".
     */
    private final String EXECUTE = "ExecuteFunction?function=";
    private final String BARCODESCANNED = "BarcodeScanned&param=";
    private final String STARTRESCAN = "StartRescan&param1=";
    private final String STARTRESCANPOSNR = "StartRescanPosNr&param1=";
    /**
     * Server base URL, which onCreate makes end in "/" so the fragments can be appended directly;
     * the same-device branch replaces it.
     */
    private String rescanUrl = "";
    /**
     * Set once the page reports "completed" and never cleared; it switches onBarcodeScanned from
     * sending barcodes to the page to waiting for an end-of-ticket barcode.
     */
    private boolean IsRescanCompleted = false;
    /**
     * Taken from the TransferredTicketId meta tag in lowercase form and saved to PersistentStorage
     * when the rescan finishes successfully.
     */
    private String TransferredTicketId = "";
    /**
     * Makes sure a failure sets RESULT_CANCELED and finishes at most once, whether it comes from
     * getInfo, the close button or FinishRescan.
     */
    private boolean hasRescanFailed = false;
    private MDCReturnInformation shoppingTripReturnInformation;
    /**
     * Dialogs keyed by id: showing an id again first dismisses the older dialog, and onPause
     * dismisses every entry.
     */
    private final Hashtable<String, AlertDialog> dialogs = new Hashtable<>();
    /**
     * True from a load error until the user picks Retry, so that onPageFinished does not read the
     * meta tags of a failed page.
     */
    private boolean receivedError = false;
    private TextView loadingOnlineRescanMessageTextView;
    /**
     * Monitor for the wait/notify handshake in canFinishRescan; it also guards
     * shoppingTripReturnInformation and hasRescanFinished.
     */
    private final Object HasRescanLock = new Object();
    /**
     * Set by the finishRescan callback under HasRescanLock once its result is stored.
     */
    private boolean hasRescanFinished = false;

    @Override
    protected void onDestroy() {
        // Cleared before the helper is released, so the static reference never points at a
        // destroyed activity.
        OnlineRescanActivity.OnlineRescanActivityReference = null;
        emdkActivityHelper.release();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OnlineRescanActivityReference = this;
        super.onCreate(savedInstanceState);

        // The activity is passed as the listener, so onEmdkReady is what later supplies the
        // barcode scanner.
        emdkActivityHelper = new EmdkActivityHelper("OnlineRescanActivity", this, this);

        String scannedCardNumber = "";
        Intent intent = getIntent();
        // The card number comes from the stored customer and not from the intent. With no intent
        // it stays empty, and the same-device start URL then carries an empty param1.
        if(intent != null) {
            intent.getStringExtra("Barcode");
            scannedCardNumber = PersistentStorage.getCustomer().getCardNumber();
        }

        setContentView(R.layout.temp_activity_online_rescan);
        try {
            // A missing RESCANURL parameter leaves an empty base, which the next step turns into
            // "/".
            rescanUrl = MDCSelfscan.getInstance().getShoppingTripStringParameter("RESCANURL");
        } catch (MDCException e) {
            rescanUrl = "";
        }
        if(!rescanUrl.endsWith("/")) {
            rescanUrl += "/";
        }
        loadingOnlineRescanMessageTextView = (TextView) findViewById(R.id.loadingOnlineRescanMessage);
        final WebView webView = (WebView) findViewById(R.id.onlineRescanWebView);
        webView.setInitialScale(100);
        // JavaScript must be enabled for the javascript: URLs used here, and the interface name
        // must match the window.WebViewInterface.getInfo call in onPageFinished.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebJavascriptInterface(), "WebViewInterface");

        webView.setWebViewClient(new WebViewClient() {
            // Always returns true, so the WebView never navigates by itself: links to the rescan
            // server are loaded explicitly and any other target is only logged.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(isRescanServerUrl(url)) {
                    view.loadUrl(url);
                } else {
                    MDCLogger.w("Selfscanner", "shouldOverrideUrlLoading: navigation outside rescan server ignored: " + url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Pages loaded by the error handler are skipped, so they never reach getInfo.
                if(url.startsWith("data:text/html") || url.startsWith("about:blank")) {
                    MDCLogger.i("Selfscanner", "onPageFinished: skip processing... because expected error page");
                    return; // Expected result, jump to error URl, skip processing
                }
                if(OnlineRescanActivity.this.loadingOnlineRescanMessageTextView.getVisibility() == View.VISIBLE) {
                    OnlineRescanActivity.this.loadingOnlineRescanMessageTextView.setVisibility(View.GONE);
                }
                if(OnlineRescanActivity.this.receivedError) {
                    MDCLogger.i("Selfscanner", "onPageFinished: skip processing... because error");
                    return; // An error occurred and the user closed this.
                }
                // Sends the four values in fixed order
                // RescanStatus;Media;TransferredTicketId;NoScan, with a missing tag turned into an
                // empty string, so getInfo always gets three separators, e.g.
                // "Completed;;T12;false".
                view.loadUrl("javascript:window.WebViewInterface.getInfo((document.getElementsByName('RescanStatus').length > 0 ? document.getElementsByName('RescanStatus')[0].getAttribute('content') : '') + ';' +" +
                        "(document.getElementsByName('Media').length > 0 ? document.getElementsByName('Media')[0].getAttribute('content') : '') + ';' +" +
                        "(document.getElementsByName('TransferredTicketId').length > 0 ? document.getElementsByName('TransferredTicketId')[0].getAttribute('content') : '') + ';' +" +
                        "(document.getElementsByName('NoScan').length > 0 ? document.getElementsByName('NoScan')[0].getAttribute('content') : ''));");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Passes the deprecated callback on to the three-argument helper below.
                onReceivedError(description, failingUrl, errorCode);
            }

            @SuppressWarnings("deprecation")
            public void onReceivedError(String description, final String failingUrl, int errorCode) {
                MDCLogger.w("Selfscanner", "onReceivedError: " + errorCode + " description: " + description + "  url: " + failingUrl);
                webView.stopLoading();
                webView.loadUrl("about:blank");
                OnlineRescanActivity.this.receivedError = true;
                String connectionErrorTitle = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ConnectionErrorTitle);
                String connectionErrorMessage = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ConnectionErrorMessage);
                String connectionErrorClose = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ConnectionErrorClose);
                String connectionErrorRetry = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ConnectionErrorRetry);
                showDialog("NO_CONNECTION", connectionErrorTitle, connectionErrorMessage, connectionErrorRetry, connectionErrorClose
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The retry text is passed as the positive button in showDialog,
                                // so BUTTON_POSITIVE means Retry.
                                if(i == DialogInterface.BUTTON_POSITIVE) {
                                    OnlineRescanActivity.this.receivedError = false;
                                    webView.loadUrl(failingUrl);
                                } else {
                                    OnlineRescanActivity.this.hasRescanFailed = true;
                                    OnlineRescanActivity.this.setResult(RESULT_CANCELED);
                                    OnlineRescanActivity.this.finish();
                                    OnlineRescanActivity.this.overridePendingTransition(R.anim.none, R.anim.none);
                                }
                            }
                        });
            }
        });

        String startPage;
        // In same-device mode the server host comes from the configuration endpoint and RESCANURL
        // is not used; every other mode keeps the RESCANURL base.
        if(ApplicationSettings.RESCAN_MODE == RescanModeType.SameDeviceOnlineRescan) {
            /* Different start page if on same device */
            URL soapEndpoint = TransientData.get("configuration-service-url", null);
            // Without an endpoint the activity cancels at once and loads nothing.
            if(soapEndpoint == null) { // If was not copied to TransientData
                MDCLogger.i("Selfscanner", "Rescan failed. SoapEndPoint is not defined!");
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.none, R.anim.none);
                return;
            }
            String str = soapEndpoint.toString();
            /* Strip off :port/path and save http(s)://host */
            int hostStart = str.indexOf("://") + 3;
            int length = str.indexOf(":", hostStart);
            if(length == -1) {
                length = str.indexOf("/", hostStart);
            }
            if(length == -1) {
                length = str.length();
            }
            rescanUrl = str.substring(0, length) +":8391/";
            /* Create a rescan URL from the barcode */
            startPage = rescanUrl +EXECUTE +STARTRESCAN +scannedCardNumber;
            startPage += "&param2="+Device.getIpAddress();
            startPage += "&param3="+CommandServer.SOCKET_SERVER_PORT;
            startPage += "&param4=Selfscanner";
            startPage += "&param5="+PersistentStorage.getLanguage();
            // The random UUID makes every start URL different.
            startPage += "&_random=" + UUID.randomUUID().toString();
        } else {
            startPage = rescanUrl +EXECUTE +STARTRESCAN +PersistentStorage.getCustomer().getCardNumber();
            startPage += "&param2="+Device.getIpAddress();
            startPage += "&param3="+CommandServer.SOCKET_SERVER_PORT;
            startPage += "&param4=Selfscanner";
            startPage += "&param5="+PersistentStorage.getLanguage();
            startPage += "&_random=" + UUID.randomUUID().toString();
        }
        MDCLogger.i("SelfScanner", "startPage is set to : " + startPage);

        /* And load HTML */
        webView.loadUrl(startPage);
    }

    @Override
    protected void onResume() {
        super.onResume();

        emdkActivityHelper.onResume();
    }

    @Override
    protected void onPause() {
        // The helper is paused first. Dropping the scanner makes getInfo and onBarcodeScanned
        // treat it as absent until onEmdkReady assigns one again.
        emdkActivityHelper.onPause();

        if(scanner != null) {
            scanner = null;
        }

        super.onPause();

        // Dismissed dialogs stay in the map; showDialog dismisses and replaces an entry when the
        // same id is shown again.
        for(Map.Entry<String, AlertDialog> entry : dialogs.entrySet()) {
            entry.getValue().dismiss(); // Close all opened dialogs
        }
    }

    /**
     * DifferentDeviceOnlineRescan finishes with RESULT_OK at once. Other modes first wait in
     * canFinishRescan and finish with RESULT_OK only when the returned information carries no
     * exception.
     */
    private void FinishRescan() {
        if(ApplicationSettings.RESCAN_MODE == RescanModeType.DifferentDeviceOnlineRescan) {
            PersistentStorage.setTransferredTicketId(TransferredTicketId);
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.none, R.anim.none);
        } else {
            MDCReturnInformation retInfo = canFinishRescan();
            if(retInfo.getException() == null && retInfo != null) {
                PersistentStorage.setTransferredTicketId(TransferredTicketId);
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.none, R.anim.none);
            } else if (!hasRescanFailed) {
                // Only the first failure logs and sets RESULT_CANCELED. The activity is not
                // finished here, so it stays open, and any later failure does nothing.
                hasRescanFailed = true;
                MDCLogger.i("SelfScanner", "Error finishing rescan: " + retInfo.getException().getMessage() + " (" + retInfo.getException().getErrorCode() + ")");
                setResult(RESULT_CANCELED);
            }
        }
    }

    private class WebJavascriptInterface {

        /**
         * Reacts to the meta-tag string built in onPageFinished. An empty or "error" status
         * cancels once; otherwise NoScan sets the scanner state, and a "completed" status stores
         * the ticket id and finishes.
         */
        @JavascriptInterface
        public void getInfo(String RescanStatus) {
            // Fields: rescan status;media files;transferred ticket id;no scan
            String[] results = RescanStatus.toLowerCase().split(";", -1); // -1 => allow empty elements
            // The limit of -1 in the split keeps trailing empty fields, so "completed;;;" still
            // gives four elements. The whole string is lowercased, ticket id included.
            String rescanstatus = results[0];
            String mediafiles = results[1];
            String transferredticketid = results[2];
            String noscan = results[3];

            MDCLogger.i("Selfscanner", "Rescan Response: " + RescanStatus.toLowerCase());

            if(rescanstatus.isEmpty() || rescanstatus.equals("error")) {
                MDCLogger.i("Selfscanner", "Error during rescan! No ReScanStatus-metatag found.");
                MDCLogger.i("Selfscanner", "HTML received: " + RescanStatus);
                if(!hasRescanFailed) {
                    hasRescanFailed = true;
                    setResult(RESULT_CANCELED);
                    finish();
                    overridePendingTransition(R.anim.none, R.anim.none);
                }
                return;
            }
            // Any NoScan value starting with "t" disables scanning; any other value, empty
            // included, enables it.
            if(noscan.startsWith("t")) { // e.g. true
                if(scanner != null) {
                    scanner.disableScanner(); // disable scanner
                }
            } else {
                if(scanner != null) {
                    scanner.enableScanner(); // enable scanner
                }
            }
            if (!mediafiles.isEmpty()) {
                MDCLogger.i("Selfscanner", "Media files (" + mediafiles + ") found during rescan. Not yet implemented!");
            }

            // "inprogress" and "cancelled" change no state; "cancelled" is only logged.
            if(rescanstatus.equals("completed")) {
                MDCLogger.i("Selfscanner", "Rescan completed!");
                IsRescanCompleted = true; // after posting webview will get a ready or error event, so we need a flag to check if the event is for the barcodescanner
                TransferredTicketId = transferredticketid;
                FinishRescan();
            } else if(rescanstatus.equals("inprogress")) {
                // Nothing to do while the rescan is in progress
            } else if(rescanstatus.equals("cancelled")) {
                MDCLogger.i("Selfscanner", "Rescan cancelled!");
            }

        }
    }

    private boolean isRescanServerUrl(String url) {
        if(url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(rescanUrl);
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getPort() == base.getPort();
    }

    private void loadUrlInWebView(final String url) {
        // Posts the load to the UI thread, because callers such as the scanner callback may run
        // elsewhere and WebView calls belong on the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final WebView webView = (WebView) findViewById(R.id.onlineRescanWebView);
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Builds a non-cancelable dialog, so it closes only through a button. A single listener serves
     * both buttons and tells them apart by the button argument. The dialog is stored under the id
     * so later calls and onPause can dismiss it.
     */
    private AlertDialog showDialog(String rescanFailedWithErrorId, @Nullable String rescanFailedTitle, @Nullable String rescanFailedMessage, @Nullable String positiveButton, @Nullable String negativeButton, DialogInterface.OnClickListener listener) {
        if(dialogs.containsKey(rescanFailedWithErrorId)) {
            AlertDialog alertDialog = dialogs.remove(rescanFailedWithErrorId);
            alertDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(rescanFailedMessage);
        builder.setTitle(rescanFailedTitle);
        builder.setPositiveButton(positiveButton, listener);
        builder.setNegativeButton(negativeButton, listener);
        final AlertDialog alertDialog = builder.show();
        alertDialog.show();
        dialogs.put(rescanFailedWithErrorId, alertDialog);
        return alertDialog;
    }

    /**
     * Resets the flag before calling finishRescan, so a result left from an earlier call cannot
     * end the wait. It then blocks the calling thread until onFinish stores the result and
     * notifies. The while loop also covers an onFinish that ran before wait was reached.
     */
    public MDCReturnInformation canFinishRescan() {

        synchronized (HasRescanLock) {
            hasRescanFinished = false;
        }
        MDCSelfscan.getInstance().finishRescan(new MDCOnFinishListener() {
            @Override
            public void onFinish(MDCReturnInformation ret) {
                synchronized (HasRescanLock) {
                    shoppingTripReturnInformation = ret;
                    hasRescanFinished = true;
                    HasRescanLock.notify();
                }
            }
        });
        synchronized (HasRescanLock) {
            try {
                while(!hasRescanFinished) {
                    HasRescanLock.wait();
                }
            } catch (InterruptedException e) {
                // An interrupt while waiting returns null instead of a result.
                return null;
            }
            return shoppingTripReturnInformation;
        }
    }

    @Override
    public void onOpened(EMDKManager manager, ManagerSingleton.VersionInfo versionInfo) {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onEmdkReady(EMDKManager manager) {
        // The scanner is created with this activity as its callback, so scans arrive in
        // onBarcodeScanned.
        scanner = emdkActivityHelper.getScanner(this);
        scanner.enableScanner();
    }

    @Override
    public void onInitializeFailed() {

    }

    @Override
    public void onBarcodeScanned(ScanDataCollection.LabelType labelType, final String barcodeScanned) {
        // Scanning is turned off while a barcode is handled. Before completion it comes back on
        // through getInfo, using NoScan from the next page.
        if(scanner != null)
            scanner.disableScanner();
        MDCBarcodeType type = MDCBarcodeType.MDCBarcodeTypeDefault;
        try {
            // If type lookup fails, the type stays Default, which is treated as an ordinary
            // barcode.
            type = MDCSelfscan.getInstance().getBarcodeType(barcodeScanned);
        } catch (MDCException e) {
            // skip
        }
        if(IsRescanCompleted) { // Only an end-of-ticket barcode finishes a completed rescan
            if(type == MDCBarcodeType.MDCBarcodeTypeEndOfTicket) {
                FinishRescan();
            } else {
                if(scanner != null)
                    scanner.enableScanner();
            }
            return;
        }
        // The second argument to RedirectWithLoadingPage is 1 for an end-of-ticket barcode and 0
        // for any other.
        String secondParm = "0";
        if(type == MDCBarcodeType.MDCBarcodeTypeEndOfTicket) {
            secondParm = "1";
        }
        // Encode the barcode so it cannot break out of the JavaScript string
        String encodedBarcode = barcodeScanned;
        if(barcodeScanned != null) {
            try {
                // URLEncoder turns "AB 1'" into "AB+1%27", so neither the quote nor the space ends
                // up raw in the script.
                encodedBarcode = URLEncoder.encode(barcodeScanned, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported
            }
        }
        // Example:
        // javascript:RedirectWithLoadingPage('<rescanUrl>ExecuteFunction?function=BarcodeScanned&param=<encoded>&_random=<uuid>',0).
        final String url = "javascript:RedirectWithLoadingPage('"+rescanUrl +EXECUTE +BARCODESCANNED +encodedBarcode + "&_random=" + UUID.randomUUID().toString() + "',"+ secondParm +")";
        MDCLogger.i("Selfscanner", "Rescan: " +url);
        loadUrlInWebView(url);
    }
}
