/*
 * Watches navigation inside the payment web view and turns a redirect to a localhost address into
 * an app outcome. A localhost address containing prcode=0 counts as paid: the full address is
 * Base64-stored in persistent storage, the payment is marked succeeded and already paid, and the
 * shopping trip manager is asked whether the trip can finish. Any other localhost address fires
 * the failed-payment event. Every address not consumed as a success is loaded again in the same
 * view.
 */
package com.sytevel.common.paymentonlinescreen;

import android.graphics.Bitmap;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.MDCSelfscan;

import java.io.UnsupportedEncodingException;

/**
 * WebView client that watches the online payment result.
 */
public class PaymentOnlineWebViewClient extends WebViewClient {

    private ControllerActivity mControllerActivity;
    /**
     * This is compared against the lowercased address, so PRCODE=0 matches too.
     */
    private String             PRCODE_VALID_VALUE_KEY = "prcode=0";

    /**
     * Instantiates a new payment online web view client.
     *
     * @param controllerActivity the controller activity
     */
    public PaymentOnlineWebViewClient(ControllerActivity controllerActivity) {
        this.mControllerActivity = controllerActivity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView,
     * java.lang.String, android.graphics.Bitmap)
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView
     * , java.lang.String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (isLocalHost(url)) {
            // if prcode exists and prcode=0
            if (url.toLowerCase().contains(PRCODE_VALID_VALUE_KEY)) {
                // if payment did succeed
                try {
                    // The whole address is stored, not just the code. It is UTF-8 encoded and then
                    // Base64 encoded.
                    String encodedResult = Base64.encodeToString(url.getBytes("UTF-8"), Base64.DEFAULT);
                    PersistentStorage.setPaymentData(encodedResult);
                    MDCSelfscan.getInstance().setPaymentState(MDCSelfscan.MDC_VALUE_PAYMENT_TYPE_SUCCEEDED);
                    MDCSelfscan.getInstance().setAlreadyPayed(true);
                    mControllerActivity.getShoppingTripManager().canFinishShoppingTrip();
                } catch (UnsupportedEncodingException e) {
                    // If encoding throws, none of the state updates above happen, and the address
                    // is still consumed by the return true below.
                    e.printStackTrace();
                }
                return true;
            } else {
                // Notify with action to render the appropriate screen
                mControllerActivity.executeAction(Event.EVENT_ONLINE_PAYMENT_FAILED);
            }
        }
        // Loading the address here and returning true keeps every navigation inside this web view.
        view.loadUrl(url);
        return true;
    }

    private boolean isLocalHost(String url) {
        String lowercaseUrl = url.toLowerCase();
        return lowercaseUrl.startsWith("http://localhost");
    }
}
