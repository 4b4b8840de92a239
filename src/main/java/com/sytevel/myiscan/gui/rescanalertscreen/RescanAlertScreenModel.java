/*
 * Builds the content of the rescan alert screen: three translated information texts, a continue
 * button label, the header title and the rescan barcode from the current shopping trip session.
 * All of these are read once in the constructor, so later changes to the translations or the
 * session do not reach an existing model. The stored customer and the close button flag are
 * instead read fresh on each call.
 */
package com.sytevel.myiscan.gui.rescanalertscreen;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;
import com.sytevel.myiscan.shoppingtripmanager.storage.Customer;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;

/**
 * This is the Rescan Alert Screen Model
 *
 **/
public final class RescanAlertScreenModel extends HeaderModel {

    public String InformationText1 = "";
    public String InformationText2 = "";
    public String InformationText3 = "";
    public String rescanBarcode = "";
    public String continueButtonTitle = "";

    public RescanAlertScreenModel(ControllerActivity controllerActivity) {
        this.InformationText1 = Translations.getTranslationText(TranslationCategory.RescanAlertScreenModel, TranslationItem.InformationText1);
        this.InformationText2 = Translations.getTranslationText(TranslationCategory.RescanAlertScreenModel, TranslationItem.InformationText2);
        this.InformationText3 = Translations.getTranslationText(TranslationCategory.RescanAlertScreenModel, TranslationItem.InformationText3);
        this.continueButtonTitle = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.ContinueButtonTitle);
        // The barcode is copied from the session at construction time; the view model later
        // renders this copy as an image.
        this.rescanBarcode = controllerActivity.getShoppingTripManager().getSession().getRescanBarcode();
        this.title = Translations.getTranslationText(TranslationCategory.RescanAlertScreenModel, TranslationItem.HeaderText);
    }

    /**
     * Gets the stored customer.
     */
    public Customer getCustomer() {
        return PersistentStorage.getCustomer();
    }

    @Override
    public boolean getIsCloseButtonVisible() {
        // Reads the flag from transient data on every call and falls back to true when no value is
        // stored under this key.
        return TransientData.get("should-show-close-button", true).booleanValue();
    }
}
