/*
 * Holds every text shown on the payment completed screen, read from the
 * PaymentCompletedScreenModel translations once in the constructor and not refreshed afterwards.
 */
package com.sytevel.common.paymentcompletedscreen;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;

public class PaymentCompletedModel extends HeaderModel {


    /**
     * The numbered texts are the thank-you message, the note that the transaction was authorized,
     * and the instruction to show the phone to the cashier.
     */
    public String InformationText1;
    public String InformationText2;
    /**
     * The button labels cover showing the receipt, rating and exiting; PaymentCompletedViewModel
     * exposes each field through a getter.
     */
    public String ReceiptButtonText;
    public String InformationText3;
    public String RatingButtonText;
    public String exitButtonText;

    public PaymentCompletedModel(ControllerActivity controllerActivity) {

        //Retrieve translations for PaymentCompletedScreenModel category
        InformationText1 = Translations.getTranslationText(TranslationCategory.PaymentCompletedScreenModel, TranslationItem.PaymentCompletedThanksText);
        InformationText2 = Translations.getTranslationText(TranslationCategory.PaymentCompletedScreenModel, TranslationItem.PaymentCompletedTransactionAuthorizedText);
        ReceiptButtonText = Translations.getTranslationText(TranslationCategory.PaymentCompletedScreenModel, TranslationItem.PaymentCompletedShowReceiptText);
        InformationText3 = Translations.getTranslationText(TranslationCategory.PaymentCompletedScreenModel, TranslationItem.PaymentCompletedShowToCashierText);
        RatingButtonText = Translations.getTranslationText(TranslationCategory.PaymentCompletedScreenModel, TranslationItem.RatingButtonText);
        exitButtonText = Translations.getTranslationText(TranslationCategory.PaymentCompletedScreenModel, TranslationItem.ExitButtonText);
        // The inherited title comes from the same category's header text.
        title = Translations.getTranslationText(TranslationCategory.PaymentCompletedScreenModel, TranslationItem.HeaderText);
    }
}
