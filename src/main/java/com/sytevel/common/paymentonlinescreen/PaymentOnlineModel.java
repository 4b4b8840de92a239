/*
 * Holds the online payment address for the payment screen. It is read from the session once, when
 * the model is built, and the view model later loads it into a web view.
 */
package com.sytevel.common.paymentonlinescreen;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderModel;
import com.sytevel.myiscan.shoppingtripmanager.storage.Session;

public class PaymentOnlineModel extends HeaderModel {

    public String PaymentData;

    /**
     * Instantiates a new payment online model.
     *
     * @param controllerActivity the controller activity
     */
    public PaymentOnlineModel(ControllerActivity controllerActivity) {
        controllerActivity.getShoppingTripManager().getSession();
        PaymentData = Session.getPaymentData();
    }
}
