/*
 * Model for the receipt list screen. Its header title and information text come from the
 * PaymentReceiptScreenModel translations. The receipt list itself is read from transient data
 * under the receipts key every time it is requested.
 */
package com.sytevel.common.paymentreceiptscreen;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;

import java.util.ArrayList;

/**
 * Model for the payment receipt screen.
 */
public final class PaymentReceiptModel extends HeaderModel {

    /** Text shown as general instructions on the payment receipt screen. */
    public String InformationText1 = Translations.getTranslationText(TranslationCategory.PaymentReceiptScreenModel, TranslationItem.InformationText1);

    /**
     * Instantiates a new payment receipt model.
     *
     * @param controllerActivity the controller activity
     */
    public PaymentReceiptModel(ControllerActivity controllerActivity) {
        // Sets the header title inherited from HeaderModel.
        this.title = Translations.getTranslationText(TranslationCategory.PaymentReceiptScreenModel, TranslationItem.HeaderText);
    }

    /**
     * Get the list of receipts stored in Transient Data
     * 
     * @return the receipts, or an empty list
     */
    public ArrayList<PaymentReceiptsListItemModel> getReceipts() {
        // A new empty list is passed as the default on every call, so no default list is shared
        // between callers.
        return TransientData.get("receipts", new ArrayList<PaymentReceiptsListItemModel>());
    }
}
