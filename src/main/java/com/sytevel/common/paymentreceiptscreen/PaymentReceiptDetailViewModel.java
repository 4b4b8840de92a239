/*
 * Shows one receipt by loading its detail address, taken from PaymentReceiptDetailModel, into the
 * receipt detail web view. getReceiptDetail must be called once the layout containing that view is
 * in place; it sets up the view and returns the address it loaded. The header close button follows
 * the model's flag.
 */
package com.sytevel.common.paymentreceiptscreen;

import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.sytevel.common.paymentonlinescreen.PaymentOnlineWebViewClient;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.base.HeaderViewModel;

public class PaymentReceiptDetailViewModel extends HeaderViewModel {

    /** Creates a new instance of PaymentReceiptDetailViewModel.
     *
     * @param controllerActivity the main ControllerActivity instance for this application
     * @param model the model containing the data to be displayed
     */
    public PaymentReceiptDetailViewModel(ControllerActivity controllerActivity, @NonNull PaymentReceiptDetailModel model) {
        super(controllerActivity, model);
    }

    /* (non-Javadoc)
     * @see com.sytevel.myiscan.gui.base.HeaderViewModel#getModel()
     */
    @Override
    public PaymentReceiptDetailModel getModel() {
        return (PaymentReceiptDetailModel) super.getModel();
    }
    
    /**
     * Loads the receipt detail page.
     *
     * @return the receipt detail URL
     */
    public String getReceiptDetail() {
        WebView receiptDetail = (WebView) this.controllerActivity.findViewById(R.id.receiptDetailWebView);
        // The payment result client is reused here. A localhost address reached from a receipt
        // page is therefore handled as a payment result, and other navigation stays inside this
        // view.
        receiptDetail.setWebViewClient(new PaymentOnlineWebViewClient(this.controllerActivity));

        receiptDetail.getSettings().setJavaScriptEnabled(true);
        receiptDetail.loadUrl(getModel().getReceiptDetail());

        // Reads the stored address a second time, which matches what was loaded unless the
        // selection changed in between.
        return getModel().getReceiptDetail();
    }   

    /* (non-Javadoc)
     * @see com.sytevel.myiscan.gui.base.HeaderViewModel#isCloseButtonVisible()
     */
    @Override
    public boolean isCloseButtonVisible() {
        return getModel().getIsCloseButtonVisible();
    }
}
