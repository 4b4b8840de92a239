/*
 * Builds the choices for the language screen. The language codes from ApplicationSettings are kept
 * as given, and a parallel list holds each language's name written in that language. Both lists
 * share indexes, so a position picked in the display list selects the code at the same position.
 */
package com.sytevel.myiscan.gui.settings;

import android.content.Context;

import com.sytevel.common.ApplicationSettings;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SettingsScreenLanguageModel extends HeaderModel
{
    public final List<String> availableLanguages;
    public final List<String> availableLanguagesDisplay;

    public SettingsScreenLanguageModel(Context context)
    {
        title = Translations.getTranslationText(TranslationCategory.SETTINGS_SCREEN_LANGUAGE, TranslationItem.HEADER);

        availableLanguages = ApplicationSettings.availableLanguages;
        List<String> list = new ArrayList<>();
        for (String language : availableLanguages)
        {
            Locale locale = new Locale(language);
            // For example, the code de gives Deutsch rather than German.
            list.add(locale.getDisplayLanguage(locale));
        }
        availableLanguagesDisplay = Collections.unmodifiableList(list);
    }

    public int getSelectedLanguage()
    {
        // The stored language is upper-cased before the lookup, so only upper-case entries can
        // match; indexOf returns -1 when none does.
        return availableLanguages.indexOf(PersistentStorage.getLanguage().toUpperCase());
    }
}
