/*
 * Holds the receipt screen's translated title and the PDF path read from PersistentStorage when
 * the model is created; the path is not read again later.
 */
package com.sytevel.myiscan.gui.digitalreceipts_ncr;

import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;

public final class ReceiptOptionsModel extends HeaderModel {
    public String file = PersistentStorage.getPDFLocation();

    public ReceiptOptionsModel() {
        title = Translations.getTranslationText(TranslationCategory.SIDE_NAVIGATION, TranslationItem.DigitalReceiptLabel);
    }
}
