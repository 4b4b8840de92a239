/*
 * Holds the translated texts for the about screen: the HTML body, a version label and a header
 * title of its own.
 */
package com.sytevel.myiscan.gui.aboutscreen;

import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;

public final class AboutScreenModel extends HeaderModel {
    public String AboutHtmlContent = Translations.getTranslationText(TranslationCategory.AboutScreenModel,
            TranslationItem.ABOUT_CONTENT);

    public final String versionText = Translations.getTranslationText(TranslationCategory.Generic,
            TranslationItem.VERSION, "1.1.0 (21)");

    public AboutScreenModel() {
        // Set in the constructor, after HeaderModel's field initializer has filled title with the
        // generic header, so this value replaces it.
        title = Translations.getTranslationText(TranslationCategory.AboutScreenModel,
                TranslationItem.HeaderText);;
    }
}
