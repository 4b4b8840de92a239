/*
 * Holds the main settings screen's translated title and reports the stored language code in upper
 * case, the same form the settings list shows.
 */
package com.sytevel.myiscan.gui.settings;

import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;

public class SettingsScreenModel extends HeaderModel
{
    public SettingsScreenModel()
    {
        title = Translations.getTranslationText(TranslationCategory.SETTINGS_SCREEN, TranslationItem.HEADER);
    }

    public String getLanguage() {
        return PersistentStorage.getLanguage().toUpperCase();
    }
}
