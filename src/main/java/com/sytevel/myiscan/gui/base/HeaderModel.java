/*
 * Base model for screens with a header, holding translated texts for the title and the close,
 * about, pay and back buttons, plus whether the pay button shows. Subclasses overwrite title in
 * their constructors. Visibility changes reach observers through notifyModelChanged.
 */
package com.sytevel.myiscan.gui.base;

import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.databinding.Model;

public abstract class HeaderModel extends Model {
    public String title = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.HeaderText);
    public String closeButtonText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.CloseButtonText);
    public String aboutButtonText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.AboutButtonText);
    public String payButtonText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.PayButtonText);
    public String backButtonText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.BackButtonText);

    private boolean isPayButtonVisible = false;

    public void setPayButtonVisible(boolean visible) {
        // Returns early when nothing changes, so observers are notified only on a real change;
        // e.g. setting false on a new model notifies no one.
        if (isPayButtonVisible == visible) {
            return;
        }

        isPayButtonVisible = visible;
        notifyModelChanged();
    }

    public boolean isPayButtonVisible() {
        return isPayButtonVisible;
    }
}
