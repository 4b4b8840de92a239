/*
 * Wires the payment web view on the current screen to the payment address held by
 * PaymentOnlineModel. Calling getPaymentData finds the view, installs PaymentOnlineWebViewClient
 * so the result redirect is caught, enables JavaScript and starts loading the address. It must run
 * after the layout holding that view exists.
 */
package com.sytevel.common.paymentonlinescreen;

import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.base.HeaderViewModel;

public class PaymentOnlineViewModel extends HeaderViewModel {

    /**
     * Instantiates a new payment online view model.
     *
     * @param controllerActivity the controller activity
     * @param model the model
     */
    public PaymentOnlineViewModel(ControllerActivity controllerActivity, @NonNull PaymentOnlineModel model) {
        super(controllerActivity, model);
        this.controllerActivity = controllerActivity;
    }

    /* (non-Javadoc)
     * @see com.sytevel.myiscan.gui.base.HeaderViewModel#getModel()
     */
    @Override
    public PaymentOnlineModel getModel() {
        return (PaymentOnlineModel) super.getModel();
    }

    /**
     * Loads the online payment page.
     *
     * @return the payment page URL
     */
    public String getPaymentData() {
        WebView payOnline = (WebView) this.controllerActivity.findViewById(R.id.paymentOnlineWebView);
        // The client is installed before loading so that navigation from the payment page passes
        // through its result check.
        payOnline.setWebViewClient(new PaymentOnlineWebViewClient(this.controllerActivity));

        payOnline.getSettings().setJavaScriptEnabled(true);
        payOnline.loadUrl(getModel().PaymentData);

        return getModel().PaymentData;
    }
}
