/*
 * Holds the title and scan hint for the scan-to-remove screen, both looked up once when the object
 * is built.
 */
package com.sytevel.myiscan.gui.scantoremovescreen;

import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;

public final class ScanToRemoveScreenModel extends HeaderModel
{
    public String scanHintText;

    public ScanToRemoveScreenModel()
    {
        // Both texts come from the ScannerScreenModel category, so they match what the scanner
        // screen shows in SCAN_ITEM_TO_REMOVE mode.
        this.scanHintText = Translations.getTranslationText(TranslationCategory.ScannerScreenModel, TranslationItem.ScanHintText_ScanItemToRemove);
        this.title        = Translations.getTranslationText(TranslationCategory.ScannerScreenModel, TranslationItem.HeaderText);
    }
}
