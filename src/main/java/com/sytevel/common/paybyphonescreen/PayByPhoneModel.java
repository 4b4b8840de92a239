/*
 * Reads the pay-by-phone screen's cancel button text and header title from the
 * PayByPhoneScreenModel translations once, at construction.
 */
package com.sytevel.common.paybyphonescreen;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;

public class PayByPhoneModel extends HeaderModel {

    /**
     * Public and mutable; PayByPhoneViewModel reads it directly to label the cancel button.
     */
    public String CancelPaymentText;

    public PayByPhoneModel(ControllerActivity controllerActivity) {
       // Retrieve Translations text for TranslationCategory PayByPhoneScreenModel
        CancelPaymentText = Translations.getTranslationText(TranslationCategory.PayByPhoneScreenModel, TranslationItem.PayByPhoneCancelPaymentText);
        title = Translations.getTranslationText(TranslationCategory.PayByPhoneScreenModel, TranslationItem.HeaderText);
    }
}
