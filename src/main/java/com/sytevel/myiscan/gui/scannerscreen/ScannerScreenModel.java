/*
 * Builds the text shown on the scanner screen. The title and the close button label are fixed,
 * while the scan hint depends on the ScannerMode passed in. All strings come from Translations
 * when the object is constructed and are not updated afterwards.
 */
package com.sytevel.myiscan.gui.scannerscreen;

import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;
import com.sytevel.myiscan.scanner.ScannerMode;

public final class ScannerScreenModel extends HeaderModel
{
    public String ScanHintText;

    public ScannerScreenModel(ScannerMode scannerMode)
    {
        this.title          = Translations.getTranslationText(TranslationCategory.ScannerScreenModel, TranslationItem.HeaderText);
        // Uses the Generic cancel label. ScannerScreenViewModel reacts to the matching
        // EVENT_CANCEL_BUTTON_PRESSED by closing the activity.
        this.closeButtonText= Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.CancelButtonText);

        // Each listed mode picks its own hint from the ScannerScreenModel category. For example,
        // SCAN_ITEM_TO_REMOVE selects ScanHintText_ScanItemToRemove. A null mode throws
        // NullPointerException at this switch.
        switch(scannerMode)
        {
            case SCAN_CUSTOMERCARD:     this.ScanHintText = Translations.getTranslationText(TranslationCategory.ScannerScreenModel, TranslationItem.ScanHintText_ScanCustomerCard);     break;
            case SCAN_ITEM_TO_ADD:      this.ScanHintText = Translations.getTranslationText(TranslationCategory.ScannerScreenModel, TranslationItem.ScanHintText_ScanItemToAdd);      break;
            case SCAN_ITEM_TO_REMOVE:   this.ScanHintText = Translations.getTranslationText(TranslationCategory.ScannerScreenModel, TranslationItem.ScanHintText_ScanItemToRemove);   break;
            case SCAN_LOCATION_BARCODE: this.ScanHintText = Translations.getTranslationText(TranslationCategory.ScannerScreenModel, TranslationItem.ScanHintText_ScanLocationBarcode); break;
            case SCAN_HOSTESS_BARCODE:  this.ScanHintText = Translations.getTranslationText(TranslationCategory.ScannerScreenModel, TranslationItem.ScanHintText_ScanHostessBarcode);  break;
            // Any mode without its own case falls back to the generic ScanHintText item.
            default:                    this.ScanHintText = Translations.getTranslationText(TranslationCategory.ScannerScreenModel, TranslationItem.ScanHintText);                  break;
        }
    }

}
