/*
 * Supplies the scan screen's message, cancel button label and header title, all from the
 * ALCOHOL_LABEL translation category.
 */
package com.sytevel.myiscan.gui.additionalbarcode;

import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;

public final class AdditionalBarcodeModel extends HeaderModel {

    public String textMessage = Translations.getTranslationText(TranslationCategory.ALCOHOL_LABEL, TranslationItem.SCAN_ALCOHOL_LABEL_MESSAGE);
    public String textCancelButton = Translations.getTranslationText(TranslationCategory.ALCOHOL_LABEL, TranslationItem.SCAN_ALCOHOL_LABEL_CANCEL);

    public AdditionalBarcodeModel() {
        // Replaces the generic title that HeaderModel's field initializer set before this
        // constructor body runs.
        title = Translations.getTranslationText(TranslationCategory.ALCOHOL_LABEL, TranslationItem.HEADER);
    }
}
