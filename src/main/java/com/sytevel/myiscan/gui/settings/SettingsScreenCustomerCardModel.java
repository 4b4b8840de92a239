/*
 * Holds the texts for the customer card screen and gives access to the stored customer. All texts,
 * including the title, are looked up once in the constructor from the customer-card translation
 * category. They are kept in public fields that SettingsScreenCustomerCardViewModel reads
 * directly. The customer is fetched from persistent storage on each call, so it reflects the
 * latest saved card.
 */
package com.sytevel.myiscan.gui.settings;

import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;
import com.sytevel.myiscan.shoppingtripmanager.storage.Customer;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;

public class SettingsScreenCustomerCardModel extends HeaderModel
{
    public String InformationText1;
    public String ScanButtonText;
    public String CustomerCardText;

    public SettingsScreenCustomerCardModel()
    {
        InformationText1 = Translations.getTranslationText(TranslationCategory.SETTINGS_SCREEN_CUSTOMER_CARD,
                TranslationItem.InformationText1);
        ScanButtonText = Translations.getTranslationText(TranslationCategory.SETTINGS_SCREEN_CUSTOMER_CARD,
                TranslationItem.ScanButtonText);
        CustomerCardText = Translations.getTranslationText(TranslationCategory.SETTINGS_SCREEN_CUSTOMER_CARD,
                TranslationItem.CustomerCardText);
        title = Translations.getTranslationText(TranslationCategory.SETTINGS_SCREEN_CUSTOMER_CARD, TranslationItem.HeaderText);
    }

    public Customer getCustomer() {
        return PersistentStorage.getCustomer();
    }
}
